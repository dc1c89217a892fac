/*
 * Stand-in for the sign-in SDK tv.pelbevex.ottlogin.loginSDK (a native library that is not in the
 * folders). It signs nobody in: device id, platform and template ids, token, server addresses and
 * the login result come from the host's settings file <dir>/ini/DeviceInfo.ini (sections [DEVICE]
 * and [SERVER]), where <dir> is the folder given to sdkInit, or from the file that the system
 * property loginsdk.settings names (other settings for a start or a test). Before sdkInit it knows
 * nothing.
 */
package tv.pelbevex.ottlogin;

import java.io.File;
import java.io.IOException;

import tv.pelbevex.ott.config.IniConfig;

public class loginSDK {
    private static loginSDK instance;
    private IniConfig settings;

    public static synchronized loginSDK getInstance() {
        if (instance == null) {
            instance = new loginSDK();
        }
        return instance;
    }

    public boolean sdkInit(String dir, int mode, String extra) {
        try {
            settings = new IniConfig(System.getProperty("loginsdk.settings",
                    dir + File.separator + "ini" + File.separator + "DeviceInfo.ini"));
            return true;
        } catch (IOException e) {
            settings = null;
            return false;
        }
    }

    private String value(String section, String key) {
        String v = settings == null ? null : settings.getValue(section, key);
        return v == null ? "" : v.trim();
    }

    private int answer(String v, StringBuffer out) {
        out.setLength(0);
        out.append(v);
        return v.isEmpty() ? -1 : 0;
    }

    public int getDeviceID(StringBuffer out) {
        return answer(value("DEVICE", "DeviceId"), out);
    }

    public int getPlatformID(StringBuffer out) {
        return answer(value("DEVICE", "PlatformId"), out);
    }

    public int getTemplateID(StringBuffer out) {
        return answer(value("DEVICE", "TemplateId"), out);
    }

    public int getToken(StringBuffer out) {
        return answer(value("DEVICE", "Token"), out);
    }

    public int getServerAddress(String key, StringBuffer out) {
        return answer(value("SERVER", key), out);
    }

    /** 0 when the settings were read (the network guide passed), -1 otherwise. */
    public int bootGuide() {
        if (settings == null) {
            return -1;
        }
        String v = value("DEVICE", "BootGuide");
        return v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    /** "111" is a successful login; the settings' LoginResult is the answer. */
    public String deviceLogin() {
        String v = value("DEVICE", "LoginResult");
        return v.isEmpty() ? "0" : v;
    }

    public int logUpload() {
        return 0;
    }

    public String loginStatusToMsg(String status) {
        return "111".equals(status) ? "登录成功" : "设备登录失败(" + status + ")";
    }
}
