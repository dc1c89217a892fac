/*
 * Asks the ad SDK for the ads of one video-on-demand or live program and turns the JSON reply into
 * ready-to-use entries, returned in a map keyed by slot name. The flow is initAdSdk once, then
 * requestADInfo for each program. requestADInfo builds the list of slot types and the targeting,
 * calls getAD, and has JsonParse decode the reply; parseADResponseData then fills the shared
 * adInfoDatasMap and the before/middle duration totals. Video materials are resolved to a locally
 * cached copy when one exists and then registered with VideoDataService, whose URL replaces the
 * material's path. reportBeforADLog reuses the series and program ids kept from the last request.
 */
package tv.pelbevex.icntvplayersdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.pelbevex.adsdk.AdSDK;
import tv.pelbevex.been.AdInfo;
import tv.pelbevex.been.AdInfos;
import tv.pelbevex.been.FlipADInfo;
import tv.pelbevex.been.FloatADInfo;
import tv.pelbevex.been.MaterialInfo;
import tv.pelbevex.newsclient.util.DisplayUtil;
import tv.pelbevex.util.JsonParse;
import tv.pelbevex.vds.VideoDataService;

public class PelbevexAdManager {

    private String TAG = PelbevexAdManager.class.getSimpleName();
    /**
     * Material m_type is compared against these two flags case-insensitively. Video materials go
     * through the local-cache and VideoDataService path, and image materials feed the pause, float
     * and flip entries.
     */
    private final String AD_FLAG_VIDEO = "video"; //视频广告
    private final String AD_FLAG_IMAGE = "image"; //图片广告
    private final String floatADImageViewTAG = "floatImageView";
    /**
     * Slot names, joined with commas into the type list sent to getAD and used as keys of the
     * result map. The before slot's list is always stored under "before", even when the request
     * asked for one of the prefecture variants.
     */
    public static final String AD_Type_before="before";
    public static final String AD_Type_before_prefecture="before_prefecture";
    public static final String AD_Type_middle_prefecture="middle_prefecture";
    public static final String AD_Type_before_live="before_live";
    public static final String AD_Type_after="after";
    public static final String AD_Type_buffer="buffer";
    public static final String AD_Type_float="float";
    public static final String AD_Type_middle="middle";
    public static final String AD_Type_pause="pause";

    /**
     * Holds the context from the last initAdSdk or requestADInfo call; pause ImageViews are
     * created with it and float/flip coordinates are scaled with it.
     */
    private Context mContext;
    /**
     * Result map, created lazily and reused across calls. Its values are List<BeforeInfo>,
     * List<MiddleInfo>, List<PauseInfo>, a FloatADInfo, or a FlipADInfo under the extra key
     * "flip".
     */
    private Map<String, Object> adInfoDatasMap;
    /**
     * Sums of m_playTime, reset only when a non-empty reply is parsed; an empty reply leaves the
     * previous totals in place.
     */
    private int beforeAdDurationTotal = 0;
    private int middleAdDurationTotal = 0;

    //AD SDK
    private AdSDK mAdSDK;

    //VDS
    private VideoDataService mVideoDataService;

    private String mDeviceId = "";
    private String mPlatformId = "";
    /**
     * Chosen on each VOD request and matched against reply group types during parsing; live
     * requests leave the previous value untouched.
     */
    private String mBeforeADType;
    /**
     * Becomes true once AdSDK.init succeeds; after that initAdSdk skips init, so a different
     * server address passed later is not applied.
     */
    private boolean isInitAdSDK = false;
    /**
     * Map form of mExtend from DisplayUtil.getExtendMap; the prefecture keys in it switch both the
     * before-slot type and the request targeting.
     */
    private Map<String ,String> mExtendMap;
    private String mPosition = "", mSeriesID = "", mColumnId = "", mProgramID = "", mDuration = "", mExtend = "";

    /**
     * Takes the AdSDK singleton only; the context and ids arrive later through initAdSdk and
     * requestADInfo.
     */
    public PelbevexAdManager() {
        mAdSDK = AdSDK.getInstance();
    }

    /**
     * Sum of the play times of every before-slot material plus every video material of a
     * before_live group, as of the last parse.
     */
    public int getBeforeAdDurationTotal() {
        return beforeAdDurationTotal;
    }

    /**
     * Sum of the play times of every material in the middle group of the last parse.
     */
    public int getMiddleAdDurationTotal() {
        return middleAdDurationTotal;
    }

    /**
     * Stores the context and ids on every call but runs AdSDK.init only until it succeeds once,
     * then returns the stored flag.
     */
    public boolean initAdSdk(Context context, String adServerAddr, String deviceID, String platformId) {
        mContext = context;
        mDeviceId = deviceID;
        mPlatformId = platformId;
        Log.i(TAG, "initAdSdk: adServerAddr="+adServerAddr);
        if(!isInitAdSDK){
            if (mAdSDK != null) {
                // getExternalFilesDir(null) returns null when shared storage is not available, and
                // init is then given a null cache directory.
                if (mContext.getExternalFilesDir(null) != null) {
                    isInitAdSDK = mAdSDK.init(adServerAddr, mDeviceId, mPlatformId, mContext.getExternalFilesDir(null).getPath());
                } else {
                    isInitAdSDK = mAdSDK.init(adServerAddr, mDeviceId, mPlatformId, null);
                }
            } else {
                Log.d(TAG, "initAdSdk-------->mADSDK = null!");

            }
        }else{
            Log.d(TAG, "initAdSdk-------->isInitAdSDK is true");

        }

        return isInitAdSDK;

    }

    /**
     * value "0" requests VOD slots, "1" requests live slots, and any other value returns an empty
     * map. Only the presence of the SDK instance is checked here, not isInitAdSDK. The same map
     * instance is returned on every call.
     */
    public Map<String, Object> requestADInfo(Context context, String value, String position,String columnId,String seriesID,String programID, String duration, String extend,VideoDataService vds) {
        mContext = context;
        if (adInfoDatasMap == null) {
            adInfoDatasMap = new HashMap<>();
        }
        // Cleared before any early return, so a caller still holding the map from a previous call
        // sees it emptied.
        adInfoDatasMap.clear();
        if (mAdSDK == null) {
            Log.d(TAG, "requestADInfo----------> mAdSDK is null!"+"     isInitAdSDK:"+isInitAdSDK);

            return adInfoDatasMap;
        } else {
            mColumnId = columnId;
            mSeriesID = seriesID;
            mProgramID = programID;
            mPosition = position;
            mDuration = duration;
            mExtend = extend;
            // Parsed on every call, so targeting always follows the extend string of the current
            // request.
            mExtendMap = DisplayUtil.getExtendMap(mExtend);
            mVideoDataService = vds;
            String adType = "";
            if (value.equalsIgnoreCase("0")) {
                //点播
                // 设置前贴片广告类型为“before”
                mBeforeADType = AD_Type_before;

                // This applies only when prefectureid is non-empty and isfirstrequestprefecturead
                // is present. The value "false" selects middle_prefecture and any other value
                // selects before_prefecture. Example: prefectureid 12 with
                // isfirstrequestprefecturead true gives
                // "before_prefecture,after,buffer,float,middle,pause".
                if (mExtendMap != null && mExtendMap.get("prefectureid") != null && !mExtendMap.get("prefectureid").equals("") && mExtendMap.get("isfirstrequestprefecturead") != null) {
                    if (mExtendMap.get("isfirstrequestprefecturead").equals("false")) {
                        //非首次请求地区广告，设置前贴为中插类型
                        mBeforeADType = AD_Type_middle_prefecture;
                    } else {
                        //首次请求地区广告，设置前贴为地区前贴类型
                        mBeforeADType = AD_Type_before_prefecture;
                    }
                }

                // Without prefecture keys this is "before,after,buffer,float,middle,pause".
                adType = mBeforeADType +",after,buffer,float,middle,pause";
                Log.i(TAG, "vod adType = "+adType);

            } else if (value.equalsIgnoreCase("1")) {
                //直播
                adType = AD_Type_before_live+",float";

            } else {
                //错误
                return adInfoDatasMap;
            }

            // Filled by getAD as an out-parameter with the reply text.
            StringBuffer data = new StringBuffer();
            if(mExtendMap != null){
                // A targeted request sends null for column, series, position and duration, and
                // only "ct=prefectureId:<id>" as extend; prefectureid 12 gives
                // "ct=prefectureId:12".
                if(mExtendMap.get("prefectureid") != null && !mExtendMap.get("prefectureid").equals("")){
                    // 地区广告定向请求
                    Log.i(TAG, "requestADInfo---prefectureid != null");
                    mAdSDK.getAD(adType, null, null, null,null,"ct=prefectureId:"+mExtendMap.get("prefectureid"), data);
                }else {
                    Log.i(TAG, "requestADInfo---prefectureid == null");
                    // With no prefecture id, every stored id and the raw extend string go to the
                    // SDK.
                    mAdSDK.getAD(adType, mColumnId,mSeriesID,mPosition,mDuration,mExtend , data);

                }

            }
            else{
                Log.i(TAG, "requestADInfo---mExtendMap == null");
                mAdSDK.getAD(adType, mColumnId,mSeriesID,mPosition,mDuration,mExtend , data);

            }


            // data is never null here, so an empty reply decides the branch and leaves the
            // already-cleared map empty.
            if (data != null && !data.toString().equals("")) {
                Log.d(TAG, "requestADInfo----------------->" + data.toString());
                List<AdInfos> returnAdInfos = new ArrayList<>();
                // The empty list is replaced by the parser's result, which parseADResponseData
                // accepts even when null.
                returnAdInfos = JsonParse.parseAdInfo(data.toString());
                parseADResponseData(returnAdInfos);
            } else {
                Log.d(TAG, "requestADInfo----------------->result is null");

            }

            return adInfoDatasMap;
        }
    }

    /**
     * Walks each reply group and fills the map by type. Groups of other types, such as after and
     * buffer, add nothing. A null or empty list leaves both the map and the totals unchanged.
     */
    private void parseADResponseData(List<AdInfos> adInfosList) {
        List<BeforeInfo> beforInfos = null;
        List<MiddleInfo> middleInfos = null;
        List<BeforeInfo> beforeLiveInfos = null;
        List<PauseInfo> pauseinInfos = null;
        if (adInfosList != null && adInfosList.size() > 0) {
            String adTypeString = "";
            if (adInfoDatasMap == null) {
                adInfoDatasMap = new HashMap<>();
            }
            // Clearing again here keeps this method self-contained when the list is not empty.
            adInfoDatasMap.clear();
            //每次解析都清空缓存成员变量
            beforeAdDurationTotal = 0;
            middleAdDurationTotal = 0;

            for (AdInfos adInfo : adInfosList) {
                adTypeString = adInfo.m_type;

                // Matched against the type chosen at request time, so a before_prefecture or
                // middle_prefecture group fills the "before" key.
                if (adTypeString.equals(mBeforeADType)) {
                    Log.i(TAG, "mBeforeADType="+mBeforeADType);
                    // A second group of the same type would replace this list rather than add to
                    // it.
                    beforInfos = new ArrayList<BeforeInfo>();
                    for (AdInfo adinfo : adInfo.m_info) {
                        for (MaterialInfo materialInfo : adinfo.m_material) {
                            BeforeInfo beforeInfo = new BeforeInfo();
                            // Every material counts toward the total, image or video, before the
                            // type check below.
                            beforeAdDurationTotal += materialInfo.m_playTime;
                            beforeInfo.setMaterialInfo(materialInfo);
                            beforeInfo.setM_aid(adinfo.m_aid);
                            beforeInfo.setM_mid(adinfo.m_mid);
                            beforeInfo.setMaterialInfo(materialInfo);
                            // Only video materials are rerouted; image materials keep their
                            // original m_filePath.
                            if (materialInfo.m_type.equalsIgnoreCase(AD_FLAG_VIDEO)) {

                                Log.d(TAG, "VDS------ADInfo.m_filePath----------->AD URL:" + materialInfo.m_filePath);
                                StringBuffer localUrl = new StringBuffer();

                                // A non-negative result means localUrl now holds a cached copy,
                                // which is registered with 101; otherwise the remote path is
                                // registered with 102. In both cases the VDS URL in sb overwrites
                                // m_filePath on the same MaterialInfo the entry points to, so the
                                // stored entry plays through VDS.
                                int isOK = mAdSDK.getLocalAd(materialInfo.m_filePath,
                                    localUrl);
                                if (isOK >= 0) {
                                    Log.d(TAG, "VDS----------------->get local address success");
                                    StringBuffer sb = new StringBuffer();
                                    Log.d(TAG, "VDS------LocalUrl----------->LocalUrl:"+ localUrl.toString());

                                    // 缓存和未缓存的最后一个参数不同
                                  mVideoDataService.addProgram(localUrl.toString(), 101, sb);

                                    Log.d(TAG, "VDS------addProgram----------->VDSURL" + sb.toString());
                                    materialInfo.m_filePath = sb.toString();
                                    Log.d(TAG, "------->float ad url:" + materialInfo.m_filePath + "     length:" + materialInfo.m_playTime);
                                } else {
                                    Log.d(TAG, "VDS----------------->get local address falled");
                                    StringBuffer sb = new StringBuffer();

                                    // 缓存和未缓存的最后一个参数不同
                                  mVideoDataService.addProgram(materialInfo.m_filePath, 102, sb);

                                    Log.d(TAG, "VDS------addProgram----------->VDSURL:" + sb.toString());
                                    materialInfo.m_filePath = sb.toString();
                                    Log.d(TAG, "------->float ad url:" + materialInfo.m_filePath + "     length:" + materialInfo.m_playTime);
                                }
                            }
                            beforInfos.add(beforeInfo);
                        }
                    }
                    // The list goes in even when it is empty, which marks that the slot was
                    // present in the reply.
                    adInfoDatasMap.put(AD_Type_before, beforInfos);
                }
                // The middle group follows the same per-material steps as the before group and
                // adds to its own total.
                if (adTypeString.equals(AD_Type_middle)) {
                    middleInfos = new ArrayList<MiddleInfo>();

                    for (AdInfo adinfo : adInfo.m_info) {
                        for (MaterialInfo materialInfo : adinfo.m_material) {
                            MiddleInfo middleInfo = new MiddleInfo();
                            // For example, two materials of 15 and 10 give a middle total of 25.
                            middleAdDurationTotal += materialInfo.m_playTime;
                            middleInfo.setMaterialInfo(materialInfo);
                            middleInfo.setM_aid(adinfo.m_aid);
                            middleInfo.setM_mid(adinfo.m_mid);
                            middleInfo.setMaterialInfo(materialInfo);
                            if (materialInfo.m_type.equalsIgnoreCase(AD_FLAG_VIDEO)) {
                                Log.d(TAG, "VDS------ADInfo.m_filePath----------->AD URL:" + materialInfo.m_filePath);
                                StringBuffer localUrl = new StringBuffer();

                                int isOK = mAdSDK.getLocalAd(materialInfo.m_filePath,
                                    localUrl);
                                if (isOK >= 0) {
                                    Log.d(TAG, "VDS----------------->get local address success");
                                    StringBuffer sb = new StringBuffer();
                                    Log.d(TAG, "VDS------LocalUrl----------->LocalUrl:"+ localUrl.toString());

                                    // 缓存和未缓存的最后一个参数不同
                                  mVideoDataService.addProgram(localUrl.toString(), 101, sb);

                                    Log.d(TAG, "VDS------addProgram----------->VDSURL" + sb.toString());
                                    materialInfo.m_filePath = sb.toString();
                                    Log.d(TAG, "------->float ad url:" + materialInfo.m_filePath + "     length:" + materialInfo.m_playTime);
                                } else {
                                    Log.d(TAG, "VDS----------------->get local address falled");
                                    StringBuffer sb = new StringBuffer();

                                    // 缓存和未缓存的最后一个参数不同
                                    mVideoDataService.addProgram(materialInfo.m_filePath, 102, sb);

                                    Log.d(TAG, "VDS------addProgram----------->VDSURL:" + sb.toString());
                                    materialInfo.m_filePath = sb.toString();
                                    Log.d(TAG, "------->float ad url:" + materialInfo.m_filePath + "     length:" + materialInfo.m_playTime);
                                }
                            }
                            middleInfos.add(middleInfo);
                        }
                    }
                    // Stored under "middle" whatever the group's order in the reply.
                    adInfoDatasMap.put(AD_Type_middle, middleInfos);
                }
                // Only video materials are kept here, and only they add to beforeAdDurationTotal,
                // which this slot shares with the VOD before slot.
                if (adTypeString.equals(AD_Type_before_live)) {
                    beforeLiveInfos = new ArrayList<BeforeInfo>();
                    for (AdInfo adinfo : adInfo.m_info) {
                        for (MaterialInfo materialInfo : adinfo.m_material) {
                            if (materialInfo.m_type.equalsIgnoreCase(AD_FLAG_VIDEO)) {
                                BeforeInfo beforeInfo = new BeforeInfo();
                                beforeAdDurationTotal += materialInfo.m_playTime;
                                beforeInfo.setMaterialInfo(materialInfo);
                                beforeInfo.setM_aid(adinfo.m_aid);
                                beforeInfo.setM_mid(adinfo.m_mid);
                                Log.d(TAG, "VDS------ADInfo.m_filePath----------->AD URL:" + materialInfo.m_filePath);
                                StringBuffer localUrl = new StringBuffer();

                                int isOK = mAdSDK.getLocalAd(materialInfo.m_filePath,
                                    localUrl);
                                if (isOK >= 0) {
                                    Log.d(TAG, "VDS----------------->get local address success");
                                    StringBuffer sb = new StringBuffer();
                                    Log.d(TAG, "VDS------LocalUrl----------->LocalUrl:"+ localUrl.toString());

                                    // 缓存和未缓存的最后一个参数不同
                                  mVideoDataService.addProgram(localUrl.toString(), 101, sb);

                                    Log.d(TAG, "VDS------addProgram----------->VDSURL" + sb.toString());
                                    materialInfo.m_filePath = sb.toString();
                                    Log.d(TAG, "------->float ad url:" + materialInfo.m_filePath + "     length:" + materialInfo.m_playTime);
                                } else {
                                    Log.d(TAG, "VDS----------------->get local address failed");
                                    StringBuffer sb = new StringBuffer();

                                    // 缓存和未缓存的最后一个参数不同
                                    mVideoDataService.addProgram(materialInfo.m_filePath, 102, sb);

                                    Log.d(TAG, "VDS------addProgram----------->VDSURL:" + sb.toString());
                                    materialInfo.m_filePath = sb.toString();
                                    Log.d(TAG, "------->float ad url:" + materialInfo.m_filePath + "     length:" + materialInfo.m_playTime);
                                }
                                beforeLiveInfos.add(beforeInfo);
                            }
                        }
                    }
                    // Images are dropped in this branch, so this size counts video materials only.
                    Log.i(TAG, "AD_Type_before_live beforeInfos size:"+beforeLiveInfos.size());
                    adInfoDatasMap.put(AD_Type_before_live, beforeLiveInfos);
                }
                // Only image materials become pause entries. Each gets its own ImageView, whose
                // bitmap arrives asynchronously, and starts with isShow false.
                if (adTypeString.equals(AD_Type_pause)) {
                    pauseinInfos = new ArrayList<PauseInfo>();

                    for (AdInfo adinfo : adInfo.m_info) {
                        for (MaterialInfo materialInfo : adinfo.m_material) {
                            if (materialInfo.m_type.equalsIgnoreCase(AD_FLAG_IMAGE)) {
                                Log.d(TAG, "------->pause ad url:" + materialInfo.m_filePath);
                                PauseInfo pauseInfo = new PauseInfo();
                                // Needs mContext set, because the view is created with it.
                                pauseInfo.setImageView(loadImageView(materialInfo.m_filePath));
                                pauseInfo.setM_aid(adinfo.m_aid);
                                pauseInfo.setM_mid(adinfo.m_mid);
                                pauseInfo.setM_id(materialInfo.m_id);
                                pauseInfo.setShow(false);
                                pauseinInfos.add(pauseInfo);
                            }
                        }
                    }
                    adInfoDatasMap.put(AD_Type_pause, pauseinInfos);
                }
                // Each group's m_ext is split on "|" into fields of the form key:value, with the
                // spaces of the samples below removed. The value used is the text after the first
                // colon, and it must parse as a plain integer where a number is read.
                if (adTypeString.equals(AD_Type_float)) {
                    // One pair per float group. If several AdInfo items qualify, the last one
                    // processed wins, and both keys are put even when one stays null.
                    FloatADInfo mFloatADInfo = null;
                    FlipADInfo mFlipADInfo = null;
                    for (AdInfo adinfo : adInfo.m_info) {
                        String ext = adinfo.m_ext;
                        if (ext != null && !ext.equals("")) {
                            // Whitespace is removed before splitting, so "ds: 3" becomes "ds:3".
                            // Case is left as it is, so the flip test below is an exact,
                            // case-sensitive match.
                            String[] params = ext.replaceAll("\\s", "").split("\\|");

                            if (params[0].equals("type:clock")) {
                                /**
                                 示例：
                                 Type:clock | dx:96 |dy:48|dw:120|dh:120|dt:5|ds: 3|dm:5|da:x
                                 dx:X轴坐标
                                 dy:Y轴坐标
                                 dw:宽度
                                 dh:高度
                                 dt:第一次播出时间，单位秒
                                 ds:持续时间，单位秒
                                 dm:间隔多久出现一次，单位秒
                                 da:图片水平滚动或者垂直翻转 x|y
                                 */
                                Log.i(TAG, "parseADResponseData: flipAD");
                                // Nine fields are required, as in the sample; a shorter one is
                                // skipped like a float ad of the wrong count.
                                if (params.length < 9) {
                                    // continue moves on to the next AdInfo of the group, leaving
                                    // this one out of the result.
                                    continue;
                                }
                                mFlipADInfo = new FlipADInfo();
                                List<String> picUrl = new ArrayList<String>();
                                mFlipADInfo.setAid(adinfo.m_aid);
                                mFlipADInfo.setMid(adinfo.m_mid);
                                // Each field is split on ":" and its second part parsed, so
                                // "dx:96" gives 96, which then goes through DisplayUtil's adapter
                                // for that axis. A value that is not a plain integer makes
                                // parseInt throw.
                                int x = DisplayUtil.p1080AdapterX(mContext, Integer.parseInt(params[1].split(":")[1]));
                                mFlipADInfo.setX(x);
                                int y = DisplayUtil.p1080AdapterY(mContext, Integer.parseInt(params[2].split(":")[1]));
                                mFlipADInfo.setY(y);
                                int width = DisplayUtil.p1080AdapterWidth(mContext, Integer.parseInt(params[3].split(":")[1]));
                                mFlipADInfo.setW(width);
                                int height = DisplayUtil.p1080AdapterHeigth(mContext,Integer.parseInt(params[4].split(":")[1]));
                                mFlipADInfo.setH(height);
                                Log.d(TAG, "-------------------------->x:"+x+"  y:"+y+" width:"+width+" height:"+height);
                                // Fields are read by position, not by key. Field 5 goes to
                                // setBefore, field 6 to setDuration and field 7 to setInterval.
                                mFlipADInfo.setBefore(Integer.parseInt(params[5].split(":")[1]));
                                mFlipADInfo.setDuration(Integer.parseInt(params[6].split(":")[1]));
                                mFlipADInfo.setInterval(Integer.parseInt(params[7].split(":")[1]));
                                // The axis is kept as text, so "da:x" gives "x".
                                mFlipADInfo.setAxis(params[8].split(":")[1]);

                                // Every image material's path is appended in reply order, and mtid
                                // ends up as the id of the last image.
                                for (MaterialInfo materialInfo : adinfo.m_material) {

                                    if (materialInfo.m_type.equalsIgnoreCase(AD_FLAG_IMAGE)) {
                                        mFlipADInfo.setMtid(materialInfo.m_id);
                                        picUrl.add(materialInfo.m_filePath);
                                    }



                                }
                                mFlipADInfo.setmPicUrl(picUrl);

                            } else {
                                /**
                                 *  定点浮现广告示例：
                                 *  Act:80|dt:30|d: 5|x:96|y:96|w:192|h:192 //单位：像素
                                 *  act:第一次播出时间，单位秒
                                 *  dt:间隔时间，单位秒
                                 *  d:持续时间，单位秒
                                 *  x:X轴坐标
                                 *  y:Y轴坐标
                                 *  w:宽度
                                 *  h:高度
                                 */
                                Log.i(TAG, "parseADResponseData: floatAD");
                                // Exactly seven fields are required, read by position as start,
                                // interval, duration, x, y, width and height. The sample
                                // "act:80|dt:30|d:5|…" gives start 80, interval 30 and duration 5.
                                if(params.length > 0 && params.length == 7){
                                    mFloatADInfo = new FloatADInfo();
                                    mFloatADInfo.setAid(adinfo.m_aid);
                                    mFloatADInfo.setMid(adinfo.m_mid);
                                    mFloatADInfo.setStart(Integer.parseInt(params[0].split(":")[1]));
                                    mFloatADInfo.setInterval(Integer.parseInt(params[1].split(":")[1]));
                                    mFloatADInfo.setDuration(Integer.parseInt(params[2].split(":")[1]));
                                    int x = DisplayUtil.p1080AdapterX(mContext, Integer.parseInt(params[3].split(":")[1]));
                                    mFloatADInfo.setX(x);
                                    int y = DisplayUtil.p1080AdapterY(mContext,Integer.parseInt(params[4].split(":")[1]));
                                    mFloatADInfo.setY(y);
                                    int width = DisplayUtil.p1080AdapterWidth(mContext, Integer.parseInt(params[5].split(":")[1]));
                                    mFloatADInfo.setW(width);
                                    int height = DisplayUtil.p1080AdapterHeigth(mContext,Integer.parseInt(params[6].split(":")[1]));
                                    mFloatADInfo.setH(height);
                                    Log.d(TAG, "-------------------------->x:"+x+"  y:"+y+" width:"+width+" height:"+height);

                                    // If several image materials are present, the last one sets
                                    // both the path and mtid.
                                    for (MaterialInfo materialInfo : adinfo.m_material) {


                                        if (materialInfo.m_type.equalsIgnoreCase(AD_FLAG_IMAGE)) {
                                            mFloatADInfo.setMtid(materialInfo.m_id);
                                            mFloatADInfo.setPathurl(materialInfo.m_filePath);
                                        }
                                    }
                                }

                            }
                        }

                    }
                    adInfoDatasMap.put(AD_Type_float, mFloatADInfo);
                    adInfoDatasMap.put("flip", mFlipADInfo);
                }

            }
        }
    }

    /**
     * 上报前贴广告显示日志
     */
    public void reportBeforADLog(int mid, int aid, int mtid, int adDuration){
        // Ids are sent as decimal strings together with the series and program ids of the last
        // requestADInfo, with an empty final argument. Nothing is sent when the SDK instance is
        // missing.
        if (mAdSDK != null) {
            mAdSDK.report(mid+"",aid+"",mtid+"",mSeriesID,mProgramID,adDuration+"","");
        }
    }

    /**
     * Returns the view at once while ImageLoader fetches the image. The bitmap is set only on
     * completion, so a failed or cancelled load leaves the view empty.
     */
    private ImageView loadImageView(String imgURL) {
        final ImageView loadImageView = new ImageView(mContext);
        loadImageView.setTag("imageView");
        ImageLoader.getInstance().displayImage(imgURL, loadImageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Log.d(TAG, "loadImageView---------------------onLoadingStarted");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.d(TAG, "loadImageView---------------------onLoadingFailed:" + imageUri.toString());
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Log.d(TAG, "loadImageView---------------------onLoadingComplete");
                // Sets the bitmap on the captured view rather than on the callback's view
                // argument.
                loadImageView.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Log.d(TAG, "loadImageView---------------------onLoadingCancelled");
            }
        });
        return loadImageView;
    }

    //广告信息实体类
    public static class BeforeInfo extends MaterialInfo {
        /**
         * Although the class extends MaterialInfo, the parser fills only this wrapped material and
         * the two ids, not the inherited fields.
         */
        MaterialInfo materialInfo;
        /**
         * Both ids stay -1 until the parser copies them from the owning AdInfo.
         */
        int m_mid = -1;//该素材属于哪个模板的编号 mid
        int m_aid = -1;//该素材属于哪个广告组的编号 aid

        public int getM_mid() {
            return m_mid;
        }

        public void setM_mid(int m_mid) {
            this.m_mid = m_mid;
        }

        public int getM_aid() {
            return m_aid;
        }

        public void setM_aid(int m_aid) {
            this.m_aid = m_aid;
        }

        public MaterialInfo getMaterialInfo() {
            return materialInfo;
        }

        public void setMaterialInfo(MaterialInfo materialInfo) {
            this.materialInfo = materialInfo;
        }

    }

    public static class MiddleInfo extends MaterialInfo {
        /**
         * Same shape as BeforeInfo, used for middle-slot materials, with the wrapped material and
         * ids set the same way.
         */
        MaterialInfo materialInfo;
        int m_mid = -1;//该素材属于哪个模板的编号 mid
        int m_aid = -1;//该素材属于哪个广告组的编号 aid

        public int getM_mid() {
            return m_mid;
        }

        public void setM_mid(int m_mid) {
            this.m_mid = m_mid;
        }

        public int getM_aid() {
            return m_aid;
        }

        public void setM_aid(int m_aid) {
            this.m_aid = m_aid;
        }

        public MaterialInfo getMaterialInfo() {
            return materialInfo;
        }

        public void setMaterialInfo(MaterialInfo materialInfo) {
            this.materialInfo = materialInfo;
        }

    }

    public static class PauseInfo {
        /**
         * Unlike the two classes above, this one holds a view instead of a material, plus the
         * material's own id in m_id.
         */
        ImageView imageView;
        int m_mid = -1;//该素材属于哪个模板的编号 mid
        int m_aid = -1;//该素材属于哪个广告组的编号 aid
        int m_id = -1;//该素材自己的id
        /**
         * Set false at parse time; callers flip it with setShow to track whether this pause image
         * is on screen.
         */
        boolean isShow = false;

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean isShow) {
            this.isShow = isShow;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public int getM_mid() {
            return m_mid;
        }

        public void setM_mid(int m_mid) {
            this.m_mid = m_mid;
        }

        public int getM_aid() {
            return m_aid;
        }

        public void setM_aid(int m_aid) {
            this.m_aid = m_aid;
        }

        public int getM_id() {
            return m_id;
        }

        public void setM_id(int m_id) {
            this.m_id = m_id;
        }

    }
}
