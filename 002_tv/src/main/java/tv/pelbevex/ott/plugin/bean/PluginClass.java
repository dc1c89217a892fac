/*
 * One named group of plugins; PluginConfig lists these, and each one lists its Plugin entries.
 */
package tv.pelbevex.ott.plugin.bean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：  每个类对应一个插件节点
 */
public class PluginClass {
       @Expose
       private String className ;
       /**
        * Stored as given and never recomputed, so it can differ from getPlugins().size().
        */
       @Expose
       private int totalCount ;
       @Expose
       private List<Plugin> plugins;

       public String getClassName() {
        return className;
       }
       /**
        * A null list yields a fresh empty list on each call, so anything added to it is lost.
        */
       public List<Plugin> getPlugins() {
        return plugins==null?new ArrayList<Plugin>():plugins;
       }
       public int getTotalCount() {
        return totalCount;
       }
       public void setClassName(String className) {
        this.className = className;
       }
       public void setPlugins(List<Plugin> plugins) {
        this.plugins = plugins;
       }
       public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
       }
}
