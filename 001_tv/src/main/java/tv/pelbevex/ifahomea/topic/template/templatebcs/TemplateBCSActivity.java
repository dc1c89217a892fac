/*
 * Shows a topic page on a TV screen as a three-column grid of program posters, six to a page, with
 * a floating focus frame that follows the D-pad selection. At creation it asks the presenter for
 * topic data and ad data in parallel. It then polls itself through its own handler every 200 ms
 * until both callbacks have set their completion flags. Only then does it build the grid. The
 * background is the ad image when one arrived, otherwise the topic's own image. Clicking a tile
 * either opens a program-detail plugin or another template page, depending on the item's action
 * string.
 */
package tv.pelbevex.ifahomea.topic.template.templatebcs;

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

public class TemplateBCSActivity extends DLBasePluginActivity implements ITemplateView
{

    //first row,second row in GridView
    private int mFirstRowY=200,mSecondRowY=500;
    private static final String TAG = "TemplateBCSActivity";
    /**
     * Message code for placing the focus frame; the polling loop uses the literal code 1 instead.
     */
    private static final int SET_FOCUS_FRAMELAYOUT = 100;
    private String mDataString;

    /**
     * Topic name from the launching intent; reused for the data request, the entry and exit
     * statistics, and as an extra passed to the detail plugin.
     */
    private String mDataEndString;
    private TemplatePresenter mTemplatePresenter;

    private ImageView mLoadingCircle;

    //Focus frame image
    private FrameLayout mFocusFrameLayout;
    private FrameLayout.LayoutParams mFocusImageLayoutParams;
    private ImageView mFocusBg;
    private ImageView mFocusImageView;

    //background image
    private ImageView mBackGroundImageView;

    //record current page index
    private TextView mPageIndexTextView;

    //up and down arrow
    private ImageView mUpArrowImageView;
    private ImageView mDownArrowImageView;

    //offset of focus image
    private int mOffsetX;
    private int mOffsetY;

    //recyclerview
    private RecyclerView mRecycleView;
    private StaggeredGridLayoutManager mLayoutManager;

    /**
     * Only whether this is null matters: when present, Back also shuts the host application down.
     */
    private String mExternalAction;

    //host interface
    private HostInterface mHostInterface;

    private TemplateBCSHandler mTemplateBCSHandler;

    private List<ProgramSeriesIconInfo> mProgramSeriesIconInfos;

    private TemplateInfo mTemplateBCSInfo;

    /**
     * Number of six-item pages, rounded up from mCount.
     */
    private int mPageCount;
    /**
     * Real item count before padding; any position at or above it is a blank placeholder tile.
     */
    private int mCount;
    /**
     * File path of the first ad material; a non-empty value selects the ad background and triggers
     * ad reports.
     */
    private String mADBgUrl;
    private AdInfo mADInfo;
    
    /**
     * 当前页面的第一个view
     */
    public View mFirstEpisodeView;
    //绑定的第一个节目。
    public boolean mIsFirstBindView=true;

    /**
     * Set by the two presenter callbacks and read by the polling handler; the grid is built only
     * once both are true.
     */
    private boolean mIsGetTopicInfoComplete=false;
    private boolean mIsGetADInfoComplete=false;
    /**
     * Remembers across onStop/onResume that polling was still pending, so it can be restarted.
     */
    private boolean mIsPollStopped=false;

    /**
     * Memory-cached, RGB_565 decoding (2 bytes per pixel instead of 4) for the large focus and
     * background images; posters are loaded without these options.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_templatebcs_activity);
        Log.i(TAG, "template bcs oncreate");
        Intent intent=getIntent();
       
        mDataEndString=intent.getStringExtra("topicName");
        mExternalAction = intent.getStringExtra("ExternalAction");
       
        this.mTemplateBCSHandler=new TemplateBCSHandler();

        // Both requests are started before the views exist; results arrive only through the
        // ITemplateView callbacks.
        mTemplatePresenter=new TemplatePresenter(that,this);
        mTemplatePresenter.getTemplateInfo("http://api.example:8080/tsop-topic/api/topic/getTopicData?topicName="+mDataEndString);
        //统计播放信息
        mTemplatePresenter.sendTopicIdAndName("BCS",mDataEndString);
    
        mTemplatePresenter.loadAdInfos();
        // Starts the readiness poll. The message is handled on a later main-loop turn, after
        // initView below has found all views.
        mTemplateBCSHandler.sendEmptyMessage(1);
        this.initView();

        // statistics data , enter template sdk activity
        logSDK.getInstance().logUpload(17,"0,"+mDataEndString+",shopping1");
    }

    private void initView() {
        mHostInterface = (HostInterface) InterfaceManager.getInstance()
                .obtainInterface("host");

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Any width other than exactly 1280 is treated as a 1920 screen, and the choice is stored
        // in a shared static.
        if (dm.widthPixels == 1280) {
            Common.DEVICE_PARAM_WIDTH = 1280;
        } else {
            Common.DEVICE_PARAM_WIDTH = 1920;
        }

        //load circle image
        this.mLoadingCircle=(ImageView) findViewById(R.id.id_loading_circle);
        //Focus frame image
        this.mFocusFrameLayout=(FrameLayout) findViewById(R.id.focus_framelayout);
        this.mFocusBg=(ImageView) findViewById(R.id.focus_bg);
        this.mFocusImageView=(ImageView) findViewById(R.id.focus_image);
        //background
        this.mBackGroundImageView=(ImageView) findViewById(R.id.id_background);
        //page index
        this.mPageIndexTextView=(TextView) findViewById(R.id.page_index);
        //up and down arrow
        this.mUpArrowImageView=(ImageView) findViewById(R.id.up_arrow);
        this.mDownArrowImageView=(ImageView) findViewById(R.id.down_arrow);
        //Page info
        this.mPageInfoFrameLayout=(FrameLayout) findViewById(R.id.page_info_framelayout);
        //get layoutparams of focus image
        this.mFocusImageLayoutParams=(android.widget.FrameLayout.LayoutParams) this.mFocusFrameLayout.getLayoutParams();

        //show load circle
        loadingImageViewAppear();

        // Pixel offsets from a tile's corner to the frame's corner, and the vertical band allowed
        // for the frame, scaled for each supported width.
        if (Common.DEVICE_PARAM_WIDTH == 1280) {
            Log.i(TAG, "Common.DEVICE_PARAM_WIDTH == 1280");
            mOffsetX = 55;
            mOffsetY = 60;
            mFirstRowY=133;
            mSecondRowY=383;
        } else {
            Log.i(TAG, "Common.DEVICE_PARAM_WIDTH == 1920");
            mOffsetX = 85;
            mOffsetY = 75;
            mFirstRowY=200;
            mSecondRowY=580;
        }
        //invoke here,initialize RecyclerView
        initRecyclerView();
    }

    private void initRecyclerView()
    {
        this.mRecycleView=(RecyclerView) findViewById(R.id.id_program_list);
        //get StaggeredGridLayoutManager
        this.mLayoutManager=new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        Log.i(TAG, "mLayoutManager.getSpanCount()="+mLayoutManager.getSpanCount());
        //set StaggeredGridLayoutManager
        this.mRecycleView.setLayoutManager(this.mLayoutManager);
        // Lets the list skip re-measuring itself when adapter content changes.
        this.mRecycleView.setHasFixedSize(true);
    }

    /**
     * Moves the focus frame over the given tile using the tile's window coordinates, with the
     * vertical position kept inside the two-row band.
     */
    private void setFocusImage(View v)
    {
        if(v==null){
            Log.i(TAG, "v==null");
            return;
        }

        int[] location=new int[2];
        v.getLocationInWindow(location);

        int x=location[0];
        int y=location[1];

        // Clamps y into [mFirstRowY, mSecondRowY]. On a 1920 screen, a tile reported at y=100
        // during a scroll is drawn at y=200, giving a top margin of 200-75=125.
        if(y<mFirstRowY)
        {
            y=mFirstRowY;
        }
        else if(y>mSecondRowY)
        {
            y=mSecondRowY;
        }

        // Left and top margins place the frame mOffsetX and mOffsetY above and left of the tile,
        // so the frame can surround it.
        mFocusImageLayoutParams.setMargins(x-mOffsetX,y-mOffsetY,0,0);

        this.mFocusFrameLayout.setLayoutParams(mFocusImageLayoutParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // statistics data , leaving template sdk activity
        logSDK.getInstance().logUpload(17,"1,"+mDataEndString+",shopping1");
        // Drops both the polling message and any pending frame placement, so neither runs against
        // a destroyed activity.
        if(mTemplateBCSHandler!=null){
            mTemplateBCSHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the readiness poll only if onStop interrupted it.
        if(mIsPollStopped){
            mIsPollStopped=false;
            mTemplateBCSHandler.sendEmptyMessage(1);
        }
        // Reports the ad again on each resume while an ad background is in use; the network call
        // runs on the shared thread pool, off the main thread.
        if(mADBgUrl!=null&&!mADBgUrl.equals("")){
            TopicThreadPool.getInstance().getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    AdSDK.getInstance().report(String.valueOf(mADInfo.m_mid),String.valueOf(mADInfo.m_aid),String.valueOf(mADInfo.m_material.get(0).m_id),
                            null,null,null,null);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // OR-ing keeps the flag set if onStop runs twice before a resume; afterwards, the pending
        // poll is cancelled.
        mIsPollStopped=mIsPollStopped||this.mTemplateBCSHandler.hasMessages(1);
        this.mTemplateBCSHandler.removeMessages(1);
    }

    private void loadingImageViewAppear(){
        this.mLoadingCircle.setVisibility(View.VISIBLE);
        // Rotation plays until inflateViews calls loadingImageViewDismiss.
        this.mLoadingCircle.setAnimation(AnimationUtils.loadAnimation(that, R.anim.anim_rotate));
    }

    private void loadingImageViewDismiss(){
        this.mLoadingCircle.clearAnimation();
        this.mLoadingCircle.setVisibility(View.GONE);
    }

    @Override
    public void onGetTopicInfoComplete(String templateInfo) {
        mDataString=templateInfo;
        // Runs on whatever thread the presenter calls back on; the parsed info is used only after
        // the poll sees the flag below.
        this.mTemplateBCSInfo = TemplateUtils.getInstance().parseJsonForTemplate11Info(mDataString);
        // Set after parsing, so the poll never builds views from a half-filled mTemplateBCSInfo.
        mIsGetTopicInfoComplete=true;
        Log.i(TAG,"onGetTopicInfoComplete---true" + "mDataString="+mDataString);
    }

    private FrameLayout mPageInfoFrameLayout;

    /**
     * Builds the page once both data sets are in; it is reached only from the polling handler.
     */
    private void  inflateViews(){
        loadingImageViewDismiss();
        mPageInfoFrameLayout.setVisibility(View.VISIBLE);
        //set focus image
        ImageLoader.getInstance().displayImage(mTemplateBCSInfo.getFocus(),mFocusBg,mOptions);

        //引用转换
        mProgramSeriesIconInfos = mTemplateBCSInfo.getProgramSeriesIconInfo();

        if(mProgramSeriesIconInfos!=null&&mProgramSeriesIconInfos.size()>0){
            //创建RecycleViewAdapter
            mCount=mProgramSeriesIconInfos.size();
            Log.i(TAG, "mCount="+mCount);
            // Ceiling division by six: 14 items gives 14/6+1 = 3 pages, and 12 items gives exactly
            // 2.
            if(mCount%6==0){
                mPageCount=mCount/6;
            }
            else{
                mPageCount=mCount/6+1;
                   }

            //fill ProgramSeriesIconInfo to make mCount%6==0
            if(mCount%6>0){
                // Pads the list to a full last page with blank items: 14 items gets 6-2 = 4
                // blanks, making 18. This mutates the list returned by the template info.
                int complementCount=6-mCount%6;
                for(int i=0;i<complementCount;i++){
                    ProgramSeriesIconInfo programSeriesIconInfo=new ProgramSeriesIconInfo();
                    mProgramSeriesIconInfos.add(programSeriesIconInfo);
                }
            }
            // An ad background takes priority over the template's configured background.
            if(mADBgUrl!=null&&!mADBgUrl.equals("")){
                //如果有广告用广告图
                ImageLoader.getInstance().displayImage(mADBgUrl,mBackGroundImageView,mOptions);
            }else{
                //没有广告用模板中配置的背景图
                ImageLoader.getInstance().displayImage(mTemplateBCSInfo.getBgImg(),mBackGroundImageView,mOptions);
            }

            // Null display options, so each poster load in onBindViewHolder uses the loader's
            // defaults.
            mRecycleView.setAdapter(new RecycleViewAdapter(that, mProgramSeriesIconInfos, null, R.layout.layout_templatebcs_activity_item));
        }else{
            //if load data fail
            //注意：由于返回数据可能产生错误，因此做数据异常处理
            showErrorDialog();
          
        }
    }

   
    /**
     * 数据获取异常的提示窗
     */
    @Override
    public void showErrorDialog(){
        // Skips the dialog when the activity is already closing, since the error can come after
        // the user leaves.
        if(!isFinishing()){
            final CustomAletDialog customAletDialog=new CustomAletDialog(that);
            customAletDialog.getContextTextView().setText("数据加载失败");
            customAletDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming the error closes the whole page.
                    customAletDialog.dismiss();
                    that.finish();
                }
            });
            customAletDialog.show();
        }
    }
    
    

    @Override
    public void onGetADInfoComplete(List<AdInfos> adInfosList) {
        // Walks down the response, always taking the first element at each level. Any empty or
        // null level is logged and leaves mADBgUrl unset, so the template background is used.
        if(adInfosList==null||adInfosList.size()==0){
            Log.e(TAG,"解析广告返回信息时, adInfoList为空或无元素");
        }else{
            AdInfos adInfo = adInfosList.get(0);
            if(adInfo!=null) {
                List<AdInfo> infoList = adInfo.m_info;
                if(infoList!=null&&infoList.size()!=0){
                    mADInfo = infoList.get(0);
                    if(mADInfo!=null){
                        final List<MaterialInfo> materialInfos = mADInfo.m_material;
                        if(materialInfos!=null&&materialInfos.size()>0){
                            mADBgUrl=materialInfos.get(0).m_filePath;
                            if(mADBgUrl!=null&&!mADBgUrl.equals("")){
                                // One impression report when the ad arrives; onResume reports
                                // again on later returns.
                                TopicThreadPool.getInstance().getThreadPool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdSDK.getInstance().report(String.valueOf(mADInfo.m_mid), String.valueOf(mADInfo.m_aid), String.valueOf(materialInfos.get(0).m_id),
                                                null, null, null, null);
                                    }
                                });
                            }

                        }else{
                            Log.e(TAG,"解析广告返回信息时, materialInfos 为空或无元素");
                        }
                    }else{
                        Log.e(TAG,"解析广告返回信息时, info 为空");
                    }
                }else{
                    Log.e(TAG,"解析广告返回信息时, infoList 为空或无元素");
                }
            }else{
                Log.e(TAG,"解析广告返回信息时, adInfo 为空");
            }
        }
        // Set on every path, failures included, so a missing ad never stalls the poll.
        mIsGetADInfoComplete=true;
        Log.i(TAG,"onGetADInfoComplete---" + mIsGetADInfoComplete);
    }

    /**
     * RecycleView比代替GridView的类
     */
    class RecycleViewAdapter extends UniversalRecyclerViewAdapter<ProgramSeriesIconInfo>{

        public RecycleViewAdapter(Context context,
                List<ProgramSeriesIconInfo> datas, DisplayImageOptions opt,
                int layoutResId) {
            super(context, datas, opt, layoutResId);
        }
        
        /**
         * Binds one tile. It wires the poster image, focus-driven page indicator and frame, click
         * navigation, and D-pad paging for that position.
         */
        @Override
        public void onBindViewHolder(UniversalRecyclerViewVH holder,
                final int position) {
            Log.i(TAG,"onBindViewHolder");
            if(mProgramSeriesIconInfos==null){
                return;
            }
            // The first time position 1 is bound, the first laid-out child gets focus, so the page
            // opens with a selected tile.
            if(position==1&&mIsFirstBindView){
                mFirstEpisodeView=mRecycleView.getChildAt(0);
                mIsFirstBindView=false;
                if(mFirstEpisodeView!=null){
                    mFirstEpisodeView.requestFocus();
                }
            }
            final View convertView=holder.getUniversalViewHolder().getViewByKey(R.id.episode_item);
            // Padding tiles cannot take focus, so D-pad navigation never lands on a blank.
            if(position>=mCount){
                convertView.setFocusable(false);
            }else{
                convertView.setFocusable(true);
            }
            
            final ImageView posterImageView=(ImageView) convertView.findViewById(R.id.programseries_imageview);
            final ProgramSeriesIconInfo programSeriesIconInfo=mProgramSeriesIconInfos.get(position);
            if(programSeriesIconInfo==null){
                Log.i(TAG, "programSeriesIconInfo==null");
                return;
            }
            final String posterString=programSeriesIconInfo.getPoster();

            //show a default Pic if load image fail
            ImageLoader.getInstance().displayImage(posterString, posterImageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    posterImageView.setImageResource(R.drawable.detailspage_poster_default);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });

            convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(v!=null){
                        if(hasFocus){
                            Log.i(TAG,"onFocusChange---"+position);
                            //show current page index, for example 1/2
                            mPageIndexTextView.setText(String.valueOf(position/6+1)+"/"+mPageCount);

                            // Positions 0-5 are the first page, so the up arrow uses its
                            // first-page image.
                            if(position<=5){
                                mUpArrowImageView.setImageResource(R.drawable.templatebcs_uparrow_1);
                            }
                            else{
                                mUpArrowImageView.setImageResource(R.drawable.templatebcs_uparrow_2);
                            }
                            
                            // flagPosition is the first index of the last page. With 14 items it
                            // is 14-2 = 12; with 12 items the remainder is 0, so it is 12-6 = 6.
                            // Tiles from there on use the last-page down arrow.
                            int remainder=mCount%6;
                            int flagPosition=mCount-remainder;
                            if(remainder==0){
                                flagPosition=mCount-6;
                            }
                            
                            if(position>=flagPosition){
                                mDownArrowImageView.setImageResource(R.drawable.templatebcs_downarrow_1);
                            }
                            else{
                                mDownArrowImageView.setImageResource(R.drawable.templatebcs_downarrow_2);
                            }
                            //the default focus frame image
                            mFocusImageView.setImageResource(R.drawable.detailspage_poster_default);
                            ImageLoader.getInstance().displayImage(posterString, mFocusImageView, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    Log.i(TAG,"onLoadingStarted");
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                     Log.i(TAG,"onLoadingFailed");
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                   Log.i(TAG,"onLoadingComplete");
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    Log.i(TAG,"onLoadingCancelled");
                                }
                            });
                            //set location of focus image
                            mTemplateBCSHandler.removeMessages(SET_FOCUS_FRAMELAYOUT);
                            Message msg=mTemplateBCSHandler.obtainMessage();
                            msg.what=SET_FOCUS_FRAMELAYOUT;
                            msg.obj=v;
                            mTemplateBCSHandler.sendMessage(msg);
                        }
                        else{
                            mFocusFrameLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
            
            // Captured per item, so each click handler acts on its own tile's data.
            final String programSeriesId=programSeriesIconInfo.getId();
            final String actionString=programSeriesIconInfo.getAction();
            final String actionUrl=programSeriesIconInfo.getActionUrl();
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "onClick---programSeriesId="+programSeriesId +"  action " +
                            actionString);
                    if(actionString!=null&&!actionString.equals("")) {
                        // Opens the detail plugin with the program id, a fixed play type and the
                        // topic name; any exception from the plugin manager is only printed.
                        if(actionString.equalsIgnoreCase("GetMoiveDetail")) {
                            try {
                                DLPluginManager pluginManager = DLPluginManager.getInstance(that);

                                DLIntent dlIntent = new DLIntent();
                                if (dlIntent != null) {
                                    dlIntent.setPluginPackage("tv.pelbevex.newsclient");
                                    dlIntent.putExtra("programSeriesId", programSeriesId);
                                    dlIntent.putExtra("playType", "topic");
                                    dlIntent.putExtra("topicname", mDataEndString);
                                    int result = pluginManager.startPluginActivity(that, dlIntent);

                                    Log.e(TAG, "start news client plugin result  "+ result);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else  if(actionString.equalsIgnoreCase("getTemplate")) {
                            TemplateUtils.getInstance().startNewTemplateActivity(that, actionUrl);
                        }

                    }
                }
            });
            
            //add onKeyListener
            
            convertView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if(event.getAction()==KeyEvent.ACTION_DOWN){
                        if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
                            //here does turn pages
                            if(position%6>=3&&mCount>(position/6+1)*6){
                                Log.i(TAG,"scroll to next screen");
                                mRecycleView.scrollToPosition((position/6+2)*6-1);
                            }
                        }
                        else if(keyCode==KeyEvent.KEYCODE_DPAD_UP){
                            
                            // Up from the top row of any page after the first scrolls to that
                            // page's previous first item. From position 7: 7%6 = 1 < 3, so it
                            // scrolls to (1-1)*6 = 0.
                            if(position%6<3&&position>=6){
                                Log.i(TAG,"scroll to previous screen");
                                mRecycleView.scrollToPosition((position/6-1)*6);
                            }
                        }
                    }
                    // Never consumes the key, so normal focus movement still follows the scroll.
                    return false;
                }
            });
        }
    }


    /**
     * Runs on the main thread it was created on. It serves both the readiness poll and deferred
     * focus-frame placement.
     */
    class TemplateBCSHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                // poll until both topic data and ad data have arrived
                if(!mIsGetADInfoComplete||!mIsGetTopicInfoComplete) {
                    Log.i(TAG,"mIsGetADInfoComplete && mIsGetTopicInfoComplete=false");
                    // Polls again in 200 ms. This stops only when both flags are set, or when the
                    // message is removed in onStop or onDestroy.
                    sendEmptyMessageDelayed(1,200);
                }else{
                    Log.i(TAG,"mIsGetADInfoComplete && mIsGetTopicInfoComplete=true");
                    inflateViews();
                }
            }
            else if(msg.what==SET_FOCUS_FRAMELAYOUT) {
                // Shown here and hidden when a tile loses focus, so the frame is visible only once
                // it has been placed.
                mFocusFrameLayout.setVisibility(View.VISIBLE);
                //get view object
                View v=(View) msg.obj;
                setFocusImage(v);
            } 
            super.handleMessage(msg);
        }
    }
    /**
     * 点击返回键，关闭注册桌面。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with an external action also shuts the host application down; the default Back
        // handling still runs afterwards.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if(mExternalAction!=null) {
                if(mHostInterface!=null) {
                    mHostInterface.shutdownApplication();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
