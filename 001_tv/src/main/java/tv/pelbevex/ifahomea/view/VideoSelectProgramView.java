/*
 * Shows a two-pane episode picker: a left grid of group cells, each labelled with the first and
 * last entry of a run of Unit items, and a right grid with the entries of one group. Call loadView
 * first; it stores the list and listener, builds the group labels with getGroupList and shows
 * group 0. Moving focus onto a group cell records it in mListSelected and refills the shared
 * itemList in place, so the item adapter, which holds that same list object, only needs
 * notifyDataSetChanged. Clicking an item reports mListSelected * Unit + position, and the
 * isFormListLoseFocus flag decides when DOWN in the item grid sends focus back to the group cell.
 */
package tv.pelbevex.ifahomea.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.pelbevex.ifahomea.R;

/***
 * 选集的布局
 */
@SuppressLint("InflateParams")
public class VideoSelectProgramView extends RelativeLayout {

    /**
     * Set by loadView and called from item clicks with the absolute index; when it is null a click
     * is only logged.
     */
    private onSelectItemLisener mLisener;
    private Context mContext;
    private String TAG = "VideoSelectProgramView";
    //用于存储数组
    private List<String> mProgramList;
    private TextView mTitleTextView;
    /**
     * Right grid whose adapter reads the shared itemList field, so every refill of that list
     * changes what it shows.
     */
    private RecyclerView mItmeGridView;
    /**
     * Left grid with one cell per group; adapter positions equal the group keys from getGroupList.
     */
    private RecyclerView mListGridView;

    //每一组展示的集数
    private int Unit = 10;

    //mListSelected代表左侧gridview的索引
    private int mListSelected = 0;
    private int mItemSelected = 0;
    private DecimalFormat df = new DecimalFormat("00");
    //标记focus
    private boolean mItemGVLostFocus = false;

    //标记是否选中
    private boolean isSelectItem = false;
    //标记选择焦点消失
    private boolean selectNoFcous = false;
    //标记第一次加载
    private boolean isFristLoading = false;

    //选集的数组
    private List<String> itemList = null;

    /**
     * 是左侧列表orientation失去焦点
     */
    private boolean isFormListLoseFocus = false;
    /**
     * Both adapters are created on the first load or focus event that needs them, and later loads
     * reuse them instead of replacing them.
     */
    private MyListAdapter mListAdapter;
    private MyItemAdapter mItemAdapter;


    public VideoSelectProgramView(Context context) {
        super(context);
        initView(context);
    }

    public VideoSelectProgramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoSelectProgramView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化布局
     *
     * @param context
     */
    private void initView(Context context) {
        this.mContext = context;

        // Passing this as the root attaches the inflated layout to this view, so the returned view
        // is this layout and its children can be found from it.
        View view = View.inflate(context, R.layout.select_program_item, this);

        //标题
        mTitleTextView = (TextView) view.findViewById(R.id.txt_title);

        //右侧选集的gridview
        mItmeGridView = (RecyclerView) view.findViewById(R.id.gd_item);
        // Ten spans laid out vertically put ten cells in each row; the span count is written here
        // separately from Unit, so changing Unit does not change it.
        mItmeGridView.setLayoutManager(new StaggeredGridLayoutManager(10, StaggeredGridLayoutManager.VERTICAL));

        //左侧分组的gridview
        mListGridView = (RecyclerView) view.findViewById(R.id.gd_list);
        mListGridView.setLayoutManager(new StaggeredGridLayoutManager(10, StaggeredGridLayoutManager.VERTICAL));
    }

    /***
     * 设置标题，按每组Unit集分组并加载第一组的选集
     */
    @SuppressLint("UseSparseArrays")
    public void loadView(String title, List<String> programList, onSelectItemLisener lisener) {

        // An empty or null list returns before any field is touched, so a view that was already
        // loaded keeps its previous groups, items and listener.
        if (programList == null || programList.size() <= 0) {
            Log.d(TAG, "loadView------->没有传入数据不做处理！");
            return;
        }

        mLisener = lisener;
        mProgramList = programList;


        //设置主标题
        String s = title == null ? "" : title;
        mTitleTextView.setText(s);

        isFristLoading = true;
        //选集分组的数量
        Map<Integer, String> listMap = getGroupList();
        // Keys run from 0 to the group count minus one, so an adapter position can be used
        // directly as a map key.
        if (listMap.size() > 0) {

            if (mListAdapter == null) {
                mListAdapter = new MyListAdapter(mContext, listMap);
                mListGridView.setAdapter(mListAdapter);
            } else {
                // The inner adapter's private map is replaced directly, which works because the
                // adapter is an inner class of this view.
                mListAdapter.listMap = listMap;
                mListAdapter.notifyDataSetChanged();
            }

            //默认显示第一组的选集
            List<String> itemList = getProgramList(programList, 0);

            // The local itemList hides the field, but getProgramList returns the field object
            // itself, so both names refer to the same list here.
            if (itemList != null && itemList.size() > 0) {

                if (mItemAdapter == null) {
                    mItemAdapter = new MyItemAdapter(mContext, itemList);
                    mItmeGridView.setAdapter(mItemAdapter);
                } else {
                    // No new list is passed: the existing adapter was built on this same itemList
                    // object, which getProgramList has just refilled with group 0.
                    mItemAdapter.notifyDataSetChanged();
                }
            } else {
                Log.d(TAG, "loadView------->没有选集");
            }
        } else {
            Log.d(TAG, "loadView------->没有分组");
        }
    }


    /**
     * Moves focus back to the cell of the last focused group, looked up by its adapter position.
     */
    public void getFocused() {
        if (mListGridView != null) {
            if (mListGridView.getAdapter() != null) {
                // findViewByPosition returns null for a position that is not laid out, for example
                // one scrolled off screen, and in that case focus stays where it is.
                View childView = mListGridView.getLayoutManager().findViewByPosition(mListSelected);

                if (childView != null) {
                    Log.d(TAG, "getFocused------->设置焦点mListSelected:" + mListSelected);
                    childView.requestFocus();
                    Log.d(TAG, "getFocused------->设置焦点2");
                }
            }
        }
    }

    /**
     * 左侧选集列表适配器
     */
    public class MyListAdapter extends RecyclerView.Adapter<MyViewHolder> {
        /**
         * Group labels keyed by group index; loadView may replace this map, after which it calls
         * notifyDataSetChanged.
         */
        private Map<Integer, String> listMap;
        Context mContext;
        private LayoutInflater mInflater;

        public MyListAdapter(Context context, Map<Integer, String> listMap) {
            this.mContext = context;
            this.listMap = listMap;
            this.mInflater = LayoutInflater.from(context);
            Log.d(TAG, "MyListAdapter------->Value:" + listMap.size());
        }

        @Override
        public int getItemCount() {
            return listMap.size();
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int postion) {

            // Holders are recycled, so the colour is reset to gray on every bind; otherwise a
            // reused cell could still be yellow from an earlier focus.
            final TextView txtTextView = holder.txtTextView;
            txtTextView.setText(listMap.get(postion));
            txtTextView.setTextColor(Color.GRAY);

            // Focus, not click, chooses the group: with 25 entries, focusing position 1 refills
            // the item grid with entries 10 to 19, and focusing position 2 with entries 20 to 24.
            holder.itemView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Log.d(TAG, "onFocusChange------->进入焦点事件");
                    if (hasFocus) {
                        txtTextView.setTextColor(Color.YELLOW);
                        // Stored before the refill because item clicks and getFocused both read it
                        // to know which group is current.
                        mListSelected = postion;

                        if (itemList == null) {
                            itemList = new ArrayList<>();
                        }
                        // Refills the shared list in place; when the result is null the list has
                        // already been cleared, and no notify is sent.
                        List<String> groupList = getProgramList(mProgramList, postion);
                        if (groupList != null && groupList.size() > 0) {
                            Log.d(TAG, "onFocusChange------->listsize:" + groupList.size());
                            if (mItemAdapter == null) {
                                Log.d(TAG, "onFocusChange------->setAdapter");
                                mItemAdapter = new MyItemAdapter(mContext, itemList);
                                mItmeGridView.setAdapter(mItemAdapter);
                            } else {
                                Log.d(TAG, "onFocusChange------->notifyDataSetChanged");
                                mItemAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Log.d(TAG, "loadView------->没有集数");
                        }
                    } else {
                        // Leaving a group cell sets the flag, so the first DOWN pressed in the
                        // item grid sends focus straight back to this group.
                        txtTextView.setTextColor(Color.GRAY);

                        //焦点失去
                        isFormListLoseFocus = true;
                    }
                }
            });
            // Clicking a group moves focus to the first child view currently attached to the item
            // grid, which lets the user enter the episodes with the select key.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItmeGridView != null) {
                        if (mItmeGridView.getAdapter() != null) {
                            View childView = mItmeGridView.getChildAt(0);

                            if (childView != null) {
                                View view = mItmeGridView.getChildAt(0);

                                if (view != null) {
                                    view.requestFocus();
                                }
                            }
                        }
                    }
                }
            });

            //监听按键事件
            holder.itemView.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int code, KeyEvent event) {

                    // RIGHT on the last group cell is consumed so focus cannot move past the end
                    // of the list. The action is not checked, so key-down and key-up events both
                    // pass through here.
                    if (code == KeyEvent.KEYCODE_DPAD_RIGHT && postion == listMap.size() - 1) {
                        return true;
                    } else if (code == KeyEvent.KEYCODE_DPAD_UP) {
                        //重置焦点失去flag
                        isFormListLoseFocus = true;
                    }

                    // Other keys are not consumed and go to the framework's default focus search.
                    return false;
                }
            });
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
            // Inflated without a parent; the class-level InflateParams suppression applies to this
            // call.
            View view = mInflater.inflate(R.layout.select_program_gridview_list_cell, null, false);
            return new MyViewHolder(view);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtTextView = (TextView) itemView.findViewById(R.id.txt_gv_btn);
        }
    }

    /**
     * 选集列表适配器
     */
    public class MyItemAdapter extends RecyclerView.Adapter<MyItemViewHolder> {
        private LayoutInflater mInflater;
        private List<String> mItemList;

        /**
         * Only swaps the reference; the caller must call notifyDataSetChanged afterwards for the
         * grid to redraw.
         */
        public void setItemList(List<String> itemList) {
            this.mItemList = itemList;
        }

        /**
         * Keeps the list reference it is given, which is why refilling the shared itemList and
         * calling notifyDataSetChanged is enough to update the grid.
         */
        public MyItemAdapter(Context context, List<String> itemList) {
            this.mItemList = itemList;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return mItemList.size();
        }

        @Override
        public void onBindViewHolder(MyItemViewHolder holder, final int postion) {

            final RelativeLayout btn_item = holder.btn_item;
            final TextView txt_btn = holder.txt_btn;

            txt_btn.setText(mItemList.get(postion));
            // Reset on every bind so a recycled holder does not keep the selected background.
            btn_item.setBackgroundResource(R.drawable.btn_bg_none);

            holder.itemView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Log.d(TAG, "item onFocusChange------->hasFocus:" + hasFocus);
                    if (hasFocus) {
                        btn_item.setBackgroundResource(R.drawable.btn_bg_sel);
                    } else {
                        btn_item.setBackgroundResource(R.drawable.btn_bg_none);
                        // Any item losing focus clears the flag, so after moving sideways between
                        // items the first DOWN only sets the flag and a second DOWN returns to the
                        // group.
                        isFormListLoseFocus = false;
                    }
                }
            });
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLisener != null) {
                        // Converts the position inside the group back to a position in the full
                        // list, for example group 2 and position 3 give 2 * 10 + 3 = 23.
                        int index = mListSelected * Unit + postion;
                        Log.d(TAG, "setOnClickListener------->index:" + index);
                        mLisener.onItemSelectIndex(index);
                    } else {
                        Log.d(TAG, "setOnClickListener------->mLiisener is null ");
                    }
                }
            });
            holder.itemView.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int code, KeyEvent event) {
                    // DOWN is always consumed, so default focus search never leaves the item grid
                    // downward. On a key press, focus returns to the selected group only if the
                    // flag is already set, and the flag is then set for the next press.
                    if (code == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            //焦点失去
                            if (isFormListLoseFocus) {
                                // getFocused moves focus synchronously, so this item's focus
                                // listener clears the flag, and the next statement then sets it
                                // again.
                                getFocused();
                            }
                            isFormListLoseFocus = true;
                        }
                        return true;
                    } else if (code == KeyEvent.KEYCODE_DPAD_RIGHT && postion == mItemList.size() - 1) {
                        // RIGHT on the last item of the group is consumed so focus stays inside
                        // the item grid.
                        return true;
                    } else if (code == KeyEvent.KEYCODE_DPAD_UP) {
                        //重置焦点失去flag
                        isFormListLoseFocus = false;
                    }
                    return false;
                }
            });
        }

        @Override
        public MyItemViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
            View view = mInflater.inflate(R.layout.select_program_gridview_item_cell, null, false);
            return new MyItemViewHolder(view);
        }
    }

    class MyItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout btn_item;
        TextView txt_btn;

        public MyItemViewHolder(View itemView) {
            super(itemView);
            btn_item = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
            txt_btn = (TextView) itemView.findViewById(R.id.txt_btn);
        }
    }


    @SuppressLint("UseSparseArrays")
    private Map<Integer, String> getGroupList() {
        // A HashMap keyed by group index; the UseSparseArrays lint warning is suppressed for it.
        Map<Integer, String> listMap = new HashMap<>();
        int programSize = mProgramList.size();

        // One label per full group, made by joining the group's first and last strings with "-".
        // The strings themselves are used, not computed numbers.
        for (int i = 0; i < mProgramList.size() / Unit; i++) {
            String value = mProgramList.get(Unit * i) + "-" + mProgramList.get((i + 1) * Unit - 1);
            listMap.put(i, value);
        }

        if (programSize % Unit > 0) {
            // Adds the partial last group: with 25 entries the start index is 20, the end index is
            // 20 - 1 + 5 = 24, and the key is 2.
            String value = mProgramList.get(programSize / Unit * Unit) + "-" + mProgramList.get(programSize / Unit * Unit - 1 + programSize % Unit);
            listMap.put(programSize / Unit, value);
        }

        return listMap;
    }

    /***
     * 获取所在集数列表
     *
     * @param list
     * @param index 所在集数的组的索引
     */
    private List<String> getProgramList(List<String> list, int index) {

        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        // Cleared and refilled on every call because this same object backs the item adapter;
        // callers see the new contents without any new list being assigned.
        itemList.clear();
        if (list != null && list.size() > 0) {
            // chu is the number of full groups: with 25 entries and Unit 10 it is 2, so indexes 0
            // and 1 are full groups and index 2 is the remainder.
            int chu = list.size() / Unit;
            int yushu = 0;
            if (index < chu) {
                //获取完整的组数据
                for (int i = index * Unit; i < (index + 1) * Unit; i++) {
                    itemList.add(list.get(i));
                }
            } else if (index == chu) {
                yushu = list.size() % Unit;
                // With no remainder, index == chu is one past the last group, for example 20
                // entries and index 2, so null is returned.
                if (yushu > 0) {
                    for (int i = index * Unit; i < list.size(); i++) {
                        itemList.add(list.get(i));
                    }
                } else {
                    Log.d(TAG, "getItemList---->没有余数，取值索引不正确!");
                    return null;
                }
            } else {
                Log.d(TAG, "getItemList---->超出范围，取值索引不正确!");
                return null;
            }
        } else {
            // A null or empty list also returns null, after the shared list has been cleared.
            return null;
        }
        return itemList;
    }

    /**
     * 点击listitem的回调函数
     */
    public interface onSelectItemLisener {
        /**
         * The index is the position in the list passed to loadView, not the position inside the
         * group.
         */
        void onItemSelectIndex(int index);
    }
}
