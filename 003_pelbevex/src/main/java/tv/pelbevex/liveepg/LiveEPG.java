/*
 * Wraps a native library, loaded once when the class is first initialized, behind a lazily created
 * singleton. Each public query empties the caller's buffer and makes a fresh TransferData holder.
 * It then calls the private native overload of the same name, which fills that holder, and copies
 * its result string into the buffer. The int from the native call is passed back unchanged as the
 * status.
 */
package tv.pelbevex.liveepg;

/**
 * 直播EPG工具类，提供查询 频道列表 节目单
 */
public class LiveEPG {
	
    static {
        // Runs in the static initializer, so if the library cannot be loaded, class initialization
        // fails with an UnsatisfiedLinkError and getInstance is never reached.
        System.loadLibrary("liveepg");
    }
    
    private static LiveEPG mInstance;
    
    private LiveEPG() {
    }
    
    /**
     * Synchronized on the class, so two threads making the first call concurrently still share one
     * instance.
     */
    public static synchronized LiveEPG getInstance() {
		if (mInstance == null) {
			mInstance = new LiveEPG();
		}
		return mInstance;
	}
    
    /**
     * 初始化EPG接口
     */
    public synchronized native int init(String key);
    
    /**
     * 查询在线频道列表
     */
    private native int getOnlineChanList(String catentryID, String pageNoMsgNum, TransferData data);
    
    /**
     * 查询非在线频道列表
     */
    private native int getOfflineChanList(String catentryID, String pageNoMsgNum, TransferData data);
    
    /**
     * 查询节目单
     */
    private native int getProgBill(String catentryID, String pageNoMsgNum, String currtProgID, TransferData data);
    

    public int getOnlineChanList(String typeID, String param, StringBuffer data){
    	if (data == null) {
			data = new StringBuffer();
		}
    	// Clearing first means that when the native side leaves no result, the buffer ends up
    	// empty instead of still holding an earlier response.
    	data.delete(0, data.length());
    	TransferData dataVal = new TransferData();
    	int result = getOnlineChanList(typeID, param, dataVal);
    	if (dataVal != null && dataVal.getResult() != null) {
    		data.append(dataVal.getResult());
		}else {
			data.append("");
		}
    	return result;
    }
    
    public int getOfflineChanList(String typeID, String param, StringBuffer data){
    	if (data == null) {
			data = new StringBuffer();
		}
    	data.delete(0, data.length());
    	TransferData dataVal = new TransferData();
    	int result = getOfflineChanList(typeID, param, dataVal);
    	if (dataVal != null && dataVal.getResult() != null) {
    		data.append(dataVal.getResult());
		}else {
			data.append("");
		}
    	return result;
    }
    
    /**
     * Arguments pass positionally to the native overload: channelID becomes catentryID, date
     * becomes pageNoMsgNum and currentDate becomes currtProgID.
     */
    public int getProgBill(String channelID, String date, String currentDate, StringBuffer data){
    	if (data == null) {
			data = new StringBuffer();
		}
    	data.delete(0, data.length());
    	TransferData dataVal = new TransferData();
    	int result = getProgBill(channelID, date, currentDate, dataVal);
    	if (dataVal != null && dataVal.getResult() != null) {
    		data.append(dataVal.getResult());
		}else {
			data.append("");
		}
    	return result;
    }
  
}
