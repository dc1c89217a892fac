/*
 * Declares the callbacks the player reports through, along with label constants; the buffer type
 * strings match those the player passes to onBufferStart and onBufferEnd ("701", "702",
 * "onSeekComplete").
 */
package tv.pelbevex.icntvplayersdk;

import java.util.LinkedHashMap;

public interface iPelbeVexPlayInterface {
    
	static final int VIDEO_DATA_SERVICE_TYPE_PELBEVEX = 0;
	static final int VIDEO_DATA_SERVICE_TYPE_LETV = 1;
	static final int CHECK_QUERY_RETURN_FALSE  =123456;
	
	static final String ON_BUFFER_START_TYPE_VIDEO= "VideoStartBuffer";
	static final String ON_BUFFER_START_TYPE_AD = "ADStartBuffer";
	static final String ON_BUFFER_START_TYPE_701_STATUS = "701";
	
	static final String ON_BUFFER_END_TYPE_ONSEEKCOMPLETE = "onSeekComplete";
	static final String ON_BUFFER_END_TYPE_AD_ONPREPARED = "ad_onPrepared";
	static final String ON_BUFFER_END_TYPE_702_STATUS = "702";
	
	
    void onCompletion(); 
    /**
     * Receives the definition map filled by VideoDataService, keyed by definition with URLs as
     * values; the default key contains "*".
     */
    void onPrepared(LinkedHashMap<String, String> definitions);
    void onError(int what,int extra,String message);
    void onTimeout();
    
    // 缓冲开始、结束回调
    void onBufferStart(String type);
    void onBufferEnd(String type);
}
