/* Stand-in for the DL plugin framework: one loaded plugin APK (see DLPluginManager). */
package com.ryg.dynamicload.internal;

import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

public class DLPluginPackage {
    public final String packageName;
    public final String path;
    public final PackageInfo packageInfo;
    public final AssetManager assetManager;
    public final Resources resources;
    public final ClassLoader classLoader;

    DLPluginPackage(String path, PackageInfo packageInfo, AssetManager assetManager, Resources resources,
            ClassLoader classLoader) {
        this.packageName = packageInfo.packageName;
        this.path = path;
        this.packageInfo = packageInfo;
        this.assetManager = assetManager;
        this.resources = resources;
        this.classLoader = classLoader;
    }

    /** The first activity the plugin's manifest declares. */
    public String getDefaultActivity() {
        return packageInfo.activities != null && packageInfo.activities.length > 0
                ? packageInfo.activities[0].name : null;
    }
}
