package tv.pelbevex.ifahomea.model;

/**
 * 素材管理信息
 */
public class MaterialInfo {
    /**
     * 素材id
     */
    public int m_id;
    /**
     * 素材名称
     */
    public String m_name;
    /**
     * 素材文件路径
     */
    public String m_filePath;
    /**
     * 素材文件名称
     */
    public String m_fileName;
    /**
     * 素材文件大小
     */
    public int m_fileSize;
    /**
     * 素材播放时长
     */
    public int m_playTime;
    /**
     * 素材类型
     */
    public String m_type;
    /**
     * 素材文件超链接事件类型
     */
    public String m_eventType;
    /**
     * 素材文件超链接内容
     */
    public String m_eventContent;
    /**
     * 字体颜色
     */
    public String m_fontColor;
    /**
     * 字体样式
     */
    public String m_fontStyle;
    /**
     * 文字内容
     */
    public String m_fontContent;
    /**
     * 字号
     */
    public int m_fontSize;

}
