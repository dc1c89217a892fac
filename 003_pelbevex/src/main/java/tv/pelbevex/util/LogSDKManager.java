/*
 * Wraps the logSDK singleton so that uploads and debug logs reach it only after sdkInit has
 * succeeded. getInstance creates the single manager, whose constructor stores logSDK.getInstance()
 * in a static field; sdkInit then initializes the SDK, and after a success later calls leave it
 * alone. Each forwarding method returns -10001 when no SDK instance was obtained, -10002 before a
 * successful init, and otherwise the SDK's own result. The nested Log class mirrors
 * android.util.Log: each call may print to logcat and separately forward to logger through the
 * static manager, as two flags in Common decide.
 */
package tv.pelbevex.util;

import tv.pelbevex.logsdk.logSDK;

/**
 * LOG SDK 的管理类
 * 
 */
public class LogSDKManager {

	/**
	 * Static but set in the private constructor, so it stays null until getInstance has been
	 * called once.
	 */
	protected static logSDK mLogSDK;

	public static String DEFAULT_TAG = "NewTV";
	private static LogSDKManager mLogSDKManager;

	private final String TAG = "LogSDKManager";
	/**
	 * Only a successful sdkInit sets it; a failed attempt leaves it false so a later call can
	 * retry, and once true further calls return true without touching the SDK.
	 */
	private boolean isSdkInit = false;

	// 单例模式
	private LogSDKManager() {
		mLogSDK = logSDK.getInstance();
	}

	/**
	 * The method is already synchronized, so the inner double check adds nothing but stays
	 * correct; the first call creates the manager and with it the SDK reference.
	 */
	public static synchronized LogSDKManager getInstance() {
		if (mLogSDKManager == null) {
			synchronized (LogSDKManager.class) {
				if (mLogSDKManager == null) {
					mLogSDKManager = new LogSDKManager();
				}
			}
		}
		return mLogSDKManager;
	}

	/**
	 * LogSDK初始化
	 * 
	 */
	public boolean sdkInit(String serverAddr, String pelbevexID, String platformID,
			String templateId, String dataSource, String fSource) {
		if (!isSdkInit) {
			if (null != mLogSDK) {
				isSdkInit = mLogSDK.sdkInit(serverAddr, pelbevexID, platformID, templateId,
						dataSource, fSource);
				if (isSdkInit) {
					// Runs only after a successful init; DEFAULT_TAG is a public non-final static,
					// so callers may change it before this point.
					mLogSDK.setLoggerTag(DEFAULT_TAG);
				}
			} else {
				android.util.Log.d(TAG, "initSDK ---> LogSDK 没有获取到实例");
			}
		} else {
			android.util.Log.d(TAG, "initSDK ---> LogSDK 已经初始化完成");
		}
		return isSdkInit;
	}

	/**
	 * 日志上传
	 * 
	 * @param type
	 *            日志类型
	 * @param content
	 *            日志的详细内容
	 * @return 未获取到实例返回-10001，未初始化返回-10002，其他为SDK的返回值
	 */
	public int logUpload(int type, String content) {
		int result = 0;
		if (null == mLogSDK) {
			android.util.Log.d(TAG, "logUpload ---> LogSDK 没有获取到实例");
			result = -10001;
		} else if (!isSdkInit) {
			android.util.Log.d(TAG, "logUpload ---> LogSDK 没有初始化！");
			result = -10002;
		} else {
			result = mLogSDK.logUpload(type, content);
		}
		return result;
	}

	/**
	 * 调试功能，自定义日志类型
	 * 
	 * @param level
	 *            日志等级 "error"、"warn"、"debug"、"info"
	 * @param tag
	 *            日志标签
	 * @param message
	 *            要记录的内容
	 * @return 未获取到实例返回-10001，未初始化返回-10002，其他为SDK的返回值
	 */
	public int logger(String level, String tag, String message) {
		int result = 0;
		if (null == mLogSDK) {
			android.util.Log.d(TAG,
					"logger---------------> LogSDK 没有获取到实例");
			result = -10001;
		} else if (!isSdkInit) {
			android.util.Log.d(TAG,
					"logger---------------> LogSDK 没有初始化！");
			result = -10002;
		} else {
			// With running logs on, the message is also echoed to logcat under this class's tag,
			// so a nested Log call with both flags on shows it in logcat twice.
			if(Common.isOpenRunningLog){
				android.util.Log.d(TAG, "logger---------------> level:" + level
						+ "   tag:" + tag + "   message:" + message);
			}
			result = mLogSDK.logger(level, tag, message);
		}
		return result;
	}

	/**
	 * 设置单独日志输出开关
	 * 
	 * @param tag
	 *            日志类型
	 * @return 未获取到实例返回-10001，未初始化返回-10002，其他为SDK的返回值
	 */
	public int setLoggerTag(String tag) {
		int result = 0;
		if (null == mLogSDK) {
			android.util.Log.d(TAG,
					"setLoggerTag---------------> LogSDK 没有获取到实例");
			result = -10001;
		} else if (!isSdkInit) {
			android.util.Log.d(TAG,
					"setLoggerTag---------------> LogSDK 没有初始化！");
			result = -10002;
		} else {
			result = mLogSDK.setLoggerTag(tag);
		}
		return result;
	}

	/**
	 * 对原有的Log类进行封装，确定某一条信息是只需要调试输出，还是需要保存到Log服务器中
	 */
	public static class Log {
		/**
		 * Used only for this class's own notes when the manager is missing.
		 */
		static String TAG = "LogClass";

		/**
		 * 
		 * 调试信息日志
		 * 
		 * @param tag
		 *            日志标签
		 * @param msg
		 *            要记录的内容
		 */
		public static void d(String tag, String msg) {

			// 判断是否需要打印
			if (Common.isOpenRunningLog) {
				android.util.Log.d(tag, msg);
			}

			// 判断是否需要上传
			if (Common.isOpenADSDKRunningLog) {
				// mLogSDKManager is set only by getInstance, so uploads from here are dropped
				// until that has been called; logger still answers -10002 before sdkInit succeeds,
				// and the result is ignored.
				if (mLogSDKManager == null) {
					android.util.Log.d(TAG,
							"logger---> mLogSDKManager 没有获取到实例");
				} else {
					mLogSDKManager.logger("debug", tag, msg);
				}

			}
		}

		/**
		 * 
		 * 普通信息日志
		 * 
		 * @param tag
		 *            日志标签
		 * @param msg
		 *            要记录的内容
		 */
		public static void v(String tag, String msg) {

			// 判断是否需要打印
			if (Common.isOpenRunningLog) {
				// Verbose messages are uploaded with level "info", like i and f; d, w and e map to
				// "debug", "warn" and "error".
				android.util.Log.v(tag, msg);
			}

			// 判断是否需要上传
			if (Common.isOpenADSDKRunningLog) {
				if (mLogSDKManager == null) {
					android.util.Log.d(TAG,
							"logger---> mLogSDKManager 没有获取到实例");
				} else {
					mLogSDKManager.logger("info", tag, msg);
				}

			}
		}

		/**
		 * 
		 * 普通信息日志
		 * 
		 * @param tag
		 *            日志标签
		 * @param msg
		 *            要记录的内容
		 */
		public static void i(String tag, String msg) {
			// 判断是否需要打印
			if (Common.isOpenRunningLog) {
				android.util.Log.i(tag, msg);
			}

			// 判断是否需要上传
			if (Common.isOpenADSDKRunningLog) {
				if (mLogSDKManager == null) {
					android.util.Log.d(TAG,
							"logger---> mLogSDKManager 没有获取到实例");
				} else {
					mLogSDKManager.logger("info", tag, msg);
				}

			}
		}

		/**
		 * 
		 * 警告信息日志
		 * 
		 * @param tag
		 *            日志标签
		 * @param msg
		 *            要记录的内容
		 */
		public static void w(String tag, String msg) {

			// 判断是否需要打印
			if (Common.isOpenRunningLog) {
				android.util.Log.w(tag, msg);
			}

			// 判断是否需要上传
			if (Common.isOpenADSDKRunningLog) {
				if (mLogSDKManager == null) {
					android.util.Log.d(TAG,
							"logger---> mLogSDKManager 没有获取到实例");
				} else {
					mLogSDKManager.logger("warn", tag, msg);
				}

			}
		}

		/**
		 * 
		 * 错误日志
		 * 
		 * @param tag
		 *            日志标签
		 * @param msg
		 *            要记录的内容
		 */
		public static void e(String tag, String msg) {
			// 判断是否需要打印
			if (Common.isOpenRunningLog) {
				android.util.Log.e(tag, msg);
			}

			// 判断是否需要上传
			if (Common.isOpenADSDKRunningLog) {
				if (mLogSDKManager == null) {
					android.util.Log.d(TAG,
							"logger---> mLogSDKManager 没有获取到实例");
				} else {
					mLogSDKManager.logger("error", tag, msg);
				}

			}
		}

		/**
		 * 快速调用，使用默认标签
		 * 
		 * @param msg
		 *            要记录的内容
		 */
		public static void f(String msg) {
			// 判断是否需要打印
			if (Common.isOpenRunningLog) {
				// f uses DEFAULT_TAG both for logcat and for the upload.
				android.util.Log.i(LogSDKManager.DEFAULT_TAG, msg);
			}

			// 判断是否需要上传
			if (Common.isOpenADSDKRunningLog) {
				if (mLogSDKManager == null) {
					android.util.Log.i(TAG,
							"logger---> mLogSDKManager 没有获取到实例");
				} else {
					mLogSDKManager.logger("info",
							LogSDKManager.DEFAULT_TAG, msg);
				}

			}
		}
	}

}
