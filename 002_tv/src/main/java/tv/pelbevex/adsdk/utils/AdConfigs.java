/*
 * Holds static ad SDK settings: a logging switch, a class loader captured at class initialization,
 * and a get/set pair that stores one long time per key in a shared-preferences file opened in
 * multi-process mode.
 */
package tv.pelbevex.adsdk.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * 广告SDK配置类.
 */
public class AdConfigs {
	
	public static final boolean LOG = true;
	
	public static ClassLoader sPluginClassloader;
	
	// 初始化ClassLoader.
	static {
		sPluginClassloader = AdConstants.class.getClassLoader();	
	}
	
	/**
	 * 返回保存的so最后修改时间
	 * @param context  Context
	 * @param user  SharedPreferences中的键
	 * @return  time
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static long getSoLastModifiedTime(Context context, String user)
	{
		SharedPreferences prefs = context.getSharedPreferences("newtv_adsdk_configs",
			    Context.MODE_MULTI_PROCESS);
		// Yields 0 when nothing has been stored under the key.
		return prefs.getLong(user, 0);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void setSoLastModifiedTime(Context context, String user, long time)
	{
		SharedPreferences prefs = context.getSharedPreferences("newtv_adsdk_configs",
			    Context.MODE_MULTI_PROCESS);
		// apply() updates the in-memory values at once and writes to disk in the background.
		prefs.edit().putLong(user, time).apply();
	}
	
}
