package tv.pelbevex.newsclient.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/* 
 * ConvertView+ViewHolder + ImageLoader +　OnClcikListener
 * 在onCreateViewHolder()中加载好布局，返回ViewHolder
 * 通过ViewHolder获取Item上的控件，在onBindViewHolder()中赋值，别忘了注册点击监听
 * ps:getItemViewType可以根据不同的ViewType加载不同的Item的布局
*/
public abstract class UniversalRecyclerViewAdapter<T> extends RecyclerView.Adapter<UniversalRecyclerViewVH> {
	
	
	/**
	 * Every row uses the same layout and image options; subclasses fill rows in onBindViewHolder.
	 */
	private List<T> mDatas;
	private DisplayImageOptions mOptions;

	private int mLayoutResId;
	private LayoutInflater mLayoutInflater;
	/**
	 * This is construct method
	 * @param context
	 * @param datas
	 * @param opt
	 * @param layoutResId
	 */
	public UniversalRecyclerViewAdapter(Context context, List<T> datas, DisplayImageOptions opt, int layoutResId) {
		// Kept by reference, so changes to the list only show after the adapter is notified.
		this.mDatas = datas;
		this.mOptions = opt;
		this.mLayoutResId = layoutResId;
		
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getItemCount() {
		// A null list shows as empty instead of throwing.
		return (mDatas != null) ? mDatas.size() : 0;
	}

	@Override
	public abstract void onBindViewHolder(UniversalRecyclerViewVH Vh,
			int i);

	@Override
	public UniversalRecyclerViewVH onCreateViewHolder(ViewGroup arg0,
			int arg1) {
		 // Passing the parent without attaching applies the layout_* attributes on the layout's root.
		 View view = mLayoutInflater.inflate(mLayoutResId, arg0, false);
		return new UniversalRecyclerViewVH(view, mOptions);
	}

}
