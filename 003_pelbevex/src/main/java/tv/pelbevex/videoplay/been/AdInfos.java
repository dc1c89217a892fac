package tv.pelbevex.videoplay.been;

import java.util.List;

/**
 * 自定义贴片广告信息
 * 
 *
 */

public class AdInfos {

	/**
	 * 获取广告的类型
	 */
	public String m_type;

	/**
	 *获取app自动解析的广告信息
	 */
	public List<AdInfo> m_info;

}
