/*
 * RecyclerView holder that builds a UniversalViewHolder from the same item view and image options
 * when constructed, so bind code reaches item controls through getUniversalViewHolder.
 */
package tv.pelbevex.newsclient.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * @Description: RecyclerView通用的ViewHolder
 */
public class UniversalRecyclerViewVH extends RecyclerView.ViewHolder {
	
	private UniversalViewHolder mUniveralViewHolder;
	
	/**
	 * This is constructer method
	 * @param itemView
	 */
	public UniversalRecyclerViewVH(View itemView) {
		// Delegates with null image options.
		this(itemView, null);
	}
	

	public UniversalRecyclerViewVH(View itemView, DisplayImageOptions opt) {
		super(itemView);
		mUniveralViewHolder = new UniversalViewHolder(itemView, opt);
	}


	public UniversalViewHolder getUniversalViewHolder() {
		return this.mUniveralViewHolder;
	}
	
	
}
