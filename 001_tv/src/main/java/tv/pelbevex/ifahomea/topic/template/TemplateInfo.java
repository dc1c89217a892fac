/*
 * Holds the settings read for a topic template: image lists, focus values, minimum sizes, a split
 * size, a background image, an ifpartId and program series icons. Fields are plain references with
 * no defaults or checks. Each getter returns what its setter stored, or null if that setter was
 * never called.
 */
package tv.pelbevex.ifahomea.topic.template;

import java.util.List;

/**
 * 读取模版信息 模版对象，概况了所有模版的信息
 */
public class TemplateInfo {
    private List<String> images;
    private String medalsURL;
    private String autoprogram;
    private String contentfocus;
    private String programfocus;
    /**
     * The minimum sizes and splitSize are kept as strings, so any caller that needs a number must
     * parse them and handle null or non-numeric text itself.
     */
    private String minHeight;
    /**
     * A single string here, unlike the list-typed focus in Template14Info.
     */
    private String focus;
    private String minWidth;
    private String ifpartId;
    /**
     * The arrow and images lists are stored by reference, not copied.
     */
    private List<String> arrow;
    private String splitSize;
    /**
     * Template14Info keeps its background image under mBackGroundImg instead of this name.
     */
    private String bgImg;
    private List<ProgramSeriesIconInfo> programSeriesIconInfo;

    public String getMedalsURL() {
        return medalsURL;
    }

    public void setMedalsURL(String medalsURL) {
        this.medalsURL = medalsURL;
    }


    public String getAutoprogram() {
        return autoprogram;
    }

    public void setAutoprogram(String autoprogram) {
        this.autoprogram = autoprogram;
    }
    public String getContentfocus() {
        return contentfocus;
    }

    public void setContentfocus(String contentfocus) {
        this.contentfocus = contentfocus;
    }
    public String getProgramfocus() {
        return programfocus;
    }

    public void setProgramfocus(String programfocus) {
        this.programfocus = programfocus;
    }
    public String getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(String minHeight) {
        this.minHeight = minHeight;
    }
    public String getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(String minWidth) {
        this.minWidth = minWidth;
    }


    public String getIfpartId() {
        return ifpartId;
    }

    public void setIfpartId(String ifpartId) {
        this.ifpartId = ifpartId;
    }

    public List<String> getArrow() {
        return arrow;
    }

    public void setArrow(List<String> arrow) {
        this.arrow = arrow;
    }
    public String getSplitSize() {
        return splitSize;
    }

    public void setSplitSize(String splitSize) {
        this.splitSize = splitSize;
    }
    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }
    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }
    public List<ProgramSeriesIconInfo> getProgramSeriesIconInfo() {
        return programSeriesIconInfo;
    }

    public void setProgramSeriesIconInfo(List<ProgramSeriesIconInfo> programSeriesIconInfo) {
        this.programSeriesIconInfo = programSeriesIconInfo;
    }


    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
