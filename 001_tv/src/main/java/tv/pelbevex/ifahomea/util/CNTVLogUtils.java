package tv.pelbevex.ifahomea.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Helpers for the analytics tracker set-up (MainActivity.initCNTVLog).
 */
public class CNTVLogUtils {

	private static final String TAG = "CNTVLogUtils";

	/**
	 * @return the versionName of the context's package, or "" when it cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			if (info != null && info.versionName != null) {
				return info.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "getVersionName : " + e.toString());
		}
		return "";
	}
}
