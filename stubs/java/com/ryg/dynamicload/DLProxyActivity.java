/*
 * Stand-in for the DL plugin framework's host-side proxy activity, written from its callers. It
 * runs one plugin activity class (DLBasePluginActivity) with the plugin's Resources, Assets and
 * theme, and forwards the lifecycle, keys and results to it.
 */
package com.ryg.dynamicload;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ryg.dynamicload.internal.DLPluginManager;
import com.ryg.dynamicload.internal.DLPluginPackage;

public class DLProxyActivity extends Activity {
    public static final String EXTRA_PACKAGE = "dl.extra.package";
    public static final String EXTRA_CLASS = "dl.extra.class";

    private DLPluginPackage pluginPackage;
    private Resources.Theme pluginTheme;
    private DLBasePluginActivity plugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pluginPackage = DLPluginManager.getInstance(this).getPackage(getIntent().getStringExtra(EXTRA_PACKAGE));
        int theme = pluginPackage.packageInfo.applicationInfo != null
                ? pluginPackage.packageInfo.applicationInfo.theme : 0;
        pluginTheme = pluginPackage.resources.newTheme();
        pluginTheme.applyStyle(theme != 0 ? theme : android.R.style.Theme_NoTitleBar_Fullscreen, true);
        super.onCreate(savedInstanceState);
        try {
            plugin = (DLBasePluginActivity) pluginPackage.classLoader
                    .loadClass(getIntent().getStringExtra(EXTRA_CLASS)).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        plugin.attach(this, pluginPackage);
        plugin.onCreate(savedInstanceState);
    }

    public DLBasePluginActivity getPlugin() {
        return plugin;
    }

    @Override
    public Resources getResources() {
        return pluginPackage != null ? pluginPackage.resources : super.getResources();
    }

    @Override
    public AssetManager getAssets() {
        return pluginPackage != null ? pluginPackage.assetManager : super.getAssets();
    }

    @Override
    public Resources.Theme getTheme() {
        return pluginTheme != null ? pluginTheme : super.getTheme();
    }

    @Override
    protected void onStart() {
        super.onStart();
        plugin.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        plugin.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        plugin.onResume();
    }

    @Override
    protected void onPause() {
        plugin.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        plugin.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        plugin.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        plugin.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        plugin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        plugin.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        plugin.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return plugin.dispatchKeyEvent(event);
    }

    boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return plugin.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return plugin.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        plugin.onBackPressed();
    }
}
