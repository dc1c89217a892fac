/*
 * Receives notice data as an int code, a string and string key-value data; the abstract modifier
 * adds nothing to an interface.
 */
package tv.pelbevex.tvassistcommon.interfaces;

import java.util.Map;

public abstract interface IVodNoticeCallback {
	void returnNoticeData(int paramInt, String paramString, Map<String, String> paramMap);
}
