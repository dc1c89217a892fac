package tv.pelbevex.ifahomea.topic.template.templateranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.pelbevex.ifahomea.R;
import tv.pelbevex.ifahomea.topic.template.TopicPages;

/**
 * The ranking page: latest reports (series 3005 of the EPG catalogue, its sources in reverse set
 * order), three posters and the medal table from the topic's medalsURL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class TemplateRankingActivityTest {
    private static final String MEDALS = "sns.topics.example/topic/data/medals.json";
    private static final String[] COUNTRIES = {"中国", "美国", "日本", "英国", "法国", "德国", "意大利", "荷兰", "韩国",
        "巴西", "乌兹别克斯坦", "新西兰"};
    private TopicPages pages;

    @Before
    public void setUp() throws Exception {
        pages = new TopicPages();
    }

    @After
    public void tearDown() {
        pages.close();
    }

    /** A medal list of the first rows countries, gold = 20 - rank. */
    private void serveMedals(int rows) throws Exception {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            list.append(i == 0 ? "" : ",").append("{\"countryid\":\"\",\"countryname\":\"").append(COUNTRIES[i])
                    .append("\",\"rank\":\"").append(i + 1).append("\",\"gold\":\"").append(20 - i)
                    .append("\",\"silver\":\"1\",\"bronze\":\"2\"}");
        }
        pages.serve(MEDALS, "{\"data\":{\"total\":\"" + rows + "\",\"medalsList\":[" + list + "]}}");
    }

    private RecyclerView open() throws Exception {
        pages.serveTopic("topic.example", "medals", TopicPages.topic("list", 3, -1, null).replace("[{",
                "[{\"autoprogram\":\"3005\",\"medalsURL\":\"http://" + MEDALS + "\",\"programfocus\":\""
                + TopicPages.IMG + "focus.png\",\"contentfocus\":\"" + TopicPages.IMG + "focus.png\","));
        pages.open(TemplateRankingActivity.class, "medals");
        RecyclerView table = pages.view(R.id.id_program_medal);
        pages.waitFor(() -> table.getAdapter() != null && table.getChildCount() > 0);
        return table;
    }

    private static String row(RecyclerView table, int i) {
        View row = table.getLayoutManager().findViewByPosition(i);
        return ((TextView) row.findViewById(R.id.text_number)).getText() + " "
                + ((TextView) row.findViewById(R.id.text_country_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.text_gold_medal)).getText();
    }

    @Test
    public void showsReportsPostersAndTheMedalTableWithFlags() throws Exception {
        serveMedals(12);
        RecyclerView table = open();
        assertEquals(12, table.getAdapter().getItemCount());
        assertEquals("1 中国 20", row(table, 0));
        assertNotNull(((ImageView) table.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.image_national_flag)).getDrawable());
        // no drawable for this flag: the image stays blank
        assertNull(((ImageView) table.getLayoutManager().findViewByPosition(10)
                .findViewById(R.id.image_national_flag)).getDrawable());
        assertEquals("[SD]体育快报 3", ((TextView) pages.view(R.id.textview_battlefield_program_one)).getText().toString());
        assertEquals("", ((TextView) pages.view(R.id.textview_battlefield_program_four)).getText().toString());
        assertTrue(pages.view(R.id.frameLayout_battlefield_program_one).isFocused());
        pages.waitFor(() -> TopicPages.fetched("p3.png"));
    }

    @Test
    public void reportOpensTheNewsPluginOnItsProgram() throws Exception {
        serveMedals(3);
        open();
        pages.view(R.id.frameLayout_battlefield_program_two).performClick();
        Intent news = pages.started();
        assertEquals("tv.pelbevex.newsclient", news.getStringExtra("dl.extra.package"));
        assertEquals("3005", news.getStringExtra("programSeriesId"));
        assertEquals("300502", news.getStringExtra("programId"));
        assertEquals("topic", news.getStringExtra("playType"));
        assertEquals("medals", news.getStringExtra("topicname"));
    }

    @Test
    public void refreshWithFewerRowsShowsThem() throws Exception {
        serveMedals(12);
        RecyclerView table = open();
        serveMedals(10);
        // the page refreshes every 30 minutes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        pages.waitFor(() -> table.getChildCount() == 10);
        assertEquals(10, table.getAdapter().getItemCount());
        assertEquals("10 巴西 11", row(table, 9));
    }
}
