package tv.pelbevex.newsclient.topic;

import android.util.SparseArray;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Looks up the views of one item by id and keeps them, so a recycled item finds them without
 * searching its view tree again. The item view itself is found by its own id too.
 */
public class UniversalViewHolder {

	private final View mItemView;
	private final SparseArray<View> mViews = new SparseArray<View>();

	/**
	 * The image options come from the adapter; the episode items of this plugin load no images,
	 * so nothing here reads them.
	 */
	public UniversalViewHolder(View itemView, DisplayImageOptions opt) {
		mItemView = itemView;
	}

	/**
	 * Returns the view with this id inside the item (or the item itself), null if there is none.
	 */
	public View getViewByKey(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mItemView.findViewById(viewId);
			if (view != null) {
				mViews.put(viewId, view);
			}
		}
		return view;
	}
}
