/*
 * Stand-in for the native bank-payment library "upgsdk" (tv.pelbevex.upgsdk.UpgSDK), a billing
 * service: it takes the set-up and never reports a payment as made. Until sdkInit has been given an
 * app id every call answers -1 with no text; then:
 *   getBankList  {"Msg":"","code":"0000","bankInfo":[…]}: the ways to pay it offers, from
 *       stubs/data/upg.standin.example/banks.json (-1 when that file is missing).
 *   pay  its caller (payment HttpsRequestUPGTask) passes (price, bank code, pay parameters, notify
 *       URL, order type, order code, product name) in the positions the wrapper names order_id,
 *       amount, user_id, user_type, callback_url, remark, goods_code; only the positions matter, as
 *       with epgSDK.sdkInit. With an order code, a bank code and a price: {"Msg":"","code":"0000",
 *       "qrCodeUrl":"http://upg.standin.example/qr.png?order=…&bank=…&amount=…"} (a picture of the
 *       HTTP stand-in server), else {"Msg":"…","code":"1001"}.
 *   result(order code)  {"Msg":"未支付","code":"1007"}: not paid. Only a test may declare an order
 *       paid (paid(order code)); then {"Msg":"支付成功","code":"0000"}.
 */
package tv.pelbevex.stubs;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import tv.pelbevex.upgsdk.TransferData;

@Implements(className = "tv.pelbevex.upgsdk.UpgSDK")
public class ShadowUpgSDK {
    private static final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<String>());
    private String appId;

    /** For tests only: the order counts as paid from now on. */
    public static void paid(String orderCode) {
        paidOrders.add(orderCode);
    }

    @Resetter
    public static void reset() {
        paidOrders.clear();
    }

    @Implementation
    protected int sdkInit(String appId) {
        this.appId = appId;
        return appId == null || appId.isEmpty() ? -1 : 0;
    }

    @Implementation
    protected int getBankList(TransferData out) {
        if (appId == null || appId.isEmpty()) {
            return -1;
        }
        String banks = StubData.read("upg.standin.example/banks.json");
        if (banks == null) {
            return -1;
        }
        out.setResult("{\"Msg\":\"\",\"code\":\"0000\",\"bankInfo\":" + banks.trim() + "}");
        return 0;
    }

    @Implementation
    protected int pay(String price, String bankCode, String payParams, String notifyUrl, String orderType,
            String orderCode, String productName, TransferData out) {
        if (appId == null || appId.isEmpty()) {
            return -1;
        }
        if (isEmpty(orderCode) || isEmpty(bankCode) || isEmpty(price)) {
            out.setResult("{\"Msg\":\"订单号、银行或金额为空\",\"code\":\"1001\"}");
            return 0;
        }
        out.setResult("{\"Msg\":\"\",\"code\":\"0000\",\"qrCodeUrl\":\"http://upg.standin.example/qr.png?order="
                + orderCode + "&bank=" + bankCode + "&amount=" + price + "\"}");
        return 0;
    }

    @Implementation
    protected int result(String orderCode, TransferData out) {
        if (appId == null || appId.isEmpty()) {
            return -1;
        }
        out.setResult(orderCode != null && paidOrders.contains(orderCode)
                ? "{\"Msg\":\"支付成功\",\"code\":\"0000\"}" : "{\"Msg\":\"未支付\",\"code\":\"1007\"}");
        return 0;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
