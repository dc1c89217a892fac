/*
 * Holds the shared integer codes for update results and handler messages, the URL used to check
 * for updates, and fixed storage paths; the resource and .ini paths are built by appending to
 * UpdateUtil.PackageName under /data/data/.
 */
package tv.pelbevex.updateutil;

public class Constants {

	/**
	 * Update-check results: 1 means an update exists, 0 means none, and each negative value marks
	 * a different failure.
	 */
	public static final int RESULT_UPDATE_AVAILABLE = 1;
	public static final int RESULT_NO_UPDATE = 0;
	public static final int RESULT_BAD_URL_ERROR = -1;
	public static final int RESULT_CHECK_ERROR = -2;
	public static final int RESULT_EXCEPTION = -3;

	/**
	 * Message codes for update and download events; keep any new code distinct from every value
	 * here.
	 */
	public static final int NormalStartThread_CHECK_UPDATE_ASK = 1214;
	public static final int NormalStartThread_CHECK_UPDATE_SELF = 1215;
	public static final int NormalStartThread_CHECK_UPDATE_VENDOR = 1216;
	public static final int UPDATEPACKAGE_DOWNLOADING = 1217;
	public static final int CHECK_MED5_ERROR = 1221;
	public static final int INSTALL_APK = 1222;
	public static final int DOWNLOAD_COMPLETE = 1223;

	public static final int NormalStartThread_CHECK_NO_UPDATE = 1310;
	public static final int DOWNLOADTHREAD_DOWNLOAD_PROGRESS = 1410;
	public static final int DOWNLOADTHREAD_IOEXCEPTION = 1411;
	/**
	 * 资源文件名
	 */
	public static final String RESOURCE_AVAIL = "resource";// 可用的资源文件名

	public static final String UPDATE_CHECK_URL = "http://tms.update.example:8080/tms/update!getServiceList.action?deviceId";
	public static final String UPDATE_TMP_DIR = "/mnt/sdcard/.cntv";
	/**
	 * App-private resource directory; the three .ini paths below point into its ini subfolder.
	 */
	public static final String UPDATE_TMP_RESOURCE = "/data/data/"
	+ UpdateUtil.PackageName + "/res";

	public static final String DEVICEID_PATH = "/data/data/"
	+ UpdateUtil.PackageName + "/res/ini/DeviceID.ini";

	public static final String VERSIONID_PATH = "/data/data/"
	+ UpdateUtil.PackageName + "/res/ini/Version.ini";

	public static final String PLATFORMID_PATH = "/data/data/"
	+ UpdateUtil.PackageName + "/res/ini/DeviceInfo.ini";

}
