package com.welvazo.tools;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Singleton over android.os.SystemProperties, reached by reflection. The property key fields stay
 * null until the first getInstance call with the accepted key assigns them.
 */
public class GetSysInfo {

	private static String PNAME_serialno = null;

	private static String PNAME_FirmwareVersion = null;

	private static String PNAME_TerminalType = null;

	private static String PNAME_HardwareVersion = null;

	private static String PNAME_EPG_USERID = null;

	private static String PNAME_EPG_LoginStatus = null;

	private static String PNAME_EPG_Token = null;

	private static String PNAME_EPG_MobileUSERID = null;

	private static String PNAME_EPG_MobileToken = null;

	private static String PNAME_EPG_MobileDeviceId = null;

	private static String PNAME_EPG_IndexUrl = null;
	private static String PNAME_EPG_IndexUrl_old = null;

	private static String PNAME_EPG_cmcchomeurl = null;
	private static String PNAME_EPG_gd_tvid = null;

	private static String PNAME_EPG_eccode = null;

	private static String PNAME_EPG_copyrightid = null;

	private static String PNAME_EPG_eccoporationcode = null;

	private static Class<?> systemProperties = null;

	private static GetSysInfo mInstance = null;

	/**
	 * Firmware version is read from ro.build.fingerprint, and hardware version from
	 * ro.build.version.incremental, as mapped in getInstance.
	 */
	public String getFirmwareVersion() {
		String sysInfo = getSystemProperties(PNAME_FirmwareVersion);

		return sysInfo;
	}

	public String getSnNum() {
		String sysInfo = getSystemProperties(PNAME_serialno);

		return sysInfo;
	}

	public String getTerminalType() {
		String sysInfo = getSystemProperties(PNAME_TerminalType);

		return sysInfo;
	}

	public String getHardwareVersion() {
		String sysInfo = getSystemProperties(PNAME_HardwareVersion);

		return sysInfo;
	}

	public String getEpgUserId() {
		return getSystemProperties(PNAME_EPG_USERID);
	}

	public boolean isEpgLogined() {

		String sysInfo = getSystemProperties(PNAME_EPG_LoginStatus);

		// Only the exact string "1" counts as logged in. Null or any other value gives false.
		return sysInfo == null ? false : "1".equals(sysInfo);

	}

	/**
	 * Reads the epg.authcode property. No key here is named after the TV id.
	 */
	public String getTVID() {
		return getSystemProperties(PNAME_EPG_gd_tvid);
	}

	public String getEpgToken() {
		return getSystemProperties(PNAME_EPG_Token);
	}

	public String getEpgMobileUserId() {
		return getSystemProperties(PNAME_EPG_MobileUSERID);
	}

	public String getEpgMobileToken() {
		return getSystemProperties(PNAME_EPG_MobileToken);
	}

	public String getEpgMobileDeviceId() {
		return getSystemProperties(PNAME_EPG_MobileDeviceId);
	}

	/**
	 * Falls back to the older key only when the lookup returns null. Any non-null value from the
	 * newer key, even an empty one, is returned as is.
	 */
	public String getEpgIndexUrl() {
		String tmpUrl = getSystemProperties(PNAME_EPG_IndexUrl);
		if (tmpUrl == null) {
			tmpUrl = getSystemProperties(PNAME_EPG_IndexUrl_old);
		}

		return tmpUrl;
	}

	public String getEpgCmccHomeUrl() {
		return getSystemProperties(PNAME_EPG_cmcchomeurl);
	}

	public String getEpgEccode() {
		return getSystemProperties(PNAME_EPG_eccode);
	}

	public String getEpgCopyrightId() {
		return getSystemProperties(PNAME_EPG_copyrightid);
	}

	public String getEpgEccoporationCode() {
		return getSystemProperties(PNAME_EPG_eccoporationcode);
	}

	/**
	 * Any reflection or invocation failure is logged and yields null.
	 */
	private String getSystemProperties(String name_key) {
		String defaultName = null;

		try {
			Method get = systemProperties.getMethod("get", new Class[] { String.class });

			defaultName = (String) get.invoke(systemProperties, new Object[] { name_key });

		} catch (Exception e) {
			Log.w("GetSysInfo", e.getMessage());
		}

		return defaultName;
	}

	/**
	 * Logs and returns null unless key equals "10086". platformId is not read. The first accepted
	 * call creates the instance and fills every key, and later calls return that same instance.
	 */
	public static synchronized GetSysInfo getInstance(String key, String platformId) {
		GetSysInfo retIS = null;

		try {
			if (!"10086".equals(key)) {
				throw new Exception("invalid key!");
			}

			if (mInstance == null) {
				systemProperties = Class.forName("android.os.SystemProperties");

				PNAME_serialno = "ro.serialno";
				PNAME_FirmwareVersion = "ro.build.fingerprint";
				PNAME_TerminalType = "ro.product.model";
				PNAME_HardwareVersion = "ro.build.version.incremental";

				PNAME_EPG_USERID = "epg.userid";
				PNAME_EPG_LoginStatus = "epg.login";
				PNAME_EPG_Token = "epg.token";
				PNAME_EPG_MobileUSERID = "epg.mobile.userid";
				PNAME_EPG_MobileToken = "epg.mobile.token";
				PNAME_EPG_MobileDeviceId = "epg.mobile.deviceid";
				PNAME_EPG_IndexUrl = "epg.indexurl";
				PNAME_EPG_IndexUrl_old = "epg.indexwsurl";
				PNAME_EPG_cmcchomeurl = "epg.cmcchomeurl";
				PNAME_EPG_gd_tvid = "epg.authcode";
				PNAME_EPG_eccode = "epg.eccode";
				PNAME_EPG_copyrightid = "epg.copyrightid";
				PNAME_EPG_eccoporationcode = "epg.eccoporationcode";

				mInstance = new GetSysInfo();
			}

			retIS = mInstance;

		} catch (Exception e) {
			Log.w("GetSysInfo", e.getMessage());
		}

		return retIS;
	}

	private GetSysInfo() {
	}
}
