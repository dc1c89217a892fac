/*
 * Home page operations: start loading the layout, record the panel position, and request ads.
 */
package tv.pelbevex.ifahomea.model;

/**
 * 
 * IHomePageBiz 首页布局逻辑接口
 * 
 */
public interface IHomePageBiz {
    void layoutHomePage();

    void getNavItemName(String panelPosition);

    void getAdInfos();
}
