/*
 * Stand-in for the native library "wesmart" (System.loadLibrary in tv.pelbevex.wesmart.WeSmart),
 * the recommendation-tag engine, as a Robolectric shadow of its JNI class. It counts the tags it is
 * given (setMovieTag: type, class type, actors, directors; a field may list several, separated by
 * , ， 、 / | ; or blanks) and answers getHotTag with the most frequent tag of each field (on a tie
 * the one seen first); a field with no tag yet gets no answer. Counts live as long as the WeSmart
 * instance. Registered in robolectric.properties (shadows=, instrumentedPackages=tv.pelbevex.wesmart).
 */
package tv.pelbevex.stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import tv.pelbevex.wesmart.TransferData;

@Implements(className = "tv.pelbevex.wesmart.WeSmart", isInAndroidSdk = false)
public class ShadowWeSmart {

    private static final String SEPARATORS = "[,，、/|;；\\s]+";

    private final List<Map<String, Integer>> counts = new ArrayList<Map<String, Integer>>();

    public ShadowWeSmart() {
        for (int i = 0; i < 4; i++) {
            counts.add(new LinkedHashMap<String, Integer>());
        }
    }

    /** The library is not loaded: the class initialises without it. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int initSdk(String dataPath) {
        return 0;
    }

    @Implementation
    protected int setMovieTag(String type, String classType, String actor, String director) {
        String[] fields = {type, classType, actor, director};
        for (int i = 0; i < fields.length; i++) {
            count(counts.get(i), fields[i]);
        }
        return 0;
    }

    @Implementation
    protected int getHotTag(TransferData type, TransferData classType, TransferData actor,
            TransferData director) {
        TransferData[] answers = {type, classType, actor, director};
        boolean any = false;
        for (int i = 0; i < answers.length; i++) {
            String top = mostFrequent(counts.get(i));
            if (top != null && answers[i] != null) {
                answers[i].setResult(top);
                any = true;
            }
        }
        return any ? 0 : -1;
    }

    private static void count(Map<String, Integer> tagCounts, String value) {
        if (value == null) {
            return;
        }
        for (String tag : value.trim().split(SEPARATORS)) {
            if (tag.length() == 0) {
                continue;
            }
            Integer n = tagCounts.get(tag);
            tagCounts.put(tag, n == null ? 1 : n + 1);
        }
    }

    private static String mostFrequent(Map<String, Integer> tagCounts) {
        String top = null;
        int best = 0;
        for (Map.Entry<String, Integer> e : tagCounts.entrySet()) {
            if (e.getValue() > best) {
                best = e.getValue();
                top = e.getKey();
            }
        }
        return top;
    }
}
