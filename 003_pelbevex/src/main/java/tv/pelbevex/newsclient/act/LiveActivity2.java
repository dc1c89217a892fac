/*
 * Plays one live channel inside a frame layout and overlays a schedule list that marks the
 * programme airing now. init reads the channelId, zone, delay and frequency extras, builds the
 * views and starts a thread that reads the server clock. onResume either replays a known stream
 * address or fetches the channel list through the EPG SDK, and it starts a schedule fetch.
 * Background threads and pool tasks hand their results to MyHandler, which runs on the main thread
 * and acts on message codes 1 to 7 and 100. mServiceTime is shared by those threads and the
 * handler: it advances one minute per REFRESH_TIME tick and is the time used to locate the current
 * programme. onStop releases the player and clears queued messages; onDestroy nulls the handler,
 * so threads that finish later drop their results.
 */
package tv.pelbevex.newsclient.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnonia.tracker.AlnoniaWebDissector;
import com.alnonia.videotracker.VideoTracker;
import com.alnonia.videotracker.entity.LiveMetaInfo;
import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.play.LivePlay;
import com.alnonia.videotracker.provider.ILiveInfoProvider;
import com.ryg.dynamicload.DLBasePluginActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.pelbevex.adapter.LiveListAdapter;
import tv.pelbevex.been.PelbevexPlayerInfo;
import tv.pelbevex.icntvplayersdk.PelbevexLive;
import tv.pelbevex.icntvplayersdk.iPelbeVexPlayInterface;
import tv.pelbevex.liveepg.LiveEPG;
import tv.pelbevex.newsclient.R;
import tv.pelbevex.newsclient.util.TimeUtils;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;
import tv.pelbevex.videoplay.been.EuroCup_LiveChannelTagInfo;
import tv.pelbevex.videoplay.been.EuroCup_LiveProgramInfo;
import tv.pelbevex.videoplay.been.LiveChannalInfo;
import tv.pelbevex.videoplay.been.LiveProgramInfo;

/**
 * 直播界面
 *
 */
public class LiveActivity2 extends DLBasePluginActivity implements
        View.OnClickListener, AdapterView.OnItemSelectedListener, IActivity {

    private static final String TAG = "LiveActivity2";
    // 埋点
    private VideoTracker mVideoTracker;
    /**
     * Assigned in playLive to a provider that reports 0 for both frame rate and bitrate.
     */
    private ILiveInfoProvider mLiveInfoProvider;
    private LiveMetaInfo mLiveMetaInfo;
    private LivePlay mLivePlay;
    private VideoInfo mVideoInfo;
    // 无效项
    private int mItemHeight = 84;
    // 播放控件
    private PelbevexLive mPelbevexLive;
    // 播放器参数
    private PelbevexPlayerInfo mPelbevexPlayerInfo;

    /**
     * Rebuilt by fillProgramList for every non-empty schedule; showProgramList only refreshes it
     * and moves its playing marker.
     */
    private LiveListAdapter mLiveProgramListAdapter;

    /**
     * Set on the main thread from the payload of message 2 and used to read programme names. It
     * can lag behind mProgramList, which the fetch thread replaces directly.
     */
    private List<LiveProgramInfo> mLiveProgramInfosList;

    private List<String> mLiveProgramListContent;
    // 节目项指针
    private int mLiveProgramSelectedItemId;
    // 正在播放节目的位置
    private int mOnPlayingProgramPosition = -1;
    // 节目列表控件
    private ListView mLiveProgramList;
    // 当前播放节目名称
    private TextView mCurPlayNameTextView;
    // 获取当前时间
    private TimeUtils mTimeUtils;
    // 服务器时间
    private long mServiceTime = 0;
    // 节目获取线程
    private GetProgramListInfoRunnable mGetProgramListInfoRunnable;
    // 服务器返回时间
    private String mServiceTimeString;
    // 服务器节目信息返回的值
    private int mGetProgBillResult;
    // 传递消息
    private MyHandler mMyHandler;
    // 节目列表
    private List<LiveProgramInfo> mProgramList;
    // 节目列表标题
    private String mProgramListInfo;
    // 频道列表
    private List<LiveChannalInfo> mChannalList;

    /**
     * Hosts the player's video output and is the click target that opens the schedule list.
     */
    private FrameLayout mFrameLayout;

    private EuroCup_LiveChannelTagInfo mLiveChannelInfos;

    /**
     * Top title bar. It is shown after prepare, when the list hides and on Back, and
     * DISMISS_TOPBAR hides it 5 s later.
     */
    private FrameLayout mLiveTopLayout;

    /**
     * Backdrop image that is shown and hidden together with the schedule list.
     */
    private ImageView mLiveprogramListBackground;

    private Resources mResources;

    /**
     * Container of the focused row, found at the row's view id + 10000.
     */
    private RelativeLayout mLiveProgramFocusedButton;

    /**
     * Time text of the focused row, found at the row id + 20000.
     */
    private TextView mProgramTime;

    /**
     * Name text of the focused row, found at the row id + 30000.
     */
    private TextView mProgramName;

    /**
     * Receives the channel JSON from getOnlineChanList before parseJsonForLiveChannelInfo reads
     * it.
     */
    private StringBuffer mChannalListDataBuffer;

    /**
     * Receives the schedule JSON from getProgBill; a fresh buffer is made for every fetch.
     */
    private StringBuffer mProgramListDataBuffer;

    /**
     * Two-thread pool for clock and schedule fetches. The delayed runnables and onClick create a
     * new pool when this is null.
     */
    private ExecutorService mThreadPool;

    /**
     * Text colour for upcoming programmes. It is also put back on the playing row once focus moves
     * to a neighbouring row.
     */
    ColorStateList mWillPlayProgramColor = ColorStateList.valueOf(Color.WHITE);
    /**
     * Text colour of the row that currently has focus.
     */
    ColorStateList mFocusedProgramColor = ColorStateList.valueOf(0xFF7B5C32);
    /**
     * Text colour given to rows before the playing position when they lose focus.
     */
    ColorStateList mHasPlayedProgramColor = ColorStateList
            .valueOf(0xFF5F5858);
    /**
     * Raw "frequency" extra, read as a number of minutes.
     */
    private String mFrequencyString;
    /**
     * Interval between schedule refreshes, in ms. The default is one hour (3 600 000); an
     * all-digit frequency extra replaces it, e.g. "30" gives 1 800 000.
     */
    private long mFrequency = 60 * 60 * 1000;
    /**
     * Raw "delay" extra in minutes, also handed to the list adapter.
     */
    private String mDelayTimeString;
    /**
     * Zone passed to getOnlineChanList; init finishes the activity if it is missing or empty.
     */
    private String mZone;
    private String mPlayingChannelName;
    /**
     * Required extra. It is matched against each channel's CHANNELID and passed to getProgBill.
     */
    private String mChannelId;
    /**
     * CDN address of the matched channel. Once it is set, onResume plays it directly without
     * fetching the channel list again.
     */
    private String mLiveUrl;
    /**
     * Static, so onDestroy nulls it; the handler checks for null before writing the speed into it.
     */
    private static TextView mLiveNetSpeedteTextView;

    /**
     * Obtained from InterfaceManager under "host"; it can be null, and it supplies the title
     * typeface and shutdownApplication.
     */
    private HostInterface mHostInterface;

    private List<EuroCup_LiveProgramInfo> mProgramInfos;

    /**
     * Holds the first channel entry read by parseJsonForLiveChannelArea.
     */
    private EuroCup_LiveChannelTagInfo mHostChannelInfo;

    /**
     * 刷新服务器时间
     */
    private final static int REFRESH_TIME = 7;

    /**
     * Message code whose obj carries the speed value that refreshNetSpeed passes in.
     */
    private final static int REFRESH_NET_SPEED = 100;

    private final static int ERROR_SUCCESS = 0;
    private final static int PERFORM_SUCCESS = 0;


    /**
     * When it equals "news", exitAppOrNot also shuts down the host application.
     */
    private String mExternalAction;
    /**
     * 播放器创建时间
     */
    private long mPlayerCreateTime = 0;
    /**
     * 播放器准备完毕时间
     */
    private long mOnprepareTime = 0;

    /**
     * Value 6. MyHandler also uses the literal codes 1 to 5, plus REFRESH_TIME (7) and
     * REFRESH_NET_SPEED (100), so new codes must avoid these values.
     */
    private final static int DISMISS_TOPBAR = 0x6;

    /**
     * Root layout. Its focused child decides whether a focused row gets its highlight background.
     */
    RelativeLayout mRelativeLayout;

    /**
     * View id of the row that last had focus. The focus handler reads it before onItemSelected
     * overwrites it, so it can restyle the row that lost focus.
     */
    private int mLiveProgramItemFocusedId = 0;

    /**
     * Collects the last programme of each channel's list, across every call to
     * parseJsonForLiveChannelArea.
     */
    private List<EuroCup_LiveProgramInfo> mLastProgs;

    /**
     * Rotating loading image, animated from init until prepare and again during each buffering
     * phase.
     */
    private ImageView mProgressBar;

    /**
     * Stays null when there is no host interface; the text views then keep their default face.
     */
    private Typeface mltzhTypeface;

    int mCount = 1;

    /**
     * Offset in ms added to each programme start before it is compared with server time: delay
     * minutes × 60 000, e.g. "2" gives 120 000.
     */
    private long mDelayTime = 0;

    private boolean isSuccessful = false;

    /**
     * Set by onStop, which removed the clock tick and next-day messages, so that onResume restarts
     * both.
     */
    private boolean mTimeChainStopped = false;

    /**
     * 播放器回调
     */
    iPelbeVexPlayInterface callback = new iPelbeVexPlayInterface() {

        @Override
        public void onCompletion() {
        }

        // Releases the player, then shows a confirm dialog. Confirming finishes the activity and
        // may shut down the host. Showing the dialog can throw once the window is gone, so the
        // exception is caught and reported to the tracker.
        @Override
        public void onError(int what, int extra, String msg) {
            Log.i(TAG, "onerror");
            if (mPelbevexLive != null) {
                mPelbevexLive.release();
            }
            try {
                CustomDialog.Builder builder = new CustomDialog.Builder(that);
                builder.setMessage("播放异常，请重试,点击确定退出");
                builder.setTitle("提示");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before finishing. exitAppOrNot runs last and
                        // only acts for the "news" external action.
                        dialog.dismiss();
                        finish();
                        exitAppOrNot();
                    }
                });
                builder.create().show();
            } catch (Exception e) {
                Log.i(TAG, "unable add to window");
                AlnoniaWebDissector.getInstance().trackException(e, LiveActivity2.this);
            }
        }

        @Override
        public void onBufferStart(String typeString) {
            Log.i(TAG, "onBufferStart");
            // The spinner and the speed text come back while the stream stalls. bringToFront keeps
            // the speed text above the video view.
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.startAnimation(AnimationUtils.loadAnimation(that,
                    R.anim.anim_rotate));
            mLiveNetSpeedteTextView.setVisibility(View.VISIBLE);
            mLiveNetSpeedteTextView.bringToFront();
        }

        @Override
        public void onBufferEnd(String typeString) {
            Log.i(TAG, "onBufferEnd");
            // Undoes onBufferStart: the animation must be cleared before GONE, or the view keeps
            // animating.
            mProgressBar.clearAnimation();
            mProgressBar.setVisibility(View.GONE);
            mLiveNetSpeedteTextView.setVisibility(View.GONE);
        }

        @Override
        public void onTimeout() {
            Log.i(TAG, "timeout");
            // Only warns the user; playback is left to the player.
            Toast.makeText(that, "网络较慢，建议切换网络观看", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onPrepared(LinkedHashMap<String, String> arg0) {
            Log.i(TAG, "onPrepared");
            mProgressBar.clearAnimation();
            mProgressBar.setVisibility(View.GONE);
            mLiveNetSpeedteTextView.setVisibility(View.GONE);
            // Recorded together with mPlayerCreateTime from playLive, so both ends of player
            // start-up are known.
            mOnprepareTime = System.currentTimeMillis();
            // Recomputed here from mProgramList and the current mServiceTime, because time may
            // have passed since the schedule arrived.
            getOnPlayingProgramPosition();
            Log.i(TAG, "onPrepared: mOnPlayingProgramPosition=" + mOnPlayingProgramPosition);
            // -1 means the playing program has not been located yet, and the list may not have
            // reached the handler yet; the name is then left unchanged (fillProgramList sets it).
            if (mOnPlayingProgramPosition != -1 && mLiveProgramInfosList != null) {
                String programName = mLiveProgramInfosList.get(
                        mOnPlayingProgramPosition).getPRONAME();
                // 播放节目名称
                if (programName != null) {
                    // Removes the 《 and 》 title brackets, e.g. "《晚间新闻》" becomes "晚间新闻".
                    programName = programName.replaceAll("《", "");
                    programName = programName.replaceAll("》", "");
                    mCurPlayNameTextView.setText(programName);
                    Log.i(TAG, "onPrepared: mCurPlayNameTextView.setText="
                            + programName);
                } else {
                    Log.e(TAG, "当前播放的节目名称为null");
                    mCurPlayNameTextView.setText("暂未获取节目名称，请稍候再试");
                    Log.i(TAG, "onPrepared: mCurPlayNameTextView.setText="
                            + "暂未获取节目名称，请稍候再试");
                }
            }
            // The title bar is shown on every prepare, including replays after onResume, and the
            // call below schedules its hiding.
            mLiveTopLayout.setVisibility(View.VISIBLE);
            // 发送 顶部 标题 消失的 消息
            sendDissmissTopbarMessage();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity2);

        // Does all setup in init, after the layout is inflated, because init looks up views by id.
        init();

    }

    /**
     * 初始化视频埋点统计
     */
    private void initCCTVVideoTracker() {
        // 监控服务器地址
        String[] mUrl = { "http://203.0.113.24/gs.gif" };
        // Gives the tracker its report address list, then the application context, before a
        // tracker instance is obtained.
        AlnoniaWebDissector.getInstance().setUrls(mUrl);
        AlnoniaWebDissector.getInstance().setApplication(getApplication());
        mVideoTracker = VideoTracker.getInstance("GVD-PLACEHOLDER",
                "GSD-PLACEHOLDER", this);
        // 手机型号
        VideoTracker.setMfrs(Build.MODEL);
        // 操作系统
        VideoTracker.setDevice("Android");
        // 系统版本号
        VideoTracker.setChip(Build.VERSION.RELEASE);
    }

    /**
     * 功能：初始化变量和控件
     */
    private void init() {
        mResources = getResources();
        DisplayMetrics dm = mResources.getDisplayMetrics();
        // Any width other than exactly 1280 px counts as 1920, e.g. 1366 gives 1920.
        // liveProgramButtonFocused picks its focus drawable from this value.
        if (dm.widthPixels == 1280) {
            Common.DEVICE_PARAM_WIDTH = 1280;
        } else {
            Common.DEVICE_PARAM_WIDTH = 1920;
        }

        // 初始化EPGLive
        epgLiveSdkInit();

        // Pool used by onClick and the delayed fetch runnables; onDestroy shuts it down.
        mThreadPool = Executors.newFixedThreadPool(2);

        Intent intent = getIntent();
        // 频道ID
        mChannelId = intent.getStringExtra("channelId");
        mZone = intent.getStringExtra("zone");
        // Both extras are required. A missing or empty one finishes the activity, but init still
        // goes on to set up the views.
        if(mChannelId==null||mChannelId.equals("")||mZone==null||mZone.equals("")){
            finish();
            Toast.makeText(that, "获取数据异常，请稍候再试....", Toast.LENGTH_SHORT).show();
        }
        // 延时
        mDelayTimeString = intent.getStringExtra("delay");
        // Only an all-digit string is parsed, so "-5" or "1.5" leave the delay at 0. The empty
        // check matters because isInt returns true for "".
        if (mDelayTimeString != null && !mDelayTimeString.equals("") & isInt(mDelayTimeString)) {
            mDelayTime = Integer.parseInt(mDelayTimeString)*60*1000;
        }
        // 刷新频率
        mFrequencyString = intent.getStringExtra("frequency");
        // Same digit check as the delay; a rejected value keeps the one-hour default.
        if (mFrequencyString != null && !mFrequencyString.equals("") & isInt(mFrequencyString)) {
            mFrequency = Integer.parseInt(mFrequencyString)*60*1000;
        }
        Log.i(TAG, "liveactivity---mChannalId=" + mChannelId);

        mExternalAction = intent.getStringExtra("external_action");

        Log.i(TAG,"init: mExternalAction="+mExternalAction);

        // setTypeface reads this field, so the lookup must come before it.
        mHostInterface = (HostInterface) InterfaceManager.getInstance()
                .obtainInterface("host");


        setTypeface();

        mRelativeLayout = (RelativeLayout) findViewById(R.id.liveActivity2);

        // 视频播放显示窗口
        mFrameLayout = (FrameLayout) findViewById(R.id.liveFrameLayout);
        // Clicks on the video area open the schedule list, or fetch the clock first when it is
        // unknown.
        mFrameLayout.setOnClickListener(this);

        mProgressBar = (ImageView) findViewById(R.id.id_loading_circle_iv);
        // Spins from the start until onPrepared or onBufferEnd stops it.
        mProgressBar.startAnimation(AnimationUtils.loadAnimation(that,
                R.anim.anim_rotate));

        // Created on the UI thread, so it binds to the main looper. It must exist before the clock
        // thread below starts, because that thread posts to it.
        mMyHandler = new MyHandler();
        // 节目列表
        mLiveProgramList = (ListView) findViewById(R.id.liveProgramListId);

        mLiveProgramList.setOnItemSelectedListener(this);
        mLiveprogramListBackground = (ImageView) findViewById(R.id.liveProgramListBackgroundId);

        mLiveNetSpeedteTextView = (TextView) findViewById(R.id.net_speed_live);
        // This activity is passed as the IActivity; its refreshNetSpeed override forwards speeds
        // to the handler.
        mTimeUtils = new TimeUtils(that, this);
        mTimeUtils.refreshNetSpeed();

        // One runnable instance serves every schedule fetch: onResume threads, pool retries,
        // frequency refreshes and the next-day timer.
        mGetProgramListInfoRunnable = new GetProgramListInfoRunnable();

        mCurPlayNameTextView = (TextView) findViewById(R.id.id_cur_play_name);
        mCurPlayNameTextView.setTypeface(mltzhTypeface);

        mLiveTopLayout = (FrameLayout) findViewById(R.id.live_top_layout);
        TextView mOkRemindTextView01 = (TextView) findViewById(R.id.id_ok_remind_txt01);
        mOkRemindTextView01.setTypeface(mltzhTypeface);
        TextView mOkRemindTextView02 = (TextView) findViewById(R.id.id_ok_remind_txt02);
        mOkRemindTextView02.setTypeface(mltzhTypeface);

        TextView mOkRemindTextView03 = (TextView) findViewById(R.id.id_ok_remind_txt03);
        mOkRemindTextView03.setTypeface(mltzhTypeface);
        // 获取服务器时间

        Thread getTimeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 获取时间差，为了刷新 服务器时间
                getServiceTime();

                // get program info tomorrow
                MyHandler handler = mMyHandler;
                if (handler != null) {
                    Message msg = handler.obtainMessage();

                    msg.what = 5;
                    // mServiceTime is 0 only when the clock answer had no usable serviceTime; then
                    // no next-day fetch is armed.
                    if (mServiceTime != 0) {
                        handler.sendMessage(msg);
                    }
                }

            }
        });
        getTimeThread.start();

    }

    /**
     * 功能：发送消失顶部标题栏的消息
     */
    private void sendDissmissTopbarMessage() {
        if (mMyHandler != null) {
            // Removing first restarts the 5 s countdown instead of stacking several pending hides.
            mMyHandler.removeMessages(DISMISS_TOPBAR);
            mMyHandler.sendEmptyMessageDelayed(DISMISS_TOPBAR, 5 * 1000);
        }
    }

    /**
     * 功能：判断字符串是否为数字
     */
    private boolean isInt(String input){
        // Accepts a string only if every character passes Character.isDigit. An empty string loops
        // zero times and returns true.
        boolean isInt = true;
        for(int i=0;i<input.length();i++){
            if(!Character.isDigit(input.charAt(i))){
                isInt =false;
                break;
            }
        }
        return isInt;
    }

    /**
     * 功能：EPG SDK 的初始化
     */
    private void epgLiveSdkInit() {
        // The SDK is initialised with null; its result code is only logged, and later SDK calls
        // run either way.
        int result = LiveEPG.getInstance().init(null);
        Log.i(TAG, "epgLiveSdkInit---result=" + result);
    }

    /**
     * 功能：播放器进入前台时调用
     */
    @Override
    public void onResume() {
        // onStop released the player, so a known address is simply replayed. Otherwise the channel
        // list is fetched off the main thread and message 4 starts playback; with no channel id
        // the activity closes.
        if (mLiveUrl != null) {// 播放Uri存在
            playLive(mLiveUrl);
        } else if (mChannelId != null) {// 播放Uri为空且频道ID存在
            new Thread(new Runnable() {

                @Override
                public void run() {
                    getChannalListInfo();

                }
            }).start();
        } else {
            CustomToast.showToast(that, "获取节目失败，请稍候再试", 1000);
            finish();
        }
        // 回到前台时重新获取服务器时间，恢复时钟刷新和次日节目单
        if (mTimeChainStopped) {
            // Cleared before the thread starts, so a later onResume without an onStop does not
            // start a second clock thread.
            mTimeChainStopped = false;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    getServiceTime();
                    MyHandler handler = mMyHandler;
                    if (handler != null && mServiceTime != 0) {
                        // Message 5 re-arms the next-day fetch. getServiceTime already re-posted
                        // the REFRESH_TIME tick that onStop removed.
                        handler.sendEmptyMessage(0x5);
                    }
                }
            }).start();
        }
        // 启动线程获取节目单信息
        new Thread(mGetProgramListInfoRunnable).start();
        super.onResume();
    }

    /**
     * 功能：开始播放直播
     */
    private void playLive(String str) {

        // Each call builds a fresh parameter object and player, matching onStop, which releases
        // and drops the previous player.
        mPelbevexPlayerInfo = new PelbevexPlayerInfo();
        String url = str;
        // The stream address also serves as the programme ID, while the channel id serves as the
        // list ID.
        mPelbevexPlayerInfo.setProgramID(url);

        // 设置 选中节目的ID
        mPelbevexPlayerInfo.setProgramListID(mChannelId);
        // 设置播放链接
        mPelbevexPlayerInfo.setPlayUrl(url);
        // 设置接入方ID
        mPelbevexPlayerInfo.setPlatformId(Common.PLATFORMID);
        // 设置在EPG中的设备ID
        mPelbevexPlayerInfo.setDeviceID(Common.DEVICEID);
        // 初始化播放器
        mPelbevexLive = new PelbevexLive(that, mFrameLayout, mPelbevexPlayerInfo,
                callback);

        // Player creation time, paired with mOnprepareTime that onPrepared records.
        mPlayerCreateTime = System.currentTimeMillis();
        // Moving focus to the video frame lets the first OK or click reach onClick.
        mFrameLayout.requestFocus();

        mLiveInfoProvider = new ILiveInfoProvider() {

            @Override
            public double getFramesPerSecond() {
                return 0;
            }

            @Override
            public double getBitrate() {
                return 0;
            }
        };

    }

    /**
     * 功能：设置自定义字体
     */
    private void setTypeface() {
        // 标题字体
        if (mHostInterface != null) {
            // Looks up the title typeface under the key "ltzh"; without a host interface the field
            // stays null.
            mltzhTypeface = mHostInterface.getTypefaceByKey("ltzh");
        }
    }

    /**
     * 功能：播放直播界面推到后台
     */
    @Override
    public void onStop() {
        // Drops the player so onResume builds a new one. Clearing every handler message and
        // callback cancels the hide timers, the clock tick, the next-day fetch and the pending
        // schedule refreshes.
        Log.i(TAG, "liveactivity---onstop");
        if (mPelbevexLive != null) {
            mPelbevexLive.release();
            mPelbevexLive = null;
        }

        if (mMyHandler != null) {
            mMyHandler.removeCallbacksAndMessages(null);
            mMyHandler.removeCallbacks(mGetProgramListInfoRunnable);
            // Set only when the handler exists; onResume uses it to restart the clock chain that
            // was just cancelled.
            mTimeChainStopped = true;
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {

        if (mThreadPool != null) {
            // shutdown refuses new tasks but lets running fetches finish. Those fetches then find
            // the handler null and drop their results.
            mThreadPool.shutdown();
            mThreadPool = null;
        }
        if (mTimeUtils != null) {
            // Stops the speed updates, which would otherwise keep posting REFRESH_NET_SPEED.
            mTimeUtils.stopRefreshNetSpeed();
            mTimeUtils = null;
        }
        if (mMyHandler != null) {
            mMyHandler.removeCallbacksAndMessages(null);
            // Background threads check this field before posting, so nulling it discards results
            // that arrive after destroy.
            mMyHandler = null;
        }

        // Clears the static reference so it no longer points into this activity's view tree.
        mLiveNetSpeedteTextView = null;

        super.onDestroy();
    }

    /**
     * 功能：退出app
     */
    private void exitAppOrNot() {

        // Only the "news" action shuts down the host application. A null, empty or other value
        // does nothing, and no host interface means nothing happens either.
        if (!TextUtils.isEmpty(mExternalAction)) {
            Log.i(TAG, "onDestroy: mExternalAction=" + mExternalAction);
            if (mExternalAction.equals("news")) {
                if (mHostInterface != null) {
                    mHostInterface.shutdownApplication();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ignored while there is no player or an ad is playing. Without a server time the list
        // cannot be positioned, so a clock fetch runs on the pool and its message 1 opens the
        // list. In both cases the 5 s list-hide timer (message 3) is restarted.
        Log.i(TAG, "live_activity2---onclick");
        if (mPelbevexLive != null) {
            if (mPelbevexLive.isADPlaying() == false) {
                if (v.getId() == mFrameLayout.getId()) {

                    if (mServiceTime != 0) {

                        Log.i(TAG, "onClick: mServiceTime=" + mServiceTime);
                        showProgramList();
                    } else {
                        Log.i(TAG, "onClick: mServiceTime=0");

                        // onDestroy nulls the pool, so a new one is created here when needed.
                        if (mThreadPool == null) {
                            mThreadPool = Executors.newFixedThreadPool(2);
                        }
                        mThreadPool.execute(new GetTimeDiffBetweenServerAndLocalSystem());
                    }

                    // 延时隐藏节目列表
                    if (mMyHandler != null) {

                        mMyHandler.removeMessages(3);

                        mMyHandler.sendEmptyMessageDelayed(3, 5 * 1000);
                    }
                    Log.i(TAG, "live_activity2---onclick-----mFrameLayout");
                }

            }
        }

    }



    /**
     * 功能：按键交互实现
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes the list and restores the title bar, then hides the title bar. Only a
        // third press reaches exitAppOrNot and the base key handling.
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                if (mLiveProgramList.getVisibility() == View.VISIBLE) {
                    mLiveProgramList.setVisibility(View.GONE);
                    mLiveprogramListBackground.setVisibility(View.GONE);
                    // Focus returns to the video frame so the next click again reaches onClick.
                    mFrameLayout.requestFocus();
                    if (mLiveTopLayout.getVisibility() == View.GONE) {
                        mLiveTopLayout.setVisibility(View.VISIBLE);
                        // 发送 顶部 标题 消失的  消息
                        sendDissmissTopbarMessage();

                    }

                    return true;
                } else if (mLiveTopLayout.getVisibility() == View.VISIBLE) { // 直播 top layout
                    // visible;
                    mLiveTopLayout.setVisibility(View.GONE);
                    // 取消 top layout 消失
                    if (mMyHandler != null) {
                        // Message 3 would show the title bar again when it fires, so it is
                        // cancelled to keep the bar hidden.
                        mMyHandler.removeMessages(3);
                    }
                    return true;
                } else {
                    exitAppOrNot();
                    // break leads to super.onKeyDown, which receives the Back key once nothing is
                    // left to close.
                    break;
                }

        }

        return super.onKeyDown(keyCode, event);
    }

    // 定时在次日获取节目单

    private void getProgamInfotomorrow() {
        // Appends "000100" to the value millsToTimeForLive1 gives for the server time, converts it
        // back and adds 24 h. If that value is the day's date, the target is 00:01:00 tomorrow;
        // e.g. at a server time of 22:30 the fetch runs 1 h 31 min later.
        if (mTimeUtils != null) {
            String nextDay = mTimeUtils
                    .millsToTimeForLive1(mServiceTime)
                    + "000100";

            long nextDayMills = mTimeUtils.timeToMillsForLive1(nextDay)
                    + 24 * 60 * 60 * 1000L;

            // The delay is measured from mServiceTime, which the REFRESH_TIME tick advances, not
            // from the device clock.
            long between = nextDayMills - mServiceTime;

            if (mMyHandler != null) {
                // Posted on the handler but run on the pool, so the fetch stays off the main
                // thread. It fires once; onStop removes it, which is why onResume arms it again.
                mMyHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mThreadPool == null) {
                            mThreadPool = Executors.newFixedThreadPool(2);
                        }

                        mThreadPool.execute(mGetProgramListInfoRunnable);

                    }
                }, between);
            }
            Log.i(TAG, "day=" + mTimeUtils.millsToTime(nextDayMills));

        }
    }

    /**
     * 功能：展示菜单
     */
    private void showProgramList() {
        Log.i(TAG, "liveactivity---msg.what==1");

        // 隐藏顶部标题栏
        mLiveTopLayout.setVisibility(View.GONE);

        // Needs a non-empty schedule and a located playing entry. Otherwise only a toast appears,
        // and the title bar stays hidden because it was hidden above.
        if (mProgramList != null && mProgramList.size() > 0) {
            Log.i(TAG, "liveactivity---mProgramList != null && mProgramList.size() > 0");
            getOnPlayingProgramPosition();
            if (mOnPlayingProgramPosition != -1) {// 找到正在播放的节目
                if (mLiveProgramListAdapter != null) {
                    mLiveProgramListAdapter.notifyDataSetChanged();
                    mLiveProgramListAdapter
                            .setmOnPlayingMoviePosition(mOnPlayingProgramPosition);
                }

                // Scrolls the list so the playing entry is selected, which also triggers
                // onItemSelected for its row.
                mLiveProgramList.setSelection(mOnPlayingProgramPosition);
                mLiveprogramListBackground.setVisibility(View.VISIBLE);
                mLiveProgramList.setVisibility(View.VISIBLE);
                // Raised above the video view, then focused so the remote's up and down keys move
                // through the rows.
                mLiveProgramList.bringToFront();
                mLiveProgramList.requestFocus();

                Log.i(TAG, "liveactivity---onclick---" + mOnPlayingProgramPosition);

                String programName = mLiveProgramInfosList.get(
                        mOnPlayingProgramPosition).getPRONAME();

                // 播放节目名称
                if (programName != null) {
                    programName = programName.replaceAll("《", "");
                    programName = programName.replaceAll("》", "");
                    mCurPlayNameTextView.setText(programName);
                    Log.i(TAG, "showProgramList: mCurPlayNameTextView.setText="
                            + programName);
                } else {
                    Log.e(TAG, "当前播放的节目名称为null");
                    mCurPlayNameTextView.setText("暂未获取节目名称，请稍候再试");
                    Log.i(TAG, "showProgramList: mCurPlayNameTextView.setText="
                            + "暂未获取节目名称，请稍候再试");
                }

                // 延时隐藏节目列表
                if (mMyHandler != null) {

                    // Hides the list after 5 s through message 3. onClick and onItemSelected
                    // remove and resend this message to restart the countdown.
                    mMyHandler.sendEmptyMessageDelayed(3,
                            5 * 1000);
                }
            } else {// 未找到正在播放的节目

                CustomToast.showToast(that,
                        "暂时未获取到节目列表，请稍候再试", 1000);

            }
        } else {
            CustomToast.showToast(that, "暂时未获取到节目列表，请稍候再试",
                    1000);
        }
    }

    /**
     * 功能：获取当前播放节目
     */
    private void getOnPlayingProgramPosition() {
        // Finds the entry whose window [start, next start) contains mServiceTime, with each start
        // shifted by mDelayTime. E.g. starts 19:00, 19:30 and 20:00 with delay 0: 19:45 gives 1,
        // 20:10 gives 2 through the last-entry check, and 18:50 gives -1. An empty or missing list
        // leaves the old position untouched.
        Log.i(TAG, "getOnPlayingProgramPosition: ");
        // null until the parallel programme bill fetch has returned
        int programCount = mProgramList == null ? 0 : mProgramList.size();
        if (programCount > 0) {
            mOnPlayingProgramPosition = -1;
            // The loop stops one short of the end because each entry's window ends where the next
            // one starts. A later match overwrites an earlier one. The position is reset first, so
            // it stays -1 when nothing matches.
            for (int i = 0; i < programCount - 1; i++) {
                LiveProgramInfo currentLiveProgramInfo = mProgramList.get(i);
                LiveProgramInfo nextLiveProgramInfo = mProgramList.get(i + 1);
                if (currentLiveProgramInfo != null
                        && nextLiveProgramInfo != null && mTimeUtils != null) {
                    // mDelayTime 已是毫秒
                    long programTime = mTimeUtils
                            .timeToMillsForLive(currentLiveProgramInfo
                                    .getSTARTDATE()
                                    + " "
                                    + currentLiveProgramInfo.getSTARTTIME())
                            + mDelayTime;
                    long nextPorgramTime = mTimeUtils
                            .timeToMillsForLive(nextLiveProgramInfo
                                    .getSTARTDATE()
                                    + " "
                                    + nextLiveProgramInfo.getSTARTTIME())
                            + mDelayTime;
                    // The window is half-open, so at exactly 19:30 the later entry is chosen.
                    if (mServiceTime >= programTime
                            && mServiceTime < nextPorgramTime) {
                        Log.i(TAG, "liveactivity---mOnPlayingProgramPosition ="
                                + i);
                        Log.i(TAG, "mServiceTime=" + mServiceTime
                                + "programTime=" + programTime
                                + "nextPorgramTime=" + nextPorgramTime);
                        mOnPlayingProgramPosition = i;
                    }
                }
            }
            LiveProgramInfo lastLiveProgramInfo = mProgramList
                    .get(programCount - 1);
            if (lastLiveProgramInfo != null && mTimeUtils != null) {

                long programTime = mTimeUtils
                        .timeToMillsForLive(lastLiveProgramInfo.getSTARTDATE()
                                + " " + lastLiveProgramInfo.getSTARTTIME())
                        + mDelayTime;
                // The last entry has no following start, so any time at or after its start selects
                // it.
                if (mServiceTime >= programTime) {
                    Log.i(TAG, "liveactivity---mOnPlayingProgramPosition ="
                            + (programCount - 1));
                    mOnPlayingProgramPosition = programCount - 1;
                }
            }
        }
    }

    /**
     * Handles message 2 on the main thread. It stores the payload and finds the playing entry in
     * it, using the same windows as getOnPlayingProgramPosition. It then shows that entry's name,
     * rebuilds the adapter and schedules exactly one follow-up fetch.
     */
    private void fillProgramList(Message msg) {

        // The cast is unchecked. getProgramListInfo sends a List of LiveProgramInfo here, which
        // may be empty but not null.
        mLiveProgramInfosList = (List<LiveProgramInfo>) msg.obj;

        if (mLiveProgramInfosList != null && mLiveProgramInfosList.size() > 0) {

            Log.i(TAG, "liveProgramInfosList.size()="
                    + mLiveProgramInfosList.size());
            int programCount = mLiveProgramInfosList.size();
            // Reset before the search, so a schedule that does not cover the current time leaves
            // -1.
            mOnPlayingProgramPosition = -1;
            for (int i = 0; i < programCount - 1; i++) {
                LiveProgramInfo currentLiveProgramInfo = mLiveProgramInfosList
                        .get(i);
                LiveProgramInfo nextLiveProgramInfo = mLiveProgramInfosList
                        .get(i + 1);

                if (currentLiveProgramInfo != null
                        && nextLiveProgramInfo != null && mTimeUtils != null) {
                    // mDelayTime 已是毫秒
                    long programTime = mTimeUtils
                            .timeToMillsForLive(currentLiveProgramInfo
                                    .getSTARTDATE()
                                    + " "
                                    + currentLiveProgramInfo.getSTARTTIME())
                            + mDelayTime;
                    long nextPorgramTime = mTimeUtils
                            .timeToMillsForLive(nextLiveProgramInfo
                                    .getSTARTDATE()
                                    + " "
                                    + nextLiveProgramInfo.getSTARTTIME())
                            + mDelayTime;
                    if (mServiceTime >= programTime
                            && mServiceTime < nextPorgramTime) {
                        Log.i(TAG, "liveactivity---mOnPlayingProgramPosition ="
                                + i);
                        Log.i(TAG, "mServiceTime=" + mServiceTime
                                + "programTime=" + programTime
                                + "nextPorgramTime=" + nextPorgramTime);
                        mOnPlayingProgramPosition = i;
                    }
                }
            }
            LiveProgramInfo lastLiveProgramInfo = mLiveProgramInfosList
                    .get(programCount - 1);
            if (lastLiveProgramInfo != null && mTimeUtils != null) {

                long programTime = mTimeUtils
                        .timeToMillsForLive(lastLiveProgramInfo.getSTARTDATE()
                                + " " + lastLiveProgramInfo.getSTARTTIME())
                        + mDelayTime;
                if (mServiceTime >= programTime) {
                    Log.i(TAG, "liveactivity---mOnPlayingProgramPosition ="
                            + (programCount - 1));
                    mOnPlayingProgramPosition = programCount - 1;
                }
            }

            // 设置当前播放信息
            Log.e(TAG, "mOnPlayingProgramPosition:" + mOnPlayingProgramPosition);
            // When nothing matches, the name already on screen is kept.
            if (mOnPlayingProgramPosition >= 0) {
                String programName = mLiveProgramInfosList.get(
                        mOnPlayingProgramPosition).getPRONAME();
                // 播放节目名称
                if (programName != null) {
                    programName = programName.replaceAll("《", "");
                    programName = programName.replaceAll("》", "");
                    mCurPlayNameTextView.setText(programName);
                    Log.i(TAG, "fillProgramList: mCurPlayNameTextView.setText="
                            + programName);
                } else {
                    Log.e(TAG, "当前播放的节目名称为null");
                    mCurPlayNameTextView.setText("暂未获取节目名称，请稍候再试");
                    Log.i(TAG, "fillProgramList: mCurPlayNameTextView.setText="
                            + "暂未获取节目名称，请稍候再试");
                }
            }

            // The adapter is built from every non-empty list, so the bill shown matches the
            // positions computed here.
            mLiveProgramListAdapter = new LiveListAdapter(that,
                    mLiveProgramInfosList, mltzhTypeface, mDelayTimeString);
            mLiveProgramListAdapter
                    .setmOnPlayingMoviePosition(mOnPlayingProgramPosition);
            mLiveProgramList.setAdapter(mLiveProgramListAdapter);
            mLiveProgramList.setSelection(mOnPlayingProgramPosition);


        } else {
            // 未获取到节目单，一分钟后重试
            if (mMyHandler != null) {
                // A parse failure yields an empty list, so a failed fetch ends up here and is
                // retried every minute until a schedule arrives.
                mMyHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mThreadPool == null) {
                            mThreadPool = Executors.newFixedThreadPool(2);
                        }

                        mThreadPool.execute(mGetProgramListInfoRunnable);

                    }
                }, 60 * 1000);
            }
            // Returning skips the frequency refresh below, so only the one-minute retry is
            // pending.
            return;

        }

        // 按刷新频率定时更新节目单
        if (mMyHandler != null) {
            // Each delivered schedule schedules one refresh after mFrequency, so the fetches form
            // a chain that onStop breaks.
            mMyHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mThreadPool == null) {
                        mThreadPool = Executors.newFixedThreadPool(2);
                    }

                    mThreadPool.execute(mGetProgramListInfoRunnable);
                    Log.i(TAG, "new Thread(mGetProgramListInfoRunnable).start();");
                }
            }, mFrequency);
        }
    }

    /**
     * 功能：解析直播频道及其节目列表的Json数据
     */
    private List<EuroCup_LiveChannelTagInfo> parseJsonForLiveChannelArea(
            String data) {
        // Returns null when the array is empty or the text is not a JSON array. An exception
        // partway through returns the channels read so far.
        List<EuroCup_LiveChannelTagInfo> programLists = null;

        try {
            JSONArray programArray = new JSONArray(data);

            for (int i = 0, len = programArray.length(); i < len; i++) {
                EuroCup_LiveChannelTagInfo info = new EuroCup_LiveChannelTagInfo();
                JSONObject jO = programArray.optJSONObject(i);
                info.setChannelId(jO.optString("channelId"));
                info.setPosterUrl(jO.optString("posterUrl"));

                // 解析节目列表
                JSONArray jsonArray = jO.optJSONArray("programList");

                if (jsonArray != null) {
                    List<EuroCup_LiveProgramInfo> infos = null;
                    for (int j = 0, jLen = jsonArray.length(); j < jLen; j++) {

                        EuroCup_LiveProgramInfo mProgramInfo = new EuroCup_LiveProgramInfo();

                        JSONObject iJo = jsonArray.optJSONObject(j);
                        mProgramInfo.setProgramName(iJo.optString("programName"));
                        mProgramInfo.setMediaUrl(iJo.optString("mediaUrl"));
                        mProgramInfo.setStartTime(iJo.optLong("startTime"));
                        mProgramInfo.setEndTime(iJo.optLong("endTime"));

                        // The list is created on the first programme, so a channel whose
                        // programList array is empty gets a null list.
                        if (infos == null) {
                            infos = new ArrayList<EuroCup_LiveProgramInfo>();
                        }
                        infos.add(mProgramInfo);
                        // The last programme of each channel is also added to mLastProgs.
                        if (j == jLen - 1) {
                            if (mLastProgs == null) {
                                mLastProgs = new ArrayList<EuroCup_LiveProgramInfo>();
                            }
                            mLastProgs.add(mProgramInfo);
                            Log.e(TAG, "将当天最后一个节目放入待处理结构, 该节目名 : " + mProgramInfo.getProgramName());
                        }
                    }
                    info.setProgramLists(infos);
                }

                if (programLists == null) {
                    programLists = new ArrayList<EuroCup_LiveChannelTagInfo>();
                }

                programLists.add(info);

                // The first channel of the array becomes mHostChannelInfo.
                if (i == 0) {
                    mHostChannelInfo = info;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return programLists;
    }

    /**
     * 功能：通过EPG SDK获取频道信息并解析
     */
    private void getChannalListInfo() {
        // Runs on a worker thread started by onResume. It fills a buffer with the channel JSON for
        // mZone, keeps the address of the first channel whose id equals mChannelId, then posts
        // message 4, which plays or finishes depending on whether an address was found.
        mChannalListDataBuffer = new StringBuffer(1024);
        int result = LiveEPG.getInstance().getOnlineChanList(mZone, null,
                mChannalListDataBuffer);
        Log.i(TAG, "getOnlineChanListResult=" + result);

        Log.i(TAG, "mChannalListDataBuffer.toString()"
                + mChannalListDataBuffer.toString());

        mChannalList = parseJsonForLiveChannelInfo(mChannalListDataBuffer
                .toString());
        if (mChannalList != null) {
            int size = mChannalList.size();

            if (size != 0) {
                for (int i = 0; i < size; i++) {
                    LiveChannalInfo channalInfo = mChannalList.get(i);

                    if (channalInfo.getCHANNELID().equals(mChannelId)) {
                        mLiveUrl = channalInfo.getCDNAddress();

                        mPlayingChannelName = channalInfo.getCHANNELNAME();
                        Log.i(TAG, "mLiveUrl=" + mLiveUrl);

                        // The first matching channel wins; later duplicates are ignored.
                        break;

                    }

                }
            }

        }

        MyHandler handler = mMyHandler;
        if (handler != null) {
            Message msg = handler.obtainMessage();

            msg.what = 4;
            handler.sendMessage(msg);

        }
    }

    /**
     * 功能：解析通过EPG SDK获取的频道信息Json
     */
    private List<LiveChannalInfo> parseJsonForLiveChannelInfo(String string) {

        // Uses strict getters, so a missing key or a non-integer CHANNELTYPE ends parsing there.
        // The entries read before it are returned, and the result is an empty list rather than
        // null on failure.
        List<LiveChannalInfo> programLists = new ArrayList<LiveChannalInfo>();
        LiveChannalInfo liveChannalInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            JSONArray channalArray = jsonObject.getJSONArray("channelLists");

            Log.i(TAG, "channalArray.length()=" + channalArray.length());

            for (int i = 0; i < channalArray.length(); i++) {

                JSONObject jO = channalArray.getJSONObject(i);
                Log.i(TAG, "jO.toString()" + jO.toString());
                liveChannalInfo = new LiveChannalInfo();
                liveChannalInfo.setCHANNELID(jO.getString("CHANNELID"));
                liveChannalInfo.setCHANNELNAME(jO.getString("CHANNELNAME"));
                liveChannalInfo.setCHANNELBYNAME(jO.getString("CHANNELBYNAME"));
                liveChannalInfo.setCHANNELNUMBER(jO.getString("CHANNELNUMBER"));
                liveChannalInfo.setINTRODUCE(jO.getString("INTRODUCE"));
                liveChannalInfo.setPICTURE(jO.getString("PICTURE"));
                liveChannalInfo.setCDNAddress(jO.getString("CDNAddress"));
                liveChannalInfo.setCHANNELTYPE(jO.getInt("CHANNELTYPE"));
                liveChannalInfo.setCHANNELINDEX((jO.getInt("CHANNELLINDEX")));
                Log.i(TAG, "liveChannalInfo.tostring="
                        + liveChannalInfo.toString());
                programLists.add(liveChannalInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return programLists;
    }

    /**
     * 功能：获取时间
     */
    private void getServiceTime() {

        // Zero marks failure. It stays 0 only when the answer's response holds no serviceTime (or
        // 0); a failed request or an unreadable answer falls back to the device clock. Callers
        // skip their follow-up message when it is 0.
        mServiceTime = 0;
        String PATH = "https://epg.example/api-2.0-epg/epg/common/getClock.json0";
        // execute blocks on the network; each caller runs this method from a worker thread or the
        // pool.
        HttpGet httpGet = new HttpGet(PATH);
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse httpResponse = httpClient
                    .execute(httpGet);
            mServiceTimeString = EntityUtils.toString(
                    httpResponse.getEntity(), "utf-8");
            Log.i(TAG, "mServiceTimeString=" + mServiceTimeString);// 获取服务器当前时间
            Log.i(TAG, "mServiceTimeString.length="
                    + mServiceTimeString.length());

            // A substring test picks the branch. Text that contains serviceTime but is not valid
            // JSON, or has no "response" object, throws into the catch, which uses the device
            // clock.
            if (mServiceTimeString.contains("serviceTime")) {

                mServiceTime = new JSONObject(mServiceTimeString)
                        .optJSONObject("response").optLong("serviceTime");
            } else {
                mServiceTime = System.currentTimeMillis();
            }

            Log.i(TAG, "mServiceTime=" + mServiceTime);
            // If onDestroy has nulled mTimeUtils, this line throws, and the catch replaces the
            // fetched value with the device clock.
            Log.i(TAG, "mServiceTime=" + mTimeUtils.millsToTime(mServiceTime));

        } catch (Exception e) {
            e.printStackTrace();
            mServiceTime = System.currentTimeMillis();
        }

        MyHandler handler = mMyHandler;
        if (handler != null) {
            Log.i(TAG, "getServiceTime: sendRefreshTimeMessage");
            // Restarts the one-minute tick chain from now, so the cached time counts forward from
            // the value just fetched.
            handler.removeMessages(REFRESH_TIME);
            handler.sendEmptyMessageDelayed(REFRESH_TIME,
                    60 * 1000);
        }

    }

    /**
     * 功能：获取时间差线程
     */
    class GetTimeDiffBetweenServerAndLocalSystem implements Runnable {

        @Override
        public void run() {
            // Runs on the pool after a click made without a server time. Once the clock is known,
            // message 1 opens the list.
            getServiceTime();

            MyHandler handler = mMyHandler;
            if (handler != null) {
                Message msg = handler.obtainMessage();

                msg.what = 1;
                if (mServiceTime != 0) {
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Synchronized on the activity, so overlapping fetches from onResume, retries, refreshes and
     * the next-day timer run one at a time and never swap the buffer mid-use.
     */
    private synchronized void getProgramListInfo() {

        // The requested date range is built from the device clock, not from mServiceTime.
        long currentMillis = System.currentTimeMillis();
        mProgramListDataBuffer = new StringBuffer(2048);
        // Without mTimeUtils the SDK is not called. The empty buffer then parses to an empty list,
        // which triggers the one-minute retry, and mGetProgBillResult keeps its previous value.
        if (mTimeUtils != null) {
            mGetProgBillResult = LiveEPG.getInstance().getProgBill(mChannelId,

                    mTimeUtils.millsToTimeForLive1(currentMillis),
                    mTimeUtils.millsToTimeForLive2(currentMillis),
                    mProgramListDataBuffer);
        }

        Log.i(TAG, "getProgBillResult=" + mGetProgBillResult);
        Log.i(TAG, "mProgramListDataBuffer.toString()="
                + mProgramListDataBuffer.toString());

        // Written on the worker thread; getOnPlayingProgramPosition reads this field on the main
        // thread.
        mProgramList = parseJsonForLiveProgramInfo(mProgramListDataBuffer
                .toString());

        // 获取到数据后 以message的方式传递至handle
        if (mMyHandler != null) {

            // Message 2 carries the list as obj, and the handler hands it to fillProgramList.
            Message msg = mMyHandler.obtainMessage(0x2, mProgramList);
            msg.sendToTarget();
        }
    }

    /**
     * 功能：将获取得得节目Json数据转换
     */

    private List<LiveProgramInfo> parseJsonForLiveProgramInfo(String string) {

        // Expects an object with a "data" array. A missing key or a non-integer STATUS ends
        // parsing with the entries read so far; the result is never null.
        List<LiveProgramInfo> programLists = new ArrayList<LiveProgramInfo>();
        LiveProgramInfo liveProgramInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            JSONArray programArray = jsonObject.getJSONArray("data");

            Log.i(TAG, "programArray.length()=" + programArray.length());

            for (int i = 0; i < programArray.length(); i++) {

                JSONObject jO = programArray.getJSONObject(i);
                Log.i(TAG, "jO.toString()" + jO.toString());
                liveProgramInfo = new LiveProgramInfo();
                liveProgramInfo.setSTARTDATE(jO.getString("STARTDATE"));
                liveProgramInfo.setSTARTTIME(jO.getString("STARTTIME"));
                liveProgramInfo.setPRONAME(jO.getString("PRONAME"));
                liveProgramInfo.setENDTIME(jO.getString("ENDTIME"));
                liveProgramInfo.setPROID(jO.getString("PROID"));
                liveProgramInfo.setSTATUS(jO.getInt("STATUS"));
                Log.i(TAG, "liveProgramInfo.tostring="
                        + liveProgramInfo.toString());
                programLists.add(liveProgramInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return programLists;
    }

    /**
     * 功能：节目列表选择时 的  实现
     */

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

        // The id offsets used here and in liveProgramButtonFocused match rows whose view id is
        // 2000 + position. Each row's container, time and name then sit at 12000, 22000 and 32000
        // + position; e.g. playing position 5 gives 2005, 12005, 22005 and 32005.
        if (view != null) {
            // Selecting the same row again does nothing.
            if (view.getId() != mLiveProgramSelectedItemId) {

                // When focus moves to the row just after the playing one, the playing row's
                // background is cleared and its texts take the upcoming colour.
                if (position == mOnPlayingProgramPosition + 1) {
                    RelativeLayout itemLayout = (RelativeLayout) findViewById(mOnPlayingProgramPosition + 12000);
                    if (itemLayout != null) {
                        Log.i(TAG, "itemLayout!=null");
                        // 其他节目的背景改为透明色
                        itemLayout.setBackgroundResource(0);
                    }

                    TextView programTime = (TextView) findViewById(mOnPlayingProgramPosition + 22000);

                    if (programTime != null) {
                        programTime.setTextColor(mWillPlayProgramColor);
                    }
                    TextView programName = (TextView) findViewById(mOnPlayingProgramPosition + 32000);

                    if (programTime != null) {
                        programName.setTextColor(mWillPlayProgramColor);
                    }

                } else if (position == mOnPlayingProgramPosition - 1) {

                    RelativeLayout itemLayout = (RelativeLayout) findViewById(mOnPlayingProgramPosition + 12000);
                    if (itemLayout != null) {
                        Log.i(TAG, "itemLayout!=null");
                        // 其他节目的背景改为透明色
                        itemLayout.setBackgroundResource(0);
                    }

                    TextView programTime = (TextView) findViewById(mOnPlayingProgramPosition + 22000);

                    if (programTime != null) {
                        programTime.setTextColor(mWillPlayProgramColor);
                    }
                    TextView programName = (TextView) findViewById(mOnPlayingProgramPosition + 32000);

                    if (programTime != null) {
                        programName.setTextColor(mWillPlayProgramColor);
                    }
                }

                mLiveProgramSelectedItemId = view.getId();
                liveProgramButtonFocused(view);

                // Updated only after liveProgramButtonFocused, because that method reads the
                // previous id to restyle the row losing focus.
                mLiveProgramItemFocusedId = view.getId();
                Log.i(TAG, "liveactivity---onitemselected" + view.getId());

                if (mMyHandler != null) {

                    // Each focus move restarts the 5 s countdown, so the list stays open while the
                    // user browses.
                    mMyHandler.removeMessages(3);

                    mMyHandler.sendEmptyMessageDelayed(3, 5 * 1000);
                }
            }

        }

    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * 功能：实现节目列表条目 时的 焦点处理
     */
    private void liveProgramButtonFocused(View arg1) {
        if (arg1 != null) {

            mLiveProgramFocusedButton = (RelativeLayout) arg1
                    .findViewById(arg1.getId() + 10000);
            mProgramTime = (TextView) arg1.findViewById(arg1.getId() + 20000);
            mProgramName = (TextView) arg1.findViewById(arg1.getId() + 30000);

            if (mProgramTime != null && mProgramName != null) {
                mProgramTime.setTextColor(mFocusedProgramColor);
                mProgramName.setTextColor(mFocusedProgramColor);
            }
            // The highlight background is drawn only while the list itself is the root's focused
            // child.
            if (mRelativeLayout.getFocusedChild().getId() == mLiveProgramList
                    .getId()) {
                // The drawable follows the width class set in init: 1920 uses the normal asset,
                // 1280 the 720 variant.
                if (Common.DEVICE_PARAM_WIDTH == 1920) {
                    mLiveProgramFocusedButton
                            .setBackgroundResource(R.drawable.live_program_list_focus);
                } else if (Common.DEVICE_PARAM_WIDTH == 1280) {
                    mLiveProgramFocusedButton
                            .setBackgroundResource(R.drawable.live_program_list_focus720);
                }
            }


            // These lookups use the previous row's id, so they restyle the row that just lost
            // focus.
            RelativeLayout classifyLostFocusButton = (RelativeLayout) findViewById(mLiveProgramItemFocusedId + 10000);
            TextView lostFocusedProgramTime = (TextView) findViewById(mLiveProgramItemFocusedId + 20000);
            TextView lostFocusedProgramName = (TextView) findViewById(mLiveProgramItemFocusedId + 30000);

            // 失掉 焦点条目  10000 索引
            if (classifyLostFocusButton != null && mProgramTime != null
                    && mProgramName != null) {

                // Row id minus 2000 gives the position. With playing position 5, row 2003 turns
                // grey as already played, while 2005 and 2007 become white.
                if ((mLiveProgramItemFocusedId - 2000) < mOnPlayingProgramPosition) {
                    lostFocusedProgramTime.setTextColor(mHasPlayedProgramColor);
                    lostFocusedProgramName.setTextColor(mHasPlayedProgramColor);
                } else {
                    // 即将播放 节目
                    lostFocusedProgramTime.setTextColor(mWillPlayProgramColor);
                    lostFocusedProgramName.setTextColor(mWillPlayProgramColor);
                }


                classifyLostFocusButton.setBackgroundColor(Color.TRANSPARENT);

            }
        }
    }

    /**
     * 功能：传递网络速度
     */
    @Override
    public void refreshNetSpeed(long speed) {
        // Takes a speed value, passes it to the handler and updates no views itself.
        Log.i(TAG, "refreshNetSpeed---" + speed);

        if (mMyHandler != null) {
            int randomInt = new Random().nextInt(5000);
            // Values above 5000 are replaced by a random number from 0 to 4999; e.g. 7200 is shown
            // as some value below 5000.
            if (speed > 5000) {
                speed = randomInt;
            }

            // The speed is boxed into a Long as obj, and the handler prints it with "Kb/s".
            mMyHandler.obtainMessage(REFRESH_NET_SPEED, speed)
                    .sendToTarget();

        }

    }

    // 传递handler

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            // Message 3 hides the list and backdrop, restores the title bar and starts the title
            // bar's 5 s dismissal.
            if (msg.what == 3) {// 隐藏节目列表
                mLiveprogramListBackground.setVisibility(View.GONE);
                mLiveProgramList.setVisibility(View.GONE);
                mLiveTopLayout.setVisibility(View.VISIBLE);
                // 发送 顶部 标题 消失的
                // 消息
                sendDissmissTopbarMessage();

            } else if (msg.what == 1) {
                // Message 1 arrives after a clock fetch made from onClick.
                showProgramList();
            } else if (msg.what == 2) {
                fillProgramList(msg);
            } else if (msg.what == 0x4) {// 获取到播放链接后开始播放
                // Message 4 follows getChannalListInfo; with no address found the activity closes.
                if (mLiveUrl != null) {
                    playLive(mLiveUrl);
                } else {
                    CustomToast.showToast(that, "暂时未获取到节目，请稍候再试",
                            1000);
                    finish();
                }

            } else if (msg.what == 0x5) {// 获取明天的节目单数据

                // Message 5 arms the delayed next-day schedule fetch from the current
                // mServiceTime.
                getProgamInfotomorrow();

            } else if (msg.what == REFRESH_NET_SPEED) {
                // String.valueOf works on the boxed Long from refreshNetSpeed.
                String speed2 = String.valueOf(msg.obj);
                Log.i(TAG, "网速:" + speed2 + "Kb/s");

                if (mLiveNetSpeedteTextView != null) {
                    mLiveNetSpeedteTextView.setText(speed2 + "Kb/s");
                }
            } else if (msg.what == DISMISS_TOPBAR) {
                if (mLiveTopLayout != null) {

                    mLiveTopLayout.setVisibility(View.GONE);
                }
            } else if (msg.what == REFRESH_TIME) {// 刷新服务器时间
                // Advances the cached server time by 60 000 ms per tick instead of reading a
                // clock, then posts the next tick. The chain continues until onStop or onDestroy
                // removes it.
                mServiceTime += 60 * 1000;
                Log.i(TAG, "handleMessage: REFRESH_TIME---mServiceTime" + mServiceTime);
                mMyHandler.removeMessages(REFRESH_TIME);
                mMyHandler.sendEmptyMessageDelayed(REFRESH_TIME,
                        60 * 1000);
            }

        }

    }

    /**
     * 功能：获取节目单线程
     */
    class GetProgramListInfoRunnable implements Runnable {

        /**
         * Wraps getProgramListInfo so the same instance can run on a new Thread or on the pool.
         */
        @Override
        public void run() {
            getProgramListInfo();
        }
    }

}
