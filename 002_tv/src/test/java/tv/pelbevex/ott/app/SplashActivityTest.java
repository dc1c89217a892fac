package tv.pelbevex.ott.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.pelbevex.ott.AppDriver;
import tv.pelbevex.ott.R;
import tv.pelbevex.tvassistcommon.Common;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SplashActivityTest {

    @Before
    public void reset() {
        Common.isAuthSuccess = false;
        Common.isAuthComplete = false;
        Common.TEMPLATEID = null;
    }

    @Test
    public void launcherShowsSplashAndSignsIn() throws Exception {
        AppDriver driver = new AppDriver();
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
    }
}
