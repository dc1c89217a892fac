/*
 * Java facade over the native "upgsdk" library, which is loaded once when the class initializes
 * and served through one lazily created instance. Each public wrapper clears the caller's
 * StringBuffer, passes a fresh TransferData to the matching native method, copies that object's
 * result text into the buffer and returns the native int code unchanged.
 */
package tv.pelbevex.upgsdk;

import android.util.Log;

public class UpgSDK {

	private static UpgSDK m_instance;
	private String LOG_TAG = "upgsdk";
	private String JAR_VERSION = "V1.0.0";

	static {
		// Runs at class load, so a library that cannot be loaded fails before getInstance can
		// return an instance.
		System.loadLibrary("upgsdk");

	}

	private UpgSDK() {

	}

	/**
	 * Synchronized on the class, so two threads making the first call still create only one
	 * instance.
	 */
	public static synchronized UpgSDK getInstance() {

		if (m_instance == null) {
			m_instance = new UpgSDK();
		}
		return m_instance;
	}

	/**
	 * Logs the Java-side version, then returns sdkInit's code as is.
	 */
	public synchronized int init(final String appId) {
		
		Log.i(LOG_TAG, "UpgSDK JAR_VERSION: " + JAR_VERSION);
		return sdkInit(appId);	
	}

	/**
	 * These native methods write their text into the given TransferData; the public overloads of
	 * the same names take a StringBuffer instead.
	 */
	private native int customerVerify(TransferData out);

	private native int getBankList(TransferData out);

	private native int orderVerify(final String merchant_id,
			final String order_id, final String user_id, TransferData out);

	private native int pay(final String order_id, final String amount,
			final String user_id, final String user_type,
			final String callback_url, final String remark, 
			final String goods_code, final TransferData out);

	private native int result(String order_id, TransferData out);

	private native synchronized int sdkInit(final String appId);

	public int result(String order_id, StringBuffer data) {
		// With a null buffer a local one is made, so the text is dropped and only the return code
		// reaches the caller.
		if (data == null) {
			data = new StringBuffer();
		}
		// Clearing first means the buffer holds only this call's output; if the result text is
		// null, it stays empty.
		data.delete(0, data.length());
		TransferData out = new TransferData();
		int result = result(order_id, out);
		if (out != null && out.getResult() != null) {
			data.append(out.getResult());
		} else {
			data.append("");
		}
		return result;
	}

	/**
	 * Same pattern as result: clear the buffer, call native, copy the text, return the code.
	 */
	public int pay(final String order_id, final String amount,
			final String user_id, final String user_type,
			final String callback_url, final String remark, 
			final String goods_code, StringBuffer data) {
		if (data == null) {
			data = new StringBuffer();
		}
		data.delete(0, data.length());
		TransferData out = new TransferData();
		int result = pay(order_id, amount, user_id, user_type, callback_url,
				remark,  goods_code, out);
		if (out != null && out.getResult() != null) {
			data.append(out.getResult());
		} else {
			data.append("");
		}
		return result;
	}

	public int orderVerify(final String merchant_id, final String order_id,
			final String user_id, StringBuffer data) {
		if (data == null) {
			data = new StringBuffer();
		}
		data.delete(0, data.length());
		TransferData out = new TransferData();
		int result = orderVerify(merchant_id, order_id, user_id, out);
		if (out != null && out.getResult() != null) {
			data.append(out.getResult());
		} else {
			data.append("");
		}
		return result;
	}

	public int getBankList(StringBuffer data) {
		if (data == null) {
			data = new StringBuffer();
		}
		data.delete(0, data.length());
		TransferData out = new TransferData();
		int result = getBankList(out);
		if (out != null && out.getResult() != null) {
			data.append(out.getResult());
		} else {
			data.append("");
		}
		return result;
	}

	public int customerVerify(StringBuffer data) {
		if (data == null) {
			data = new StringBuffer();
		}
		data.delete(0, data.length());
		TransferData out = new TransferData();
		int result = customerVerify(out);
		if (out != null && out.getResult() != null) {
			data.append(out.getResult());
		} else {
			data.append("");
		}
		return result;
	}
}
