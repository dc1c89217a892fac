/*
 * Mutable record for one plugin entry, held in PluginClass lists. Gson reads and writes only the
 * @Expose fields when it is built with excludeFieldsWithoutExposeAnnotation. In that case path,
 * packageInfo and loadStatus are skipped and change only through their setters. Two separate
 * integer codes coexist: loadStatus takes the PLUGIN_LOAD_* values and status takes the
 * PLUGIN_STATUS_* values, and no setter checks either range.
 */
package tv.pelbevex.ott.plugin.bean;

import android.content.pm.PackageInfo;

import com.google.gson.annotations.Expose;

public class Plugin {

       @Expose
       private String fileName ;
       @Expose
       private String md5  ;
       @Expose
       private String pluginName;
       @Expose
       private String type ;
       @Expose
       private int pluginVersionCode;
       @Expose
       private String pluginVersionName;

       /**
        * Not exposed, so it never comes from parsed JSON and stays null until setPath is called.
        */
       private String path ;

       private PackageInfo packageInfo;

       /**
        * Starts at 0, which equals PLUGIN_LOAD_UNLOAD, so a new or deserialized instance reads as
        * not loaded.
        */
       private int loadStatus = 0 ;

       public static final int PLUGIN_LOAD_LOADED  = 1 ;
       public static final int PLUGIN_LOAD_FAILED = 2 ;
       public static final int PLUGIN_LOAD_UNLOAD = 0 ;

       /**
        * Exposed, unlike loadStatus; if the JSON omits it, it stays 0, which matches neither
        * PLUGIN_STATUS_LOAD nor PLUGIN_STATUS_UNLOAD.
        */
       @Expose
       private int status ;
    public static final int PLUGIN_STATUS_LOAD = 1 ;
    public static final int PLUGIN_STATUS_UNLOAD = 2 ;

    /**
     * Names defined for the type field, though setType accepts any string.
     */
    public static final String PLUGIN_TYPE_EXTENSION="extension" ;
    public static final String PLUGIN_TYPE_CORE = "core";

       public String getFileName() {
        return fileName;
       }

       public int getLoadStatus() {
        return loadStatus;
       }

       public String getMd5() {
        return md5;
       }

       public PackageInfo getPackageInfo() {
        return packageInfo;
       }

       public String getPath() {
        return path;
       }

       public String getPluginName() {
        return pluginName;
       }

       public int getPluginVersionCode() {
        return pluginVersionCode;
       }

       public String getPluginVersionName() {
        return pluginVersionName;
       }

       public int getStatus() {
        return status;
       }

       public String getType() {
        return type;
       }

       public void setFileName(String fileName) {
        this.fileName = fileName;
       }

       public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
       }

       public void setMd5(String md5) {
        this.md5 = md5;
       }

       public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
       }

       public void setPath(String path) {
        this.path = path;
       }

       public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
       }

       public void setPluginVersionCode(int pluginVersionCode) {
        this.pluginVersionCode = pluginVersionCode;
       }

       public void setPluginVersionName(String pluginVersionName) {
        this.pluginVersionName = pluginVersionName;
       }

       public void setStatus(int status) {
        this.status = status;
       }

       public void setType(String type) {
        this.type = type;
       }
}
