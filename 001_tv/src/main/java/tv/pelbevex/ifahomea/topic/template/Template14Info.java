/*
 * Holds one template's data: several string lists, a background image string and a list of
 * ProgramSeriesIconInfo. Each setter stores the reference it is given and each getter returns that
 * same reference, so later changes to a list by either side show through. Fields that are never
 * set stay null.
 */
package tv.pelbevex.ifahomea.topic.template;

import java.util.List;

public class Template14Info {

    private List<String> mClassContent;
    private List<String> mLoadingMoreImages;
    private List<String> mClass;
    private String mBackGroundImg;
    /**
     * Here focus is a list of strings, while TemplateInfo keeps focus as a single string.
     */
    private List<String> focus;
    private List<ProgramSeriesIconInfo> programSeriesIconInfo;


    public List<String> getmClassContent() {
        return mClassContent;
    }

    public void setmClassContent(List<String> mClassContent) {
        this.mClassContent = mClassContent;
    }

    public List<String> getmLoadingMoreImages() {
        return mLoadingMoreImages;
    }

    public void setmLoadingMoreImages(List<String> mLoadingMoreImages) {
        this.mLoadingMoreImages = mLoadingMoreImages;
    }
    public List<String> getmClass() {
        return mClass;
    }

    public void setmClass(List<String> mClass) {
        this.mClass = mClass;
    }
    public String getmBackGroundImg() {
        return mBackGroundImg;
    }

    public void setmBackGroundImg(String mBackGroundImg) {
        this.mBackGroundImg = mBackGroundImg;
    }
    public List<String> getFocus() {
        return focus;
    }

    public void setFocus(List<String> focus) {
        this.focus = focus;
    }
    public List<ProgramSeriesIconInfo> getProgramSeriesIconInfo() {
        return programSeriesIconInfo;
    }

    public void setProgramSeriesIconInfo(List<ProgramSeriesIconInfo> programSeriesIconInfo) {
        this.programSeriesIconInfo = programSeriesIconInfo;
    }

}
