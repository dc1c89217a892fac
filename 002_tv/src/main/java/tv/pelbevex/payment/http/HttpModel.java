/*
 * Starts asynchronous network requests and reports their outcome through a callback. httpRequest
 * packs the URL, parameter map and method name into a map on an android Message, with arg1 set to
 * the caller's id, and runs HttpsRequestWorkerTask on it; httpUpgRequest runs HttpsRequestUPGTask
 * for a UPG SDK call. Both return at once, and the callback later receives a Message whose what is
 * 101 or 102 and whose arg1 is the request id.
 */
package tv.pelbevex.payment.http;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import tv.pelbevex.payment.impl.PayUPGParamsInfo;

public class HttpModel {

	private static HttpModel httpModel = null;
	private final String TAG = "HttpModel";

	private HttpModelCallBack httpCallBack;
	public static String HTTP_GET_REQUEST = "GET";
	public static String HTTP_POST_REQUEST = "POST";
	/**
	 * Non-static map key that HttpsRequestWorkerTask reads through its HttpModel reference to find
	 * the method name.
	 */
	String HTTP_TYPE = "HTTP_TYPE";

	public static final int HTTPMODEL_RETURN_SUCCESS = 101;
	public static final int HTTPMODEL_RETURN_FAILED = 102;
	private static final String URL_TAG = "url";
	private static final String PARAM_TAG = "param";
	private static final String HTTP_ENCODING_TAG = "UTF-8";

	private HttpModel() {
	}

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static HttpModel getHttpModelInstance() {
		if (httpModel == null) {
			httpModel = new HttpModel();
		}

		return httpModel;
	}

	public boolean httpRequest(int id, String url, Map<String, String> params,
			String requestType, HttpModelCallBack httpCallBack) {
		boolean isSuccess = true;
		try {
			Map<String, Object> objMap = new HashMap<String, Object>();
			objMap.put(URL_TAG, url);
			objMap.put(PARAM_TAG, params);
			objMap.put(HTTP_TYPE, requestType);

			Message message = new Message();
			message.what = 100;
			message.arg1 = id;
			message.obj = objMap;

			HttpsRequestWorkerTask httpsRequestWorkerTask = new HttpsRequestWorkerTask(
					this, httpCallBack);
			httpsRequestWorkerTask.execute(message);
		} catch (Exception e) {

			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}

	public boolean httpUpgRequest(final PayUPGParamsInfo paramsInfo,
			HttpModelCallBack httpCallBack) {
		boolean isSuccess = false;
		try {
			HttpsRequestUPGTask httpsRequestUPGTask = new HttpsRequestUPGTask(
					this, paramsInfo, httpCallBack);
			httpsRequestUPGTask.execute();
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public void setHttpCallBack(HttpModelCallBack httpCallBack) {
		this.httpCallBack = httpCallBack;
	}
}
