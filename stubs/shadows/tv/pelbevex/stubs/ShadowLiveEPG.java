/*
 * Stand-in for the native library "liveepg" (libliveepg.so, the live EPG client behind
 * tv.pelbevex.liveepg.LiveEPG), which is not in the folders. It answers from the live catalogue in
 * <stubs.data>/liveepg/ (system property "stubs.data", else stubs/data under the working folder):
 *
 *   channels.json        a JSON array of channels, each in the form the channel list is read in
 *                        ("CHANNELID", "CHANNELNAME", "CHANNELBYNAME", "CHANNELNUMBER", "INTRODUCE",
 *                        "PICTURE", "CDNAddress" as text, "CHANNELTYPE" and "CHANNELLINDEX" as
 *                        numbers) plus "zones": the zones (areas) the channel is offered in.
 *   schedule/<id>.json   the daily schedule of the channel with CHANNELID <id>: a JSON array of
 *                        {"STARTTIME":"HH:mm:ss","ENDTIME":"HH:mm:ss","PRONAME":…,"PROID":…}; an
 *                        ENDTIME not after STARTTIME ends on the next day.
 *
 * getOnlineChanList(zone, …) answers {"channelLists":[…]} with the channels offered in that zone
 * (all channels for an empty zone), ordered by CHANNELLINDEX, without "zones".
 * getProgBill(channelId, day "yyyyMMdd", now "yyyyMMddHHmmss") answers {"data":[…]} with the
 * channel's schedule laid on that day, ordered by start: STARTDATE "yyyy-MM-dd", STARTTIME,
 * ENDTIME, PRONAME, PROID and STATUS, computed against now (-1 ended, 0 on air, 1 to come); a
 * channel without a schedule gets an empty list. Both return 0, or -1 with no answer when the
 * catalogue cannot be read or the day/now do not parse. init accepts any key. The page argument
 * of getOnlineChanList is not used (the callers pass null).
 */
package tv.pelbevex.stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import tv.pelbevex.liveepg.TransferData;

@Implements(className = "tv.pelbevex.liveepg.LiveEPG")
public class ShadowLiveEPG {

    @Implementation
    protected int init(String key) {
        return 0;
    }

    @Implementation
    protected int getOnlineChanList(String catentryID, String pageNoMsgNum, TransferData data) {
        try {
            JSONArray channels = new JSONArray(read(new File(catalogue(), "channels.json")));
            List<JSONObject> offered = new ArrayList<JSONObject>();
            for (int i = 0; i < channels.length(); i++) {
                JSONObject channel = channels.getJSONObject(i);
                if (offeredIn(channel, catentryID)) {
                    JSONObject answer = new JSONObject(channel.toString());
                    answer.remove("zones");
                    offered.add(answer);
                }
            }
            Collections.sort(offered, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Integer.compare(a.optInt("CHANNELLINDEX"), b.optInt("CHANNELLINDEX"));
                }
            });
            JSONObject answer = new JSONObject();
            answer.put("channelLists", new JSONArray(offered));
            data.setResult(answer.toString());
            return 0;
        } catch (IOException | JSONException e) {
            return -1;
        }
    }

    @Implementation
    protected int getProgBill(String catentryID, String pageNoMsgNum, String currtProgID, TransferData data) {
        if (pageNoMsgNum == null || currtProgID == null) {
            return -1;
        }
        try {
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat momentFormat = new SimpleDateFormat("yyyyMMddHH:mm:ss");
            dayFormat.setLenient(false);
            momentFormat.setLenient(false);
            long day = dayFormat.parse(pageNoMsgNum).getTime();
            long now = new SimpleDateFormat("yyyyMMddHHmmss").parse(currtProgID).getTime();
            String startDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(day));

            List<JSONObject> bill = new ArrayList<JSONObject>();
            File schedule = new File(new File(catalogue(), "schedule"), catentryID + ".json");
            if (schedule.isFile()) {
                JSONArray entries = new JSONArray(read(schedule));
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    String startTime = entry.getString("STARTTIME");
                    String endTime = entry.getString("ENDTIME");
                    long start = momentFormat.parse(pageNoMsgNum + startTime).getTime();
                    long end = momentFormat.parse(pageNoMsgNum + endTime).getTime();
                    if (end <= start) {
                        end += 24 * 60 * 60 * 1000L;
                    }
                    JSONObject programme = new JSONObject();
                    programme.put("STARTDATE", startDate);
                    programme.put("STARTTIME", startTime);
                    programme.put("ENDTIME", endTime);
                    programme.put("PRONAME", entry.getString("PRONAME"));
                    programme.put("PROID", entry.getString("PROID"));
                    programme.put("STATUS", now >= end ? -1 : now >= start ? 0 : 1);
                    bill.add(programme);
                }
            }
            Collections.sort(bill, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return a.optString("STARTTIME").compareTo(b.optString("STARTTIME"));
                }
            });
            JSONObject answer = new JSONObject();
            answer.put("data", new JSONArray(bill));
            data.setResult(answer.toString());
            return 0;
        } catch (IOException | JSONException | ParseException e) {
            return -1;
        }
    }

    private static boolean offeredIn(JSONObject channel, String zone) {
        if (zone == null || zone.length() == 0) {
            return true;
        }
        JSONArray zones = channel.optJSONArray("zones");
        for (int i = 0; zones != null && i < zones.length(); i++) {
            if (zone.equals(zones.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static File catalogue() {
        return new File(System.getProperty("stubs.data", "stubs/data"), "liveepg");
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
