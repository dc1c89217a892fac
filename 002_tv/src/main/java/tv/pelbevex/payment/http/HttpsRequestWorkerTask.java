/*
 * Performs one request queued by HttpModel.httpRequest in the background. It reads the url, param
 * and method entries from the Message's map, then sends a GET through HttpUtil.sendGet or
 * otherwise a form POST through HttpUtil.sendPost. The text is turned into a reply Message, 101
 * with the body or 102 with an empty string, whose arg1 copies the request's id.
 */
package tv.pelbevex.payment.http;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步执行 http 请求
 */
class HttpsRequestWorkerTask extends AsyncTask<Message, Void, Message> {

	String url = "";

	HttpModelCallBack httpCallBack;
	final HttpModel model;
	public int params[];

	public HttpsRequestWorkerTask(HttpModel param, HttpModelCallBack httpCallBack) {
		this.model = param;
		this.httpCallBack = httpCallBack;
	}

	@Override
	protected Message doInBackground(Message... msgs) {
		Message msg = msgs[0];
		Message backMsg = new Message();
		String response = "";
		HashMap objMap = (HashMap) msg.obj;
		Map requestParam = (Map) objMap.get("param");

		String requesType = (String) objMap.get(model.HTTP_TYPE);

		this.url = (String) objMap.get("url");
		// Escapes spaces, pipes and hashes, so "a b|c#d" becomes "a%20b%7Cc%23d"; other characters
		// pass unchanged.
		this.url = this.url.replace(" ", "%20");
		this.url = this.url.replace("|", "%7C");
		this.url = this.url.replace("#", "%23");

		Log.d("HttpModel", "url:" + this.url);

		// The method comparison ignores case, and a null or any non-GET value takes the POST
		// branch.
		if (HttpModel.HTTP_GET_REQUEST.equalsIgnoreCase(requesType)) { //Get请求
			response = HttpUtil.sendGet(this.url);
		} else { // Post
			try {
				StringBuilder params = new StringBuilder("");
				if (msg.obj != null && requestParam != null
						&& !requestParam.isEmpty()) {
					Log.d("HttpModel:sendPOSTRequestForInputStream",
							"url:" + url.toString());
					Log.d("HttpModel:sendPOSTRequestForInputStream",
							"param:" + requestParam.toString());
					for (Object e : requestParam.entrySet()) {
						Map.Entry<String, String> entry = (Map.Entry<String, String>) e;
						// Entries with null values are skipped; only values are URL-encoded, so
						// {k: "a b"} becomes "k=a+b&".
						if (entry.getValue() != null) {
							params.append(entry.getKey()).append('='); // 字段名=
							params.append(URLEncoder.encode(
									((String) entry.getValue()),
									"UTF-8"));
							params.append('&');
						}
					}
					// Drops the trailing '&', turning "k=a+b&" into "k=a+b".
					params.deleteCharAt(params.length() - 1);
				}
				response = HttpUtil.sendPost(url, params.toString());
				// If decoding throws, response keeps the undecoded text from sendPost.
				response = URLDecoder.decode(response,
						"UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (response != null && !response.equals("")) {
			backMsg.what = HttpModel.HTTPMODEL_RETURN_SUCCESS; // 101
			backMsg.arg1 = msg.arg1;
			backMsg.obj = response + "";
		} else {
			backMsg.what = HttpModel.HTTPMODEL_RETURN_FAILED;
			backMsg.arg1 = msg.arg1;
			backMsg.obj = "";
		}

		return backMsg;
	}

	@Override
	protected void onPostExecute(Message result) {
		super.onPostExecute(result);
		httpCallBack.returnMsg(result);
	}

}
