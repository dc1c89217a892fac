/*
 * Pairs an ad type string with the list of AdInfo entries under it.
 */
package tv.pelbevex.been;

import java.util.List;

public class AdInfos {
	//AdvType
	public String m_type;
	
	public List<AdInfo> m_info;
}
