/*
 * Groups the AdInfo entries in m_info under one m_type string.
 */
package tv.pelbevex.ifahomea.model;

import java.util.List;

public class AdInfos {
	public String m_type;
	public List<AdInfo> m_info;
}
