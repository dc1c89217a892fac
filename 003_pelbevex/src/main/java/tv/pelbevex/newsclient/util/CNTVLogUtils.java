package tv.pelbevex.newsclient.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Device facts that the play tracker sends with each video: the version name of the running
 * package, the label of an installed app, and whether the network in use is Wi-Fi or Ethernet.
 */
public class CNTVLogUtils {
	private static final String TAG = "CNTVLogUtils";

	/**
	 * versionName of the context's package, "" if it cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			String versionName = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			return versionName == null ? "" : versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "getVersionName------>" + e.getMessage());
			return "";
		}
	}

	/**
	 * The label of the installed app with this package name, "" when it is not installed.
	 */
	public static String getProgramNameByPackageName(Context context,
			String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			return pm.getApplicationLabel(info).toString();
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "getProgramNameByPackageName------>" + packageName
					+ " not found");
			return "";
		}
	}

	/**
	 * True when the active network is Wi-Fi.
	 */
	public static boolean isWifi(Context context) {
		return activeNetworkType(context) == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * True when the active network is Ethernet.
	 */
	public static boolean isEthernet(Context context) {
		return activeNetworkType(context) == ConnectivityManager.TYPE_ETHERNET;
	}

	private static int activeNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType();
	}
}
