package tv.pelbevex.ifahomea.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ryg.dynamicload.DLProxyActivity;
import com.ryg.dynamicload.internal.DLIntent;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import tv.pelbevex.adsdk.AdSDK;
import tv.pelbevex.ifahomea.R;
import tv.pelbevex.ifahomea.topic.template.TopicThreadPool;
import tv.pelbevex.ifahomea.topic.template.template11.Template11Activity;
import tv.pelbevex.ifahomea.topic.template.templatelist.TemplatesListActivity;
import tv.pelbevex.ott.AppDriver;
import tv.pelbevex.ott.plugin.PluginEngine;
import tv.pelbevex.stubs.ShadowAdSDK;
import tv.pelbevex.stubs.StandInServer;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;

/**
 * The home page opened as the host opens it (PluginEngine "home" with the epg_server and NOTICE
 * extras), on the panel, notice and ad data of the stand-in servers (stubs/data).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MainActivityTest {
    private static final String EPG = "http://epg.standin.example";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private AppDriver driver;
    private Application app;
    /** The host's calls the home page made. */
    private final List<String> hostCalls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        app = driver.app;
        Field pool = TopicThreadPool.class.getDeclaredField("mInstance");
        pool.setAccessible(true);
        pool.set(null, null);
        Common.TEMPLATEID = "101";
        Common.PLATFORMID = "STANDIN_TV_01";
        Common.isAuthComplete = true;
        Common.isAuthSuccess = true;
        Common.errCode = null;
        InterfaceManager.getInstance().registerInterface("host", (HostInterface) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {HostInterface.class}, (p, m, args) -> {
                    hostCalls.add(m.getName());
                    return null;
                }));
        // the host sets up the image loader the plugins share
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        AdSDK.getInstance().init("http://ad.standin.example", "0000000000000001", "STANDIN_TV_01", null);
        ShadowAdSDK.reports.clear();
        // the host loads the plugins on a worker thread (its answers come through the main looper)
        Thread load = new Thread(() -> PluginEngine.getInstance().start(app));
        load.start();
        assertTrue(driver.runUntil(() -> !load.isAlive(), 10000));
    }

    private void open(String epgServer, String action, String params) throws Exception {
        DLIntent intent = new DLIntent();
        intent.putExtra("epg_server", epgServer);
        intent.putExtra("NOTICE", "http://notice.standin.example");
        if (action != null) {
            intent.putExtra("action", action);
            intent.putExtra("params", params);
        }
        PluginEngine.getInstance().startPlugin("home", "", intent);
        assertTrue(driver.runUntil(() -> driver.top() != null, 5000));
        assertEquals(MainActivity.class.getName(), driver.screenClass());
    }

    private ViewPager pager() {
        return driver.top().findViewById(R.id.id_viewpager);
    }

    private void openHome() throws Exception {
        open(EPG, null, null);
        assertTrue(driver.runUntil(() -> pager().getAdapter() != null && focused() != null, 8000));
    }

    private static void texts(View v, List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private List<TextView> texts() {
        List<TextView> out = new ArrayList<>();
        texts(driver.top().getWindow().getDecorView(), out);
        return out;
    }

    /** The poster with this title: the frame holding the poster image and the title. */
    private ViewGroup poster(String title) {
        for (TextView t : texts()) {
            if (title.contentEquals(t.getText())) {
                return (ViewGroup) t.getParent();
            }
        }
        throw new AssertionError("no poster " + title);
    }

    private View focused() {
        return driver.top().getWindow().getCurrentFocus();
    }

    private String focusedTitle() {
        View f = focused();
        if (f instanceof TextView) {
            return ((TextView) f).getText().toString();
        }
        for (int i = 0; f instanceof ViewGroup && i < ((ViewGroup) f).getChildCount(); i++) {
            if (((ViewGroup) f).getChildAt(i) instanceof TextView) {
                return ((TextView) ((ViewGroup) f).getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    private List<String> navTexts() {
        List<String> out = new ArrayList<>();
        for (TextView t : texts()) {
            if (t.getId() == R.id.id_nav_item_tv) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertPlugin(String cls, Intent started) {
        assertNotNull(started);
        assertEquals(DLProxyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(cls, started.getStringExtra(DLProxyActivity.EXTRA_CLASS));
    }

    @Test
    public void homePageFillsItsPanelsFromThePanelData() throws Exception {
        openHome();
        assertTrue(StandInServer.requests.contains("GET " + EPG + "/epg/web/panelGroupData.json?templateId=101"));
        assertEquals(4, pager().getAdapter().getCount());
        assertEquals(Arrays.asList("推荐", "电影", "新闻", "专题"), navTexts());
        // the first focusable poster has the focus; the three shapes: 1 wide 2 high, 2 wide 1 high, 1×1
        assertEquals("铁拳风暴", focusedTitle());
        int[][] sizes = {{386, 568}, {568, 280}, {280, 280}};
        String[] titles = {"铁拳风暴", "电影频道", "远方的灯塔"};
        for (int i = 0; i < titles.length; i++) {
            View image = poster(titles[i]).getChildAt(0);
            assertEquals(titles[i], sizes[i][0], image.getLayoutParams().width);
            assertEquals(titles[i], sizes[i][1], image.getLayoutParams().height);
        }
        // poster images and the panel's background ad come from the stand-in servers; the ad is reported
        assertTrue(driver.runUntil(() -> StandInServer.requests.contains("GET http://img.standin.example/poster/red.png")
                && StandInServer.requests.contains("GET http://ad.standin.example/img/home_bg_0.png"), 5000));
        assertTrue(driver.runUntil(() -> ShadowAdSDK.reports.contains("50,40,400"), 5000));
        // the clock server can't be reached: the device clock, HH:mm
        String time = ((TextView) driver.top().findViewById(R.id.id_time_tv)).getText().toString();
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        long now = System.currentTimeMillis();
        assertTrue(time, time.equals(hhmm.format(new Date(now))) || time.equals(hhmm.format(new Date(now - 60000))));
    }

    @Test
    public void arrowsMoveBetweenPostersNavigationAndPages() throws Exception {
        openHome();
        driver.key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("推荐", focusedTitle());
        // navigation focus switches the page
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("电影", focusedTitle());
        assertEquals(1, pager().getCurrentItem());
        // down from the navigation: the panel's first poster, zoomed
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("动作", focusedTitle());
        assertNotNull(focused().getAnimation());
        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("极速救援", focusedTitle());
        // left past the panel's first poster: the previous page, at its last poster
        driver.key(KeyEvent.KEYCODE_DPAD_LEFT);
        driver.key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(driver.runUntil(() -> pager().getCurrentItem() == 0, 3000));
        assertEquals("用户中心", focusedTitle());
        // up from a top-row poster: its panel's navigation item
        driver.key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("推荐", focusedTitle());
    }

    @Test
    public void postersOpenTheirScreensAndHostPages() throws Exception {
        openHome();
        poster("电影频道").performClick();
        Intent i = started();
        assertPlugin(ChannelListActivity.class.getName(), i);
        assertEquals(100, i.getIntExtra("channel_id", 0));
        poster("铁拳风暴").performClick();
        i = started();
        assertPlugin(IfaP_ProgramDetailActivity.class.getName(), i);
        assertEquals("1001", i.getStringExtra("program_series_id"));
        for (String title : new String[] {"微信电视", "应用商城", "用户中心"}) {
            poster(title).performClick();
        }
        assertTrue(hostCalls.containsAll(Arrays.asList("enterIfaPWechatPage", "enterAppStore", "enterUserCenterPage")));
        driver.top().findViewById(R.id.id_home_page_search_icon_layout).performClick();
        assertPlugin(Ifap_SearchActivity.class.getName(), started());

        pager().setCurrentItem(2, false);
        driver.run(300);
        // by column ids: the news plugin's default activity with the ids its LoginActivity reads
        poster("早间新闻").performClick();
        i = started();
        assertPlugin("tv.pelbevex.newsclient.act.LoginActivity", i);
        assertEquals("300", i.getStringExtra("firstcolumnid"));
        assertEquals("301", i.getStringExtra("secondcolumnid"));
        assertEquals("3001", i.getStringExtra("programsetid"));
        poster("体育快报").performClick();
        i = started();
        assertPlugin("tv.pelbevex.newsclient.act.LoginActivity", i);
        assertEquals("order", i.getStringExtra("playType"));
        assertEquals("302", i.getStringExtra("secondcolumnid"));
        assertEquals("3005", i.getStringExtra("programsetid"));
        assertTrue(i.hasExtra("time_diff"));
        poster("新闻频道直播").performClick();
        i = started();
        assertEquals("live", i.getStringExtra("playType"));
        assertEquals("1", i.getStringExtra("channelId"));
        assertEquals("1", i.getStringExtra("zone"));

        pager().setCurrentItem(3, false);
        driver.run(300);
        poster("专题列表").performClick();
        assertPlugin(TemplatesListActivity.class.getName(), started());
        poster("专题11").performClick();
        i = started();
        assertPlugin(Template11Activity.class.getName(), i);
        assertEquals("spring11", i.getStringExtra("topicName"));
    }

    @Test
    public void backShowsTheExitDialogWhoseOkShutsTheHostDown() throws Exception {
        openHome();
        driver.key(KeyEvent.KEYCODE_BACK);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(driver.top().isFinishing());
        assertEquals("退出提示", ((TextView) exit.findViewById(R.id.id_dialog_title)).getText().toString());
        exit.findViewById(R.id.id_dialog_btn_ok).performClick();
        assertTrue(hostCalls.contains("shutdownApplication"));
        assertFalse(exit.isShowing());
        // the process end it queued (System.exit) goes with the page
        driver.destroyTop();
    }

    @Test
    public void failedPanelRequestShowsTheLoadingErrorDialog() throws Exception {
        open("http://missing.standin.example", null, null);
        assertTrue(driver.runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView msg = d == null || !d.isShowing() ? null : d.findViewById(R.id.id_message);
            return msg != null && "获取首页data数据异常".contentEquals(msg.getText());
        }, 8000));
    }

    @Test
    public void failedSignInShowsTheErrorCodeWhoseOkShutsTheHostDown() throws Exception {
        Common.isAuthSuccess = false;
        Common.errCode = "E1001";
        open(EPG, null, null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("E1001", shadowOf(alert).getMessage().toString());
        assertFalse(shadowOf(alert).isCancelable());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hostCalls.contains("shutdownApplication"));
    }

    @Test
    public void externalJumpsOpenAPanelOrTheNewsPlugin() throws Exception {
        open(EPG, "panel", "2");
        assertTrue(driver.runUntil(() -> pager().getAdapter() != null && pager().getCurrentItem() == 2, 8000));
        // the background ad asked for is panel 2's
        assertTrue(driver.runUntil(() -> ShadowAdSDK.reports.contains("52,42,402"), 5000));
        driver.destroyTop();

        open(EPG, "news", "NewsClient&order&300&302&3005");
        Intent i = started();
        assertPlugin("tv.pelbevex.newsclient.act.LoginActivity", i);
        assertEquals("news", i.getStringExtra("ExternalAction"));
        assertEquals("3005", i.getStringExtra("programsetid"));
    }

    @Test
    public void topNoticeModulesRotateByStayTime() throws Exception {
        openHome();
        ViewGroup bar = driver.top().findViewById(R.id.top_bar_module);
        assertTrue(driver.runUntil(() -> bar.getChildCount() == 6, 5000));
        // module 1: days left to the curtain time, then module 2 (ranking) after stayTime (4 s)
        assertEquals(View.VISIBLE, bar.getChildAt(0).getVisibility());
        assertTrue(driver.runUntil(() -> ((TextView) bar.getChildAt(0).findViewById(R.id.id_time_tv1))
                .getText().toString().matches("\\d+"), 3000));
        TextView rank = bar.getChildAt(1).findViewById(R.id.id_rank_gold_tv2);
        assertEquals("15", rank.getText().toString());
        assertTrue(driver.runUntil(() -> bar.getChildAt(1).getVisibility() == View.VISIBLE
                && bar.getChildAt(0).getVisibility() == View.GONE, 6000));
        assertTrue(StandInServer.requests.contains(
                "GET http://notice.standin.example/tsop-topic/api/notice/getMessageList.json?&type=&noticeName="));
    }

    @Test
    public void topNoticeGroupWithAModuleThisVersionLacksShowsTheOthers() throws Exception {
        String stubsData = System.getProperty("stubs.data");
        Path from = new File(stubsData).toPath();
        Path to = tmp.getRoot().toPath().resolve("data");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.copy(p, to.resolve(from.relativize(p).toString()));
            }
        }
        Path notice = to.resolve("notice.standin.example/tsop-topic/api/notice/getMessageList.json");
        Files.write(notice, new String(Files.readAllBytes(notice), StandardCharsets.UTF_8)
                .replace("\"1|2|3|4|5|6\"", "\"7|2\"").getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubs.data", to.toString());
        try {
            openHome();
            ViewGroup bar = driver.top().findViewById(R.id.top_bar_module);
            assertTrue(driver.runUntil(() -> bar.getChildCount() == 1, 5000));
            // past the stay time (4 s) the rotation comes back to the one module there is
            driver.run(5000);
            assertEquals(View.VISIBLE, bar.getChildAt(0).getVisibility());
        } finally {
            System.setProperty("stubs.data", stubsData);
        }
    }
}
