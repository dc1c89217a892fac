/*
 * Keeps a shared split of the current time and pushes it to Observers once a minute. getInstance
 * creates the list and the single instance, whose constructor builds the formatter and a Handler
 * and posts an immediate update. Each update reformats the time, notifies observers with the
 * manager as argument and schedules the next update 60 s later, until unInit clears pending
 * messages. The static methods use the formatter and list that getInstance sets up, so they need
 * it to have run first.
 */
package tv.pelbevex.newsclient.util;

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

//一个时间管理类，为全局提供一个时间格式，TimeManager管理系统时间，并且通知各观察者
public class Ifap_TimeManager extends Observable {

	public static final String TIME_INFO_PATTERN = "EEEE,MM.dd,HH:mm";
	private static final String TAG = "TimeManager";
	private static final int MSG_UPDATE_TIME = 1000;

	private static volatile Ifap_TimeManager mInstance;

	private static List<String> mTimeInfo;
	
	private static SimpleDateFormat mSimpleDateFormat;

	private static Handler mHandler;
	private static final int UPDATE_TIME_INTERVAL = 1 * 60 * 1000;

	private Ifap_TimeManager() {
		mSimpleDateFormat = new SimpleDateFormat(TIME_INFO_PATTERN,
				Locale.CHINA);
		// Handler() binds to the Looper of the thread that first calls getInstance, so that thread
		// needs a Looper, and every update runs on it.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Ifap_TimeManager.this.handleMessage(msg);
			}
		};
		mHandler.sendEmptyMessage(MSG_UPDATE_TIME);
	}

	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_UPDATE_TIME:
			updateTime();
			break;
		}
	}

	public static Ifap_TimeManager getInstance() {
		if (mInstance == null) {
			synchronized (Ifap_TimeManager.class) {
				if (mInstance == null) {
					mTimeInfo = new ArrayList<String>();
					mInstance = new Ifap_TimeManager();
				}
			}
		}
		return mInstance;
	}

	private void updateTime() {
		getCurrentTimeBySpecPattern(TIME_INFO_PATTERN);
		// 数据改变
		setChanged();
		// 通知观察者
		notifyObservers(this);
		// 每60s更新一次时间
		mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME,
				UPDATE_TIME_INTERVAL);
		Log.e(TAG, "通知各观察者更新时间");
	}

	/**
	 * @description 获取当前时间，并以指定格式解析传回，供外界调用
	 * */
	public static List<String> getCurrentTimeBySpecPattern(String pattern) {
		// applyPattern changes the shared formatter, and the same list is cleared and refilled, so
		// a caller holding an earlier result sees it change. With the default pattern the list
		// gets three entries: weekday name, month.day and hour:minute.
		mSimpleDateFormat.applyPattern(pattern);
		mTimeInfo.clear();
		StringTokenizer st = new StringTokenizer(mSimpleDateFormat.format(new Date()),
				",");
		while (st.hasMoreTokens()) {
			mTimeInfo.add(st.nextToken());
		}
		return mTimeInfo;
	}

	public static List<String> getTimeInfo() {
		return mTimeInfo;
	}

	/**
	 * No further updates are scheduled after this. The instance stays, so getInstance returns it
	 * without restarting the timer.
	 */
	public void unInit() {
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}
}
