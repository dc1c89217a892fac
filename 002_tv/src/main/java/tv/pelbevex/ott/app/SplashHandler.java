/*
 * Handler that forwards each message to SplashActivity.handleSplashMessage on the looper of the
 * thread that created it.
 */
package tv.pelbevex.ott.app;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleSplashMessage(msg);
    }
}
