package tv.pelbevex.videoplay.been;

import java.util.List;

/**
	 * 广告信息
	 * 
	 *
	 */
	public class AdInfo {

		/** 
		 * 
		 * 广告序列ID
		 */
		public int m_aid;

		/**
		 * 广告位
		 */
		public String m_pos;

		/**
		 * 素材信息
		 */
		public List<MaterialInfo> m_material;

		/**
		 * 媒资ID
		 */
		public int m_mid;

		/**
		 * 扩展字段
		 */
		public String m_ext;
	}
