/*
 * Lazily created singleton that gets a plugin configuration, checks the plugin APKs against it,
 * loads the enabled ones through DLPluginManager and launches plugin activities by class and
 * plugin name. start() must run first: it records the context, version code and plugin directory,
 * takes the config from a PluginUpdateThread and calls loadPlugins, falling back to
 * loadPluginsFromAssets, which copies the bundled plugins and re-parses plugins.json. findPlugin
 * and startPlugin read the config and the load status that this loading leaves on each Plugin. The
 * static lock is held while config is replaced and plugins are loaded, and a failed "home" launch
 * reloads from assets and retries.
 */
package tv.pelbevex.ott.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;
import com.ryg.utils.DLUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import tv.pelbevex.logsdk.logSDK;
import tv.pelbevex.ott.R;
import tv.pelbevex.ott.plugin.bean.Plugin;
import tv.pelbevex.ott.plugin.bean.PluginClass;
import tv.pelbevex.ott.plugin.bean.PluginConfig;
import tv.pelbevex.tvassistcommon.util.FileUtils;

public class PluginEngine {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile PluginEngine instance;
    /**
     * Held in start and during the home retry around config replacement and loading; the lookup
     * methods read config without taking it.
     */
    protected static ReentrantLock lock = new ReentrantLock();
    private Context context = null;
    /**
     * Every plugin of the config is appended on each loadPlugins call; the list is never cleared,
     * so entries from later loads add to earlier ones.
     */
    private List<Plugin> plugins;

    private PluginUpdateThread configLoader = null;
    private PluginConfig config;
    /**
     * Stays -1 until a load succeeds, then holds the config's versionTime that goes into the
     * uploaded load log.
     */
    private long versionTime = -1;
    /**
     * Set only during the nested home retry so that the retried call cannot retry again.
     */
    private boolean retryingHome = false;

    /**
     * Host version code compared with the config's required version in verifyPlugins; stays 0 if
     * the package lookup in start fails.
     */
    private int appVersionCode = 0;

    /**
     * Set by start to the app's files directory plus "plugins"; empty before start.
     */
    private String pluginDir = "";

    private PluginEngine() {

    }

    public static PluginEngine getInstance() {
        if (instance == null) {
            synchronized (PluginEngine.class) {
                if (instance == null) {
                    instance = new PluginEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when the file exists and its MD5 equals the expected one, ignoring case; a
     * missing file or an IOException gives false.
     */
    protected static boolean checkPluginMd5(String path, String filename, String md5) {
        boolean ret = false;

        File file = new File(path, filename);
        if (file.exists()) {

            String glob_md5 = null;
            try {
                glob_md5 = FileUtils.getFileMD5String(file);

                Log.d("PluginEngine", "md5sum : " + filename + " " + md5);
                Log.d("PluginEngine", "md5sum : " + file.getAbsolutePath()  + " " + glob_md5);

                if (glob_md5.equalsIgnoreCase(md5)) {
                    ret = true;
                } else {
                    Log.w("PluginEngine", filename + " md5sum dismatch");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.w("PluginEngine", "插件文件 " + file.getPath() + " 不存在");
        }
        return ret;
    }

    /**
     * 加载插件
     *
     * @param plugin 插件信息
     */
    private boolean loadPlugin(Plugin plugin) {
        boolean ret = false;

        // A null plugin, or a call before start() has set the context, returns false without
        // changing the load status.
        if (plugin != null && context != null) {
            File apkFile = new File(plugin.getPath());
            if (!apkFile.exists()) {
                Log.e("PluginEngine", "插件 " + plugin.getPluginName() + " 不存在 : " + apkFile.getPath());
            } else {
                Log.d("PluginEngine", "Load APK : " + plugin.getPath());
                if (DLPluginManager.getInstance(context).loadApk(plugin.getPath()) != null) {
                    // Load status 1 marks a loaded APK and 2 a failed load; startPlugin only
                    // launches plugins with status 1.
                    plugin.setLoadStatus(1);
                    Log.d("PluginEngine", "Load APK : " + plugin.getPath() + " Success");
                    ret = true;
                } else {
                    plugin.setLoadStatus(2);
                    Log.e("PluginEngine", "Load APK : " + plugin.getPath() + " Failed");
                }
            }
        }
        return ret;
    }

    /**
     * Lines are joined without separators, so line breaks are lost; on an IOException the text
     * read so far is returned.
     */
    private String readFileToString(File configFile) {
        BufferedReader reader = null;
        String result = "";
        try {
            reader = new BufferedReader(new FileReader(configFile));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                result += tempString;
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
        return result;
    }

    /**
     * Returns the first plugin whose name matches, ignoring case, searching classes in config
     * order and ignoring enabled status; null if there is no match or no config.
     */
    private Plugin findPluginByName(String name) {
        Plugin plugin = null;
        if (config != null) {
            List<PluginClass> classes = config.getClasses();
            for (PluginClass cls : classes) {
                List<Plugin> plugins = cls.getPlugins();
                for (Plugin p : plugins) {
                    if (p.getPluginName().equalsIgnoreCase(name)) {
                        plugin = p;
                        break;
                    }
                }
                if (plugin != null) {
                    break;
                }
            }
            if (plugin == null) {
                Log.w("PluginEngine", "Can't find plugin " + name);
            }
        } else {
            Log.e("PluginEngine", "mPluginConfig is null ");
        }
        return plugin;
    }

    /**
     * Deletes everything in pluginDir, copies the bundled "plugins" asset directory, then reads
     * plugins.json from pluginDir and replaces config with it before loading. A copy failure, a
     * missing or unparsable file, or a failed load gives false.
     */
    private boolean loadPluginsFromAssets() {
        boolean ret = false;

        Log.d("PluginEngine", "LoadPluginsFromAssets");

        if (context != null) {
            FileUtils.delAllFile(pluginDir);
            try {
                FileUtils.copyAssetDirToFiles(context, "plugins");
            } catch (IOException e) {
                e.printStackTrace();
                return ret;
            }

            File configFile = new File(pluginDir, "plugins.json");
            if (!configFile.exists()) {
                Log.e("PluginEngine", "插件配置文件不存在");
            } else {
                config = parseConfigFile(configFile);

                if (config == null) {
                    Log.e("PluginEngine", "插件配置文件解析错误");
                } else {
                    Log.e("PluginEngine", "Gson appName : " + config.getAppName()
                            + "versioncode : " + config.getAppVersionCode());
                    ret = loadPlugins();
                }
            }
        }
        return ret;
    }

    /**
     * A null or empty classname falls back to a name-only search. With a classname and a plugin
     * name it returns that named plugin within a matching class; with only a classname it returns
     * the first plugin whose status is 1, so findPlugin("home", null) gives the first enabled
     * plugin of class "home". If a matching class yields nothing, later classes with the same name
     * are still searched.
     */
    public Plugin findPlugin(String classname, String pluginname) {
        Plugin plugin = null;
        if (config != null) {
            if (classname == null || classname.equals("")) {
                return findPluginByName(pluginname);
            }

            List<PluginClass> classes = config.getClasses();
            for (PluginClass cls : classes) {
                if (cls.getClassName().equalsIgnoreCase(classname)) {
                    if (pluginname != null && !pluginname.equals("")) {
                        List<Plugin> plugins = cls.getPlugins();

                        for (Plugin p : plugins) {
                            if (p.getPluginName().equalsIgnoreCase(pluginname)) {
                                plugin = p;
                                break;
                            }
                        }
                    } else {
                        List<Plugin> plugins = cls.getPlugins();

                        for (Plugin p : plugins) {
                            if (p.getStatus() == 1) {
                                plugin = p;
                                break;
                            }
                        }
                    }
                }
                if (plugin != null) {
                    break;
                }
            }
            if (plugin == null) {
                Log.w("PluginEngine", "Can't find plugin : classname " + classname + " pluginname " + pluginname);
            }
        } else {
            Log.e("PluginEngine", "mPluginConfig is null ");
        }
        return plugin;
    }

    protected PluginConfig parseConfigFile(File configFile) {
        PluginConfig config = null;
        if (configFile != null && configFile.exists() && configFile.canRead()) {
            // The file is read twice, once for this log line and once for parsing.
            Log.e("PluginEngine", "plugin config : " + readFileToString(configFile));
            config = parseConfig(readFileToString(configFile));
        } else {
            Log.e("PluginEngine", "ParsePluginConfig configFile error");
        }
        return config;
    }

    /**
     * Only fields marked with Gson's Expose annotation are filled; a syntax error or any other
     * exception during parsing gives null.
     */
    protected PluginConfig parseConfig(String configString) {
        PluginConfig config = null;
        if (configString == null) {
            Log.e("PluginEngine", "configString is null");
        } else {
            try {
                Gson gson = new
                        GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                config = gson.fromJson(configString, PluginConfig.class);
                return config;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("PluginEngine", "插件配置文件解析错误");
            config = null;
        }
        return config;
    }

    /**
     * Does nothing without a context. ret stays -1 when no plugin is found or it is not loaded,
     * and otherwise holds startPluginActivity's result, where 0 counts as success. A supplied
     * intent is pointed at the plugin's package; without one, a new intent for that package is
     * used.
     */
    public void startPlugin(String classname, String pluginname, DLIntent intent) {
        Log.d("PluginEngine", "StartPlugin " + classname + " " + pluginname);
        if (context != null) {
            int ret = -1;
            Plugin plugin = findPlugin(classname, pluginname);
            if (plugin != null) {
                if (plugin.getLoadStatus() == 1) {
                    DLPluginManager dlPluginManager = DLPluginManager.getInstance(context);
                    if (intent != null) {
                        intent.setPluginPackage(plugin.getPackageInfo().packageName);
                        ret = dlPluginManager.startPluginActivity(context, intent);
                    } else {
                        ret = dlPluginManager.startPluginActivity(context,
                                new DLIntent(plugin.getPackageInfo().packageName));
                    }
                } else {
                    Log.w("PluginEngine",
                            "插件未加载 : classname " + classname + " pluginname " + pluginname);
                }
            }

            // The home plugin must come up: reload the bundled plugins and retry once
            if (ret != 0) {
                // The flag stays true only for the nested call, so a second failure inside it ends
                // there, and finally resets it for later launches even if the nested call throws.
                if (classname != null && classname.equalsIgnoreCase("home") && !retryingHome) {
                    Log.e("PluginEngine",
                            "Start Home Plugin Failed, Try again: " + classname + " " + pluginname);
                    // The lock covers only the reload, not the nested launch.
                    lock.lock();
                    loadPluginsFromAssets();
                    lock.unlock();
                    retryingHome = true;
                    try {
                        startPlugin(classname, pluginname, intent);
                    } finally {
                        retryingHome = false;
                    }
                }
            }
        }
    }

    /**
     * Synchronized, so concurrent starts run one after another. Any previous PluginUpdateThread is
     * quit and replaced. Returns true if the update thread's config loads, or else if the bundled
     * assets load; false only when both fail.
     */
    public synchronized boolean start(Context context) {
        boolean ret = false;

        Log.d("PluginEngine", "PluginEngine Start");
        this.context = context;

        try {
            appVersionCode = this.context.getPackageManager().getPackageInfo(
                                    this.context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        pluginDir = this.context.getFilesDir().getPath()
                + File.separator + "plugins";

        if (configLoader != null) {
            configLoader.quit();
            configLoader = null;
        }

        configLoader = new PluginUpdateThread(this.context);

        // Held across fetching and loading; it is released on both the failure return and the
        // normal path.
        lock.lock();
        config = configLoader.checkPlugins();
        if (config == null || !loadPlugins()) {
            Log.e("PluginEngine", "检测或加载插件失败");
            if (!loadPluginsFromAssets()) {
                Log.e("PluginEngine", "Load Plugins Failed");
                lock.unlock();
                return false;
            } else {
                ret = true;
            }
        } else {
            ret = true;
        }
        lock.unlock();

        return ret;
    }

    /**
     * Fails on a null path or config, on a host version mismatch, or on the first plugin whose
     * file is missing or whose MD5 differs. For example, host version code 120 against a required
     * 121 fails before any MD5 is checked.
     */
    protected boolean verifyPlugins(String pluginPath, PluginConfig config) {
        Log.d("PluginEngine", "开始校验插件");

        if (pluginPath == null || config == null) {
            Log.e("PluginEngine", "插件路径或插件配置非法");
            return false;
        }

        if (appVersionCode != config.getAppVersionCode()) {
            Log.e("PluginEngine", "本地宿主版本与插件所需的宿主版本不匹配 "
                            + appVersionCode + "     " + config.getAppVersionCode());
            return false;
        }
        List<PluginClass> classes = config.getClasses();

        for (PluginClass cls : classes) {
            List<Plugin> plugins = cls.getPlugins();
            for (Plugin plugin : plugins) {
                String filename = plugin.getFileName();
                if (!checkPluginMd5(pluginPath, filename, plugin.getMd5())) {
                    Log.d("PluginEngine", "插件MD5值不匹配");
                    return false;
                }
            }
        }
        Log.d("PluginEngine", "插件校验成功");
        return true;
    }

    public void launchPlugin(String classname, String pluginname) {
        startPlugin(classname, pluginname, null);
    }

    /**
     * Needs both context and config, otherwise returns false. On success it stores versionTime and
     * uploads a log event.
     */
    protected boolean loadPlugins() {
        Log.d("PluginEngine", "加载插件");

        if (context == null) {
            return false;
        }

        if (config != null) {
            if (plugins == null) {
                plugins = new ArrayList<Plugin>();
            }
            List<PluginClass> classes = config.getClasses();
            int numClasses = classes.size();
            for (int i = 0; i < numClasses; i++) {
                List<Plugin> ps = classes.get(i).getPlugins();
                int numPlugin = ps.size();
                for (int j = 0; j < numPlugin; j++) {
                    plugins.add(ps.get(j));
                }
            }

            Log.e("PluginEngine", "plugin config : " + config.getAppVersionCode());
            // On failed verification the directory is deleted and refilled from assets, then
            // checked again against the same config, which is not re-read from the copied files.
            if (!verifyPlugins(pluginDir, config)) {
                FileUtils.delFolder(pluginDir);
                try {
                    FileUtils.copyAssetDirToFiles(context, "plugins");
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                if (!verifyPlugins(pluginDir, config)) {
                    Log.e("PluginEngine", "插件校验依然失败");
                    return false;
                }
            }

            // Every plugin, enabled or not, gets its absolute path and package info, so any plugin
            // that findPlugin returns has a package name.
            classes = config.getClasses();
            for (PluginClass cls : classes) {
                List<Plugin> ps = cls.getPlugins();
                for (Plugin p : ps) {
                    File apk = new File(pluginDir, p.getFileName());
                    if (!apk.exists()) {
                        Log.e("PluginEngine", "插件 " + p.getPluginName() + " 不存在 : " + apk.getPath());
                        return false;
                    }
                    p.setPath(apk.getAbsolutePath());
                    p.setPackageInfo(DLUtils.getPackageInfo(context, p.getPath()));
                    // Only status-1 plugins are loaded; the first missing file or failed load
                    // returns false, and plugins already loaded stay loaded.
                    if (p.getStatus() == 1) {
                        if (!loadPlugin(p)) {
                            return false;
                        }
                    }
                }
            }

            versionTime = config.getVersionTime();
            Log.d("PluginEngine", "插件版本 VersionTime : " + versionTime);
        } else {
            return false;
        }

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            if (pInfo != null) {
                Log.e("PluginEngine", "当前版本号 : " + pInfo.versionCode);
            }
            // The uploaded record is the app name, the host version code and versionTime joined by
            // commas, sent as log event 87.
            StringBuilder plugin_data = new StringBuilder(256);

            plugin_data.append(context.getString(R.string.app_name) + ","
                    + pInfo.versionCode
                    + "," + this.versionTime);

            logSDK.getInstance().logUpload(87, plugin_data.toString());
            Log.e("PluginEngine", "上报加载插件日志 : " + plugin_data.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Empty until start() has run.
     */
    protected String getPluginDir() {
        return pluginDir;
    }
}
