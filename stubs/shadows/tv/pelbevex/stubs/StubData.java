/*
 * Where the stand-ins find their data: the folder stubs/data (system property stubs.data, set by
 * the build), holding one folder per server host.
 */
package tv.pelbevex.stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class StubData {
    private StubData() {
    }

    public static File dir() {
        return new File(System.getProperty("stubs.data", "stubs/data"));
    }

    public static File file(String path) {
        return new File(dir(), path);
    }

    /** The file's text, or null when it is missing. */
    public static String read(String path) {
        File f = file(path);
        try {
            return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
