/*
 * Handler on the looper the manager passes in, which is the main one. It forwards every message to
 * UpgradeManager2.dispatchMessage so worker threads can report back.
 */
package tv.pelbevex.ott.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 升级管理器的消息处理类
 */

class UpgradeHandler extends Handler {

    /** 升级管理器实例 */
    final UpgradeManager2 upgradeManager;

    UpgradeHandler(UpgradeManager2 upgradeManager, Looper looper) {
        super(looper);
        this.upgradeManager = upgradeManager;
    }

    @Override
    public void handleMessage(Message msg) {
        upgradeManager.dispatchMessage(msg);
    }
}
