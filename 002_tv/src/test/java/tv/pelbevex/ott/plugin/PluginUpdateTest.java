package tv.pelbevex.ott.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.ryg.dynamicload.internal.DLPluginManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.pelbevex.ott.AppDriver;
import tv.pelbevex.ott.plugin.bean.Plugin;
import tv.pelbevex.stubs.StandInServer;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.util.FileUtils;

/** The plugin server offers a configuration (stand-in data in a temp folder, made from the build's plugins). */
@RunWith(RobolectricTestRunner.class)
public class PluginUpdateTest {
    private static final String SERVER = "apk1.plugin-server.example/tv-plugin/";
    private AppDriver driver;
    private String stubsData;
    private File data;
    private File installed;
    private JSONObject built;

    /** A new process: no engine, no loaded plugins. */
    private static void resetEngine() throws Exception {
        for (Class<?> c : new Class<?>[] {PluginEngine.class, DLPluginManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        PluginEngine.lock = new ReentrantLock();
    }

    @Before
    public void reset() throws Exception {
        resetEngine();
        Common.PLATFORMID = "STANDIN_TV_01";
        driver = new AppDriver();
        stubsData = System.getProperty("stubs.data");
        data = Files.createTempDirectory("plugin-server").toFile();
        System.setProperty("stubs.data", data.getPath());
        installed = new File(driver.app.getFilesDir(), "plugins");
        built = new JSONObject(new String(asset("plugins.json"), StandardCharsets.UTF_8));
    }

    @After
    public void restore() {
        System.setProperty("stubs.data", stubsData);
    }

    private byte[] asset(String name) throws Exception {
        return driver.app.getAssets().open("plugins/" + name).readAllBytes();
    }

    private File serve(String path, byte[] body) throws Exception {
        File f = new File(data, SERVER + path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), body);
        return f;
    }

    private void serve(String path, JSONObject result) throws Exception {
        serve(path, new JSONObject().put("code", 9000).put("msg", "ok").put("result", result).toString()
                .getBytes(StandardCharsets.UTF_8));
    }

    /** The built configuration one second newer; the caller changes it before serving it. */
    private JSONObject newer() throws Exception {
        return new JSONObject(built.toString()).put("versionTime", built.getLong("versionTime") + 1);
    }

    private static JSONObject news(JSONObject config) throws Exception {
        return config.getJSONArray("classes").getJSONObject(1).getJSONArray("plugins").getJSONObject(0);
    }

    /** Offers the news plugin as version 2, a new file (a zip comment added): its md5 and address. */
    private String offerNewsVersion2(byte[] served) throws Exception {
        byte[] apk = asset("newsclient.apk");
        byte[] v2 = Arrays.copyOf(apk, apk.length + 2);
        v2[apk.length - 2] = 2;
        v2[apk.length] = 'v';
        v2[apk.length + 1] = '2';
        String md5 = FileUtils.getFileMD5String(serve("newsclient-2.apk", v2));
        if (served != null) {
            serve("newsclient-2.apk", served);
        }
        JSONObject config = newer();
        news(config).put("md5", md5).put("pluginVersionCode", 2);
        serve("qplugin.json", config);
        serve("qplugin-info.json/tvassist_1_STANDIN_TV_01_news_tv.pelbevex.newsclient_2", new JSONObject()
                .put("md5", md5).put("pluginAddr", "http://apk1.plugin-server.example/tv-plugin/newsclient-2.apk"));
        return md5;
    }

    /** PluginEngine.start on a worker thread, as PluginLoadRunnable calls it. */
    private boolean start() throws Exception {
        AtomicReference<Boolean> ok = new AtomicReference<>();
        new Thread(() -> ok.set(PluginEngine.getInstance().start(driver.app))).start();
        assertTrue(driver.runUntil(() -> ok.get() != null, 30000));
        return ok.get();
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private long installedVersionTime() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(installed, "plugins.json").toPath()),
                StandardCharsets.UTF_8)).getLong("versionTime");
    }

    @Test
    public void newerPluginIsDownloadedAndLoadedOnTheNextStart() throws Exception {
        String md5 = offerNewsVersion2(null);
        assertTrue(start());
        assertEquals(built.getLong("versionTime"), installedVersionTime());
        // the check failed (the news file differs): the update runs a minute later
        PluginUpdateThread loader = (PluginUpdateThread) field(PluginEngine.getInstance(), "configLoader");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(driver.runUntil(() -> !loader.isAlive(), 30000));
        assertEquals(built.getLong("versionTime") + 1, installedVersionTime());
        assertEquals(md5, FileUtils.getFileMD5String(new File(installed, "newsclient.apk")));
        assertEquals(3, installed.list().length);

        resetEngine();
        assertTrue(start());
        Plugin news = PluginEngine.getInstance().findPlugin("news", "");
        assertEquals(2, news.getPluginVersionCode());
        assertEquals(1, news.getLoadStatus());
        assertEquals(1, PluginEngine.getInstance().findPlugin("home", "").getLoadStatus());
    }

    @Test
    public void newerConfigurationOfInstalledPluginsIsTakenAtStart() throws Exception {
        JSONObject homeOnly = newer().put("totalCount", 1);
        homeOnly.put("classes", new JSONArray().put(built.getJSONArray("classes").get(0)));
        serve("qplugin.json", homeOnly);
        assertTrue(start());
        assertEquals(built.getLong("versionTime") + 1, installedVersionTime());
        assertFalse(new File(installed, "newsclient.apk").exists());
        assertNull(PluginEngine.getInstance().findPlugin("news", ""));
        assertEquals(1, PluginEngine.getInstance().findPlugin("home", "").getLoadStatus());
    }

    @Test
    public void offerForAnotherHostVersionIsIgnored() throws Exception {
        JSONObject config = newer().put("appVersionCode", 2);
        config.put("classes", new JSONArray().put(built.getJSONArray("classes").get(0)));
        serve("qplugin.json", config);
        assertTrue(start());
        assertEquals(built.getLong("versionTime"), installedVersionTime());
        assertTrue(new File(installed, "newsclient.apk").exists());
        assertEquals(1, PluginEngine.getInstance().findPlugin("news", "").getLoadStatus());
    }

    @Test
    public void downloadWithOtherMd5LeavesInstalledPlugins() throws Exception {
        offerNewsVersion2(asset("newsclient.apk"));
        assertTrue(start());
        PluginUpdateThread loader = (PluginUpdateThread) field(PluginEngine.getInstance(), "configLoader");
        Handler handler = (Handler) field(loader, "handler");
        StandInServer.requests.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // three tries, then a retry a minute later
        assertTrue(driver.runUntil(() -> StandInServer.requests.stream()
                .filter(r -> r.endsWith("/newsclient-2.apk")).count() == 3 && handler.hasMessages(1), 30000));
        assertEquals(built.getLong("versionTime"), installedVersionTime());
        assertEquals(news(built).getString("md5"), FileUtils.getFileMD5String(new File(installed, "newsclient.apk")));
        assertFalse(new File(driver.app.getCacheDir(), "plugins/newsclient.apk").exists());
    }
}
