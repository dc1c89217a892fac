package tv.pelbevex.ott.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import tv.pelbevex.ott.AppDriver;
import tv.pelbevex.ott.R;
import tv.pelbevex.ottlogin.loginSDK;
import tv.pelbevex.stubs.StubData;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SplashActivityTest {
    private AppDriver driver;

    @Before
    public void reset() throws Exception {
        Common.isAuthSuccess = false;
        Common.isAuthComplete = false;
        Common.TEMPLATEID = null;
        Common.errCode = null;
        driver = new AppDriver();
    }

    @After
    public void defaultSettings() {
        System.clearProperty("loginsdk.settings");
    }

    private AlertDialog alertShown() throws Exception {
        assertTrue(driver.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void launcherShowsSplashAndSignsIn() throws Exception {
        SplashActivity splash = (SplashActivity) driver.start();
        ImageView circle = splash.findViewById(R.id.id_loading_circle_iv);
        assertNotNull(circle.getAnimation());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.id_loading_dialog).getVisibility());
        // first start: no ad time saved yet, so no countdown
        assertEquals(View.GONE, splash.findViewById(R.id.id_countdown).getVisibility());
        assertTrue(driver.runUntil(() -> ((ImageView) splash.findViewById(R.id.id_splash_activity_img))
                .getDrawable() != null, 10000));
        assertTrue(driver.runUntil(() -> Common.isAuthSuccess, 10000));
        assertEquals("101", Common.TEMPLATEID);
        assertEquals("STANDIN_TV_01", Common.PLATFORMID);
        // logging goes through LogSDKManager, which the start initialised
        assertEquals(0, tv.pelbevex.tvassistcommon.LogSDKManager.getInstance().logUpload(3, "x"));
    }

    @Test
    public void refusedSignInShowsTheErrorAlert() throws Exception {
        System.setProperty("loginsdk.settings", StubData.file("settings/login-refused.ini").getPath());
        driver.start();
        AlertDialog alert = alertShown();
        assertTrue(Common.isAuthComplete);
        assertFalse(Common.isAuthSuccess);
        assertTrue(Common.errCode.contains("认证返回值 : 203"));
        assertEquals(Common.errCode, shadowOf(alert).getMessage().toString());
    }

    @Test
    public void failedBootGuideShowsNetworkError() throws Exception {
        System.setProperty("loginsdk.settings", StubData.file("settings/no-boot-guide.ini").getPath());
        driver.start();
        assertEquals("当前设备网络异常,请重试,点击确定退出.", shadowOf(alertShown()).getMessage().toString());
    }

    @Test
    public void noNetworkShowsDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) driver.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        driver.start();
        assertTrue(shadowOf(alertShown()).getMessage().toString().startsWith("当前设备尚未接入网络"));
    }

    @Test
    public void bootAdIsSavedAndShownOnTheNextStart() throws Exception {
        SplashActivity first = (SplashActivity) driver.start();
        assertTrue(driver.runUntil(() -> first.getSharedPreferences("ad_stratergy", 0).getInt("ad_time", 0) == 3,
                10000));
        File image = new File(first.getCacheDir(), "img/open_img");
        byte[] ad = Files.readAllBytes(StubData.file("ad.standin.example/img/open_ad.jpg").toPath());
        assertTrue(driver.runUntil(() -> image.length() == ad.length, 10000));
        assertArrayEquals(ad, Files.readAllBytes(image.toPath()));
        SplashActivity second = (SplashActivity) new AppDriver().start();
        TextView countdown = second.findViewById(R.id.id_countdown);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals("广告剩余 3秒", countdown.getText().toString());
    }

    @Test
    public void homeOpensOnceThePluginsAreLoadedAndTheAdTimeHasPassed() throws Exception {
        driver.app.getSharedPreferences("ad_stratergy", 0).edit().putInt("ad_time", 3).commit();
        SplashActivity splash = (SplashActivity) driver.start();
        assertTrue(driver.runUntil(() -> splash.adReady, 20000));
        assertEquals(SplashActivity.class.getName(), driver.screenClass());
        assertTrue(driver.runUntil(() -> "tv.pelbevex.ifahomea.view.MainActivity".equals(driver.screenClass()), 20000));
        assertEquals("广告剩余 0秒", ((TextView) splash.findViewById(R.id.id_countdown)).getText().toString());
    }

    @Test
    public void aHisenseBoxsJumpInActionsOpensItsPanel() throws Exception {
        // a Hisense box: the sign-in SDK knows the platform, and the jump comes in "actions"
        File settings = new File(driver.app.getFilesDir(), "hisense.ini");
        try (InputStream in = driver.app.getAssets().open("ini/DeviceInfo.ini")) {
            Files.write(settings.toPath(), new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("STANDIN_TV_01", "NewTV04Hisense").getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty("loginsdk.settings", settings.getPath());
        String platform = Common.PLATFORMID;
        Common.PLATFORMID = null;
        try {
            loginSDK.getInstance().sdkInit(driver.app.getFilesDir().getPath(), 0, null);
            Bundle jump = new Bundle();
            jump.putString("actions", "panel");
            jump.putString("params", "2");
            driver.start(jump);
            assertTrue(driver.runUntil(() -> "tv.pelbevex.ifahomea.view.MainActivity".equals(driver.screenClass()), 20000));
            assertTrue(driver.runUntil(() -> {
                ViewPager pager = driver.top().findViewById(tv.pelbevex.ifahomea.R.id.id_viewpager);
                return pager != null && pager.getAdapter() != null && pager.getCurrentItem() == 2;
            }, 8000));
        } finally {
            ReflectionHelpers.setStaticField(loginSDK.class, "instance", null);
            Common.PLATFORMID = platform;
        }
    }

    @Test
    public void shutdownFromAPluginAndTheHomeKeyEndTheProgram() throws Exception {
        SplashActivity splash = (SplashActivity) driver.start();
        assertTrue(driver.runUntil(() -> "tv.pelbevex.ifahomea.view.MainActivity".equals(driver.screenClass()), 20000));
        ((HostInterface) InterfaceManager.getInstance().obtainInterface("host")).shutdownApplication();
        assertTrue(driver.runUntil(splash::isFinishing, 5000));
        SplashActivity next = (SplashActivity) new AppDriver().start();
        next.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        driver.run(100);
        assertTrue(next.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishes() throws Exception {
        SplashActivity splash = (SplashActivity) driver.start();
        driver.key(KeyEvent.KEYCODE_BACK);
        assertEquals(splash.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        driver.key(KeyEvent.KEYCODE_BACK);
        assertTrue(splash.isFinishing());
    }
}
