/*
 * Stand-in for the native log library "logsdk" (tv.pelbevex.logsdk.logSDK): it sends nothing to a
 * log server; it appends each record it is given to <dir>/logsdk.log, where <dir> is the first
 * argument of init (the host passes its files folder).
 */
package tv.pelbevex.stubs;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "tv.pelbevex.logsdk.logSDK")
public class ShadowLogSDK {
    private File logFile;
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    @Implementation
    protected boolean init(String accId, String tokenID, String categoryID, String channelId,
            String productVersions, String serverreportconfigPath) {
        if (accId == null || !new File(accId).isDirectory()) {
            return false;
        }
        logFile = new File(accId, "logsdk.log");
        fields.put("PELBEVEX_ID", tokenID);
        fields.put("PLATFORM_ID", categoryID);
        fields.put("TEMPLATE_ID", channelId);
        return true;
    }

    @Implementation
    protected String getVersion() {
        return "stand-in";
    }

    @Implementation
    protected int logUpload(int type, String text) {
        return append(type + "|" + text);
    }

    @Implementation
    protected int setLogFieldByKey(String name, String value) {
        fields.put(name, value);
        return 0;
    }

    @Implementation
    protected int setLogFields(String name, String value) {
        fields.put(name, value);
        return 0;
    }

    @Implementation
    protected int setLoggerTag(String fileName) {
        return 0;
    }

    @Implementation
    protected int sendLogger() {
        return 0;
    }

    @Implementation
    protected int logger(String filePath, String tag, String value) {
        return append("logger|" + tag + "|" + value);
    }

    private synchronized int append(String record) {
        if (logFile == null) {
            return -1;
        }
        try (FileWriter w = new FileWriter(logFile, true)) {
            w.write(fields + " " + record + "\n");
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
