/*
 * A base RecyclerView adapter for a single item layout. It keeps the caller's data list, inflates
 * layoutResId for every view holder and hands the shared DisplayImageOptions to each
 * UniversalRecyclerViewVH. Subclasses only bind the item at a position. The field stores the list
 * reference, so changes to that list show after the adapter is notified.
 */
package tv.pelbevex.ifahomea.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public abstract class UniversalRecyclerViewAdapter<T> extends RecyclerView.Adapter<UniversalRecyclerViewVH> {

	private List<T> mDatas;
	private DisplayImageOptions mOptions;
	private int mLayoutResId;
	private LayoutInflater mLayoutInflater;

	public UniversalRecyclerViewAdapter(Context context,List<T> datas,DisplayImageOptions opt,
			int layoutResId){
		this.mDatas = datas;
		this.mOptions = opt;
		this.mLayoutResId = layoutResId;
		// The inflater is fetched once from the Context and reused for every holder.
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getItemCount() {
		// datas must be non-null, and the count follows its current size.
		return mDatas.size();
	}

	@Override
	public abstract void onBindViewHolder(UniversalRecyclerViewVH viewholder,int position);
	
	@Override
	public UniversalRecyclerViewVH onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing the parent without attaching applies the layout_* attributes on the layout's root.
		View view = mLayoutInflater.inflate(mLayoutResId, parent, false);
		return new UniversalRecyclerViewVH(view, mOptions);
	}

}
