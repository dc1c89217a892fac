package tv.pelbevex.tvassistcommon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void md5IsHexOfContent() throws Exception {
        File f = File.createTempFile("md5", ".txt");
        Files.write(f.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileUtils.getFileMD5String(f));
    }

    @Test
    public void copiesAssetFolderIntoFiles() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        FileUtils.copyAssetDirToFiles(ctx, "ini");
        String ini = new String(Files.readAllBytes(new File(ctx.getFilesDir(), "ini/DeviceInfo.ini").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(ini.contains("[DEVICE]"));
    }

    @Test
    public void deletesAndMovesFolders() throws Exception {
        File root = Files.createTempDirectory("fu").toFile();
        File src = new File(root, "src/sub");
        src.mkdirs();
        assertTrue(FileUtils.writeFile("x", new File(src, "a").getPath()));
        FileUtils.moveDirectory(new File(root, "src").getPath(), new File(root, "dst").getPath());
        assertTrue(new File(root, "dst/sub/a").isFile());
        assertFalse(FileUtils.copyFile(new File(root, "dst/sub/a").getPath(), new File(root, "dst/sub/a").getPath(), false));
        FileUtils.delAllFile(new File(root, "dst").getPath());
        assertTrue(new File(root, "dst").isDirectory());
        assertEquals(0, new File(root, "dst").list().length);
        FileUtils.delFolder(root.getPath());
        assertFalse(root.exists());
    }
}
