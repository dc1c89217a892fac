/*
 * Shows a list of episode labels as pages of eight buttons inside a HorizontalScrollView, with
 * left and right arrows that show whether more pages exist. loadView stores the list, title and
 * listener, then rebuilds the button page and fills page 0. The key listeners treat the buttons as
 * rows of four: LEFT from a left-edge button loads the previous page, RIGHT from a right-edge
 * button loads the next one, and each helper returns whether the key was consumed. mPage is shared
 * by the key handlers, the click handler and the arrow logic, so a click reports mPage * 8 + slot.
 */
package tv.pelbevex.ifahomea.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.pelbevex.ifahomea.R;

/**
 * 选集的控件
 */
public class VideoSelectProgramViewSingle extends RelativeLayout {


    TextView txt_title;
    private HorizontalScrollView mHorizonScrollView;


    private RecyclerView mRecyclerView;

    /**
     * Slots 0 to 7 of the current page; each load inflates new buttons, so hidden states from an
     * earlier load do not carry over.
     */
    private Button[] mButtons = new Button[8];

    private ImageView img_select_left;
    private ImageView img_select_right;
    private Context mContext;
    View view;
    /**
     * Zero-based page that the key handlers move and the click handler reads when it builds the
     * absolute index.
     */
    private int mPage;
    /**
     * Page count, rounded up from size / 8, computed in initDataSet.
     */
    private int maxPage;
    private LinearLayout mHorizontalScrollViewParent;
    private OnSelectItemLisener selectItemLisener;
    private String mTitle;
    private String TAG = "SelectProgramItem";
    private List<String> mProgramList;


    public VideoSelectProgramViewSingle(Context context) {
        super(context);
        initView(context);
    }

    public VideoSelectProgramViewSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoSelectProgramViewSingle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        // Attaching to this view lets the findViewById calls below find the title, arrows and
        // scroll view.
        view = View.inflate(context, R.layout.select_program_view_single, this);
        txt_title = (TextView) findViewById(R.id.txt_title);
        img_select_left = (ImageView) findViewById(R.id.img_select_left);
        img_select_right = (ImageView) findViewById(R.id.img_select_right);
        mHorizonScrollView = ((HorizontalScrollView) findViewById(R.id.rv_select_program));
    }

    /**
     * 加载选集的数据及相关控件
     */
    public void loadView(String title, List<String> programList, OnSelectItemLisener lisener) {

        if (programList == null || programList.size() <= 0) {
            Log.d(TAG, "loadView------->没有传入数据不做处理！");
            return;
        }

        mProgramList = programList;
        selectItemLisener = lisener;
        mTitle = title;

        // 初始化数据
        loadRecyclerView();
    }


    /**
     * 初始化选集按钮并设置标题
     */
    private void loadRecyclerView() {
        initHorizonScrollView();
        txt_title.setText(mTitle);
    }

    /**
     * Builds the page of eight buttons. A HorizontalScrollView accepts one direct child, so any
     * previous page is removed before the new one is added.
     */
    private void initHorizonScrollView() {
        // A reload always starts at the first page.
        mPage = 0;
        mHorizontalScrollViewParent = new LinearLayout(mContext);
        mHorizontalScrollViewParent.setOrientation(LinearLayout.HORIZONTAL);

        View childView = LayoutInflater.from(mContext).inflate(R.layout.select_program_view_single_tablelayout, null);

        mButtons[0] = ((Button) childView.findViewById(R.id.btn_program_cell));
        mButtons[1] = ((Button) childView.findViewById(R.id.btn_program_cell1));
        mButtons[2] = ((Button) childView.findViewById(R.id.btn_program_cell2));
        mButtons[3] = ((Button) childView.findViewById(R.id.btn_program_cell3));
        mButtons[4] = ((Button) childView.findViewById(R.id.btn_program_cell4));
        mButtons[5] = ((Button) childView.findViewById(R.id.btn_program_cell5));
        mButtons[6] = ((Button) childView.findViewById(R.id.btn_program_cell6));
        mButtons[7] = ((Button) childView.findViewById(R.id.btn_program_cell7));

        mHorizontalScrollViewParent.addView(childView);

        mHorizonScrollView.setHorizontalScrollBarEnabled(false);
        mHorizonScrollView.removeAllViews();
        mHorizonScrollView.addView(mHorizontalScrollViewParent);

        initDataSet();
    }

    private void initDataSet() {
        //最大页计算  总数除以8，如果有余数+1
        if (mProgramList == null || mProgramList.size() == 0) {
            return;
        }

        // Rounds up: 16 entries give 2 pages, 20 entries give 2 + 1 = 3.
        if (mProgramList.size() % 8 == 0) {
            maxPage = mProgramList.size() / 8;
        } else {
            maxPage = (mProgramList.size() / 8)+1;
        }

        // Uses the maxPage that was just computed, so it must run after that calculation.
        setPageIndactorVisible();

        // Eight or more entries always fill page 0 completely.
        if (mProgramList.size() >= 8) {
            for (int i = 0; i < 8; i++) {
                mButtons[i].setText(mProgramList.get(i));
            }
        } else {
            // Fewer than eight entries fit on one page and yu equals the size: with 5 entries,
            // slots 0 to 4 get text and slots 5 to 7 are hidden.
            int yu = mProgramList.size() % 8;
            //设置文本不为空
            for (int j = 0; j < yu; j++) {
                mButtons[j].setText(mProgramList.get(j));
            }

            //主要设置不显示没有的值
            for (int j = yu; j < 8; j++) {
                mButtons[j].setVisibility(INVISIBLE);
            }
        }

        for (int i = 0; i < 8; i++) {
            // The tag is the slot number 0 to 7. Both listeners read it, and the absolute index is
            // worked out from mPage when the event happens.
            mButtons[i].setTag(i);
            //监听点击事件
            mButtons[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点事事件中,拿到索引然后计算，当前在第几页然后再乘以8 + i
                    int tag = (int) v.getTag();

                    if (selectItemLisener != null) {
                        // For example page 2 and slot 3 give 2 * 8 + 3 = 19.
                        selectItemLisener.onItemSelectIndex((mPage * 8 + tag));
                    }
                }
            });

            //监听事件-- 左右移出当前页时刷新集数
            mButtons[i].setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Only key-down events are handled; key-up events pass through unconsumed.
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }

                    int position = (int) v.getTag();

                    //按下键号
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        position = position - 1;
                        // The helper's return value decides whether the framework still moves
                        // focus; true means the helper has already changed the page and the focus.
                        return notifyDataSetChangedLeft(position);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        position = position + 1;
                        return notifyDataSetChangedRight(position);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        //当前位置减4
                        position = position - 4;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        //当前位置加4
                        position = position + 4;
                    }
                    // UP and DOWN only change the local position and then return false, so the
                    // framework's focus search handles vertical moves.
                    return false;
                }
            });
        }
    }

    /**
     * index -1 or 3 means LEFT was pressed on slot 0 or slot 4, the left edge of a row. Pages
     * before the last are always full, so all eight slots are made visible and refilled: going
     * from page 1 to page 0 shows entries 0 to 7 and puts focus on slot 7.
     */
    private boolean notifyDataSetChangedLeft(int index) {
        //超出页
        if (index == -1 || index == 3) {
            //焦点移到上一页最后一个
            if (mPage > 0) {
                mPage = mPage - 1;
                for (int i = 0; i < 8; i++) {
                    mButtons[i].setVisibility(VISIBLE);
                    mButtons[i].setText(mProgramList.get(mPage * 8 + i));
                }
                //焦点移到最后一个
                mButtons[7].requestFocus();
                setPageIndactorVisible();
                return true;
            } else {
                setPageIndactorVisible();
                // On the first page a left-edge LEFT is not consumed, so default focus search may
                // move focus out of the buttons.
                return false;
            }
        } else {
            //在页内左移动：焦点不被消费
            setPageIndactorVisible();
            return false;
        }
    }


    /**
     * 右移出当前页时切换到下一页的数据，并把焦点移到第一个
     *
     * @param index
     */
    private boolean notifyDataSetChangedRight(int index) {

        // index 4 or 8 means RIGHT was pressed on slot 3 or slot 7, the right edge of a row; mPage
        // moves forward before the target page is checked.
        if (index == 4 || index == 8) {
            //超出页范围
            mPage = mPage + 1;

            //最后一页
            if (mPage == maxPage - 1) {
                // yu is the number of entries on the last page, or 0 when that page is full.
                int yu = mProgramList.size() % 8;

                //整数
                if (yu == 0) {
                    for (int i = 0; i < 8; i++) {
                        mButtons[i].setVisibility(VISIBLE);
                        //设置最后一页的数据
                        mButtons[i].setText(mProgramList.get(mPage * 8 + i));
                    }
                } else {
                    //设置最后一页的数据
                    for (int i = 0; i < yu; i++) {
                        mButtons[i].setVisibility(VISIBLE);
                        mButtons[i].setText(mProgramList.get(mPage * 8 + i));
                    }
                }

                Log.d(TAG, "mPage == maxPage - 1");
                mPage = maxPage - 1;
                //焦点移到第一个
                mButtons[0].requestFocus();

                // Slots from yu up to 7 are hidden after focus has moved to slot 0. Slot 0 stays
                // visible because yu is at least 1 here.
                if (yu > 0) {
                    for (int i = 7; i >= yu; i--) {
                        mButtons[i].setVisibility(INVISIBLE);
                    }
                }

                setPageIndactorVisible();
                return true;

            } else if (mPage < maxPage - 1) {
                Log.d(TAG, "mPage < maxPage - 1");
                //刷新数据，焦点移到第一个
                for (int i = 0; i < 8; i++) {
                    mButtons[i].setText(mProgramList.get(mPage * 8 + i));
                }
                mButtons[0].requestFocus();
                setPageIndactorVisible();
                return true;
            } else {
                // The move went past the last page, so mPage is set back and the return value
                // below decides what happens to the key.
                mPage = maxPage - 1;
            }
        }

        setPageIndactorVisible();
        // Consumes a move that would land one past the last entry. With 19 entries, the last page
        // 2 shows slots 0 to 2, and RIGHT on slot 2 gives 16 + 3 = 19, so it is consumed. With 20
        // entries, RIGHT on slot 3 of page 2 gives 16 + 4 = 20, also consumed.
        return (mPage * 8 + index == mProgramList.size()) ? true : false;
    }

    /**
     * The left arrow is visible only when mPage is above 0, and the right arrow only when mPage is
     * below maxPage - 1; a single page hides both.
     */
    private void setPageIndactorVisible() {

        if (mPage == 0) { //第一页
            if (maxPage - 1 > 0) {//1页及以上
                img_select_left.setVisibility(INVISIBLE);
                img_select_right.setVisibility(VISIBLE);
            } else { //一页
                img_select_left.setVisibility(INVISIBLE);
                img_select_right.setVisibility(INVISIBLE);
            }
        } else if (maxPage - 1 > mPage) {// 中间页
            img_select_left.setVisibility(VISIBLE);
            img_select_right.setVisibility(VISIBLE);
        } else {// 最后页
            img_select_left.setVisibility(VISIBLE);
            img_select_right.setVisibility(INVISIBLE);
        }
    }


    /***
     * 点击listitem的回调函数
     */
    @SuppressLint("InflateParams")
    public interface OnSelectItemLisener {
        /**
         * The index is the position in the list passed to loadView, computed as mPage * 8 + slot.
         */
        void onItemSelectIndex(int index);
    }
}
