package tv.pelbevex.ott.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.pelbevex.ott.AppDriver;

/** The home page's posters of outside programs, from the start, reaching the host's stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class HostInterfaceImplTest {
    private static final String HOME = "tv.pelbevex.ifahomea.view.MainActivity";
    private AppDriver driver;

    @Before
    public void startToTheHomePage() throws Exception {
        driver = new AppDriver();
        driver.start();
        assertTrue(driver.runUntil(() -> HOME.equals(driver.screenClass()) && poster(driver.top()
                .getWindow().getDecorView(), "应用商城") != null, 20000));
    }

    /** The poster with this title: the frame holding the poster image and the title. */
    private static View poster(View v, String title) {
        if (v instanceof TextView && title.contentEquals(((TextView) v).getText())) {
            return (View) v.getParent();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View p = poster(((ViewGroup) v).getChildAt(i), title);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    private void click(String title) {
        poster(driver.top().getWindow().getDecorView(), title).performClick();
    }

    @Test
    public void appStorePosterHandsTheBundledStoreToTheInstaller() throws Exception {
        click("应用商城");
        assertTrue(driver.runUntil(() -> !driver.otherIntents.isEmpty(), 5000));
        Intent install = driver.otherIntents.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString(), install.getDataString().endsWith("/app_download/ifa_app_store.apk"));
        assertEquals("cn.pelbevex.pelbevex.tv.vstoresubclient", driver.app.getPackageManager()
                .getPackageArchiveInfo(install.getData().getPath(), 0).packageName);
    }

    @Test
    public void wechatPosterOpensTheWechatPluginAndBackReturnsHome() throws Exception {
        click("微信电视");
        assertTrue(driver.runUntil(() -> "tv.pelbevex.wechatplugin.WechatActivity".equals(driver.screenClass()), 5000));
        assertTrue(driver.screen(), driver.screen().contains("tv.pelbevex.wechatplugin = S"));
        driver.key(KeyEvent.KEYCODE_BACK);
        assertTrue(driver.runUntil(() -> HOME.equals(driver.screenClass()), 5000));
    }
}
