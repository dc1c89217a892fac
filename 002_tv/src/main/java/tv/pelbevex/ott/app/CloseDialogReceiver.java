package tv.pelbevex.ott.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for the system closing its dialogs: the HOME key ("homekey") ends the program the way
 * the shutdown action does.
 */
class CloseDialogReceiver extends BroadcastReceiver {
    final SplashActivity activity;

    CloseDialogReceiver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("homekey".equals(intent.getStringExtra("reason"))) {
            activity.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
