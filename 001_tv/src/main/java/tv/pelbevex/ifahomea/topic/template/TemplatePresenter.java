/*
 * Sits between a topic template screen and TemplateModel. The constructor builds the model with
 * this presenter as its callback target. Requests are forwarded to the model, and the model's
 * results are forwarded unchanged to the view. Call sendTopicIdAndName before loadAdInfos so the
 * ad request carries the topic key.
 */
package tv.pelbevex.ifahomea.topic.template;

import android.content.Context;
import android.util.Log;

import java.util.List;

import tv.pelbevex.ifahomea.model.AdInfos;

public class TemplatePresenter {

    private static final String TAG = "TemplatePresenter";
    private ITemplateModel mTemplateModel;
    private ITemplateView mTemplateView;
    private Context mContext;

    public TemplatePresenter(Context context, ITemplateView templateView) {
        mContext = context;
        mTemplateView = templateView;
        mTemplateModel = new TemplateModel(mContext, this);
    }


    public void getTemplateInfo(String templateUrl) {
        mTemplateModel.downLoadStringWithUrl(templateUrl);
    }

    /**
     * The template text is passed on raw; parsing is left to the view.
     */
    public void onGetTemplateInfoComplete(String templateInfo) {
        Log.i(TAG, "onGetTemplateInfoComplete");
        mTemplateView.onGetTopicInfoComplete(templateInfo);
    }

    public void onGetTemplateInfoError() {
        mTemplateView.showErrorDialog();
    }

    public void loadAdInfos() {
        mTemplateModel.getAdInfos();
    }
    public void sendTopicIdAndName(String id,String name){
        mTemplateModel.getTopicIdAndName(id, name);
    }

    public void onGetADInfoComplete(List<AdInfos> list) {
        mTemplateView.onGetADInfoComplete(list);
    }

}
