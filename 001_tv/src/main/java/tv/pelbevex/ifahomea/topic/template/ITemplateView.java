/*
 * Screen callbacks from TemplatePresenter: template text received, template fetch failed, ad list
 * received.
 */
package tv.pelbevex.ifahomea.topic.template;

import java.util.List;

import tv.pelbevex.ifahomea.model.AdInfos;

public interface ITemplateView {

    public void onGetTopicInfoComplete(String str);

    public void showErrorDialog();

    public void onGetADInfoComplete(List<AdInfos> list) ;
}
