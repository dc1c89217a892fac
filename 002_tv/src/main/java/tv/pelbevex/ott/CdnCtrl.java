package tv.pelbevex.ott;

import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class CdnCtrl {
	private static final String TAG = "CdnCtrl";

	public static int CdnPort = 8090;
	
	/**
	 * Returns the body only on HTTP 200, and null for any other status. Any exception, not only a
	 * timeout, returns the marker "TimeoutError", which Close checks for. The client is shut down
	 * after every call.
	 */
	private String Get(String url) {
		String json = null;

		HttpClient httpClient = null;

		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			// The default value is zero, that means the timeout is not used.
			int timeoutConnection = 10000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 20000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			HttpGet httpPost = new HttpGet(url);
			httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int state = httpResponse.getStatusLine().getStatusCode();
			if (state == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				json = EntityUtils.toString(httpEntity);
			} else {
				Log.e(TAG, "Get(): state: " + state);
			}
		} catch (Exception e) {
			Log.e(TAG, "Http Get error");
			json = "TimeoutError";
			e.printStackTrace();
		}finally{
			if(httpClient!=null){
				try{
					httpClient.getConnectionManager().shutdown();
				}catch(Exception e){
					Log.e(TAG, "Exception when close httpClient,e:"+e.toString());
					e.printStackTrace();
				}
			}
		}

		return json;
	}

	public String Open(String url) {

		Log.d(TAG, "Open() start");

		// url is appended without encoding, so an '&' inside it starts a new query parameter.
		String Url = "http://" + "127.0.0.1" + ":" + CdnPort
				+ "/Interface.mfg?Cmd=Play" + "&Url=" + url;

		String result = Get(Url);

		// A body of "error" in any letter case becomes null. "TimeoutError" is passed through to
		// the caller.
		if (result != null) {
			if (result.equalsIgnoreCase("error")) {
				result = null;
			}
		}

		return result;
	}

	public boolean Seek() {

		Log.d(TAG, "Seek() start");

		String Url = "http://" + "127.0.0.1" + ":" + CdnPort
				+ "/Interface.mfg?Cmd=Seek";

		boolean res = false;

		String result = Get(Url);

		// Only the exact body "0" counts as success.
		if (result != null && result.equals("0")) {
			Log.d(TAG, "Seek() Ok");
			res = true;
		} else {
			Log.d(TAG, "Seek() Fail");
		}

		return res;
	}

	public void Close() {

		Log.d(TAG, "Close() start");

		String Url = "http://" + "127.0.0.1" + ":" + CdnPort
				+ "/Interface.mfg?Cmd=Close";

		String result = Get(Url);

		if (result != null && result.equals("0")) {
			Log.d(TAG, "Close() Ok");
		}else if(result!=null&&result.equals("TimeoutError")){
			Log.d(TAG, "Close() Fail restart server");
			Log.d(TAG, "kill server");
			pelbevex.staticGefo.killCdnServer();
			Log.d(TAG, "start server");
			pelbevex.staticGefo.startCdnServer();
		}
		else {
			Log.d(TAG, "Close() Fail");
		}
	}
}
