/*
 * Shows a topic as a three-column vertical grid of posters, paged six at a time, with a page
 * counter, up and down arrow images and a floating focus frame that repeats the focused poster.
 * onCreate starts the topic and ad requests through TemplatePresenter, and the ITemplateView
 * callbacks onGetTopicInfoComplete and onGetADInfoComplete each set one completion flag. A handler
 * message polls both flags every 200 ms, and once both are set inflateViews pads the list and
 * attaches the adapter. Focus changes in the adapter update the page text, arrows and focus image,
 * then post a message so the handler repositions the frame. onKeyDown records the D-pad direction
 * in two flags that setFocusImage and the focus listener read later.
 */
package tv.pelbevex.ifahomea.topic.template.templateshipping;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ryg.dynamicload.DLBasePluginActivity;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;

import java.util.List;

import tv.pelbevex.adsdk.AdSDK;
import tv.pelbevex.ifahomea.R;
import tv.pelbevex.ifahomea.model.AdInfo;
import tv.pelbevex.ifahomea.model.AdInfos;
import tv.pelbevex.ifahomea.model.MaterialInfo;
import tv.pelbevex.ifahomea.topic.template.CustomAletDialog;
import tv.pelbevex.ifahomea.topic.template.ITemplateView;
import tv.pelbevex.ifahomea.topic.template.ProgramSeriesIconInfo;
import tv.pelbevex.ifahomea.topic.template.TemplateInfo;
import tv.pelbevex.ifahomea.topic.template.TemplatePresenter;
import tv.pelbevex.ifahomea.topic.template.TemplateUtils;
import tv.pelbevex.ifahomea.topic.template.TopicThreadPool;
import tv.pelbevex.ifahomea.util.UniversalRecyclerViewAdapter;
import tv.pelbevex.ifahomea.util.UniversalRecyclerViewVH;
import tv.pelbevex.logsdk.logSDK;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;

/**
 * 专题模板：海报列表，支持上下换页和页码信息
 */
public class TemplateBCSActivity extends DLBasePluginActivity implements ITemplateView {

    private static final String TAG = "TemplateBCSActivity";

    private StaggeredGridLayoutManager mLayoutManager;
    private RecyclerView mRecycleView;
    private TemplatePresenter mTemplatePresenter;
    private TextView mPageIndexTextView;
    private FrameLayout mFocusFrameLayout;
    private FrameLayout mPageInfoFrameLayout;
    private ImageView mFocusBg;
    private ImageView mLoadingCircle;
    private ImageView mFocusImageView;
    private ImageView mBackGroundImageView;
    private ImageView mUpArrowImageView;
    private ImageView mDownArrowImageView;

    public View mFirstEpisodeView;      //第一级剧集View

    private FrameLayout.LayoutParams mFocusImageLayoutParams;

    /**
     * Parsed topic data, null until onGetTopicInfoComplete runs; inflateViews reads the focus
     * image, posters, filler image and background from it.
     */
    private TemplateInfo mTemplateBCSInfo;
    /**
     * Poster list taken from the topic info; inflateViews pads it in place, so the adapter's
     * positions also cover filler entries past the real posters.
     */
    private List<ProgramSeriesIconInfo> mProgramSeriesIconInfos;
    /**
     * mRealCount is the number of real posters; mCount is the size after padding to whole rows of
     * three, before padding to whole pages. For 7 posters, mRealCount is 7 and mCount is 9, while
     * the list ends at 12 entries.
     */
    private int mCount, mRealCount;

    /**
     * Clamp range for the focus frame's y coordinate; initView overwrites both values for the
     * detected screen width.
     */
    private int mFirstRowY = 200;   //记录第一行的起始位置Y坐标
    private int mSecondRowY = 500;  //记录第二行的起始位置Y坐标
    //剧集界面是否是第一次加载
    public boolean mIsFirstBindView = true;
    //判断是否获取到专题信息
    private boolean mIsGetTopicInfoComplete = false;
    //判断是否获取到广告信息
    private boolean mIsGetADInfoComplete = false;
    /**
     * Handler code for repositioning the focus frame; code 1 is the data-ready poll.
     */
    private static final int SET_FOCUS_FRAMELAYOUT = 100; //设置焦点框

    /**
     * mDataString holds the raw topic JSON; mDataEndString is the topic name from the intent, used
     * in the request, both log uploads and the plugin launch extra.
     */
    private String mDataString, mDataEndString;
    /**
     * Ad material path; when non-empty, inflateViews uses it as the background instead of the
     * topic's own background image.
     */
    private String mADBgUrl;
    /**
     * When the launch intent carried this extra, pressing back also asks the host to shut the
     * application down.
     */
    private String mExternalAction;
    private AdInfo mADInfo;


    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    // 焦点框x,y偏移量参数
    private int mOffsetX, mOffsetY, mFocusImgOffsetY;
    private HostInterface mHostInterface;

    private TemplateBCSHandler mTemplateBCSHandler;

    /**
     * Number of six-item pages, counted before the last page is padded; shown as the denominator
     * of the page text.
     */
    private int mPageCount;
    // RecycleView的滑动状态编码
    private int scrollStatusCode = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Adapter position of the most recently focused item; used by the key handlers, setFocusImage
     * and the click handler.
     */
    int focusPosition = 0;

    /**
     * Direction flags, both cleared on every key press, so only the latest up or down press is
     * remembered.
     */
    private boolean isKEYCODE_DPAD_DOWN = false;
    private boolean isKEYCODE_DPAD_UP = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_templateshipping_activity);
        Log.i(TAG, "template bcs oncreate");

        Intent intent = getIntent();
        mDataEndString = intent.getStringExtra("topicName");
        mExternalAction = intent.getStringExtra("ExternalAction");

        // Created on the main thread, so the handler uses the main looper and the poll sent below
        // runs only after onCreate returns and initView has found the views.
        mTemplateBCSHandler = new TemplateBCSHandler();
        mTemplatePresenter = new TemplatePresenter(that, this);

        mTemplatePresenter.getTemplateInfo("http://topic.example:8080/tsop-topic/api/topic/getTopicData?topicName="
                + mDataEndString);
        // Both requests and the ad load are started before the views exist; their results only set
        // fields and flags, which the poll reads later.
        mTemplatePresenter.sendTopicIdAndName("BCS",mDataEndString);
        mTemplatePresenter.loadAdInfos();

        // Starts the poll loop that waits for both the topic and the ad results.
        mTemplateBCSHandler.sendEmptyMessage(1);
        initView();
        // Paired with the upload in onDestroy; the leading field is 0 here and 1 there.
        logSDK.getInstance().logUpload(17,"0,"+mDataEndString+",shopping");


    }

    private void initView() {

        mHostInterface = (HostInterface) InterfaceManager.getInstance().obtainInterface("host");

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Only a width of exactly 1280 selects the smaller offsets; every other width is treated
        // as 1920. Common.DEVICE_PARAM_WIDTH is shared static state, which smoothMoveToPosition2
        // also reads.
        if (dm.widthPixels == 1280) {
            Common.DEVICE_PARAM_WIDTH = 1280;
            mFocusImgOffsetY = 253;
        } else {
            Common.DEVICE_PARAM_WIDTH = 1920;
            mFocusImgOffsetY = 380;
        }

        mLoadingCircle = (ImageView) findViewById(R.id.id_loading_circle);
        mFocusFrameLayout = (FrameLayout) findViewById(R.id.focus_framelayout);
        mFocusBg = (ImageView) findViewById(R.id.focus_bg);
        mFocusImageView = (ImageView) findViewById(R.id.focus_image);
        mBackGroundImageView = (ImageView) findViewById(R.id.id_background);

        mPageIndexTextView = (TextView) findViewById(R.id.page_index);
        mUpArrowImageView = (ImageView) findViewById(R.id.up_arrow);
        mDownArrowImageView = (ImageView) findViewById(R.id.down_arrow);
        mPageInfoFrameLayout = (FrameLayout) findViewById(R.id.page_info_framelayout);

        // The frame's own layout params object; setFocusImage changes its margins and sets it back
        // to move the frame.
        mFocusImageLayoutParams = (FrameLayout.LayoutParams) mFocusFrameLayout.getLayoutParams();

        //添加加载动画
        loadingImageViewAppear();

        //不同的分辨率下，设置位移、焦点图片的大小
        if (Common.DEVICE_PARAM_WIDTH == 1280) {
            Log.i(TAG, "Common.DEVICE_PARAM_WIDTH == 1280");
            mOffsetX = 15;
            mOffsetY = 14;
            mFirstRowY = 133;
            mSecondRowY = 383;
        } else {
            Log.i(TAG, "Common.DEVICE_PARAM_WIDTH == 1920");
            mOffsetX = 23;
            mOffsetY = 21;
            mFirstRowY = 200;
            mSecondRowY = 580;
        }

        initRecyclerView();      //初始化RecycleView
    }

    private void initRecyclerView() {
        mRecycleView = (RecyclerView) findViewById(R.id.id_program_list);
        // Three columns, so one page of six items is exactly two rows; the paging arithmetic in
        // this file depends on this span count.
        mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        Log.i(TAG, "mLayoutManager.getSpanCount()=" + mLayoutManager.getSpanCount());


        mRecycleView.setLayoutManager(mLayoutManager);
        mRecycleView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Recorded so that onKeyDown can ignore vertical presses while a scroll animation
                // is still running.
                scrollStatusCode = newState;
            }
        });
        mRecycleView.setHasFixedSize(true);
    }

    //设置焦点图片
    private void setFocusImage(View v) {
        if (v == null) {
            Log.i(TAG, "v==null");
            return;
        }

        //获取焦点View的位置
        int[] location = new int[2];
        // Window coordinates; the frame is placed with these values as its left and top margins.
        v.getLocationInWindow(location);

        int x = location[0];
        int y = location[1];
        // Keeps the frame inside the two visible rows: at 1920, an item reported at y = 120 is
        // placed as if at y = 200, and one at 700 as if at 580.
        if (y < mFirstRowY) { //顶部
            y = mFirstRowY;
        } else if (y > mSecondRowY) { //底部
            y = mSecondRowY;
        }

        Log.i("info", "---------------focusPosition000000000000" + focusPosition);
        // Moving down onto the first row of a page starts a page scroll in the focus listener, so
        // the item's location is read before the scroll has moved it; the frame is lifted by
        // mFocusImgOffsetY, but only while the result stays positive. At 1920, y = 580 gives 559 >
        // 380, so the top margin is 179.
        if (isKEYCODE_DPAD_DOWN) {
            if (focusPosition % 6 < 3 && (y - mOffsetY) > mFocusImgOffsetY) {
                mFocusImageLayoutParams.setMargins(x - mOffsetX, y - mOffsetY - mFocusImgOffsetY, 0, 0);
            } else {
                mFocusImageLayoutParams.setMargins(x - mOffsetX, y - mOffsetY, 0, 0);
            }
        } else if (isKEYCODE_DPAD_UP) {
            // The upward mirror case: on the second row of a page, the frame is lowered by
            // mFocusImgOffsetY when it would otherwise sit above that offset. At 1920, y = 200
            // gives 179 < 380, so the top margin is 559.
            if (focusPosition % 6 >= 3 && (y - mOffsetY) < mFocusImgOffsetY) {
                mFocusImageLayoutParams.setMargins(x - mOffsetX, y - mOffsetY + mFocusImgOffsetY, 0, 0);
            } else {
                mFocusImageLayoutParams.setMargins(x - mOffsetX, y - mOffsetY, 0, 0);
            }
        } else {
            mFocusImageLayoutParams.setMargins(x - mOffsetX, y - mOffsetY, 0, 0);
        }

        Log.i("info", "-----------------x - mOffsetX-" + (x - mOffsetX) + "--y - mOffsetY--" + (y - mOffsetY));
        //重新设置布局
        mFocusFrameLayout.setLayoutParams(mFocusImageLayoutParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        logSDK.getInstance().logUpload(17, "1,"+mDataEndString+",shopping");

        // Drops pending poll and frame messages so the handler never touches views after
        // destruction.
        if (mTemplateBCSHandler != null) {
            mTemplateBCSHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Restarts the data poll if the list has not been built yet.
        if (mLoadingCircle != null && mLoadingCircle.getVisibility() == View.VISIBLE) {
            mTemplateBCSHandler.removeMessages(1);
            mTemplateBCSHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pauses only the poll while stopped; onStart resumes it if the data is still pending.
        mTemplateBCSHandler.removeMessages(1);
    }

    private void loadingImageViewAppear() {
        mLoadingCircle.setVisibility(View.VISIBLE);
        mLoadingCircle.setAnimation(AnimationUtils.loadAnimation(that, R.anim.anim_rotate));
    }

    private void loadingImageViewDismiss() {
        mLoadingCircle.clearAnimation();
        mLoadingCircle.setVisibility(View.GONE);
    }

    @Override
    public void onGetTopicInfoComplete(String templateInfo) {

        mDataString = templateInfo;
        // The flag is set whatever the parse returns; whether there are posters is checked only
        // later, in inflateViews.
        mTemplateBCSInfo = TemplateUtils.getInstance().parseJsonForTemplate11Info(mDataString);
        mIsGetTopicInfoComplete = true;
        Log.i(TAG, "onGetTopicInfoComplete---true" + "mDataString=" + mDataString);
    }

    private void inflateViews() {
        //获取数据成功后隐藏加载动画
        loadingImageViewDismiss();

        //显示页码指示器
        mPageInfoFrameLayout.setVisibility(View.VISIBLE);

        //设置焦点图
        ImageLoader.getInstance().displayImage(mTemplateBCSInfo.getFocus(), mFocusBg, mOptions);

        //设置海报列表
        mProgramSeriesIconInfos = mTemplateBCSInfo.getProgramSeriesIconInfo();
        // A missing or empty poster list ends in the error dialog, which finishes the activity.
        if(mProgramSeriesIconInfos!=null&&mProgramSeriesIconInfos.size()>0){

            //需要补位
            mCount = mProgramSeriesIconInfos.size();
            mRealCount = mProgramSeriesIconInfos.size();
            // Pads the last row to three with copies of the topic's first image. For example, 7
            // posters get 2 fillers and 8 posters get 1.
            switch (mCount % 3) {
                case 0:
                    break;
                case 1:
                    ProgramSeriesIconInfo programSeriesIconInfo1 = new ProgramSeriesIconInfo();
                    programSeriesIconInfo1.setPoster(mTemplateBCSInfo.getImages().get(0));
                    mProgramSeriesIconInfos.add(programSeriesIconInfo1);

                    ProgramSeriesIconInfo programSeriesIconInfo2 = new ProgramSeriesIconInfo();
                    programSeriesIconInfo2.setPoster(mTemplateBCSInfo.getImages().get(0));
                    mProgramSeriesIconInfos.add(programSeriesIconInfo2);
                    break;
                case 2:
                    ProgramSeriesIconInfo programSeriesIconInfo3 = new ProgramSeriesIconInfo();
                    programSeriesIconInfo3.setPoster(mTemplateBCSInfo.getImages().get(0));
                    mProgramSeriesIconInfos.add(programSeriesIconInfo3);
                    break;
                default:
                    break;
            }

            //重新计算
            mCount = mProgramSeriesIconInfos.size();
            Log.i(TAG, "mCount=" + mCount);

            //补位后，计算Page总数
            if (mCount % 6 == 0) {
                mPageCount = mCount / 6;
            } else {
                mPageCount = (mCount / 6) + 1;
            }


            //补位
            if (mCount % 6 > 0) {
                int complementCount = 6 - (mCount % 6);
                for (int i = 0; i < complementCount; i++) {
                    ProgramSeriesIconInfo programSeriesIconInfo = new ProgramSeriesIconInfo();
                    mProgramSeriesIconInfos.add(programSeriesIconInfo);
                }
            }


            //背景图 --广告图
            if (mADBgUrl != null && !mADBgUrl.equals("")) {
                ImageLoader.getInstance().displayImage(mADBgUrl, mBackGroundImageView, mOptions);
            } else {
                ImageLoader.getInstance().displayImage(mTemplateBCSInfo.getBgImg(), mBackGroundImageView, mOptions);
            }

            mRecycleView.setAdapter(new RecycleViewAdapter(that, mProgramSeriesIconInfos, null, R.layout.layout_templateshipping_activity_item));
            mTemplateBCSHandler.post(new Runnable() {
                @Override
                public void run() {
                    //设置焦点，需在列表子View创建之后进行
                    View child = mRecycleView.getChildAt(0);
                    if (child != null) {
                        child.requestFocus();
                    }
                }
            });
        }else {
            showErrorDialog();
        }
    }


    /**
     * 加载数据失败
     */
    @Override
    public void showErrorDialog() {
        // Skips the dialog when the activity is already finishing; confirming it closes the
        // activity.
        if (!isFinishing()){
            final CustomAletDialog customAletDialog = new CustomAletDialog(that);
            customAletDialog.getContextTextView().setText("数据加载失败");
            customAletDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customAletDialog.dismiss();
                    that.finish();
                }
            });
            customAletDialog.show();
        }
    }

    @Override
    public void onGetADInfoComplete(List<AdInfos> adInfosList) {

        // Takes only the first entry at each level (ad group, ad, material); the first material's
        // file path becomes the background URL.
        if (adInfosList != null && adInfosList.size() != 0) {
            AdInfos adInfo = adInfosList.get(0);
            if (adInfo != null) {
                List<AdInfo> infoList = adInfo.m_info;
                if (infoList != null && infoList.size() != 0) {

                    mADInfo = infoList.get(0);

                    if (mADInfo != null) {
                        final List<MaterialInfo> materialInfos = mADInfo.m_material;
                        if (materialInfos != null && materialInfos.size() > 0) {

                            mADBgUrl = materialInfos.get(0).m_filePath;

                            if (mADBgUrl != null && !mADBgUrl.equals("")) {

                                // Sends the ad report on the topic thread pool rather than the
                                // main thread, and only when a material path exists.
                                TopicThreadPool.getInstance().getThreadPool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdSDK.getInstance().report(mADInfo.m_mid + "", mADInfo.m_aid + "", materialInfos.get(0).m_id + "", null, null, null, null);
                                    }
                                });
                            }
                        } else {
                            Log.e(TAG, "解析广告返回信息时, materialInfos 为空或无元素");
                        }
                    } else {
                        Log.e(TAG, "解析广告返回信息时, info 为空");
                    }
                } else {
                    Log.e(TAG, "解析广告返回信息时, infoList 为空或无元素");
                }
            } else {
                Log.e(TAG, "解析广告返回信息时, adInfo 为空");
            }
        } else {
            Log.e(TAG, "解析广告返回信息时, adInfoList为空或无元素");
        }

        // Set on every branch, including empty or malformed ad data, so a received ad response
        // never blocks the poll.
        mIsGetADInfoComplete = true;
        Log.i(TAG, "onGetADInfoComplete---" + mIsGetADInfoComplete);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Any key press clears both flags, so a later focus change from another key is treated as
        // non-directional.
        isKEYCODE_DPAD_DOWN = false;
        isKEYCODE_DPAD_UP = false;

        //向下导航
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

            // Swallows the press while the list is scrolling; the direction flag stays false.
            if (scrollStatusCode != RecyclerView.SCROLL_STATE_IDLE) {
                Log.i("info", "-------KEYCODE_DPAD_DOWN222222--");
                return true;
            }

            isKEYCODE_DPAD_DOWN = true;

            //如果是最后一行就不管了
            if (focusPosition / 3 >= ((mRealCount - 1) / 3)) {
                return true;
            }

            if (focusPosition % 6 >= 3) {
                Log.i("info", "-------------focusPosition%6>3----" + focusPosition);
            }
        }

        //向上导航
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (scrollStatusCode != RecyclerView.SCROLL_STATE_IDLE) {
                Log.i("info", "-------KEYCODE_DPAD_DOWN222222--");
                return true;
            }
            isKEYCODE_DPAD_UP = true;
        }

        //Back Key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mExternalAction != null) {

                //通知主机，进行主界面跳转
                if (mHostInterface != null) {
                    mHostInterface.shutdownApplication();
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    //上下页切换
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // Adapter positions of the first and last attached children, which roughly bound the
        // visible range.
        int firstItem = mRecyclerView.getChildPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        Log.i("info", "------1111---firstItem-" + firstItem + "-lastItem-" + lastItem + "-position-" + position);

        // Positions outside the attached range use the layout manager's own smooth scroll to bring
        // the item into view.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            Log.i("info", "------1111---");
            mRecyclerView.smoothScrollToPosition(position);


        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在可见范围之内
            Log.i("info", "------222---");
            // For an attached item, scrolls by its top so it lines up with the top of the list.
            // For example, with first item 6 and position 9, the child at index 3 with top 380
            // gives a 380 px scroll.
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                Log.i("info", "------333---" + top);
                mRecyclerView.smoothScrollBy(0, top);

            }

        } else {
            // 第三种可能:跳转位置在最后可见项之后
            Log.i("info", "------444---");
            mRecyclerView.smoothScrollToPosition(position);

        }
    }

    //上下页切换
    private void smoothMoveToPosition2(RecyclerView mRecyclerView, final int position) {
        mRecyclerView.getChildPosition(mRecyclerView.getChildAt(0));
        mRecyclerView.getChildPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        // Scrolls up by a fixed distance whatever the position: 506 px at 1280 and 760 px
        // otherwise.
        if (Common.DEVICE_PARAM_WIDTH == 1280) {
            mRecyclerView.smoothScrollBy(0, -(380 + 126));
        } else {
            mRecyclerView.smoothScrollBy(0, -(380 * 2));
        }
    }

    class TemplateBCSHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            //设置数据
            if (msg.what == 1) {
                if (mIsGetADInfoComplete && mIsGetTopicInfoComplete) {
                    Log.i(TAG, "mIsGetADInfoComplete && mIsGetTopicInfoComplete=true");
                    inflateViews();
                } else {
                    //延迟发送
                    Log.i(TAG, "mIsGetADInfoComplete && mIsGetTopicInfoComplete=false");
                    sendEmptyMessageDelayed(1, 200);
                }

            } else if (msg.what == SET_FOCUS_FRAMELAYOUT) { //显示焦点框，设置焦点图片
                mFocusFrameLayout.setVisibility(View.VISIBLE);
                View v = (View) msg.obj;
                setFocusImage(v);
            }

            super.handleMessage(msg);
        }
    }

    /**
     * RecyclerView 适配器
     */
    class RecycleViewAdapter extends UniversalRecyclerViewAdapter<ProgramSeriesIconInfo> {

        public RecycleViewAdapter(Context context, List<ProgramSeriesIconInfo> datas, DisplayImageOptions opt,
                                  int layoutResId) {
            // Passes no display options, so poster loading here uses the listener overloads below
            // rather than mOptions.
            super(context, datas, opt, layoutResId);
        }

        @Override
        public void onBindViewHolder(UniversalRecyclerViewVH holder, final int position) {
            Log.i(TAG, "onBindViewHolder");
            if (mProgramSeriesIconInfos != null) {
                if (position == 1 && mIsFirstBindView) {
                    mFirstEpisodeView = mRecycleView.getChildAt(0);
                }

                final View item = holder.getUniversalViewHolder().getViewByKey(R.id.episode_item);
                final ImageView posterImageView = (ImageView) item.findViewById(R.id.programseries_imageview);
                // Reads from the padded list, so positions at or beyond mRealCount are filler
                // entries.
                ProgramSeriesIconInfo programSeriesIconInfo = mProgramSeriesIconInfos.get(position);

                if (programSeriesIconInfo == null) {
                    Log.i(TAG, "programSeriesIconInfo==null");
                } else {

                    final String posterString = programSeriesIconInfo.getPoster();
                    //设置图片
                    ImageLoader.getInstance().displayImage(posterString, posterImageView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            //默认图片
                            posterImageView.setImageResource(R.drawable.detailspage_poster_default);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }

                    });


                    //Item获取焦点的事件处理
                    item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {

                            if (v != null) {
                                if (hasFocus) {

                                    // Focus arriving on a first-row item while moving down scrolls
                                    // that item to the top; arriving on a second-row item while
                                    // moving up scrolls back by a fixed distance.
                                    if(isKEYCODE_DPAD_DOWN &&position%6<3){
                                        Log.i("info","-----item.setOnFocusChangeListen----1111111----");
                                        smoothMoveToPosition(mRecycleView, position);
                                    }

                                    if(isKEYCODE_DPAD_UP&&position%6>=3 ){
                                        Log.i("info","-----item.setOnFocusChangeListen----2222----");
                                        smoothMoveToPosition2(mRecycleView, position);
                                    }

                                    focusPosition = position;
                                    Log.i(TAG, "onFocusChange---" + position);

                                    // Pages are counted from 1: position 7 shows "2/2" when
                                    // mPageCount is 2.
                                    mPageIndexTextView.setText(String.valueOf((position / 6) + 1) + "/" + mPageCount);
                                    // Positions 0 to 5 are the first page and get the first
                                    // up-arrow image.
                                    if (position <= 5) {
                                        mUpArrowImageView.setImageResource(R.drawable.templatebcs_uparrow_1);
                                    } else {
                                        mUpArrowImageView.setImageResource(R.drawable.templatebcs_uparrow_2);
                                    }
                                    // Marks the last page using mCount, which excludes the page
                                    // padding. mCount 9 gives a cutoff of 9 - 3 = 6, and mCount 12
                                    // gives 12 - 6 = 6.
                                    if (position >= mCount - ((mCount % 6 == 0) ? 6 : mCount % 6)) {
                                        mDownArrowImageView.setImageResource(R.drawable.templatebcs_downarrow_1);
                                    } else {
                                        mDownArrowImageView.setImageResource(R.drawable.templatebcs_downarrow_2);
                                    }

                                    //设置焦点图片
                                    mFocusImageView.setImageResource(R.drawable.detailspage_poster_default);
                                    ImageLoader.getInstance().displayImage(posterString, mFocusImageView, new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {
                                            Log.i(TAG, "onLoadingStarted");
                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                            Log.i(TAG, "onLoadingFailed");
                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            Log.i(TAG, "onLoadingComplete");
                                        }

                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {
                                            Log.i(TAG, "onLoadingCancelled");
                                        }
                                    });


                                    //延时设置实现焦点框位移与焦点框的使能
                                    mTemplateBCSHandler.removeMessages(SET_FOCUS_FRAMELAYOUT);
                                    Message msg = mTemplateBCSHandler.obtainMessage();
                                    msg.what = SET_FOCUS_FRAMELAYOUT;
                                    msg.obj = v;
                                    mTemplateBCSHandler.sendMessage(msg);

                                } else {
                                    // Hides the frame on focus loss, and the next focused item
                                    // shows it again through the handler.
                                    mFocusFrameLayout.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    });

                    //点击事件监听
                    final String programSeriesId = programSeriesIconInfo.getId();
                    final String actionString = programSeriesIconInfo.getAction();
                    final String actionUrl = programSeriesIconInfo.getActionUrl();
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i(TAG, "onClick---programSeriesId=" + programSeriesId + "  action " + actionString);

                            // Focus beyond the last real poster means a filler entry, so a toast
                            // is shown instead of an action.
                            if (focusPosition>mRealCount-1){
                                Toast.makeText(that,"更多精彩，敬请期待",Toast.LENGTH_SHORT).show();
                            }else if (actionString != null && !actionString.equals("")) {
                                // Action names match case-insensitively; any other action, or an
                                // empty one, does nothing.
                                if (actionString.equalsIgnoreCase("GetMoiveDetail")) {

                                    //使用插件调用电影播放导航页面
                                    try {
                                        // Launches the detail screen as a plugin activity; any
                                        // exception is only printed, so a failed launch leaves
                                        // this screen in place.
                                        DLPluginManager pluginManager = DLPluginManager.getInstance(that);
                                        DLIntent dlIntent = new DLIntent();
                                        if (dlIntent != null) {
                                            dlIntent.setPluginPackage("tv.pelbevex.newsclient");
                                            dlIntent.putExtra("programSeriesId", programSeriesId);
                                            dlIntent.putExtra("playType", "topic");

                                            dlIntent.putExtra("topicname",mDataEndString);
                                            int result = pluginManager.startPluginActivity(that,dlIntent);
                                            Log.e("TemplateBCSActivity","start news client plugin result  "+result);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (actionString.equalsIgnoreCase("getTemplate")) {

                                    //设置不同模板参数
                                    TemplateUtils.getInstance().startNewTemplateActivity(that,actionUrl);
                                }
                            }
                        }
                    });

                    //KeyListener
                    item.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Only key-down events are checked here, and the listener always
                            // returns false, so focus moves by the default navigation and this
                            // listener only logs.
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {    //不加这个判断,up时也会捕捉到

                                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                    Log.i("info", "-----------------" + position);

                                    if (position % 6 >= 3 && mCount > (position / 6 + 1) * 6) {
                                        Log.i(TAG, "scroll to next screen");
                                        Log.i("info", "----------------1%6>=3 && mCount>(arg1/6+1)-");
                                    }

                                    if ((position % 6) < 3) {
                                        Log.i("info", "-------------arg1%6<3----");
                                    }
                                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                    Log.i("info", "----------arg1arg1arg1--" + position);
                                    if (position % 6 < 3 && position >= 6) {
                                        Log.i("info", "----------333333--");
                                    }

                                    if (position % 6 < 3 && position >= 6) {
                                        Log.i(TAG, "scroll to previous screen");
                                    }
                                }
                            }

                            return false;
                        }
                    });
                }
            }
        }
    }
}
