/*
 * Public-field holder for one ad: a position string, m_aid, m_mid and its MaterialInfo list.
 */
package tv.pelbevex.ifahomea.model;

import java.util.List;

public class AdInfo {
	public String m_pos;
	public int m_aid;
	public int m_mid;
	public List<MaterialInfo> m_material;
}
