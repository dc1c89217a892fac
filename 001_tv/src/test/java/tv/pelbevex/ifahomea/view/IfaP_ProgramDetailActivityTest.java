package tv.pelbevex.ifahomea.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ryg.dynamicload.DLProxyActivity;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tv.pelbevex.ifahomea.R;
import tv.pelbevex.ott.AppDriver;
import tv.pelbevex.ott.app.HostInterfaceImpl;
import tv.pelbevex.stubs.StubData;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.HistoryRecordManager;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.bean.VideoDataStruct;
import tv.pelbevex.tvassistcommon.bean.VideoDataStructInfos;

/**
 * The programme detail page, opened over the home page as its callers open it, on a catalogue the
 * test makes (EPG stand-in data in a temp folder): a TV series of 12 episodes sharing an actor with
 * a film, and a film of another actor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class IfaP_ProgramDetailActivityTest {
    public static final int PLAY = 250, EPISODES = 251, FAVORITE = 252, BUY = 253, PURSUE = 254;
    private AppDriver driver;
    private String stubsData;
    private File data;

    public static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[] {IfaP_FavoriteManager.class, IfaP_PursueManager.class, HistoryRecordManager.class}) {
            Field f = c.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Common.isPlayerPlugShow = false;
    }

    /** A catalogue of the given series (keys the parsers read come from the stand-in's defaults). */
    public static File catalogue(JSONObject... series) throws Exception {
        JSONObject shared = new JSONObject(StubData.read("epg/series.json"));
        JSONObject all = new JSONObject().put("defaults", shared.get("defaults"))
                .put("sourceDefaults", shared.get("sourceDefaults")).put("series", new JSONArray());
        JSONArray ids = new JSONArray();
        for (JSONObject s : series) {
            all.getJSONArray("series").put(s);
            ids.put(s.getString("id"));
        }
        File dir = Files.createTempDirectory("detail").toFile();
        write(new File(dir, "epg/series.json"), all.toString());
        write(new File(dir, "epg/categories.json"), new JSONObject().put("categories", new JSONArray()
                .put(new JSONObject().put("id", "1").put("parentId", "-1").put("name", "剧场").put("title", "剧场")
                        .put("series", ids))).toString());
        for (String copy : new String[] {"img.standin.example/poster/red.png", "apk1.plugin-server.example/tv-plugin/qplugin.json"}) {
            File f = new File(dir, copy);
            f.getParentFile().mkdirs();
            Files.copy(StubData.file(copy).toPath(), f.toPath());
        }
        return dir;
    }

    public static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public static JSONObject series(String id, String name, String type, String actor, int episodes) throws Exception {
        JSONArray sources = new JSONArray();
        for (int i = 1; i <= episodes; i++) {
            String sid = id + String.format("%02d", i);
            sources.put(new JSONObject().put("id", sid).put("name", name + " 第" + i + "集").put("setNumber", "" + i)
                    .put("actionURL", "http://cdn.example/vod/" + sid + ".m3u8"));
        }
        return new JSONObject().put("id", id).put("name", name).put("type", type).put("programClass", "剧情")
                .put("zone", "内地").put("director", "导演甲").put("actor", actor).put("releaseDate", "2020")
                .put("length", "45").put("grade", "8.6").put("information", name + "的简介。").put("playSort", "asc")
                .put("picurl", "http://img.standin.example/poster/red.png").put("sources", sources);
    }

    @Before
    public void reset() throws Exception {
        resetSingletons();
        stubsData = System.getProperty("stubs.data");
        data = catalogue(series("5001", "测试剧", "电视剧", "演员甲,演员乙", 12),
                series("5002", "同演员电影", "电影", "演员甲", 1).put("director", "导演乙"),
                series("5003", "别的电影", "电影", "演员丙", 1).put("director", "导演丙").put("zone", "香港")
                        .put("programClass", "动作"));
        System.setProperty("stubs.data", data.getPath());
        driver = new AppDriver();
        driver.start();
        assertTrue(driver.runUntil(() -> driver.screenClass().endsWith("view.MainActivity"), 20000));
    }

    @After
    public void restore() {
        System.setProperty("stubs.data", stubsData);
        Common.isPlayerPlugShow = false;
    }

    /** Opens the page for the series as the home page, the column list and the page itself do. */
    public static IfaP_ProgramDetailActivity open(AppDriver driver, String seriesId) throws Exception {
        Activity below = driver.top();
        DLIntent intent = new DLIntent("tv.pelbevex.ifahomea", IfaP_ProgramDetailActivity.class);
        intent.putExtra("program_series_id", seriesId);
        DLPluginManager.getInstance(below).startPluginActivity(below, intent);
        assertTrue(driver.runUntil(() -> driver.top() != below && driver.top().findViewById(PLAY) != null
                || fragment(driver) != null, 10000));
        driver.run(1000);
        return (IfaP_ProgramDetailActivity) ((DLProxyActivity) driver.top()).getPlugin();
    }

    static DialogFragment fragment(AppDriver driver) {
        return driver.top() == null ? null : (DialogFragment) driver.top().getFragmentManager().findFragmentByTag("program_expire");
    }

    public static String text(AppDriver driver, int id) {
        return ((TextView) driver.top().findViewById(id)).getText().toString();
    }

    @Test
    public void pageFillsFromTheCatalogue() throws Exception {
        open(driver, "5001");
        assertEquals("测试剧", text(driver, R.id.id_program_name));
        assertEquals("类型: 剧情", text(driver, R.id.id_program_type));
        assertEquals("地区: 内地", text(driver, R.id.id_program_origin));
        assertEquals("年代: 2020", text(driver, R.id.id_program_era));
        assertEquals("导演: 导演甲", text(driver, R.id.id_program_director));
        assertEquals("主演: 演员甲,演员乙", text(driver, R.id.id_program_actor));
        assertEquals("片长: 45分钟", text(driver, R.id.id_program_duration));
        assertEquals("8.6", text(driver, R.id.id_program_score));
        assertEquals(View.INVISIBLE, driver.top().findViewById(R.id.id_program_price).getVisibility());
        // poster and its reflection below it
        ImageView poster = driver.top().findViewById(R.id.id_poster);
        assertTrue(driver.runUntil(() -> poster.getDrawable() instanceof BitmapDrawable, 5000));
        assertEquals(180 + 90, ((BitmapDrawable) poster.getDrawable()).getBitmap().getHeight());
        // a series: play, episodes, favourite, pursue; no ppvId, no buy
        assertEquals("播放", text(driver, PLAY));
        assertEquals("选集", text(driver, EPISODES));
        assertEquals("收藏", text(driver, FAVORITE));
        assertEquals("追剧", text(driver, PURSUE));
        assertEquals(null, driver.top().findViewById(BUY));
        // episodes in groups of 10
        driver.top().findViewById(EPISODES).performClick();
        driver.run(500);
        View episodes = driver.top().findViewById(R.id.id_episode_view);
        assertEquals(View.VISIBLE, episodes.getVisibility());
        RecyclerView groups = episodes.findViewById(R.id.gd_list);
        RecyclerView items = episodes.findViewById(R.id.gd_item);
        assertEquals(2, groups.getAdapter().getItemCount());
        assertEquals(10, items.getAdapter().getItemCount());
        // BACK closes the episodes first
        driver.key(KeyEvent.KEYCODE_BACK);
        driver.run(800);
        assertEquals(View.INVISIBLE, episodes.getVisibility());
        assertTrue(driver.screenClass().endsWith("IfaP_ProgramDetailActivity"));
    }

    @Test
    public void expiredAnswerShowsTheDialogThatEndsThePage() throws Exception {
        open(driver, "5999");
        assertNotNull(fragment(driver));
        // the dialog comes back when the screen is recreated
        driver.recreateTop();
        driver.run(1000);
        DialogFragment expired = fragment(driver);
        assertNotNull(expired);
        assertEquals("该节目已下线", ((TextView) expired.getDialog().findViewById(R.id.id_content)).getText().toString());
        expired.getDialog().findViewById(R.id.id_btn).performClick();
        assertTrue(driver.runUntil(() -> driver.screenClass().endsWith("view.MainActivity"), 5000));
    }

    @Test
    public void expiredAnswerLeavesNoSpinnerOverItsDialog() throws Exception {
        open(driver, "5999");
        assertNotNull(fragment(driver));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
    }

    @Test
    public void recommendationsShowSeriesOfTheSameArtistsAndOpenTheirPage() throws Exception {
        open(driver, "5001");
        RecyclerView row = driver.top().findViewById(R.id.id_recommend_rv);
        assertTrue(driver.runUntil(() -> row.getAdapter().getItemCount() > 0, 5000));
        driver.run(500);
        // by artist: the film with 演员甲; the series itself is left out, the other actor's film never found
        assertEquals(1, row.getAdapter().getItemCount());
        assertEquals("同演员电影", ((TextView) row.getChildAt(0).findViewById(R.id.id_recommend_item_name)).getText());
        Activity first = driver.top();
        row.getChildAt(0).performClick();
        assertTrue(driver.runUntil(() -> driver.top() != first && "同演员电影".equals(
                ((TextView) driver.top().findViewById(R.id.id_program_name)).getText().toString()), 10000));
    }

    @Test
    public void favouriteAndPursueSurviveARestart() throws Exception {
        open(driver, "5001");
        driver.top().findViewById(FAVORITE).performClick();
        driver.top().findViewById(PURSUE).performClick();
        assertEquals("已收藏", text(driver, FAVORITE));
        assertEquals("已追剧", text(driver, PURSUE));
        driver.key(KeyEvent.KEYCODE_BACK);
        File favorites = new File(driver.app.getFilesDir(), "favorite_record");
        File pursues = new File(driver.app.getFilesDir(), "pursue_record");
        assertTrue(driver.runUntil(() -> read(favorites).contains("\"5001\"") && read(pursues).contains("\"5001\""), 5000));
        // a new process reads the records back
        resetSingletons();
        open(driver, "5001");
        assertTrue(driver.runUntil(() -> "已收藏".equals(text(driver, FAVORITE)) && "已追剧".equals(text(driver, PURSUE)), 5000));
        // and a second click takes them back
        driver.top().findViewById(FAVORITE).performClick();
        assertEquals("收藏", text(driver, FAVORITE));
    }

    public static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void playHandsTheChosenEpisodeAndBreakPointToTheHost() throws Exception {
        List<DLIntent> started = new ArrayList<>();
        InterfaceManager.getInstance().registerInterface("host", new HostInterfaceImpl(driver.app) {
            @Override
            public void startPlugin(String cls, String plugin, DLIntent intent) {
                assertEquals("player", cls);
                assertEquals("icntvplayer", plugin);
                started.add(intent);
            }
        });
        // history left by the player: the 4th episode (index 3), 120 s in
        VideoDataStruct left = new VideoDataStruct();
        left.setTitle("测试剧 第4集");
        new HostInterfaceImpl(driver.app).onExitPlayer("500104", "5001", "3", "120000", left);
        open(driver, "5001");
        assertEquals("第 4 集", text(driver, PLAY));
        driver.top().findViewById(PLAY).performClick();
        assertEquals(1, started.size());
        assertEquals(3, started.get(0).getIntExtra("start_pos", -1));
        assertEquals(120000, started.get(0).getIntExtra("break_point", -1));
        List<VideoDataStruct> episodes = ((VideoDataStructInfos) started.get(0).getSerializableExtra("video_data")).getDatainfos();
        assertEquals(12, episodes.size());
        assertEquals("500104", episodes.get(3).getVid());
        assertEquals("http://cdn.example/vod/500104.m3u8", episodes.get(3).getPlayUrl());
        assertEquals("5001", episodes.get(3).getEpgid());
        // an episode chosen from the list plays from its start
        driver.top().findViewById(EPISODES).performClick();
        driver.run(500);
        ((RecyclerView) driver.top().findViewById(R.id.gd_item)).getChildAt(6).performClick();
        assertEquals(2, started.size());
        assertEquals(6, started.get(1).getIntExtra("start_pos", -1));
        assertEquals(0, started.get(1).getIntExtra("break_point", -1));
        // refused while the player shows
        Common.isPlayerPlugShow = true;
        driver.top().findViewById(PLAY).performClick();
        assertEquals(2, started.size());
        assertEquals("节目播放中，请先关闭本次播放后再打开新的节目！", ShadowToast.getTextOfLatestToast());
    }
}
