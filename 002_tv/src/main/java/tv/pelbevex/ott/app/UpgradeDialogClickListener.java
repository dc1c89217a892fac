/*
 * Button handler for the download-failure dialog: it dismisses the dialog and marks the upgrade
 * flow as finished so callers stop waiting.
 */
package tv.pelbevex.ott.app;

import android.content.DialogInterface;

/**
 * 升级框点击监听实现
 */

class UpgradeDialogClickListener implements DialogInterface.OnClickListener {
    /** 升级管理器实例变量 */
    final UpgradeManager2 upgradeManager;

    UpgradeDialogClickListener(UpgradeManager2 upgradeManager) {
        this.upgradeManager = upgradeManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        upgradeManager.upgradeFinished = true;
    }
}
