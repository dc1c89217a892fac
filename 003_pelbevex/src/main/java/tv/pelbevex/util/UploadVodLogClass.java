/*
 * Builds comma-separated event records for video-on-demand playback, hands each to logSDK's
 * logUpload, and then echoes it to Android's log. A lazily created single instance holds one
 * session id made by setPlayId, and every record method writes that id as the final field.
 * setPlayId must run before the first record of a session, or that field reads "null". Each record
 * begins with its event number, the series and program ids, a price flag, a bitrate flag and the
 * total duration. Most records then add the play position, and the end and real-start records add
 * one more value before the session id.
 */
package tv.pelbevex.util;

import android.util.Log;

import tv.pelbevex.logsdk.logSDK;

public class UploadVodLogClass {
    /**
     * Static field holding the single instance; it is written only inside the synchronized
     * getInstance.
     */
    private static UploadVodLogClass mUploadLogClass;
    private static final String TAG = "UploadVodLogClass";
    /**
     * Session id shared by every record method; it is null until setPlayId runs, and StringBuffer
     * then writes it as the text "null".
     */
    private String mPlayId;

    /**
     * Synchronized so that concurrent first calls build only one instance; the Log.i line fires
     * only on that creation.
     */
    public static synchronized UploadVodLogClass getInstance() {
        if (mUploadLogClass == null) {
            Log.i(TAG, "getInstance: mUploadLogClass == null");
            mUploadLogClass = new UploadVodLogClass();
        }
        return mUploadLogClass;
    }

    private UploadVodLogClass() {

    }

    public void setPlayId() {
        // Math.random() is in [0,1), so this lands in [1000,10000) and the int cast gives
        // 1000..9999; e.g. 0.25 gives 3.25*1000 = 3250.
        double temp = (Math.random() * 9 + 1) * 1000;
        int randomNumber = (int) temp;
        // The result is epoch milliseconds, a dash and that number, e.g. "123456-3250"; a later
        // call overwrites it for every following record.
        mPlayId = System.currentTimeMillis() + "-" + randomNumber;
        Log.i(TAG, "setPlayId: mPlayId=" + mPlayId);
    }

    /**
     * p1=0(事件ID, int)//开始上报0号指令
     * p2= *** (剧集ID, string)//传送剧集的ID
     * p3= *** (节目ID, string)//传送节目的ID
     * p4= 1 (价格, int)//1表示收费，0表示免费点播
     * p5= 0(视频码流, int)//0：HD，1：其他
     * p6 = *** (电影时长, long)//电影的总时长
     * p7= *** (会话Id, string)
     */
    public void vodPlayLog201T4N0_Start(String strSeriesCode, String strProgramCode, Float
            fPrice, String strBitrate, long totalVideoDuration) {
        // Trace: series "S1", program "P1", price 0, bitrate "SD", duration 5400000 and session
        // "123456-3250" give "0,S1,P1,0,1,5400000,123456-3250".
        StringBuffer logParams = new StringBuffer();
        logParams.append(0);//事件ID
        logParams.append(",");
        logParams.append(strSeriesCode);//剧集ID
        logParams.append(",");
        logParams.append(strProgramCode);//节目ID
        logParams.append(",");
        // fPrice is a boxed Float here and in the seek-end record, so a null price throws
        // NullPointerException on unboxing; any value above zero maps to 1, and zero, a negative
        // price or NaN maps to 0.
        logParams.append(fPrice > 0 ? 1 : 0);//价格
        logParams.append(",");
        // The match is exact and case sensitive: only "HD" gives 0, anything else gives 1, and a
        // null bitrate throws NullPointerException.
        logParams.append(strBitrate.equals("HD") ? 0 : 1);//视频码流：0=HD，1=其他
        logParams.append(",");
        logParams.append(totalVideoDuration);//电影总时长
        logParams.append(",");
        // The session id is the last field in every record here, so a reader can take it from the
        // end whatever the event.
        logParams.append(mPlayId);//会话Id
        // The upload runs before the Log.d line, so an exception thrown from logUpload also skips
        // the local log entry.
        logSDK.getInstance().logUpload(4, logParams.toString());
        Log.d(TAG, "vodPlayLog201T4N0_Start-------------->vod start log report!" + logParams
                .toString());
    }

    //======================user fast forward or reward, query progress======================
    /**
     * p1=1(事件ID, int)//开始上报1号指令
     * p2= *** (剧集ID, string)//传送剧集的ID
     * p3= *** (节目ID, string)//传送节目的ID
     * p4= “***” (价格, int)//1表示收费，0表示免费点播
     * p5=“0”(视频码流, int)//0：HD，1：其他
     * p6= *** (电影时长, long)//电影的总时长
     * p7= *** (播放位置, long)
     * p8= *** (会话Id, string)
     */
    public void vodPlayLog201T4N1_SeekEnd(String strSeriesCode, String strProgramCode, Float
            fPrice, String strBitrate, long totalVideoDuration, long startPosition) {
        // Same layout as the start record plus the play position as the seventh field, giving
        // eight fields in total.
        StringBuffer logParams = new StringBuffer();
        logParams.append(1);//事件ID
        logParams.append(",");
        logParams.append(strSeriesCode);//剧集ID
        logParams.append(",");
        logParams.append(strProgramCode);//节目ID
        logParams.append(",");
        logParams.append(fPrice > 0 ? 1 : 0);//价格
        logParams.append(",");
        logParams.append(strBitrate.equals("HD") ? 0 : 1);//视频码流：0=HD，1=其他
        logParams.append(",");
        logParams.append(totalVideoDuration);//电影总时长
        logParams.append(",");
        // The position is written as passed; nothing checks it against totalVideoDuration or for a
        // negative value.
        logParams.append(startPosition);//播放位置
        logParams.append(",");
        logParams.append(mPlayId);//会话Id
        logSDK.getInstance().logUpload(4, logParams.toString());
        Log.d(TAG, "vodPlayLog201T4N1_SeekEnd-------------->seek end log report!" + logParams
                .toString());
    }

    /**
     * 暂停结束：上报2号指令
     */
    public void vodPlayLog201T4N2_PauseEnd(String strSeriesCode, String strProgramCode, float
            fPrice, String strBitrate, long totalVideoDuration, long startPosition) {
        // This layout of eight fields is shared by the records for events 1, 2, 4, 11, 12 and 13;
        // only the leading event number differs.
        StringBuffer logParams = new StringBuffer();
        logParams.append(2);//事件ID
        logParams.append(",");
        logParams.append(strSeriesCode);//剧集ID
        logParams.append(",");
        logParams.append(strProgramCode);//节目ID
        logParams.append(",");
        logParams.append(fPrice > 0 ? 1 : 0);//价格
        logParams.append(",");
        logParams.append(strBitrate.equals("HD") ? 0 : 1);//视频码流：0=HD，1=其他
        logParams.append(",");
        logParams.append(totalVideoDuration);//电影总时长
        logParams.append(",");
        logParams.append(startPosition);//播放位置
        logParams.append(",");
        logParams.append(mPlayId);//会话Id
        logSDK.getInstance().logUpload(4, logParams.toString());
        Log.d(TAG, "vodPlayLog201T4N2_PauseEnd-------------->vod pause end log report!" +
                logParams.toString());
    }

    /**
     * 描述：用于记录点播退出：上报3号指令
     *
     * @param strBitrate 码流（HD为0，其他为1）
     * @param iEndType   退出类型
     */
    public void vodPlayLog201T4N3_VodEnd(String strSeriesCode, String strProgramCode, float
            fPrice, String strBitrate, long totalVideoDuration, long startPosition, int
            iEndType) {
        // Nine fields, with the exit type between the play position and the session id; e.g. exit
        // type 2 on a paid HD title at position 120000 gives
        // "3,S1,P1,1,0,5400000,120000,2,123456-3250".
        StringBuffer logParams = new StringBuffer();
        logParams.append(3);//事件ID
        logParams.append(",");
        logParams.append(strSeriesCode);//剧集ID
        logParams.append(",");
        logParams.append(strProgramCode);//节目ID
        logParams.append(",");
        logParams.append(fPrice > 0 ? 1 : 0);//价格
        logParams.append(",");
        logParams.append(strBitrate.equals("HD") ? 0 : 1);//视频码流：0=HD，1=其他
        logParams.append(",");
        logParams.append(totalVideoDuration);//电影总时长
        logParams.append(",");
        logParams.append(startPosition);//播放位置
        logParams.append(",");
        logParams.append(iEndType);//退出类型
        logParams.append(",");
        logParams.append(mPlayId);//会话Id
        logSDK.getInstance().logUpload(4, logParams.toString());
        Log.d(TAG, "vodPlayLog201T4N3_VodEnd-------------->vod end log report!" + logParams
                .toString());
    }

    /**
     * 缓冲结束：上报4号指令
     */
    public void vodPlayLog201T4N4_BufferEnd(String strSeriesCode, String strProgramCode, float
            fPrice, String strBitrate, long totalVideoDuration, long startPosition) {
        StringBuffer logParams = new StringBuffer();
        logParams.append(4);//事件ID
        logParams.append(",");
        logParams.append(strSeriesCode);//剧集ID
        logParams.append(",");
        logParams.append(strProgramCode);//节目ID
        logParams.append(",");
        logParams.append(fPrice > 0 ? 1 : 0);//价格
        logParams.append(",");
        logParams.append(strBitrate.equals("HD") ? 0 : 1);//视频码流：0=HD，1=其他
        logParams.append(",");
        logParams.append(totalVideoDuration);//电影总时长
        logParams.append(",");
        logParams.append(startPosition);//播放位置
        logParams.append(",");
        logParams.append(mPlayId);//会话Id
        logSDK.getInstance().logUpload(4, logParams.toString());
        Log.d(TAG, "vodPlayLog201T4N4_BufferEnd-------------->vod bufferend log report!" +
                logParams.toString());
    }

    /**
     * 开始播放
     *
     * @param iTDelay 缓冲时间
     */
    public void vodPlayLog201T4N7_VodStart(String strSeriesCode, String strProgramCode, float
            fPrice, String strBitrate, long totalVideoDuration, long startPosition, long
                                                   iTDelay) {
        // Nine fields like the end record, but the extra value before the session id is the
        // buffering delay rather than the exit type.
        StringBuffer logParams = new StringBuffer();
        logParams.append(7);//事件ID
        logParams.append(",");
        logParams.append(strSeriesCode);//剧集ID
        logParams.append(",");
        logParams.append(strProgramCode);//节目ID
        logParams.append(",");
        logParams.append(fPrice > 0 ? 1 : 0);//价格
        logParams.append(",");
        logParams.append(strBitrate.equals("HD") ? 0 : 1);//视频码流：0=HD，1=其他
        logParams.append(",");
        logParams.append(totalVideoDuration);//电影总时长
        logParams.append(",");
        logParams.append(startPosition);//播放位置
        logParams.append(",");
        // The delay is appended as a raw long with no unit conversion, so it keeps whatever unit
        // the caller measured it in.
        logParams.append(iTDelay);//缓冲时间
        logParams.append(",");
        logParams.append(mPlayId);//会话Id
        logSDK.getInstance().logUpload(4, logParams.toString());
        Log.d(TAG, "vodPlayLog201T4N7_VodStart-------------->vod real start log report!" +
                logParams.toString());
    }

    /**
     * 描述：用于记录用户拖动开始：上报11号指令
     */
    public void vodPlayLog201T4N11_SeekStart(String strSeriesCode, String strProgramCode, float
            fPrice, String strBitrate, long totalVideoDuration, long startPosition) {
        // Same eight fields as the seek-end record (event 1), so the shared session id and program
        // ids let a reader match a seek's start with its end.
        StringBuffer logParams = new StringBuffer();
        logParams.append(11);//事件ID
        logParams.append(",");
        logParams.append(strSeriesCode);//剧集ID
        logParams.append(",");
        logParams.append(strProgramCode);//节目ID
        logParams.append(",");
        logParams.append(fPrice > 0 ? 1 : 0);//价格
        logParams.append(",");
        logParams.append(strBitrate.equals("HD") ? 0 : 1);//视频码流：0=HD，1=其他
        logParams.append(",");
        logParams.append(totalVideoDuration);//电影总时长
        logParams.append(",");
        logParams.append(startPosition);//播放位置
        logParams.append(",");
        logParams.append(mPlayId);//会话Id
        logSDK.getInstance().logUpload(4, logParams.toString());
        Log.d(TAG, "vodPlayLog201T4N11_SeekStart-------------->seek start log report!" +
                logParams.toString());
    }

    /**
     * 暂停开始：上报12号指令
     */
    public void vodPlayLog201T4N12_PauseStart(String strSeriesCode, String strProgramCode,
                                              float fPrice, String strBitrate, long
                                                      totalVideoDuration, long startPosition) {
        // Counterpart of the pause-end record (event 2) in the same eight-field layout; no pause
        // length is computed here, only the position at each event.
        StringBuffer logParams = new StringBuffer();
        logParams.append(12);//事件ID
        logParams.append(",");
        logParams.append(strSeriesCode);//剧集ID
        logParams.append(",");
        logParams.append(strProgramCode);//节目ID
        logParams.append(",");
        logParams.append(fPrice > 0 ? 1 : 0);//价格
        logParams.append(",");
        logParams.append(strBitrate.equals("HD") ? 0 : 1);//视频码流：0=HD，1=其他
        logParams.append(",");
        logParams.append(totalVideoDuration);//电影总时长
        logParams.append(",");
        logParams.append(startPosition);//播放位置
        logParams.append(",");
        logParams.append(mPlayId);//会话Id
        logSDK.getInstance().logUpload(4, logParams.toString());
        Log.d(TAG, "vodPlayLog201T4N12_PauseStart-------------->vod pause start log report!" +
                logParams.toString());
    }

    /**
     * 缓冲开始：上报13号指令
     */
    public void vodPlayLog201T4N13_BufferStart(String strSeriesCode, String strProgramCode,
                                               float fPrice, String strBitrate, long
                                                       totalVideoDuration, long startPosition) {
        // Counterpart of the buffer-end record (event 4); every field is written unchanged, so any
        // buffering duration has to be derived from the two records, or from the delay sent with
        // event 7.
        StringBuffer logParams = new StringBuffer();
        logParams.append(13);//事件ID
        logParams.append(",");
        logParams.append(strSeriesCode);//剧集ID
        logParams.append(",");
        logParams.append(strProgramCode);//节目ID
        logParams.append(",");
        logParams.append(fPrice > 0 ? 1 : 0);//价格
        logParams.append(",");
        logParams.append(strBitrate.equals("HD") ? 0 : 1);//视频码流：0=HD，1=其他
        logParams.append(",");
        logParams.append(totalVideoDuration);//电影总时长
        logParams.append(",");
        logParams.append(startPosition);//播放位置
        logParams.append(",");
        logParams.append(mPlayId);//会话Id
        logSDK.getInstance().logUpload(4, logParams.toString());
        Log.d(TAG, "vodPlayLog201T4N13_BufferStart-------------->vod bufferstart log report!" +
                logParams.toString());
    }
}
