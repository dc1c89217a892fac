package tv.pelbevex.ifahomea.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ryg.dynamicload.DLProxyActivity;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.pelbevex.epgsdk.epgSDK;
import tv.pelbevex.ifahomea.R;
import tv.pelbevex.ott.AppDriver;
import tv.pelbevex.ott.plugin.PluginEngine;

/** The search screen, opened as the home page's search icon opens it, on the epgsdk stand-in's catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class Ifap_SearchActivityTest {
    private AppDriver driver;
    private DLProxyActivity proxy;
    private RecyclerView results;

    @Before
    public void open() throws Exception {
        driver = new AppDriver();
        // the host initialises the image loader the plugins share
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(driver.app));
        AtomicReference<Boolean> ok = new AtomicReference<>();
        new Thread(() -> ok.set(PluginEngine.getInstance().start(driver.app))).start();
        assertTrue(driver.runUntil(() -> ok.get() != null, 30000));
        epgSDK.getInstance().sdkInit(null, "http://epg.standin.example", "http://search.standin.example/search/", "101", "");
        DLPluginManager.getInstance(driver.app).startPluginActivity(driver.app,
                new DLIntent("tv.pelbevex.ifahomea", Ifap_SearchActivity.class.getName()));
        assertTrue(driver.runUntil(() -> driver.top() instanceof DLProxyActivity, 10000));
        proxy = (DLProxyActivity) driver.top();
        results = proxy.findViewById(R.id.search_rv_list);
    }

    private void press(int button) {
        proxy.findViewById(button).performClick();
    }

    private String input() {
        return ((TextView) proxy.findViewById(R.id.txt_input)).getText().toString();
    }

    /** Waits for the results of the query typed so far: that many series, or the message for none. */
    private void resultsShown(int count) throws Exception {
        View message = proxy.findViewById(R.id.rl_recommend);
        assertTrue(driver.runUntil(() -> count == 0
                ? message.getVisibility() == View.VISIBLE && results.getVisibility() == View.GONE
                : results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() == count
                        && results.getChildCount() == count, 10000));
        assertEquals(count == 0 ? View.GONE : View.VISIBLE, proxy.findViewById(R.id.srg_groupview).getVisibility());
    }

    private String name(int i) {
        return ((TextView) results.getChildAt(i).findViewById(R.id.id_item_tv)).getText().toString();
    }

    @Test
    public void typedInitialsShowTheMatchingSeriesAndAResultOpensItsDetail() throws Exception {
        press(R.id.btn_t);
        resultsShown(8);
        assertEquals("铁拳风暴", name(0));
        assertEquals("天气预报", name(7));
        RecyclerView groups = proxy.findViewById(R.id.rv_group_program);
        assertTrue(driver.runUntil(() -> groups.getChildCount() == 4, 5000));
        assertEquals("全部(8)", ((TextView) groups.getChildAt(0).findViewById(R.id.btn_program_cell)).getText().toString());
        assertEquals("电影(4)", ((TextView) groups.getChildAt(1).findViewById(R.id.btn_program_cell)).getText().toString());
        press(R.id.btn_q);
        press(R.id.btn_f);
        assertEquals("TQF", input());
        resultsShown(1);
        assertEquals("铁拳风暴", name(0));

        results.getChildAt(0).performClick();
        Intent detail = shadowOf(proxy).peekNextStartedActivity();
        assertEquals(IfaP_ProgramDetailActivity.class.getName(), detail.getStringExtra(DLProxyActivity.EXTRA_CLASS));
        assertEquals("1001", detail.getStringExtra("program_series_id"));
    }

    @Test
    public void keyboardsTypeDeleteAndSwitchAndNoMatchOrNoQueryShowsTheMessage() throws Exception {
        View letters = proxy.findViewById(R.id.sck_char);
        View digits = proxy.findViewById(R.id.snk_num);
        resultsShown(0);
        assertEquals(proxy.getString(R.string.search_recommend_fav),
                ((TextView) proxy.findViewById(R.id.txt_fav)).getText().toString());
        press(R.id.btn_t);
        resultsShown(8);
        press(R.id.btn_0_9);
        assertEquals(View.GONE, letters.getVisibility());
        assertEquals(View.VISIBLE, digits.getVisibility());
        press(R.id.btn_2);
        assertEquals("T2", input());
        resultsShown(0);
        press(R.id.btn_del);
        assertEquals("T", input());
        resultsShown(8);
        press(R.id.btn_a_z);
        assertEquals(View.VISIBLE, letters.getVisibility());
        assertEquals(View.GONE, digits.getVisibility());
        press(R.id.btn_del_char);
        assertEquals("", input());
        resultsShown(0);
    }
}
