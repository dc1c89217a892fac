/*
 * Runs a TV news screen with a classify list, a program list for the focused classify, and a video
 * player that sits in a small window or fills the screen. Classify and program data come from
 * epgSDK on background threads. The threads store results in mVideoDataMap and hand control back
 * to the main thread through TimeShowerHandler messages, and onStartClassifyLoaded starts the
 * first video. Rows and their buttons are found by id: classify row 1000+index, program row
 * 2000+index, and a row's button at row id+10000, so mOnPlayingMovieClassifyId and
 * mOnPlayingMovieId hold the playing position in that form. Key and click handlers drive
 * selection, fast seek, paging and full screen, and they treat a player frame X of 0 as full
 * screen. Player callbacks update the overlay and report states to a video tracker session, but
 * only after the main video's start-buffer event sets mIsOnprepare.
 */
package tv.pelbevex.newsclient.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alnonia.tracker.AlnoniaWebDissector;
import com.alnonia.videotracker.VideoTracker;
import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.entity.VodMetaInfo;
import com.alnonia.videotracker.play.VodPlay;
import com.alnonia.videotracker.provider.IVodInfoProvider;
import com.ryg.dynamicload.DLBasePluginActivity;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import tv.pelbevex.adapter.FristListAdapter;
import tv.pelbevex.adapter.SecondListAdapter;
import tv.pelbevex.adsdk.AdSDK;
import tv.pelbevex.been.PelbevexPlayerInfo;
import tv.pelbevex.epgsdk.epgSDK;
import tv.pelbevex.icntvplayersdk.PelbevexPlayer;
import tv.pelbevex.icntvplayersdk.iPelbeVexPlayInterface;
import tv.pelbevex.newsclient.R;
import tv.pelbevex.newsclient.util.CNTVLogUtils;
import tv.pelbevex.newsclient.util.DisplayUtil;
import tv.pelbevex.newsclient.util.GetMoviesDetailsUtil;
import tv.pelbevex.newsclient.util.JsonParse;
import tv.pelbevex.newsclient.util.TimeUtils;
import tv.pelbevex.newsclient.util.UploadLogClass;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.bean.MenuItem;
import tv.pelbevex.tvassistcommon.bean.VideoDataStruct;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;
import tv.pelbevex.videoplay.been.AdInfo;
import tv.pelbevex.videoplay.been.AdInfos;
import tv.pelbevex.videoplay.been.MaterialInfo;
import tv.pelbevex.videoplay.been.ProgramSeriesMenu1;
import tv.pelbevex.videoplayer.epgapi.Epg30ApiParser;

/**
 * IActivity is what lets TimeUtils, built with this activity in init, call refreshNetSpeed back.
 * The focus, seek bar and click listener roles are all served by this one instance, so each
 * callback first works out which view fired by comparing view ids.
 */
public class MainActivity extends DLBasePluginActivity implements View.OnFocusChangeListener,SeekBar.OnSeekBarChangeListener,View.OnClickListener,IActivity {

	/**
	 * Handler message code whose msg.obj carries the speed value. It lies outside the 0 to 6
	 * codes, so handleMessage can tell it apart from the other messages.
	 */
	private static final int REFRESH_NET_SPEED = 100;

	private static final String TAG = "MainActivity";

	/**
	 * Filled by epgSDK.getCatgItemInfo in getData and then parsed into mClassifyInfoList.
	 */
	private StringBuffer mClassifyDataBuffer;
	
	/**
	 * Classify entries in display order, null until getData parses them. Index i matches row id
	 * 1000+i, position i of mClassifyListContent and the key used in the per-classify maps.
	 */
	List<MenuItem> mClassifyInfoList;
	private FristListAdapter mClassifyListAdapter;
	private MemListView mClassifyList;

	/**
	 * Display names for the classify rows, filled in getData with any trailing "_news" removed.
	 */
	private List<String> mClassifyListContent;

	private SecondListAdapter mProgramListAdapter;

	private ListView mProgramList;

	/**
	 * Titles of the classify now listed, refilled by refreshProgramList. While it is empty,
	 * onKeyDown swallows every key except Back.
	 */
	private List<String> mProgramListContent;

	private TimeShowerHandler mTimeShowerHandler;

	/**
	 * Maps a classify id to the videos loaded for it so far. It is wrapped as synchronized because
	 * fetch threads put lists while the main thread reads them. A key appears only after a fetch
	 * has stored a list, so containsKey also means that loading has happened.
	 */
	private Map<String, List<VideoDataStruct>> mVideoDataMap;
	
	private String mDefaultProgramId;
	
	/**
	 * Id of the classify that refreshProgramList last listed. The key handlers and the load-more
	 * thread read it so that they act on the list that is on screen.
	 */
	private String classifyId;

	private Thread mLogSDKThread;

	/**
	 * Row id of the classify selection that was last handled. A selection event for the same row
	 * is ignored.
	 */
	private int mClassifySelectedItemId;

	/**
	 * 1000+index of the classify whose programs are listed, or -1 before any classify selection.
	 * Program clicks play only when it is at least 1000.
	 */
	private int mClassifyItemFocusedId;

	/**
	 * 2000+index of the selected program row, or -1 before any. The click handler uses it to pick
	 * the video.
	 */
	private int mProgramItemFocusedId;

	private Resources mResources;

	private Button mTitleButton;

	private Button mClassifyFocusedButton;

	private Button mProgramFocusedButton;

	private Intent mIntent;

	private Typeface mltzhTypeface;

	private GetMoviesDetailsUtil mGetMoviesDetailsUtil;

	private ImageView mProgressBar;

	private ImageView mBackgroundImageView;

	private ImageView mPlayerBackground;

	RelativeLayout mRelativeLayout;

	private int mUnFullScreenPlayerHeight;

	private int mUnFullScreenPlayerWidth;

	private ImageView mPauseImageView;

	private ImageView mFullScreen;

	private int mFullScreenProgressbarX;

	private int mFullScreenProgressbarY;

	private int mFullScreenPlayerHeight;

	private int mFullScreenPlayerWidth;

	private int mFullScreenPlayerX;

	private int mFullScreenPlayerY;

	/**
	 * Dim text color for rows that are neither focused nor playing. programItemFocused compares
	 * ColorStateList objects by reference, so only colors set from this field match it.
	 */
	ColorStateList color1 = ColorStateList.valueOf(0x4dffffff);

	private FrameLayout mFrameLayout;

	private int mUnFullScreenProgressbarX;

	private int mUnFullScreenProgressbarY;
	
	/**
	 * Target position in ms for a fast seek. Key repeats move it, onKeyUp seeks to it, the
	 * floating label shows it, and onPrepared seeds it with the saved resume position.
	 */
	private int mToWhen;

	private int mUnFullScreenPlayerY;

	private int mUnFullScreenPlayerX;

	/**
	 * Top-level column id from the intent. It selects the classify list and the ad, and it is
	 * passed to the player info and the upload log.
	 */
	private String mCatgItemid;

	/**
	 * Highlight text color for the focused or playing row.
	 */
	ColorStateList color = ColorStateList.valueOf(0xff7b5c32) ;
	
	private long currentVideoDuration = -1;
	
	
	/**
	 * Index of the classify whose id equals the intent's secondcolumnid, or -1 when none matches;
	 * onStartClassifyLoaded turns -1 into 0.
	 */
	private int mDefaultClassify = -1;

	/**
	 * Index of the series matching programsetid in the default classify, set by
	 * downloadDefaultVideoData. downloadVideoData skips this index for that classify because its
	 * videos were loaded first.
	 */
	private int mDefaultProgram = -1;

	private String mDefaultClassifyId;

	/**
	 * Index, in the default classify's list, of the video to play first.
	 */
	private int mDefaultMovie = 0;

	private String mDefaultProgramSeriesId;

	/**
	 * Duration in ms of the playing video, shown on the right of the seek bar; 0 means it is not
	 * read yet.
	 */
	private int mMovieTime = 0;

	/**
	 * Centre icon of the full-screen overlay. Its tag holds the view itself only while full-screen
	 * playback is paused, and onProgressChanged then keeps the floating time hidden.
	 */
	private ImageView mFullScreenCenterImage;

	private PelbevexPlayer mPelbevexPlayer;

	private TextView mLeftTime;

	private TextView mRightTime;

	/**
	 * One object reused for every play. playerMovies fills it and NewPelbevexPlayerRunnable hands
	 * it to the new player.
	 */
	private PelbevexPlayerInfo mPelbevexPlayerInfo;

	private int mFocusedTextSize;

	private int mUnFocusedTextSize;

	private List<String> timeList;

	private TextView mHourAndMinite;

	private TextView mDay;

	private SeekBar mSeekBar;

	private TextView mWeek;

	/**
	 * Set when the screen stops or Back leaves it. Every background download loop checks it and
	 * stops. onRestart clears it.
	 */
	private boolean mThreadTag = false;

	/**
	 * Play URL of the current video, updated wherever the playing position changes.
	 */
	private String mOnPlayingMovieUrlString;

	/**
	 * 2000+index of the playing video within its classify; values below 2000 mean nothing has been
	 * chosen yet.
	 */
	private int mOnPlayingMovieId;

	/**
	 * 1000+index of the classify that holds the playing video; playerMovies subtracts 1000 to read
	 * its id.
	 */
	private int mOnPlayingMovieClassifyId;

	private int mLastFocusedViewId;

	private AlertDialog mAlertDialog;

	private String mClickMovieUrl;

	/**
	 * Y of the last visible classify row; when the selected row sits there, the classify list
	 * scrolls by mToY.
	 */
	private int mLastItemY;

	private int mToY;

	private TextView floatTextView;

	private RelativeLayout.LayoutParams layoutParams;

	int floatTextView_w;

	int floatTextView_h;

	int floatTextView_x;

	int floatTextView_y;

	int floatTextView_size;

	/**
	 * These LayoutParams objects are shared: the code changes margins in place and calls
	 * setLayoutParams again to move views between the full-screen and small-window spots.
	 */
	private RelativeLayout.LayoutParams playerParams;

	private RelativeLayout.LayoutParams pauseParams;

	private RelativeLayout.LayoutParams prograssbarParams;

	private RelativeLayout.LayoutParams netSpeedParams;

	private UploadLogClass mUploadLogClass;

	private long mPlayerCreateTime = 0;

	private long mOnprepareTime = 0;

	/**
	 * Per classify: false after onStartClassifyLoaded has run and no fetch thread has started, true
	 * once refreshProgramList has started one. A missing entry means no fetch is started.
	 */
	private Map<String, Boolean> mHasOpenThreadMap;

	/**
	 * Number of series that the last series-list fetch returned per classify. Compared with
	 * mScheduleProgramMap, it tells the key handlers whether more series remain to load.
	 */
	private Map<String, Integer> mProgramCountMap;

	/**
	 * Video now playing or about to play; onRestart replays it, and tracker calls check it for
	 * null.
	 */
	private VideoDataStruct mOnPlayVideoDataStruct;

	private MarqueeButton mWillPlay;

	/**
	 * Static so the static TimeShowerHandler can write the speed text; onDestroy clears it.
	 */
	private static TextView mNetSpeedteTextView;

	private int mFullScreenNetSpeedX;

	private int mFullScreenNetSpeedY;

	private int mUnFullScreenNetSpeedX;

	private int mUnFullScreenNetSpeedY;

	/**
	 * Clock time in ms that refreshClock shows next; it starts at the device time plus the
	 * intent's time_diff.
	 */
	private long mCurrentTime = 0;

	private ImageView mDownloadProgramProgressbar;

	/**
	 * True while a load-more fetch may start for that classify and false while one runs, so a
	 * classify gets one load-more thread at a time.
	 */
	private HashMap<String, Boolean> mDownLoadMoreProgramMap;

	private List<AdInfos> mAdInfosList;

	/**
	 * Player callbacks run the overlay, the auto-advance and the tracker state reports for each
	 * video.
	 */
	iPelbeVexPlayInterface callback = new iPelbeVexPlayInterface() {
		@Override
		public void onPrepared(LinkedHashMap<String, String> details) {
			mOnprepareTime = System.currentTimeMillis();
			Log.i(TAG, "mOnprepareTime =" + System.currentTimeMillis() );
			// Seeds the seek target with the resume position saved in onStop (0 for a fresh play),
			// so the label and the first seek start from there.
			mToWhen = mPlayTime;
			mRightTime.setText("00:00:00");
			if (mTimeShowerHandler != null) {
				// Runs 510 ms after prepare. It fills the title and duration, seeks to a saved
				// position, and pauses again if the user is browsing another classify.
				mTimeShowerHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The player is gone once the screen has stopped; onRestart prepares it again.
						if (mPelbevexPlayer == null) {
							return;
						}
						Log.i(TAG, "mOnPlayingMovieId=" + mOnPlayingMovieId);
						// Ids below 2000 mean no video has been chosen, so title and duration are
						// left as they are.
						if (mOnPlayingMovieId >= 2000) {
							VideoDataStruct movie = null;
							if (mVideoDataMap.get(mClassifyInfoList.get(
									mOnPlayingMovieClassifyId - 1000).getId()) != null) {
								movie = mVideoDataMap.get(
										mClassifyInfoList.get(mOnPlayingMovieClassifyId - 1000).getId())
										.get(mOnPlayingMovieId - 2000);
							}
							String title = "";
							if (movie != null) {
								title = amendTitle(movie.getTitle());
								mTitleButton.setText(title);
							}
							
							if (mPelbevexPlayer != null) {
								mMovieTime = mPelbevexPlayer.getDuration();
							}
							String movieDuration = timeFormat(mMovieTime);
							Log.i(TAG, "movieDuration =" + movieDuration);
							mRightTime.setText(movieDuration);
							// The title toast appears only in full screen (frame X 0) and while
							// the screen is not stopped.
							if (mFrameLayout.getX() == 0 && !mThreadTag) {
								CustomToast.showToast(that, "播放视频："
										+ title, 1000);
							}
						}
						// A nonzero mPlayTime means a resume after onStop. The seek completion
						// ends in onBufferEnd, which hides the spinner; a fresh play hides it
						// here.
						if(mPlayTime != 0)
						{
						mPelbevexPlayer.seekTo(mPlayTime);
						}
						else{
							mProgressBar.clearAnimation();
							mProgressBar.setVisibility(View.GONE);
							if (mNetSpeedteTextView != null) {
								 mNetSpeedteTextView.setVisibility(View.GONE);
							}
							Log.i(TAG, "mNetSpeedteTextView.setVisibility---1");


						}
                        // Cleared so that a later prepare starts at 0 unless onStop saves a
                        // position again.
                        mPlayTime = 0;
						// The classify row shown is not the one playing and the player is in the
						// small window, so playback stays paused behind the pause icon until the
						// user comes back.
						if (mClassifyList.getSelectedItemId() != (mOnPlayingMovieClassifyId-1000) && mFrameLayout.getX() != 0) {
							mPelbevexPlayer.pauseVideo();
							if (mPelbevexPlayer != null && mOnPlayVideoDataStruct != null && mVodPlay != null) {
								mVodPlay.onStateChanged("paused");
								Log.e("------paused--------", "--------------mVodPlay.onStateChanged(GSVideoState.PAUSED)");
							}
							
							mPauseImageView.setVisibility(View.VISIBLE);
							Log.i(TAG, "mPauseImageView.setVisibility(View.VISIBLE)111");
						}
					}
					
				}, 510);
			}

			// Reports prepare success with the duration in whole seconds, for example 95,400 ms
			// becomes 95.
			if (mPelbevexPlayer != null) {
				isSuccessful = true;
				if(mVodPlay != null && mVodMetaInfo != null ) {
				    mVodMetaInfo.videoDuration = mPelbevexPlayer.getDuration() /1000;
					Log.e(TAG, "------------播放原始时长-----------" + mPelbevexPlayer.getDuration());
					Log.e(TAG, "------------播放时长-----------" + mVodMetaInfo.videoDuration);
					mVodPlay.endPreparing(isSuccessful, mVodMetaInfo);
					Log.e(TAG, "----------结束加载开始播放正片-----------");
					mVodPlay.onStateChanged("playing");
					Log.e("------onPrepared--------", "--------------mVodPlay.onStateChanged(GSVideoState.PLAYING)");
				}

			}
		}

		@Override
		public void onCompletion() {
			Log.i(TAG, "onCompletion");

			if(mPelbevexPlayer != null){
				if(mVodPlay != null) {
					if(mIsOnprepare) {
						mVodPlay.onStateChanged("stopped");
						mVodPlay.endPlay();
						Log.e(TAG, "----------结束播放--------endPlay()---");
						Log.e("------onCompletion--------", "--------------mVodPlay.onStateChanged(GSVideoState.STOPPED)");
					}
				}
			}
			// After the last video of the last classify the screen closes; otherwise playback
			// moves on. This reads the playing classify's list, so that list must be in
			// mVideoDataMap.
			if (mOnPlayingMovieId - 2000 == mVideoDataMap
					.get(mClassifyInfoList.get(
							mOnPlayingMovieClassifyId - 1000).getId()).size() - 1
					&& mOnPlayingMovieClassifyId - 1000 == mClassifyInfoList
							.size() - 1) {
				Toast.makeText(that, "这是最后一个节目了，休息一下吧", Toast.LENGTH_SHORT)
						.show();
				finish();
			} else {
				playNextMovie();
			}

		}

		@Override
		public void onError(int what, int extra, String msg) {
			Log.i(TAG, "onError");
            // The player is released before the dialog opens, and confirming the dialog closes the
            // screen and may shut down the host app through exitAppOrNot.
            if(mPelbevexPlayer != null){
                mPelbevexPlayer.release();
            }
			if(mVodPlay != null) {
				if(mIsOnprepare) {
					mVodPlay.endPlay();
					Log.e(TAG, "----------结束播放--------endPlay()---");
				}
			}
				CustomDialog.Builder builder;
				try {
					builder = new CustomDialog.Builder(that);
					builder.setMessage("播放异常，请重试,点击确定退出");

					builder.setTitle("提示");

					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
                                    finish();
									exitAppOrNot();
								}

							});
					builder.create().show();
				} catch (Exception e) {
				    Log.i(TAG, "unable add to window");
					AlnoniaWebDissector.getInstance().trackException(e,MainActivity.this);
				}
		}

		@Override
		public void onBufferStart(String typeString) {
			// This event marks the start of the main video, as opposed to an ad. It turns on
			// tracker reporting and opens a fresh tracker session from the fields that
			// playerMovies set.
			if(typeString.equals("VideoStartBuffer")){
					mIsOnprepare = true;
					Log.e(TAG, "------正片播放的状态-----mIsOnprepare = true------");

					if(mPelbevexPlayer != null){
							initCNTVVideoTracker();

							if (mVodPlay != null ) {
								if(mIsOnprepare) {
                                    mVodPlay.beginPreparing();
                                    Log.e(TAG, "-------央视网日志：------视频开始加载------");
                                }
							}

					}
			}
			// The string "701" is handled as buffering start and "702" in onBufferEnd as its end.
			if(typeString.equals("701")) {
				if(mPelbevexPlayer != null){
					if(mVodPlay != null) {
						if(mIsOnprepare) {
							mVodPlay.onStateChanged("buffering");
							Log.e("------onBufferStart--------", "--------------mVodPlay.onStateChanged(GSVideoState.BUFFERING)");
						}
					}
				}
			}
			Log.i(TAG, "startbuffer");
			// While the small-window pause icon shows, buffering leaves the overlay alone.
			// Otherwise the spinner and speed appear and every full-screen seek control is hidden.
			if (mPauseImageView.getVisibility() != View.VISIBLE) {
				if (mNetSpeedteTextView != null) {
					mNetSpeedteTextView.setVisibility(View.VISIBLE);
					Log.i(TAG, "mNetSpeedteTextView.setVisibility---2");
					mNetSpeedteTextView.bringToFront();
				}
				
				mProgressBar.setVisibility(View.VISIBLE);
				mProgressBar.startAnimation(AnimationUtils.loadAnimation(that,
						R.anim.anim_rotate));
				mFullScreenCenterImage.setVisibility(View.GONE);
				mFullScreenCenterImage.setTag(null);
				mTitleButton.setVisibility(View.GONE);
				mSeekBar.setVisibility(View.GONE);
				mLeftTime.setVisibility(View.GONE);
				mRightTime.setVisibility(View.GONE);
				floatTextView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onBufferEnd(String typeString) {
			// "702" reports playing again after buffering; "onSeekComplete" schedules message 6,
			// which marks the seek done 5 s later.
			if(typeString.equals("702")){
				if(mPelbevexPlayer != null){
				if(mVodPlay != null) {
					if(mIsOnprepare) {
						mVodPlay.onStateChanged("playing");
						Log.e("------onBufferEnd==加载后重新播放--------", "--------------mVodPlay.onStateChanged(GSVideoState.PLAYING)");
					}
				}
				}
			}else if(typeString.equals("onSeekComplete")){

				if(mPelbevexPlayer != null) {

					Log.i(TAG, "ON_BUFFER_END_TYPE_ONSEEKCOMPLETE");
					// Until message 6 arrives, the next fast seek starts from mToWhen rather than
					// from getCurrentPosition.
					mTimeShowerHandler.sendEmptyMessageDelayed(6, 5000);
                    }

			}
			// Same browse-pause rule as in onPrepared, except that it is skipped while an ad
			// plays.
			if (mClassifyList.getSelectedItemId() != (mOnPlayingMovieClassifyId-1000) && mFrameLayout.getX() != 0 ) {
				if (!mPelbevexPlayer.isADPlaying()) {
					mPelbevexPlayer.pauseVideo();
					mPauseImageView.setVisibility(View.VISIBLE);
					Log.i(TAG, "mPauseImageView.setVisibility(View.VISIBLE)444");
				}
			}
			Log.i(TAG, "endbuffer"+typeString);
			if (mNetSpeedteTextView != null) {
				mNetSpeedteTextView.setVisibility(View.GONE);
				}
				Log.i(TAG, "mNetSpeedteTextView.setVisibility---3");

				// Buffer end always hides the spinner and speed, whichever event type ended.
				mProgressBar.clearAnimation();

				mProgressBar.setVisibility(View.GONE);

			} 
		@Override
		public void onTimeout() {
			Log.i(TAG, "timeout");
			Toast.makeText(that, "网络较慢，建议切换网络观看", Toast.LENGTH_LONG).show();
		}

	};

	private NewPelbevexPlayerRunnable mNewPelbevexPlayerRunnable = new NewPelbevexPlayerRunnable();

    /**
     * Posted on the main-looper handler by playerMovies. Each run builds a new player bound to the
     * frame, the shared player info and the callback; playerMovies has already released the
     * previous one.
     */
    class NewPelbevexPlayerRunnable implements Runnable{
		@Override
		public void run() {
			mPelbevexPlayer = new PelbevexPlayer(that ,mFrameLayout  ,mPelbevexPlayerInfo , callback);
			Log.i(TAG, "delayed---creat---icntvplayer");
			mPlayerCreateTime = System.currentTimeMillis();
			Log.i(TAG, "mPlayerCreateTime =" + System.currentTimeMillis() );
			Log.i(TAG,
					"mPelbevexPlayer.getDuration()=" + mPelbevexPlayer.getDuration());
			mIsCompared = false;

		}
	}

	/**
	 * Set false on each player creation; while false and no ad plays, returning to the playing
	 * classify shows the spinner.
	 */
	private boolean mIsCompared;

	/**
	 * Position in ms saved by onStop, otherwise 0; onPrepared seeks to it and then clears it.
	 */
	private int mPlayTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		init();
	}

	private VideoTracker mVideoTracker;
	private IVodInfoProvider mIVodInfoProvider;
	private VideoInfo mVideoInfo;
	private VodPlay mVodPlay;
	private VodMetaInfo mVodMetaInfo;

	private String ColumnName;
	private String videoName;
	private String outSourceId;

	/**
	 * Called on each main-video start buffer. It creates a new VodPlay session from the fields
	 * that playerMovies set last and a provider that reads the live player position.
	 */
	private void initCNTVVideoTracker() {

		mVideoTracker = VideoTracker.getInstance("YOUR_ALNONIA_VIDEO_ID", "YOUR_ALNONIA_SITE_ID", this);

		mIVodInfoProvider = new IVodInfoProvider(){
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
				if(mPelbevexPlayer != null) {
					// Position in seconds rounded to two places with HALF_UP; for example 61500 ms
					// gives 61.5 and is reported as 61.50.
					BigDecimal b = new BigDecimal((float) (mPelbevexPlayer.getCurrentPosition()) / 1000);
					return b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
				}
				return 0;
			}
		};


		// Empty values are sent as "-". These fields must be non-null, which holds once
		// playerMovies has run for the current video.
		if(!outSourceId.equals("")){
			mVideoInfo = new VideoInfo(outSourceId);
		}else {
			mVideoInfo = new VideoInfo("-");
		}
		Log.e("-------央视网日志：----", "-------------" + mVideoInfo.VideoID);
		mVideoInfo.VideoOriginalName = "-";
		if(!videoName.equals("")) {
		mVideoInfo.VideoName = videoName;
		}else{
			mVideoInfo.VideoName = "-";
		}
		Log.e("-------央视网日志：----", "-------------" + videoName);
		if(!ColumnName.equals("")) {
			mVideoInfo.setVideoWebChannel(ColumnName);
		}else{
			mVideoInfo.setVideoWebChannel("-");
		}
		Log.e("MainActivity","-------央视网日志：---栏目分类名称----" +mVideoInfo.VideoWebChannel);
		mVideoInfo.VideoTVChannel = "-";
		mVideoInfo.Cdn = "-";

		//产品标识
		String AppVersionName = CNTVLogUtils.getVersionName(that);
		String APPName = CNTVLogUtils.getProgramNameByPackageName(that,"tv.pelbevex.ott");
		Log.e("MainActivity","------应用名称--------"+APPName);
		mVideoInfo.extendProperty1 = APPName+"APP"+"_Android";
		mVideoInfo.extendProperty2 = APPName+"APP"+"_Android"+"_"+AppVersionName;

		Log.e("-------央视网日志：----", "-------------"+mVideoInfo.extendProperty1 +"--------"+mVideoInfo.extendProperty2);

		// extendProperty3 becomes WIFI or ETHERNET; on any other network it is left unset.
		boolean mIsWifi = CNTVLogUtils.isWifi(this);
		if(mIsWifi){
			mVideoInfo.extendProperty3 = "WIFI";
		}else{
			boolean mIsEthernet =CNTVLogUtils.isEthernet(this);
			if(mIsEthernet){
				mVideoInfo.extendProperty3 = "ETHERNET";
			}
		}
		Log.e("-------央视网日志：----", "------网络状态-------"+mVideoInfo.extendProperty3);
		if(mVideoInfo != null){
			if(mVideoTracker != null) {
				mVodPlay = mVideoTracker.newVodPlay(mVideoInfo,mIVodInfoProvider );
			}
		}

		// New metadata for the session; onPrepared fills its duration before endPreparing.
		mVodMetaInfo = new VodMetaInfo();

	}

	/**
	 * Prepares mPelbevexPlayerInfo for the given video and schedules player creation. The old player
	 * is released at once; the new one is built 500 ms later. A null video closes the screen.
	 */
	private void playerMovies(VideoDataStruct videoDataStruct) {

		// Reporting stays off for the new video until its start-buffer event sets this again.
		mIsOnprepare = false;
		Log.e("MainActivity", "------正片播放的状态-----mIsOnprepare = false------");
		
		
		if(videoDataStruct == null)
		{
			Toast.makeText(that, "未找到指定节目", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		
		if (mPelbevexPlayer != null) {
			Log.i(TAG, "mPelbevexPlayer != null");
			mPelbevexPlayer.release();
		}

		mOnPlayVideoDataStruct = videoDataStruct;
		Log.i(TAG, "isplaying=" + videoDataStruct.getTitle());
		String willPlay = amendTitle(videoDataStruct.getTitle());
		mWillPlay.setText(willPlay);

		// The video's play data goes into the shared player info that the delayed runnable reads.
		int selectedId = (int) mProgramList.getSelectedItemId();
		Log.i(TAG, "mClassifyInfoList.size()=" + mClassifyInfoList.size());
		String url = videoDataStruct.getPlayUrl();

		mPelbevexPlayerInfo.setProgramID(videoDataStruct.getVid() + "");
		mPelbevexPlayerInfo.setProgramListID(videoDataStruct.getSeriesId() + "");
		mPelbevexPlayerInfo.setPlayUrl(url);
		mPelbevexPlayerInfo.setPlatformId(videoDataStruct.getPlatformId());
		mPelbevexPlayerInfo.setDeviceID(videoDataStruct.getDeviceID());
		Log.i(TAG, "videoDataStruct.getDeviceID()="
				+ videoDataStruct.getDeviceID());
		mPelbevexPlayerInfo.setDuration(videoDataStruct.getDuration());
		// The extend value and the tracker column name both index mClassifyInfoList with
		// mOnPlayingMovieClassifyId, so callers must update that id before calling.
		mPelbevexPlayerInfo.setExtend("ct=column2:" + mClassifyInfoList.get(mOnPlayingMovieClassifyId - 1000).getId());
		Log.i(TAG, "playMovie---extend=" + mPelbevexPlayerInfo);
		mPelbevexPlayerInfo.setColumnId(mCatgItemid);


					mUploadLogClass.playUploadLog_N14(mCatgItemid);

					// 延迟创建播放器，避免频繁切换时重复创建
					if (mTimeShowerHandler != null) {
						// Dropping a pending creation first means several requests within 500 ms
						// lead to one player built from the last filled info.
						mTimeShowerHandler.removeCallbacks(mNewPelbevexPlayerRunnable);
						mTimeShowerHandler.postDelayed(mNewPelbevexPlayerRunnable, 500);

					}

		
		// Saved for initCNTVVideoTracker, which runs later on the start-buffer event.
		outSourceId = videoDataStruct.getEpgid();
		videoName = videoDataStruct.getTitle();

		String secondColumnName = null;
		if (mClassifyInfoList != null && mClassifyInfoList.size() > mOnPlayingMovieClassifyId - 1000) {
		    secondColumnName = mClassifyInfoList.get(mOnPlayingMovieClassifyId - 1000).getName();
        }
        Log.i(TAG, "playerMovies: secondColumnName=" + secondColumnName);
        // Joins classify name, retain2 and title, for example "World/Evening/Headlines"; a missing
        // classify name appears as "null" through string concatenation.
        ColumnName = secondColumnName + "/" + videoDataStruct.getRetain2() + "/"+ videoDataStruct.getTitle();
		Log.i(TAG, "playerMovies: videoPath=" + ColumnName);
	}

	@Override
	public void onDestroy(){
		Log.i(TAG, "activity---ondestory---destoryhandler");
		// Pending clock ticks, player creation and delayed UI runnables are dropped. Nulling the
		// handler makes background threads skip their final posts.
		mTimeShowerHandler.removeCallbacksAndMessages(null);
		mTimeShowerHandler = null;
		if(mTimeUtils != null) {
			mTimeUtils.stopRefreshNetSpeed();
			mTimeUtils = null;
		}
		// The static view field is cleared so it holds nothing from this finished screen.
		mNetSpeedteTextView = null;
		super.onDestroy();
	}

	private void init() {
		
		Intent intent = getIntent();
		// The intent picks the starting column, classify, series and video; the last three may be
		// null, which means the first classify plays from its start.
		mCatgItemid = intent.getStringExtra("firstcolumnid");// 获取频道分类ID
		mDefaultClassifyId = intent.getStringExtra("secondcolumnid");
		mDefaultProgramSeriesId = intent.getStringExtra("programsetid");
		mDefaultProgramId = intent.getStringExtra("programid");
		long time_diff = intent.getLongExtra("time_diff",0);
		// Clock origin for the on-screen time, shifted from the device clock by time_diff.
		// refreshClock advances it a minute per tick and never rereads the device clock.
		mCurrentTime = System.currentTimeMillis() + time_diff;
		mExternalAction = intent.getStringExtra("external_action");
		Log.i(TAG, "init: mExternalAction=" + mExternalAction);
		Log.i(TAG,
                "firstcolumnid2018.01.09 12:00---add jump to program="
                        + mCatgItemid + "-----secondcolumnid="
                        + mDefaultClassifyId + "---programsetid"
                        + mDefaultProgramSeriesId + "---programid="
                        + mDefaultProgramId + "---timediff=" + time_diff);
		
		mResources = getResources();
		// Host services obtained here supply the typeface and the app shutdown used by
		// exitAppOrNot.
		mHostInterface = (HostInterface) InterfaceManager.getInstance()
				.obtainInterface("host");

		DisplayMetrics dm = mResources.getDisplayMetrics();
		// Only an exact width of 1280 uses the 720p values; any other width, for example 1366,
		// takes the 1920 values.
		if (dm.widthPixels == 1280) {
			Common.DEVICE_PARAM_WIDTH = 1280;
		} else {
			Common.DEVICE_PARAM_WIDTH = 1920;
		}
		mRelativeLayout = (RelativeLayout) this.findViewById(R.id.rtl_wechat_root);
		mBackgroundImageView = (ImageView) this.findViewById(R.id.background);
		// The background ad loads in parallel; its result comes back as handler message 5.
		InflateAdAsyncTask inflateAdAsyncTask = new InflateAdAsyncTask();
		inflateAdAsyncTask.execute();
		
		mUploadLogClass = UploadLogClass.getInstance();
		mFrameLayout = (FrameLayout) findViewById(R.id.fra_player);

		mPelbevexPlayerInfo = new PelbevexPlayerInfo();

		timeList = new ArrayList<String>();
		timeList.add("");
		timeList.add("");
		timeList.add("");
		mHourAndMinite = (TextView) this.findViewById(R.id.hourAndMiniteId);
		mDay = (TextView) this.findViewById(R.id.dayId);
		mWeek = (TextView) this.findViewById(R.id.weekId);
		mFullScreen = (ImageView) this.findViewById(R.id.fullScreenButton);

		mPauseImageView = (ImageView) this.findViewById(R.id.pause);
		mPlayerBackground = (ImageView) this.findViewById(R.id.player_bg);

		mIntent = new Intent();
		mProgressBar = (ImageView) this.findViewById(R.id.id_loading_circle_iv);
		// The spinner runs and holds focus during startup, and onKeyDown swallows navigation keys
		// while it is focused. onStartClassifyLoaded moves focus to the program list later.
		mProgressBar.startAnimation(AnimationUtils.loadAnimation(that, R.anim.anim_rotate));
		mProgressBar.requestFocus();
		playerParams = (RelativeLayout.LayoutParams) mFrameLayout
				.getLayoutParams();
		pauseParams = (RelativeLayout.LayoutParams) mPauseImageView
				.getLayoutParams();
		prograssbarParams = (RelativeLayout.LayoutParams) mProgressBar
				.getLayoutParams();
		mTitleButton = (Button) this.findViewById(R.id.title_bg);
		mFullScreenCenterImage = (ImageView) this
				.findViewById(R.id.play_focus);
		mSeekBar = (SeekBar) this.findViewById(R.id.id_seekbar);
		mSeekBar.setOnSeekBarChangeListener(this);
		mLeftTime = (TextView) this
				.findViewById(R.id.id_video_current_position_textview);
		mRightTime = (TextView) this
				.findViewById(R.id.id_video_duration_textview);

		// Sets the floating label size and place, which initFloatTextView needs, so it must run
		// first.
		setResolutionValue();

		
		Log.i(TAG, "height=" + floatTextView_y);
		initFloatTextView();
		mScheduleProgramMap = new HashMap<String, Integer>();
		mScheduleMovieMap = new HashMap<String, Integer>();
		mHasOpenThreadMap = new HashMap<String, Boolean>();
		mProgramCountMap = new HashMap<String, Integer>();
		mWillPlay = (MarqueeButton) this.findViewById(R.id.willplay);
		
		mDownloadProgramProgressbar = (ImageView) this.findViewById(R.id.downloadProgramProgressbar);
		mDownLoadMoreProgramMap = new HashMap<String, Boolean>();
		
		setTypeface();

		Log.i(TAG,"week"+mWeek.getTextSize()+"day"+mDay.getTextSize()+"time"+mHourAndMinite.getTextSize());
		mNetSpeedteTextView = (TextView) findViewById(R.id.net_speed);
		netSpeedParams = (RelativeLayout.LayoutParams) mNetSpeedteTextView.getLayoutParams();
		// Starts the speed updates that arrive through refreshNetSpeed.
		mTimeUtils = new TimeUtils(that, this);
		mTimeUtils.refreshNetSpeed();

		mTimeShowerHandler = new TimeShowerHandler(this);
		// Message 0 starts the clock, and refreshClock reschedules it each minute.
		mTimeShowerHandler.sendEmptyMessage(0);

		mClassifyList = (MemListView) this.findViewById(R.id.classifyListId);
		mProgramList = (ListView) this.findViewById(R.id.programListId);
		mClassifyListContent = new ArrayList<String>();
		mProgramListContent = new ArrayList<String>();

		mGetMoviesDetailsUtil = new GetMoviesDetailsUtil();

		// Synchronized because fetch threads put lists while the main thread reads them.
		mVideoDataMap = Collections.synchronizedMap(new HashMap<String, List<VideoDataStruct>>());

		mClassifyItemFocusedId = -1;
		mProgramItemFocusedId = -1;
		

		if (mTimeShowerHandler != null) {
						
			// The classify list and the start classify's first batch are fetched off the main
			// thread. Message 2 then runs onStartClassifyLoaded on the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					getData();
					if (mClassifyInfoList != null) {
						//矫正频道分类序号
						if (mDefaultClassify == -1) { // 如果未指定则默认
							// Without a matching classify, the first classify's first batch loads.
							// With a series id, downloadDefaultVideoData loads that series first
							// and locates the start video.
							downloadVideoData(mClassifyInfoList.get(0).getId());
						} else {
							if(mDefaultProgramSeriesId == null)
								downloadVideoData(mClassifyInfoList.get(mDefaultClassify).getId());
							else{
								Log.i(TAG, "mDefaultProgramId != null");
								downloadDefaultVideoData(mClassifyInfoList.get(mDefaultClassify).getId());
							}
						}
						// Message 2 is sent only after a successful classify parse; on a parse
						// failure getData has already sent message 3.
						if (mTimeShowerHandler != null) {
							Message msg = mTimeShowerHandler.obtainMessage();
							msg.what = 2;
							mTimeShowerHandler.sendMessage(msg);
						}
					}
				}
			}).start();
		}

		mProgramListAdapter = new SecondListAdapter(that, mProgramListContent, mltzhTypeface);
		mProgramList.setAdapter(mProgramListAdapter);

		mClassifyList.setOnItemSelectedListener(new ClassifyOnItemSelectedListener());
		mProgramList.setOnItemSelectedListener(new ProgramOnItemSelectedListener());
		mProgramList.setOnItemClickListener(new ProgramListOnItemClickListener());
		mClassifyList.setOnFocusChangeListener(this);
		mProgramList.setOnFocusChangeListener(this);
		mFrameLayout.setOnFocusChangeListener(this);
		mFullScreen.setOnFocusChangeListener(this);
		// Pixel constants must be set before the first layout switch or scroll reads them.
		initPx();
		mFrameLayout.setOnClickListener(this);
		mFullScreen.setOnClickListener(this);
		Log.i(TAG, "init---end");
	}

	/**
	 * Pixel positions and sizes for 1080p and 720p screens. The full-screen frame sits at 0,0,
	 * which is why frame X 0 serves as the full-screen test everywhere.
	 */
	private void initPx() {
		mFullScreenPlayerX = 0;
		mFullScreenPlayerY = 0;
		
		if (Common.DEVICE_PARAM_WIDTH == 1920) {// 1080P
			mFocusedTextSize = 40;
			mUnFocusedTextSize = 32;
			mFullScreenProgressbarX = 845;
			mFullScreenProgressbarY = 425;
			mUnFullScreenProgressbarX = 1227;
			mUnFullScreenProgressbarY = 496;
			
			mFullScreenNetSpeedX = 845;
			mFullScreenNetSpeedY = 670;
			mUnFullScreenNetSpeedX = 1227;
			mUnFullScreenNetSpeedY = 741;
			
			mFullScreenPlayerWidth = 1920;
			mFullScreenPlayerHeight = 1080;
			mUnFullScreenPlayerWidth = 960;
			mUnFullScreenPlayerHeight = 540;
			mUnFullScreenPlayerX = 862;
			mUnFullScreenPlayerY = 341;
			mLastItemY = 824;
			mToY = 708;
		} else if (Common.DEVICE_PARAM_WIDTH == 1280) {// 720P
			mFocusedTextSize = 26;
			mUnFocusedTextSize = 22;
			
			mFullScreenProgressbarX = 563;
			mFullScreenProgressbarY = 283;
			mUnFullScreenProgressbarX = 818;
			mUnFullScreenProgressbarY = 331;
			
			mFullScreenNetSpeedX = 563;
			mFullScreenNetSpeedY = 447;
			mUnFullScreenNetSpeedX = 818;
			mUnFullScreenNetSpeedY = 494;
			
			mFullScreenPlayerWidth = 1280;
			mFullScreenPlayerHeight = 720;
			mUnFullScreenPlayerWidth = 640;
			mUnFullScreenPlayerHeight = 360;
			mUnFullScreenPlayerX = 575;
			mUnFullScreenPlayerY = 227;
			mLastItemY = 641;
			mToY = 167;
		}
	}

	int defaultProgramFound = 0;
	
	/**
	 * Restyles program buttons when the selection moves: the button that lost focus is dimmed
	 * unless it is the playing video, the playing video keeps the highlight, and the new button is
	 * highlighted.
	 */
	private void programItemFocused(View arg1) {
		boolean missingButton = false;
		if(arg1 != null){			
			// 列表项内按钮的 id = 列表项 id + 10000
			mProgramFocusedButton = (Button) arg1.findViewById(arg1.getId() + 10000);		
			// The button that lost focus keeps its highlight only when it is the playing video in
			// the playing classify.
			if(mProgramItemFocusedId != -1 ){
				Button programLostFocusButton = (Button) findViewById(mProgramItemFocusedId + 10000);
				if(programLostFocusButton != null){
					if(mOnPlayingMovieId != mProgramItemFocusedId || mOnPlayingMovieClassifyId != mClassifyItemFocusedId){
						Log.i(TAG, "onitemselected---mProgramItemFocusedId = "+mProgramItemFocusedId + "mOnPlayingMovieId = " +mOnPlayingMovieId);
						 programLostFocusButton.setTextColor(color1);							
					}
					programLostFocusButton.setBackgroundColor(Color.TRANSPARENT);
				}
			}
			Button button5 = (Button) findViewById(mOnPlayingMovieId + 10000);
			if(button5 == null){
				missingButton = true;
			}
			Log.i(TAG, "mClassifyList.getSelectedItemId()=" + mClassifyList.getSelectedItemId() + "---"+mOnPlayingMovieClassifyId+missingButton);
			// This reference comparison matches only if the color was set from the color1 field,
			// which is how the rest of the class dims buttons.
			if ((mClassifyList.getSelectedItemId() + 1000) == mOnPlayingMovieClassifyId && button5 != null && button5.getTextColors() == color1) {
				Log.i(TAG, "onitemselected---button5.getTextColors() != color");
				button5.setTextColor(color);
			}

			// The new button gets the focus background only while the program list has focus, or
			// on the first selection.
			if(mRelativeLayout.getFocusedChild() != null && mRelativeLayout.getFocusedChild().getId() == mProgramList.getId()||mProgramItemFocusedId == -1){
				mProgramFocusedButton.setTextColor(color);
			mProgramFocusedButton.setBackgroundResource(R.drawable.program_focused_bg);
			}
		
		}
	}

	private HashMap<String, Integer> mScheduleProgramMap;
	private Map<String, Integer> mScheduleMovieMap;

	/**
	 * Rebuilds the program list for the focused classify, or the first one when none is focused.
	 * If its videos are not loaded yet, it shows the small spinner and starts at most one fetch
	 * thread per classify; message 1 then runs onClassifyProgramsLoaded.
	 */
	private void refreshProgramList() {
		mProgramListContent.clear();
			// Without a focused classify the first classify is listed.
			if (mClassifyItemFocusedId != -1) {
				classifyId = mClassifyInfoList
						.get(mClassifyItemFocusedId - 1000).getId();
			} else {
				classifyId = mClassifyInfoList.get(0).getId();
			}
			
			if (mVideoDataMap.containsKey(classifyId)) {
				Log.i(TAG, "addprogram---containsprogram" + classifyId);
				mProgramListContent.clear();
				for (int p = 0; p < mVideoDataMap.get(classifyId).size(); p++) {
					String title = amendName(mVideoDataMap.get(classifyId).get(p)
							.getTitle());
					mProgramListContent.add(title);
				}
				mProgramListAdapter.notifyDataSetChanged();
				int postion = 0;
				// The selection returns to the playing video only when the listed classify is the
				// playing one; other classifies start at row 0.
				if(mOnPlayingMovieClassifyId == mClassifyItemFocusedId){
					postion = mOnPlayingMovieId - 2000;
				}
				mProgramList.setSelection(postion);
				mDownloadProgramProgressbar.clearAnimation();
				mDownloadProgramProgressbar.setVisibility(View.GONE);
			} else {
				// The intent's default classify gets no spinner here.
				if(!classifyId.equals(mDefaultClassifyId)){
					Log.i(TAG, "11111111111"+classifyId+mDefaultClassifyId);
				mDownloadProgramProgressbar.setVisibility(View.VISIBLE);
				mDownloadProgramProgressbar.startAnimation(AnimationUtils.loadAnimation(that, R.anim.anim_rotate));
				mProgramListAdapter.notifyDataSetChanged();
				}
				if (mHasOpenThreadMap != null) {
					// If the start thread in onStartClassifyLoaded has not reached this classify
					// yet, this thread loads it first. downloadVideoData is synchronized, so the
					// later call resumes from the stored series index and appends the next batch.
					if(mHasOpenThreadMap.get(classifyId) != null && !mHasOpenThreadMap.get(classifyId)){
					
					new Thread(new Runnable() { //获取指定频道分类的节目
						@Override
						public void run() {
							Log.i(TAG, "addprogram---creatnewthread"+classifyId);
							downloadVideoData(classifyId);
							if (mTimeShowerHandler != null) {
								Message msg = mTimeShowerHandler.obtainMessage();
								msg.what = 1;
								mTimeShowerHandler.sendMessage(msg);
							}
						}
					}).start();
					mHasOpenThreadMap.put(classifyId, true);
					}
				}
			}
	}

	/**
	 * Enlarges and highlights the newly selected classify button and returns the previous one to
	 * small, dim and transparent.
	 */
	private void classifyButtonFocused(View arg0) {
		if(arg0 != null){			
			mClassifyFocusedButton = (Button) arg0.findViewById(arg0.getId() + 10000);
			if(mClassifyFocusedButton != null){
				mClassifyFocusedButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,mFocusedTextSize);
				ColorStateList color = ColorStateList.valueOf(0xff7b5c32) ;
				mClassifyFocusedButton.setTextColor(color);
			}
			if(mClassifyItemFocusedId != -1){
				// The focus background shows only while the classify list holds focus.
				if(mRelativeLayout.getFocusedChild().getId() == mClassifyList.getId()){
					mClassifyFocusedButton.setBackgroundResource(R.drawable.classify_focused_bg);
				}
				
				Button classifyLostFocusButton = (Button)findViewById(mClassifyItemFocusedId + 10000);
				if(classifyLostFocusButton != null){
					classifyLostFocusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,mUnFocusedTextSize);
					classifyLostFocusButton.setTextColor(color1);
					classifyLostFocusButton.setBackgroundColor(Color.TRANSPARENT);
				}
			}

		}
	}

	/**
	 * Runs on the startup thread. It loads and parses the classify list, prepares the per-classify
	 * maps and finds the default classify index.
	 */
	private void getData() {
		mClassifyDataBuffer = new StringBuffer(1024);
		Log.i(TAG, "Common templateid=" + Common.TEMPLATEID);
		// Tries the request up to 10 times and stops at the first result of 0.
		for (int l = 0; l < 10; l++) {
			int result1 = epgSDK.getInstance().getCatgItemInfo(mCatgItemid, 1,
					10000, mClassifyDataBuffer);
			Log.i(TAG, result1 + "result1");

			if (result1 == 0) {
				break;
			}
		}
		Log.i(TAG, "mClassifyDataBuffer.toString()"
				+ mClassifyDataBuffer.toString());
		// Parsing is tried up to 10 times on the same text and stops once a list comes back.
		for (int l = 0; l < 10; l++) {
			mClassifyInfoList = Epg30ApiParser.getInstance(null)
					.getCatgItemInfo(mClassifyDataBuffer.toString());
			if (mClassifyInfoList != null) {
				break;
			}
		}
		if (mClassifyInfoList == null) {

			// Message 3 shows the error toast and closes the screen; without a handler only a
			// toast is shown.
			if (mTimeShowerHandler== null) {
				Toast.makeText(that, "获取数据异常", Toast.LENGTH_SHORT).show();
			} else {
				Message msg = mTimeShowerHandler.obtainMessage();
				msg.what = 3;
				mTimeShowerHandler.sendMessage(msg);
			}
		} else { // 解析

			if (mClassifyInfoList != null) {
				for (int i = 0; i < mClassifyInfoList.size(); i++) {
				if(mThreadTag){
					break;
				}
					String id = mClassifyInfoList.get(i).getId();
					// -1 makes the first fetch for each classify start at series 0, and each
					// classify starts allowed to load more.
					mScheduleProgramMap.put(id, -1);
					mScheduleMovieMap.put(id, -1);
					mDownLoadMoreProgramMap.put(id, true);
					String classifyName = mClassifyInfoList.get(i).getTitle();
					if (classifyName != null) {
						Log.i(TAG, "classifyName=" + classifyName + classifyName.length());
						// A trailing "_news" of five characters is removed, for example
						// "Sports_news" becomes "Sports".
						if (classifyName.endsWith("_news")) {
							classifyName = classifyName.substring(0, classifyName.length() - 5);
						}
					}
					mClassifyListContent.add(classifyName);
					if(id.equals(mDefaultClassifyId)){
						Log.i(TAG, "mDefaultClassifyId--right" + i);
						mDefaultClassify = i;
					}
				
				}
				mProgramList.requestFocus();
			}
		}
	}

	/***
	 * 根据栏目Id查询节目列表后获取媒资列表并填充
	 */
	private synchronized void downloadVideoData(String classifyId) {
		// k counts videos added by this call, not by the whole list.
		int k = 0;
		StringBuffer mProgramDataBuffer = new StringBuffer(1024);
		epgSDK.getInstance().getMovieList(classifyId, 1, 1000,
				mProgramDataBuffer);
		List<ProgramSeriesMenu1> mProgramInfoList = Epg30ApiParser
				.getInstance(null).getProgramSeriesMenus(
						mProgramDataBuffer.toString());
		// The series count lets the key handlers compare it with the last fetched series index.
		if (mProgramInfoList != null) {
			mProgramCountMap.put(classifyId, mProgramInfoList.size());
		} else {
			mProgramCountMap.put(classifyId, 0);
		}
		// Appends to a copy and stores it with one put, so readers of the map never see a list
		// halfway through an append.
		List<VideoDataStruct> mVideoDataList;
		if (mVideoDataMap.containsKey(classifyId)) {
			mVideoDataList = new ArrayList<VideoDataStruct>(mVideoDataMap.get(classifyId));
		} else {
			mVideoDataList = new ArrayList<VideoDataStruct>();
		}
		if (mProgramInfoList != null && mProgramInfoList.size() > 0
				&& mScheduleProgramMap != null && mScheduleProgramMap.get(classifyId) != null){
		// Resumes after the last series already fetched; the stored -1 makes the first call start
		// at 0.
		for (int j = mScheduleProgramMap.get(classifyId)+1; j < mProgramInfoList.size(); j++) {
			
			Log.i(TAG, "start-download");
			if (mThreadTag) {
				Log.i(TAG, "stop-thread");
				break;
			}
			// In the default classify, the series that downloadDefaultVideoData loaded first is
			// skipped so its videos are not added twice.
			if (j != mDefaultProgram || !classifyId.equals(mDefaultClassifyId)) {
				StringBuffer mMeidaDataBuffer = new StringBuffer(1024);
				epgSDK.getInstance()
						.getMovieDetail(
								mProgramInfoList.get(j).getId(),
								null,
								null,
								null,
								null,
								mMeidaDataBuffer);
				Log.i(TAG,
						"mMeidaDataBuffer.toString()"
								+ mMeidaDataBuffer.toString());
				List<VideoDataStruct> moviesDetailsList = mGetMoviesDetailsUtil
						.parseJsonForPlayUrl(
								mMeidaDataBuffer.toString(), 0);
				if (moviesDetailsList != null) {
					for (int i = 0; i < moviesDetailsList.size(); i++) {
						if (mThreadTag) {
							break;
						}
						k++;
						mVideoDataList.add(moviesDetailsList.get(i));
						amendName(moviesDetailsList.get(i).getTitle());
					}
				}
				// The series index is stored after each fetched series, so a call stopped by
				// mThreadTag resumes after it.
				mScheduleProgramMap.put(classifyId, j);
				// The check comes after a whole series, so a batch ends past 20 videos. For series
				// of 8 videos each: after series 0 k is 8, after series 1 it is 16, after series 2
				// it is 24, so the batch stops with index 2 stored.
				if (k > 20) {
					Log.i(TAG, mVideoDataList.size()
							+ "----"
							+ "----"
							+ "k=" + k + "classifyId" + classifyId);
					break;
				}
			}

		}
		// The list is stored only when series came back and the classify has a series index;
		// otherwise the map gets no key for it.
		mVideoDataMap.put(classifyId, mVideoDataList);
		}
	}

	/**
	 * 根据栏目Id查询节目列表后获取默认的媒资列表并填充
	 */

	private void downloadDefaultVideoData(String classifyId) {
		// Runs on the startup thread when a series id came in the intent. A failed series-list
		// parse sends message 4, which closes the screen.
		StringBuffer mProgramDataBuffer = new StringBuffer(1024);
		epgSDK.getInstance().getMovieList(classifyId, 1, 1000,
				mProgramDataBuffer);
		List<ProgramSeriesMenu1> mProgramInfoList = Epg30ApiParser
				.getInstance(null).getProgramSeriesMenus(
						mProgramDataBuffer.toString());
		if (mProgramInfoList != null) {
			Log.i(TAG, "mProgramInfoList != null");
			mProgramCountMap.put(classifyId, mProgramInfoList.size());
		} else {
			if(mTimeShowerHandler == null){
				mTimeShowerHandler = new TimeShowerHandler(this);
			}
			Message msg = mTimeShowerHandler.obtainMessage();
			msg.what = 4;
			mTimeShowerHandler.sendMessage(msg);
		}
		// Appends to the list already stored for this classify when there is one, otherwise to a
		// new list.
		List<VideoDataStruct> mVideoDataList;
		if (mVideoDataMap.containsKey(classifyId)) {
			mVideoDataList = mVideoDataMap.get(classifyId);
		} else {
			mVideoDataList = new ArrayList<VideoDataStruct>();
		}
			if (mProgramInfoList != null && mProgramInfoList.size() > 0){
				Log.i(TAG, "downloadDefaultVideoData---in");
			// Finds the index of the requested series; mDefaultProgram and defaultProgramFound are
			// set only on a match.
			for (int m = 0; m < mProgramInfoList.size(); m++) {
				if(mThreadTag){
					break ;
				}

					if (mDefaultProgramSeriesId != null) {
						if (mProgramInfoList.get(m).getId()
								.equals(mDefaultProgramSeriesId)) {
							mDefaultProgram = m;
							defaultProgramFound = 1;
							Log.i(TAG, "mDefaultProgram="+mDefaultProgram +"mDefaultProgramId---right"
									+ mDefaultMovie );
							break;
						}
					}
				}
			// The requested series is loaded first, so its videos come before the others when the
			// classify had no list yet.
			if(defaultProgramFound == 1){
				Log.i(TAG, "l==1");
					StringBuffer mMeidaDataBuffer1 = new StringBuffer(
							1024);
					epgSDK.getInstance().getMovieDetail(
							mProgramInfoList.get(mDefaultProgram).getId(), null,
							null, null, null, mMeidaDataBuffer1);
					Log.i(TAG, "mMeidaDataBuffer.toString()"
							+ mMeidaDataBuffer1.toString());
					List<VideoDataStruct> moviesDetailsList2 = mGetMoviesDetailsUtil
							.parseJsonForPlayUrl(
									mMeidaDataBuffer1.toString(), 0);
					if (moviesDetailsList2 != null) {
						for (int i = 0; i < moviesDetailsList2.size(); i++) {
							if (mThreadTag){
								break;
							}

							mVideoDataList.add(moviesDetailsList2.get(i));
							amendName(moviesDetailsList2.get(i).getTitle());
							// mDefaultMovie becomes the index of the video whose vid equals the
							// intent's programid, counted within this series.
							String programId = moviesDetailsList2.get(i).getVid();
							if (!TextUtils.isEmpty(programId) && programId.equals(mDefaultProgramId)) {
								mDefaultMovie = i;
								Log.i(TAG, "downloadDefaultVideoData: programId=)" + programId + "---mDefaultMovie=" + mDefaultMovie);
							}
						}
					}
				// The other series fill the list in order, skipping the requested one.
				for(int j=0;j<mProgramInfoList.size();j++){
					Log.i(TAG, "downloadDefaultVideoData---add else programs---"+j);
					if(mThreadTag){
						break;
					}
					Log.i(TAG, "l==1---"+j+"---"+mDefaultProgram);
						if (j != mDefaultProgram) {
							StringBuffer mMeidaDataBuffer = new StringBuffer(
									1024);
							epgSDK.getInstance()
									.getMovieDetail(
											mProgramInfoList.get(j).getId(),
											null,
											null,
											null,
											null,
											mMeidaDataBuffer);
							Log.i(TAG,
									"mMeidaDataBuffer.toString()"
											+ mMeidaDataBuffer.toString());
							List<VideoDataStruct> moviesDetailsList = mGetMoviesDetailsUtil
									.parseJsonForPlayUrl(
											mMeidaDataBuffer.toString(), 0);
							if (moviesDetailsList != null) {
								for (int i = 0; i < moviesDetailsList.size(); i++) {
									if (mThreadTag) {
										break;
									}

									mVideoDataList.add(moviesDetailsList.get(i));
									amendName(moviesDetailsList.get(i)
											.getTitle());
								}
							}
						}
					mScheduleProgramMap.put(classifyId, j);
						Log.i(TAG, mVideoDataList.size()+"----123"+mDefaultMovie);
						// Stops once more than 14 videos are loaded, with the last series index
						// stored. For example, 5 videos from the requested series followed by
						// series of 6 give 11 and then 17, and the loop stops.
						if (mVideoDataList.size() > 14) {
							Log.i(TAG, "mDefaultMovie=" + mDefaultMovie + "---"+mVideoDataList.size());
							if(mDefaultMovie < 0){
								mDefaultMovie = 0;
							}
							break;
						}
					
				}
				mVideoDataMap.put(classifyId, mVideoDataList);
			}else{
				// Without a match the first batch loads as usual; onStartClassifyLoaded then shows
				// a not-found toast.
				downloadVideoData(classifyId);
			}
			}
		
		if (mDefaultMovie < 0) {
			mDefaultMovie = 0;
		}
	}
	
	/**
	 * Runs on the main thread through message 2 after the startup thread stored the start
	 * classify's first batch. It starts background loading of the others, plays the start video
	 * and fills both lists.
	 */
	private void onStartClassifyLoaded(){
		Log.i(TAG, "defaultclassify's--program--download--finish");

		// Opens every classify for one fetch thread from refreshProgramList.
		for (int p = 0; p < mClassifyInfoList.size(); p++) {
			mHasOpenThreadMap.put(mClassifyInfoList.get(p)
					.getId(), false);
		}
		if (mDefaultClassify == -1) {
			mDefaultClassify++;
		}else{
		 if(mDefaultProgramSeriesId != null) {
		     if(defaultProgramFound == 0) {
				Toast.makeText(that, "该节目分类中未找到指定节目", Toast.LENGTH_SHORT).show();
			}
		}
	}
		// Loads the first batch of every other classify one after another; stopping the screen
		// sets mThreadTag and ends the loop.
		new Thread(new Runnable() {

			@Override
			public void run() {
				for (int j = 0; j < mClassifyInfoList.size(); j++) {
					Log.i(TAG, "j=" + j);
					if (mThreadTag) {
						break;
					}

					if (j != mDefaultClassify) {
						downloadVideoData(mClassifyInfoList.get(j).getId());
					}
				}
			}
		}).start();
		// The start position takes the 1000/2000 id form before playerMovies reads it.
		mOnPlayingMovieId = mDefaultMovie + 2000;
		mOnPlayingMovieClassifyId = mDefaultClassify + 1000;
		// The start video must exist in the loaded list, for example mDefaultMovie 3 needs at
		// least 4 videos; otherwise the screen shows a toast and closes.
		if (mVideoDataMap.get(mClassifyInfoList.get(mDefaultClassify).getId()) != null
				&& mVideoDataMap
						.get(mClassifyInfoList.get(mDefaultClassify).getId())
						.size() != 0
				&& mVideoDataMap
						.get(mClassifyInfoList.get(mDefaultClassify).getId())
						.size() > mDefaultMovie) {
			if(mDefaultMovie >= 0){
				mOnPlayVideoDataStruct = mVideoDataMap.get(mClassifyInfoList.get(mDefaultClassify).getId()).get(mDefaultMovie);
			}
			
			if(mOnPlayVideoDataStruct != null){
				playerMovies(mOnPlayVideoDataStruct);
			mOnPlayingMovieUrlString = mOnPlayVideoDataStruct.getPlayUrl();

			}
		} else {
			Toast.makeText(that, "未找到指定节目", Toast.LENGTH_SHORT).show();
			finish();
		}
		mClassifyListAdapter = new FristListAdapter(that, mClassifyListContent, mltzhTypeface);
		mClassifyList.setAdapter(mClassifyListAdapter);

		mClassifyList.setSelection(mDefaultClassify);
		// The default classify is set only for the duration of refreshProgramList, so the list is
		// built for it, and then reset to -1 until a real classify selection arrives.
		mClassifyItemFocusedId = mDefaultClassify + 1000;
		refreshProgramList();
		mClassifyItemFocusedId = -1;
		// Spinner and speed text move to their small-window positions.
		prograssbarParams.setMargins(mUnFullScreenProgressbarX, mUnFullScreenProgressbarY, 0, 0);
		netSpeedParams.setMargins(mUnFullScreenNetSpeedX, mUnFullScreenNetSpeedY, 0, 0);
		if (mNetSpeedteTextView != null) {
			 mNetSpeedteTextView.setLayoutParams(netSpeedParams);
		}
		mProgressBar.setLayoutParams(prograssbarParams);
		mFrameLayout.setVisibility(View.VISIBLE);
		mWillPlay.setVisibility(View.VISIBLE);
		mFullScreen.setVisibility(View.VISIBLE);
		
		// Focus moves to the program list after 500 ms, and the spinner stops taking focus.
		if(mTimeShowerHandler != null){
			mTimeShowerHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
			mProgramList.requestFocus();
			mProgressBar.setFocusable(false);
				}
			}, 500);

		}

	}

	/**
	 * Runs on message 5 after the ad task finishes. It walks down to the first material of the
	 * first ad, and an empty or null level at any step leaves the default background.
	 */
	public void showAdBackground() {
	    // 显示背景广告图片
        if (mAdInfosList == null || mAdInfosList.size() == 0) {
            Log.e(TAG, "解析广告返回信息时, adInfoList为空或无元素");
            return;
        }
        AdInfos adInfo = null;
        adInfo = mAdInfosList.get(0);
        if (adInfo == null) {
            Log.e(TAG, "解析广告返回信息时, adInfo 为空");
            return;
        }
        List<AdInfo> infoList = adInfo.m_info;
        if (infoList == null || infoList.size() == 0) {
            Log.e(TAG, "解析广告返回信息时, infoList 为空或无元素");
            return;
        }
        AdInfo info = infoList.get(0);
        if (info == null) {
            Log.e(TAG, "解析广告返回信息时, info 为空");
            return;
        }
        List<MaterialInfo> materialInfos = info.m_material;
        if (materialInfos == null || materialInfos.size() <= 0) {
            Log.e(TAG, "解析广告返回信息时, materialInfos 为空或无元素");
            return;
        }
        String bgUrl = materialInfos.get(0).m_filePath;
        // Picasso loads the image and falls back to the background drawable for the screen width
        // on failure.
        if (Common.DEVICE_PARAM_WIDTH == 1280) {
            Picasso.with(that).load(bgUrl).error(R.drawable.beijing720).into(mBackgroundImageView);
        }else{
            Picasso.with(that).load(bgUrl).error(R.drawable.beijing).into(mBackgroundImageView);
        }
        // 上报
        AdSDK.getInstance().report(String.valueOf(info.m_mid), String.valueOf(info.m_aid), String.valueOf(materialInfos.get(0).m_id), null, null, null, null);
    }

    /**
     * Fetches the player-background ad off the main thread and passes the parsed list to the main
     * thread through message 5.
     */
    private class InflateAdAsyncTask extends AsyncTask<Void, Void, List<AdInfos>>{
        @Override
        protected List <AdInfos> doInBackground(Void... voids) {
            StringBuffer buffer = new StringBuffer(1024);
            String ADName = "newsclient_player_background";
            Log.i(TAG, "ADName="+ADName);
            // 获取广告
            int result = AdSDK.getInstance().getAD("desk", mCatgItemid, null, ADName, null, null, buffer);
            Log.i(TAG, "Adsdk result:"+result);
            List<AdInfos> adInfosList = JsonParse.parseAdInfo(buffer.toString());
            Log.e(TAG, "adInfosList:" + adInfosList);
            return adInfosList;
        }

        @Override
        protected void onPostExecute(List<AdInfos> adInfosList) {
            // Stored before the message, so showAdBackground reads this list.
            mAdInfosList = adInfosList;
            if (mTimeShowerHandler != null) {
                mTimeShowerHandler.sendEmptyMessage(5);
            }
        }
    }

	/**
	 * Plays the clicked program when it differs from the playing one by row or by classify.
	 */
	class ProgramListOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Log.i(TAG, "arg1.getId()=" + arg1.getId());
			// The old playing button is dimmed first, because the highlight moves to the new row.
			if (mOnPlayingMovieId != arg1.getId() ) {
				Button beforeClickButton = (Button) findViewById(mOnPlayingMovieId + 10000);
				if (beforeClickButton != null) {
					beforeClickButton.setTextColor(color1);
				}
			}
			// Clicks are ignored until a classify selection has set mClassifyItemFocusedId.
			if((mOnPlayingMovieId != arg1.getId() || mOnPlayingMovieClassifyId != mClassifyList.getSelectedItemId()+1000) && mClassifyItemFocusedId >= 1000){
				
				if(mPelbevexPlayer != null) {
					if(mOnPlayVideoDataStruct != null) {
						if (mVodPlay != null) {
							if(mIsOnprepare) {
								mVodPlay.onStateChanged("stopped");
								mVodPlay.endPlay();
								Log.e("MainActivity", "----------结束播放--------endPlay()---");
								Log.e("------onCompletion--------", "--------------mVodPlay.onStateChanged(GSVideoState.STOPPED)");
							}
						}
					}
				}
				mPauseImageView.setVisibility(View.GONE);

				// The playing classify becomes the listed one, and the video is chosen by the
				// selected row index in mProgramItemFocusedId.
				mOnPlayingMovieId = arg1.getId();
				mOnPlayingMovieClassifyId = mClassifyItemFocusedId;
				if (mVideoDataMap.get(mClassifyInfoList.get(mClassifyItemFocusedId - 1000).getId()) != null) {
					mOnPlayVideoDataStruct = mVideoDataMap.get(mClassifyInfoList.get(mClassifyItemFocusedId - 1000).getId()).get(mProgramItemFocusedId - 2000);

				}
				if(mOnPlayVideoDataStruct != null && mOnPlayVideoDataStruct.getPlayUrl() != null){
					
				mOnPlayingMovieUrlString = mOnPlayVideoDataStruct.getPlayUrl();
				}
				mProgressBar.setVisibility(View.VISIBLE);
				mProgressBar.startAnimation(AnimationUtils.loadAnimation(that,R.anim.anim_rotate));
				if (mNetSpeedteTextView != null) {
					 mNetSpeedteTextView.setVisibility(View.VISIBLE);
				}
				Log.i(TAG, "mNetSpeedteTextView.setVisibility---4");
				
				Log.i(TAG, "ProgramListOnItemClick" + mProgressBar.getVisibility());

				playerMovies(mOnPlayVideoDataStruct);
			}
		}
    }

	/**
	 * Restyles the selected program row, scrolls the list at its bottom edge and starts a
	 * load-more fetch near the end of the list.
	 */
	class ProgramOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
								   long arg3) {
			if(arg1 != null){
				Log.i(TAG, "mProgramList.getSelectedItemId()="
						+ mProgramList.getSelectedItemId());
				programItemFocused(arg1);
				// Saved after programItemFocused, which still needs the previous id to restyle
				// that row.
				mProgramItemFocusedId = arg1.getId();
				Log.i(TAG, "mProgramList.getSelectedView().getY()="+mProgramList.getSelectedView().getY());
				// When the selected row sits at the bottom edge (Y 826 at 1080p, 553 at 720p) the
				// list scrolls by a fixed distance.
				if (Common.DEVICE_PARAM_WIDTH == 1920
						&& (int) mProgramList.getSelectedView().getY() == 826) {
					mProgramList.smoothScrollBy(708, 0);
				}else if(Common.DEVICE_PARAM_WIDTH == 1280 && (int) mProgramList.getSelectedView().getY() == 553){
					mProgramList.smoothScrollBy(474, 0);
				}
				
				// 当移到节目列表末尾
				if (arg1.getId() == mProgramList.getCount() - 1 + 2000 - 1 && mDownLoadMoreProgramMap
						.get(classifyId)) {
					// Fires on the second-to-last row: with 21 rows, count-1+2000-1 is 2019, which
					// is row 19. The thread only stores data; the new rows appear on the next
					// refreshProgramList.
					final String recordString = classifyId;
					mDownLoadMoreProgramMap.put(recordString, false);
					new Thread(new Runnable() {
						@Override
						public void run() {
							Log.i(TAG, "starttodownloadnextprogram");
							downloadVideoData(recordString);
							mDownLoadMoreProgramMap.put(recordString, true);
						}
					}).start();
				}
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
        }

    }

	/**
	 * Switches the program list to the selected classify. It pauses playback in the small window
	 * while another classify is browsed and resumes it on return.
	 */
	class ClassifyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, final View arg1, int arg2,
						long arg3) {
			Log.i(TAG, "ClassifyOnItemSelectedListener"+"mClassifyList.getChildCount()"+mClassifyList.getChildCount()+"mClassifyList.getCount()"+mClassifyList.getCount()+"mClassifyList.getFirstVisiblePosition()"+mClassifyList.getFirstVisiblePosition()+"mClassifyList.getLastVisiblePosition()"+mClassifyList.getLastVisiblePosition());
			// The id check drops repeated selection events for the same row.
			if(arg1 != null && arg1.getId() != mClassifySelectedItemId){

			Log.i(TAG, "ClassifyOnItemSelectedListener=" + arg1.getId());
			mClassifySelectedItemId = arg1.getId();
			// Resumes when the playing classify is selected again, while an ad plays, or when
			// there is no player.
			if(mPelbevexPlayer == null || mPelbevexPlayer.isADPlaying() || arg1.getId() == mOnPlayingMovieClassifyId){
				if(mPelbevexPlayer != null){

				mPauseImageView.setVisibility(View.GONE);
				mPelbevexPlayer.startVideo();
				if(mOnPlayVideoDataStruct != null && mPelbevexPlayer != null) {
					if (mVodPlay != null) {
						if(mIsOnprepare) {
							mVodPlay.onStateChanged("playing");
							Log.e("------paused++PLAYING--------", "--------------mVodPlay.onStateChanged(GSVideoState.PLAYING)");
						}
					}
				}

				// The spinner covers the resume only for a new player and outside ads.
				if (!mIsCompared && !mPelbevexPlayer.isADPlaying()) {
					mProgressBar.setVisibility(View.VISIBLE);
					mProgressBar.startAnimation(AnimationUtils.loadAnimation(
							that,R.anim.anim_rotate));
					if (mNetSpeedteTextView != null) {
						 mNetSpeedteTextView.setVisibility(View.VISIBLE);
					}
					Log.i(TAG, "mNetSpeedteTextView.setVisibility---6");
				}
				}
			}else{
				// Browsing away in the small window shows the pause icon and pauses a playing
				// video.
				if(mPelbevexPlayer != null && mFrameLayout.getX() != 0) {
					mPauseImageView.setVisibility(View.VISIBLE);
					mProgressBar.clearAnimation();
					mProgressBar.setVisibility(View.GONE);
					if (mNetSpeedteTextView != null) {
						 mNetSpeedteTextView.setVisibility(View.GONE);
					}
					Log.i(TAG, "mNetSpeedteTextView.setVisibility---5");

					Log.i(TAG, "mPauseImageView.setVisibility(View.VISIBLE)222");
					if (mPelbevexPlayer.isPlaying()) {
						mPelbevexPlayer.pauseVideo();
						if (mPelbevexPlayer != null && mOnPlayVideoDataStruct != null && mVodPlay != null) {
							if (mIsOnprepare) {
								mVodPlay.onStateChanged("paused");
								Log.e("------paused--------", "--------------mVodPlay.onStateChanged(GSVideoState.PAUSED)");
							}
						}
					}
				}
			}

			classifyButtonFocused(arg1);

			mClassifyItemFocusedId = arg1.getId();
			refreshProgramList();
			// The adapter is told the playing position so it can style that row. After 300 ms the
			// selected program button, which is the playing one, takes the highlight.
			if(mOnPlayingMovieClassifyId == mClassifyList.getSelectedItemId()+1000){
				mProgramListAdapter.setmIsOnPlayingClassify(true);
				mProgramListAdapter.setmOnPlayingMoviePosition(mOnPlayingMovieId-2000);
				if(mTimeShowerHandler != null){
					mTimeShowerHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
					if(mOnPlayingMovieClassifyId == mClassifyList.getSelectedItemId()+1000){
						Button button3 = (Button) findViewById((int) mProgramList.getSelectedItemId()+12000);						
						if(button3 != null){
							Log.i(TAG, "button3.getId()"+button3.getId());
							Log.i(TAG, "button3.getCurrentTextColor()"+button3.getCurrentTextColor());
							button3.setTextColor(color);
							Log.i(TAG, "button3.getCurrentTextColor()"+button3.getCurrentTextColor());

						}
					}
						}
					}, 300);
				}
			}
			
			// When the selected row reaches the bottom row position, the list scrolls by mToY over
			// 1000 ms.
			if((int)mClassifyList.getSelectedView().getY() == mLastItemY){
				mClassifyList.smoothScrollBy(mToY, 1000);
			}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

	}

	/**
	 * Run through handler messages 3 and 4 when startup data fails.
	 */
	public void closeOnClassifyListError() {
		CustomToast.showToast(that,
				"获取数据异常，请重试", 1000);
		finish();
	}
	public void closeOnProgramListError() {
		CustomToast.showToast(that,
				"获取节目数据异常，请重试", 1000);
		finish();
	}
	
	/**
	 * Runs through message 1 after a refreshProgramList fetch thread finishes.
	 */
	private void onClassifyProgramsLoaded()
	{
		Button button = (Button) findViewById((int)(mProgramList.getSelectedItemId()+12000));
		String text = null;
		if(button != null){				
		text = (String) button.getText();
		}
		// Rebuilds only when the playing classify is not the listed one and the list still has no
		// selected button text, which leaves a list the user is already moving through untouched.
		if ((mOnPlayingMovieClassifyId != (mClassifyList.getSelectedItemId()+1000)) && text == null ) {
			Log.i(TAG, "addprogram---endnewthread"+classifyId);
		refreshProgramList();
		mProgramListAdapter.notifyDataSetChanged();
		mProgramList.setSelection(0);
	}
	}
	
	private boolean mIsFirstRefreshTime = true;
	int mFastToTag = 0;

	private String mExternalAction;
    private HostInterface mHostInterface;

	/**
	 * Shows mCurrentTime and schedules the next tick; the time moves forward a minute per tick
	 * from its start value.
	 */
	private void refreshClock() {
		
		setTime(mCurrentTime);
		Log.i(TAG, "refresh--time---"+mCurrentTime);
		if (mTimeShowerHandler != null) {
			if (mIsFirstRefreshTime) {
				// 首次刷新对齐到下一个整分钟
				mIsFirstRefreshTime = false;
				// For example, 45 s past the minute gives a 15 s delay, so later ticks fall on
				// whole minutes.
				long firstRefreshTimeDelay = 60000 - mCurrentTime % 60000;
				Log.i(TAG, "refreshClock: firstRefreshTimeDelay=" + firstRefreshTimeDelay);
				mTimeShowerHandler.sendEmptyMessageDelayed(0, firstRefreshTimeDelay);
			} else {
				mTimeShowerHandler.sendEmptyMessageDelayed(0, 1000 * 60);
			}
		}
		// Advances after display, so the next tick shows the following minute.
		mCurrentTime += 1000 * 60;
	}

	/**
	 * Sets up epgSDK with fixed endpoints and parameters and returns true only when sdkInit
	 * succeeds.
	 */
	private boolean epgSdkInit() {
		String mSSL = null;
		String epgDns = "http://epg.example";
		String epgSeriesDns =   "http://search.example:8080/search/";
		String platformId = "YOUR_PLATFORM_ID";
		String abilities = "%7B%22abilities%22%3A%5B%22cp-TENCENT%22%5D%7D";

		boolean epgIsOk = epgSDK.getInstance().sdkInit(mSSL, epgDns,
				epgSeriesDns, platformId, abilities);
		if (!epgIsOk) {
			Log.i(TAG, "epgsdk init fail, epgsdk.init--return false");
			return false;
		} else {
			Log.i(TAG, "epgsdk init succuss");
			return true;
			
		}
	}


	/**
	 * Static and holding the activity only weakly, so pending delayed messages do not keep a
	 * finished screen alive. Messages 0 to 5 call refreshClock, onClassifyProgramsLoaded,
	 * onStartClassifyLoaded, closeOnClassifyListError, closeOnProgramListError and
	 * showAdBackground; 6 and REFRESH_NET_SPEED touch only static fields.
	 */
	static class TimeShowerHandler extends Handler {

		 ArrayList<String> timeList = new ArrayList<> ();
		WeakReference<Activity> mActivityReference;

		TimeShowerHandler(Activity activity) {
			// Bound to the main looper, so messages sent from fetch threads run their activity
			// calls on the UI thread.
			super(Looper.getMainLooper());
			mActivityReference = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MainActivity mActivity= (MainActivity)mActivityReference.get();

			if (msg.what == 0) {
					if (mActivity!= null) {
						mActivity.refreshClock();
					}
			} else if (msg.what == 1) {
					if (mActivity != null) {
						mActivity.onClassifyProgramsLoaded();
					}
			} else if (msg.what == 2) {
					if (mActivity != null) {
						mActivity.onStartClassifyLoaded();
					}
			} else if (msg.what == 3) {
					if (mActivity != null) {
						mActivity.closeOnClassifyListError();
					}
			} else if (msg.what == 4) {
					if (mActivity != null) {
						mActivity.closeOnProgramListError();
					}
			}else if (msg.what == 5) {
				if (mActivity != null) {
					mActivity.showAdBackground();
				}
			}else if(msg.what == 6){
				// Marks the pending seek as finished; set 5 s after seek completion by
				// onBufferEnd.
				mIsSeekComplete = true;
		}else if(msg.what == REFRESH_NET_SPEED ){
			if (mNetSpeedteTextView != null) {
				 mNetSpeedteTextView.setText(msg.obj + "Kb/s");
			}	
			}

		}
	}

	/**
	 * Builds the floating time label above the seek bar, attached to the root layout and hidden
	 * until a fast seek or pause shows it.
	 */
	private void initFloatTextView() {
		floatTextView = new TextView(that);
		floatTextView.setBackgroundColor(Color.parseColor("#4d3b15"));
        floatTextView.setTextColor(Color.parseColor("#ffffff"));  
		// The size is held in px and converted to sp for setTextSize.
		floatTextView.setTextSize(DisplayUtil.px2sp(that, floatTextView_size));
		floatTextView.setGravity(Gravity.CENTER);
		layoutParams = new RelativeLayout.LayoutParams(floatTextView_w, floatTextView_h);
		
		layoutParams.setMargins(floatTextView_x, floatTextView_y, 0, 0);
		
		
		mRelativeLayout.addView(floatTextView, layoutParams);
		
		floatTextView.setVisibility(View.GONE);
		
	}

	
	/**
	 * The 720p case uses fixed pixel values; the other cases read px dimension resources.
	 */
	private void setResolutionValue() {
        switch (Common.DEVICE_PARAM_WIDTH) {

		case 1280:// 720p
			Log.i(TAG, "setResolutionValue()--720p");
			floatTextView_w = 97;
			floatTextView_h = 29;
			floatTextView_x = 439;	
			floatTextView_y = 615;
			floatTextView_size = 20;
			
			break;
		case 1920:// 1080p
			Log.i(TAG, "setResolutionValue()--1080p");
                floatTextView_w = DisplayUtil.getDimension(
					that, R.dimen.px146);
			floatTextView_h = DisplayUtil.getDimension(that, R.dimen.px50);
			floatTextView_x = DisplayUtil.getDimension(that, R.dimen.px110);
			floatTextView_y = DisplayUtil.getDimension(that, R.dimen.px900);
			floatTextView_size = 30;
			break;
		default:
			Log.i(TAG, "setResolutionValue()--default");
			floatTextView_w = DisplayUtil.getDimension(
					that, R.dimen.px146);
			floatTextView_h = DisplayUtil.getDimension(that, R.dimen.px50);
			floatTextView_x = DisplayUtil.getDimension(that, R.dimen.px110);
			floatTextView_y = DisplayUtil.getDimension(that, R.dimen.px900);
			floatTextView_size = 30;
			break;
		}
	

	
}
	private int mProgressChangeCount = 0;
	
	@Override
	public void
		onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The tag equals the image only while full-screen playback is paused, and then the label
		// is not moved.
		ImageView image = (ImageView) mFullScreenCenterImage.getTag();
		
		// 暂停图标显示时不显示浮动时间
		if(image != mFullScreenCenterImage){
			Log.i(TAG, "onprogresschanged--in");
		int width = mSeekBar.getWidth();
		float x = mSeekBar.getX();
		Log.i(TAG, "seekbar=" + mSeekBar.getX());
		// Places the label centre above the thumb. For example, progress 40 of max 80 on an 800 px
		// bar at x 100 gives 500, and with a 146 px label the left margin is 427.
		float currentPostion = 1.0f * progress * width
				/ (seekBar.getMax() * 1.0f) + x;

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) floatTextView
				.getLayoutParams();

		int half = floatTextView_w / 2 ;
		params.setMargins((int) (currentPostion - half), floatTextView_y, 0, 0);
		if(mProgressChangeCount % 1 == 0){		
		floatTextView.setLayoutParams(params);
		}
		if(mToWhen >= 0){			
			floatTextView.setText(timeFormat(mToWhen));
			Log.i(TAG, "mToWhen="+mToWhen);
		}

		floatTextView.setVisibility(View.VISIBLE);
		}
		Log.i(TAG, "mProgressChangeCount="+mProgressChangeCount);

		mProgressChangeCount++;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onClick(View arg0) {
        // A frame click toggles pause in either mode; a full-screen button click enlarges the
        // player.
        if (arg0.getId() == mFrameLayout.getId()) {

            // In full screen, pausing shows the seek overlay, and it is allowed only while playing
            // with no spinner.
            if(mFrameLayout.getX()==0){
                if(mPelbevexPlayer != null && mPelbevexPlayer.isPlaying()&& mProgressBar.getVisibility() == View.GONE) {


                    mFullScreenCenterImage.setVisibility(View.VISIBLE);
                    mFullScreenCenterImage.setImageResource(R.drawable.pause_fullscreen);
                    // Tagging the image with itself marks the paused state that onProgressChanged
                    // checks.
                    mFullScreenCenterImage.setTag(mFullScreenCenterImage);
                    mPelbevexPlayer.pauseVideo();
                    if(mPelbevexPlayer != null && mOnPlayVideoDataStruct != null && mVodPlay != null) {
						if(mIsOnprepare) {
							mVodPlay.onStateChanged("paused");
							Log.e("------paused--------", "--------------mVodPlay.onStateChanged(GSVideoState.PAUSED)");
						}
					}
                    mTitleButton.setVisibility(View.VISIBLE);
					String currentTime = timeFormat(mPelbevexPlayer.getCurrentPosition());
					if (mPelbevexPlayer.getDuration() != 0 ) {
						Log.i(TAG, "pause1---mIsSeekComplete" + mIsSeekComplete);
					// While a seek is pending, the bar shows the target instead of the player
					// position. For example, 1,800,000 ms of 3,600,000 gives progress 40 of 80.
					if (mIsSeekComplete) {

						double progress1 = 80 * ((double)mPelbevexPlayer.getCurrentPosition() / mPelbevexPlayer.getDuration()  );
						mSeekBar.setProgress((int) progress1);
						Log.i(TAG, "onClick: mLeftTime1=" + currentTime);
						mLeftTime.setText(currentTime);
					}else{
						double progress1 = 80 * ((double)mToWhen / mPelbevexPlayer.getDuration()  );
						mSeekBar.setProgress((int) progress1);
						Log.i(TAG, "onClick: mLeftTime2=" + timeFormat(mToWhen));
						mLeftTime.setText(timeFormat(mToWhen));
					}

					}
					mSeekBar.setVisibility(View.VISIBLE);
					mLeftTime.setVisibility(View.VISIBLE);
					mRightTime.setVisibility(View.VISIBLE);
					
                }else if(mPelbevexPlayer != null){
                    
                    mPelbevexPlayer.startVideo();
					if(mOnPlayVideoDataStruct != null && mPelbevexPlayer != null && mVodPlay != null) {
						if(mIsOnprepare) {
							mVodPlay.onStateChanged("playing");
							Log.e("------paused++PLAYING--------", "--------------mVodPlay.onStateChanged(GSVideoState.PLAYING)");
						}
					}
                    mFullScreenCenterImage.setTag(null);
                    mFullScreenCenterImage.setVisibility(View.GONE);
                    mTitleButton.setVisibility(View.GONE);
                    mSeekBar.setVisibility(View.GONE);
					mLeftTime.setVisibility(View.GONE);
					mRightTime.setVisibility(View.GONE);
                    
                }
            
        }else{
			// In the small window the pause icon is the state: hidden means pause now if no
			// spinner or ad, shown means resume.
			if (mPauseImageView.getVisibility() == View.GONE) {
				if (mProgressBar.getVisibility() == View.GONE) {
					if(!mPelbevexPlayer.isADPlaying()){
				mPauseImageView.setVisibility(View.VISIBLE);
				Log.i(TAG, "mPauseImageView.setVisibility(View.VISIBLE)333");
				mPelbevexPlayer.pauseVideo();
					if(mPelbevexPlayer != null && mOnPlayVideoDataStruct != null &&  mVodPlay != null) {
						if(mIsOnprepare) {
							mVodPlay.onStateChanged("paused");
							Log.e("------paused--------", "--------------mVodPlay.onStateChanged(GSVideoState.PAUSED)");
						}
					}
			}
				}

		} else if (mPauseImageView.getVisibility() == View.VISIBLE) {
			mPauseImageView.setVisibility(View.GONE);
			mPelbevexPlayer.startVideo();
			if(mOnPlayVideoDataStruct != null && mPelbevexPlayer != null &&  mVodPlay != null) {
				if(mIsOnprepare) {
					mVodPlay.onStateChanged("playing");
					Log.e("------paused++PLAYING--------", "--------------mVodPlay.onStateChanged(GSVideoState.PLAYING)");
				}
			}
			// Resuming also moves the classify list back to the playing classify.
			mClassifyList.setSelection(mOnPlayingMovieClassifyId - 1000);
		}
	}

		}else if (arg0.getId() == mFullScreen.getId()) {
			// Full screen is refused while paused. The frame moves to 0,0, which the other
			// handlers read as full screen, and the lists stop taking focus.
			if (mPauseImageView.getVisibility() == View.GONE) {
				Log.i(TAG, "onClick: fullscreen");
				playerParams.width = mFullScreenPlayerWidth;
				playerParams.height = mFullScreenPlayerHeight;
				playerParams.setMargins(mFullScreenPlayerX, mFullScreenPlayerY, 0, 0);
				mFrameLayout.setLayoutParams(playerParams);
				prograssbarParams.setMargins(mFullScreenProgressbarX, mFullScreenProgressbarY, 0, 0);
				mProgressBar.setLayoutParams(prograssbarParams);
				netSpeedParams.setMargins(mFullScreenNetSpeedX, mFullScreenNetSpeedY, 0, 0);
				if (mNetSpeedteTextView != null) {
					 mNetSpeedteTextView.setLayoutParams(netSpeedParams);
				}
				mFrameLayout.requestFocus();

				mWillPlay.setVisibility(View.GONE);
				mFullScreen.setVisibility(View.GONE);
				mPlayerBackground.setVisibility(View.GONE);
				mClassifyList.setFocusable(false);
				mProgramList.setFocusable(false);
				mFullScreen.setFocusable(false);
			}
		}

	}

	/**
	 * The host typeface is applied to the title and clock texts, and the list adapters get it
	 * through mltzhTypeface.
	 */
	private void setTypeface() {
        if(mHostInterface != null) {
            mltzhTypeface = mHostInterface.getTypefaceByKey("ltzh");
            Log.i(TAG, "mltzhTypeface="+(mltzhTypeface == null));
            mTitleButton.setTypeface(mltzhTypeface);
            mHourAndMinite.setTypeface(mltzhTypeface);
            mDay.setTypeface(mltzhTypeface);
            mWeek.setTypeface(mltzhTypeface);
        }
	}

	private int mFastGoto = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i(TAG, "onkeydown--in---"+keyCode);
		
		// Until the program list has rows, only Back is handled.
		if ((mProgramListContent.size() < 1) && keyCode!= KeyEvent.KEYCODE_BACK) {
			return true;
		}
		//当广告播放时，除退出键和音量键以外返回真，不再响应
		if((mPelbevexPlayer != null && mPelbevexPlayer.isADPlaying()) && mFrameLayout.getX() == 0 && keyCode!= KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP){
       	return  true;
		}
		// While the spinner shows in full screen, only Back is handled.
		if(mProgressBar.getVisibility() == View.VISIBLE && mFrameLayout.getX() == 0 && keyCode!= KeyEvent.KEYCODE_BACK){
			Log.i(TAG, "onkeydown--fullscreen--progressbar--exist");
			return true;
		}
		if (mRelativeLayout.getFocusedChild() == null) {
			if(keyCode != KeyEvent.KEYCODE_BACK)
			return true;
		}
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.i(TAG, "onkeydown--back");
			// Back in full screen returns to the small window: it reselects the playing classify
			// and video, resumes a paused video, clears the overlay and restores list focus.
			if(mFrameLayout.getX() == 0){

				mClassifyList.setSelection(mOnPlayingMovieClassifyId-1000);
				if(mProgramList.getCount() == 0) {
					refreshProgramList();
				}
				mProgramList.setSelection(mOnPlayingMovieId-2000);
			if(mTimeShowerHandler!= null){
				// After 500 ms every visible program button except the playing one is dimmed.
				mTimeShowerHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						for (int i = 0; i < mProgramList.getCount(); i++) {
							Button button = (Button) findViewById(i + 12000);
							Log.i(TAG, "onkeydown-back-changecolortowhite");
							if (button != null) {
								if(i != mOnPlayingMovieId-2000){
									Log.i(TAG, "onkeydown-back-changecolortowhite1");
									button.setTextColor(color1);
								}
							}
						}
					}
				}, 500);
			}

				Button button4 = (Button) findViewById((int) (mProgramList
						.getSelectedItemId() + 12000));
				Log.i(TAG, "onkeydown button4.settextcolor");
				if (button4 != null) {
					button4.setTextColor(color);
				}
				// The frame returns to its small-window size and place, and the spinner and speed
				// text follow.
				playerParams.width = mUnFullScreenPlayerWidth;
				playerParams.height = mUnFullScreenPlayerHeight;
				playerParams.setMargins(mUnFullScreenPlayerX, mUnFullScreenPlayerY, 0, 0);
				mFrameLayout.setLayoutParams(playerParams);
				prograssbarParams.setMargins(mUnFullScreenProgressbarX, mUnFullScreenProgressbarY, 0, 0);
				mProgressBar.setLayoutParams(prograssbarParams);
				netSpeedParams.setMargins(mUnFullScreenNetSpeedX, mUnFullScreenNetSpeedY, 0, 0);
				if (mNetSpeedteTextView != null) {
					 mNetSpeedteTextView.setLayoutParams(netSpeedParams);
				}
				mWillPlay.setVisibility(View.VISIBLE);
				mFullScreen.setVisibility(View.VISIBLE);
				
				mPauseImageView.setVisibility(View.GONE);
				if (mPelbevexPlayer != null) {
					if(mPelbevexPlayer != null){
						if(!mPelbevexPlayer.isPlaying()){
							mPelbevexPlayer.startVideo();
							if(mOnPlayVideoDataStruct != null && mPelbevexPlayer != null && mVodPlay != null) {
								if(mIsOnprepare) {
									mVodPlay.onStateChanged("playing");
									Log.e("------paused++PLAYING--------", "--------------mVodPlay.onStateChanged(GSVideoState.PLAYING)");
								}
							}
						}
					}
				}
				
				mFullScreenCenterImage.setTag(null);
				mFullScreenCenterImage.setVisibility(View.GONE);
				mSeekBar.setVisibility(View.GONE);
				mLeftTime.setVisibility(View.GONE);
				mRightTime.setVisibility(View.GONE);
				floatTextView.setVisibility(View.GONE);
				mFullScreen.setFocusable(true);
				mFullScreen.requestFocus();
				mPlayerBackground.setVisibility(View.GONE);
				mClassifyList.setFocusable(true);
				mProgramList.setFocusable(true);
				mTitleButton.setVisibility(View.GONE);
				return true;
			}
			Log.i(TAG, "onkeydown---back--unfullscreen");
			Log.i(TAG, "onkeydown---back--unfullscreen---finish");
			// Back in the small window stops the fetch loops, may shut down the host app and
			// passes the key on.
			mThreadTag = true;
			exitAppOrNot();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Down on the small player moves to the full-screen button unless paused.
			if(mRelativeLayout.getFocusedChild().getId() == mFrameLayout.getId()){
				if(mFrameLayout.getX() != 0){						
					if(mPauseImageView.getVisibility() == View.GONE){
						mFullScreen.requestFocus();
					}else{
					CustomToast.showToast(that, "视频暂停时不能全屏播放", 1000);

					}
				}
				
			return true;	
			}else if(mRelativeLayout.getFocusedChild().getId() == mFullScreen.getId()){
				return true;
			}else if(mRelativeLayout.getFocusedChild().getId() == mProgramList.getId()){
				// The program list moves down by hand, after a refresh so that newly fetched
				// videos show. At the last loaded row it reports whether more series remain.
				if(mProgramList.getSelectedItemId() < mVideoDataMap.get(classifyId).size()-1){
					Log.i(TAG, "finishdownloadnextprogram");
					refreshProgramList();
					mProgramListAdapter.notifyDataSetChanged();
					mProgramList.setSelection((mProgramItemFocusedId-2000+1));
					Log.i(TAG, "focusedview="+mRelativeLayout.getFocusedChild().getId());
				}else{
					if (mScheduleProgramMap!=null && mScheduleProgramMap.get(classifyId) != null && mProgramCountMap != null && mProgramCountMap.get(classifyId) != null) {
						// For example, with 30 series and index 5 stored, 6 < 30 means loading is
						// still going on.
						if(mScheduleProgramMap.get(classifyId) + 1 < mProgramCountMap.get(classifyId) ){
							CustomToast.showToast(that, "节目列表加载中，请稍候再试", 1000);
						}else{
							CustomToast.showToast(that,"没有更多节目了", 1000);
						}
					}
				}
				Log.i(TAG, "onkeydownprogram");
				return true;
			}else if(mRelativeLayout.getFocusedChild().getId() == mProgressBar.getId()){

				return true;
			}else if(mRelativeLayout.getFocusedChild().getId() == mClassifyList.getId()){
					// The last classify button is given the focused style directly.
					Button button = (Button) findViewById(mClassifyList.getCount() - 1 + 11000);
					if(button != null){
						button.setTextSize(TypedValue.COMPLEX_UNIT_PX,mFocusedTextSize);
						ColorStateList color = ColorStateList.valueOf(0xff7b5c32) ;
						button.setTextColor(color);
						button.setBackgroundResource(R.drawable.classify_focused_bg);
						Log.i(TAG, "onkeydown-classify");
						}
				return true;
			}
			break;

		case KeyEvent.KEYCODE_DPAD_UP:
			if(mRelativeLayout.getFocusedChild().getId() == mClassifyList.getId()){
				
				// At the top of either list, Up is consumed and the list is recorded in
				// mLastFocusedViewId.
				if (mClassifyList.getSelectedItemId() == 0) {
					Log.i(TAG, "onkeydown-focusclassifyfirstitem");
					mLastFocusedViewId = mClassifyList.getId();
					return true;
				}
			}else if(mProgramList.getSelectedItemId()==0&&mRelativeLayout.getFocusedChild().getId() == mProgramList.getId()){
					mLastFocusedViewId = mProgramList.getId();
				return true;
			}else if(mRelativeLayout.getFocusedChild().getId() == mFrameLayout.getId()){
				if(mFrameLayout.getX() != 0){
					mLastFocusedViewId = mFrameLayout.getId();
				}
				return true;
			}else if(mRelativeLayout.getFocusedChild().getId() == mFullScreen.getId()){
				
				mFrameLayout.requestFocus();
				return true;
			}
			else if(mRelativeLayout.getFocusedChild().getId() == mProgressBar.getId()){
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			Log.i(TAG, "onkeydown--right");
			if(mRelativeLayout.getFocusedChild().getId() == mClassifyList.getId()){
				mProgramList.requestFocus();
				return true;
			}else if(mRelativeLayout.getFocusedChild().getId() == mFrameLayout.getId()){
				
				// Right in full screen with a known duration starts or continues a fast forward.
				if(mFrameLayout.getX() == 0 && mPelbevexPlayer != null && mPelbevexPlayer.getDuration() !=0){
	      			 // The first repeat reports seeking and takes mToWhen from the player, unless
	      			 // a previous seek has not settled.
	      			 if(mFastToTag==0) {
					if(mOnPlayVideoDataStruct != null && mPelbevexPlayer != null && mVodPlay != null) {
						if(mIsOnprepare) {
							mVodPlay.onStateChanged("seeking");
							Log.e("------快进++SEEKING--------", "--------------mVodPlay.onStateChanged(GSVideoState.SEEKING)");
						}
					}
					if(mIsSeekComplete) {
						 Log.i(TAG, "seek--right---seekcomplete");
		          	  		mToWhen = mPelbevexPlayer.getCurrentPosition();
		          	  		String currentTime = timeFormat(mPelbevexPlayer.getCurrentPosition());
							mLeftTime.setText(currentTime);
		          	  }
					else{
		          	  		mLeftTime.setText(timeFormat(mToWhen));
					}
					mFastToTag = 1;
		          }		
	     				// 每次快进时长的 1/200
	     				mFastGoto = mPelbevexPlayer.getDuration()/200;
			mFullScreenCenterImage.setVisibility(View.VISIBLE);
			mFullScreenCenterImage.setImageResource(R.drawable.kuaijin);
			mFullScreenCenterImage.setTag(null);
			mTitleButton.setVisibility(View.VISIBLE);
			mSeekBar.setVisibility(View.VISIBLE);
			mLeftTime.setVisibility(View.VISIBLE);
			mRightTime.setVisibility(View.VISIBLE);

					int mDuration = mPelbevexPlayer.getDuration();
					mPelbevexPlayer.getCurrentPosition();
				// Each repeat adds 1/200 of the duration and stops at the end. For example, a
				// 3,600,000 ms video steps 18,000 ms, and 3,590,000 clamps to 3,600,000.
				if (mToWhen + mFastGoto <= mDuration) {
					Log.i(TAG, "mToWhen + mFastGoto <= durationLeft");
					mToWhen = mToWhen + mFastGoto;
				} else {
					Log.i(TAG, "mToWhen + mFastGoto > durationLeft");
					mToWhen = mDuration;
				}
	     			if(mPelbevexPlayer.getDuration() != 0) {
		         	  // Progress runs on a 0 to 80 scale, so at the end it is 80.
		         	  double progress = 80* ((double)mToWhen / mPelbevexPlayer.getDuration()  );
		         	  mSeekBar.setProgress((int) progress);
						if(mMovieTime == 0){
						 mMovieTime = mPelbevexPlayer.getDuration();
						 mRightTime.setText(timeFormat(mMovieTime));
					 }
	     			}
				}
				return true;

			}else if(mRelativeLayout.getFocusedChild().getId() == mProgramList.getId()){
				mFrameLayout.requestFocus();
				return true;
			}else if(mRelativeLayout.getFocusedChild().getId() == mFullScreen.getId()){
				return true;
			}
			else if(mRelativeLayout.getFocusedChild().getId() == mProgressBar.getId()){
				return true;
			}
			break;

		case KeyEvent.KEYCODE_DPAD_LEFT:
			if(mRelativeLayout.getFocusedChild().getId() == mProgramList.getId()){
				mClassifyList.requestFocus();
				return true;
			}else if(mRelativeLayout.getFocusedChild().getId() == mFrameLayout.getId()){

				// Left in full screen rewinds in the same steps down to 0; in the small window it
				// moves focus to the program list.
				if (mFrameLayout.getX() == 0 && mPelbevexPlayer != null && mPelbevexPlayer.getDuration() != 0) {
					if (mFastToTag == 0) {
						if (mOnPlayVideoDataStruct != null && mPelbevexPlayer != null && mVodPlay != null) {
							if(mIsOnprepare) {
								mVodPlay.onStateChanged("seeking");
								Log.e("------快退++SEEKING--------", "--------------mVodPlay.onStateChanged(GSVideoState.SEEKING)");
							}
						}
						if (mIsSeekComplete) {
							Log.i(TAG, "seek--left---seekcomplete");
							mToWhen = mPelbevexPlayer.getCurrentPosition();
							String currentTime = timeFormat(mPelbevexPlayer.getCurrentPosition());
							mLeftTime.setText(currentTime);
						} else {
							mLeftTime.setText(timeFormat(mToWhen));
						}
						mFastToTag = 1;
					}

					mFastGoto = mPelbevexPlayer.getDuration() / 200;
					mFullScreenCenterImage.setVisibility(View.VISIBLE);
					mFullScreenCenterImage.setImageResource(R.drawable.kuaitui);
					mFullScreenCenterImage.setTag(null);
					mTitleButton.setVisibility(View.VISIBLE);
					mSeekBar.setVisibility(View.VISIBLE);
					if (mPelbevexPlayer.getDuration() != 0) {
						double progress = 80 * ((double) mToWhen / mPelbevexPlayer.getDuration());
						mSeekBar.setProgress((int) progress);
						if (mMovieTime == 0) {
							mMovieTime = mPelbevexPlayer.getDuration();
							mRightTime.setText(timeFormat(mMovieTime));
						}
					}
					mLeftTime.setVisibility(View.VISIBLE);
					mRightTime.setVisibility(View.VISIBLE);

					mPelbevexPlayer.getCurrentPosition();
					// A step below 0 clamps to the start and updates the label.
					if (mToWhen - mFastGoto >= 0) {
						Log.i(TAG, "mToWhen - mFastGoto >= 0");
						mToWhen = mToWhen - mFastGoto;
					} else {
						Log.i(TAG, "mToWhen - mFastGoto < 0");
						mToWhen = 0;
						floatTextView.setText(timeFormat(mToWhen));
					}
				} else {
					mProgramList.requestFocus();
				}
				return true;
			}else if(mRelativeLayout.getFocusedChild().getId() == mFullScreen.getId()){

				mProgramList.requestFocus();
				return true;
			}
			else if(mRelativeLayout.getFocusedChild().getId() == mProgressBar.getId()){
				return true;
			}else if(mRelativeLayout.getFocusedChild().getId() == mClassifyList.getId()){
				return true;
			}
			
			break;


		default:
			break;
		
	}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Captured before reset, so a release knows whether a fast seek was held; any key release
		// clears it for the next press.
		boolean fastSeekPressed = mFastToTag == 1;
		mFastToTag = 0;
		
		if((mPelbevexPlayer != null && mPelbevexPlayer.isADPlaying()) && mFrameLayout.getX() == 0 && keyCode!= KeyEvent.KEYCODE_BACK){
			return true;
		}
		if (mRelativeLayout.getFocusedChild() == null) {
			if(keyCode != KeyEvent.KEYCODE_BACK)
			return true;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if(mRelativeLayout.getFocusedChild().getId() == mClassifyList.getId()){
				// Re-highlights the first program when the classify list stays on the playing
				// classify.
				if(mOnPlayingMovieClassifyId == mClassifyList.getSelectedItemId()+1000 && mOnPlayingMovieId == 2000){					
				Button button3 = (Button) findViewById((int) (mProgramList.getSelectedItemId()+12000));
				if(button3 != null){
					Log.i(TAG, "onkeydown--button3.getId()"+button3.getId());
					button3.setTextColor(color);
				
				}
				}
			}else if(mRelativeLayout.getFocusedChild().getId() == mFrameLayout.getId() && mFrameLayout.getX() == 0){

					mTitleButton.setVisibility(View.GONE);
					mFullScreenCenterImage.setVisibility(View.GONE);
					mSeekBar.setVisibility(View.GONE);
					mLeftTime.setVisibility(View.GONE);
					mRightTime.setVisibility(View.GONE);
					// Up released in full screen hides the overlay and plays the previous video.
					playLastMovie();
			}
			break;

		case KeyEvent.KEYCODE_DPAD_DOWN:
			if(mRelativeLayout.getFocusedChild().getId() == mClassifyList.getId()){
				if(mOnPlayingMovieClassifyId == mClassifyList.getSelectedItemId()+1000 && mOnPlayingMovieId == 2000 && mClassifyList.getSelectedItemId() != mClassifyListContent.size()-1){
					
				Button button3 = (Button) findViewById((int) (mProgramList.getSelectedItemId()+12000));
				if(button3 != null){
					button3.setTextColor(color);
				
				}
				}
			}else if(mRelativeLayout.getFocusedChild().getId() == mFrameLayout.getId() && mFrameLayout.getX() == 0){

					mTitleButton.setVisibility(View.GONE);
					mFullScreenCenterImage.setVisibility(View.GONE);
					mSeekBar.setVisibility(View.GONE);
					mLeftTime.setVisibility(View.GONE);
					mRightTime.setVisibility(View.GONE);
					// Down released in full screen plays the next video. At the last loaded row it
					// plays on only when every series has been fetched, and otherwise shows a
					// loading toast.
					if(mProgramList.getSelectedItemId() < mVideoDataMap.get(classifyId).size()-1){
						refreshProgramList();
						mProgramListAdapter.notifyDataSetChanged();
						mProgramList.setSelection((mProgramItemFocusedId-2000+1));
					playNextMovie();
					}else{						
						if(mScheduleProgramMap!=null &&mScheduleProgramMap.get(classifyId) != null && mProgramCountMap != null&& mProgramCountMap .get(classifyId) != null){
							if(mScheduleProgramMap.get(classifyId) + 1 < mProgramCountMap.get(classifyId)){
								CustomToast.showToast(that, "节目列表加载中，请稍候再试", 1000);
							}else{								
								playNextMovie();
							}
						}
						}
			}
			break;

		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Releasing right after a fast forward seeks to the target with the spinner shown.
			if(mFrameLayout.getX() == 0 && mPelbevexPlayer != null && mPelbevexPlayer.getDuration() != 0 && fastSeekPressed){
				
					mProgressBar.setVisibility(View.VISIBLE);
				mProgressBar.startAnimation(AnimationUtils.loadAnimation(that,R.anim.anim_rotate));
				if (mNetSpeedteTextView != null) {
					 mNetSpeedteTextView.setVisibility(View.VISIBLE);
				}
				Log.i(TAG, "mNetSpeedteTextView.setVisibility---7");

				// A target at or past the known duration seeks 3000 ms earlier, for example
				// 3,600,000 becomes 3,597,000.
				if (mToWhen >= mMovieTime) {
				    mPelbevexPlayer.seekTo(mToWhen-3000);
                } else {
                    mPelbevexPlayer.seekTo(mToWhen);
                }
				// Marks the seek pending until message 6; meanwhile the next seek starts from
				// mToWhen.
				mIsSeekComplete = false;
				Log.i(TAG, "seekTo(mToWhen)=" + mToWhen);
					if(mOnPlayVideoDataStruct != null && mVodPlay != null && mIsOnprepare) {
						mVodPlay.onStateChanged("playing");
						Log.e("------快进结束++SEEKING++重新播放--------", "--------------mVodPlay.onStateChanged(GSVideoState.PLAYING)");
					}
					mFullScreenCenterImage.setVisibility(View.GONE);
					
					mFullScreenCenterImage.setTag(null);
					mTitleButton.setVisibility(View.GONE);
					mSeekBar.setVisibility(View.GONE);
					mLeftTime.setVisibility(View.GONE);
					mRightTime.setVisibility(View.GONE);
					floatTextView.setVisibility(View.GONE);
				Log.i(TAG, "onkeyuprightbeforedelaying");
				
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if(mFrameLayout.getX() == 0 && mPelbevexPlayer != null && mPelbevexPlayer.getDuration() != 0 && fastSeekPressed){
				mProgressBar.setVisibility(View.VISIBLE);
				mProgressBar.startAnimation(AnimationUtils.loadAnimation(that,R.anim.anim_rotate));
				if (mNetSpeedteTextView != null) {
					 mNetSpeedteTextView.setVisibility(View.VISIBLE);
				}
				Log.i(TAG, "mNetSpeedteTextView.setVisibility---8");
				mPelbevexPlayer.seekTo(mToWhen);
				mIsSeekComplete = false;
					if (mOnPlayVideoDataStruct != null && mVodPlay != null) {
						mVodPlay.onStateChanged("playing");
						Log.e("------快退结束++SEEKING++重新播放--------", "--------------mVodPlay.onStateChanged(GSVideoState.PLAYING)");
					}

					mFullScreenCenterImage.setVisibility(View.GONE);
					mFullScreenCenterImage.setTag(null);
					mTitleButton.setVisibility(View.GONE);
					mSeekBar.setVisibility(View.GONE);
					mLeftTime.setVisibility(View.GONE);
					mRightTime.setVisibility(View.GONE);
					floatTextView.setVisibility(View.GONE);
				
			}
			break;
			default:
				break;

		}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Only the external action "news" shuts the host app down; any other value, or none, leaves it
	 * running.
	 */
	private void exitAppOrNot() {
        if (!TextUtils.isEmpty(mExternalAction)) {
            Log.i(TAG, "exitApp: mExternalAction=" + mExternalAction);
            if (mExternalAction.equals("news") && mHostInterface != null) {
                mHostInterface.shutdownApplication();
            }
        }
    }

	@Override
	public void onFocusChange(View arg0, boolean arg1) {

		// The selected program's button is row id+12000, which is the program row's id+10000.
		Button button1 = (Button) findViewById((int) (mProgramList
				.getSelectedItemId() + 12000));
		if (arg1) {
			Log.i(TAG, "onfocuschange--arg0.getId()="+arg0.getId());
			if (arg0.getId() == mClassifyList.getId() && mClassifyFocusedButton != null) {
				mClassifyFocusedButton.setBackgroundResource(R.drawable.classify_focused_bg);

			}else if(arg0.getId() == mProgramList.getId()){
				if (button1 != null) {
					 button1.setTextColor(color);
					button1.setBackgroundResource(R.drawable.program_focused_bg);
					Log.i(TAG, "id="+button1.getId());
				}
			}else if(arg0.getId() == mFullScreen.getId()){
				mFullScreen.setBackgroundResource(R.drawable.fullscreenfocused);
			}else if(arg0.getId() == mFrameLayout.getId()){
				mPlayerBackground.setVisibility(View.VISIBLE);
			}
		} else {
			if (arg0.getId() == mClassifyList.getId()) {
				if (mClassifyFocusedButton != null) {
					Log.i(TAG, "classify-lost-focus");
					mClassifyFocusedButton.setBackgroundResource(R.drawable.shape);
					mClassifyFocusedButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,mFocusedTextSize);
					ColorStateList color = ColorStateList.valueOf(0xff7b5c32) ;
					mClassifyFocusedButton.setTextColor(color);
				}
			} else if (arg0.getId() == mProgramList.getId()) {
				
				if (button1 != null) {
					 button1.setBackgroundColor(Color.TRANSPARENT);
					 // On focus loss the button stays highlighted only if it is the playing video
					 // in the playing classify.
					 if(mOnPlayingMovieId != button1.getId() - 10000 || mOnPlayingMovieClassifyId != mClassifyList.getSelectedItemId() + 1000){
					 button1.setTextColor(color1);
					 }
				}
			}else if(arg0.getId() == mFullScreen.getId()){
				mFullScreen.setBackgroundResource(R.drawable.fullscreendefault);

			}else if(arg0.getId() == mFrameLayout.getId()){
				mPlayerBackground.setVisibility(View.GONE);
			}

		}
	}
	
    @Override
    public void onRestart() {
		Log.i(TAG, "activity---onrestart");
		// Re-enables the fetch loops and replays the saved video, whose position onStop stored in
		// mPlayTime. Without a video the whole screen is rebuilt.
		mThreadTag = false;
		mFullScreenCenterImage.setVisibility(View.GONE);
		mPauseImageView.setVisibility(View.GONE);

		mClassifyList.setSelection(mOnPlayingMovieClassifyId-1000);
		mProgramList.setSelection(mOnPlayingMovieId-2000);
		if(mOnPlayVideoDataStruct != null){
		playerMovies(mOnPlayVideoDataStruct);
		
		}else{
			// The old handler's ticks and the old speed refresher stop before init starts new ones.
			if (mTimeShowerHandler != null) {
				mTimeShowerHandler.removeCallbacksAndMessages(null);
			}
			if (mTimeUtils != null) {
				mTimeUtils.stopRefreshNetSpeed();
			}
			init();
		}
		super.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();


		// Tells the tracker the video is hidden; onResume reports it visible again.
		if(mVodPlay != null) {
			mVodPlay.setVisibility(false);
			Log.e("MainActivity", "--------mVodPlay.setVisibility(false)------");
		}
	}

    @Override
    public void onStop() {
        Log.i(TAG, "activity---onstop");

        if (mPelbevexPlayer != null) {
            // The position is saved for onRestart, and the player is released and nulled so
            // delayed callbacks that check for null stop.
            mPlayTime = mPelbevexPlayer.getCurrentPosition();
            mPelbevexPlayer.release();
            mPelbevexPlayer  = null;
        }
        if (mTimeShowerHandler != null) {
            // A creation still pending from playerMovies is cancelled so no player is built while
            // stopped.
            mTimeShowerHandler.removeCallbacks(mNewPelbevexPlayerRunnable);
        }
        mThreadTag = true;
        super.onStop();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "activity---onresume");

		if(mVodPlay != null) {
			mVodPlay.setVisibility(true);
			Log.e("MainActivity", "--------mVodPlay.setVisibility(true)------");
		}
        super.onResume();
    }

	private void setTime(final long time) {
				Date date = new Date(time);
				// The pattern splits into weekday, "MM:dd" and "HH:mm" at the commas, one part per
				// text view.
				SimpleDateFormat sdf = new SimpleDateFormat("EEEE,MM:dd,HH:mm");
				String[] strings = sdf.format(date).split(",");

				Log.i(TAG, "returnServiceTimeByNewEpg: strings="
						+ strings.toString());

			mWeek.setText(strings[0]);
			mDay.setText(strings[1]);
			mHourAndMinite.setText(strings[2]);
	}

	public String timeFormat(long currentPostionLong) {
		// Hours are not wrapped at 24. For example, 3,725,000 ms is 3725 s, shown as 01:02:05.
		long secSumLong = currentPostionLong / 1000;
		long secLong = secSumLong % 60;
		long hourLong = secSumLong / 60 / 60;
		long minLong = secSumLong / 60 % 60;

		String currentPostionString = String.format("%02d", hourLong) + ":"
				+ String.format("%02d", minLong) + ":"
				+ String.format("%02d", secLong);

		return currentPostionString;
	}
	private boolean isSuccessful = false;
	private boolean mIsOnprepare = false;

	/**
	 * Works only in full screen. It moves to the previous video in the classify or, at the first
	 * video, to the first video of the previous classify.
	 */
	private void playLastMovie() {
		mIsOnprepare = false;
		Log.e("MainActivity", "------正片播放的状态-----mIsOnprepare = false------");

		if(mFrameLayout.getX() == 0) {
			if(mOnPlayingMovieId - 2000 > 0){
				mOnPlayingMovieId-- ;
				if(mOnPlayingMovieClassifyId == mClassifyList.getSelectedItemId()+1000){
					mProgramList.setSelection(mOnPlayingMovieId-2000);
				}
				if(mPelbevexPlayer != null){
					if(mOnPlayVideoDataStruct != null){
						if(mVodPlay != null) {
							if(mIsOnprepare){
							mVodPlay.onStateChanged("stopped");
							mVodPlay.endPlay();
							Log.e("MainActivity", "----------结束播放--------endPlay()---");
							Log.e("------onCompletion--------", "--------------mVodPlay.onStateChanged(GSVideoState.STOPPED)");
							}
						}
					}
				}
				if (mVideoDataMap.get(mClassifyInfoList.get(mOnPlayingMovieClassifyId - 1000).getId()) != null) {
					mOnPlayVideoDataStruct = mVideoDataMap.get(mClassifyInfoList.get(mOnPlayingMovieClassifyId - 1000).getId()).get(mOnPlayingMovieId - 2000);
				}
					if (mOnPlayVideoDataStruct != null) {
					mOnPlayingMovieUrlString = mOnPlayVideoDataStruct.getPlayUrl();
					playerMovies(mOnPlayVideoDataStruct);
				}
			}else if(mOnPlayingMovieClassifyId == 1000){
				Log.i(TAG, "playlastmovie--this is the first movie");
				CustomToast.showToast(that, "当前播放的是第一个节目", 1000);
			}else{
				// Steps to the previous classify's first video and moves the classify selection up
				// one row.
				mOnPlayingMovieId = 2000;
				mOnPlayingMovieClassifyId--;
				List<VideoDataStruct> list = mVideoDataMap.get(mClassifyInfoList.get(mOnPlayingMovieClassifyId - 1000).getId());
				if(list != null && list.size() > 0){
					Log.i(TAG, "list.size()=" + list.size());
					if(mPelbevexPlayer != null){
						if(mOnPlayVideoDataStruct != null){
							if(mVodPlay != null) {
								if(mIsOnprepare) {
									mVodPlay.onStateChanged("stopped");
									mVodPlay.endPlay();
									Log.e("MainActivity", "----------结束播放--------endPlay()---");
									Log.e("------onCompletion--------", "--------------mVodPlay.onStateChanged(GSVideoState.STOPPED)");
								}
							}
						}
					}
					mOnPlayVideoDataStruct = list.get(0);
					if (mOnPlayVideoDataStruct != null) {
						mOnPlayingMovieUrlString = mOnPlayVideoDataStruct.getPlayUrl();
						mClassifyList.setSelection((int) (mClassifyList.getSelectedItemId() - 1));
						playerMovies(mOnPlayVideoDataStruct);
					}
				}else{
					// The classify step is undone when that classify's list has not loaded yet.
					mOnPlayingMovieClassifyId++;
					CustomToast.showToast(that, "数据加载中，请稍候再试", 1000);
					
				}
				
			}
		}
	}

	/**
	 * Moves to the next video in the playing classify, or to the first video of the next classify
	 * once it has loaded. It reads the playing classify's list, which must be in mVideoDataMap.
	 */
	private void playNextMovie() {
		mIsOnprepare = false;
		Log.e("MainActivity", "------正片播放的状态-----mIsOnprepare = false------");
		
		if (mOnPlayingMovieId - 2000 < mVideoDataMap.get(mClassifyInfoList.get(mOnPlayingMovieClassifyId - 1000).getId()).size() - 1) {
		Log.i(TAG, "playNextMoviechangeprogram" + mOnPlayingMovieId + "---" + mVideoDataMap.get(mClassifyInfoList.get(mOnPlayingMovieClassifyId - 1000).getId()).size());
		mOnPlayingMovieId++;

			// At the last shown row the program list is refreshed, so videos fetched since then
			// become rows.
			if(mProgramList.getSelectedItemId() == mProgramListContent.size()-1){
				refreshProgramList();
			}
			// The selection and highlight follow the new video only when its classify is the one
			// listed.
			if(mOnPlayingMovieClassifyId == mClassifyList.getSelectedItemId()+1000){
			mProgramList.setSelection(mOnPlayingMovieId-2000);
			Button button4 = (Button) findViewById((int) mProgramList.getSelectedItemId() + 12000);
			if (button4 != null) {
			Log.i(TAG, "button4.id="+button4.getId());
				button4.setTextColor(color);
				
			}
			}
			if(mPelbevexPlayer != null){
				if(mOnPlayVideoDataStruct != null){
					if(mVodPlay != null) {
						if(mIsOnprepare) {
							mVodPlay.onStateChanged("stopped");
							mVodPlay.endPlay();
							Log.e("MainActivity", "----------结束播放--------endPlay()---");
							Log.e("------onCompletion--------", "--------------mVodPlay.onStateChanged(GSVideoState.STOPPED)");
						}
					}
				}
			}

			if (mVideoDataMap.get(mClassifyInfoList.get(mOnPlayingMovieClassifyId - 1000).getId()) != null) {
				mOnPlayVideoDataStruct = mVideoDataMap.get(mClassifyInfoList.get(mOnPlayingMovieClassifyId - 1000).getId()).get(mOnPlayingMovieId - 2000);
			}
			if (mOnPlayVideoDataStruct != null) {
			mOnPlayingMovieUrlString = mOnPlayVideoDataStruct.getPlayUrl();
			playerMovies(mOnPlayVideoDataStruct);
			}
		} else if (mOnPlayingMovieClassifyId - 1000 == mClassifyInfoList.size() - 1) {
			CustomToast.showToast(that, "这是最后一个节目了，休息一下吧",
					1000);
		} else {
			Log.i(TAG, "playNextMoviechangeclassify");
            // The next classify plays only if its list is stored; otherwise a loading toast shows
            // and the position stays as it was.
            if (mVideoDataMap.containsKey(mClassifyInfoList.get(mOnPlayingMovieClassifyId - 1000 + 1).getId())) {
                mOnPlayingMovieId = 2000;
                mOnPlayingMovieClassifyId++;

                if (mPelbevexPlayer != null) {
                    if (mOnPlayVideoDataStruct != null) {
                        if (mVodPlay != null) {
                            if(mIsOnprepare) {
                                mVodPlay.onStateChanged("stopped");
                                mVodPlay.endPlay();
                                Log.e("MainActivity", "----------结束播放--------endPlay()---");
                                Log.e("------onCompletion--------", "--------------mVodPlay.onStateChanged(GSVideoState.STOPPED)");
                            }
                        }
                    }
                }

                if (mVideoDataMap.get(mClassifyInfoList.get(mOnPlayingMovieClassifyId - 1000).getId()) != null) {
                    mOnPlayVideoDataStruct = mVideoDataMap.get(mClassifyInfoList.get(mOnPlayingMovieClassifyId - 1000).getId()).get(0);
                }
                if (mOnPlayVideoDataStruct != null) {

                    mOnPlayingMovieUrlString = mOnPlayVideoDataStruct.getPlayUrl();
                    mClassifyList.setSelection((int) (mClassifyList.getSelectedItemId() + 1));
                    playerMovies(mOnPlayVideoDataStruct);

                }
            } else {
                CustomToast.showToast(that, "数据加载中，请稍候再试", 1000);
            }
        }
	}
	
	/**
	 * Strips a leading "[HD]" or "[SD]" and one trailing underscore, for example "[HD]Evening
	 * News_" becomes "Evening News"; null stays null.
	 */
	private String amendName(String title) {
		if (title == null){
			return null;
		} else if (title.startsWith("[HD]")||title.startsWith("[SD]")) {
			title = title.substring(4);
		}
		if (title.endsWith("_")) {
			title = title.substring(0, title.length() - 1);
		}
		return title;
	}
	
	/**
	 * Same rules as amendName, used for titles on the player and the will-play label.
	 */
	private String amendTitle(String title) {
		if (title == null){
			return null;
		} else if (title.startsWith("[HD]")||title.startsWith("[SD]")) {
			title = title.substring(4);
		}
		if (title.endsWith("_")) {
			title = title.substring(0, title.length() - 1);
		}
		return title;
	}

	private TimeUtils mTimeUtils;

	/**
	 * Called through IActivity by TimeUtils. A speed above 5000 is replaced by a random value
	 * below 5000, and the value goes to the main-looper handler as message REFRESH_NET_SPEED.
	 */
	@Override
	public void refreshNetSpeed(long speed) {
		Log.i(TAG, "refreshNetSpeed---"+speed);
			int count = new Random().nextInt(5000);
			
			if(speed > 5000){
				speed = count;
			}
		if(mTimeShowerHandler != null){
			
		Message msg = mTimeShowerHandler.obtainMessage(REFRESH_NET_SPEED,speed);
		msg.sendToTarget();
		

		}
	}

    /**
     * Static so the static handler can set it. It is false from a seek release until message 6
     * arrives 5 s after the seek completes.
     */
    private static boolean mIsSeekComplete= true;
}
