package tv.pelbevex.logsdk;

import android.util.Log;

/**
 * native log sdk
 */
public class logSDK {

	private String LOG_TAG = "logsdk";
	private String JAR_VERSION = "V1.1.5";

	/**
	 * Most native methods synchronize on this single instance; logger does not, so it can run
	 * alongside them.
	 */
	private static logSDK sdk;
	private logSDK() {
		
	}

	
	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public synchronized static logSDK getInstance() {
		if (sdk == null) {
			sdk = new logSDK();
		}
		return sdk;

	}
	

	/**
	 * 初始化
	 */
	public synchronized boolean sdkInit(String accId, String tokenID, String categoryID, String channelId,
			String productVersions, String serverreportconfigPath) {
		Log.i(LOG_TAG, "logSDK JAR_VERSION: " + JAR_VERSION);
		// The result comes straight from native init. The jar version is logged first so each init
		// attempt records which jar made it.
		return init(accId, tokenID, categoryID, channelId, productVersions, serverreportconfigPath);
	}
	

	/**
	 * 获取log库版本号
	 */
	public synchronized native String getVersion();

	/**
	 * @param accId
	 *            :access id
	 * @param tokenID
	 *            :tokenID
	 * @param categoryID
	 *            :地区id
	 * @param channelId
	 *            :渠道id
	 * @param productVersions
	 *            :版本号
	 * @param serverreportconfigPath
	 *            :上传服务器配置文件路径
	 */
	private synchronized native boolean init(String accId, String tokenID, String categoryID, String channelId,
			String productVersions, String serverreportconfigPath);

	/**
	 * 上传日志到服务器
	 * 
	 * @param type
	 *            上传文件类型
	 * @param filePath
	 *            文件路径
	 */
	public synchronized native int logUpload(int type, String filePath);

	/**
	 * 根据日志名设置日志值
	 * 
	 * @param logName
	 *            logName
	 * @param logValue
	 *            日志值
	 */
	public synchronized native int setLogFieldByKey(String logName, String logValue);

	/**
	 * 设置日志标签
	 */
	public synchronized native int setLoggerTag(String fileName);

	/**
	 * 设置需要发送的字段值
	 * 
	 * @param logValue
	 *            日志值
	 */
	public synchronized native int setLogFields(String logName, String logValue);

	/**
	 * 发送log
	 */
	public synchronized native int sendLogger();

	/**
	 * 记录日志
	 * 
	 * @param filePath
	 *            文件路径
	 * @param tag
	 *            filePath对应tag标签
	 * @param logValue
	 *            日志值
	 */
	public native int logger(String filePath, String tag, String logValue);
	
	static {
		// Loaded once when the class is first used, before getInstance can run. Every native
		// method below needs this library; if it is missing, class setup fails.
		System.loadLibrary("logsdk");
	}

}
