/*
 * Runs a video-on-demand player with before, middle, pause, float and flip ads inside a host
 * FrameLayout, using its own worker thread for setup and reporting. The constructor checks the
 * play info and reads device, platform and template IDs from the login SDK, then posts LOCK to the
 * worker. lockStep waits on a shared semaphore and then asks the main handler to build the
 * surfaces. The main surface's creation sends INIT, which starts the video data service, fetches
 * ads, rewrites the play URL and hands back to the main handler, where before ads play ahead of
 * the feature. Player and timer events pass through one internal listener that chains the ads,
 * logs, and forwards to the caller's callback; release tears everything down and sends RELEASE so
 * quit frees the semaphores.
 */
package tv.pelbevex.icntvplayersdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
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
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.pelbevex.been.FlipADInfo;
import tv.pelbevex.been.FloatADInfo;
import tv.pelbevex.been.PelbevexPlayerInfo;
import tv.pelbevex.icntvplayersdk.PelbevexAdManager.BeforeInfo;
import tv.pelbevex.icntvplayersdk.PelbevexAdManager.MiddleInfo;
import tv.pelbevex.icntvplayersdk.PelbevexAdManager.PauseInfo;
import tv.pelbevex.ottlogin.loginSDK;
import tv.pelbevex.newsclient.util.DisplayUtil;
import tv.pelbevex.util.UploadADLogClass;
import tv.pelbevex.util.UploadVodLogClass;
import tv.pelbevex.vds.VideoDataService;

/**
 * Being a HandlerThread, the player is itself the worker thread whose looper backs mThreadHandler;
 * the constructor starts it at once.
 */
public class PelbevexPlayer extends HandlerThread {

    /**
     * Countdown in seconds for the image ad on screen. Each image ad resets it to its material
     * play time, or to 15 when that is not positive. addADTextView takes one off per tick, and
     * hitting zero ends the ad.
     */
    protected int PIC_AD_DURATION = 15;

    /**
     * True while a before or middle ad owns the screen. While it is set, pauseVideo, seekTo and
     * startVideo do nothing, isPlaying reports false, and onCompletion and the timeout handler
     * treat the event as the end of an ad.
     */
    private boolean isADPlaying;
    /**
     * Filled by addProgram from the ad map's "before" entry; beforeADIndex walks through it.
     */
    private List<BeforeInfo> beforeInfos;
    private List<MiddleInfo> middleInfos;
    /**
     * Pause ads, shown one at a time in rotation each time the feature is paused.
     */
    private List<PauseInfo> pauseinInfos;
    private FloatADInfo mFloatADInfo;
    private FlipADInfo mFlipADInfo;
    private FlipADUtil mFlipADUtil;

    /**
     * Either "image" or "video" once an ad starts. It tells addADTextView where the countdown
     * comes from and tells release how to measure an interrupted ad.
     */
    private String mADType;

    private final String TAG = "PelbevexPlayer";

    private ImageView mSeriesPicAD;
    /**
     * Tag for finding the countdown TextView in the frame, so a stale one can be removed before a
     * new ad shows its own.
     */
    private String mTextViewTag = "text";
    private String mTextViewDisplay="广告剩余 ";
    private TextView mTextView;

    /**
     * Tag that tells showFloatAD, refreshFloatADPosition, dissmissFloatAD and release which child
     * is the float ad.
     */
    private final String floatADImageViewTAG = "floatImageView";

    private long mDuration = 0l;
    private String mColumnId = "";
    private String mSeriesID = "";
    private String mProgramID = "";
    private float mPrice = 0.0f;
    private String mCpCode = "";//暂时没用
    private String mSecretKey ="";//暂时没用
    private String mFSource = "";//暂时没用
    private String mLogServerAddr = "";//暂时没用
    private String mADServerAddr = "";//暂时没用
    private String mResolution = "SD";
    private String mExtend = "";

    private String mPlatformId;
    private String mDeviceID;
    private String mTempleteId;

    private Context mContext;
    private SurfaceView mSurfaceView;
    private SurfaceView mADSurfaceView;
    private final String VIEW_SURFACEVIEW_TAG = "SURFACEVIEW";
    private final String VIEW_ADSURFACEVIEW_TAG = "ADSURFACEVIEW";
    private SurfaceHolder mSurfaceHolder;
    private SurfaceHolder mADSurfaceHolder;
    private VideoPlayer mVideoPlayer;
    private VideoPlayer mADVideoPlayer;
    private FrameLayout mFrameLayout;
    private PelbevexPlayerInfo mPelbevexPlayerInfo;
    private BeforeInfo currentADInfo;
    private MiddleInfo currentMiddleADInfo;
    private  iPelbeVexPlayInterface callback;
    private String mPlayType="0";
    /**
     * Index of the next before ad. It is set to the list size to end the sequence, which happens
     * after an image ad or on an ad timeout, so onCompletion stops chaining before ads.
     */
    private int beforeADIndex;
    private int middleADIndex;
    private int pauseADIndex;
    private VideoDataService mVideoDataService;
    /**
     * Map from the ad manager, keyed by "before", "middle", "pause", "float" and "flip";
     * addProgram unpacks it.
     */
    private Map<String,Object> mAdDataMap = null;
    /**
     * From TimerClass.getTimerInstance, with the internal listener set as its callback; its video
     * monitor counts down and calls onTimeout if preparation takes too long.
     */
    private TimerClass mTimerClass;

    /**
     * Play time in seconds of the before ad on screen. Reports use it, and it is multiplied by
     * 1000 for the upload log.
     */
    private int beforeDuration  = 0;
    private int middleDuration = 0;
    private int pauseADShowTime = 0;
    private int pauseADMid = 0;
    private int pauseADAid = 0;
    private int pauseADMtid = 0;
    /**
     * Total seconds left across the before ads, seeded from the ad manager and reduced by the
     * previous ad's length before each video ad. With two 15-second ads and a total of 30, the
     * first shows 30 minus elapsed and the second 15 minus elapsed.
     */
    private int beforeAdDuration =0;
    private int middleAdDuration =0;
    private int aid;
    private int mid;
    private int mtid;
    /**
     * Wall-clock start of the current ad. OnPrepared uses it for the ad load time, and release
     * uses it for how long an image ad stayed on screen.
     */
    private Long mADStartTime;
    private String mADPosition;
    /**
     * URL of the ad video to play. It is kept here because the ad player is built only in the ad
     * surface's surfaceCreated, after playADUrl has returned.
     */
    private String mADUrl;

    /**
     * Counts loaded into the timer's video monitor before a player starts: the shorter one for ad
     * videos, the longer for the feature.
     */
    private final int  AD_VIDEO_TIMEOUT = 10;   //广告超时10秒
    private final int  VIDEO_TIMEOUT = 60;   //正片超时60秒

    //线程相关的
    private final int THREAD_HANDLER_FLAG_LOCK = 1000;//创建锁事件
    /**
     * Codes for messages run on the worker thread by handleMessageThread.
     */
    private final int THREAD_HANDLER_FLAG_INIT = 1001;//初始化
    private final int THREAD_HANDLER_FLAG_RELEASE = 1002;//释放
    private final int THREAD_HANDLER_FLAG_REPORT_AD_LOG = 1003;//上报广告请求日志

    //UI线程相关的
    private final int MAIN_HANDLER_START = 2000;
    /**
     * Codes for messages run by mMainHandler; each case in its callback handles one.
     */
    private final int MAIN_HANDLER_FLAG_AD_TEXT = 2001;
    private final int MAIN_HANDLER_FLAG_AD_FLOAT_CONTROL = 2002;
    private final int MAIN_HANDLER_FLAG_AD_VIDEO_TIMEOUT = 2003;
    private final int MAIN_HANDLER_FLAG_CALLBACK_ONPREPARE = 2004;
    private final int MAIN_HANDLER_FLAG_THREAD_PREPARE = 2005;
    private static final int MAIN_HANDLER_ADD_AD_SURFACEVIEW = 2006;
    protected static final int MAIN_HANDLER_REMOVE_AD_SURFACEVIEW=2007;
    private static final int MIDDLE_AD_POLLING = 2008;
    private static final int SHOW_MIDDLE_AD_PLAYER=2009;

    /**
     * Not sent anywhere in this class; removePicAD clears any pending one.
     */
    protected static final int PLAY_MOVIE=3000;


    /**
     * Set once showVideoPlayer runs. onCompletion uses it to tell the last before ad (feature not
     * yet started) from a middle ad or the feature itself.
     */
    private boolean isStartVideo = false;
    private boolean isShowFloatAD = false;
    /**
     * Set by pauseVideo and cleared by startVideo, so a pause-end log is sent only after a real
     * pause.
     */
    private boolean isPauseStatus = false;
    /**
     * Together with isErrorStatus, picks the end code release logs: 1 if playback was cut short, 0
     * if it completed, 2 for an error or no player.
     */
    private boolean isCompletionStatus = false;
    private boolean isErrorStatus = false;
    private boolean isVideoDataServiceInit;//判断VDS是否成功启动
    private PelbevexAdManager mPelbevexAdManager = new PelbevexAdManager();
    /**
     * Time of construction; OnPrepared logs the milliseconds from here to the feature being ready
     * as its start-up buffer time.
     */
    private long vodStartBufferTime=0l;

    /**
     * Last known frame size. The global layout listener resizes the main surface only when this
     * changes.
     */
    private int mFrameLayoutWidth ;
    private int mFrameLayoutHeight ;
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    //接收后台线程消息的handler
    public Handler mThreadHandler;

    /**
     * Built with Handler(Callback), so it runs on the looper of the thread that constructs the
     * player; all view work goes through it. release sets it to null, and the null checks
     * elsewhere then skip posting.
     */
    private Handler mMainHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by lockStep once the shared semaphore is held.
                case MAIN_HANDLER_START:
                    initPlayerSDK();
                    break;

                // One countdown tick. addADTextView reposts this message a second later, which
                // keeps the countdown running until the ad ends or removeADTextView cancels it.
                case MAIN_HANDLER_FLAG_AD_TEXT:
                    String adType = (String)msg.obj;
                    addADTextView(adType);
                    break;

                case MAIN_HANDLER_FLAG_AD_FLOAT_CONTROL://浮动广告显示/隐藏切换
                    // Each show or dismiss schedules the opposite toggle, so the float ad cycles
                    // between its display duration and its interval.
                    if (isShowFloatAD) {
                        dissmissFloatAD();
                    } else {
                        showFloatAD();
                    }
                    break;
                case MAIN_HANDLER_FLAG_AD_VIDEO_TIMEOUT :
                    // An ad that fails to prepare in time is skipped. Pushing the index to the
                    // list size drops any remaining before ads, and the monitor is closed before
                    // the feature starts with its own count. A feature timeout goes to the caller.
                    if(isADPlaying){
                        Log.d("PelbevexPlayer","mHandler-----------------play ad timeout!play program!");
                        if(beforeInfos!=null && beforeInfos.size()>0){
                            beforeADIndex = beforeInfos.size();
                        }
                        if(mTimerClass!=null){
                            mTimerClass.closeVideoMonitor();
                        }
                        showVideoPlayer();
                    }else{
                        callback.onTimeout();
                    }
                    break;

                // Moves OnPrepared onto the main handler's thread, whatever thread the player
                // reported from.
                case MAIN_HANDLER_FLAG_CALLBACK_ONPREPARE:
                    Log.i(TAG, "handleMessage: MAIN_HANDLER_FLAG_CALLBACK_ONPREPARE");
                    LinkedHashMap<String,String> definitionDatas = (LinkedHashMap<String, String>) msg.obj;
                    OnPrepared(definitionDatas);
                    break;

                case MAIN_HANDLER_FLAG_THREAD_PREPARE://开始准备播放影片

                    // Sent by addProgram once the ad lists and the rewritten play URL are ready.
                    if(beforeInfos!=null && beforeInfos.size()>0){
                        showBeforeADPlayer(beforeInfos);
                    }else{
                        showVideoPlayer();
                    }
                    break;

                case  MAIN_HANDLER_ADD_AD_SURFACEVIEW:
                    addADSurfaceView();
                    break;

                case MAIN_HANDLER_REMOVE_AD_SURFACEVIEW:

                    removeADSurfaceView();
                    break;

                case MIDDLE_AD_POLLING:
                    // Polls the feature position every second. Between 5000 and 6500 ms it shows a
                    // notice and schedules the middle ad 5 seconds later without polling again; a
                    // position of 5200 ms puts the ad at about 10.2 s. A missing player counts as
                    // 0 and keeps polling.
                    int videoCurrentPosition=0;
                    if(mVideoPlayer!=null){
                        videoCurrentPosition = mVideoPlayer.getCurrentPosition();
                    }

                    Log.i(TAG, "handleMessageThread------------------->videoCurrentPosition=" + videoCurrentPosition);
                    if(videoCurrentPosition >5000 && videoCurrentPosition <6500){
                        Toast.makeText(mContext,"即将进入广告",Toast.LENGTH_SHORT).show();
                        mMainHandler.sendEmptyMessageDelayed(SHOW_MIDDLE_AD_PLAYER,5000);
                    }else{
                        mMainHandler.sendEmptyMessageDelayed(MIDDLE_AD_POLLING,1000);
                    }
                    break;
                case SHOW_MIDDLE_AD_PLAYER:
                    Log.i(TAG,"SHOW_MIDDLE_AD_PLAYER");
                    // Runs the delayed middle ad; showMiddleADPlayer also clears any polling still
                    // queued.
                    showMiddleADPlayer(middleInfos);
                    break;
                case PLAY_MOVIE:
                    showVideoPlayer();
                    break;

            }
            return false;
        }
    });

    /**
     * Internal listener given to both VideoPlayers and to TimerClass. It chains ads and logs
     * events before passing them on to the caller's callback, which only sees the feature's
     * lifecycle plus buffer events.
     */
    private iPelbeVexPlayInterface mPelbeVexPlayInterface = new iPelbeVexPlayInterface() {

        // Posts the definition map to the main handler so OnPrepared runs there.
        public void onPrepared(LinkedHashMap<String,String> definitionDatas) {
            if (mMainHandler != null) {
                Message msg = Message.obtain();
                msg.what = MAIN_HANDLER_FLAG_CALLBACK_ONPREPARE;
                msg.obj = definitionDatas;
                mMainHandler.sendMessage(msg);
            }
        }

        @Override
        public void onCompletion() {
            // Checks are tried in order. While before ads remain, report the one that finished and
            // play the next. When the feature has started and middle ads remain, report and play
            // the next middle ad. If the feature has not started, the last before ad just ended,
            // so report it and start the feature. Otherwise an ad overlay or the feature itself
            // has finished. With two video before ads, the index is 1 after the first ends, so the
            // first branch runs; after the second it is 2, so the third runs.
            if (beforeInfos!=null&&beforeInfos.size()>0 && beforeADIndex < beforeInfos.size()) {
                //广告视频播放完成,向后台发送上报广告信息请求
                if(mThreadHandler !=null){
                    Log.d(TAG,"reportBeforeADLog-----------------report ad：(PELBEVEX before ad)>mid："+mid+"   aid:"+aid+"    mtid:"+mtid+"  mSeriesID:"+mSeriesID+"   mProgramID:"+mProgramID);
                    // The IDs are those of the ad that just ended; showBeforeADPlayer set them
                    // before moving the index on. The report goes to the worker for the ad
                    // manager, and the upload log gets the duration in milliseconds.
                    Map<String, Object> adParam = new HashMap<String, Object>();
                    adParam.put("lmid", mid);
                    adParam.put("laid", aid);
                    adParam.put("lmtid", mtid);
                    adParam.put("lbeforeDuration", beforeDuration);
                    Message.obtain(mThreadHandler, THREAD_HANDLER_FLAG_REPORT_AD_LOG, adParam).sendToTarget();
                    UploadADLogClass.getInstance().adUploadLog_N2(mSeriesID, mProgramID, beforeDuration * 1000, mid, aid, mtid);
                }

                //播放片头结束下一个广告视频
                showBeforeADPlayer(beforeInfos);

            } else if(isStartVideo && middleInfos!=null && middleInfos.size()>0 && middleADIndex<middleInfos.size()){

                // Reports the finished middle ad with the remaining middle total rather than the
                // single ad's length, then plays the next one.
                if(mThreadHandler !=null){
                    Log.d(TAG,"reportMiddleADLog-----------------report ad：(PELBEVEX middle ad)>mid："+mid+"   aid:"+aid+"    mtid:"+mtid+"  mSeriesID:"+mSeriesID+"   mProgramID:"+mProgramID);
                    Map<String, Object> adParam = new HashMap<String, Object>();
                    adParam.put("lmid", mid);
                    adParam.put("laid", aid);
                    adParam.put("lmtid", mtid);
                    adParam.put("lbeforeDuration", middleAdDuration);
                    Message.obtain(mThreadHandler, THREAD_HANDLER_FLAG_REPORT_AD_LOG, adParam).sendToTarget();
                    UploadADLogClass.getInstance().adUploadLog_N2(mSeriesID, mProgramID, middleAdDuration * 1000, mid, aid, mtid);
                }
                showMiddleADPlayer(middleInfos);
            }else if(!isStartVideo ){
                // Also reached when a before image ad's countdown ends, because an image ad moves
                // beforeADIndex to the list size and so fails the first branch.
                if(mThreadHandler !=null){
                    Log.d(TAG,"reportBeforADLog-----------------report ad：(PELBEVEX before ad)>mid："+mid+"   aid:"+aid+"    mtid:"+mtid+"  mSeriesID:"+mSeriesID+"   mProgramID:"+mProgramID);
                    Map<String, Object> adParam = new HashMap<String, Object>();
                    adParam.put("lmid", mid);
                    adParam.put("laid", aid);
                    adParam.put("lmtid", mtid);
                    adParam.put("lbeforeDuration", beforeDuration);
                    Message.obtain(mThreadHandler, THREAD_HANDLER_FLAG_REPORT_AD_LOG, adParam).sendToTarget();
                    UploadADLogClass.getInstance().adUploadLog_N2(mSeriesID, mProgramID, beforeDuration * 1000, mid, aid, mtid);
                }
                showVideoPlayer();
            } else {
                //广告播放结束则移除广告层并恢复正片，否则通知正片播放完成

                if(isADPlaying){
                    // An ad over a started feature has ended. Clear the image and countdown, drop
                    // the flag before startVideo (which refuses while it is set), restore the main
                    // surface from 0x0 to full size, then release the ad player and detach its
                    // surface.
                    removePicAD();//移除广告的ImageView

                    removeADTextView();//移除广告的TextView
                    isADPlaying=false;
                    mSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
                    startVideo();
                    if(mADVideoPlayer!=null){
                        mADVideoPlayer.release();
                    }
                    if(mMainHandler!=null){
                        mMainHandler.sendEmptyMessage(MAIN_HANDLER_REMOVE_AD_SURFACEVIEW);
                    }

                }else{
                    // The feature ended; the flag makes release log the completed end code.
                    isCompletionStatus = true;
                    callback.onCompletion();
                }
            }
        }

        @Override
        public void onError(int what, int extra, String typeString) {
            // Marks the error so release logs end code 2, then forwards.
            isErrorStatus = true;
            callback.onError(what, extra, typeString);
        }

        @Override
        public void onBufferStart(String typeString) {
            Log.d(TAG, "mPelbeVexPlayInterface-------------------onBufferStart>");
            callback.onBufferStart(typeString);

            // Start-of-buffer is logged only for a "701" event while the feature, not an ad, is
            // playing, with the current position in milliseconds.
            if(typeString.equals("701")&& isPlaying() && !isADPlaying){
                //影片开始buffer上报
                long location=0l;
                if(mVideoPlayer!=null){
                    location = mVideoPlayer.getCurrentPosition();
                }

                UploadVodLogClass.getInstance().vodPlayLog201T4N13_BufferStart(mSeriesID, mProgramID, mPrice, mResolution, mDuration,location);
            }
        }

        @Override
        public void onBufferEnd(String typeString) {
            Log.d("PelbevexPlayer", "mPelbeVexPlayInterface-------------------onBufferEnd>");

            // A finished seek removes any pause ad and logs the position the seek landed on.
            if(typeString.equals("onSeekComplete")){
                removePauseImageView();
                //影片拖拉完成
                long location=0l;
                if(mVideoPlayer!=null){
                    location = mVideoPlayer.getCurrentPosition();
                }
                UploadVodLogClass.getInstance().vodPlayLog201T4N1_SeekEnd(mSeriesID, mProgramID, mPrice, mResolution, mDuration, location);
            }

            // The matching end-of-buffer log, under the same conditions as the "701" start.
            if(typeString.equals("702")&& isPlaying() && !isADPlaying) {
                //影片buffer完成上报
                long location=0l;
                if(mVideoPlayer!=null){
                    location = mVideoPlayer.getCurrentPosition();
                }
                UploadVodLogClass.getInstance().vodPlayLog201T4N4_BufferEnd(mSeriesID, mProgramID, mPrice, mResolution, mDuration, location);

            }

            // Forwarded after the logs, for every event type, ads included.
            callback.onBufferEnd(typeString);
        }

        @Override
        public void onTimeout() {
            // Comes from the timer's monitor; the main handler decides whether an ad or the
            // feature timed out.
            Log.d("PelbevexPlayer","onTimeout--------VideoMonitor-----------start!isADPlaying:"+isADPlaying);
            if(mMainHandler!=null){
                mMainHandler.sendEmptyMessage(MAIN_HANDLER_FLAG_AD_VIDEO_TIMEOUT);
            }
        }
    };

    /**
     * Callbacks for the feature's surface, which initPlayerSDK attaches at once.
     */
    SurfaceHolder.Callback mSurfaceHolderCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.i(TAG, "surfaceDestroyed---------------->start!");

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.i(TAG, "mSurfaceHolderCallback---------------> surfaceCreated start!");
            if(mThreadHandler!=null) {
                Log.i(TAG, "mSurfaceHolderCallback---------------> surfaceCreated mThreadHandler send THREAD_HANDLER_FLAG_INIT!");
                Message.obtain(mThreadHandler, THREAD_HANDLER_FLAG_INIT).sendToTarget();
            }else {
                Log.i(TAG, "mSurfaceHolderCallback---------------> surfaceCreated mThreadHandler is null!!");
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.i(TAG, "surfaceChanged---------------->start! format:" + format + "  width:" + width + "   height:" + height);
            // Rebinds the surface to the existing media player after a change, but only while the
            // surface is valid.
            if (mVideoPlayer != null
                    && mVideoPlayer.mVideoPlayerAsyncOpt != null
                    && mVideoPlayer.mVideoPlayerAsyncOpt.mMediaPlayer != null
                    && holder.getSurface().isValid()) {

                mVideoPlayer.mVideoPlayerAsyncOpt.mMediaPlayer
                        .setDisplay(holder);
            }
            if(mMainHandler!=null){
                // Posted rather than run inline, so the float ad is resized using the frame size
                // at the time the queued task runs.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshFloatADPosition(mFrameLayout.getWidth(), mFrameLayout.getHeight());
                    }
                });

            }

            if(mFlipADUtil != null) {
                mFlipADUtil.refreshFlipADPosition(mFrameLayout.getWidth(), mFrameLayout.getHeight());
            }
        }
    };

    public boolean isADPlaying(){
        return isADPlaying;
    }

    /**
     * Callbacks for the ad surface, attached only while an ad video plays.
     */
    SurfaceHolder.Callback mADSurfaceHolderCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.i(TAG, "mADSurfaceHolderCallback---surfaceDestroyed---------------->start!");


        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.i(TAG, "mADSurfaceHolderCallback---------------> surfaceCreated start!");

            String url = mADUrl;
            mADVideoPlayer= new VideoPlayer(mContext, url, mPelbeVexPlayInterface, mADSurfaceHolder, 0,false);

            if (mTimerClass != null){
                mTimerClass.startVideoMonitor();
            }
            mSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(0, 0));//将挤压的mSurfaceView设为不可见

            addADTextView(mADPosition);//显示广告文本
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.i(TAG, "mADSurfaceHolderCallback---surfaceChanged---------------->start! format:" + format + "  width:" + width + "   height:" + height);
            if (mADVideoPlayer != null
                    && mADVideoPlayer.mVideoPlayerAsyncOpt != null
                    && mADVideoPlayer.mVideoPlayerAsyncOpt.mMediaPlayer != null
                    && holder.getSurface().isValid()) {
                mADVideoPlayer.mVideoPlayerAsyncOpt.mMediaPlayer
                        .setDisplay(holder);
            }

        }
    };

    /**
     * start() comes first because getLooper() waits for the started thread's looper, which the
     * worker handler needs. Any early return below skips the LOCK message, so setup never begins
     * for that instance.
     */
    public PelbevexPlayer(Context context, FrameLayout frameLayout,PelbevexPlayerInfo playInfo, iPelbeVexPlayInterface callback) {
        super("VodPlayerControlThread");
        this.start();
        if(this.getLooper()==null){
            Log.d(TAG,"PelbevexMediaPlayer------------>getlooper is null!");
        }
        Log.d(TAG, "PelbevexMediaPlayer------------> play thread start");
        this.mThreadHandler = new Handler(this.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleMessageThread(msg);
            }

        };
        Log.i(TAG, "PelbevexPlayer ------------------->Version:2.1.5 Date:2017-07-21 " + this+"threadName="+Thread.currentThread().getName());
        if (playInfo == null) {
            Log.i(TAG, "PelbevexPlayer:------------------->playInfo is null !");
            return;
        }

        if (playInfo.getPlayUrl() == null) {
            Log.i(TAG, "PelbevexPlayer:------------------->playInfo.getPlayUrl is null !");
            return;
        }
        if (playInfo.getPlayUrl().equals("")) {
            Log.i(TAG, "PelbevexPlayer:------------------->playInfo.getPlayUrl().equals() !");
            return;
        }
        // Taken before the layout is read, so the logged start-up time covers the whole setup.
        vodStartBufferTime = System.currentTimeMillis();
        mContext = context;
        this.callback = callback;
        mFrameLayout = frameLayout;
        // Initial size, compared later by the layout listener.
        mFrameLayoutWidth = frameLayout.getWidth();
        mFrameLayoutHeight = frameLayout.getHeight();
        // Resizes the main surface in proportion to the frame whenever the frame's size changes.
        // With a proportion of 0.5, a frame 1280 wide gives a surface 640 wide. The listener is
        // kept so release can unregister it.
        mFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int frameLayoutWidth = mFrameLayout.getWidth();
                int frameLayoutHeight = mFrameLayout.getHeight();
                Log.i(TAG, "onGlobalLayout: mFrameLayout oldWidth=" + mFrameLayoutWidth + " newWidth=" + frameLayoutWidth + " oldHeight=" +
                        mFrameLayoutHeight + " newHeight=" + frameLayoutHeight);
                if(mFrameLayoutWidth != frameLayoutWidth || mFrameLayoutHeight != frameLayoutHeight) {
                    mFrameLayoutWidth = frameLayoutWidth;
                    mFrameLayoutHeight = frameLayoutHeight;
                    if(mSurfaceView != null) {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mSurfaceView.getLayoutParams();
                        lp.width = (int) (frameLayoutWidth * Constants.mVideoProportionX);
                        lp.height = (int) (frameLayoutHeight * Constants.mVideoProportionY);
                        mSurfaceView.setLayoutParams(lp);
                        Log.i(TAG, "onGlobalLayout: mSurfaceView change size width=" + lp.width + " height=" + lp.height);
                    }
                }
            }
        });
        mPelbevexPlayerInfo = playInfo;
        currentADInfo = null;
        // This value from the play info is replaced by the login SDK's platform ID below when that
        // lookup succeeds.
        mPlatformId = mPelbevexPlayerInfo.getPlatformId();
        // One buffer serves each login SDK lookup and is cleared after each read, where a result
        // of 0 means success. Missing device or platform IDs stop construction; a missing template
        // ID is only logged.
        StringBuffer sb= new StringBuffer();
        int result = loginSDK.getInstance().getDeviceID(sb);
        if(result==0){
            mDeviceID = sb.toString();
            sb.delete(0,sb.length());
        }else{
            Log.i(TAG,"PelbevexPlayer:------------------->mDeviceID get failed !");
            return;
        }
        result = loginSDK.getInstance().getPlatformID(sb);
        if(result==0){
            mPlatformId = sb.toString();
            sb.delete(0,sb.length());
        }else{
            Log.i(TAG,"PelbevexPlayer:------------------->mPlatformId get failed !");
            return;
        }
        result = loginSDK.getInstance().getTemplateID(sb);
        if(result==0) {
            mTempleteId = sb.toString();
            sb.delete(0, sb.length());
        }else{
            Log.i(TAG,"PelbevexPlayer:------------------->mTempleteId get failed !");
        }

        Log.i(TAG,"mDeviceID="+mDeviceID+"---mPlatformId="+mPlatformId+"---mTempleteId="+mTempleteId);
        // Empty results are rejected as well as failed calls; the template check only logs.
        if(mDeviceID==null || mDeviceID.equals("")){
            Log.i(TAG,"PelbevexPlayer:------------------->mDeviceID is null !");
            return;
        }
        if(mPlatformId==null || mPlatformId.equals("")){
            Log.i(TAG,"PelbevexPlayer:------------------->mPlatformId is null !");
            return;
        }
        if(mTempleteId==null || mTempleteId.equals("")){
            Log.i(TAG,"PelbevexPlayer:------------------->mTempleteId is null !");
        }

        mFSource = mPelbevexPlayerInfo.getfSource();

        mSeriesID = mPelbevexPlayerInfo.getProgramListID();
        mColumnId = mPelbevexPlayerInfo.getColumnId();
        mProgramID = mPelbevexPlayerInfo.getProgramID();

        mDuration = mPelbevexPlayerInfo.getDuration();
        mPrice = mPelbevexPlayerInfo.getPrice();
        mCpCode = mPelbevexPlayerInfo.getCpCode();
        mSecretKey = mPelbevexPlayerInfo.getSecureKey();

        // Keeps the "SD" default when the resolution is null, empty or a single space.
        if(mPelbevexPlayerInfo.getResolution() !=null  &&
                !mPelbevexPlayerInfo.getResolution().equals("") && !mPelbevexPlayerInfo.getResolution().equals(" ")){
            mResolution = mPelbevexPlayerInfo.getResolution();
        }

        mExtend = mPelbevexPlayerInfo.getExtend();

        mPlayType = "0";

        // Restarts the before-ad and pause-ad rotations for this instance.
        beforeADIndex = 0;
        pauseADIndex = 0;
        mTimerClass =TimerClass.getTimerInstance();
        // The shared timer reports timeouts to this instance's listener from now on.
        mTimerClass.setCallback(mPelbeVexPlayInterface);

        //生成唯一playId
        UploadVodLogClass.getInstance().setPlayId();
        // Sent last, once every field lockStep and the worker read is set.
        Message.obtain(mThreadHandler, THREAD_HANDLER_FLAG_LOCK).sendToTarget();

    }

    @Override
    public void run() {
        super.run();
    }

    @Override
    public boolean quit() {
        Log.i(TAG,"quit:------------------->start!   "+Thread.currentThread().getName());
        if(mThreadHandler!=null){
            mThreadHandler.removeMessages(THREAD_HANDLER_FLAG_LOCK);
            mThreadHandler.removeMessages(THREAD_HANDLER_FLAG_INIT);
            mThreadHandler.removeMessages(THREAD_HANDLER_FLAG_RELEASE);
            mThreadHandler.removeMessages(THREAD_HANDLER_FLAG_REPORT_AD_LOG);
            mThreadHandler.removeCallbacksAndMessages(null);
            mThreadHandler=null;
        }


        try {
            Log.i(TAG,"quit:--------Sem----------->request mSemaphoreEnd start!");
            Constants.mSemaphoreEnd.acquire();
            Log.i(TAG,"quit:--------Sem----------->request mSemaphoreEnd finish!");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        VideoDataService.getInstance().removeProgram();
        Log.i(TAG,"quit:--------Sem----------->release mSemaphoreEnd start!");
        Constants.mSemaphoreEnd.release();
        Log.i(TAG,"quit:--------Sem----------->release mSemaphoreEnd finish!");

        Log.i(TAG,"quit:--------Sem----------->release mSemaphoreUnit start!"+Constants.mSemaphoreUnit);
        if(Constants.mSemaphoreUnit!=null) {
            Constants.mSemaphoreUnit.release();
        }else{
            Log.i(TAG,"quit:--------Sem----------->release mSemaphoreUnit failed!");
        }
        Log.i(TAG,"quit:--------Sem----------->release mSemaphoreUnit finish!");

        return super.quit();
    }

    /**
     * Runs on the worker thread. INIT's order matters: the video data service has to start before
     * the ad request, which uses it, and before addProgram, which rewrites the URL through it.
     */
    private void handleMessageThread(Message msg){
        Log.i(TAG, "handleMessageThread------------------->what:" + msg.what);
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
                // Sent at the end of release, so quit runs on the worker after the main-thread
                // teardown.
                quit();
                break;

            case THREAD_HANDLER_FLAG_REPORT_AD_LOG:
                //上报广告日志
                if (msg.obj != null) {
                    // Unpacks the four integers that each reporting path puts under the same keys.
                    Map<String, Object> adParam = (Map<String, Object>) msg.obj;
                    int lmid = (Integer) adParam.get("lmid");
                    int laid = (Integer) adParam.get("laid");
                    int lmtid = (Integer) adParam.get("lmtid");
                    int lbeforeDuration = (Integer) adParam.get("lbeforeDuration");
                    reportBeforADLogByThread(lmid, laid, lmtid, lbeforeDuration);
                }
                break;
            default:
                break;
        }

    }




    /**
     * Logs the start of playback, then blocks the worker on the shared unit semaphore, so players
     * sharing Constants pass this point one at a time. Only once it is held are the surfaces
     * built. An exception is logged and the start message is not sent.
     */
    private void lockStep() {
        Log.i(TAG,"lockStep----------sem--------->"+Thread.currentThread().getName());
        //  播放器开始初始化上报日志
        UploadVodLogClass.getInstance().vodPlayLog201T4N0_Start(mSeriesID, mProgramID, mPrice, mResolution, mDuration);

        try {
            Log.i(TAG,"lockStep--------Sem----------->request mSemaphoreUnit start!"+Constants.mSemaphoreUnit);
            if(Constants.mSemaphoreUnit!=null) {
                Constants.mSemaphoreUnit.acquire();
            }
            Log.i(TAG,"lockStep--------Sem----------->request mSemaphoreUnit finish!");
            Message.obtain(mMainHandler, MAIN_HANDLER_START).sendToTarget();
        } catch (InterruptedException e) {
            Log.i(TAG,"lockStep----------sem--------->InterruptedException error");
            e.printStackTrace();
        } catch (Exception e){
            Log.i(TAG,"lockStep----------sem--------->Exception error");
            e.printStackTrace();
        }

    }

    private void requestADInfo() {
        // The position is left empty and the duration goes out in whole seconds as text, so
        // 5400000 ms becomes "5400". The ad totals are read afterwards for the countdowns.
        if (mPelbevexPlayerInfo != null) {
            String position = "";
            String extend = ""+mExtend;

            if(mVideoDataService != null) {
                mAdDataMap = mPelbevexAdManager.requestADInfo(mContext, mPlayType, position, mColumnId, mSeriesID, mProgramID, "" + mDuration / 1000, extend,mVideoDataService);
                beforeAdDuration = mPelbevexAdManager.getBeforeAdDurationTotal();
                middleAdDuration = mPelbevexAdManager.getMiddleAdDurationTotal();
            }else{
                Log.d(TAG,"requestADInfo----------------->mVDS is null!");
            }

        }else{
            Log.d(TAG,"requestADInfo----------------->mPelbevexPlayerInfo is null!");
        }
    }

    private void addProgram() {
        // Runs on the worker thread; each ad kind is taken from the map only when its key holds a
        // value.
        if (mAdDataMap != null) {

            if (mAdDataMap.get("before") != null) {
                beforeInfos = (List<BeforeInfo>) mAdDataMap.get("before");
            }
            if (mAdDataMap.get("middle") != null) {
            }
            if (mAdDataMap.get("pause") != null) {
                pauseinInfos = (List<PauseInfo>) mAdDataMap.get("pause");
            }
            if (mAdDataMap.get("float") != null) {
                mFloatADInfo = (FloatADInfo) mAdDataMap.get("float");
            }
            if (mAdDataMap.get("flip") != null) {
                mFlipADInfo = (FlipADInfo) mAdDataMap.get("flip");
                Log.i(TAG, "addProgram: mFlipADInfo=" + mFlipADInfo.toString());
            }
        }

        final StringBuffer sb = new StringBuffer();
        Log.d(TAG, "addProgram-------------->play program URL："+ mPelbevexPlayerInfo.getPlayUrl());
        // VDS writes a rewritten play URL into sb. It replaces the original in mPelbevexPlayerInfo,
        // and showVideoPlayer plays that one.
        mVideoDataService.addProgram(mPelbevexPlayerInfo.getPlayUrl(), 102, sb);
        Log.d(TAG, "addProgram-------------->play program VDS Url："+ sb);
        mPelbevexPlayerInfo.setPlayUrl(sb.toString());
        // Hands control back to the main thread to start the before ads or the feature.
        if(mMainHandler!=null) {
            Message.obtain(mMainHandler, MAIN_HANDLER_FLAG_THREAD_PREPARE).sendToTarget();
        }
    }

    /**
     * Runs on the main thread when a player is ready. Closing the monitor stops the timeout for
     * this load. An ad reports buffer end and its load time for the current before or middle ad.
     * The feature sets up the flip ad, tells the caller, schedules the float ad and logs its
     * start.
     */
    private void OnPrepared(LinkedHashMap<String,String> definitionDatas) {
        Log.d("PelbevexPlayer", "OnPrepared------------------->onPrepared");
        if(mTimerClass!=null){
            mTimerClass.closeVideoMonitor();
        }

        if(isADPlaying){
            if(mPelbeVexPlayInterface!=null){
                mPelbeVexPlayInterface.onBufferEnd("ad_onPrepared");
            }

            // Milliseconds from the ad's start call to preparation, sent as the ad load time.
            Long time = System.currentTimeMillis()-mADStartTime;

            if(mADPosition.equals("before")){
                UploadADLogClass.getInstance().adUploadLog_N1(mSeriesID, mProgramID, time, currentADInfo.getM_mid(), currentADInfo.getM_aid(), currentADInfo.getMaterialInfo().m_id);
            }else if(mADPosition.equals("middle")){
                UploadADLogClass.getInstance().adUploadLog_N1(mSeriesID, mProgramID, time, currentMiddleADInfo.getM_mid(), currentMiddleADInfo.getM_aid(), currentMiddleADInfo.getMaterialInfo().m_id);
            }

        }else {

            if(mFlipADInfo != null) {
                Log.i(TAG, "OnPrepared: mFlipADInfo!=null");
                mFlipADUtil = new FlipADUtil(mContext, mFrameLayout, mFlipADInfo);
                // Flip ad reports go through the same worker message as the other ad kinds.
                mFlipADUtil.setFlipADCallback(new FlipADUtil.FlipADCallback() {
                    @Override
                    public void reportADLog(int mid, int aid, int mtid, int duration) {
                        if(mThreadHandler !=null) {
                            Map<String, Object> adParam = new HashMap<String, Object>();
                            adParam.put("lmid", mid);
                            adParam.put("laid", aid);
                            adParam.put("lmtid", mtid);
                            adParam.put("lbeforeDuration", duration);
                            Message.obtain(mThreadHandler, THREAD_HANDLER_FLAG_REPORT_AD_LOG, adParam).sendToTarget();
                        }
                    }
                });
            }

            if (mPelbeVexPlayInterface != null) {
                callback.onPrepared(definitionDatas);
            }
            if (mFloatADInfo != null) {
                // The float ad's start delay is in seconds; 10 is sent as 10000 ms.
                int delayMillis = mFloatADInfo.getStart();
                Log.d(TAG, "OnPrepared----------------->delay" + delayMillis + "  second show float ad");
                if (this.mMainHandler != null) {
                    Message msgFloatAD = Message.obtain();
                    msgFloatAD.what = MAIN_HANDLER_FLAG_AD_FLOAT_CONTROL;
                    this.mMainHandler.sendMessageDelayed(msgFloatAD, delayMillis * 1000);
                } else {
                    Log.d(TAG, "OnPrepared----------------->mMainHandler is null!");
                }
            } else {
                Log.d(TAG, "OnPrepared----------------->mFloatADInfo is null!");
            }
            // Logs the feature start at position 0 with the milliseconds since construction.
            UploadVodLogClass.getInstance().vodPlayLog201T4N7_VodStart(mSeriesID, mProgramID, mPrice, mResolution, mDuration, 0L, System.currentTimeMillis()-vodStartBufferTime);
        }
    }

    //初始化播放器
    private void initPlayerSDK() {
        // Runs on the main thread once the semaphore is held. The main surface is attached now,
        // and its creation sends INIT. The ad surface gets its callback here but is attached only
        // when an ad video plays.
        ImageLoader.getInstance().init(
                ImageLoaderConfiguration.createDefault(mContext));

        mSurfaceView = new SurfaceView(mContext);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.addCallback(mSurfaceHolderCallback);
        addSurfaceView();

        mADSurfaceView = new SurfaceView(mContext);
        mADSurfaceHolder = mADSurfaceView.getHolder();
        mADSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mADSurfaceHolder.addCallback(mADSurfaceHolderCallback);

    }
    public void initVideoDataService() {

        // Looks up the CDN dispatch address, logging the result without checking it, and starts
        // the service with the device, platform and resolution. The success flag limits unInitVDS
        // to a service that actually started.
        Log.d(TAG,"initVideoDataService----------------->start mDeviceID:"+mDeviceID+"  mPlatformId:"+mPlatformId);
        mVideoDataService = VideoDataService.getInstance();
        if(mVideoDataService!=null) {
            StringBuffer sb = new StringBuffer();
            int result = loginSDK.getInstance().getServerAddress("CDN_DISPATCH",sb);
            Log.i(TAG,"CDN_DISPATCH---result="+result+"address="+sb.toString());
            isVideoDataServiceInit = mVideoDataService.start(mDeviceID, mPlatformId, mResolution,sb.toString());
            if (!isVideoDataServiceInit) {
                Log.i(TAG, "initVideoDataService----------------->vds start failed");
            }else{
                StringBuffer sBuffer = new StringBuffer();
                mVideoDataService.getVersion(sBuffer);
                Log.d(TAG,"initVideoDataService----------------->VDS Version:"+sBuffer.toString());
            }
        }else{
            Log.d(TAG,"initVideoDataService----------------->mVideoDataService getInstance is null!");
        }

    }

    public void unInitVDS() {

        // Stops the service only if this instance started it.
        if(mVideoDataService!=null && isVideoDataServiceInit) {
            mVideoDataService.stop();
            Log.d(TAG,"VDS------stop-----------unInitVDS>");
        }else{
            Log.d(TAG,"VDS------stop-----------unInitVDS failed!>");
        }
    }

    //连接影片
    private void showVideoPlayer(){
        // Switches to the feature. It detaches the ad surface through the main handler, restores
        // the main surface to full size, signals buffer start, loads the feature timeout before
        // playUrl starts the monitor, clears ad overlays and marks the feature as started.
        // Middle-ad polling begins only if middle ads exist.
        Log.i("PelbevexPlayer","showVideoPlayer:------------------->start!");
        if(mMainHandler !=null) {
            mMainHandler.sendEmptyMessage(MAIN_HANDLER_REMOVE_AD_SURFACEVIEW);
        }
        mSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
      //正片缓冲开始
        mPelbeVexPlayInterface.onBufferStart("VideoStartBuffer");

        isADPlaying = false;

        if(mTimerClass!=null){
            mTimerClass.setmVideoMonitor_Count(VIDEO_TIMEOUT);
        }

        currentADInfo = null;
        removePicAD();
        removeADTextView();
        isStartVideo = true;
        String url = mPelbevexPlayerInfo.getPlayUrl();
        playUrl(url);
        if(middleInfos!=null&&middleInfos.size()>0){
            mMainHandler.sendEmptyMessage(MIDDLE_AD_POLLING);
        }
    }

    private void showBeforeADPlayer(final List<BeforeInfo> adInfos) {
        Log.i("PelbevexPlayer","showADPlayer:------------------->start!");
        // An empty list or a used-up index goes straight to the feature.
        if(adInfos==null ||adInfos.size()<=0 || beforeADIndex >=adInfos.size()) {
            showVideoPlayer();
            return ;
        }

        currentADInfo = adInfos.get(beforeADIndex);

        // Entries with no material are skipped by moving the index and recursing, so a list of
        // only such entries also ends in the feature.
        if(currentADInfo.getMaterialInfo()==null){
            beforeADIndex++;
            showBeforeADPlayer(adInfos);
            return;
        }
        mADPosition="before";

        if(currentADInfo.getMaterialInfo().m_type.equals("image")){
            // An image ad sets the ad flag at once, so pause and seek are blocked while the image
            // loads.
            isADPlaying = true;
            mADType = "image";
            Log.i(TAG, "before ad type is image");
            // Countdown length: the material's play time if it is positive, otherwise 15 seconds.
            if(currentADInfo.getMaterialInfo().m_playTime>0){
                PIC_AD_DURATION = currentADInfo.getMaterialInfo().m_playTime;
            }else{
                PIC_AD_DURATION = 15;
            }

            Log.i(TAG, "PIC_AD_DURATION="+PIC_AD_DURATION+"---currentADInfo.getMaterialInfo().m_playTime="+currentADInfo.getMaterialInfo().m_playTime);
            String picADUrl = currentADInfo.getMaterialInfo().m_filePath;
            mSeriesPicAD = new ImageView(mContext);
            mSeriesPicAD.setTag("seriespicad");

            mid = currentADInfo.getM_mid();
            aid = currentADInfo.getM_aid();
            mtid = currentADInfo.getMaterialInfo().m_id;
            beforeDuration = adInfos.get(beforeADIndex).getMaterialInfo().m_playTime;
            // Moving the index to the list size makes an image the last before ad; when its
            // countdown ends, onCompletion takes the branch that starts the feature.
            beforeADIndex = adInfos.size();
            mADStartTime = System.currentTimeMillis();

            // The countdown starts only once the image has loaded. A failed load goes straight to
            // the feature, and a cancelled load only logs.
            ImageLoader.getInstance().displayImage(picADUrl, mSeriesPicAD, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String arg0, View arg1) {

                    Log.i("PelbevexPlayer","showADPlayer---onLoadingStarted");
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1,
                                            FailReason arg2) {
                    Log.i("PelbevexPlayer","showADPlayer---onLoadingFailed");
                    showVideoPlayer();
                }

                @Override
                public void onLoadingComplete(String arg0, View arg1,
                                              Bitmap arg2) {
                    Log.i("PelbevexPlayer","showADPlayer---onLoadingComplete");
                    // Sized to the frame's size when loading finishes, and added above the main
                    // surface.
                    FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(
                            mFrameLayout.getWidth(),
                            mFrameLayout.getHeight());

                    if(mSeriesPicAD!=null){
                        mFrameLayout.addView(mSeriesPicAD, layParams);
                    }else{
                        return ;
                    }
                    callback.onBufferEnd("picAD");
                    View adTextView  =  mFrameLayout.findViewWithTag(mTextViewTag);
                    if(adTextView!=null){
                        mFrameLayout.removeView(adTextView);
                    }
                    addADTextView("before");

                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {
                    Log.i("PelbevexPlayer","showADPlayer---onLoadingCancelled");
                }
            });
        }else if(currentADInfo.getMaterialInfo().m_type.equals("video")){
            // A video ad loads the short ad timeout before the ad surface starts the monitor, logs
            // the ad as started with position -1, and moves the index on only after playADUrl.
            mADType = "video";
            mPelbeVexPlayInterface.onBufferStart("ADStartBuffer");

            if(mTimerClass!=null){
                mTimerClass.setmVideoMonitor_Count(AD_VIDEO_TIMEOUT);
            }
            Log.d("PelbevexPlayer","showADPlayer------------------>beforeADIndex:"+ beforeADIndex);
            mid = currentADInfo.getM_mid();
            aid = currentADInfo.getM_aid();
            mtid = currentADInfo.getMaterialInfo().m_id;
            // Takes the previous ad's length off the remaining total before beforeDuration is
            // replaced. The first ad subtracts 0, so a 30-second total shows 30, and the second
            // ad, after a 15-second one, starts from 15.
            beforeAdDuration=beforeAdDuration-beforeDuration;
            mADStartTime = System.currentTimeMillis();

            beforeDuration = adInfos.get(beforeADIndex).getMaterialInfo().m_playTime;
            UploadADLogClass.getInstance().adUploadLog_N0(mSeriesID, mProgramID, -1,mid, aid, mtid);

            playADUrl(adInfos.get(beforeADIndex).getMaterialInfo().m_filePath);
            beforeADIndex ++;

            // Removes any countdown left from the previous ad; the ad surface's surfaceCreated
            // adds a fresh one.
            View adTextView  =  mFrameLayout.findViewWithTag(mTextViewTag);
            if(adTextView!=null){
                mFrameLayout.removeView(adTextView);
            }

        }

    }

    private void showMiddleADPlayer(final List<MiddleInfo> adInfos) {
        Log.i("PelbevexPlayer","showMiddleADPlayer:------------------->start!");
        // Stops polling so the middle ad is not triggered twice. With nothing left to show, the
        // feature simply resumes.
        mMainHandler.removeMessages(MIDDLE_AD_POLLING);
        if(adInfos == null ||adInfos.size()<=0 || middleADIndex >=adInfos.size()) {
            if (mVideoPlayer != null) {

                mVideoPlayer.start();
            }
            return ;
        }

        currentMiddleADInfo = adInfos.get(middleADIndex);

        // Unlike before ads, an entry with no material is not skipped: the method returns without
        // moving the index or resuming.
        if(currentMiddleADInfo.getMaterialInfo()==null){
            return;
        }

        mADPosition="middle";

        if(currentMiddleADInfo.getMaterialInfo().m_type.equals("image")){
            isADPlaying = true;
            mADType ="image";
            Log.i(TAG, "middle ad type is image");
            if(currentMiddleADInfo.getMaterialInfo().m_playTime>0){
                PIC_AD_DURATION = currentMiddleADInfo.getMaterialInfo().m_playTime;
            }else{
                PIC_AD_DURATION = 15;
            }

            Log.i(TAG, "PIC_AD_DURATION="+PIC_AD_DURATION+"---currentMiddleADInfo.getMaterialInfo().m_playTime="+currentMiddleADInfo.getMaterialInfo().m_playTime);
            String picADUrl = currentMiddleADInfo.getMaterialInfo().m_filePath;
            mSeriesPicAD = new ImageView(mContext);
            mSeriesPicAD.setTag("seriespicad");

            mid = currentMiddleADInfo.getM_mid();
            aid = currentMiddleADInfo.getM_aid();
            mtid = currentMiddleADInfo.getMaterialInfo().m_id;
            middleDuration = adInfos.get(middleADIndex).getMaterialInfo().m_playTime;
            // As with before ads, an image ad makes itself the last middle ad.
            middleADIndex = adInfos.size();
            mADStartTime = System.currentTimeMillis();

            ImageLoader.getInstance().displayImage(picADUrl, mSeriesPicAD, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String arg0, View arg1) {

                    Log.i("PelbevexPlayer","showADPlayer---onLoadingStarted");
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1,
                                            FailReason arg2) {
                    Log.i("PelbevexPlayer","showADPlayer---onLoadingFailed");
                    // A failed image load clears the flag first, because startVideo refuses to
                    // resume while it is set.
                    isADPlaying = false;
                    removePicAD();
                    startVideo();
                }

                @Override
                public void onLoadingComplete(String arg0, View arg1,
                                              Bitmap arg2) {
                    Log.i("PelbevexPlayer","showADPlayer---onLoadingComplete");
                    FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(
                            mFrameLayout.getWidth(),
                            mFrameLayout.getHeight());

                    if(mSeriesPicAD!=null){
                        mFrameLayout.addView(mSeriesPicAD, layParams);
                    }else{
                        return ;
                    }
                    callback.onBufferEnd("picAD");
                    View adTextView  =  mFrameLayout.findViewWithTag(mTextViewTag);
                    if(adTextView!=null){
                        mFrameLayout.removeView(adTextView);
                    }
                    addADTextView("middle");
                    // The feature is paused only once the image is on screen and the player is
                    // prepared.
                    if (mVideoPlayer != null && mVideoPlayer.isPrepared()) {
                        mVideoPlayer.pause();
                    }
                    isADPlaying = true;
                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {
                    Log.i("PelbevexPlayer","showADPlayer---onLoadingCancelled");
                }
            });
        }else if(currentMiddleADInfo.getMaterialInfo().m_type.equals("video")){
            mADType = "video";
            mPelbeVexPlayInterface.onBufferStart("ADStartBuffer");

            if(mTimerClass!=null){
                mTimerClass.setmVideoMonitor_Count(AD_VIDEO_TIMEOUT);
            }
            Log.d("PelbevexPlayer","showMiddleADPlayer------------------>middleADIndex:"+ middleADIndex);
            mid = currentMiddleADInfo.getM_mid();
            aid = currentMiddleADInfo.getM_aid();
            mtid = currentMiddleADInfo.getMaterialInfo().m_id;
            // Middle-ad countdown total, reduced by the previous middle ad's length in the same
            // way as the before ads.
            middleAdDuration=middleAdDuration-middleDuration;
            mADStartTime = System.currentTimeMillis();

            middleDuration = adInfos.get(middleADIndex).getMaterialInfo().m_playTime;
            UploadADLogClass.getInstance().adUploadLog_N0(mSeriesID, mProgramID, -1,mid, aid, mtid);

            playADUrl(adInfos.get(middleADIndex).getMaterialInfo().m_filePath);
            middleADIndex ++;

            View adTextView  =  mFrameLayout.findViewWithTag(mTextViewTag);
            if(adTextView!=null){
                mFrameLayout.removeView(adTextView);
            }

        }

    }

    /**
     * Shows the next pause ad only when pause ads remain and no view tagged "imageView" is already
     * in the frame. It is centred at two thirds of the frame, divided first: 1920x1080 gives
     * 1280x720. The show is reported to the worker and logged with the current position.
     */
    private void showPauseImageView(final int currentLocation) {
        Log.i(TAG,"showPauseImageView----------------->start");
        if (pauseinInfos!=null && pauseinInfos.size()>0 && pauseADIndex < pauseinInfos.size()) {

            removeADTextView();
            ImageView mImageViewInpage = (ImageView) mFrameLayout.findViewWithTag("imageView");
            if (mImageViewInpage == null) {
                FrameLayout.LayoutParams layParams = null;
                layParams = new FrameLayout.LayoutParams(mFrameLayout.getWidth() / 3 * 2, mFrameLayout.getHeight() / 3 * 2);
                layParams.gravity = Gravity.CENTER;

                PauseInfo pauseInfo = pauseinInfos.get(pauseADIndex);
                Log.i(TAG,"showPauseImageView----------------->pauseinInfos size:"+pauseinInfos.size());
                ImageView mImageView = pauseInfo.getImageView();

                mFrameLayout.addView(mImageView, layParams);
                Log.d("PelbevexPlayer", "showPauseImageView-----------------report ad：(PELBEVEX vod pause ad)>mid："+pauseInfo.getM_mid()+"   aid:"+pauseInfo.getM_aid()+"    mtid:"+pauseInfo.getM_id()+"  mSeriesID:"+mSeriesID+"   mProgramID:"+mProgramID);
                if(mThreadHandler !=null) {
                    Map<String, Object> adParam = new HashMap<String, Object>();
                    adParam.put("lmid", pauseInfo.getM_mid());
                    adParam.put("laid", pauseInfo.getM_aid());
                    adParam.put("lmtid", pauseInfo.getM_id());
                    adParam.put("lbeforeDuration", 0);
                    Message.obtain(mThreadHandler, THREAD_HANDLER_FLAG_REPORT_AD_LOG, adParam).sendToTarget();
                }

                // Saved so removePauseImageView can log the end with the same ad IDs and show
                // position.
                pauseADShowTime = currentLocation;
                pauseADMid = pauseInfo.getM_mid();
                pauseADAid =pauseInfo.getM_aid();
                pauseADMtid = pauseInfo.getM_id();

                UploadADLogClass.getInstance().adUploadLog_N0(mSeriesID, mProgramID, currentLocation,pauseADMid, pauseADAid,pauseADMtid);
                Log.d(TAG,"showPauseImageView----------------->pause ad log: mid:"+pauseInfo.getM_mid()+"    aid:"+pauseInfo.getM_aid()+"   id:"+pauseInfo.getM_id());

                pauseInfo.setShow(true);
                pauseADIndex++;
            }
            // Wraps the rotation: with three pause ads, the index goes 0, 1, 2 and then back to 0.
            if (pauseADIndex==pauseinInfos.size()){
                pauseADIndex =0;
            }
        }else{
            Log.i(TAG,"showPauseImageView----------------->failed");
        }

    }

    /**
     * Removes the pause ad if one is shown and logs its end with the values saved when it
     * appeared. This is called on resume, seek completion, seek start and release.
     */
    private void removePauseImageView() {
        if(mFrameLayout!=null){
            ImageView showImageView = (ImageView) mFrameLayout.findViewWithTag("imageView");
            if (mFrameLayout != null && showImageView != null) {
                mFrameLayout.removeView(showImageView);
                //上报暂停广告结束日志
               if(pauseinInfos != null && pauseinInfos.size() > 0 && pauseADIndex < pauseinInfos.size()){
                   PauseInfo info = pauseinInfos.get(pauseADIndex);
                   UploadADLogClass.getInstance().adUploadLog_N2(mSeriesID, mProgramID, pauseADShowTime,pauseADMid, pauseADAid,pauseADMtid);
               }
            }
        }

    }


    /**
     * Does nothing while an ad plays. Otherwise it clears the pause ad and resumes a prepared
     * feature, logging pause end only when pauseVideo had set the pause flag.
     */
    public void startVideo() {
        if (isADPlaying) {
            Log.i(TAG,"startVideo---isADPlaying==true");
        } else {
            removePauseImageView();

            if (mVideoPlayer != null && mVideoPlayer.isPrepared()) {
                isADPlaying = false;
                mVideoPlayer.start();

                if(isPauseStatus){
                    long location=0l;
                    if(mVideoPlayer!=null){
                        location = mVideoPlayer.getCurrentPosition();
                    }
                    UploadVodLogClass.getInstance().vodPlayLog201T4N2_PauseEnd(mSeriesID, mProgramID, mPrice, mResolution, mDuration,location);
                    isPauseStatus=false;
                }

            }
        }
    }
    /**
     * Changes definition only on a prepared feature player; otherwise the call is ignored.
     */
    public void setDataSource(String definition){
        if (mVideoPlayer != null && mVideoPlayer.isPrepared()) {
            mVideoPlayer.setDataSource(definition);
        }
    }
    public void pauseVideo() {
        // playADUrl calls this before setting the ad flag, so a prepared feature is paused under a
        // video ad by this path, pause ad and pause log included.
        if (isADPlaying) {
            Log.i(TAG, "------------->play ad can not pause");
        } else {
            if (mVideoPlayer != null && mVideoPlayer.isPrepared()) {
                Log.i(TAG,"------------->pause start");
                    mVideoPlayer.pause();
                isPauseStatus=true;
                showPauseImageView(mVideoPlayer.getCurrentPosition());
                UploadVodLogClass.getInstance().vodPlayLog201T4N12_PauseStart(mSeriesID, mProgramID, mPrice, mResolution, mDuration,mVideoPlayer.getCurrentPosition());
            }

        }
    }

    /**
     * Reports false during ads and when there is no feature player, whatever the ad player is
     * doing.
     */
    public boolean isPlaying() {
        boolean isplaying = false;
        if (mVideoPlayer != null && !isADPlaying) {
            isplaying =  mVideoPlayer.isPlaying();
        }else{
            Log.i(TAG,"isPlaying----------------->player is null!");
        }
        return  isplaying;
    }

    public void stopVideo() {

        if (mVideoPlayer != null&& mVideoPlayer.isPrepared() ) {
            mVideoPlayer.stop();
        }
    }

    public int getDuration() {
        int duration = 0;
        // Returns 0 when the feature is not prepared or the player throws.
        if (mVideoPlayer != null && mVideoPlayer.isPrepared()) {
            try {
                duration = mVideoPlayer.getDuration();
            } catch (Exception e) {

            }
        }
        return duration;
    }

    public int getCurrentPosition() {
        int curposition = 0;
        // Milliseconds into the feature; 0 when not prepared or on any exception.
        if (mVideoPlayer != null && mVideoPlayer.isPrepared()) {
            try {
                curposition = mVideoPlayer.getCurrentPosition();
            } catch (Exception e) {

            }
        }
        return curposition;
    }

    public void seekTo(int milliseconds) {
        Log.i(TAG,"seekTo--------->seekTo start!");
        // Seeking is ignored while an ad plays.
        if (isADPlaying) {

        } else {
            Log.i("PelbevexPlayer","seek to milliseconds= " + milliseconds+ "second");

            try {
                 // The seek-start log goes out with the requested position even when the player is
                 // not prepared.
                 removePauseImageView();
                if (mVideoPlayer != null && mVideoPlayer.isPrepared()) {
                    Log.i(TAG,"seekTo----------------->start!");
                    mVideoPlayer.seekTo(milliseconds);
                    Log.i(TAG,"seekTo----------------->end!");
                }
                UploadVodLogClass.getInstance().vodPlayLog201T4N11_SeekStart(mSeriesID, mProgramID, mPrice, mResolution, mDuration,milliseconds);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Removes any view tagged "video" and releases both players before building the feature player
     * on the main holder. The monitor starts with whatever count showVideoPlayer loaded.
     */
    private void playUrl(String videoUrl) {
        Log.i(TAG,"playUrl--------->start!");
        View view = mFrameLayout.findViewWithTag("video");
        if (view != null) {
            mFrameLayout.removeView(view);
        }
        if (mADVideoPlayer != null) {
            Log.i(TAG,"playUrl: mADVideoPlayer!=null");
            mADVideoPlayer.release();
            mADVideoPlayer = null;
        }
        if(mVideoPlayer !=null) {
            Log.i(TAG,"playUrl--------->mVideoPlayer!=null");
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
        mVideoPlayer = new VideoPlayer(mContext, videoUrl, mPelbeVexPlayInterface, mSurfaceHolder, 0);
        mVideoPlayer.setSurfaceView(mSurfaceView);
        if (mTimerClass != null) {
            mTimerClass.startVideoMonitor();
        }
    }

    /**
     * Saves the URL for the ad surface's surfaceCreated, which builds the ad player. Removing and
     * re-adding the ad surface in addADSurfaceView lets its surface be created again for each ad.
     */
    private void playADUrl(String m_filePath) {
        Log.i(TAG,"playADUrl--------->start!");
        mADUrl = m_filePath;
        View view = mFrameLayout.findViewWithTag("video");
        if (view != null) {
            mFrameLayout.removeView(view);
        }
        if (mADVideoPlayer != null) {
            Log.i(TAG,"playUrl: mADVideoPlayer!=null");
            mADVideoPlayer.release();
            mADVideoPlayer = null;
        }

        pauseVideo();
        isADPlaying=true;

        addADSurfaceView();

    }

    /**
     * Synchronized, caller-facing teardown. An ad in progress is reported as interrupted: a video
     * ad by its player position, an image ad by wall time since it started. For example, 4200 ms
     * goes to the worker as 4 seconds and to the upload log as 4200. Otherwise the feature's end
     * code is logged.
     */
    public synchronized void release() {
        Log.i(TAG, "release------------------------>start"+this);
        int duration = getCurrentPosition();
        if(isADPlaying()){
            if("video".equals(mADType)){
                duration = 0;
                if (mADVideoPlayer != null && mADVideoPlayer.isPrepared()) {
                    try {
                        duration = mADVideoPlayer.getCurrentPosition();
                    } catch (Exception e) {
                    }
                }
            }else if(mADStartTime != null){
                duration = (int) (System.currentTimeMillis() - mADStartTime);
            }
            Log.i(TAG,"release--------->play ad interrupt report ad log duration:"+duration+"  mid:"+mid+"  aid:"+aid+"  mtid:"+mtid);
            Log.d(TAG,"release-----------------report ad (PELBEVEX vod before ad interrupt)>mid："+mid+"   aid:"+aid+"    mtid:"+mtid+"  mSeriesID:"+mSeriesID+"   mProgramID:"+mProgramID);
            if(mThreadHandler !=null) {
                Map<String, Object> adParam = new HashMap<String, Object>();
                adParam.put("lmid", mid);
                adParam.put("laid", aid);
                adParam.put("lmtid", mtid);
                adParam.put("lbeforeDuration", duration / 1000);
                Message.obtain(mThreadHandler, THREAD_HANDLER_FLAG_REPORT_AD_LOG, adParam).sendToTarget();
            }
            Log.i(TAG, "release--------->play ad interrupt report ad log!");
            UploadADLogClass.getInstance().adUploadLog_N2(mSeriesID, mProgramID,duration,mid, aid, mtid);
            Log.i(TAG, "release--------->play ad interrupt report ad log!");

        }else if(mVideoPlayer!=null && !isCompletionStatus && !isErrorStatus){
            UploadVodLogClass.getInstance().vodPlayLog201T4N3_VodEnd(mSeriesID, mProgramID, mPrice, mResolution, mDuration, duration,1);
        }else if(isCompletionStatus && !isErrorStatus){
            UploadVodLogClass.getInstance().vodPlayLog201T4N3_VodEnd(mSeriesID, mProgramID, mPrice, mResolution, mDuration, duration,0);
        }else{
            UploadVodLogClass.getInstance().vodPlayLog201T4N3_VodEnd(mSeriesID, mProgramID, mPrice, mResolution, mDuration, duration,2);
        }


        // The timer is cancelled and dropped so its monitor cannot call back into a released
        // player.
        if (mTimerClass != null) {
            mTimerClass.closeAllMonitor();
            mTimerClass.cancel();
            mTimerClass=null;
        }
        if (mFlipADUtil != null) {
            mFlipADUtil.release();
        }
        removeADTextView();
        removePauseImageView();
        removePicAD();

        // Unregisters the layout listener and removes the float ad, so a frame the host keeps
        // holds no references back here.
        if (mFrameLayout != null) {
            mFrameLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
            View view = mFrameLayout.findViewWithTag(floatADImageViewTAG);
            if (view != null) {
                mFrameLayout.removeView(view);
            }
        }

        // Players are released before their surfaces are removed, feature first and then ad.
        mSurfaceHolder = null;
        if(mVideoPlayer !=null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }

        removeSurfaceView();

        mADSurfaceHolder = null;
        if(mADVideoPlayer !=null) {
            mADVideoPlayer.stop();
            mADVideoPlayer.release();
            mADVideoPlayer = null;
        }

        removeADSurfaceView();

        //解除所有广告信息的预定义handler
        if (mMainHandler != null) {
            // Clears every pending main message, including countdown ticks, polling and float
            // toggles, then nulls the handler so any late callback skips posting.
            mMainHandler.removeMessages(MAIN_HANDLER_START);
            mMainHandler.removeMessages(MAIN_HANDLER_FLAG_AD_TEXT);
            mMainHandler.removeMessages(MAIN_HANDLER_FLAG_AD_FLOAT_CONTROL);
            mMainHandler.removeMessages(MAIN_HANDLER_FLAG_AD_VIDEO_TIMEOUT);
            mMainHandler.removeMessages(MAIN_HANDLER_FLAG_CALLBACK_ONPREPARE);
            mMainHandler.removeMessages(MAIN_HANDLER_FLAG_THREAD_PREPARE);
            mMainHandler.removeMessages(MAIN_HANDLER_FLAG_THREAD_PREPARE);
            mMainHandler.removeCallbacksAndMessages(null);

            mMainHandler = null;
        }
        if(mThreadHandler!=null){
            // The worker runs quit after the main-thread teardown, releasing the shared
            // semaphores.
            Message.obtain(mThreadHandler, THREAD_HANDLER_FLAG_RELEASE).sendToTarget();
        }

    }

    /**
     * Runs on the worker thread and serves every ad kind, despite its name: before, middle, pause,
     * float, flip and interrupted ads.
     */
    private void reportBeforADLogByThread(int mid, int aid, int mtid, int duration) {
        Log.d(TAG,"reportBeforADLogByThread------------------>lmid:"+mid+" laid:"+aid+"  lmtid:"+mtid+"   lbeforeDuration:"+duration);
        mPelbevexAdManager.reportBeforADLog(mid, aid, mtid, duration);
    }

    @SuppressLint("RtlHardcoded")
    private void addADTextView(String adType) {
        if (isADPlaying) {

            Message msg = Message.obtain();
            if(mADType.equals("video")) {
                int currentDuration = mADVideoPlayer.getCurrentPosition();
                msg.what = MAIN_HANDLER_FLAG_AD_TEXT;
                if(adType.equals("before")) {
                    msg.arg1 = beforeAdDuration-(currentDuration / 1000);
                }else if(adType.equals("middle")){
                    msg.arg1 = middleAdDuration-(currentDuration / 1000);
                }
                msg.obj = adType;
            }else if(mADType.equals("image")) {
                msg.what = MAIN_HANDLER_FLAG_AD_TEXT;
                msg.arg1 = PIC_AD_DURATION--;
                msg.obj = adType;
                if(msg.arg1==0){
                    mPelbeVexPlayInterface.onCompletion();
                    return ;
                }
            }

            if(msg.arg1<0){
                msg.arg1 = 0;
            }
            // The tick message is reused: after the view is added or updated, it goes back to the
            // main handler one second later to drive the next tick.
            mTextView =  (TextView) mFrameLayout.findViewWithTag(mTextViewTag);
            View adTextView  =  mFrameLayout.findViewWithTag(mTextViewTag);
            if(adTextView ==null){
                mTextView = new TextView(mContext);
                mTextView.setTag(mTextViewTag);
                mTextView.setText(mTextViewDisplay+msg.arg1+" 秒");
                mTextView.setTextColor(Color.WHITE);
                mTextView.setTextSize(24.0f);
                mTextView.setBackgroundColor(Color.BLACK);
                mTextView.setAlpha(0.6f);
                mTextView.setPadding(15, 5, 15, 5);

                FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);


                // Pinned to the top-right corner, 20 px down and 60 px in.
                layParams.gravity = Gravity.RIGHT;
                layParams.topMargin = 20;
                layParams.rightMargin = 60;


                mFrameLayout.addView(mTextView, layParams);
            }else{
                mTextView.setText(mTextViewDisplay+msg.arg1+" 秒");
            }

            if(mMainHandler!=null){
                mMainHandler.sendMessageDelayed(msg, 1000);
            }

        }
    }
    /**
     * Pending ticks are cancelled before the view goes; a queued tick would otherwise add a new
     * countdown view.
     */
    private void removeADTextView() {
        Log.i("PelbevexPlayer","removeADTextView--------------->start!");
        if(mMainHandler!=null){
            mMainHandler.removeMessages(MAIN_HANDLER_FLAG_AD_TEXT);
        }

        if (mTextView != null && mFrameLayout!=null) {
            mFrameLayout.removeView(mTextView);
            mTextView = null;
        }
    }

    /**
     * Clears pending PLAY_MOVIE messages and removes the image ad, dropping its reference so a
     * later call does nothing.
     */
    private void removePicAD() {
        Log.i(TAG,"removePicAD--------------->start!");
        if(mMainHandler!=null){
            mMainHandler.removeMessages(PLAY_MOVIE);
        }
        if (mFrameLayout!=null && mSeriesPicAD!=null) {
            Log.i(TAG,"removePicAD---mFrameLayout!=null && this.mFrameLayout.findViewWithTag(seriespicad) != null");
            mFrameLayout.removeView(mSeriesPicAD);
            mSeriesPicAD = null;
        }else {
            Log.i(TAG, "removePicAD---mFrameLayout!=null---"+(mFrameLayout!=null));
        }
    }

    /**
     * Replaces any view already carrying the surface tag, so repeated calls leave exactly one
     * feature surface.
     */
    private void addSurfaceView() {
        Log.i(TAG, "addSurfaceView");
        View vw = mFrameLayout.findViewWithTag(VIEW_SURFACEVIEW_TAG);
        if (vw != null) {
            mFrameLayout.removeView(vw);
        }
        mSurfaceView.setTag(VIEW_SURFACEVIEW_TAG);
        mFrameLayout.addView(mSurfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }
    /**
     * Removing and re-adding the ad surface makes it create its surface again, and that runs its
     * surfaceCreated.
     */
    private void addADSurfaceView() {
        Log.i(TAG, "addADSurfaceView");
        View vw = mFrameLayout.findViewWithTag(VIEW_ADSURFACEVIEW_TAG);
        if (vw != null) {
            mFrameLayout.removeView(vw);
        }
        mADSurfaceView.setTag(VIEW_ADSURFACEVIEW_TAG);
        mFrameLayout.addView(mADSurfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }
    private void removeSurfaceView() {
        Log.i(TAG, "removeSurfaceView");
        if (mFrameLayout != null) {

            View vw = mFrameLayout.findViewWithTag(VIEW_SURFACEVIEW_TAG);
            if (vw != null) {
                mFrameLayout.removeView(vw);
            }
        }
    }
    private void removeADSurfaceView() {
        Log.i(TAG, "removeADSurfaceView");
        if (mFrameLayout != null) {

            View vw = mFrameLayout.findViewWithTag(VIEW_ADSURFACEVIEW_TAG);
            if (vw != null) {
                mFrameLayout.removeView(vw);
            }
        }
    }
    //float ad function
    private void showFloatAD() {

        // Creates the float image the first time, otherwise animates the existing one again. The
        // image grows from 10% to full size about its centre over 300 ms, is sized to the frame,
        // and is brought to the front. The dismiss toggle follows after the configured duration in
        // seconds, and each showing is reported to the worker.
        View view = mFrameLayout.findViewWithTag(floatADImageViewTAG);
        if(view==null){
            ImageView imageView = loadFloatImageView(mFloatADInfo.getPathurl());
            FrameLayout.LayoutParams	layParams = new FrameLayout.LayoutParams(
                    mFloatADInfo.getW(),
                    mFloatADInfo.getH());

            layParams.leftMargin=mFloatADInfo.getX();
            layParams.topMargin=mFloatADInfo.getY();

            mFrameLayout.addView(imageView, layParams);
            refreshFloatADPosition(mFrameLayout.getWidth(),mFrameLayout.getHeight());
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(300);
            scaleAnimation.setFillAfter(true);
            imageView.setAnimation(scaleAnimation);
            imageView.bringToFront();
        }else{
            view.clearAnimation();
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(300);
            scaleAnimation.setFillAfter(true);
            view.setAnimation(scaleAnimation);
            view.bringToFront();
        }

        isShowFloatAD = true;

        Log.d("PelbevexPlayer","showFloatAD----------------->open float ad delay "+mFloatADInfo.getDuration()+" second close!");

        Message msgFloatAD = Message.obtain();
        msgFloatAD.what = MAIN_HANDLER_FLAG_AD_FLOAT_CONTROL;
        if(mMainHandler!=null) {
            mMainHandler.sendMessageDelayed(msgFloatAD, mFloatADInfo.getDuration() * 1000);
        }
        if(mThreadHandler !=null){
            Log.d(TAG,"showFloatAD-----------------report ad：(PELBEVEX vod float ad)>mid："+mFloatADInfo.getMid()+"   aid:"+mFloatADInfo.getAid()+"    mtid:"+mFloatADInfo.getMtid()+"  mSeriesID:"+mSeriesID+"   mProgramID:"+mProgramID);
            Map<String, Object> adParam = new HashMap<String, Object>();
            adParam.put("lmid",mFloatADInfo.getMid());
            adParam.put("laid", mFloatADInfo.getAid());
            adParam.put("lmtid", mFloatADInfo.getMtid());
            adParam.put("lbeforeDuration", mFloatADInfo.getDuration());

            Message.obtain(mThreadHandler, THREAD_HANDLER_FLAG_REPORT_AD_LOG, adParam).sendToTarget();
        }else{
            Log.d(TAG,"showFloatAD-----------------mThreadHandler is null");
        }

    }
    /**
     * Scales the float ad's configured size and position, given in screen pixels, to the frame;
     * adding 0.5 before the cast rounds to the nearest pixel. On a 1920x1080 screen with a 960x540
     * frame, a 300 px width becomes 150 and an x of 100 becomes a left margin of 50.
     */
    private void refreshFloatADPosition(int fw,int fh){
        View view = mFrameLayout.findViewWithTag(floatADImageViewTAG);
        int vWidth ;
        int vHeight ;
        float pw,ph;
        if(view!=null) {

            vWidth= (int)(mFloatADInfo.getW()*1.0f*fw/DisplayUtil.getScreenWidth(mContext)+0.5);
            vHeight = (int)(mFloatADInfo.getH()*1.0f*fh/DisplayUtil.getScreenHeight(mContext)+0.5);
            pw = fw*1.0f/(DisplayUtil.getScreenWidth(mContext)*1.0f);
            ph = fh*1.0f/(DisplayUtil.getScreenHeight(mContext)*1.0f);

            FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(vWidth, vHeight);
            layParams.leftMargin = (int) (mFloatADInfo.getX() *1.0f*pw+0.5);
            layParams.topMargin = (int) (mFloatADInfo.getY()*1.0f*ph+0.5);
            layParams.width = vWidth;
            layParams.height =vHeight;

            ((ImageView)view).setLayoutParams(layParams);
            Log.i(TAG, "refreshFloatADPosition4 fw:" + fw + "   fH:" + fh + "   vWidth:" + vWidth + "    vHeight:" + vHeight + "   pw:" + pw + "   ph:" + ph + "   leftMargin:" + layParams.leftMargin + "    topMargin: " + layParams.topMargin);
        }

    }
    /**
     * Shrinks the float ad to nothing over 300 ms but leaves the view attached, so showFloatAD
     * finds it again. The next show is scheduled after the interval in seconds; with no float view
     * present, nothing is scheduled and the cycle stops.
     */
    private void dissmissFloatAD() {
        View view = mFrameLayout.findViewWithTag(floatADImageViewTAG);
        if(view!=null) {
            view.clearAnimation();
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(300);
            scaleAnimation.setFillAfter(true);
            view.setAnimation(scaleAnimation);

            isShowFloatAD = false;
            Log.d("PelbevexPlayer","dissmissFloatAD-----------------FloatAD>close float ad delay "+mFloatADInfo.getInterval()+" second start!");
            Message msgFloatAD = Message.obtain();
            msgFloatAD.what = MAIN_HANDLER_FLAG_AD_FLOAT_CONTROL;
            if(mMainHandler!=null) {
                mMainHandler.sendMessageDelayed(msgFloatAD, mFloatADInfo.getInterval() * 1000);
            }
        }
    }
    /**
     * The tag lets the float-ad lookups find this view. An empty URL gives a blank ImageView with
     * no image requested.
     */
    private ImageView loadFloatImageView(String imgURL) {
        ImageView loadImageView = new ImageView(mContext);
        loadImageView.setTag(floatADImageViewTAG);
        if(!imgURL.equals("")) {
            ImageLoader.getInstance().displayImage(imgURL, loadImageView);
        }
        return loadImageView;
    }
}
