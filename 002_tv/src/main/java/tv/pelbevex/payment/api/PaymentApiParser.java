/*
 * Turns JSON response text from payment and user-center services into maps that callers read by
 * key, through one shared parser instance. Every method follows the same path: it returns null for
 * null or empty input, parses the top-level object, then copies a fixed set of fields into a fresh
 * map. Scalar fields that come back empty are logged and left out of the map. Parse errors are
 * caught and logged, so a caller can get null, a map holding only the fields read before the
 * failure, or a full map. Two methods also flatten a product_info array into a list of per-item
 * maps, and since the parser holds no state besides its log tag, call order does not matter.
 */
package tv.pelbevex.payment.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Instances come only from getInstance, because the constructor is private.
 */
public class PaymentApiParser {
    /**
     * Prefix passed to every Log.e call here; it differs from the class name, so filter logs by
     * this string rather than by the class.
     */
    private String TAG = "UserCenter21ApiParser ";
    /**
     * Lazily created shared instance, set once by getInstance and never cleared.
     */
    private static PaymentApiParser mUserCenter21ApiParser = null;

    private PaymentApiParser() {
    }

    public static PaymentApiParser getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test under the class lock stops two threads that both saw null from each creating
        // an instance.
        if (mUserCenter21ApiParser == null) {
            synchronized (PaymentApiParser.class) {
                if (mUserCenter21ApiParser == null) {
                    mUserCenter21ApiParser = new PaymentApiParser();
                }
            }
        }
        return mUserCenter21ApiParser;
    }

    /**
     * 获取短信验证码 -- 解析方法
     */
    public Map<String, String> getSendCheckCodeService(String str) {
        // Stays null until the top-level object parses, so a failure before that point makes the
        // method return null rather than an empty map.
        Map<String, String> hashMap = null;
        if (str == null || str.equals("")) {
            Log.e(TAG, "getSendCheckCodeService------>数据错误！");
            return null;
        }
        try {
            JSONTokener jsonParser = new JSONTokener(str);
            // The cast throws ClassCastException when the text is valid JSON but not an object,
            // for example a top-level array; the catch below then returns the still-null map.
            JSONObject object = (JSONObject) jsonParser.nextValue();
            if (object == null) {
                Log.e(TAG, "getSendCheckCodeService------>解析错误！");
                return null;
            }

            hashMap = new HashMap<String, String>();

            // getString throws JSONException when the key is absent, which jumps to the catch and
            // skips every later field; for example a reply with return_code and return_message but
            // no check_code yields a map with just those two keys.
            String return_code = object.getString("return_code");
            // Empty values are logged and left out of the map, so callers must test containsKey or
            // a null get rather than expect an empty string.
            if (return_code != null && !return_code.equals("")) {
                hashMap.put("return_code", return_code);
            }else{
                Log.e(TAG, "getSendCheckCodeService------>return_code 空值");
            }

            String return_message = object.getString("return_message");
            if (return_message != null && !return_message.equals("")) {
                hashMap.put("return_message", return_message);
            }else{
                Log.e(TAG, "getSendCheckCodeService------>return_message 空值");
            }

            String check_code = object.getString("check_code");
            if (check_code != null && !check_code.equals("")) {
                hashMap.put("check_code", check_code);
            }else{
                Log.e(TAG, "getSendCheckCodeService------>check_code 空值");
            }

        } catch (Exception e) {
            Log.e(TAG, "getSendCheckCodeService------>解析错误");
        }
        // Null for empty or non-object input, partial if a field was missing, and holding all
        // three keys only when each was present and non-empty.
        return hashMap;
    }

    /**
     * bss注册 userid  -- 解析 方法
     */
    public Map<String, String> getUserRegisterService(String str) {
        Map<String, String> hashMap = null;

        if (str == null || str.equals("")) {
            Log.e(TAG, "getUserRegisterService------>数据错误！");
            return null;
        }

        try {
            // Parsing works as in getSendCheckCodeService: only a top-level object gets past the
            // cast, and anything else ends in the catch with a null result.
            JSONTokener jsonParser = new JSONTokener(str);
            JSONObject object = (JSONObject) jsonParser.nextValue();
            if (object == null) {
                Log.e(TAG, "getUserRegisterService------>解析错误！");
                return null;
            }

            hashMap = new HashMap<String, String>();

            String return_code = object.getString("return_code");
            if (return_code != null && !return_code.equals("")) {
                hashMap.put("return_code", return_code);
            }else{
                Log.e(TAG, "getUserRegisterService------>return_code 空值");
            }

            String return_message = object.getString("return_message");
            if (return_message != null && !return_message.equals("")) {
                hashMap.put("return_message", return_message);
            }else{
                Log.e(TAG, "getUserRegisterService------>return_message 空值");
            }

            // The reply's user_no is stored under the same key; if user_no is missing, the
            // returned map still holds return_code and return_message.
            String return_user_no = object.getString("user_no");
            if (return_user_no != null && !return_user_no.equals("")) {
                hashMap.put("user_no", return_user_no);
            }else{
                Log.e(TAG, "getUserRegisterService------>user_no 空值");
            }

        } catch (Exception e) {
            Log.e(TAG, "getUserRegisterService------>解析错误");
        }
        return hashMap;
    }

    /**
     * 更改用户电话  --  解析
     */
    public Map<String, String> getUcModifyUserNoService(String str) {
        Map<String, String> hashMap = null;

        if (str == null || str.equals("")) {
            Log.e(TAG, "getUcModifyUserNoService------>数据错误！");
            return null;
        }
        try {
            // Unlike most methods here this builds the JSONObject directly, which throws
            // JSONException on malformed or non-object text, so the null check below is never the
            // path taken.
            JSONObject object = new JSONObject(str);
            if (object == null) {
                Log.e(TAG, "JSONObject------>解析错误！");
                return null;
            }

            hashMap = new HashMap<String, String>();

            // optString returns an empty string for a missing key instead of throwing, so here an
            // absent field is just logged and skipped and the remaining fields are still read.
            String return_code = object.optString("return_code");
            if (return_code != null && !return_code.equals("")) {
                hashMap.put("return_code", return_code);
            }else{
                Log.e(TAG, "getUcModifyUserNoService------>return_code 空值");
            }

            String return_message = object.optString("return_message");
            if (return_message != null && !return_message.equals("")) {
                hashMap.put("return_message", return_message);
            }else{
                Log.e(TAG, "getUcModifyUserNoService------>return_message 空值");
            }

            String return_message_user_no = object.optString("user_no");
            if (return_message_user_no != null && !return_message_user_no.equals("")) {
                hashMap.put("user_no", return_message_user_no);
            }else{
                Log.e(TAG, "getUcModifyUserNoService------>return user_no 空值");
            }
            // The key keeps the reply's own spelling user_telpone, and callers must look it up
            // with exactly that string.
            String return_message_user_telpone = object.optString("user_telpone");
            if (return_message_user_telpone != null && !return_message_user_telpone.equals("")) {
                hashMap.put("user_telpone", return_message_user_telpone);
            }else{
                Log.e(TAG, "getUcModifyUserNoService------>return user_telpone 空值");
            }

            String account_price = object.optString("account_price");
            if (account_price != null && !account_price.equals("")) {
                hashMap.put("account_price", account_price);
            }else{
                Log.e(TAG, "getUcModifyUserNoService------>return account_price 空值");
            }

            String is_testUser = object.optString("is_testUser");
            if (is_testUser != null && !is_testUser.equals("")) {
                hashMap.put("is_testUser", is_testUser);
            }else{
                Log.e(TAG, "getUcModifyUserNoService------>return is_testUser 空值");
            }
        } catch (Exception e) {
            Log.e(TAG, "getUcModifyUserNoService------>解析错误");
        }
        // Because optString never throws, a well-formed object always yields a map here, which is
        // empty when none of the six fields were present.
        return hashMap;
    }

    /**
     * 根据 userno 获得用户已订购的产品  -- 解析
     */
    public Map<String, Object> getUcUserCenterAlreadyOrderService(String str) {
        Map<String, Object> hashMap = null;

        if (str == null || str.equals("")) {
            Log.e(TAG, "getUcUserCenterAlreadyOrderService------>数据错误！");
            return null;
        }
        try {
            JSONTokener jsonParser = new JSONTokener(str);
            JSONObject object = (JSONObject) jsonParser.nextValue();
            if (object == null) {
                Log.e(TAG, "getUcUserCenterAlreadyOrderService---1--->解析错误！");
                return null;
            }
            // Values are Object because product_info holds a list of maps while the other two keys
            // hold strings.
            hashMap = new HashMap<String, Object>();
            String return_code = object.getString("return_code");
            if (return_code != null && !return_code.equals("")) {
                hashMap.put("return_code", return_code);
            } else {
                Log.e(TAG, "getUcUserCenterAlreadyOrderService------>return_code 空值");
            }

            String return_message = object.getString("return_message");
            if (return_message != null && !return_message.equals("")) {
                hashMap.put("return_message", return_message);
            } else {
                Log.e(TAG, "getUcUserCenterAlreadyOrderService------>return_message 空值");
            }

            // On Android getString turns an array value into its JSON text, which the JSONArray
            // constructor below parses again; a missing product_info throws and leaves only the
            // codes read so far.
            String product_info = object.getString("product_info");
            List<Map<String, String>> listProductInfo = new ArrayList<Map<String, String>>();
            if (product_info != null && !product_info.equals("")) {
                JSONArray arrayProductInfo = new JSONArray(product_info);
                // An empty array skips the loop and stores an empty list, which differs from the
                // null stored when product_info is an empty string.
                if(arrayProductInfo != null && arrayProductInfo.length() > 0) {
                    for (int i = 0; i < arrayProductInfo.length(); i++) {
                        Map<String, String> orderMap = new HashMap<String, String>();
                        String theProduct = arrayProductInfo.getString(i);
                        //多层解析
                        JSONTokener jsonParser_child = new JSONTokener(theProduct);
                        // Each element is turned to text and parsed again as an object; a
                        // non-object element throws ClassCastException and a missing field throws
                        // JSONException, and either way the whole product_info entry is dropped
                        // because the put below is never reached.
                        JSONObject object_child = (JSONObject) jsonParser_child.nextValue();
                        orderMap.put("prod_name", object_child.getString("prod_name"));
                        orderMap.put("upg_pay_type", object_child.getString("upg_pay_type"));
                        orderMap.put("price_desc", object_child.getString("price_desc"));
                        orderMap.put("content_id", object_child.getString("content_id"));
                        orderMap.put("program_id", object_child.getString("program_id"));
                        orderMap.put("active_date", object_child.getString("active_date"));
                        orderMap.put("expire_date", object_child.getString("expire_date"));
                        listProductInfo.add(orderMap);
                    }
                }
                // Stored only after every element parsed, so the list is either complete or
                // absent; for a two-item array whose second item lacks expire_date the map ends
                // with return_code and return_message but no product_info key.
                hashMap.put("product_info", listProductInfo);
            }else {
                // The key is present with a null value, so containsKey is true but get returns
                // null; callers must null-check the list.
                hashMap.put("product_info", null);
                Log.e(TAG, "getUcUserCenterAlreadyOrderService------>product_info 空值");
            }

        } catch (Exception e) {
            Log.e(TAG, "getUcUserCenterAlreadyOrderService---2--->解析错误");
        }
        // Null only for empty input or a non-object top level; otherwise a map with whatever keys
        // were read before any failure.
        return hashMap;
    }

    /**
     * 退订接口  -- 解 析
     */
    public Map<String, String> getUcUserCloseService(String str) {
        Map<String, String> hashMap = null;
        if (str == null || str.equals("")) {
            Log.e(TAG, "getUcUserCloseService------>数据错误！");
            return null;
        }

        try {
            JSONTokener jsonParser = new JSONTokener(str);
            JSONObject object = (JSONObject) jsonParser.nextValue();
            if (object == null) {
                Log.e(TAG, "getUcUserCloseService------>解析错误！");
                return null;
            }

            hashMap = new HashMap<String, String>();

            // Only the status pair is read; a reply missing either field throws into the catch and
            // returns what was stored before.
            String return_code = object.getString("return_code");
            if (return_code != null && !return_code.equals("")) {
                hashMap.put("return_code", return_code);
            }else{
                Log.e(TAG, "getUcUserCloseService------>return_code 空值");
            }

            String return_message = object.getString("return_message");
            if (return_message != null && !return_message.equals("")) {
                hashMap.put("return_message", return_message);
            }else{
                Log.e(TAG, "getUcUserCloseService------>return_message 空值");
            }

        } catch (Exception e) {
            Log.e(TAG, "getUcUserCloseService------>解析错误");
        }
        return hashMap;

    }

    /**
     * bss 创建订单 -- 解析
     */
    public Map<String,String> getUcUserCreateOrderService(String str){
        Map<String,String> hashMap = null;
        if (str == null || str.equals("")) {
            Log.e(TAG, "getUcUserCreateOrderService------>数据错误！");
            return null;
        }

        try {
            JSONTokener jsonParser = new JSONTokener(str);
            JSONObject object = (JSONObject) jsonParser.nextValue();
            if (object == null) {
                Log.e(TAG, "getUcUserCreateOrderService------>解析错误！");
                return null;
            }

            hashMap = new HashMap<String, String>();

            String return_code = object.getString("return_code");
            if (return_code != null && !return_code.equals("")) {
                hashMap.put("return_code", return_code);
            }else{
                Log.e(TAG, "getUcUserCreateOrderService------>return_code 空值");
            }

            String return_message = object.getString("return_message");
            if (return_message != null && !return_message.equals("")) {
                hashMap.put("return_message", return_message);
            }else{
                Log.e(TAG, "getUcUserCreateOrderService------>return_message 空值");
            }

            String order_no = object.getString("order_no");
            if (order_no != null && !order_no.equals("")) {
                hashMap.put("order_no", order_no);
            }else{
                Log.e(TAG, "getUcUserCreateOrderService------>user_no 空值");
            }

            // need_pay_fee is kept as raw text with no numeric parsing, so callers convert it
            // themselves.
            String need_pay_fee = object.getString("need_pay_fee");
            if (need_pay_fee != null && !need_pay_fee.equals("")) {
                hashMap.put("need_pay_fee", need_pay_fee);
            }else{
                Log.e(TAG, "getUcUserCreateOrderService------>user_telpone 空值");
            }
        }catch (Exception e){
            // Appends the exception itself to the log line, so the failing key or cast shows up in
            // the log.
            Log.e(TAG, "getUcUserCreateOrderService exception------>" + e);
        }
        return hashMap;
    }

    /**
     * BSS根据电话获取产品列表
     */
    public Map<String, Object> getucUserProductListService(String str){
        Map<String, Object> hashMap = null;

        if (str == null || str.equals("")) {
            Log.e(TAG, "getUcUserProductListService------>数据错误！");
            return null;
        }

        try{
            // Direct construction throws on malformed or non-object text, so the null branch below
            // is not reached after a successful parse.
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject == null) {
                Log.e(TAG, "getUcUserProductListService------>解析错误！");
                return null;
            }

            hashMap = new HashMap<String, Object>();

            String obj_1 = jsonObject.getString("return_code");
            if(obj_1 != null && !obj_1.equals("")){
                hashMap.put("return_code", obj_1);
            }else{
                Log.e(TAG, "getUcUserProductListService------>return_code 空值");
            }

            String obj_2 = jsonObject.getString("return_message");
            if(obj_2 != null && !obj_2.equals("")){
                hashMap.put("return_message", obj_2);
            }else{
                Log.e(TAG, "getUcUserProductListService------>return_message 空值");
            }

            // Uses the same re-parse scheme as getUcUserCenterAlreadyOrderService, but each item
            // carries package and display fields instead of order dates.
            String obj_3 = jsonObject.getString("product_info");
            List<Map<String,String>> ucPackageInfoList = new ArrayList<Map<String, String>>();
            if(obj_3 != null && !obj_3.equals("")) {
                JSONArray obj_3_array = new JSONArray(obj_3);
                if(obj_3_array != null && obj_3_array.length() > 0){
                    for(int i = 0;i<obj_3_array.length();i++){
                        Map<String,String> groupInfoMap = new HashMap<String, String>();
                        // Items are parsed one by one; the first element missing any of the seven
                        // package fields ends the loop, and the whole list is lost.
                        JSONTokener jsonParser_child = new JSONTokener(obj_3_array.getString(i));
                        JSONObject object_child = (JSONObject) jsonParser_child.nextValue();
                        groupInfoMap.put("package_name",object_child.getString("package_name"));
                        groupInfoMap.put("package_img1", object_child.getString("package_img1"));
                        groupInfoMap.put("package_img2",object_child.getString("package_img2"));
                        groupInfoMap.put("package_type",object_child.getString("package_type"));
                        groupInfoMap.put("display_num",object_child.getString("display_num"));
                        groupInfoMap.put("ppv_id",object_child.getString("ppv_id"));
                        groupInfoMap.put("content_id",object_child.getString("content_id"));
                        ucPackageInfoList.add(groupInfoMap);
                    }
                }
                hashMap.put("product_info", ucPackageInfoList);
            }else{
                // Same null marker as the ordered-products list: the key exists but holds no list.
                hashMap.put("product_info", null);
                Log.e(TAG, "getUcUserProductListService------>package_info 空值");
            }

        }catch (Exception e){
            // A failure after the map exists still returns it with the fields read so far; only
            // malformed top-level text leaves the result null.
            Log.e(TAG, "getUcUserProductListService------>解析错误" + e);
        }
        return hashMap;
    }
}
