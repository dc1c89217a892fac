package tv.pelbevex.newsclient.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import tv.pelbevex.videoplay.been.AdInfo;
import tv.pelbevex.videoplay.been.AdInfos;
import tv.pelbevex.videoplay.been.MaterialInfo;

/**
 * Parses the ad SDK's answer onto the ad beans. The answer is a JSON array of groups
 * [{"m_type":…,"m_info":[{"m_pos":…,"m_aid":…,"m_mid":…,"m_ext":…,"m_material":[{"m_id":…,
 * "m_name":…,"m_type":…,"m_filePath":…,…}]}]}]; every key is the name of the bean field it fills.
 * A missing text key gives "", a missing number 0 and a missing list an empty list, so the callers
 * can walk the result without null checks below the top level.
 */
public class JsonParse {
	private static final String TAG = "JsonParse";

	/**
	 * Returns null when the text is null, empty or not such an array.
	 */
	public static List<AdInfos> parseAdInfo(String json) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			JSONArray groups = new JSONArray(json);
			List<AdInfos> adInfosList = new ArrayList<AdInfos>();
			for (int i = 0; i < groups.length(); i++) {
				JSONObject group = groups.getJSONObject(i);
				AdInfos adInfos = new AdInfos();
				adInfos.m_type = group.optString("m_type");
				adInfos.m_info = new ArrayList<AdInfo>();
				JSONArray infos = group.optJSONArray("m_info");
				for (int j = 0; infos != null && j < infos.length(); j++) {
					JSONObject info = infos.getJSONObject(j);
					AdInfo adInfo = new AdInfo();
					adInfo.m_pos = info.optString("m_pos");
					adInfo.m_aid = info.optInt("m_aid");
					adInfo.m_mid = info.optInt("m_mid");
					adInfo.m_ext = info.optString("m_ext");
					adInfo.m_material = new ArrayList<MaterialInfo>();
					JSONArray materials = info.optJSONArray("m_material");
					for (int k = 0; materials != null && k < materials.length(); k++) {
						JSONObject material = materials.getJSONObject(k);
						MaterialInfo materialInfo = new MaterialInfo();
						materialInfo.m_id = material.optInt("m_id");
						materialInfo.m_name = material.optString("m_name");
						materialInfo.m_type = material.optString("m_type");
						materialInfo.m_filePath = material.optString("m_filePath");
						materialInfo.m_fileName = material.optString("m_fileName");
						materialInfo.m_fileSize = material.optInt("m_fileSize");
						materialInfo.m_playTime = material.optInt("m_playTime");
						materialInfo.m_eventType = material.optString("m_eventType");
						materialInfo.m_eventContent = material.optString("m_eventContent");
						materialInfo.m_fontColor = material.optString("m_fontColor");
						materialInfo.m_fontStyle = material.optString("m_fontStyle");
						materialInfo.m_fontContent = material.optString("m_fontContent");
						materialInfo.m_fontSize = material.optInt("m_fontSize");
						adInfo.m_material.add(materialInfo);
					}
					adInfos.m_info.add(adInfo);
				}
				adInfosList.add(adInfos);
			}
			return adInfosList;
		} catch (JSONException e) {
			Log.e(TAG, "parseAdInfo------>解析错误: " + e.getMessage());
			return null;
		}
	}
}
