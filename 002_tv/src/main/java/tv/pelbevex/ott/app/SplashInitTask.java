/*
 * Runs splash start-up work in the background as an AsyncTask. doInBackground initializes the
 * login SDK and the device id, then calls bootGuide, and a nonzero result sends message 109 and
 * ends the task. Otherwise the task initializes the log SDK with the device, platform and template
 * ids. Only if that succeeds does it start AuthCheckRunnable on a new thread, set up the EPG SDK
 * through initEpgSdk and start an upgrade check. Authentication therefore runs at the same time as
 * EPG setup, and both work on the static Common fields and the activity's fields.
 */
package tv.pelbevex.ott.app;

import android.os.AsyncTask;
import android.util.Log;

import tv.pelbevex.epgsdk.epgSDK;
import tv.pelbevex.tvassistcommon.LogSDKManager;
import tv.pelbevex.tvassistcommon.Common;

/**
 * 异步初始化后台服务
 * 主要工作:
 * 1. 初始化loginSDK、logSDK、epgSDK
 * 2. 进行认证
 */
class SplashInitTask extends AsyncTask<Void, Integer, Void> {
    final SplashActivity activity;

    SplashInitTask(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads five server addresses from the login SDK, copies four of them onto the activity and
     * initializes the EPG SDK only if the template id lookup succeeds. It returns false on a
     * failed lookup or a failed sdkInit, and the caller only logs that.
     */
    private boolean initEpgSdk() {
        StringBuffer epgServer = new StringBuffer(64);
        StringBuffer searchServer = new StringBuffer(64);
        StringBuffer upgradeServer = new StringBuffer(64);
        StringBuffer adServer = new StringBuffer(64);
        StringBuffer noticeServer = new StringBuffer(64);
        SplashActivity.loginSdk.getServerAddress("YST-EPG",epgServer);
        SplashActivity.loginSdk.getServerAddress("SEARCH",searchServer);
        SplashActivity.loginSdk.getServerAddress("DEVICE_UPDATE",upgradeServer);
        SplashActivity.loginSdk.getServerAddress("AD", adServer);
        SplashActivity.loginSdk.getServerAddress("NOTICE", noticeServer);
        // Keys and fields do not line up by name: the AD address goes into splashTitle and the
        // DEVICE_UPDATE address into startupMessage.
        activity.splashTitle = adServer.toString();
        activity.epgServerUrl = epgServer.toString();
        activity.startupMessage =upgradeServer.toString();
        activity.notice = noticeServer.toString();

        Log.e("SplashActivity", "epg服务器地址为 : " + activity.epgServerUrl);
        boolean ret = false;
        /****************************
         *     初始化 EPGSDK
         ****************************/
        StringBuffer templateIdStr = new StringBuffer(64);
        int ret2 = SplashActivity.loginSdk.getTemplateID(templateIdStr);
        // A return of 0 means the template id was found; any other value skips EPG init and leaves
        // ret false.
        if (ret2 == 0) { // 获取模板id成功
            // Common.TEMPLATEID is set before sdkInit because sdkInit reads it.
            Common.TEMPLATEID = templateIdStr.toString();
            StringBuffer userInfoStr = new StringBuffer(1024);
            SplashActivity.loginSdk.getServerAddress("PELBEVEX_ABILITY_STRING", userInfoStr);
            ret = epgSDK.getInstance().sdkInit(null, epgServer.toString(), searchServer.toString(),
                    Common.TEMPLATEID, userInfoStr.toString());
            if (!ret) {
                Log.e("SplashActivity", "初始化过程 : epgsdk 初始化失败, epgsdk.init返回值为false");
            } else {
                Log.e("SplashActivity", "初始化过程 : epgsdk 初始化成功");
            }
        } else {
            Log.e("SplashActivity", "初始化过程 : 获取模板id失败");
        }
        return ret;
    }
    @Override
    protected Void doInBackground(Void... params) {

        /****************************
         *     初始化 LoginSDK
         ****************************/
        boolean ret = SplashActivity.loginSdk.sdkInit(activity.getFilesDir().getAbsolutePath(), 0, null);
        // A failed login SDK init is only logged, and the task still goes on to bootGuide.
        if (!ret) {
            Log.e("SplashActivity", "认证过程 : loginSDK初始化失败");
        }
        activity.initDeviceId();


        int flag = SplashActivity.loginSdk.bootGuide();
        // Everything after this point (log SDK, authentication, EPG and upgrade check) runs only
        // when bootGuide returns 0.
        if (flag != 0) {
            Log.e("SplashActivity", "bootGuide return code is " + flag);
            activity.handler.sendEmptyMessage(109);
        } else {
            /****************************
             *     初始化 LogSDK
             ****************************/
            StringBuffer templateIdStr = new StringBuffer(64);
            // On a nonzero result Common.TEMPLATEID keeps whatever value it already had, and that
            // value is passed to the log SDK.
            if (SplashActivity.loginSdk.getTemplateID(templateIdStr) == 0) {
                Common.TEMPLATEID = templateIdStr.toString();
            }
            ret = LogSDKManager.getInstance().sdkInit(activity.getFilesDir().getAbsolutePath(),
                    Common.DEVICEID,
                    Common.PLATFORMID,
                    Common.TEMPLATEID,
                    "4",
                    "6");
            // If the log SDK fails, authentication, EPG init and the upgrade check are all
            // skipped, so no auth message comes from this task.
            if (!ret) {
                Log.e("SplashActivity", "初始化过程 : logsdk 初始化失败");
            } else {
                Log.e("SplashActivity", "初始化过程 : logsdk 初始化成功:)");

                // Running authentication on its own thread lets EPG init and the upgrade check
                // proceed without waiting for deviceLogin to return.
                new Thread(new AuthCheckRunnable(activity)).start();


                /****************************
                 *     初始化 EPGSDK
                 ****************************/
                if (!initEpgSdk()) {
                    Log.e("SplashActivity","initEpgSdk has problem");
                }
                StringBuffer upgradeServer = new StringBuffer(256);
                // The DEVICE_UPDATE address read inside initEpgSdk is read again here and handed
                // to the upgrade manager.
                SplashActivity.loginSdk.getServerAddress("DEVICE_UPDATE",upgradeServer);
                activity.upgradeChecker = new UpgradeManager2(activity, upgradeServer.toString());
                if (activity.upgradeChecker != null) {
                    activity.upgradeChecker.checkUpgrade();
                }
            }
        }
        // The result type is Void; outcomes reach the activity through handler messages and shared
        // fields instead.
        return null;
    }
}
