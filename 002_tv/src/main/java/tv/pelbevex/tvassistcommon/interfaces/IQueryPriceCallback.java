/*
 * Receives a price query result as an int code, a string and string key-value data.
 */
package tv.pelbevex.tvassistcommon.interfaces;

import java.util.Map;

public interface IQueryPriceCallback {
	void returnPriceData(int paramInt, String paramString, Map<String, String> paramMap);
}
