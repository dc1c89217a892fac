/*
 * Receives a payment result as an int code, a message string and string key-value data.
 */
package tv.pelbevex.tvassistcommon.interfaces;

import java.util.Map;

public interface IPayResultCallback {
	void returnPayResult(int paramInt, String paramString, Map<String, String> paramMap);
}
