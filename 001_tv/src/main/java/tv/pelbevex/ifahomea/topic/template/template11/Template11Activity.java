/*
 * Shows one topic page as a single horizontal row of posters over a background image, with
 * optional left and right arrows. onCreate starts three separate requests: topic data, an ad
 * lookup and a topic id/name report. It then posts message 1, which polls every 200 ms until both
 * the topic callback and the ad callback have set their flags. Only then does inflateViews fill
 * the row and pick the background, using the ad image when one was found. Clicking a poster either
 * starts a detail plugin activity or opens another template, depending on the action string in its
 * data.
 */
package tv.pelbevex.ifahomea.topic.template.template11;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
 *
 * 专题的模版11
 *
 */
public class Template11Activity extends DLBasePluginActivity implements ITemplateView {

    private static final String TAG = "Template11Activity";

    /**
     * Root container from the layout; it is looked up here but not used again in this class.
     */
    private FrameLayout mFrameLayout;

    private ImageView mBackGroundImageView;

    private ImageView mLoadingCircle;



    /**
     * Host-side interface looked up in initView; onKeyDown uses it to shut the host application
     * down when this page was started with an external action.
     */
    private HostInterface mHostInterface;

    /**
     * Set only when the launching intent carries the "ExternalAction" extra; when it is non-null,
     * Back also shuts down the host application.
     */
    private String mExternalAction;

    /**
     * 剧集显示列表控件
     */
    private RecyclerView mRecycleView;

    /**
     * RecycleView 的 LayoutManager
     */
    private StaggeredGridLayoutManager mLayoutManager;

    /**
     * RecycleView 的数据源
     */
    private List<ProgramSeriesIconInfo> mProgramSeriesIconInfos;

    /**
     * Poster size and margins used while an item has focus; initView picks them by screen width.
     */
    private FrameLayout.LayoutParams mPosterFocusLayoutParams;

    /**
     * Smaller poster size with larger margins used when an item loses focus, so the poster shrinks
     * back around the same centre.
     */
    private FrameLayout.LayoutParams mPosterUnfocusLayoutParams;


    private TemplateInfo mTemplate11Info;

    private TemplatePresenter mTemplatePresenter;

    private Template11Handler mTemplate11Handler;

    private ImageView mLeftArrow;

    private ImageView mRightArrow;

    private Resources mResources;

    private DisplayImageOptions mOptions;

    /**
     * Ensures focus is requested on the first item only once, on the first bind of position 1, so
     * later rebinds of that position do not pull focus back.
     */
    public boolean mIsFirstBindView = true;

    /**
     * 记录第一次绑定视图时,即init(position = 1)时的RecyclerView的视图View
     */
    public View mFirstEpisodeView;

    /**
     * These two flags are set by the presenter callbacks and read by Template11Handler; the row is
     * inflated only when both are true.
     */
    private boolean mIsGetTopicInfoComplete = false;
    private boolean mIsGetADInfoComplete = false;
    /**
     * True when onStop removed a pending poll message, so onResume knows it must restart polling.
     */
    private boolean mIsPollingStopped = false;

    /**
     * First ad entry from the ad response, kept so onResume can report the ad again each time the
     * page comes back.
     */
    private AdInfo mADInfo;
    /**
     * Background image path from the first ad material; when it is non-empty it replaces the topic
     * background.
     */
    private String mADBgUrl;

    /**
     * Raw topic JSON as returned to onGetTopicInfoComplete.
     */
    private String mDataString;
    /**
     * Topic name taken from the intent; it is used in the request, the log events and the
     * detail-plugin extras.
     */
    private String mDataEndString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_template11_activity);
        Log.i("ifa-p","template 11 oncreate");
        // Images are cached in memory and decoded as RGB_565, which uses half the memory of
        // ARGB_8888 but has no alpha channel.
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        Intent mIntent = getIntent();
        mDataEndString = mIntent.getStringExtra("topicName");
        mExternalAction = mIntent.getStringExtra("ExternalAction");
        // The handler is created on the main thread, so message 1 is handled only after onCreate
        // returns. This guarantees initView has found every view before inflateViews can run.
        mTemplate11Handler = new Template11Handler();
        mTemplatePresenter = new TemplatePresenter(that,this);
        String topicActionString =  "http://api.example:8080/tsop-topic/api/topic/getTopicData?topicName="+mDataEndString;

        mTemplatePresenter.getTemplateInfo(topicActionString);
        // "11" identifies this template when the presenter reports the topic id and name.
        mTemplatePresenter.sendTopicIdAndName("11",mDataEndString);
        mTemplatePresenter.loadAdInfos();
        // Starts the readiness poll described in Template11Handler; it must stay after the
        // presenter requests so the poll has something to wait for.
        mTemplate11Handler.sendEmptyMessage(1);
        initView();

        //上报进入专题日志
        logSDK.getInstance().logUpload(17, "0," + mDataEndString +",11");
    }

    /**
     * to get the view and parameter
     */
    private void initView() {

        mHostInterface = (HostInterface) InterfaceManager.getInstance().obtainInterface("host");
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Only an exact width of 1280 selects the smaller layout; every other width, such as 1366
        // or 3840, is treated as 1920. The value is written to the shared static in Common.
        if (dm.widthPixels == 1280) {
            Common.DEVICE_PARAM_WIDTH = 1280;
        } else {
            Common.DEVICE_PARAM_WIDTH = 1920;
        }

        mFrameLayout = (FrameLayout) findViewById(R.id.id_template11);
        mLoadingCircle = (ImageView) findViewById(R.id.id_loading_circle);

        mLeftArrow = (ImageView) findViewById(R.id.id_left_arrow);
        mRightArrow = (ImageView) findViewById(R.id.id_right_arrow);

        loadingImageViewAppear();
        mBackGroundImageView = (ImageView) findViewById(R.id.id_background);

        //根据屏幕宽度来将图片放在相应的位置
        if (Common.DEVICE_PARAM_WIDTH == 1280) {
            Log.i(TAG,"Common.DEVICE_PARAM_WIDTH == 1280");
            // Worked numbers: focus is 217x301 at margins (17,4) and unfocus is 194x277 at
            // (29,16). Growing by 24 px in height while the top margin drops by 12 keeps the
            // poster vertically centred on focus.
            mPosterFocusLayoutParams = new FrameLayout.LayoutParams(217, 301);
            mPosterFocusLayoutParams.setMargins(17, 4, 0, 0);


            mPosterUnfocusLayoutParams = new FrameLayout.LayoutParams(194, 277);
            mPosterUnfocusLayoutParams.setMargins(29, 16, 0, 0);


        } else {

            Log.i(TAG,"Common.DEVICE_PARAM_WIDTH == 1920");

            // Worked numbers: 329-291 = 38 px wider and 43-24 = 19 px less left margin, and
            // 456-416 = 40 px taller and 24-4 = 20 px less top margin. The focused poster
            // therefore grows evenly around the same centre.
            mPosterFocusLayoutParams = new FrameLayout.LayoutParams(329, 456);

            mPosterFocusLayoutParams.setMargins(24, 4, 0, 0);

            mPosterUnfocusLayoutParams = new FrameLayout.LayoutParams(291, 416);
            mPosterUnfocusLayoutParams.setMargins(43, 24, 0, 0);
        }


        initRecyclerView();


    }

    private void initRecyclerView() {
        mRecycleView = (RecyclerView) findViewById(R.id.id_program_list);
        // One span laid out horizontally gives a single horizontally scrolling row of posters.
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        Log.i(TAG,"mLayoutManager.getSpanCount()="+mLayoutManager.getSpanCount());
        mRecycleView.setLayoutManager(mLayoutManager);
        mRecycleView.setHasFixedSize(true);
    }

    @Override
    public void onDestroy() {
        // Message type 17 with prefix "1," logs leaving the topic, paired with the "0," entry
        // logged in onCreate.
        super.onDestroy();
        logSDK.getInstance().logUpload(17, "1," + mDataEndString  +",11");
        if (mTemplate11Handler != null) {
            // Passing null clears every pending message, so the poll cannot call inflateViews
            // after the activity is destroyed.
            mTemplate11Handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling restarts only if onStop actually removed a pending check. After inflateViews the
        // poll stops resending, so a later stop and resume does not inflate the row a second time.
        if (mIsPollingStopped) {
            mIsPollingStopped = false;
            mTemplate11Handler.sendEmptyMessage(1);
        }
        // Reports the ad to the ad SDK on the topic thread pool each time the page resumes with an
        // ad background. On a resume that happens before the ad callback has set mADBgUrl, the
        // path is still null and nothing is reported.
        if(mADBgUrl!=null&&!mADBgUrl.equals("")){
            TopicThreadPool.getInstance().getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    AdSDK.getInstance().report(mADInfo.m_mid + "", mADInfo.m_aid + "", mADInfo.m_material.get(0).m_id + "", null, null, null, null);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // hasMessages must be read before removeMessages, otherwise the pending state would be
        // lost and onResume would never restart the poll.
        mIsPollingStopped = mTemplate11Handler.hasMessages(1);
        mTemplate11Handler.removeMessages(1);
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
    public void onGetTopicInfoComplete(String result) {
        this.mDataString = result;
        // The JSON is parsed with the template-11 parser; the flag set afterwards lets the
        // handler's next poll proceed.
        mTemplate11Info = TemplateUtils.getInstance().parseJsonForTemplate11Info(mDataString);
        mIsGetTopicInfoComplete = true;
        Log.i(TAG,"onGetTopicInfoComplete---"+mIsGetTopicInfoComplete);
    }

    /**
     * Runs from the handler only once both callbacks have finished. It first hides the loading
     * spinner, then either shows the error dialog or fills the background, arrows and row.
     */
    private void inflateViews() {
        loadingImageViewDismiss();

        mProgramSeriesIconInfos = mTemplate11Info.getProgramSeriesIconInfo();
        // A null or empty series list shows the failure dialog, which finishes the activity when
        // its button is pressed.
        if (mProgramSeriesIconInfos == null || mProgramSeriesIconInfos.size() <= 0) {
            showErrorDialog();
        } else {
            String bgString;
            // The ad background, when present, takes priority over the topic's own background
            // image.
            if(mADBgUrl != null && !mADBgUrl.equals("")){
                bgString = mADBgUrl;
                ImageLoader.getInstance().displayImage(bgString, mBackGroundImageView, mOptions);
            }else {
                bgString = mTemplate11Info.getBgImg();
                ImageLoader.getInstance().displayImage(bgString, mBackGroundImageView, mOptions);
            }

            // Arrows are shown only with more than five items. Index 3 of the arrow list is the
            // initial right-arrow image, and every arrow lookup requires at least four entries.
            if (mProgramSeriesIconInfos.size() > 5) {
                mLeftArrow.setVisibility(View.VISIBLE);
                mRightArrow.setVisibility(View.VISIBLE);
                //先设置向右的箭头
                if (mTemplate11Info.getArrow() != null && mTemplate11Info.getArrow().size() >= 4) {
                    String rightIconString = mTemplate11Info.getArrow().get(3);
                    ImageLoader.getInstance().displayImage(rightIconString, mRightArrow, mOptions);
                }
            } else {
                mLeftArrow.setVisibility(View.GONE);
                mRightArrow.setVisibility(View.GONE);
            }

            //Recycle View的Adapter设置
            mRecycleView.setAdapter(new RecycleViewAdapter(that, mProgramSeriesIconInfos, null, R.layout.layout_template11_activity_item));
        }
    }

    @Override
    public void showErrorDialog() {
        // Skipping the dialog while the activity is finishing avoids showing a window for an
        // activity that is going away.
        if (!isFinishing()) {
            final CustomAletDialog dialog = new CustomAletDialog(that);
            dialog.getContextTextView().setText("数据加载失败");
            dialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    that.finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onGetADInfoComplete(final List<AdInfos> adInfosList) {
        // Walks down to the first AdInfos, then its first AdInfo, then that entry's first
        // material, logging and stopping at the first missing level. In every case the completion
        // flag below is still set, so the page goes on with the topic background.
        if (adInfosList == null || adInfosList.size() == 0) {
            Log.e(TAG, "解析广告返回信息时, adInfoList为空或无元素");
        } else {
            AdInfos adInfo = adInfosList.get(0);
            if (adInfo == null) {
                Log.e(TAG, "解析广告返回信息时, adInfo 为空");
            } else {
                List<AdInfo> infoList = adInfo.m_info;
                if (infoList == null || infoList.size() == 0) {
                    Log.e(TAG, "解析广告返回信息时, infoList 为空或无元素");
                } else {
                    //广告数据集
                    mADInfo = infoList.get(0);
                    if (mADInfo == null) {
                        Log.e(TAG, "解析广告返回信息时, info 为空");
                    } else {
                        final List<MaterialInfo> materialInfos = mADInfo.m_material;
                        if (materialInfos == null || materialInfos.size() <= 0) {
                            Log.e(TAG, "解析广告返回信息时, materialInfos 为空或无元素");
                        } else {
                            //广告背景图片Url
                            mADBgUrl = materialInfos.get(0).m_filePath;
                            // An impression is reported as soon as a usable ad background path
                            // arrives, on the topic thread pool, using the ad's mid, aid and the
                            // material id.
                            if(mADBgUrl != null && !mADBgUrl.equals("")){
                                TopicThreadPool.getInstance().getThreadPool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdSDK.getInstance().report(mADInfo.m_mid + "", mADInfo.m_aid + "", materialInfos.get(0).m_id + "", null, null, null, null);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }

        mIsGetADInfoComplete = true;
        Log.i(TAG,"onGetADInfoComplete---"+mIsGetADInfoComplete);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back does not consume the key here. When the page came from an external action, it
            // shuts down the host application and then lets default Back handling run.
            if (mExternalAction != null && mHostInterface != null) {
                mHostInterface.shutdownApplication();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    class RecycleViewAdapter extends UniversalRecyclerViewAdapter<ProgramSeriesIconInfo> {

        public RecycleViewAdapter(Context context, List<ProgramSeriesIconInfo> list, DisplayImageOptions options, int itemLayoutId) {
            super(context, list, options, itemLayoutId);
        }

        @Override
        public void onBindViewHolder(UniversalRecyclerViewVH holder, final int position) {
            Log.i(TAG,"onBindViewHolder");
            if (mProgramSeriesIconInfos == null) {
                return;
            }

            // When position 1 binds, the RecyclerView's first child, if any, is taken as the first
            // item's view and given focus.
            if (position == 1 && mIsFirstBindView) {
                mFirstEpisodeView = mRecycleView.getChildAt(0);
                mIsFirstBindView = false;
                if (mFirstEpisodeView != null) {
                    mFirstEpisodeView.requestFocus();
                }

            }

            View episodeItem = holder.getUniversalViewHolder().getViewByKey(R.id.episode_item);
            final ImageView focusImageView = (ImageView) episodeItem.findViewById(R.id.programseries_focus);
            // The topic-wide focus frame image is loaded into each item, and the focus listener
            // toggles its visibility.
            final String focusString = mTemplate11Info.getFocus();
            if(focusString != null && !focusString.equals("")){
                ImageLoader.getInstance().displayImage(focusString, focusImageView, mOptions);
            }

            final ImageView posterImageView = (ImageView) episodeItem.findViewById(R.id.programseries_imageview);

            final ProgramSeriesIconInfo programSeriesIconInfo = mProgramSeriesIconInfos.get(position);
            String posterString;
            if (programSeriesIconInfo != null) {
                posterString = programSeriesIconInfo.getPoster();
                ImageLoader.getInstance().displayImage(posterString, posterImageView, mOptions);
            }

            // On focus, the item shows its frame and switches the poster to the focus layout
            // params; on blur, it hides the frame and switches back.
            episodeItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (v != null) {
                        if (hasFocus) {
                            Log.i(TAG,"onFocusChange---"+position);
                            //海报焦点图片显示
                            focusImageView.setVisibility(View.VISIBLE);
                            //海报缩放
                            posterImageView.setLayoutParams(mPosterFocusLayoutParams);

                            //箭头图片变化
                            if (mTemplate11Info.getArrow() != null && mTemplate11Info.getArrow().size() >= 4) {
                                // Arrow image choice by focused position: position 0 uses entry 0
                                // and position 5 uses entry 1 for the left arrow. The last
                                // position uses entry 2 and size-6 uses entry 3 for the right
                                // arrow. Example with 8 items: position 7 gives entry 2 and
                                // position 2 gives entry 3.
                                if (position == 0) {
                                    String leftIconString = mTemplate11Info.getArrow().get(0);
                                    ImageLoader.getInstance().displayImage(leftIconString, mLeftArrow, mOptions);
                                } else if (position == 5) {
                                    String leftIconString = mTemplate11Info.getArrow().get(1);
                                    ImageLoader.getInstance().displayImage(leftIconString, mLeftArrow, mOptions);
                                }

                                if (position == mProgramSeriesIconInfos.size() - 1) {
                                    String rightIconString = mTemplate11Info.getArrow().get(2);
                                    ImageLoader.getInstance().displayImage(rightIconString, mRightArrow, mOptions);
                                } else if (position == mProgramSeriesIconInfos.size() - 6) {
                                    String rightIconString = mTemplate11Info.getArrow().get(3);
                                    ImageLoader.getInstance().displayImage(rightIconString, mRightArrow, mOptions);
                                }
                            }

                        } else {
                            //海报焦点图片隐藏
                            focusImageView.setVisibility(View.INVISIBLE);
                            //海报缩放
                            posterImageView.setLayoutParams(mPosterUnfocusLayoutParams);
                        }
                    }
                }
            });

            final String programSeriesId = programSeriesIconInfo.getId();
            final String actionString = programSeriesIconInfo.getAction();
            final String actionUrl = programSeriesIconInfo.getActionUrl();
            episodeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.i(TAG,"onClick---programSeriesId=" + programSeriesId + "  action " + actionString);
                    // Items with an empty or missing action ignore clicks. Action matching is
                    // case-insensitive.
                    if (actionString == null || actionString.equals("")) {
                        return;
                    }

                    if (actionString.equalsIgnoreCase("GetMoiveDetail")) {

                        try {
                            DLPluginManager mPluginManager = DLPluginManager.getInstance(that);
                            // Starts the detail plugin activity with the series id, the play type
                            // "topic" and the topic name as extras. Any exception is printed and
                            // the click has no further effect.
                            DLIntent mDLIntent = new DLIntent();
                            if (mDLIntent != null) {
                                mDLIntent.setPluginPackage("tv.pelbevex.newsclient");
                                mDLIntent.putExtra("programSeriesId", programSeriesId);
                                mDLIntent.putExtra("playType", "topic");
                                mDLIntent.putExtra("topicname", mDataEndString);
                                int mResult = mPluginManager.startPluginActivity(that, mDLIntent);
                                Log.e(TAG, "start news client plugin result  " + mResult);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (actionString.equalsIgnoreCase("getTemplate")) {
                        // "getTemplate" opens another template page for actionUrl; any other
                        // action string is ignored.
                        TemplateUtils.getInstance().startNewTemplateActivity(that, actionUrl);
                    }


                }
            });


        }


    }

    class Template11Handler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            // Checks every 200 ms until both the topic and ad callbacks have set their flags, then
            // inflates once and stops resending. Message 1 is removed in onStop and onDestroy, and
            // onResume sends it again only when onStop removed a pending check.
            if (msg.what == 1) {
                if (mIsGetADInfoComplete&&mIsGetTopicInfoComplete) {
                    Log.i(TAG,"mIsGetADInfoComplete && mIsGetTopicInfoComplete=true");
                    inflateViews();
                } else {
                    Log.i(TAG,"mIsGetADInfoComplete && mIsGetTopicInfoComplete=false");
                    //数据尚未全部返回，稍后再检查
                    sendEmptyMessageDelayed(1, 200L);
                }
            }

            super.handleMessage(msg);
        }
    }

}
