/*
 * Blocking HTTP helpers used by the request tasks: sendGet issues a GET through the client from
 * SSLSocketFactoryEx, and sendPost writes a form body through HttpURLConnection. Each retries once
 * after an exception and returns an empty string when both tries fail. inputStream2Str reads a
 * whole stream into a string in a given charset. sendGet and sendPost wait on the network, so they
 * are called from background tasks.
 */
package tv.pelbevex.payment.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtil {
	
	private static final String LOG_TAG = "HttpModel";
	
	//http default time out
	public static final int HTTP_CONNECT_TIMEOUT = 5000;
	public static final int HTTP_SO_TIMEOUT = 60000;
	public static final int HTTP_NOT_FOUND = 404;

	private static HttpGet getHttpGet(String url) {
		HttpGet request = new HttpGet(url);
		return request;
	}

	
	/**
	 * 根据指定的编码格式，将输入流转化为字符串(先转换为byte[]，再转换为字符串)
	 * @param in
	 * @param decoding 编码格式 如"utf_8,gb2312"
	 * @return
	 */
	public static String inputStream2Str(InputStream in, String decoding){
		// Returns an empty string for a null stream, and also when reading throws, because str is
		// only assigned after the whole stream is copied.
		String  str="";
		if(in==null){
			Log.e(LOG_TAG, "inputStream2Str param(in) is null");
			return str;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();//内存流
		byte[]  temp=new   byte[1024*1];
		int     d=0;
		try {
			// A null or empty charset name falls back to utf-8.
			if(decoding ==null || decoding.equals("")){
				decoding = "utf-8";
			}
			// Copies in 1024-byte chunks until read returns 0 or -1.
			while((d=in.read(temp))>0){
				bos.write(temp, 0, d);
			}
			str=bos.toString(decoding);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Returns the joined body only for status 200; any other status gives an empty string without
	 * a retry, because the retry runs only when an exception is thrown.
	 */
	public static String sendGet(String url) {
		String httpResult = "";
		try {
			DefaultHttpClient httpclient = SSLSocketFactoryEx.getNewHttpClient(); // 这里支持HTTPS协议
			try {

			HttpGet request = new HttpGet(url.toString());
			
			HttpResponse response = httpclient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { // 判断是否通
				StringBuilder ALLContent = new StringBuilder();
				BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				String line = in.readLine();
				while (null != line) {
					// Lines are appended without separators, so a body of "a\nb" becomes "ab".
					ALLContent.append(line);
					line = in.readLine();
				}
				httpResult= ALLContent.toString();
				// URL-decoding turns '+' into a space and %XX escapes into characters, so
				// "a+b%3D1" yields "a b=1"; a malformed escape throws and leads to the retry.
				httpResult = URLDecoder.decode(httpResult,"UTF-8");
				Log.d(LOG_TAG, "result:"+ httpResult);
			}
			} finally {
				// Shuts down this client's connection manager whether the request succeeded or
				// threw.
				httpclient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			Log.d(LOG_TAG, "request get filed!!!");
			// Clears any partial result so that a failed retry still returns the empty string.
			httpResult = "";
			
			// 再去重试一次
			try {
				DefaultHttpClient httpclient = SSLSocketFactoryEx.getNewHttpClient(); // 这里支持HTTPS协议
				try {

				HttpGet request = new HttpGet(url.toString());
				HttpResponse response = httpclient.execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { // 判断是否通
					StringBuilder ALLContent = new StringBuilder();
					BufferedReader in = new BufferedReader(new InputStreamReader(
							response.getEntity().getContent()));
					String line = in.readLine();
					while (null != line) {
						ALLContent.append(line);
						line = in.readLine();
					}
					httpResult= ALLContent.toString();
					httpResult =URLDecoder.decode(httpResult, "UTF-8");
					Log.d(LOG_TAG, "result:"+ httpResult);
				}
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return httpResult;
	}


	
	
	/**
	 * <pre>
	 * 以POST方式向服务器发送表单参数并读取返回内容，失败时重试一次.
	 * @param actionUrl 
	 * @param params
	 * @return
	 * </pre>
	 */
	public static String sendPost(String actionUrl, String params){
	    String result = "";

	    try {
	        URL url = new URL(actionUrl);
	        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
	        // Both tries use 30-second connect and read timeouts set here.
	        conn.setConnectTimeout(30 * 1000);
	        conn.setReadTimeout(30 * 1000);
	        conn.setRequestMethod("POST");
	        conn.setDoOutput(true);
	        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); 
	        // Content-Length counts bytes, so a body of "a=1&b=x%20y" is sent with length 11.
	        byte[] mydata = params.toString().getBytes();    
	        conn.setRequestProperty("Content-Length", String.valueOf(mydata.length));
            OutputStream outStream = conn.getOutputStream();
            outStream.write(mydata);
            outStream.flush();
            outStream.close();

	        InputStream in = conn.getInputStream();
	        byte[] b = new byte[1024];
	        int len=0;
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        while((len=in.read(b))!=-1){
	            bos.write(b,0,len);
	        }
	        result = bos.toString();
	    } catch (Exception e) {
	    	Log.d("HttpModel", "request post filed!!!");
	    	// Reset so that a failed retry returns the empty string rather than partial text.
	    	result = "";
	    	
	    	//再次执行多一次请求
	    	try {
				URL url = new URL(actionUrl);
		        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		        conn.setConnectTimeout(30 * 1000);
		        conn.setReadTimeout(30 * 1000);
		        conn.setRequestMethod("POST");
		        conn.setDoOutput(true);
		        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); 
		        byte[] mydata = params.toString().getBytes();    
		        conn.setRequestProperty("Content-Length", String.valueOf(mydata.length));
	            OutputStream outStream = conn.getOutputStream();
	            outStream.write(mydata);
	            outStream.flush();
	            outStream.close();

		        InputStream in = conn.getInputStream();
		        byte[] b = new byte[1024];
		        int len=0;
		        ByteArrayOutputStream bos = new ByteArrayOutputStream();
		        while((len=in.read(b))!=-1){
		            bos.write(b,0,len);
		        }
		        result = bos.toString();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
	    }
	    return result;
	}
}
