package tv.pelbevex.newsclient.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ryg.dynamicload.internal.DLIntent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import tv.pelbevex.icntvplayersdk.Constants;
import tv.pelbevex.ifahomea.view.IfaP_ProgramDetailActivityTest;
import tv.pelbevex.newsclient.R;
import tv.pelbevex.newsclient.act.CustomToast;
import tv.pelbevex.ott.AppDriver;
import tv.pelbevex.stubs.ShadowAdSDK;

/**
 * The topic series page, opened as a topic page's poster opens it: the news plugin with playType
 * "topic" (catalogue series 2001 远方的灯塔 and 2002 山河岁月, TV series of 45-minute episodes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class DetailsPageActivityTest {
    private static final String AD_VIDEO = "http://ad.standin.example/video/before_1.mp4";
    private AppDriver driver;

    @Before
    public void reset() throws Exception {
        Constants.mSemaphoreUnit = new Semaphore(1, true);
        Constants.mSemaphoreEnd = new Semaphore(1, true);
        ReflectionHelpers.setStaticField(CustomToast.class, "mToast", null);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        synchronized (ShadowAdSDK.reports) {
            ShadowAdSDK.reports.clear();
        }
        driver = new AppDriver();
        driver.hostStarted();
    }

    private Activity open(String series, String programme) throws Exception {
        DLIntent intent = new DLIntent("tv.pelbevex.newsclient");
        intent.putExtra("playType", "topic");
        intent.putExtra("programSeriesId", series);
        intent.putExtra("topicname", "专题");
        if (programme != null) {
            intent.putExtra("programId", programme);
        }
        driver.startPlugin(intent);
        assertTrue(driver.runUntil(() -> driver.screenClass().equals(DetailsPageActivity.class.getName()), 5000));
        return driver.top();
    }

    /** The texts of the episode grid's buttons, once it shows the given number. */
    private List<String> episodes(Activity a, int count) throws Exception {
        RecyclerView grid = a.findViewById(R.id.id_programinfofragment_episode);
        assertTrue(driver.runUntil(() -> grid.getChildCount() == count, 5000));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(((Button) grid.getChildAt(i).findViewById(R.id.episode_item_button)).getText().toString());
        }
        return texts;
    }

    private static int columns(Activity a) {
        RecyclerView grid = a.findViewById(R.id.id_programinfofragment_episode);
        return ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The newest player of the episode's URL, or null. */
    private ShadowMediaPlayer player(String vid) {
        String source = "http://cdn.example/vod/" + vid + ".m3u8";
        ShadowMediaPlayer found = null;
        synchronized (driver.players) {
            for (ShadowMediaPlayer p : driver.players) {
                if (source.equals(ReflectionHelpers.getField(p.getDataSource(), "dataSource"))) {
                    found = p;
                }
            }
        }
        return found;
    }

    private boolean is(String vid, ShadowMediaPlayer.State state) {
        ShadowMediaPlayer p = player(vid);
        return p != null && p.getState() == state;
    }

    private void key(int code) throws InterruptedException {
        driver.key(code);
        driver.run(300);
    }

    @Test
    public void pageFillsFromTheCatalogueAndAnEpisodePlaysFullScreen() throws Exception {
        Activity a = open("2001", null);
        assertTrue(driver.runUntil(() -> "远方的灯塔".equals(text(a, R.id.id_program_name)), 5000));
        assertEquals("年代： 2019", text(a, R.id.id_program_era));
        assertEquals("导演： 郑洁", text(a, R.id.id_program_director));
        assertEquals("主演： 刘芳,孙磊", text(a, R.id.id_program_actor));
        assertEquals("守塔人一家三代的故事。", text(a, R.id.id_program_summary_content));
        // a TV series: ten numbered columns
        assertEquals(List.of("1", "2", "3", "4", "5", "6"), episodes(a, 6));
        assertEquals(10, columns(a));
        // the "playerquit" ad image, reported; the float buttons sit below it
        assertTrue(driver.runUntil(() -> ShadowAdSDK.reports.contains("24,14,305"), 5000));
        assertTrue(driver.runUntil(() -> ((FrameLayout.LayoutParams) a.findViewById(R.id.select_episode_button)
                .getLayoutParams()).topMargin == 893, 5000));
        assertNotNull(((ImageView) a.findViewById(R.id.details_page_ad_img)).getDrawable());

        // the second episode: full screen after its ads
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(driver.runUntil(() -> is("200102", ShadowMediaPlayer.State.STARTED), 15000));
        FrameLayout player = a.findViewById(R.id.fra_player);
        View loading = a.findViewById(R.id.id_loading_circle);
        assertTrue(driver.runUntil(() -> loading.getVisibility() != View.VISIBLE, 3000));
        assertEquals(1920, player.getWidth());
        assertTrue(player.isFocused());
        assertEquals("[HD]远方的灯塔 第2集", text(a, R.id.title_bg));
        // OK pauses and resumes; RIGHT seeks forward by 1/200 of the length
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(driver.runUntil(() -> is("200102", ShadowMediaPlayer.State.PAUSED), 2000));
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(driver.runUntil(() -> is("200102", ShadowMediaPlayer.State.STARTED), 2000));
        int before = player("200102").getCurrentPositionRaw();
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(driver.runUntil(() -> player("200102").getCurrentPositionRaw() >= before + 2700000 / 200, 3000));
        // BACK: the float buttons; BACK again: the player closes, back on the page at episode 2
        assertTrue(driver.runUntil(() -> loading.getVisibility() != View.VISIBLE, 3000));
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, a.findViewById(R.id.float_buttons).getVisibility());
        assertTrue(a.findViewById(R.id.select_episode_button).isFocused());
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, player.getVisibility());
        assertTrue(driver.runUntil(() -> is("200102", ShadowMediaPlayer.State.END), 2000));
        assertFalse(a.isFinishing());
        RecyclerView grid = a.findViewById(R.id.id_programinfofragment_episode);
        assertTrue(driver.runUntil(() -> grid.getChildAt(1).hasFocus(), 2000));
    }

    @Test
    public void programIdStartsItsEpisodeAndClosingThePlayerEndsThePage() throws Exception {
        Activity a = open("2002", "200203");
        assertTrue(driver.runUntil(() -> is("200203", ShadowMediaPlayer.State.STARTED), 15000));
        View loading = a.findViewById(R.id.id_loading_circle);
        assertTrue(driver.runUntil(() -> loading.getVisibility() != View.VISIBLE, 3000));
        // DOWN: the episode list over the player, at the playing episode, for 5 s
        ViewGroup page = a.findViewById(R.id.id_details_page);
        View panel = a.findViewById(R.id.id_select_episode_framlayout);
        RecyclerView grid = a.findViewById(R.id.id_programinfofragment_episode);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(panel, page.getChildAt(page.getChildCount() - 1));
        assertTrue(driver.runUntil(() -> grid.getChildAt(2).hasFocus(), 2000));
        assertTrue(driver.runUntil(() -> a.findViewById(R.id.fra_player).isFocused(), 6000));
        key(KeyEvent.KEYCODE_BACK);
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(a.isFinishing());
        assertTrue(driver.runUntil(() -> is("200203", ShadowMediaPlayer.State.END), 2000));
    }

    @Test
    public void completionPlaysTheNextEpisode() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AD_VIDEO), new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://cdn.example/vod/200101.m3u8"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity a = open("2001", "200101");
        assertTrue(driver.runUntil(() -> is("200101", ShadowMediaPlayer.State.STARTED), 15000));
        assertTrue(driver.runUntil(() -> is("200102", ShadowMediaPlayer.State.STARTED), 15000));
        assertEquals("[HD]远方的灯塔 第2集", text(a, R.id.title_bg));
        assertFalse(a.isFinishing());
    }

    @Test
    public void otherTypesListTitlesInTwoColumnsAndAnUnknownSeriesCloses() throws Exception {
        Activity news = open("3001", null);
        assertEquals(List.of("[SD]早间新闻 1", "[SD]早间新闻 2", "[SD]早间新闻 3"), episodes(news, 3));
        assertEquals(2, columns(news));
        news.finish();
        driver.run(300);

        Activity unknown = open("9999", null);
        assertTrue(driver.runUntil(unknown::isFinishing, 5000));
        assertEquals("获取节目集详情失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSeriesWithoutEpisodesClosesEvenWithAProgrammeToPlay() throws Exception {
        String stubsData = System.getProperty("stubs.data");
        System.setProperty("stubs.data", IfaP_ProgramDetailActivityTest.catalogue(
                IfaP_ProgramDetailActivityTest.series("5009", "空节目", "新闻", "甲", 0)).getPath());
        try {
            Activity a = open("5009", "500901");
            assertTrue(driver.runUntil(a::isFinishing, 5000));
            assertEquals("获取数据异常，请重试", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("stubs.data", stubsData);
        }
    }

    @Test
    public void playbackErrorShowsTheDialogWhoseOkClosesThePlayer() throws Exception {
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(2700000, 200);
        broken.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://cdn.example/vod/200101.m3u8"), broken);
        Activity a = open("2001", null);
        episodes(a, 6);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(driver.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 15000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("播放异常，请重试,点击确定退出", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.positiveButton).performClick();
        driver.run(300);
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.fra_player).getVisibility());
        assertFalse(a.isFinishing());
    }
}
