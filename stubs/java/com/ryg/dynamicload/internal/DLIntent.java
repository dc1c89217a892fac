/*
 * Stand-in for the DL plugin framework (com.ryg.dynamicload), written from its callers: an Intent
 * that names a plugin package and, optionally, one of its activity classes. Without a class the
 * plugin's default activity (the first one its manifest declares) is started.
 */
package com.ryg.dynamicload.internal;

import android.content.Intent;

public class DLIntent extends Intent {
    private String pluginPackage;
    private String pluginClass;

    public DLIntent() {
    }

    public DLIntent(String pluginPackage) {
        this.pluginPackage = pluginPackage;
    }

    public DLIntent(String pluginPackage, String pluginClass) {
        this.pluginPackage = pluginPackage;
        this.pluginClass = pluginClass;
    }

    public DLIntent(String pluginPackage, Class<?> clazz) {
        this(pluginPackage, clazz.getName());
    }

    public String getPluginPackage() {
        return pluginPackage;
    }

    public void setPluginPackage(String pluginPackage) {
        this.pluginPackage = pluginPackage;
    }

    public String getPluginClass() {
        return pluginClass;
    }

    public void setPluginClass(String pluginClass) {
        this.pluginClass = pluginClass;
    }
}
