/*
 * Runs one UPG SDK call in the background, chosen by paramsInfo.getHttpUrlId(): 20009 fetches the
 * bank list, 20008 pays with the price, bank code, order and notify details, and 20007 queries an
 * order's result. The SDK writes its reply into a fresh StringBuffer. Non-empty text becomes a 101
 * Message carrying that text, while an empty buffer, including the one left by any other id,
 * becomes 102 with an empty string. arg1 always carries the id, and onPostExecute hands the
 * Message to the callback.
 */
package tv.pelbevex.payment.http;

import android.os.AsyncTask;
import android.os.Message;

import tv.pelbevex.payment.impl.PayUPGParamsInfo;
import tv.pelbevex.upgsdk.UpgSDK;

class HttpsRequestUPGTask extends AsyncTask<Void, Void, Message> {
	private PayUPGParamsInfo paramsInfo;
	private HttpModelCallBack httpCallBack;
	private StringBuffer stringBuffer;
	final HttpModel model;

	public HttpsRequestUPGTask(HttpModel param, PayUPGParamsInfo paramsInfo,
			HttpModelCallBack httpCallBack) {
		this.model = param;
		this.paramsInfo = paramsInfo;
		this.httpCallBack = httpCallBack;
	}

	@Override
	protected Message doInBackground(Void... params) {
		Message msg = new Message();
		stringBuffer = new StringBuffer(1024);
		if (paramsInfo.getHttpUrlId() == 20009) {
			UpgSDK.getInstance().getBankList(stringBuffer);
		} else if (paramsInfo.getHttpUrlId() == 20008) {
			UpgSDK.getInstance().pay(paramsInfo.getPayPrice(),
					paramsInfo.getBankCode(), paramsInfo.getPayParams(),
					paramsInfo.getNotifyUrl(), paramsInfo.getOrderType(),
					paramsInfo.getOrderCode(), paramsInfo.getProductName(),
					stringBuffer);
		} else if (paramsInfo.getHttpUrlId() == 20007) {
			UpgSDK.getInstance().result(paramsInfo.getOrderCode(), stringBuffer);
		}
		if (stringBuffer.toString() != null
				&& !stringBuffer.toString().equals("")) {
			msg.what = HttpModel.HTTPMODEL_RETURN_SUCCESS;
			msg.arg1 = paramsInfo.getHttpUrlId();
			msg.obj = stringBuffer.toString();
		} else {
			msg.what = HttpModel.HTTPMODEL_RETURN_FAILED;
			msg.arg1 = paramsInfo.getHttpUrlId();
			msg.obj = "";
		}
		return msg;
	}

	@Override
	protected void onPostExecute(Message result) {
		super.onPostExecute(result);
		httpCallBack.returnMsg(result);
	}

}
