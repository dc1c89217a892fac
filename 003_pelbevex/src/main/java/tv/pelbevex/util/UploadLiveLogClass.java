/*
 * Builds comma-separated event records for live playback, hands each to logSDK's logUpload, and
 * then echoes it to Android's log. A lazily created single instance holds one session id made by
 * setPlayId, and every record method writes that id as its last field. setPlayId must run before
 * the first record of a session, or that field reads "null". Each record starts with its event
 * number, the content id, a price flag and a bitrate flag, and some records add an end type or a
 * buffering time before the session id. initLogSDKManager only replaces the stored thread object
 * and changes no other state.
 */
package tv.pelbevex.util;

import android.util.Log;

import tv.pelbevex.logsdk.logSDK;

public class UploadLiveLogClass {
    private static UploadLiveLogClass mUploadLogClass;
    private String TAG = "UploadLiveLogClass";
    /**
     * Session id shared by every record method; it stays null until setPlayId runs, and
     * StringBuffer.append then writes the text "null".
     */
    private String mPlayId;

    private final int AD_LOG_TYPE = 6;
    Thread mLogSdkInitThread;
    /**
     * Synchronized so two threads calling at once cannot both see null and build two instances;
     * the record methods themselves are not synchronized.
     */
    public static synchronized UploadLiveLogClass getInstance() {
        if (mUploadLogClass == null) {
            mUploadLogClass = new UploadLiveLogClass();
        }
        return mUploadLogClass;
    }

    private UploadLiveLogClass() {

    }

    public void setPlayId() {
        // Math.random() is in [0,1), so this lands in [1000,10000) and the int cast gives a
        // four-digit number 1000..9999; e.g. 0.5 gives 5.5*1000 = 5500.
        double temp = (Math.random() * 9 + 1) * 1000;
        int randomNumber = (int) temp;
        // The id is epoch milliseconds, a dash and that number, e.g. "123456-5500"; a later call
        // replaces it for all following records.
        mPlayId = System.currentTimeMillis() + "-" + randomNumber;
        Log.i(TAG, "setPlayId: mPlayId=" + mPlayId);
    }

    public void initLogSDKManager(final String version, final String sAPID, final String sEPGID, final
    String sPlateformID, final String sffSource, final String fSource){
        // Keeps at most one thread object in the field: an earlier one is interrupted and dropped
        // before the new one is assigned.
        if (mLogSdkInitThread != null){
            mLogSdkInitThread.interrupt();
            mLogSdkInitThread = null;
        }
        // 线程只创建，不启动，run() 为空
        mLogSdkInitThread = new Thread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * 描述：直播开始埋点接口(N21)
     */
    public void liveUploadLog_N21(String sContentID, float fPrice, String strBitrate) {
        // Trace: content "C1", price 3.5, bitrate "HD" and session "123456-5500" give
        // "21,C1,2,1,123456-5500".
        StringBuffer logParams = new StringBuffer();
        logParams.append(21);//事件ID
        logParams.append(",");
        logParams.append(sContentID);//内容ID
        logParams.append(",");
        // Any price above zero maps to 2; zero, a negative price or NaN maps to 1.
        logParams.append(fPrice > 0 ? 2 : 1);//价格
        logParams.append(",");
        // The match is exact and case sensitive, so "hd" maps to 2; a null bitrate throws
        // NullPointerException before anything is uploaded.
        logParams.append(strBitrate.equals("HD") ? 1 : 2);//视频码流：1=HD，2=其他
        logParams.append(",");
        logParams.append(mPlayId);//会话Id
        logSDK.getInstance().logUpload(4, logParams.toString());
        Log.d(TAG, "liveUploadLog_21-------------->live start log report!" + logParams
                .toString());
    }

    /**
     * 描述：直播结束埋点接口（N22）
     *
     * @param iEndType 退出类型
     */
    public void liveUploadLog_N22(String sContentID, int iEndType, float fPrice, String strBitrate) {
        StringBuffer logParams = new StringBuffer();
        logParams.append(22);//事件ID
        logParams.append(",");
        logParams.append(sContentID);//内容ID
        logParams.append(",");
        logParams.append(fPrice > 0 ? 2 : 1);//价格
        logParams.append(",");
        logParams.append(strBitrate.equals("HD") ? 1 : 2);//视频码流：1=HD，2=其他
        logParams.append(",");
        // The end type is written as given, between the bitrate flag and the session id, which
        // makes six fields.
        logParams.append(iEndType);//退出类型
        logParams.append(",");
        logParams.append(mPlayId);//会话Id
        logSDK.getInstance().logUpload(4, logParams.toString());
        Log.d(TAG, "liveUploadLog_22-------------->live stop log reort!" + logParams.toString());
    }

    /**
     * 描述：直播缓冲结束埋点接口（N23）
     */
    public void liveUploadLog_N23(String sContentID, float fPrice, String strBitrate) {
        StringBuffer logParams = new StringBuffer();
        logParams.append(23);//事件ID
        logParams.append(",");
        logParams.append(sContentID);//内容ID
        logParams.append(",");
        logParams.append(fPrice > 0 ? 2 : 1);//价格
        logParams.append(",");
        logParams.append(strBitrate.equals("HD") ? 1 : 2);//视频码流：1=HD，2=其他
        logParams.append(",");
        logParams.append(mPlayId);//会话Id
        logSDK.getInstance().logUpload(4, logParams.toString());
        Log.d(TAG, "liveUploadLog_23-------------->live bufferend log report!" + logParams
                .toString());
    }

    /**
     * 描述：直播真正开始埋点接口（N24）
     *
     * @param iTDelay 缓冲时间
     */
    public void liveUploadLog_N24(String sContentID, float fPrice, String strBitrate, long
            iTDelay) {
        StringBuffer logParams = new StringBuffer();
        logParams.append(24);//事件ID
        logParams.append(",");
        logParams.append(sContentID);//内容ID
        logParams.append(",");
        logParams.append(fPrice > 0 ? 2 : 1);//价格
        logParams.append(",");
        logParams.append(strBitrate.equals("HD") ? 1 : 2);//视频码流：1=HD，2=其他
        logParams.append(",");
        // The buffering time is written as a raw long, e.g. 350 for a free non-HD stream gives
        // "24,C1,1,2,350,123456-5500".
        logParams.append(iTDelay);//缓冲时间
        logParams.append(",");
        logParams.append(mPlayId);//会话Id
        logSDK.getInstance().logUpload(4, logParams.toString());
        Log.d(TAG, "liveUploadLog_24-------------->live real start log report!" + logParams
                .toString());
    }


    /**
     * 描述：直播缓冲开始埋点接口（N28）
     */
    public void liveUploadLog_N28(String sContentID, float fPrice, String strBitrate) {
        // Same five-field layout as N21 and N23; only the event number differs.
        StringBuffer logParams = new StringBuffer();
        logParams.append(28);//事件ID
        logParams.append(",");
        logParams.append(sContentID);//内容ID
        logParams.append(",");
        logParams.append(fPrice > 0 ? 2 : 1);//价格
        logParams.append(",");
        logParams.append(strBitrate.equals("HD") ? 1 : 2);//视频码流：1=HD，2=其他
        logParams.append(",");
        logParams.append(mPlayId);//会话Id
        logSDK.getInstance().logUpload(4, logParams.toString());
        Log.d(TAG, "liveUploadLog_28-------------->live bufferstart log report!" + logParams
                .toString());
    }

}
