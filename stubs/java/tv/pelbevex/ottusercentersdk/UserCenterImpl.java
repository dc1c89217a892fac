/*
 * Stand-in for the user-centre SDK tv.pelbevex.ottusercentersdk.UserCenterImpl (a sign-in service
 * that is not in the folders), written from its callers only. A plain sign-in: a login request
 * that names an account and carries a sign is answered at once with success (code 0, "return_code"
 * "0", "user_no" "U" + account, "token" "uc-" + account, "user_telpone" "", "account_price" "0",
 * the keys its callers read); any other request fails (code -1, "return_code" "-1").
 */
package tv.pelbevex.ottusercentersdk;

import java.util.HashMap;
import java.util.Map;

public class UserCenterImpl {
    private static UserCenterImpl instance;

    /** Answer of a login request: a result code and the reply fields (return_code "0" = signed in). */
    public interface UcUserLoginServiceCallBack {
        void returnValue(int code, Map<String, String> info);
    }

    public static synchronized UserCenterImpl getInstance() {
        if (instance == null) {
            instance = new UserCenterImpl();
        }
        return instance;
    }

    public void ucUserLoginService(UcUserLoginServiceCallBack callBack, String accessCode,
            String deviceId, String loginType, String account, String password, String type,
            String sign) {
        Map<String, String> info = new HashMap<String, String>();
        if (account == null || account.isEmpty() || sign == null || sign.isEmpty()) {
            info.put("return_code", "-1");
            callBack.returnValue(-1, info);
            return;
        }
        info.put("return_code", "0");
        info.put("user_no", "U" + account);
        info.put("token", "uc-" + account);
        info.put("user_telpone", "");
        info.put("account_price", "0");
        callBack.returnValue(0, info);
    }
}
