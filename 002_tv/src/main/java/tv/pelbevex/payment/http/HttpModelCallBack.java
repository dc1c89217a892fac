/*
 * Receives each finished request's result Message, called from onPostExecute on the main thread.
 */
package tv.pelbevex.payment.http;

import android.os.Message;

/**
 * 回调接口
 */
public interface HttpModelCallBack {
	public void returnMsg(Message msg);

}
