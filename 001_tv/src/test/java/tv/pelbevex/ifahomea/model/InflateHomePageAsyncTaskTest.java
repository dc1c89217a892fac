package tv.pelbevex.ifahomea.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the home page's panel data and style become posters with pixel sizes and actions. */
@RunWith(RobolectricTestRunner.class)
public class InflateHomePageAsyncTaskTest {
    private static final String DATA = "{\"topnav\":["
            + "{\"id\":\"n1\",\"focustext\":\"A\",\"actionurl\":\"\"},"
            + "{\"id\":\"n2\",\"focustext\":\"B\",\"actionurl\":\"x?channel=12\"},"
            + "{\"id\":\"n3\",\"focustext\":\"C\",\"actionurl\":\"NewsClient&order&1\"}],"
            + "\"boxs\":[{\"id\":\"b1\",\"actionurl\":\"a?actionType=detail&id=9\",\"canfocus\":true},"
            + "{\"id\":\"B2\",\"actionurl\":\"a?actionType=EPGList&id=7\",\"canfocus\":true},"
            + "{\"id\":\"b3\",\"actionurl\":\"weixindianshi\",\"canfocus\":true},"
            + "{\"id\":\"b4\",\"actionurl\":\"a?id=5\",\"canfocus\":true}]}";
    private static final String STYLE = "{\"panels\":["
            + "{\"topnav\":{\"id\":\"n1\"},\"boxs\":["
            + "{\"id\":\"b3\",\"width\":1,\"height\":1,\"left\":2,\"top\":2},"
            + "{\"id\":\"b1\",\"width\":1,\"height\":2,\"left\":1,\"top\":1},"
            + "{\"id\":\"b2\",\"width\":2,\"height\":1,\"left\":2,\"top\":1},"
            + "{\"id\":\"zz\",\"width\":1,\"height\":1,\"left\":4,\"top\":1}]},"
            + "{\"topnav\":{\"id\":\"n2\"},\"boxs\":[{\"id\":\"b4\",\"width\":1,\"height\":1,\"left\":1,\"top\":1}]},"
            + "{\"topnav\":{\"id\":\"n3\"},\"boxs\":[]}]}";

    private static void assertBox(BoxEntireInfo box, String id, int width, int height, int left, int top) {
        assertEquals(id, box.getId());
        assertEquals(id, width, box.getWidth());
        assertEquals(id, height, box.getHeight());
        assertEquals(id, left, box.getLeftMargin());
        assertEquals(id, top, box.getTopMargin());
    }

    @Test
    public void boxesGetThePixelSizesOfTheirShapesColumnByColumn() {
        List<List<BoxEntireInfo>> pages = new InflateHomePageAsyncTask(DATA, STYLE, false, null).doInBackground();
        assertEquals(3, pages.size());
        List<BoxEntireInfo> first = pages.get(0);
        // sorted by column then row; the style box without data ("zz") is dropped, "b2" matches "B2"
        assertEquals(3, first.size());
        assertBox(first.get(0), "b1", 386, 568, 162, 57);
        // the tall box before them shifts the next columns by its extra 106 px
        assertBox(first.get(1), "b2", 568, 280, 556, 57);
        assertBox(first.get(2), "b3", 280, 280, 556, 345);
        assertEquals("A", first.get(0).getTopNavItemText());
        assertBox(pages.get(1).get(0), "b4", 280, 280, 162, 57);
        // a panel without boxes gives no page
        assertNull(pages.get(2));

        BoxEntireInfo tall = new InflateHomePageAsyncTask(DATA, STYLE, true, null).doInBackground().get(0).get(0);
        assertBox(tall, "b1", 257, 379, 108, 38);
    }

    @Test
    public void actionUrlsGiveTheActionTypeAndObjectId() {
        InflateHomePageAsyncTask task = new InflateHomePageAsyncTask(DATA, STYLE, false, null);
        List<BoxDataInfo> boxes = task.parseJsonToGetBoxDataInfos(DATA);
        assertEquals("detail", boxes.get(0).getActionType());
        assertEquals("9", boxes.get(0).getObjectId());
        assertEquals("EPGList", boxes.get(1).getActionType());
        assertEquals("7", boxes.get(1).getObjectId());
        // a reserved value and a url without '&' keep only the url
        assertNull(boxes.get(2).getActionType());
        assertEquals("weixindianshi", boxes.get(2).getActionUrl());
        assertNull(boxes.get(3).getObjectId());
        assertEquals("a?id=5", boxes.get(3).getActionUrl());

        // navigation items by text: a channel id from the url's tail, a NewsClient url kept whole
        final Map<String, TopNavInfo>[] nav = new Map[1];
        InflateHomePageAsyncTask reported = new InflateHomePageAsyncTask(DATA, STYLE, false,
                (entire, style, topNav) -> nav[0] = topNav);
        reported.onPostExecute(reported.doInBackground());
        assertEquals(12, nav[0].get("B").getChannelId());
        assertEquals("NewsClient&order&1", nav[0].get("C").getActionUrl());
    }

    @Test
    public void aNavigationUrlWithoutAChannelNumberStillGivesThePages() {
        String data = DATA.replace("x?channel=12", "yonghuzhongxin");
        assertEquals(3, new InflateHomePageAsyncTask(data, STYLE, false, null).doInBackground().size());
    }
}
