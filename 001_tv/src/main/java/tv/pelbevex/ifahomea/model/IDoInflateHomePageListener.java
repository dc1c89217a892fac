/*
 * Callbacks through which the home page logic returns parsed layout collections, ad info lists and
 * layout error messages.
 */
package tv.pelbevex.ifahomea.model;

import java.util.List;
import java.util.Map;

public interface IDoInflateHomePageListener {
	void doInflateHomePageListener(List<List<BoxEntireInfo>> entireInfos,
			Map<String, List<BoxStyleInfo>> styleInfo,Map<String, TopNavInfo> topNavMap);
	void onGetAdInfos(List<AdInfos> adInfosList);
	void reportNavItemNameToAd(String panelPosition);
	void notifyGetLayoutInfoError(String errorTip);
}
