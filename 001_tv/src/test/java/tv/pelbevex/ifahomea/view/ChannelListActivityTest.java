package tv.pelbevex.ifahomea.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ryg.dynamicload.DLProxyActivity;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.pelbevex.epgsdk.epgSDK;
import tv.pelbevex.ifahomea.R;
import tv.pelbevex.ifahomea.util.Ifap_TimeManager;
import tv.pelbevex.ott.AppDriver;
import tv.pelbevex.ott.plugin.PluginEngine;
import tv.pelbevex.tvassistcommon.Common;

/** The column list, opened as a home poster of action "EPGList" opens it, on the epgsdk stand-in's catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ChannelListActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final String stubsData = System.getProperty("stubs.data");
    private AppDriver driver;
    private DLProxyActivity proxy;

    @Before
    public void newProcess() throws Exception {
        driver = new AppDriver();
        Field f = Ifap_TimeManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
        // the host initialises the image loader the plugins share
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(driver.app));
        // as the start sets them on this screen
        Common.DEVICE_PARAM_WIDTH = 1920;
        Common.DEVICE_PARAM_HEIGHT = 1080;
        Common.DEVICE_PARAM_SCALE_DENSITY = 0.75f;
        AtomicReference<Boolean> ok = new AtomicReference<>();
        new Thread(() -> ok.set(PluginEngine.getInstance().start(driver.app))).start();
        assertTrue(driver.runUntil(() -> ok.get() != null, 30000));
        epgSDK.getInstance().sdkInit(null, "http://epg.standin.example", "http://search.standin.example/search/", "101", "");
    }

    @After
    public void catalogue() {
        System.setProperty("stubs.data", stubsData);
    }

    private RecyclerView open(int channelId) throws Exception {
        DLIntent intent = new DLIntent("tv.pelbevex.ifahomea", ChannelListActivity.class.getName());
        intent.putExtra("channel_id", channelId);
        DLPluginManager.getInstance(driver.app).startPluginActivity(driver.app, intent);
        assertTrue(driver.runUntil(() -> driver.top() instanceof DLProxyActivity, 10000));
        proxy = (DLProxyActivity) driver.top();
        RecyclerView grid = proxy.findViewById(R.id.id_rv);
        assertTrue(driver.runUntil(() -> grid.getChildCount() > 0 && grid.getFocusedChild() != null, 10000));
        return grid;
    }

    private String text(int id) {
        return ((TextView) proxy.findViewById(id)).getText().toString();
    }

    private static String name(RecyclerView grid, int i) {
        return ((TextView) grid.getChildAt(i).findViewById(R.id.id_name)).getText().toString();
    }

    private static String menuText(ListView menu, int i) {
        return ((TextView) menu.getChildAt(i)).getText().toString();
    }

    @Test
    public void channelShowsItsColumnsAndPostersAndAPosterOpensTheDetail() throws Exception {
        RecyclerView grid = open(100);
        ListView menu = proxy.findViewById(R.id.listview);
        assertEquals(2, menu.getAdapter().getCount());
        assertEquals("动作", menuText(menu, 0));
        assertEquals("喜剧", menuText(menu, 1));
        assertEquals(0, menu.getSelectedItemPosition());
        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals("铁拳风暴", name(grid, 0));
        assertEquals("破晓突击", name(grid, 9));
        assertEquals("1 / 10", text(R.id.page_index));
        assertTrue(text(R.id.id_time_tv).matches("\\d\\d:\\d\\d"));
        assertEquals(Ifap_TimeManager.getTimeInfo().get(0), text(R.id.id_week_tv));

        driver.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("2 / 10", text(R.id.page_index));
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        Intent detail = shadowOf(proxy).peekNextStartedActivity();
        assertEquals(IfaP_ProgramDetailActivity.class.getName(), detail.getStringExtra(DLProxyActivity.EXTRA_CLASS));
        assertEquals("1002", detail.getStringExtra("program_series_id"));
    }

    @Test
    public void columnWithoutChildrenIsSelectedAmongItsParentsColumns() throws Exception {
        RecyclerView grid = open(102);
        ListView menu = proxy.findViewById(R.id.listview);
        assertEquals(2, menu.getAdapter().getCount());
        assertEquals(1, menu.getSelectedItemPosition());
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals("快乐邻居", name(grid, 0));
        assertEquals("1 / 8", text(R.id.page_index));
    }

    @Test
    public void clickedEmptyColumnShowsItsMessage() throws Exception {
        File epg = new File(tmp.getRoot(), "epg");
        epg.mkdirs();
        Files.write(new File(epg, "categories.json").toPath(), ("{\"defaults\":{\"code\":\"\",\"imageUrl\":\"\",\"innerImgUrl\":\"\",\"outImgUrl\":\"\",\"icon\":\"\","
                + "\"actionUrl\":\"\",\"vip\":\"0\",\"isNew\":\"0\"},\"categories\":["
                + "{\"id\":\"500\",\"parentId\":\"-1\",\"name\":\"c\",\"title\":\"频道\"},"
                + "{\"id\":\"501\",\"parentId\":\"500\",\"name\":\"a\",\"title\":\"有节目\",\"series\":[\"1\"]},"
                + "{\"id\":\"502\",\"parentId\":\"500\",\"name\":\"b\",\"title\":\"空栏目\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(epg, "series.json").toPath(),
                "{\"series\":[{\"id\":\"1\",\"name\":\"节目\",\"sources\":[]}]}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubs.data", tmp.getRoot().getPath());
        RecyclerView grid = open(500);
        assertEquals(1, grid.getAdapter().getItemCount());

        driver.key(KeyEvent.KEYCODE_DPAD_LEFT);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        TextView empty = proxy.findViewById(R.id.grid_emptylist);
        assertTrue(driver.runUntil(() -> empty.getVisibility() == View.VISIBLE, 10000));
        assertEquals(proxy.getString(R.string.no_program_infos), empty.getText().toString());
        assertEquals(View.INVISIBLE, grid.getVisibility());
        assertEquals(View.INVISIBLE, proxy.findViewById(R.id.page_index).getVisibility());
    }
}
