/*
 * Shows a program series detail page on a TV. A background thread fetches the series from the EPG
 * SDK into a shared buffer, and the handler parses it on the main thread, fills the poster and
 * text, and builds an episode grid. Picking an episode, or opening with a program id, creates a
 * player in a frame above the page. Its callbacks drive the loading spinner, report prepare,
 * buffer, seek, pause and stop states to a video tracking session, and move to the next episode on
 * completion. Remote keys move focus between player, episode grid and a back-key overlay of
 * buttons; left and right build up a seek target that is applied on key release.
 */
package tv.pelbevex.newsclient.topic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alnonia.tracker.AlnoniaWebDissector;
import com.alnonia.videotracker.VideoTracker;
import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.entity.VodMetaInfo;
import com.alnonia.videotracker.play.VodPlay;
import com.alnonia.videotracker.provider.IVodInfoProvider;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ryg.dynamicload.DLBasePluginActivity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import tv.pelbevex.adsdk.AdSDK;
import tv.pelbevex.been.PelbevexPlayerInfo;
import tv.pelbevex.epgsdk.epgSDK;
import tv.pelbevex.icntvplayersdk.PelbevexPlayer;
import tv.pelbevex.icntvplayersdk.iPelbeVexPlayInterface;
import tv.pelbevex.newsclient.R;
import tv.pelbevex.newsclient.act.CustomDialog;
import tv.pelbevex.newsclient.act.CustomToast;
import tv.pelbevex.newsclient.act.IActivity;
import tv.pelbevex.newsclient.util.CNTVLogUtils;
import tv.pelbevex.newsclient.util.DisplayUtil;
import tv.pelbevex.newsclient.util.GetMoviesDetailsUtil;
import tv.pelbevex.newsclient.util.Ifap_TimeManager;
import tv.pelbevex.newsclient.util.JsonParse;
import tv.pelbevex.newsclient.util.TimeUtils;
import tv.pelbevex.newsclient.util.UploadLogClass;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.LogSDKManager;
import tv.pelbevex.tvassistcommon.bean.VideoDataStruct;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;
import tv.pelbevex.videoplay.been.AdInfo;
import tv.pelbevex.videoplay.been.AdInfos;
import tv.pelbevex.videoplay.been.MaterialInfo;
import tv.pelbevex.videoplay.been.ProgramSeriesInfo;
import tv.pelbevex.videoplayer.epgapi.Epg30ApiParser;

/**
 * The activity is its own click, seek bar, focus and net-speed listener. All playback state lives
 * in the fields below and is shared between the key handlers, the player callback and the handler
 * messages, which all run through this one instance.
 */
public class DetailsPageActivity extends DLBasePluginActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,View.OnFocusChangeListener,IActivity {
    private static final String TAG = "DetailsPageActivity";
    private UploadLogClass mUploadLogClass;
    private Button btn_back;
    /**
     * Movie length in milliseconds as the player reports it. It stays 0 until onPrepared's delayed
     * read or the first seek or pause fills it. It also caps the right-seek target and decides the
     * 3 s pull-back in onKeyUp.
     */
    private int mMovieDuration;
    private TimeUtils mTimeUtils;
    private String mProgramDuration;
    /**
     * True when the intent carried a non-empty programId. The page then plays that episode as soon
     * as the details arrive, and closePlayer finishes the activity instead of returning to the
     * episode grid.
     */
    private boolean mIsPlayProgram;
    private String mADBgUrl;
    private TextView mDetailNetSpeed;
    private ImageView mLoadingCircle;
    /**
     * Filled by the detail-loading thread and read by the handler once message 1 arrives. It is
     * cleared before each request so a second load does not append to old JSON.
     */
    private StringBuffer mDataBuffer;
    private ImageView mAdimg;
    private PlayerCallBack mPlayerCallBack;
    private FrameLayout.LayoutParams layoutParams;
    private IVodInfoProvider mIVodInfoProvider;
    /**
     * Float time label geometry set by setResolutionValue. Of these, only the width (halved to
     * centre the label) and the y offset feed the label's position in onProgressChanged.
     */
    int floatTextView_h;
    int floatTextView_x;
    int floatTextView_y;
    private FrameLayout mFloatButtonsFrameLayout;
    private VideoTracker mVideoTracker;
    private Button mSelectEpisodeButton;
    private Button mNextMovieButton;
    private Typeface mTypeface_ltzh;
    private PelbevexPlayerInfo mPelbevexPlayerInfo;


    private VodMetaInfo mVodMetaInfo;
    /**
     * Adapter position of the episode that last gained focus. It drives the arrow visibility rules
     * in the adapter, and refreshSelectedEpisode compares it with the target index to choose which
     * way to scroll.
     */
    private int mFocusItemCount;
    /**
     * Number of parsed episodes, set when message 1 is handled and 0 before that. Row arithmetic
     * for the arrows and the right-key stop divides it by mHorizontalProgramCount.
     */
    private int mEpisodeCount;

    /**
     * Player event listener passed to every PelbevexPlayer built in playMovie. It keeps the
     * loading spinner and the tracking session in step with playback, and hands completion to
     * playNextMovie.
     */
    class PlayerCallBack implements iPelbeVexPlayInterface{

        @Override
        public void onPrepared(LinkedHashMap<String, String> info) {
            Log.i(TAG, "PlayerCallBack---onPrepared");
            mOnprepareTime = System.currentTimeMillis();

            Log.i(TAG, "loadingImageViewDismiss---onPrepare");
            loadingImageViewDismiss();


            if (mDetailsPageActivityHandler != null) {

                // Duration is read again 510 ms later and shown on the right time label. If the
                // player was nulled in between, the runnable shows whatever mMovieDuration already
                // holds; for example 0 shows as 00:00:00.
                mDetailsPageActivityHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //视频的长度
                        if (mPelbevexPlayer != null) {
                            mMovieDuration = mPelbevexPlayer.getDuration();
                        }
                        String movieDurationString = timeFormat(mMovieDuration);
                        Log.i(TAG, "movieDurationString =" + movieDurationString);
                        mRightTimeTextView.setText(movieDurationString);
                    }
                },510);
            }

            if (mPelbevexPlayer != null) {
                // Preparation ends the tracker's preparing phase. The duration is sent in whole
                // seconds, so 95500 ms reports 95, and anything under 1000 ms reports 0.
                isSuccessful = true;
                if(mVodPlay != null && mVodMetaInfo != null) {
                    if (mPelbevexPlayer.getDuration() / 1000 > 0) {
                        mVodMetaInfo.videoDuration = mPelbevexPlayer.getDuration() / 1000;
                    } else {
                        mVodMetaInfo.videoDuration = 0;
                    }
                    Log.e(TAG, "------------播放原始时长-----------" + mPelbevexPlayer.getDuration());
                    Log.e(TAG, "------------播放时长-----------" + mVodMetaInfo.videoDuration);
                    mVodPlay.endPreparing(isSuccessful, mVodMetaInfo);
                    mVodPlay.onStateChanged("playing");
                    Log.e("------onPrepared--------", "--------------mVodPlay.onStateChanged(GSVideoState.PLAYING)");
                }
            }

        }

        @Override
        public void onBufferStart(String bufferType) {
            Log.i(TAG, "PlayerCallBack---onBufferStart");
            // VideoStartBuffer marks the start of the main content. Only then is a new tracking
            // session built and mIsOnprepare set, so buffer events before it send no tracker
            // states.
            if(bufferType.equals("VideoStartBuffer")){
                mIsOnprepare = true;
                Log.e(TAG, "------正片播放的状态-----mIsOnprepare = true------");

                if(mPelbevexPlayer != null){
                    initCNTVVideoTracker();
                    if(mVodPlay != null && mIsOnprepare){
                        mVodPlay.beginPreparing();
                        Log.e(TAG, "-------央视网日志：------视频开始加载------");
                    }
                }
            }

            // Mid-play buffering (type 701) is reported only while a session is active for the
            // current episode.
            if(bufferType.equals("701")){
                if(mPelbevexPlayer != null) {
                    if(mVodPlay != null && mIsOnprepare){
                        mVodPlay.onStateChanged("buffering");
                        Log.e("------onBufferStart--------", "--------------mVodPlay.onStateChanged(GSVideoState.BUFFERING)");
                    }
                }
            }
            // Every buffer start shows the spinner and the speed label, whatever its type. It may
            // also hide the overlay buttons when the player is not playing.
            loadingImageViewAppear();
        }

        @Override
        public void onBufferEnd(String bufferType) {
            Log.i(TAG, "PlayerCallBack---onBufferEnd");
            // Buffer end of type 702 returns an active session to playing.
            if(bufferType.equals("702")){
                if(mPelbevexPlayer != null) {
                    if(mVodPlay != null && mIsOnprepare){
                        mVodPlay.onStateChanged("playing");
                        Log.e("------onBufferEnd==加载后重新播放--------", "--------------mVodPlay.onStateChanged(GSVideoState.PLAYING)");
                    }
                }
            }else if(bufferType.equals("onSeekComplete")){
                if(mPelbevexPlayer != null) {
                    Log.i(TAG, "ON_BUFFER_END_TYPE_ONSEEKCOMPLETE");
                    //播放seek的时候，5s缓冲后也可以进行seek操作
                    mDetailsPageActivityHandler.sendEmptyMessageDelayed(3, 5000);
                }
            }
            Log.i(TAG, "loadingImageViewDismiss---onBufferEnd");
            loadingImageViewDismiss();

        }

        @Override
        public void onCompletion() {
            Log.i(TAG, "PlayerCallBack---onCompletion");
            // Completion closes the current episode's session first. playNextMovie then resets
            // mIsOnprepare and either starts the following entry or returns to the grid.
            if(mPelbevexPlayer != null) {
                if(mOnPlayVideoDataStruct != null){
                    if (mVodPlay != null && mIsOnprepare) {
                        mVodPlay.onStateChanged("stopped");
                        mVodPlay.endPlay();
                        Log.e(TAG, "----------结束播放--------endPlay()---");
                        Log.e("------onCompletion--------", "--------------mVodPlay.onStateChanged(GSVideoState.STOPPED)");
                    }
                }
            }

            playNextMovie();

        }

        @Override
        public void onError(int errorType, int errorCode, String errorMessage) {
            Log.i(TAG, "PlayerCallBack---onError");
            // The player is released at once and the session ended. The dialog's OK button runs
            // closePlayer, which in program mode also finishes the activity. If the dialog cannot
            // be shown, the exception is only logged and sent to the exception tracker.
            mPelbevexPlayer.release();
            if(mVodPlay != null && mIsOnprepare) {
                mVodPlay.endPlay();
                Log.e(TAG, "----------结束播放--------endPlay()---");
            }
            try {
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(that);
                customBuilder.setMessage("播放异常，请重试,点击确定退出");
                customBuilder.setTitle("提示");
                customBuilder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (mPelbevexPlayer != null) {
                                    closePlayer();
                                    exitAppOrNot();
                                }
                            }
                        });
                CustomDialog customDialog = customBuilder.create();
                customDialog.show();
            }catch (Exception e){
                Log.i(TAG, "unable add to window");
                AlnoniaWebDissector.getInstance().trackException(e, DetailsPageActivity.this);
            }
        }

        @Override
        public void onTimeout() {
            Log.i(TAG, "PlayerCallBack---onTimeout");
            // A timeout only shows a toast suggesting another network; playback state and the
            // session are left as they are.
            Toast.makeText(that,"网络较慢，建议切换网络观看",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Episode list parsed from the detail JSON. Adapter positions, mOnPlayingMovieIndex and
     * getProgramIndex results are all indexes into it.
     */
    private List<VideoDataStruct> mProgramVideoDataStructs;
    private Button mReplayButton;

    private PelbevexPlayer mPelbevexPlayer;
    private String videoName;

    private ImageView mProgramPoster;

    private String mTopicName;

    private StringBuffer buffer;

    private TextView mProgramSummary,mProgramName,mProgramEra,mProgramSummaryTag,mProgramDirector,mProgramActors;
    private GetMoviesDetailsUtil mGetMoviesDetailsUtil;
    private String mProgramId;
    private String mProgramSeriesId;


    /**
     * Episodes per grid row: 10 for series of type 电视剧, otherwise 2. It is set before the adapter
     * is attached, and all row arithmetic uses it: arrows, scroll targets and the right-key stop.
     */
    private int mHorizontalProgramCount = 10;
    private ImageView mEpisodeDownArrow;
    private FrameLayout mSelectEpisodeFrameLayout;

    private DetailsPageActivityHandler mDetailsPageActivityHandler;
    private FrameLayout mDetailsPageFrameLayout;
    private FrameLayout mPlayerFrameLayout;
    private static final int REFRESH_NET_SPEED = 100;


    private TextView mLeftTimeTextView,mRightTimeTextView;

    private TextView mWeekTextView,mDateTextView,mTimeTextView;
    /**
     * Seek target in milliseconds. Repeated left and right keyDowns build it up, onKeyUp seeks to
     * it, and playMovie resets it to 0.
     */
    private int mToWhen;
    private VideoDataStruct mOnPlayVideoDataStruct;
    private Button mMovieTitle;
    private ImageView mPauseImageView;
    private SeekBar mSeekBar;
    private TextView floatTextView;
    int floatTextView_size;
    private RecyclerView mEpisode;

    /**
     * Seek step for each key repeat: duration / 200. A 120000 ms movie therefore moves 600 ms per
     * repeat, and 200 repeats cross the whole movie.
     */
    private int mFastToStep;
    /**
     * Is 0 until the first left or right keyDown of a press takes the starting position. onKeyUp
     * sets it back to 0 for any key, so each new press starts a new snapshot.
     */
    private int mFastToTag=0;
    private StaggeredGridLayoutManager mLayoutManager;
    private static final int SET_TIME = 101;
    private static final int DIMENSION_1920_PIXEL = 1920;
    private static final int DIMENSION_1080_PIXEL = 1080;
    private ImageView mEpisodeUpArrow;
    private View mFirstEpisodeView;
    private String mExternalAction;

    /**
     * Poster display options: the default poster shows while loading, for an empty URI and on
     * failure. Images are cached on disk but not in memory.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.detailspage_poster_default)
            .showImageForEmptyUri( R.drawable.detailspage_poster_default)
            .showImageOnFail(R.drawable.detailspage_poster_default) // 设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(false)
            .cacheOnDisk(true).considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer()).build();//构建完成

    /**
     * Base text sizes. adapterTextSize multiplies each once by the shared density factor, and
     * setTextSize applies them after the details load. Running adapterTextSize a second time would
     * scale them twice.
     */
    private float mProgramNameTextSize = 32;
    private float mProgramTypeTextSize = 18;
    private float mProgramDurationTextSize=18;
    private float mProgramScoreTextSize=34;
    private float mProgramEraTextSize = 18;
    private float mProgramSummaryTextSize = 18;
    private float mProgramSummaryTagTextSize = 18;
    private float mProgramDirectorTextSize = 18;
    private float mProgramActorsTextSize = 18;
    private float mProgramPriceTextSize=18;
    private float mProgramOriginTextSize=18;
    private float mOperationIconTextSize=26;
    private float mGuessYouLikeTextSize=20;
    private float mWeekTextSize=13;
    private float mDateTextSize=13;
    private float mTimeTextSize=32;
    /**
     * Text colors for focused (white) and unfocused (grey) episode buttons, swapped by the
     * adapter's focus listener.
     */
    ColorStateList mSelectedColor = ColorStateList.valueOf(0xffffffff);
    ColorStateList mUnselectedColor = ColorStateList.valueOf(0xff9c9c9c);
    private ProgramSeriesInfo mLocalDetailInfo;
    /**
     * Lets the first-bind focus grab happen once, so later binds while scrolling do not pull focus
     * back to episode 1.
     */
    private boolean mIsFirstBindView = true;
    private long mOnprepareTime = 0;
    private long mPlayerCreateTime = 0;
    /**
     * False from the seek on key release until message 3 fires, 5 s after the player reports the
     * seek done. While it is false, new seeks and the paused bar use mToWhen instead of the
     * player's position.
     */
    private boolean mIsSeekComplete = true;
    /**
     * Clock shown in the header. It starts at system time plus the intent's time_diff and is moved
     * on 60 s by each SET_TIME tick rather than read again from the system.
     */
    private long mCurrentTime = 0;
    int floatTextView_w;
    private boolean isSuccessful = false;
    /**
     * True only from the main content's VideoStartBuffer until the next playMovie, next or
     * previous switch. It gates the tracker reports in the buffer, completion, close, pause and
     * seek-start paths.
     */
    private boolean mIsOnprepare = false;
    /**
     * Becomes true once the exit-ad image has loaded. setADView then uses the lower button
     * positions.
     */
    private boolean isflag = false;
    /**
     * Makes only the first SET_TIME tick use the delay that aligns to the next whole minute.
     */
    private boolean mIsFirstRefreshTime = true;
    /**
     * Counts seek bar progress changes. The float time label stays hidden until more than one
     * change has happened.
     */
    private int mProgressChangeCount = 0;
    private int mSelectedEpisode;


    /**
     * Builds a new tracking session for the episode that playMovie chose, using the outSourceId
     * and videoName stored there. It runs on each main-content buffer start, so each episode gets
     * its own VodPlay and a fresh VodMetaInfo, which onPrepared then fills.
     */
    private void initCNTVVideoTracker() {
        mVideoTracker = VideoTracker.getInstance("ALNONIA_VOD_ID_PLACEHOLDER", "ALNONIA_SITE_ID_PLACEHOLDER", this);
        // Frame rate and bitrate are reported as 0. Position is the player's millisecond position
        // in seconds, rounded half-up to two decimals; for example 12345 ms gives 12.35.
        mIVodInfoProvider = new IVodInfoProvider() {
            @Override
            public double getFramesPerSecond() {
                return 0;
            }

            @Override
            public double getBitrate() {
                return 0;
            }

            @Override
            public double getPosition() {
                if (mPelbevexPlayer != null){
                    return new BigDecimal((double) (mPelbevexPlayer.getCurrentPosition() / 1000.0f)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                }
                return 0;
            }
        };
        // An empty EPG id falls back to "-"; the same dash fills every field the page has no value
        // for.
        if (!outSourceId.equals("")) {
            mVideoInfo = new VideoInfo(outSourceId);
        } else {
            mVideoInfo = new VideoInfo("-");
        }
        Log.e("-------央视网日志：----", "-------------" + mVideoInfo.VideoID);

        // VideoID videoOriginalname 这两个字段传"-"
        mVideoInfo.VideoOriginalName = "-";
        // 剧名
        if (!videoName.equals("")) {
            mVideoInfo.VideoName = videoName;
        } else {
            // 节目名称
            mVideoInfo.VideoName = "-";
        }
        Log.e("-------央视网日志：----", "-------------" + videoName);
        mVideoInfo.setVideoWebChannel("-");
        Log.e("DetailsPageActivity", "-------央视网日志：---栏目分类名称----" + mVideoInfo.VideoWebChannel);
        mVideoInfo.VideoTVChannel = "-";
        mVideoInfo.Cdn = "-";
        String AppVersionName = CNTVLogUtils.getVersionName(that);
        String APPName = CNTVLogUtils.getProgramNameByPackageName(that, "tv.pelbevex.ott");
        Log.e("DetailsPageActivity", "------应用名称--------" + APPName);
        // Both extension properties come from the display name of the package tv.pelbevex.ott; the
        // second adds the app version name.
        mVideoInfo.extendProperty1 = APPName + "APP_Android";
        mVideoInfo.extendProperty2 = APPName + "APP_Android_" + AppVersionName;
        Log.e("-------央视网日志：----", "-------------" + mVideoInfo.extendProperty1 + "--------" + mVideoInfo.extendProperty2);
        // Network type is WIFI or ETHERNET. On any other link extendProperty3 is left unset.
        boolean mIsWifi = CNTVLogUtils.isWifi(this);
        if (mIsWifi) {
            mVideoInfo.extendProperty3 = "WIFI";
        } else {
            boolean mIsEthernet = CNTVLogUtils.isEthernet(this);
            if (mIsEthernet) {
                mVideoInfo.extendProperty3 = "ETHERNET";
            }
        }
        Log.e("-------央视网日志：----", "------网络状态-------" + mVideoInfo.extendProperty3);
        if (mVideoInfo != null && mVideoTracker != null) {
            // The session needs both the tracker instance and the video info; mVodMetaInfo is
            // replaced even when no session was created.
            mVodPlay = mVideoTracker.newVodPlay(mVideoInfo, mIVodInfoProvider);
        }
        mVodMetaInfo = new VodMetaInfo();
    }
    private String outSourceId;
    private VideoInfo mVideoInfo;

    private VodPlay mVodPlay;
    /**
     * Requests the "playerquit" ad on a background thread into the shared buffer. Only a result of
     * 0 posts message 5, so setAdbg parses on the main thread after the buffer is complete.
     * Failures and exceptions are logged, and setAdbg is not called.
     */
    private void getAdbg(){
        new Thread(){
            public void run() {
                super.run();
                int result=0;
                try {
                    mADBgUrl="";
                    buffer = new StringBuffer(1024);
                    result = AdSDK.getInstance().getAD("playerquit", null,
                            null, null, null, null, buffer);
                    Log.e(TAG, "result" + result);
                    if (result == 0) {// 成功
                        mDetailsPageActivityHandler
                                .sendEmptyMessage(5);
                    } else {
                        Log.e(TAG, "---AD获取失败---" + result);
                    }
                }catch (Exception e){
                    Log.e(TAG, e.toString());
                    AlnoniaWebDissector.getInstance().trackException(e, DetailsPageActivity.this);
                }
            }
        }.start();


    }
    private AdInfo mADInfo;
    /**
     * Walks the parsed ad JSON, taking the first entry at each level (ad group, ad, material), and
     * shows that material's file in the ad image view. Each missing level is logged, and control
     * falls through to setADView with the flag's current value.
     */
    private void setAdbg(){
        List<AdInfos> topadInfoList = JsonParse.parseAdInfo(buffer
                .toString());
        AdInfos topadInfo;
        if (topadInfoList != null && topadInfoList.size() != 0) {
            topadInfo = topadInfoList.get(0);
            if (topadInfo != null) {
                List<AdInfo> topinfoList = topadInfo.m_info;
                if (topinfoList != null && topinfoList.size() != 0) {
                    mADInfo = topinfoList.get(0);
                    if (mADInfo != null) {
                        List<MaterialInfo> TopmaterialInfos = mADInfo.m_material;
                        if (TopmaterialInfos != null
                                && TopmaterialInfos.size() > 0) {
                            mADBgUrl = TopmaterialInfos.get(0).m_filePath;
                            Log.e(TAG,"------mADBgUrl-----" + mADBgUrl);
                            if(mADBgUrl != null && !mADBgUrl.equals("")) {
                                // When the image finishes loading, the flag flips and the buttons
                                // move to the lower row. The setADView call at the end of this
                                // method runs before that, with the flag's previous value.
                                ImageLoader.getInstance().displayImage(
                                        mADBgUrl,mAdimg,
                                        new ImageLoadingListener() {

                                            @Override
                                            public void onLoadingStarted(
                                                    String imageUri,
                                                    View view) {

                                            }

                                            @Override
                                            public void onLoadingFailed(
                                                    String imageUri,
                                                    View view,
                                                    FailReason failReason) {
                                            }

                                            @Override
                                            public void onLoadingComplete(
                                                    String imageUri,
                                                    View view,
                                                    Bitmap loadedImage) {
                                                isflag = true;
                                                setADView(isflag);
                                            }

                                            @Override
                                            public void onLoadingCancelled(
                                                    String imageUri,
                                                    View view) {

                                            }
                                        });
                                // The impression is reported right after the image request starts,
                                // using the ad's ids and the material's id, not after the image
                                // loads.
                                AdSDK.getInstance().report(
                                        "" + mADInfo.m_mid,
                                        "" + mADInfo.m_aid,
                                        ""
                                                + TopmaterialInfos.get(0).m_id,
                                        null, null, null, null);
                            }

                        } else {
                            Log.e(TAG,
                                    "解析广告返回信息时, TopmaterialInfos 为空或无元素");
                        }
                    } else {
                        Log.e(TAG,
                                "解析广告返回信息时, Topinfo 为空");
                    }

                } else {
                    Log.e(TAG,
                            "解析广告返回信息时, TopinfoList 为空或无元素");
                }
            } else {
                Log.e(TAG, "解析广告返回信息时, TopadInfo 为空");
            }
        } else {
            Log.e(TAG,
                    "解析广告返回信息时, TopadInfoList为空或无元素");
        }
        setADView(isflag);
    }

    /**
     * Places the select-episode and back buttons using fixed pixel margins. Screens with an area
     * of at least 1920×1080 use the large set, others the small set. A loaded ad image pushes the
     * row lower: top 893 instead of 613 on large screens, 595 instead of 409 on small ones. It
     * also stores the screen size in the shared Common fields.
     */
    private void setADView(boolean flag) {

        Log.e(TAG, "-------------flag-------" + flag);
        DisplayMetrics metric = getResources().getDisplayMetrics();
        Common.DEVICE_PARAM_WIDTH = metric.widthPixels; // 屏幕宽度（像素）
        Common.DEVICE_PARAM_HEIGHT = metric.heightPixels; // 屏幕高度（像素）
        Log.i("display", "width" +"  " + Common.DEVICE_PARAM_WIDTH+"  "+"height" +"  "+ Common.DEVICE_PARAM_HEIGHT);

        int selleft = 0;
        int backleft = 0;
        int top = 0;

        // The comparison is by pixel area, 2,073,600. A 2560×1000 screen (2,560,000) counts as
        // large, while 1280×720 (921,600) does not.
        if (Common.DEVICE_PARAM_WIDTH * Common.DEVICE_PARAM_HEIGHT >= 1920 * 1080) {
            if (flag) {
                selleft = 756;
                backleft = 1023;
                top = 893;
            } else {
                selleft = 756;
                backleft = 1023;
                top = 613;
            }

        } else {
            if (flag) {
                selleft = 504;
                backleft = 682;
                top = 595;
            } else {
                selleft = 504;
                backleft = 682;
                top = 409;
            }

        }


        FrameLayout.LayoutParams selbtn = (FrameLayout.LayoutParams) mSelectEpisodeButton.getLayoutParams();

        selbtn.setMargins(selleft, top, 0, 0);

        FrameLayout.LayoutParams backbtn = (FrameLayout.LayoutParams) btn_back.getLayoutParams();
        backbtn.setMargins(backleft, top, 0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate---201711141512");
        setContentView(R.layout.details_page_activity);
        Intent intent = getIntent();
        mProgramSeriesId = intent.getStringExtra("programSeriesId");
        mProgramId = intent.getStringExtra("programId");

        // Any non-empty programId switches the page to program mode. A missing or empty one leaves
        // it on the episode grid.
        if(!TextUtils.isEmpty(mProgramId)){
            mIsPlayProgram = true;
        }
        mTopicName = intent.getStringExtra("topicname");
        Log.i(TAG, "mTopicName=" + mTopicName);
        long timeDiff = intent.getLongExtra("time_diff",0);
        Log.i(TAG, "onCreate: timeDiff=" + timeDiff);
        // The intent's time_diff in milliseconds offsets the header clock. A value of -30000 shows
        // it 30 s behind system time; a missing extra means no offset.
        mCurrentTime = System.currentTimeMillis() + timeDiff;
        mExternalAction = intent.getStringExtra("external_action");
        Log.i(TAG, "onCreate: mExternalAction=" + mExternalAction);
        LogSDKManager.getInstance().logUpload(3, mProgramSeriesId);
        init();
        epgSdkInit();

        // 创建显示的配置参数，然后把生成的config设置给imageloader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                that)
                .memoryCacheSize(2 * 1024 * 1024) //内存缓存图片大小
                .memoryCache(new LruMemoryCache(2*1024*1024))//内存缓存方案
                .diskCache(new UnlimitedDiscCache(that.getCacheDir()))//SD卡缓存方案
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().build())
                .build();

        ImageLoader.getInstance().init(config); //完成ImageLoader的初始化

    }

    /**
     * Binds views and listeners, then starts work in order: clock tick, net-speed polling, text
     * scaling and fonts, episode grid, and finally the detail and ad requests. setResolutionValue
     * must run before initFloatTextView, because the label's text size comes from it.
     */
    private void init() {
        mAdimg = (ImageView) findViewById(R.id.details_page_ad_img);
        btn_back = (Button) findViewById(R.id.details_page_back_btn);
        btn_back.setOnClickListener(this);
        btn_back.setOnFocusChangeListener(this);
        mDetailsPageFrameLayout = (FrameLayout) findViewById(R.id.id_details_page);
        mPlayerFrameLayout = (FrameLayout) findViewById(R.id.fra_player);

        mPlayerFrameLayout.setOnClickListener(this);
        mLoadingCircle = (ImageView) findViewById(R.id.id_loading_circle);
        mDetailNetSpeed = (TextView) findViewById(R.id.detail_net_speed_live);


        mUploadLogClass = UploadLogClass.getInstance();
        mGetMoviesDetailsUtil = new GetMoviesDetailsUtil();
        mTimeTextView = (TextView) findViewById(R.id.hourAndMiniteId);
        mDateTextView = (TextView) findViewById(R.id.dayId);
        mWeekTextView =(TextView) findViewById(R.id.weekId);

        mProgramName =  (TextView) findViewById(R.id.id_program_name);
        mProgramEra = (TextView) findViewById(R.id.id_program_era);
        mProgramDirector = (TextView) findViewById(R.id.id_program_director);
        mProgramActors = (TextView) findViewById(R.id.id_program_actor);
        mProgramSummaryTag = (TextView) findViewById(R.id.id_program_summary_tag);
        mProgramSummary = (TextView) findViewById(R.id.id_program_summary_content);
        mMovieTitle = (Button)findViewById(R.id.title_bg);
        mSeekBar = (SeekBar) findViewById(R.id.id_seekbar);
        mSeekBar.setOnSeekBarChangeListener(this);
        // 左边时间
        mLeftTimeTextView =  (TextView) findViewById(R.id.id_video_current_position_textview);
        // 右边时间
        mRightTimeTextView =  (TextView) findViewById(R.id.id_video_duration_textview);
        setResolutionValue();
        Log.i(TAG, "height="+ floatTextView_y);
        initFloatTextView();
        mPauseImageView = (ImageView) findViewById(R.id.pause_image);
        // 节目海报
        mProgramPoster = (ImageView)findViewById(R.id.id_poster);
        // 选集
        mSelectEpisodeFrameLayout = (FrameLayout)findViewById(R.id.id_select_episode_framlayout);
        mEpisode = (RecyclerView) findViewById(R.id.id_programinfofragment_episode);
        mEpisodeUpArrow = (ImageView) findViewById(R.id.id_episode_up_arrow);
        mEpisodeDownArrow = (ImageView) findViewById(R.id.id_episode_down_arrow);

        // The handler is created here on the main thread, so every message and posted runnable in
        // this class runs there. The first SET_TIME fills the clock at once.
        mDetailsPageActivityHandler = new DetailsPageActivityHandler();
        mDetailsPageActivityHandler.sendEmptyMessage(SET_TIME);
        mTimeUtils = new TimeUtils(that, this);
        mTimeUtils.refreshNetSpeed();
        mDataBuffer = new StringBuffer(1024);
        mPlayerCallBack = new PlayerCallBack();
        mPelbevexPlayerInfo = new PelbevexPlayerInfo();
        mFloatButtonsFrameLayout = (FrameLayout) findViewById(R.id.float_buttons);
        mReplayButton = (Button) findViewById(R.id.replay_button);
        mReplayButton.setOnClickListener(this);
        mReplayButton.setOnFocusChangeListener(this);
        // Pins focus so that pressing up on replay, or down on next, stays on the same button.
        mReplayButton.setNextFocusUpId(R.id.replay_button);
        mSelectEpisodeButton = (Button) findViewById(R.id.select_episode_button);
        mSelectEpisodeButton.setOnClickListener(this);
        mSelectEpisodeButton.setOnFocusChangeListener(this);
        mNextMovieButton = (Button) findViewById(R.id.next_movie_button);
        mNextMovieButton.setOnClickListener(this);
        mNextMovieButton.setOnFocusChangeListener(this);
        mNextMovieButton.setNextFocusDownId(R.id.next_movie_button);

        // The spinner shows from the start. The detail handler hides it in grid mode; in program
        // mode the player's prepared and buffer-end callbacks hide it.
        mLoadingCircle.setVisibility(View.VISIBLE);
        mLoadingCircle.setAnimation(AnimationUtils.loadAnimation(that, R.anim.anim_rotate));
        mLoadingCircle.bringToFront();
        mFloatButtonsFrameLayout.setVisibility(View.GONE);
        adapterTextSize();
        setTypeface();
        initRecyclerView();//上方选集recycleview

        loadDetailPageBySeriesId();
        getAdbg();

    }
    /**
     * Starts the grid as a vertical staggered layout with 10 columns. Message 1 resets the span
     * count to fit the series type before the adapter is set. Each item gets a 34 px right gap.
     */
    private void initRecyclerView() {
        //实例化布局管理
        mLayoutManager = new StaggeredGridLayoutManager(mHorizontalProgramCount, StaggeredGridLayoutManager.VERTICAL);
        Log.i(TAG, "mLayoutManager.getSpanCount()="+mLayoutManager.getSpanCount());
        mEpisode.setLayoutManager(mLayoutManager);
        mEpisode.setHasFixedSize(true);//让其性能最佳化里可以具有最佳效果
        // 添加自定义分割线
        mEpisode.addItemDecoration(new SpaceItemDecoration(34));
    }
    /**
     * Adds the given spacing to the right side of every item only; top, left and bottom offsets
     * stay 0.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;
        public SpaceItemDecoration(int space) {
            this.space=space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.right=space;

        }
    }
    /**
     * Formats milliseconds as HH:mm:ss after truncating to whole seconds. 3725999 ms gives 3725 s,
     * which is hour 1, minute 2, second 5, so "01:02:05". Hours do not wrap, so 100 hours prints
     * as "100".
     */
    public String timeFormat(long s) {
        s = s / 1000;
        long second = s % 60;
        long hour = s / 3600;
        long minute = (s / 60) % 60;
        StringBuilder timeBuilder = new StringBuilder();
        timeBuilder.append(String.format("%02d", hour));
        timeBuilder.append(":");
        timeBuilder.append(String.format("%02d", minute));
        timeBuilder.append(":");
        timeBuilder.append(String.format("%02d", second));
        return timeBuilder.toString();

    }

    /**
     * Brings the spinner and the net-speed label to the front. If there is no player, or it is not
     * playing, the overlay buttons are hidden as well.
     */
    private void loadingImageViewAppear() {        //加载loading图
        Log.i(TAG, "loadingImageViewAppear");
        mLoadingCircle.setVisibility(View.VISIBLE);
        mDetailNetSpeed.setVisibility(View.VISIBLE);
        mDetailNetSpeed.bringToFront();
        Log.i(TAG, "mDetailNetSpeed is visible");
        mLoadingCircle.setAnimation(AnimationUtils.loadAnimation(that,
                R.anim.anim_rotate));
        mLoadingCircle.bringToFront();
        if (mPelbevexPlayer != null && mPelbevexPlayer.isPlaying()) {
            Log.i(TAG, "loadingImageViewAppear: mPelbevexPlayer.isPlaying()=true");
        }else {
            Log.i(TAG, "loadingImageViewAppear: mPelbevexPlayer.isPlaying()=false");
            mFloatButtonsFrameLayout.setVisibility(View.GONE);
        }
    }



    /**
     * Plays the next list entry if there is one. At the end of the list it releases the player,
     * moves focus to episode 1, hides the player frame and the spinner, and drops any pending
     * seek-complete message, leaving the detail page in view.
     */
    private void playNextMovie(){
        mIsOnprepare = false;
        Log.e(TAG, "------正片播放的状态-----mIsOnprepare = false------");
        Log.i(TAG, "playNextMovie");
        mFloatButtonsFrameLayout.setVisibility(View.GONE);
        if(mProgramVideoDataStructs != null && mProgramVideoDataStructs.size() > mOnPlayingMovieIndex + 1){
            playMovie(mOnPlayingMovieIndex+1);
        }else{
            if (mPelbevexPlayer != null) {
                mPelbevexPlayer.release();
            }
            Log.i(TAG, "playNextMovie---noMoreProgram");
            refreshSelectedEpisode(0);
            mPlayerFrameLayout.setVisibility(View.GONE);
            loadingImageViewDismiss();
            mDetailsPageActivityHandler.removeMessages(3);


        }
    }

    private void playLastMovie(){
        mIsOnprepare = false;
        Log.e(TAG, "------正片播放的状态-----mIsOnprepare = false------");
        // At index 0 only a toast is shown and the player is not changed, though mIsOnprepare has
        // already been cleared.
        if(mProgramVideoDataStructs != null && mOnPlayingMovieIndex - 1 >= 0){
            playMovie(mOnPlayingMovieIndex-1);
        }else{
            CustomToast.showToast(that,"当前播放的为第一个节目",1000);
        }
    }

    /**
     * Fetches the series details on a new thread. The result code travels in arg1 of message 1,
     * and mDataBuffer is read only once the handler receives that message, so the buffer is
     * complete when parsed.
     */
    private void loadDetailPageBySeriesId(){
        //通过epgsdk获取节目信息
        new Thread(new Runnable() {
            @Override
            public void run() {
                mDataBuffer.delete(0, mDataBuffer.length());
                int result =  epgSDK.getInstance().getMovieDetail(mProgramSeriesId,"","","","",mDataBuffer);
                Log.i(TAG, "result="+result);
                Log.i(TAG, "mDataBuffer.toString="+mDataBuffer.toString());
                Message msg = mDetailsPageActivityHandler.obtainMessage();
                msg.what = 1;
                msg.arg1 = result;
                mDetailsPageActivityHandler.sendMessage(msg);
            }

        }).start();
    }


    /**
     * Expects at least three entries: weekday, date and time at indexes 0 to 2. A null entry
     * leaves that view's old text.
     */
    private void updateTime(List<String> mTimes) {
        if(mWeekTextView != null){
            String week = mTimes.get(0);
            if(week != null){
                mWeekTextView.setText(week);
            }
        }
        if(mDateTextView != null){
            String date = mTimes.get(1);
            if(date != null){
                mDateTextView.setText(date);
            }
        }
        if(mTimeTextView != null){
            String time = mTimes.get(2);
            if(time != null){
                mTimeTextView.setText(time);
            }
        }
    }
    /**
     * Initializes the EPG SDK with its endpoints and app id and returns whether that succeeded;
     * the calls in loadDetailPageBySeriesId go through the same singleton.
     */
    private boolean epgSdkInit() {
        boolean success;
        if (!epgSDK.getInstance().sdkInit(null, "http://epg.example", "http://search.example:8080/search/", "EPG_APP_ID_PLACEHOLDER", "%7B%22abilities%22%3A%5B%22cp-TENCENT%22%5D%7D")) {
            Log.i(TAG, "epgsdk init fail, epgsdk.init--return false");
            success = false;
        } else {
            Log.i(TAG, "epgsdk init succuss");
            success = true;
        }
        return success;
    }

    //节目详情页加载的列表
    class EpisodeAdapter extends UniversalRecyclerViewAdapter<VideoDataStruct>{
        /**
         * The list handed in is the same one held in mProgramVideoDataStructs, which the binding
         * code reads directly.
         */
        public EpisodeAdapter(Context context, List<VideoDataStruct> mList,
                              DisplayImageOptions options, int layoutId) {
            super(context, mList,  options, layoutId);
        }
        /**
         * Binds one episode button and sets up its focus, key and click handling. All index
         * arithmetic treats mHorizontalProgramCount as the row width.
         */
        @Override
        public void onBindViewHolder(UniversalRecyclerViewVH holder, final int position) {
            //这里对控件赋值
            Log.i(TAG, "onBindViewHolder---"+position);

            if (mProgramVideoDataStructs != null){
                // When position 1 binds, the first child exists, so focus moves to it once. This
                // is skipped in program mode, where the player takes focus.
                if(position == 1 && mIsFirstBindView && !mIsPlayProgram){
                    mFirstEpisodeView = mEpisode.getChildAt(0);
                    mIsFirstBindView = false;
                    if (mFirstEpisodeView != null){
                        Log.i(TAG, "onBindViewHolder: mFirstEpisodeView.requestFocus");
                        mFirstEpisodeView.requestFocus();
                    }
                }
                // A one-episode list never binds position 1, so the first child is focused 500 ms
                // later instead.
                if (mProgramVideoDataStructs.size() == 1) {
                    mDetailsPageActivityHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mFirstEpisodeView = mEpisode.getChildAt(0);
                            mIsFirstBindView = false;
                            if (mFirstEpisodeView != null){
                                mFirstEpisodeView.requestFocus();
                            }
                        }
                    }, 500);
                }
                final View item = holder.getUniversalViewHolder().getViewByKey(R.id.episode_item);
                Button button = (Button) item.findViewById(R.id.episode_item_button);
                button.setTypeface(mTypeface_ltzh);
                // Two-column rows show the episode title, left-aligned. Ten-column rows show the
                // 1-based number, so position 0 shows "1".
                if(mHorizontalProgramCount == 2){
                    button.setBackgroundResource(R.drawable.episodebutton_unfocused);
                    button.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                    button.setText(mProgramVideoDataStructs.get(position).getTitle());
                }else if(mHorizontalProgramCount == 10){
                    button.setBackgroundResource(R.drawable.episodebutton_unfocused8);
                    button.setGravity(Gravity.CENTER);
                    button.setText(position + 1 +"");
                }
                item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            mFocusItemCount = position;
                            Log.i(TAG, "mFocusItemCount="+mFocusItemCount);
                            Button episodeFocusedButton = (Button) item.findViewById(R.id.episode_item_button);
                            episodeFocusedButton.setTextColor(mSelectedColor);
                            episodeFocusedButton.setSelected(true);
                            if(mHorizontalProgramCount == 2){
                                episodeFocusedButton.setBackgroundResource(R.drawable.episodebutton_focused);
                            }else if(mHorizontalProgramCount == 10){
                                episodeFocusedButton.setBackgroundResource(R.drawable.episodebutton_focused8);
                            }

                            // Up arrow: shown once focus passes the third row and hidden on the
                            // first row; rows two and three leave it as it was. With 10 columns,
                            // position 30 shows it and positions 0 to 9 hide it.
                            if(mFocusItemCount > mHorizontalProgramCount * 3 -1){
                                mEpisodeUpArrow.setVisibility(View.VISIBLE);
                            }else if(mFocusItemCount <= mHorizontalProgramCount -1){
                                mEpisodeUpArrow.setVisibility(View.INVISIBLE);
                            }
                            // Down arrow when the last row is partial: with 35 episodes and 10
                            // columns the last row is 30 to 34. Focus there hides the arrow, focus
                            // below 10 shows it, and 10 to 29 keep its state. With full rows, for
                            // example 40 episodes, the last row starts at 30 and focus below 10
                            // shows it.
                            if(mEpisodeCount % mHorizontalProgramCount != 0){
                                if(mFocusItemCount >= mEpisodeCount-mEpisodeCount % mHorizontalProgramCount){
                                    Log.i(TAG, "mEpisodeDownArrow.setVisibility(View.INVISIBLE)-----1");
                                    mEpisodeDownArrow.setVisibility(View.INVISIBLE);
                                }else if(mFocusItemCount < mEpisodeCount-mEpisodeCount % mHorizontalProgramCount -mHorizontalProgramCount*2){
                                    Log.i(TAG, "mEpisodeDownArrow.setVisibility(View.VISIBLE)-----3");
                                    mEpisodeDownArrow.setVisibility(View.VISIBLE);
                                }
                            }else{
                                if(mFocusItemCount >= mEpisodeCount-mHorizontalProgramCount){
                                    Log.i(TAG, "mFocusItemCount="+mFocusItemCount+"---mEpisodeCount="+mEpisodeCount+"---mHorizontalProgramCount="+mHorizontalProgramCount);
                                    Log.i(TAG, "mEpisodeDownArrow.setVisibility(View.INVISIBLE)-----2");
                                    mEpisodeDownArrow.setVisibility(View.INVISIBLE);
                                }else if(mFocusItemCount < mEpisodeCount-mHorizontalProgramCount * 3){
                                    Log.i(TAG, "mEpisodeDownArrow---mFocusItemCount=" + mFocusItemCount);
                                    Log.i(TAG, "mEpisodeDownArrow.setVisibility(View.VISIBLE)-----1");
                                    mEpisodeDownArrow.setVisibility(View.VISIBLE);
                                }
                            }
                            episodeFocusedButton.setTextColor(mSelectedColor);

                            if(position < mHorizontalProgramCount && mPlayerFrameLayout.getVisibility() != View.VISIBLE)
                                Log.i(TAG, "mUserCenter.setFocusable(true)---1");

                            // While the grid is raised over a visible player, each focus move
                            // restarts the 5 s timer of message 2, which sends focus back to the
                            // player.
                            if (mPlayerFrameLayout.getVisibility() == View.VISIBLE) {
                                mDetailsPageActivityHandler.removeMessages(2);
                                mDetailsPageActivityHandler.sendEmptyMessageDelayed(2, 5000);
                            }


                        }else{
                            Button episodeLostFocusedButton = (Button) item.findViewById(R.id.episode_item_button);
                            episodeLostFocusedButton.setTextColor(mUnselectedColor);
                            episodeLostFocusedButton.setBackgroundResource(R.drawable.episodebutton_unfocused);
                            episodeLostFocusedButton.setSelected(false);
                            if(mHorizontalProgramCount == 4){
                                episodeLostFocusedButton.setBackgroundResource(R.drawable.episodebutton_unfocused);
                            }else if(mHorizontalProgramCount == 10){
                                episodeLostFocusedButton.setBackgroundResource(R.drawable.episodebutton_unfocused8);
                            }
                            episodeLostFocusedButton.setTextColor(mUnselectedColor);
                        }
                    }
                });


                item.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        switch (event.getAction()) {
                            case KeyEvent.ACTION_DOWN: {
                                Log.i(TAG, "mProgramInfos.size()" + mProgramVideoDataStructs.size());
                                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                    // 上键
                                    Log.i(TAG, "KeyEvent.KEYCODE_DPAD_UP");
                                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                    // 左键
                                    if (v != null) {
                                        Log.i(TAG, "mHorizontalProgramCount="+mHorizontalProgramCount);
                                    }
                                }else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                                    // 行末或最后一集时拦截右键
                                    if (v != null) {
                                        // Right is consumed on the last episode and on the last
                                        // column of each row, so focus does not wrap into the next
                                        // row. With 10 columns that is positions 9, 19, 29 and so
                                        // on.
                                        if (position == mEpisodeCount - 1) {
                                            return true;
                                        } else if ((position + 1) % mHorizontalProgramCount == 0) {
                                            return true;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        return false;
                    }
                });

                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击

                        Log.i(TAG, "item---onclick");
                        if( mProgramVideoDataStructs!= null &&  mProgramVideoDataStructs.size() > position){

                            // Playback depends on the shared auth state. While authentication is
                            // still running, or after it has failed (with Common.errCode), only a
                            // toast is shown.
                            if(!Common.isAuthComplete){

                                Log.i(TAG, "Common.isAuthComplete="+ Common.isAuthComplete+"---topic");
                                Toast.makeText(that,"设备正在认证中，请稍候...",Toast.LENGTH_LONG).show();
                            }else if (Common.isAuthSuccess) {

                                Log.i(TAG, "Common.isAuthSuccess="+ Common.isAuthSuccess+"---topic");
                                playMovie(position);
                            } else{
                                Log.i(TAG, "Common.isAuthSuccess="+ Common.isAuthSuccess+"---topic");
                                Toast.makeText(that,"设备认证失败,错误码为："+ Common.errCode,Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });

            }
        }

    }
    /**
     * Hides the seek overlay: title, bar, both time labels and the pause icon. The float label
     * becomes INVISIBLE, so it keeps its layout space.
     */
    private void playerPartsDismiss(){
        mMovieTitle.setVisibility(View.GONE);
        mSeekBar.setVisibility(View.GONE);
        mLeftTimeTextView.setVisibility(View.GONE);
        mRightTimeTextView.setVisibility(View.GONE);
        mPauseImageView.setVisibility(View.GONE);
        floatTextView.setVisibility(View.INVISIBLE);
    }
    /**
     * Header date fields from the time manager in the "EEEE,MM.dd,HH:mm" pattern, handed to
     * updateTime.
     */
    private void showTimeInfo() {
        String timePattern = "EEEE,MM.dd,HH:mm";
        Ifap_TimeManager mTimeManager = Ifap_TimeManager.getInstance();
        List<String> mTimes = mTimeManager.getCurrentTimeBySpecPattern(timePattern);
        updateTime(mTimes);
    }

    private void loadingImageViewDismiss() {
        mLoadingCircle.clearAnimation();
        mLoadingCircle.setVisibility(View.GONE);
        Log.i(TAG, "mDetailNetSpeed is gone");
        mDetailNetSpeed.setVisibility(View.GONE);
    }



    //从播放器返回到详情页的机制，是跳出播放器然后恢复焦点的机制
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the spinner shows over the focused player and the overlay buttons are hidden,
        // every key except back is swallowed.
        if (mLoadingCircle.getVisibility() == View.VISIBLE
                && (keyCode != KeyEvent.KEYCODE_BACK)
                && mFloatButtonsFrameLayout.getVisibility()!= View.VISIBLE
                && mPlayerFrameLayout.isFocused()) {
            return true;       //播放器加载状态缓冲按遥控器上下左右键是无效的
        }

        // While an ad plays, only back and the volume keys get through.
        if (mPelbevexPlayer != null && mPelbevexPlayer.isADPlaying() && (keyCode != KeyEvent.KEYCODE_BACK)
                && (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) && (keyCode != KeyEvent.KEYCODE_VOLUME_UP)) {


            Log.i(TAG, "onKeyDown---mPelbevexPlayer!=null && mPelbevexPlayer.isADPlaying()&& keyCode != KeyEvent.KEYCODE_BACK");
            return true;

        }

        // Key handling depends on which direct child of the page holds focus. With no focused
        // child, the key goes straight to the base class.
        if (mDetailsPageFrameLayout != null &&  mDetailsPageFrameLayout.getFocusedChild() != null) {
            int focusedId = mDetailsPageFrameLayout.getFocusedChild().getId();

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {

                    Log.i(TAG, "onKeyDown---KEYCODE_BACK");


                    // Back while the player frame is visible is consumed here. From the player it
                    // opens the button overlay, or closes the player during an ad. From the
                    // overlay it closes the player. From the raised grid it returns focus to the
                    // player and cancels the timer.
                    if(mPlayerFrameLayout.getVisibility() == View.VISIBLE) {

                        Log.i(TAG, "onKeyDown---mPlayerFrameLayout.getVisibility() == View.VISIBLE");
                        Log.i(TAG, "mLoadingCircle.getVisibility() =" + mLoadingCircle.getVisibility());


                        if (focusedId == R.id.fra_player) {  //表示全屏播放拉框是聚焦状态
                            if (mPelbevexPlayer != null && !mPelbevexPlayer.isADPlaying()) {
                                mFloatButtonsFrameLayout.setVisibility(View.VISIBLE);
                                mFloatButtonsFrameLayout.bringToFront();
                                mSelectEpisodeButton.requestFocus();
                            } else {
                                closePlayer();
                            }

                        } else if (mFloatButtonsFrameLayout.getVisibility() == View.VISIBLE) {
                            Log.i(TAG, "onKeyDown---mFloatButtonsFrameLayout.getVisibility() == View.VISIBLE");
                            closePlayer();
                            mFloatButtonsFrameLayout.setVisibility(View.GONE);

                        } else {
                            mLoadingCircle.bringToFront();
                            mPlayerFrameLayout.bringToFront();
                            mDetailNetSpeed.bringToFront();
                            Log.i(TAG, "mPlayerFrameLayout.bringToFront()---3");
                            mPlayerFrameLayout.requestFocus();
                            mDetailsPageActivityHandler.removeMessages(2);
                        }

                        return true;
                    }

                    // With no player frame showing, back is passed on to the base class after
                    // exitAppOrNot.
                    exitAppOrNot();
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_UP: //上
                {

                    // Up and down are swallowed while the overlay buttons show, so focus cannot
                    // leave them.
                    if(mFloatButtonsFrameLayout.getVisibility() == View.VISIBLE){
                        return true;
                    }

                    // Up from the player raises the episode grid over it, focuses the playing
                    // episode and sets the 5 s return to the player.
                    if(focusedId == R.id.fra_player){
                        mDetailsPageActivityHandler.removeMessages(2);
                        mSelectEpisodeFrameLayout.bringToFront();
                        mDetailsPageActivityHandler.sendEmptyMessageDelayed(2, 5000);
                        refreshSelectedEpisode(mOnPlayingMovieIndex);

                        return true;
                    }

                    break;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: //下
                {

                    Log.i(TAG, "onKeyDown---KeyEvent.KEYCODE_DPAD_DOWN");

                    if(mFloatButtonsFrameLayout.getVisibility() == View.VISIBLE){
                        return true;
                    }

                    // Down from the player does the same as up: raise the grid, focus the playing
                    // episode, and restart the 5 s return timer.
                    if(focusedId == R.id.fra_player){
                        Log.i(TAG, "onKeyDown---KeyEvent.KEYCODE_DPAD_DOWN---programlistappear");
                        mDetailsPageActivityHandler.removeMessages(2);
                        mSelectEpisodeFrameLayout.bringToFront();
                        mDetailsPageActivityHandler.sendEmptyMessageDelayed(2, 5000);
                        refreshSelectedEpisode(mOnPlayingMovieIndex);

                        return true;
                    }

                    break;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    // In the overlay, left moves focus from back to select-episode and is
                    // otherwise consumed, so focus stays on these two buttons.
                    if(mFloatButtonsFrameLayout.getVisibility() == View.VISIBLE){
                        if(mDetailsPageFrameLayout.findFocus().getId() == R.id.details_page_back_btn){
                            mSelectEpisodeButton.requestFocus();
                        }else if(mDetailsPageFrameLayout.findFocus().getId() == R.id.select_episode_button){
                            return true;
                        }
                        return true;
                    }
                    // Left from a visible player starts or continues a rewind; it needs a non-zero
                    // duration.
                    if(focusedId == R.id.fra_player && mPlayerFrameLayout.getVisibility() == View.VISIBLE
                            && mPelbevexPlayer != null && mPelbevexPlayer.getDuration() != 0) {

                        playerPartsAppear();
                        mPauseImageView.setImageResource(R.drawable.kuaitui);

                        // A new step is computed on every repeat from the current duration.
                        mFastToStep = mPelbevexPlayer.getDuration() / 200;
                        if (mPelbevexPlayer.getDuration() != 0) {
                            // Progress is the target's share of the duration times 80, so a 30000
                            // ms target in a 120000 ms movie gives 20. The bar is set before this
                            // repeat's step is subtracted.
                            double progress = ((double) mToWhen / mPelbevexPlayer.getDuration()) * 80;
                            mSeekBar.setProgress((int) progress);
                            if (mMovieDuration == 0) {
                                mMovieDuration = mPelbevexPlayer.getDuration();
                                mRightTimeTextView.setText(timeFormat(mMovieDuration));
                            }
                            int currentPositionLeft = mPelbevexPlayer.getCurrentPosition();
                            // On the first keyDown of a press, seeking is reported. If the last
                            // seek has settled, the target restarts from the player's current
                            // position; otherwise the pending mToWhen is kept.
                            if (mFastToTag == 0) {

                                if(mOnPlayVideoDataStruct != null){
                                    if (mPelbevexPlayer != null && mVodPlay != null && mIsOnprepare) {
                                        mVodPlay.onStateChanged("seeking");
                                        Log.e("------快退++SEEKING--------", "--------------mVodPlay.onStateChanged(GSVideoState.SEEKING)");
                                    }
                                }

                                if (mIsSeekComplete) {
                                    Log.i(TAG, "seek--left---seekcomplete");
                                    mToWhen = currentPositionLeft;
                                    String currentTime = timeFormat(mPelbevexPlayer.getCurrentPosition());
                                    mLeftTimeTextView.setText(currentTime);
                                }
                                mFastToTag = 1;
                            }
                            // The target stops at 0: 400 ms minus a 600 ms step becomes 0, and the
                            // float label shows 00:00:00.
                            if (mToWhen - mFastToStep >= 0) {
                                Log.i(TAG, "mToWhen - mFastToStep >= 0");
                                mToWhen -= mFastToStep;
                            } else {
                                Log.i(TAG, "mToWhen - mFastToStep < 0");
                                mToWhen = 0;
                                floatTextView.setText(timeFormat(mToWhen));
                            }

                        }

                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT:{
                    // In the overlay, right moves focus from select-episode to back and is
                    // otherwise consumed.
                    if(mFloatButtonsFrameLayout.getVisibility() == View.VISIBLE){
                        if(mDetailsPageFrameLayout.findFocus().getId() == R.id.select_episode_button){
                            btn_back.requestFocus();
                        }else if(mDetailsPageFrameLayout.findFocus().getId() == R.id.details_page_back_btn){
                            return true;
                        }
                        return true;
                    }
                    // Right from the player starts or continues fast-forward, with the same
                    // snapshot rule as left. Unlike left, it does not check the duration before
                    // stepping.
                    if(focusedId == R.id.fra_player){

                        if(mPlayerFrameLayout.getVisibility() == View.VISIBLE && mPelbevexPlayer != null){
                            mPelbevexPlayer.getDuration();
                        }
                        playerPartsAppear();
                        mPauseImageView.setImageResource(R.drawable.kuaijin);

                        mFastToStep = mPelbevexPlayer.getDuration() / 200;
                        int currentPositionLeft = mPelbevexPlayer.getCurrentPosition();
                        if (mFastToTag == 0) {

                            if(mOnPlayVideoDataStruct != null){
                                if (mPelbevexPlayer != null && mVodPlay != null && mIsOnprepare) {
                                    mVodPlay.onStateChanged("seeking");
                                    Log.e("------快进++SEEKING--------", "--------------mVodPlay.onStateChanged(GSVideoState.SEEKING)");
                                }
                            }


                            if (mIsSeekComplete) {
                                Log.i(TAG, "seek--right---seekcomplete");
                                mToWhen = currentPositionLeft;
                                String currentTime = timeFormat(mPelbevexPlayer.getCurrentPosition());
                                mLeftTimeTextView.setText(currentTime);
                            }
                            mFastToTag = 1;
                        }
                        // The target stops at mMovieDuration. 119700 plus a 600 ms step on a
                        // 120000 ms movie becomes 120000.
                        if(mToWhen + mFastToStep <= mMovieDuration){
                            Log.i(TAG, "mToWhen + mFastToStep <= durationLeft");
                            Log.i(TAG, "mToWhen=" + mToWhen + "---mFastToStep=" + mFastToStep);
                            mToWhen += mFastToStep;
                        }else{
                            Log.i(TAG, "mToWhen + mFastToStep > durationLeft");
                            mToWhen = mMovieDuration;
                        }
                        // Here the bar is updated after the step, using the same share-of-duration
                        // times 80 scale as rewind.
                        if (mPelbevexPlayer.getDuration() != 0) {
                            double progress = ((double) mToWhen / mPelbevexPlayer.getDuration()) * 80;
                            mSeekBar.setProgress((int) progress);
                            if (mMovieDuration == 0) {
                                mMovieDuration = mPelbevexPlayer.getDuration();
                                mRightTimeTextView.setText(timeFormat(mMovieDuration));
                            }
                        }
                    }


                    break;
                }

            }
            return super.onKeyDown(keyCode, event);

        }


        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ends the tracking session if it is active, then releases and nulls the player. In program
     * mode the activity finishes. Otherwise the page returns to the grid with the played episode
     * focused, hides the player and the overlay, drops the seek-complete timer and marks seeks as
     * settled.
     */
    private void closePlayer(){
        Log.i(TAG, "closePlayer: " + mIsPlayProgram);
        if (mPelbevexPlayer != null) {
            if(mPelbevexPlayer != null && mOnPlayVideoDataStruct != null){
                if (mVodPlay != null && mIsOnprepare) {
                    mVodPlay.onStateChanged("stopped");
                    mVodPlay.endPlay();
                    Log.e(TAG, "----------结束播放--------endPlay()---");
                    Log.e("------onCompletion--------", "--------------mVodPlay.onStateChanged(GSVideoState.STOPPED)");
                }
            }
            Log.i(TAG, "closePlayer---mPelbevexPlayer.release");
            mPelbevexPlayer.release();
            mPelbevexPlayer = null;

        }

        if (mIsPlayProgram){
            that.finish();
            exitAppOrNot();
        }else {
            refreshSelectedEpisode(mOnPlayingMovieIndex);
            mPlayerFrameLayout.setVisibility(View.GONE);
            floatTextView.setVisibility(View.INVISIBLE);
            mFloatButtonsFrameLayout.setVisibility(View.INVISIBLE);
            Log.i(TAG, "loadingImageViewDismiss---closePlayer");
            loadingImageViewDismiss();
            mDetailsPageActivityHandler.removeMessages(3);
            mIsSeekComplete = true;
            Log.i(TAG, "mUserCenter.setFocusable(true)---2");

        }

    }

    /**
     * Moves focus into the grid onto the episode at index. The frame is made focusable to catch
     * focus first. If the item has no laid-out holder, the grid scrolls toward it; the arrows are
     * then recomputed from the visible positions. After 300 ms the item is focused and the frame
     * is made unfocusable again.
     */
    private void refreshSelectedEpisode(final int index) {
        Log.i(TAG, "refreshSelectedEpisode---index=" +  index);
        mSelectEpisodeFrameLayout.setFocusable(true);
        mSelectEpisodeFrameLayout.requestFocus();
        RecyclerView.ViewHolder viewHolder = mEpisode.findViewHolderForPosition(index);
        if (viewHolder == null) {
            // The scroll target depends on where the last focused item was. With 10 columns and
            // index 23, a later focused item scrolls to 20 and an earlier one to 19. An equal
            // index does not scroll.
            if(mFocusItemCount >index){
                Log.i(TAG, "mEpisode.scrollToPosition---1");
                mEpisode.scrollToPosition(index-index % mHorizontalProgramCount);
            } else if(mFocusItemCount < index){
                mEpisode.scrollToPosition(index-index%mHorizontalProgramCount-1);
            }

        }
        try {
            Log.i(TAG, "refreshSelectedEpisode: get arrows status start");
            // The arrows follow what is visible: up is hidden when position 0 shows in any span,
            // and down is hidden when the last episode shows.
            int[] firstVisible = mLayoutManager.findFirstVisibleItemPositions(null);
            int[] lastVisible = mLayoutManager.findLastVisibleItemPositions(null);
            boolean isFirstItemVisible = false;
            for (int i=0;i<firstVisible.length;i++) {
                Log.i(TAG, "refreshSelectedEpisode: firstVisible--" + i + "---" + firstVisible[i]);
                if (firstVisible[i]== 0){
                    isFirstItemVisible = true;
                }
            }
            Log.i(TAG, "refreshSelectedEpisode: isFirstItemVisible="+isFirstItemVisible);
            if (isFirstItemVisible){
                mEpisodeUpArrow.setVisibility(View.INVISIBLE);
            }else {
                mEpisodeUpArrow.setVisibility(View.VISIBLE);
            }

            boolean isLastItemVisible = false;
            for (int j=0;j<lastVisible.length;j++) {
                Log.i(TAG, "refreshSelectedEpisode: lastVisible--" + j + "---" + lastVisible[j]);
                if (lastVisible[j] == mEpisodeCount - 1){
                    isLastItemVisible = true;
                }
            }
            Log.i(TAG, "refreshSelectedEpisode: isLastItemVisible="+isLastItemVisible);
            if (isLastItemVisible){
                mEpisodeDownArrow.setVisibility(View.INVISIBLE);
            }else {
                mEpisodeDownArrow.setVisibility(View.VISIBLE);
            }
            Log.i(TAG, "refreshSelectedEpisode: get arrows status end");
        } catch (Exception e) {
            Log.i(TAG, "refreshSelectedEpisode: get arrows status failed e="+e.toString());
            AlnoniaWebDissector.getInstance().trackException(e,this);
        }
        mDetailsPageActivityHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                RecyclerView.ViewHolder viewHolder=mEpisode.findViewHolderForPosition(index);
                Log.i(TAG, "refreshSelectedEpisode---index="+index);
                if(viewHolder != null){
                    Log.i(TAG, "refreshSelectedEpisode---viewHolder != null");

                    viewHolder.itemView.requestFocus();
                }
                if (mSelectEpisodeFrameLayout != null) {
                    mSelectEpisodeFrameLayout.setFocusable(false);
                }
            }
        }, 300);
    }

    /**
     * Releasing left or right over the player applies the seek: it shows the spinner, seeks to
     * mToWhen, marks the seek as pending, cancels any earlier message 3 and reports playing.
     * Releasing any key resets mFastToTag and the pause icon first.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        mFastToTag = 0;
        mPauseImageView.setImageResource(R.drawable.pause);
        // If loading is still showing when a key is released, the seek overlay is hidden at once.
        if (mLoadingCircle.getVisibility()==View.VISIBLE){
            playerPartsDismiss();
        }
        if (mPelbevexPlayer != null && mPelbevexPlayer.isADPlaying()) {
            return true;
        }
        if (mDetailsPageFrameLayout != null && mDetailsPageFrameLayout.getFocusedChild() != null) {
            int focusedId = mDetailsPageFrameLayout.getFocusedChild().getId();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                {
                    if(focusedId == R.id.fra_player && mPelbevexPlayer != null  && mPelbevexPlayer.getDuration() != 0){

                        loadingImageViewAppear();
                        mPelbevexPlayer.seekTo(mToWhen);
                        mIsSeekComplete = false;
                        mDetailsPageActivityHandler.removeMessages(3);
                        if(mOnPlayVideoDataStruct != null){
                            if (mVodPlay != null) {
                                mVodPlay.onStateChanged("playing");
                                Log.e("------快退结束++SEEKING++重新播放--------", "--------------mVodPlay.onStateChanged(GSVideoState.PLAYING)");
                            }
                        }
                        playerPartsDismiss();
                    }
                }
                break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if(focusedId == R.id.fra_player && mPelbevexPlayer != null  && mPelbevexPlayer.getDuration() != 0){

                        loadingImageViewAppear();
                        // A target at or past the end seeks 3000 ms short of it: 120000 on a
                        // 120000 ms movie seeks to 117000.
                        if(mToWhen >= mMovieDuration){
                            mPelbevexPlayer.seekTo(mToWhen-3000);
                        }else{
                            mPelbevexPlayer.seekTo(mToWhen);
                        }
                        mIsSeekComplete = false;
                        mDetailsPageActivityHandler.removeMessages(3);
                        if(mOnPlayVideoDataStruct != null){
                            if (mVodPlay != null) {
                                mVodPlay.onStateChanged("playing");
                                Log.e("------快进结束++SEEKING++重新播放--------", "--------------mVodPlay.onStateChanged(GSVideoState.PLAYING)");
                            }
                        }

                        Log.i(TAG, "seekTo(mToWhen)=" + mToWhen);
                        playerPartsDismiss();
                    }
                    break;
            }
            return super.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Drops all handler work first, so no delayed runnable or tick runs after destruction. It then
     * releases the player and stops net-speed polling.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        if (mDetailsPageActivityHandler != null) {
            mDetailsPageActivityHandler.removeCallbacksAndMessages(null);
        }
        if (mPelbevexPlayer != null) {
            mPelbevexPlayer.release();
        }
        if (mTimeUtils != null) {
            mTimeUtils.stopRefreshNetSpeed();
            mTimeUtils = null;
        }
    }


    private void exitAppOrNot() {
    }


    /**
     * Leaving the screen closes the player; in program mode this also finishes the activity.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        closePlayer();
    }



    /**
     * Index in mProgramVideoDataStructs of the episode last passed to playMovie. Next, replay and
     * the grid focus after closing all start from it.
     */
    private int mOnPlayingMovieIndex;

    /**
     * Fills the page from mLocalDetailInfo: poster, name, director, actors, summary, year and
     * length. It then attaches the episode adapter; in program mode it starts the requested
     * episode at once.
     */
    private void fillPageContent() {
        Log.i(TAG, "mUserCenter.setFocusable(true)---3");
        ImageLoader.getInstance().displayImage(mLocalDetailInfo.getPicurl(), mProgramPoster, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        mProgramName.setText(mLocalDetailInfo.getName());
        mProgramDirector.setText(getString(R.string.detail_director)+" "+mLocalDetailInfo.getDirector());
        mProgramActors.setText(getString(R.string.detail_actors)+" "+mLocalDetailInfo.getActor());
        mProgramSummary.setText(mLocalDetailInfo.getInformation());
        mProgramEra.setText(getString(R.string.detail_year)+" "+mLocalDetailInfo.getReleaseDate());
        mProgramSummaryTag.setText(getString(R.string.detail_program_info));
        // The length is read as minutes and stored as seconds: "45" becomes "2700". A non-numeric
        // value throws NumberFormatException.
        String lengthString=mLocalDetailInfo.getLength();
        if(lengthString!=null&& !lengthString. equals("")){
            mProgramDuration=Integer.parseInt(mLocalDetailInfo.getLength())* 60+"";}

        // The adapter is attached after message 1 has set the span count, so rows use the final
        // column count.
        mEpisode.setAdapter(new EpisodeAdapter(that,mProgramVideoDataStructs,null,R.layout.programinfo_fragment_episode_item));
        if (mIsPlayProgram){
            Log.i(TAG, "fillPageContent: " + mIsPlayProgram);
            int index = getProgramIndex(mProgramId);
            playMovie(index);

        }
    }

    /**
     * Scans the list for the vid. The last match wins, and when nothing matches it returns 0, the
     * first episode.
     */
    private int getProgramIndex(String programId){
        int index = 0;
        for ( int i=0;i<mProgramVideoDataStructs.size();i++){
            VideoDataStruct videoDataStruct = mProgramVideoDataStructs.get(i);
            if (videoDataStruct.getVid()!=null && videoDataStruct.getVid().equals(programId)){
                index = i;
            }
        }
        Log.i(TAG, "getProgramIndex: "+ index);
        return index;
    }

    /**
     *
     * 判断字符串是空字符
     *
     * @param unkownString
     * @return
     */
    private boolean isNullString(String unkownString) {
        boolean ret = false;

        if (unkownString == null || unkownString.equals("无")
                || unkownString.isEmpty() || unkownString.equals(" ")) {
            ret = true;
        }
        return ret;
    }

    /**
     * Takes the ltzh typeface from the host interface. Without a host interface the header and
     * detail views keep their default fonts, and episode buttons get a null typeface.
     */
    public void setTypeface(){
        HostInterface hostInterface= (HostInterface) InterfaceManager.getInstance().obtainInterface("host");
        if(hostInterface!=null){
            Log.i(TAG, "hostInterface != null");
            mTypeface_ltzh = hostInterface.getTypefaceByKey("ltzh");

            mWeekTextView.setTypeface(mTypeface_ltzh);
            mDateTextView.setTypeface(mTypeface_ltzh);
            mTimeTextView.setTypeface(mTypeface_ltzh);
            mProgramName.setTypeface(mTypeface_ltzh);
            mProgramEra.setTypeface(mTypeface_ltzh);
            mProgramDirector.setTypeface(mTypeface_ltzh);
            mProgramActors.setTypeface(mTypeface_ltzh);
            mProgramSummaryTag.setTypeface(mTypeface_ltzh);
            mProgramSummary.setTypeface(mTypeface_ltzh);

        }
    }
    /**
     * Applies the scaled sizes from adapterTextSize. The summary also gets its color and left
     * gravity, guarded against a missing view.
     */
    private void setTextSize(){

        Log.i(TAG, "Common.DEVICE_PARAM_WIDTH="+ Common.DEVICE_PARAM_WIDTH);

        mWeekTextView.setTextSize(mWeekTextSize);
        mTimeTextView.setTextSize(mTimeTextSize);
        mDateTextView.setTextSize(mDateTextSize);
        mProgramName.setTextSize(mProgramNameTextSize);
        mProgramEra.setTextSize(mProgramEraTextSize);
        mProgramDirector.setTextSize(mProgramDirectorTextSize);
        mProgramActors.setTextSize(mProgramActorsTextSize);
        mProgramSummaryTag.setTextSize(mProgramSummaryTagTextSize);
        if(mProgramSummary!=null){
            Log.i(TAG, "textView != null");
            mProgramSummary.setTextSize(mProgramSummaryTextSize);
            mProgramSummary.setTextColor(getResources().getColor(R.color.detail_info_color));
            mProgramSummary.setGravity(Gravity.LEFT);
        }else{
            Log.i(TAG, "textView == null");
        }
    }
    /**
     * Converts pixels to sp with rounding: 30 px at a scaled density of 2.0 gives 15.5, truncated
     * to 15.
     */
    private int px2sp(float pxValue) {
        final float fontScale = getApplicationContext().getResources().getDisplayMetrics().scaledDensity;
        Log.d("px2sp","fontscale " + fontScale);
        return (int) (pxValue / fontScale + 0.5f);
    }
    /**
     * Scales each base size by the shared density factor; for a factor of 1.5 the 32 sp name
     * becomes 48. It runs once from init.
     */
    private void adapterTextSize(){

        mProgramNameTextSize = mProgramNameTextSize * Common.DEVICE_PARAM_SCALE_DENSITY;
        mProgramTypeTextSize = mProgramTypeTextSize * Common.DEVICE_PARAM_SCALE_DENSITY;

        mProgramScoreTextSize=  mProgramScoreTextSize * Common.DEVICE_PARAM_SCALE_DENSITY;

        mProgramEraTextSize= mProgramEraTextSize * Common.DEVICE_PARAM_SCALE_DENSITY;
        mProgramDurationTextSize= mProgramDurationTextSize * Common.DEVICE_PARAM_SCALE_DENSITY;


        mProgramSummaryTextSize =  mProgramSummaryTextSize * Common.DEVICE_PARAM_SCALE_DENSITY;
        mProgramSummaryTagTextSize = mProgramSummaryTagTextSize * Common.DEVICE_PARAM_SCALE_DENSITY;
        mProgramDirectorTextSize = mProgramDirectorTextSize * Common.DEVICE_PARAM_SCALE_DENSITY;
        mProgramActorsTextSize  =  mProgramActorsTextSize * Common.DEVICE_PARAM_SCALE_DENSITY;
        mProgramPriceTextSize = mProgramPriceTextSize * Common.DEVICE_PARAM_SCALE_DENSITY;
        mProgramOriginTextSize = mProgramOriginTextSize *  Common.DEVICE_PARAM_SCALE_DENSITY;
        mOperationIconTextSize =mOperationIconTextSize *Common.DEVICE_PARAM_SCALE_DENSITY;
        mGuessYouLikeTextSize=mGuessYouLikeTextSize* Common.DEVICE_PARAM_SCALE_DENSITY;
        mWeekTextSize = mWeekTextSize * Common.DEVICE_PARAM_SCALE_DENSITY;
        mDateTextSize = mDateTextSize * Common.DEVICE_PARAM_SCALE_DENSITY;
        mTimeTextSize = mTimeTextSize * Common.DEVICE_PARAM_SCALE_DENSITY;
        Log.i(TAG, "adapterTextSize: Common.DEVICE_PARAM_SCALE_DENSITY="+ Common.DEVICE_PARAM_SCALE_DENSITY
                +" mProgramNameTextSize="+ mProgramNameTextSize
                +" mProgramSummaryTextSize="+ mProgramSummaryTextSize
                +" mProgramSummaryTagTextSize="+mProgramSummaryTagTextSize);


    }

    /**
     * Starts the episode at movieIndex. It ends the active session and releases any current
     * player, resets the seek state and overlay, and scrolls the grid to that episode's row. It
     * then builds the player info from the episode and creates a new player in the frame, with the
     * spinner shown until the callbacks report progress.
     */
    private void playMovie(int movieIndex) {
        Log.i(TAG, "playMovie");
        mOnPlayVideoDataStruct = mProgramVideoDataStructs.get(movieIndex);
        if ( null != mPelbevexPlayer ) {

            if(mPelbevexPlayer != null && mOnPlayVideoDataStruct != null){
                if (mVodPlay != null && mIsOnprepare) {
                    mVodPlay.onStateChanged("stopped");
                    mVodPlay.endPlay();
                    Log.e(TAG, "----------结束播放--------endPlay()---");
                    Log.e("------onCompletion--------", "--------------mVodPlay.onStateChanged(GSVideoState.STOPPED)");
                }
            }
            mPelbevexPlayer.release();
        }
        // Reports stop until the new episode's VideoStartBuffer, so a late event from the old
        // player is not sent to the new session.
        mIsOnprepare = false;
        Log.e(TAG, "------正片播放的状态-----mIsOnprepare = false------");
        mPlayerFrameLayout.bringToFront();
        Log.i(TAG, "mPlayerFrameLayout.bringToFront()---2");
        mPlayerFrameLayout.requestFocus();
        //初始化进度
        mSeekBar.setProgress(0);
        mToWhen = 0;
        floatTextView.setText(timeFormat(0) );
        playerPartsDismiss();
        mOnPlayingMovieIndex = movieIndex;
        // The grid scrolls to the start of the row: index 23 with 10 columns scrolls to 20.
        mEpisode.scrollToPosition(mOnPlayingMovieIndex - mOnPlayingMovieIndex % mHorizontalProgramCount);
        Log.i(TAG, "playMovie---mOnPlayingMovieIndex="+ mOnPlayingMovieIndex);
        VideoDataStruct videoDataStruct = mProgramVideoDataStructs.get(movieIndex);
        if(videoDataStruct != null){
            mMovieTitle.setText(videoDataStruct.getTitle());
            Log.e(TAG, "--------videoDataStruct.getTitle()---------" + videoDataStruct.getTitle());
            mPelbevexPlayerInfo.setProgramID(videoDataStruct.getVid()+"");
            Log.e(TAG, "---------videoDataStruct.getVid()--------" + videoDataStruct.getVid());
            mPelbevexPlayerInfo.setProgramListID(videoDataStruct.getSeriesId()+"");
            Log.e(TAG, "---------videoDataStruct.getSeriesId()--------" + videoDataStruct.getSeriesId());
            mPelbevexPlayerInfo.setPlayUrl(videoDataStruct.getPlayUrl());
            mPelbevexPlayerInfo.setPlatformId(Common.PLATFORMID);
            mPelbevexPlayerInfo.setDeviceID(Common.DEVICEID);
            Log.i(TAG, "Common.DEVICEID="+Common.DEVICEID);
            mPelbevexPlayerInfo.setDuration(videoDataStruct.getDuration());
            Log.e(TAG, "---------videoDataStruct.getDuration()-------" + videoDataStruct.getDuration());
            String id=videoDataStruct.getRetain2();
            Log.e(TAG, "---------videoDataStruct.getRetain2()-------" + videoDataStruct.getRetain2());
            mPelbevexPlayerInfo.setColumnId(id);
            //拼topic
            mPelbevexPlayerInfo.setExtend("topic=" + mTopicName);
            if (id != null){
                mUploadLogClass.playUploadLog_N14(id);
            }
            // The new player gets the shared callback. outSourceId and videoName are stored
            // afterwards and read by initCNTVVideoTracker when the main content starts buffering.
            mPelbevexPlayer = new PelbevexPlayer(that, mPlayerFrameLayout, mPelbevexPlayerInfo, mPlayerCallBack);
            outSourceId = videoDataStruct.getEpgid();
                    videoName =  videoDataStruct.getTitle();
            mPlayerCreateTime = System.currentTimeMillis();
            mPlayerFrameLayout.setVisibility(View.VISIBLE);
            mPlayerFrameLayout.requestFocus();
            loadingImageViewAppear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The tracking session is told when the page becomes visible, and onPause tells it when
        // the page is hidden.
        if (mVodPlay != null) {
            mVodPlay.setVisibility(true);
            Log.e(TAG, "----------mVodPlay.setVisibility(true)---");
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        if (mVodPlay != null) {
            mVodPlay.setVisibility(false);
            Log.e(TAG, "----------mVodPlay.setVisibility(false)---");
        }
    }

    /**
     * Shows the detail views and the episode frame, which stay as the layout sets them until the
     * details load.
     */
    private void showProgramInfos(){
        mProgramName.setVisibility(View.VISIBLE);
        mProgramEra.setVisibility(View.VISIBLE);
        mProgramDirector.setVisibility(View.VISIBLE);
        mProgramActors.setVisibility(View.VISIBLE);
        mProgramSummaryTag.setVisibility(View.VISIBLE);
        mProgramSummary.setVisibility(View.VISIBLE);
        mProgramPoster.setVisibility(View.VISIBLE);
        mSelectEpisodeFrameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Handles clicks on the player frame (pause and resume) and on the four buttons: replay,
     * select episode, next and back.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {

            if (v.getId() == R.id.fra_player) {


                // Clicks while loading are ignored.
                if (mLoadingCircle.getVisibility() == View.VISIBLE) {
                    // 加载中不响应
                } else {
                    if (mPelbevexPlayer != null) {
                        if (mPelbevexPlayer.isPlaying()) {

                            if (mPelbevexPlayer != null && mOnPlayVideoDataStruct != null) {
                                if (mVodPlay != null && mIsOnprepare) {
                                    mVodPlay.onStateChanged("paused");
                                    Log.e("------paused--------", "--------------mVodPlay.onStateChanged(GSVideoState.PAUSED)");
                                }
                            }

                            mPelbevexPlayer.pauseVideo();
                            timeFormat(mPelbevexPlayer.getCurrentPosition());
                            if (mPelbevexPlayer.getDuration() != 0) {
                                Log.i(TAG, "pause1");
                                if(mIsSeekComplete){
                                    // The paused bar uses the player's position once seeks have
                                    // settled, otherwise the pending target. 45000 of 180000 ms
                                    // gives 20.
                                    double progress = ((double)mPelbevexPlayer.getCurrentPosition() / (double)mPelbevexPlayer.getDuration()) * 80;
                                    mSeekBar.setProgress((int) progress);
                                }else{
                                    double progress = ((double)mToWhen / (double)mPelbevexPlayer.getDuration()) * 80;
                                    mSeekBar.setProgress((int) progress);
                                }

                                if (mMovieDuration == 0) {
                                    mMovieDuration = mPelbevexPlayer.getDuration();
                                    mRightTimeTextView.setText(timeFormat(mMovieDuration));
                                }
                            }else{
                                Log.i(TAG, "pause2");
                            }
                            // Pausing shows the full seek overlay without the float time label.
                            playerPartsAppear();
                            floatTextView.setVisibility(View.INVISIBLE);

                        } else {

                            if (mOnPlayVideoDataStruct != null && mPelbevexPlayer != null) {
                                if (mVodPlay != null && mIsOnprepare) {
                                    mVodPlay.onStateChanged("playing");
                                    Log.e("------paused++PLAYING--------", "--------------mVodPlay.onStateChanged(GSVideoState.PLAYING)");
                                }
                            }

                            mPelbevexPlayer.startVideo();
                            playerPartsDismiss();
                        }

                    }
                }

            } else if (v.getId() == R.id.replay_button) {
                Log.i(TAG, "onClick---replay_button");
                // Replay restarts the same entry through playMovie, which releases the old player
                // and builds a new one.
                playMovie(mOnPlayingMovieIndex);
                mFloatButtonsFrameLayout.setVisibility(View.GONE);
                mPlayerFrameLayout.requestFocus();

            } else if (v.getId() == R.id.select_episode_button) {
                Log.i(TAG, "onClick---select_episode_button");
                // Select-episode hands focus to the grid on the playing episode and raises the
                // grid above the player.
                refreshSelectedEpisode(mOnPlayingMovieIndex);
                mFloatButtonsFrameLayout.setVisibility(View.GONE);
                mSelectEpisodeFrameLayout.bringToFront();

            } else if (v.getId() == R.id.next_movie_button) {
                Log.i(TAG, "onClick---next_movie_button");

                // Next checks for another entry first, so playNextMovie is only reached here when
                // it will start one; otherwise a toast says this is the last episode.
                if(mProgramVideoDataStructs != null && mProgramVideoDataStructs.size() > mOnPlayingMovieIndex + 1){
                    playNextMovie();
                    mFloatButtonsFrameLayout.setVisibility(View.GONE);
                    mPlayerFrameLayout.requestFocus();
                }else{
                    CustomToast.showToast(that,"当前播放的是最后一集了", 1000);
                }
            }
            else if (v.getId() == R.id.details_page_back_btn) {
                closePlayer();
                mFloatButtonsFrameLayout.setVisibility(View.GONE);


            }



        }

    }
    /**
     * Shows the seek overlay above the player. During a seek press (mFastToTag 1) the left time is
     * left as the key handler set it; otherwise it shows the player position, or the pending
     * target while a seek has not settled.
     */
    private void playerPartsAppear() {
        mMovieTitle.setVisibility(View.VISIBLE);
        mMovieTitle.bringToFront();
        mSeekBar.setVisibility(View.VISIBLE);
        mSeekBar.bringToFront();
        mLeftTimeTextView.setVisibility(View.VISIBLE);
        mLeftTimeTextView.bringToFront();
        if (mPelbevexPlayer != null && mFastToTag == 0) {
            if(mIsSeekComplete){
                mLeftTimeTextView.setText(timeFormat(mPelbevexPlayer.getCurrentPosition()));
            }else{
                mLeftTimeTextView.setText(timeFormat(mToWhen));
            }
            Log.i(TAG, "timeCompare:"+timeFormat(mPelbevexPlayer.getCurrentPosition())+"---"+timeFormat(mToWhen));
        }
        mRightTimeTextView.setVisibility(View.VISIBLE);
        mRightTimeTextView.bringToFront();
        mPauseImageView.setVisibility(View.VISIBLE);
        mPauseImageView.bringToFront();

    }



    /**
     * Moves the float label so it is centred over the thumb. With a width of 800, progress 20 of
     * max 80, bar x 100 and half-width 73, the left margin is 800·20/80 + 100 − 73 = 227. The
     * label text is the seek target, mToWhen.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //滑动条发生滑动时回调，progress为进度，fromUser为是否由手动滑动触发（true为手动滑动触发，false为非手动滑动，如setProgress的方式）
        Log.i(TAG, "onprogresschanged--in");
        int width = mSeekBar.getWidth();
        Log.i(TAG, "onProgressChanged---mSeekBar.getWidth()=" + mSeekBar.getWidth());
        float x = mSeekBar.getX();
        Log.i(TAG, "onProgressChanged---seekbar=" + mSeekBar.getX());
        //计算当前位置
        float currentPostion = (width * 1.0f * progress / (seekBar.getMax() * 1.0f) + x);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatTextView.getLayoutParams();
        //计算左边距
        int half = floatTextView_w / 2;
        Log.i(TAG, "onProgressChanged---half=" + half);
        params.setMargins((int) (currentPostion - half), floatTextView_y, 0, 0);
        Log.i(TAG, "onProgressChanged---currentPostion - half=" + (currentPostion - half));


        floatTextView.setLayoutParams(params);


        if(mToWhen >= 0){
            floatTextView.setText(timeFormat(mToWhen));
            Log.i(TAG, "onProgressChanged---mToWhen=" + mToWhen);
        }
        // 进度变化超过一次后显示悬浮的当前时间

        if(mProgressChangeCount  > 1){

            floatTextView.setVisibility(View.VISIBLE);
            floatTextView.bringToFront();
            Log.i(TAG, "mProgressChangeCount>1---"+floatTextView.getX()+"---"+floatTextView.getY());
        }else{
            floatTextView.setVisibility(View.INVISIBLE);
            Log.i(TAG, "mProgressChangeCount<=1---"+floatTextView.getX()+"---"+floatTextView.getY());
        }

        // The counter only grows here, so the label stays hidden for the first two progress
        // changes of the page's life and shows from the third onward.
        Log.i(TAG, "mProgressChangeCount=" + mProgressChangeCount);
        mProgressChangeCount++;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //滑动条开始滑动时的回调
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //滑动条停止滑动时的回调
    }

    /**
     * Styles the float label once, with its text size taken from setResolutionValue;
     * onProgressChanged later moves it and sets its text.
     */
    private void initFloatTextView(){
        floatTextView = (TextView) findViewById(R.id.id_float_duration_textview);

        floatTextView.setBackgroundColor(Color.parseColor("#4d3b15"));
        //设置启始值
        floatTextView.setText("00:00:00");
        floatTextView.setTextColor(Color.parseColor("#ffffff"));
        floatTextView.setTextSize(DisplayUtil.px2sp(that, floatTextView_size));
        floatTextView.setGravity(Gravity.CENTER);
    }
    /**
     * 1280-wide screens use fixed pixel values. Every other width, 1920 included, reads the same
     * dimension resources.
     */
    private void setResolutionValue(){

        switch (Common.DEVICE_PARAM_WIDTH){
            case 1280:
                Log.i(TAG, "setResolutionValue()--720p");
                floatTextView_w = 97;
                floatTextView_h = 29;
                floatTextView_x = 439;
                floatTextView_y = 615;
                floatTextView_size = 20;
                break;
            case DIMENSION_1920_PIXEL:
                Log.i(TAG, "setResolutionValue()--1080p");
                floatTextView_w = DisplayUtil.getDimension(that,R.dimen.px146);
                floatTextView_h = DisplayUtil.getDimension(that,R.dimen.px50);
                floatTextView_x = DisplayUtil.getDimension(that,R.dimen.px110);
                floatTextView_y = DisplayUtil.getDimension(that,R.dimen.px900);
                floatTextView_size = 30;
                break;
            default:
                Log.i(TAG, "setResolutionValue()--default");
                floatTextView_w = DisplayUtil.getDimension(that,R.dimen.px146);
                floatTextView_h = DisplayUtil.getDimension(that,R.dimen.px50);
                floatTextView_x = DisplayUtil.getDimension(that,R.dimen.px110);
                floatTextView_y = DisplayUtil.getDimension(that,R.dimen.px900);
                floatTextView_size = 30;
                break;
        }

    }

    /**
     * Focus listener for the back, replay, select and next buttons; it swaps between the focused
     * and unfocused backgrounds.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {




        if(v != null){
            if(hasFocus){
                v.setBackgroundResource(R.drawable.episodebutton_focused8);
            }else {
                v.setBackgroundResource(R.drawable.episodebtn_focused);
            }
        }
    }

    /**
     * Called by TimeUtils with the measured speed. The value is posted as message
     * REFRESH_NET_SPEED, so the label is set in handleMessage.
     */
    @Override
    public void refreshNetSpeed(long mNetSpeed) {
        Log.i(TAG, "refreshNetSpeed---" + mNetSpeed);


        if (mDetailsPageActivityHandler != null) {
            Message message = mDetailsPageActivityHandler.obtainMessage(REFRESH_NET_SPEED, mNetSpeed);
            message.sendToTarget();
        }
    }
    //详情页handler
    class DetailsPageActivityHandler extends Handler{

        /**
         * Handles messages by what: 1 detail result, 2 return focus to the player, 3 seek settled,
         * REFRESH_NET_SPEED, SET_TIME minute tick, and 5 ad data ready.
         */
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                if(msg.arg1 == 0){
                    // Result 0 means the buffer holds the series JSON. A parse that yields null
                    // ends the page with a toast.
                    mLocalDetailInfo = Epg30ApiParser.getInstance(null).getProgramSeriesInfo(mDataBuffer.toString());
                    if(mLocalDetailInfo == null){
                        Log.i(TAG, "failreason---mLocalDetailInfo==null");
                        CustomToast.showToast(that,"获取数据异常，请重试",1000);
                        finish();
                    }else{
                        String typeString = mLocalDetailInfo.getType();
                        // Series type 电视剧 gives 10 numbered columns; any other or missing type
                        // gives 2 columns with titles.
                        if ( typeString != null && typeString.equals("电视剧")) {
                            mHorizontalProgramCount = 10;
                        }else {
                            mHorizontalProgramCount = 2;
                        }
                        mLayoutManager.setSpanCount(mHorizontalProgramCount);
                        mProgramVideoDataStructs = mGetMoviesDetailsUtil.parseJsonForPlayUrl(mDataBuffer.toString(), 0);
                        if(mProgramVideoDataStructs != null ){
                            mEpisodeCount = mProgramVideoDataStructs.size();
                            Log.i(TAG, "handleMessage: mEpisodeCount="+mEpisodeCount);
                            // More than three rows of episodes shows the down arrow at once, for
                            // example 31 episodes with 10 columns.
                            if(mEpisodeCount > mHorizontalProgramCount * 3){
                                Log.i(TAG, "mEpisodeDownArrow.setVisibility(View.VISIBLE)-----2");
                                mEpisodeDownArrow.setVisibility(View.VISIBLE);
                            }
                        }else{
                            Log.i(TAG, "failreason---mProgramVideoDataStructs==null");
                            CustomToast.showToast(that,"获取数据异常，请重试",1000);
                            finish();
                            // Code "4" still gets its own toast below; any other code stops here.
                            if (!"4".equals(mLocalDetailInfo.getCode())) {
                                return;
                            }
                        }

                        if(mLocalDetailInfo!= null){
                            // Code "4" ends the page with a failure toast. Any other code fills
                            // the page, applies text sizes and shows the detail views.
                            if ( mLocalDetailInfo.getCode()!=null && mLocalDetailInfo.getCode().equals("4")) {
                               finish();
                                CustomToast.showToast(that,
                                        "获取节目集详情失败", 2000);
                            }else{
                                fillPageContent();
                                setTextSize();
                                Log.i(TAG, "loadingImageViewDismiss---onDownloadProgramSeriedInfoComplete");
                                // In program mode the spinner stays up for the player that
                                // fillPageContent has just started.
                                if (!mIsPlayProgram){
                                    loadingImageViewDismiss();
                                }
                                showProgramInfos();
                            }
                        }else{
                            Log.i(TAG, "failreason---mLocalDetailInfo==null");
                            CustomToast.showToast(that,"获取数据异常，请重试",1000);
                            finish();
                        }
                    }

                }else{
                    //请求失败
                    Log.i(TAG, "failreason---result!=0");
                    CustomToast.showToast(that, "获取数据异常，请重试", 1000);
                    finish();
                }

            }
            else  if (msg.what == 2)
            {

                // The 5 s return: the player comes back in front of the grid with its spinner and
                // speed label, and takes focus.
                mPlayerFrameLayout.bringToFront();
                mLoadingCircle.bringToFront();
                mDetailNetSpeed.bringToFront();
                Log.i(TAG, "mPlayerFrameLayout.bringToFront()---1");
                mPlayerFrameLayout.requestFocus();

            }
            else if (msg.what == 3) {
                // Sent 5 s after the player reports a finished seek; from here the player's own
                // position is trusted again.
                mIsSeekComplete = true;
            }

            else if (msg.what == REFRESH_NET_SPEED)
            {
                Log.i(TAG, "网速:"+msg.obj+"Kb/s");
                mDetailNetSpeed.setText(msg.obj + "Kb/s");
            }else if (msg.what == SET_TIME){
                Log.i(TAG, "handleMessage: SET_TIME "+mCurrentTime);
                setTime(mCurrentTime);
                if (mDetailsPageActivityHandler != null){
                    if (mIsFirstRefreshTime) {
                        // 首次对齐到下一个整分钟刷新
                        mIsFirstRefreshTime = false;
                        // The first tick aligns to the next whole minute: at 45300 ms past a
                        // minute the delay is 14700 ms. Later ticks wait a fixed 60000 ms.
                        long firstRefreshTimeDelay = 60 * 1000 - mCurrentTime % (60 * 1000);
                        Log.i(TAG, "handleMessage: SET_TIME---"+firstRefreshTimeDelay);
                        mDetailsPageActivityHandler.sendEmptyMessageDelayed(SET_TIME,firstRefreshTimeDelay);
                    }else {
                        mDetailsPageActivityHandler.sendEmptyMessageDelayed(SET_TIME,60*1000);
                    }
                }
                mCurrentTime = mCurrentTime + 60 * 1000;
            }else if (msg.what == 5){
                setAdbg();
            }
        }
    }
    /**
     * Formats weekday, month:day and hour:minute, separated by commas, and splits on them. The
     * three parts go to the week, date and time views.
     */
    private void setTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE,MM:dd,HH:mm");
        String strings [] = sdf.format(date).split(",");
        Log.i(TAG, "returnServiceTimeByNewEpg: strings="+strings.toString());
        mWeekTextView.setText(strings[0]);
        mDateTextView.setText(strings[1]);
        mTimeTextView.setText(strings[2]);
    }
}
