/*
 * Task that the manager's retry path starts on a new worker thread to download the APK again from
 * the current downloadUrl into the current downloadDir.
 */
package tv.pelbevex.ott.app;

/**
 * 重试下载线程
 */

final class RetryDownloadRunnable implements Runnable {
    /** 升级管理器实例 */
    final UpgradeManager2 upgradeManager;

    public RetryDownloadRunnable(UpgradeManager2 upgradeManager) {
        this.upgradeManager = upgradeManager;
    }

    @Override
    public void run() {
        upgradeManager.downloadApk(upgradeManager.downloadUrl, upgradeManager.downloadDir, "ifa.apk");
    }
}
