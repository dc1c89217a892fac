/*
 * Task that startDownload runs on a worker thread to fetch the APK from the manager's downloadUrl
 * into downloadDir as ifa.apk.
 */
package tv.pelbevex.ott.app;

final class StartDownloadRunnable implements Runnable {
    /** 升级管理器实例 */
    final UpgradeManager2 upgradeManager;

    public StartDownloadRunnable(UpgradeManager2 upgradeManager) {
        this.upgradeManager = upgradeManager;
    }

    @Override
    public void run() {
        upgradeManager.downloadApk(upgradeManager.downloadUrl, upgradeManager.downloadDir, "ifa.apk");
    }
}
