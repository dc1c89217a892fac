/*
 * Model side of the topic template screen, driven by TemplatePresenter.
 */
package tv.pelbevex.ifahomea.topic.template;

public interface ITemplateModel {

    public void downLoadStringWithUrl(String templateUrl);

    public void getAdInfos();

    public void getTopicIdAndName(String id,String name);
}
