/*
 * Stand-in for the DL plugin framework's base class of plugin activities, written from its
 * callers. A plugin activity is never started by the system: DLProxyActivity creates it, hands
 * itself in as "that" (the Activity on screen) and forwards its lifecycle, keys and results.
 * Context calls on the plugin activity go to the proxy, which carries the plugin's resources;
 * window calls (content view, views, finish, starts) go to "that".
 */
package com.ryg.dynamicload;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ryg.dynamicload.internal.DLPluginPackage;

public class DLBasePluginActivity extends Activity {
    protected Activity that;
    protected DLPluginPackage mPluginPackage;

    public void attach(Activity proxyActivity, DLPluginPackage pluginPackage) {
        that = proxyActivity;
        mPluginPackage = pluginPackage;
        attachBaseContext(proxyActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /** The proxy's own dispatch: views first, then onKeyDown/onKeyUp. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return ((DLProxyActivity) that).superDispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        that.finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void setContentView(int layoutResID) {
        that.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        that.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        that.setContentView(view, params);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return that.findViewById(id);
    }

    @Override
    public Intent getIntent() {
        return that.getIntent();
    }

    @Override
    public void setIntent(Intent intent) {
        that.setIntent(intent);
    }

    @Override
    public String getPackageName() {
        return mPluginPackage.packageName;
    }

    @Override
    public Resources.Theme getTheme() {
        return that.getTheme();
    }

    @Override
    public Object getSystemService(String name) {
        return that.getSystemService(name);
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return that.getLayoutInflater();
    }

    @Override
    public Window getWindow() {
        return that.getWindow();
    }

    @Override
    public WindowManager getWindowManager() {
        return that.getWindowManager();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return that.getFragmentManager();
    }

    @Override
    public View getCurrentFocus() {
        return that.getCurrentFocus();
    }

    @Override
    public void finish() {
        that.finish();
    }

    @Override
    public boolean isFinishing() {
        return that.isFinishing();
    }

    @Override
    public void startActivity(Intent intent) {
        that.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        that.startActivityForResult(intent, requestCode);
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        that.overridePendingTransition(enterAnim, exitAnim);
    }
}
