/*
 * Drives one Android MediaPlayer for a browser view. The public play, stop, pause, resume and
 * seekByTime calls post messages to a private HandlerThread, where handleMessage runs the matching
 * handle* method while holding this object's monitor. handleStart creates the MediaPlayer on that
 * thread, so its prepared, completion, error and seek callbacks arrive there too, and they move
 * the status field through its states. After onPrepared, a BufferingThread polls the position once
 * a second to report stalls to the view. Each play adds a PlayerLogCls timing record to
 * playerLogs, guarded by synchronized(playerLogs), and endPlay turns a finished record into QoS
 * key=value strings passed to sendLog.
 */
package tv.pelbevex.ott;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;

public class GefoMediaPlayer implements Handler.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, GefoWebView.MediaPlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener  {

	/**
	 * mode3D and b3D are written by the two parse3D methods and reset in handleStart to
	 * DEFAULT_3DTYPE and false. onPrepared reads b3D to switch the view into 3D playback. Being
	 * public static, they are shared by every instance.
	 */
	private static final int 	DEFAULT_3DTYPE				= 2;
	public  static 		 int 	mode3D						= 2;
	public  static 		 boolean b3D						= false;
	public static	final String TAG						= "GefoMediaPlayer";
	
	/**
	 * Bundle key that carries the converted URL from play to handleStart.
	 */
	private static final String KEY_URI						= "key-uri";
	/**
	 * Codes dispatched by handleMessage; each message carries the session id in arg1, and
	 * MSG_START and MSG_SEEKTO carry a time in arg2.
	 */
	private static final int 	MSG_START					= 20;
	
	private static final int 	MSG_STOP					= 21;
	
	private static final int 	MSG_SEEKTO					= 22;	
	
	private static final int 	MSG_PAUSE					= 23;
	
	private static final int 	MSG_RESUME					= 24;

	private static final int 	MSG_PREPARED			    	= 25;
	
	private static final int	STATUS_IDLE					= 0;

	private static final int	STATUS_INITIALIZED			= 1;
	
	private static final int	STATUS_PREPARED				= 2; //prepareAsync
	
	private static final int	STATUS_PREPARING			= 3;

	private static final int	STATUS_STARTED				= 4; //start
	
	private static final int	STATUS_STOPPED				= 5;

	private static final int	STATUS_PAUSED				= 6; //pause
	
	private static final int	STATUS_PLAYBACKCOMPLETED	= 7;

	private static final int	STATUS_ERROR				= 8;
	private static final int	STATUS_END					= 9;	
	
	/**
	 * Values of bufferReason, telling the poller why the next position stall happens: opening,
	 * seeking or network.
	 */
	private static final int	QOS_NONE					= 40;
	private static final int	QOS_OPEN_BUFFER				= 41;
	private static final int	QOS_SEEK_BUFFER				= 42;
	private static final int	QOS_NET_BUFFER				= 43;
	
	/**
	 * Same numbers as the endtype argument that endPlay receives: 0 error, 1 stop, 2 completion.
	 */
	static final int 			ISERR						= 0;
	static final int 			ISSTOP						= 1;
	static final int 			ISCOMPLETE					= 2;
  
	/**
	 * Starts at STATUS_END and becomes STATUS_IDLE in the constructor. handlePause, handleResume,
	 * handleSeekTo and handleStop check it to reject calls in the wrong state, and the poller
	 * measures only while it is STATUS_STARTED.
	 */
	private int status 									= STATUS_END;
	
	/**
	 * Sent once by the constructor as the PLAYER_INFO record.
	 */
	private static final String k_PlayerInfoName			= "Android403_Operator-Example";
	private static final String k_PlayerInfoVersion			= "13.01.07";

	/**
	 * Keys for the key=value pairs joined by '&' in the QoS messages built below.
	 */
	private static final String k_Key_VersionInfo						= "VersionInfo";
	private static final String k_Key_PlayerName						= "PlayerName";
	private static final String k_Key_Url										= "Url";
	private static final String k_Key_OpenTimeCost						= "OpenTimeCost";
	private static final String k_Key_CloseTimeCost					= "CloseTimeCost";
	private static final String k_Key_PauseTimeCost					= "PauseTimeCost";
	private static final String k_Key_BufferTimeCost				= "BufferTimeCost";
	private static final String k_Key_BuffCount							= "BuffCount";
	private static final String k_key_Error										= "Error";
	private static final String k_Key_BuffAverTimeCost			= "BuffAverTimeCost";
	private static final String k_Key_SeekCount							= "SeekCount";
	private static final String k_Key_SeekTimeCost					= "SeekTimeCost";
	private static final String k_Key_SeekTimeAverTimeCost	= "SeekTimeAverTimeCost";
	private static final String k_Key_PlayTotalTimeCost			= "PlayTotalTimeCost";

	
/**
 * True from prePlay creating the MediaPlayer until handleStop or forceReleasePlayer drops it; a
 * player only reset by onCompletion or onError still counts.
 */
public	boolean isMediaPlay() {
	return mPlayer != null;
}

	/**
	 * volatile because the poller compares it with itself on every loop, while other threads
	 * replace or clear it.
	 */
	private volatile BufferingThread bufferingThread 			= null;
	
	/**
	 * Set in onPrepared only when b3D was true, so that stop, completion and error switch 3D
	 * playback off again only when it was switched on.
	 */
	private boolean isThreeDStream 						= false;

	private CdnCtrl mCdnCtrl 							= null;
	
	/**
	 * Callback for rejected requests: the handle* methods pass the current mPlayerId, one of these
	 * codes and a short message. ERRCODE_ID is used when the request's id differs from mPlayerId
	 * or no MediaPlayer exists.
	 */
	public interface OnErrorListener {
		int ERRCODE_ID = 0;
		int ERRCODE_INVALID_STOP = 1;
		int ERRCODE_INVALID_PAUSE = 2;
		int ERRCODE_INVALID_RESUME = 3;
		int ERRCODE_INVALID_SEEK = 4;
		void onError(int id,int errorCode, String errorMessage);
	}
	
	/**
	 * Worker thread and handler created in the constructor. Every request message runs on this one
	 * thread in order, so a long handleStart delays later stop, pause or seek messages.
	 */
	private HandlerThread thread;
	private Handler mHandler;
	private MediaPlayer mPlayer 						= null;
	/**
	 * Id of the session the MediaPlayer belongs to, set in handleStart just before setDataSource;
	 * requests with another id are rejected.
	 */
	private int mPlayerId 								= 0;
	/**
	 * Id passed to the latest stop. It is written directly on the caller's thread, so handleStart
	 * and onPrepared, which compare it with their id, see a stop before its MSG_STOP is handled.
	 * -1 means none, and play resets it.
	 */
	private int mStopedId 								= -1;
	private OnErrorListener errListener;

	private boolean androidSeekComplete 				= false;
	/**
	 * Seek target in milliseconds that getCurrentTime reports until onSeekComplete sets it back to
	 * 0.
	 */
	private int seekPosition 							= 0;
	/**
	 * Position saved by handlePause and reported by getCurrentTime while paused; -1 means not
	 * paused.
	 */
	private int posBeforePause 							= -1;
	/**
	 * Set by onError and cleared by handleStart; onCompletion checks it to skip its teardown after
	 * an error.
	 */
	private boolean onErrorFlag 						= false;
	/**
	 * True between the poller's bufferStart and bufferComplete events; handlePause and
	 * handleResume use it to close and reopen the buffering state in the view.
	 */
	private boolean bufferlock							= false;
	
	/**
	 * Posts a pause for the current mPlayerId without the pause timestamp that pause() records,
	 * and only when a MediaPlayer exists.
	 */
	public void forcePause()
	{
		if(mPlayer != null)
			mHandler.sendMessage(Message.obtain(mHandler, MSG_PAUSE, mPlayerId, 0));
	}
	public void forceResume()
	{
		if(mPlayer != null)
			mHandler.sendMessage(Message.obtain(mHandler, MSG_RESUME, mPlayerId, 0));
	}

	/**
	 * Runs on the calling thread, not the worker thread, but takes the same monitor as
	 * handleMessage, so it cannot overlap a handle* method. It stops the poller, stops and
	 * releases the player and sends "stop"; status, the CDN session and the log records are left
	 * as they are.
	 */
	public synchronized void forceReleasePlayer() {
		mPlaying = false;
		if (bufferingThread != null) {
			try {
				bufferingThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			bufferingThread = null;
		}
		if (mPlayer != null)
			try {
				mPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		if (mPlayer != null)
			try {
				mPlayer.release();
				mPlayer = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		// Sent even when no player existed.
		mBrowserView.sendPlayerEvent(mPlayerId, "stop");
	}
	
	/**
	 * Closes the CDN session without touching the player.
	 */
	public void CloseCDN() {
		if(mCdnCtrl != null) {
			mCdnCtrl.Close();
		}
	}
	/**
	 * True only between a successful onPrepared and the next play, stop, completion, error or
	 * forced release. The poller loops while it is true, and getTotalTime and getCurrentTime query
	 * the player only then.
	 */
	private boolean mPlaying = false;
	/**
	 * URL returned by CdnCtrl.Open, and the start time in seconds from play, both kept for
	 * onPrepared.
	 */
	private String curPlayURL = null;
	private int curTime = 0;
	private GefoBrowserView mBrowserView;
	/**
	 * Starts the worker thread before anything can post to mHandler.
	 */
	public GefoMediaPlayer(GefoBrowserView browserView) {
		mBrowserView =browserView;
		Log.d(TAG, "current thread id: " + Thread.currentThread().getId());
		thread = new HandlerThread("gefo-mediaplayer");
		thread.start();
		mHandler = new Handler(thread.getLooper(), this);
		mCdnCtrl = new CdnCtrl();
		{
			status = STATUS_IDLE;
			{
				String infoStr = k_Key_VersionInfo + "=" + k_PlayerInfoVersion + "&" + k_Key_PlayerName + "=" + k_PlayerInfoName;
		
				sendLog(PLAYER_INFO, infoStr);
			}
		}
	}

	/**
	 * Called from outside the worker thread: it shows the video view, records the open time for
	 * QoS and posts MSG_START. The actual opening happens in handleStart.
	 */
	public void play(int id, String uri,int time, int x, int y, int w, int h) {
		Log.i(TAG, "examplevendor uri = " + uri);
		// For example "a?x=1|y=2" becomes "a?x=1&y=2"; the QoS Url is logged in this converted
		// form.
		String url = uri.replace("|", "&");
		Log.i(TAG, "examplevendor url = " + url);
		
		mPlaying = false;

		mBrowserView.videoShow(id, url, x, y, w, h);
		{
			// The record is added before the message is posted, so onPrepared's
			// getPlayerLogLatestOpen can find it by its open timestamp.
			PlayerLogCls curLog = new PlayerLogCls();
			
			synchronized (playerLogs) {
				playerLogs.add(curLog);
			}
			
			curLog.m_QosUrl 				= url;
			curLog.m_TimePointOpenUrl 	= getCurTimeLong();
		}
		// Clears a stop issued for an earlier session, so the checks in handleStart and onPrepared
		// do not cancel this start.
		mStopedId = -1;
		Message msg = Message.obtain(mHandler);
		msg.what = MSG_START;
		msg.arg1 = id;
		// Start offset in seconds; handleStart and onPrepared multiply it by 1000.
		msg.arg2 = time;
		Bundle data = new Bundle();
		data.putString(KEY_URI, url);
		msg.setData(data);
		mHandler.sendMessage(msg);
	}

	/*
	 * 获得onError时，发生错误的PlayerLogCls对象的playerLogs 列表中的位置
	 */
	private int getPlayerLogWhenOnErr()
	{
		// Callers must hold playerLogs. The sort reorders playerLogs itself by open cost, largest
		// first, so for a non-empty list the chosen record is the first one and the result is 0;
		// an empty list gives -1.
		int posInList = -1;
		
		if (false == playerLogs.isEmpty())
		{
			Collections.sort(playerLogs, new OpenTimeCompare());
			PlayerLogCls curTmpPlayerLog = playerLogs.getFirst();
			
			if (null != curTmpPlayerLog)
			{
				posInList = playerLogs.indexOf(curTmpPlayerLog);
			}
		}
		
		return posInList;
	}

	/*
	 * 获得onCompletion时，播放完成的PlayerLogCls对象的playerLogs 列表中的位置
	 */
	private int getPlayerLogWhenOnCompletion()
	{
		// Same selection as getPlayerLogWhenOnErr: sort playerLogs in place by descending open
		// cost and take the first, giving 0, or -1 for an empty list. The caller holds playerLogs.
		int posInList = -1;
		
		if (false == playerLogs.isEmpty())
		{
			Collections.sort(playerLogs, new OpenTimeCompare());
			PlayerLogCls curTmpPlayerLog = playerLogs.getFirst();
			
			if (null != curTmpPlayerLog)
			{
				posInList = playerLogs.indexOf(curTmpPlayerLog);
			}
		}
		
		return posInList;
	}

	/*
	 * 获得 handleStop时，已调用stop的PlayerLogCls对象在playerLogs 列表中的位置
	 */
	private int getPlayerLogWhenHandleStop()
	{
		// Only records stamped by stop() (m_TimePointClose set) qualify. The copy is sorted by
		// descending open cost, and the top record's index in playerLogs is returned, or -1 if
		// none qualifies. The caller holds playerLogs.
		int posInList = -1;
		LinkedList<PlayerLogCls> useablePlayerLog = new LinkedList<PlayerLogCls>();
		
		Iterator<PlayerLogCls> itor = playerLogs.iterator();
		while (itor.hasNext())
		{
			PlayerLogCls curTmpPlayerLog = itor.next();
			if (0 != curTmpPlayerLog.m_TimePointClose)
			{
				useablePlayerLog.add(curTmpPlayerLog);
			}
		}
		
		if (false == useablePlayerLog.isEmpty())
		{
			Collections.sort(useablePlayerLog, new OpenTimeCompare());
			PlayerLogCls curTmpPlayerLog = useablePlayerLog.getFirst();
			if (null != curTmpPlayerLog)
				posInList = playerLogs.indexOf(curTmpPlayerLog);
		}
		
		return posInList;
	}

	/*
	 * 获得尚未调用stop的PlayerLogCls对象在playerLogs 列表中的位置
	 */
	private LinkedList<PlayerLogCls> playerLogs = new LinkedList<PlayerLogCls>();
	private int getPlayerLogWhenStop() {
		// Among records not yet stamped by stop, picks the one with the largest open cost and
		// returns its index in playerLogs, or -1. The caller holds playerLogs.
		int posInList = -1;
		LinkedList<PlayerLogCls> useablePlayerLog = new LinkedList<PlayerLogCls>();
		
		Iterator<PlayerLogCls> itor = playerLogs.iterator();
		while (itor.hasNext())
		{
			PlayerLogCls curTmpPlayerLog = itor.next();
			if( curTmpPlayerLog.m_TimePointClose == 0) {
				useablePlayerLog.add(curTmpPlayerLog);
			}
		}
		
		if (false == useablePlayerLog.isEmpty())
		{
			Collections.sort(useablePlayerLog, new OpenTimeCompare());
			PlayerLogCls curTmpPlayerLog = useablePlayerLog.getFirst();
			if (null != curTmpPlayerLog)
				posInList = playerLogs.indexOf(curTmpPlayerLog);
		}
		return posInList;
	}

	/*
	 * Position in playerLogs of the unclosed PlayerLogCls object opened most recently.
	 */
	private int getPlayerLogLatestOpen() {
		// Example: unclosed records opened at 1000 and 4000 give the index of the 4000 one; with
		// equal times the later index wins because of >=. The caller holds playerLogs.
		int posInList = -1;
		long latestOpen = -1;
		for (int i = 0; i < playerLogs.size(); i++) {
			PlayerLogCls curTmpPlayerLog = playerLogs.get(i);
			if (curTmpPlayerLog.m_TimePointClose == 0 && curTmpPlayerLog.m_TimePointOpenUrl >= latestOpen) {
				latestOpen = curTmpPlayerLog.m_TimePointOpenUrl;
				posInList = i;
			}
		}
		return posInList;
	}

	/**
	 * Runs on the caller's thread. It hides the video, marks the id as stopped at once so pending
	 * start work is cancelled, stamps the close time for QoS, then posts MSG_STOP for the actual
	 * teardown.
	 */
	public void stop(int id) {
		
		mBrowserView.videoGone(id);
		mStopedId = id;
		mPlaying = false;
		
		synchronized (playerLogs) {
			{
				int posInList = getPlayerLogWhenStop();
				
				if (-1 != posInList)
				{
					PlayerLogCls curTmpPlayerLog = playerLogs.get(posInList);
					
					curTmpPlayerLog.m_TimePointClose = getCurTimeLong();
				}
			}
		}
		
		Message msg = Message.obtain(mHandler);
		msg.what = MSG_STOP;
		msg.arg1 = id;		
		mHandler.sendMessage(msg);
	}
	
	/**
	 * time is in milliseconds and goes straight to MediaPlayer.seekTo in handleSeekTo.
	 */
	@Override
	public void seekByTime(int id, int time) {
		Message msg = Message.obtain(mHandler);
		msg.what = MSG_SEEKTO;
		msg.arg1 = id;
		msg.arg2 = time;		
		mHandler.sendMessage(msg);
	}

	/*
	 * 获得 pause or resume 时，playerLogs 列表中第一个PlayerLogCls对象的位置
	 */
	private int getPlayerLogWhenPauseResume()
	{
		// Returns 0 for a non-empty list, meaning the first record in the list's current order,
		// which the sorts in the other selectors may have changed; -1 when empty. The caller holds
		// playerLogs.
		int posInList = -1;
		
		if (false == playerLogs.isEmpty())
		{
			PlayerLogCls curTmpPlayerLog = playerLogs.getFirst();
			if (null != curTmpPlayerLog)
				posInList = playerLogs.indexOf(curTmpPlayerLog);
		}
		
		return posInList;
	}
	
	/**
	 * Stamps the pause time on the caller's thread, then leaves the player work to handlePause.
	 */
	public void pause(int id) {
		synchronized (playerLogs) {
			int posInList = getPlayerLogWhenPauseResume();
			if (-1 != posInList)
			{
				PlayerLogCls curTmpPlayerLog = playerLogs.get(posInList);
				curTmpPlayerLog.m_TimePointPause = getCurTimeLong();
			}
		}
		Message msg = Message.obtain(mHandler);
		msg.what = MSG_PAUSE;
		msg.arg1 = id;		
		mHandler.sendMessage(msg);
	}
	
	public void resume(int id) {
			synchronized (playerLogs) {
				int posInList = getPlayerLogWhenPauseResume();
				if (-1 != posInList)
				{
					PlayerLogCls curTmpPlayerLog = playerLogs.get(posInList);	
					{
						// Pause duration is now minus the stamp from pause(). For example, paused
						// at 10000 and resumed at 12500 gives 2500, logged as PauseTimeCost=2500;
						// it is only logged, not added to the record's totals.
						curTmpPlayerLog.m_QosPauseTimeCost = getTimeSpan(curTmpPlayerLog.m_TimePointPause, getCurTimeLong());
						String StatInfo = k_Key_PauseTimeCost + "=" + curTmpPlayerLog.m_QosPauseTimeCost ;
						sendLog(PAUSE_ACTION, StatInfo);
					}
				}
				
			}
		Message msg = Message.obtain(mHandler);
		msg.what = MSG_RESUME;
		msg.arg1 = id;		
		mHandler.sendMessage(msg);
	}

	/**
	 * Only passes the geometry to the browser view; the player is not involved.
	 */
	public void setRect(int id, int x, int y, int w, int h) {
		Log.i(TAG,id+","+x+","+y+","+w+","+h);
		mBrowserView.setRect(id, x, y, w, h);
	}

	/**
	 * Duration in milliseconds, or 0 when no player is playing or on any exception. It is also
	 * stored in totalPosition, which the poller compares positions against.
	 */
	public int getTotalTime() {
		int total = 0;
		try {
			if (mPlayer != null && mPlaying)
				total = mPlayer.getDuration();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.totalPosition = total;
		return total;
	}
	
	/**
	 * Order of precedence: the paused position, then a pending seek target (only while the
	 * duration is known), then the player's own position. Example: after handleStart with time 30,
	 * it reports 30000 until onSeekComplete clears seekPosition. Calling getTotalTime here also
	 * refreshes totalPosition.
	 */
	public int getCurrentTime() {
		int cur = 0;
		if (posBeforePause > 0)
			cur = posBeforePause;
		else {
			if (seekPosition > 0 && getTotalTime() > 0) {
				cur = seekPosition;
			} else {
				try
				{
					if(mPlayer != null && mPlaying)
						cur = mPlayer.getCurrentPosition();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return cur;
	}
	
	/**
	 * Positions in milliseconds shared with the poller: the current poll, the duration from
	 * getTotalTime, and the previous poll.
	 */
	public int curPosition= 0;
	public int totalPosition= 0;
	public int lastPosition= 0;
	/**
	 * Set to opening in handleStart, seeking in handleSeekTo and network by the poller; set back
	 * to none on prepare, stop, completion, error or the end of a stall.
	 */
	private int bufferReason= QOS_NONE;
	/**
	 * Every request runs holding this object's monitor, the same lock as forceReleasePlayer;
	 * unknown codes are still reported as handled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		boolean ret = false;
		switch (msg.what) {
		case MSG_START:
			synchronized (this) {				
				Bundle data = msg.getData();
				handleStart(msg.arg1, msg.arg2, data.getString(KEY_URI));
			}
			ret = true;
			break;
		case MSG_STOP:
			synchronized (this) {
				handleStop(msg.arg1);
			}
			ret = true;
			break;
		case MSG_PAUSE:
			synchronized (this) {
				handlePause(msg.arg1);
			}
			ret = true;
			break;
		case MSG_RESUME:
			synchronized (this) {
				handleResume(msg.arg1);
			}
			ret = true;
			break;
		case MSG_SEEKTO:
			synchronized (this) {
				handleSeekTo(msg.arg1, msg.arg2);
			}
			ret = true;
			break;
		default:
			ret = true;
			break;
		}
		return ret;
	}
	/**
	 * Throws away any existing player and builds a new one with this object as every listener.
	 * Because handleStart calls it on the worker thread, the player's callbacks are delivered to
	 * that thread's Looper. On failure it reports "error" and leaves mPlayer null.
	 */
	public void prePlay(int id, String uri) {
		mPlaying = false;
	   try
		{
			Log.d(TAG, "start prePlay");
			if (mPlayer != null)
				try {
					mPlayer.reset();
				} catch (Exception e) {
					e.printStackTrace();
				}
			if (mPlayer != null)
				try {
					mPlayer.release();
					mPlayer = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			mPlayer = new MediaPlayer();
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnInfoListener(this);
			mPlayer.setOnErrorListener(this);
			mPlayer.setOnPreparedListener(this);
			mPlayer.setOnSeekCompleteListener(this);
			mPlayer.setOnBufferingUpdateListener(this);
			mPlayer.setScreenOnWhilePlaying(true);
		}
		catch (Exception e)
		{
			mPlaying = false;
			Log.d(TAG, "create mediaplayer: " + uri + " error");
			if (mPlayer != null)
				try {
					mPlayer.release();
					mPlayer = null;
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				status = STATUS_IDLE;
			e.printStackTrace();
			mBrowserView.sendPlayerEvent(mPlayerId, "error");
		}
	}
	/**
	 * Action names passed to sendLog as the first argument for each kind of record.
	 */
	private static String OPEN_ACTION = "OpenAction";
	private static String SEEK_ACTION = "SeekAction";
	private static String PAUSE_ACTION = "PauseAction";
	private static String BUFFER_ACTION = "BufferAction";
	private static String CLOSE_ACTION = "CloseAction";
	private static String PLAY_QOS = "PlayQos";
	private static String PLAYER_INFO = "PlayerInfo";
	
	/*
	 * 删除 m_QosCloseTimeCost 不为 0 的PlayerLogCls 对象
	 */
	private void checkPlayerLogInstance()
	{
		// Drops every record whose close cost is non-zero, including the -1 completed and -2
		// errored markers, so finished sessions are purged at the next start. The caller holds
		// playerLogs.
		Iterator<PlayerLogCls> itor = playerLogs.iterator();
		while (itor.hasNext())
		{
			PlayerLogCls curTmpPlayerLog = itor.next();
			if (0 != curTmpPlayerLog.m_QosCloseTimeCost)
			{
				itor.remove();
			}
		}
	}
	/**
	 * Looks for "/3D/" in the requested URL and reads the number between it and the last slash.
	 * Example: ".../3D/1/a.ts" gives mode 1. ".../3D/a.ts" has its last slash at index 3 of the
	 * substring and keeps DEFAULT_3DTYPE, and a non-number also falls back. Returns b3D.
	 */
	private boolean parse3DbyOrignURL(String orignURL)
	{
		
		int resultIndex 		= orignURL.lastIndexOf("/3D/");
		if(resultIndex == -1)
			b3D = false;
		else
		{
			b3D = true;
			{
				String curModeStr = orignURL.substring(resultIndex);
				int index = curModeStr.lastIndexOf("/");
				
				if (index > 3)
				{
					try {
						mode3D = Integer.parseInt(curModeStr.substring(4,index));
					} catch (NumberFormatException e) {
						mode3D = DEFAULT_3DTYPE;
						e.printStackTrace();
					}
				}
				else {
					mode3D = DEFAULT_3DTYPE;
				}
			}
		}
		
		return b3D;
	}

	/**
	 * Used only when the requested URL had no "/3D/" marker. "type=3D" turns 3D on, and the mode
	 * is parsed from everything after "3Dmode" plus one separator character. So "...&3Dmode=1"
	 * gives 1, while any trailing text makes parsing fail and keeps DEFAULT_3DTYPE.
	 */
	private void parse3DbyCdnURL(String cdnURL)
	{
		if(cdnURL.contains("type=3D")){
			b3D = true;
			int pos = cdnURL.lastIndexOf("3Dmode");
			if(pos == -1)
				mode3D = DEFAULT_3DTYPE;
			else{
				try{
					mode3D = Integer.parseInt(cdnURL.substring(pos+7));
				}catch(NumberFormatException ne){
					mode3D = DEFAULT_3DTYPE;
					ne.printStackTrace();
				}
			}
		}
		else
			b3D = false;
	}
	/**
	 * Runs on the worker thread for MSG_START. It resets per-session state, gets the play URL from
	 * CdnCtrl, detects 3D, waits for a surface, then creates the player and starts asynchronous
	 * preparation; onPrepared continues from there.
	 */
	private void handleStart(int id, int time, String uri) {
		Log.d(TAG, "entry handleStart id:" + id + ", time:" + time + ", url:" + uri);
		b3D = false;
		mode3D = DEFAULT_3DTYPE;
		synchronized (playerLogs) {
			// Closed records from earlier sessions are removed; the new one added by play still
			// has close cost 0 and stays.
			checkPlayerLogInstance();
		}
		// time is in seconds, so 30 becomes 30000 ms, which getCurrentTime reports until the seek
		// completes.
		this.seekPosition = time * 1000;
		this.androidSeekComplete = false;
		this.onErrorFlag = false;
		this.posBeforePause = -1;
		
		curPlayURL = uri;
		curTime = time;

		// Marks the coming wait as opening, so the poller does not count it as a network stall.
		bufferReason = QOS_OPEN_BUFFER;
		
		{
			if (null != mCdnCtrl)
			{
				
				Log.d(TAG, "start open:" + uri);
				curPlayURL = mCdnCtrl.Open(uri);
				Log.d(TAG, "end open:" + curPlayURL);
			}
		}
		// A null result or "TokenError" in any letter case stops the start and shows a relogin
		// dialog; no player event is sent.
		if(curPlayURL == null || curPlayURL.equalsIgnoreCase("TokenError")) {//验证token
			GefoAlertDialog confirmDialog=new GefoAlertDialog(pelbevex.staticGefo, 16384);
			confirmDialog.show();
			confirmDialog.setAlertContent(pelbevex.staticGefo.getResources().getString(R.string.tip_relogin));
			return;
		}
		{
			Log.d(TAG, "before b3D:" + b3D + ", mode3D:" + mode3D);
			// 3D is detected before the query string is cut off, because the CDN form carries its
			// flags in the query.
			if (!parse3DbyOrignURL(uri)) {
				parse3DbyCdnURL(curPlayURL);
			}
			Log.d(TAG, "start replace:" + curPlayURL);
			// Everything from the last "?" on is dropped, so "h/v.m3u8?a=1" becomes "h/v.m3u8".
			if(curPlayURL.contains("?")) {
				curPlayURL = curPlayURL.substring(0,curPlayURL.lastIndexOf("?"));
			}
			Log.d(TAG, "after b3D:" + b3D + ", mode3D" + mode3D);
			Log.d(TAG, "end replace:" + curPlayURL);
		}
			
		{
			// Waits up to five times one second for the view's surface, blocking this worker
			// thread and any queued messages meanwhile.
			int tryCount = 0;
			Surface sur = mBrowserView.getVideoSurface();
			while (null == sur && tryCount < 5)
			{
				try {
					Thread.sleep(1000);
					tryCount++;
					sur = mBrowserView.getVideoSurface();
					Log.i(TAG, "Surface is null, try again! " + tryCount);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A stop that arrived during the wait has set mStopedId to this id, so the session is
			// abandoned here.
			if (mStopedId != id && sur != null)
			{
				try {
					// mPlayerId is set only after prePlay, so an error reported from inside
					// prePlay uses the previous id.
					prePlay(id, uri);
					status = STATUS_IDLE;
					mPlayerId = id;
					mPlayer.setDataSource(curPlayURL);
					status = STATUS_INITIALIZED;
				} catch (Exception e) {
					Log.d(TAG, "mp setDataSource: " + uri + " error");
					if (mPlayer != null)
						try {
							mPlayer.reset();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					status = STATUS_IDLE;
					e.printStackTrace();
					mBrowserView.sendPlayerEvent(mPlayerId, "error");
					CloseCDN();
					return;
				}
				try {
					Log.d(TAG, "current thread: " + Thread.currentThread().getId());
					// bufferStart is sent before preparing, so the view shows loading until
					// onPrepared sends "play".
					mBrowserView.sendPlayerEvent(mPlayerId, "bufferStart");
					mPlayer.prepareAsync();
					// STATUS_PREPARED here means preparation has begun; the player is not started
					// until onPrepared.
					status = STATUS_PREPARED;
				} catch (Exception e) {
					Log.d(TAG, "mp prepare error");
					if (mPlayer != null)
						try {
							mPlayer.reset();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					status = STATUS_IDLE;
					e.printStackTrace();
					mBrowserView.sendPlayerEvent(mPlayerId, "error");
					CloseCDN();
				}
			}
			else
			{
				Log.i(TAG, "don't play Surface is null:" + uri);
				// Either a stop arrived or no surface appeared; this is reported as "stop" and the
				// CDN session is closed.
				mBrowserView.sendPlayerEvent(id, "stop");
				CloseCDN();
			}
		}
	}
	
	/**
	 * Runs on the worker thread for MSG_STOP. It clears seek and pause state, ends the poller and
	 * 3D mode, then tears down the player and finishes the QoS record with endPlay(1).
	 */
	private void handleStop(int id) {
		Log.d(TAG, "entry handleStop");
		seekPosition = 0;
		androidSeekComplete = false;
		posBeforePause = -1;
		mPlaying = false;
		
		bufferReason= QOS_NONE;
		if (bufferingThread != null) {
			try {
				bufferingThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			bufferingThread = null;
		}
		
		if (isThreeDStream) {
			mBrowserView.ThreeDPlay(false);
		}
		isThreeDStream = false;
		
		if (mPlayerId == id && mPlayer != null) {
			// In idle, initialized or error state this reports to the listener and finishes the
			// record, but the player itself is neither stopped nor released here.
			if (status == STATUS_IDLE || status == STATUS_INITIALIZED || status == STATUS_ERROR ) {
				Log.d(TAG, "status error, current status: " + status);
				if (errListener != null) {
					errListener.onError(mPlayerId, OnErrorListener.ERRCODE_INVALID_STOP, "status error when stop");
				}
				{
					endPlay(1);
					mBrowserView.sendPlayerEvent(id, "stop");
				}
			}
			else {
				// If stop() throws, the player is reset, the record finished and status set to
				// idle, but the player is not released and the CDN stays open.
				if (mPlayer != null)
					try {
						mPlayer.stop();
					} catch (Exception e) {
						Log.d(TAG, "mp stop error");
						if (mPlayer != null)
							try {
								mPlayer.reset();
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						endPlay(1);
						mBrowserView.sendPlayerEvent(id, "stop");
						
						status = STATUS_IDLE;
						e.printStackTrace();	
						return;
					}
				status = STATUS_STOPPED;
				
				// After a successful stop the player is reset and released and mPlayer cleared, so
				// isMediaPlay turns false.
				if (mPlayer != null)
					try {
						mPlayer.reset();
					} catch (Exception e) {
						e.printStackTrace();	
					}
				if (mPlayer != null)
					try {
						mPlayer.release();
					} catch (Exception e) {
						e.printStackTrace();	
					}
				mPlayer = null;
				{
					endPlay(1);
					mBrowserView.sendPlayerEvent(mPlayerId, "stop");
				}
				status = STATUS_IDLE;
				if (mCdnCtrl != null) {
					mCdnCtrl.Close();
				}
				Log.d(TAG, "exit handleStop");
			}
		}
		else {
			// Also taken when no MediaPlayer exists, for example after an earlier stop released
			// it; the record is still finished and "stop" is sent.
			Log.d(TAG, "id changed:" + mPlayerId + "!=id:" + id);
			if (errListener != null) {
				errListener.onError(mPlayerId, OnErrorListener.ERRCODE_ID, "id changed during stop");
			}
			{
				endPlay(1);
				mBrowserView.sendPlayerEvent(id, "stop");
			}
		}
	}

	/**
	 * Accepted only while started or already paused, so a second pause is allowed.
	 */
	private void handlePause(int id) {
		Log.d(TAG, "entry pause");
		if (mPlayerId == id && mPlayer != null) {
			if (status != STATUS_STARTED &&  status != STATUS_PAUSED) {
				Log.d(TAG, "status error, current status: " + status);
				if (errListener != null) {
					errListener.onError(mPlayerId, OnErrorListener.ERRCODE_INVALID_PAUSE, "status error when pause");
				}
			}
			else {
				// A stall being reported is shown as finished, so the view does not display
				// buffering while paused; bufferlock stays true so resume can reopen it.
				if (bufferlock)
					mBrowserView.sendPlayerEvent(mPlayerId, "bufferComplete");
				// Taken before pausing, so getCurrentTime keeps returning this value until resume.
				posBeforePause = getCurrentTime();
				mPlayer.pause();
				status = STATUS_PAUSED;
				Log.d(TAG, "exit pause");
			}
		}
		else {
			Log.d(TAG, "id changed");
			if (errListener != null) {
				errListener.onError(mPlayerId, OnErrorListener.ERRCODE_ID, "id changed during pause");
			}
		}
	}

	/**
	 * Accepted only while paused; it restarts the player and clears the saved pause position.
	 */
	private void handleResume(int id) {
		Log.d(TAG, "entry handleResume");
		if (mPlayerId == id && mPlayer != null) {
			if (status != STATUS_PAUSED) {
				Log.d(TAG, "status error, current status: " + status);
				if (errListener != null) {
					errListener.onError(mPlayerId, OnErrorListener.ERRCODE_INVALID_RESUME, "status error when resume");
				}
			}
			else {
				// Re-sends the bufferStart that handlePause closed, because the stall was still
				// open.
				if (bufferlock)
					mBrowserView.sendPlayerEvent(mPlayerId, "bufferStart");
				mPlayer.start();
				status = STATUS_STARTED;
				posBeforePause = -1;
				Log.d(TAG, "exit handleResume");
			}
		}
		else {
			Log.d(TAG, "id changed");
			if (errListener != null) {
				errListener.onError(mPlayerId, OnErrorListener.ERRCODE_ID, "id changed during resume");
			}
		}
	}

	/**
	 * Runs on the worker thread, with time in milliseconds. It is rejected in idle, initialized,
	 * stopped or error state and for a wrong id, and each rejection also sends "error" to the
	 * view.
	 */
	private void handleSeekTo(int id, int time) {
		Log.d(TAG, "enter handleSeekTo");
		if (mPlayerId == id && mPlayer != null) {
			if (status == STATUS_IDLE || status == STATUS_INITIALIZED || status == STATUS_STOPPED || status == STATUS_ERROR) {
				Log.d(TAG, "status error, current status: " + status);
				if (errListener != null) {
					errListener.onError(mPlayerId, OnErrorListener.ERRCODE_INVALID_SEEK, "status error when seekto");
				}
				mBrowserView.sendPlayerEvent(mPlayerId, "error");
			}
			else {
				bufferReason= QOS_SEEK_BUFFER;
				// From here getCurrentTime reports the target until onSeekComplete, which the
				// poller sees as an unchanged position and counts as seek buffering.
				seekPosition = time;
				androidSeekComplete = false;
				
				if (mCdnCtrl != null)
				{
					// If the CDN refuses, the method returns without asking the player to seek.
					if (!mCdnCtrl.Seek())
					{
						Log.d(TAG, "cdn SeekTo fail");
						return;
					}
				}
		 		mPlayer.seekTo(time);
		 		Log.i(TAG, "exit handleSeekTo");
			}
		}
		else {
			Log.d(TAG, "id changed");
			if (errListener != null) {
				errListener.onError(mPlayerId, OnErrorListener.ERRCODE_ID, "id changed during seekto");
			}
			mBrowserView.sendPlayerEvent(mPlayerId, "error");
			
		}
	}
	
	/**
	 * Player callback on the worker thread. It stops the poller and, unless onError already
	 * handled this session, resets the player, turns 3D off, finishes the record as a completion,
	 * sends "end" and closes the CDN. The player is not released here.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.i(TAG, "enter onCompletion");
		bufferReason= QOS_NONE;
		mPlaying = false;
		if (bufferingThread != null) {
			try {
				bufferingThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			bufferingThread = null;
		}
		status = STATUS_PLAYBACKCOMPLETED;
		// onError returns false, which makes MediaPlayer also call this method; the flag prevents
		// a second teardown.
		if (onErrorFlag) {
			Log.d(TAG, "onError had invoke");
		}
		
		else {
			{
				try {
					mp.reset();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (isThreeDStream) {
				mBrowserView.ThreeDPlay(false);
			}
			isThreeDStream = false;
			{
				endPlay(2);
				mBrowserView.sendPlayerEvent(mPlayerId, "end");
			}
			
			if (mCdnCtrl != null) {
				mCdnCtrl.Close();

			}

			Log.i(TAG, "exit onCompletion");
		}
	}

	/**
	 * Records marked -1 or -2 (ended by completion or error) are kept, so a later stop can still
	 * compute their close cost; all others are removed.
	 */
	private void initLogVars(PlayerLogCls curPlayerLog)
	{
		if ((-1 == curPlayerLog.m_QosCloseTimeCost) || (-2 == curPlayerLog.m_QosCloseTimeCost))
		{
		}
		else
		{
			playerLogs.remove(curPlayerLog);
		}
		bufferReason= QOS_NONE;
	}

	/*
	 * endtype: 0 出错结束，1 stop结束，2 正常播放结束
	 */
	private void endPlay(int endtype) {

		
		// Holds playerLogs throughout. It picks the record for the end type, stamps the end time
		// and sets the close cost, sends CLOSE_ACTION, then fills in the averages and sends one
		// PLAY_QOS summary before initLogVars decides whether the record stays.
		synchronized (playerLogs) {
			int posInList = -1;
			
			if (2 == endtype)
			{
				// 调用时机：一般为onCompletion
				posInList = getPlayerLogWhenOnCompletion();
			}
			else if (1 == endtype)
			{
				// 调用时机:一般为 handleStop
				posInList = getPlayerLogWhenHandleStop();
			}
			else if (0 == endtype)
			{
				// 调用时机:一般为 onError
				posInList = getPlayerLogWhenOnErr();

			}
			
			if (-1 == posInList)
			{
				Log.e(TAG, "cannot get PlayerLogCls instance");
			}
			else
			{
				{
					PlayerLogCls curTmpPlayerLog = null;
					try {
						// Any exception here ends the report without logging anything.
						curTmpPlayerLog = playerLogs.get(posInList);
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					{
						curTmpPlayerLog.m_TimePointPlayOver = getCurTimeLong();
						
						// m_QosCloseTimeCost: -1 播放完成未关闭，-2 出错未关闭，其余为关闭耗时
						
						if (2 == endtype)
						{
							// Both operands are int and 0xFFFFFFFF is -1, so the result is -1; the
							// error marker below is likewise -2 & -2 = -2.
							curTmpPlayerLog.m_QosCloseTimeCost = -1 & 0xFFFFFFFF;
						}
						else if (1 == endtype)
						{
							// The session already ended by completion or error, so its summary was
							// already sent. Only the close cost is computed and logged, and the
							// record stays until checkPlayerLogInstance purges it at the next
							// start.
							if ( (-1 == curTmpPlayerLog.m_QosCloseTimeCost) || ( -2 == curTmpPlayerLog.m_QosCloseTimeCost))
							{
								// Close cost is the time from stop() to this point; stop at 1000
								// and handleStop reaching here at 1350 gives 350.
								curTmpPlayerLog.m_QosCloseTimeCost = getTimeSpan(curTmpPlayerLog.m_TimePointClose, curTmpPlayerLog.m_TimePointPlayOver);

								String StatInfo = k_Key_CloseTimeCost + "=" + curTmpPlayerLog.m_QosCloseTimeCost;
								sendLog(CLOSE_ACTION, StatInfo);
								
								return;
							}
							else
							{
								curTmpPlayerLog.m_QosCloseTimeCost = getTimeSpan(curTmpPlayerLog.m_TimePointClose, curTmpPlayerLog.m_TimePointPlayOver);
							}
						}
						else if (0 == endtype)
						{
							curTmpPlayerLog.m_QosCloseTimeCost = -2 & 0xFFFFFFFE;
						}
						
						String StatInfo = k_Key_CloseTimeCost + "=" + curTmpPlayerLog.m_QosCloseTimeCost;
						sendLog(CLOSE_ACTION, StatInfo);
						
						caculateQosPlay(curTmpPlayerLog);
						
						{
							// Error=yes only for endtype 0.
							boolean isError = true;
							
							if (0 == endtype)
							{
								isError = true;
							}
							else
							{
								isError = false;
							}
							String QosWholeStr = makeLogString(isError, curTmpPlayerLog);
							sendLog(PLAY_QOS, QosWholeStr);
						}
						
						initLogVars(curTmpPlayerLog);						
						
					}					
					
				}
				
			}
			
		}
	}

	/**
	 * One timing record per play call. Time points are System.currentTimeMillis values and costs
	 * are differences in milliseconds; m_QosCloseTimeCost also holds the -1 and -2 markers set in
	 * endPlay.
	 */
	class PlayerLogCls
	{
		
		long id						= 0;

		long m_TimePointOpenUrl		= 0;
		long m_TimePointSeekStart	= 0;
		long m_TimePointPause     	= 0;
		long m_TimePointBufferStart = 0;
		long m_TimePointClose		= 0;
		long m_TimePointPlayOver	= 0;
		

		String	m_QosUrl 			= null;
		long m_QosOpenTimeCost 		= 0;
		long m_QosPauseTimeCost 	= 0;
		long m_QosCloseTimeCost 	= 0;

		/**
		 * The poller accumulates the seek and buffer totals and counts; the averages are filled in
		 * only by caculateQosPlay.
		 */
		long m_QosSeekTimeCost 		= 0;
		int m_QosSeekCount 			= 0;
		long m_QosSeekAverCost 		= 0;
		
		long m_QosBufferTimeCost 	= 0;
		int m_QosBufferCount 		= 0;
		long m_QosBufferAverCost 	= 0;
		
		long m_QosPlayTotalTime		= 0;
	}

	/**
	 * Orders by m_QosOpenTimeCost from largest to smallest: for lhs 200 and rhs 500 it returns
	 * 300, placing rhs first. The long difference is narrowed to int.
	 */
	class OpenTimeCompare implements Comparator<PlayerLogCls>
	{

		@Override
		public int compare(PlayerLogCls lhs, PlayerLogCls rhs) {
			return (int) ( rhs.m_QosOpenTimeCost - lhs.m_QosOpenTimeCost);
		}
		
	}

	private long getCurTimeLong() {
		long ret = System.currentTimeMillis();
		return ret;
	}
	
	/**
	 * aTime2 minus aTime1 in milliseconds, negative if the start is later.
	 */
	private long getTimeSpan(long aTime1, long aTime2) {
		long ret = 0;
		
		ret = (aTime2 - aTime1);
		
		return ret;
	}
	
	/**
	 * Total play time runs from play() to the end stamp. Averages use integer division, so 900 ms
	 * over 2 stalls gives 450, and they stay 0 when there were no stalls or seeks.
	 */
	private void caculateQosPlay(PlayerLogCls curPlayerLog)
	{
		{
			curPlayerLog.m_QosPlayTotalTime = (curPlayerLog.m_TimePointPlayOver - curPlayerLog.m_TimePointOpenUrl);
			
			if (curPlayerLog.m_QosBufferCount > 0)
				curPlayerLog.m_QosBufferAverCost = curPlayerLog.m_QosBufferTimeCost / curPlayerLog.m_QosBufferCount;
			
			if (curPlayerLog.m_QosSeekCount > 0)
				curPlayerLog.m_QosSeekAverCost = curPlayerLog.m_QosSeekTimeCost / curPlayerLog.m_QosSeekCount;
		}
	}
	
	
	/**
	 * Builds, for example,
	 * "Url=u&OpenTimeCost=350&BuffCount=2&BuffAverTimeCost=450&SeekCount=0&SeekTimeAverTimeCost=0&PlayTotalTimeCost=60000&Error=no";
	 * the Url value is inserted as it is.
	 */
	private String makeLogString(boolean isError, PlayerLogCls curPlayerLog) {
		
		StringBuffer Sbuf = new StringBuffer();
		String ret = "";
		
		{
			
			Sbuf.append(k_Key_Url);
			Sbuf.append("=");
			Sbuf.append(curPlayerLog.m_QosUrl);
			
			Sbuf.append("&");
			Sbuf.append(k_Key_OpenTimeCost);
			Sbuf.append("=");
			Sbuf.append(curPlayerLog.m_QosOpenTimeCost);
			
			Sbuf.append("&");
			Sbuf.append(k_Key_BuffCount);
			Sbuf.append("=");
			Sbuf.append(curPlayerLog.m_QosBufferCount);
			
			Sbuf.append("&");
			Sbuf.append(k_Key_BuffAverTimeCost);
			Sbuf.append("=");
			Sbuf.append(curPlayerLog.m_QosBufferAverCost);	
			
			Sbuf.append("&");
			Sbuf.append(k_Key_SeekCount);
			Sbuf.append("=");
			Sbuf.append(curPlayerLog.m_QosSeekCount);
			
			Sbuf.append("&");
			Sbuf.append(k_Key_SeekTimeAverTimeCost);
			Sbuf.append("=");
			Sbuf.append(curPlayerLog.m_QosSeekAverCost);																						
			
			Sbuf.append("&");
			Sbuf.append(k_Key_PlayTotalTimeCost);
			Sbuf.append("=");
			Sbuf.append(curPlayerLog.m_QosPlayTotalTime);			
			
			if (isError)
			{				
				Sbuf.append("&");
				Sbuf.append(k_key_Error);
				Sbuf.append("=");
				Sbuf.append("yes");
			}
			else
			{				
				Sbuf.append("&");
				Sbuf.append(k_key_Error);
				Sbuf.append("=");
				Sbuf.append("no");
			}
			
			ret = Sbuf.toString();
		}
		
		return ret;
	}

	/**
	 * Only clears the seek target, so getCurrentTime returns the player's real position again and
	 * the poller can see the stall end.
	 */
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Log.i(TAG, "enter onSeekComplete");
		this.seekPosition = 0;
		
		Log.i(TAG, "exit onSeekComplete");
	}

	/**
	 * Player callback on the worker thread. It stops the poller and 3D mode, resets the player to
	 * idle, finishes the record as an error, sends "error" and closes the CDN. The player object
	 * is not released here.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		onErrorFlag = true;
		bufferReason= QOS_NONE;
		mPlaying = false;
		
		if (bufferingThread != null) {
			try {
				bufferingThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			bufferingThread = null;
		}
		if (isThreeDStream) {
			mBrowserView.ThreeDPlay(false);
		}
		isThreeDStream = false;
		Log.d(TAG, "onError " + extra);
		
		{
			try {
				mp.reset();
			} catch (Exception e) {
				e.printStackTrace();
			}
			status = STATUS_IDLE;
			{
				endPlay(0);
				mBrowserView.sendPlayerEvent(mPlayerId, "error");
			}
			if (mCdnCtrl != null) {
				mCdnCtrl.Close();
			}
			
			Log.i(TAG, "exit onError");
		}
		// false tells MediaPlayer the error was not handled, so it then calls onCompletion, which
		// onErrorFlag turns into a no-op.
		return false;
	}

	/**
	 * Player callback after prepareAsync. It starts playback unless a stop already targeted this
	 * id, then enables 3D, marks the session as playing, sends "play", records the open cost,
	 * starts a fresh poller and applies any start offset.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.i(TAG, "enter onPrepared");
		try {
			if (mStopedId != mPlayerId) {
				try
				{
					// A failure to attach the surface is only logged; playback still starts.
					mPlayer.setDisplay(mBrowserView.getVideoSurfaceHolder());
				}
				catch (Exception e)
				{
					Log.i(TAG, "don't play Surface has release");
					e.printStackTrace();
				}
				mPlayer.start();

				status = STATUS_STARTED;
			} else {
				// The stop arrived during preparation, so the prepared player is left unstarted
				// for handleStop to release.
				Log.i(TAG, "****************play by stop:" + curPlayURL);
				return;
			}
		} catch (Exception e) {
			Log.d(TAG, "mp start error");
			if (mPlayer != null)
				try {
					mPlayer.reset();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			status = STATUS_IDLE;
			e.printStackTrace();	
			mBrowserView.sendPlayerEvent(mPlayerId, "error");
			return;
		}
			
		if (b3D) {
			Log.i(TAG, "******play 3D streamer******");
			isThreeDStream = true;
			mBrowserView.ThreeDPlay(true);
		}
		mPlaying = true;
		Log.e(TAG,"onPrepared play");
		mBrowserView.sendPlayerEvent(mPlayerId, "play");
		
		// Clearing the opening reason lets the poller count later stalls as network or seek
		// buffering.
		bufferReason= QOS_NONE;
		
		synchronized (playerLogs) {
			
			{
				int posInList = getPlayerLogLatestOpen();
				if (-1 != posInList)
				{
					PlayerLogCls curTmpPlayerLog = playerLogs.get(posInList);
					// Open cost runs from play() to onPrepared, on the unclosed record
					// opened most recently.
					curTmpPlayerLog.m_QosOpenTimeCost = getTimeSpan(curTmpPlayerLog.m_TimePointOpenUrl, getCurTimeLong());

					String StatInfo = "Url=" + curTmpPlayerLog.m_QosUrl + "&"
							+ k_Key_OpenTimeCost + "=" + curTmpPlayerLog.m_QosOpenTimeCost;
					sendLog(OPEN_ACTION, StatInfo);
				}
			}
		}
		
		// Any old poller is interrupted and replaced; it stops at its next loop check.
		if (bufferingThread != null) {
			try {
				bufferingThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			bufferingThread = null;
		}
		bufferingThread = new BufferingThread();
		bufferingThread.start();
		
		// curTime is in seconds; it is queued as a millisecond seek and handled after this
		// callback returns.
		if(curTime > 0) {
			this.seekByTime(mPlayerId, curTime*1000);
		} else {
			Log.i(TAG, "exit onPrepared");
		}
	}

	/**
	 * Polls once a second. While started and below the known duration, an unchanged position opens
	 * a stall (bufferStart) and a changed one closes it (bufferComplete), adding its duration to
	 * the current record. Example: polls at 5000 and 5000 open a network stall, and 5200 a second
	 * later closes it with about one second of BufferTimeCost.
	 */
	private class BufferingThread extends Thread {
		@Override
		public void run() {
			// Each new poller starts unlocked with lastPosition 0, so a position still at 0 on the
			// first started poll counts as a stall.
			bufferlock = false;
			lastPosition= 0;
			// The loop ends when mPlaying turns false or this is no longer the current polling
			// thread; interrupt() only cuts a sleep short, since the InterruptedException is
			// caught below.
			while (mPlaying && bufferingThread == this) {
				if (status == STATUS_STARTED) {
					curPosition = getCurrentTime();
					// totalPosition is updated only by getTotalTime, so while it is 0 no stall is
					// detected.
					if (curPosition < totalPosition) {
						if (curPosition == lastPosition) {
							// 播放位置未变化：视为缓冲开始（打开缓冲期间或已在缓冲中时不重复上报）
							if (!bufferlock && bufferReason!= QOS_OPEN_BUFFER) {
								// After a seek the stall is timed as seek time, and bufferReason
								// stays on seeking until the stall ends.
								if (bufferReason== QOS_SEEK_BUFFER) {
									synchronized (playerLogs) {
										int posInList = getPlayerLogWhenPauseResume();
										if (-1 != posInList)
										{
											PlayerLogCls curTmpPlayerLog = playerLogs.get(posInList);
											curTmpPlayerLog.m_TimePointSeekStart = getCurTimeLong();
										}
									}
									Log.d(TAG, "seek buffer");
								} else {
									Log.d(TAG, "net buffer");
									bufferReason= QOS_NET_BUFFER;
									
									synchronized (playerLogs) {
										int posInList = getPlayerLogWhenPauseResume();
										if (-1 != posInList)
										{
											PlayerLogCls curTmpPlayerLog = playerLogs.get(posInList);
											curTmpPlayerLog.m_TimePointBufferStart = getCurTimeLong();
										}
									}
								}
								mBrowserView.sendPlayerEvent(mPlayerId, "bufferStart");
								bufferlock = true;
							}
						} else {
							lastPosition = curPosition;
							if (bufferlock) {
								if (bufferReason== QOS_SEEK_BUFFER) {
									
									synchronized (playerLogs) {
										int posInList = getPlayerLogWhenPauseResume();
										if(-1 != posInList)
										{
											PlayerLogCls curTmpPlayerLog = playerLogs.get(posInList);
											long curSeekCost = getTimeSpan(curTmpPlayerLog.m_TimePointSeekStart, getCurTimeLong());
											
											{
												String StatInfo = k_Key_SeekTimeCost + "=" + curSeekCost;
												sendLog(SEEK_ACTION, StatInfo);
												
												// Accumulates into the record; caculateQosPlay later
												// divides by the count.
												curTmpPlayerLog.m_QosSeekTimeCost += curSeekCost;
												curTmpPlayerLog.m_QosSeekCount ++;
											}
										}
										
									}
									Log.d(TAG, "seek bufferEnd");
								} else{
									synchronized (playerLogs) {
										int posInList = getPlayerLogWhenPauseResume();
										if(-1 != posInList)
										{
											PlayerLogCls curTmpPlayerLog = playerLogs.get(posInList);
											long curBufferCost = getTimeSpan(curTmpPlayerLog.m_TimePointBufferStart, getCurTimeLong());
											
											{
												String StatInfo = k_Key_BufferTimeCost + "=" + curBufferCost;
												sendLog(BUFFER_ACTION, StatInfo);
												
												curTmpPlayerLog.m_QosBufferTimeCost += curBufferCost;
												curTmpPlayerLog.m_QosBufferCount ++;
											}
										}
										
									}
									Log.d(TAG, "net bufferEnd");
								}
								// Back to none, so the next stall counts as network buffering
								// unless another seek comes first.
								bufferReason= QOS_NONE;
								mBrowserView.sendPlayerEvent(mPlayerId, "bufferComplete");
								bufferlock = false;
							}
						}
					}
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returning false reports the info event as unhandled.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if("Operator-Example".equalsIgnoreCase("Sample-Box")) {
			mBrowserView.adjustVideoShow(mp.getVideoWidth(), mp.getVideoHeight());
		}
		return false;
	}

	/**
	 * May be null, in which case rejected requests are only logged.
	 */
	public void setOnErrorListener(OnErrorListener listener) {
		this.errListener = listener;
	}
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}
	/**
	 * Every QoS and info record goes through here as an action name plus a key=value message.
	 */
	private void sendLog(String aAction, String aMsg)
	{
		YLog.ni(aAction, aMsg);
	}
}
