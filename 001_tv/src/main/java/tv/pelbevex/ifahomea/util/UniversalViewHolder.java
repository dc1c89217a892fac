package tv.pelbevex.ifahomea.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Holds the views of one list / grid item (the item view and the children looked up in it, each
 * looked up once) and loads the item's images with the Universal Image Loader and the given display
 * options. An image with a default bitmap shows that bitmap while it loads, when its URL is empty
 * and when loading fails.
 */
public class UniversalViewHolder {

	private final View mItemView;
	private final DisplayImageOptions mOptions;
	private final SparseArray<View> mViews = new SparseArray<View>();
	private Bitmap mDefaultBitmap;

	/**
	 * @param itemView the item's root view
	 * @param options display options of its images, null for the image loader's defaults
	 */
	public UniversalViewHolder(View itemView, DisplayImageOptions options) {
		mItemView = itemView;
		mOptions = options;
	}

	/**
	 * @return the view with this id: the item view itself or one of its children, null if none
	 */
	public View getViewByKey(int id) {
		View view = mViews.get(id);
		if (view == null) {
			view = mItemView.findViewById(id);
			if (view != null) {
				mViews.put(id, view);
			}
		}
		return view;
	}

	/** The picture shown by setImage until (or instead of) the loaded image. */
	public void setDefaultBitmap(Bitmap bitmap) {
		mDefaultBitmap = bitmap;
	}

	/**
	 * Shows the image at url in the ImageView with this id (nothing when there is no such
	 * ImageView).
	 */
	public void setImage(int viewId, String url) {
		View view = getViewByKey(viewId);
		if (!(view instanceof ImageView)) {
			return;
		}
		ImageView imageView = (ImageView) view;
		DisplayImageOptions options = mOptions;
		if (mDefaultBitmap != null) {
			Drawable placeholder = new BitmapDrawable(imageView.getResources(), mDefaultBitmap);
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			if (mOptions != null) {
				builder.cloneFrom(mOptions);
			}
			// a resource id outranks a drawable in the options and would be looked up in the image
			// loader's (the host's) resources, so the ids are cleared
			options = builder.showImageOnLoading(0).showImageForEmptyUri(0).showImageOnFail(0)
					.showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
					.showImageOnFail(placeholder).build();
		}
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
