/*
 * Performs device login on its own thread and reports the result to the splash activity through
 * its handler. The login result is stored in activity.loginState, and any value other than "111"
 * takes the failure path. On failure it uploads logs, builds an error text that includes the login
 * MAC, stores that text in Common.errCode and sends message 107 carrying it. On success it uploads
 * the success and boot logs, sets the shared Common flags and log fields, then sends message 105.
 */
package tv.pelbevex.ott.app;

import android.os.Message;
import android.util.Log;

import tv.pelbevex.logsdk.logSDK;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;

/**
 * 认证检查
 */
class AuthCheckRunnable implements Runnable {

    final SplashActivity activity;

    AuthCheckRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Log type 10 is used for the auth result on both paths, so success and failure land in
        // the same log stream.
        int logcode = 10;
        activity.loginState = SplashActivity.loginSdk.deviceLogin();


        if (!"111".equals(activity.loginState)) {
            // 认证失败的情况

            // 上传认证失败日志
            SplashActivity.loginSdk.logUpload();
            String errMsg = SplashActivity.loginSdk.loginStatusToMsg(activity.loginState);
            StringBuilder logContent = new StringBuilder(256);
            // Failure content is a flag and a description joined by a comma, "1," + errMsg, while
            // the success path uploads just "0".
            logContent.append("1").append(",").append(errMsg); // 失败标识,错误描述
            logSDK.getInstance().logUpload(logcode, logContent.toString());
            Log.e("SplashActivity", "认证过程 : 认证失败, loginSDK.deviceLogin返回值为 : " + activity.loginState
                    + ", 失败描述为 : " + errMsg);

            // 标识认证已经完毕
            Common.isAuthComplete = true;
            // The raw login state is kept here so the message below can embed it; the full
            // composed text then replaces it.
            Common.errCode = activity.loginState;
            StringBuffer mac = new StringBuffer(32);
            // The MAC is read through the same key lookup used for server addresses, which fills
            // the buffer passed in.
            SplashActivity.loginSdk.getServerAddress("EXT_GET_LOGIN_MAC",mac);
            StringBuilder msg = new StringBuilder(64);
            msg.append("设备认证失败，认证返回值 : ").append(Common.errCode).append(", errMsg : ").append(errMsg)
                    .append(", MAC Address : ").append(mac.toString());
            Common.errCode = msg.toString();
            // The composed error text travels as the message object, so the handler receives it
            // together with code 107.
            Message.obtain(activity.handler,107,msg.toString()).sendToTarget();
        } else {
            // 上报认证成功日志
            logSDK.getInstance().logUpload(logcode, "0");
            Log.e("SplashActivity", "认证成功, 上报认证成功日志, 上报内容 : 0");
            //上报开机日志
            HostInterface host = (HostInterface) InterfaceManager.getInstance().obtainInterface("host");
            // The boot log is sent only when a "host" interface is registered; without one,
            // authentication still counts as successful.
            if (host != null) {
                logSDK.getInstance().setLogFields("3", null);
                StringBuilder logContent = new StringBuilder(64);
                // Boot log content is "0," plus the host version code, e.g. version 12 gives
                // "0,12", and it is uploaded as log type 88.
                logContent.append("0").append(",").append(String.valueOf(host.getVersionCode()));
                logSDK.getInstance().logUpload(88, logContent.toString());
                Log.e("SplashActivity", "上报开机日志, 日志内容 : " + logContent.toString());
            }

            Common.isAuthSuccess = true;
            Common.isAuthComplete = true;
            // Called after login succeeds and before the log fields below read Common.DEVICEID.
            activity.initDeviceId();
            logSDK.getInstance().setLogFieldByKey("PELBEVEX_ID", Common.DEVICEID);
            logSDK.getInstance().setLogFieldByKey("PLATFORM_ID", Common.PLATFORMID);
            logSDK.getInstance().setLogFieldByKey("TEMPLATE_ID", Common.TEMPLATEID);
            // Both Common flags are set before this message, so code handling 105 sees the
            // finished, successful state.
            activity.handler.sendEmptyMessage(105);
        }
    }
}
