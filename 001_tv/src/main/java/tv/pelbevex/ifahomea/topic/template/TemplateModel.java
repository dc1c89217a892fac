/*
 * Fetches topic template text and topic ads for TemplatePresenter. downLoadStringWithUrl queues a
 * Volley string request and reports the raw body or a failure back to the presenter. getAdInfos
 * runs an AsyncTask that asks AdSDK for ads under a key built from the last id and name given to
 * getTopicIdAndName. It parses the returned JSON and hands the list to the presenter on the main
 * thread, so getTopicIdAndName should be called first.
 */
package tv.pelbevex.ifahomea.topic.template;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.List;

import tv.pelbevex.adsdk.AdSDK;
import tv.pelbevex.ifahomea.model.AdInfos;
import tv.pelbevex.ifahomea.model.JsonParse;

public class TemplateModel implements ITemplateModel {
    public static final String TAG = "TemplateModel";
    private static final String TOPIC_NAME_HEAD = "topic_";
    /**
     * Written by getTopicIdAndName and read on the background thread of InflateAdAsyncTask; null
     * until the first call.
     */
    public String mTopicIdAndName;
    private RequestQueue mRequestQueue;
    private static RequestQueue sRequestQueue;
    private TemplatePresenter mTemplatePresenter;
    private Context mContext;

    public TemplateModel(Context context, TemplatePresenter presenter) {
        mContext = context;
        // All models share one Volley queue, so building several models does not build several
        // queues.
        mRequestQueue = getSharedQueue(mContext);
        mTemplatePresenter = presenter;
    }

    private static synchronized RequestQueue getSharedQueue(Context context) {
        if (sRequestQueue == null) {
            // Built from the application context so the long-lived static queue keeps no reference
            // to the Context that created the first model.
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    @Override
    public void downLoadStringWithUrl(String templateUrl) {
        // 模版访问的URL
        Log.w("ifa-p", "start url  " + templateUrl);

        // This constructor sends a GET request, and Volley delivers both listener calls on the
        // main thread.
        StringRequest request = new StringRequest(templateUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i(TAG, "onResponse");
                        mTemplatePresenter.onGetTemplateInfoComplete(s);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i(TAG, "onErrorResponse");
                mTemplatePresenter.onGetTemplateInfoError();
            }
        });
        mRequestQueue.add(request);

    }

    /**
     * 异步请求广告信息
     */
    @Override
    public void getAdInfos() {
        InflateAdAsyncTask task = new InflateAdAsyncTask();
        task.execute();
    }

    @Override
    public void getTopicIdAndName(String id, String name) {
        // For id "12" and name "news" the key is "12_news", which becomes "topic_12_news" in the
        // ad request.
        mTopicIdAndName = id + "_" + name;
    }

    private class InflateAdAsyncTask extends AsyncTask<Void, Void, List<AdInfos>> {

        @Override
        protected List<AdInfos> doInBackground(Void... Params) {
            StringBuffer data = new StringBuffer(1024);

            // If getTopicIdAndName was never called, this concatenation yields "topic_null".
            String name = TOPIC_NAME_HEAD + mTopicIdAndName;
            Log.i(TAG, "topicName=" + name);

            int result = AdSDK.getInstance().getAD("desk", null, null, name, null, null, data);
            Log.i(TAG, "Adsdk result:" + result);
            // Parsing runs on whatever the buffer holds; the SDK result code is only logged.
            List<AdInfos> list = JsonParse.parseAdInfo(data.toString());
            Log.e(TAG,"adInfosList:"+list);
            return list;
        }

        @Override
        protected void onPostExecute(List<AdInfos> adInfosList) {
            mTemplatePresenter.onGetADInfoComplete(adInfosList);

        }
    }

}
