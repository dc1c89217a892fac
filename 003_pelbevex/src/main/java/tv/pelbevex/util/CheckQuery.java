/*
 * Checks whether one content item may be published by sending a single query to a
 * content-verification server and reading back its audit status. checkQuery is the entry point: it
 * makes a fresh trade id and dates, builds the request XML in getXMLData, sends it URL-encoded in
 * a GET query through getData, parses the XML reply with the inner SAX handler into a map, and
 * lets isCheckQueryPass decide. The trade id, date, queried id and result message are instance
 * fields that each call overwrites, so getResultMessage reports on the latest checkQuery call. The
 * HTTP request runs synchronously on the calling thread.
 */
package tv.pelbevex.util;

import android.util.Log;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

import tv.pelbevex.ottlogin.loginSDK;

/**
 * 单向查询片单信息类
 *
 */
public class CheckQuery {
	private final static String TAG = "CheckQuery";
	/**
	 * Filled once in the constructor; while it is empty, checkQuery returns false without sending
	 * anything.
	 */
	private String mIcisServerAddr = "";
	/**
	 * Set by getTId; getSign and getXMLData read it, so getTId must run before both.
	 */
	private String mTid;
	/**
	 * Holds whichever format getCurrentDate produced last; getXMLData replaces the yyyyMMdd value
	 * with a yyyy-MM-dd one.
	 */
	private String mCurrentDate;
	/**
	 * isCheckQueryPass accepts a result only when its Id equals this value.
	 */
	private String mId;
	private String mResultMessage;//结果信息

	public CheckQuery() {
		super();
		StringBuffer serverAddrBuffer = new StringBuffer();
		// Looks up the address registered under "CONTENT_VERIFY"; if the SDK writes nothing into
		// the buffer, the address stays empty and checks are skipped.
		loginSDK.getInstance().getServerAddress("CONTENT_VERIFY", serverAddrBuffer);
		this.mIcisServerAddr = serverAddrBuffer.toString();
	}
	
	/**
	 * 获取结果信息
	 * @return
	 */
	public String getResultMessage() {
		// Stays null if checkQuery stopped before judging a reply, for example with no server
		// address.
		return mResultMessage;
	}

	/**
	 * 获取业务流水号
	 * 
	 * @return
	 */
	private String getTId() {
		// A random UUID per call gives each request its own TradeId.
		String tId = UUID.randomUUID().toString();
		Log.i(TAG, "tId=" + tId);
		mTid = tId;
		return tId;
	}

	/**
	 * 获取当前时间
	 * 
	 * @param format
	 *            时间格式
	 * @return 当前时间
	 */
	private String getCurrentDate(String format) {
		Calendar cal = Calendar.getInstance();
		// A new formatter per call, using the default locale and time zone; "yyyyMMdd" yields
		// eight digits with no separators, "yyyy-MM-dd" ten characters with hyphens.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String currentDate = sdf.format(cal.getTime());
		Log.i(TAG, "currentDate=" + currentDate);
		mCurrentDate = currentDate;
		return mCurrentDate;
	}

	/**
	 * 获取签名信息（目前未生成签名，返回null）
	 * 
	 * @param cpCode
	 *            CP的标识
	 * @param secureKey
	 *            密钥
	 * @return 签名信息
	 */
	private String getSign(String cpCode, String secureKey) {
		// Reads mTid and mCurrentDate, so it depends on getTId and getCurrentDate having just run,
		// as checkQuery arranges.
		String original = "cpCode=" + cpCode + "tId=" + mTid + "inputTime=" + mCurrentDate;
		Log.i(TAG, "original=" + original);
		return null;
	}

	/**
	 * 单向查询检测内容是否发布 入口方法
	 * 
	 * @param cpCode
	 *            CP的标识
	 * @param secureKey
	 *            密钥
	 * @param queryType
	 *            查询类型
	 * @param id
	 *            标识
	 * @return 是否通过
	 */
	public boolean checkQuery(String cpCode, String secureKey, int queryType, String id) {
		Log.i(TAG, "checkQuery---cpCode=" + cpCode
				+ "---queryType=" + queryType + "---id=" + id);
		boolean isPass = false;
		mId = id;
		// With no address the method returns false and leaves mResultMessage as it was.
		if (mIcisServerAddr != null && !mIcisServerAddr.equals("")) {
			// For cpCode "CP1" this gives the server address followed by
			// /content-access/CP1/ps_single_query2.0.
			String sURL = mIcisServerAddr + "/content-access/" + cpCode + "/ps_single_query2.0";
			Log.i(TAG, "url=" + sURL);
			try {
				// Order matters: the trade id and yyyyMMdd date must exist before getSign reads
				// them, and getXMLData then reuses mTid while overwriting mCurrentDate.
				String tid = getTId();
				String inputTime = getCurrentDate("yyyyMMdd");
				String sign = getSign(cpCode, secureKey);
				String xmlData = getXMLData(cpCode, queryType, id);
				// Only xmlData is URL-encoded; a UUID and a digit-only date need no escaping, and
				// sign is appended as it is.
				String param = "tId=" + tid + "&inputTime=" + inputTime + "&sign=" + sign
						+ "&xmlData=" + URLEncoder.encode(xmlData, "UTF-8");
				Log.i(TAG, "param=" + param);
				String urlStr = sURL + "?" + param;
				// getData returns null on any request failure; parsing then yields null and
				// isCheckQueryPass records "checkquery result is null", so failures end as false,
				// not as an exception.
				String checkQueryResultString = getData(urlStr);
				Log.i(TAG, "result=" + checkQueryResultString);
				// 解析内容审核结果
				Map<String, Object> checkQueryResultMap = parseCheckQueryResult(checkQueryResultString);
				isPass = isCheckQueryPass(checkQueryResultMap);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			Log.i(TAG, "mIcisServerAddr==null");
		}
		return isPass;
	}

	/**
	 * 判断单向查询是否通过
	 * 
	 * @param map
	 *            查询结果信息
	 * @return
	 */
	private boolean isCheckQueryPass(Map<String, Object> map) {
		boolean isPass = false;
		if (map != null && !map.isEmpty() && map.size() != 0) {
			// The unchecked cast matches what the handler stores under "ResultList", an ArrayList
			// of CheckQueryResult.
			@SuppressWarnings("unchecked")
			ArrayList<CheckQueryResult> list = (ArrayList<CheckQueryResult>) map
					.get("ResultList");
			// Only the first Result is judged; the request asks about exactly one Object.
			if (list != null && list.size() != 0) {
				// 取查询结果
				CheckQueryResult checkQueryResult = list.get(0);
				if (checkQueryResult == null) {
					// checkQueryResult为null的情况，错误信息
					mResultMessage = "checkquery result bean is null";
					Log.i(TAG, "checkQueryResult==null");
				} else {
					// bean中身份标识为null或者身份不对应
					if (checkQueryResult.getId() == null
							|| !checkQueryResult.getId().equals(mId)) {
						// Reached when the reply's Id is missing or differs from the queried id;
						// both cases get this same message.
						mResultMessage = "checkquery result bean id is null";
					} else {
						// 检查节目是否够发布
						String message = checkQueryResult.getAuditStatus();
						Log.i(TAG, "checkQueryResult="
								+ checkQueryResult.toString());
						// The server's Message is kept whether or not the item passes; passing
						// needs AuditStatus exactly "ONLINE", so "online", an empty element or no
						// AuditStatus all give false.
						mResultMessage = checkQueryResult.getMessage();
						// 审核状态为null的情况也需要处理
						if (message != null && message.equals("ONLINE")) {
							isPass = true;
						}
					}
				}
			} else {
				mResultMessage = "checkquery result list is null";
				Log.i(TAG,"list==null");
			}
		}else {
			mResultMessage = "checkquery result is null";
			Log.i(TAG, "map==null");
		}
		return isPass;
	}

	/**
	 * 组装查询内容XML
	 * 
	 * @param cpCode
	 *            CP的标识
	 * @param queryType
	 *            查询类型
	 * @param id
	 *            标识（节目ID,节目组ID）
	 * @return 返回查询内容XML
	 */
	private String getXMLData(String cpCode, int queryType, String id) {
		// Stays null if serialization throws; the exception is only printed.
		String xml = null;
		try {
			StringWriter sw = new StringWriter();
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(sw);
			serializer.startDocument("utf-8", false);
			// Produces a Service element with id="auditQuery", a Head holding TradeId, Date and
			// Count, and a Body with one QueryList/Object holding Id and Type.
			serializer.startTag(null, "Service");
			serializer.attribute(null, "id", "auditQuery");
			serializer.startTag(null, "Head"); // Head-Start
			serializer.startTag(null, "TradeId");
			// The same trade id goes into the tId query parameter, so both agree.
			serializer.text(mTid);
			serializer.endTag(null, "TradeId");
			serializer.startTag(null, "Date");
			// Side effect: mCurrentDate now holds the hyphenated date.
			serializer.text(getCurrentDate("yyyy-MM-dd"));
			serializer.endTag(null, "Date");
			serializer.startTag(null, "Count");
			// Count is fixed at 1 because exactly one Object is queried.
			serializer.text("1");
			serializer.endTag(null, "Count");

			serializer.endTag(null, "Head"); // Head-End
			serializer.startTag(null, "Body"); // Body-Start

			serializer.startTag(null, "QueryList");
			serializer.startTag(null, "Object");
			serializer.startTag(null, "Id");
			serializer.text(id);
			serializer.endTag(null, "Id");
			serializer.startTag(null, "Type");
			// queryType is written in decimal, so 2 becomes the text "2".
			serializer.text("" + queryType);
			serializer.endTag(null, "Type");
			serializer.endTag(null, "Object");
			serializer.endTag(null, "QueryList");

			serializer.endTag(null, "Body"); // Body-End
			serializer.endTag(null, "Service");
			serializer.endDocument();

			sw.flush();
			xml = sw.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xml;
	}

	/**
	 * 获取结果信息
	 * 
	 * @param requestUrl
	 *            请求URL
	 * @return 反馈，出错时为null
	 */
	private String getData(String requestUrl) {
		Log.i(TAG, "requestUrl=" + requestUrl);
		HttpGet httpRequest = new HttpGet(requestUrl);// 创建组指定URL对象
		HttpClient client = new DefaultHttpClient();// 创建组HttpClient对象
		String strResult = null;
		InputStream is = null;
		try {
			HttpResponse httpResponse = client.execute(httpRequest);
			HttpEntity entity = httpResponse.getEntity();
			is = entity.getContent();
			// readLine drops line breaks, so the lines are joined directly: a body "<a>" newline
			// "</a>" becomes "<a></a>".
			BufferedReader b = new BufferedReader(new InputStreamReader(is));
			String s = "";
			// Starting from "" makes an empty body return "" rather than null; null is left to
			// mean a failed request.
			strResult = (strResult == null ? "" : strResult);
			while ((s = b.readLine()) != null) {
				strResult = strResult + s;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while executing or reading discards partial text and returns null.
			strResult = null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Each call builds its own client and shuts down its connection manager here, so no
			// connection outlives the call.
			client.getConnectionManager().shutdown();
		}
		return strResult;
	}

	/**
	 * 解析结果信息
	 * 
	 * @param checkQueryResultString
	 *            返回的结果信息
	 * @return 解析后的信息Map对象
	 */
	private Map<String, Object> parseCheckQueryResult(
			String checkQueryResultString) {
		Map<String, Object> map = null;
		// A null or empty reply is not parsed and the method returns null.
		if (checkQueryResultString != null && !checkQueryResultString.equals("")) {
			map = getCheckQueryInfo(checkQueryResultString);
			// 打印解析完的对象
			if (null != map) {
				Log.i(TAG, "Map={'TradeId'=" + map.get("TradeId")
						+ "---'ResponseCode='" + map.get("ResponseCode")
						+ "---'ResponseInfo='" + map.get("ResponseInfo")
						+ "---'ResponseTime='" + map.get("ResponseTime"));
			}
		}

		return map;
	}

	/**
	 * 使用SAX解析XML信息
	 * 
	 * @param xmlString
	 *            XML信息
	 * @return 解析之后的Map
	 */
	public Map<String, Object> getCheckQueryInfo(String xmlString) {
		Map<String, Object> map = null;
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Namespace awareness makes the parser fill localName, which the handler matches on;
			// otherwise localName can be empty and no element would be recognized.
			spf.setNamespaceAware(true);
			SAXParser parser = spf.newSAXParser();

			TemplateSetSAXHandler handler = new TemplateSetSAXHandler();
			parser.parse(new ByteArrayInputStream(xmlString.getBytes()),
					handler);
			// If parsing throws, this line is skipped and the method returns null even when the
			// handler had already collected data.
			map = handler.getCheckQueryResult();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 内部类，解析XML信息处理类
	 * 
	 */
	class TemplateSetSAXHandler extends DefaultHandler {
		/**
		 * Flat result of one parse: TradeId, ResponseCode, ResponseInfo and ResponseTime as
		 * strings, ResultList as the list of CheckQueryResult; created in startDocument, so it is
		 * null until parsing starts.
		 */
		private Map<String, Object> mMap;//结果信息Map
		private CheckQueryResult mCheckQueryResult;//单个的CheckQuery对象
		private List<CheckQueryResult> mCheckQueryResultList;//查询结果集
		/**
		 * Recreated at each start tag, so at an end tag it holds the text since the latest start
		 * tag, which for a leaf element is exactly its text.
		 */
		private StringBuilder sb;//保存元素的值
		private boolean flag = false; // 是否截取元素内容

		public TemplateSetSAXHandler() {
			super();
		}

		@Override
		public void startDocument() throws SAXException {
			mMap = new HashMap<String, Object>();
		}

		@Override
		public void endDocument() throws SAXException {
			super.endDocument();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			//需要单独实例化的元素
			if ("ResultList".equals(localName)) {
				// ResultList and Result open new containers; every element, these included, also
				// resets the text buffer below.
				mCheckQueryResultList = new ArrayList<CheckQueryResult>();
			} else if ("Result".equals(localName)) {
				mCheckQueryResult = new CheckQueryResult();
			}
			flag = true;
			sb = new StringBuilder();
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			flag = false;
			String elementValue = sb.toString();
			//普通需要放到Map中的key-value对
			if ("TradeId".equals(localName)) {
				mMap.put("TradeId", elementValue);
			} else if ("ResponseCode".equals(localName)) {
				mMap.put("ResponseCode", elementValue);
			} else if ("ResponseInfo".equals(localName)) {
				mMap.put("ResponseInfo", elementValue);
			} else if ("ResponseTime".equals(localName)) {
				mMap.put("ResponseTime", elementValue);
			} else if ("ResultList".equals(localName)) {
				// The list is stored only when ResultList closes, so a reply without that element
				// leaves the key absent and the check fails with "checkquery result list is null".
				mMap.put("ResultList", mCheckQueryResultList);
			} else if ("Result".equals(localName)) {
				// Result is added at its end tag, after its child elements have filled it.
				mCheckQueryResultList.add(mCheckQueryResult);
			} else if ("Id".equals(localName)) {
				mCheckQueryResult.setId(elementValue);
			} else if ("Type".equals(localName)) {
				mCheckQueryResult.setType(elementValue);
			} else if ("AuditStatus".equals(localName)) {
				mCheckQueryResult.setAuditStatus(elementValue);
			} else if ("Message".equals(localName)) {
				mCheckQueryResult.setMessage(elementValue);
			}
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			String characters = null;
			if (flag) {
				// SAX may deliver one element's text in several chunks, so chunks are appended,
				// not assigned.
				characters = new String(ch, start, length);
				sb.append(characters);
			}
		}

		public Map<String, Object> getCheckQueryResult() {
			return mMap;
		}
	}

	/**
	 * CheckQuery内部类
	 * 
	 */
	class CheckQueryResult {
		/**
		 * Fields start null and stay null for any child element missing from the reply.
		 */
		private String id; //标识
		private String type; //类型
		private String auditStatus; //审核状态
		private String message; //提示信息

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getAuditStatus() {
			return auditStatus;
		}

		public void setAuditStatus(String auditStatus) {
			this.auditStatus = auditStatus;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		@Override
		public String toString() {
			return "CheckQueryResult [id=" + id + ", type=" + type
					+ ", auditStatus=" + auditStatus + ", message=" + message
					+ "]";
		}
	}
}
