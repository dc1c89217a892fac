/*
 * Runnable that downloads the resource at url and writes it as the file "open_img" in the
 * activity's imageDir, replacing any earlier file. Since it performs network I/O, it must run off
 * Android's main thread.
 */
package tv.pelbevex.ott.app;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class OpenImageDownloader implements Runnable {
    final SplashActivity activity;
    private final String url;

    OpenImageDownloader(SplashActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL myFileUrl = new URL(url);
            is = myFileUrl.openStream();
            // FileOutputStream truncates an existing open_img, so a failed download can leave a
            // partial or empty file behind.
            fos = new FileOutputStream(new File(activity.imageDir,"open_img"));

            byte[] buf = new byte[2048];
            int i;
            // Streams in 2048-byte chunks until read returns -1 at end of stream.
            while ((i = is.read(buf)) != -1) {
                fos.write(buf, 0, i);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
