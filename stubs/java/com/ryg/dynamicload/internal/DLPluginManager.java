/*
 * Stand-in for the DL plugin framework, written from its callers. loadApk reads a plugin APK's
 * package info and resources; startPluginActivity starts DLProxyActivity, which runs the plugin's
 * activity class with the plugin's resources. Plugin classes load through the host's class loader
 * (all parts share one class path), where a device would use a DexClassLoader over the APK.
 */
package com.ryg.dynamicload.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.ryg.dynamicload.DLProxyActivity;

import java.util.HashMap;
import java.util.Map;

public class DLPluginManager {
    public static final int START_RESULT_SUCCESS = 0;
    public static final int START_RESULT_NO_PKG = 1;
    public static final int START_RESULT_NO_CLASS = 2;
    public static final int START_RESULT_TYPE_ERROR = 3;

    private static DLPluginManager instance;
    private final Context context;
    private final Map<String, DLPluginPackage> packages = new HashMap<String, DLPluginPackage>();

    private DLPluginManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DLPluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLPluginManager(context);
        }
        return instance;
    }

    public synchronized DLPluginPackage loadApk(String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES);
        if (info == null) {
            return null;
        }
        try {
            AssetManager assets = AssetManager.class.newInstance();
            int cookie = (Integer) AssetManager.class.getMethod("addAssetPath", String.class)
                    .invoke(assets, apkPath);
            if (cookie == 0) {
                return null;
            }
            Resources host = context.getResources();
            Resources resources = new Resources(assets, host.getDisplayMetrics(), host.getConfiguration());
            DLPluginPackage pkg = new DLPluginPackage(apkPath, info, assets, resources,
                    context.getClassLoader());
            packages.put(info.packageName, pkg);
            return pkg;
        } catch (Exception e) {
            Log.e("DLPluginManager", "load " + apkPath + " failed", e);
            return null;
        }
    }

    public DLPluginPackage getPackage(String packageName) {
        return packages.get(packageName);
    }

    public int startPluginActivity(Context context, DLIntent dlIntent) {
        return startPluginActivityForResult(context, dlIntent, -1);
    }

    public int startPluginActivityForResult(Context context, DLIntent dlIntent, int requestCode) {
        DLPluginPackage pkg = packages.get(dlIntent.getPluginPackage());
        if (pkg == null) {
            return START_RESULT_NO_PKG;
        }
        String className = dlIntent.getPluginClass() != null ? dlIntent.getPluginClass() : pkg.getDefaultActivity();
        try {
            if (!Activity.class.isAssignableFrom(pkg.classLoader.loadClass(className))) {
                return START_RESULT_TYPE_ERROR;
            }
        } catch (Exception e) {
            return START_RESULT_NO_CLASS;
        }
        Intent intent = new Intent(dlIntent);
        intent.setClass(context, DLProxyActivity.class);
        intent.putExtra(DLProxyActivity.EXTRA_PACKAGE, pkg.packageName);
        intent.putExtra(DLProxyActivity.EXTRA_CLASS, className);
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return START_RESULT_SUCCESS;
    }
}
