package tv.pelbevex.ifahomea.util;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * A ListView adapter whose items all use one layout: it inflates (or reuses) the item view, keeps a
 * UniversalViewHolder on it and lets the subclass bind the data in convert. The list is kept by
 * reference, so the caller's later changes show after notifyDataSetChanged.
 */
public abstract class UniversalAdapter<T> extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final int mLayoutResId;
	private final List<T> mDatas;
	private final DisplayImageOptions mOptions;

	/**
	 * @param options display options for the holders' images, may be null
	 */
	public UniversalAdapter(Context context, int layoutResId, List<T> datas,
			DisplayImageOptions options) {
		mInflater = LayoutInflater.from(context);
		mLayoutResId = layoutResId;
		mDatas = datas;
		mOptions = options;
	}

	/** Binds item data to the item's views. */
	public abstract void convert(UniversalViewHolder holder, T item, int position);

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UniversalViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(mLayoutResId, parent, false);
			holder = new UniversalViewHolder(convertView, mOptions);
			convertView.setTag(holder);
		} else {
			holder = (UniversalViewHolder) convertView.getTag();
		}
		convert(holder, getItem(position), position);
		return convertView;
	}
}
