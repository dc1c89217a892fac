package tv.pelbevex.icntvplayersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tv.pelbevex.ifahomea.view.IfaP_ProgramDetailActivityTest.EPISODES;
import static tv.pelbevex.ifahomea.view.IfaP_ProgramDetailActivityTest.PLAY;
import static tv.pelbevex.ifahomea.view.IfaP_ProgramDetailActivityTest.open;
import static tv.pelbevex.ifahomea.view.IfaP_ProgramDetailActivityTest.read;
import static tv.pelbevex.ifahomea.view.IfaP_ProgramDetailActivityTest.text;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import tv.pelbevex.ifahomea.R;
import tv.pelbevex.ifahomea.view.IfaP_ProgramDetailActivityTest;
import tv.pelbevex.ott.AppDriver;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.bean.VideoDataStruct;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;

/**
 * The player plugin as the detail page starts it: a series of 12 episodes of 10 s each (the
 * device's decoder is ShadowMediaPlayer, given their media info here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PlayerActivityTest {
    private static final int EPISODE_MS = 10000;
    private AppDriver driver;
    private String stubsData;
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void reset() throws Exception {
        IfaP_ProgramDetailActivityTest.resetSingletons();
        Constants.mSemaphoreUnit = new Semaphore(1, true);
        Constants.mSemaphoreEnd = new Semaphore(1, true);
        TimerClass.timerClass = null;
        stubsData = System.getProperty("stubs.data");
        File data = IfaP_ProgramDetailActivityTest.catalogue(
                IfaP_ProgramDetailActivityTest.series("5001", "测试剧", "电视剧", "演员甲", 12));
        System.setProperty("stubs.data", data.getPath());
        for (int i = 1; i <= 12; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(i)), new ShadowMediaPlayer.MediaInfo(EPISODE_MS, 100));
        }
        driver = new AppDriver();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        driver.start();
        assertTrue(driver.runUntil(() -> driver.screenClass().endsWith("view.MainActivity"), 20000));
    }

    @After
    public void restore() {
        System.setProperty("stubs.data", stubsData);
    }

    private static String url(int episode) {
        return "http://cdn.example/vod/5001" + String.format("%02d", episode) + ".m3u8";
    }

    /** The media player of the program that plays this URL, once it plays. */
    private ShadowMediaPlayer playing(String url) throws Exception {
        ShadowMediaPlayer[] found = new ShadowMediaPlayer[1];
        assertTrue(url, driver.runUntil(() -> {
            for (ShadowMediaPlayer p : new ArrayList<>(players)) {
                if (p.getState() == ShadowMediaPlayer.State.STARTED && DataSource.toDataSource(url).equals(p.getDataSource())) {
                    found[0] = p;
                    return true;
                }
            }
            return false;
        }, 10000));
        return found[0];
    }

    @Test
    public void playReachesThePlayerWithTheEpisodeAndBreakPointAndGoesOnWithTheNext() throws Exception {
        // left by an earlier play: the 4th episode (index 3), 6 s in
        VideoDataStruct left = new VideoDataStruct();
        left.setTitle("测试剧 第4集");
        ((HostInterface) InterfaceManager.getInstance().obtainInterface("host"))
                .onExitPlayer("500104", "5001", "3", "6000", left);
        open(driver, "5001");
        assertEquals("第 4 集", text(driver, PLAY));
        driver.top().findViewById(PLAY).performClick();
        assertTrue(driver.runUntil(() -> driver.screenClass().equals(PlayerActivity.class.getName()), 5000));
        assertTrue(Common.isPlayerPlugShow);
        ShadowMediaPlayer fourth = playing(url(4));
        assertTrue(driver.runUntil(() -> fourth.getCurrentPositionRaw() >= 6000, 3000));
        // at its end the next episode plays from its start
        ShadowMediaPlayer fifth = playing(url(5));
        assertTrue(fifth.getCurrentPositionRaw() < 3000);
        driver.key(KeyEvent.KEYCODE_BACK);
        assertTrue(driver.runUntil(() -> driver.screenClass().endsWith("IfaP_ProgramDetailActivity"), 5000));
        assertTrue(driver.runUntil(() -> !Common.isPlayerPlugShow, 3000));
    }

    @Test
    public void backWritesTheHistoryThatTheDetailPageReadsBack() throws Exception {
        open(driver, "5001");
        assertEquals("播放", text(driver, PLAY));
        // the 3rd episode from the list
        driver.top().findViewById(EPISODES).performClick();
        driver.run(500);
        ((RecyclerView) driver.top().findViewById(R.id.gd_item)).getChildAt(2).performClick();
        ShadowMediaPlayer third = playing(url(3));
        driver.run(2000);
        driver.key(KeyEvent.KEYCODE_BACK);
        assertTrue(driver.runUntil(() -> driver.screenClass().endsWith("IfaP_ProgramDetailActivity"), 5000));
        assertEquals("第 3 集", text(driver, PLAY));
        File history = new File(driver.app.getFilesDir(), "history_record");
        assertTrue(driver.runUntil(() -> read(history).contains("\"epgid\":\"5001\""), 3000));
        JSONObject record = new JSONObject(read(history)).getJSONArray("history_record").getJSONObject(0);
        assertEquals("2", record.getString("detailsId"));
        int left = Integer.parseInt(record.getString("datePoint"));
        assertTrue(record.toString(), left >= 1500 && left < EPISODE_MS);
        assertEquals("测试剧 第3集", record.getString("title"));
        // a new page for the series resumes there
        driver.key(KeyEvent.KEYCODE_BACK);
        assertTrue(driver.runUntil(() -> driver.screenClass().endsWith("view.MainActivity"), 5000));
        open(driver, "5001");
        assertEquals("第 3 集", text(driver, PLAY));
        driver.top().findViewById(PLAY).performClick();
        ShadowMediaPlayer again = playing(url(3));
        assertTrue(again != third);
        assertTrue(driver.runUntil(() -> again.getCurrentPositionRaw() >= left, 3000));
        driver.key(KeyEvent.KEYCODE_BACK);
        assertTrue(driver.runUntil(() -> driver.screenClass().endsWith("IfaP_ProgramDetailActivity"), 5000));
    }
}
