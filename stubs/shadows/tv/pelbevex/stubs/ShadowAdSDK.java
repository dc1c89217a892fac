/*
 * Stand-in for the native ad library "adsdk" (tv.pelbevex.adsdk.AdSDK). It serves the ad server
 * stand-in's files stubs/data/ad.standin.example/ads/*.json, each a JSON array of ad groups
 * [{"m_type":<mark>,"m_info":[{"m_pos":<position>,"m_aid","m_mid","m_ext","m_material":[…]}]}]
 * (the format that the program's ad parsers read). getAD answers the groups of the asked marks
 * (a comma list), keeping only the entries of the asked position (confFlag) when one is given
 * (not null or empty). It keeps no ad files on the device: getLocalAd finds no local copy (-1).
 * Reports are kept in memory, nothing is sent.
 */
package tv.pelbevex.stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "tv.pelbevex.adsdk.AdSDK")
public class ShadowAdSDK {
    public static final String ADS = "ad.standin.example/ads";
    public static final List<String> reports = new ArrayList<String>();
    private String server;

    @Implementation
    protected boolean initSdk(String appId, String appKey, String chnId, String acctId) {
        server = appId;
        return appId != null && !appId.isEmpty();
    }

    @Implementation
    protected int getAD(String mark, String logName, String acctId, String confFlag, String carrier,
            String logLevel, @ClassName("tv.pelbevex.adsdk.TransferData") Object data) {
        String answer = select(mark, confFlag);
        if (answer == null) {
            return -1;
        }
        ((tv.pelbevex.adsdk.TransferData) data).setResult(answer);
        return 0;
    }

    @Implementation
    protected int getLocalAd(String mark, @ClassName("tv.pelbevex.adsdk.TransferData") Object data) {
        return -1;
    }

    @Implementation
    protected boolean adReport(String mark, String adId, String urlType, String loggerName, String acctId,
            String logLevel, String errMsg) {
        synchronized (reports) {
            reports.add(mark + "," + adId + "," + urlType);
        }
        return true;
    }

    @Implementation
    protected int setMarkByKey(String mark, String acctId) {
        return 0;
    }

    private String select(String marks, String position) {
        String[] files = StubData.file(ADS).list();
        if (server == null || files == null || marks == null) {
            return null;
        }
        try {
            List<String> wanted = Arrays.asList(marks.split(","));
            JSONArray groups = new JSONArray();
            Arrays.sort(files);
            for (String name : files) {
                JSONArray some = new JSONArray(StubData.read(ADS + "/" + name));
                for (int i = 0; i < some.length(); i++) {
                    groups.put(some.get(i));
                }
            }
            JSONArray out = new JSONArray();
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                if (!wanted.contains(group.optString("m_type"))) {
                    continue;
                }
                JSONArray infos = group.optJSONArray("m_info");
                JSONArray kept = new JSONArray();
                for (int j = 0; infos != null && j < infos.length(); j++) {
                    JSONObject info = infos.getJSONObject(j);
                    if (position == null || position.isEmpty() || position.equals(info.optString("m_pos"))) {
                        kept.put(info);
                    }
                }
                if (kept.length() > 0) {
                    out.put(new JSONObject().put("m_type", group.optString("m_type")).put("m_info", kept));
                }
            }
            return out.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
