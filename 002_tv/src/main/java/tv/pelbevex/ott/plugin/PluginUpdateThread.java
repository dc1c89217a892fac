/*
 * Keeps the app's plugin files in step with a remote plugin configuration, with all work done on
 * this thread's own looper. checkPlugins loads the installed plugins.json (seeding the install
 * directory from assets if it is missing) and fetches the remote config. When the installed files
 * already verify against a newer remote config, checkPlugins adopts it. Otherwise it posts message
 * 1 to run a minute later. Message 1 runs doUpdatePlugin, which builds the full plugin set in a
 * cache directory, swaps it into the install directory under PluginEngine.lock and then quits the
 * thread. currentVersionTime is written by checkPlugins and read by doUpdatePlugin, and both apply
 * the same three update conditions.
 */
package tv.pelbevex.ott.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.pelbevex.ott.plugin.bean.Plugin;
import tv.pelbevex.ott.plugin.bean.PluginClass;
import tv.pelbevex.ott.plugin.bean.PluginConfig;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.util.FileUtils;

/**
 * Receives its own messages: what 1 starts an update run, and the same handler is used to post
 * delayed retries back to itself.
 */
public class PluginUpdateThread extends HandlerThread implements Handler.Callback {

    private Context context = null;
    /**
     * Bound to this thread's looper in the constructor, so every retry sent through it runs here
     * and not on the caller's thread.
     */
    private Handler handler = null;
    /**
     * Staging directory under the app cache where a complete new plugin set is assembled before it
     * replaces the install directory.
     */
    private String cachePluginDir = "";
    private String pluginInstallDir = "";
    /**
     * Read from the package info and sent with every request; a remote config with a different app
     * version code is never applied.
     */
    private int appVersionCode = 0;
    /**
     * Version time of the installed plugins.json, set by checkPlugins; until then it stays 0, so
     * any positive remote version time counts as newer.
     */
    private long currentVersionTime = 0;
    /**
     * Taken from the appName manifest meta-data entry; stays empty when the bundle or the entry is
     * missing.
     */
    private String appName = "";

    /**
     * Resolves the directories and app identity, then starts the thread and builds the handler;
     * nothing runs on the thread until a message is posted.
     */
    public PluginUpdateThread(final Context context) {
        super("Plugin-Update");
        this.context = context;
        cachePluginDir = context.getCacheDir().getPath() + File.separator + "plugins";
        pluginInstallDir = PluginEngine.getInstance().getPluginDir();

        final PackageManager packageManager = context.getPackageManager();
        try {
            final String packageName = context.getPackageName();
            final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            appVersionCode = packageInfo.versionCode;
            ApplicationInfo info = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            //从AndridManifest.xml的 manifest/application/metadata 取自定义的数据
            Bundle bundle = info.metaData;

            if(bundle != null) {
                //名称为 appName 的属性
                appName = bundle.getString("appName", "");
            }

        }catch (PackageManager.NameNotFoundException ex) {
            // If the lookup fails, the version code stays 0 and appName stays empty, and later
            // requests are still sent with those values.
            ex.printStackTrace();
        }

        start();   // 先启动线程，getLooper() 才能拿到 Looper
        // getLooper waits until the started thread has prepared its looper, so the handler is
        // usable before the constructor returns.
        handler = new Handler(this.getLooper(), this);
    }

    /**
     * Asks the server where to download one plugin and returns that address only when the server's
     * md5 equals the expected one, ignoring case. It returns an empty string on a null md5, a
     * failed request, a code other than 9000, an md5 mismatch or malformed JSON. An empty result
     * makes every downloadPlugin attempt fail at once.
     */
    private String fetchPluginDownloadUrl(final String className, final String pluginName, final int pluginVersionCode, final String md5) {
        if(md5 == null) {
            return "";
        }

        final String requestUrl = "http://apk1.plugin-server.example/tv-plugin/qplugin-info.json?appName=" + appName
                + "&appVersionCode=" + appVersionCode
                + "&platformId=" + Common.PLATFORMID
                + "&className=" + className
                + "&pluginName=" + pluginName
                + "&pluginVersionCode=" + pluginVersionCode;

        Log.d("PluginUpdateManager", "请求插件下载信息 : " + requestUrl);

        String downloadUrl = "";

        final JSONObject jsonObject = requestJson(requestUrl);

        if(jsonObject == null) {
            return downloadUrl;
        }

        Log.d("PluginUpdateManager", "Response : " + jsonObject.toString());

        try {
            final int code = jsonObject.getInt("code");
            if(code == 9000) {
                final JSONObject result = jsonObject.getJSONObject("result");
                if(result != null) {
                    final String md5Result = result.getString("md5");
                    // Matching the server md5 against the config's md5 ties the address to the
                    // exact file the config names; downloadPlugin checks the downloaded bytes
                    // again.
                    if(md5Result.equalsIgnoreCase(md5)) {
                        downloadUrl = result.getString("pluginAddr");
                    }else {
                        Log.e("PluginUpdateManager", "md5 dismatch. md5 : " + md5 + " download md5 : " + md5Result);
                    }
                }
            }else {
                Log.e("PluginUpdateManager", "获取插件下载地址错误 code : " + code + " " + jsonObject.getString("msg"));
            }
        }catch (JSONException ex) {
            ex.printStackTrace();
        }

        return downloadUrl;
    }

    /**
     * Performs a blocking GET by passing a RequestFuture as the success listener and waiting up to
     * 10 seconds on this thread. Returns the parsed object, or null after logging an interruption,
     * execution failure or timeout. Network errors are delivered to StackTraceErrorListener rather
     * than to the future, so a failed request ends in the 10-second timeout. A fresh queue is
     * created for each call and stopped in finally.
     */
    private JSONObject requestJson(final String url) {
        final RequestQueue requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        final RequestFuture<JSONObject> future =  RequestFuture.newFuture();
        final Response.ErrorListener errorListener = new StackTraceErrorListener();
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, future, errorListener);
        requestQueue.add(request);

        try {
            return future.get(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            errorListener.onErrorResponse(new VolleyError(e));
        } catch (ExecutionException e) {
            errorListener.onErrorResponse(new VolleyError(e));
        } catch (TimeoutException e) {
            errorListener.onErrorResponse(new VolleyError(e));
        } finally {
            requestQueue.stop();
        }
        return null;
    }

    /**
     * Deletes every entry in pluginDir whose name is neither plugins.json nor the file name of a
     * plugin in config. It does nothing when the directory is missing, is not a directory, or is
     * not searchable and writable.
     */
    private void deleteInvalidPlugins(final String pluginDir, final PluginConfig config) {
        if(pluginDir == null || config == null) {
            return;
        }

        final File dir  = new File(pluginDir);

        if(!dir.exists() || !dir.isDirectory() || !dir.canExecute() || !dir.canWrite()) {
            return;
        }

        final List<String> whiteList = new ArrayList<String>();
        // plugins.json is kept so that the config just written for this set survives the sweep.
        whiteList.add("plugins.json");

        for(PluginClass pluginClass : config.getClasses()) {
            for(Plugin plugin : pluginClass.getPlugins()) {
                whiteList.add(plugin.getFileName());
            }
        }

        final File[] files = dir.listFiles();
        for(File file : files) {
            if(!whiteList.contains(file.getName())) {
                Log.d("PluginUpdateManager", "删除无效的插件 " + file.getName());
                file.delete();
            }
        }
    }

    /**
     * Streams url into dstPath and returns true only if the copy completes and the file's MD5
     * equals md5, ignoring case. On any failure the file is deleted, so a false return leaves
     * nothing at dstPath. An existing regular file is replaced, while an existing directory makes
     * the method fail without touching it.
     */
    private boolean downloadPlugin(final String url, final String dstPath, final String md5) {

        if (url == null || url.isEmpty() || dstPath == null) {
            return false;
        }

        final File dstFile = new File(dstPath);

        if (dstFile.exists()) {
            if (!dstFile.isFile()) {
                Log.e("PluginUpdateManager", "dstPath is directory");
                return false;
            }
            dstFile.delete();
        } else {
            dstFile.getParentFile().mkdirs();
        }

        boolean result = true;
        InputStream is = null;
        FileOutputStream os = null;

        try {
            HttpURLConnection connection = (HttpURLConnection) (new URL(url)).openConnection();
            // Connect and read timeouts are 5 seconds each, so a stalled download fails and uses
            // up one of the caller's three attempts.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setInstanceFollowRedirects(true);
            connection.setDoInput(true);
            connection.connect();
            is = connection.getInputStream();

        } catch (MalformedURLException e) {
            e.printStackTrace();
            result = false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }

        // A null stream means the connection failed; returning here means the output file is never
        // created.
        if (is == null) {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return false;
        }

        try {
            os = new FileOutputStream(dstFile);

            byte buffer[] = new byte[2048];
            int length;

            // read returns -1 at end of stream; a zero-length read writes nothing and loops again.
            while ((length = is.read(buffer, 0, buffer.length)) >= 0) {
                os.write(buffer, 0, length);
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            result = false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The MD5 check runs on the finished file, so a truncated or altered download is rejected
        // even if the stream ended normally.
        if (result) {
            try {
                final String fileMD5 = FileUtils.getFileMD5String(dstFile);
                if(!fileMD5.equalsIgnoreCase(md5)) {
                    Log.d("PluginUpdateManager", "MD5值不匹配 filemd5: " + fileMD5 + " md5: " + md5);
                    result = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }
        }

        if(!result) {
            if(dstFile.exists()) {
                dstFile.delete();
            }
        }

        return result;
    }

    /**
     * Runs for message 1. It fetches and parses the remote config again, then rebuilds the whole
     * plugin set in cachePluginDir. The install directory is replaced only after every plugin is
     * in place. A failed fetch, parse or download posts message 1 again after 60 seconds. A config
     * that does not apply, or a finished swap, calls quit(), which ends this thread's looper.
     */
    private void doUpdatePlugin() {
        Log.d("PluginUpdateManager", "doUpdatePlugin");

        // Clears any pending what=1 message so that at most one retry stays scheduled.
        handler.removeMessages(1);
        final String updateInfo = fetchPluginConfigJson();

        if(updateInfo == null || updateInfo.equals("")) {
            handler.sendEmptyMessageDelayed(1, 60 * 1000);  // 一分钟后重新检查新版本插件
            return;
        }

        Log.d("PluginUpdateManager", "updateInfo : " + updateInfo);
        final PluginConfig config = PluginEngine.getInstance().parseConfig(updateInfo);
        if(config == null) {
            handler.sendEmptyMessageDelayed(1, 60 * 1000);
            return;
        }

        // Example: an app with version code 12 and a config built for 11 stops here and quits,
        // with no retry.
        if(appVersionCode != config.getAppVersionCode()) {
            Log.d("PluginUpdateManager", "未更新插件 当前版本：" + currentVersionTime);
            quit();
            return;
        }

        // If checkPlugins never ran, currentVersionTime is 0 and this check passes for any
        // positive remote version time.
        if(currentVersionTime >= config.getVersionTime()) {
            Log.d("PluginUpdateManager", "未更新插件 当前版本：" + currentVersionTime);
            quit();
            return;
        }

        if(config.getTotalCount() <= 0) {
            Log.d("PluginUpdateManager", "未更新插件 当前版本：" + currentVersionTime);
            quit();
            return;
        }

        Log.d("PluginUpdateManager", "更新插件 当前版本：" + currentVersionTime + " 更新版本：" +config.getVersionTime());

        // Staging starts empty and holds the new plugins.json, so the later move carries the
        // config along with the files.
        FileUtils.delAllFile(cachePluginDir);
        FileUtils.writeFile(updateInfo, cachePluginDir + File.separator + "plugins.json");

        // copy existing plugins, download missing ones
        for(PluginClass pluginClass :config.getClasses()) {
            for(Plugin plugin : pluginClass.getPlugins()) {

                Log.d("PluginUpdateManager", "更新插件 " + plugin.getPluginName());

                // Plugins already installed with the right MD5 are copied instead of downloaded,
                // so only changed or missing files use the network.
                if(PluginEngine.checkPluginMd5(pluginInstallDir, plugin.getFileName(), plugin.getMd5())) {
                    final String srcFile = pluginInstallDir + File.separator + plugin.getFileName();
                    final String dstFile = cachePluginDir + File.separator +plugin.getFileName();
                    Log.d("PluginUpdateManager", "插件已存在 Copy " + srcFile+ " to " +dstFile);
                    FileUtils.copyFile(srcFile, dstFile, true);
                }else {
                    Log.d("PluginUpdateManager", "插件不存在，开始下载");

                    // The address is fetched once per plugin and reused for all three download
                    // attempts.
                    String downloadUrl = fetchPluginDownloadUrl(pluginClass.getClassName(), plugin.getPluginName(), plugin.getPluginVersionCode(), plugin.getMd5());
                    String dstFile = cachePluginDir + File.separator +plugin.getFileName();
                    // Example: three failures take retryTime from 3 to 2 to 1 to 0, which hits the
                    // check below; a success on any attempt breaks out with retryTime still above
                    // 0.
                    int retryTime = 3;
                    while(retryTime > 0) {
                        if(downloadPlugin(downloadUrl, dstFile, plugin.getMd5())) {
                            Log.d("PluginUpdateManager", "插件下载成功 ： " + dstFile);
                            break;
                        }
                        retryTime--;
                        Log.w("PluginUpdateManager", "插件下载失败 : " + plugin.getFileName() + " "  + downloadUrl + " Retry...");
                    }

                    // Returning here leaves the partly filled cache behind; the next run empties
                    // it with delAllFile before staging.
                    if(retryTime <= 0) {
                        handler.sendEmptyMessageDelayed(1, 60 * 1000);
                        Log.e("PluginUpdateManager", "插件下载失败");
                        return;
                    }
                }
            }
        }

        Log.d("PluginUpdateManager", "插件文件更新替换");

        // The lock is held while the install directory is emptied and refilled, so code taking the
        // same lock never sees a half-replaced set.
        PluginEngine.lock.lock();
        FileUtils.delAllFile(pluginInstallDir);
        FileUtils.moveDirectory(cachePluginDir, pluginInstallDir);
        PluginEngine.lock.unlock();

        Log.d("PluginUpdateManager", "更新完毕");
        quit();
    }

    private void handleMessageTwo() {

    }

    private void handleMessageThree() {

    }

    /**
     * Replaces any pending what=1 message with one due in 60 seconds, which will run
     * doUpdatePlugin.
     */
    private void scheduleRetry() {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 60 * 1000);
    }

    /**
     * Requests the remote plugin config for this app and platform and returns its result object as
     * a JSON string. It returns an empty string on a failed request, a code other than 9000 or
     * malformed JSON, and both callers treat that as a case to retry.
     */
    private String fetchPluginConfigJson() {
        final String requestUrl = "http://apk1.plugin-server.example/tv-plugin/qplugin.json?appName=" + appName
                + "&appVersionCode=" + appVersionCode +
                "&platformId=" + Common.PLATFORMID;

        Log.d("PluginUpdateManager", "请求插件配置文件 : " + requestUrl);

        String updateInfo = "";

        final JSONObject jsonObject = requestJson(requestUrl);

        if(jsonObject == null) {
            return updateInfo;
        }

        Log.d("PluginUpdateManager", "Response : " + jsonObject.toString());

        try {
            final int code = jsonObject.getInt("code");
            if(code == 9000) {
                final JSONObject result = jsonObject.getJSONObject("result");
                if(result != null) {
                    updateInfo = result.toString();
                }
            }else {
                Log.e("PluginUpdateManager", "获取插件配置文件错误 code : " + code + " " + jsonObject.getString("msg"));
            }
        }catch (JSONException ex) {
            ex.printStackTrace();
        }

        return updateInfo;
    }

    /**
     * Returns the config the app should use now. That is the new remote config when the installed
     * files already satisfy it, otherwise the local config, or null when no usable local config
     * exists. It records currentVersionTime, and most failure paths schedule doUpdatePlugin
     * through scheduleRetry.
     */
    protected PluginConfig checkPlugins() {
        Log.d("PluginUpdateManager", "CheckPlugins");
        if(pluginInstallDir == null) {
            Log.e("PluginUpdateManager", "插件路径非法");
            scheduleRetry();
            return null;
        }

        final File pluginDir = new File(pluginInstallDir);
        // 检查插件目录 并拷贝插件目录
        if(!pluginDir.exists()) {
            try {
                // Seeds the install directory from the bundled plugins assets; the check below
                // still fails if no plugins.json ends up in pluginInstallDir.
                FileUtils.copyAssetDirToFiles(context, "plugins");
            } catch (IOException e) {
                e.printStackTrace();
                scheduleRetry();
                return null;
            }
        }

        // 检查插件配置文件
        final File localConfigFile = new File(pluginInstallDir, "plugins.json");
        if(!localConfigFile.exists()) {
            Log.e("PluginUpdateManager", "插件配置文件不存在");
            scheduleRetry();
            return null;
        }

        // 解析现有的插件配置文件
        final PluginConfig localConfig = PluginEngine.getInstance().parseConfigFile(localConfigFile);
        if(localConfig == null) {
            Log.e("PluginUpdateManager", "插件配置文件解析错误");
            scheduleRetry();
            return null;
        }

        currentVersionTime = localConfig.getVersionTime();
        final String updateInfo = fetchPluginConfigJson();
        // Without a remote config the local one is still returned, so the app keeps its current
        // plugins while a retry is queued.
        if(updateInfo == null || updateInfo.equals("")) {
            scheduleRetry();
            return localConfig;
        }

        Log.d("PluginUpdateManager", "updateInfo : " + updateInfo);
        final PluginConfig config = PluginEngine.getInstance().parseConfig(updateInfo);
        if(config == null) {
            scheduleRetry();
            return localConfig;
        }

        // Same three conditions as doUpdatePlugin. For example, a local version time of 100, a
        // remote time of 120, the same app version code and at least one plugin mean an update
        // applies.
        if(appVersionCode == config.getAppVersionCode() && currentVersionTime < config.getVersionTime() && config.getTotalCount() > 0) {
            Log.d("PluginUpdateManager", "检测到新插件配置 当前版本：" + currentVersionTime + " 更新版本：" +config.getVersionTime());

            // If every file the new config needs is already installed and valid, the config is
            // adopted at once. Otherwise the old config stays in use and message 1 later downloads
            // the missing files.
            if(PluginEngine.getInstance().verifyPlugins(pluginInstallDir, config)) {
                Log.d("PluginUpdateManager", "使用新插件配置 Version : " + config.getVersionTime());
                FileUtils.writeFile(updateInfo, pluginInstallDir + File.separator + "plugins.json");
                // Runs after the new plugins.json is written so that files referenced only by the
                // previous config are removed.
                deleteInvalidPlugins(pluginInstallDir, config);
                return config;
            }else {
                Log.w("PluginUpdateManager", "插件校验失败，使用原有插件 Version : " + localConfig.getVersionTime());
                scheduleRetry();
            }
        }else {
            Log.d("PluginUpdateManager", "当前为最新插件配置 当前版本：" + currentVersionTime);
        }

        return localConfig;
    }

    /**
     * Dispatches on msg.what and ignores unknown codes; returning true marks every message as
     * handled.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                doUpdatePlugin();
                break;
            case 2:
                handleMessageTwo();
                break;
            case 3:
                handleMessageThree();
                break;
        }
        return true;
    }

    @Override
    protected void onLooperPrepared() {
        Log.d("PluginUpdateManager", "onLooperPrepared");

        super.onLooperPrepared();
    }
}
