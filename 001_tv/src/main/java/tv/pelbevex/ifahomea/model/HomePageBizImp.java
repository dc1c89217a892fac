/*
 * Loads the home page layout by fetching panel data and panel style JSON from the EPG server in
 * parallel through Volley, then polling every second on a Handler until both answers have arrived.
 * mStrBoxDataInfo and mStrBoxStyleInfo are shared between the request callbacks and the poll: null
 * means pending, REQUEST_LAYOUT_FAILED means the request failed, and anything else is the response
 * body. When both are present, either an error is reported or both strings go to
 * InflateHomePageAsyncTask, whose completion listener forwards the parsed result to
 * IDoInflateHomePageListener. Ads are fetched separately on an AsyncTask, using the panel position
 * stored by getNavItemName, so that call should come before getAdInfos.
 */
package tv.pelbevex.ifahomea.model;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import tv.pelbevex.adsdk.AdSDK;
import tv.pelbevex.tvassistcommon.Common;

/**
 * HomePageBizImp 首页业务逻辑的处理
 * 
 */
public class HomePageBizImp implements IHomePageBiz {

    private static final String TAG = "ifa-p";

    // 存储网络请求返回的BoxDataInfo String
    private String mStrBoxDataInfo;

    // 存储网络请求返回的BoxStyleInfo String
    private String mStrBoxStyleInfo;

    // 首页推荐位信息 网络请求Url
    private StringBuilder mPanelInfoServerUrl;

    // Volley 请求队列
    private RequestQueue mRequestQueue;

    // 首页推荐位数据请求 错误返回数据标识
    private static final String REQUEST_LAYOUT_FAILED = "error_failed";

    // 首页推荐位布局任务完成时的回调
    private OnInfltHmPgTaskCompListener mOnInfltHmPgTaskCompListener;

    // Handler 消息类型
    private static final int MSG_WAIT_LAYOUT_INFO = 1000;

    /**
     * Sent only when the data request succeeded and the style request failed, because the check
     * tests the data failure first.
     */
    private static final int MSG_REQUEST_LAYOUT_STYLE_FAILED = 1001;

    private static final int MSG_REQUEST_LAYOUT_DATA_FAILED = 1002;

    // 推广业务获取panel名称
    private String mPanelPosition;

    /**
     * Prefixed to mPanelPosition to form the ad panel name; for example, position "2" gives
     * "newsclient_home_page_2", and a position never set gives "newsclient_home_page_null".
     */
    private static final String PANEL_NAME = "newsclient_home_page_";

    // 回调接口 用于回调 inflateview 以及广告位信息获得的接口
    private IDoInflateHomePageListener mDoInflateHomePageListener;

    // 外部传递的epg服务器地址
    private String mEpgServer;

    // 首页推荐位数据获取接口
    private static final String URL_GET_PANEL_GROUP_DATA = "/epg/web/panelGroupData.json?";

    // 首页推荐位样式获取接口
    private static final String URL_GET_PANEL_GROUP_STYLE = "/epg/web/panelGroupStyle.json?";

    // 获取手机外部存储的路径
    private String mExtStorageDir;

    // 推荐位数据文件路径
    private String mDataFilePath;

    // 推荐位样式文件路径
    private String mStyleFilePath;

    // context 用于创建Volley请求队列
    public HomePageBizImp(Context context, String epgServer, IDoInflateHomePageListener listener) {
        // One queue per instance, shared by every data and style request this object sends.
        mRequestQueue = Volley.newRequestQueue(context);
        mDoInflateHomePageListener = listener;
        mPanelInfoServerUrl = new StringBuilder(256);
        mEpgServer = epgServer;

        // A Handler built without a Looper binds to the constructing thread's Looper, so the
        // object must be created on a thread that has one; all polling and error callbacks then
        // run on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                HomePageBizImp.this.handleMessage(msg);
            }
        };

        // Passed to every inflate task. If any of the three collections is null, a layout error is
        // reported rather than a partial layout.
        mOnInfltHmPgTaskCompListener = new OnInfltHmPgTaskCompListener() {

            @Override
            public void onInfltHmPgTaskCompListener(List<List<BoxEntireInfo>> entireInfos,
                    Map<String, List<BoxStyleInfo>> styleInfo, Map<String, TopNavInfo> topNavMap) {
                // With no outer listener, results and errors from the task are dropped silently.
                if (mDoInflateHomePageListener != null) {
                    // 信息集合为非空的的时候才进行回调
                    if (null != entireInfos && null != styleInfo && null != topNavMap)
                        mDoInflateHomePageListener.doInflateHomePageListener(entireInfos, styleInfo, topNavMap);
                    else {
                        mDoInflateHomePageListener.notifyGetLayoutInfoError("首页推荐位数据获取失败");
                    }
                }
            }
        };
    }

    private Handler mHandler;

    /**
     * Unlike the completion callback, these branches call the listener without a null check, so a
     * non-null listener is needed for failures to be reported.
     */
    protected void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_WAIT_LAYOUT_INFO:
            checkStyleReqAndDataReqStatus();
            break;
        case MSG_REQUEST_LAYOUT_STYLE_FAILED:
            mDoInflateHomePageListener.notifyGetLayoutInfoError("获取首页style数据异常");
            break;
        case MSG_REQUEST_LAYOUT_DATA_FAILED:
            mDoInflateHomePageListener.notifyGetLayoutInfoError("获取首页data数据异常");
            break;
        default:
            break;
        }
    }

    /**
     * Builds URLs of the form epgServer + "/epg/web/panelGroupData.json?templateId=" + TEMPLATEID,
     * and the same with panelGroupStyle. It queues both requests and starts polling for their
     * results.
     */
    @Override
    public void layoutHomePage() {
        // Resetting both strings marks them pending; without this, a second call would find the
        // previous responses and inflate them at once.
        mStrBoxDataInfo = null;
        mStrBoxStyleInfo = null;
        mPanelInfoServerUrl.setLength(0);
        // 获取首页推荐位data数据
        mPanelInfoServerUrl.append(mEpgServer).append(URL_GET_PANEL_GROUP_DATA);
        mPanelInfoServerUrl.append("templateId=").append(Common.TEMPLATEID);
        Log.e(TAG, "首页推荐位data信息地址 : " + mPanelInfoServerUrl.toString());
        // toString copies the URL now, before the shared builder is cleared and reused for the
        // style URL.
        StringRequest stringReqForData = new StringRequest(mPanelInfoServerUrl.toString(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // On Android the default charset is UTF-8, so encoding with it and decoding as
                    // UTF-8 returns the same text.
                    mStrBoxDataInfo = new String(response.getBytes(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Stores the failure sentinel, so the poll stops waiting and reports a data error.
                mStrBoxDataInfo = REQUEST_LAYOUT_FAILED;
            }
        });
        // Disables Volley's cache, so each layout load fetches fresh data from the server.
        stringReqForData.setShouldCache(false);
        // Clears the builder; otherwise the style URL would be appended after the data URL.
        mPanelInfoServerUrl.delete(0, mPanelInfoServerUrl.length());

        // 获取首页推荐位style数据
        mPanelInfoServerUrl.append(mEpgServer).append(URL_GET_PANEL_GROUP_STYLE);
        mPanelInfoServerUrl.append("templateId=").append(Common.TEMPLATEID);
        Log.e(TAG, "首页推荐位style信息地址 : " + mPanelInfoServerUrl.toString());
        StringRequest stringReqForStyle = new StringRequest(mPanelInfoServerUrl.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    mStrBoxStyleInfo = new String(response.getBytes(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mStrBoxStyleInfo = REQUEST_LAYOUT_FAILED;
            }
        });
        stringReqForStyle.setShouldCache(false);

        // Both requests run at the same time and can finish in either order, which is why
        // completion is detected by polling.
        mRequestQueue.add(stringReqForData);
        mRequestQueue.add(stringReqForStyle);

        // This first check usually finds both strings null and schedules a retry in 1000 ms.
        checkStyleReqAndDataReqStatus();
    }

    /**
     * Appends to mPanelInfoServerUrl without clearing it and leaves the result strings as they
     * are, so the builder must be empty on entry.
     */
    private void getPanelInfo() {
        // 获取首页推荐位data数据
        mPanelInfoServerUrl.append(mEpgServer).append(URL_GET_PANEL_GROUP_DATA);
        mPanelInfoServerUrl.append("templateId=").append(Common.TEMPLATEID);
        Log.e(TAG, "首页推荐位data信息地址 : " + mPanelInfoServerUrl.toString());
        StringRequest stringReqForData = new StringRequest(mPanelInfoServerUrl.toString(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    mStrBoxDataInfo = new String(response.getBytes(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mStrBoxDataInfo = REQUEST_LAYOUT_FAILED;
            }
        });
        stringReqForData.setShouldCache(false);
        mPanelInfoServerUrl.delete(0, mPanelInfoServerUrl.length());

        // 获取首页推荐位style数据
        mPanelInfoServerUrl.append(mEpgServer).append(URL_GET_PANEL_GROUP_STYLE);
        mPanelInfoServerUrl.append("templateId=").append(Common.TEMPLATEID);
        Log.e(TAG, "首页推荐位style信息地址 : " + mPanelInfoServerUrl.toString());
        StringRequest stringReqForStyle = new StringRequest(mPanelInfoServerUrl.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    mStrBoxStyleInfo = new String(response.getBytes(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mStrBoxStyleInfo = REQUEST_LAYOUT_FAILED;
            }
        });
        stringReqForStyle.setShouldCache(false);

        mRequestQueue.add(stringReqForData);
        mRequestQueue.add(stringReqForStyle);

        checkStyleReqAndDataReqStatus();
    }

    // 开启子线程进行首页推荐位的布局
    private void checkStyleReqAndDataReqStatus() {
        // Removing any queued wait message first keeps at most one poll pending. There is no
        // timeout, so polling repeats every second until both callbacks have set a value.
        if (null == mStrBoxDataInfo || null == mStrBoxStyleInfo) {
            mHandler.removeMessages(MSG_WAIT_LAYOUT_INFO);
            mHandler.sendEmptyMessageDelayed(MSG_WAIT_LAYOUT_INFO, 1000);
        } else {
            // When both requests fail, only the data error is reported.
            if (REQUEST_LAYOUT_FAILED.equals(mStrBoxDataInfo)) {
                mHandler.sendEmptyMessage(MSG_REQUEST_LAYOUT_DATA_FAILED);
            } else if (REQUEST_LAYOUT_FAILED.equals(mStrBoxStyleInfo)) {
                mHandler.sendEmptyMessage(MSG_REQUEST_LAYOUT_STYLE_FAILED);
            } else {
                // The flag is true only when Common.DEVICE_PARAM_WIDTH is exactly 1280; for
                // example, 1920 passes false.
                InflateHomePageAsyncTask infltHmPgAsyncTask = new InflateHomePageAsyncTask(mStrBoxDataInfo, mStrBoxStyleInfo, Common.DEVICE_PARAM_WIDTH == 1280, mOnInfltHmPgTaskCompListener);
                infltHmPgAsyncTask.execute();
            }
        }
    }

    // 获取接收到的广告位节点名称
    @Override
    public void getNavItemName(String panelPosition) {
        // Only stores the position; it is read later when getAdInfos builds the panel name.
        mPanelPosition = panelPosition;
    }

    // 根据接收到的panel名称 请求广告信息
    @Override
    public void getAdInfos() {
        // A new task is created on each call because an AsyncTask instance can be executed only
        // once.
        InflateAdAsyncTask inflateAdAsyncTask = new InflateAdAsyncTask();
        inflateAdAsyncTask.execute();
    }

    // 读取文件内容
    private String readStrFromFile(String filePath) {
        // Joins the lines without separators, so "a\nb" becomes "ab". A missing or unreadable file
        // is logged and yields the empty string, never null.
        BufferedReader bufferedReader = null;
        StringBuilder strBuf = new StringBuilder(1024);
        String line = null;
        try {
            File file = new File(filePath);
            // The existence check only logs; the open below still runs and its
            // FileNotFoundException is caught.
            if (!file.exists())
                Log.e(TAG, "file :" + filePath + " 不存在");
            FileInputStream fIs = new FileInputStream(new File(filePath));
            bufferedReader = new BufferedReader(new InputStreamReader(fIs));
            while ((line = bufferedReader.readLine()) != null) {
                strBuf.append(line);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != bufferedReader)
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return strBuf.toString();
    }

    // 开启子线程请求广告位数据
    private class InflateAdAsyncTask extends AsyncTask<Void, Void, List<AdInfos>> {

        @Override
        protected List<AdInfos> doInBackground(Void... params) {
            // Passed to getAD and then read back, so its contents after the call are what gets
            // parsed.
            StringBuffer sb = new StringBuffer(1024);
            String name = PANEL_NAME + mPanelPosition;
            int result = AdSDK.getInstance().getAD("desk", null, null, name, null, null, sb);
            // The result code is only logged; parsing goes ahead whatever it is.
            Log.e(TAG, "Adsdk result : " + result);
            List<AdInfos> adInfosList = JsonParse.parseAdInfo(sb.toString());
            if (null != adInfosList)
                Log.e(TAG, "adInfosList : " + adInfosList);
            // A null list from the parser is passed on unchanged to onGetAdInfos.
            return adInfosList;
        }

        @Override
        protected void onPostExecute(List<AdInfos> adInfosList) {
            // onPostExecute runs on the main thread, and the listener is called without a null
            // check.
            mDoInflateHomePageListener.onGetAdInfos(adInfosList);
        }

    }

    // 回调布局和data的数据集合
    public interface OnInfltHmPgTaskCompListener {
        /**
         * Receives the rows of box info, the style lists keyed by string, and the top-nav map
         * produced by the inflate task.
         */
        void onInfltHmPgTaskCompListener(List<List<BoxEntireInfo>> entireInfos, Map<String, List<BoxStyleInfo>> styleInfo, Map<String, TopNavInfo> topNavMap);
    }
}
