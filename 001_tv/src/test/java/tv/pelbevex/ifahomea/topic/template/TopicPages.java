package tv.pelbevex.ifahomea.topic.template;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ryg.dynamicload.DLBasePluginActivity;
import com.ryg.dynamicload.DLProxyActivity;
import com.ryg.dynamicload.internal.DLIntent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

import tv.pelbevex.ott.AppDriver;
import tv.pelbevex.stubs.StandInServer;

/**
 * Does what the launcher does before the home page (AppDriver.hostStarted), then opens a topic
 * page as its callers do. The stand-in servers answer from a folder of the test's own data.
 */
public class TopicPages {
    public static final String HOME = "tv.pelbevex.ifahomea";
    public static final String IMG = "http://img.standin.example/topic/";
    public final AppDriver driver;
    private final String stubsData = System.getProperty("stubs.data");
    public final File data;

    public TopicPages() throws Exception {
        data = Files.createTempDirectory("topics").toFile();
        // the images, the EPG catalogue and the plugin server's configuration (the start checks it)
        for (String server : new String[] {"img.standin.example", "epg", "apk1.plugin-server.example"}) {
            Files.createSymbolicLink(new File(data, server).toPath(), new File(stubsData, server).getAbsoluteFile().toPath());
        }
        System.setProperty("stubs.data", data.getPath());
        StandInServer.requests.clear();
        driver = new AppDriver();
        driver.hostStarted();
        // a new process: no pool left shut down by a home page of an earlier test
        ReflectionHelpers.setStaticField(TopicThreadPool.class, "mInstance", null);
    }

    public void close() {
        System.setProperty("stubs.data", stubsData);
    }

    /** Writes a file of the stand-in servers: stubs data path, text. */
    public void serve(String path, String text) throws Exception {
        File f = new File(data, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The topic data of topicName on the host a page asks. */
    public void serveTopic(String host, String topicName, String json) throws Exception {
        serve(host + "/tsop-topic/api/topic/getTopicData/" + topicName, json);
    }

    /**
     * A topic answer: background, focus, four arrows, one padding image and n items under listKey
     * (series 1001, 1002 …, posters p1.png …); item t opens templateUrl instead (t < 0: none).
     */
    public static String topic(String listKey, int n, int t, String templateUrl) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < n; i++) {
            String img = IMG + "p" + (i % 8 + 1) + ".png";
            items.append(i == 0 ? "" : ",").append("{\"id\":\"").append("100" + (i + 1))
                    .append("\",\"title\":\"节目").append(i + 1).append("\",\"action\":\"")
                    .append(i == t ? "getTemplate" : "GetMoiveDetail").append("\",\"actionURL\":\"")
                    .append(i == t ? templateUrl : "").append("\",\"poster\":\"").append(img)
                    .append("\",\"image\":\"").append(img).append("\",\"LargePoster\":\"").append(IMG)
                    .append("large.png\",\"description\":\"").append(IMG).append("desc.png\"}");
        }
        String arrow = "\"" + IMG + "arrow.png\"";
        return "[{\"bgImg\":\"" + IMG + "bg.png\",\"focus\":\"" + IMG + "focus.png\",\"arrow\":[" + arrow + ","
                + arrow + "," + arrow + "," + arrow + "],\"images\":[\"" + IMG + "p8.png\"],\"" + listKey + "\":["
                + items + "]}]";
    }

    /** Starts the page with the extra topicName, as TemplateUtils.startNewTemplateActivity does. */
    public DLBasePluginActivity open(Class<? extends Activity> page, String topicName) throws Exception {
        DLIntent intent = new DLIntent(HOME, page);
        intent.putExtra("topicName", topicName);
        return open(page, intent);
    }

    public DLBasePluginActivity open(Class<? extends Activity> page, DLIntent intent) throws Exception {
        driver.startPlugin(intent);
        assertTrue(driver.runUntil(() -> page.getName().equals(driver.screenClass()), 10000));
        return ((DLProxyActivity) driver.top()).getPlugin();
    }

    public <T extends View> T view(int id) {
        return driver.top().findViewById(id);
    }

    public void waitFor(BooleanSupplier condition) throws Exception {
        assertTrue(driver.runUntil(condition, 10000));
    }

    /** Takes the next activity start, which the driver then does not follow; a plugin's is the proxy's. */
    public Intent started() {
        return shadowOf(driver.app).getNextStartedActivity();
    }

    /** The plugin class a proxy intent starts. */
    public static String pluginClass(Intent proxyIntent) {
        return proxyIntent.getStringExtra(DLProxyActivity.EXTRA_CLASS);
    }

    /** Whether the stand-in server was asked for this image of IMG. */
    public static boolean fetched(String image) {
        return StandInServer.requests.contains("GET " + IMG + image);
    }
}
