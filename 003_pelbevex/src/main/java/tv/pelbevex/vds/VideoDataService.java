/*
 * Exposes a natively loaded video data service to Java as one shared instance, obtained through
 * getInstance. start, stop, removeProgram, startPlay and stopPlay go straight to native code.
 * getVersion and addProgram are public wrappers around private native overloads. Each wrapper
 * passes a fresh TransferData to the native side, copies its result text into the caller's
 * StringBuffer, and returns the native integer code unchanged. The PROGRAM_TYPE_* codes 100 to 103
 * are the values listed for addProgram's programType, and the VIDEO_DEFINITION_* strings name
 * definition levels.
 */
package tv.pelbevex.vds;

import java.util.LinkedHashMap;

/**
 * 视频数据服务,加载在jni层提供播放地址服务
 *
 */
public class VideoDataService {
	/**
	 * 启动类型：频道
	 */
	public static final int PROGRAM_TYPE_LIVE = 103;

	@Deprecated
	public static final int PROGRAM_LIVE = 1;

	/**
	 * 启动类型：点播
	 */
	public static final int PROGRAM_TYPE_VOD = 102;

	@Deprecated
	public static final int PROGRAM_VOD = 0;

	/**
	 * 启动类型：回看
	 */
	public static final int PROGRAM_TYPE_DIRECT = 101;

	@Deprecated
	public static final int PROGRAM_FILE = 2;

	/**
	 * 启动类型：系统识别
	 */
	public static final int PROGRAM_TYPE_UNKNOWN = 100;

	/**
	 * 清晰度：SD
	 */
	public static final String VIDEO_DEFINITION_SD = "SD";

	/**
	 * 清晰度：HD
	 */
	public static final String VIDEO_DEFINITION_HD = "HD";

	/**
	 * 清晰度：UHD
	 */
	public static final String VIDEO_DEFINITION_UHD = "UHD";
	
	/**
	 * 清晰度：FHD
	 */
	public static final String VIDEO_DEFINITION_FHD = "FHD";
	
	/**
	 * 清晰度：UNKNOWN
	 */
	public static final String VIDEO_DEFINITION_UNKNOWN = "UNKNOWN";

	/**
	 * 加载VDS动态库
	 */
	static {
		// Runs once, when the class is first initialized. If the VDS library cannot be found,
		// UnsatisfiedLinkError makes class initialization fail, so none of the native methods can
		// run.
		System.loadLibrary("VDS");
	}

	/**
	 * 视频数据服务单例对象
	 */
	private static VideoDataService thisInstance;

	private boolean isInit = false;

	/**
	 * 构造
	 */
	private VideoDataService() {
	}

	/**
	 * 获取视频数据服务对象
	 * 
	 * @return 视频数据服务对象
	 */
	public static synchronized VideoDataService getInstance() {
		// The method is synchronized on the class, so concurrent first calls still create exactly
		// one instance.
		if (thisInstance == null) {
			thisInstance = new VideoDataService();
		}

		return thisInstance;
	}

	/**
	 * 取VDS版本信息
	 * 
	 * @return VDS版本信息
	 */
	private native int getVersion(TransferData transfer);

	/**
	 * The buffer is cleared and then filled with the native result. If version is null, the text
	 * goes into a local buffer that the caller never sees, and only the return code reaches them.
	 */
	public int getVersion(StringBuffer version) {
		// 避免NULL
		if (version == null) {
			version = new StringBuffer();
		}

		// 清空StringBuffer数据
		version.delete(0, version.length());

		TransferData vers = new TransferData();
		// The native overload writes its text into vers; its int return value is passed back to
		// the caller as is.
		int val = getVersion(vers);

		// 避免NULL
		if ((vers == null) || (vers.getResult() == null)) {
			// A missing result leaves the buffer empty; appending a null String would instead add
			// the four characters "null".
			version.append("");
		} else {
			version.append(vers.getResult());
		}

		return val;
	}

	/**
	 * 装载视频服务
	 * 
	 * @return true : 操作成功, false : 操作失败
	 */
	public synchronized native boolean start(String CDN_ADDRESS,String DFS_ADDRESS,String STB_ADDRESS,String CA_ADDRESSS);

	/**
	 * 卸载视频服务
	 * 
	 * @return true : 操作成功, false : 操作失败
	 */
	public synchronized native boolean stop();

	/**
	 * 添加节目
	 * 
	 * @param programUrl
	 *            节目定位符,获取节目播放地址参数
	 * @param programType
	 *            节目类型(PROGRAM_TYPE_LIVE、PROGRAM_TYPE_VOD、PROGRAM_TYPE_DIRECT、PROGRAM_TYPE_UNKNOWN)
	 */
	private native int addProgram(String programUrl, int programType,
								  TransferData handle);

	/**
	 * Same pattern as getVersion: handle is emptied first, so a reused buffer never keeps text
	 * from an earlier call.
	 */
	public int addProgram(String programUrl, int programType,
			StringBuffer handle) {
		// 避免NULL
		if (handle == null) {
			handle = new StringBuffer();
		}

		// 清空StringBuffer数据
		handle.delete(0, handle.length());

		TransferData tfHandle = new TransferData();
		// A new TransferData per call keeps the results of different calls from mixing.
		int val = addProgram(programUrl, programType, tfHandle);

		// 避免NULL
		if ((tfHandle == null) || (tfHandle.getResult() == null)) {
			// A null result leaves handle empty, so an empty handle after the call means no text
			// came back.
			handle.append("");
		} else {
			handle.append(tfHandle.getResult());
		}

		return val;
	}

	/**
	 * 去除节目
	 * 
	 * @return 操作结果
	 */
	public native int removeProgram();

	/**
	 * 播放节目
	 * 
	 * @param params
	 *            播放参数：可设置·音量等参数
	 * @return 回调事件码：-1-未知事件码;
	 */
	public native int startPlay(String programHandle,
			LinkedHashMap<String, String> params);

	/**
	 * 停止播放节目
	 * 
	 * @return 回调事件码：-1-未知事件码;
	 */
	public native int stopPlay(String programHandle);
}
