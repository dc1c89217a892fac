package tv.pelbevex.ifahomea.topic.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static tv.pelbevex.ifahomea.topic.template.TopicPages.fetched;
import static tv.pelbevex.ifahomea.topic.template.TopicPages.pluginClass;
import static tv.pelbevex.ifahomea.topic.template.TopicPages.topic;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ryg.dynamicload.DLProxyActivity;
import com.ryg.dynamicload.internal.DLIntent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tv.pelbevex.ifahomea.R;
import tv.pelbevex.ifahomea.topic.template.template11.Template11Activity;
import tv.pelbevex.ifahomea.topic.template.template2.Template2Activity;
import tv.pelbevex.ifahomea.topic.template.template33.Template33Activity;
import tv.pelbevex.ifahomea.topic.template.template4.Template4Activity;
import tv.pelbevex.ifahomea.topic.template.template7.Template7Activity;
import tv.pelbevex.ifahomea.topic.template.template9.Template9Activity;
import tv.pelbevex.ifahomea.topic.template.templatelist.TemplatesListActivity;
import tv.pelbevex.ott.app.HostInterfaceImpl;
import tv.pelbevex.stubs.ShadowAdSDK;
import tv.pelbevex.tvassistcommon.InterfaceManager;

/** The topic list page and templates 2, 4, 7, 9, 11 and 33, filled from the topic data they ask. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class TopicPagesTest {
    private static final String TOPIC = "/tsop-topic/api/topic/getTopicData/";
    private TopicPages pages;

    @Before
    public void setUp() throws Exception {
        ShadowAdSDK.reports.clear();
        pages = new TopicPages();
    }

    @After
    public void tearDown() {
        pages.close();
    }

    /** The page's item list once it holds count items. */
    private RecyclerView list(int count) throws Exception {
        RecyclerView rv = pages.view(R.id.id_program_list);
        pages.waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0 && rv.getFocusedChild() != null);
        assertEquals(count, rv.getAdapter().getItemCount());
        return rv;
    }

    private static int focused(RecyclerView rv) {
        return rv.getChildAdapterPosition(rv.getFocusedChild());
    }

    private void key(int code) throws Exception {
        pages.driver.key(code);
        pages.driver.run(300);
    }

    @Test
    public void template11ShowsItsPostersOverTheAdBackground() throws Exception {
        pages.serveTopic("api.example", "t11", topic("partData", 7, -1, null));
        pages.serve("ad.standin.example/ads/topics.json", "[{\"m_type\":\"desk\",\"m_info\":[{\"m_pos\":"
                + "\"topic_11_t11\",\"m_aid\":61,\"m_mid\":71,\"m_material\":[{\"m_id\":611,\"m_filePath\":\""
                + TopicPages.IMG + "ad_bg.png\"}]}]}]");
        pages.open(Template11Activity.class, "t11");
        RecyclerView rv = list(7);
        assertEquals(0, focused(rv));
        assertEquals(View.VISIBLE, pages.view(R.id.id_right_arrow).getVisibility());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, focused(rv));
        assertEquals(View.VISIBLE, rv.getFocusedChild().findViewById(R.id.programseries_focus).getVisibility());
        assertEquals(View.INVISIBLE, rv.getChildAt(0).findViewById(R.id.programseries_focus).getVisibility());
        pages.waitFor(() -> fetched("p5.png") && ShadowAdSDK.reports.contains("71,61,611"));
        assertTrue(fetched("ad_bg.png"));
        assertFalse(fetched("bg.png"));
    }

    @Test
    public void template2MovesItsFrameOverFourSlots() throws Exception {
        pages.serveTopic("topic.example", "t2", topic("list", 4, -1, null));
        pages.open(Template2Activity.class, "t2");
        pages.waitFor(() -> pages.view(R.id.id_loading_circle).getVisibility() == View.GONE && fetched("p4.png"));
        assertTrue(fetched("bg.png"));
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) pages.view(R.id.image_special_two_jiaodian)
                .getLayoutParams();
        assertEquals(880, frame.leftMargin);
        assertEquals(View.VISIBLE, pages.view(R.id.image_three_of_special_two).getVisibility());
        assertEquals(View.INVISIBLE, pages.view(R.id.image_two_of_special_two).getVisibility());
    }

    @Test
    public void template2DrawsTheFirstFourOfFiveItems() throws Exception {
        pages.serveTopic("topic.example", "t2", topic("list", 5, -1, null));
        pages.open(Template2Activity.class, "t2");
        pages.waitFor(() -> pages.view(R.id.id_loading_circle).getVisibility() == View.GONE && fetched("p4.png"));
        assertFalse(fetched("p5.png"));
    }

    @Test
    public void template4MovesItsFrameAndShowsTheFocusedItemsImages() throws Exception {
        pages.serveTopic("topic.example", "t4", topic("list", 5, -1, null));
        pages.open(Template4Activity.class, "t4");
        RecyclerView rv = list(5);
        View frame = pages.view(R.id.id_programseries_focus);
        assertEquals(1020f, frame.getX(), 0);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, focused(rv));
        assertEquals(1250f, frame.getX(), 0);
        assertEquals(View.VISIBLE, pages.view(R.id.id_right_arrow).getVisibility());
        pages.waitFor(() -> fetched("large.png") && fetched("desc.png"));
    }

    @Test
    public void template7PagesThroughTwoColumns() throws Exception {
        pages.serveTopic("topic.ottcn.com", "t7", topic("list", 6, -1, null));
        pages.open(Template7Activity.class, "t7");
        RecyclerView rv = list(6);
        TextView page = pages.view(R.id.id_page);
        assertEquals("01 / 03", page.getText().toString());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(2, focused(rv));
        assertEquals("02 / 03", page.getText().toString());
        assertEquals(View.VISIBLE, pages.view(R.id.id_bottom_arrow).getVisibility());
    }

    @Test
    public void template9ShowsTheLargePosterOfTheFocusedItem() throws Exception {
        pages.serveTopic("topic.example", "t9", topic("list", 6, -1, null));
        pages.open(Template9Activity.class, "t9");
        RecyclerView rv = list(6);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, focused(rv));
        assertEquals(View.VISIBLE, rv.getFocusedChild().findViewById(R.id.programseries_imgtv1).getVisibility());
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.programseries_imgtv).getVisibility());
        assertEquals(View.INVISIBLE, rv.getChildAt(0).findViewById(R.id.programseries_imgtv1).getVisibility());
    }

    @Test
    public void template33FocusMovesDownItsColumn() throws Exception {
        pages.serveTopic("media-service.example", "t33", topic("list", 4, -1, null));
        pages.open(Template33Activity.class, "t33");
        RecyclerView rv = list(4);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, focused(rv));
        assertEquals(View.VISIBLE, rv.getFocusedChild().findViewById(R.id.programseries_focus).getVisibility());
    }

    @Test
    public void listPageParsesItsXmlAndOpensTheChosenTemplate() throws Exception {
        String item = "<item><title>%s</title><NewTag>0</NewTag><img>" + TopicPages.IMG
                + "p1.png</img><action>getTemplate</action><actionUrl>http://h/topic/%s</actionUrl></item>";
        pages.serve("sns.topics.example/topic/data/datanewtv.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><list>"
                + String.format(item, "专题十一", "11.html?topicName=t11") + String.format(item, "排行", "ranking/index.html?topicName=medals")
                + String.format(item, "未配置", "99.html?topicName=x") + "</list>");
        pages.open(TemplatesListActivity.class, new DLIntent(TopicPages.HOME, TemplatesListActivity.class));
        RecyclerView rv = pages.view(R.id.id_template_list);
        pages.waitFor(() -> rv.getFocusedChild() != null);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("专题十一", ((TextView) rv.getChildAt(0).findViewById(R.id.id_template_title)).getText().toString());
        pages.driver.key(KeyEvent.KEYCODE_DPAD_CENTER);
        Intent start = pages.started();
        assertEquals(Template11Activity.class.getName(), pluginClass(start));
        assertEquals("t11", start.getStringExtra("topicName"));
        rv.getChildAt(2).performClick();
        assertEquals("测试提示：此专题推荐位未配置正确数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedTopicRequestShowsTheErrorDialog() throws Exception {
        pages.open(Template33Activity.class, "absent");
        pages.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        CustomAletDialog dialog = (CustomAletDialog) ShadowDialog.getLatestDialog();
        assertEquals("数据加载失败", dialog.getContextTextView().getText().toString());
        dialog.findViewById(R.id.alter_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(pages.driver.top().isFinishing());
    }

    @Test
    public void itemsOpenTheNewsPluginOrTheNamedTemplate() throws Exception {
        pages.serveTopic("topic.example", "t2", topic("list", 4, 3, "http://h/topic/4.html?topicName=t4&x=1"));
        pages.open(Template2Activity.class, "t2");
        pages.waitFor(() -> pages.view(R.id.id_loading_circle).getVisibility() == View.GONE);
        pages.view(R.id.image_one_of_special_two).performClick();
        Intent news = pages.started();
        assertEquals("tv.pelbevex.newsclient", news.getStringExtra(DLProxyActivity.EXTRA_PACKAGE));
        assertEquals("tv.pelbevex.newsclient.act.LoginActivity", pluginClass(news));
        assertEquals("1001", news.getStringExtra("programSeriesId"));
        assertEquals("topic", news.getStringExtra("playType"));
        assertEquals("t2", news.getStringExtra("topicname"));
        pages.view(R.id.image_four_of_special_two).performClick();
        Intent template = pages.started();
        assertEquals(Template4Activity.class.getName(), pluginClass(template));
        assertEquals("t4", template.getStringExtra("topicName"));
    }

    @Test
    public void backOnAnExternallyStartedPageShutsTheHostDown() throws Exception {
        pages.serveTopic("topic.example", "t9", topic("list", 2, -1, null));
        InterfaceManager.getInstance().registerInterface("host",
                new HostInterfaceImpl(Robolectric.buildActivity(Activity.class).create().get()));
        DLIntent intent = new DLIntent(TopicPages.HOME, Template9Activity.class);
        intent.putExtra("topicName", "t9");
        intent.putExtra("ExternalAction", "news");
        pages.open(Template9Activity.class, intent);
        list(2);
        pages.driver.key(KeyEvent.KEYCODE_BACK);
        Intent shutdown = pages.started();
        assertNotNull(shutdown);
        assertEquals("tv.pelbevex.tvassist.TVASSIST_SHUTDOWN", shutdown.getAction());
    }
}
