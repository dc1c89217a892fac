/*
 * Wraps one shared logSDK instance behind a lazily created singleton and a nested static Log
 * helper. sdkInit must succeed once before logger, logUpload or setLoggerTag reach the SDK; until
 * then they return -10002, and -10001 if no SDK instance was obtained. The nested Log class
 * mirrors android.util.Log: each call can print to logcat and can also forward the message to the
 * singleton's logger, each path switched by its own flag in Common.
 */
package tv.pelbevex.tvassistcommon;

import tv.pelbevex.logsdk.logSDK;

public class LogSDKManager {
    /**
     * Public and not final, so it can be reassigned. It is applied as the SDK tag after a
     * successful sdkInit, and Log.f uses it as both its logcat tag and its remote tag.
     */
    public static String DEFAULT_TAG = "NewTV";
    /**
     * Package-visible so the nested Log class can read it directly. Log never creates the
     * instance, so remote forwarding does nothing until some caller has run getInstance.
     */
    static LogSDKManager mLogSDKManager = null;

    private final String TAG = "LogSDKManager";
    /**
     * Stays false until the SDK reports a successful init. A failed sdkInit leaves it false, so a
     * later call can try again.
     */
    private boolean isSdkInit = false;
    /**
     * Static, but only assigned in the private constructor, so it stays null until getInstance has
     * run at least once.
     */
    protected static logSDK mLogSDK = null;

    private LogSDKManager() {
        mLogSDK = logSDK.getInstance();

    }


    /**
     * @return 返回 LogSDKManager类的实例
     */
    public static synchronized LogSDKManager getInstance() {
        // The first call builds the single instance, which fetches the SDK; every later call
        // returns that same object.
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
     * 初始化日志上报SDK
     *
     * @param appID          HOME 从ACS收应用ID。
     * @param appKey         HOME 从ACS收应用key。
     * @param channelId      HOME 从ACS收渠道ID。
     * @param appVersionIcon 应用版本号。
     * @param deviceId       设备id
     * @param subscriberId   HOME从ACS收用户唯一标识。
     * @return 成功：TRUE
     */
    public boolean sdkInit(String appID, String appKey, String channelId, String appVersionIcon, String deviceId, String subscriberId) {
        // Once init has succeeded, later calls skip the SDK and just return true, so the first set
        // of IDs passed in stays in effect.
        if (!isSdkInit) {
            if (mLogSDK != null) {
                isSdkInit = mLogSDK.sdkInit(appID, appKey, channelId, appVersionIcon, deviceId, subscriberId);
                if (isSdkInit) {
                    mLogSDK.setLoggerTag(DEFAULT_TAG);  //只在初始化成功后才设置上报日志的tag值
                }
            } else {
                // With no SDK instance, isSdkInit stays false and false is returned.
                android.util.Log.d(TAG, "initSDK ---> LogSDK 没有获取到实例");
            }
        } else {
            android.util.Log.d(TAG, "initSDK ---> LogSDK 已经初始化完成");
        }

        return isSdkInit;
    }


    /**
     * @param level   LEVEL: 日志级别 DEBUG/INFO/WARN/ERROR 四个级别
     * @param tag     MID: 模块ID 标识打印日志所属模块
     * @param content CONTENT:日志内容 日志基本信息和详细描述信息
     * @return 成功：0
     * @brief 上报调试日志信息
     */
    public int logger(String level, String tag, String content) {
        // Return codes: -10001 with no SDK instance, -10002 before a successful sdkInit, otherwise
        // whatever the SDK's logger returns.
        int temp = 0;


        if (mLogSDK == null) {
            android.util.Log.d(TAG, "logger---------------> LogSDK 没有获取到实例");
            temp = -10001;
        } else {
            if (isSdkInit) {
                // Local logcat echo of each forwarded entry, only when running logs are switched
                // on.
                if (Common.isOpenRunningLog) {
                    android.util.Log.d(TAG, "logger---------------> level:" + level + "   tag:" + tag + "   message:" + content);
                }
                temp = mLogSDK.logger(level, tag, content);
            } else {
                android.util.Log.d(TAG, "logger---------------> LogSDK 没有初始化！");
                temp = -10002;
            }
        }

        return temp;
    }

    /**
     * @return 成功：0
     * @brief 上用户行为数据到日志服务器
     */
    public int logUpload(int optionstField, String content) {
        // Uses the same -10001 and -10002 codes as logger; otherwise it returns the SDK's own
        // result.
        int temp = 0;


        if (mLogSDK == null) {
            android.util.Log.d(TAG, "logUpload ---> LogSDK 没有获取到实例");
            temp = -10001;
        } else {
            if (isSdkInit) {
                // optionstField goes to the SDK unchanged.
                temp = mLogSDK.logUpload(optionstField, content);
            } else {
                android.util.Log.d(TAG, "logUpload ---> LogSDK 没有初始化！");
                temp = -10002;
            }
        }

        return temp;
    }

    /**
     * @param tag MID SDK分配或程序员指定，但SDK初始化后必须设置
     * @return 成功：0
     * @brief 设置上报MID
     */
    public int setLoggerTag(String tag) {
        int temp = 0;


        if (mLogSDK == null) {
            android.util.Log.d(TAG, "setLoggerTag---------------> LogSDK 没有获取到实例");
            temp = -10001;
        } else {
            if (isSdkInit) {
                // Replaces the DEFAULT_TAG that sdkInit set, for later reports.
                temp = mLogSDK.setLoggerTag(tag);
            } else {
                android.util.Log.d(TAG, "setLoggerTag---------------> LogSDK 没有初始化！");
                temp = -10002;
            }
        }

        return temp;
    }

    /**
     * The two flags are independent: with only isOpenADSDKRunningLog set, messages go to the log
     * SDK and not to logcat, and with neither set a call does nothing.
     */
    public static class Log {
        static String TAG = "LogClass";


        public static void d(String tag, String message) {
            if (Common.isOpenRunningLog) {
                android.util.Log.d(tag, message);
            }

            if (Common.isOpenADSDKRunningLog) {
                // The logcat write above has already happened, so a missing manager only skips the
                // remote copy.
                if (LogSDKManager.mLogSDKManager == null) {
                    android.util.Log.d(TAG, "logger---> mLogSDKManager 没有获取到实例");
                    return;
                }

                // The return code is ignored, so before sdkInit the message is dropped with only a
                // -10002 notice in logcat.
                LogSDKManager.mLogSDKManager.logger("debug", tag, message);
            }
        }


        public static void e(String tag, String message) {
            if (Common.isOpenRunningLog) {
                android.util.Log.e(tag, message);
            }

            if (Common.isOpenADSDKRunningLog) {
                if (LogSDKManager.mLogSDKManager == null) {
                    android.util.Log.d(TAG, "logger---> mLogSDKManager 没有获取到实例");
                    return;
                }

                LogSDKManager.mLogSDKManager.logger("error", tag, message);
            }
        }


        /**
         * Takes no tag; it uses DEFAULT_TAG locally and remotely, at info level.
         */
        public static void f(String message) {
            if (Common.isOpenRunningLog) {
                android.util.Log.i(LogSDKManager.DEFAULT_TAG, message);
            }

            if (Common.isOpenADSDKRunningLog) {
                if (LogSDKManager.mLogSDKManager == null) {
                    android.util.Log.i(TAG, "logger---> mLogSDKManager 没有获取到实例");
                    return;
                }

                LogSDKManager.mLogSDKManager.logger("info", LogSDKManager.DEFAULT_TAG, message);
            }
        }


        public static void i(String tag, String message) {
            if (Common.isOpenRunningLog) {
                android.util.Log.i(tag, message);
            }

            if (Common.isOpenADSDKRunningLog) {
                if (LogSDKManager.mLogSDKManager == null) {
                    android.util.Log.d(TAG, "logger---> mLogSDKManager 没有获取到实例");
                    return;
                }

                LogSDKManager.mLogSDKManager.logger("info", tag, message);
            }
        }


        /**
         * Prints verbose to logcat but forwards with the "info" level string.
         */
        public static void v(String tag, String message) {
            if (Common.isOpenRunningLog) {
                android.util.Log.v(tag, message);
            }

            if (Common.isOpenADSDKRunningLog) {
                if (LogSDKManager.mLogSDKManager == null) {
                    android.util.Log.d(TAG, "logger---> mLogSDKManager 没有获取到实例");
                    return;
                }

                LogSDKManager.mLogSDKManager.logger("info", tag, message);
            }
        }

        /**
         * Forwards with the "warn" level string.
         */
        public static void w(String tag, String message) {
            if (Common.isOpenRunningLog) {
                android.util.Log.w(tag, message);
            }

            if (Common.isOpenADSDKRunningLog) {
                if (LogSDKManager.mLogSDKManager == null) {
                    android.util.Log.d(TAG, "logger---> mLogSDKManager 没有获取到实例");
                    return;
                }

                LogSDKManager.mLogSDKManager.logger("warn", tag, message);
            }
        }
    }
}
