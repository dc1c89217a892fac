/*
 * Holds a template's top notice settings: an activation date, a switch mode, a background image, a
 * stay time, a notice group and the list of notice items. Values are stored and returned exactly
 * as given. stayTime is 0 and the other fields are null until set.
 */
package tv.pelbevex.ifahomea.topic.template;

import java.util.List;

public class TemplateTopNoticesInfo {
    private String activeDate;
    private String switchMode;
    private String bgImg;
    /**
     * The only primitive field, so an unset stay time reads as 0 rather than null; this class does
     * not fix its unit.
     */
    private int stayTime;
    private String noticeGroup;
    private List<TemplateTopNoticeItemInfo> templateTopNoticeItemInfos;

    public String getActiveDate() {
        return activeDate;
    }

    public void setActiveDate(String activeDate) {
        this.activeDate = activeDate;
    }


    public String getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(String switchMode) {
        this.switchMode = switchMode;
    }


    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }


    public int getStayTime() {
        return stayTime;
    }

    public void setStayTime(int stayTime) {
        this.stayTime = stayTime;
    }


    public String getNoticeGroup() {
        return noticeGroup;
    }

    public void setNoticeGroup(String noticeGroup) {
        this.noticeGroup = noticeGroup;
    }


    public List<TemplateTopNoticeItemInfo> getTemplateTopNoticeItemInfos() {
        return templateTopNoticeItemInfos;
    }

    public void setTemplateTopNoticeItemInfos(List<TemplateTopNoticeItemInfo> templateTopNoticeItemInfos) {
        this.templateTopNoticeItemInfos = templateTopNoticeItemInfos;
    }

}
