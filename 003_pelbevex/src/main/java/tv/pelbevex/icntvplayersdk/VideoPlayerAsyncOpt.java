/*
 * Runs an Android MediaPlayer on its own HandlerThread: public methods such as startMP, pause,
 * seekTo, reset and release post message codes to mHandler, and handlePlayerMessage runs the
 * matching action on that thread. startPlayVideo stores the handle and surface holder, creates a
 * new MediaPlayer and queues playUrl, which for proxy type 0 asks VideoDataService for a map of
 * definitions, picks one URL and prepares it asynchronously. MediaPlayer callbacks update the
 * shared flags isPrepared, isPlaying, isOnCompletion and isError and forward events to the
 * iPelbeVexPlayInterface callback, which is used without null checks, so setCallback must come
 * before playback. Once prepared, updateStatusAction polls duration and position every 500 ms.
 */
package tv.pelbevex.icntvplayersdk;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

import tv.pelbevex.vds.VideoDataService;

/***
 *
 * 带线程，优化过的播放器
 *
 */
public class VideoPlayerAsyncOpt extends HandlerThread implements
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

	private String TAG = "VideoPlayerAsyncOpt";

	private boolean isBufferStart = false;
	/**
	 * Only 0 makes startPlayUrl produce a URL; any other value yields an empty string, which
	 * playUrl reports as CDN_FAILED, and only 0 makes stopPlayUrl notify VideoDataService.
	 */
	private int proxyType; // 视频代理类别:0=VDS/1=CDE/2=P2P
	/**
	 * Replaced on each startPlayVideo and set to null by releaseAction and quit; the public
	 * wrappers check it before queueing, so they do nothing until a video has been started.
	 */
	public MediaPlayer mMediaPlayer;
	/**
	 * The handle given to startPlayVideo; it is passed to VideoDataService.startPlay and later to
	 * stopPlay.
	 */
	public String handle;
	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private Handler mHandler;
	public static Semaphore mSemaphore = new Semaphore(1);
	/**
	 * Message codes posted to mHandler and dispatched by handlePlayerMessage on the player thread.
	 */
	private final static int PLAY_START = 1;
	private final static int PLAY_STOP = 2;
	private final static int PLAY_PAUSE = 3;
	private final static int PLAY_SEEKTO = 4;
	private final static int PLAY_RESET = 5;
	private final static int PLAY_RELEASE = 6;
	private final static int PLAY_PLAYURL = 7;
	private final static int PLAY_UPDATE_STATE = 8;
	private final static int PLAY_EXIT = 9;
	private final static int PLAY_ONCOMPLATION = 10;
	private final static int PLAY_STARTPLAYVIDEO = 11;
	private final static int PLAY_SETDATASOURCE = 12;
	/**
	 * Zero means the duration has not been read for the current source; setDataSource and
	 * startPlayVideo reset it so the next poll reads it again and can report onPrepared.
	 */
	private int mDuration;
	private int mCurrentPosition;
	/**
	 * Set true in onPrepared and false before each prepare; start, seek and the status poll act
	 * only while it is true.
	 */
	public boolean isPrepared;
	private boolean isError;
	private boolean isPlaying;
	/**
	 * Set by onCompletion and cleared when a new source is set; while true, start, pause and seek
	 * are ignored.
	 */
	private boolean isOnCompletion;
	private iPelbeVexPlayInterface callback;
	public String mPlayURL;
	/**
	 * Makes callback.onPrepared fire once per prepare, from whichever comes first: the first
	 * duration read in updateStatusAction or the 3200 ms timer posted in onPrepared.
	 */
	private boolean isThrowOnPrepared = false;
	/**
	 * Filled by VideoDataService.startPlay with definition keys mapped to URLs; LinkedHashMap
	 * keeps insertion order, which decides the last-entry fallback in startPlayUrl, and the same
	 * map is handed to callback.onPrepared.
	 */
	private LinkedHashMap<String, String> definistionMap;
	/**
	 * A definition key containing this marker is taken as the default definition.
	 */
	private final String DEFAULT_DEFINITION_FLAG = "*";
	/**
	 * When true, each playUrl takes one Constants.mSemaphoreEnd permit and each release of that
	 * player (releaseAction, or its replacement in startPlayVideo) returns it. The acquire blocks
	 * the player thread until a permit is free.
	 */
	private boolean mIsNeedSemaphoreEnd = true;

	/**
	 * The thread is started before the handler is built so that getLooper, which waits for the
	 * looper to exist, can bind mHandler to this thread.
	 */
	public VideoPlayerAsyncOpt(String name, boolean isNeedSemaphoreEnd) {
		super(name);
		mIsNeedSemaphoreEnd = isNeedSemaphoreEnd;
		Log.d(TAG, "-------init!!!");
		start();
		if (getLooper() == null)
			Log.d(TAG, "-------getlooper is null!");
		this.mHandler = new Handler(getLooper()) {

			@Override
			public void handleMessage(Message msg) {
				handlePlayerMessage(msg);
			}

		};
		this.mDuration = 0;

	}

	public int getProxyType() {
		return proxyType;
	}

	public void setProxyType(int proxyType) {
		this.proxyType = proxyType;
	}

	public void setCallback(iPelbeVexPlayInterface callback) {
		this.callback = callback;
	}

	public boolean isPrepared() {
		return isPrepared;
	}

	@Override
	public void run() {
		super.run();
	}

	/**
	 * Removes pending status polls and drops the handler and player references; the MediaPlayer
	 * itself is not released here, that is done by releaseAction. With mHandler null, no further
	 * commands can be queued.
	 */
	public boolean quit() {
		Log.d(TAG, "-------quit!!!");
		if (this.mHandler != null) {
			Log.d(TAG, "-------quit!!!mHandler==null");
			mHandler.removeMessages(PLAY_UPDATE_STATE);
			// 如果用interrupt()方法来中断线程,必须把Mediaplayer置为null
			mHandler.removeMessages(PLAY_UPDATE_STATE);
			mHandler = null;
		}
		if (mMediaPlayer != null) {
			mMediaPlayer = null;
		}
		// Interrupting wakes the thread if it is blocked, for example in the permit acquire in
		// playUrl, where the InterruptedException is caught and logged.
		interrupt();
		return super.quit();
	}

	public int getCurrentPosition() {
		return this.mCurrentPosition;
	}

	public int getDuration() {
		return this.mDuration;
	}

	/**
	 * All MediaPlayer calls routed through here run one at a time on the player thread; codes with
	 * no case are ignored.
	 */
	private void handlePlayerMessage(Message msg) {
		switch (msg.what) {
		case PLAY_START:
			startAction();
			break;
		case PLAY_STOP:
			stopAction();
			break;
		case PLAY_PAUSE:
			pauseAction();
			break;
		case PLAY_SEEKTO:
			int milliseconds = msg.arg1;
			seekToAction(milliseconds);
			break;
		case PLAY_RESET:
			resetAction();
			break;
		case PLAY_RELEASE:
			releaseAction();
			break;
		case PLAY_PLAYURL:
			String PlayUrlString = (String) msg.obj;
			playUrl(PlayUrlString);
			break;
		case PLAY_UPDATE_STATE:
			updateStatusAction();
			break;
		case PLAY_EXIT:
			this.quit();
			break;
		case PLAY_ONCOMPLATION:
			// SetMediaPlayerDisplay only logs, whether or not a player exists.
			SetMediaPlayerDisplay();
			break;
		case PLAY_SETDATASOURCE:
			String definitionUrl = (String) msg.obj;
			setDataSourceAction(definitionUrl);
			break;
		}
	}

	/**
	 * Reschedules itself every 500 ms and is first started from onPrepared; exceptions are
	 * swallowed so the loop keeps going. The duration is read only while mDuration is 0, so once
	 * per source.
	 */
	public synchronized void updateStatusAction() {
		int duration;
		try {
			if (this.mMediaPlayer != null && isPrepared) {
				if (this.mDuration == 0) {
					duration = this.mMediaPlayer.getDuration();
					this.mDuration = duration;
					Log.i(TAG, "updateStatusAction----------------->duration:"
							+ this.mDuration);
					// The first duration read after prepare delivers onPrepared with the
					// definition map, unless the 3200 ms timer in onPrepared already did.
					if (!isThrowOnPrepared) {
						Log.i(TAG, "onPrepared---------------->get Duration throw!");
						callback.onPrepared(definistionMap);
						isThrowOnPrepared = true;
					}
				}
				// The position is cached so getCurrentPosition can be read from any thread without
				// touching the MediaPlayer.
				int currentPosition = this.mMediaPlayer
						.getCurrentPosition();
				this.mCurrentPosition = currentPosition;

			} else
				Log.i(TAG, "updateStatusAction----------------->else");
		} catch (Exception e) {
		}
		mHandler.sendEmptyMessageDelayed(PLAY_UPDATE_STATE, 500);
	}

	/**
	 * Only queues the start, so it can be called from MediaPlayer callbacks and other threads;
	 * startAction runs later on the player thread.
	 */
	public void startMP() {
		Log.i(TAG, "startMP----------------->");
		this.mHandler.sendEmptyMessage(PLAY_START);
	}

	/**
	 * Needs a prepared player; after completion the start is skipped, and only a new source clears
	 * that state.
	 */
	private void startAction() {
		if (this.mMediaPlayer != null && isPrepared) {
			Log.i(TAG, "startAction----------------->");
			if (isOnCompletion) {
				Log.i(TAG,"startAction----------------->isOnCompletion is true!");
			} else {
				mMediaPlayer.start();
				isPlaying = true;
			}
		} else
			Log.i(TAG, "startAction----------------->else to");
	}

	public void pause() {
		if (this.mMediaPlayer != null) {
			Log.i(TAG, "pause----------------->");
			this.mHandler.sendEmptyMessage(PLAY_PAUSE);
		}

	}

	private void pauseAction() {
		if (this.mMediaPlayer != null && isPlaying) {
			Log.i(TAG, "pauseAction----------------->");
			if (isOnCompletion) {
				Log.i(TAG, "pauseAction----------------->onCompletion is true!");
			} else {
				mMediaPlayer.pause();
				isPlaying = false;
			}
		} else
			Log.i(TAG, "pause----------------->else to");

	}

	/**
	 * Returns the tracked flag, not MediaPlayer.isPlaying, so it reflects the last start, pause,
	 * stop or reset handled on the player thread.
	 */
	public boolean isPlaying() {
		boolean res;
		if (this.mMediaPlayer != null) {
			Log.i(TAG, "isPlaying----------------->isPlaying:" + isPlaying);
			res = isPlaying;
		} else {
			Log.i(TAG, "isPlaying----------------->else");
			res = false;
		}
		return res;
	}

	public void stopMP() {
		if (this.mMediaPlayer != null) {
			Log.i(TAG, "stopMP----------------->");
			this.mHandler.sendEmptyMessage(PLAY_STOP);
		}
	}

	private void stopAction() {
		if (this.mMediaPlayer != null && isPlaying()) {
			Log.i(TAG, "stopAction----------------->");
			mMediaPlayer.stop();
			isPlaying = false;
		} else
			Log.i(TAG, "stopAction----------------->else");
	}

	public void reset() {
		Log.i(TAG, "reset----------------->");
		if (this.mMediaPlayer != null) {
			this.mHandler.sendEmptyMessage(PLAY_RESET);
		}
	}

	private void resetAction() {
		Log.i(TAG, "resetAction----------------->threadname" + currentThread().getName());
		if (this.mMediaPlayer != null) {
			mMediaPlayer.reset();
			isPlaying = false;
		}
	}

	public void release() {
		Log.i(TAG, "release----------------->");
		if (this.mMediaPlayer != null) {
			this.mHandler.sendEmptyMessage(PLAY_RELEASE);
		}
	}

	/**
	 * Frees the native player, detaches every listener, tells the proxy to stop the handle,
	 * returns the playback permit if used, and finally clears the field so the public wrappers
	 * become no-ops.
	 */
	private void releaseAction() {
		Log.i(TAG, "releaseAction----------------->");
		if (this.mMediaPlayer != null) {
			mMediaPlayer.release();
			isPlaying = false;
			mMediaPlayer.setOnErrorListener(null);
			mMediaPlayer.setOnInfoListener(null);
			mMediaPlayer.setOnPreparedListener(null);
			mMediaPlayer.setOnSeekCompleteListener(null);
			mMediaPlayer.setOnVideoSizeChangedListener(null);
			mMediaPlayer.setOnBufferingUpdateListener(null);
			mMediaPlayer.setOnCompletionListener(null);
			mMediaPlayer.setOnPreparedListener(null);

			// 停止播放url
			stopPlayUrl(handle);

			if (mIsNeedSemaphoreEnd) {
				Log.i(TAG, "mIsNeedSemaphoreEnd=" + mIsNeedSemaphoreEnd);
				Log.i(TAG,
						"releaseAction--------Sem----------->release mSemaphoreEnd start!");
				Constants.mSemaphoreEnd.release();
				Log.i(TAG,
						"releaseAction--------Sem----------->release mSemaphoreEnd finish!");
			}
			mMediaPlayer = null;

		}
	}

	public void seekTo(int milliseconds) {
		Log.i(TAG, "seekTo--------->seekTo start!");
		if (this.mMediaPlayer != null) {
			Message msg = Message.obtain();
			msg.what = PLAY_SEEKTO;
			msg.arg1 = milliseconds;
			this.mHandler.sendMessage(msg);
		} else
			Log.i(TAG, "seekToAction----------------->else");
	}

	public void exit() {
		this.mHandler.sendEmptyMessage(PLAY_EXIT);
	}

	/**
	 * The seek listener is set again so onSeekComplete resumes playback and reports buffering end;
	 * the seek is skipped before prepare or after completion.
	 */
	private void seekToAction(int milliseconds) {
		try {
			if (this.mMediaPlayer != null && isPrepared) {
				Log.i(TAG, "seekToAction----------------->start ");
				if (isOnCompletion) {
					Log.i(TAG,
							"pauseAction----------------->onCompletion is true!");
				} else {
					mMediaPlayer.setOnSeekCompleteListener(this);
					mMediaPlayer.seekTo(milliseconds);
				}
			} else
				Log.i(TAG, "seekToAction----------------->else ");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}

	}

	/**
	 * mDuration is cleared on the caller's thread before queueing, so the poller reads the
	 * duration of the new source, for example another URL from the definition map.
	 */
	public void setDataSource(String definitionUrl) {
		if (this.mMediaPlayer != null) {
			this.mDuration = 0;
			Log.i(TAG, "setDataSource----------------->definitionUrl:"+ definitionUrl);
			Message msg = Message.obtain();
			msg.what = PLAY_SETDATASOURCE;
			msg.obj = definitionUrl;
			this.mHandler.sendMessage(msg);
		}
	}

	/**
	 * The player is reset first because a data source can only be set on an idle player. The
	 * synchronous prepare blocks the player thread until the source is ready. A null or empty URL
	 * leaves the player reset and idle, and exceptions are only logged.
	 */
	public void setDataSourceAction(String definitionUrl) {
		if (this.mMediaPlayer != null) {
			Log.i(TAG, "setDataSourceAction----------------->definitionUrl:"+ definitionUrl);
			try {
				mMediaPlayer.reset();

				if (mSurfaceHolder != null && mSurfaceHolder.getSurface().isValid()) {
					mMediaPlayer.setDisplay(mSurfaceHolder);
				}

				mMediaPlayer.setScreenOnWhilePlaying(true);
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

				mMediaPlayer.setOnErrorListener(this);
				mMediaPlayer.setOnInfoListener(this);
				mMediaPlayer.setOnPreparedListener(this);
				mMediaPlayer.setOnSeekCompleteListener(this);
				mMediaPlayer.setOnVideoSizeChangedListener(this);
				mMediaPlayer.setOnBufferingUpdateListener(this);
				mMediaPlayer.setOnCompletionListener(this);
				mMediaPlayer.setOnPreparedListener(this);

				// Cleared before the new source so start, pause and seek work again.
				isOnCompletion = false;

				if (definitionUrl != null && !definitionUrl.equals("")) {
					mMediaPlayer.setDataSource(definitionUrl);
				} else {
					return;
				}

				isPrepared = false;

				mMediaPlayer.prepare();

			} catch (IllegalArgumentException e) {
				Log.i(TAG,
						"setDataSourceAction----------------->IllegalArgumentException");
				e.printStackTrace();
			} catch (SecurityException e) {
				Log.i(TAG,
						"setDataSourceAction----------------->SecurityException");
				e.printStackTrace();
			} catch (IllegalStateException e) {
				Log.i(TAG,
						"setDataSourceAction----------------->IllegalStateException");
				e.printStackTrace();
			} catch (IOException e) {
				Log.i(TAG, "setDataSourceAction----------------->IOException");
				e.printStackTrace();
			}
		} else
			Log.i(TAG, "setDataSourceAction----------------->else 1");

	}

	private void SetMediaPlayerDisplay() {
		if (this.mMediaPlayer != null) {
			Log.i(TAG, "SetMediaPlayerDisplay----------------->");

		} else
			Log.i(TAG, "SetMediaPlayerDisplay----------------->else");
	}

	/**
	 * Runs on the caller's thread; a null or empty URL is ignored. Flags are reset before the new
	 * player is created, so callbacks for the new source start from a clean state.
	 */
	public void startPlayVideo(String playUrl, SurfaceHolder holder) {
		Log.i(TAG, "startPlayVideo--------->start!");
		if (playUrl == null || playUrl.equals("")) {
			Log.d(TAG, "playUrl is null");
			
			return;
		}
		

		// A previous player still held here is released on the player thread, in place of any
		// release still queued for it, before the new one is set up.
		final MediaPlayer previousPlayer = this.mMediaPlayer;
		final String previousHandle = handle;
		if (previousPlayer != null) {
			// A queued releaseAction reads mMediaPlayer only when it runs, by which time it would
			// hit the new player and return the permit a second time; removing it leaves the
			// posted runnable as the only release of the old player.
			mHandler.removeMessages(PLAY_RELEASE);
			mHandler.post(new Runnable() {
				public void run() {
					previousPlayer.release();
					stopPlayUrl(previousHandle);
					if (mIsNeedSemaphoreEnd) {
						Constants.mSemaphoreEnd.release();
					}
				}
			});
		}
		handle = playUrl;
		this.mSurfaceHolder = holder;
		isOnCompletion = false;
		isPlaying = false;
		isPrepared = false;
		this.mDuration = 0;
		isError = false;
		startPlayVideoAction();
	}

	/**
	 * The player is created on the caller's thread; reset queues PLAY_RESET now that mMediaPlayer
	 * is set, and the queue is FIFO, so the old-player release, then the reset, then PLAY_PLAYURL
	 * run in that order.
	 */
	public void startPlayVideoAction() {
		this.mMediaPlayer = new MediaPlayer();
		this.reset();
		Message msg = Message.obtain();
		msg.what = PLAY_PLAYURL;
		msg.obj = handle;
		this.mHandler.sendMessage(msg);
	}

	/**
	 * Runs on the player thread. When permits are used, the acquire blocks until one is free; the
	 * release of the previous player was queued ahead of this message, so it returns its permit
	 * first.
	 */
	public void playUrl(String handle) {
		String playUrlHandler;
		Log.i(TAG, "playUrl--------->start!");
		this.handle = handle;
		
		try {
			
			if (mIsNeedSemaphoreEnd) {
				Log.i(TAG, "mIsNeedSemaphoreEnd=" + mIsNeedSemaphoreEnd);
				try {
					Log.i(TAG,
							"playUrl--------Sem----------->request mSemaphoreEnd start!");
					Constants.mSemaphoreEnd.acquire();
					Log.i(TAG,
							"playUrl--------Sem----------->request mSemaphoreEnd finish!");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			if (mSurfaceHolder != null && mSurfaceHolder.getSurface().isValid()) {
				mMediaPlayer.setDisplay(mSurfaceHolder);
			}

			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnInfoListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnSeekCompleteListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			// Resolves the handle through the proxy; a null or empty result is reported as
			// CDN_FAILED via mMainHandler, and the permit taken above stays held until the player
			// is released.
			playUrlHandler = startPlayUrl(handle);
			mPlayURL = playUrlHandler;
			if (playUrlHandler != null && !playUrlHandler.equals("")) {
				mMediaPlayer.setDataSource(playUrlHandler);
			} else {
				Log.i(TAG, "mPlayURL == null");
				mMainHandler.sendEmptyMessage(CDN_FAILED);
				return;
			}

			Log.i(TAG, "playUrl--------->before prepare " + playUrlHandler);
			isPrepared = false;
			// Returns at once; onPrepared arrives later and starts playback.
			mMediaPlayer.prepareAsync();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	/*
	 * Called to indicate the completion of a seek operation.
	 */

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// Resumes playback unless the media has completed, and in both cases reports buffering end
		// with the ON_BUFFER_END_TYPE_ONSEEKCOMPLETE label.
		Log.i(TAG, "onSeekComplete--------------->start");
		if (isOnCompletion) {
			Log.i(TAG, "pauseAction----------------->onCompletion is true!");
			callback.onBufferEnd("onSeekComplete");
		} else {
			startMP();
			callback.onBufferEnd("onSeekComplete");
		}

	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// Fits the video into the parent frame keeping its aspect ratio. Example: video 1920x800,
		// frame 1280x720: proportionX 1.5, proportionY about 1.111; X wins, so X=1.0 and Y≈0.741,
		// giving a centred 1280x533 surface (the cast truncates). The ratios are stored in static
		// Constants fields, where other code can read them.
		Log.i(TAG, "onVideoSizeChanged--------->width:" + width + " height: " + height);
		if (mp != null) {
			if (mSurfaceHolder != null && mSurfaceHolder.getSurface().isValid()) {
				if(mSurfaceView != null){
					FrameLayout playerFrameLayout = (FrameLayout)mSurfaceView.getParent();
					if(playerFrameLayout != null){
						Log.i(TAG, "onVideoSizeChanged: playerFrameLayout width="+playerFrameLayout.getWidth()+" height="+playerFrameLayout.getHeight());
						int playerFrameLayoutWidth = playerFrameLayout.getWidth();
						int playerFrameLayoutHeight = playerFrameLayout.getHeight();
						int surfaceViewWidth;
						int surfaceViewHeight;
						float proportionX = width * 1.0f / playerFrameLayoutWidth;
						float proportionY = height * 1.0f / playerFrameLayoutHeight;
						if(proportionX >= proportionY){
							Constants.mVideoProportionX = 1.0f;
							Constants.mVideoProportionY = proportionY / proportionX;
						}else{
							Constants.mVideoProportionX = proportionX / proportionY;
							Constants.mVideoProportionY = 1.0f;
						}
						Log.i(TAG, "onVideoSizeChanged: mVideoProportionX="+Constants.mVideoProportionX+" mVideoProportionY="+Constants.mVideoProportionY);
						
						surfaceViewWidth = (int)(playerFrameLayoutWidth * Constants.mVideoProportionX);
						surfaceViewHeight = (int)(playerFrameLayoutHeight * Constants.mVideoProportionY);
						 
						FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(surfaceViewWidth, surfaceViewHeight);
						lp.gravity=Gravity.CENTER;
						mSurfaceView.setLayoutParams(lp);
					}else{
						Log.i(TAG, "onVideoSizeChanged: playerFrameLayout==null");
					}
				}
				// The display is attached again after the surface has been resized.
				mp.setDisplay(mSurfaceHolder);
			}
		}

	}

	/*
	 * Called when the end of a media source has been reached during playback.
	 */

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d(TAG, "ts--------onCompletion----------->"+System.currentTimeMillis());
		isOnCompletion = true;
		// isError is cleared only when a new video is started, so after an error completions are
		// not reported until then.
		if (!isError) {
			callback.onCompletion();
		}

	}

	/*
	 * Called when the media file is ready for playback.
	 */

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Starts playback at once, starts the status poll, and arms a 3200 ms fallback; the poll
		// and the timer both run on the player thread and share isThrowOnPrepared, so only the
		// first of them reports onPrepared.
		Log.d(TAG, "onPrepared------------------->ts:"+System.currentTimeMillis());
		this.isPrepared = true;
		try {
			this.startMP();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 处理prepare超时
		isThrowOnPrepared = false;
		mHandler.sendEmptyMessage(PLAY_UPDATE_STATE);
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if(!isThrowOnPrepared){
					Log.d(TAG, "onPrepared---------------->time out throw!");
					callback.onPrepared(definistionMap);
					isThrowOnPrepared = true;
				}
			}
		}, 3200);
	}

	/**
	 * For VDS, refills definistionMap via startPlay(handle, map); a negative return or empty map
	 * gives null. The last key containing "*" wins, else the last entry: {"720P": a, "1080P*": b,
	 * "4K": c} gives b, {"720P": a, "1080P": b} gives b.
	 */
	private String startPlayUrl(String playUrl) {

		String mPlayURL = "";
		String definistionvalue = "";
		String definistionkey = "";

		switch (proxyType) {
		case 0: // VDS
			Log.d(TAG, "VDS------startPlay-----------playUrl>handle:"
					+ handle);
			if (definistionMap == null) {
				definistionMap = new LinkedHashMap<String, String>();
			}
			definistionMap.clear();
			Iterator iter;
			Map.Entry entry;
			int startPlayReturnValue = VideoDataService.getInstance().startPlay(
							handle, definistionMap);
			if (startPlayReturnValue < 0
					|| definistionMap == null || definistionMap.size() == 0) {
				Log.i(TAG,"startPlay---failed---startPlayReturnValue="+startPlayReturnValue+"---definistionMap?=null:"+(definistionMap == null));
				return null;

			}
			iter = definistionMap.entrySet().iterator();
			while (iter.hasNext()) {
				entry = (Map.Entry) iter.next();
				definistionkey = entry.getKey().toString();
				definistionvalue = entry.getValue().toString();
				Log.d(TAG,"VDS------startPlay----------->definistionMap  definistionkey:"+ definistionkey
								+ "   definistionvalue:" + definistionvalue);
				if (definistionkey.indexOf(DEFAULT_DEFINITION_FLAG) >= 0) {
					mPlayURL = definistionvalue;
				}
			}
			// 没有默认清晰度时取最后一个
			if (mPlayURL.equals("")) {
				mPlayURL = definistionvalue;
			}
			break;
		case 2: // P2P
			Log.d(TAG, "p2p-----------playUrl=" + handle);
			break;
		}
		Log.d(TAG,"startPlayUrl----------------->startPlayUrl return value:" + mPlayURL);
		return mPlayURL;
	}

	/**
	 * Only VDS notifies the service; CDE just logs and other types do nothing.
	 */
	private void stopPlayUrl(String playUrl) {
		switch (proxyType) {
		case 0: // VDS
			VideoDataService.getInstance().stopPlay(playUrl);
			Log.d(TAG, "VDS------stopPlay-----------releaseAction>handle:"+ handle);
			break;
		case 1: // CDE
			Log.d(TAG, "CDE------stopPlay-----------releaseAction>handle:"+ handle);
			break;
		}
	}

	/**
	 * Returning false makes MediaPlayer call the completion listener next, so isError is set first
	 * to keep that completion from being reported.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.i(TAG, "onError--------->");
		this.isError = true;
		callback.onError(what, extra, null);
		return false;
	}

	public void setSurfaceView(SurfaceView surfaceView) {
		this.mSurfaceView = surfaceView;

	}

	/**
	 * The what code passed to onError when no playable URL could be resolved.
	 */
	protected static final int CDN_FAILED = 10001;
	/**
	 * Created by the no-argument Handler constructor during construction, so it runs on the looper
	 * of the thread that builds this player, and the CDN failure is reported there.
	 */
	private Handler mMainHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case CDN_FAILED:
				onError(mMediaPlayer, CDN_FAILED,0);
					break;
			}
		};
	};

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.i(TAG, "onInfo---what=" + what);
		// status:701-->buffer start;702-->buffer end
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			// A 702 is forwarded only after a 701.
			this.isBufferStart = true;
			callback.onBufferStart("701");
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && this.isBufferStart) {
			callback.onBufferEnd("702");
			this.isBufferStart = false;
		}
		return false;
	}

}
