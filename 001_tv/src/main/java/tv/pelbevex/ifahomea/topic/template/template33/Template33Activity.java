/*
 * Shows a single-column TV list of program posters for one topic, with an optional ad background.
 * onCreate asks TemplatePresenter for the topic data and the ad data, and a Handler polls every
 * 200 ms until both callbacks have set their completion flags; only then does inflateViews set the
 * background and attach the adapter. The adapter enlarges the focused poster and shows a focus
 * frame, and a click either opens a detail plugin activity or another template activity. onStop
 * pauses the polling and onResume restarts it, so data that arrives while the screen is hidden is
 * shown on return.
 */
package tv.pelbevex.ifahomea.topic.template.template33;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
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
 * Runs as a dynamic-load plugin activity, so the host context is used through `that`; the
 * presenter calls back into this class through ITemplateView.
 */
public class Template33Activity extends DLBasePluginActivity implements ITemplateView {


    private static final String TAG = "Template33Activity";
    private  TemplatePresenter mTemplatePresenter;

    private TemplateInfo mTemplate33Info;
    /**
     * Cleared the first time position 1 is bound, so the initial focus request happens only once
     * per activity.
     */
    public boolean mIsFirstBindView = true;
    public  View mFirstEpisodeView;

    private FrameLayout mFrameLayout;
    private RecyclerView mRecycleView;
    private ImageView mBackGroundImageView;

    private Resources mResources;
    private DisplayImageOptions mOptions;

    private List<ProgramSeriesIconInfo> mProgramSeriesIconInfos;

    private Template33Handler mTemplate33Handler;
    private String mDataEndString;
    /**
     * Raw topic JSON kept as received; mDataEndString holds the topic name from the launch intent.
     */
    private String mDataString;
    private String mExternalAction;
    private boolean mIsGetTopicInfoComplete = false;
    private boolean mIsGetADInfoComplete = false;
    /**
     * Set by onStop only when a poll message was still pending, so onResume knows it must restart
     * polling.
     */
    private boolean mIsPollingStopped = false;


    /**
     * One shared pair of LayoutParams is reused by every poster, so changing one instance changes
     * the size applied to all items that use it.
     */
    private FrameLayout.LayoutParams mPosterFocusLayoutParams;
    private FrameLayout.LayoutParams mPosterUnfocusLayoutParams;
    private StaggeredGridLayoutManager mLayoutManager;
    private String mADBgUrl;
    private AdInfo mADInfo;

    private HostInterface mHostInterface;
    private ImageView mLoadingCircle;

    public Template33Activity() {
        super();
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving memory for the
        // posters and background, which need no alpha.
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_template33_activity);
        Intent intent = getIntent();
        Log.i("ifa-p","template 33 oncreate");
        mDataEndString = intent.getStringExtra("topicName");
        mExternalAction = intent.getStringExtra("ExternalAction");
        mTemplate33Handler = new Template33Handler();
        mTemplatePresenter = new TemplatePresenter(that,this);
        // The two requests and the first poll are started before initView; the poll message is
        // only handled after onCreate returns to the main looper, so the views exist by then.
        mTemplatePresenter.getTemplateInfo("http://media-service.example:8080/tsop-topic/api/topic/getTopicData?topicName="
                + mDataEndString);
        mTemplatePresenter.sendTopicIdAndName("33", mDataEndString);
        mTemplatePresenter.loadAdInfos();
        mTemplate33Handler.sendEmptyMessage(1);
        initView();

        // Event 17 with a leading "0," is logged on entry; onDestroy logs the same event with "1,"
        // for exit.
        logSDK.getInstance().logUpload(17, "0," + mDataEndString+",33");
    }

    private void initView() {
        mHostInterface = (HostInterface) InterfaceManager.getInstance().obtainInterface("host");
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Only an exact width of 1280 selects the small layout; every other width, such as 1366 or
        // 3840, is treated as 1920.
        if (dm.widthPixels == 1280) {
            Common.DEVICE_PARAM_WIDTH = 1280;
        } else {
            Common.DEVICE_PARAM_WIDTH = 1920;
        }

        mFrameLayout = (FrameLayout) findViewById(R.id.id_template33);
        mLoadingCircle = (ImageView) findViewById(R.id.id_loading_circle);
        loadingImageViewAppear();
        mBackGroundImageView = (ImageView) findViewById(R.id.id_background);
        if(Common.DEVICE_PARAM_WIDTH==1280) {
            // On a 1280-wide screen a focused poster grows from 737x137 to 755x165 and its margins
            // shrink from 15/20 to 6/8, so it expands around the same spot.
            mPosterFocusLayoutParams = new FrameLayout.LayoutParams(755,165);
            mPosterFocusLayoutParams.setMargins(6, 8, 6, 0);

            mPosterUnfocusLayoutParams = new FrameLayout.LayoutParams(737,137);
            mPosterUnfocusLayoutParams.setMargins(15, 20, 0, 0);
        }
        else{
            mPosterFocusLayoutParams = new FrameLayout.LayoutParams(1130,240);
            mPosterFocusLayoutParams.setMargins(10, 12, 10, 0);

            mPosterUnfocusLayoutParams = new FrameLayout.LayoutParams(1110,215);
            mPosterUnfocusLayoutParams.setMargins(20, 25, 0, 0);
        }

        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecycleView = (RecyclerView)findViewById(R.id.id_program_list);
        // A staggered grid with a span count of 1 behaves as a single vertical column.
        mLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        Log.i(TAG,"mLayoutManager.getSpanCount()="+mLayoutManager.getSpanCount());
        mRecycleView.setLayoutManager(mLayoutManager);
        mRecycleView.setHasFixedSize(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logSDK.getInstance().logUpload(17, "1," + mDataEndString+",33");
        if (mTemplate33Handler != null) {
            // Drops any pending poll so the handler cannot call inflateViews on a destroyed
            // activity.
            mTemplate33Handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the poll loop that onStop cut off; if the views were already built, no poll was
        // pending, the flag stayed false and nothing restarts.
        if (mIsPollingStopped) {
            mIsPollingStopped = false;
            mTemplate33Handler.sendEmptyMessage(1);
        }
        // A non-empty ad URL means an ad was chosen, so the impression is reported again off the
        // main thread each time the screen resumes.
        if(mADBgUrl!=null&&!mADBgUrl.equals("")){
            TopicThreadPool.getInstance().getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    AdSDK.getInstance().report(mADInfo.m_mid+"",mADInfo.m_aid+"",mADInfo.m_material.get(0).m_id+"",null,null,null,null);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Must be checked before removeMessages, which would otherwise make hasMessages always
        // false.
        if (mTemplate33Handler.hasMessages(1)) {
            mIsPollingStopped = true;
        }
        mTemplate33Handler.removeMessages(1);
    }

    private void loadingImageViewAppear(){
        mLoadingCircle.setVisibility(View.VISIBLE);
        mLoadingCircle.setAnimation(AnimationUtils.loadAnimation(that, R.anim.anim_rotate));
    }

    private void  loadingImageViewDismiss(){
        mLoadingCircle.clearAnimation();
        mLoadingCircle.setVisibility(View.GONE);
    }

    @Override
    public void onGetTopicInfoComplete(String templateInfo) {
        mDataString = templateInfo;
        // Only sets the flag; the views are built later by the polling handler, not here.
        mTemplate33Info = TemplateUtils.getInstance().parseJsonForTemplate33Info(mDataString);
        mIsGetTopicInfoComplete = true;
        Log.i(TAG,"onGetTopicInfoComplete---"+mIsGetTopicInfoComplete);
    }


    private void inflateViews() {
        // The loading spinner is hidden whether the list is shown or the error dialog appears.
        loadingImageViewDismiss();
        mProgramSeriesIconInfos = mTemplate33Info.getProgramSeriesIconInfo();
        if (mProgramSeriesIconInfos != null && mProgramSeriesIconInfos.size()>0) {
                // An ad image, when present, takes the place of the topic's own background.
                if(mADBgUrl!=null&&!mADBgUrl.equals("")){
                    ImageLoader.getInstance().displayImage(mADBgUrl,mBackGroundImageView,mOptions);
                }else{
                    ImageLoader.getInstance().displayImage(mTemplate33Info.getBgImg(),mBackGroundImageView,mOptions);
                }

            mRecycleView.setAdapter(new RecycleViewAdapter(that,mProgramSeriesIconInfos,null,R.layout.layout_template33_activity_item));
        } else {
            // An empty or missing poster list counts as a failed load.
            showErrorDialog();
        }
    }

    @Override
    public void showErrorDialog() {
        // Skips the dialog while the activity is finishing, since a dialog cannot be shown on a
        // window that is going away.
        if (!isFinishing()) {
            final CustomAletDialog customAletDialog = new CustomAletDialog(that);
            customAletDialog.getContextTextView().setText("数据加载失败");
            customAletDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customAletDialog.dismiss();
                    // Confirming the dialog closes this screen, because there is nothing to
                    // display.
                    that.finish();
                }
            });
            customAletDialog.show();
        }
    }

    @Override
    public void onGetADInfoComplete(List<AdInfos> adInfosList) {
        // Uses only the first element at each level: first AdInfos, its first AdInfo, and that
        // ad's first material. Any empty or null level just logs an error and leaves mADBgUrl
        // unset.
        if (adInfosList!=null&&adInfosList.size()!=0) {
            final AdInfos adInfo = adInfosList.get(0);
            if(adInfo!=null) {
                final List<AdInfo> infoList = adInfo.m_info;
                if(infoList!=null&&infoList.size()!=0) {
                    final AdInfo info = infoList.get(0);
                    // Stored before its null check, so mADInfo can be null while the flag below is
                    // still set.
                    mADInfo=info;
                    if(info!=null){
                        final  List<MaterialInfo> materialInfos = mADInfo.m_material;
                        if(materialInfos!=null&&materialInfos.size()>0){
                            mADBgUrl = materialInfos.get(0).m_filePath;
                            if(mADBgUrl!=null&&!mADBgUrl.equals("")) {
                                TopicThreadPool.getInstance().getThreadPool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdSDK.getInstance().report(mADInfo.m_mid+"",mADInfo.m_aid+"",materialInfos.get(0).m_id+"",null,null,null,null);
                                    }
                                });
                            }
                        }else{
                            Log.e(TAG, "解析广告返回信息时, materialInfos 为空或无元素");
                        }
                    }else{
                        Log.e(TAG, "解析广告返回信息时, info 为空");
                    }
                }else {
                    Log.e(TAG, "解析广告返回信息时, infoList 为空或无元素");
                }
            }else{
                Log.e(TAG, "解析广告返回信息时, adInfo 为空");
            }
        }else{
            Log.e(TAG, "解析广告返回信息时, adInfoList为空或无元素");
        }
        // Set on every path, so a failed or empty ad answer still lets polling continue with the
        // topic background instead of waiting forever.
        mIsGetADInfoComplete = true;
        Log.i(TAG,"onGetADInfoComplete---"+mIsGetADInfoComplete);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            // When the screen was opened from outside (ExternalAction present), Back also shuts
            // down the host application; the default Back handling still runs afterwards.
            if (mExternalAction != null && mHostInterface != null) {
                mHostInterface.shutdownApplication();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // Polls until both the topic data and the ad data have arrived, then builds the views.
    class Template33Handler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Both flags must be true; with a 200 ms delay, a response that takes 1 s leads to
                // about five re-posts before the views are built.
                if (mIsGetADInfoComplete&&mIsGetTopicInfoComplete) {
                    Log.i(TAG,"mIsGetADInfoComplete && mIsGetTopicInfoComplete=true");
                    inflateViews();
                } else {
                    Log.i(TAG,"mIsGetADInfoComplete && mIsGetTopicInfoComplete=false");
                    sendEmptyMessageDelayed(1, 200);
                }
            }
            super.handleMessage(msg);
        }
    }




    /**
     * Binds every poster row; all rows share one focus frame image taken from the template, while
     * each row gets its own poster.
     */
    class RecycleViewAdapter extends UniversalRecyclerViewAdapter<ProgramSeriesIconInfo>{


        public RecycleViewAdapter(Context context, List<ProgramSeriesIconInfo> datas, DisplayImageOptions opt, int layoutResId) {
            super(context, datas, opt, layoutResId);
        }

        @Override
        public void onBindViewHolder(UniversalRecyclerViewVH holder, final int position) {
            Log.i(TAG,"onBindViewHolder");
            if (mProgramSeriesIconInfos != null) {
                // At position 1 the first row has normally been laid out, so child 0 can take the
                // initial focus; if it is still null, the flag is cleared anyway and focus is not
                // retried.
                if(position==1) {
                    if(mIsFirstBindView){
                        mFirstEpisodeView = mRecycleView.getChildAt(0);
                        mIsFirstBindView=false;
                        if(mFirstEpisodeView!=null) {
                            mFirstEpisodeView.requestFocus();
                        }
                    }

                }
                View item = holder.getUniversalViewHolder().getViewByKey(R.id.episode_item);
                final ImageView focusImageView= (ImageView)item.findViewById(R.id.programseries_focus);
                String focusString = mTemplate33Info.getFocus();
                if(focusString!=null&&!focusString.equals("")){
                    ImageLoader.getInstance().displayImage(focusString, focusImageView, mOptions);
                }
                final ImageView posterImageView = (ImageView)item.findViewById(R.id.programseries_imageview);
                ProgramSeriesIconInfo programSeriesIconInfo = mProgramSeriesIconInfos.get(position);

                if(programSeriesIconInfo!=null) {
                    String posterString = programSeriesIconInfo.getPoster();
                    ImageLoader.getInstance().displayImage(posterString, posterImageView, mOptions);
                }

                // The focus listener swaps between the two shared size presets, so the focused
                // poster grows and shows the frame while the others shrink back.
                item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (v != null) {
                            if (hasFocus) {
                                Log.i(TAG,"onFocusChange---"+position);
                                focusImageView.setVisibility(View.VISIBLE);
                                posterImageView.setLayoutParams(mPosterFocusLayoutParams);
                            } else {
                                focusImageView.setVisibility(View.INVISIBLE);
                                posterImageView.setLayoutParams(mPosterUnfocusLayoutParams);
                            }
                        }
                    }
                });

                // The values are read at bind time and captured, so a click uses the data of the
                // row as it was bound.
                final String programSeriesId = programSeriesIconInfo.getId();
                final String actionString = programSeriesIconInfo.getAction();
                final String actionUrl = programSeriesIconInfo.getActionUrl();
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click does nothing unless both the id and the action are non-empty;
                        // actions other than the two matched below are ignored.
                        if(programSeriesId!=null&&!(programSeriesId.equals(""))){
                            Log.i(TAG,"onClick---programSeriesId="+programSeriesId);
                            if(actionString!=null&&!actionString.equals("")) {
                                // Action names are compared ignoring case, so "getmoivedetail"
                                // also matches; the id, a "topic" play type and the topic name are
                                // passed to the plugin activity.
                                if(actionString.equalsIgnoreCase("GetMoiveDetail")) {
                                    try {
                                        DLPluginManager pluginManager = DLPluginManager.getInstance(that);
                                        DLIntent dlIntent = new DLIntent();
                                        if(dlIntent!=null) {
                                            dlIntent.setPluginPackage("tv.pelbevex.newsclient");
                                            dlIntent.putExtra("programSeriesId",programSeriesId);
                                            dlIntent.putExtra("playType", "topic");
                                            dlIntent.putExtra("topicname", mDataEndString);

                                            int result = pluginManager.startPluginActivity(that, dlIntent);
                                            Log.e(TAG,"start news client plugin result  "+result);
                                        }
                                    } catch (Exception e) {
                                        // A failure to start the plugin is only printed; the list
                                        // stays on screen.
                                        e.printStackTrace();
                                    }
                                }else if(actionString.equalsIgnoreCase("getTemplate")) {
                                    // Opens a new template screen for the nested topic address
                                    // found in actionUrl.
                                    TemplateUtils.getInstance().startNewTemplateActivity(that,actionUrl);
                                }
                            }
                        }

                    }
                });

            }
        }
    }

    /**
     * Adds a gap of `space` pixels under every item and leaves the other three sides at zero.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            outRect.bottom = space;
        }

    }

}
