/*
 * Connects the home page view to the home page business object: loadHomePage shows a loading
 * dialog and asks the business object to lay out the page, and loadAdInfos asks it for ads. The
 * presenter hands itself to HomePageBizImp as the listener. Layout results, layout errors,
 * navigation names and ad lists then come back through the overridden methods below, which pass
 * them on to the view or back to the business object.
 */
package tv.pelbevex.ifahomea.presenter;

import android.content.Context;

import java.util.List;
import java.util.Map;

import tv.pelbevex.ifahomea.model.AdInfos;
import tv.pelbevex.ifahomea.model.BoxEntireInfo;
import tv.pelbevex.ifahomea.model.BoxStyleInfo;
import tv.pelbevex.ifahomea.model.HomePageBizImp;
import tv.pelbevex.ifahomea.model.IDoInflateHomePageListener;
import tv.pelbevex.ifahomea.model.IHomePageBiz;
import tv.pelbevex.ifahomea.model.TopNavInfo;
import tv.pelbevex.ifahomea.view.IHomePageView;

/**
 * 处理View和Model间的交互: 主页数据的获取显示处理（主要是显示）
 */
public class Presenter implements IDoInflateHomePageListener
{

    private IHomePageView mHomePageView;

    private IHomePageBiz mHomePageBiz;

    public Presenter(Context context, String epgServerUrl,
                     IHomePageView homePageView)
    {
        this.mHomePageView = homePageView;
        this.mHomePageBiz = new HomePageBizImp(context, epgServerUrl, this);
    }

    public void loadHomePage()
    {
        // Within this class the dialog opened here is closed only by doInflateHomePageListener;
        // the error path shows an error dialog instead.
        mHomePageView.showLoadingDialog("");
        mHomePageBiz.layoutHomePage();
    }

    public void loadAdInfos()
    {
        mHomePageBiz.getAdInfos();
    }

    @Override
    public void doInflateHomePageListener(List<List<BoxEntireInfo>> infoList,
                                          Map<String, List<BoxStyleInfo>> entireInfo,
                                          Map<String, TopNavInfo> topNavInfoMap)
    {
        mHomePageView.doInflateHomePageListener(infoList, entireInfo,
                topNavInfoMap);
        // Closing only after the view has inflated keeps the loading dialog up until the page
        // content is in place.
        mHomePageView.closeLoadingDialog();

    }

    @Override
    public void notifyGetLayoutInfoError(String errorDesc)
    {
        // Skips the error dialog when the presenter was built with no view.
        if (mHomePageView != null)
        {
            mHomePageView.showLoadingErrorDialog(errorDesc);
        }
    }

    @Override
    public void reportNavItemNameToAd(String name)
    {
        mHomePageBiz.getNavItemName(name);
    }

    @Override
    public void onGetAdInfos(List<AdInfos> list)
    {
        mHomePageView.inflateAdInfos(list);
    }

}
