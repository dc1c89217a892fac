package tv.pelbevex.ifahomea.topic.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tv.pelbevex.ifahomea.topic.template.TopicPages.fetched;
import static tv.pelbevex.ifahomea.topic.template.TopicPages.pluginClass;
import static tv.pelbevex.ifahomea.topic.template.TopicPages.topic;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import tv.pelbevex.ifahomea.R;
import tv.pelbevex.ifahomea.topic.template.template14.Template14Activity;
import tv.pelbevex.ifahomea.topic.template.template22.Template22Activity;
import tv.pelbevex.ifahomea.topic.template.templateranking.TemplateRankingActivity;
import tv.pelbevex.ifahomea.topic.template.templateshipping.TemplateBCSActivity;
import tv.pelbevex.ifahomea.topic.template.templatesot.TemplateSequenceOfThought;
import tv.pelbevex.ifahomea.topic.template.templatexinliandong.TemplateXinLianDongActivity;

/** Templates 14, 22, 6 (sequence of thought), 8 (XinLianDong) and the shopping page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MoreTopicPagesTest {
    private TopicPages pages;

    @Before
    public void setUp() throws Exception {
        pages = new TopicPages();
    }

    @After
    public void tearDown() {
        pages.close();
    }

    private RecyclerView list(int id, int count) throws Exception {
        RecyclerView rv = pages.view(id);
        pages.waitFor(() -> rv.getAdapter() != null && rv.getFocusedChild() != null);
        assertEquals(count, rv.getAdapter().getItemCount());
        return rv;
    }

    private void key(int code) throws Exception {
        pages.driver.key(code);
        pages.driver.run(300);
    }

    @Test
    public void template22ScrollsItsBackgroundPastTheFourthItem() throws Exception {
        pages.serveTopic("api.example", "t22", topic("list", 6, -1, null));
        pages.open(Template22Activity.class, "t22");
        View bg = pages.view(R.id.image_special_two_bg);
        pages.waitFor(() -> bg.getLayoutParams().width == 6 * 480);
        for (int i = 0; i < 4; i++) {
            key(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertEquals(480, bg.getScrollX());
        assertEquals(View.VISIBLE, pages.view(R.id.image_four_of_special_two).getVisibility());
        assertEquals(View.INVISIBLE, pages.view(R.id.image_three_of_special_two).getVisibility());
        pages.waitFor(() -> fetched("p5.png"));
    }

    @Test
    public void sequenceOfThoughtShowsThePosterOfTheFocusedItem() throws Exception {
        pages.serveTopic("topic.example", "t6", topic("partData", 4, -1, null));
        pages.open(TemplateSequenceOfThought.class, "t6");
        RecyclerView rv = list(R.id.rv_sot, 4);
        assertEquals(View.VISIBLE, pages.view(R.id.sot_focus_layout).getVisibility());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, rv.getChildAdapterPosition(rv.getFocusedChild()));
        pages.waitFor(() -> fetched("p2.png") && fetched("large.png"));
    }

    @Test
    public void sequenceOfThoughtFrameStaysOnTheOneColumn() throws Exception {
        pages.serveTopic("topic.example", "t6", topic("partData", 4, -1, null));
        pages.open(TemplateSequenceOfThought.class, "t6");
        list(R.id.rv_sot, 4);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        View frame = pages.view(R.id.sot_focus_layout);
        assertEquals(180, ((FrameLayout.LayoutParams) frame.getLayoutParams()).leftMargin);
    }

    @Test
    public void xinLianDongShowsTheDescriptionOfTheFocusedItem() throws Exception {
        pages.serveTopic("topic.service.example", "t8", topic("list", 6, -1, null)
                .replaceFirst("desc\\.png", "p8.png"));
        pages.open(TemplateXinLianDongActivity.class, "t8");
        RecyclerView rv = list(R.id.id_program_list, 6);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, rv.getChildAdapterPosition(rv.getFocusedChild()));
        assertEquals(View.VISIBLE, rv.getFocusedChild().findViewById(R.id.programseries_focus).getVisibility());
        assertEquals(View.VISIBLE, pages.view(R.id.id_right_arrow).getVisibility());
        pages.waitFor(() -> fetched("p8.png") && fetched("desc.png"));
    }

    @Test
    public void shoppingPadsItsPagesAndOpensTheRankingPage() throws Exception {
        pages.serveTopic("topic.example", "mall", topic("partData", 7, 6, "http://h/topic/ranking/index.html?topicName=medals"));
        pages.open(TemplateBCSActivity.class, "mall");
        list(R.id.id_program_list, 12);
        TextView page = pages.view(R.id.page_index);
        assertEquals("1/2", page.getText().toString());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("2/2", page.getText().toString());
        pages.driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        Intent ranking = pages.started();
        assertEquals(TemplateRankingActivity.class.getName(), pluginClass(ranking));
        assertEquals("medals", ranking.getStringExtra("topicName"));
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        pages.driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("更多精彩，敬请期待", ShadowToast.getTextOfLatestToast());
        pages.waitFor(() -> fetched("p8.png"));
    }

    @Test
    public void template14FiltersItsGridByTheChosenMenuEntry() throws Exception {
        String data = topic("list", 7, -1, null).replace("\"focus\":\"" + TopicPages.IMG + "focus.png\"",
                "\"focus\":[\"a\",\"b\",\"c\"],\"class\":[\"剧集\",\"新闻\"],\"classcontent\":[\"热播剧集\",\"每日新闻\"]");
        for (int i = 1; i <= 7; i++) {
            data = data.replace("\"title\":\"节目" + i + "\"", "\"title\":\"节目" + i + "\",\"class\":\"" + (i < 6 ? "剧集" : "新闻") + "\"");
        }
        pages.serveTopic("topic-server.example", "t14", data);
        pages.open(Template14Activity.class, "t14");
        RecyclerView grid = list(R.id.id_rv, 6);
        assertEquals("剧集", ((TextView) pages.view(R.id.program_channe_title)).getText().toString());
        assertEquals("热播剧集", ((TextView) pages.view(R.id.program_channe_description)).getText().toString());
        ListView menu = pages.view(R.id.listview);
        assertEquals(2, menu.getCount());
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        pages.driver.run(300);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("每日新闻", ((TextView) pages.view(R.id.program_channe_description)).getText().toString());
        grid.getChildAt(1).performClick();
        Intent news = pages.started();
        assertEquals("tv.pelbevex.newsclient.act.LoginActivity", pluginClass(news));
        assertEquals("1007", news.getStringExtra("programSeriesId"));
        assertEquals("t14", news.getStringExtra("topicname"));
        grid.getChildAt(2).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("更多精彩"));
    }
}
