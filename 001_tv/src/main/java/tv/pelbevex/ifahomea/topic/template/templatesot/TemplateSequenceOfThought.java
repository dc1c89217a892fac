/*
 * Shows a topic screen as a vertical list of large posters, with a separate poster view and a
 * movable focus frame for the focused row. An ad image can replace the screen's background.
 * onCreate asks TemplatePresenter for topic data and ad data and starts a handler poll. The two
 * callbacks parse their results and set completion flags, and the poll calls inflateViews once
 * both flags are set. inflateViews fills the images and attaches SotAdapter, whose rows update the
 * poster and frame on focus and, on click, open a plugin activity or another template screen.
 */
package tv.pelbevex.ifahomea.topic.template.templatesot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import tv.pelbevex.logsdk.logSDK;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;

/**
 * Plugin activity that is also the ITemplateView passed to its TemplatePresenter, so the
 * presenter's results come back through onGetTopicInfoComplete, onGetADInfoComplete and
 * showErrorDialog.
 */
public class TemplateSequenceOfThought extends DLBasePluginActivity implements
        ITemplateView{
    
    private static final String TAG = "TemplateSequenceOfThought";
    
    private String mTopicName;
    private String mExternalAction;
    
    /**
     * Set by onGetTopicInfoComplete and onGetADInfoComplete respectively; the handler poll waits
     * until both are true before it builds the views.
     */
    private boolean mIsGetTopicInfoComplete = false;
    private boolean mIsGetADInfoComplete = false;
    
    private ImageView mLoadingImageView;
    private ImageView mSotImageViewBg;
    private ImageView mSotPosterFocus;
    private FrameLayout mSotFocusLayout;
    private ImageView mSotPoster;
    private RecyclerView mSotRV;
    
    private TemplateSotHandler mTemplateSotHandler;
    private TemplatePresenter mTemplatePresenter;
    
    /**
     * Parsed topic data; stays null until onGetTopicInfoComplete runs, and a null value here makes
     * inflateViews show the error dialog instead of filling the screen.
     */
    private TemplateInfo mTemplateSotInfo;
    private List<ProgramSeriesIconInfo> mProgramSeriesIconInfos;
    /**
     * Shared by every image load on this screen: it keeps bitmaps in the memory cache and decodes
     * them as RGB_565, two bytes per pixel instead of four for ARGB_8888.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Background path taken from the first ad material; when it is non-empty it replaces the
     * topic's own background, and onResume treats it as the sign that an ad is shown.
     */
    private String mBgUrl;
    
    private AdInfo mInfo;
    private List<MaterialInfo> materialInfos;
    /**
     * Lets only the first bind of row 0 take focus, so later rebinds of that row while scrolling
     * do not pull focus back to the top.
     */
    private boolean mIsFirstIn = true;
    /**
     * True only when onStop removed a pending poll message, which tells onResume to restart the
     * poll.
     */
    private boolean mIsPollStopped = false;
    private DisplayMetrics mDisplayMetrics;
    private HostInterface mHostInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_template_sequence_of_thought);
        mDisplayMetrics = getResources().getDisplayMetrics();
        // Both extras come from the launching intent; a non-null ExternalAction changes what the
        // back key does in onKeyDown.
        mTopicName = getIntent().getStringExtra("topicName");
        mExternalAction = getIntent().getStringExtra("ExternalAction");
        Log.e(TAG, "--onCreate--" + mExternalAction);
        mTemplateSotHandler = new TemplateSotHandler(this);
        // The presenter's requests start here, before initView runs; the views are only touched
        // later in inflateViews, after the poll has seen both flags.
        mTemplatePresenter = new TemplatePresenter(that, this);
        mTemplatePresenter.getTemplateInfo("http://topic.example:8080/tsop-topic/api/topic/getTopicData?topicName=" + mTopicName);
        mTemplatePresenter.sendTopicIdAndName("6", mTopicName);
        mTemplatePresenter.loadAdInfos();
        // Starts the poll at once; message 1 is sent again every 200 ms until both results are in.
        mTemplateSotHandler.sendEmptyMessage(1);
        initView();
        // Logged with first field 0 here and 1 in onDestroy, so the entry and exit records carry
        // the same topic name and trailing field.
        logSDK.getInstance().logUpload(17, "0," + mTopicName + ",6");
    }

    private void initView() {
        // Kept for onKeyDown, which uses it to shut down the host application.
        mHostInterface = (HostInterface) InterfaceManager.getInstance().obtainInterface("host");
        mLoadingImageView = (ImageView) findViewById(R.id.id_loading_circle);
        loadingImageViewAppear();
        mSotImageViewBg = (ImageView) findViewById(R.id.image_template_sot_bg);
        mSotRV = (RecyclerView) findViewById(R.id.rv_sot);
        // The default LinearLayoutManager lays the rows out vertically in a single column.
        mSotRV.setLayoutManager(new LinearLayoutManager(that));
        mSotPosterFocus = (ImageView)findViewById(R.id.sot_poster_focus);
        mSotPoster = (ImageView) findViewById(R.id.sot_poster);
        mSotFocusLayout = (FrameLayout) findViewById(R.id.sot_focus_layout);
    }

    private void loadingImageViewAppear() {
        mLoadingImageView.setVisibility(View.VISIBLE);
        mLoadingImageView.setAnimation(AnimationUtils.loadAnimation(that,
                R.anim.anim_rotate));
    }

    private void loadingImageViewDismiss() {
        mLoadingImageView.clearAnimation();
        mLoadingImageView.setVisibility(View.GONE);
    }

    private void inflateViews() {
        // The spinner is hidden before any check, so it is also gone when the error dialog is
        // shown.
        loadingImageViewDismiss();
        if (mTemplateSotInfo == null) {
            showErrorDialog();
            return;
        }
        //jiaodian
        String jiaoDianImgUrl = mTemplateSotInfo.getFocus();
        ImageLoader.getInstance().displayImage(jiaoDianImgUrl, mSotPosterFocus, mOptions);
        
        // An ad background, if one arrived, takes priority over the topic's bgImg.
        if (!TextUtils.isEmpty(mBgUrl)) {
            ImageLoader.getInstance().displayImage(mBgUrl, mSotImageViewBg, mOptions);
            
        } else {
            ImageLoader.getInstance().displayImage(mTemplateSotInfo.getBgImg(), mSotImageViewBg, mOptions);
        }
        mProgramSeriesIconInfos = mTemplateSotInfo
                .getProgramSeriesIconInfo();

        // A topic without a program list ends in the error dialog, and no adapter is set.
        if (mProgramSeriesIconInfos == null || mSotRV == null) {
            showErrorDialog();
            return;
        }
        
        mSotRV.setAdapter(new SotAdapter());
    }

    @Override
    public void onGetTopicInfoComplete(String templateInfo) {
        
        // The flag is set even if parsing yields null, so the poll still ends and inflateViews
        // reports the failure through the dialog.
        mTemplateSotInfo = TemplateUtils.getInstance().parseJsonForTemplateSotInfo(templateInfo);
        mIsGetTopicInfoComplete = true;
    }

    @Override
    public void showErrorDialog() {
            // Skipped once the activity is finishing, so no dialog is opened on a closing screen;
            // the dialog's button dismisses it and then finishes the activity.
            if (!isFinishing()) {
                final CustomAletDialog customAletDialog = new CustomAletDialog(
                        that);
                customAletDialog.getContextTextView().setText("数据加载失败");
                customAletDialog
                        .setOnPositiveListener(new android.view.View.OnClickListener() {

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
        // 获取广告对象
        if (adInfosList != null && adInfosList.size() != 0) {
            AdInfos adInfo = adInfosList.get(0);
            if(adInfo != null){
                List<AdInfo> infoList = adInfo.m_info;
                if (infoList != null && infoList.size() != 0) {
                    mInfo = infoList.get(0);
                    if(mInfo != null){
                        materialInfos = mInfo.m_material;
                        if(materialInfos != null && materialInfos.size() > 0){
                            mBgUrl = materialInfos.get(0).m_filePath;
                            // The impression report runs on the topic thread pool, not the calling
                            // thread, using the ids of the first AdInfo and of its first material.
                            TopicThreadPool.getInstance().getThreadPool().execute(new Runnable() {
                                
                                @Override
                                public void run() {
                                    Log.e(TAG, "脉络类专题广告日志上传:info.m_mid："+mInfo.m_mid+", info.m_aid:"+mInfo.m_aid+", materialInfos.get(0).m_id:"+materialInfos.get(0).m_id);
                                    AdSDK.getInstance().report(mInfo.m_mid+"", mInfo.m_aid+"", materialInfos.get(0).m_id+"", null, null, null, null);
                                }
                            });
                            
                        }else{
                            Log.e(TAG, "解析广告返回信息时, materialInfos 为空或无元素");
                        }
                    }else{
                        Log.e(TAG, "解析广告返回信息时, info 为空");
                    }
                }else{
                    Log.e(TAG, "解析广告返回信息时, infoList 为空或无元素");
                }
            }else{
                Log.e(TAG, "解析广告返回信息时, adInfo 为空");
            }
        }else{
            Log.e(TAG, "解析广告返回信息时, adInfoList为空或无元素");
        }
        // Set on every path, failures included, so a missing ad never holds up the poll; in that
        // case the screen keeps the topic background.
        mIsGetADInfoComplete = true;
        Log.i(TAG, "onGetADInfoComplete---" + mIsGetADInfoComplete);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the entry log in onCreate, this time with first field 1.
        logSDK.getInstance().logUpload(17, "1," + mTopicName + ",6");
        if (mTemplateSotHandler != null) {
            // Drops every pending poll message and clears the handler, so no poll can reach
            // inflateViews after the activity is destroyed.
            mTemplateSotHandler.removeCallbacksAndMessages(null);
            mTemplateSotHandler = null;
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Restarts the poll only if onStop cut it off before both results arrived. Once
        // inflateViews has run, no message is pending, so onStop leaves the flag false and nothing
        // restarts here.
        if (mIsPollStopped && mTemplateSotHandler != null) {
            mIsPollStopped = false;
            mTemplateSotHandler.sendEmptyMessage(1);
        }
        // Reports the ad impression again on each resume once an ad background path is known, with
        // the same ids as the first report.
        if(mBgUrl!=null && !mBgUrl.equals("")){
            AdSDK.getInstance().report(mInfo.m_mid+"", mInfo.m_aid+"", mInfo.m_material.get(0).m_id+"", null, null, null, null);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Stops the 200 ms poll. onCreate starts it, and onResume restarts it if it was pending.
        if (mTemplateSotHandler.hasMessages(1)) {
            mTemplateSotHandler.removeMessages(1);
            mIsPollStopped = true;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e(TAG, "------"+mExternalAction);
        // When the screen was opened with an ExternalAction extra, back also shuts down the host
        // application; the key event is still passed on to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && mExternalAction != null && mHostInterface != null){
            mHostInterface.shutdownApplication();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Drives the wait for data on the looper of the thread that created it in onCreate, and holds
     * the activity only through a weak reference.
     */
    class TemplateSotHandler extends Handler {
        WeakReference<Activity> mActivityReference;

        TemplateSotHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            TemplateSequenceOfThought ctx = (TemplateSequenceOfThought) mActivityReference.get();

            switch (msg.what) {
            case 1:
                // poll until both the topic data and the ad data have arrived
                if (!(mIsGetADInfoComplete && mIsGetTopicInfoComplete)) {
                    Log.i(TAG,
                            "mIsGetADInfoComplete && mIsGetTopicInfoComplete=false");
                    // With 200 ms steps, if the ad reply lands about 500 ms after start, the
                    // checks at 0, 200 and 400 ms resend, and the one near 600 ms builds the
                    // views.
                    sendEmptyMessageDelayed(1, 200);

                } else {
                    Log.i(TAG,
                            "mIsGetADInfoComplete && mIsGetTopicInfoComplete=true");
                    // Runs once per poll, because this branch sends no further message.
                    inflateViews();
                }
                break;
            }
            super.handleMessage(msg);
        }
    }
    
    /**
     * Binds one row per ProgramSeriesIconInfo and reads mProgramSeriesIconInfos directly on every
     * call rather than keeping its own copy.
     */
    class SotAdapter extends RecyclerView.Adapter<SotAdapter.SotViewHolder>{
        
        class SotViewHolder extends RecyclerView.ViewHolder{
            ImageView largePosterImageView;
            public SotViewHolder(View itemView) {
                super(itemView);
                largePosterImageView = (ImageView) itemView.findViewById(R.id.sot_large_poster);
            }
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows.
            return mProgramSeriesIconInfos != null ? mProgramSeriesIconInfos.size() : 0;
        }

        @Override
        public void onBindViewHolder(SotViewHolder holder, final int position) {
            if(mSotFocusLayout.getVisibility() != View.VISIBLE){
                // The focus frame stays hidden until the first row is bound.
                mSotFocusLayout.setVisibility(View.VISIBLE);
            }
            ProgramSeriesIconInfo info = mProgramSeriesIconInfos.get(position);
            String largePosterUrl = info.getLargePoster();
            ImageLoader.getInstance().displayImage(largePosterUrl, holder.largePosterImageView, mOptions);
            // On its first bind, row 0 takes focus and puts its small poster into mSotPoster, so
            // the screen opens with a selection already shown.
            if(position==0&&mIsFirstIn){
                Log.e(TAG, "第一次进来时让第一个item获得焦点");
                 holder.itemView.requestFocus();
                 ProgramSeriesIconInfo programSeriesIconInfo = mProgramSeriesIconInfos.get(0);
                 if(programSeriesIconInfo != null){
                     String posterUrl = programSeriesIconInfo.getPoster();
                     ImageLoader.getInstance().displayImage(posterUrl, mSotPoster, mOptions);
                 }
                 mIsFirstIn = false;
                 
            } 
            // The listener captures the position at bind time; when the holder is rebound, a new
            // listener for the new position replaces it.
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        ProgramSeriesIconInfo programSeriesIconInfo = mProgramSeriesIconInfos.get(position);
                        if(programSeriesIconInfo != null){
                            String posterUrl = programSeriesIconInfo.getPoster();
                            ImageLoader.getInstance().displayImage(posterUrl, mSotPoster, mOptions);
                        }
                        // pos[1] is the row's top edge in window pixels. It is compared with 600
                        // at height 1080, or with 400 otherwise, to choose the upper or lower
                        // frame position.
                        int[] pos = new int[2];
                        v.getLocationInWindow(pos);
                        // the frame takes the column the item lies in (the list has a single column)
                        boolean leftColumn = v.getLeft() < mSotRV.getWidth() / 2;
                        // place the focus frame by screen height, row and column
                        if(1080 == mDisplayMetrics.heightPixels){
                            // For instance, at height 1080 a row whose top is at y 700 in the left
                            // half gets margins 180, 612, 1053, 1071, in the order left, top,
                            // right, bottom.
                            if(pos[1] > 600){
                                if(leftColumn){
                                    FrameLayout.LayoutParams params =(FrameLayout.LayoutParams) mSotFocusLayout.getLayoutParams();
                                    params.setMargins(180,612,1053,1071);
                                    mSotFocusLayout.setLayoutParams(params);
                                }else{
                                    FrameLayout.LayoutParams params =(FrameLayout.LayoutParams) mSotFocusLayout.getLayoutParams();
                                    params.setMargins(879,612,1752,1071);
                                    mSotFocusLayout.setLayoutParams(params);
                                }
                            }else{
                                if(leftColumn){
                                    FrameLayout.LayoutParams params =(FrameLayout.LayoutParams) mSotFocusLayout.getLayoutParams();
                                    params.setMargins(180,206,1053,665);
                                    mSotFocusLayout.setLayoutParams(params);
                                }else{
                                    FrameLayout.LayoutParams params =(FrameLayout.LayoutParams) mSotFocusLayout.getLayoutParams();
                                    params.setMargins(879,206,1752,665);
                                    mSotFocusLayout.setLayoutParams(params);
                                }
                            }
                        }else{
                            // Every height other than 1080 uses this smaller set, with 400 as the
                            // row split. For example, an item in the upper row gets 120, 137,
                            // 702, 443.
                            if(pos[1] > 400){
                                if(leftColumn){
                                    FrameLayout.LayoutParams params =(FrameLayout.LayoutParams) mSotFocusLayout.getLayoutParams();
                                    params.setMargins(120,408,702,714);
                                    mSotFocusLayout.setLayoutParams(params);
                                }else{
                                    FrameLayout.LayoutParams params =(FrameLayout.LayoutParams) mSotFocusLayout.getLayoutParams();
                                    params.setMargins(586,408,1168,714);
                                    mSotFocusLayout.setLayoutParams(params);
                                }
                            }else{
                                if(leftColumn){
                                    FrameLayout.LayoutParams params =(FrameLayout.LayoutParams) mSotFocusLayout.getLayoutParams();
                                    params.setMargins(120,137,702,443);
                                    mSotFocusLayout.setLayoutParams(params);
                                }else{
                                    FrameLayout.LayoutParams params =(FrameLayout.LayoutParams) mSotFocusLayout.getLayoutParams();
                                    params.setMargins(586,137,1168,443);
                                    mSotFocusLayout.setLayoutParams(params);
                                }
                            }
                        }
                      
                    }
                }
            });
            
            
            // What a click does depends on the row's action. GetMoiveDetail, matched without
            // regard to case, opens the plugin with the series id. getTemplate opens another
            // template screen at actionUrl. An empty or other action does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        DLPluginManager pluginManager = DLPluginManager.getInstance(that);
                        DLIntent dlIntent = new DLIntent();
                        if(dlIntent != null){
                            String actionUrl = "";
                            String actionString = "";
                            dlIntent.setPluginPackage("tv.pelbevex.newsclient");
                            if(mProgramSeriesIconInfos != null){
                                ProgramSeriesIconInfo programSeriesIconInfo = mProgramSeriesIconInfos.get(position);
                                
                                if(programSeriesIconInfo != null){
                                    // The series id goes into the intent for every action, but
                                    // only the GetMoiveDetail branch launches this intent.
                                    dlIntent.putExtra("programSeriesId", programSeriesIconInfo.getId());
                                    actionString = programSeriesIconInfo.getAction();
                                    actionUrl = programSeriesIconInfo.getActionUrl();
                                    if(actionString != null && !actionString.equals("")){
                                        if(actionString.equalsIgnoreCase("GetMoiveDetail")){
                                            dlIntent.putExtra("topicname", mTopicName);
                                            dlIntent.putExtra("playType", "topic");
                                            // The movie detail opens in the tv.pelbevex.newsclient
                                            // plugin, which gets the topic name and play type
                                            // "topic".
                                            int result = pluginManager.startPluginActivity(that, dlIntent);
                                            Log.e(TAG, "start news client plugin result  "+result);
                                        }else if(actionString.equalsIgnoreCase("getTemplate")){
                                            TemplateUtils.getInstance().startNewTemplateActivity(that, actionUrl);
                                        }
                                    }
                                }
                            }else{
                                Log.e(TAG, "start news client plugin,mListDatas is null");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

          
            });
        }

        @Override
        public SotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated with a null parent, so the root layout parameters of the item
            // layout are not resolved against the RecyclerView.
            return new SotViewHolder(LayoutInflater.from(that).inflate(R.layout.layout_template_sequence_of_thought_item, null));
        }
        
    }

   
}
