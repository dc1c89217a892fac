/*
 * Shows a topic page, using a poster row with a movable focus frame. onCreate requests topic data
 * and ad info through TemplatePresenter. The two ITemplateView callbacks each set a completion
 * flag. A handler re-checks both flags every 200 ms and, once both are set, inflateViews fills the
 * background, arrows and a one-row RecyclerView of program series. Focusing an item shows its
 * large poster and description, and clicking it opens a plugin activity or another template.
 * onStop pauses the readiness polling and onResume restarts it.
 */
package tv.pelbevex.ifahomea.topic.template.template4;

import android.app.Activity;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ryg.dynamicload.DLBasePluginActivity;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;

import java.lang.ref.WeakReference;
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
 * Implements ITemplateView so results come back through onGetTopicInfoComplete,
 * onGetADInfoComplete and showErrorDialog instead of return values.
 */
public class Template4Activity extends DLBasePluginActivity implements ITemplateView {

    // ============背景==================================
    private ImageView mBackGroundImageView;
    private static final String TAG = "Template4Activity";
    /**
     * Looked up in initView under the key "host"; used only on the back key when the activity was
     * started with an ExternalAction extra.
     */
    private HostInterface mHostInterface;
    // Data
    private String mDataString, mDataEndString;
    // 电视剧ICON RECYCLEVIEW
    private RecyclerView mRecycleView;
    /**
     * One span laid out horizontally, so the program series form a single scrolling row.
     */
    private StaggeredGridLayoutManager mLayoutManager;

    /**
     * Filled from the parsed template in inflateViews; the adapter, the focus listener and the
     * arrow logic all index into it by adapter position.
     */
    private List<ProgramSeriesIconInfo> mProgramSeriesIconInfos;

    /**
     * Stays null until onGetTopicInfoComplete parses the topic JSON; inflateViews reads it only
     * after both completion flags are set.
     */
    private TemplateInfo mTemplate4Info;

    /**
     * Non-null only when the launching intent carried "ExternalAction"; in that case the back key
     * also shuts down the host application.
     */
    private String mExternalAction;
    /**
     * Holds the first row item, captured once so it can take the initial focus.
     */
    public View mFirstEpisodeView;

    private TemplatePresenter mTemplatePresenter;

    private FrameLayout mFrameLayout;

    /**
     * Cleared after the first focus request made during binding, so later binds do not steal focus
     * back to the first item.
     */
    public boolean mIsFirstBindView = true;

    // 控制广告位回调执行数据请求的浮标
    private boolean mIsGetTopicInfoComplete = false;
    /**
     * Neither flag is reset after it is set, so once both are true the next handler check inflates
     * the views and stops polling.
     */
    private boolean mIsGetADInfoComplete = false;

    /**
     * Shared by every image load here; RGB_565 stores 2 bytes per pixel instead of 4, at the cost
     * of alpha.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Message 1 on this handler means "check whether both data requests have finished".
     */
    private Template4Handler mTemplate4Handler;
    // Set in onStop when readiness polling was still pending, so onResume can restart it.
    private boolean mIsPollingPending = false;

    private ImageView mLargePoster;
    private ImageView mDescription;

    /**
     * Copied from the list size in inflateViews. onKeyDown uses it to stop the focus frame moving
     * right past the last real item: more than 1 item unlocks the second slot, more than 2 the
     * third.
     */
    private int mProgramSeriesCount;

    private ImageView mLeftArrow;
    private ImageView mRightArrow;
    private ImageView mFocusImageView;
    /**
     * initView always sets DEVICE_PARAM_WIDTH to 1280 or 1920, so one of its two branches creates
     * these params.
     */
    private FrameLayout.LayoutParams mFocusImageViewLayoutParams;

    /**
     * URL of the first ad material. When non-empty it replaces the topic background, and it
     * triggers ad reports here and in onResume.
     */
    private String mADBgUrl;
    private ImageView mLoadingCircle;
    /**
     * First AdInfo of the first AdInfos; onResume reads its ids for the repeat ad report.
     */
    private AdInfo mADInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_template4_activity);
        Log.i(TAG,"onCreate");
        Intent intent = getIntent();
        // The topic name feeds the data URL, the presenter, both log uploads and the extra passed
        // to the detail plugin.
        mDataEndString = intent.getStringExtra("topicName");
        mExternalAction = intent.getStringExtra("ExternalAction");

        // Created before the requests and the first poll, because sendEmptyMessage below needs it
        // to exist.
        mTemplate4Handler = new Template4Handler(this);
        // 获取主题信息并传入ID给SDK
        mTemplatePresenter = new TemplatePresenter(that, this);
        // The topic name is appended directly to the query; the response arrives later in
        // onGetTopicInfoComplete.
        mTemplatePresenter
                .getTemplateInfo("http://topic.example:8080/tsop-topic/api/topic/getTopicData?topicName="
                        + mDataEndString);

        // "4" is this template's number, the same value sent in the log uploads.
        mTemplatePresenter.sendTopicIdAndName("4", mDataEndString);
        // 获取广告信息
        mTemplatePresenter.loadAdInfos();
        // Starts polling. The message is queued on this thread, so the first check runs only after
        // onCreate returns, which means initView has already found the views.
        mTemplate4Handler.sendEmptyMessage(1); // 检查数据是否已到位

        initView();
        // Event 17 with a leading "0" marks entering the topic; onDestroy sends the same event
        // with "1".
        logSDK.getInstance().logUpload(17, "0," + mDataEndString + "," + "4");
    }

    /**
     * Chooses the screen-size bucket, finds every view, starts the loading spinner and positions
     * the focus frame on its first slot.
     */
    private void initView() {
        mHostInterface = (HostInterface) InterfaceManager.getInstance().obtainInterface("host");
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Only an exact 1280 px width selects the small layout; any other width, such as 1366 or
        // 3840, falls through to 1920. The value is stored in the static Common field.
        if (dm.widthPixels == 1280) {
            Common.DEVICE_PARAM_WIDTH = 1280;
        } else {
            Common.DEVICE_PARAM_WIDTH = 1920;
        }
        mFrameLayout = (FrameLayout) findViewById(R.id.id_template4);
        mLoadingCircle = (ImageView)findViewById(R.id.id_loading_circle);
        // The spinner stays visible until inflateViews runs.
        loadingImageViewAppear();
        mBackGroundImageView = (ImageView) findViewById(R.id.id_background);
        mLargePoster = (ImageView) findViewById(R.id.id_large_poster);
        mDescription = (ImageView) findViewById(R.id.id_description);
        mLeftArrow = (ImageView) findViewById(R.id.id_left_arrow);
        mRightArrow = (ImageView) findViewById(R.id.id_right_arrow);
        mFocusImageView = (ImageView) findViewById(R.id.id_programseries_focus);
        initRecyclerView();
        if (Common.DEVICE_PARAM_WIDTH == 1920) {
            // The frame is 329x472 at x=1020. Its slots are 230 px apart, at x=1020, 1250 and
            // 1480, and onKeyDown matches these exact x values.
            mFocusImageViewLayoutParams = new FrameLayout.LayoutParams(329, 472);
            mFocusImageViewLayoutParams.setMargins(1020, 578, 0, 0);
        } else if (Common.DEVICE_PARAM_WIDTH == 1280) {
            // The frame is 214x285 at x=680. Its slots are 157 px apart, at x=680, 837 and 994.
            mFocusImageViewLayoutParams = new FrameLayout.LayoutParams(214, 285);
            mFocusImageViewLayoutParams.setMargins(680, 400, 0, 0);
        }
    }

    private void initRecyclerView() {
        mRecycleView = (RecyclerView) findViewById(R.id.id_program_list);
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        Log.i(TAG, "mLayoutManager.getSpanCount()=" + mLayoutManager.getSpanCount());
        mRecycleView.setLayoutManager(mLayoutManager);
        // Tells the RecyclerView that adapter content changes never change its own size, so it can
        // skip a full relayout.
        mRecycleView.setHasFixedSize(true);
    }

    /**
     * Steps the focus frame one slot by comparing its current x with the exact slot coordinates.
     * For example, at 1920 with x=1250, left moves it to 1020, and right moves it to 1480 only
     * when there are 3 or more items. An x that matches no slot leaves the params unchanged, but
     * they are still reapplied.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 鼠标遥控器左键
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (Common.DEVICE_PARAM_WIDTH == 1920) {
                if (mFocusImageView.getX() == 1250) {
                    mFocusImageViewLayoutParams.setMargins(1020, 578, 0, 0);
                } else if (mFocusImageView.getX() == 1480) {
                    mFocusImageViewLayoutParams.setMargins(1250, 578, 0, 0);
                }
            } else if (Common.DEVICE_PARAM_WIDTH == 1280) {
                if (mFocusImageView.getX() == 837) {
                    mFocusImageViewLayoutParams.setMargins(680, 400, 0, 0);
                } else if (mFocusImageView.getX() == 994) {
                    mFocusImageViewLayoutParams.setMargins(837, 400, 0, 0);
                }
            }
            mFocusImageView.setLayoutParams(mFocusImageViewLayoutParams);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) { // 鼠标遥控器右键
            if (Common.DEVICE_PARAM_WIDTH == 1920) {
                if (mFocusImageView.getX() == 1250) {
                    // The third slot at 1480 is reachable only when a third item exists.
                    if (mProgramSeriesCount > 2) {
                        mFocusImageViewLayoutParams.setMargins(1480, 578, 0, 0);
                    }
                } else if (mFocusImageView.getX() == 1020) {
                    if (mProgramSeriesCount > 1) {
                        mFocusImageViewLayoutParams.setMargins(1250, 578, 0, 0);
                    }
                }
            } else if (Common.DEVICE_PARAM_WIDTH == 1280) {
                if (mFocusImageView.getX() == 680) {
                    if (mProgramSeriesCount > 1) {
                        mFocusImageViewLayoutParams.setMargins(837, 400, 0, 0);
                    }
                } else if (mFocusImageView.getX() == 837) {
                    if (mProgramSeriesCount > 2) {
                        mFocusImageViewLayoutParams.setMargins(994, 400, 0, 0);
                    }
                }
            }
            mFocusImageView.setLayoutParams(mFocusImageViewLayoutParams);
        }
        // After shutting down the host, the event still reaches super.onKeyDown, so the default
        // back handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mExternalAction != null) {
                if (mHostInterface != null) {
                    mHostInterface.shutdownApplication();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs only from the handler, once both the topic and ad callbacks have completed. The spinner
     * is removed first, so it is also gone when the error dialog appears.
     */
    private void inflateViews() {
        loadingImageViewDismiss();
        mProgramSeriesIconInfos = mTemplate4Info.getProgramSeriesIconInfo();
        // A missing or empty series list shows the error dialog instead of the row.
        if (mProgramSeriesIconInfos != null && mProgramSeriesIconInfos.size() > 0) {
            mProgramSeriesCount = mProgramSeriesIconInfos.size();
            // The topic background is used only when no ad material URL was found.
            if (mADBgUrl == null || mADBgUrl.equals("")) {
                ImageLoader.getInstance().displayImage(
                        mTemplate4Info.getBgImg(), mBackGroundImageView, mOptions);
            } else {
                ImageLoader.getInstance().displayImage(mADBgUrl, mBackGroundImageView, mOptions);
            }
            ImageLoader.getInstance().displayImage(mTemplate4Info.getFocus(), mFocusImageView,
                    mOptions);
            // With more than 3 items, the right arrow starts with arrow image 3 and the left arrow
            // gets an image only on focus. With 3 or fewer, every item fits the three slots, so
            // both arrows are hidden.
            if (mProgramSeriesIconInfos.size() > 3) {
                // The arrow list needs at least 4 entries because indexes 0 to 3 are used here and
                // in the focus listener.
                if (mTemplate4Info.getArrow() != null && mTemplate4Info.getArrow().size() >= 4) {
                    ImageLoader.getInstance().displayImage(mTemplate4Info.getArrow().get(3),
                            mRightArrow, mOptions);
                }
            } else {
                mLeftArrow.setVisibility(View.GONE);
                mRightArrow.setVisibility(View.GONE);
            }
            // The adapter gets null options; posters are loaded with mOptions inside
            // onBindViewHolder.
            mRecycleView.setAdapter(new RecycleViewAdapter(that, mProgramSeriesIconInfos, null,
                    R.layout.layout_template4_activity_item));
        } else {
            showErrorDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        logSDK.getInstance().logUpload(17, "1," + mDataEndString + "," + "4");
        if (mTemplate4Handler != null) {
            // A null token removes every pending message and runnable: the readiness poll and the
            // delayed focus request for a single-item row.
            mTemplate4Handler.removeCallbacksAndMessages(null);
            mTemplate4Handler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // Restarts polling that onStop interrupted, so loading continues after the activity
        // becomes visible again.
        if (mIsPollingPending) {
            mIsPollingPending = false;
            mTemplate4Handler.sendEmptyMessage(1);
        }
        // Reports the ad again on each resume while the ad background is in use. mADBgUrl is taken
        // from mADInfo's first material, so a non-empty URL means that material exists.
        if (mADBgUrl != null && !mADBgUrl.equals("")) {
            // The report runs on the topic thread pool rather than the main thread.
            TopicThreadPool.getInstance().getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    AdSDK.getInstance().report(String.valueOf(mADInfo.m_mid),
                            String.valueOf(mADInfo.m_aid),
                            String.valueOf(mADInfo.m_material.get(0).m_id), null, null, null, null);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        // OR-ing keeps an earlier pending flag. hasMessages(1) is true only while the poll is
        // queued, that is, before inflateViews has run.
        mIsPollingPending |= mTemplate4Handler.hasMessages(1);
        // Stops polling while the activity is not visible.
        mTemplate4Handler.removeMessages(1);
    }

    private void loadingImageViewAppear() {
        mLoadingCircle.setVisibility(View.VISIBLE);
        // setAnimation ties the rotation to this view; loadingImageViewDismiss clears it before
        // hiding the spinner.
        mLoadingCircle.setAnimation(AnimationUtils.loadAnimation(that, R.anim.anim_rotate));
    }
    private void loadingImageViewDismiss() {
        mLoadingCircle.clearAnimation();
        mLoadingCircle.setVisibility(View.GONE);
    }

    /**
     * Binds each poster and attaches the per-item focus and click listeners; all state it uses
     * belongs to the enclosing activity.
     */
    class RecycleViewAdapter extends
            UniversalRecyclerViewAdapter<ProgramSeriesIconInfo> {

        public RecycleViewAdapter(Context context,
                                  List<ProgramSeriesIconInfo> datas, DisplayImageOptions opt, int layoutResId) {
            super(context, datas, opt, layoutResId);
        }

        @Override
        public void onBindViewHolder(final UniversalRecyclerViewVH holder, final int position) {
            Log.i(TAG, "onBindViewHolder");
            if (mProgramSeriesIconInfos != null) {
                // The first item gets focus when position 1 is bound, which needs at least 2
                // items. At that point child 0 is the first attached item.
                if (position == 1 && mIsFirstBindView) {
                    mFirstEpisodeView = mRecycleView.getChildAt(0);
                    mIsFirstBindView = false;
                    if (mFirstEpisodeView != null) {
                        mFirstEpisodeView.requestFocus();
                    }
                }
                // Position 1 never binds in a one-item row, so the focus request is posted 500 ms
                // later instead. This happens on every bind while the list has one item.
                if (mProgramSeriesIconInfos.size() == 1) {
                    mTemplate4Handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mFirstEpisodeView = mRecycleView.getChildAt(0);
                            mIsFirstBindView = false;
                            if (mFirstEpisodeView != null) {
                                mFirstEpisodeView.requestFocus();
                            }
                        }
                    }, 500);
                }
                // The item is looked up by key in the holder, and the poster ImageView inside it.
                View item = holder.getUniversalViewHolder().getViewByKey(R.id.episode_item);
                ImageView posterImageView = (ImageView) item
                        .findViewById(R.id.programseries_imageview);
                Log.e("jdoe", " poster  image view   " + posterImageView);
                final ProgramSeriesIconInfo programSeriesIconInfo = mProgramSeriesIconInfos
                        .get(position);
                if (programSeriesIconInfo != null) {
                    String posterString = programSeriesIconInfo.getPoster();
                    ImageLoader.getInstance().displayImage(posterString, posterImageView, mOptions);
                }
                // On focus, shows the item's large poster and description and swaps the arrow
                // images by position.
                item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (v != null && hasFocus) {
                            Log.i(TAG, "onFocusChange---" + position + "---"
                                    + "mProgramSeriesIconInfos.size()=" + mProgramSeriesIconInfos.size());
                            ImageLoader.getInstance().displayImage(
                                    programSeriesIconInfo.getLargePoster(), mLargePoster, mOptions);
                            ImageLoader.getInstance().displayImage(
                                    programSeriesIconInfo.getDescription(), mDescription, mOptions);
                            // Arrow indexes, traced for 6 items: position 0 puts image 0 on the
                            // left and position 3 puts image 1 on the left; position 5 (the last)
                            // puts image 2 on the right and position 2 (size-4) puts image 3 on
                            // the right. With exactly 4 items, position 0 sets both left image 0
                            // and right image 3, and position 3 sets both left image 1 and right
                            // image 2.
                            if(mTemplate4Info.getArrow() != null && mTemplate4Info.getArrow().size() >=4 ) {
                                if (position == 0) {
                                    Log.i(TAG, "onFocusChange---" + "arg1==0");
                                    ImageLoader.getInstance().displayImage(
                                            mTemplate4Info.getArrow().get(0), mLeftArrow, mOptions);
                                }
                                else if (position == 3) {
                                    Log.i(TAG, "onFocusChange---" + "arg1==3");
                                    ImageLoader.getInstance().displayImage(
                                            mTemplate4Info.getArrow().get(1), mLeftArrow, mOptions);
                                }
                                if (position == mProgramSeriesIconInfos.size() - 1) {
                                    Log.i(TAG, "onFocusChange---"
                                            + "arg1==mProgramSeriesIconInfos.size()-1");
                                    ImageLoader.getInstance().displayImage(
                                            mTemplate4Info.getArrow().get(2), mRightArrow, mOptions);
                                }
                                else if(position == mProgramSeriesIconInfos.size() - 4) {
                                    Log.i(TAG, "onFocusChange---"
                                            + "arg1==mProgramSeriesIconInfos.size()-4");
                                    ImageLoader.getInstance().displayImage(
                                            mTemplate4Info.getArrow().get(3), mRightArrow, mOptions);
                                }
                            }

                        }
                    }
                });
                // These values are copied into finals so the click listener can capture them.
                final String programSeriesId = programSeriesIconInfo.getId();
                final String actionString = programSeriesIconInfo.getAction();
                final String actionUrl = programSeriesIconInfo.getActionUrl();
                // An action of "GetMoiveDetail" (case-insensitive) opens the detail plugin
                // activity, and "getTemplate" opens another template from actionUrl. A null, empty
                // or other action does nothing.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "onClick---" + "programSeriesId=" + programSeriesId);
                        if (actionString != null && !actionString.equals("")) {
                            if (actionString.equalsIgnoreCase("GetMoiveDetail")) {
                                // 调用点播插件
                                try {
                                    DLPluginManager pluginManager = DLPluginManager
                                            .getInstance(that);
                                    DLIntent dlIntent = new DLIntent();
                                    if(dlIntent != null) {
                                        dlIntent.setPluginPackage("tv.pelbevex.newsclient");
                                        dlIntent.putExtra("programSeriesId", programSeriesId);
                                        dlIntent.putExtra("playType", "topic");
                                        dlIntent.putExtra("topicname",mDataEndString);
                                        // The plugin gets the series id, playType "topic" and the
                                        // topic name. Any exception from the plugin manager is
                                        // printed and swallowed, so a failed launch leaves the
                                        // page as it is.
                                        int result = pluginManager.startPluginActivity(that, dlIntent);
                                        Log.e("Template4Activity", "start news client plugin result  " + result);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (actionString.equalsIgnoreCase("getTemplate")) {
                                TemplateUtils.getInstance().startNewTemplateActivity(that,
                                        actionUrl);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Stores and parses the topic data and sets the flag; all view work waits for the handler's
     * next check.
     */
    @Override
    public void onGetTopicInfoComplete(String data) {
        mDataString = data;
        mTemplate4Info = TemplateUtils.getInstance().parseJsonForTemplate4Info(mDataString);
        mIsGetTopicInfoComplete = true;
        Log.i(TAG, "onGetTopicInfoComplete---" + mIsGetTopicInfoComplete);
    }

    @Override
    public void showErrorDialog() {
        Log.i(TAG, "showErrorDialog");
        // 如果Activity还存在 , 才可以弹出一个自定以的提示界面...
        if (!this.isFinishing()) {
            Log.i(TAG, "isFinishing==false");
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
        } else {
            Log.i(TAG, "isFinishing==false");
        }

    }

    @Override
    public void onGetADInfoComplete(List<AdInfos> adInfosList) {
        if (null != adInfosList && 0 != adInfosList.size()) {
            AdInfos adInfo = adInfosList.get(0);
            if (null != adInfo) {
                List<AdInfo> infoList = adInfo.m_info;
                if (null != infoList && 0 != infoList.size()) {
                    mADInfo = infoList.get(0);
                    if (null != mADInfo) {
                        final List<MaterialInfo> materialInfos = mADInfo.m_material;
                        if (null != materialInfos && materialInfos.size() > 0) {
                            mADBgUrl = materialInfos.get(0).m_filePath;
                            if (mADBgUrl != null && !(mADBgUrl.equals(""))) {
                                // Reports the ad on the thread pool as soon as a usable material
                                // URL is found.
                                TopicThreadPool.getInstance().getThreadPool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdSDK.getInstance().report(String.valueOf(mADInfo.m_mid),
                                                String.valueOf(mADInfo.m_aid),
                                                String.valueOf(materialInfos.get(0).m_id), null,
                                                null, null, null);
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
        // Set on every path, including all failures, so a missing ad never blocks the page from
        // loading.
        mIsGetADInfoComplete = true;
        Log.i(TAG, "onGetADInfoComplete---" + mIsGetADInfoComplete);
    }

    /**
     * A non-static inner class, so it reads the activity's flags and calls inflateViews directly.
     */
    class Template4Handler extends Handler {

        WeakReference<Activity> mActivityReference;

        Template4Handler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Template4Activity activity = (Template4Activity) mActivityReference.get();

            // If either flag is false, the check requeues itself 200 ms later. For example, with
            // topic data at 150 ms and ad info at 500 ms, checks run at about 0, 200, 400 and 600
            // ms, and the page inflates at 600 ms. After inflating, no new message is queued, so
            // polling ends.
            if (msg.what == 1) {
                if (mIsGetADInfoComplete && mIsGetTopicInfoComplete) {
                    Log.i(TAG, "mIsGetADInfoComplete && mIsGetTopicInfoComplete" + "=" + "true");
                    inflateViews();
                } else {
                    Log.i(TAG, "mIsGetADInfoComplete && mIsGetTopicInfoComplete" + "=" + "false");
                    sendEmptyMessageDelayed(1, 200);
                }
            }
            super.handleMessage(msg);
        }

    }

}
