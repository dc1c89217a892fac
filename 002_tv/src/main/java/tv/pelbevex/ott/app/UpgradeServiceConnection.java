/*
 * Binding callback for ShowDialogService. On connect it casts the binder to ServiceBinder, stores
 * the service in the manager and gives the service the manager. On disconnect it clears that
 * reference, which showDownloadProgress uses as its dialog context.
 */
package tv.pelbevex.ott.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 升级的绑定连接
 */

final class UpgradeServiceConnection implements ServiceConnection {

    /** 升级管理器实例 */
    final UpgradeManager2 upgradeManager;

    UpgradeServiceConnection(UpgradeManager2 upgradeManager) {
        this.upgradeManager = upgradeManager;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        upgradeManager.service = ((ServiceBinder)iBinder).getService();

        upgradeManager.service.setUpgradeManager(upgradeManager);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        upgradeManager.service = null;
    }
}
