package tv.pelbevex.ott.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdInfoParserTest {

    @Test
    public void mapsGroupsCategoriesAndMaterials() {
        List<CategoryGroup> groups = new AdInfoParser().parse("[{\"m_type\":\"open\",\"m_info\":[{\"m_pos\":\"p\","
                + "\"m_aid\":7,\"m_mid\":9,\"m_material\":[{\"m_id\":5,\"m_filePath\":\"http://x/a.jpg\",\"m_playTime\":3}]}]}]");
        Category c = groups.get(0).categories.get(0);
        assertEquals("open", groups.get(0).title);
        assertEquals(7, c.id);
        assertEquals(9, c.sort);
        assertEquals("http://x/a.jpg", c.items.get(0).materialUrl);
        assertEquals(5, c.items.get(0).materialId);
        assertEquals(3, c.items.get(0).playTime);
    }

    @Test
    public void emptyOrBrokenAnswerGivesNull() {
        assertNull(new AdInfoParser().parse(""));
        assertNull(new AdInfoParser().parse(null));
        assertNull(new AdInfoParser().parse("{not json"));
    }
}
