/*
 * Starts the plugin engine for the splash activity and records the outcome on it. Failure sends
 * message 106 and success sets adReady, and pluginState becomes "comp" in both cases.
 */
package tv.pelbevex.ott.app;

import android.util.Log;

import tv.pelbevex.ott.plugin.PluginEngine;

public class PluginLoadRunnable implements Runnable {
    final SplashActivity activity;
    public PluginLoadRunnable(SplashActivity splashActivity) {
        activity=splashActivity;
    }

    @Override
  public void run(){
        if (!PluginEngine.getInstance().start(activity)) {
            Log.e("SplashActivity", "启动插件引擎失败");
            activity.handler.sendEmptyMessage(106);
        }else{
            activity.adReady= true;
        }
        activity.pluginState="comp";
    }

}
