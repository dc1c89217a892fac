package tv.pelbevex.been;

/**
 * One ad material with public fields and no defaults: its strings start null and its ints start at
 * 0.
 */
public class MaterialInfo {
	//主键ID
	public int m_id;
	//素材名称
	public String m_name;
	//素材类型
	public String m_type;
	//素材路径
	public String m_filePath;
	//文件名
	public String m_fileName;
	
	public int m_fileSize;
	//字体内容
	public String m_fontContent;
	//字体大小
	public int m_fontSize;
	//字体颜色
	public String m_fontColor;
	//字体风格
	public String m_fontStyle;
	
	public int m_playTime;
	//事件内容
	public String m_eventContent;
	//事件类型
	public String m_eventType;
}
