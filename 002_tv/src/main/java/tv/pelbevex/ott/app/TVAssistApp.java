/*
 * Application subclass that records itself in a static field before the framework's onCreate runs
 * and logs low-memory callbacks; trim-memory calls go straight to the superclass.
 */
package tv.pelbevex.ott.app;

import android.app.Application;
import android.util.Log;

public class TVAssistApp extends Application {

    private int initialTrimLevel = -1;
    private static TVAssistApp instance;

    @Override
    public void onCreate() {
        instance = this;

        super.onCreate();
    }

    @Override
    public void onLowMemory() {
        Log.d("TVAssistApp", "onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
