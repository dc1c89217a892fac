/*
 * Fetches topic template data over HTTP, turns it into model objects, and launches the matching
 * template screen as a plugin activity. Callers get the shared instance through getInstance. They
 * download a body with downLoadJsonString, or an image with returnBitmap, and pass the text to one
 * of the parseJsonFor methods. Each of those reads one JSON layout into a TemplateInfo,
 * Template14Info, TemplateTopNoticesInfo, MedalIfo or RankingProgramSeriesInfo. A template list
 * sent as XML goes through getTemplatesInfo and its inner SAX handler instead. For navigation,
 * getTemplateIndex pulls a template id from an action URL, and startNewTemplateActivity maps that
 * id to an activity class, adds the topicName query value and starts it.
 */
package tv.pelbevex.ifahomea.topic.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import tv.pelbevex.ifahomea.topic.template.templatelist.TemplateInfoInList;
import tv.pelbevex.ifahomea.topic.template.templateranking.MedalDetailIfo;
import tv.pelbevex.ifahomea.topic.template.templateranking.MedalIfo;
import tv.pelbevex.ifahomea.topic.template.templateranking.RankingProgramInfo;
import tv.pelbevex.ifahomea.topic.template.templateranking.RankingProgramSeriesInfo;

/**
 * Save some public methods to parse json String or xml String
 */
public class TemplateUtils {
    /**
     * Log tag for every message this class writes, including those from the inner SAX handler.
     */
    private static final String TAG = "TemplateUtils";
    /**
     * Lazily created single instance; it is written only inside getInstance.
     */
    private static TemplateUtils mInstance;
    /**
     * Base data URL ending in "topicName=", so a full request URL is this prefix plus a topic
     * name. getDataEndString recovers the name from such a URL.
     */
    public static final String mDataHeadString = "http://topic.service.example:8080/tsop-topic/api/topic/getTopicData?topicName=";
    /**
     * Same prefix text as mDataHeadString; appending a topic name after "topicName=" gives the
     * request URL in the same way.
     */
    public static final String mBCSDataHeadString = "http://topic.service.example:8080/tsop-topic/api/topic/getTopicData?topicName=";
    /**
     * Complete notice-list URL on a fixed host, ending in "noticeName=" so that a notice name is
     * appended. The part after the port is the same text as mNOTICEBody.
     */
    public static final String mCESHI="http://203.0.113.10:5247/tsop-topic/api/notice/getMessageList.json?&type=&noticeName=";

    /**
     * Path and query only, with no scheme or host, so a caller must put a host and port in front
     * and append a notice name.
     */
    public static final String mNOTICEBody = "/tsop-topic/api/notice/getMessageList.json?&type=&noticeName=";
    /**
     * Prefix put in front of every arrow image name by parseJsonForTemplate4Info and
     * parseJsonForTemplateSotInfo; the other parsers store arrow entries as they arrive.
     */
    private final String mArrowHeadString = "http://album.service.example/album/TopicTemplates2014/";

    /**
     * Private, so instances come only from getInstance.
     */
    private TemplateUtils() {

    }


    /**
     * Returns the shared instance and builds it on first use. Once the field is set, later calls
     * return it without taking the lock.
     */
    public static TemplateUtils getInstance() {
        if (mInstance == null) {
            synchronized (TemplateUtils.class) {
                // The second check runs under the class lock, so two threads that both saw null at
                // the first check still create only one instance.
                if (mInstance == null) {
                    mInstance = new TemplateUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * @return downloaded json string
     */
    public String downLoadJsonString(String urlString) {
        // Collects the whole response body. It is returned even when reading fails partway, so
        // callers get a possibly truncated or empty string, never null.
        StringBuffer sb = new StringBuffer();
        InputStreamReader isr = null;

        try {
            // Network I/O happens on the calling thread; on Android this method has to run off the
            // main thread.
            URL url = new URL(urlString);
            // openStream sends a GET and returns the body stream. No charset is given, so the
            // reader decodes bytes with the platform default charset.
            isr = new InputStreamReader(url.openStream());
            // Reads in chunks of up to 1024 chars. The loop ends when read returns -1 at end of
            // stream, and len limits each append to the chars actually filled: a final chunk of
            // 300 chars appends only those 300.
            char[] buffer = new char[1024];

            int len;

            while ((len = isr.read(buffer)) != -1) {
                sb.append(buffer, 0, len);

            }


        } catch (MalformedURLException e) {
            // A malformed URL fails before any reader exists, so the method returns an empty
            // string.
            e.printStackTrace();
        } catch (IOException e) {
            // Connection and read errors are only printed; the text read so far is still returned.
            e.printStackTrace();
        } finally {
            // isr is still null when the URL was malformed or openStream threw, and closing is
            // skipped then.
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }


    /**
     * @return downloaded bitmap
     */
    public Bitmap returnBitmap(String url) {

        URL fileUrl = null;

        // Stays null on every failure path, and that null is what callers receive.
        Bitmap bitmap = null;

        try {
            fileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A malformed URL returns null without opening any connection.
            return bitmap;
        }

        try {
            // The cast assumes an http or https URL, the only schemes for which openConnection
            // gives an HttpURLConnection.
            HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();

            conn.setDoInput(true);
            // getInputStream would also connect on its own; connect here opens the link before the
            // stream is requested.
            conn.connect();

            InputStream is = conn.getInputStream();

            // decodeStream returns null when the bytes are not a decodable image, so a completed
            // download can still yield null.
            bitmap = BitmapFactory.decodeStream(is);

            is.close();

        } catch (IOException e) {
            // Connection and read errors are printed, and the method returns null unless a bitmap
            // was already decoded.
            e.printStackTrace();
        }

        return bitmap;
    }


    /**
     * @return Parsed JSONString to TemplateInfo
     */
    public TemplateTopNoticesInfo parseJsonForTemplateNoticesInfo(String dataString) {

        // Unlike the TemplateInfo parsers, this one expects a top-level JSON object rather than an
        // array, and it returns null instead of a partly filled object when the JSON is invalid.
        TemplateTopNoticesInfo templateInfo = new TemplateTopNoticesInfo();

        JSONObject TemplateTopNoticesInfoJsonObject;


        try {

            // Throws JSONException for text that is not a JSON object, including the empty string
            // that downLoadJsonString gives on failure; that path returns null.
            TemplateTopNoticesInfoJsonObject = new JSONObject(dataString);

            // optString gives "" and optInt gives 0 for a missing key, so absent group fields
            // never fail the parse; they only leave empty values.
            templateInfo.setActiveDate(TemplateTopNoticesInfoJsonObject.optString("activeDate"));

            templateInfo.setSwitchMode(TemplateTopNoticesInfoJsonObject.optString("switchMode"));
            templateInfo.setBgImg(TemplateTopNoticesInfoJsonObject.optString("bgImg"));
            templateInfo.setStayTime(TemplateTopNoticesInfoJsonObject.optInt("stayTime"));

            templateInfo.setNoticeGroup(TemplateTopNoticesInfoJsonObject.optString("noticeGroup"));

            // A missing "list" makes optJSONArray return null, and the notice list is then set
            // empty rather than left unset.
            JSONArray TemplateTopNoticeInfoJsonArray = TemplateTopNoticesInfoJsonObject
                    .optJSONArray("list");

            List<TemplateTopNoticeItemInfo> mTemplateTopNoticeItemInfo = new ArrayList<TemplateTopNoticeItemInfo>();

            if (TemplateTopNoticeInfoJsonArray != null) {

                for (int i = 0; i < TemplateTopNoticeInfoJsonArray.length(); i++) {

                    JSONObject TemplateTopNoticeInfoJsonObject = new JSONObject();

                    // Each entry must be a JSON object. Otherwise optJSONObject returns null, and
                    // the next optString call throws NullPointerException, which the JSONException
                    // catch does not handle.
                    TemplateTopNoticeInfoJsonObject = TemplateTopNoticeInfoJsonArray.optJSONObject(i);

                    TemplateTopNoticeItemInfo templateTopNoticeItemInfo = new TemplateTopNoticeItemInfo();

                    templateTopNoticeItemInfo.setNoticeId(TemplateTopNoticeInfoJsonObject
                            .optString("noticeId"));
                    Log.i(TAG, "templateTopNoticeItemInfo.getNoticeId=" + templateTopNoticeItemInfo.getNoticeId());

                    templateTopNoticeItemInfo.setType(TemplateTopNoticeInfoJsonObject
                            .optString("type"));

                    templateTopNoticeItemInfo.setImage(TemplateTopNoticeInfoJsonObject
                            .optString("image"));
                    templateTopNoticeItemInfo.setCurtainTime(TemplateTopNoticeInfoJsonObject
                            .optString("curtainTime"));
                    templateTopNoticeItemInfo.setCountry(TemplateTopNoticeInfoJsonObject
                            .optString("country"));
                    // rank and the three medal counts are read as ints: a numeric string such as
                    // "3" converts to 3, while a missing or non-numeric value such as "abc" gives
                    // 0.
                    templateTopNoticeItemInfo.setRank(TemplateTopNoticeInfoJsonObject
                            .optInt("rank"));
                    templateTopNoticeItemInfo.setGold(TemplateTopNoticeInfoJsonObject
                            .optInt("gold"));
                    templateTopNoticeItemInfo.setSilver(TemplateTopNoticeInfoJsonObject
                            .optInt("silver"));
                    templateTopNoticeItemInfo.setBronze(TemplateTopNoticeInfoJsonObject
                            .optInt("bronze"));

                    templateTopNoticeItemInfo.setContents(TemplateTopNoticeInfoJsonObject
                            .optString("contents"));

                    // Each notice keeps its own switchMode, separate from the group-level
                    // switchMode read above.
                    templateTopNoticeItemInfo.setSwitchMode(TemplateTopNoticeInfoJsonObject
                            .optString("switchMode"));

                    mTemplateTopNoticeItemInfo.add(templateTopNoticeItemInfo);

                }
            }
            // Set after the loop, so on success the info always holds a list, which is empty when
            // there are no notices.
            templateInfo.setTemplateTopNoticeItemInfos(mTemplateTopNoticeItemInfo);

        } catch (JSONException e) {
            e.printStackTrace();
            // Invalid JSON discards the partly filled object; callers must handle null.
            return null;
        }
        return templateInfo;
    }


    /**
     * @return Parsed JSONString to TemplateInfo
     */
    public TemplateInfo parseJsonForTemplate11Info(String dataString) {

        // Returned even when parsing fails, because the catch only prints the error. Callers then
        // get an object holding whatever was set before the failure, which may be nothing.
        TemplateInfo templateInfo = new TemplateInfo();

        JSONArray dataJsonArray;

        JSONObject dataJsonObject;

        try {

            // Expects a JSON array whose first element describes the whole template; any later
            // elements are ignored.
            dataJsonArray = new JSONArray(dataString);

            // getJSONObject(0) throws on an empty array or a non-object first element, and
            // templateInfo then comes back with nothing set.
            dataJsonObject = dataJsonArray.getJSONObject(0);

            templateInfo.setMinHeight(dataJsonObject.optString("minHeight"));

            templateInfo.setMinWidth(dataJsonObject.optString("minWidth"));

            // The JSON key is spelled "ifpartID". Among the parsers here only templates 11, 33 and
            // 4 read it.
            templateInfo.setIfpartId(dataJsonObject.optString("ifpartID"));

            // Arrow entries are stored as given, without the mArrowHeadString prefix that the
            // template 4 and Sot parsers add.
            JSONArray arrowJsonArray = dataJsonObject.optJSONArray("arrow");

            List<String> arrowList = new ArrayList<String>();

            if (arrowJsonArray != null) {

                for (int i = 0; i < arrowJsonArray.length(); i++) {
                    arrowList.add(arrowJsonArray.optString(i));
                }
            }
            templateInfo.setArrow(arrowList);

            // Only this parser and parseJsonForTemplate14Info read the "images" array; a missing
            // array gives an empty list.
            JSONArray imagesJsonArray = dataJsonObject.optJSONArray("images");

            List<String> imagesList = new ArrayList<String>();

            if (imagesJsonArray != null) {

                for (int i = 0; i < imagesJsonArray.length(); i++) {
                    imagesList.add(imagesJsonArray.optString(i));
                }
            }

            templateInfo.setImages(imagesList);

            templateInfo.setSplitSize(dataJsonObject.optString("splitSize"));

            templateInfo.setBgImg(dataJsonObject.optString("bgImg"));

            templateInfo.setFocus(dataJsonObject.optString("focus"));

            // Template 11 takes its items from "partData", as the Sot parser does; the other
            // TemplateInfo parsers use "list".
            JSONArray programSeriesIconInfoJsonArray = dataJsonObject.optJSONArray("partData");

            List<ProgramSeriesIconInfo> programSeriesIconInfoList = new ArrayList<ProgramSeriesIconInfo>();

            if (programSeriesIconInfoJsonArray != null) {

                for (int i = 0; i < programSeriesIconInfoJsonArray.length(); i++) {

                    JSONObject programSeriesIconInfoJsonObject = new JSONObject();

                    // Entries must be JSON objects; a non-object entry gives null here, and the
                    // next optString call throws NullPointerException, outside the JSONException
                    // catch.
                    programSeriesIconInfoJsonObject = programSeriesIconInfoJsonArray.optJSONObject(i);

                    ProgramSeriesIconInfo programSeriesIconInfo = new ProgramSeriesIconInfo();

                    programSeriesIconInfo.setId(programSeriesIconInfoJsonObject.optString("id"));
                    Log.i(TAG, "programSeriesIconInfo.getmId()="+programSeriesIconInfo.getId());

                    programSeriesIconInfo.setTitle(programSeriesIconInfoJsonObject
                            .optString("title"));

                    programSeriesIconInfo.setAction(programSeriesIconInfoJsonObject
                            .optString("action"));

                    // The JSON key "actionURL" ends in upper case, unlike the setter name; a key
                    // spelled "actionUrl" would be read as "".
                    programSeriesIconInfo.setActionUrl(programSeriesIconInfoJsonObject
                            .optString("actionURL"));

                    programSeriesIconInfo.setPoster(programSeriesIconInfoJsonObject
                            .optString("poster"));

                    programSeriesIconInfo.setImage(programSeriesIconInfoJsonObject
                            .optString("image"));

                    programSeriesIconInfo.setId(programSeriesIconInfoJsonObject.optString("id"));

                    programSeriesIconInfoList.add(programSeriesIconInfo);

                }
            }
            // An empty item list is set when "partData" is absent, so later code sees a list
            // rather than nothing.
            templateInfo.setProgramSeriesIconInfo(programSeriesIconInfoList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return templateInfo;
    }


    /**
     * @return parsed jsonString to TemplateInfo
     */
    public TemplateInfo parseJsonForTemplate9Info(String dataString) {

        // Same fallback as the other TemplateInfo parsers: on a JSON error the object is returned
        // with whatever was set before it.
        TemplateInfo templateInfo = new TemplateInfo();

        JSONArray dataJsonArray;

        JSONObject dataJsonObject;

        try {

            dataJsonArray = new JSONArray(dataString);

            // Only the first array element is read; an empty array throws here and leaves
            // everything unset.
            dataJsonObject = dataJsonArray.getJSONObject(0);

            templateInfo.setMinHeight(dataJsonObject.optString("minHeight"));

            templateInfo.setMinWidth(dataJsonObject.optString("minWidth"));

            JSONArray arrowJsonArray = dataJsonObject.optJSONArray("arrow");

            List<String> arrowList = new ArrayList<String>();

            if (arrowJsonArray != null) {

                for (int i = 0; i < arrowJsonArray.length(); i++) {
                    arrowList.add(arrowJsonArray.optString(i));
                }
            }
            templateInfo.setArrow(arrowList);

            templateInfo.setSplitSize(dataJsonObject.optString("splitSize"));

            templateInfo.setBgImg(dataJsonObject.optString("bgImg"));

            templateInfo.setFocus(dataJsonObject.optString("focus"));

            // Items come from "list"; this layout reads no "images" or "ifpartID".
            JSONArray programSeriesIconInfoJsonArray = dataJsonObject.optJSONArray("list");

            List<ProgramSeriesIconInfo> programSeriesIconInfoList = new ArrayList<ProgramSeriesIconInfo>();

            if (programSeriesIconInfoJsonArray != null) {

                for (int i = 0; i < programSeriesIconInfoJsonArray.length(); i++) {

                    JSONObject programSeriesIconInfoJsonObject = new JSONObject();

                    programSeriesIconInfoJsonObject = programSeriesIconInfoJsonArray.optJSONObject(i);

                    ProgramSeriesIconInfo programSeriesIconInfo = new ProgramSeriesIconInfo();

                    programSeriesIconInfo.setId(programSeriesIconInfoJsonObject.optString("id"));
                    Log.i(TAG, "programSeriesIconInfo.getmId()="+programSeriesIconInfo.getId());


                    programSeriesIconInfo.setTitle(programSeriesIconInfoJsonObject
                            .optString("title"));

                    // The key "LargePoster" starts with a capital letter; a JSON key "largePoster"
                    // would be read as an empty string.
                    programSeriesIconInfo.setLargePoster(programSeriesIconInfoJsonObject
                            .optString("LargePoster"));


                    // description is read only by the template 9, 4 and XinLianDong parsers.
                    programSeriesIconInfo.setDescription(programSeriesIconInfoJsonObject
                            .optString("description"));

                    programSeriesIconInfo.setAction(programSeriesIconInfoJsonObject
                            .optString("action"));

                    programSeriesIconInfo.setActionUrl(programSeriesIconInfoJsonObject
                            .optString("actionURL"));

                    programSeriesIconInfo.setPoster(programSeriesIconInfoJsonObject
                            .optString("poster"));

                    programSeriesIconInfo.setImage(programSeriesIconInfoJsonObject
                            .optString("image"));

                    programSeriesIconInfoList.add(programSeriesIconInfo);

                }
            }

            templateInfo.setProgramSeriesIconInfo(programSeriesIconInfoList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return templateInfo;
    }

    /**
     * @return Parsed JSONString to TemplateInfo
     */
    public TemplateInfo parseJsonForTemplate2Info(String dataString) {

        // The smallest layout: only bgImg, focus and a list of items carrying id, action,
        // actionURL and image. No size, arrow, title or poster fields are read, so those stay at
        // TemplateInfo's defaults.
        TemplateInfo templateInfo = new TemplateInfo();

        JSONArray dataJsonArray;

        JSONObject dataJsonObject;

        try {

            dataJsonArray = new JSONArray(dataString);

            // The template object is the first array element; an empty array throws and returns an
            // empty TemplateInfo.
            dataJsonObject = dataJsonArray.getJSONObject(0);

            templateInfo.setBgImg(dataJsonObject.optString("bgImg"));

            templateInfo.setFocus(dataJsonObject.optString("focus"));

            JSONArray programSeriesIconInfoJsonArray = dataJsonObject.optJSONArray("list");

            List<ProgramSeriesIconInfo> programSeriesIconInfoList = new ArrayList<ProgramSeriesIconInfo>();

            if (programSeriesIconInfoJsonArray != null) {

                for (int i = 0; i < programSeriesIconInfoJsonArray.length(); i++) {

                    JSONObject programSeriesIconInfoJsonObject = new JSONObject();

                    // Entries must be JSON objects, or the next optString call throws
                    // NullPointerException outside the catch.
                    programSeriesIconInfoJsonObject = programSeriesIconInfoJsonArray.optJSONObject(i);

                    ProgramSeriesIconInfo programSeriesIconInfo = new ProgramSeriesIconInfo();

                    programSeriesIconInfo.setId(programSeriesIconInfoJsonObject.optString("id"));

                    programSeriesIconInfo.setAction(programSeriesIconInfoJsonObject
                            .optString("action"));

                    programSeriesIconInfo.setActionUrl(programSeriesIconInfoJsonObject
                            .optString("actionURL"));

                    programSeriesIconInfo.setImage(programSeriesIconInfoJsonObject
                            .optString("image"));

                    programSeriesIconInfoList.add(programSeriesIconInfo);

                }
            }

            templateInfo.setProgramSeriesIconInfo(programSeriesIconInfoList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return templateInfo;
    }


    /**
     * @return Parsed JSONString to TemplateInfo
     */
    public TemplateInfo parseJsonForTemplate33Info(String dataString) {

        // Reads the same top-level keys as template 11 except "images", and takes items from
        // "list" rather than "partData".
        TemplateInfo templateInfo = new TemplateInfo();

        JSONArray dataJsonArray;

        JSONObject dataJsonObject;

        try {

            dataJsonArray = new JSONArray(dataString);

            // Fails the same way as the other parsers on an empty array: the catch prints, and an
            // empty TemplateInfo is returned.
            dataJsonObject = dataJsonArray.getJSONObject(0);

            templateInfo.setMinHeight(dataJsonObject.optString("minHeight"));

            templateInfo.setMinWidth(dataJsonObject.optString("minWidth"));

            templateInfo.setIfpartId(dataJsonObject.optString("ifpartID"));

            JSONArray arrowJsonArray = dataJsonObject.optJSONArray("arrow");

            List<String> arrowList = new ArrayList<String>();

            if (arrowJsonArray != null) {

                for (int i = 0; i < arrowJsonArray.length(); i++) {
                    // Arrow names are stored without a prefix.
                    arrowList.add(arrowJsonArray.optString(i));
                }
            }
            templateInfo.setArrow(arrowList);

            templateInfo.setSplitSize(dataJsonObject.optString("splitSize"));

            templateInfo.setBgImg(dataJsonObject.optString("bgImg"));

            templateInfo.setFocus(dataJsonObject.optString("focus"));

            JSONArray programSeriesIconInfoJsonArray = dataJsonObject.optJSONArray("list");

            List<ProgramSeriesIconInfo> programSeriesIconInfoList = new ArrayList<ProgramSeriesIconInfo>();

            if (programSeriesIconInfoJsonArray != null) {

                for (int i = 0; i < programSeriesIconInfoJsonArray.length(); i++) {

                    JSONObject programSeriesIconInfoJsonObject = new JSONObject();

                    programSeriesIconInfoJsonObject = programSeriesIconInfoJsonArray.optJSONObject(i);

                    ProgramSeriesIconInfo programSeriesIconInfo = new ProgramSeriesIconInfo();

                    programSeriesIconInfo.setId(programSeriesIconInfoJsonObject.optString("id"));
                    Log.i(TAG, "programSeriesIconInfo.getmId()="+programSeriesIconInfo.getId());

                    programSeriesIconInfo.setTitle(programSeriesIconInfoJsonObject
                            .optString("title"));

                    programSeriesIconInfo.setAction(programSeriesIconInfoJsonObject
                            .optString("action"));

                    programSeriesIconInfo.setActionUrl(programSeriesIconInfoJsonObject
                            .optString("actionURL"));

                    programSeriesIconInfo.setPoster(programSeriesIconInfoJsonObject
                            .optString("poster"));

                    programSeriesIconInfo.setImage(programSeriesIconInfoJsonObject
                            .optString("image"));

                    programSeriesIconInfo.setId(programSeriesIconInfoJsonObject.optString("id"));

                    programSeriesIconInfoList.add(programSeriesIconInfo);

                }
            }

            templateInfo.setProgramSeriesIconInfo(programSeriesIconInfoList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return templateInfo;
    }


    /**
     * @return Parsed JSONString to TemplateInfo
     */
    public TemplateInfo parseJsonForTemplate4Info(String dataString) {

        // Reads the same keys as template 33, plus LargePoster and description on each item, and
        // adds mArrowHeadString in front of every arrow entry.
        TemplateInfo templateInfo = new TemplateInfo();

        JSONArray dataJsonArray;

        JSONObject dataJsonObject;

        try {

            dataJsonArray = new JSONArray(dataString);

            // An empty array throws here, and the object is returned with no fields set.
            dataJsonObject = dataJsonArray.getJSONObject(0);

            templateInfo.setMinHeight(dataJsonObject.optString("minHeight"));

            templateInfo.setMinWidth(dataJsonObject.optString("minWidth"));

            templateInfo.setIfpartId(dataJsonObject.optString("ifpartID"));

            JSONArray arrowJsonArray = dataJsonObject.optJSONArray("arrow");

            List<String> arrowList = new ArrayList<String>();

            if (arrowJsonArray != null) {

                for (int i = 0; i < arrowJsonArray.length(); i++) {
                    // Each arrow name gets mArrowHeadString in front, so an entry "left.png"
                    // becomes that prefix followed by "left.png", and an empty entry becomes the
                    // bare prefix.
                    arrowList.add(mArrowHeadString+arrowJsonArray.optString(i));
                }
            }
            templateInfo.setArrow(arrowList);

            templateInfo.setSplitSize(dataJsonObject.optString("splitSize"));

            templateInfo.setBgImg(dataJsonObject.optString("bgImg"));

            templateInfo.setFocus(dataJsonObject.optString("focus"));

            JSONArray programSeriesIconInfoJsonArray = dataJsonObject.optJSONArray("list");

            List<ProgramSeriesIconInfo> programSeriesIconInfoList = new ArrayList<ProgramSeriesIconInfo>();

            if (programSeriesIconInfoJsonArray != null) {

                for (int i = 0; i < programSeriesIconInfoJsonArray.length(); i++) {

                    JSONObject programSeriesIconInfoJsonObject = new JSONObject();

                    programSeriesIconInfoJsonObject = programSeriesIconInfoJsonArray.optJSONObject(i);

                    ProgramSeriesIconInfo programSeriesIconInfo = new ProgramSeriesIconInfo();

                    programSeriesIconInfo.setId(programSeriesIconInfoJsonObject.optString("id"));
                    Log.i(TAG, "programSeriesIconInfo.getmId()="+programSeriesIconInfo.getId());

                    programSeriesIconInfo.setTitle(programSeriesIconInfoJsonObject
                            .optString("title"));

                    programSeriesIconInfo.setAction(programSeriesIconInfoJsonObject
                            .optString("action"));

                    programSeriesIconInfo.setActionUrl(programSeriesIconInfoJsonObject
                            .optString("actionURL"));

                    programSeriesIconInfo.setPoster(programSeriesIconInfoJsonObject
                            .optString("poster"));

                    programSeriesIconInfo.setImage(programSeriesIconInfoJsonObject
                            .optString("image"));

                    // Capitalised key, as in template 9: only "LargePoster" matches.
                    programSeriesIconInfo.setLargePoster(programSeriesIconInfoJsonObject
                            .optString("LargePoster"));

                    programSeriesIconInfo.setDescription(programSeriesIconInfoJsonObject
                            .optString("description"));

                    programSeriesIconInfoList.add(programSeriesIconInfo);

                }
            }

            templateInfo.setProgramSeriesIconInfo(programSeriesIconInfoList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return templateInfo;
    }

	/**
	 * @return Parsed JSONString to TemplateInfo
	 */
	public TemplateInfo parseJsonForTemplate7Info(String dataString) {

		// Reads no "ifpartID". bgImg and focus are read after the item list, which changes nothing
		// on a JSON error, because none of the opt calls throw JSONException.
		TemplateInfo templateInfo = new TemplateInfo();

		JSONArray dataJsonArray;

		JSONObject dataJsonObject;

		try {

			dataJsonArray = new JSONArray(dataString);

			// The template is the first array element; an empty array throws, and an empty
			// TemplateInfo comes back.
			dataJsonObject = dataJsonArray.getJSONObject(0);

			templateInfo.setMinHeight(dataJsonObject.optString("minHeight"));

			templateInfo.setMinWidth(dataJsonObject.optString("minWidth"));

			JSONArray arrowJsonArray = dataJsonObject.optJSONArray("arrow");

			List<String> arrowList = new ArrayList<String>();

			if (arrowJsonArray != null) {

				for (int i = 0; i < arrowJsonArray.length(); i++) {
					// Arrow names are kept as given.
					arrowList.add(arrowJsonArray.optString(i));
				}
			}
			templateInfo.setArrow(arrowList);

			templateInfo.setSplitSize(dataJsonObject.optString("splitSize"));

			JSONArray programSeriesIconInfoJsonArray = dataJsonObject.optJSONArray("list");

			List<ProgramSeriesIconInfo> programSeriesIconInfoList = new ArrayList<ProgramSeriesIconInfo>();

			if (programSeriesIconInfoJsonArray != null) {

				for (int i = 0; i < programSeriesIconInfoJsonArray.length(); i++) {

					JSONObject programSeriesIconInfoJsonObject = new JSONObject();

					programSeriesIconInfoJsonObject = programSeriesIconInfoJsonArray.optJSONObject(i);

					ProgramSeriesIconInfo programSeriesIconInfo = new ProgramSeriesIconInfo();

					programSeriesIconInfo.setId(programSeriesIconInfoJsonObject.optString("id"));

					programSeriesIconInfo.setTitle(programSeriesIconInfoJsonObject
							.optString("title"));

					programSeriesIconInfo.setAction(programSeriesIconInfoJsonObject
							.optString("action"));

					programSeriesIconInfo.setActionUrl(programSeriesIconInfoJsonObject
							.optString("actionURL"));

					programSeriesIconInfo.setPoster(programSeriesIconInfoJsonObject
							.optString("poster"));

					programSeriesIconInfo.setImage(programSeriesIconInfoJsonObject
							.optString("image"));

					programSeriesIconInfoList.add(programSeriesIconInfo);

				}
			}

			templateInfo.setProgramSeriesIconInfo(programSeriesIconInfoList);

			templateInfo.setFocus(dataJsonObject.optString("focus"));

			templateInfo.setBgImg(dataJsonObject.optString("bgImg"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return templateInfo;
	}


    /**
     * @return Parsed JSONString to TemplateInfo
     */
    public TemplateInfo parseJsonForTemplateXinLianDongInfo(String dataString) {

        // Makes the same reads as template 4 except "ifpartID", and keeps arrow names without a
        // prefix.
        TemplateInfo templateInfo = new TemplateInfo();

        JSONArray dataJsonArray;

        JSONObject dataJsonObject;

        try {

            dataJsonArray = new JSONArray(dataString);

            // As in the other parsers, an empty array throws here and leaves every field unset.
            dataJsonObject = dataJsonArray.getJSONObject(0);

            templateInfo.setMinHeight(dataJsonObject.optString("minHeight"));

            templateInfo.setMinWidth(dataJsonObject.optString("minWidth"));

            JSONArray arrowJsonArray = dataJsonObject.optJSONArray("arrow");

            List<String> arrowList = new ArrayList<String>();

            if (arrowJsonArray != null) {

                for (int i = 0; i < arrowJsonArray.length(); i++) {
                    arrowList.add(arrowJsonArray.optString(i));
                }
            }
            templateInfo.setArrow(arrowList);

            templateInfo.setSplitSize(dataJsonObject.optString("splitSize"));

            templateInfo.setBgImg(dataJsonObject.optString("bgImg"));

            templateInfo.setFocus(dataJsonObject.optString("focus"));

            JSONArray programSeriesIconInfoJsonArray = dataJsonObject.optJSONArray("list");

            List<ProgramSeriesIconInfo> programSeriesIconInfoList = new ArrayList<ProgramSeriesIconInfo>();

            if (programSeriesIconInfoJsonArray != null) {

                for (int i = 0; i < programSeriesIconInfoJsonArray.length(); i++) {

                    JSONObject programSeriesIconInfoJsonObject = new JSONObject();

                    programSeriesIconInfoJsonObject = programSeriesIconInfoJsonArray.optJSONObject(i);

                    ProgramSeriesIconInfo programSeriesIconInfo = new ProgramSeriesIconInfo();

                    programSeriesIconInfo.setId(programSeriesIconInfoJsonObject.optString("id"));
                    Log.i(TAG, "programSeriesIconInfo.getmId()="+programSeriesIconInfo.getId());

                    programSeriesIconInfo.setTitle(programSeriesIconInfoJsonObject
                            .optString("title"));

                    programSeriesIconInfo.setAction(programSeriesIconInfoJsonObject
                            .optString("action"));

                    programSeriesIconInfo.setActionUrl(programSeriesIconInfoJsonObject
                            .optString("actionURL"));

                    programSeriesIconInfo.setPoster(programSeriesIconInfoJsonObject
                            .optString("poster"));

                    programSeriesIconInfo.setImage(programSeriesIconInfoJsonObject
                            .optString("image"));

                    programSeriesIconInfo.setLargePoster(programSeriesIconInfoJsonObject
                            .optString("LargePoster"));

                    programSeriesIconInfo.setDescription(programSeriesIconInfoJsonObject
                            .optString("description"));

                    programSeriesIconInfoList.add(programSeriesIconInfo);

                }
            }

            templateInfo.setProgramSeriesIconInfo(programSeriesIconInfoList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return templateInfo;
    }

    /**
     * @return Parsed JSONString to TemplateInfo
     */
    public TemplateInfo parseJsonForTemplateSotInfo(String dataString) {

        // Adds the arrow prefix like template 4 but takes items from "partData", as template 11
        // does. Items carry LargePoster but no description.
        TemplateInfo templateInfo = new TemplateInfo();

        JSONArray dataJsonArray;

        JSONObject dataJsonObject;

        try {

            dataJsonArray = new JSONArray(dataString);

            dataJsonObject = dataJsonArray.getJSONObject(0);

            templateInfo.setMinHeight(dataJsonObject.optString("minHeight"));

            templateInfo.setMinWidth(dataJsonObject.optString("minWidth"));

            JSONArray arrowJsonArray = dataJsonObject.optJSONArray("arrow");

            List<String> arrowList = new ArrayList<String>();

            if (arrowJsonArray != null) {

                for (int i = 0; i < arrowJsonArray.length(); i++) {
                    // Each arrow name gets mArrowHeadString in front, as in
                    // parseJsonForTemplate4Info.
                    arrowList.add(mArrowHeadString+arrowJsonArray.optString(i));
                }
            }
            templateInfo.setArrow(arrowList);

            templateInfo.setSplitSize(dataJsonObject.optString("splitSize"));

            templateInfo.setBgImg(dataJsonObject.optString("bgImg"));

            templateInfo.setFocus(dataJsonObject.optString("focus"));

            // A missing "partData" yields an empty list.
            JSONArray programSeriesIconInfoJsonArray = dataJsonObject.optJSONArray("partData");

            List<ProgramSeriesIconInfo> programSeriesIconInfoList = new ArrayList<ProgramSeriesIconInfo>();

            if (programSeriesIconInfoJsonArray != null) {

                for (int i = 0; i < programSeriesIconInfoJsonArray.length(); i++) {

                    JSONObject programSeriesIconInfoJsonObject = new JSONObject();

                    programSeriesIconInfoJsonObject = programSeriesIconInfoJsonArray.optJSONObject(i);

                    ProgramSeriesIconInfo programSeriesIconInfo = new ProgramSeriesIconInfo();

                    programSeriesIconInfo.setId(programSeriesIconInfoJsonObject.optString("id"));

                    programSeriesIconInfo.setTitle(programSeriesIconInfoJsonObject
                            .optString("title"));

                    programSeriesIconInfo.setLargePoster(programSeriesIconInfoJsonObject
                            .optString("LargePoster"));

                    programSeriesIconInfo.setAction(programSeriesIconInfoJsonObject
                            .optString("action"));

                    programSeriesIconInfo.setActionUrl(programSeriesIconInfoJsonObject
                            .optString("actionURL"));

                    programSeriesIconInfo.setPoster(programSeriesIconInfoJsonObject
                            .optString("poster"));

                    programSeriesIconInfo.setImage(programSeriesIconInfoJsonObject
                            .optString("image"));

                    programSeriesIconInfoList.add(programSeriesIconInfo);

                }
            }

            templateInfo.setProgramSeriesIconInfo(programSeriesIconInfoList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return templateInfo;
    }


    /**
     * 解析模板 里面的大按钮 大图显示的影片信息
     */
    public RankingProgramSeriesInfo parseJsonForTemplateRankingProgramSeriesInfo(
            String programSeriesInfoString) {

        // Stays null unless the text parses to a JSON object, and any failure below resets it to
        // null, so callers must check for null.
        RankingProgramSeriesInfo menuItem = null;

        JSONTokener mJSONTokener = new JSONTokener(programSeriesInfoString);
        try {

            // nextValue returns whatever value the text begins with. Casting it throws
            // ClassCastException for an array or a plain value, and empty text throws
            // JSONException; the outer catch handles both by returning null.
            JSONObject mJsonObject = (JSONObject) mJSONTokener.nextValue();

            if (mJsonObject == null)
            {
                Log.e(TAG, "getProgramSeriesInfo------>" + "mJsonObject is null!");
            } else {

                menuItem = new RankingProgramSeriesInfo();

                // optString returns "" when "code" is missing, so only an exact "4" selects the
                // error branch. A numeric 4 also matches, because optString turns it into "4".
                String code = mJsonObject.optString("code");

                if (code != null && "4".equals(code)) {
                    menuItem.setErrorCode(code);

                    // errMsg is "" when "message" is absent, and it is stored and logged either
                    // way.
                    String errMsg = mJsonObject.optString("message");
                    if (errMsg != null) {
                        menuItem.setErrMsg(errMsg);
                        Log.e(TAG, "详情信息返回提示信息 errMsg = " + errMsg);
                    }


                } else {

                    // From here every field is read with getString, so each of these keys must be
                    // present. One missing key throws JSONException, and the outer catch discards
                    // the whole object. Numeric values are accepted and stored as text, so 120
                    // becomes "120".
                    menuItem.setId(mJsonObject.getString("id"));
                    menuItem.setName(mJsonObject.getString("name"));
                    menuItem.setAlias(mJsonObject.getString("alias"));
                    menuItem.setSubCaption(mJsonObject.getString("subCaption"));
                    menuItem.setLength(mJsonObject.getString("length"));
                    menuItem.setType(mJsonObject.getString("type"));
                    menuItem.setTypeCode(mJsonObject.getString("typeCode"));
                    menuItem.setProgramClass(mJsonObject.getString("programClass"));
                    menuItem.setZone(mJsonObject.getString("zone"));
                    menuItem.setDirector(mJsonObject.getString("director"));
                    menuItem.setActor(mJsonObject.getString("actor"));
                    menuItem.setLanguage(mJsonObject.getString("language"));
                    menuItem.setMaskDescription(mJsonObject.getString("maskDescription"));
                    menuItem.setReleaseDate(mJsonObject.getString("releaseDate"));
                    menuItem.setPpvId(mJsonObject.getString("ppvId"));
                    menuItem.setPicurl(mJsonObject.getString("picurl"));
                    menuItem.setCatgId(mJsonObject.getString("catgId"));
                    menuItem.setIsNew(mJsonObject.getString("isNew"));
                    menuItem.setInformation(mJsonObject.getString("information"));
                    menuItem.setRelationlist(mJsonObject.getString("relationlist"));
                    menuItem.setDefinition(mJsonObject.getString("definition"));
                    menuItem.setCpcode(mJsonObject.getString("cpcode"));
                    menuItem.setSpecialLssueId(mJsonObject.getString("specialLssueId"));
                    menuItem.setProgramCount(mJsonObject.getString("programCount"));
                    menuItem.setGrade(mJsonObject.getString("grade"));
                    menuItem.setRcmLevel(mJsonObject.getString("rcmLevel"));
                    menuItem.setPlayCounts(mJsonObject.getString("playCounts"));
                    menuItem.setTag(mJsonObject.getString("tag"));
                    menuItem.setProgramNo(mJsonObject.getString("programNo"));
                    menuItem.setProducer(mJsonObject.getString("producer"));
                    menuItem.setCharacter(mJsonObject.getString("character"));
                    menuItem.setAudiences(mJsonObject.getString("audiences"));
                    menuItem.setSubject(mJsonObject.getString("subject"));
                    menuItem.setHours(mJsonObject.getString("hours"));
                    menuItem.setPublisher(mJsonObject.getString("publisher"));
                    menuItem.setCompetition(mJsonObject.getString("competition"));
                    menuItem.setStyle(mJsonObject.getString("style"));
                    menuItem.setContent(mJsonObject.getString("content"));
                    menuItem.setExtInfo(mJsonObject.getString("extInfo"));
                    menuItem.setSpecialInfo(mJsonObject.getString("specialInfo"));
                    menuItem.setPlaySort(mJsonObject.getString("playSort"));

                    ArrayList<RankingProgramInfo> sdsources = null;

                    // getJSONArray throws when "sources" is missing or is not an array, which also
                    // makes the whole result null. An empty array takes the else branch below.
                    JSONArray jsonArray = mJsonObject.getJSONArray("sources");

                    if (jsonArray != null && jsonArray.length() > 0)
                    {
                        sdsources = new ArrayList<RankingProgramInfo>();
                        JSONObject mProgramInfoObject = null;
                        RankingProgramInfo iProgramInfo = null;

                        for (int i = 0; i < jsonArray.length(); i++)
                        {

                            // Each source must be a JSON object carrying every key read below
                            // through getString; one missing key discards the entire series, not
                            // just this source.
                            mProgramInfoObject = jsonArray.getJSONObject(i);
                            if (mJsonObject != null)
                            {
                                iProgramInfo = new RankingProgramInfo();

                                iProgramInfo.setId(mProgramInfoObject.getString("id"));
                                iProgramInfo.setProgramId(mProgramInfoObject
                                        .getString("programId"));
                                iProgramInfo.setMediaId(mProgramInfoObject
                                        .getString("mediaId"));
                                iProgramInfo.setName(mProgramInfoObject
                                        .getString("name"));

                                iProgramInfo.setFileSize(mProgramInfoObject
                                        .getString("fileSize"));
                                iProgramInfo.setTrialDura(mProgramInfoObject
                                        .getString("trialDura"));

                                // setNumber is parsed as an int only when it is non-empty. A value
                                // such as "ep1" throws NumberFormatException, which is swallowed,
                                // so setSetNumber is never called for that source.
                                if (!mProgramInfoObject.getString("setNumber")
                                        .equals("")
                                        && mProgramInfoObject.getString("setNumber") != null)
                                {
                                    try
                                    {
                                        iProgramInfo
                                                .setSetNumber(Integer
                                                        .parseInt(mProgramInfoObject
                                                                .getString("setNumber")));
                                        // Logs the parsed number at error level, parsing the
                                        // string a second time.
                                        Log.e(TAG, "-----setNumber==--------"
                                                + Integer.parseInt(mProgramInfoObject
                                                .getString("setNumber")));
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                }

                                iProgramInfo.setPoster(mProgramInfoObject
                                        .getString("poster"));
                                iProgramInfo.setAction(mProgramInfoObject
                                        .getString("action"));
                                iProgramInfo.setActionURL(mProgramInfoObject
                                        .getString("actionURL"));
                                iProgramInfo.setDefinition(mProgramInfoObject
                                        .getString("definition"));
                                iProgramInfo.setIs3D(mProgramInfoObject.getString("is3D"));
                                iProgramInfo.setType3D(mProgramInfoObject.getString("type3D"));
                                iProgramInfo.setcId(mProgramInfoObject.getString("cId"));
                                iProgramInfo.setDrmType(mProgramInfoObject.getString("drmType"));
                                iProgramInfo.setDrmFlag(mProgramInfoObject.getString("drmFlag"));

                                // Collections.sort requires RankingProgramInfo to be Comparable
                                // and uses its compareTo. Sorting runs after every add, so the
                                // list is in order once the last source is in. An exception from
                                // compareTo is swallowed and leaves the order as it was.
                                sdsources.add(iProgramInfo);
                                if (sdsources != null && sdsources.size() >= 0)
                                {

                                    try
                                    {
                                        Collections.sort(sdsources);
                                    }catch (Exception e){}

                                }

                            }

                        }   //循环获取每一个json对象内容

                        // Only a non-empty sources array reaches this point, so the count logged
                        // below is at least 1.
                        menuItem.setSdsources(sdsources);
                        Log.i(TAG, "getProgramSeriesMenus------>" +
                                "共获取" + sdsources.size() + "个影片!");

                    } else {   //sources 无数据

                        Log.e(TAG, "getProgramSeriesInfo------>" + "jsonArray 无数据！");
                        // sdsources is still null here, so a series with an empty sources array
                        // gets a null source list rather than an empty one.
                        menuItem.setSdsources(sdsources);

                    }

                }
            }



        } catch (Exception e) {
            e.printStackTrace();
            // Any error in the try block, such as a missing key, a wrong value type or a
            // non-object top level, makes the method return null.
            menuItem = null;
            Log.e(TAG, "getProgramSeriesMenus------>" + " 解析错误");
        }

        return menuItem;
    }

    /**
     * 解析 奖牌榜信息
     */
    public MedalIfo parseJsonForTemplateRankingMedalInfo(String dataString) {

        // Returned even on failure, holding whatever was set before the error.
        MedalIfo medalIfo = new MedalIfo();

        try {

            // Expects a top-level object whose "data" member is an object. A missing "data" throws
            // and leaves medalIfo empty.
            JSONObject jsonObjectMsg = new JSONObject(dataString).getJSONObject("data");

            // "total" is required: getString throws when it is missing, and then no medals are
            // read. A numeric total such as 205 is stored as "205".
            medalIfo.setTotal(jsonObjectMsg.getString("total"));

            // An absent "medalsList" gives an empty list.
            JSONArray JsonArray = jsonObjectMsg.optJSONArray("medalsList");

            List<MedalDetailIfo> itemList = new ArrayList<MedalDetailIfo>();

            if (JsonArray != null) {

                for (int i = 0; i < JsonArray.length(); i++) {

                    MedalDetailIfo medalDetailIfo = new MedalDetailIfo();

                    // Each entry must be an object; optJSONObject returns null otherwise, and the
                    // next optString call throws NullPointerException, outside the JSONException
                    // catch.
                    JSONObject medalInfoJSONObject = JsonArray.optJSONObject(i);

                    // countryid and countryname become id and name. Every value, counts included,
                    // is kept as a string, so gold 12 becomes "12", and a missing key becomes "".
                    medalDetailIfo.setId(medalInfoJSONObject.optString("countryid"));
                    medalDetailIfo.setName(medalInfoJSONObject.optString("countryname"));
                    medalDetailIfo.setRank(medalInfoJSONObject.optString("rank"));
                    medalDetailIfo.setCount(medalInfoJSONObject.optString("count"));
                    medalDetailIfo.setGold(medalInfoJSONObject.optString("gold"));
                    medalDetailIfo.setSilver(medalInfoJSONObject.optString("silver"));
                    medalDetailIfo.setBronze(medalInfoJSONObject.optString("bronze"));

                    itemList.add(medalDetailIfo);

                }
            }
            medalIfo.setMedalsList(itemList);

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return medalIfo;

    }

    /**
     * @return Parsed JSONString to TemplateInfo
     */
    public TemplateInfo parseJsonForTemplateRankingInfo(String dataString) {

        // Reads the ranking layout from the first array element: autoprogram, contentfocus,
        // medalsURL, items from "list", bgImg and programfocus. On a JSON error the object is
        // returned with the fields set so far.
        TemplateInfo templateInfo = new TemplateInfo();

        JSONArray dataJsonArray;

        JSONObject dataJsonObject;

        try {

            dataJsonArray = new JSONArray(dataString);

            dataJsonObject = dataJsonArray.getJSONObject(0);

            // autoprogram, contentfocus, medalsURL and programfocus are read only by this parser,
            // each as a plain string.
            templateInfo.setAutoprogram(dataJsonObject.optString("autoprogram"));

            templateInfo.setContentfocus(dataJsonObject.optString("contentfocus"));

            templateInfo.setMedalsURL(dataJsonObject.optString("medalsURL"));

            JSONArray programSeriesIconInfoJsonArray = dataJsonObject.optJSONArray("list");

            List<ProgramSeriesIconInfo> programSeriesIconInfoList = new ArrayList<ProgramSeriesIconInfo>();

            if (programSeriesIconInfoJsonArray != null) {

                for (int i = 0; i < programSeriesIconInfoJsonArray.length(); i++) {

                    JSONObject programSeriesIconInfoJsonObject = new JSONObject();

                    // Entries must be JSON objects, or the following optString call throws
                    // NullPointerException.
                    programSeriesIconInfoJsonObject = programSeriesIconInfoJsonArray.optJSONObject(i);

                    ProgramSeriesIconInfo programSeriesIconInfo = new ProgramSeriesIconInfo();

                    programSeriesIconInfo.setId(programSeriesIconInfoJsonObject.optString("id"));

                    programSeriesIconInfo.setTitle(programSeriesIconInfoJsonObject
                            .optString("title"));

                    programSeriesIconInfo.setAction(programSeriesIconInfoJsonObject
                            .optString("action"));

                    programSeriesIconInfo.setActionUrl(programSeriesIconInfoJsonObject
                            .optString("actionURL"));

                    programSeriesIconInfo.setPoster(programSeriesIconInfoJsonObject
                            .optString("poster"));

                    programSeriesIconInfo.setImage(programSeriesIconInfoJsonObject
                            .optString("image"));

                    programSeriesIconInfoList.add(programSeriesIconInfo);

                }
            }

            // Set even when "list" is absent, in which case the list is empty.
            templateInfo.setProgramSeriesIconInfo(programSeriesIconInfoList);

            templateInfo.setBgImg(dataJsonObject.optString("bgImg"));

            templateInfo.setProgramfocus(dataJsonObject.optString("programfocus"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return templateInfo;
    }

    /**
     * 模板14相关解析
     */
    public Template14Info parseJsonForTemplate14Info(String dataString) {

        // Fills a Template14Info rather than a TemplateInfo. On a JSON error the object is
        // returned with whatever was set before it.
        Template14Info template14Info = new Template14Info();
        JSONArray dataJsonArray;
        JSONObject dataJsonObject;

        try{
            dataJsonArray = new JSONArray(dataString);
            dataJsonObject = dataJsonArray.getJSONObject(0);

            // classcontent, images, class and focus are each read as arrays of strings; a missing
            // array leaves an empty list.
            JSONArray classcontentJsonArray = dataJsonObject.optJSONArray("classcontent");
            List<String> classcontentList = new ArrayList<String>();
            if(classcontentJsonArray != null){
                for (int i=0;i<classcontentJsonArray.length();i++){
                    // optString already yields a String, so appending "" leaves the value
                    // unchanged.
                    classcontentList.add(classcontentJsonArray.optString(i)+"");
                }
            }
            template14Info.setmClassContent(classcontentList);

            JSONArray imagesJsonArray = dataJsonObject.optJSONArray("images");
            List<String> imagesList = new ArrayList<String>();
            if(imagesJsonArray!=null){
                for (int i = 0;i<imagesJsonArray.length();i++){
                    imagesList.add(imagesJsonArray.optString(i));
                }
            }
            template14Info.setmLoadingMoreImages(imagesList);

            JSONArray classJsonArray = dataJsonObject.optJSONArray("class");
            List<String> classList =  new ArrayList<String>();
            if (classJsonArray != null){
                for (int i =0;i<classJsonArray.length();i++){
                    classList.add(classJsonArray.optString(i));
                }
            }
            template14Info.setmClass(classList);

            template14Info.setmBackGroundImg(dataJsonObject.optString("bgImg"));

            // Here focus is an array of strings, while the TemplateInfo parsers read focus as a
            // single string.
            JSONArray focusJsonArray = dataJsonObject.optJSONArray("focus");
            List<String> focusList = new ArrayList<String>();
            if (focusJsonArray!=null){
                for (int i=0;i<focusJsonArray.length();i++){
                    focusList.add(focusJsonArray.optString(i));
                }
            }
            template14Info.setFocus(focusList);

            JSONArray programSeriesIconInfoJsonArray = dataJsonObject.optJSONArray("list");

            List<ProgramSeriesIconInfo> programSeriesIconInfoList = new ArrayList<ProgramSeriesIconInfo>();
            if (programSeriesIconInfoJsonArray != null) {

                for (int i = 0; i < programSeriesIconInfoJsonArray.length(); i++) {

                    JSONObject programSeriesIconInfoJsonObject = new JSONObject();

                    programSeriesIconInfoJsonObject = programSeriesIconInfoJsonArray.optJSONObject(i);

                    ProgramSeriesIconInfo programSeriesIconInfo = new ProgramSeriesIconInfo();

                    programSeriesIconInfo.setId(programSeriesIconInfoJsonObject.optString("id"));

                    programSeriesIconInfo.setTitle(programSeriesIconInfoJsonObject
                            .optString("title"));

                    programSeriesIconInfo.setAction(programSeriesIconInfoJsonObject
                            .optString("action"));

                    // Items carry a "class" value and no actionURL, unlike the other item lists in
                    // this class.
                    programSeriesIconInfo.setmClass(programSeriesIconInfoJsonObject
                            .optString("class"));

                    programSeriesIconInfo.setPoster(programSeriesIconInfoJsonObject
                            .optString("poster"));

                    programSeriesIconInfo.setImage(programSeriesIconInfoJsonObject
                            .optString("image"));

                    programSeriesIconInfoList.add(programSeriesIconInfo);

                }

                // The setter is called only when "list" exists; otherwise the program list keeps
                // whatever Template14Info starts with.
                template14Info.setProgramSeriesIconInfo(programSeriesIconInfoList);
            }

        }catch (JSONException e){e.printStackTrace();}

        return template14Info;
    }

    /**
     * @return list of mTemplateInfoInSetList
     */
    public List<TemplateInfoInList> getTemplatesInfo(String xmlString) {
        // Stays null, and is returned, when parser setup or parsing fails; on success the
        // handler's list is returned instead.
        List<TemplateInfoInList> mTemplateInfoInSetList = null;
        try {
            SAXParserFactory mSaxParserFactory = SAXParserFactory.newInstance();
            // Namespace awareness makes the parser report localName, which the handler compares
            // against. Without it localName may be empty, and no element would match.
            mSaxParserFactory.setNamespaceAware(true);
            // do not resolve external entities
            try {
                mSaxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                mSaxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
                // A parser lacking one of these features throws here; the error is printed and
                // parsing continues with the factory defaults.
                e.printStackTrace();
            }
            SAXParser mSaxParser = mSaxParserFactory.newSAXParser();
            TemplateSetSAXHandler handler = new TemplateSetSAXHandler();
            // getBytes encodes with the platform default charset, so any encoding the XML declares
            // should match that charset.
            mSaxParser.parse(new ByteArrayInputStream(xmlString.getBytes()), handler);

            return handler.getTemplateInfoInSetList();


        } catch (ParserConfigurationException e) {

            e.printStackTrace();
        } catch (SAXException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }

        return mTemplateInfoInSetList;
    }




    /**
     * Builds one TemplateInfoInList per item element and fills it from the text of that item's
     * child elements. The list is created in startDocument, so every parse with a new handler
     * starts from an empty list.
     */
    class TemplateSetSAXHandler extends DefaultHandler {

        private List<TemplateInfoInList> mTemplateInfoInSetList;
        private TemplateInfoInList mTemplateInfoInSet;

        /**
         * True between a start tag and the next end tag; characters outside that window are
         * dropped.
         */
        private boolean flag = false;
        private String curTag;
        /**
         * Text buffer, replaced at every start tag, so at an end tag it holds only the text read
         * since the most recent start tag.
         */
        private StringBuilder sb;


        @Override
        public void startDocument() throws SAXException {
            mTemplateInfoInSetList = new ArrayList<TemplateInfoInList>();
        }

        @Override
        public void endDocument() throws SAXException {
            super.endDocument();
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {

            if ("item".equals(localName)) {

                // Child elements set fields on this object, so title, NewTag, img, action and
                // actionUrl must appear inside an item. Before the first item this field is null,
                // and a setter call on it throws NullPointerException.
                mTemplateInfoInSet = new TemplateInfoInList();


            }
            flag = true;
            // A new buffer at every element means nested markup resets the text: in
            // <title>a<b/>c</title>, "a" is lost at <b>, "c" arrives after flag is cleared, and
            // title is set to "".
            sb = new StringBuilder();

        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {

            // Clearing flag here drops any text between this end tag and the next start tag, such
            // as whitespace between elements.
            flag = false;
            String s = sb.toString();

            if ("item".equals(localName)) {

                // The item is added at its end tag, after its children have filled it; a document
                // with no item elements yields an empty list.
                mTemplateInfoInSetList.add(mTemplateInfoInSet);


            } else if ("title".equals(localName)) {


                mTemplateInfoInSet.setTitle(s);


            } else if ("NewTag".equals(localName)) {


                // Names are compared case-sensitively, so this element must be spelled exactly
                // "NewTag".
                mTemplateInfoInSet.setNewTag(s);


            } else if ("img".equals(localName)) {


                mTemplateInfoInSet.setImg(s);


            } else if ("action".equals(localName)) {


                mTemplateInfoInSet.setAction(s);


            } else if ("actionUrl".equals(localName)) {


                // The element name is "actionUrl", unlike the "actionURL" key in the JSON layouts.
                mTemplateInfoInSet.setActionUrl(s);
                Log.i(TAG,"s="+s);

            }
            curTag = null;

        }

        @Override
        public void characters(char[] ch, int start, int length)
                throws SAXException {


            if (flag) {

                // A parser may deliver one text node in several calls, so pieces are appended
                // rather than assigned.
                sb.append(new String(ch, start, length));


            }


        }

        /**
         * Returns null if no parse has started with this handler.
         */
        public List<TemplateInfoInList> getTemplateInfoInSetList() {
            return mTemplateInfoInSetList;
        }

    }


    /**
     * @return String index of template
     */
    public String getTemplateIndex(String actionUrl) {
        // actionUrl must not be null; the lastIndexOf call in the next log line throws
        // NullPointerException otherwise.
        String index = null;

        Log.i(TAG,"getTemplateIndex---actionUrl="+actionUrl);
        Log.i(TAG,"getTemplateIndex---actionUrl.lastIndexOf(/)+1="+(actionUrl.lastIndexOf("/")+1));
        Log.i(TAG,"getTemplateIndex---actionUrl.indexOf(.html)="+actionUrl.indexOf(".html"));
        // ranking / shopping 取最后一个 "/" 前的目录名作为模板号
        if (actionUrl.contains("ranking")){
            // Takes the 7 characters before the last "/", the length of "ranking": for
            // ".../ranking/index.html" the last slash follows "ranking", so the id is "ranking".
            // Any URL containing "ranking" anywhere takes this branch, and fewer than 7 characters
            // before that slash throws StringIndexOutOfBoundsException.
            index = actionUrl.substring(actionUrl.lastIndexOf("/")-7, actionUrl.lastIndexOf("/"));
        } else if (actionUrl.contains("shopping")){
            // Same with 8, the length of "shopping": ".../shopping/index.html" gives "shopping".
            // This test runs only when "ranking" does not appear in the URL.
            index = actionUrl.substring(actionUrl.lastIndexOf("/")-8, actionUrl.lastIndexOf("/"));
        }   else {
            // Otherwise the id is the file name between the last "/" and the first ".html":
            // ".../11.html?topicName=abc" gives "11". With no ".html", indexOf returns -1 and
            // substring throws.
            index = actionUrl.substring(actionUrl.lastIndexOf("/") + 1, actionUrl.indexOf(".html"));
        }
        return index;
    }


    /**
     * @return String index of topic Name
     */
    public String getDataEndString(String actionUrl) {
        // Everything after the last "=", so "...getTopicData?topicName=abc" gives "abc". A
        // topicName followed by other parameters, "topicName=abc&page=2", also gives "abc", as in
        // startNewTemplateActivity. Without any "=", the whole string comes back.
        String dataString = actionUrl.substring(actionUrl.lastIndexOf("=")+1);
        // 10 is the length of "topicName=", so the substring starts at the value itself.
        int topicNameIndex = actionUrl.lastIndexOf("topicName=");
        // indexOf returns -1 when no "&" follows, and the > 0 test then keeps the last-"=" result.
        if (topicNameIndex >= 0 && actionUrl.indexOf("&", topicNameIndex) > 0) {
            dataString = actionUrl.substring(topicNameIndex + 10, actionUrl.indexOf("&", topicNameIndex));
        }
        return dataString;

    }

    /**
     *  根据传过来的URL 在本地查找模板
     * @param ctx Context
     */
    public void startNewTemplateActivity(Context ctx,String actionUrl) {
        // Every failure below, such as a URL that getTemplateIndex cannot split or one without
        // "topicName=", is caught and printed, and no activity starts.
        try {
            // The id picks the activity class below; it must be one of the strings compared there.
            String templateId = TemplateUtils.getInstance().getTemplateIndex(actionUrl);

            // lastIndexOf gives -1 when "topicName=" is absent, and substring(-1) then throws,
            // ending the method through the catch.
            int topicNameIndex = actionUrl.lastIndexOf("topicName=");

            String topicName = actionUrl.substring(topicNameIndex);

            if (topicName != null) {
                if (topicName.contains("&")) {
                    // Everything from the first "&" onward is cut. "topicName=abc&x=1" and
                    // "topicName=abc&x=1&y=2" both become "topicName=abc".
                    topicName = topicName.substring(0, topicName.indexOf("&"));
                }

                // Drops the 10 characters of "topicName=", so "topicName=abc" becomes "abc".
                topicName = topicName.substring(10);
            }

            Log.w(TAG, "start new template topic name  " + topicName);

            // Stays null for an id not listed below. The putExtra call then throws
            // NullPointerException, which the catch prints, so an unknown template id launches
            // nothing.
            DLIntent dlIntent = null;
            // An empty id, as from ".../.html", returns before any activity is started.
            if (templateId == null || templateId.equals(""))
                return;

            // Each id maps to an activity class name in the package "tv.pelbevex.ifahomea". The id
            // strings here must match what getTemplateIndex returns, including the words
            // "shopping" and "ranking".
            if (templateId.equals("11")) {
                dlIntent = new DLIntent("tv.pelbevex.ifahomea",
                        "tv.pelbevex.ifahomea.topic.template.template11.Template11Activity");

            } else if (templateId.equals("2")) {
                dlIntent = new DLIntent("tv.pelbevex.ifahomea",
                        "tv.pelbevex.ifahomea.topic.template.template2.Template2Activity");

            } else if (templateId.equals("33")) {
                dlIntent = new DLIntent("tv.pelbevex.ifahomea",
                        "tv.pelbevex.ifahomea.topic.template.template33.Template33Activity");
            } else if (templateId.equals("4")) {
                dlIntent = new DLIntent("tv.pelbevex.ifahomea",
                        "tv.pelbevex.ifahomea.topic.template.template4.Template4Activity");
            }   else if (templateId.equals("shopping")) {
                dlIntent = new DLIntent("tv.pelbevex.ifahomea",
                        "tv.pelbevex.ifahomea.topic.template.templateshipping.TemplateBCSActivity");
            }   else if (templateId.equals("8")) {
                // Id "8" opens the XinLianDong template, and id "6" below opens the Sot class, so
                // ids do not always match package names.
                dlIntent = new DLIntent("tv.pelbevex.ifahomea",
                        "tv.pelbevex.ifahomea.topic.template.templatexinliandong.TemplateXinLianDongActivity");
            }   else if (templateId.equals("22")) {
                dlIntent = new DLIntent("tv.pelbevex.ifahomea",
                        "tv.pelbevex.ifahomea.topic.template.template22.Template22Activity");
            }   else if (templateId.equals("6")) {
                dlIntent = new DLIntent("tv.pelbevex.ifahomea",
                        "tv.pelbevex.ifahomea.topic.template.templatesot.TemplateSequenceOfThought");
            }   else if (templateId.equals("7")) {
                dlIntent = new DLIntent("tv.pelbevex.ifahomea",
                        "tv.pelbevex.ifahomea.topic.template.template7.Template7Activity");
            }   else if (templateId.equals("9")) {
                dlIntent = new DLIntent("tv.pelbevex.ifahomea",
                        "tv.pelbevex.ifahomea.topic.template.template9.Template9Activity");
            } else if (templateId.equals("14")) {
                dlIntent = new DLIntent("tv.pelbevex.ifahomea",
                        "tv.pelbevex.ifahomea.topic.template.template14.Template14Activity");
            }  else if (templateId.equals("ranking")) {
                dlIntent = new DLIntent("tv.pelbevex.ifahomea",
                        "tv.pelbevex.ifahomea.topic.template.templateranking.TemplateRankingActivity");
            }
            // The activity receives only the bare topic name, e.g. "abc", under the key
            // "topicName".
            dlIntent.putExtra("topicName", topicName);
            // The plugin manager from ctx starts the class named in dlIntent, which lives in
            // package "tv.pelbevex.ifahomea".
            DLPluginManager.getInstance(ctx).startPluginActivity(ctx, dlIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
