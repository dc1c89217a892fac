package tv.pelbevex.newsclient.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ryg.dynamicload.DLProxyActivity;
import com.ryg.dynamicload.internal.DLIntent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import tv.pelbevex.ott.AppDriver;
import tv.pelbevex.tvassistcommon.Common;

/** The news plugin opened by package, as the home page opens it: its default activity routes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class LoginActivityTest {
    private AppDriver driver;

    @Before
    public void reset() throws Exception {
        driver = new AppDriver();
        driver.hostStarted();
    }

    /** The plugin class LoginActivity starts for the play type and extras, or null. */
    private String route(String playType, String... extras) throws Exception {
        DLIntent intent = new DLIntent("tv.pelbevex.newsclient");
        intent.putExtra("playType", playType);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        driver.startPlugin(intent);
        assertEquals(LoginActivity.class.getName(), driver.screenClass());
        Intent next = shadowOf(driver.app).getNextStartedActivity();
        return next == null ? null : next.getStringExtra(DLProxyActivity.EXTRA_CLASS);
    }

    @Test
    public void routesOnPlayTypeCheckingSignInForLiveAndVod() throws Exception {
        String pkg = "tv.pelbevex.newsclient";
        assertEquals(pkg + ".act.LiveActivity2", route("live", "channelId", "1", "zone", "1"));
        assertEquals(pkg + ".topic.DetailsPageActivity", route("topic", "programSeriesId", "3001"));
        assertEquals(pkg + ".act.MainActivity", route(null, "firstcolumnid", "300"));
        assertEquals(pkg + ".act.MainActivity", route("order", "firstcolumnid", "300"));

        Common.isAuthSuccess = false;
        Common.errCode = "203";
        assertNull(route("live", "channelId", "1", "zone", "1"));
        assertEquals("设备认证失败,错误码为：203", ShadowToast.getTextOfLatestToast());
        assertNull(route(null, "firstcolumnid", "300"));
        assertEquals(pkg + ".topic.DetailsPageActivity", route("topic", "programSeriesId", "3001"));

        Common.isAuthComplete = false;
        assertNull(route(null, "firstcolumnid", "300"));
        assertEquals("设备正在认证中，请稍候...", ShadowToast.getTextOfLatestToast());
    }
}
