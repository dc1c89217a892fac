/*
 * Loads the splash image off the main thread. prepareOpenImage runs first, the loaded image is
 * stored in activity.openImage, and then message 104 is sent to the handler.
 */
package tv.pelbevex.ott.app;

import android.os.Message;

public class SplashLoadThread extends Thread {
    final SplashActivity activity;
    public SplashLoadThread(SplashActivity splashActivity) {
        activity=splashActivity;
    }

    @Override
    public void run() {
        activity.prepareOpenImage();
        activity.openImage=activity.loadOpenImage();
        Message.obtain(activity.handler,104).sendToTarget();
        super.run();
    }
}
