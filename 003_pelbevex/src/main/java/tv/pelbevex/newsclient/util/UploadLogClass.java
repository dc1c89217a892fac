/*
 * Builds comma-separated playback event records from a VideoDataStruct and hands them to a log SDK
 * for upload. One lazily created instance holds the LogSDKManager fetched in its constructor.
 * Every playUploadLog_N method except N14 writes a numeric event code, then the same five fields
 * taken from the video (series id, video id, paid flag, definition flag, duration), then any
 * position or timing arguments, and uploads the result with type 4. N14 takes no video and sends
 * "1,id" through logSDK with type 1. Calls keep no state between them, so this class imposes no
 * call order.
 */
package tv.pelbevex.newsclient.util;

import android.util.Log;

import tv.pelbevex.logsdk.logSDK;
import tv.pelbevex.tvassistcommon.LogSDKManager;
import tv.pelbevex.tvassistcommon.bean.VideoDataStruct;

public class UploadLogClass {

    private String TAG = "UploadLogClass";

    /**
     * Fetched once in the constructor and used by every playback event method. Only N14 goes
     * around it and calls logSDK directly.
     */
    private LogSDKManager mLogSDKManager;

    /**
     * Created on the first getInstance call. Because getInstance is synchronized, concurrent first
     * calls still end up sharing one object.
     */
    private static UploadLogClass mUploadLogClass;

    private UploadLogClass(){
        mLogSDKManager = LogSDKManager.getInstance();
    }

    public static synchronized UploadLogClass getInstance() {
        if (mUploadLogClass == null) {
            mUploadLogClass = new UploadLogClass();
        }
        return mUploadLogClass;
    }

    //<editor-fold desc="点播开始">
    /**
     * 点播开始日志
     *
     * 上传格式: 0,seriesId,videoId,permissionType,definitionType,duration
     * videoId: retain1为空时取vid，否则取retain1
     * permissionType: 价格大于0时为1，否则为0
     * definitionType: definitionStr为HD时为0，否则为1
     * @param videoDataStruct
     */
    public void playUploadLog_N0(VideoDataStruct videoDataStruct){
        // A null struct only writes a logcat line: nothing is uploaded and no exception is thrown.
        // Every playback method below repeats this guard. A non-null struct must return non-null
        // strings from getRetain1 and getDefinitionStr, because equals is called on both.
        if(videoDataStruct == null){
            Log.d(TAG,"playUploadLog_N0-------------->传入参数为空 is null");
        }else{
            // Each call builds its own local buffer, so concurrent calls on the shared instance
            // never mix fields from two records.
            StringBuffer buffer = new StringBuffer();
            int permissionType;//收费类型 价格大于0时为1，否则为0
            // The record has no field names, only positions, so the order of the appends below is
            // the format itself. The event code always comes first.
            buffer.append(0);
            buffer.append(",");
            buffer.append(videoDataStruct.getSeriesId());
            buffer.append(",");
            // retain1 is used whenever it is non-empty. With retain1 "" and vid "v9" the field is
            // v9; with retain1 "r3" it is r3 whatever vid holds. Only the exact empty string falls
            // back, so a string of spaces is written as is.
            if(videoDataStruct.getRetain1().equals("")){
                buffer.append(videoDataStruct.getVid());
            }else{
                buffer.append(videoDataStruct.getRetain1());
            }
            // Any positive price marks the item as paid. 0.0 and -1.0 give 0, while 0.01 gives 1.
            float price = videoDataStruct.getPrice();
            if(price > 0){
                permissionType = 1;
            }else{
                permissionType = 0;
            }
            buffer.append(",");
            buffer.append(permissionType);
            buffer.append(",");
            // The comparison is exact and case-sensitive, so only "HD" yields 0. "hd", "SD" and ""
            // all yield 1.
            buffer.append(!videoDataStruct.getDefinitionStr().equals("HD")?1:0);
            buffer.append(",");
            buffer.append(videoDataStruct.getDuration());
            // Every playback event uses upload type 4, so the leading code is the only thing that
            // tells the events apart. Example: seriesId 100, retain1 empty, vid v9, price 0,
            // definition HD and duration 3600 produce 0,100,v9,0,0,3600.
            mLogSDKManager.logUpload(4, buffer.toString());
            // The logcat line repeats the exact uploaded string, which makes it the quickest place
            // to check a format change.
            Log.d(TAG,"playUploadLog_0-------------->点播开始日志上传！" + buffer.toString());
        }
    }


    //</editor-fold>

    //<editor-fold desc="seek结束">
    /**
     * seek结束日志
     *
     * 上传格式: 1,seriesId,videoId,permissionType,definitionType,duration,locationEnd
     * @param videoDataStruct
     */
    public void playUploadLog_N1(VideoDataStruct videoDataStruct,Long locationEnd){
        if(videoDataStruct == null){
            Log.d(TAG,"playUploadLog_1-------------->传入参数为空 is null");
        }else{
            StringBuffer buffer = new StringBuffer();
            int permissionType = 0;//收费类型 价格大于0时为1，否则为0
            // Code 1 closes a seek that N11 opened with code 11. The two methods differ only in
            // that code and in which position the caller passes.
            buffer.append(1);
            buffer.append(",");
            buffer.append(videoDataStruct.getSeriesId());
            buffer.append(",");
            if(videoDataStruct.getRetain1().equals("")){
                buffer.append(videoDataStruct.getVid());
            }else{
                buffer.append(videoDataStruct.getRetain1());
            }
            float price = videoDataStruct.getPrice();
            if(price > 0){
                permissionType = 1;
            }else{
                permissionType = 0;
            }
            buffer.append(",");
            buffer.append(permissionType);
            buffer.append(",");
            buffer.append(!videoDataStruct.getDefinitionStr().equals("HD")?1:0);
            buffer.append(",");
            buffer.append(videoDataStruct.getDuration());
            buffer.append(",");
            // locationEnd is a Long, so StringBuffer.append(Object) is chosen and a null position
            // is written as the text null rather than failing. The same holds for every Long
            // argument in this class.
            buffer.append(locationEnd);
            mLogSDKManager.logUpload(4, buffer.toString());
            Log.d(TAG,"playUploadLog_1-------------->seek结束日志上传！" + buffer.toString());
        }
    }
    //</editor-fold>

    //<editor-fold desc="暂停结束">
    /**
     * 点播暂停结束日志
     *
     * 上传格式: 2,seriesId,videoId,permissionType,definitionType,duration,location
     * @param videoDataStruct
     */
    public void playUploadLog_N2(VideoDataStruct videoDataStruct,Long location){
        if(videoDataStruct == null){
            Log.d(TAG,"playUploadLog_2-------------->传入参数为空 is null");
        }else{
            StringBuffer buffer = new StringBuffer();
            int permissionType = 0;//收费类型 价格大于0时为1，否则为0
            // Code 2 closes a pause that N12 opened with code 12. The record has seven fields, the
            // same layout as the other single-position events.
            buffer.append(2);
            buffer.append(",");
            buffer.append(videoDataStruct.getSeriesId());
            buffer.append(",");
            if(videoDataStruct.getRetain1().equals("")){
                buffer.append(videoDataStruct.getVid());
            }else{
                buffer.append(videoDataStruct.getRetain1());
            }
            float price = videoDataStruct.getPrice();
            if(price > 0){
                permissionType = 1;
            }else{
                permissionType = 0;
            }
            buffer.append(",");
            buffer.append(permissionType);
            buffer.append(",");
            buffer.append(!videoDataStruct.getDefinitionStr().equals("HD")?1:0);
            buffer.append(",");
            buffer.append(videoDataStruct.getDuration());
            buffer.append(",");
            buffer.append(location);
            mLogSDKManager.logUpload(4, buffer.toString());
            Log.d(TAG,"playUploadLog_2-------------->点播暂停结束日志上传！" + buffer.toString());
        }
    }
    //</editor-fold>

    //<editor-fold desc="播放结束">
    /**
     * 点播结束日志
     *
     * 上传格式: 3,seriesId,videoId,permissionType,definitionType,duration,endLocation,endType
     * @param videoDataStruct
     */
    public void playUploadLog_N3(VideoDataStruct videoDataStruct,Long endLocation,int endType){
        if(videoDataStruct == null){
            Log.d(TAG,"playUploadLog_3-------------->传入参数为空 is null");
        }else{
            StringBuffer buffer = new StringBuffer();
            int permissionType = 0;//收费类型 价格大于0时为1，否则为0
            // This record is one of two with eight fields, N7 being the other. The end position
            // and the end type are both added after the duration.
            buffer.append(3);
            buffer.append(",");
            buffer.append(videoDataStruct.getSeriesId());
            buffer.append(",");
            if(videoDataStruct.getRetain1().equals("")){
                buffer.append(videoDataStruct.getVid());
            }else{
                buffer.append(videoDataStruct.getRetain1());
            }
            float price = videoDataStruct.getPrice();
            if(price > 0){
                permissionType = 1;
            }else{
                permissionType = 0;
            }
            buffer.append(",");
            buffer.append(permissionType);
            buffer.append(",");
            buffer.append(!videoDataStruct.getDefinitionStr().equals("HD")?1:0);
            buffer.append(",");
            buffer.append(videoDataStruct.getDuration());
            buffer.append(",");
            buffer.append(endLocation);
            buffer.append(",");
            // endType is a primitive int and is written exactly as passed, with no mapping or
            // range check.
            buffer.append(endType);
            mLogSDKManager.logUpload(4, buffer.toString());
            Log.d(TAG,"playUploadLog_3-------------->点播结束日志上传！" + buffer.toString());
        }
    }
    //</editor-fold>

    //<editor-fold desc="卡顿结束">
    /**
     * 点播卡顿结束日志
     *
     * 上传格式: 4,seriesId,videoId,permissionType,definitionType,duration,location
     * @param videoDataStruct
     */
    public void playUploadLog_N4(VideoDataStruct videoDataStruct,Long location){
        if(videoDataStruct == null){
            Log.d(TAG,"playUploadLog_4-------------->传入参数为空 is null");
        }else{
            StringBuffer buffer = new StringBuffer();
            int permissionType = 0;//收费类型 价格大于0时为1，否则为0
            // Code 4 closes a stall that N13 opened with code 13. Note that this event code 4 is
            // unrelated to the upload type 4 passed to logUpload.
            buffer.append(4);//卡顿结束
            buffer.append(",");
            buffer.append(videoDataStruct.getSeriesId());
            buffer.append(",");
            if(videoDataStruct.getRetain1().equals("")){
                buffer.append(videoDataStruct.getVid());
            }else{
                buffer.append(videoDataStruct.getRetain1());
            }
            float price = videoDataStruct.getPrice();
            if(price > 0){
                permissionType = 1;
            }else{
                permissionType = 0;
            }
            buffer.append(",");
            buffer.append(permissionType);
            buffer.append(",");
            buffer.append(!videoDataStruct.getDefinitionStr().equals("HD")?1:0);
            buffer.append(",");
            buffer.append(videoDataStruct.getDuration());
            buffer.append(",");
            // As in the other events, the caller's position goes last, after the duration taken
            // from the struct.
            buffer.append(location);
            mLogSDKManager.logUpload(4, buffer.toString());
            Log.d(TAG,"playUploadLog_4-------------->点播卡顿结束日志上传！" + buffer.toString());
        }
    }
    //</editor-fold>

    //<editor-fold desc="调出详情页">
    /**
     * 点播调出详情页日志
     *
     * 上传格式: 5,seriesId,videoId,permissionType,definitionType,duration,location
     * @param videoDataStruct
     */
    public void playUploadLog_N5(VideoDataStruct videoDataStruct,Long location){
        if(videoDataStruct == null){
            Log.d(TAG,"playUploadLog_5-------------->传入参数为空 is null");
        }else{
            StringBuffer buffer = new StringBuffer();
            int permissionType = 0;//收费类型 价格大于0时为1，否则为0
            // Apart from this code, the layout matches N2, N4, N6, N12 and N13. Changing a shared
            // field therefore means editing each of these methods alike.
            buffer.append(5);//调出详情页
            buffer.append(",");
            buffer.append(videoDataStruct.getSeriesId());
            buffer.append(",");
            if(videoDataStruct.getRetain1().equals("")){
                buffer.append(videoDataStruct.getVid());
            }else{
                buffer.append(videoDataStruct.getRetain1());
            }
            float price = videoDataStruct.getPrice();
            if(price > 0){
                permissionType = 1;
            }else{
                permissionType = 0;
            }
            buffer.append(",");
            buffer.append(permissionType);
            buffer.append(",");
            buffer.append(!videoDataStruct.getDefinitionStr().equals("HD")?1:0);
            buffer.append(",");
            buffer.append(videoDataStruct.getDuration());
            buffer.append(",");
            buffer.append(location);
            mLogSDKManager.logUpload(4, buffer.toString());
            Log.d(TAG,"playUploadLog_5-------------->点播调出详情页日志上传！" + buffer.toString());
        }
    }
    //</editor-fold>

    //<editor-fold desc="调出选集页">
    /**
     * 点播调出选集页日志
     *
     * 上传格式: 6,seriesId,videoId,permissionType,definitionType,duration,location
     * @param videoDataStruct
     */
    public void playUploadLog_N6(VideoDataStruct videoDataStruct,Long location){
        if(videoDataStruct == null){
            Log.d(TAG,"playUploadLog_6-------------->传入参数为空 is null");
        }else{
            StringBuffer buffer = new StringBuffer();
            int permissionType = 0;//收费类型 价格大于0时为1，否则为0
            // Code 6 differs from N5's code 5 only in the leading number. Every other field is
            // built the same way.
            buffer.append(6);//调出选集页
            buffer.append(",");
            buffer.append(videoDataStruct.getSeriesId());
            buffer.append(",");
            if(videoDataStruct.getRetain1().equals("")){
                buffer.append(videoDataStruct.getVid());
            }else{
                buffer.append(videoDataStruct.getRetain1());
            }
            float price = videoDataStruct.getPrice();
            if(price > 0){
                permissionType = 1;
            }else{
                permissionType = 0;
            }
            buffer.append(",");
            buffer.append(permissionType);
            buffer.append(",");
            buffer.append(!videoDataStruct.getDefinitionStr().equals("HD")?1:0);
            buffer.append(",");
            buffer.append(videoDataStruct.getDuration());
            buffer.append(",");
            buffer.append(location);
            mLogSDKManager.logUpload(4, buffer.toString());
            Log.d(TAG,"playUploadLog_6-------------->点播调出选集页日志上传！" + buffer.toString());
        }
    }

    //</editor-fold>

    //<editor-fold desc="起播">
    /**
     * 点播起播日志
     *
     * 上传格式: 7,seriesId,videoId,permissionType,definitionType,duration,location,bufferTime
     * @param videoDataStruct
     */
    public void playUploadLog_N7(VideoDataStruct videoDataStruct,Long bufferTime,Long location){
        if(videoDataStruct == null){
            Log.d(TAG,"playUploadLog_7-------------->传入参数为空 is null");
        }else{
            StringBuffer buffer = new StringBuffer();
            int permissionType = 0;//收费类型 价格大于0时为1，否则为0
            // Code 7 is the only event carrying two caller values after the duration.
            buffer.append(7);//起播
            buffer.append(",");
            buffer.append(videoDataStruct.getSeriesId());
            buffer.append(",");
            if(videoDataStruct.getRetain1().equals("")){
                buffer.append(videoDataStruct.getVid());
            }else{
                buffer.append(videoDataStruct.getRetain1());
            }
            float price = videoDataStruct.getPrice();
            if(price > 0){
                permissionType = 1;
            }else{
                permissionType = 0;
            }
            buffer.append(",");
            buffer.append(permissionType);
            buffer.append(",");
            buffer.append(!videoDataStruct.getDefinitionStr().equals("HD")?1:0);
            buffer.append(",");
            buffer.append(videoDataStruct.getDuration());
            buffer.append(",");
            // location is appended before bufferTime, even though the parameters are declared the
            // other way round. A call with bufferTime 1200 and location 50000 ends with
            // ...,50000,1200.
            buffer.append(location);
            buffer.append(",");
            buffer.append(bufferTime);
            mLogSDKManager.logUpload(4, buffer.toString());
            Log.d(TAG,"playUploadLog_7-------------->点播起播日志上传！" + buffer.toString());
        }
    }
    //</editor-fold>

    //<editor-fold desc="seek开始">
    /**
     * seek开始日志
     *
     * 上传格式: 11,seriesId,videoId,permissionType,definitionType,duration,locationStart
     * @param videoDataStruct
     */
    public void playUploadLog_N11(VideoDataStruct videoDataStruct,Long locationStart){
        if(videoDataStruct == null){
            Log.d(TAG,"playUploadLog_11-------------->传入参数为空 is null");
        }else{
            StringBuffer buffer = new StringBuffer();
            int permissionType = 0;//收费类型 价格大于0时为1，否则为0
            // The seek start records the position before the jump. The matching end is sent by N1.
            buffer.append(11);//快进开始
            buffer.append(",");
            buffer.append(videoDataStruct.getSeriesId());
            buffer.append(",");
            if(videoDataStruct.getRetain1().equals("")){
                buffer.append(videoDataStruct.getVid());
            }else{
                buffer.append(videoDataStruct.getRetain1());
            }
            float price = videoDataStruct.getPrice();
            if(price > 0){
                permissionType = 1;
            }else{
                permissionType = 0;
            }
            buffer.append(",");
            buffer.append(permissionType);
            buffer.append(",");
            buffer.append(!videoDataStruct.getDefinitionStr().equals("HD")?1:0);
            buffer.append(",");
            buffer.append(videoDataStruct.getDuration());
            buffer.append(",");
            buffer.append(locationStart);
            mLogSDKManager.logUpload(4, buffer.toString());
            Log.d(TAG,"playUploadLog_11-------------->seek开始日志上传！" + buffer.toString());
        }
    }
    //</editor-fold>

    //<editor-fold desc="暂停开始">
    /**
     * 点播暂停开始日志
     *
     * 上传格式: 12,seriesId,videoId,permissionType,definitionType,duration,location
     * @param videoDataStruct
     */
    public void playUploadLog_N12(VideoDataStruct videoDataStruct,Long location){
        if(videoDataStruct == null){
            Log.d(TAG,"playUploadLog_12-------------->传入参数为空 is null");
        }else{
            StringBuffer buffer = new StringBuffer();
            int permissionType = 0;//收费类型 价格大于0时为1，否则为0
            // The pause start pairs with N2, which sends code 2 when the pause ends.
            buffer.append(12);//暂停开始
            buffer.append(",");
            buffer.append(videoDataStruct.getSeriesId());
            buffer.append(",");
            if(videoDataStruct.getRetain1().equals("")){
                buffer.append(videoDataStruct.getVid());
            }else{
                buffer.append(videoDataStruct.getRetain1());
            }
            float price = videoDataStruct.getPrice();
            if(price > 0){
                permissionType = 1;
            }else{
                permissionType = 0;
            }
            buffer.append(",");
            buffer.append(permissionType);
            buffer.append(",");
            buffer.append(!videoDataStruct.getDefinitionStr().equals("HD")?1:0);
            buffer.append(",");
            buffer.append(videoDataStruct.getDuration());
            buffer.append(",");
            buffer.append(location);
            mLogSDKManager.logUpload(4, buffer.toString());
            Log.d(TAG,"playUploadLog_12-------------->点播暂停开始日志上传！" + buffer.toString());
        }
    }
    //</editor-fold>

    //<editor-fold desc="卡顿开始">
    /**
     * 点播卡顿开始日志
     *
     * 上传格式: 13,seriesId,videoId,permissionType,definitionType,duration,location
     * @param videoDataStruct
     */
    public void playUploadLog_N13(VideoDataStruct videoDataStruct,Long location){
        if(videoDataStruct == null){
            Log.d(TAG,"playUploadLog_13-------------->传入参数为空 is null");
        }else{
            StringBuffer buffer = new StringBuffer();
            int permissionType = 0;//收费类型 价格大于0时为1，否则为0
            // The stall start pairs with N4, which sends code 4 when the stall ends.
            buffer.append(13);//卡顿开始
            buffer.append(",");
            buffer.append(videoDataStruct.getSeriesId());
            buffer.append(",");
            if(videoDataStruct.getRetain1().equals("")){
                buffer.append(videoDataStruct.getVid());
            }else{
                buffer.append(videoDataStruct.getRetain1());
            }
            float price = videoDataStruct.getPrice();
            if(price > 0){
                permissionType = 1;
            }else{
                permissionType = 0;
            }
            buffer.append(",");
            buffer.append(permissionType);
            buffer.append(",");
            buffer.append(!videoDataStruct.getDefinitionStr().equals("HD")?1:0);
            buffer.append(",");
            buffer.append(videoDataStruct.getDuration());
            buffer.append(",");
            buffer.append(location);
            mLogSDKManager.logUpload(4, buffer.toString());
            Log.d(TAG,"playUploadLog_13-------------->点播卡顿开始日志上传！" + buffer.toString());
        }
    }
    //</editor-fold>

    //<editor-fold desc="栏目Id">
    /**
     * 栏目id日志，通过logSDK以类型1上传
     *
     * 上传格式: 1,id
     * @param id
     */
    public void playUploadLog_N14(String id){
        // There is no null check here: a null id is appended as the text null, giving 1,null.
        StringBuffer buffer = new StringBuffer();
        buffer.append(1);
        buffer.append(",");
        buffer.append(id);
        // The leading 1 matches N1's seek-end code, but this record is sent with upload type 1
        // through logSDK's own instance rather than through mLogSDKManager.
        logSDK.getInstance().logUpload(1,buffer.toString());
        Log.d(TAG,"playUploadLog_14-------------->栏目id日志上传！" + id);
    }
    //</editor-fold>

}
