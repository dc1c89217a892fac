package tv.pelbevex.newsclient.util;

import android.content.Context;
import android.net.TrafficStats;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import tv.pelbevex.newsclient.act.IActivity;

/**
 * Time texts of the screens and the network speed meter.
 * <p>
 * Formats (device time zone):
 * <ul>
 * <li>millsToTime: "yyyy-MM-dd HH:mm:ss" (logs);</li>
 * <li>live programme bill: STARTDATE "yyyy-MM-dd" + " " + STARTTIME "HH:mm:ss", read by
 * timeToMillsForLive; millsToTimeForLive gives the row time "HH:mm";</li>
 * <li>bill request: millsToTimeForLive1 gives the day "yyyyMMdd", millsToTimeForLive2 the moment
 * "yyyyMMddHHmmss"; timeToMillsForLive1 reads "yyyyMMddHHmmss" (the day with "HHmmss" appended);</li>
 * <li>clock labels: getHourAndMinite "HH:mm", getDay "MM:dd", getWeek the weekday name, as the
 * other screens show them.</li>
 * </ul>
 * refreshNetSpeed measures the bytes the device received each second and hands the speed in KB/s
 * to the screen (IActivity.refreshNetSpeed, called on a timer thread) until stopRefreshNetSpeed.
 */
public class TimeUtils {
	private static final String TAG = "TimeUtils";
	private static final long NET_SPEED_PERIOD = 1000;

	private IActivity mIActivity;
	private Timer mNetSpeedTimer;
	private long mLastRxBytes;

	/**
	 * iActivity receives the net speed; it may be null when only the time texts are wanted.
	 */
	public TimeUtils(Context context, IActivity iActivity) {
		mIActivity = iActivity;
	}

	/**
	 * Starts the meter; the first speed comes one second later. A device that cannot count its
	 * traffic reports 0.
	 */
	public void refreshNetSpeed() {
		stopRefreshNetSpeed();
		mLastRxBytes = TrafficStats.getTotalRxBytes();
		mNetSpeedTimer = new Timer("NetSpeedTimer", true);
		mNetSpeedTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				long rxBytes = TrafficStats.getTotalRxBytes();
				long speed = 0;
				if (rxBytes != TrafficStats.UNSUPPORTED
						&& mLastRxBytes != TrafficStats.UNSUPPORTED
						&& rxBytes >= mLastRxBytes) {
					speed = (rxBytes - mLastRxBytes) * 1000 / NET_SPEED_PERIOD / 1024;
				}
				mLastRxBytes = rxBytes;
				if (mIActivity != null) {
					mIActivity.refreshNetSpeed(speed);
				}
			}
		}, NET_SPEED_PERIOD, NET_SPEED_PERIOD);
	}

	public void stopRefreshNetSpeed() {
		if (mNetSpeedTimer != null) {
			mNetSpeedTimer.cancel();
			mNetSpeedTimer = null;
		}
	}

	public String millsToTime(long mills) {
		return format("yyyy-MM-dd HH:mm:ss", mills);
	}

	/**
	 * Row time of a live programme, e.g. "19:30".
	 */
	public String millsToTimeForLive(long mills) {
		return format("HH:mm", mills);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" (STARTDATE + " " + STARTTIME) to milliseconds; 0 if it does not parse.
	 */
	public long timeToMillsForLive(String time) {
		return parse("yyyy-MM-dd HH:mm:ss", time);
	}

	/**
	 * The day of the programme bill, e.g. "20170721".
	 */
	public String millsToTimeForLive1(long mills) {
		return format("yyyyMMdd", mills);
	}

	/**
	 * "yyyyMMddHHmmss" to milliseconds; 0 if it does not parse.
	 */
	public long timeToMillsForLive1(String time) {
		return parse("yyyyMMddHHmmss", time);
	}

	/**
	 * The moment the programme bill is asked for, e.g. "20170721193000".
	 */
	public String millsToTimeForLive2(long mills) {
		return format("yyyyMMddHHmmss", mills);
	}

	public String getHourAndMinite() {
		return format("HH:mm", System.currentTimeMillis());
	}

	public String getDay() {
		return format("MM:dd", System.currentTimeMillis());
	}

	public String getWeek() {
		return format("EEEE", System.currentTimeMillis());
	}

	private String format(String pattern, long mills) {
		return new SimpleDateFormat(pattern).format(new Date(mills));
	}

	private long parse(String pattern, String time) {
		if (time == null) {
			return 0;
		}
		try {
			return new SimpleDateFormat(pattern).parse(time).getTime();
		} catch (ParseException e) {
			Log.e(TAG, "parse------>" + time + " is not " + pattern);
			return 0;
		}
	}
}
