/*
 * Fetches text over HTTP and HTTPS and returns it as a String, or null when the request fails.
 * httpGet uses the Apache DefaultHttpClient and keeps the body only for status 200; requestAppInfo
 * appends an app id to HTTP_REQUEST_APP_INFO_URL and delegates to httpGet. sendHttpsRequest builds
 * a TLS context around MyTrustManager, which hands every check to the platform's default X509
 * trust manager, and installs it as the process-wide default before connecting. httpGetMethod
 * reads a URL through URL.openStream into the per-instance mDataBuffer.
 */
package tv.pelbevex.ifahomea.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	public static final String HTTP_REQUEST_APP_INFO_URL = "http://api.appstore.example/api/getappinfo?appid=";
	public static final int HTTP_CONNECT_OK = 200;
	public static final int HTTP_NOT_FOUND = 404;
	public static final int HTTP_CONNECT_TIMEOUT = 5000;
	private static final String LOG_TAG = "HttpUtil";
	
	/**
	 * httpGetMethod reuses this buffer and empties it at the start of each call, so a returned
	 * string holds only that call's body.
	 */
	private StringBuilder mDataBuffer = new StringBuilder(1024);

	public String httpGet(String urlParam) {
		String responseContent = null;
		
		if (urlParam == null) {
			Log.e(LOG_TAG, "HttpUtil.httpGet---> urlParam is null !");
		} else {
			//1. 获取HttpGet请求
			HttpGet httpGetRequest = new HttpGet(urlParam);
			//2. 获取HttpClient
			HttpClient client = new DefaultHttpClient();
			try {
				HttpResponse httpResponse = client.execute(httpGetRequest);
				int responseCode = httpResponse.getStatusLine().getStatusCode();
				// Any status other than 200, including 404, leaves responseContent null, as does
				// any exception caught below, so null is the only failure signal the caller sees.
				if (responseCode == HTTP_CONNECT_OK) {
					//3. 解析HttpEntity
					responseContent = EntityUtils.toString(httpResponse.getEntity());
					if (responseContent != null) {
						Log.d(LOG_TAG, "httpGet---> responseContent = " + responseContent);
					} else {
						responseContent = null;
					}
				} else if(responseCode == HTTP_NOT_FOUND){
					responseContent = null;
				}else{
					responseContent = null;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (HttpHostConnectException e) {
				e.printStackTrace();
			}catch (IOException e) {
				Log.e(LOG_TAG, "HttpUtil::httpGet---> EntityUtils解析错误");
				e.printStackTrace();
			}
		}
		
		return responseContent;
	}
	
	/**
	 * 发送https请求，验证的方式是 系统默认的证书校验
	 * @param url 请求url
	 * @return  请求返回结果
	 */
    public String sendHttpsRequest(String url){
    	
        String result = null;
        if(url == null){
            Log.d(LOG_TAG, "sendHttpsRequest---> 入参 url为空");
            return result;
        }
        BufferedReader reader = null;
        try {
            // 创建SSLContext
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManager[] tm = { new MyTrustManager() };
            // 使用TrustManager来初始化该上下文
            sslContext.init(null, tm, new SecureRandom());
            // setDefaultSSLSocketFactory is static, so every HttpsURLConnection opened later in
            // the process uses this context too, not only the one below.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
                    .getSocketFactory());
            
            HttpsURLConnection httpUrlConnection = (HttpsURLConnection)new URL(url).openConnection();
            httpUrlConnection.setRequestMethod("GET"); 
            httpUrlConnection.setDoInput(true);
            // Only the connect timeout is set, to 5000 ms; reads use the connection's default.
            httpUrlConnection.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
            InputStream i = httpUrlConnection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(i));
            StringBuffer buffer = new StringBuffer();
            String temp = null;
            // readLine drops line terminators, so a body "a\nb" comes back as "ab".
            while ((temp = reader.readLine()) != null) {
                buffer.append(temp);
            }
            result = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (EOFException eof){
            eof.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Each sendHttpsRequest call builds a new instance, and each check looks up the default trust
     * manager afresh.
     */
    class MyTrustManager implements X509TrustManager {
        private X509TrustManager defaultTrustManager() throws CertificateException {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's default trust store.
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            // Reached when the factory offers no X509TrustManager; the check methods then throw
            // this exception.
            throw new CertificateException("No default X509TrustManager");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            defaultTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            defaultTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return defaultTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                // A lookup failure reports no accepted issuers instead of throwing, since this
                // method cannot throw CertificateException.
                return new X509Certificate[0];
            }
        }
    }
	
	
	public String requestAppInfo(int appid){
		// Example: appid 42 gives HTTP_REQUEST_APP_INFO_URL followed by "42".
		String url = HTTP_REQUEST_APP_INFO_URL+appid;
		
		String appInfo = httpGet(url);
		
		return appInfo;
	}
	
	public String httpGetMethod(String urlParam){
		
		mDataBuffer.delete(0, mDataBuffer.length());
		BufferedReader bReader = null;
		
		try {
			URL url = new URL(urlParam);
			InputStream inputStream = url.openStream();
			bReader = new BufferedReader(new InputStreamReader(inputStream));
			String dataLine = null;
			while ((dataLine = bReader.readLine()) != null) {
				mDataBuffer.append(dataLine);
			}
			// The finally block still closes the reader before this value is returned; exceptions
			// fall through to the final return null.
			return mDataBuffer.toString();
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != bReader) {
				try {
					bReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		
		return null;
		
	}
}
