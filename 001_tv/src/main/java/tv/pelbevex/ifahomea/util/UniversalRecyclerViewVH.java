/*
 * Wraps a RecyclerView item view so the same view can also be driven through a UniversalViewHolder
 * built over it, with optional image options; callers reach that helper through
 * getUniversalViewHolder once the holder exists.
 */
package tv.pelbevex.ifahomea.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class UniversalRecyclerViewVH extends RecyclerView.ViewHolder {

    //ViewHolder 里面可绑定UniversalViewHolder，已有ViewHolder规范的UI

    private UniversalViewHolder mUniveralViewHolder;

    public UniversalRecyclerViewVH(View itemView) {
        this(itemView, null);
    }

    public UniversalRecyclerViewVH(View itemView, DisplayImageOptions imageOptions) {
        super(itemView);
        mUniveralViewHolder = new UniversalViewHolder(itemView,imageOptions);
    }

    public UniversalViewHolder getUniversalViewHolder() {
        return this.mUniveralViewHolder;
    }
}
