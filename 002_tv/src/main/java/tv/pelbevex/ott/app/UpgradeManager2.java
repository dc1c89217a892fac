/*
 * Checks a server for a newer build of the installed app, downloads the APK with retries and an
 * MD5 check, and opens the system installer. checkUpgrade reads the installed versionCode and
 * starts UpgradeCheckRunnable, which fetches XML through httpGet, parses it with parseUpgradeInfo
 * and posts the map to handler. handleUpgradeInfo then decides whether to bind ShowDialogService.
 * startDownload runs downloadApk on a worker thread, which reports progress and outcome as
 * numbered messages that dispatchMessage handles on the main looper to retry, reset or install.
 * Fields such as downloadUrl, downloadDir, apkFile, workerThread and upgradeFinished are shared
 * between those threads and the main thread.
 */
package tv.pelbevex.ott.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import tv.pelbevex.ott.R;
import tv.pelbevex.tvassistcommon.util.FileUtils;

/**
 * 升级管理器, 实现联网升级等业务逻辑
 */

public class UpgradeManager2 implements DialogInterface.OnCancelListener, DownloadView {

    /** 下载管理器所依赖的组件实例 */
    private Context context;

    /** 系统升级线程 */
    private Thread workerThread;

    /** 升级基础url */
    String baseUrl;

    /** 获取到的最新一版版本号 */
    private String latestVersionId;

    /** 下载apk安装包时的进度条对话框 */
    private ProgressDialog progressDialog;

    /** 重试的剩余次数 */
    private int retryCount = 10;

    /** 记录上一次的进度 */
    private int lastProgress;

    /** 记录上一次更新ui的时间 */
    private long lastUpdateTime;

    /** 升级完成标志 */
    boolean upgradeFinished;

    /** 当前应用的版本号 */
    int currentVersionCode = -1;

    /** 下载路径 */
    String downloadUrl;

    /**
     * True while a download's progress dialog is up. showDownloadProgress sets it, and message 4,
     * installApk and resetDownloadState clear it, so a second showDownloadProgress call during a
     * download only marks the flow finished.
     */
    private boolean downloading;

    /** apk文件 */
    private File apkFile;

    /**
     * Folder that receives ifa.apk. It is external storage/ifap when mounted, else the app's
     * files/ifap, and downloadApk switches it to the internal one after a write error so the next
     * retry uses that folder.
     */
    String downloadDir;

    private boolean busy;

    /**
     * Digest from the server's md5 attribute. A null value makes every completed download fail
     * verification and end as message 5.
     */
    private String expectedMd5;

    /**
     * Runs on the main looper. Worker threads post codes here: 1 parsed info, 2 progress in arg1,
     * 3 network error, 4 verified file, 5 checksum mismatch, 6 interrupted.
     */
    Handler handler;

    private AlertDialog errorDialog;

    /**
     * Set and cleared by UpgradeServiceConnection, and used as the context for the progress
     * dialog.
     */
    ShowDialogService service;

    private ServiceConnection serviceConnection = new UpgradeServiceConnection(this);

    public UpgradeManager2(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.upgradeFinished = false;
        // The handler is built before anything else so that later worker-thread messages are
        // delivered on the main thread.
        handler = new UpgradeHandler(this, context.getMainLooper());
        try {
            // Prefers external storage when mounted. If getCanonicalPath throws, the catch below
            // leaves downloadDir null.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                StringBuilder path = new StringBuilder(256);
                path.append(Environment.getExternalStorageDirectory().getCanonicalPath()).append(File.separator).append("ifap");
                path.trimToSize();
                downloadDir = path.toString();
            } else {
                downloadDir = getDownloadDir();
            }
            Log.d("UpgradeManager", "初始化安装包下载到本地的位置为:" + downloadDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the known attributes of the upgrade element into a map under the same keys, and logs
     * and drops unknown ones. It returns null when no upgrade element was reached, or the map
     * built so far if the parser throws. A later upgrade element replaces the map. Example: an
     * upgrade element with versionId 13 and an md5 attribute yields {versionId=13, md5=...}.
     */
    Map<String, String> parseUpgradeInfo(String xml) {
        Map<String, String> upgradeInfoMap = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = factory.newPullParser();
            pullParser.setInput(new StringReader(xml));
            int evenType = pullParser.getEventType();
            while (evenType != XmlPullParser
                    .END_DOCUMENT) {
                switch (evenType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = pullParser.getName();
                        if ("upgrade".equals(tagName)) {
                            upgradeInfoMap = new HashMap<String, String>();
                        } else {
                            // This break leaves only the switch, so other tags are skipped and the
                            // loop moves to the next event.
                            break;
                        }
                        int size = pullParser.getAttributeCount();
                        for (int i = 0; i < size; ++i) {
                            String name = pullParser.getAttributeName(i);
                            String value = pullParser.getAttributeValue(i);
                            if ("platformId".equals(name)) {
                                upgradeInfoMap.put("platformId", value);
                            } else if ("versionId".equals(name)) {
                                upgradeInfoMap.put("versionId", value);
                            } else if ("versionName".equals(name)) {
                                upgradeInfoMap.put("versionName", value);
                            } else if ("packageType".equals(name)) {
                                upgradeInfoMap.put("packageType", value);
                            } else if ("packageLocation".equals(name)) {
                                upgradeInfoMap.put("packageLocation", value);
                            } else if ("packageStatus".equals(name)) {
                                upgradeInfoMap.put("packageStatus", value);
                            } else if ("upgradeState".equals(name)) {
                                upgradeInfoMap.put("upgradeState", value);
                            } else if("isForce".equals(name)) {
                                upgradeInfoMap.put("isForce", value);
                            } else if ("md5".equals(name)) {
                                upgradeInfoMap.put("md5", value);
                            } else {
                                Log.e("UpgradeManager", "非法的升级服务器返回属性, name " + name + " value : " + value);
                            }
                        }
                    // START_TAG falls through to here after copying attributes, which just ends
                    // the switch.
                    case XmlPullParser.END_TAG : break;
                    case XmlPullParser.TEXT : break;
                }
                // 如果xml没有结束，则导航到下一个节点
                evenType = pullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return upgradeInfoMap;
    }

    /**
     * Runs on the main thread through UpgradeHandler and drives the download flow from the codes
     * posted by the check and download threads. Codes with no case, such as -1, do nothing here.
     */
    void dispatchMessage(Message msg) {
        switch (msg.what) {

            case 1 :
                // Message 1 comes from UpgradeCheckRunnable carrying parseUpgradeInfo's result,
                // which may be null.
                Map<String, String> upgradeInfo = (Map<String, String>) msg.obj;
                handleUpgradeInfo(upgradeInfo);
                break;

            case 2 :
                updateProgress(msg.arg1);
                break;

            // 连接错误, 需要重试
            case 3:
                // 重试
                if (retryCount-- >= 1) {
                    // The count is post-decremented. Starting from 10, failures 1 to 10 retry (10
                    // to 9 up to 1 to 0), and the 11th sees 0, fails the test and shows the error
                    // dialog.
                    Log.e("UpgradeManager", "剩余重试次数 : " + retryCount);
                    // Drops the partial file, and downloadApk recreates it, so each retry starts
                    // again from zero bytes.
                    if (apkFile != null && apkFile.exists()) {
                        apkFile.delete();
                    }
                    if (workerThread != null) {
                        workerThread = null;
                    }
                    // The retry thread is stored in workerThread so that downloadApk's interrupt
                    // check and resetDownloadState reach it.
                    workerThread = new Thread(new RetryDownloadRunnable(this));
                    workerThread.start();
                } else {
                    // Casting context to Activity means this branch requires the manager to be
                    // built with an Activity. The dialog is skipped while that Activity is
                    // finishing.
                    if (!((Activity)context).isFinishing()) {
                        errorDialog = new AlertDialog.Builder(context).setCancelable(false).setMessage(R.
                                string.download_app_error).setPositiveButton(R.string.dialog_button_ok, new UpgradeDialogClickListener(this)).show();
                    }
                    // Restores retryCount to 10 for a later attempt, deletes the file and
                    // interrupts the worker.
                    resetDownloadState();
                }
                break;

            case 4 :
                // Message 4 is posted only after the size and the MD5 both matched.
                downloading = false;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                installApk();
                break;

            case 5 :
                // The download reached full size, but its digest did not match expectedMd5 or
                // expectedMd5 was null.
                resetDownloadState();
                break;

            case 6 :
                // Follows an interrupt seen inside downloadApk, and the only interrupt call in
                // this class is in resetDownloadState.
                resetDownloadState();
                break;

        }
    }

    /**
     * Runs on a worker thread. It streams downloadUrl into downloadDir/ifa.apk, posts throttled
     * progress as message 2 and reports the outcome as message 3, 4, 5 or 6. The file name is
     * always ifa.apk.
     */
    final void downloadApk(String downloadUrl, String downloadDir, String apkName) {
        FileOutputStream fos = null;
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        try {
            File downloadPath = new File(downloadDir);
            if (!downloadPath.exists()){
                downloadPath.mkdirs();
            }
            // Makes the folder traversable by every user, and installApk later makes the file
            // world-readable, so the installer can reach it.
            downloadPath.setExecutable(true, false);
            File apkFile = new File(downloadPath, "ifa.apk");
            //如果文件已经存在,先删除,再创建文件
            if(apkFile.exists()) {
                apkFile.delete();
            }
            fos = new FileOutputStream(apkFile);
            URL url = new URL(downloadUrl);
            // The body bytes are read from this first connection with a 5 s read timeout, while
            // the second connection below supplies the status code and content length.
            URLConnection stream = url.openConnection();
            stream.setReadTimeout(5000);
            inputStream = stream.getInputStream();
            //apk文件下载到本地
            this.apkFile = apkFile;
            URL downloadFileUrl = new URL(downloadUrl);
            conn = (HttpURLConnection)downloadFileUrl.openConnection();
            conn.setConnectTimeout(5000);
            // getResponseCode sends the request, bounded by the 5 s connect timeout set just
            // before.
            int responseCode = conn.getResponseCode();
            Log.e("UpgradeManager", "responseCode = " + responseCode);
            // 假如返回值正常，姐可以读取数据
            if(responseCode != HttpURLConnection.HTTP_OK) {
                // 如果信息错误发送网络错误
                handler.sendEmptyMessage(3);
                Log.e("UpgradeManager", "状态码 : " + responseCode + " 发送网络异常消息");
                return;
            }
            // This is -1 when the server sends no length. Progress is then negative, and the
            // completion check below accepts any size.
            int totalSize = conn.getContentLength();
            Log.e("UpgradeManager", "待下载文件大小 : " + totalSize);
            int readTotalSize = 0;
            byte[] buf = new byte[20 *1024];
            int size = 0;
            while ((size = inputStream.read(buf)) != -1) {
                // Checked once per read of up to 20 KB. resetDownloadState interrupts this thread,
                // and throwing here routes to message 6.
                if (workerThread != null && workerThread.isInterrupted()) {
                    Log.e("UpgradeManager", "发现线程被中断");
                    throw new InterruptedException();
                }
                try {
                    fos.write(buf, 0, size);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Switches to internal storage before failing, so the retry started by message
                    // 3 writes to the new folder.
                    this.downloadDir = getDownloadDir();
                    Log.e("UpgradeManager", "IO异常, 下载app文件至" + this.downloadDir);
                    throw new IOException();
                }
                //循环的得到已经读取到的数据长度
                readTotalSize += size;
                // Float division avoids integer truncation: 5,242,880 of 20,971,520 bytes gives
                // 0.25, which becomes 25.
                int progress = (int) (((float)readTotalSize / totalSize) * 100);
                long newTime = System.currentTimeMillis();
                // The main thread gets at most one update per second, and only when the whole
                // percent changed.
                if ((newTime - lastUpdateTime) >= 1000 && lastProgress != progress) {
                    Message.obtain(handler, 2, progress, 0).sendToTarget();
                    lastUpdateTime = newTime;
                    lastProgress = progress;
                }
            }
            //数据下载完成
            // 在此判断md5值
            if (totalSize < 0 || readTotalSize == totalSize) {
                // An unknown length is treated as complete. A known length must equal the bytes
                // read, otherwise message 3 starts a retry.
                Log.e("UpgradeManager", "下载大小已经满足了, 下面检测md5值");
                Log.e("UpgradeManager", "md5 : " + FileUtils.getFileMD5String(apkFile));
                // The digests are compared ignoring case.
                if ((expectedMd5 != null) && expectedMd5.equalsIgnoreCase(FileUtils.getFileMD5String(apkFile))) {
                    Message.obtain(handler, 4).sendToTarget();
                } else {
                    Message.obtain(handler, 5).sendToTarget();
                }
            } else {
                handler.sendEmptyMessage(3);
            }
        } catch (IOException e) {
            // Any IOException, including a malformed URL, a refused connection, a timeout or the
            // rethrown write error, becomes a retry through message 3.
            e.printStackTrace();
            Log.e("UpgradeManager", "网络异常");
            handler.sendEmptyMessage(3);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e("UpgradeManager", "捕获线程中断异常");
            handler.sendEmptyMessage(6);
        } finally {
            // The streams and the connection are closed on every exit, including the early return
            // after a bad status code.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Decides on the parsed reply on the main thread. A null map, a missing or non-numeric
     * versionId, a version not above the installed one, or no packageLocation ends the flow.
     * Otherwise it stores the URL and MD5 and binds the dialog service. Example: installed 12 and
     * server 13 proceeds, while server 12 finishes.
     */
    private void handleUpgradeInfo(Map<String, String> upgradeInfo) {
        if(upgradeInfo == null) {
            Log.e("UpgradeManager", "procUpgradeInfo---> 在线升级信息upgradeInfo为空");
            upgradeFinished = true;
            return;
        }
        latestVersionId = upgradeInfo.get("versionId");
        int latestVersionCode;
        try {
            // parseInt(null) also throws NumberFormatException, so a missing versionId lands in
            // this catch.
            latestVersionCode = Integer.parseInt(latestVersionId);
        } catch (NumberFormatException e) {
            Log.e("UpgradeManager", "procUpgradeInfo---> 升级服务器返回的版本号无效 : " + latestVersionId);
            upgradeFinished = true;
            return;
        }
        if(latestVersionCode <= currentVersionCode) {
            upgradeFinished = true;
            return;
        }
        downloadUrl = upgradeInfo.get("packageLocation");
        if(downloadUrl == null) {
            upgradeFinished = true;
            return;
        }
        expectedMd5 = upgradeInfo.get("md5");
        Log.d("UpgradeManager", "procUpgradeInfo---> 解析到升级包下载地址为：" + downloadUrl +
                " 当前版本号为" + currentVersionCode + " 升级后的版本号为" + latestVersionId);
        try {
        // Any exception while binding is only logged, and upgradeFinished stays false on that
        // path.
        showUpgradeDialog();
        } catch (Exception e) {
            Log.i("UpgradeManager","已经进入插件，不需弹出升级提示");
        }
    }

    /**
     * Blocking GET using a fresh DefaultHttpClient per call. It returns the body only for status
     * 200, and null for a null URL, any other status or an I/O error.
     */
    final String httpGet(String urlParam) {
        if(urlParam == null) {
            Log.e("UpgradeManager", "HttpUtil.httpGet---> urlParam is null !");
            return null;
        }
        HttpGet httpGet = new HttpGet(urlParam);
        HttpClient client = new DefaultHttpClient();
        try {
            HttpResponse response = client.execute(httpGet);
            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String responseContent = EntityUtils.toString(response.getEntity());
                if(responseContent != null) {
                    Log.d("UpgradeManager", "httpGet---> responseContent = " + responseContent);
                    return responseContent;
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("UpgradeManager", "HttpUtil::httpGet---> EntityUtils解析错误");
            e.printStackTrace();
        } finally {
            // Shuts down the per-call client's connection manager on every path, releasing its
            // connections.
            client.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * Internal fallback folder, files/ifap. It returns null when context is null or the canonical
     * path cannot be resolved.
     */
    private String getDownloadDir() {
        String downloadDir = null;
        if (context != null) {
            StringBuilder path = new StringBuilder(256);
            try {
                path.append(context.getFilesDir().getCanonicalPath()).append(File.separator).append("ifap");
                path.trimToSize();
                downloadDir = path.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return downloadDir;
    }

    /**
     * 显示是否升级的对话框
     */
    private void showUpgradeDialog() {
        // Binds ShowDialogService with auto-create. UpgradeServiceConnection then gives this
        // manager to the service, and this method does nothing further.
        Log.d("UpgradeManager", "showUpgradeDialog---> 显示询问是否升级对话框");
        Intent startServiceIntent = new Intent();
        startServiceIntent.setClass(context, ShowDialogService.class);
        Log.i("UpgradeManager", "bindService");
        context.bindService(startServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 安装apk包
     */
    private void installApk() {
        downloading = false;
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // The path is rebuilt from downloadDir, so after a write-error switch it points at the
        // folder of the last attempt.
        String apkPath = downloadDir + File.separator + "ifa.apk";
        File apkFile = new File(apkPath);
        if(!apkFile.exists()) {
            Toast.makeText(context, "procDwnldPckgComplete---> 安装更新的apk时发现该文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Mode 644 makes the file readable by the installer, a separate process, even if it
            // sits in app-private storage.
            Runtime.getRuntime().exec("chmod 644 " + apkPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start even when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        upgradeFinished = true;
    }

    /**
     * 重置下载状态
     */
    private void resetDownloadState() {
        // Puts retries back to 10, removes the partial APK and the dialog, and interrupts the
        // worker. If the read loop is still running, it then throws and posts message 6, which
        // calls this again.
        retryCount = 10;
        downloading = false;
        if (apkFile != null && apkFile.exists()) {
            apkFile.delete();
            apkFile = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (workerThread != null) {
            workerThread.interrupt();
        }
    }

    /**
     * Skips the check without a network and records the installed versionCode before starting the
     * query thread, which puts that version in its URL.
     */
    public void checkUpgrade() {
        Log.e("UpgradeManager", "在线升级检测, upgradeChecking");
        if(!isNetworkConnected()) {
            upgradeFinished = true;
            Log.e("UpgradeManager", "upgradeChecking---> 　当前未接入网络, 无法检测是否需要在线升级");
            return;
        }
        try {
            currentVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("UpgradeManager", "获取当期应用版本号异常");
            upgradeFinished = true;
            return;
        }
        Log.e("UpgradeManager", "获取到当前应用版本号为 : " + currentVersionCode);
        new Thread(new UpgradeCheckRunnable(this)).start();
    }

    protected void updateProgress(int progress) {
        // Message 2 is ignored when the dialog was never shown or was cleared by
        // resetDownloadState.
        if(progressDialog == null) {
            Log.e("UpgradeManager", "updateProgressDialog---> 更新下载进度条时进度条对话框为空, 更新失败");
            return;
        }
        Log.d("UpgradeManager", "updateProgressDialog---> 更新下载进度，下载进度 = " + progress);
        progressDialog.setProgress(progress);
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * True only when an active network exists and reports connected. getActiveNetworkInfo returns
     * null when there is no active network.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            Log.e("UpgradeManager", "当前设备未接入网络，取消系统更新检测");
            return false;
        }
    }

    // 实现View接口

    @Override
    public void startDownload() {
        // Keeps the thread in workerThread so that the interrupt check in downloadApk and
        // resetDownloadState can reach it.
        workerThread = new Thread(new StartDownloadRunnable(this));
        workerThread.start();
    }

    @Override
    public void showDownloadProgress() {
        Log.d("UpgradeManager", "showDownloadProgressDialog---> 显示下载进度条, 正在下载标志位 : " + downloading);
        // The first call builds and shows the dialog and sets downloading. A call while
        // downloading only marks the flow finished.
        if(!downloading) {
            if(progressDialog == null) {
                // The bound service is the dialog's context, so the service connection must be up
                // first.
                progressDialog = new ProgressDialog(service);
                progressDialog.setTitle(R.string.download_package_dialog_title);
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(this);
                // Max 100 matches the percent values computed in downloadApk.
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_drawable));
            }
            // The system-alert window type lets the dialog appear above other windows rather than
            // inside an activity.
            progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            // A failed show is only logged, and downloading is still set to true.
            try {
                progressDialog.show();
            } catch (Exception e) {
                Log.i("UpgradeManager", "showDownloadProgressDialog---e=" + e.getMessage());
            }
            downloading = true;
        } else {
            upgradeFinished = true;
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Log.d("UpgradeManager", "cancel");
        if (downloading) {
            Toast.makeText(context, R.string.download_package_in_background, Toast.LENGTH_LONG).show();
            upgradeFinished = true;
        }
    }
}
