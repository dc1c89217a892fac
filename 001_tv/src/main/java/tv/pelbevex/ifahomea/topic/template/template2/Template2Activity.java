/*
 * Shows a topic page of four program-series posters with a movable focus highlight, running as a
 * plugin activity. onCreate asks a TemplatePresenter for the topic data and the ad list. The
 * presenter answers through onGetTopicInfoComplete and onGetADInfoComplete, and each of these only
 * stores its result and sets a flag. A Handler polls the two flags and calls inflateViews once
 * both are set, which loads the focus, background and poster images. Left and right keys move
 * mIndexPosition, which places the focus image; a poster click opens a plugin or another template,
 * depending on that entry's action.
 */
package tv.pelbevex.ifahomea.topic.template.template2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ryg.dynamicload.DLBasePluginActivity;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;

import java.util.ArrayList;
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
import tv.pelbevex.logsdk.logSDK;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;

/**
 * Implements ITemplateView so the presenter can hand its results back here. The inherited field
 * `that` is passed wherever a Context is needed.
 */
public class Template2Activity extends DLBasePluginActivity implements ITemplateView,
        View.OnClickListener {
    private static final String TAG = "TemplateTwoActivity";

    /**
     * Its LayoutParams width and left margin are replaced for each index in inflateSpecialLayout.
     */
    private ImageView mSpecialFocusImageView; //左右焦点

    /**
     * The four posters are kept in this order in mImgs, so entry i of mProgramSeriesIconInfos
     * pairs with poster i.
     */
    private ImageView mFirstImageView;
    private ImageView mSecondImageView;
    private ImageView mThirdImageView;
    private ImageView mForthImageView;

    /**
     * Filled with the ad material image when one arrived, otherwise with the topic's own
     * background.
     */
    private ImageView mSpecialImageBg; //背景图

    private TemplateInfo mTemplate2Info;

    /**
     * Stays null until inflateViews copies it from mTemplate2Info; the right key checks for null
     * before using it.
     */
    private List<ProgramSeriesIconInfo> mProgramSeriesIconInfos;

    private ImageView mLoadingCircle;

    /**
     * The focus image name taken from the topic data is appended to this prefix.
     */
    private final static String mFocusImgUrl = "http://sns.example/album/TopicTemplates2014/";

    /**
     * Starts at 0. Left stops at 0 and right stops at size - 1. An index above 3 matches no case
     * in inflateSpecialLayout, so the focus stays where it was.
     */
    private int mIndexPosition;
    /**
     * Path of the first ad material. A non-empty value selects the ad background and makes
     * onResume report the ad again.
     */
    private String mBgUrl;
    /**
     * Set only when the launch intent carries this extra; Back then also shuts down the host.
     */
    private String mExternalAction;
    private HostInterface mHostInterface;
    private Template2Handler mTemplate2Handler; //数据加载控制
    /**
     * These two flags are set by the presenter callbacks and read by Template2Handler; both must
     * be true before the page is built.
     */
    private boolean mIsGetTopicInfoComplete = false;
    private boolean mIsGetADInfoComplete = false;

    /**
     * Filled by initImgs in on-screen order.
     */
    private List<ImageView> mImgs;

    /**
     * RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the memory
     * taken by these full-screen images.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    private String mTopicName;

    /**
     * The first ad entry and its material list, kept so onResume can report the same ad again.
     */
    private AdInfo info;
    private List<MaterialInfo> materialInfos;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_template_two);
        Log.i("ifa-p", "template 2 oncreate");
        // The topic name goes into the data request, the enter and exit logs, and the extras sent
        // to the plugin.
        mTopicName = getIntent().getStringExtra("topicName");
        mExternalAction = getIntent().getStringExtra("ExternalAction");
        mTemplate2Handler = new Template2Handler();
        // The presenter gets both the context and this view, and delivers its results through the
        // ITemplateView callbacks.
        TemplatePresenter templatePresenter = new TemplatePresenter(that, this);
        /*获取专题信息*/
        templatePresenter.getTemplateInfo("http://topic.example:8080/tsop-topic/api/topic/getTopicData?topicName=" + mTopicName);
        /*日志*/
        templatePresenter.sendTopicIdAndName("2", mTopicName);
        /*获取广告信息*/
        templatePresenter.loadAdInfos();
        /*异步更新数据标识*/
        mTemplate2Handler.sendEmptyMessage(1);

        // The first poll message is already queued, but the handler runs it on the main looper
        // only after onCreate returns, so the views exist by then.
        initView();

        // Must follow initView; run earlier, it would add four null references.
        initImgs();
        //日志进入打点
        logSDK.getInstance().logUpload(17, "0," + mTopicName + "," + 2);
    }

    private void initView() {
        //宿主接口
        mHostInterface = (HostInterface) InterfaceManager.getInstance().obtainInterface("host");

        // Any width other than exactly 1280 counts as 1920. For example, 1366 gets the 1920
        // layout. The shared Common.DEVICE_PARAM_WIDTH is what inflateSpecialLayout reads.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (dm.widthPixels == 1280) {
            Common.DEVICE_PARAM_WIDTH = 1280;
        } else {
            Common.DEVICE_PARAM_WIDTH = 1920;
        }

        mLoadingCircle = (ImageView) findViewById(R.id.id_loading_circle);

        // The spinner's visibility also tells onResume that the page has not been built yet.
        loadingImageViewAppear();

        mSpecialImageBg = (ImageView) findViewById(R.id.image_special_two_bg);

        mSpecialFocusImageView = (ImageView) findViewById(R.id.image_special_two_jiaodian);

        mFirstImageView = (ImageView) findViewById(R.id.image_one_of_special_two);
        // Clicks on all four posters go to onClick, which maps the view id to an index.
        mFirstImageView.setOnClickListener(this);

        mSecondImageView = (ImageView) findViewById(R.id.image_two_of_special_two);
        mSecondImageView.setOnClickListener(this);

        mThirdImageView = (ImageView) findViewById(R.id.image_three_of_special_two);
        mThirdImageView.setOnClickListener(Template2Activity.this);

        mForthImageView = (ImageView) findViewById(R.id.image_four_of_special_two);
        mForthImageView.setOnClickListener(this);

        ImageView leftArrow = (ImageView) findViewById(R.id.left_arrow);
        // Both arrows stay hidden in this template.
        leftArrow.setVisibility(View.INVISIBLE);

        ImageView rightArrow = (ImageView) findViewById(R.id.right_arrow);
        rightArrow.setVisibility(View.INVISIBLE);

    }

    private void initImgs() {
        // The null check only prevents creating a second list; a second call would still append
        // the four views again.
        if (mImgs == null) {
            mImgs = new ArrayList<ImageView>();
        }
        mImgs.add(mFirstImageView);
        mImgs.add(mSecondImageView);
        mImgs.add(mThirdImageView);
        mImgs.add(mForthImageView);
    }

    //按键操作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After the switch, every key, Back included, is still passed to super, and its result is
        // returned.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Stops at 0; the layout is redrawn even when the index did not change.
                if (mIndexPosition > 0) {
                    mIndexPosition--;
                }
                inflateSpecialLayout();
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Before the data arrives the list is null and the index stays put. With 4
                // entries, a press at index 3 leaves it at 3.
                if (mProgramSeriesIconInfos != null && mProgramSeriesIconInfos.size() > 0) {
                    if (mIndexPosition < mProgramSeriesIconInfos.size() - 1) {
                        mIndexPosition++;
                    }
                }
                inflateSpecialLayout();
                break;

            // The host is shut down only when ExternalAction was supplied and the host interface
            // was found.
            case KeyEvent.KEYCODE_BACK:
                //外部启动时,退出宿主应用
                if(mExternalAction != null && mHostInterface != null){
                    mHostInterface.shutdownApplication();
                }
                break;
        }

        // Debug output of the four posters' visibility after every key.
        Log.e(TAG, "mFirstImageView:" + mFirstImageView.getVisibility());
        Log.e(TAG, "mSecondImageView:" + mSecondImageView.getVisibility());
        Log.e(TAG, "mThirdImageView:" + mThirdImageView.getVisibility());
        Log.e(TAG, "mForthImageView:" + mForthImageView.getVisibility());
        return super.onKeyDown(keyCode, event);

    }

    private void inflateSpecialLayout() //根据方向键的点击改变焦点位置
    {
        // Stays null for an index outside 0 to 3, so the check at the end leaves the focus layout
        // unchanged; inside the cases, the null checks are always true.
        FrameLayout.LayoutParams lp = null;

        Log.i("mingguo", "inflate layout  index position  " + mIndexPosition);

        // Each case picks a width and left margin for the screen class and shows only the matching
        // poster. For example, index 2 on a 1920 screen gives width 772 and left margin 880, with
        // the third poster visible.
        switch (mIndexPosition) {
            case 0:
                if (lp == null) {
                    if (Common.DEVICE_PARAM_WIDTH == 1280) {
                        lp = new FrameLayout.LayoutParams(466, ViewGroup.LayoutParams.MATCH_PARENT);
                    } else {
                        lp = new FrameLayout.LayoutParams(706, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }

                mFirstImageView.setVisibility(View.VISIBLE);
                mSecondImageView.setVisibility(View.INVISIBLE);
                mThirdImageView.setVisibility(View.INVISIBLE);
                mForthImageView.setVisibility(View.INVISIBLE);

                break;
            case 1:
                if (lp == null) {
                    if (Common.DEVICE_PARAM_WIDTH == 1280) {
                        lp = new FrameLayout.LayoutParams(532, ViewGroup.LayoutParams.MATCH_PARENT);
                        lp.leftMargin = 260;
                    } else {
                        lp = new FrameLayout.LayoutParams(775, ViewGroup.LayoutParams.MATCH_PARENT);
                        lp.leftMargin = 400;
                    }
                }

                mFirstImageView.setVisibility(View.INVISIBLE);
                mSecondImageView.setVisibility(View.VISIBLE);
                mThirdImageView.setVisibility(View.INVISIBLE);
                mForthImageView.setVisibility(View.INVISIBLE);

                break;
            case 2:
                if (lp == null) {
                    if (Common.DEVICE_PARAM_WIDTH == 1280) {
                        lp = new FrameLayout.LayoutParams(532, ViewGroup.LayoutParams.MATCH_PARENT);
                        lp.leftMargin = 580;
                    } else {
                        lp = new FrameLayout.LayoutParams(772, ViewGroup.LayoutParams.MATCH_PARENT);
                        lp.leftMargin = 880;
                    }
                }

                mFirstImageView.setVisibility(View.INVISIBLE);
                mSecondImageView.setVisibility(View.INVISIBLE);
                mThirdImageView.setVisibility(View.VISIBLE);
                mForthImageView.setVisibility(View.INVISIBLE);

                break;
            case 3:
                if (lp == null) {
                    if (Common.DEVICE_PARAM_WIDTH == 1280) {
                        lp = new FrameLayout.LayoutParams(466, ViewGroup.LayoutParams.MATCH_PARENT);
                        lp.leftMargin = 790;

                    } else {
                        lp = new FrameLayout.LayoutParams(706, ViewGroup.LayoutParams.MATCH_PARENT);
                        lp.leftMargin = 1190;
                    }
                }

                mFirstImageView.setVisibility(View.INVISIBLE);
                mSecondImageView.setVisibility(View.INVISIBLE);
                mThirdImageView.setVisibility(View.INVISIBLE);
                mForthImageView.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }

        // Swapping the LayoutParams moves and resizes the focus image over the chosen poster.
        if (lp != null) {
            mSpecialFocusImageView.setLayoutParams(lp);
        }
    }

    private void loadingImageViewAppear() {
        mLoadingCircle.setVisibility(View.VISIBLE);
        // Rotation from anim_rotate runs until loadingImageViewDismiss clears it.
        mLoadingCircle.setAnimation(AnimationUtils.loadAnimation(that, R.anim.anim_rotate));
    }

    private void loadingImageViewDismiss() {
        mLoadingCircle.clearAnimation();
        // GONE rather than INVISIBLE, which also stops onResume from restarting the poll.
        mLoadingCircle.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        try {
            // Stays -1 when the list is null or the view id matches no poster.
            int clickIndex = -1;
            DLPluginManager pluginManager = DLPluginManager.getInstance(that);
            DLIntent dlIntent = new DLIntent();
            if (dlIntent != null) {
                // Every detail launch goes to this one plugin package.
                dlIntent.setPluginPackage("tv.pelbevex.newsclient");
                if (mProgramSeriesIconInfos != null) {
                    switch (v.getId()) {
                        case R.id.image_one_of_special_two:
                            // Each case reads the entry at its poster's index, so the list must
                            // hold at least that many entries.
                            dlIntent.putExtra("programSeriesId", mProgramSeriesIconInfos.get(0).getId());

                            clickIndex = 0;
                            Log.i(TAG,
                                  "onClick---programSeriesId=" +
                                          mProgramSeriesIconInfos.get(0).getId());
                            break;
                        case R.id.image_two_of_special_two:
                            dlIntent.putExtra("programSeriesId", mProgramSeriesIconInfos.get(1).getId());

                            clickIndex = 1;
                            Log.i(TAG,
                                  "onClick---programSeriesId=" +
                                          mProgramSeriesIconInfos.get(1).getId());
                            break;
                        case R.id.image_three_of_special_two:
                            dlIntent.putExtra("programSeriesId", mProgramSeriesIconInfos.get(2).getId());

                            clickIndex = 2;
                            Log.i(TAG,
                                  "onClick---programSeriesId=" +
                                          mProgramSeriesIconInfos.get(2).getId());
                            break;
                        case R.id.image_four_of_special_two:
                            dlIntent.putExtra("programSeriesId", mProgramSeriesIconInfos.get(3).getId());

                            clickIndex = 3;
                            Log.i(TAG,
                                  "onClick---programSeriesId=" +
                                          mProgramSeriesIconInfos.get(3).getId());
                            break;
                    }
                } else {
                    Log.e(TAG, "start news client plugin,mListDatas is null");
                }

                // 需要传递专题名称给插件
                String actionString = mProgramSeriesIconInfos.get(clickIndex).getAction();
                String actionUrl = mProgramSeriesIconInfos.get(clickIndex).getActionUrl();
                // A null or empty action ends the click without starting anything, even though
                // programSeriesId was already set.
                if(actionString == null  || actionString.equals("")){
                    return;
                }

                // Matched without regard to case. GetMoiveDetail opens the plugin with the topic
                // name and play type, getTemplate opens another template from actionUrl, and any
                // other action does nothing.
                if (actionString.equalsIgnoreCase("GetMoiveDetail")) {
                    dlIntent.putExtra("topicname", mTopicName);
                    dlIntent.putExtra("playType", "topic");
                    // The int result of startPluginActivity is only logged.
                    int result = pluginManager.startPluginActivity(that, dlIntent);
                    Log.e(TAG, "start news client plugin result  " + result);
                } else if(actionString.equalsIgnoreCase("getTemplate")){
                    TemplateUtils.getInstance().startNewTemplateActivity(that,actionUrl);
                }
           }
        } catch (Exception e) {
            // Any exception thrown in this method, such as a get past the end of the list, is only
            // printed, so the click has no effect.
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Restarts the polling removed in onStop while the page has not been built yet.
        if (mLoadingCircle.getVisibility() == View.VISIBLE) {
            // Removing first leaves only one polling chain, even if a delayed message is still
            // queued.
            mTemplate2Handler.removeMessages(1);
            mTemplate2Handler.sendEmptyMessage(1);
        }

        // On the first resume mBgUrl is still null, so the first report is the one made in
        // onGetADInfoComplete. mBgUrl is set only after info and a non-empty material list were
        // found, so the get(0) here has an element.
        if (mBgUrl != null && !mBgUrl.equals("")) {
            //上报广告日志
            AdSDK.getInstance().report(info.m_mid + "", info.m_aid + "", info.m_material.get(0).m_id + "",null, null,null, null);

        }
    }


    @Override
    public void onGetTopicInfoComplete(String templateInfo) {
        // The parse result may be null; inflateViews treats that as an error. The flag is set
        // either way, so polling ends.
        mTemplate2Info = TemplateUtils.getInstance().parseJsonForTemplate2Info(templateInfo);
        mIsGetTopicInfoComplete = true;
    }

    @Override
    public void showErrorDialog() {

        /**
         * 页面已结束时不再弹出对话框
         */
        if (!isFinishing()) {
            // Confirming the dialog both dismisses it and finishes the page.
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
    public void onGetADInfoComplete(List<AdInfos> adInfosList) {//获取广告返回
        // Walks to the first AdInfos, then its first AdInfo, then its first material. A null or
        // empty list at any level is only logged.
        if (adInfosList != null && adInfosList.size() != 0) {
            AdInfos adInfo = adInfosList.get(0);
            if (adInfo != null) {
                List<AdInfo> infoList = adInfo.m_info;
                if (infoList != null && infoList.size() != 0) {
                    // info is kept even when its material list turns out empty; mBgUrl then stays
                    // null.
                    info = infoList.get(0);
                    if (info != null) {
                        materialInfos = info.m_material;
                        if (materialInfos != null && materialInfos.size() > 0) {
                            mBgUrl = materialInfos.get(0).m_filePath;

                            // The report runs on the topic thread pool, not on the calling thread,
                            // and reads the info and materialInfos fields when it runs.
                            TopicThreadPool.getInstance().getThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    //上报广告
                                    Log.e(TAG, "专题二广告日志上传:info.m_mid：" + info.m_mid + ", info.m_aid:" + info.m_aid + ", materialInfos.get(0).m_id:" + materialInfos.get(0).m_id);
                                    AdSDK.getInstance().report(info.m_mid + "", info.m_aid + "", materialInfos.get(0).m_id + "",null, null,null, null);
                                }
                            });

                        }else{
                            Log.e(TAG,"解析广告返回信息时, materialInfos 为空或无元素");
                        }
                    }else{
                        Log.e(TAG,"解析广告返回信息时, info 为空");
                    }
                }else{
                    Log.e(TAG,"解析广告返回信息时, infoList 为空或无元素");
                }
            }else {
                Log.e(TAG,"解析广告返回信息时, adInfo 为空");
            }
        }else {
            Log.e(TAG,"解析广告返回信息时, adInfoList为空或无元素");
        }

        // Set even when no ad was found, so a missing ad never keeps the page from being built.
        mIsGetADInfoComplete = true;

        Log.i(TAG, "onGetADInfoComplete---" + mIsGetADInfoComplete);
    }


    private void inflateViews() {
        // The spinner goes first, so it also disappears on both error paths below.
        loadingImageViewDismiss();

        if(mTemplate2Info == null){
            showErrorDialog();
            return;
        }
        String jiaoDianImgUrl = mTemplate2Info.getFocus();
        // The focus image name from the topic data is appended to the fixed prefix.
        ImageLoader.getInstance().displayImage(mFocusImgUrl + jiaoDianImgUrl, mSpecialFocusImageView, mOptions);

        mProgramSeriesIconInfos = mTemplate2Info.getProgramSeriesIconInfo();

        // A null list shows the error dialog. An empty list shows no dialog, and the page keeps
        // only its focus image.
        if (mProgramSeriesIconInfos == null) {
            showErrorDialog();
            return;
        }

        int mProgramSeriesIconInfosLength = mProgramSeriesIconInfos.size();

        if (mProgramSeriesIconInfosLength > 0) {
            // A non-empty ad path takes precedence over the topic background.
            if (mBgUrl == null || mBgUrl.equals("")) {
                ImageLoader.getInstance().displayImage(mTemplate2Info.getBgImg(), mSpecialImageBg, mOptions);
            } else {
                ImageLoader.getInstance().displayImage(mBgUrl, mSpecialImageBg, mOptions);
            }
            // Bounded by both sizes. With 6 entries only 4 posters load; with 2 entries, posters 3
            // and 4 stay without an image.
            for (int i = 0; i < mProgramSeriesIconInfos.size() && i < mImgs.size(); i++) {
                ImageLoader.getInstance()
                           .displayImage(mProgramSeriesIconInfos.get(i).getImage(), mImgs.get(i),
                                         mOptions);
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops polling while hidden; onResume restarts it if the page is still loading.
        mTemplate2Handler.removeMessages(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //日志退出打点
        logSDK.getInstance().logUpload(17, "1," + mTopicName + "," + 2);
        if (mTemplate2Handler != null) {
            // A null token removes every pending message and callback of this handler.
            mTemplate2Handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Polls every 200 ms until both the topic data and the ad callback have arrived, then builds
     * the page once. Message 1 is sent from onCreate, and again from onResume while the page is
     * still loading. onStop and onDestroy remove it.
     */
    class Template2Handler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg.what == 1) {
                if (mIsGetADInfoComplete && mIsGetTopicInfoComplete) {
                    Log.i(TAG, "mIsGetADInfoComplete && mIsGetTopicInfoComplete=true");
                    inflateViews();
                } else {
                    Log.i(TAG, "mIsGetADInfoComplete && mIsGetTopicInfoComplete=false");
                    // Retries after 200 ms. Once both flags are true, no further message is sent,
                    // so each chain builds the page once.
                    sendEmptyMessageDelayed(1, 200);
                }
            }
            super.handleMessage(msg);
        }
    }
}
