/*
 * Root of the plugin configuration tree: app name, version code and versionTime, then a list of
 * PluginClass groups that each hold Plugin entries. When Gson excludes unannotated fields, only
 * the @Expose fields take part.
 */
package tv.pelbevex.ott.plugin.bean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明： 配置文件的JavaBean
 */
public class PluginConfig {

       @Expose
       private String appName;
       @Expose
       private int appVersionCode;
       @Expose
       private long versionTime;
       /**
        * Kept as given, not derived from classes, like the count in PluginClass.
        */
       @Expose
       private int totalCount;
       @Expose
       private List<PluginClass> classes;

       public String getAppName() {
        return appName;
       }

       public int getAppVersionCode() {
        return appVersionCode;
       }

       /**
        * While classes is null, each call returns a new empty list, so loops need no null check
        * but additions to it are not stored.
        */
       public List<PluginClass> getClasses() {
        return classes==null?new ArrayList<PluginClass>():classes;
       }

       public int getTotalCount() {
        return totalCount;
       }

       public long getVersionTime() {
        return versionTime;
       }

       public void setAppName(String appName) {
        this.appName = appName;
       }

       public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
       }

       public void setClasses(List<PluginClass> classes) {
        this.classes = classes;
       }

       public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
       }

       public void setVersionTime(long versionTime) {
        this.versionTime = versionTime;
       }
}
