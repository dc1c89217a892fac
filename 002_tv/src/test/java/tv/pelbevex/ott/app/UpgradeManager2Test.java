package tv.pelbevex.ott.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import tv.pelbevex.ott.AppDriver;
import tv.pelbevex.ott.R;
import tv.pelbevex.stubs.StandInServer;
import tv.pelbevex.stubs.StubData;
import tv.pelbevex.tvassistcommon.util.FileUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class UpgradeManager2Test {
    private static final String PACKAGE = "http://upgrade.standin.example/package/tvassist-2.apk";
    private AppDriver driver;

    @Before
    public void reset() throws Exception {
        driver = new AppDriver();
        // a boot ad saved by an earlier start keeps the splash up while the upgrade runs
        driver.app.getSharedPreferences("ad_stratergy", 0).edit().putInt("ad_time", 60).commit();
        StandInServer.requests.clear();
    }

    @After
    public void defaultSettings() {
        System.clearProperty("loginsdk.settings");
    }

    /** Starts with the settings whose DEVICE_UPDATE names the stand-in's answer, then waits for the check. */
    private SplashActivity start(String settings) throws Exception {
        if (settings != null) {
            System.setProperty("loginsdk.settings", StubData.file("settings/" + settings).getPath());
        }
        SplashActivity splash = (SplashActivity) driver.start();
        assertTrue(driver.runUntil(() -> splash.upgradeChecker != null
                && (splash.upgradeChecker.upgradeFinished || splash.upgradeChecker.service != null), 10000));
        return splash;
    }

    private long requestsOf(String url) {
        return StandInServer.requests.stream().filter(r -> r.startsWith("GET " + url)).count();
    }

    @Test
    public void newerVersionAsksThenDownloadsAndInstalls() throws Exception {
        SplashActivity splash = start("upgrade-newer.ini");
        assertEquals(1, requestsOf("http://upgrade.standin.example/newer/stb/getUpgradeInfor/0000000000000001/STANDIN_TV_01/1"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(splash.getString(R.string.upgrade_tip_message),
                ((TextView) ask.findViewById(R.id.id_dialog_msg)).getText().toString());

        ask.findViewById(R.id.id_dialog_btn_ok).performClick();
        assertFalse(ask.isShowing());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(100, progress.getMax());

        assertTrue(driver.runUntil(() -> !driver.otherIntents.isEmpty(), 10000));
        Intent install = driver.otherIntents.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file", install.getData().getScheme());
        assertEquals(FileUtils.getFileMD5String(StubData.file("upgrade.standin.example/package/tvassist-2.apk")),
                FileUtils.getFileMD5String(new File(install.getData().getPath())));
        assertFalse(progress.isShowing());
    }

    @Test
    public void sameVersionAsksNothing() throws Exception {
        SplashActivity splash = start(null);
        assertTrue(splash.upgradeChecker.upgradeFinished);
        assertEquals(1, requestsOf("http://upgrade.standin.example/stb/getUpgradeInfor/0000000000000001/STANDIN_TV_01/1"));
        assertTrue(shadowOf(driver.app).getBoundServiceConnections().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongMd5InstallsNothing() throws Exception {
        SplashActivity splash = start("upgrade-wrong-md5.ini");
        ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_btn_ok).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(driver.runUntil(() -> !progress.isShowing(), 10000));
        assertTrue(requestsOf(PACKAGE) > 0);
        assertFalse(new File(splash.upgradeChecker.downloadDir, "ifa.apk").exists());
        driver.run(500);
        assertTrue(driver.otherIntents.isEmpty());
    }

    @Test
    public void failedDownloadRetriesTenTimesThenShowsError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpgradeManager2 manager = new UpgradeManager2(activity, "http://upgrade.standin.example");
        manager.downloadUrl = "http://upgrade.standin.example/package/missing.apk";
        manager.startDownload();
        assertTrue(driver.runUntil(() -> ShadowDialog.getLatestDialog() != null, 20000));
        assertEquals(activity.getString(R.string.download_app_error),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(11, requestsOf(manager.downloadUrl));
    }
}
