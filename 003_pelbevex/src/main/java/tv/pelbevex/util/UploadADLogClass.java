/*
 * Reports ad playback events by building comma-separated records and uploading each through logSDK
 * under log type 6. Every record starts with an event code, 0 for playback start, 1 for actual
 * start and 2 for stop, followed by series id, program id, mid, aid and mtid, then an
 * event-specific last field. The calls go straight to logSDK.getInstance(), not through
 * LogSDKManager, so its init checks and error codes are bypassed and the SDK's return value is
 * ignored.
 */
package tv.pelbevex.util;

import android.util.Log;

import tv.pelbevex.logsdk.logSDK;

public class UploadADLogClass {
	private String TAG = "UploadLogClass"; // Log打印TAG
	/**
	 * Log type passed to logUpload for every ad record.
	 */
	private final int AD_LOG_TYPE = 6;
	Thread mLogSdkInitThread;

	private static UploadADLogClass mUploadLogClass;

	// 单例模式
	private UploadADLogClass() {

	}

	/**
	 * Creates the single instance on first use; synchronized so concurrent first calls get the
	 * same object.
	 */
	public static synchronized UploadADLogClass getInstance() {
		if (mUploadLogClass == null) {
			mUploadLogClass = new UploadADLogClass();
		}
		return mUploadLogClass;
	}

	/**
	 * 日志SDK初始化（创建的线程为空实现，且未启动）
	 */
	public void initLogSDKManager(final String path, final String pelbevexID,
			final String platformID, final String templateID, final String dataSource,
			final String fSource) {

		if (mLogSdkInitThread != null) {
			mLogSdkInitThread.interrupt();
			mLogSdkInitThread = null;
		}

		mLogSdkInitThread = new Thread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	/**
	 * 广告开始播放日志上报
	 * */
	public void adUploadLog_N0(String seriesID, String programID, int location,
			int mid, int aid, int mtid) {

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(0);
		stringBuffer.append(",");
		stringBuffer.append(seriesID);
		stringBuffer.append(",");
		stringBuffer.append(programID);
		stringBuffer.append(",");
		stringBuffer.append(mid);
		stringBuffer.append(",");
		stringBuffer.append(aid);
		stringBuffer.append(",");
		stringBuffer.append(mtid);
		// A location of -1 drops the last field: ("S1", "P1", -1, 3, 4, 5) gives "0,S1,P1,3,4,5",
		// while location 2 gives "0,S1,P1,3,4,5,2".
		if (location != -1) {
			stringBuffer.append(",");
			stringBuffer.append(location);	
		}
		logSDK.getInstance().logUpload(AD_LOG_TYPE,
				stringBuffer.toString());
		Log.d(TAG, "adUploadLog_0-------------->play ad start log report!"+stringBuffer.toString());
	}

	/**
	 * 广告实际开始播放日志上报
	 * */
	public void adUploadLog_N1(String seriesID, String programID,
			Long time, int mid, int aid, int mtid) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(1);
		stringBuffer.append(",");
		stringBuffer.append(seriesID);
		stringBuffer.append(",");
		stringBuffer.append(programID);
		stringBuffer.append(",");
		stringBuffer.append(mid);
		stringBuffer.append(",");
		stringBuffer.append(aid);
		stringBuffer.append(",");
		stringBuffer.append(mtid);
		stringBuffer.append(",");
		// time is a Long object; a null time is appended as the text "null".
		stringBuffer.append(time);
		logSDK.getInstance().logUpload(AD_LOG_TYPE,
				stringBuffer.toString());
		Log.d(TAG, "adUploadLog_1-------------->play ad real start log report!"+stringBuffer.toString());
	}

	/**
	 * 广告停止播放日志上报
	 * */
	public void adUploadLog_N2(String seriesID, String programID, int location,
			int mid, int aid, int mtid) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(2);
		stringBuffer.append(",");
		stringBuffer.append(seriesID);
		stringBuffer.append(",");
		stringBuffer.append(programID);
		stringBuffer.append(",");
		stringBuffer.append(mid);
		stringBuffer.append(",");
		stringBuffer.append(aid);
		stringBuffer.append(",");
		stringBuffer.append(mtid);
		stringBuffer.append(",");
		// Unlike adUploadLog_N0, location is always appended, so -1 ends the record with ",-1".
		stringBuffer.append(location);
        logSDK.getInstance().logUpload(AD_LOG_TYPE,
         stringBuffer.toString());
         Log.d(TAG,
         "adUploadLog_2-------------->play ad stop log report!"+stringBuffer.toString());
	}	
}
