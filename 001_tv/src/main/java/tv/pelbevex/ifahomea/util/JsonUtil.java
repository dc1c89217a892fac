/*
 * Turns JSON response strings into subscriber objects, video info lists and string-keyed maps for
 * binding, QR code, upgrade, bank list, order and payment results. Each public method stands
 * alone: it builds a new org.json JSONObject from its argument, reads named fields with opt*
 * calls, and returns what it collected. Those calls give "" or 0 for missing fields instead of
 * throwing. A parse failure is printed, and then the method returns either null or an empty
 * result, depending on the method, so callers must check per method.
 */
package tv.pelbevex.ifahomea.util;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.pelbevex.ifahomea.model.PayBankListInfo;
import tv.pelbevex.ifahomea.view.IfaRecommendVideoInfo;
import tv.pelbevex.tvassistcommon.bean.SubscriberInfo;

public class JsonUtil {

    private static final String LOG_TAG = "JsonUtil";

    private Context mContext = null;

    public JsonUtil(Context context){
        mContext = context;
    }

    /**
     * 解析用户绑定信息
     * @param jsonInfo
     * @return
     */
    public SubscriberInfo parseSubscribeInfo(String jsonInfo){
        // A null argument is logged and answered with null. An empty or malformed string reaches
        // the JSONObject constructor instead, and its JSONException is printed and also leaves the
        // result null.
        if(null == jsonInfo){
            Log.e(LOG_TAG, "parseSubscribeInfo---> 解析用户绑定信息时,入参jsonInfo为空");
            return null;
        }

        SubscriberInfo subscribeInfo = null;
        try {
            JSONObject object = new JSONObject(jsonInfo);
            JSONArray jsonArray = object.optJSONArray("persons");
            JSONObject infoObject = null;
            // The loop condition also covers a missing "persons" array, and the break keeps only
            // the first person. For {"persons":[{"id":"a"},{"id":"b"}]} the result has id "a", and
            // an empty or missing array returns null.
            for (int i = 0 ; jsonArray != null && i < jsonArray.length();i++){
                infoObject = jsonArray.optJSONObject(i);
                subscribeInfo = new SubscriberInfo();
                // optString yields "" for an absent key, so a person without "nickname" gets an
                // empty nickname rather than null.
                subscribeInfo.setHeadImgUrl(infoObject.optString("headImgUrl"));
                subscribeInfo.setNickName(infoObject.optString("nickname"));
                subscribeInfo.setSubscriberId(infoObject.optString("id"));
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return subscribeInfo;
    }

    /**
     * 解析当前绑定数量
     * 暂时不用
     * @param jsonInfo
     * @return
     */
    public Map<String,Object> parseBindCount(String jsonInfo){
        if(null == jsonInfo){
            Log.e(LOG_TAG, "parseBindCount---> 解析当前绑定数量时,入参jsonInfo为空");
            return null;
        }

        return null;
    }

    /**
     * 解析二维码信息
     * @param jsonInfo
     * @return
     */
    public Map<String,Object> parseQRCodeInfo(String jsonInfo){
        if(null == jsonInfo){
            Log.e(LOG_TAG, "parseQRCodeInfo---> 解析二维码信息时,入参jsonInfo为空");
            return null;
        }

        // The map stays null when the constructor throws, so malformed JSON returns null rather
        // than an empty map.
        Map<String,Object> map = null;
        try {
            JSONObject object = new JSONObject(jsonInfo);
            map = new HashMap<String, Object>();
            // optInt gives 0 for a missing or non-numeric key, so an absent "lifeTime" maps to
            // Integer 0. Every value here is a boxed Integer except "qrcode", which is a String.
            map.put("lifeTime",object.optInt("lifeTime"));
            map.put("createTime",object.optInt("createTime"));
            map.put("authCode",object.optInt("authCode"));
            map.put("qrcode",object.optString("qrcode"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 解析服务器端返回的绑定列表
     * @param jsonInfo
     * @return
     */
    public List<SubscriberInfo> parseBindInfo(String jsonInfo){
        if(null == jsonInfo){
            Log.e(LOG_TAG, "parseBindInfo---> 解析服务器端返回的绑定列表时, 入参为空");
            return null;
        }

        // The list exists before parsing starts, so malformed JSON or a missing "persons" field
        // returns an empty list. Only a null argument returns null.
        List<SubscriberInfo> subscriberInfoList = new ArrayList<SubscriberInfo>();
        try {
            JSONObject response = new JSONObject(jsonInfo);
            JSONArray persons = response.optJSONArray("persons");
            if(null == persons){
                Log.e(LOG_TAG, "parseBindInfo---> 服务器端返回的绑定列表中无persons字段");
            }else{
                // Unlike parseSubscribeInfo, this keeps every entry, in array order. For two
                // persons the list has two SubscriberInfo objects, with "" for any field a person
                // lacks.
                for(int i = 0 ; i < persons.length() ; i++){
                    JSONObject pObj = persons.optJSONObject(i);
                    SubscriberInfo subscriberInfo = new SubscriberInfo();
                    subscriberInfo.setHeadImgUrl(pObj.optString("headImgUrl"));
                    subscriberInfo.setNickName(pObj.optString("nickname"));
                    subscriberInfo.setSubscriberId(pObj.optString("id"));
                    subscriberInfoList.add(subscriberInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return subscriberInfoList;
    }

    /**
     * 解析升级信息
     * @param upgradeInfo
     * @return
     */
    public Map<String,Object> parseUpgradeInfo(String upgradeInfo){
        try {
            JSONObject jsonObject = new JSONObject(upgradeInfo);
            // Fields come from the nested "data" object. When that object is absent, the result is
            // null, the same as for malformed JSON. Every value, including versionCode and
            // packageSize, is stored as a String from optString, so callers parse numbers
            // themselves.
            JSONObject info = jsonObject.optJSONObject("data");
            if (info != null){
                Map<String,Object> map = new HashMap<String,Object>();
                map.put("packageType",info.optString("packageType"));
                map.put("desc",info.optString("desc"));
                map.put("md5",info.optString("md5"));
                map.put("packageLocation",info.optString("packageLocation"));
                map.put("versionCode",info.optString("versionCode"));
                map.put("versionName",info.optString("versionName"));
                map.put("upgradeState",info.optString("upgradeState"));
                map.put("packageStatus",info.optString("packageStatus"));
                map.put("packageSize",info.optString("packageSize"));
                map.put("sortNum",info.optString("sortNum"));

                // These two come from the top level, not from "data". "success" is stored as text,
                // so a JSON true becomes the String "true".
                map.put("msg",jsonObject.optString("msg"));
                map.put("success",jsonObject.optString("success"));

                return map;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * 解析推荐影片信息
     * @param json
     * @return
     */
    public List<IfaRecommendVideoInfo> parseRecommendInfos(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.optJSONArray("recommendResult");
            List<IfaRecommendVideoInfo> list = new ArrayList<IfaRecommendVideoInfo>();
            // A missing "recommendResult" gives length 0 and so an empty list. Null is returned
            // only when the JSON itself cannot be parsed.
            int length = array == null ? 0 : array.length();
            for(int i = 0;i < length;i++){
                JSONObject obj = array.optJSONObject(i);
                IfaRecommendVideoInfo info = new IfaRecommendVideoInfo();
                info.setBigPosterAddr(obj.optString("bigPosterAddr"));
                info.setPoster(obj.optString("poster"));
                info.setProgramSeriesId(obj.optString("programSeriesId"));
                info.setProgramSeriesName(obj.optString("programSeriesName"));
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析查询的银行列表借口返回的数据
     * @param json
     * @return
     */
    public HashMap<String,Object> parseBankListInfos(String json){
        // The map is created first and returned even after a failure, so callers get an empty map
        // rather than null.
        HashMap<String,Object> map = new HashMap<String,Object>();

        try {
            List<PayBankListInfo> list = new ArrayList<PayBankListInfo>();
            JSONObject jsonObject = new JSONObject(json);
            String msg = jsonObject.optString("Msg");
            String code = jsonObject.optString("code");

            // getJSONArray throws when "bankInfo" is missing or not an array. The catch then skips
            // all three puts, so the returned map has none of "Msg", "code" or "bankInfo". When
            // the array is present, "bankInfo" holds a List of PayBankListInfo, which is empty for
            // an empty array.
            JSONArray bankInfoArray = jsonObject.getJSONArray("bankInfo");
            if((bankInfoArray != null)&&(bankInfoArray.length() > 0)) {
                for (int i = 0; i < bankInfoArray.length(); i++) {
                    PayBankListInfo bankListInfo = new PayBankListInfo();
                    JSONObject info = bankInfoArray.optJSONObject(i);
                    bankListInfo.setBankLogoUrl(info.optString("bankLogoUrl"));
                    bankListInfo.setBankName(info.optString("bankName"));
                    bankListInfo.setBankCode(info.optString("bankCode"));
                    list.add(bankListInfo);
                }
            }

            map.put("Msg",msg);
            map.put("code",code);
            map.put("bankInfo",list);

        }catch (Exception e){
            e.printStackTrace();
        }

        return map;
    }

    /**
     * 解析创建订单接口返回的数据
     * @param json
     * @return
     */
    public HashMap<String,Object> parseCreateOrderResopnseInfos(String json){
        // Only the constructor can throw here, so malformed JSON gives an empty map. Otherwise all
        // four keys are present, with "" for absent fields; for example {"order_no":"A1"} yields
        // need_pay_fee "". The map keys repeat the JSON keys exactly, hyphens and underscores
        // included.
        HashMap<String,Object> map = new HashMap<String,Object>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            String msg = jsonObject.optString("return-message");
            String code = jsonObject.optString("return-code");

            String orderNo = jsonObject.optString("order_no");
            String need_pay_fee = jsonObject.optString("need_pay_fee");

            map.put("return-message",msg);
            map.put("return-code",code);

            map.put("order_no",orderNo);
            map.put("need_pay_fee",need_pay_fee);

        }catch (Exception e){
            e.printStackTrace();
        }

        return map;
    }

    /**
     * 解析创建支付接口返回的数据
     * @param json
     * @return
     */
    public HashMap<String,Object> parsePayResopnseInfos(String json){
        // This follows the same pattern: an empty map for malformed JSON, otherwise "Msg", "code"
        // and "qrCodeUrl" are always present, with "" where the response lacks them.
        HashMap<String,Object> map = new HashMap<String,Object>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            String msg = jsonObject.optString("Msg");
            String code = jsonObject.optString("code");

            String qrCodeUrl = jsonObject.optString("qrCodeUrl");

            map.put("Msg",msg);
            map.put("code",code);

            map.put("qrCodeUrl",qrCodeUrl);
        }catch (Exception e){
            e.printStackTrace();
        }

        return map;
    }

    /**
     * 解析查询订单结果接口返回的数据
     * @param json
     * @return
     */
    public HashMap<String,String> parseQueryPayResultInfos(String json) {
        // Unlike the other map results, this one is typed String to String. "Msg" and "code" are
        // present whenever the JSON parses.
        HashMap<String,String> map = new HashMap<String,String>();

        try {

            JSONObject jsonObject = new JSONObject(json);
            String msg = jsonObject.optString("Msg");
            String code = jsonObject.optString("code");

            map.put("Msg",msg);
            map.put("code",code);
        }catch (Exception e){
            e.printStackTrace();
        }

        return map;
    }
}
