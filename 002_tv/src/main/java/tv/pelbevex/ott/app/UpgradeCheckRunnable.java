/*
 * Runs on a background thread to ask the upgrade server for the newest version, then hands the
 * parsed reply to the manager's main-looper handler as message 1.
 */
package tv.pelbevex.ott.app;

import android.os.Message;
import android.util.Log;

import tv.pelbevex.tvassistcommon.Common;

/**
 * 升级检测线程类
 */

class UpgradeCheckRunnable implements Runnable {

    /** 升级管理器实例 */
    final UpgradeManager2 upgradeManager;

    UpgradeCheckRunnable(UpgradeManager2 upgradeManager) {
        this.upgradeManager = upgradeManager;
    }

    @Override
    public void run() {
        StringBuffer stringBuffer = new StringBuffer(1024);
        // The request path is baseUrl/stb/getUpgradeInfor/deviceId/platformId/currentVersionCode,
        // so checkUpgrade must read the installed version code before it starts this thread.
        stringBuffer.append(upgradeManager.baseUrl).append("/stb/getUpgradeInfor/").append(Common.DEVICEID)
                .append("/").append(Common.PLATFORMID).append("/").append(String.valueOf(upgradeManager.currentVersionCode));

        stringBuffer.trimToSize();

        Log.e("UpgradeManager", "查询在线升级地址为 : " + stringBuffer.toString());

        String responseUpgradeInfoXml = upgradeManager.httpGet(stringBuffer.toString());
        if(responseUpgradeInfoXml == null) {
            // Message -1 reports a failed query, and the flag marks the check as over.
            upgradeManager.handler.sendEmptyMessage(-1);
            upgradeManager.upgradeFinished = true;
            return;
        }
        Message completeMsg = Message.obtain(upgradeManager.handler, 1, upgradeManager.parseUpgradeInfo(responseUpgradeInfoXml));
        completeMsg.sendToTarget();
    }
}
