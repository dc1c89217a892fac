/*
 * Plays a live stream inside a caller's FrameLayout, with any pre-roll ads first, a float ad that
 * toggles on a timer, an optional flip ad, and ad and playback logs sent along the way. The work
 * is split between two handlers. mThreadHandler runs on this HandlerThread's own looper and does
 * the blocking steps: waiting for the playback permit, starting the video data service, requesting
 * ads, sending ad logs and quitting. mMainHandler builds views and starts players. Start-up runs
 * constructor, LOCK, lockStep, MAIN_HANDLER_START, initPlayerSDK, surfaceCreated, INIT,
 * addProgram, THREAD_PREPARE, then showADPlayer or showLivePlayer. release() undoes this and
 * finishes by sending RELEASE so quit() returns the permits.
 */
package tv.pelbevex.icntvplayersdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.pelbevex.been.FlipADInfo;
import tv.pelbevex.been.FloatADInfo;
import tv.pelbevex.been.PelbevexPlayerInfo;
import tv.pelbevex.ottlogin.loginSDK;
import tv.pelbevex.newsclient.util.DisplayUtil;
import tv.pelbevex.util.UploadADLogClass;
import tv.pelbevex.util.UploadLiveLogClass;
import tv.pelbevex.vds.VideoDataService;

/**
 * Extends HandlerThread so that its own looper can back mThreadHandler; the thread is started in
 * the constructor and stopped by quit().
 */
public class PelbevexLive extends HandlerThread
{
    /**
     * Caller's listener. Player events are forwarded to it, and several of those paths call it
     * without a null check, so a non-null callback must be passed whenever the play URL is valid.
     */
    private iPelbeVexPlayInterface callback;
    private SurfaceHolder mSurfaceHolder;
    private Context mContext;
    private FrameLayout mFrameLayout;
    /**
     * Replaced on every playUrl call, so it always holds the ad or live player that is currently
     * active. It is set back to null in release.
     */
    private VideoPlayer mVideoPlayer;

    private FloatADInfo mFloatADInfo;
    private FlipADInfo mFlipADInfo;
    private FlipADUtil mFlipADUtil;

    /**
     * Pre-roll list taken from the "before_live" entry of the ad map. If it is null or empty,
     * THREAD_PREPARE goes straight to the live stream.
     */
    private List<PelbevexAdManager.BeforeInfo> beforeInfos;
    /**
     * The ad showADPlayer last started. OnPrepared reads its ids for the success log, and
     * showLivePlayer clears it.
     */
    private PelbevexAdManager.BeforeInfo currentADInfo;

    private TextView mTextView;
    private int adDuration = 0;     // 广告总时长
    private int beforeADIndex;      // 当前播放的广告位置
    /**
     * Set in showADPlayer to the m_playTime of the ad that is starting. When the next ad starts,
     * it is subtracted from adDuration, and onCompletion reports it as that ad's length.
     */
    private int beforeDuration = 0; // 已经播放广告时长

    /**
     * Set at the end of the constructor. OnPrepared subtracts it to get the time until the live
     * stream first becomes ready, which is logged as the buffer time.
     */
    private long startPlayLiveTS = 0;
    /**
     * Bound to this thread's looper. quit() sets it to null, and every sender checks for null, so
     * messages sent after quit are dropped.
     */
    private Handler mThreadHandler;
    private TimerClass mTimerClass;
    private VideoDataService mVideoDataService;
    private PelbevexPlayerInfo mPelbevexPlayerInfo;

    private String mDeviceID;
    private String mPlatformId;

    private SurfaceView mSurfaceView;
    /**
     * Taken in showADPlayer just before the ad URL is played. OnPrepared uses it to measure how
     * long the ad took to become ready.
     */
    private Long mADStartTime;

    /**
     * Counts given to the TimerClass video monitor: the live one in showLivePlayer and the ad one
     * in showADPlayer. When the monitor fires, onTimeout is called.
     */
    private final int VIDEO_TIMEOUT = 60;
    private final int AD_VIDEO_TIMEOUT = 10;
    /**
     * These message codes are handled by handleMessageThread on the background thread.
     */
    private final int THREAD_HANDLER_FLAG_LOCK = 1000;
    private final int THREAD_HANDLER_FLAG_INIT = 1001;
    private final int THREAD_HANDLER_FLAG_RELEASE = 1002;
    private final int THREAD_HANDLER_FLAG_REPORT_AD_LOG = 1003;

    // mHandler 区
    private final int MAIN_HANDLER_START = 2000;
    /**
     * These codes are handled by mMainHandler. release removes every one of them, so nothing still
     * pending runs once the views are gone.
     */
    private final int MAIN_HANDLER_FLAG_AD_TEXT = 2001;
    private final int MAIN_HANDLER_FLAG_AD_FLOAT_CONTROL = 2002;
    private final int MAIN_HANDLER_FLAG_AD_VIDEO_TIMEOUT = 2003;
    private final int MAIN_HANDLER_FLAG_CALLBACK_ONPREPARE = 2004;
    private final int MAIN_HANDLER_FLAG_THREAD_PREPARE  = 2005;
    private final int MAIN_HANDLER_FLAG_AUTO_ONCOMPLATION = 2006;
    /**
     * Passed to the ad request as the play type. The constructor sets it to "1" again.
     */
    private String mPlayType = "1";

    private final String TAG = "PelbevexLive";
    private final String mTextViewDisplay = "广告剩余 ";
    /**
     * View tags. They let the float ad, the surface and the countdown be found and replaced in the
     * shared FrameLayout without keeping extra references.
     */
    private final String floatADImageViewTAG = "floatImageView";
    private final String VIEW_SURFACEVIEW_TAG = "SURFACEVIEW";
    private int aid;
    private int mtid;
    private int mid;
    private String mSeriesID = "";
    private String mProgramID = "";
    private long mDuration = 0;
    private String mColumnId = "";
    private String mExtend = "";
    private String mTextViewTag = "text";
    private String mLogServerAddr = "";
    private String mADServerAddr = "";
    /**
     * Tells which way the next FLOAT_CONTROL message toggles: true means the next one hides the
     * float ad, false means it shows it.
     */
    private boolean isShowFloatAD = false;
    private boolean isVideoDataServiceInit = false;
    /**
     * Map returned by the ad request. addProgram reads its "before_live", "float" and "flip"
     * entries.
     */
    private Map<String, Object> mAdDataMap = null;
    private PelbevexAdManager mPelbevexAdManager = new PelbevexAdManager();
    /**
     * Defaults to "SD". The constructor replaces it only with a resolution that is non-null,
     * non-empty and not a single space.
     */
    private String mResolution = "SD";
    /**
     * Set by onError. When release runs outside an ad, a true value makes it log end code 2
     * instead of 1.
     */
    private boolean isErrorStatus = false;
    private int mFrameLayoutWidth;// 根容器宽的精确值
    private int mFrameLayoutHeight;// 根容器高的精确值
    /**
     * Kept so that release can remove the exact listener that the constructor registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    /**
     * Single listener given to every VideoPlayer and to TimerClass. It moves through the ad
     * sequence, falls back to live, and forwards events to the caller's callback.
     */
    private iPelbeVexPlayInterface mPelbeVexPlayInterface = new iPelbeVexPlayInterface()
    {
        @Override
        public void onPrepared(LinkedHashMap<String,String> definitionDatas)
        {
            // Passes the definitions to OnPrepared through mMainHandler, so the view work there
            // runs on that handler's thread. After release the handler is null and the event is
            // dropped.
            if(mMainHandler != null) {
                Message msg = Message.obtain();
                msg.what = MAIN_HANDLER_FLAG_CALLBACK_ONPREPARE;
                msg.obj = definitionDatas;
                mMainHandler.sendMessage(msg);
            }
        }

        @Override
        public void onCompletion()
        {
            Log.d(TAG, "onCompletion------------------->" + Thread.currentThread().getName());

                // beforeADIndex already points past the ad that just ended, so index < size means
                // another pre-roll remains. The ended ad is reported, in the second branch
                // only when an ad was playing.
                // beforeDuration is its length in seconds and goes to adUploadLog_N2 in
                // milliseconds, so 15 s gives 15000.
                if (beforeInfos != null && beforeInfos.size() > 0 && beforeADIndex < beforeInfos.size()) {
                    if (mThreadHandler != null) {
                        Log.d(TAG, "onCompletion-----------------report ad：(PELBEVEX before ad)>mid：" + mid + "   aid:" + aid + "    mtid:" + mtid + "  mSeriesID:" + mSeriesID
                                + "   mProgramID:" + mProgramID);
                        Map<String, Integer> adParam = new HashMap();
                        adParam.put("lmid", mid);
                        adParam.put("laid", aid);
                        adParam.put("lmtid", mtid);
                        adParam.put("lbeforeDuration", beforeDuration);
                        Message.obtain(mThreadHandler, THREAD_HANDLER_FLAG_REPORT_AD_LOG, adParam).sendToTarget();
                        UploadADLogClass.getInstance().adUploadLog_N2(mSeriesID, mProgramID, beforeDuration * 1000, mid, aid, mtid);
                    }
                    showADPlayer(beforeInfos);
                } else {
                    // Only an ended ad is reported; an ended live stream is just played again.
                    if(isADPlaying && mThreadHandler != null) {
                        Log.d(TAG, "onCompletion-----------------report ad：(PELBEVEX before ad)>mid：" + mid + "   aid:" + aid + "    mtid:" + mtid + "  mSeriesID:" + mSeriesID
                                + "   mProgramID:" + mProgramID);
                        Map<String, Integer> adParam = new HashMap();
                        adParam.put("lmid", mid);
                        adParam.put("laid", aid);
                        adParam.put("lmtid", mtid);
                        adParam.put("lbeforeDuration", beforeDuration);
                        Message.obtain(mThreadHandler, THREAD_HANDLER_FLAG_REPORT_AD_LOG, adParam).sendToTarget();
                        UploadADLogClass.getInstance().adUploadLog_N2(mSeriesID, mProgramID, beforeDuration * 1000, mid, aid, mtid);
                    }
                    if (isADPlaying) {
                        showLivePlayer();
                    } else {
                        playUrl(mPelbevexPlayerInfo.getPlayUrl(), 0);
                    }
                }

        }

        @Override
        public void onError(int what, int extra,String msg)
        {
            Log.d(TAG, "mPelbeVexPlayInterface-------------------onError>what:"+what+" extra:"+extra+"  msg:"+msg);
            isErrorStatus = true;
            // Setting the error flag first makes the next release log the stream as ended with
            // code 2.
            callback.onError(what, extra, msg);
        }

        @Override
        public void onBufferStart (String typeString) {
            Log.d(TAG, "mPelbeVexPlayInterface-------------------onBufferStart>typeString:"+typeString);
            // Buffer-start logs are sent only for the "701" type and only while live content is
            // playing. The "ADStartBuffer" type that showADPlayer sends is only forwarded.
            if(typeString.equalsIgnoreCase("701") && ! isADPlaying){
                UploadLiveLogClass.getInstance().
                        liveUploadLog_N28(mPelbevexPlayerInfo.getProgramListID(), mPelbevexPlayerInfo.getPrice(), mResolution);
            }

            callback.onBufferStart(typeString);
        }

        @Override
        public void onBufferEnd (String typeString) {
            Log.d(TAG, "mPelbeVexPlayInterface-------------------onBufferEnd>typeString:"+typeString);
            // The counterpart of onBufferStart: only "702" during live playback is logged, and
            // every type is still forwarded to the caller.
            if(typeString.equalsIgnoreCase("702") && ! isADPlaying){
                UploadLiveLogClass.getInstance().
                        liveUploadLog_N23(mPelbevexPlayerInfo.getProgramListID(), mPelbevexPlayerInfo.getPrice(), mResolution);
            }

            callback.onBufferEnd(typeString);
        }

        @Override
        public void onTimeout()
        {
            Log.d(TAG, "onTimeout--------VideoMonitor-----------start!");
            // Monitor timeouts are handled on mMainHandler, which decides between skipping the ads
            // and reporting the timeout to the caller.
            if(mMainHandler != null) {
                mMainHandler.sendEmptyMessage(MAIN_HANDLER_FLAG_AD_VIDEO_TIMEOUT);
            }
        }
    };



    /**
     * Created without a Looper argument, so it uses the looper of the thread that constructs this
     * object; that thread must have one. All view changes and player starts run here.
     */
    private Handler mMainHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MAIN_HANDLER_START :
                    initPlayerSDK();
                    break;
                case MAIN_HANDLER_FLAG_AD_TEXT :
                    addADTextView();
                    break;
                case MAIN_HANDLER_FLAG_AD_FLOAT_CONTROL :
                    // One message code toggles the float ad. Each show schedules a hide after
                    // getDuration seconds, and each hide schedules a show after getInterval
                    // seconds, so the cycle continues until release removes the message.
                    if (isShowFloatAD) {
                        dissmissFloatAD( );
                    }else{
                        showFloatAD();
                    }
                    break;
                case MAIN_HANDLER_FLAG_AD_VIDEO_TIMEOUT :
                    if(isADPlaying){
                        Log.d(TAG, "mHandler-----------------play ad timeout!play program!");
                        // An ad that does not become ready in time ends the whole pre-roll. Moving
                        // the index to the list size makes any later onCompletion skip every
                        // remaining ad.
                        if(beforeInfos!=null && beforeInfos.size()>0){
                            beforeADIndex = beforeInfos.size();
                        }
                        if(mTimerClass != null)
                        {
                            mTimerClass.closeVideoMonitor();
                        }
                        showLivePlayer();
                    }else{
                    	// A timeout on live content is not retried here; it only goes to the
                    	// caller.
                    	callback.onTimeout();
                    }
                    break;
                case MAIN_HANDLER_FLAG_CALLBACK_ONPREPARE :
                    OnPrepared((LinkedHashMap<String,String>)message.obj);
                    break;
                case MAIN_HANDLER_FLAG_THREAD_PREPARE :
                    // Sent by addProgram once the ad map and the VDS URL are ready, so the ad list
                    // is final when this choice is made.
                    if (beforeInfos != null && beforeInfos.size() > 0) {
                        showADPlayer(beforeInfos);
                    } else {
                        showLivePlayer();
                    }
                    break;
                case MAIN_HANDLER_FLAG_AUTO_ONCOMPLATION :
                    // Fires mDuration milliseconds after live playback started. It tells the
                    // caller the stream is complete and then tears everything down.
                    if(callback != null) {
                        callback.onCompletion();
                        release();//播放结束后必需调用相应的方法
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    private SurfaceHolder.Callback mSurfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.i(TAG,"mSurfaceHolderCallback---------------> surfaceCreated start!");
            // A valid surface is what starts the blocking INIT sequence on the background thread,
            // so no stream is added until there is somewhere to draw.
            if (mThreadHandler != null) {
                Log.i(TAG,"mSurfaceHolderCallback---------------> surfaceCreated mThreadHandler send THREAD_HANDLER_FLAG_INIT!");
                Message.obtain(mThreadHandler, THREAD_HANDLER_FLAG_INIT).sendToTarget();
            } else {
                Log.i(TAG,"mSurfaceHolderCallback---------------> surfaceCreated mThreadHandler is null!!");
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            Log.i(TAG, "surfaceChanged---------------->start! format:" + format + "  width:" + width + "   height:" + height);
            // A new surface is attached to the running player only when every link in the chain
            // exists and the surface is valid.
            if (mVideoPlayer != null && mVideoPlayer.mVideoPlayerAsyncOpt != null && mVideoPlayer.mVideoPlayerAsyncOpt.mMediaPlayer != null && holder.getSurface().isValid())
            {
                mVideoPlayer.mVideoPlayerAsyncOpt.mMediaPlayer.setDisplay(holder);
            }

            if(mMainHandler!=null) {
                // The float ad is resized with the frame size last stored by the layout listener;
                // this is posted so it runs on mMainHandler's thread.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshFloatADPosition(mFrameLayoutWidth, mFrameLayoutHeight);
                    }
                });
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.i(TAG, "mSurfaceHolderCallback-----surfaceDestroyed--->start!");
        }
    };
    public PelbevexLive(Context context,FrameLayout frameLayout, PelbevexPlayerInfo playInfo, iPelbeVexPlayInterface callback)
    {
        // start() must come before getLooper(), because getLooper blocks until the started thread
        // has prepared its looper.
        super("LivePlayerControlThread");
        start();
        if(getLooper() == null)
        {
            Log.d(TAG, "PelbevexLive------------>getlooper is null!");
        }
        Log.d(TAG, "PelbevexLive------------> play thread start work");
        // Every background message goes through handleMessageThread, so all blocking work runs one
        // step at a time on this thread.
        mThreadHandler = new Handler(getLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                handleMessageThread(msg);
            }
        };

        Log.i(TAG, "PelbevexLive ------------------->Version:2.1.3  Date:2017-02-13 " + this);
        //判断输入参数
        if (playInfo == null) {
            Log.i(TAG, "PelbevexLive:------------------->playInfo is null !");
            // super.quit() is called here instead of the overridden quit(), so no semaphore is
            // released. lockStep has not run yet and holds none.
            super.quit();
            return;
        } else if (playInfo.getPlayUrl() == null) {
            Log.i(TAG, "PelbevexLive:------------------->playInfo.getPlayUrl is null !");
            super.quit();
            return;
        } else if (playInfo.getPlayUrl().equals("")) {
            Log.i(TAG, "PelbevexLive:------------------->playInfo.getPlayUrl().equals() !");
            super.quit();
            return;
        }

        // Only reached with a non-empty play URL. The early returns above stop the thread
        // with no lock message sent, so nothing plays.
        mContext = context;
        this.callback = callback;
        mFrameLayout = frameLayout;

        // These can still be 0 if the frame has not been laid out yet. The listener below updates
        // them later.
        mFrameLayoutWidth = frameLayout.getWidth();
        mFrameLayoutHeight = frameLayout.getHeight();
        mFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int newWidth = mFrameLayout.getWidth();
                int newHeight = mFrameLayout.getHeight();
                Log.i(TAG, "onGlobalLayout: mFrameLayout oldWidth=" + mFrameLayoutWidth + " newWidth=" + newWidth
                        + " oldHeight=" + mFrameLayoutHeight + " newHeight=" + newHeight);

                // Acts only on a real size change, so repeated layout passes do not reset the
                // surface's layout parameters each time.
                if (mFrameLayoutWidth != newWidth || mFrameLayoutHeight != newHeight) {
                    mFrameLayoutWidth = newWidth;
                    mFrameLayoutHeight = newHeight;

                    if (mSurfaceView != null) {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mSurfaceView.getLayoutParams();
                        // The surface is sized as a share of the frame: for example, a 1280-wide
                        // frame with a proportion of 0.5 gives a 640-pixel-wide surface.
                        lp.width = (int)(newWidth * Constants.mVideoProportionX);
                        lp.height = (int)(newHeight * Constants.mVideoProportionY);
                        mSurfaceView.setLayoutParams(lp);
                        Log.i(TAG, "onGlobalLayout: mSurfaceView change size width=" + lp.width + " height=" + lp.height);
                    }
                }
            }
        });

        mPelbevexPlayerInfo = playInfo;

        currentADInfo = null;
        beforeADIndex = 0;

        mDeviceID = mPelbevexPlayerInfo.getDeviceID();
        mPlatformId = mPelbevexPlayerInfo.getPlatformId();
        mSeriesID = mPelbevexPlayerInfo.getProgramListID();
        mColumnId = mPelbevexPlayerInfo.getColumnId();
        mProgramID = mPelbevexPlayerInfo.getProgramID();
        mDuration = mPelbevexPlayerInfo.getDuration();
        // A null, empty or single-space resolution keeps the "SD" default, which is then sent in
        // every live log and to the VDS start call.
        if(mPelbevexPlayerInfo.getResolution() != null && !mPelbevexPlayerInfo.getResolution().equals("") && !mPelbevexPlayerInfo.getResolution().equals(" ")){
            mResolution = mPelbevexPlayerInfo.getResolution();
        }
        mExtend = mPelbevexPlayerInfo.getExtend();
        mPlayType= "1";


        // TimerClass is shared as a single instance, and its callback is set to this object's
        // listener, so monitor timeouts reach this player.
        mTimerClass = TimerClass.getTimerInstance();
        mTimerClass.setCallback(mPelbeVexPlayInterface);
        // A play id is set once per instance, before any live log is sent.
        UploadLiveLogClass.getInstance().setPlayId();
        currentADInfo = null;
        beforeADIndex = 0;
        if (mThreadHandler != null) {
            // The first step of start-up. It runs on the background thread because lockStep may
            // block while it waits for a permit.
            Message.obtain(mThreadHandler, THREAD_HANDLER_FLAG_LOCK).sendToTarget();
        }
        startPlayLiveTS = System.currentTimeMillis();
    }

    private void initPlayerSDK() {
        // ImageLoader must be initialised before loadFloatImageView calls displayImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));

        mSurfaceView = new SurfaceView(mContext);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The holder callback drives the next step: adding the surface view leads to
        // surfaceCreated, which sends INIT.
        mSurfaceHolder.addCallback(mSurfaceHolderCallback);
        addSurfaceView();

    }

    @Override
    public boolean quit()
    {
        // Pending background work is dropped, and the handler is set to null so that later sends
        // are ignored; after that the shared resources are handed back.
        if (mThreadHandler != null) {
            mThreadHandler.removeMessages(THREAD_HANDLER_FLAG_LOCK);
            mThreadHandler.removeMessages(THREAD_HANDLER_FLAG_INIT);
            mThreadHandler.removeMessages(THREAD_HANDLER_FLAG_RELEASE);
            mThreadHandler.removeMessages(THREAD_HANDLER_FLAG_REPORT_AD_LOG);
            mThreadHandler = null;
        }
        try
        {
            Log.i(TAG, "quit:--------Sem----------->request mSemaphoreEnd start!");
            // The VDS program is removed while mSemaphoreEnd is held, so other holders of that
            // semaphore cannot overlap with this step.
            Constants.mSemaphoreEnd.acquire();
            Log.i(TAG, "quit:--------Sem----------->request mSemaphoreEnd finish!");
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        VideoDataService.getInstance().removeProgram();

        Log.i(TAG, "quit:--------Sem----------->release mSemaphoreEnd start!");
        Constants.mSemaphoreEnd.release();
        Log.i(TAG, "quit:--------Sem----------->release mSemaphoreEnd finish!");

        Log.i(TAG, "quit:--------Sem----------->release mSemaphoreUnit start!"+Constants.mSemaphoreUnit);
        // Returns the permit that lockStep took, so a later instance waiting in its own lockStep
        // can go on.
        if(Constants.mSemaphoreUnit != null)
        {
            Constants.mSemaphoreUnit.release();
        }else{
            Log.i(TAG, "quit:--------Sem----------->release mSemaphoreUnit failed!");
        }
        Log.i(TAG, "quit:--------Sem----------->release mSemaphoreUnit finish!");

        // Ends the looper, so this thread stops after the current message.
        return super.quit();
    }

    /**
     * Returns 0 when there is no player, when it is not prepared, or when the player throws while
     * being asked.
     */
    public int getCurrentPosition()
    {
        if (mVideoPlayer != null && mVideoPlayer.isPrepared()) {
            try{
                return mVideoPlayer.getCurrentPosition();
            }catch (Exception e){

            }
        }
        return 0;
    }

    /**
     * 停止播放
     */
    public synchronized void release()
    {
        Log.i(TAG, "release------------------------>start" + this);
        int duration;

        // An ad cut short is reported with the position reached. For example, 7300 ms sends 7 to
        // the thread report (whole seconds) and 7300 to adUploadLog_N2.
        if (isADPlaying()) {// 广告正在播放
            duration = getCurrentPosition();
            Log.i(TAG, "release--------->play ad interrupt report ad log duration:"+duration +"  mid:"+mid +"  aid:"+aid +"  mtid:"+mtid);
            Log.d(TAG, "release-----------------report ad (PELBEVEX live before ad interrupt)>mid：" + mid + "   aid:" + aid + "    mtid:" + mtid + "  mSeriesID:" + mSeriesID
                    + "   mProgramID:" + mProgramID);            if (mThreadHandler != null) {
                Map<String, Integer> adParam = new HashMap();
                adParam.put("lmid", mid);
                adParam.put("laid", aid);
                adParam.put("lmtid", mtid);
                adParam.put("lbeforeDuration", duration / 1000);
                Message.obtain(mThreadHandler, THREAD_HANDLER_FLAG_REPORT_AD_LOG, adParam).sendToTarget();
            }
            Log.i(TAG, "release--------->play ad interrupt report ad log!");
            UploadADLogClass.getInstance().
                    adUploadLog_N2(mSeriesID, mProgramID, duration, mid, aid, mtid);
            Log.i(TAG, "release--------->play ad interrupt report ad log!");
        }else{
            // The end of live playback is logged with code 1 when a player exists and no error
            // occurred, and with code 2 otherwise.
            if(mVideoPlayer != null && !isErrorStatus){
                //播放结束
                    UploadLiveLogClass.getInstance().
                        liveUploadLog_N22(mPelbevexPlayerInfo.getProgramListID(),1, mPelbevexPlayerInfo.getPrice(), mResolution);
            }else{
                UploadLiveLogClass.getInstance().
                    liveUploadLog_N22(mPelbevexPlayerInfo.getProgramListID(),2, mPelbevexPlayerInfo.getPrice(), mResolution);
            }
        }

        // Monitors are closed and the shared timer is cancelled before the player goes, so no
        // timeout can arrive during teardown.
        if(mTimerClass!=null)
        {
            mTimerClass.closeAllMonitor();
            mTimerClass.cancel();
            mTimerClass = null;
        }

        if(mFlipADUtil != null){
            mFlipADUtil.release();
        }

        removeADTextView();

        // Removing the layout listener stops it from resizing a surface that is about to be
        // removed.
        if (mFrameLayout != null) {
            if (mLayoutListener != null) {
                mFrameLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutListener);
                mLayoutListener = null;
            }

            // 移除 浮动广告
            View view = mFrameLayout.findViewWithTag(floatADImageViewTAG);
            if (view != null) {
                mFrameLayout.removeView(view);
            }
        }

        // The holder is cleared before the player is released, so any later playUrl would build a
        // player with no surface.
        mSurfaceHolder = null;
        if (mVideoPlayer != null)
        {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }

        removeSurfaceView();

        // Every pending main message is removed and the handler is set to null; the null checks
        // elsewhere then drop countdowns, float toggles and auto-completion.
        if (mMainHandler != null){
            mMainHandler.removeMessages(MAIN_HANDLER_START);
            mMainHandler.removeMessages(MAIN_HANDLER_FLAG_AD_TEXT);
            mMainHandler.removeMessages(MAIN_HANDLER_FLAG_AD_FLOAT_CONTROL);
            mMainHandler.removeMessages(MAIN_HANDLER_FLAG_AD_VIDEO_TIMEOUT);
            mMainHandler.removeMessages(MAIN_HANDLER_FLAG_CALLBACK_ONPREPARE);
            mMainHandler.removeMessages(MAIN_HANDLER_FLAG_THREAD_PREPARE);
            mMainHandler.removeMessages(MAIN_HANDLER_FLAG_AUTO_ONCOMPLATION);
            mMainHandler = null;
        }
        // quit runs on the background thread as the last queued step, after any ad reports that
        // were already queued.
        if (mThreadHandler != null){
            Message.obtain(mThreadHandler, THREAD_HANDLER_FLAG_RELEASE).sendToTarget();
        }
    }

    /**
     * Blocks on the shared unit semaphore until a permit is free; if the semaphore is null it goes
     * on at once. Only then does it send the start log and ask the main handler to build the
     * surface. quit() returns the permit.
     */
    private void lockStep() {
        Log.i(TAG, "lockStep----------sem--------->" + currentThread().getName());
        try
        {
            Log.i(TAG, "lockStep--------Sem----------->request mSemaphoreUnit start!" + Constants.mSemaphoreUnit);
            if (Constants.mSemaphoreUnit != null) {
                Constants.mSemaphoreUnit.acquire();
            }
            Log.i(TAG, "lockStep--------Sem----------->request mSemaphoreUnit finish!");
            UploadLiveLogClass.getInstance().
                    liveUploadLog_N21(mPelbevexPlayerInfo.getProgramListID(), mPelbevexPlayerInfo.getPrice(), mResolution);
            if (mMainHandler != null) {
                Message.obtain(mMainHandler, MAIN_HANDLER_START).sendToTarget();
            }
        } catch (InterruptedException e)
        {
            Log.i(TAG, "lockStep----------sem--------->InterruptedException error");
            e.printStackTrace();
        }catch (Exception e)
        {
            Log.i(TAG, "lockStep----------sem--------->Exception error");
            e.printStackTrace();
        }
    }

    /**
     * 请求广告数据
     */
    private void requestADInfo() {
        // Blocking ad request, run on the background thread. It works only if initVideoDataService
        // produced a service; otherwise the ad map stays null and no ads play.
        if (mPelbevexPlayerInfo != null) {
            String position = "";
            String extend = "" + mExtend;
            if (mVideoDataService != null) {
                // The position is empty, and the duration is sent in seconds: for example, an
                // mDuration of 1800000 ms is sent as "1800".
                mAdDataMap = mPelbevexAdManager.requestADInfo(mContext, mPlayType, position, mColumnId, mSeriesID, mProgramID, "" + mDuration / 1000, extend, mVideoDataService);

                // 获取广告总长度
                adDuration = mPelbevexAdManager.getBeforeAdDurationTotal();

            } else {
                Log.d(TAG, "requestADInfo----------------->mVDS is null!");
            }
        } else {
            Log.d(TAG, "requestADInfo----------------->mPelbevexPlayerInfo is null!");
        }
    }

    /**
     * Reads the ad map, swaps the play URL for the one returned by the data service, and then lets
     * the main handler begin playback.
     */
    private void addProgram() {
        if (mAdDataMap != null) {
            if (mAdDataMap.get("before_live") != null) {
                beforeInfos = (List) mAdDataMap.get("before_live");
            }
            if (mAdDataMap.get("float") != null) {
                mFloatADInfo = (FloatADInfo) mAdDataMap.get("float");
                // A float ad with an empty image path is dropped, so no float timer is started for
                // it in OnPrepared.
                if(mFloatADInfo.getPathurl().equals("")){
                    mFloatADInfo = null;
                }
            }

            if (mAdDataMap.get("flip") != null) {
                mFlipADInfo = (FlipADInfo) mAdDataMap.get("flip");
                Log.i(TAG, "addProgram: mFlipADInfo="+mFlipADInfo.toString());
            }
        }

        StringBuffer sb = new StringBuffer();
        Log.d(TAG, "addProgram-------------->play program URL：" + mPelbevexPlayerInfo.getPlayUrl());
        // The data service writes the URL to play into sb. That URL then replaces the original, so
        // every later live playUrl uses it.
        mVideoDataService.addProgram(mPelbevexPlayerInfo.getPlayUrl(), 103, sb );

        Log.d(TAG, "addProgram-------------->play program VDS Url：" + sb);
        mPelbevexPlayerInfo.setPlayUrl(sb.toString());

        if(mMainHandler != null) {
            // Sent even when no ads came back; THREAD_PREPARE then picks live playback.
            Message.obtain((mMainHandler), MAIN_HANDLER_FLAG_THREAD_PREPARE).sendToTarget();
        }
    }

    /**
     * Takes the shared data service and starts it with the device, platform, resolution and the
     * CDN dispatch address read from the login SDK.
     */
    private void initVideoDataService() {
        Log.d(TAG, "initVideoDataService----------------->start mDeviceID:" + mDeviceID + "  mPlatformId:" + mPlatformId);
        mVideoDataService = VideoDataService.getInstance();//初始化Vds
        if (mVideoDataService != null)
        {
            StringBuffer sb = new StringBuffer();
            int result = loginSDK.getInstance().getServerAddress("CDN_DISPATCH",sb);
            Log.i(TAG, "CDN_DISPATCH---result="+result+"address="+sb.toString());
            // The start result is stored and logged; the INIT sequence goes on to the ad request
            // either way.
            isVideoDataServiceInit = mVideoDataService.start(mDeviceID, mPlatformId,mResolution, sb.toString());
            if (!isVideoDataServiceInit)
            {
                Log.i(TAG, "initVideoDataService----------------->vds start failed");
            }else{
                StringBuffer sBuffer = new StringBuffer();
                mVideoDataService.getVersion(sBuffer);
                Log.d(TAG, "initVideoDataService----------------->VDS Version:" + sBuffer.toString());
            }
        } else {
            Log.d(TAG, "initVideoDataService----------------->mVideoDataService getInstance is null!");
        }
    }

    /**
     * Switches to live content. The ad flag is cleared first, so the countdown loop stops and
     * later completions replay the live URL.
     */
    private void showLivePlayer() {
        isADPlaying = false;
        if(mTimerClass != null){
            // Live content gets the longer monitor count.
            mTimerClass.setmVideoMonitor_Count(VIDEO_TIMEOUT);
        }
        currentADInfo = null;
        removeADTextView();
        playUrl(mPelbevexPlayerInfo.getPlayUrl(),0);
        autoOnComplation();
    }

    /**
     * Only a positive mDuration gives playback a set end. With 0 or less, the live stream plays
     * until the caller releases it.
     */
    private void autoOnComplation(){
        Log.i(TAG, "autoOnComplation--------------->mDuration:"+mDuration);
        if(mDuration > 0 && mMainHandler != null){
            Message message = Message.obtain();
            message.what = MAIN_HANDLER_FLAG_AUTO_ONCOMPLATION;
            // mDuration is used as milliseconds here, the same unit that requestADInfo divides by
            // 1000.
            mMainHandler.sendMessageDelayed(message,mDuration);
        }
    }

    /**
     * Each call releases the previous player before it builds a new one on the shared surface
     * holder, so only one player is ever active.
     */
    private void playUrl(String videoUrl,int proxy) {
        Log.i(TAG, "playUrl--------->start!");
        final String tagVideo = "video";

        View view = mFrameLayout.findViewWithTag(tagVideo);
        if (view != null) {
            mFrameLayout.removeView(view);
        }

        if (mVideoPlayer != null) {
            Log.i(TAG, "playUrl--------->mVideoPlayer!=null");
            mVideoPlayer.release();
            mVideoPlayer = null;
        }

        // The shared listener is passed in, so the new player reports prepare, completion, errors
        // and buffering back into this class.
        mVideoPlayer = new VideoPlayer(mContext, videoUrl, mPelbeVexPlayInterface, mSurfaceHolder, proxy);
        mVideoPlayer.setSurfaceView(mSurfaceView);

        if(mTimerClass != null)
        {
            // The monitor is restarted for every new URL, using whichever count showADPlayer or
            // showLivePlayer set last.
            mTimerClass.startVideoMonitor();
        }
    }

    /**
     * A definition switch is passed on only once the current player is prepared; otherwise the
     * call is ignored.
     */
    public void setDataSource(String definition)
    {
        if (mVideoPlayer != null && mVideoPlayer.isPrepared())
        {
            mVideoPlayer.setDataSource(definition);
        }
    }

    /**
     * Any earlier surface with the same tag is removed first, so the frame holds only one player
     * surface.
     */
    private void addSurfaceView() {

        View view = mFrameLayout.findViewWithTag(VIEW_SURFACEVIEW_TAG);
        if (view != null) {
            mFrameLayout.removeView(view);
        }

        mSurfaceView.setTag(VIEW_SURFACEVIEW_TAG);
        // The surface starts out filling the frame; the layout listener applies the video
        // proportions when the frame size changes.
        mFrameLayout.addView(mSurfaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

    }

    private void removeSurfaceView() {

        if(mFrameLayout != null) {
            View view = mFrameLayout.findViewWithTag(VIEW_SURFACEVIEW_TAG);
            if (view != null) {
                mFrameLayout.removeView(view);
            }
        }

    }

    /**
     * Runs on mMainHandler's thread for both ads and live content. Ads log their prepare time,
     * while live content sets up the flip ad, logs the buffer time, tells the caller and schedules
     * the float ad.
     */
    private void OnPrepared(LinkedHashMap<String,String> definitionDatas)
    {

        Log.d(TAG, "mPelbeVexPlayInterface-------------------onPrepared>isADPlaying:"+isADPlaying);

        if(mTimerClass != null)
        {
            // Becoming ready ends the timeout window, so the monitor is closed before anything
            // else.
            mTimerClass.closeVideoMonitor();
        }

        if (isADPlaying) {
            if(callback != null)
            {
                callback.onBufferEnd("ad_onPrepared");
            }
            // Time from starting the ad URL to prepare. For example, a start at 1000 and a prepare
            // at 1450 log 450 ms.
            Long time = System.currentTimeMillis() - mADStartTime;

            //正确播放记录
            UploadADLogClass.getInstance().adUploadLog_N1(mSeriesID, mProgramID,time, currentADInfo.getM_mid(), currentADInfo.getM_aid(), currentADInfo.getMaterialInfo().m_id);

        }
        else
        {
            //插内容翻页广告
            if(mFlipADInfo != null)
            {
                Log.i(TAG, "OnPrepared: mFlipADInfo!=null");
                // The flip ad is built with the frame, and its callback sends the flip ad's log
                // through the same ad manager report as pre-roll ads.
                mFlipADUtil = new FlipADUtil(mContext,mFrameLayout,mFlipADInfo);
                mFlipADUtil.setFlipADCallback(new FlipADUtil.FlipADCallback() {
                    @Override
                    public void reportADLog(int mid, int aid, int mtid, int duration)
                    {
                        //插内容翻页广告运行结束，记录请求广告运行记录
                        reportBeforADLogByThread(mid,aid,mtid,duration);
                    }
                });
            }
            // Measured from the end of the constructor, so it covers the permit wait, service
            // start, ads and the live prepare.
            long bufferTime = System.currentTimeMillis() - startPlayLiveTS;
            //正确播放记录
            //合作伙伴节目ID、价格、清晰度、缓冲时长
            UploadLiveLogClass.getInstance().
                    liveUploadLog_N24(mPelbevexPlayerInfo.getProgramListID(), mPelbevexPlayerInfo.getPrice(), mResolution, bufferTime);
            Log.d(TAG, "mPelbeVexPlayInterface-------------------onPrepared>");
            if(callback != null)
            {
                callback.onPrepared(definitionDatas);
            }
            if(mFloatADInfo != null){
                // getStart is treated as seconds: a value of 5 first shows the float ad 5000 ms
                // after live playback is ready.
                int delayMillis = mFloatADInfo.getStart();
                Log.d(TAG, "mHandler----------------->delay "+delayMillis+"  second show float ad");
                if (mMainHandler != null) {
                    Message msgFloatAD = Message.obtain();
                    msgFloatAD.what = MAIN_HANDLER_FLAG_AD_FLOAT_CONTROL;
                    mMainHandler.sendMessageDelayed(msgFloatAD, delayMillis * 1000);
                }
            }
        }
    }
    // 向服务器请求广告日志
    private void reportBeforADLogByThread(int lmid, int laid, int lmtid, int lbeforeDuration) {
        Log.d(TAG, "reportBeforADLogByThread------------------>lmid:"+lmid+" laid:"+laid+"  lmtid:"+lmtid+"   lbeforeDuration:"+lbeforeDuration);
        // Sends one ad log through the ad manager. It is called on the background thread for
        // queued reports, and directly for flip ad reports.
        mPelbevexAdManager.reportBeforADLog(lmid, laid, lmtid, lbeforeDuration);
    }

    // 是否播放广告
    private boolean isADPlaying;

    /**
     * True from showADPlayer until showLivePlayer. release uses it to decide between an ad report
     * and a live end log.
     */
    public boolean isADPlaying() {
        return isADPlaying;
    }

    /**
     * Starts the ad at beforeADIndex and moves the index on, or falls back to live when none
     * remain. It always redraws the countdown afterwards.
     */
    private void showADPlayer(List<PelbevexAdManager.BeforeInfo> adInfos) {
        // Sent through the internal listener, so the caller sees a buffering start while the ad
        // loads.
        mPelbeVexPlayInterface.onBufferStart("ADStartBuffer");
        isADPlaying = true;

        Log.d(TAG, "showADPlayer------------------>beforeADIndex:"+beforeADIndex);

        if(mTimerClass != null)
        {
            mTimerClass.setmVideoMonitor_Count(AD_VIDEO_TIMEOUT);
        }
        if (adInfos != null && adInfos.size() > 0 && beforeADIndex < adInfos.size()) {
            currentADInfo = adInfos.get(beforeADIndex);
            mid = currentADInfo.getM_mid();
            aid = currentADInfo.getM_aid();
            mtid = currentADInfo.getMaterialInfo().m_id;
            // Trace for ads of 15 s and 10 s with a total of 25: the first start gives 25 - 0 =
            // 25, and the second gives 25 - 15 = 10. That is the time left in the ad sequence.
            adDuration = adDuration - beforeDuration;
            mADStartTime = System.currentTimeMillis();
            beforeDuration = adInfos.get(beforeADIndex).getMaterialInfo().m_playTime;

            UploadADLogClass.getInstance().adUploadLog_N0(mSeriesID,mProgramID,-1,mid,aid,mtid);

            playUrl(adInfos.get(beforeADIndex).getMaterialInfo().m_filePath,0);
            // The index moves past the ad just started; onCompletion relies on this to find the
            // next one.
            beforeADIndex = beforeADIndex + 1;
        } else {
            showLivePlayer();
        }

        // The old countdown is removed, so addADTextView creates a new one for this ad. After a
        // fall back to live it draws nothing.
        View view = mFrameLayout.findViewWithTag(mTextViewTag);
        if (view != null) {
            mFrameLayout.removeView(view);
        }

       addADTextView();
    }

    /**
     * While an ad plays, it shows the seconds left in the ad sequence at the top right and
     * schedules itself again every 500 ms. It stops once isADPlaying is false or removeADTextView
     * removes the pending message.
     */
    @SuppressLint("RtlHardcoded")
    private void addADTextView() {
        if (mVideoPlayer != null && isADPlaying) {
            Message msg = Message.obtain();
            int currentDuration = mVideoPlayer.getCurrentPosition();
            msg.what = MAIN_HANDLER_FLAG_AD_TEXT;
            // Seconds left = adDuration - position in whole seconds, never below 0: for example,
            // 25 - 7400/1000 gives 18.
            msg.arg1 = adDuration - currentDuration / 1000;
            if (msg.arg1 < 0) {
                msg.arg1 = 0;
            }
            mTextView = (TextView) mFrameLayout.findViewWithTag(mTextViewTag);

            View view = mFrameLayout.findViewWithTag(mTextViewTag);
            if (view == null) {
                mTextView = new TextView(mContext);
                mTextView.setTag(mTextViewTag);
                mTextView.setText(mTextViewDisplay + msg.arg1+" 秒");
                mTextView.setTextColor(Color.WHITE);
                mTextView.setTextSize(24);
                mTextView.setBackgroundColor(Color.BLACK);
                mTextView.setAlpha(0.6f);
                mTextView.setPadding(15, 5, 15, 5);

                FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);

                // Placed at the top right, 20 pixels from the top and 60 from the right edge of
                // the frame.
                layParams.gravity = Gravity.RIGHT;
                layParams.topMargin = 20;
                layParams.rightMargin = 60;

                mFrameLayout.addView(mTextView, layParams);
            } else {
                mTextView.setText(mTextViewDisplay + msg.arg1+" 秒");
            }
            // This message code is also the one the main handler uses to call this method again,
            // which is what makes the countdown repeat.
            if (mMainHandler != null)
                mMainHandler.sendMessageDelayed(msg, 500);
        }
    }

    /**
     * Removing the pending text message stops the repeating countdown, and the view is taken out
     * of the frame.
     */
    private void removeADTextView()
    {
        Log.i(TAG, "removeADTextView--------->start!");
        if (mMainHandler != null)
            mMainHandler.removeMessages(MAIN_HANDLER_FLAG_AD_TEXT);

        if (mTextView != null && mFrameLayout != null) {
            mFrameLayout.removeView(mTextView);
            mTextView = null;
        }
    }

    /**
     * Adds the float image the first time it is shown, or plays the grow animation again on the
     * existing view. It then schedules the hide and queues an ad report on the background thread.
     */
    private void showFloatAD() {


        View view = mFrameLayout.findViewWithTag(floatADImageViewTAG);
        if (view == null) {
            ImageView imageView = loadFloatImageView(mFloatADInfo.getPathurl());

            // The raw values from the ad info are used first; refreshFloatADPosition then scales
            // them to the frame at once.
            FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(mFloatADInfo.getW(), mFloatADInfo.getH());
            layParams.leftMargin = mFloatADInfo.getX();
            layParams.topMargin = mFloatADInfo.getY();

            mFrameLayout.addView(imageView, layParams);

            refreshFloatADPosition(mFrameLayout.getWidth(),mFrameLayout.getHeight());

            // Grows from 10% to full size around the view's centre over 300 ms, and setFillAfter
            // keeps the final state.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(300);
            // 保持状态
            scaleAnimation.setFillAfter(true);
            imageView.setAnimation(scaleAnimation);
            // 放在最前面
            imageView.bringToFront();
        } else {

            view.clearAnimation();
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(300);
            // 保持状态
            scaleAnimation.setFillAfter(true);
            view.setAnimation(scaleAnimation);
        }
        // Set on both the new-view and re-animate paths, so the next control message hides the ad.
        isShowFloatAD = true;
        Log.d(TAG, "showFloatAD----------------->open float ad delay"+mFloatADInfo.getDuration()+" second close");
        Message msgFloatAD = Message.obtain();
        msgFloatAD.what = (MAIN_HANDLER_FLAG_AD_FLOAT_CONTROL);
        if (mMainHandler != null)
            mMainHandler.sendMessageDelayed(msgFloatAD, mFloatADInfo.getDuration()*1000);

        // 向服务器请求浮动广告日志
        if (mThreadHandler != null) {
            Log.d(TAG, "showFloatAD-----------------report ad：(PELBEVEX live float ad)>mid：" + mFloatADInfo.getMid() + "   aid:" + mFloatADInfo.getAid() + "    mtid:" + mFloatADInfo.getMtid() + "  mSeriesID:" + mSeriesID
                    + "   mProgramID:" + mProgramID);

            // The float ad's display duration in seconds is queued as the reported length, using
            // the same message format as pre-roll reports.
            Map<String,Integer> adParam = new HashMap();
            adParam.put("lmid", mFloatADInfo.getMid());
            adParam.put("laid", mFloatADInfo.getAid());
            adParam.put("lmtid", mFloatADInfo.getMtid());
            adParam.put("lbeforeDuration", mFloatADInfo.getDuration());
            Message.obtain(mThreadHandler, THREAD_HANDLER_FLAG_REPORT_AD_LOG, adParam).sendToTarget();
        }
    }

    /**
     * Scales ad coordinates given for the full screen to the frame. For example, with a 1920x1080
     * screen, a 960x540 frame and an ad of 400x200 at (100,50), the result is 200x100 at (50,25),
     * each value rounded by adding 0.5.
     */
    private void refreshFloatADPosition(int fw,int fH)
    {
        View view = mFrameLayout.findViewWithTag(floatADImageViewTAG);
        if (view != null) {
            int vWidth = (int)(mFloatADInfo.getW() * 1.0f*fw/DisplayUtil.getScreenWidth(mContext) + 0.5);
            int vHeight = (int)(mFloatADInfo.getH() * 1.0f*fH/DisplayUtil.getScreenHeight(mContext) + 0.5);
            float pw = (fw*1.0f)/(DisplayUtil.getScreenWidth(mContext)*1.0f);
            float ph = (fH*1.0f)/(DisplayUtil.getScreenHeight(mContext)*1.0f);

            FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(vWidth, vHeight);
            layParams.leftMargin = (int)(mFloatADInfo.getX() * 1.0f* pw + 0.5);
            layParams.topMargin = (int)(mFloatADInfo.getY() * 1.0f* ph + 0.5);

            layParams.width = vWidth;
            layParams.height = vHeight;
            ((ImageView)view).setLayoutParams(layParams);
            Log.i(TAG, "refreshFloatADPosition fw:"+fw+"   fH:"+fH+"   vWidth:"+vWidth+"    vHeight:"+vHeight+"   pw:"+pw+"   ph:"+ph+"   leftMargin:"+layParams.leftMargin+
                    "    topMargin: "+ layParams.topMargin);
        }
    }

    /**
     * Shrinks the float ad to nothing but leaves it in the frame, then schedules the next show
     * after getInterval seconds; nothing is scheduled if the view is absent.
     */
    private void dissmissFloatAD() {

        View view = mFrameLayout.findViewWithTag(floatADImageViewTAG);
        if (view != null) {
            view.clearAnimation();
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(300);
            // 保持状态
            scaleAnimation.setFillAfter(true);
            view.setAnimation(scaleAnimation);

            isShowFloatAD = false;
            Log.d(TAG, "dissmissFloatAD-----------------FloatAD>close float ad delay " + mFloatADInfo.getInterval() + " second start!");
            Message msgFloatAD = Message.obtain();
            msgFloatAD.what = MAIN_HANDLER_FLAG_AD_FLOAT_CONTROL;
            if (mMainHandler != null)
                mMainHandler.sendMessageDelayed(msgFloatAD, mFloatADInfo.getInterval()*1000);
        }
    }

    /**
     * Background work is done in the order it was sent. INIT runs its three steps in order,
     * because the ad request needs the service and addProgram needs the ad map.
     */
    private void handleMessageThread(Message msg) {
        switch (msg.what) {
            case THREAD_HANDLER_FLAG_LOCK:
                lockStep();
                break;
            case THREAD_HANDLER_FLAG_INIT:
                initVideoDataService();
                requestADInfo();
                addProgram();
                break;
            case THREAD_HANDLER_FLAG_RELEASE:
                quit();
                break;
            case THREAD_HANDLER_FLAG_REPORT_AD_LOG:
                if (msg.obj != null) {
                    Map<String, Integer> adParam = (Map) msg.obj;
                    // These keys must match the ones every sender puts in the map; the Integer
                    // values are unboxed into ints here.
                    int lmid = adParam.get("lmid");
                    int laid = adParam.get("laid");
                    int lmtid = adParam.get("lmtid");
                    int lbeforeDuration = adParam.get("lbeforeDuration");
                    reportBeforADLogByThread(lmid, laid, lmtid, lbeforeDuration);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the float ad view with the shared tag, so that refresh, dismiss and release can find
     * it.
     */
    private ImageView loadFloatImageView(String imgURL) {
        ImageView loadImageView = new ImageView(mContext);
        loadImageView.setTag(floatADImageViewTAG);

        // ImageLoader fills the view when the image loads; with an empty URL the view stays blank.
        if(!imgURL.equals("")){
            ImageLoader.getInstance().displayImage(imgURL, loadImageView);
        }

        return loadImageView;
    }
}
