package tv.pelbevex.videoplay.been;

/**
	 * 素材信息
	 * 
	 *
	 */
	public class MaterialInfo {

		/*
		 * 素材ID
		 */
		public int m_id;

		/*
		 * 素材名称
		 */
		public String m_name;

		/*
		 * 素材类型
		 0文字 1图片 2视频
		 */
		public String m_type;

		/**
		 * 是否跳转（VALUE=1 : 跳转，VALUE=0： 不跳转）
		 */
		public String m_eventType;

		/**
		 * 跳转内容
		 */
		public String m_eventContent;

		/**
		 * 素材文件名称
		 */
		public String m_fileName;

		/**
		 * 素材播放路径 地址-文件名
		 */
		public String m_filePath;

		/**
		 * 素材播放时长 单位毫秒
		 */
		public int m_playTime;

		/**
		 * 素材文件大小 单位 KB
		 */
		public int m_fileSize;

		/**
		 * 文字内容
		 */
		public String m_fontContent;

		/**
		 * 字号
		 */
		public int m_fontSize;

		/**
		 * 字体
		 */
		public String m_fontStyle;

		/**
		 * 字色 RGB/RGBA  如0,0,255,1
		 */
		public String m_fontColor;
	}
