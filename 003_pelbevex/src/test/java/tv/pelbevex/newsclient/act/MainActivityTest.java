package tv.pelbevex.newsclient.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ryg.dynamicload.internal.DLIntent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import tv.pelbevex.icntvplayersdk.Constants;
import tv.pelbevex.newsclient.R;
import tv.pelbevex.ott.AppDriver;

/**
 * The news column player (VOD route), opened as the home page opens a news column poster: column
 * 300 of the catalogue (国内 301: 3001-3004, 3008-3011; 体育 302: 3005-3007).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MainActivityTest {
    private static final String AD_VIDEO = "http://ad.standin.example/video/before_1.mp4";
    private AppDriver driver;

    @Before
    public void reset() throws Exception {
        Constants.mSemaphoreUnit = new Semaphore(1, true);
        Constants.mSemaphoreEnd = new Semaphore(1, true);
        driver = new AppDriver();
        driver.hostStarted();
    }

    private Activity open(String second, String series, String programme) throws Exception {
        DLIntent intent = new DLIntent("tv.pelbevex.newsclient");
        intent.putExtra("firstcolumnid", "300");
        intent.putExtra("secondcolumnid", second);
        intent.putExtra("programsetid", series);
        intent.putExtra("programid", programme);
        driver.startPlugin(intent);
        assertTrue(driver.runUntil(() -> driver.screenClass().equals(MainActivity.class.getName()), 5000));
        return driver.top();
    }

    /** The rows the list's adapter shows, in order. */
    private static List<String> rows(Activity a, int listId) {
        ListView list = a.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(text(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    private static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The state of the newest player of the URL (a film's id stands for its URL), or null. */
    private ShadowMediaPlayer.State state(String url) {
        String source = url.startsWith("http") ? url : "http://cdn.example/vod/" + url + ".m3u8";
        ShadowMediaPlayer.State state = null;
        synchronized (driver.players) {
            for (ShadowMediaPlayer p : driver.players) {
                if (source.equals(ReflectionHelpers.getField(p.getDataSource(), "dataSource"))) {
                    state = p.getState();
                }
            }
        }
        return state;
    }

    private boolean playing(String url) {
        return state(url) == ShadowMediaPlayer.State.STARTED;
    }

    @Test
    public void requestedEpisodePlaysAfterItsAds() throws Exception {
        Activity a = open("302", "3006", "300602");
        assertTrue(driver.runUntil(() -> playing(AD_VIDEO), 10000));
        assertEquals(List.of("国内", "体育"), rows(a, R.id.classifyListId));
        assertEquals(List.of("足球周刊 1", "足球周刊 2", "体育快报 1", "体育快报 2", "体育快报 3", "篮球时间 1",
                "篮球时间 2"), rows(a, R.id.programListId));
        // the video ad, then the image ad with its countdown, then the film
        FrameLayout player = a.findViewById(R.id.fra_player);
        assertTrue(driver.runUntil(() -> player.findViewWithTag("seriespicad") != null, 10000));
        assertTrue(((TextView) player.findViewWithTag("text")).getText().toString().startsWith("广告剩余 "));
        assertTrue(driver.runUntil(() -> playing("300602"), 10000));
        TextView duration = a.findViewById(R.id.id_video_duration_textview);
        assertTrue(driver.runUntil(() -> "00:05:00".equals(duration.getText().toString()), 5000));
        assertEquals("足球周刊 2", ((TextView) a.findViewById(R.id.willplay)).getText().toString());
        // programme list -> player -> full-screen button; OK: full screen; OK pauses and resumes
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER}) {
            driver.key(key);
            driver.run(300);
        }
        assertEquals(0f, player.getX(), 0f);
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(driver.runUntil(() -> state("300602") == ShadowMediaPlayer.State.PAUSED, 2000));
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(driver.runUntil(() -> playing("300602"), 2000));
        // BACK: back to the window, then out
        driver.key(KeyEvent.KEYCODE_BACK);
        driver.run(300);
        assertTrue(player.getX() > 0);
        driver.key(KeyEvent.KEYCODE_BACK);
        assertTrue(a.isFinishing());
        // the player's start and real-start records reach the log SDK
        String log = new String(Files.readAllBytes(new File(driver.app.getFilesDir(), "logsdk.log").toPath()), "UTF-8");
        assertTrue(log.contains("4|0,3006,300602,"));
        assertTrue(log.contains("4|7,3006,300602,"));
    }

    @Test
    public void requestedSeriesComesFirstOnceWhenTheColumnLoadsMore() throws Exception {
        Activity a = open("301", "3011", null);
        ListView list = a.findViewById(R.id.programListId);
        assertTrue(driver.runUntil(() -> list.hasFocus() && list.getCount() > 0, 10000));
        // 科技前沿 first, then the others in order until more than 14 videos
        List<String> first = rows(a, R.id.programListId);
        assertEquals(16, first.size());
        assertEquals(List.of("科技前沿 1", "科技前沿 2", "科技前沿 3", "早间新闻 1"), first.subList(0, 4));
        // down to the second-to-last row loads the rest of the column; down from the last row shows it
        while (list.getSelectedItemPosition() < 15) {
            driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
            driver.run(200);
        }
        driver.run(1000);
        driver.key(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.run(200);
        List<String> all = rows(a, R.id.programListId);
        assertEquals(21, all.size());
        assertEquals(1, Collections.frequency(all, "科技前沿 1"));
        assertEquals(List.of("法治在线 3"), all.subList(20, 21));
    }

    @Test
    public void completionPlaysTheNextEpisode() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AD_VIDEO), new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://cdn.example/vod/300501.m3u8"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity a = open("302", "3005", null);
        assertTrue(driver.runUntil(() -> playing("300501"), 15000));
        assertTrue(driver.runUntil(() -> playing("300502"), 15000));
        assertEquals("体育快报 2", ((TextView) a.findViewById(R.id.willplay)).getText().toString());
    }
}
