/*
 * Supplies rows for a list widget from a list of strings, each row a MarqueeButton showing one
 * string in a shared typeface. Every getView call inflates a new row instead of reusing
 * convertView, and gives both the button and the row an id derived from the position.
 */
package tv.pelbevex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import tv.pelbevex.newsclient.R;
import tv.pelbevex.newsclient.act.MarqueeButton;

public class FristListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mItemContent;
    // 名称字体
    private Typeface mltzhTypeface;
    /**
     * Overwritten by each getView call, so it only ever refers to the button of the most recently
     * built row.
     */
    private MarqueeButton mButton;

    public FristListAdapter(Context context, List<String> list,
                            Typeface ltzhTypeface) {
        mContext = context;
        mItemContent = list;
        mInflater = LayoutInflater.from(mContext);
        this.mltzhTypeface = ltzhTypeface;
    }

    @Override
    public int getCount() {
        return mItemContent.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.first_list_item, parent, false);
        mButton = (MarqueeButton) view.findViewById(R.id.item);
        // 设置每个按钮控件的id
        mButton.setId(11000 + position);
        mButton.setTypeface(mltzhTypeface);
        // Ids are offsets of the position: position 3 gets button id 11003 and row id 1003.
        view.setId(position + 1000);
        mButton.setText(mItemContent.get(position));
        return view;
    }
}
