package tv.pelbevex.adsdk.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Copies a native library out of an APK (lib/<abi>/<name>) into a folder, for System.load. */
public class SoLibManager {

    public void copyPluginSoLib(Context context, String apkPath, String destDir, String libName) {
        try {
            ZipFile zip = new ZipFile(apkPath);
            try {
                for (String abi : Build.SUPPORTED_ABIS) {
                    ZipEntry entry = zip.getEntry("lib/" + abi + "/" + libName);
                    if (entry == null) {
                        continue;
                    }
                    new File(destDir).mkdirs();
                    InputStream in = zip.getInputStream(entry);
                    try {
                        OutputStream out = new FileOutputStream(new File(destDir, libName));
                        try {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                    return;
                }
            } finally {
                zip.close();
            }
        } catch (Exception e) {
            Log.e("SoLibManager", "copy " + libName + " failed", e);
        }
    }
}
