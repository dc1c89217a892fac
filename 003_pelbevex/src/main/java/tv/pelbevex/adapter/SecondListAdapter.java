/*
 * Supplies rows of plain Buttons for a list of strings, with a one-shot highlight for the playing
 * item. A caller sets the playing flag and position through the setters. The next getView for that
 * position colors the button and then clears both, so later redraws of that row show the default
 * color again. Every call inflates a new row, with ids offset from the position.
 */
package tv.pelbevex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.List;

import tv.pelbevex.newsclient.R;

public class SecondListAdapter extends BaseAdapter {

    private static final String TAG = "SecondListAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds only the button of the row built last; each getView call replaces it.
     */
    private Button mButton;
    private List<String> mItemContent;
    // 判断是否是正在播放的影片分类
    private boolean mIsOnPlayingClassify = false;
    // 播放影片的索引
    private int mOnPlayingMoviePosition = -1;
    /**
     * Text color given to the playing item's button.
     */
    ColorStateList color = ColorStateList.valueOf(0xff7b5c32);
    private Typeface mltzhTypeface;

    public SecondListAdapter(Context context, List<String> list,
                             Typeface ltzhTypeface) {
        mContext = context;
        mItemContent = list;
        mInflater = LayoutInflater.from(mContext);
        this.mltzhTypeface = ltzhTypeface;
    }

    /**
     * @return the mIsOnPlayingClassify
     */
    public boolean ismIsOnPlayingClassify() {
        return mIsOnPlayingClassify;
    }

    /**
     * @param mIsOnPlayingClassify the mIsOnPlayingClassify to set
     */
    public void setmIsOnPlayingClassify(boolean mIsOnPlayingClassify) {
        this.mIsOnPlayingClassify = mIsOnPlayingClassify;
    }

    /**
     * @return the mOnPlayingMoviePosition
     */
    public int getmOnPlayingMoviePosition() {
        return mOnPlayingMoviePosition;
    }

    /**
     * @param mOnPlayingMoviePosition the mOnPlayingMoviePosition to set
     */
    public void setmOnPlayingMoviePosition(int mOnPlayingMoviePosition) {
        this.mOnPlayingMoviePosition = mOnPlayingMoviePosition;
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
        View view = mInflater.inflate(R.layout.second_list_item, parent, false);
        mButton = (Button) view.findViewById(R.id.item);
        mButton.setId(position + 12000);
        mButton.setTypeface(mltzhTypeface);
        // 改变播放影片分类的字体颜色
        if (mIsOnPlayingClassify) {
            // Both the flag and the position must match. With the flag true and position 4, only
            // the first rendering of row 4 is colored.
            if (mOnPlayingMoviePosition == position) {
                Log.i(TAG, "changecolor" + position);
                mButton.setTextColor(color);
                // Clearing here makes the highlight one-shot: a second getView for the same
                // position, for example after scrolling back, finds the flag false.
                mIsOnPlayingClassify = false;
                mOnPlayingMoviePosition = -1;
            }
        }

        // Position 4 gets button id 12004 and row id 2004.
        view.setId(position + 2000);
        mButton.setText(mItemContent.get(position));

        return view;
    }
}
