package tv.pelbevex.extern;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;

import java.io.File;
import java.io.IOException;

import tv.pelbevex.ott.pelbevex;

public class Platform {
	public static final boolean isDebug = false;
	public static final boolean isZipedLibs = false;
	public static final boolean isAllowedRunBackground = false;
	public static final boolean isMediaPlayerOne = false;
	public static final boolean isEth0Mac = true;
	public static final boolean isPiaoDongBan = true;
	public static final boolean isNeedSpaceForUpdate = false;
	//开启返回功能
	public static final boolean isNeedReturn = true;
	//开启自更新功能
	public static final boolean isUpdateSelf = true;
	public static final boolean isTestMac = true;
	public static final String staticTestMac = "00:13:ef:20:3f:6a";
	public static final boolean isLimit = true;
	public static final int USETIME = 10000;
	public static final String platform = "Android403";
	public static final String product = "ChinaMobile-Shanghai";
	public static final String templatID = "11";
	
	/**
	 * Display.getSize overwrites both coordinates, so the 1280x720 start value is replaced by the
	 * display's size.
	 */
	public static Point getDisplaySize(Display d){
		Point size=new Point(1280,720);
		d.getSize(size);
		return size;
	}
	/**
	 * path and file are not used; only f reaches setFileAccess.
	 */
	public static void setFileExe(String path,String file,File f){
		setFileAccess(f);
	}
		
	/**
	 * Does nothing when f does not exist. Runtime.exec is not waited on, so the mode change may
	 * still be pending on return. An IOException is only printed.
	 */
	public static void setFileAccess(File f){
		if(f.exists()){
			try {
				String[] cmd= {"chmod", "755", f.getAbsolutePath()};
				Runtime rt = Runtime.getRuntime();
				rt.exec(cmd);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Counts uses under key "times" in the "USERXML" preferences. When the key is absent (-1), it
	 * stores USETIME and allows use without decrementing. When it is 0, use is denied. Otherwise
	 * it stores times - 1 and allows, e.g. 10000 becomes 9999. That gives USETIME + 1 allowed
	 * calls in total. Any exception, including pelbevex.staticGefo being null, returns false.
	 */
	private static boolean reduceUseTime() {
		boolean ret = false;
		try {
			SharedPreferences settings = pelbevex.staticGefo.getSharedPreferences("USERXML", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = settings.edit();
			int times = settings.getInt("times", -1);
			if (times == -1) {
				edit.putInt("times", Platform.USETIME);
				edit.commit();
				ret = true;
			} else if (times == 0) {
				ret = false;
			} else {
				edit.putInt("times", times - 1);
				edit.commit();
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * With isLimit set, every call consumes one use from the stored counter.
	 */
	public static boolean isValidateUse() {

		if (Platform.isLimit) {
			return reduceUseTime();
		} else {
			return true;
		}

	}

	/**
	 * True as soon as any network reports CONNECTED. A null service or null info array gives
	 * false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean ret = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return ret;
	}

}
