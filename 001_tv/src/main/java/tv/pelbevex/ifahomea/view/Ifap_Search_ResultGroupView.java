/*
 * Shows a single sideways-scrolling row of buttons, one per string, and passes the chosen string
 * to a listener. loadView copies the array into mProgramList and resets the selection to position
 * 0. The first call creates the adapter over that same list, and later calls only notify it, so
 * the adapter always reads the list by reference. The selected position is drawn yellow and the
 * others white. A click repaints the attached cells white, marks the clicked one yellow, stores
 * its position and calls the listener. Focus changes swap background drawables, choosing the set
 * by whether Common.DEVICE_PARAM_WIDTH is 1920.
 */
package tv.pelbevex.ifahomea.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import tv.pelbevex.ifahomea.R;
import tv.pelbevex.tvassistcommon.Common;

/**
 * 系列控件，主要功能是通过固定frame排列按钮供用户选择
 */
public class Ifap_Search_ResultGroupView extends RelativeLayout
{
	private String TAG = "Ifap_Search_ResultGroupView";
	/**
	 * Each occurrence of this marker is shown as one "(" on the button, so "Show(((2)" displays as
	 * "Show(2)"; the listener still receives the unmodified string.
	 */
	private final String SPLIT_TAG = "(((";

	private Context mContext;
	private RecyclerView mRecyclerView;
	private MyAdapter myAdapter;
	/**
	 * Button last painted yellow; the next click turns it white before marking the new one.
	 */
	private Button mLastButton = null;
	/**
	 * Adapter position drawn yellow when bound; loadView resets it to 0, so the first item is
	 * highlighted before any click.
	 */
	private int mSelectedPosition = 0;

	// 对外使用部分
	private OnSelectItemLisener mOnSelectItemLisener;
	/**
	 * Shared with the adapter by reference, so it is cleared and refilled rather than replaced.
	 */
	private List<String> mProgramList;

	public Ifap_Search_ResultGroupView(Context context)
	{
		super(context);
		initView(context);
	}

	public Ifap_Search_ResultGroupView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public Ifap_Search_ResultGroupView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context)
	{
		mContext = context;
		inflate(context, R.layout.ifap_search_group_view, this);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_group_program);
		// One span with horizontal orientation lays all cells in a single row that scrolls
		// sideways.
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(layoutManager);
	}

	@SuppressLint("UseSparseArrays")
	public void loadView(String[] programList, OnSelectItemLisener onSelectItemLisener)
	{
		// A null array becomes empty, so the list is cleared and the row shows no cells instead of
		// throwing.
		if (programList == null) {
			Log.d(TAG, "loadView------->没有传入数据不做处理！");
			programList = new String[] {};
		}

		if (mProgramList == null) {
			mProgramList = new ArrayList<>();
		} else {
			mProgramList.clear();
		}
		for (int i = 0; i < programList.length; i++) {
			mProgramList.add(programList[i]);
		}
		// A null listener makes both click handlers do nothing, not even recolour.
		mOnSelectItemLisener = onSelectItemLisener;
		mSelectedPosition = 0;
		loadRecyclerView();
	}

	private void loadRecyclerView()
	{
		// The adapter is built once over mProgramList; later loads just refresh it, since the list
		// object is the same.
		if (myAdapter == null) {
			myAdapter = new MyAdapter(mContext, mProgramList);
			mRecyclerView.setAdapter(myAdapter);
		} else {
			myAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Paints the button of each attached child white. getChildAt returns null past the attached
	 * children, so only cells on screen change even though the loop runs to the adapter's item
	 * count. The result is always false.
	 */
	public boolean setButtonTestColor()
	{
		if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
			int index = 0;
			int count = mRecyclerView.getAdapter().getItemCount();
			while (index < count) {
				View view = mRecyclerView.getChildAt(index);
				if (view != null) {
					Button mButton = (Button) view.findViewById(R.id.btn_program_cell);
					if (mButton != null) {
						mButton.setTextColor(0xffffffff);
					}
				}
				index++;
			}
		}
		return false;
	}

	/**
	 * Returns true when any attached cell, or the button inside it, holds focus; otherwise false,
	 * including when no adapter is set.
	 */
	public boolean isLoseFocus()
	{
		if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
			int index = 0;
			int count = mRecyclerView.getAdapter().getItemCount();
			while (index < count) {
				View view = mRecyclerView.getChildAt(index);
				if (view != null) {
					MyViewHolder holder = (MyViewHolder) mRecyclerView.getChildViewHolder(view);
					if (holder != null && (holder.mButton.isFocused() || holder.itemView.isFocused())) {
						return true;
					}
				}
				index++;
			}
		}
		return false;
	}

	public interface OnSelectItemLisener
	{
		void onItemSelectIndex(String programName);
	}

	private class MyAdapter extends RecyclerView.Adapter<MyViewHolder>
	{
		List<String> datas;
		Context mContext;
		LayoutInflater inflater;

		public MyAdapter(Context context, List<String> datas)
		{
			this.mContext = context;
			this.datas = datas;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getItemCount()
		{
			return datas.size();
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, final int postion)
		{
			final Button mButton = holder.mButton;
			mButton.setText(datas.get(postion).replace(SPLIT_TAG, "("));

			if (mButton != null) {
				// Whenever the selected position is bound, it turns yellow and becomes mLastButton again.
				if (postion == mSelectedPosition) {
					mButton.setTextColor(0xffffff00);
					mLastButton = mButton;
				} else {
					mButton.setTextColor(0xffffffff);
				}
			}

			// 电视按键选择回调，并重绘具体背景
			holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View view, boolean hasFocus)
				{
					// Width 1920 uses the plain drawables; any other width uses the _720p set.
					if (Common.DEVICE_PARAM_WIDTH == 1920) {
						if (hasFocus) {
							mButton.setBackgroundResource(R.drawable.select_progrom_zy_sel);
							mButton.setSelected(true);
						} else {
							mButton.setBackgroundResource(R.drawable.select_progrom_zy_no);
							mButton.setSelected(false);
						}

					} else {
						if (hasFocus) {
							mButton.setBackgroundResource(R.drawable.select_progrom_zy_sel_720p);
							mButton.setSelected(true);
						} else {
							mButton.setBackgroundResource(R.drawable.select_progrom_zy_no_720p);
							mButton.setSelected(false);
						}
					}
				}
			});

			// Button-level listener swaps only the background and leaves the selected state
			// untouched.
			mButton.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View view, boolean hasFocus)
				{
					if (Common.DEVICE_PARAM_WIDTH == 1920) {
						if (hasFocus) {
							mButton.setBackgroundResource(R.drawable.select_progrom_zy_sel);
						} else {
							mButton.setBackgroundResource(R.drawable.select_progrom_zy_no);
						}
					} else {
						if (hasFocus) {
							Log.i(TAG, "--------mButton--------------->" + datas.get(postion) + "   获得焦点");
							mButton.setBackgroundResource(R.drawable.select_progrom_zy_sel_720p);
						} else {
							mButton.setBackgroundResource(R.drawable.select_progrom_zy_no_720p);
						}
					}
				}
			});

			// 接口回调点击效果
			holder.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (mOnSelectItemLisener != null) {
						if (mLastButton != null) {
							mLastButton.setTextColor(0xffffffff);
						}
						setButtonTestColor();
						mButton.setTextColor(0xffffff00);

						mSelectedPosition = postion;
						// Passes the raw list entry, still containing any SPLIT_TAG marker.
						mOnSelectItemLisener.onItemSelectIndex(mProgramList.get(postion));
					}
				}
			});
			mButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mOnSelectItemLisener != null) {
						if (mLastButton != null) {
							mLastButton.setTextColor(0xffffffff);
						}
						setButtonTestColor();
						mButton.setTextColor(0xffffff00);

						mLastButton = mButton;
						mSelectedPosition = postion;
						mOnSelectItemLisener.onItemSelectIndex(mProgramList.get(postion));
					}
				}
			});
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int position)
		{
			// Passing the parent without attaching applies the layout_* attributes on the cell's root.
			View view = inflater.inflate(R.layout.ifap_search_group_view_cell, parent, false);
			MyViewHolder holder = new MyViewHolder(view);
			return holder;
		}
	}

	/**
	 * Caches the cell's btn_program_cell button so binding and focus checks avoid repeated
	 * lookups.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder
	{
		Button mButton;

		public MyViewHolder(View itemView)
		{
			super(itemView);
			mButton = (Button) itemView.findViewById(R.id.btn_program_cell);
		}
	}

}
