/*
 * Runs once as a Runnable: it initialises the ad SDK with the activity's splashTitle and device
 * identifiers, then fetches the "open" ad into a text buffer and parses it. It hands the first
 * material of the first category of the first group to the activity's handler. Every failed step
 * only logs.
 */
package tv.pelbevex.ott.app;

import android.os.Message;
import android.util.Log;

import java.util.List;

import tv.pelbevex.adsdk.AdSDK;
import tv.pelbevex.ott.model.AdInfoParser;
import tv.pelbevex.ott.model.AdMaterial;
import tv.pelbevex.ott.model.Category;
import tv.pelbevex.ott.model.CategoryGroup;
import tv.pelbevex.tvassistcommon.Common;

class AdLoader implements Runnable {
    final SplashActivity activity;

    AdLoader(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // getExternalFilesDir(null) returns null when shared storage is unavailable, so extDir can
        // reach init as null.
        String extDir = null;
        if (activity.getExternalFilesDir(null) != null) {
            extDir = activity.getExternalFilesDir(null).getPath();
        }
        //初始化广告SDK
        Log.e("SplashActivity", "adserver : " + activity.splashTitle);
        // init reports success as a boolean; on false nothing is fetched and only the log in the
        // else branch runs.
        if (AdSDK.getInstance().init(activity.splashTitle, Common.DEVICEID, Common.PLATFORMID, extDir)) {
            //初始化广告SDK完成
            Common.isAdSdkInitComplete = true;
            Log.e("SplashActivity", "adsdk 初始化完成");
            // getAD writes its response into this buffer instead of returning it; 1024 is only the
            // starting capacity and the buffer grows as needed.
            StringBuffer stringBuffer = new StringBuffer(1024);
            //获取广告信息
            AdSDK.getInstance().getAD("open", null, null, null, null, null, stringBuffer);
            //解析获取到的广告信息
            AdInfoParser adParser = new AdInfoParser();
            List<CategoryGroup> adInfoList = adParser.parse(stringBuffer.toString());
            // Only index 0 is used at each level (group, category, material) and later entries are
            // ignored; a null or empty level ends the run with a log.
            if (adInfoList != null && adInfoList.size() != 0) {
                CategoryGroup adInfo = adInfoList.get(0);
                if (adInfo != null) {
                    List<Category> infolist = adInfo.categories;
                    if (infolist != null && infolist.size() != 0) {
                        Category info = infolist.get(0);
                        if (info != null) {
                            List<AdMaterial> materialInfos = info.items;
                            if (materialInfos != null && materialInfos.size() > 0) {
                                // Code 102 is interpreted by the handler: arg1 carries info.sort,
                                // arg2 info.id and obj the first AdMaterial. sendToTarget queues
                                // it on the handler's thread, so this runnable never touches the
                                // activity's views.
                                Message msg = Message.obtain(activity.handler, 102, info.sort, info.id, materialInfos.get(0));
                                msg.sendToTarget();
                            } else {
                                Log.e("SplashActivity", "解析广告返回信息时, materialInfos 为空或无元素");
                            }
                        } else {
                            Log.e("SplashActivity", "解析广告返回信息时, info 为空");
                        }
                    } else {
                        Log.e("SplashActivity", "解析广告返回信息时, infoList 为空或无元素");
                    }
                } else {
                    Log.e("SplashActivity", "解析广告返回信息时, adInfo 为空");
                }
            } else {
                Log.e("SplashActivity", "解析广告返回信息时, adInfoList为空或无元素");
            }
        } else {
            Log.e("SplashActivity", "广告SDK初始化失败 :(");
        }
    }
}
