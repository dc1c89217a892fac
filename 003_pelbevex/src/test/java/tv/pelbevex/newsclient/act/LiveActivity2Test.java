package tv.pelbevex.newsclient.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ryg.dynamicload.DLProxyActivity;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import tv.pelbevex.icntvplayersdk.Constants;
import tv.pelbevex.newsclient.R;
import tv.pelbevex.ott.AppDriver;

/**
 * The live channel screen, opened as the home page's live poster opens it: channel 2 of zone 1
 * (stubs/data/liveepg: stream http://cdn.example/live/2.m3u8, schedule/2.json: four programmes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class LiveActivity2Test {
    private static final String STREAM = "http://cdn.example/live/2.m3u8";
    private static final List<String> GUIDE = List.of("财经回顾", "开盘直播", "市场观察", "财经夜话");
    private static final List<String> STARTS = List.of("00:00", "08:00", "12:00", "18:00");
    private AppDriver driver;

    @Before
    public void reset() throws Exception {
        Constants.mSemaphoreUnit = new Semaphore(1, true);
        Constants.mSemaphoreEnd = new Semaphore(1, true);
        driver = new AppDriver();
        driver.hostStarted();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://ad.standin.example/video/before_live_1.mp4"),
                new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    private static DLIntent live() {
        DLIntent intent = new DLIntent("tv.pelbevex.newsclient");
        intent.putExtra("playType", "live");
        intent.putExtra("channelId", "2");
        intent.putExtra("zone", "1");
        return intent;
    }

    private Activity open() throws Exception {
        driver.startPlugin(live());
        assertTrue(driver.runUntil(() -> driver.screenClass().equals(LiveActivity2.class.getName()), 5000));
        return driver.top();
    }

    /** The programme on air now by the schedule's start times. */
    private static int onAir() {
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        int p = 0;
        while (p + 1 < STARTS.size() && STARTS.get(p + 1).compareTo(now) <= 0) {
            p++;
        }
        return p;
    }

    private static List<String> guide(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(32000 + i)).getText().toString());
        }
        return names;
    }

    private long streamPlayers() {
        synchronized (driver.players) {
            return driver.players.stream().filter(p -> DataSource.toDataSource(STREAM).equals(p.getDataSource())).count();
        }
    }

    private String playingName(Activity a) {
        return ((TextView) a.findViewById(R.id.id_cur_play_name)).getText().toString();
    }

    @Test
    public void channelStreamPlaysAndTheGuideShowsItsProgrammes() throws Exception {
        Activity a = open();
        assertTrue(driver.runUntil(() -> driver.playerState(STREAM) == ShadowMediaPlayer.State.STARTED, 10000));
        ListView list = a.findViewById(R.id.liveProgramListId);
        assertTrue(driver.runUntil(() -> list.getAdapter() != null, 5000));
        assertEquals(GUIDE, guide(list));
        assertEquals(GUIDE.get(onAir()), playingName(a));
        // OK opens the guide on the programme on air, DOWN moves on, BACK closes it
        driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.run(300);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(onAir(), list.getSelectedItemPosition());
        driver.key(onAir() < 3 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
        driver.run(300);
        assertEquals(onAir() < 3 ? onAir() + 1 : onAir() - 1, list.getSelectedItemPosition());
        driver.key(KeyEvent.KEYCODE_BACK);
        driver.run(300);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void programmeOnAirStaysMarkedWhenTheGuideOpensTwice() throws Exception {
        Activity a = open();
        ListView list = a.findViewById(R.id.liveProgramListId);
        assertTrue(driver.runUntil(() -> list.getAdapter() != null
                && driver.playerState(STREAM) == ShadowMediaPlayer.State.STARTED, 10000));
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_CENTER}) {
            driver.key(key);
            driver.run(300);
        }
        int p = onAir();
        assertEquals(p, list.getSelectedItemPosition());
        // leaving the programme on air for a neighbour: it keeps the colour of the programme on
        // air and upcoming ones (white), not that of those already played
        driver.key(p < 3 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
        driver.run(300);
        assertEquals(Color.WHITE, ((TextView) a.findViewById(32000 + p)).getCurrentTextColor());
    }

    @Test
    public void endedStreamIsPlayedAgain() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(1000, 0));
        open();
        // a second player of the stream, playing
        assertTrue(driver.runUntil(() -> streamPlayers() >= 2
                && driver.playerState(STREAM) == ShadowMediaPlayer.State.STARTED, 10000));
    }

    @Test
    public void floatAdsWithSpacesOrTooFewFieldsLeaveTheStreamPlaying() throws Exception {
        String stubsData = System.getProperty("stubs.data");
        Path from = new File(stubsData).toPath();
        Path to = Files.createTempDirectory("live").resolve("data");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.copy(p, to.resolve(from.relativize(p).toString()));
            }
        }
        Files.write(to.resolve("ad.standin.example/ads/float.json"), ("[{\"m_type\": \"float\", \"m_info\": [{\"m_pos\": \"\", \"m_aid\": 16,"
                + " \"m_mid\": 26, \"m_ext\": \"type:clock|dx:96|dy:48\", \"m_material\": []}, {\"m_pos\": \"\","
                + " \"m_aid\": 15, \"m_mid\": 25, \"m_ext\": \"Act:80|dt:30|d: 5|x:96|y:96|w:192|h:192\", \"m_material\": ["
                + "{\"m_id\": 306, \"m_filePath\": \"http://ad.standin.example/img/before_ad.png\", \"m_type\": \"image\"}]}]}]")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubs.data", to.toString());
        try {
            open();
            assertTrue(driver.runUntil(() -> driver.playerState(STREAM) == ShadowMediaPlayer.State.STARTED, 10000));
        } finally {
            System.setProperty("stubs.data", stubsData);
        }
    }

    @Test
    public void streamStartingBeforeTheGuideHasLoaded() throws Exception {
        DLPluginManager.getInstance(driver.app).startPluginActivity(driver.app, live());
        ActivityController<DLProxyActivity> login = Robolectric.buildActivity(DLProxyActivity.class,
                shadowOf(driver.app).getNextStartedActivity()).setup();
        ActivityController<DLProxyActivity> c = Robolectric.buildActivity(DLProxyActivity.class,
                shadowOf(login.get()).getNextStartedActivity()).create();
        Activity a = c.get();
        View topBar = a.findViewById(R.id.live_top_layout);
        // the guide fetch waits for the screen's lock (getProgramListInfo is synchronized)
        synchronized (c.get().getPlugin()) {
            c.start().resume().visible();
            assertTrue(driver.runUntil(() -> topBar.getVisibility() == View.VISIBLE, 10000));
            assertEquals(ShadowMediaPlayer.State.STARTED, driver.playerState(STREAM));
            assertEquals("", playingName(a));
        }
        assertTrue(driver.runUntil(() -> GUIDE.get(onAir()).equals(playingName(a)), 5000));
    }
}
