/*
 * Callbacks through which the home page receives its content and dialog requests: box template
 * rows with style lists and navigation entries keyed by string, the focus-window ad list, and
 * showing or closing loading and network-error dialogs.
 */
package tv.pelbevex.ifahomea.view;

import java.util.List;
import java.util.Map;

import tv.pelbevex.ifahomea.model.AdInfos;
import tv.pelbevex.ifahomea.model.BoxEntireInfo;
import tv.pelbevex.ifahomea.model.BoxStyleInfo;
import tv.pelbevex.ifahomea.model.TopNavInfo;

public interface IHomePageView {

    /**
     * 主页填充点播、直播数据
     */
    void doInflateHomePageListener(List<List<BoxEntireInfo>> templet,Map<String,List<BoxStyleInfo>> data,Map<String,TopNavInfo> navmap);

    /**
     * 主页填充焦点窗口数据及enterkey
     */
    void inflateAdInfos(List<AdInfos> adlist);

    /**
     * 显示网络错误时的对话框
     */
    void showLoadingErrorDialog(String errorMsg);

    /**
     * 显示对话框
     */
    void showLoadingDialog(String tipText);

    /**
     * 关闭对话框
     */
    void closeLoadingDialog();

}
