/*
 * Wraps a native library named epgsdk, loaded once when the class initializes, behind a lazily
 * created singleton. sdkInit logs the wrapper version and hands its five strings to native init.
 * Each query method empties the caller's StringBuffer and passes a new TransferData to a private
 * native overload of the same name. It then copies the TransferData result string into the buffer
 * and returns the native int code unchanged. The queries keep no Java state between calls, and
 * their text travels only through the buffer argument.
 */
package tv.pelbevex.epgsdk;

import android.util.Log;

public class epgSDK {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static epgSDK			m_instance;
	/**
	 * Read only by the log line in sdkInit.
	 */
	private String			JAR_VERSION = "V1.2.6";
	static
	{
		// Runs once at class initialization; if the library cannot be loaded, an error is thrown
		// and the class fails to initialize.
		System.loadLibrary("epgsdk");
	}
	/**
	 * Synchronized on the class, so concurrent first calls still create exactly one instance.
	 */
	public static synchronized epgSDK getInstance() {
		if (m_instance == null) {
			m_instance = new epgSDK();
		}
		return m_instance;
	}

	/**
	 * Private, so instances come only from getInstance.
	 */
	private epgSDK() {
	};
	
	// 初始化函数.
	public synchronized boolean sdkInit(String szAuthHostUrl, String szModelId, String szAuthKey, String szAuthPlayKey, String szMac)
	{
		// Logs the version on every call, then returns whatever native init reports; the method is
		// synchronized, so two threads cannot run init at the same time.
		Log.i("epgsdk", "epgsdk JAR VERSION: " + JAR_VERSION);
		return init(szAuthHostUrl, szModelId, szAuthKey, szAuthPlayKey, szMac);
	}

	// 获取某个分类下的所有元素
	public int getCatgItemInfo(String catgID, int iType, int iResNum, StringBuffer response)
	{
		// A null buffer is replaced by a local one, so the caller then gets only the return code
		// and the text is dropped.
		if (response == null)
		{
			response = new StringBuffer();
		}
		// Clears earlier content so a reused buffer holds only this call's text; for example, a
		// buffer holding "abc" is emptied before the new result is appended.
		response.delete(0, response.length());
		
		TransferData responseTransferData = new TransferData();
		// Resolves to the private native overload taking a TransferData, which receives the string
		// result while the status code comes back as the return value.
		int result = getCatgItemInfo(catgID, iType, iResNum, responseTransferData);
		if (responseTransferData != null && responseTransferData.getResult() != null)
		{
			response.append(responseTransferData.getResult());
		}
		else
		{
			// Appending "" leaves the buffer empty, so a missing native result shows as an empty
			// string rather than the text "null" that appending a null String would add.
			response.append("");
		}
		return result;
	}
	/**
	 * Same buffer handling as getCatgItemInfo: clear, call the native overload, copy its result or
	 * leave the buffer empty, and return the native code.
	 */
	public int getCountSearchList(String keyword, StringBuffer response)
	{
		if (response == null)
		{
			response = new StringBuffer();
		}
		response.delete(0, response.length());
		
		TransferData responseTransferData = new TransferData();
		int result = getCountSearchList(keyword, responseTransferData);
		if (responseTransferData != null && responseTransferData.getResult() != null)
		{
			response.append(responseTransferData.getResult());
		}
		else
		{
			response.append("");
		}
		return result;
	}
	
	/**
	 * All five identifiers are forwarded to native code as given, with no null checks here.
	 */
	public int getMovieDetail(String movieID, String partner, String publishPointId, String localTag, String ualxTag, StringBuffer response)
	{
		if (response == null)
		{
			response = new StringBuffer();
		}
		response.delete(0, response.length());
		
		TransferData responseTransferData = new TransferData();
		int result = getMovieDetail(movieID, partner, publishPointId, localTag, ualxTag, responseTransferData);
		if (responseTransferData != null && responseTransferData.getResult() != null)
		{
			response.append(responseTransferData.getResult());
		}
		else
		{
			response.append("");
		}
		return result;
	}
	/**
	 * start and length are forwarded without any range checks.
	 */
	public int getMovieList(String category, int start, int length, StringBuffer response)
	{
		if (response == null)
		{
			response = new StringBuffer();
		}
		response.delete(0, response.length());
		
		TransferData responseTransferData = new TransferData();
		int result = getMovieList(category, start, length, responseTransferData);
		if (responseTransferData != null && responseTransferData.getResult() != null)
		{
			response.append(responseTransferData.getResult());
		}
		else
		{
			response.append("");
		}
		return result;
	}
	/**
	 * Same clear, call, copy and return steps as the other query wrappers.
	 */
	public int getRetrivalSeriesList(String order, int start, int length, StringBuffer response)
	{
		if (response == null)
		{
			response = new StringBuffer();
		}
		response.delete(0, response.length());
		
		TransferData responseTransferData = new TransferData();
		int result = getRetrivalSeriesList(order, start, length, responseTransferData);
		if (responseTransferData != null && responseTransferData.getResult() != null)
		{
			response.append(responseTransferData.getResult());
		}
		else
		{
			response.append("");
		}
		return result;
	}
	/**
	 * Takes no query input; only the buffer is filled.
	 */
	public int getRetrivalTag(StringBuffer response)
	{
		if (response == null)
		{
			response = new StringBuffer();
		}
		response.delete(0, response.length());
		
		TransferData responseTransferData = new TransferData();
		int result = getRetrivalTag(responseTransferData);
		if (responseTransferData != null && responseTransferData.getResult() != null)
		{
			response.append(responseTransferData.getResult());
		}
		else
		{
			response.append("");
		}
		return result;
	}
	/**
	 * keyword, order and the start/length pair go to the native overload in this order.
	 */
	public int getSearchList(String keyword, String order, int start, int length, StringBuffer response)
	{
		if (response == null)
		{
			response = new StringBuffer();
		}
		response.delete(0, response.length());
		
		TransferData responseTransferData = new TransferData();
		int result = getSearchList(keyword, order, start, length, responseTransferData);
		if (responseTransferData != null && responseTransferData.getResult() != null)
		{
			response.append(responseTransferData.getResult());
		}
		else
		{
			response.append("");
		}
		return result;
	}
	/**
	 * Shares its signature shape with getSearchList but calls the artist-based native method.
	 */
	public int getSeriesByArtist(String keyword, String order, int start, int length, StringBuffer response)
	{
		if (response == null)
		{
			response = new StringBuffer();
		}
		response.delete(0, response.length());
		
		TransferData responseTransferData = new TransferData();
		int result = getSeriesByArtist(keyword, order, start, length, responseTransferData);
		if (responseTransferData != null && responseTransferData.getResult() != null)
		{
			response.append(responseTransferData.getResult());
		}
		else
		{
			response.append("");
		}
		return result;
	}
	/**
	 * The eight strings and the from/num pair must stay in the native declaration's order; because
	 * most are String, swapping two would still compile.
	 */
	public int getSeriesByKeyAndTag(String keyword, String order,
			String category, String countryOfOrigin, String year,
			String language, String relatedPerson, String format, int from,
			int num, StringBuffer response) 
	{
		if (response == null)
		{
			response = new StringBuffer();
		}
		response.delete(0, response.length());
		
		TransferData responseTransferData = new TransferData();
		int result = getSeriesByKeyAndTag(keyword, order, category, countryOfOrigin, year, language, relatedPerson, format, from, num, responseTransferData);
		if (responseTransferData != null && responseTransferData.getResult() != null)
		{
			response.append(responseTransferData.getResult());
		}
		else
		{
			response.append("");
		}
		return result;
	}
	
	/**
	 * Same as getSeriesByKeyAndTag but without the keyword argument.
	 */
	public int getSeriesByTag(String category, String order,
			String countryOfOrigin, String year, String language,
			String relatedPerson, String format, int from, int num,
			StringBuffer response) {
		if (response == null)
		{
			response = new StringBuffer();
		}
		response.delete(0, response.length());
		
		TransferData responseTransferData = new TransferData();
		int result = getSeriesByTag(category, order, countryOfOrigin, year, language, relatedPerson, format, from, num, responseTransferData);
		if (responseTransferData != null && responseTransferData.getResult() != null)
		{
			response.append(responseTransferData.getResult());
		}
		else
		{
			response.append("");
		}
		return result;
	}

	/**
	 * Each native method writes its string result into the given TransferData and returns the
	 * status int that the public wrappers pass through.
	 */
	private native int getCatgItemInfo(String catgID, int iType, int iResNum, TransferData responseTransferData);
	private native int getCountSearchList(String keyword, TransferData responseTransferData); 
	private native int getMovieDetail(String movieID, String partner, String publishPointId, String localTag, String ualxTag, TransferData responseTransferData);
	private native int getMovieList(String category, int start, int length, TransferData responseTransferData);
	private native int getRetrivalSeriesList(String order, int start, int length, TransferData responseTransferData);
	private native int getRetrivalTag(TransferData responseTransferData);
	private native int getSearchList(String keyword, String order, int start, int length, TransferData responseTransferData);
	private native int getSeriesByArtist(String keyword, String order, int start, int length, TransferData responseTransferData);
	private native int getSeriesByKeyAndTag(String keyword, String order,
			String category, String countryOfOrigin, String year,
			String language, String relatedPerson, String format, int from,
			int num, TransferData responseTransferData);
	private native int getSeriesByTag(String category, String order,
			String countryOfOrigin, String year, String language,
			String relatedPerson, String format, int from, int num,
			TransferData responseTransferData);
	/**
	 * Silences the lint check for a missing matching JNI symbol; the method is synchronized on the
	 * same instance monitor that sdkInit already holds.
	 */
	@SuppressWarnings("JniMissingFunction")
	private synchronized native boolean init(String szAuthHostUrl, String szModelId, String szAuthKey, String szAuthPlayKey, String szMac);
}
