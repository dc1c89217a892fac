package tv.pelbevex.tvassistcommon.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** File helpers of the host and the plugins: asset copies, md5 sums, deletes, copies and moves. */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /** Copies assets/&lt;dir&gt;/* into &lt;filesDir&gt;/&lt;dir&gt;/, creating the folder. */
    public static void copyAssetDirToFiles(Context context, String dir) throws IOException {
        AssetManager assets = context.getAssets();
        File destDir = new File(context.getFilesDir(), dir);
        destDir.mkdirs();
        String[] names = assets.list(dir);
        if (names == null) {
            return;
        }
        for (String name : names) {
            InputStream in = assets.open(dir + "/" + name);
            try {
                copy(in, new File(destDir, name));
            } finally {
                in.close();
            }
        }
    }

    /** The file's md5 as 32 lower-case hex digits. */
    public static String getFileMD5String(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Deletes everything inside the folder, keeping the folder. */
    public static void delAllFile(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                delFolder(f.getAbsolutePath());
            } else {
                f.delete();
            }
        }
    }

    /** Deletes the folder with everything inside it. */
    public static void delFolder(String path) {
        delAllFile(path);
        new File(path).delete();
    }

    /** Writes the text as UTF-8; false when it could not be written. */
    public static boolean writeFile(String content, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(content.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "write " + path + " failed", e);
            return false;
        }
    }

    /** Copies src to dst; an existing dst is replaced only when overwrite is set. */
    public static boolean copyFile(String src, String dst, boolean overwrite) {
        File dstFile = new File(dst);
        if (dstFile.exists() && !overwrite) {
            return false;
        }
        if (dstFile.getParentFile() != null) {
            dstFile.getParentFile().mkdirs();
        }
        try {
            InputStream in = new FileInputStream(src);
            try {
                copy(in, dstFile);
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copy " + src + " failed", e);
            return false;
        }
    }

    /**
     * Moves every file of src into dst (created when missing); a file that cannot be copied stays
     * in src.
     */
    public static void moveDirectory(String src, String dst) {
        File[] files = new File(src).listFiles();
        new File(dst).mkdirs();
        if (files == null) {
            return;
        }
        for (File f : files) {
            File target = new File(dst, f.getName());
            if (f.isDirectory()) {
                moveDirectory(f.getAbsolutePath(), target.getAbsolutePath());
                f.delete();
            } else if (!f.renameTo(target)) {
                if (copyFile(f.getAbsolutePath(), target.getAbsolutePath(), true)) {
                    f.delete();
                }
            }
        }
    }

    private static void copy(InputStream in, File dst) throws IOException {
        OutputStream out = new FileOutputStream(dst);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }
}
