/*
 * Stand-in for the native content library "epgsdk" (tv.pelbevex.epgsdk.epgSDK). init takes the
 * servers in the order its callers pass them: (ssl, epg server, search server, template id,
 * abilities); it succeeds when an EPG server is given. Every query answers -1 with no text until
 * init has succeeded, or when the catalogue cannot be read; otherwise 0 and a text computed from
 * the catalogue of the EPG server stand-in, in stubs/data/epg/ (StubData):
 *
 *   categories.json  {"defaults":{…}, "categories":[…]}: the category tree as a flat list in
 *                    display order. Each entry has "id", "parentId" ("-1" for the channels under
 *                    the root), "name", "title" and optionally any other key of a catgItem
 *                    (code, imageUrl, innerImgUrl, outImgUrl, icon, actionUrl, vip, isNew;
 *                    "defaults" gives the value of a key an entry leaves out), plus "series": the
 *                    ids of the series filed directly in it, in order.
 *   series.json      {"defaults":{…}, "sourceDefaults":{…}, "series":[…]}: the series details in
 *                    catalogue order, each with the keys of a detail answer and "sources" (its
 *                    episodes/videos). "defaults"/"sourceDefaults" hold every key the detail
 *                    parsers read, with the value used where a series or source leaves it out.
 *
 * A category's series are its own followed by those of its descendants (depth first), each once.
 * Posters are http://img.standin.example/poster/<colour>.png, files of the HTTP stand-in server in
 * stubs/data/img.standin.example/poster/; play URLs are http://cdn.example/vod/<source id>.m3u8.
 *
 * JSON answers (the form Epg30ApiParser and GetMoviesDetailsUtil read; numbers as text):
 *   getCatgItemInfo(id, type, n)  {"count","pageNumber":"1","pageSize":n,"catgItems":[…]}: the
 *       categories below category id ("-1" = the root), found by parentId level by level (its
 *       children first, then theirs …), the first n of them; count is their number (0 and an
 *       empty list for a leaf or an unknown id). The whole subtree is answered because the callers
 *       build an id → parentId map from the root's answer to find a column's channel
 *       (Epg30ApiParser.getColumIdMap) and pick one level with getNodeItems; with a catalogue of
 *       channels and columns a channel's answer is just its columns. type is not used (every
 *       caller passes 1).
 *   getMovieList(id, page, size)  {"count","pageNumber","pageSize","programSeries":[…]}: page
 *       <page> (1-based; the callers pass a page number, not an offset) of <size> series of the
 *       category; count is the category's total. An item: id, name, enName (""), subCaption,
 *       imgUrl/imgUrl_m/imgUrl_s (the poster), bitrate (definition), updateDate (releaseDate),
 *       totalCount (programCount), nowCount (number of sources).
 *   getMovieDetail(id, …)  the series with every key, "code":"0" first, catgId (when empty: the
 *       first category filing it) and programCount (when empty: the number of sources) filled
 *       in; an unknown id answers {"code":"4","message":…}, which the parsers treat as expired.
 *
 * XML answers (the form SAXParserHelper reads), paged by a 0-based start and a length:
 *   <Response><State>0</State><Total>matches</Total><ResultList><Result><seriesId/><name/><type/>
 *   <classType/><picurl/><director/><leadingrole/><desc/><definition/></Result>…</ResultList>
 *   </Response>   (ResultList is always present, empty when nothing matches)
 *   getSearchList(keyword, order, start, length)  series whose name contains the keyword or whose
 *       initials (the first letter of each Chinese character's pinyin, letters and digits as
 *       they are: 铁拳风暴2 → TQFB2) contain it, case-insensitive; empty keyword → none.
 *   getCountSearchList(keyword)  the same match: Total only, empty ResultList.
 *   getRetrivalSeriesList(order, start, length)  every series.
 *   getSeriesByArtist(actors, director, start, length)  (the positions its caller, the detail
 *       page, passes them in; the wrapper names them keyword and order) series with one of the
 *       names (separated by , ， | / or spaces) among their actors or directors.
 *   getSeriesByTag(-, type, -, zone, classType, -, -, from, num)  (the positions its callers, the
 *       detail page and the search screen, pass them in; the wrapper names them category, order,
 *       countryOfOrigin, year, language, relatedPerson, format) series of that type, zone and one of
 *       the class types, each ignored when null, "" or "-1".
 *   getSeriesByKeyAndTag(keyword, order, category, …)  the keyword match above (any when empty)
 *       and the tag filters, each ignored when null, "" or "-1": category = one of the type or
 *       programClass items, countryOfOrigin = zone, year = the first 4 characters of releaseDate
 *       (the value may end in 年, as the tag list writes years), language = language,
 *       relatedPerson = one of the actors or directors, format = definition.
 *   order: "new" (releaseDate, newest first), "hot" (playCounts, highest first), "grade" (highest
 *       first), "name" (initials); anything else keeps catalogue order.
 *   getRetrivalTag()  <Response><State>0</State><retrievalKeywordList><retrievalKeyword><key>n
 *       </key><type/><classTypes/><years/><areas/><source/><content/></retrievalKeyword>…
 *       </retrievalKeywordList></Response>: one entry per series type in catalogue order (key
 *       1, 2, …), with the distinct programClass items, years (newest first, "2019年"), zones
 *       and cpcodes of that type, comma-separated; content repeats the type.
 */
package tv.pelbevex.stubs;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "tv.pelbevex.epgsdk.epgSDK")
public class ShadowEpgSDK {
    public static final String CATEGORIES = "epg/categories.json";
    public static final String SERIES = "epg/series.json";
    private static final String TRANSFER_DATA = "tv.pelbevex.epgsdk.TransferData";
    private static final String ROOT = "-1";

    private String epgServer;
    private String templateId;

    @Implementation
    protected boolean init(String ssl, String epgServer, String searchServer, String templateId,
            String abilities) {
        this.epgServer = epgServer;
        this.templateId = templateId;
        return epgServer != null && !epgServer.isEmpty();
    }

    @Implementation
    protected int getCatgItemInfo(String catgID, int iType, int iResNum,
            @ClassName(TRANSFER_DATA) Object data) {
        Catalogue c = catalogue();
        if (c == null) {
            return -1;
        }
        List<JSONObject> children = c.descendants(catgID);
        try {
            JSONArray items = new JSONArray();
            for (int i = 0; i < children.size() && i < iResNum; i++) {
                JSONObject item = new JSONObject(children.get(i).toString());
                item.remove("series");
                items.put(item);
            }
            JSONObject answer = new JSONObject();
            answer.put("count", String.valueOf(children.size()));
            answer.put("pageNumber", "1");
            answer.put("pageSize", String.valueOf(iResNum));
            answer.put("catgItems", items);
            return answer(data, answer.toString());
        } catch (JSONException e) {
            return -1;
        }
    }

    @Implementation
    protected int getMovieList(String category, int start, int length,
            @ClassName(TRANSFER_DATA) Object data) {
        Catalogue c = catalogue();
        if (c == null) {
            return -1;
        }
        List<JSONObject> all = c.seriesOf(category);
        int page = Math.max(start, 1);
        try {
            JSONArray items = new JSONArray();
            for (JSONObject s : slice(all, (long) (page - 1) * Math.max(length, 0), length)) {
                JSONObject item = new JSONObject();
                item.put("id", s.optString("id"));
                item.put("name", s.optString("name"));
                item.put("enName", "");
                item.put("subCaption", s.optString("subCaption"));
                item.put("imgUrl", s.optString("picurl"));
                item.put("imgUrl_m", s.optString("picurl"));
                item.put("imgUrl_s", s.optString("picurl"));
                item.put("bitrate", s.optString("definition"));
                item.put("updateDate", s.optString("releaseDate"));
                item.put("totalCount", s.optString("programCount"));
                item.put("nowCount", String.valueOf(s.getJSONArray("sources").length()));
                items.put(item);
            }
            JSONObject answer = new JSONObject();
            answer.put("count", String.valueOf(all.size()));
            answer.put("pageNumber", String.valueOf(page));
            answer.put("pageSize", String.valueOf(length));
            answer.put("programSeries", items);
            return answer(data, answer.toString());
        } catch (JSONException e) {
            return -1;
        }
    }

    @Implementation
    protected int getMovieDetail(String movieID, String partner, String publishPointId, String localTag,
            String ualxTag, @ClassName(TRANSFER_DATA) Object data) {
        Catalogue c = catalogue();
        if (c == null) {
            return -1;
        }
        JSONObject s = movieID == null ? null : c.series.get(movieID.trim());
        try {
            JSONObject answer = new JSONObject();
            if (s == null) {
                answer.put("code", "4");
                answer.put("message", "节目集不存在或已下线");
            } else {
                answer.put("code", "0");
                for (Iterator<String> keys = s.keys(); keys.hasNext();) {
                    String key = keys.next();
                    answer.put(key, s.get(key));
                }
            }
            return answer(data, answer.toString());
        } catch (JSONException e) {
            return -1;
        }
    }

    @Implementation
    protected int getSearchList(String keyword, String order, int start, int length,
            @ClassName(TRANSFER_DATA) Object data) {
        Catalogue c = catalogue();
        if (c == null) {
            return -1;
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        if (!isEmpty(keyword)) {
            for (JSONObject s : c.series.values()) {
                if (matchesKeyword(s, keyword)) {
                    found.add(s);
                }
            }
        }
        return answer(data, resultXml(sort(found, order), start, length));
    }

    @Implementation
    protected int getCountSearchList(String keyword, @ClassName(TRANSFER_DATA) Object data) {
        return getSearchList(keyword, null, 0, 0, data);
    }

    @Implementation
    protected int getRetrivalSeriesList(String order, int start, int length,
            @ClassName(TRANSFER_DATA) Object data) {
        Catalogue c = catalogue();
        if (c == null) {
            return -1;
        }
        return answer(data, resultXml(sort(new ArrayList<JSONObject>(c.series.values()), order), start, length));
    }

    @Implementation
    protected int getSeriesByArtist(String actors, String director, int start, int length,
            @ClassName(TRANSFER_DATA) Object data) {
        Catalogue c = catalogue();
        if (c == null) {
            return -1;
        }
        List<String> names = items(actors);
        names.addAll(items(director));
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject s : c.series.values()) {
            List<String> artists = artists(s);
            for (String name : names) {
                if (artists.contains(name)) {
                    found.add(s);
                    break;
                }
            }
        }
        return answer(data, resultXml(found, start, length));
    }

    @Implementation
    protected int getSeriesByTag(String category, String type, String countryOfOrigin, String zone,
            String classType, String relatedPerson, String format, int from, int num,
            @ClassName(TRANSFER_DATA) Object data) {
        Catalogue c = catalogue();
        if (c == null) {
            return -1;
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject s : c.series.values()) {
            if ((isAny(type) || items(s.optString("type")).contains(type.trim()))
                    && (isAny(zone) || s.optString("zone").equals(zone.trim()))
                    && (isAny(classType) || !Collections.disjoint(items(classType), items(s.optString("programClass"))))) {
                found.add(s);
            }
        }
        return answer(data, resultXml(found, from, num));
    }

    @Implementation
    protected int getSeriesByKeyAndTag(String keyword, String order, String category, String countryOfOrigin,
            String year, String language, String relatedPerson, String format, int from, int num,
            @ClassName(TRANSFER_DATA) Object data) {
        Catalogue c = catalogue();
        if (c == null) {
            return -1;
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject s : c.series.values()) {
            if ((isAny(keyword) || matchesKeyword(s, keyword))
                    && (isAny(category) || items(s.optString("type")).contains(category.trim())
                            || items(s.optString("programClass")).contains(category.trim()))
                    && (isAny(countryOfOrigin) || s.optString("zone").equals(countryOfOrigin.trim()))
                    && (isAny(year) || year(s).equals(stripNian(year.trim())))
                    && (isAny(language) || s.optString("language").equals(language.trim()))
                    && (isAny(relatedPerson) || artists(s).contains(relatedPerson.trim()))
                    && (isAny(format) || s.optString("definition").equalsIgnoreCase(format.trim()))) {
                found.add(s);
            }
        }
        return answer(data, resultXml(sort(found, order), from, num));
    }

    @Implementation
    protected int getRetrivalTag(@ClassName(TRANSFER_DATA) Object data) {
        Catalogue c = catalogue();
        if (c == null) {
            return -1;
        }
        Map<String, List<JSONObject>> byType = new LinkedHashMap<String, List<JSONObject>>();
        for (JSONObject s : c.series.values()) {
            String type = s.optString("type");
            if (!byType.containsKey(type)) {
                byType.put(type, new ArrayList<JSONObject>());
            }
            byType.get(type).add(s);
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response><State>0</State>");
        xml.append("<retrievalKeywordList>");
        int key = 1;
        for (Map.Entry<String, List<JSONObject>> e : byType.entrySet()) {
            Set<String> classes = new LinkedHashSet<String>();
            List<String> years = new ArrayList<String>();
            Set<String> areas = new LinkedHashSet<String>();
            Set<String> sources = new LinkedHashSet<String>();
            for (JSONObject s : e.getValue()) {
                classes.addAll(items(s.optString("programClass")));
                String y = year(s);
                if (!y.isEmpty() && !years.contains(y)) {
                    years.add(y);
                }
                addIfSet(areas, s.optString("zone"));
                addIfSet(sources, s.optString("cpcode"));
            }
            Collections.sort(years, Collections.<String>reverseOrder());
            List<String> yearTexts = new ArrayList<String>();
            for (String y : years) {
                yearTexts.add(y + "年");
            }
            xml.append("<retrievalKeyword>");
            element(xml, "key", String.valueOf(key++));
            element(xml, "type", e.getKey());
            element(xml, "classTypes", join(classes));
            element(xml, "years", join(yearTexts));
            element(xml, "areas", join(areas));
            element(xml, "source", join(sources));
            element(xml, "content", e.getKey());
            xml.append("</retrievalKeyword>");
        }
        xml.append("</retrievalKeywordList></Response>");
        return answer(data, xml.toString());
    }

    // ---- answers ----

    private int answer(Object data, String text) {
        ((tv.pelbevex.epgsdk.TransferData) data).setResult(text);
        return 0;
    }

    private static String resultXml(List<JSONObject> found, long start, int length) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response>");
        element(xml, "State", "0");
        element(xml, "Total", String.valueOf(found.size()));
        xml.append("<ResultList>");
        for (JSONObject s : slice(found, start, length)) {
            xml.append("<Result>");
            element(xml, "seriesId", s.optString("id"));
            element(xml, "name", s.optString("name"));
            element(xml, "type", s.optString("type"));
            element(xml, "classType", s.optString("programClass"));
            element(xml, "picurl", s.optString("picurl"));
            element(xml, "director", s.optString("director"));
            element(xml, "leadingrole", s.optString("actor"));
            element(xml, "desc", s.optString("information"));
            element(xml, "definition", s.optString("definition"));
            xml.append("</Result>");
        }
        xml.append("</ResultList></Response>");
        return xml.toString();
    }

    private static void element(StringBuilder xml, String name, String text) {
        xml.append('<').append(name).append('>');
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '&') {
                xml.append("&amp;");
            } else if (ch == '<') {
                xml.append("&lt;");
            } else if (ch == '>') {
                xml.append("&gt;");
            } else {
                xml.append(ch);
            }
        }
        xml.append("</").append(name).append('>');
    }

    private static <T> List<T> slice(List<T> list, long start, int length) {
        long from = Math.max(start, 0);
        if (length <= 0 || from >= list.size()) {
            return Collections.emptyList();
        }
        return list.subList((int) from, (int) Math.min(list.size(), from + length));
    }

    // ---- matching ----

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean isAny(String s) {
        return isEmpty(s) || ROOT.equals(s.trim());
    }

    /** The items of a list written with , ， | / or spaces between them. */
    private static List<String> items(String text) {
        List<String> out = new ArrayList<String>();
        if (text != null) {
            for (String item : text.split("[,，|/\\s]+")) {
                if (!item.isEmpty()) {
                    out.add(item);
                }
            }
        }
        return out;
    }

    private static List<String> artists(JSONObject s) {
        List<String> out = items(s.optString("actor"));
        out.addAll(items(s.optString("director")));
        return out;
    }

    private static boolean matchesKeyword(JSONObject s, String keyword) {
        String k = keyword.trim().toUpperCase(Locale.ROOT);
        String name = s.optString("name");
        return name.toUpperCase(Locale.ROOT).contains(k) || initials(name).contains(k);
    }

    private static String year(JSONObject s) {
        String date = s.optString("releaseDate");
        return date.length() >= 4 ? date.substring(0, 4) : date;
    }

    private static String stripNian(String year) {
        int i = year.indexOf('年');
        return i >= 0 ? year.substring(0, i) : year;
    }

    private static void addIfSet(Set<String> set, String value) {
        if (!value.isEmpty()) {
            set.add(value);
        }
    }

    private static String join(Iterable<String> parts) {
        StringBuilder out = new StringBuilder();
        for (String p : parts) {
            if (out.length() > 0) {
                out.append(',');
            }
            out.append(p);
        }
        return out.toString();
    }

    /**
     * First pinyin letters of a name: GB2312 lists its first-level characters in pinyin order, so a
     * character's code says its first letter; letters and digits stand for themselves, anything else
     * is skipped.
     */
    static String initials(String name) {
        StringBuilder out = new StringBuilder();
        Charset gb = Charset.forName("GB2312");
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (ch < 128) {
                if (Character.isLetterOrDigit(ch)) {
                    out.append(Character.toUpperCase(ch));
                }
                continue;
            }
            byte[] b = String.valueOf(ch).getBytes(gb);
            if (b.length == 2) {
                int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
                for (int j = PINYIN_STARTS.length - 1; j >= 0; j--) {
                    if (code >= PINYIN_STARTS[j]) {
                        if (code < 0xD7FA) {
                            out.append(PINYIN_LETTERS.charAt(j));
                        }
                        break;
                    }
                }
            }
        }
        return out.toString();
    }

    /** Where each first letter starts among the first-level GB2312 characters (I, U, V start no syllable). */
    private static final int[] PINYIN_STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
        0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4,
        0xD1B9, 0xD4D1};
    private static final String PINYIN_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    private static List<JSONObject> sort(List<JSONObject> list, String order) {
        final String o = order == null ? "" : order.trim().toLowerCase(Locale.ROOT);
        Comparator<JSONObject> by;
        if (o.equals("new")) {
            by = new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return b.optString("releaseDate").compareTo(a.optString("releaseDate"));
                }
            };
        } else if (o.equals("hot") || o.equals("grade")) {
            final String key = o.equals("hot") ? "playCounts" : "grade";
            by = new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Double.compare(number(b.optString(key)), number(a.optString(key)));
                }
            };
        } else if (o.equals("name")) {
            by = new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return initials(a.optString("name")).compareTo(initials(b.optString("name")));
                }
            };
        } else {
            return list;
        }
        List<JSONObject> sorted = new ArrayList<JSONObject>(list);
        Collections.sort(sorted, by);
        return sorted;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- the catalogue ----

    private Catalogue catalogue() {
        if (epgServer == null || epgServer.isEmpty()) {
            return null;
        }
        try {
            return Catalogue.read();
        } catch (JSONException e) {
            return null;
        }
    }

    /** The catalogue files with their defaults filled in; read on every query, so tests may swap them. */
    static final class Catalogue {
        final List<JSONObject> categories = new ArrayList<JSONObject>();
        final Map<String, JSONObject> series = new LinkedHashMap<String, JSONObject>();

        static Catalogue read() throws JSONException {
            String categoriesText = StubData.read(CATEGORIES);
            String seriesText = StubData.read(SERIES);
            if (categoriesText == null || seriesText == null) {
                return null;
            }
            Catalogue c = new Catalogue();
            JSONObject cats = new JSONObject(categoriesText);
            JSONArray list = cats.getJSONArray("categories");
            for (int i = 0; i < list.length(); i++) {
                c.categories.add(withDefaults(list.getJSONObject(i), cats.optJSONObject("defaults")));
            }
            JSONObject ser = new JSONObject(seriesText);
            JSONArray all = ser.getJSONArray("series");
            for (int i = 0; i < all.length(); i++) {
                JSONObject s = withDefaults(all.getJSONObject(i), ser.optJSONObject("defaults"));
                JSONArray sources = new JSONArray();
                JSONArray given = s.optJSONArray("sources");
                for (int j = 0; given != null && j < given.length(); j++) {
                    sources.put(withDefaults(given.getJSONObject(j), ser.optJSONObject("sourceDefaults")));
                }
                s.put("sources", sources);
                c.series.put(s.getString("id"), s);
            }
            for (JSONObject s : c.series.values()) {
                if (s.optString("catgId").isEmpty()) {
                    s.put("catgId", c.firstCategoryFiling(s.getString("id")));
                }
                if (s.optString("programCount").isEmpty()) {
                    s.put("programCount", String.valueOf(s.getJSONArray("sources").length()));
                }
            }
            return c;
        }

        /** The defaults' keys first (in their order), each with the entry's value where it has one. */
        private static JSONObject withDefaults(JSONObject entry, JSONObject defaults) throws JSONException {
            JSONObject out = new JSONObject();
            if (defaults != null) {
                for (Iterator<String> keys = defaults.keys(); keys.hasNext();) {
                    String key = keys.next();
                    out.put(key, entry.has(key) ? entry.get(key) : defaults.get(key));
                }
            }
            for (Iterator<String> keys = entry.keys(); keys.hasNext();) {
                String key = keys.next();
                if (!out.has(key)) {
                    out.put(key, entry.get(key));
                }
            }
            return out;
        }

        private String firstCategoryFiling(String seriesId) {
            for (JSONObject category : categories) {
                if (ids(category.optJSONArray("series")).contains(seriesId)) {
                    return category.optString("id");
                }
            }
            return "";
        }

        /** The categories below the given one, level by level, each level in file order. */
        List<JSONObject> descendants(String categoryId) {
            List<JSONObject> out = new ArrayList<JSONObject>();
            Set<String> seen = new LinkedHashSet<String>();
            List<String> level = new ArrayList<String>();
            level.add(categoryId);
            seen.add(categoryId);
            while (!level.isEmpty()) {
                List<String> next = new ArrayList<String>();
                for (String parent : level) {
                    for (JSONObject category : categories) {
                        String id = category.optString("id");
                        if (category.optString("parentId").equals(parent) && seen.add(id)) {
                            out.add(category);
                            next.add(id);
                        }
                    }
                }
                level = next;
            }
            return out;
        }

        /** The category's own series, then its descendants' (depth first), each once. */
        List<JSONObject> seriesOf(String categoryId) {
            Set<String> ids = new LinkedHashSet<String>();
            collect(categoryId, ids, new LinkedHashSet<String>());
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (String id : ids) {
                JSONObject s = series.get(id);
                if (s != null) {
                    out.add(s);
                }
            }
            return out;
        }

        private void collect(String categoryId, Set<String> ids, Set<String> seen) {
            if (categoryId == null || !seen.add(categoryId)) {
                return;
            }
            for (JSONObject category : categories) {
                if (category.optString("id").equals(categoryId)) {
                    ids.addAll(ids(category.optJSONArray("series")));
                }
            }
            for (JSONObject category : categories) {
                if (category.optString("parentId").equals(categoryId)) {
                    collect(category.optString("id"), ids, seen);
                }
            }
        }

        private static List<String> ids(JSONArray array) {
            List<String> out = new ArrayList<String>();
            for (int i = 0; array != null && i < array.length(); i++) {
                out.add(array.optString(i));
            }
            return out;
        }
    }
}
