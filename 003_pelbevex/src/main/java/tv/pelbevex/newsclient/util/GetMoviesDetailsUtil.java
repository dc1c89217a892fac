/*
 * Turns EPG data into VideoDataStruct lists for the player and parses live channel program guides.
 * For on-demand titles, performGetOrderVideoDataStructs asks epgSDK for the movie detail JSON,
 * which arrives in a StringBuffer, and on result 0 passes it to parseJsonForPlayUrl. That method
 * makes one struct per entry of "sources", copies title-level fields into each and picks a data
 * source from "cpcode". performGetLiveVideoDataStructs builds a one-item list straight from a
 * stream URL without any request, and parseJsonForLiveChannelArea maps a JSON array of channels
 * with their program lists. Each of these methods returns null, not an empty list, when it has
 * nothing to add.
 */
package tv.pelbevex.newsclient.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.pelbevex.epgsdk.epgSDK;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.bean.VideoDataStruct;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;
import tv.pelbevex.videoplay.been.Olympic_LiveChannelTagInfo;
import tv.pelbevex.videoplay.been.Olympic_LiveProgramInfo;

public class GetMoviesDetailsUtil {
	private static final String TAG = "EuroCup";
	private HostInterface mHostInterface;
	/**
	 * getInstance creates this lazily under a double-checked lock; the constructor also looks up
	 * the "host" interface from InterfaceManager.
	 */
	private static GetMoviesDetailsUtil mInstance;
    /**
     * Matched against the title's "cpcode": either Tencent flag selects DATA_SOURCE_ID_TENCENT,
     * and "CMS" selects DATA_SOURCE_ID_PELBEVEX.
     */
    private final String TENCENT_VIDEO_FLAG = "TENCENT"; //腾讯
    private final String PELBEVEX_TENCENT_VIDEO_FLAG = "PELBEVEX_TENCENT";
    private final String PELBEVEX_VIDEO_FLAG = "CMS"; //PELBEVEX
    private static final int TYPE_PLAYER_ORDER = 0;
    private static final int TYPE_PLAYER_LIVE = 1;
    /**
     * Result code of epgSDK.getMovieDetail meaning the StringBuffer now holds the detail JSON.
     */
    private static final int ERROR_SUCCESS = 0;
    
    private final String AD_VIDEO_TYPE = "video";
    private final String ADINFO_TAG = "adInfo";
    private static final int DATA_SOURCE_ID_PELBEVEX = 0;
    private static final int DATA_SOURCE_ID_TENCENT = 1;
    
	public GetMoviesDetailsUtil(){
	    mHostInterface = (HostInterface) InterfaceManager.getInstance().obtainInterface("host");
	}
	public static GetMoviesDetailsUtil getInstance() {
		if (mInstance == null) {
			synchronized (GetMoviesDetailsUtil.class) {
				if (mInstance == null) {
					mInstance = new GetMoviesDetailsUtil();
				}

			}
		}
		return mInstance;
	}
	
	 /**
     * 获取点播视频源
     * @param seriesId
     * @return
     */
    public List<VideoDataStruct> performGetOrderVideoDataStructs(String seriesId) {
        List<VideoDataStruct> videoDataStructs = null;
        StringBuffer sb = new StringBuffer();
        String sUrl = "";
        // Any result other than ERROR_SUCCESS leaves videoDataStructs null, so callers get null
        // both for a failed request and for a detail with no sources.
        int requestResult = epgSDK.getInstance().getMovieDetail(seriesId, null,null,null,null, sb);
        switch (requestResult) {
            case ERROR_SUCCESS:
                sUrl = sb.toString();
                videoDataStructs = parseJsonForPlayUrl(sUrl,TYPE_PLAYER_ORDER);
                break;
            default:
                break;
        }
        return videoDataStructs;
    }
    
    
    /**
     * 解析json 获取视频源
     * @param json
     * @return
     */
    public List<VideoDataStruct> parseJsonForPlayUrl(String json,int playType) {
        // This stays null until the first source is added. No sources, a missing "sources" array
        // (length() on null throws and is caught below) or unparseable JSON all give null.
        List<VideoDataStruct > videoDataStructs = null;
       
        JSONArray jsonArray = null;
        int jsonArrayLength = 0;
        VideoDataStruct videoDataStruct = null;
        String cpCode = null;
        JSONObject dataItem = null;
        int videoLength = 0;
        int programCount = 0;
        String videoLengthStr = null;
        String programCountStr = null;
        String typeCode = null;
        float score = 0.0f;
        try {
            // Fields read from videoJsonObject describe the whole title and are copied into every
            // source's struct. Fields read from dataItem differ per source: play URL, episode
            // number, id and definition.
            JSONObject videoJsonObject = new JSONObject(json);
            jsonArray = videoJsonObject.optJSONArray("sources");
            jsonArrayLength = jsonArray.length();
            for (int i = 0; i < jsonArrayLength; i++) {
                dataItem = jsonArray.optJSONObject(i);
                videoDataStruct = new VideoDataStruct();

                // optString returns "" for a missing key, never null, so the cpCode comparisons
                // below cannot throw. An unknown or empty code sets no data source at all.
                cpCode = videoJsonObject.optString("cpcode");
                videoDataStruct.setPlayUrl(dataItem.optString("actionURL"));
                videoDataStruct.setPlayType(playType);
                videoDataStruct.setTitle(dataItem.optString("name"));
                videoDataStruct.setPlatformId(Common.PLATFORMID);
                videoDataStruct.setDeviceID(Common.DEVICEID);
                videoDataStruct.setPosterUrl(videoJsonObject.optString("picurl"));
                videoDataStruct.setType(videoJsonObject.optString("type"));
                videoDataStruct.setProgramClass(videoJsonObject.optString("programClass"));
                videoDataStruct.setActor(videoJsonObject.optString("actor"));
                videoDataStruct.setZone(videoJsonObject.optString("zone"));
                videoDataStruct.setDesc(videoJsonObject.optString("information"));
                videoDataStruct.setCollect(false);
                videoDataStruct.setSetNumber(dataItem.optString("setNumber"));
                videoDataStruct.setRetain2(videoJsonObject.optString("name"));//保存视频标题信息。
                try{
	                // Because optString never returns null, a missing "length" reaches parseInt as
	                // "" and throws. The catch then keeps videoLength at its earlier value, which
	                // is 0 for the first source.
	                videoLengthStr = videoJsonObject.optString("length");
	                if(videoLengthStr!=null){
	                	videoLength = Integer.parseInt(videoLengthStr);
	                }
                }catch (Exception e) {
					e.printStackTrace();
				}
                try{
	                programCountStr = videoJsonObject.optString("programCount");
	                if(programCountStr!=null&&!programCountStr.equals("")){
	                	programCount = Integer.parseInt(programCountStr);
	                }
                }catch (Exception e) {
					e.printStackTrace();
				}
                videoDataStruct.setProgramCount(programCount);
                // length is in minutes: 90 becomes 90 × 60 × 1000 = 5,400,000 ms. The int product
                // stays in range only up to 35,791 minutes.
                videoDataStruct.setDuration(videoLength * 60 * 1000);
                videoDataStruct.setDirector(videoJsonObject.optString("director"));
                videoDataStruct.setSeriesId(videoJsonObject.optString("id"));
                // The source id is stored both as vid and as retain1. For a Tencent source, vid is
                // replaced by the id taken from the play URL when one is found.
                videoDataStruct.setVid(dataItem.optString("id"));
                videoDataStruct.setEpgid(dataItem.optString("outSourceId"));
                videoDataStruct.setRetain1(dataItem.optString("id"));
                videoDataStruct.setDefinitionStr(dataItem.optString("definition"));
                // A missing or non-numeric "grade" leaves the score at 0.
                score = 0.0f;
                try{
                    score = Float.parseFloat(videoJsonObject.optString("grade"));
                }catch (Exception e) {
                    e.printStackTrace();
                }
                videoDataStruct.setScore(score);
                //添加数据源
                if (cpCode.equals(TENCENT_VIDEO_FLAG) || cpCode.equals(PELBEVEX_TENCENT_VIDEO_FLAG)) {//腾讯视频源
                	 videoDataStruct.setDataSource(DATA_SOURCE_ID_TENCENT);
                	 String playUrl = dataItem.optString("actionURL");
                     String vid = getTecentVid(playUrl);
                     videoDataStruct.setTencentCid(videoJsonObject.optString("specialLssueId")); //腾讯视频cid
                     if(vid!=null&&!vid.equals("")){
                    	 videoDataStruct.setVid(vid);
                     }else{
                    	 Log.d(TAG, "腾讯视频源vid 为空！");
                     }
                     Log.i(TAG, "buildVideoDataStruct------------>" + "vid:" + vid +
                     "   ----->cid:"+videoDataStruct.getTencentCid()+  " playurl:"+playUrl);
                } else if (cpCode.equals(PELBEVEX_VIDEO_FLAG)) {
                	videoDataStruct.setDataSource(DATA_SOURCE_ID_PELBEVEX);
                }
                
                if (videoDataStructs == null) {
                    videoDataStructs = new ArrayList<VideoDataStruct>();
                }
                videoDataStructs.add(videoDataStruct);
                
                //视频类型
                typeCode = videoJsonObject.optString("typeCode");
                // For typeCode "11" the list is re-sorted by numeric setNumber after every add, so
                // it is always in episode order. A setNumber that is not a number sorts after all
                // numeric ones.
                if(!TextUtils.isEmpty(typeCode) && "11".equals(typeCode)) {
                    Collections.sort(videoDataStructs, new Comparator<VideoDataStruct>() {
                        @Override
                        public int compare(VideoDataStruct lhs, VideoDataStruct rhs) {
                            // parseSetNumber catches its own exceptions, so a bad number does not
                            // reach this catch; it compares as Integer.MAX_VALUE instead.
                            int compareResult = -1;
                            try {
                                int lhsSetNumber = parseSetNumber(lhs.getSetNumber());
                                int rhsSetNumber = parseSetNumber(rhs.getSetNumber());
                                if (lhsSetNumber > rhsSetNumber) {
                                    compareResult = 1;
                                } else if (lhsSetNumber < rhsSetNumber) {
                                    compareResult = -1;
                                } else {
                                    compareResult = 0;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return compareResult;
                        }
                    });
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoDataStructs;
    }
    
    /**
     * parseInt rejects null, "" and text such as "3a", and all of these map to Integer.MAX_VALUE.
     * Two such values compare equal, and a real setNumber of 2147483647 ties with them.
     */
    private static int parseSetNumber(String setNumber) {
        try {
            return Integer.parseInt(setNumber);
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }
    
    
    /**
     * Splits the URL on "/" and, for each segment containing ".html", keeps the text before it, so
     * the last such segment wins: "a/b/xyz.html" gives "xyz" and "a/k1.html/z2.html" gives "z2".
     * The only caller passes optString output, which is never null.
     */
    private String getTecentVid(String url) {
        String resultString = "";
        String[] splitStrs = url.split("\\/");
        int index = -1;
        for (String string : splitStrs) {
            index = string.indexOf(".html");
            if (index >= 0) {
                resultString = string.substring(0, index);
            }
        }

        if (resultString.equals("")) {
            // Fallback: everything after "vid=". If "vid=" is also absent, the result stays empty.
            index = url.indexOf("vid=");
            if (index >= 0) {
                resultString = url.substring(index + 4, url.length());
            }
        }
        Log.d(TAG, "腾讯视频源 resultString:"+resultString);
        return resultString;
    }
    
    
    /**
     * 获取直播视频源
     * @param mediaUrl
     * @param channelId
     * @return
     */
    public ArrayList<VideoDataStruct> performGetLiveVideoDataStructs(String mediaUrl,String channelId) {
        ArrayList<VideoDataStruct> videoDataStructs = null;
        VideoDataStruct videoDataStruct = null;
        // Besides null and empty, the four-character text "null" is rejected, and in all three
        // cases the method returns null.
        if(mediaUrl!=null&&!mediaUrl.equals("")&&!mediaUrl.equals("null")){
        	Log.d(TAG, "performGetLiveVideoDataStructs----------->mediaUrl:"+mediaUrl+"  channelId:"+channelId);
        	videoDataStructs = new ArrayList<VideoDataStruct>();
            videoDataStruct = new VideoDataStruct();
            videoDataStruct.setPlayType(TYPE_PLAYER_LIVE);
            videoDataStruct.setPlayUrl(mediaUrl);
            videoDataStruct.setPlatformId(Common.PLATFORMID);
            videoDataStruct.setDeviceID(Common.DEVICEID);
            videoDataStruct.setSeriesId(channelId);
            videoDataStruct.setDuration(0);
            // vid is set to the stream URL itself and seriesId to channelId. No request is made,
            // so the URL is checked no further than the test above.
            videoDataStruct.setVid(mediaUrl);
            videoDataStruct.setDefinitionStr("HD");//默认设置 HD
            videoDataStruct.setPrice(0.0f);
            videoDataStruct.setDataSource(DATA_SOURCE_ID_TENCENT);
            videoDataStructs.add(videoDataStruct);
        }else{
        	Log.d(TAG, "performGetLiveVideoDataStructs----------->mediaUrl 值不合法");
        }
        
        return videoDataStructs;
    }
    
	/**
	 * 解析json 获取直播分区节目单
	 * @param json
	 * @return
	 */
	public List<Olympic_LiveChannelTagInfo> parseJsonForLiveChannelArea(String json){
		List<Olympic_LiveChannelTagInfo> list = null;
		
		JSONArray jsonArray = null;
        JSONObject jsonObject =null;
        Olympic_LiveChannelTagInfo channelInfo = null;
        JSONArray programList=null;
        int jsonArrayLength = 0;
        List<Olympic_LiveProgramInfo> programInfos = null;
        Olympic_LiveProgramInfo programInfo = null;
        JSONObject programJsonObject =null;
        try {
            // The input must be a JSON array at top level. A JSONException, here or later, ends
            // parsing and returns the channels gathered so far, or null if there are none. Only
            // JSONException is caught: an element that is not an object makes jsonObject null, and
            // the resulting NullPointerException leaves the method.
            jsonArray = new JSONArray(json);
            jsonArrayLength = jsonArray.length();
            for (int i = 0; i < jsonArrayLength; i++) {
            	channelInfo = new Olympic_LiveChannelTagInfo();
            	jsonObject = jsonArray.optJSONObject(i);
            	channelInfo.setChannelId(jsonObject.optString("channelId"));
            	channelInfo.setPosterUrl(jsonObject.optString("posterUrl"));

            	programList = jsonObject.optJSONArray("programList");
            	if(programList!=null){
            		// Reset for each channel so every channel gets its own list. An empty
            		// programList leaves it null, and a missing one leaves setProgramLists
            		// uncalled.
            		programInfos = null;
            		for(int j=0,plength=programList.length();j<plength;j++){
            			programInfo = new Olympic_LiveProgramInfo();
            			programJsonObject = programList.optJSONObject(j);
            			programInfo.setProgramName(programJsonObject.optString("programName"));
            			programInfo.setMediaUrl(programJsonObject.optString("mediaUrl"));
            			// optLong gives 0 for a missing or non-numeric start or end time.
            			programInfo.setStartTime(programJsonObject.optLong("startTime"));
            			programInfo.setEndTime(programJsonObject.optLong("endTime"));
            			if(programInfos==null){
            				programInfos = new ArrayList<Olympic_LiveProgramInfo>();
            			}
            			programInfos.add(programInfo);
            		}
            		
            		channelInfo.setProgramLists(programInfos);
            	}
            	
            	//存储到list
            	if(list==null){
            		list = new ArrayList<Olympic_LiveChannelTagInfo>();
            	}
            	list.add(channelInfo);
                
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
	}
	
}
