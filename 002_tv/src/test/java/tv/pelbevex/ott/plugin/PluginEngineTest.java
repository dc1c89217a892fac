package tv.pelbevex.ott.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.ryg.dynamicload.DLProxyActivity;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.pelbevex.ott.AppDriver;
import tv.pelbevex.ott.R;
import tv.pelbevex.ott.app.SplashActivity;
import tv.pelbevex.tvassistcommon.util.FileUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PluginEngineTest {
    private static final String HOME = "tv.pelbevex.ifahomea.view.MainActivity";
    private AppDriver driver;

    @Before
    public void newProcess() throws Exception {
        driver = new AppDriver();
    }

    private boolean startEngine() throws Exception {
        AtomicReference<Boolean> ok = new AtomicReference<>();
        new Thread(() -> ok.set(PluginEngine.getInstance().start(driver.app))).start();
        assertTrue(driver.runUntil(() -> ok.get() != null, 30000));
        return ok.get();
    }

    @Test
    public void startOpensTheHomePluginInTheProxy() throws Exception {
        driver.start();
        assertTrue(driver.runUntil(() -> HOME.equals(driver.screenClass()), 20000));
        DLProxyActivity proxy = (DLProxyActivity) driver.top();
        assertEquals("tv.pelbevex.ifahomea", proxy.getPlugin().getPackageName());
        // the plugin's own layout, found by the plugin's own id
        assertNotNull(proxy.findViewById(tv.pelbevex.ifahomea.R.id.id_viewpager));
        assertEquals("tv.pelbevex.ifahomea", proxy.getIntent().getStringExtra(DLProxyActivity.EXTRA_PACKAGE));
    }

    @Test
    public void pluginWithWrongMd5IsRestoredFromTheAssets() throws Exception {
        FileUtils.copyAssetDirToFiles(driver.app, "plugins");
        File apk = new File(driver.app.getFilesDir(), "plugins/ifahomea.apk");
        Files.write(apk.toPath(), "broken".getBytes());
        assertTrue(startEngine());
        JSONObject config = new JSONObject(new String(Files.readAllBytes(
                new File(driver.app.getFilesDir(), "plugins/plugins.json").toPath())));
        String md5 = config.getJSONArray("classes").getJSONObject(0).getJSONArray("plugins").getJSONObject(0)
                .getString("md5");
        assertEquals(md5, FileUtils.getFileMD5String(apk));
    }

    @Test
    public void dlIntentOpensItsClassOrThePluginsDefaultActivity() throws Exception {
        assertTrue(startEngine());
        DLPluginManager manager = DLPluginManager.getInstance(driver.app);
        assertEquals(0, manager.startPluginActivity(driver.app, new DLIntent("tv.pelbevex.newsclient")));
        Intent started = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(DLProxyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("tv.pelbevex.newsclient.act.LoginActivity", started.getStringExtra(DLProxyActivity.EXTRA_CLASS));
        DLIntent detail = new DLIntent("tv.pelbevex.ifahomea", tv.pelbevex.ifahomea.view.IfaP_ProgramDetailActivity.class);
        detail.putExtra("program_series_id", "2001");
        assertEquals(0, manager.startPluginActivity(driver.app, detail));
        started = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(tv.pelbevex.ifahomea.view.IfaP_ProgramDetailActivity.class.getName(),
                started.getStringExtra(DLProxyActivity.EXTRA_CLASS));
        assertEquals("2001", started.getStringExtra("program_series_id"));
        assertEquals(DLPluginManager.START_RESULT_NO_CLASS,
                manager.startPluginActivity(driver.app, new DLIntent("tv.pelbevex.ifahomea", "tv.pelbevex.ifahomea.Nothing")));
        assertEquals(DLPluginManager.START_RESULT_NO_PKG,
                manager.startPluginActivity(driver.app, new DLIntent("tv.pelbevex.nothing")));
    }

    @Test
    public void failedEngineShowsTheErrorDialogWhoseDismissEndsTheSplash() throws Exception {
        // plugins.json was made for host version 1: another host version loads nothing
        PackageInfo host = driver.app.getPackageManager().getPackageInfo(driver.app.getPackageName(), 0);
        host.versionCode = 2;
        shadowOf(driver.app.getPackageManager()).installPackage(host);
        SplashActivity splash = (SplashActivity) driver.start();
        assertTrue(driver.runUntil(() -> splash.getFragmentManager().findFragmentByTag("login_failed") != null, 20000));
        // the dialog comes back with its text when the screen is recreated
        Activity again = driver.recreateTop();
        driver.run(200);
        DialogFragment dialog = (DialogFragment) again.getFragmentManager().findFragmentByTag("login_failed");
        assertEquals(again.getString(R.string.run_plugin_engine_error),
                ((TextView) dialog.getDialog().findViewById(R.id.id_content)).getText().toString());
        dialog.dismiss();
        driver.run(200);
        assertTrue(again.isFinishing());
    }

    @Test
    public void homeThatNeverStartsIsTriedOnceMoreThenLeft() throws Exception {
        // plugins.json was made for host version 1: another host version loads nothing, not even from the assets
        PackageInfo host = driver.app.getPackageManager().getPackageInfo(driver.app.getPackageName(), 0);
        host.versionCode = 2;
        shadowOf(driver.app.getPackageManager()).installPackage(host);
        assertFalse(startEngine());
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread home = new Thread(null, () -> {
            try {
                PluginEngine.getInstance().startPlugin("home", "", null);
            } catch (Throwable e) {
                thrown.set(e);
            }
        }, "start-home", 256 * 1024);
        home.start();
        home.join(20000);
        assertFalse(home.isAlive());
        assertNull(thrown.get());
    }
}
