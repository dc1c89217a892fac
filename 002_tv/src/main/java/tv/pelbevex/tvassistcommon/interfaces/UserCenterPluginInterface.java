/*
 * History and favorites for the user center, each as a list of string-keyed maps. Each list can be
 * fetched directly or through DataCallback; entries are added as maps and removed by a string key.
 */
package tv.pelbevex.tvassistcommon.interfaces;

import java.util.List;
import java.util.Map;

import tv.pelbevex.tvassistcommon.BaseInterface;

public interface UserCenterPluginInterface extends BaseInterface{

	public void getHistoryList(DataCallback callback);

	public void getFavoriteList(DataCallback callback);

	public List<Map<String, Object>> getHistoryList();

	public List<Map<String, Object>> getFavoriteList();

	public void removeFavoriteData(String paramString);

	public void removeHistoryData(String paramString);

	public void addFavoriteData(Map<String, Object> paramMap);

	public void addHistoryData(Map<String, Object> paramMap);

	public String reservedFunction(String paramString);

	/**
	 * Receives the history or favorites list from the callback-style getters.
	 */
	public interface DataCallback {
		public void callback(List<Map<String, Object>> callbackData);
	}

}
