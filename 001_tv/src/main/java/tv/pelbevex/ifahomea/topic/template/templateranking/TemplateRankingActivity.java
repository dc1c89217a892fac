/*
 * Builds a focus-navigated ranking topic page with five parts: a background image, up to four
 * latest-report program tiles, a medal table, up to three recommended program-series tiles and an
 * ad image. onCreate requests the topic data and the ad, then starts handler message 1, which
 * polls every 200 ms until four completion flags are set: topic parsed, ad answered, report
 * programs fetched on a worker thread (message 2) and medal list downloaded on another thread. The
 * page is then filled in, but only after the background image has loaded. A self-reposting
 * runnable fetches the report programs and medals again every refresh period, and messages 3 and 4
 * poll until each refreshed result lands before redrawing. onStop drops every pending message and
 * runnable, and onResume restarts the timer and any initial poll that was cut off.
 */
package tv.pelbevex.ifahomea.topic.template.templateranking;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ryg.dynamicload.DLBasePluginActivity;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import tv.pelbevex.adsdk.AdSDK;
import tv.pelbevex.epgsdk.epgSDK;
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
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.LogSDKManager;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;

/**
 * Runs as a plugin activity of the dynamic-load framework it extends, and takes the topic and ad
 * results through the ITemplateView callbacks further down. Many fields are shared between the
 * main thread, the handler and worker threads, so the completion flags, not the order of calls,
 * decide when views are built or redrawn.
 */
public class TemplateRankingActivity extends DLBasePluginActivity implements ITemplateView {
    private static final String TAG = "TemplateRankingActivity";

    /**
     * Read from the "topicName" intent extra in onCreate, so it is null when the extra is absent.
     * It is appended to the topic request, sent with every log event and passed as "topicname" to
     * every plugin launch.
     */
    private String mDataEndString;//模板数据连接尾部
    private String mTemplateDataString;//模板数据json

    /**
     * Created in onCreate on the main thread, so its messages and posted runnables all run there.
     * Message 1 gates the first build, 2 delivers the report-program result, and 3 and 4 wait for
     * refreshed report and medal data.
     */
    private TemplateRankingHandler mTemplateRankingHandler;//处理类
    private TemplateInfo mTemplateRankingInfo;//模板排行榜json转化成的数据类
    /**
     * Parsed in message 2 from mBattlefieldDataString; only its sdsources list is used, to fill
     * mProgramInfos.
     */
    private RankingProgramSeriesInfo mProgramSeriesInfo;//最新战报数据
    private StringBuffer mProgramseriesBuffer;//最新战报数据StringBurrer
    private String mBattlefieldDataString;//最新战报数据json
    /**
     * Taken from getAutoprogram of the parsed topic. It is the series queried by getMovieDetail
     * and is sent with every report tile launch, so each refresh asks for the same series again.
     */
    private String mProgramSeriesId;//最新战报顶部节目集ID
    /**
     * Replaced by a new list in message 2, holding at most four entries. The click listeners read
     * this field at click time, so after a refresh they see the new list.
     */
    private List<RankingProgramInfo> mProgramInfos = null;//最新战报顶部节目信息
    /**
     * Overwritten in inflateViews with the topic's list. The bottom click listeners copy their
     * entry's values when they are set, not at click time.
     */
    private List<ProgramSeriesIconInfo> mProgramSeriesIconInfos = null;//底部推荐节目信息

    //奖牌榜界面
    private RecyclerView mMedalRecycleView;
    private StaggeredGridLayoutManager mMedalLayoutManager;
    /**
     * Each successful download replaces this list on the main thread. The adapter counts and binds
     * from this field, not from the list handed to its constructor, so a replaced list shows up
     * after notifyDataSetChanged.
     */
    private List<MedalDetailIfo> mMedalData = null;
    private MedalIfo mMedalIfo = null;
    private RequestQueue mRequestQueue;//完成异步任务网络加载数据的封装了请求队列类
    private String mMedalDataString;
    private String mMedalNationFlagResult;
    /**
     * Kept from MedalNationalFlagUtil.getInstance after init in initView; onBindViewHolder looks
     * up flag names through it.
     */
    private MedalNationalFlagUtil mFlagUtil = null;//奖牌榜国家国旗获取工具

    //广告栏界面
    private ImageView mADImageView;
    /**
     * File path of the first material of the first ad. When it is null or empty the ad view is
     * made invisible and onResume sends no ad report.
     */
    private String mADUrl;
    private AdInfo mADInfo;
    /**
     * Shared by every ImageLoader call here: images are kept in the memory cache and decoded as
     * RGB_565, which takes 2 bytes per pixel instead of the 4 of ARGB_8888.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();//ImageLoader显示图片设置类

    //最新战报
    private FrameLayout mFrameLayoutBattlefieldProgramOne;
    private FrameLayout mFrameLayoutBattlefieldProgramTwo;
    private FrameLayout mFrameLayoutBattlefieldProgramThree;
    private FrameLayout mFrameLayoutBattlefieldProgramFour;
    private TextView mBattlefieldProgramOneTextView;
    private TextView mBattlefieldProgramTwoTextView;
    private TextView mBattlefieldProgramThreeTextView;
    private TextView mBattlefieldProgramFourTextView;
    private ImageView mBattlefieldProgramFocusOneImageView;
    private ImageView mBattlefieldProgramFocusTwoImageView;
    private ImageView mBattlefieldProgramFocusThreeImageView;
    private ImageView mBattlefieldProgramFocusFourImageView;

    //推荐节目
    private ImageView mProgramseriesGoldImageView;
    private ImageView mProgramseriesSilverImageView;
    private ImageView mrogramseriesBronzeImageView;
    private ImageView mProgramseriesGoldFocusImageView;
    private ImageView mProgramseriesSilverFocusImageView;
    private ImageView mrogramseriesBronzeFocusImageView;
    private FrameLayout mFrameLayoutProgramseriesGold;
    private FrameLayout mFrameLayoutProgramseriesSilver;
    private FrameLayout mFrameLayoutProgramseriesBronze;

    //加载动画
    private ImageView mLoadingCircle;

    //HostInterface接口类
    private HostInterface mHostInterface;
    /**
     * Read from the "ExternalAction" intent extra. When it is non-null, the back key also asks the
     * host interface to shut down the application.
     */
    private String mExternalAction;

    //数据访问网络接口类
    private TemplatePresenter mTemplatePresenter;
    //逐条获取数据 ,标志位
    private boolean mIsGetTopicInfoComplete = false;
    /**
     * Message 1 builds the page only when all four flags are true. The ad flag is set whatever the
     * ad answer holds, while the topic flag is set only when the topic parses. The battlefield and
     * medal flags are cleared and set again by each refresh cycle.
     */
    private boolean mIsGetADInfoComplete = false;
    private boolean mIsGetBattlefieldInfoComplete = false;
    private boolean mIsGetMedalInfoComplete = false;
    //数据上报专题标识
    private String mTopicTemplateID = "ranking";

    /**
     * Target of the topic's background image. Its load result decides whether the page is shown or
     * the error dialog appears.
     */
    private ImageView mBackGroundImageView;
    /**
     * Medal table source from the parsed topic, downloaded once at start and again on every
     * refresh.
     */
    private String mMedalsURL = null;

    //刷新数据
    private long mRefreshTime = 1800000;//30分钟
    /**
     * At each run it starts both refreshes and then posts itself again, so once posted it repeats
     * every mRefreshTime milliseconds. onStop and onDestroy remove it, and onResume posts it
     * afresh.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            //执行的代码
            RefreshBattlefieldProgram();
            RefreshMedalData();

            mTemplateRankingHandler.postDelayed(this, mRefreshTime);

        }
    };

    /**
     * Chooses the first focus in setDefaultFocus. "0" means report tile one, "1" is set when there
     * are no report programs and means the gold tile, and "2" is set when both rows are empty and
     * means no focus.
     */
    private String isTemplateRankingFirstFocus="0";//默认第一次优先获取焦点
    /**
     * Set in inflateViews when the topic has recommended series. While it is false, the last
     * report tile's down key points back to itself.
     */
    private boolean mBottomRecommendatiProgramSeriesDataState = false;
    /**
     * Set true by message 2 whenever at least one report program was parsed. setDefaultFocus reads
     * it together with the bottom-row state.
     */
    private boolean mBattlefieldDataState = false;
    private boolean mMedalDataState = false;
    /**
     * Stays null until inflateViews builds it, which is why message 4 checks it before notifying.
     */
    private MedalRecycleViewAdapter mMedalRecycleViewAdapter=null;


    /**
     * Cleared by the first onStop, so the first onResume after onCreate does not start an extra
     * refresh while the initial load is running.
     */
    private boolean IsTemplateRankingFirstOncreate = true;
    /**
     * Set once the background image has loaded. Message 3 redraws the report tiles only after
     * this, so a refresh that lands before the first build leaves the views alone.
     */
    private boolean IsBgImgonLoadingComplete = false;
    /**
     * Set in onStop when a message 1 poll was still queued. onResume sends message 1 again,
     * because removeCallbacksAndMessages would otherwise end the initial build for good.
     */
    private boolean mIsInitialPollPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_templateranking_activity);
        Log.e("ifa-p", "template Ranking oncreate");
        Intent tt = getIntent();
        // The topic name is read before any request is made because the topic URL, the log event
        // and the topic id report all use it.
        mDataEndString = tt.getStringExtra("topicName");
        mExternalAction = tt.getStringExtra("ExternalAction");
        mTemplateRankingHandler = new TemplateRankingHandler();

        mTemplatePresenter = new TemplatePresenter(that, this);
        // Starts the topic request; the result comes back through onGetTopicInfoComplete, which
        // sets the first completion flag.
        mTemplatePresenter.getTemplateInfo("http://topic.example:8080/tsop-topic/api/topic/getTopicData?topicName=" + mDataEndString);
        //日志上报专题
        mTemplatePresenter.sendTopicIdAndName(mTopicTemplateID, mDataEndString);
        //获取广告信息
        mTemplatePresenter.loadAdInfos();
        // sendEmptyMessage only queues the message, so message 1 is handled after onCreate returns
        // and after initView has found every view that inflateViews uses.
        mTemplateRankingHandler.sendEmptyMessage(1);
        //进入专题日志统计
        LogSDKManager.getInstance().logUpload(17, "0," + mDataEndString + "," + mTopicTemplateID);
        initView();

    }

    private void initView() {
        //HostInterface接口 用于退出专题
        mHostInterface = (HostInterface) InterfaceManager.getInstance().obtainInterface("host");
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Only an exact width of 1280 selects 1280. For example, a display 1366 pixels wide is
        // treated as 1920.
        if (dm.widthPixels == 1280) {
            Common.DEVICE_PARAM_WIDTH = 1280;
        } else {
            Common.DEVICE_PARAM_WIDTH = 1920;
        }
        mLoadingCircle = (ImageView) findViewById(R.id.id_loading_circle);
        mProgramInfos = new ArrayList<RankingProgramInfo>();
        //开启加载动画
        loadingImageViewAppear();
        //初始化控件
        mADImageView = (ImageView) findViewById(R.id.imageview_ad);
        mBackGroundImageView = (ImageView) findViewById(R.id.id_background);
        mMedalData = new ArrayList<MedalDetailIfo>();
        mRequestQueue = Volley.newRequestQueue(that);
        // init runs before the instance is kept, so lookups from onBindViewHolder go to an
        // initialized util.
        MedalNationalFlagUtil.getInstance().init();
        mFlagUtil = MedalNationalFlagUtil.getInstance();
        mProgramSeriesIconInfos = new ArrayList<ProgramSeriesIconInfo>();

        //初始化最新战报&底部推荐节目
        initBattlefieldViews();
        initBottomRecommendationViews();
        initRecyclerView();


    }


    //加载控件
    private void inflateViews() {

        // The recommended series come from the topic info, which message 1 guarantees was parsed
        // before this runs.
        mProgramSeriesIconInfos = mTemplateRankingInfo.getProgramSeriesIconInfo();


        if (mProgramSeriesIconInfos != null && mProgramSeriesIconInfos.size() > 0) {
            mBottomRecommendatiProgramSeriesDataState = true;
        }


        // The page is built if any one of the three sections has data. For example, an empty
        // bottom row and an empty medal list with two report programs still builds the page; only
        // when all three are empty does the error dialog appear.
        if ((null != mProgramSeriesIconInfos && mProgramSeriesIconInfos.size() > 0) ||
                (mMedalData.size()>0 && null != mMedalData) ||
                (null != mProgramInfos && mProgramInfos.size() > 0) ) {

            Log.e(TAG, "----mProgramSeriesIconInfos-----" + mProgramSeriesIconInfos);
            Log.e(TAG, "----mMedalData-----" + mMedalData.toString());
            Log.e(TAG, "----mProgramInfos-----" + mProgramInfos.toString());

            // The adapter is built now but attached only after the background image loads. The
            // null options argument means it gets no display options of its own.
            mMedalRecycleViewAdapter = new MedalRecycleViewAdapter(that, mMedalData, null, R.layout.layout_templateranking_activity_medal_item);

            // A missing background URL counts as a failure: the error dialog shows and the spinner
            // is not dismissed here.
            if (mTemplateRankingInfo.getBgImg() != null) {

                ImageLoader.getInstance().displayImage(mTemplateRankingInfo.getBgImg(), mBackGroundImageView, mOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        Log.e(TAG, "-------onLoadingStarted------");

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        Log.e(TAG, "-------onLoadingFailed------");
                        // A failed background load ends the page: the spinner stops and the dialog
                        // offers only closing the activity.
                        loadingImageViewDismiss();
                        showErrorDialog();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Log.e(TAG, "-------onLoadingComplete------");

                        // From now on, message 3 may redraw the report tiles on refresh.
                        IsBgImgonLoadingComplete = true;

                        // Attaching the adapter here makes the medal rows appear together with the
                        // rest of the page.
                        mMedalRecycleView.setAdapter(mMedalRecycleViewAdapter);

                        // The bottom row is filled first and the report tiles second. Report
                        // inflation may set the focus choice to "1" and rewires the bottom tiles'
                        // up and left targets, and setDefaultFocus must then read the final choice
                        // and state flags.
                        inflateBottomRecommendatiProgramSeriesViews();
                        inflateBattlefieldProgramViews();

                        setDefaultFocus();

                        // The ad image is shown only if onGetADInfoComplete found a material path;
                        // otherwise its space stays reserved but invisible.
                        if (null != mADUrl && !mADUrl.equals("")) {

                            mADImageView.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(mADUrl, mADImageView, mOptions);

                        } else {

                            mADImageView.setVisibility(View.INVISIBLE);

                        }

                        loadingImageViewDismiss();

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        Log.e(TAG, "-------onLoadingCancelled------");

                    }
                });

            } else {
                showErrorDialog();
            }
        } else {
            showErrorDialog();
        }

        //重置最新战报获取标志位，供刷新使用
        mIsGetBattlefieldInfoComplete = false;


    }

    private void inflateBattlefieldProgramViews() {

        // A default down chain runs one, two, three, four. Each branch below then disables the
        // unused frames and points the bottom tiles' up and left keys at the last filled tile.
        mFrameLayoutBattlefieldProgramOne.setNextFocusDownId(R.id.frameLayout_battlefield_program_two);
        mFrameLayoutBattlefieldProgramTwo.setNextFocusDownId(R.id.frameLayout_battlefield_program_three);
        mFrameLayoutBattlefieldProgramThree.setNextFocusDownId(R.id.frameLayout_battlefield_program_four);

        Log.e(TAG, "-----------mProgramInfos--------" + mProgramInfos.toString());

        //焦点填空初始化
        if (mProgramInfos != null && mProgramInfos.size() != 0 && mProgramInfos.size() == 1) {

            mFrameLayoutBattlefieldProgramOne.setFocusable(true);
            mFrameLayoutBattlefieldProgramTwo.clearFocus();
            mFrameLayoutBattlefieldProgramTwo.setFocusable(false);
            mFrameLayoutBattlefieldProgramThree.clearFocus();
            mFrameLayoutBattlefieldProgramThree.setFocusable(false);
            mFrameLayoutBattlefieldProgramFour.clearFocus();
            mFrameLayoutBattlefieldProgramFour.setFocusable(false);

            mFrameLayoutProgramseriesGold.setNextFocusLeftId(R.id.frameLayout_battlefield_program_one);
            mFrameLayoutProgramseriesGold.setNextFocusUpId(R.id.frameLayout_battlefield_program_one);
            mFrameLayoutProgramseriesSilver.setNextFocusUpId(R.id.frameLayout_battlefield_program_one);
            mFrameLayoutProgramseriesBronze.setNextFocusUpId(R.id.frameLayout_battlefield_program_one);

            // With no bottom row, down from the last filled tile points back to itself, so focus
            // cannot move onto the empty bottom frames.
            if (!mBottomRecommendatiProgramSeriesDataState) {
                mFrameLayoutBattlefieldProgramOne.setNextFocusDownId(R.id.frameLayout_battlefield_program_one);
            }

            mBattlefieldProgramOneTextView.setText(mProgramInfos.get(0).getName());
            mBattlefieldProgramTwoTextView.setText("");
            mBattlefieldProgramThreeTextView.setText("");
            mBattlefieldProgramFourTextView.setText("");


            // Click listeners are set only for filled tiles. Each onClick checks the list size
            // again at click time, because a refresh can shorten mProgramInfos while an earlier
            // listener stays attached.
            setBattlefieldProgramOneClickListener();

        } else if (mProgramInfos != null && mProgramInfos.size() != 0 && mProgramInfos.size() == 2) {

            Log.e(TAG, "-------------" + mProgramInfos.size());
            mFrameLayoutBattlefieldProgramOne.setFocusable(true);
            mFrameLayoutBattlefieldProgramTwo.setFocusable(true);
            mFrameLayoutBattlefieldProgramThree.clearFocus();
            mFrameLayoutBattlefieldProgramThree.setFocusable(false);
            mFrameLayoutBattlefieldProgramFour.clearFocus();
            mFrameLayoutBattlefieldProgramFour.setFocusable(false);

            mFrameLayoutProgramseriesGold.setNextFocusLeftId(R.id.frameLayout_battlefield_program_two);
            mFrameLayoutProgramseriesGold.setNextFocusUpId(R.id.frameLayout_battlefield_program_two);
            mFrameLayoutProgramseriesSilver.setNextFocusUpId(R.id.frameLayout_battlefield_program_two);
            mFrameLayoutProgramseriesBronze.setNextFocusUpId(R.id.frameLayout_battlefield_program_two);


            if (!mBottomRecommendatiProgramSeriesDataState) {
                mFrameLayoutBattlefieldProgramTwo.setNextFocusDownId(R.id.frameLayout_battlefield_program_two);
            }

            mBattlefieldProgramOneTextView.setText(mProgramInfos.get(0).getName());
            mBattlefieldProgramTwoTextView.setText(mProgramInfos.get(1).getName());
            mBattlefieldProgramThreeTextView.setText("");
            mBattlefieldProgramFourTextView.setText("");

            setBattlefieldProgramOneClickListener();
            setBattlefieldProgramTwoClickListener();

        } else if (mProgramInfos != null && mProgramInfos.size() != 0 && mProgramInfos.size() == 3) {

            mFrameLayoutBattlefieldProgramOne.setFocusable(true);
            mFrameLayoutBattlefieldProgramTwo.setFocusable(true);
            mFrameLayoutBattlefieldProgramThree.setFocusable(true);
            mFrameLayoutBattlefieldProgramFour.clearFocus();
            mFrameLayoutBattlefieldProgramFour.setFocusable(false);

            mFrameLayoutProgramseriesGold.setNextFocusLeftId(R.id.frameLayout_battlefield_program_three);
            mFrameLayoutProgramseriesGold.setNextFocusUpId(R.id.frameLayout_battlefield_program_three);
            mFrameLayoutProgramseriesSilver.setNextFocusUpId(R.id.frameLayout_battlefield_program_three);
            mFrameLayoutProgramseriesBronze.setNextFocusUpId(R.id.frameLayout_battlefield_program_three);

            if (!mBottomRecommendatiProgramSeriesDataState) {
                mFrameLayoutBattlefieldProgramThree.setNextFocusDownId(R.id.frameLayout_battlefield_program_three);
            }

            mBattlefieldProgramOneTextView.setText(mProgramInfos.get(0).getName());
            mBattlefieldProgramTwoTextView.setText(mProgramInfos.get(1).getName());
            mBattlefieldProgramThreeTextView.setText(mProgramInfos.get(2).getName());
            mBattlefieldProgramFourTextView.setText("");

            setBattlefieldProgramOneClickListener();
            setBattlefieldProgramTwoClickListener();
            setBattlefieldProgramThreeClickListener();

        } else if (mProgramInfos != null && mProgramInfos.size() != 0 && mProgramInfos.size() >= 4) {

            mFrameLayoutBattlefieldProgramOne.setFocusable(true);
            mFrameLayoutBattlefieldProgramTwo.setFocusable(true);
            mFrameLayoutBattlefieldProgramThree.setFocusable(true);
            mFrameLayoutBattlefieldProgramFour.setFocusable(true);

            mFrameLayoutProgramseriesGold.setNextFocusLeftId(R.id.frameLayout_battlefield_program_four);
            mFrameLayoutProgramseriesGold.setNextFocusUpId(R.id.frameLayout_battlefield_program_four);
            mFrameLayoutProgramseriesSilver.setNextFocusUpId(R.id.frameLayout_battlefield_program_four);
            mFrameLayoutProgramseriesBronze.setNextFocusUpId(R.id.frameLayout_battlefield_program_four);

            if (!mBottomRecommendatiProgramSeriesDataState) {
                mFrameLayoutBattlefieldProgramFour.setNextFocusDownId(R.id.frameLayout_battlefield_program_four);
            }

            mBattlefieldProgramOneTextView.setText(mProgramInfos.get(0).getName());
            mBattlefieldProgramTwoTextView.setText(mProgramInfos.get(1).getName());
            mBattlefieldProgramThreeTextView.setText(mProgramInfos.get(2).getName());
            mBattlefieldProgramFourTextView.setText(mProgramInfos.get(3).getName());

            setBattlefieldProgramOneClickListener();
            setBattlefieldProgramTwoClickListener();
            setBattlefieldProgramThreeClickListener();
            setBattlefieldProgramFourClickListener();

        } else {

            // No report programs, so the first focus falls to the gold tile, all four report
            // frames lose focusability and their text is cleared.
            isTemplateRankingFirstFocus="1";

            mFrameLayoutBattlefieldProgramOne.setFocusable(true);
            mFrameLayoutBattlefieldProgramTwo.setFocusable(true);
            mFrameLayoutBattlefieldProgramThree.setFocusable(true);
            mFrameLayoutBattlefieldProgramFour.setFocusable(true);

            mFrameLayoutBattlefieldProgramOne.clearFocus();
            mFrameLayoutBattlefieldProgramOne.setFocusable(false);
            mFrameLayoutBattlefieldProgramTwo.clearFocus();
            mFrameLayoutBattlefieldProgramTwo.setFocusable(false);
            mFrameLayoutBattlefieldProgramThree.clearFocus();
            mFrameLayoutBattlefieldProgramThree.setFocusable(false);
            mFrameLayoutBattlefieldProgramFour.clearFocus();
            mFrameLayoutBattlefieldProgramFour.setFocusable(false);

            mBattlefieldProgramOneTextView.setText("");
            mBattlefieldProgramTwoTextView.setText("");
            mBattlefieldProgramThreeTextView.setText("");
            mBattlefieldProgramFourTextView.setText("");

            // Each bottom tile's up key and gold's left key point to the tile itself, so focus
            // stays in the bottom row.
            mFrameLayoutProgramseriesGold.setNextFocusLeftId(R.id.frameLayout_programseries_gold);
            mFrameLayoutProgramseriesGold.setNextFocusUpId(R.id.frameLayout_programseries_gold);
            mFrameLayoutProgramseriesSilver.setNextFocusUpId(R.id.frameLayout_programseries_silver);
            mFrameLayoutProgramseriesBronze.setNextFocusUpId(R.id.frameLayout_programseries_bronze);


        }

        //设置焦点监听
        if (mTemplateRankingInfo.getProgramfocus() != null && !mTemplateRankingInfo.getProgramfocus().equals(""))
            setBattlefieldFocusChangeListener();

    }

    private void setDefaultFocus() {

        // With both rows empty, the choice becomes "2", so neither overlay is shown and no view is
        // asked to take focus.
        if (!mBottomRecommendatiProgramSeriesDataState && !mBattlefieldDataState) {
            isTemplateRankingFirstFocus="2";
            Log.e(TAG, "------最新战报与底部推荐位无数据因此无焦点--------");
        }

        Log.e(TAG, "-----BottomRecommendatiProgramSeriesDataState==------" + mBottomRecommendatiProgramSeriesDataState);
        Log.e(TAG, "-----mBattlefieldDataState==------" + mBattlefieldDataState);
        Log.e(TAG, "------FocusIndex-------" + isTemplateRankingFirstFocus);

        if (isTemplateRankingFirstFocus.equals("0")) {

            if (mFrameLayoutBattlefieldProgramOne != null) {

                // Focus is requested only when the overlay URL exists. The overlay is also shown
                // here directly, with the same image the focus listener would load.
                if (mTemplateRankingInfo.getProgramfocus() != null && !mTemplateRankingInfo.getProgramfocus().equals("")) {

                    mFrameLayoutBattlefieldProgramOne.requestFocus();
                    mBattlefieldProgramFocusOneImageView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(mTemplateRankingInfo.getProgramfocus(), mBattlefieldProgramFocusOneImageView, mOptions);
                }


            }

        } else if (isTemplateRankingFirstFocus.equals("1")) {

            if (mFrameLayoutProgramseriesGold != null) {

                // Same as the "0" case, but for the gold tile with the contentfocus URL.
                if (mTemplateRankingInfo.getContentfocus() != null && !mTemplateRankingInfo.getContentfocus().equals("")) {
                    mFrameLayoutProgramseriesGold.requestFocus();

                    mProgramseriesGoldFocusImageView.setVisibility(View.VISIBLE);

                    ImageLoader.getInstance().displayImage(mTemplateRankingInfo.getContentfocus(), mProgramseriesGoldFocusImageView, mOptions);
                }


            }
        } else {

            mBattlefieldProgramFocusOneImageView.setVisibility(View.INVISIBLE);
            mProgramseriesGoldFocusImageView.setVisibility(View.INVISIBLE);

        }

    }

    /**
     * downLoadMedalDataWithUrl clears the medal flag before message 4 is queued, so message 4
     * polls until this download, not an older one, has finished.
     */
    private void RefreshMedalData() {

        //刷新奖牌榜数据
        downLoadMedalDataWithUrl(mMedalsURL);
        mTemplateRankingHandler.sendEmptyMessage(4);
    }


    /**
     * Message 3 polls every 200 ms until message 2 of this fetch sets the battlefield flag.
     * inflateViews or the previous message 3 must already have cleared that flag.
     */
    private void RefreshBattlefieldProgram() {
        //刷新最新战报
        Log.e(TAG, "------RefreshBattlefieldProgram------");
        Log.e(TAG, "-----mProgramSeriesId----" + mProgramSeriesId);
        loadDetailPageBySeriesId(mProgramSeriesId);
        mTemplateRankingHandler.sendEmptyMessage(3);

    }


    //初始化最新战报界面
    private void initBattlefieldViews() {
        mFrameLayoutBattlefieldProgramOne = (FrameLayout) findViewById(R.id.frameLayout_battlefield_program_one);
        mFrameLayoutBattlefieldProgramTwo = (FrameLayout) findViewById(R.id.frameLayout_battlefield_program_two);
        mFrameLayoutBattlefieldProgramThree = (FrameLayout) findViewById(R.id.frameLayout_battlefield_program_three);
        mFrameLayoutBattlefieldProgramFour = (FrameLayout) findViewById(R.id.frameLayout_battlefield_program_four);

        mBattlefieldProgramOneTextView = (TextView) findViewById(R.id.textview_battlefield_program_one);
        mBattlefieldProgramTwoTextView = (TextView) findViewById(R.id.textview_battlefield_program_two);
        mBattlefieldProgramThreeTextView = (TextView) findViewById(R.id.textview_battlefield_program_three);
        mBattlefieldProgramFourTextView = (TextView) findViewById(R.id.textview_battlefield_program_four);

        mBattlefieldProgramFocusOneImageView = (ImageView) findViewById(R.id.imageview_battlefield_program_focus_one);
        mBattlefieldProgramFocusTwoImageView = (ImageView) findViewById(R.id.imageview_battlefield_program_focus_two);
        mBattlefieldProgramFocusThreeImageView = (ImageView) findViewById(R.id.imageview_battlefield_program_focus_three);
        mBattlefieldProgramFocusFourImageView = (ImageView) findViewById(R.id.imageview_battlefield_program_focus_four);

    }


    //设置焦点监听
    private void setBattlefieldFocusChangeListener() {

        // Each tile shows its overlay while focused and loads the programfocus image into it on
        // every focus gain, with the memory cache in mOptions absorbing repeat loads. The four
        // listeners differ only in the overlay they drive.
        mFrameLayoutBattlefieldProgramOne.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // 判断是否拥有焦点决定是否显示特効
                if (view != null) {
                    if (hasFocus) {
                        mBattlefieldProgramFocusOneImageView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(mTemplateRankingInfo.getProgramfocus(), mBattlefieldProgramFocusOneImageView, mOptions);
                    } else {
                        mBattlefieldProgramFocusOneImageView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        mFrameLayoutBattlefieldProgramTwo.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // 判断是否拥有焦点决定是否显示特効
                if (view != null) {
                    if (hasFocus) {
                        mBattlefieldProgramFocusTwoImageView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(mTemplateRankingInfo.getProgramfocus(), mBattlefieldProgramFocusTwoImageView, mOptions);
                    } else {
                        mBattlefieldProgramFocusTwoImageView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        mFrameLayoutBattlefieldProgramThree.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // 判断是否拥有焦点决定是否显示特効
                if (view != null) {
                    if (hasFocus) {
                        mBattlefieldProgramFocusThreeImageView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(mTemplateRankingInfo.getProgramfocus(), mBattlefieldProgramFocusThreeImageView, mOptions);
                    } else {
                        mBattlefieldProgramFocusThreeImageView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        mFrameLayoutBattlefieldProgramFour.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // 判断是否拥有焦点决定是否显示特効
                if (view != null) {
                    if (hasFocus) {
                        mBattlefieldProgramFocusFourImageView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(mTemplateRankingInfo.getProgramfocus(), mBattlefieldProgramFocusFourImageView, mOptions);
                    } else {
                        mBattlefieldProgramFocusFourImageView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });


    }

    //最新战报方框点击跳转监听
    private void setBattlefieldProgramOneClickListener() {
        //设置监听
        mFrameLayoutBattlefieldProgramOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A refresh can leave fewer programs than tiles that still have listeners, so the
                // index is checked at click time.
                if (mProgramInfos == null || mProgramInfos.size() < 1) {
                    return;
                }
                String BattlefieldOneProgramId = mProgramInfos.get(0).getProgramId();
                Log.e(TAG, "------BattlefieldOneProgramId-----" + BattlefieldOneProgramId);
                // A missing program id or series id shows a toast instead of launching.
                if (null == BattlefieldOneProgramId || BattlefieldOneProgramId.equals("") || mProgramSeriesId.equals("") || mProgramSeriesId == null) {
                    showErrorToast();
                } else {
                    try {
                        DLPluginManager manager = DLPluginManager.getInstance(that);
                        DLIntent dlIntent = new DLIntent();
                        if (null != dlIntent) {
                            // The news client plugin is opened with the report series, the clicked
                            // program, play type "topic" and the topic name. Any exception from
                            // the plugin manager is printed and the click does nothing more.
                            dlIntent.setPluginPackage("tv.pelbevex.newsclient");
                            dlIntent.putExtra("programSeriesId", mProgramSeriesId);
                            Log.e(TAG, "-----BattlefieldProgramOneProgramSeriesId------" + mProgramSeriesId);

                            dlIntent.putExtra("programId", BattlefieldOneProgramId);
                            dlIntent.putExtra("playType", "topic");
                            dlIntent.putExtra("topicname", mDataEndString);
                            // The result code is only logged; a failed launch leaves the page as
                            // it is.
                            int result = manager.startPluginActivity(that, dlIntent);
                            Log.e(TAG, "start news client plugin result  " + result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void setBattlefieldProgramTwoClickListener() {

        //设置监听
        mFrameLayoutBattlefieldProgramTwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same launch as tile one, for the second program; the click is ignored unless at
                // least two programs are present.
                if (mProgramInfos == null || mProgramInfos.size() < 2) {
                    return;
                }
                String BattlefieldTwoProgramId = mProgramInfos.get(1).getProgramId();
                Log.e(TAG, "------BattlefieldTwoProgramId-----" + BattlefieldTwoProgramId);
                if (null == BattlefieldTwoProgramId || BattlefieldTwoProgramId.equals("") || mProgramSeriesId.equals("") || mProgramSeriesId == null) {
                    showErrorToast();
                } else {
                    try {
                        DLPluginManager manager = DLPluginManager.getInstance(that);
                        DLIntent dlIntent = new DLIntent();
                        if (null != dlIntent) {
                            dlIntent.setPluginPackage("tv.pelbevex.newsclient");
                            dlIntent.putExtra("programSeriesId", mProgramSeriesId);
                            dlIntent.putExtra("programId", BattlefieldTwoProgramId);
                            dlIntent.putExtra("playType", "topic");
                            dlIntent.putExtra("topicname", mDataEndString);
                            int result = manager.startPluginActivity(that, dlIntent);
                            Log.e(TAG, "start news client plugin result  " + result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });
    }

    private void setBattlefieldProgramThreeClickListener() {
        //设置监听
        mFrameLayoutBattlefieldProgramThree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same launch for the third program; three programs are required.
                if (mProgramInfos == null || mProgramInfos.size() < 3) {
                    return;
                }
                String BattlefieldThreeProgramId = mProgramInfos.get(2).getProgramId();
                Log.e(TAG, "------BattlefieldThreeProgramId-----" + BattlefieldThreeProgramId);
                if (null == BattlefieldThreeProgramId || BattlefieldThreeProgramId.equals("") || mProgramSeriesId.equals("") || mProgramSeriesId == null) {
                    showErrorToast();
                } else {
                    try {
                        DLPluginManager manager = DLPluginManager.getInstance(that);
                        DLIntent dlIntent = new DLIntent();
                        if (null != dlIntent) {
                            dlIntent.setPluginPackage("tv.pelbevex.newsclient");
                            dlIntent.putExtra("programSeriesId", mProgramSeriesId);
                            dlIntent.putExtra("programId", BattlefieldThreeProgramId);
                            dlIntent.putExtra("playType", "topic");
                            dlIntent.putExtra("topicname", mDataEndString);
                            int result = manager.startPluginActivity(that, dlIntent);
                            Log.e(TAG, "start news client plugin result  " + result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void setBattlefieldProgramFourClickListener() {
        //设置监听
        mFrameLayoutBattlefieldProgramFour.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same launch for the fourth program; four programs are required.
                if (mProgramInfos == null || mProgramInfos.size() < 4) {
                    return;
                }
                String BattlefieldFourProgramId = mProgramInfos.get(3).getProgramId();
                Log.e(TAG, "------BattlefieldFourProgramId-----" + BattlefieldFourProgramId);
                if (null == BattlefieldFourProgramId || BattlefieldFourProgramId.equals("") || mProgramSeriesId.equals("") || mProgramSeriesId == null) {
                    showErrorToast();
                } else {
                    try {
                        DLPluginManager manager = DLPluginManager.getInstance(that);
                        DLIntent dlIntent = new DLIntent();
                        if (null != dlIntent) {
                            dlIntent.setPluginPackage("tv.pelbevex.newsclient");
                            dlIntent.putExtra("programSeriesId", mProgramSeriesId);
                            dlIntent.putExtra("programId", BattlefieldFourProgramId);
                            dlIntent.putExtra("playType", "topic");
                            dlIntent.putExtra("topicname", mDataEndString);
                            int result = manager.startPluginActivity(that, dlIntent);
                            Log.e(TAG, "start news client plugin result  " + result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    //底部推荐栏
    public void initBottomRecommendationViews() {

        // Poster views, focus overlay views and the focusable frames of the gold, silver and
        // bronze tiles, in that order.
        mProgramseriesGoldImageView = (ImageView) findViewById(R.id.imageview_programseries_gold);
        mProgramseriesSilverImageView = (ImageView) findViewById(R.id.imageview_programseries_silver);
        mrogramseriesBronzeImageView = (ImageView) findViewById(R.id.imageview_programseries_bronze);
        mProgramseriesGoldFocusImageView = (ImageView) findViewById(R.id.imageview_programseries_gold_focus);
        mProgramseriesSilverFocusImageView = (ImageView) findViewById(R.id.imageview_programseries_silver_focus);
        mrogramseriesBronzeFocusImageView = (ImageView) findViewById(R.id.imageview_programseries_bronze_focus);

        mFrameLayoutProgramseriesGold = (FrameLayout) findViewById(R.id.frameLayout_programseries_gold);
        mFrameLayoutProgramseriesSilver = (FrameLayout) findViewById(R.id.frameLayout_programseries_silver);
        mFrameLayoutProgramseriesBronze = (FrameLayout) findViewById(R.id.frameLayout_programseries_bronze);
    }

    private void inflateBottomRecommendatiProgramSeriesViews() {
        // The count decides how many tiles get posters and listeners. For example, two entries
        // fill gold and silver, make bronze unfocusable and attach two listeners; five entries use
        // only the first three.
        if (mProgramSeriesIconInfos != null && mProgramSeriesIconInfos.size() == 1) {

            // The list background resource appears behind each poster until the poster image has
            // loaded.
            mProgramseriesGoldImageView.setBackgroundResource(R.drawable.epglistm);
            ImageLoader.getInstance().displayImage(mProgramSeriesIconInfos.get(0).getPoster(), mProgramseriesGoldImageView, mOptions);

            mFrameLayoutProgramseriesSilver.clearFocus();
            mFrameLayoutProgramseriesSilver.setFocusable(false);
            mFrameLayoutProgramseriesBronze.clearFocus();
            mFrameLayoutProgramseriesBronze.setFocusable(false);

            setBottomRecommendatiGoldProgramSeriesClickListener();
        } else if (mProgramSeriesIconInfos != null && mProgramSeriesIconInfos.size() == 2) {
            mProgramseriesGoldImageView.setBackgroundResource(R.drawable.epglistm);
            mProgramseriesSilverImageView.setBackgroundResource(R.drawable.epglistm);
            ImageLoader.getInstance().displayImage(mProgramSeriesIconInfos.get(0).getPoster(), mProgramseriesGoldImageView, mOptions);
            ImageLoader.getInstance().displayImage(mProgramSeriesIconInfos.get(1).getPoster(), mProgramseriesSilverImageView, mOptions);

            mFrameLayoutProgramseriesBronze.clearFocus();
            mFrameLayoutProgramseriesBronze.setFocusable(false);

            setBottomRecommendatiGoldProgramSeriesClickListener();
            setBottomRecommendatiSilverProgramSeriesClickListener();

        } else if (mProgramSeriesIconInfos != null && mProgramSeriesIconInfos.size() >= 3) {
            mProgramseriesGoldImageView.setBackgroundResource(R.drawable.epglistm);
            mProgramseriesSilverImageView.setBackgroundResource(R.drawable.epglistm);
            mrogramseriesBronzeImageView.setBackgroundResource(R.drawable.epglistm);
            ImageLoader.getInstance().displayImage(mProgramSeriesIconInfos.get(0).getPoster(), mProgramseriesGoldImageView, mOptions);
            ImageLoader.getInstance().displayImage(mProgramSeriesIconInfos.get(1).getPoster(), mProgramseriesSilverImageView, mOptions);
            ImageLoader.getInstance().displayImage(mProgramSeriesIconInfos.get(2).getPoster(), mrogramseriesBronzeImageView, mOptions);

            setBottomRecommendatiGoldProgramSeriesClickListener();
            setBottomRecommendatiSilverProgramSeriesClickListener();
            setBottomRecommendatiBronzeProgramSeriesClickListener();

        } else {

            // With no recommended series, all three bottom frames lose focusability, and right
            // from every report tile and down from the fourth point to themselves, so focus stays
            // in the report column.
            mFrameLayoutProgramseriesGold.clearFocus();
            mFrameLayoutProgramseriesGold.setFocusable(false);
            mFrameLayoutProgramseriesSilver.clearFocus();
            mFrameLayoutProgramseriesSilver.setFocusable(false);
            mFrameLayoutProgramseriesBronze.clearFocus();
            mFrameLayoutProgramseriesBronze.setFocusable(false);


            mFrameLayoutBattlefieldProgramFour.setNextFocusDownId(R.id.frameLayout_battlefield_program_four);

            mFrameLayoutBattlefieldProgramOne.setNextFocusRightId(R.id.frameLayout_battlefield_program_one);
            mFrameLayoutBattlefieldProgramTwo.setNextFocusRightId(R.id.frameLayout_battlefield_program_two);
            mFrameLayoutBattlefieldProgramThree.setNextFocusRightId(R.id.frameLayout_battlefield_program_three);
            mFrameLayoutBattlefieldProgramFour.setNextFocusRightId(R.id.frameLayout_battlefield_program_four);


        }
        //设置监听：
        if (mTemplateRankingInfo.getContentfocus() != null && !mTemplateRankingInfo.getContentfocus().equals(""))
            setBottomRecommendatiFocusChangeListener();

    }

    //推荐节目集三个按钮监听设置
    private void setBottomRecommendatiGoldProgramSeriesClickListener() {
        // The id, action and action URL are copied into final locals now, so the listener keeps
        // them even if mProgramSeriesIconInfos is later replaced or cleared.
        if (mProgramSeriesIconInfos != null && mProgramSeriesIconInfos.size()>=1) {
        final String goldProgramSeriesId = mProgramSeriesIconInfos.get(0).getId();
        final String goldActionString = mProgramSeriesIconInfos.get(0).getAction();
        final String goldActionUrl = mProgramSeriesIconInfos.get(0).getActionUrl();


        //设置监听
        mFrameLayoutProgramseriesGold.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A missing id or action shows the toast and logs the failure.
                if (null == goldProgramSeriesId || goldProgramSeriesId.equals("") || null == goldActionString || goldActionString.equals("")) {
                    showErrorToast();
                    Log.e(TAG, "金牌跳转节目集详情页信息为空");

                } else {
                    Log.e(TAG, "onClick---programSeriesId=" + goldProgramSeriesId + "  action " + goldActionString);
                    // Actions are compared ignoring case. "GetMoiveDetail" opens the series in the
                    // news client plugin, "getTemplate" opens another template page from the
                    // action URL, and any other action does nothing.
                    if (goldActionString.equalsIgnoreCase("GetMoiveDetail")) {

                        try {
                            DLPluginManager manager = DLPluginManager.getInstance(that);
                            DLIntent dlIntent = new DLIntent();
                            if (null != dlIntent) {
                                dlIntent.setPluginPackage("tv.pelbevex.newsclient");
                                dlIntent.putExtra("programSeriesId", goldProgramSeriesId);
                                dlIntent.putExtra("playType", "topic");
                                dlIntent.putExtra("topicname", mDataEndString);
                                int result = manager.startPluginActivity(that, dlIntent);
                                Log.e(TAG, "start news client plugin result  " + result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else if (goldActionString.equalsIgnoreCase("getTemplate")) {

                        if (goldActionUrl != null && !goldActionUrl.equals("")) {

                            // The action URL is handed to TemplateUtils, which starts the template
                            // activity for it.
                            TemplateUtils.getInstance().startNewTemplateActivity(that, goldActionUrl);

                        } else {
                            showErrorToast();
                            Log.e(TAG, "金牌跳转节目集专题页信息为空");
                        }
                    }
                }
            }
        });

    } }

    private void setBottomRecommendatiSilverProgramSeriesClickListener() {
        // Silver tile: the same dispatch as gold, for the second entry.
        if (mProgramSeriesIconInfos != null && mProgramSeriesIconInfos.size()>=2) {
        final String silverProgramSeriesId = mProgramSeriesIconInfos.get(1).getId();
        final String silverActionString = mProgramSeriesIconInfos.get(1).getAction();
        final String silverActionUrl = mProgramSeriesIconInfos.get(1).getActionUrl();


        //设置监听
        mFrameLayoutProgramseriesSilver.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (null == silverProgramSeriesId || silverProgramSeriesId.equals("") || null == silverActionString || silverActionString.equals("")) {
                    showErrorToast();
                    Log.e(TAG, "银牌跳转节目集详情页信息为空");

                } else {
                    Log.e(TAG, "onClick---programSeriesId=" + silverProgramSeriesId + "  action " + silverActionString);
                    if (silverActionString.equalsIgnoreCase("GetMoiveDetail")) {

                        try {
                            DLPluginManager manager = DLPluginManager.getInstance(that);
                            DLIntent dlIntent = new DLIntent();
                            if (null != dlIntent) {
                                dlIntent.setPluginPackage("tv.pelbevex.newsclient");
                                dlIntent.putExtra("programSeriesId", silverProgramSeriesId);
                                dlIntent.putExtra("playType", "topic");
                                dlIntent.putExtra("topicname", mDataEndString);
                                int result = manager.startPluginActivity(that, dlIntent);
                                Log.e(TAG, "start news client plugin result  " + result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (silverActionString.equalsIgnoreCase("getTemplate")) {

                        if (silverActionUrl != null && !silverActionUrl.equals("")) {
                            TemplateUtils.getInstance().startNewTemplateActivity(that, silverActionUrl);

                        } else {
                            showErrorToast();
                            Log.e(TAG, "银牌跳转专题页详情页信息为空");
                        }
                    }
                }
            }
        });

    } }

    private void setBottomRecommendatiBronzeProgramSeriesClickListener() {
        // Bronze tile: the same dispatch as gold, for the third entry.
        if (mProgramSeriesIconInfos != null && mProgramSeriesIconInfos.size()>=3) {
        final String bronzeProgramSeriesId = mProgramSeriesIconInfos.get(2).getId();
        final String bronzeActionString = mProgramSeriesIconInfos.get(2).getAction();
        final String bronzeActionUrl = mProgramSeriesIconInfos.get(2).getActionUrl();


        //设置监听
        mFrameLayoutProgramseriesBronze.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (null == bronzeProgramSeriesId || bronzeProgramSeriesId.equals("") || null == bronzeActionString || bronzeActionString.equals("")) {
                    showErrorToast();
                    Log.e(TAG, "铜牌跳转节目集详情页信息为空");

                } else {
                    Log.e(TAG, "onClick---programSeriesId=" + bronzeProgramSeriesId + "  action " + bronzeActionString);
                    if (bronzeActionString.equalsIgnoreCase("GetMoiveDetail")) {

                        try {
                            DLPluginManager manager = DLPluginManager.getInstance(that);
                            DLIntent dlIntent = new DLIntent();
                            if (null != dlIntent) {
                                dlIntent.setPluginPackage("tv.pelbevex.newsclient");
                                dlIntent.putExtra("programSeriesId", bronzeProgramSeriesId);
                                dlIntent.putExtra("playType", "topic");
                                dlIntent.putExtra("topicname", mDataEndString);
                                int result = manager.startPluginActivity(that, dlIntent);
                                Log.e(TAG, "start news client plugin result  " + result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (bronzeActionString.equalsIgnoreCase("getTemplate")) {
                        if (bronzeActionUrl != null && !bronzeActionUrl.equals("")) {
                            TemplateUtils.getInstance().startNewTemplateActivity(that, bronzeActionUrl);

                        } else {
                            showErrorToast();
                            Log.e(TAG, "铜牌跳转专题页信息为空");
                        }
                    }
                }
            }
        });

    } }


    //底部推荐三个金银翩焦点监听设置
    public void setBottomRecommendatiFocusChangeListener() {

        // Each bottom tile's overlay is visible only while the tile has focus and is loaded from
        // the contentfocus URL on every focus gain.
        mFrameLayoutProgramseriesGold.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // 判断是否拥有焦点决定是否显示特効
                if (view != null) {
                    if (hasFocus) {
                        mProgramseriesGoldFocusImageView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(mTemplateRankingInfo.getContentfocus(), mProgramseriesGoldFocusImageView, mOptions);
                    } else {
                        mProgramseriesGoldFocusImageView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        mFrameLayoutProgramseriesSilver.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // 判断是否拥有焦点决定是否显示特効
                if (view != null) {
                    if (hasFocus) {
                        mProgramseriesSilverFocusImageView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(mTemplateRankingInfo.getContentfocus(), mProgramseriesSilverFocusImageView, mOptions);
                    } else {
                        mProgramseriesSilverFocusImageView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        mFrameLayoutProgramseriesBronze.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // 判断是否拥有焦点决定是否显示特効
                if (view != null) {
                    if (hasFocus) {
                        mrogramseriesBronzeFocusImageView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(mTemplateRankingInfo.getContentfocus(), mrogramseriesBronzeFocusImageView, mOptions);
                    } else {
                        mrogramseriesBronzeFocusImageView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }


    //加载最新战报方框节目集详情页数据，获取数据并加载界面
    private void loadDetailPageBySeriesId(final String programSeriesId) {
        // A fresh buffer per call, so each fetch fills its own buffer, starting with room for 1024
        // characters.
        mProgramseriesBuffer = new StringBuffer(1024);
        new Thread(new Runnable() {
            @Override
            public void run() {
                mProgramseriesBuffer.delete(0, mProgramseriesBuffer.length());
                // The epg call fills the buffer and returns a status code. Message 2 parses the
                // buffer only when that code is 0.
                int ret = epgSDK.getInstance().getMovieDetail(programSeriesId, "", "", "", "", mProgramseriesBuffer);
                // The string is stored before the message is sent, so message 2 reads this fetch's
                // result.
                mBattlefieldDataString = mProgramseriesBuffer.toString();
                Message msg = mTemplateRankingHandler.obtainMessage();
                msg.what = 2;
                msg.arg1 = ret;
                // arg1 carries the status code. Message 2 sets the battlefield flag whatever the
                // status was.
                mTemplateRankingHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Downloads on its own thread; the new list replaces mMedalData, and mIsGetMedalInfoComplete is
     * set, on the main thread, where the adapter reads them, after every attempt, with or without
     * data.
     */
    public void downLoadMedalDataWithUrl(final String url) {

        Log.w("ifa-p", "start url  " + url);
        // a refresh waits for this download, not for the one before
        mIsGetMedalInfoComplete = false;

        // The download and parse run off the main thread. Only the swap into mMedalData and the
        // flag update go back to it.
        new Thread(new Runnable() {

            @Override
            public void run() {
                List<MedalDetailIfo> medals = null;
                // downLoadJsonString returns the characters read so far, an empty string when
                // nothing could be read.
                mMedalDataString = downLoadJsonString(url);
                if (null != mMedalDataString) {

                    mMedalIfo = TemplateUtils.getInstance().parseJsonForTemplateRankingMedalInfo(mMedalDataString);

                    if (mMedalIfo.getMedalsList() != null) {
                        medals = new ArrayList<MedalDetailIfo>();

                        // The parsed entries are copied into a new list, so the list the adapter
                        // is showing is not changed from this thread.
                        for (int i = 0; i < mMedalIfo.getMedalsList().size(); i++) {
                            medals.add(mMedalIfo.getMedalsList().get(i));
                        }

                    } else {
                        Log.e(TAG, "解析排行榜数据, 为空");
                    }

                } else {

                    Log.e(TAG, "解析排行榜数据, 为空");

                }

                // A final copy for the UI runnable; medals is still null if the download or parse
                // gave no list.
                final List<MedalDetailIfo> downloaded = medals;
                that.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed download keeps the previous list, so the table goes on showing
                        // the last good rows while the flag still ends the wait.
                        if (downloaded != null) {
                            mMedalData = downloaded;
                        }
                        mIsGetMedalInfoComplete = true;
                    }
                });

            }
        }).start();

    }

    public String downLoadJsonString(String urlString) {
        // Read 1024 characters at a time into the buffer until the stream ends.
        StringBuffer sb = new StringBuffer();
        InputStreamReader isr = null;
        try {
            URL url = new URL(urlString);
            // InputStreamReader without a charset decodes with the platform default charset.
            isr = new InputStreamReader(url.openStream());
            char[] buffer = new char[1024];
            int len = 0;
            while ((len = isr.read(buffer)) != -1) {
                sb.append(buffer, 0, len);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.e(TAG, "------MalformedURLException------" + e.toString());

        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "-------IOException------" + e.toString());

        } finally {
            // The reader is closed in every case once it was opened. A failed close is only
            // printed.
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // On a malformed URL or a read error the exception is logged and the partial, possibly
        // empty, text is returned.
        return sb.toString();
    }

    private void initRecyclerView() {
        mMedalRecycleView = (RecyclerView) findViewById(R.id.id_program_medal);
        // A staggered grid with one vertical span lays the medal rows out as a single-column list.
        mMedalLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mMedalRecycleView.setLayoutManager(mMedalLayoutManager);
        // setHasFixedSize tells RecyclerView that data changes do not alter the view's own size.
        mMedalRecycleView.setHasFixedSize(true);

    }

    /**
     * The adapter gets its list from the activity's mMedalData field at each call, so a list
     * swapped in by a refresh is used without building a new adapter.
     */
    class MedalRecycleViewAdapter extends UniversalRecyclerViewAdapter<MedalDetailIfo> {

        public MedalRecycleViewAdapter(Context context, List<MedalDetailIfo> datas, DisplayImageOptions opt, int layoutResId) {
            super(context, datas, opt, layoutResId);

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return mMedalData == null ? 0 : mMedalData.size();
        }

        @Override
        public void onBindViewHolder(UniversalRecyclerViewVH holder, int position) {

            if (mMedalData == null) {
                return;
            }
            View item = holder.getUniversalViewHolder().getViewByKey(R.id.episode_item_medal);
            TextView text_number = (TextView) item.findViewById(R.id.text_number);
            ImageView image_national_flag = (ImageView) item.findViewById(R.id.image_national_flag);
            TextView text_country_name = (TextView) item.findViewById(R.id.text_country_name);
            TextView text_gold_medal = (TextView) item.findViewById(R.id.text_gold_medal);
            TextView text_silver_medal = (TextView) item.findViewById(R.id.text_silver_medal);
            TextView text_bronze_medal = (TextView) item.findViewById(R.id.text_bronze_medal);

            // position is always below getItemCount, which reads the same field, so the lookup
            // stays in range during a bind.
            MedalDetailIfo mMedalDetailIfo = mMedalData.get(position);
            String countryId = mMedalDetailIfo.getId();
            String number = mMedalDetailIfo.getRank();
            final String countryName = mMedalDetailIfo.getName();
            String goldCount = mMedalDetailIfo.getGold();
            String silverCount = mMedalDetailIfo.getSilver();
            String bronzeCount = mMedalDetailIfo.getBronze();

            text_number.setText(number);
            text_country_name.setText(countryName);

            text_gold_medal.setText(goldCount);
            text_silver_medal.setText(silverCount);
            text_bronze_medal.setText(bronzeCount);

            // The flag result is reset to empty before each lookup, so a row whose lookup is
            // skipped sets no flag image.
            if (null != mFlagUtil) {
                mMedalNationFlagResult = "";
                String countryNameTemp = countryName;
                // The combined two-country name is looked up by its first country's name alone.
                if ("澳大利亚/新西兰".equals(countryName)) {
                    countryNameTemp = "澳大利亚";
                }
                //无国家名时按国家ID查找国旗
                if (countryNameTemp == null || countryNameTemp.equals("")) {
                    mMedalNationFlagResult = mFlagUtil.getNationalEnglishFlagByKey(countryId);

                } else {
                    mMedalNationFlagResult = mFlagUtil.getNationalChineseFlagByKey(countryNameTemp);

                }
            }
            // A result of "0" or an empty string means no flag was found, and the flag image is
            // left unchanged.
            if (!mMedalNationFlagResult.equals("0") && !mMedalNationFlagResult.equals("")) {
                // The flag result is used as a drawable name in this package.
                int resourcesID = getDrawResourceID(mMedalNationFlagResult);
                image_national_flag.setImageResource(resourcesID);
            }


        }
    }

    public int getDrawResourceID(String resourceName) {
        Resources res = getResources();
        // getIdentifier returns 0 when no drawable of that name exists.
        int picid = res.getIdentifier(resourceName, "drawable", getPackageName());
        return picid;

    }

    @Override
    public void onDestroy() {

        // The three data lists are emptied before the exit log and the handler cleanup.
        if (null != mProgramInfos) {
            mProgramInfos.clear();
        }
        if (null != mProgramSeriesIconInfos) {
            mProgramSeriesIconInfos.clear();
        }
        if (null != mMedalData) {
            mMedalData.clear();
        }

        // Exit event, the counterpart of the "0" entry event sent in onCreate.
        LogSDKManager.getInstance().logUpload(17, "1," + mDataEndString + "," + mTopicTemplateID);

        if (null != mTemplateRankingHandler) {
            // Passing null removes every queued message and posted runnable, the refresh timer and
            // any of the polls 1, 3 and 4.
            mTemplateRankingHandler.removeCallbacksAndMessages(null);

            mTemplateRankingHandler.removeCallbacks(runnable);

        }
        if (null != mRequestQueue) {
            // Stops the Volley queue created in initView.
            mRequestQueue.stop();
        }
        Log.e(TAG, "------onDestroy----");

        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "------onResume----");


        // Coming back to the page refreshes both sections at once instead of waiting for the
        // timer, unless the first load is still pending.
        if(!IsTemplateRankingFirstOncreate && !mIsInitialPollPending) {

            RefreshBattlefieldProgram();
            RefreshMedalData();



        }

        // Removing before posting keeps at most one refresh runnable queued, however often
        // onResume runs.
        mTemplateRankingHandler.removeCallbacks(runnable);

        mTemplateRankingHandler.postDelayed(runnable, mRefreshTime);

        // A first-build poll cut off by onStop starts again here, with the flags kept from before
        // the stop.
        if (mIsInitialPollPending) {
            mIsInitialPollPending = false;
            mTemplateRankingHandler.sendEmptyMessage(1);
        }

        //广告统计
        if (null != mADUrl && !mADUrl.equals("")) {

            //广告上报
            TopicThreadPool.getInstance().getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    AdSDK.getInstance().report(mADInfo.m_mid + "", mADInfo.m_aid + "", mADInfo.m_material.get(0).m_id + "",
                            null, null, null, null);

                }
            });

        }

    }

    @Override
    public void onStop() {

        // After the first stop, every later onResume starts an immediate refresh.
        IsTemplateRankingFirstOncreate = false;

        // Drops every pending message; a message 1 poll that is still waiting is noted, and
        // onResume re-posts it along with the refresh runnable.
        if (null != mTemplateRankingHandler) {
            // The check happens before the removal, because after removeCallbacksAndMessages no
            // message 1 would remain to detect.
            if (mTemplateRankingHandler.hasMessages(1)) {
                mIsInitialPollPending = true;
            }
            mTemplateRankingHandler.removeCallbacksAndMessages(null);
            mTemplateRankingHandler.removeCallbacks(runnable);
        }
        Log.e(TAG, "------onStop----");
        super.onStop();
    }

    //模板加载图片控制
    private void loadingImageViewAppear() {
        //设置加载动画，显示
        mLoadingCircle.setVisibility(View.VISIBLE);
        // The rotate animation is set on the spinner and stays until loadingImageViewDismiss
        // clears it.
        mLoadingCircle.setAnimation(AnimationUtils.loadAnimation(that, R.anim.anim_rotate));

    }

    public void showErrorToast() {

        // A long toast, shown when a tile has no usable target.
        Toast.makeText(that, "数据正在赶来的路上", Toast.LENGTH_LONG).show();

    }


    private void loadingImageViewDismiss() {
        //设置加载动画，消失
        mLoadingCircle.clearAnimation();
        // GONE frees the spinner's layout space as well as hiding it.
        mLoadingCircle.setVisibility(View.GONE);

    }


    //接口回调
    @Override
    public void onGetTopicInfoComplete(String templateInfo) {
        mTemplateDataString = templateInfo;

        // An empty or null topic string shows the error dialog, and the topic flag stays false.
        if (mTemplateDataString != null && !(mTemplateDataString.equals(""))) {
            try {
                // Parse exceptions are only logged, leaving mTemplateRankingInfo as it was, which
                // is null on the first call, so the null check below shows the dialog.
                mTemplateRankingInfo = TemplateUtils.getInstance().parseJsonForTemplateRankingInfo(mTemplateDataString);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

            if (mTemplateRankingInfo != null) {
                // The report series and medal URL come from the topic, so both fetches can start
                // only here.
                mProgramSeriesId = mTemplateRankingInfo.getAutoprogram();

                mMedalsURL = mTemplateRankingInfo.getMedalsURL();

                //获取最新战报数据
                loadDetailPageBySeriesId(mProgramSeriesId);

                //获取奖牌榜数据
                downLoadMedalDataWithUrl(mMedalsURL);

                Log.e(TAG, "-------BattlefieldProgramSeriesId--------" + mProgramSeriesId + "+");
                Log.e(TAG, "--------mMedalsURL------" + mMedalsURL + "+");

                // The topic flag is set after both fetches have started. Message 1 still waits for
                // their own flags.
                mIsGetTopicInfoComplete = true;
                Log.e(TAG, "mIsGetTopicInfoComplete---" + mIsGetTopicInfoComplete);
            } else {
                showErrorDialog();
                Log.e(TAG, "-----mTemplateRankingInfo==null--------");

            }
        } else {
            showErrorDialog();
            Log.e(TAG, "-----mTemplateDataString==null--------");


        }

    }

    //加载失败dialog
    @Override
    public void showErrorDialog() {
        try {
            // No dialog is shown once the activity is finishing, since showing one would fail on a
            // closing window.
            if (!this.isFinishing()) {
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
                // The dialog cannot be cancelled, so the button and the back key below are the
                // only ways to close it, and both finish the activity.
                customAletDialog.setCancelable(false);
                customAletDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialo, int keyCode, KeyEvent event) {
                        // Only the first back event, repeat count 0, closes the dialog. Returning
                        // false lets the key be handled further.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            if (customAletDialog.isShowing()) {
                                customAletDialog.dismiss();

                                that.finish();
                            }
                        }
                        return false;
                    }
                });
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void onGetADInfoComplete(List<AdInfos> adInfosList) {
        // Walks the first AdInfos, its first AdInfo and that ad's first material, and takes its
        // file path as the ad image URL. Any empty level only logs.
        if (adInfosList != null && adInfosList.size() != 0) {
            AdInfos adInfo = adInfosList.get(0);
            if (adInfo != null) {
                List<AdInfo> infoList = adInfo.m_info;
                if (infoList != null && infoList.size() != 0) {
                    mADInfo = infoList.get(0);
                    if (mADInfo != null) {

                        final List<MaterialInfo> materialInfos = mADInfo.m_material;
                        if (materialInfos != null && materialInfos.size() > 0) {
                            mADUrl = materialInfos.get(0).m_filePath;
                            if (mADUrl != null && !mADUrl.equals("")) {
                                // The report runs on the topic thread pool as soon as a non-empty
                                // ad URL is found.
                                TopicThreadPool.getInstance().getThreadPool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdSDK.getInstance().report(mADInfo.m_mid + "", mADInfo.m_aid + "", materialInfos.get(0).m_id
                                                        + "",
                                                null, null, null, null);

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
        // Set on every path, so a missing or empty ad never holds back message 1.
        mIsGetADInfoComplete = true;
        Log.e(TAG, "onGetADInfoComplete---" + mIsGetADInfoComplete);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on a page opened with ExternalAction also shuts down the host application. The key
        // is passed to the superclass either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mExternalAction) {
                if (null != mHostInterface) {
                    mHostInterface.shutdownApplication();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    class TemplateRankingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1:

                    // The page builds once, when all four flags are true, and otherwise checks
                    // again 200 ms later. For example, if the medal download finishes 1.1 s after
                    // the others, the page appears at the first poll after that.
                    if ((mIsGetADInfoComplete && mIsGetTopicInfoComplete && mIsGetBattlefieldInfoComplete && mIsGetMedalInfoComplete)) {


                        Log.e(TAG, "mIsGetADInfoComplete && mIsGetTopicInfoComplete&&mIsGetBattlefieldInfoComplete&& mIsGetMedalInfoComplete=true");

                        inflateViews();

                    } else {

                        Log.e(TAG, "mIsGetADInfoComplete && mIsGetTopicInfoComplete&& mIsGetBattlefieldInfoComplete&& mIsGetMedalInfoComplete=false");
                        sendEmptyMessageDelayed(1, 200);

                    }
                    break;

                case 2:
                    // 解析接口返回的数据

                    if (msg.arg1 == 0) {
                        // The empty object is replaced by the parse result, which may be null.
                        mProgramSeriesInfo = new RankingProgramSeriesInfo();
                        try {
                            mProgramSeriesInfo = TemplateUtils.getInstance().parseJsonForTemplateRankingProgramSeriesInfo(mBattlefieldDataString);

                            if (mProgramSeriesInfo != null) {

                                // The old list is cleared and replaced by a new one, so click
                                // listeners pick up the new entries at click time.
                                if (mProgramInfos != null) {
                                    mProgramInfos.clear();
                                }

                                mProgramInfos = new ArrayList<RankingProgramInfo>();
                                if ((null != mProgramSeriesInfo.getSdsources() && mProgramSeriesInfo.getSdsources().size() > 0)) {
                                    // At most four programs are kept. For example, six sources
                                    // give the first four and two sources give both. Either way
                                    // the report state becomes true.
                                    if (null != mProgramSeriesInfo.getSdsources() && mProgramSeriesInfo.getSdsources().size() > 0 && mProgramSeriesInfo.getSdsources().size() >= 4) {

                                        for (int i = 0; i < 4; i++) {
                                            mProgramInfos.add(mProgramSeriesInfo.getSdsources().get(i));

                                        }
                                        mBattlefieldDataState = true;

                                    } else if (null != mProgramSeriesInfo.getSdsources() && mProgramSeriesInfo.getSdsources().size() > 0 && mProgramSeriesInfo.getSdsources().size() <=3) {
                                        Log.e(TAG, "解析最新战报数据时, 最新战报数据个数小于4");
                                        for (int i = 0; i < mProgramSeriesInfo.getSdsources().size(); i++) {
                                            mProgramInfos.add(mProgramSeriesInfo.getSdsources().get(i));

                                        }
                                        mBattlefieldDataState = true;

                                    }
                                } else {
                                    Log.e(TAG, "解析最新战报节目数据时, 最新战报节目列表为空");
                                }
                            } else {
                                Log.e(TAG, "解析最新战报数据时, 最新战报节目集为空");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }

                    } else {
                        Log.e(TAG, "最新战报节目集ID获取节目列表时，获取失败");
                    }

                    // Set whatever the parse outcome, so neither message 1 nor message 3 waits
                    // forever on a failed fetch. The list then holds whatever was parsed, possibly
                    // nothing.
                    mIsGetBattlefieldInfoComplete = true;

                    break;

                case 3:

                    // Redraws the report tiles only after the first build, then clears the flag so
                    // the next refresh waits again.
                    if (mIsGetBattlefieldInfoComplete) {

                        if (IsBgImgonLoadingComplete) {
                            inflateBattlefieldProgramViews();
                        }
                        mIsGetBattlefieldInfoComplete = false;
                    }else{

                        // Not done yet: checks again 200 ms later until message 2 of this refresh
                        // has run.
                        sendEmptyMessageDelayed(3, 200);
                        Log.e(TAG, "--------RefreshmIsGetBattlefieldInfoComplete-------" + mIsGetBattlefieldInfoComplete);

                    }
                    break;

                case 4:
                    // Rows refresh once the swap into mMedalData is done. The flag is cleared
                    // right after, so the next refresh waits for its own download.
                    if (mIsGetMedalInfoComplete) {
                        Log.e(TAG, "------MedalRefresh------");
                        Log.e(TAG, mMedalData.toString());
                        // The adapter exists only once inflateViews has run.
                        if (null != mMedalRecycleViewAdapter) {
                            mMedalRecycleViewAdapter.notifyDataSetChanged();
                        }

                        mIsGetMedalInfoComplete = false;
                    }else{

                        // Not done yet: checks again 200 ms later until the medal thread's UI
                        // runnable has set the flag.
                        sendEmptyMessageDelayed(4, 200);
                        Log.e(TAG, "--------RefreshmIsGetMedalInfoComplete-------" + mIsGetMedalInfoComplete);

                    }
                    break;

                default:
                    break;

            }
            super.handleMessage(msg);
        }

    }
}
