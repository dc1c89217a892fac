package tv.pelbevex.ott.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the ad SDK's answer, a JSON array of ad groups
 * [{"m_type":…,"m_info":[{"m_pos":…,"m_aid":…,"m_mid":…,"m_material":[{"m_id":…,"m_filePath":…,"m_playTime":…}]}]}],
 * into CategoryGroup (m_type) / Category (m_pos, id = m_aid, sort = m_mid) / AdMaterial.
 * Returns null when the text is empty or not such an array.
 */
public class AdInfoParser {

    public List<CategoryGroup> parse(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            JSONArray groups = new JSONArray(json);
            List<CategoryGroup> result = new ArrayList<CategoryGroup>();
            for (int i = 0; i < groups.length(); i++) {
                JSONObject g = groups.getJSONObject(i);
                CategoryGroup group = new CategoryGroup();
                group.title = g.optString("m_type");
                group.categories = new ArrayList<Category>();
                JSONArray infos = g.optJSONArray("m_info");
                for (int j = 0; infos != null && j < infos.length(); j++) {
                    JSONObject info = infos.getJSONObject(j);
                    Category category = new Category();
                    category.name = info.optString("m_pos");
                    category.id = info.optInt("m_aid");
                    category.sort = info.optInt("m_mid");
                    category.items = new ArrayList<AdMaterial>();
                    JSONArray materials = info.optJSONArray("m_material");
                    for (int k = 0; materials != null && k < materials.length(); k++) {
                        JSONObject m = materials.getJSONObject(k);
                        AdMaterial material = new AdMaterial();
                        material.materialId = m.optInt("m_id");
                        material.materialUrl = m.optString("m_filePath", null);
                        material.playTime = m.optInt("m_playTime");
                        category.items.add(material);
                    }
                    group.categories.add(category);
                }
                result.add(group);
            }
            return result;
        } catch (JSONException e) {
            return null;
        }
    }
}
