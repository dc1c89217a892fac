/*
 * Holds one ad's two ids, two strings and its material list as public fields.
 */
package tv.pelbevex.been;

import java.util.List;

public class AdInfo {
	//AdID
	public int m_aid;
	//MaterialID
	public int m_mid;
	
	public String m_ext;
	//保留字段
	public String m_pos;
	
	public List<MaterialInfo> m_material;
}
