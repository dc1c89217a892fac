/*
 * Publishes the current time every minute to Observers as a list of text parts. The constructor
 * creates a Handler on the calling thread and posts an immediate update. Each updateTime splits
 * the formatted time on commas into the shared static list, notifies observers, then schedules the
 * next run 60 seconds later until unInit removes pending messages.
 */
package tv.pelbevex.ifahomea.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.StringTokenizer;

public class Ifap_TimeManager extends Observable{

    private static final String TAG = "TimeManager";
	public static final String TIME_INFO_PATTERN = "EEEE,MM.dd,HH:mm";
	private static final int UPDATE_TIME_INTERVAL = 1000 * 60;
	private static final int MSG_UPDATE_TIME = 1000;
	
	private static SimpleDateFormat mSimpleDateFormat = null;
	private static Handler mHandler = null;
	private static Ifap_TimeManager mInstance = null;
	//{星期，月.日，时:分}
	private static List<String> mTimeInfo = null;
	
	private Ifap_TimeManager(){
		mSimpleDateFormat = new SimpleDateFormat(TIME_INFO_PATTERN, Locale.CHINA);
		// The no-argument Handler binds to the constructing thread's Looper, so getInstance must
		// first be called on a thread that has one.
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				Ifap_TimeManager.this.handleMessage(msg);
			}
			
		};
		// When getInstance runs on the looper thread, this message is handled only after
		// getInstance returns, by which time mTimeInfo has been created.
		mHandler.sendEmptyMessage(MSG_UPDATE_TIME);
	}
	

	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_UPDATE_TIME:
			updateTime();
			break;

		default:
			break;
		}
	}
	
	public static Ifap_TimeManager getInstance(){
		if (null == mInstance) {
			synchronized (Ifap_TimeManager.class) {
				if (null == mInstance) {
					mInstance = new Ifap_TimeManager();
					mTimeInfo = new ArrayList<String>();
				}
			}
		}
		return mInstance;
	}
	
	private void updateTime(){
		
		getCurrentTimeBySpecPattern(TIME_INFO_PATTERN);
		
		setChanged();
		notifyObservers(this);
		
		mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, UPDATE_TIME_INTERVAL);
		
		Log.e(TAG, "通知各观察者更新时间");
	}
	
	public static  List<String> getCurrentTimeBySpecPattern(String timePattern){
		// applyPattern changes the shared formatter for later calls too, including the minute
		// updates; the default pattern yields three tokens: weekday, MM.dd and HH:mm.
		mSimpleDateFormat.applyPattern(timePattern);
		
		mTimeInfo.clear();
		
		StringTokenizer tokenzier = null;
		
		String originalTimeInfo = mSimpleDateFormat.format(new Date());
		
		tokenzier = new StringTokenizer(originalTimeInfo, ",");
		
		while (tokenzier.hasMoreTokens()) {
			mTimeInfo.add(tokenzier.nextToken());
		}
		
		return mTimeInfo;
	}
	
	public static List<String> getTimeInfo(){
		return mTimeInfo;
	}
	
	public void unInit(){
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			// getInstance keeps returning this instance afterwards and does not restart the
			// updates.
			mHandler = null;
		}
	}
}
