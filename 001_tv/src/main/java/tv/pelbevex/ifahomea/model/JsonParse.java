package tv.pelbevex.ifahomea.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.util.Log;

/**
 * Parses the ad SDK's answer (AdSDK.getAD) into the ad beans. The answer is the host's ad format
 * (tv.pelbevex.ott.model.AdInfoParser): a JSON array of groups
 * [{"m_type":…,"m_info":[{"m_pos":…,"m_aid":…,"m_mid":…,"m_material":[{"m_id":…,"m_name":…,
 * "m_filePath":…,"m_fileName":…,"m_fileSize":…,"m_playTime":…,"m_type":…,"m_eventType":…,
 * "m_eventContent":…,"m_fontColor":…,"m_fontStyle":…,"m_fontContent":…,"m_fontSize":…}]}]}],
 * one key per bean field. A missing key leaves its field at the default (null / 0); a group or
 * entry without a list keeps that list null.
 */
public class JsonParse {

	private static final String TAG = "JsonParse";

	public JsonParse() {
	}

	/**
	 * @param json the ad answer
	 * @return one AdInfos per group, or null when the text is empty or not such an array.
	 */
	public static List<AdInfos> parseAdInfo(String json) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			JSONArray groups = new JSONArray(json);
			List<AdInfos> result = new ArrayList<AdInfos>();
			for (int i = 0; i < groups.length(); i++) {
				JSONObject group = groups.getJSONObject(i);
				AdInfos adInfos = new AdInfos();
				adInfos.m_type = optText(group, "m_type");
				JSONArray infos = group.optJSONArray("m_info");
				if (infos != null) {
					adInfos.m_info = new ArrayList<AdInfo>();
					for (int j = 0; j < infos.length(); j++) {
						adInfos.m_info.add(parseInfo(infos.getJSONObject(j)));
					}
				}
				result.add(adInfos);
			}
			return result;
		} catch (JSONException e) {
			Log.e(TAG, "parseAdInfo : " + e.toString());
			return null;
		}
	}

	private static AdInfo parseInfo(JSONObject object) throws JSONException {
		AdInfo info = new AdInfo();
		info.m_pos = optText(object, "m_pos");
		info.m_aid = object.optInt("m_aid");
		info.m_mid = object.optInt("m_mid");
		JSONArray materials = object.optJSONArray("m_material");
		if (materials != null) {
			info.m_material = new ArrayList<MaterialInfo>();
			for (int k = 0; k < materials.length(); k++) {
				info.m_material.add(parseMaterial(materials.getJSONObject(k)));
			}
		}
		return info;
	}

	private static MaterialInfo parseMaterial(JSONObject object) {
		MaterialInfo material = new MaterialInfo();
		material.m_id = object.optInt("m_id");
		material.m_name = optText(object, "m_name");
		material.m_filePath = optText(object, "m_filePath");
		material.m_fileName = optText(object, "m_fileName");
		material.m_fileSize = object.optInt("m_fileSize");
		material.m_playTime = object.optInt("m_playTime");
		material.m_type = optText(object, "m_type");
		material.m_eventType = optText(object, "m_eventType");
		material.m_eventContent = optText(object, "m_eventContent");
		material.m_fontColor = optText(object, "m_fontColor");
		material.m_fontStyle = optText(object, "m_fontStyle");
		material.m_fontContent = optText(object, "m_fontContent");
		material.m_fontSize = object.optInt("m_fontSize");
		return material;
	}

	/** The key's text, or null when the key is missing or JSON null. */
	private static String optText(JSONObject object, String key) {
		return object.isNull(key) ? null : object.optString(key);
	}
}
