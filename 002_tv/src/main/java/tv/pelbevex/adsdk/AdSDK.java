/*
 * Wraps a native advertising library behind a lazily created singleton. The context form of init
 * copies the library into an app-private directory and loads it from that path, while every public
 * ad, report and key call first checks mIsLoadLib and returns -100 or false until it is set. Ad
 * results come back through a TransferData holder and are copied into the caller's StringBuffer.
 */
package tv.pelbevex.adsdk;

import android.content.Context;
import android.util.Log;

import tv.pelbevex.adsdk.utils.SoLibManager;

public class AdSDK {
	private String LOG_TAG = "adsdk";
	private String JAR_VERSION = "V2.0.5";

	/**
	 * Created on the first getInstance call; that method is synchronized, so concurrent callers
	 * share one instance.
	 */
	private static AdSDK mInstance = null;
	/**
	 * Set unconditionally by the four-argument init, or by loadLib after a successful System.load.
	 */
	private boolean mIsLoadLib = false;
	private int mNotLoadLib = -100;

	public static synchronized AdSDK getInstance() {
		if (mInstance == null)
			mInstance = new AdSDK();
		return mInstance;
	}

	private AdSDK() {
	}

	// load the native library from the given absolute path
	private void loadLib(String name) {
		// Loads at most once; a failed load, including UnsatisfiedLinkError, is only logged and
		// leaves the flag false.
		if (!mIsLoadLib) {
			try {
				System.load(name);
				mIsLoadLib = true;
				Log.d(LOG_TAG, "loadLib OK " + name);
			} catch (Exception e) {
				Log.d(LOG_TAG, "loadLib: " + e.toString());
			} catch (UnsatisfiedLinkError e) {
				Log.d(LOG_TAG, "loadLib: " + e.toString());
			}
		}
	}

	/*
	 * 初始化SDK
	 */
	private native synchronized boolean initSdk(String appId, String appKey,
			String chnId, String acctId);

	/*
	 * 获取广告
	 */
	private native int getAD(String mark, String logName, String acctId,
			String confFlag, String carrier, String logLevel, TransferData data);

	public int getAD(String mark, String logName, String acctId,
			String confFlag, String carrier, String logLevel, StringBuffer data) {
		if (!mIsLoadLib) {
			Log.e(LOG_TAG, "getAD failed, need init");
			return mNotLoadLib;
		}

		if (data == null)
			data = new StringBuffer();
		// Clearing first means the buffer holds only this call's result, or stays empty when
		// native code sets none.
		data.delete(0, data.length());

		TransferData tdata = new TransferData();
		int iRet = getAD(mark, logName, acctId, confFlag, carrier, logLevel, tdata);
		if (tdata != null && tdata.getResult() != null) {
			data.append(tdata.getResult());
		} else {
			data.append("");
		}
		return iRet;
	}

	/*
	 * 上报
	 */
	private native boolean adReport(String mark, String adId, String urlType,
			String loggerName, String acctId, String LogLevel, String errMsg);

	synchronized public boolean init(String appId, String appKey, String chnId,
			String acctId) {
		Log.d(LOG_TAG, "AdSDK JAR_VERSION: " + JAR_VERSION);
		
		// Marks the library ready without loading any file, relying on the static initializer's
		// load.
		mIsLoadLib = true;

		boolean flg = initSdk(appId, appKey, chnId, acctId);

		return flg;
	}

	synchronized public boolean init(String appId, String appKey, String chnId, String acctId,
			Context context) {
		Log.d(LOG_TAG, "AdSDK JAR_VERSION: " + JAR_VERSION);

		// The copy and path load happen only while the flag is false, and initSdk is still called
		// if loadLib failed.
		if (!mIsLoadLib) {
			if (context == null) {
				Log.e(LOG_TAG, "init context is null");
				return false;
			}

			String packgepath = context.getPackageCodePath();
			// Mode 0 is Context.MODE_PRIVATE, so the copy lands in an app-private directory.
			String fpath = context.getDir("newtvlib", 0).getAbsolutePath();

			// 开始复制插件lib文件
			SoLibManager sl = new SoLibManager();
			String libName = "libadsdk.so";
			
			sl.copyPluginSoLib(context, packgepath, fpath, libName);

			// 开始加载lib文件
			String libFileName = fpath + "/" + libName;
			this.loadLib(libFileName);
		}

		boolean flg = initSdk(appId, appKey, chnId, acctId);

		return flg;
	}

	/*
	 * 上报日志
	 */
	public boolean report(String mark, String adId, String urlType,
			String loggerName, String acctId, String LogLevel, String errMsg) {
		if (!mIsLoadLib) {
			Log.e(LOG_TAG, "report failed, need init");
			return false;
		}
		return adReport(mark, adId, urlType, loggerName, acctId, LogLevel,
				errMsg);
	}

	// 设置KEY和VALUE
	private native int setMarkByKey(String mark, String acctId);

	public int setValueByKey(String mark, String acctId) {
		if (!mIsLoadLib) {
			Log.e(LOG_TAG, "set value by key failed, need init");
			return mNotLoadLib;
		}

		return setMarkByKey(mark, acctId);
	}

	static {
		// Runs when the class first loads, and if the library is not found, System.loadLibrary
		// throws UnsatisfiedLinkError.
		System.loadLibrary("adsdk");
	}

	// 从本地获取广告
	private native int getLocalAd(String mark, TransferData iResult);

	public int getLocalAd(String mark, StringBuffer data) {
		if (!mIsLoadLib) {
			Log.e(LOG_TAG, "getLocalAd failed, need init");
			return mNotLoadLib;
		}
		if (data == null)
			data = new StringBuffer();
		data.delete(0, data.length());

		TransferData tdata = new TransferData();
		int iRet = getLocalAd(mark, tdata);
		if (tdata != null && tdata.getResult() != null) {
			data.append(tdata.getResult());
		} else {
			data.append("");
		}
		return iRet;
	}
}
