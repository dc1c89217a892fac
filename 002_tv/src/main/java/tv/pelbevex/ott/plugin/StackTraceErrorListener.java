/*
 * Volley error listener that only prints each error's stack trace, also used by requestJson.
 */
package tv.pelbevex.ott.plugin;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class StackTraceErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
