/*
 * Checks a remote server for a newer build of the app, asks the user whether to upgrade, downloads
 * the package with a progress bar, verifies its MD5 and hands it to the system installer.
 * upgradeChecking queries the server on a worker thread and parses the XML reply there. It posts
 * the result map through mHandler, and handleMessage then runs procUpgradeInfo and the dialogs on
 * the handler's thread. Choosing OK starts downloadFile on mDownloadThread, which reports
 * progress, success, failure, network errors or interruption back through the same handler, where
 * retries and cleanup happen. Both threads share mPackageUrl, mPckgAddress, mMD5Code,
 * mDownloadThread and mDownloadFile, and mContext must be an Activity because several steps cast
 * it.
 */
package tv.pelbevex.ifahomea.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import tv.pelbevex.ifahomea.R;
import tv.pelbevex.ifahomea.util.HttpUtil;
import tv.pelbevex.ifahomea.view.CDFWithTwoBtn;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;
import tv.pelbevex.tvassistcommon.util.FileUtils;

public class UpgradeManager implements android.content.DialogInterface.OnCancelListener {
    private final static String LOG_TAG = "upgradeManager";

    /**
     * Base query URL; upgradeChecking appends the uuid, platform and local version code as three
     * path segments.
     */
    private static final String UPGRADE_SERVER_HOST = "http://tms.upgrade.example:8080/tms/stb/getUpgradeInfor/";



    /**
     * Progress message code; arg1 carries the percentage in the 0..MAX_PROGRESS range.
     */
    public final static int MSG_UPDATE_DWNLD_PROGRESS = 2;
    /**
     * Number of automatic re-downloads after network errors; doClearWork restores mRetryTime to
     * this value.
     */
    private static final int DEFAULT_DOWNLOAD_RETRY_TIMES = 10;

    /**
     * Last-resort download directory, used only when external storage is not mounted and no "host"
     * interface is available.
     */
    private final static String APP_FILES_DIR = "/data/data/tv.pelbevex.ott/files/ifap";

    private static final String APK_FOLDER_NAME = "ifap";
    private static final String APK_NAME = "ifa.apk";

    /**
     * Handler message codes; MSG_GET_INFO_FROM_SERVER_ERROR has no case in handleMessage, so it
     * falls to the default branch and nothing happens.
     */
    private final static int MSG_GET_INFO_FROM_SERVER_ERROR = -1;
    private final static int MSG_GET_UPGRADE_INFO = 1;
    private final static int MSG_NET_WORK_ERROR = 3;
    private final static int MSG_DOWNLOAD_SUCCESS = 4;
    private final static int MSG_DOWNLOAD_FAILED = 5;
    private final static int MSG_INTERRUPT_DOWNLOAD = 6;

    private final static int ONE_SECOND = 1000;
    private final static int MAX_PROGRESS = 100;

    /**
     * Attribute names accepted on the <upgrade> element, also used as the keys of the map that
     * parseUpgradeInfo returns.
     */
    private final static String ATTR_PLATFORM_ID = "platformId";
    private final static String ATTR_VERSION_ID = "versionId";
    private final static String ATTR_VERSION_NAME = "versionName";
    private final static String ATTR_PACKAGE_TYPE = "packageType";
    private final static String ATTR_PACKAGE_LOCATION = "packageLocation";
    private final static String ATTR_PACKAGE_STATUS = "packageStatus";
    private final static String ATTR_UPGRADE_STATE = "upgradeState";
    private final static String ATTR_IS_FORCE = "isForce";
    private final static String ATTR_MD5_VALUE = "md5";

    /**
     * 更新进度条的进度(整型的百分比)
     */
    private int mLastProgress;
    /**
     * 上一次发送更新进度条的时间
     */
    private long mLastSendUpdateProgressTime;

    /**
     * versionId as sent by the server; procUpgradeInfo parses it to an int before comparing.
     */
    private String mRemVersionCode;

    /**
     * 远程服务器的升级包地址
     */
    private String mPackageUrl;
    /**
     * Local directory the package is written to, chosen once in the constructor; it stays null if
     * getCanonicalPath throws.
     */
    private String mPckgAddress;
    /**
     * Expected MD5 from the server, compared case-insensitively with the downloaded file; when it
     * is null the download is always reported as failed.
     */
    private String mMD5Code;

    /**
     * 下载失败后的重试次数
     */
    private int mRetryTime = DEFAULT_DOWNLOAD_RETRY_TIMES;

    /**
     * File being written by the current download; the download thread sets it, and stopDownload,
     * doClearWork and the retry path delete it.
     */
    private File mDownloadFile;
    private ProgressDialog mProgressDialog;

    private Context mContext;

    /**
     * True from the moment the progress dialog is shown until success or cleanup; it stops the
     * dialog being shown twice and decides whether onCancel shows the background toast.
     */
    private boolean mIsDownloading;
    /**
     * 下载升级包文件线程
     */
    private Thread mDownloadThread;

    /**
     * -1 means no version has been supplied yet; upgradeChecking refuses -1 and stores any other
     * value here.
     */
    private int mLocalVersionCode = -1;

    /**
     * Callback given to the two-button upgrade dialog; it is built in showUpgradeDialog.
     */
    private IfaP_CDFInterfaceForDialogWithTwoBtn mListener;
    private Handler mHandler;
    private HttpUtil mHttpUtil;

    public UpgradeManager(Context context) {
        this.mContext = context;
        mHttpUtil = new HttpUtil();


        // A Handler built without a Looper argument binds to the constructing thread's Looper, so
        // the constructor must run on a thread with a Looper, normally the main thread, for the
        // dialogs to work.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                UpgradeManager.this.handleMessage(msg);
            }
        };

        /**
         * 应用下载到本地的位置为 sdcard路径/ifap
         */
        try {
            // Picks the package directory in priority order: mounted external storage root plus
            // "/ifap", then the path from the "host" interface, then APP_FILES_DIR. For example, a
            // root of /storage/emulated/0 gives /storage/emulated/0/ifap.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                StringBuilder path = new StringBuilder(256);
                //根目录
                path.append(Environment.getExternalStorageDirectory().getCanonicalPath());
                path.append(File.separator);
                path.append(APK_FOLDER_NAME);
                path.trimToSize();

                mPckgAddress = path.toString();
            }
            else {
                HostInterface hostInterface = (HostInterface) InterfaceManager.getInstance().obtainInterface("host");
                if (hostInterface != null) {
                    mPckgAddress = hostInterface.getApkFilePath();
                }
                else {
                    mPckgAddress = APP_FILES_DIR;
                }
            }

            Log.d(LOG_TAG, "初始化安装包下载到本地的位置为:" + mPckgAddress);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on the handler's thread and turns results from the worker threads into UI actions and
     * state changes.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_DWNLD_PROGRESS:
                updateProgressDialog(msg.arg1);

                break;

            // Success: clear the flag and close the progress bar before installing.
            case MSG_DOWNLOAD_SUCCESS:
                mIsDownloading = false;

                if(mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }

                procDwnldPckgComplete();
                break;

            case MSG_DOWNLOAD_FAILED:
                doClearWork();
                break;

            case MSG_NET_WORK_ERROR:
                // Post-decrement: starting from 10, the test passes for the values 10 down to 1,
                // so up to ten retries happen. The eleventh error sees 0, shows the error dialog,
                // and doClearWork then resets the counter to 10.
                if (mRetryTime-- >= 1) {
                    Log.e(LOG_TAG, "剩余重试次数 : " + mRetryTime);

                    // 重试次数还未耗尽, 继续下载
                    if (mDownloadFile != null && mDownloadFile.exists()) {
                        mDownloadFile.delete();
                    }
                    // Only the reference is replaced here. The new thread downloads again from the
                    // mPackageUrl and mPckgAddress stored by the last check.
                    if (mDownloadThread != null) {
                        mDownloadThread = null;
                    }

                    mDownloadThread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            downloadFile(mPackageUrl, mPckgAddress, APK_NAME);
                        }
                    });

                    mDownloadThread.start();
                }
                else {
                    // The dialog is skipped when the Activity is finishing, but cleanup below
                    // still runs.
                    if (!((Activity) mContext).isFinishing()) {
                        mAlertDialog = new AlertDialog.Builder(mContext)
                                .setMessage(R.string.network_error)
                                .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }

                    doClearWork();
                }
                break;

            case  MSG_INTERRUPT_DOWNLOAD:
                doClearWork();
                break;

            case MSG_GET_UPGRADE_INFO:
                // msg.obj is the map from parseUpgradeInfo and can be null when the reply had no
                // <upgrade> element; procUpgradeInfo handles null.
                Map<String, String> upgradeInfo = (Map<String, String>) msg.obj;
                procUpgradeInfo(upgradeInfo);

                break;
            default:
                break;
        }
    }

    /**
     * 向远程升级服务器查询是否有新版本enclosure为升级包的下载地址
     * @param versionCode 客户端当前应用的版本号
     */
    public void upgradeChecking(int versionCode) {
        Log.e(LOG_TAG, "在线升级检测, upgradeChecking");
        // Returns quietly without contacting the server when there is no connected network or when
        // versionCode is -1.
        if (!isConnected()) {
            Log.e(LOG_TAG, "upgradeChecking--->　当前未接入网络, 无法检测是否需要在线升级");
            return;
        }

        if(versionCode == -1) {
            Log.e(LOG_TAG, "获取当期应用版本号异常 versionCode : " + versionCode);
            return;
        }

        // Stored before the query thread starts so that procUpgradeInfo can compare the server's
        // version against it later.
        mLocalVersionCode = versionCode;
        Log.e(LOG_TAG, "获取到当前应用版本号为 : " + mLocalVersionCode);

        //更新业务请求地址  SN号  新平台标识代号  版本号
        new Thread(new Runnable() {
            // Fixed identifiers sent as the SN and platform segments of the request path.
            String uuid = "010127001138065";
            String platform = "pelbevex01ifap";

            @Override
            public void run() {
                // With versionCode 12 the request URL becomes UPGRADE_SERVER_HOST + uuid + "/" +
                // platform + "/12".
                StringBuffer buffer = new StringBuffer(1024);
                buffer.append(UPGRADE_SERVER_HOST);
                buffer.append(uuid);
                buffer.append("/");
                buffer.append(platform);
                buffer.append("/");
                buffer.append(String.valueOf(versionCode));
                buffer.trimToSize();

                Log.e(LOG_TAG, "查询在线升级地址为 : " + buffer.toString());

                String serverInfo = mHttpUtil.httpGet(buffer.toString());

                // A null reply is posted as MSG_GET_INFO_FROM_SERVER_ERROR, which handleMessage
                // ignores.
                if (serverInfo == null) {
                    mHandler.sendEmptyMessage(MSG_GET_INFO_FROM_SERVER_ERROR);
                } else {
                    // Parsing runs on this worker thread; only the resulting map, possibly null,
                    // crosses to the handler.
                    Message.obtain(mHandler, MSG_GET_UPGRADE_INFO, parseUpgradeInfo(serverInfo)).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Interrupting only sets a flag; the read loop in downloadFile notices it after its next read,
     * throws InterruptedException and posts MSG_INTERRUPT_DOWNLOAD. The partial file is deleted
     * here right away.
     */
    public void stopDownload() {

        if(mDownloadThread != null) {
                mDownloadThread.interrupt();
        }

        if(mDownloadFile != null) {
            mDownloadFile.delete();
            mDownloadFile = null;
        }
    }

    /**
     * Dismisses the network-error dialog and drops messages already queued on mHandler, so pending
     * results and progress are not acted on.
     */
    public void unInit() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            Log.e(LOG_TAG, "UI插件handler不再处理异步消息");
        }
    }


    /**
     * 检测网络是否处于链接状态
     * @return true：网络处于链接状态, false:网络处于未连接状态
     */
     public boolean isConnected() {
        // Returns false when there is no active network or the active network is not connected.
        ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected()) {
            Log.e(LOG_TAG, "当前设备未接入网络，取消系统更新检测");
            return false;
        }
        return true;
    }


    /**
     * Prompts only when the server's version is strictly greater than mLocalVersionCode and a
     * package location is present. With local 5, versionId "6" prompts, "5" does nothing, and
     * "abc" or a missing value (parseInt throws NumberFormatException on null) is logged and
     * ignored.
     */
    private void procUpgradeInfo(Map<String, String> upgradeInfo) {
        if (upgradeInfo == null) {
            Log.e(LOG_TAG, "procUpgradeInfo---> 在线升级信息upgradeInfo为空" );
            return;
        }

        // 服务器返回的是升级版本号,应该是升级后的版本号, 所以这里服务器返回的和客户端相同也说明不需要升级
        mRemVersionCode = (upgradeInfo.get(ATTR_VERSION_ID));
        int remoteVersionCode;
        try {
            remoteVersionCode = Integer.parseInt(mRemVersionCode);
        } catch (NumberFormatException e) {
            Log.e(LOG_TAG, "procUpgradeInfo---> 升级服务器返回的版本号无效 : " + mRemVersionCode);
            return;
        }

        if(remoteVersionCode > mLocalVersionCode) {
            //得到版本下载地址
            mPackageUrl = upgradeInfo.get(ATTR_PACKAGE_LOCATION);
            //如果远程服务器提供了有效的下载地址, 才需要提示更新
            if (mPackageUrl != null) {
                // The md5 attribute may be missing; downloadFile then reports failure after
                // downloading.
                mMD5Code = upgradeInfo.get(ATTR_MD5_VALUE);

                Log.d(LOG_TAG, "procUpgradeInfo---> 解析到升级包下载地址为：" + mPackageUrl
                        + " 当前版本号为" + mLocalVersionCode + " 升级后的版本号为" + mRemVersionCode);

                showUpgradeDialog();
            }

        }
    }

    /**
     * Walks every parser event. Each <upgrade> start tag starts a fresh map and copies its known
     * attributes, so with several such tags the last one wins, and unknown attributes are only
     * logged. The result is null if no <upgrade> tag appears, and it is whatever was built so far
     * if a parse or IO exception stops the walk.
     */
    private Map<String, String> parseUpgradeInfo(String xmlInfo) {
    /*<upgrade platformId="" versionId="" versionName="" packageType="" packageLocation="" packageStatus="" upgradeState="" isForce=""/>*/
        Map<String, String> result = null;
        XmlPullParserFactory xmlFactory = null;
        XmlPullParser parser = null;

        try {
            xmlFactory = XmlPullParserFactory.newInstance();
            parser = xmlFactory.newPullParser();
            parser.setInput(new StringReader(xmlInfo));

            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if ("upgrade".equals(tagName)) {
                            result = new HashMap<String, String>();

                            int attributeNumber = parser.getAttributeCount();
                            for (int i=0; i<attributeNumber; i++) {
                                String name = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);

                                if (ATTR_PLATFORM_ID.equals(name)) {
                                    result.put(ATTR_PLATFORM_ID, value);
                                } else if (ATTR_VERSION_ID.equals(name)) {
                                    result.put(ATTR_VERSION_ID, value);
                                } else if (ATTR_VERSION_NAME.equals(name)) {
                                    result.put(ATTR_VERSION_NAME, value);
                                } else if (ATTR_PACKAGE_TYPE.equals(name)) {
                                    result.put(ATTR_PACKAGE_TYPE, value);
                                } else if (ATTR_PACKAGE_LOCATION.equals(name)) {
                                    result.put(ATTR_PACKAGE_LOCATION, value);
                                } else if (ATTR_PACKAGE_STATUS.equals(name)) {
                                    result.put(ATTR_PACKAGE_STATUS, value);
                                } else if (ATTR_UPGRADE_STATE.equals(name)) {
                                    result.put(ATTR_UPGRADE_STATE, value);
                                } else if (ATTR_IS_FORCE.equals(name)) {
                                    result.put(ATTR_IS_FORCE, value);
                                } else if (ATTR_MD5_VALUE.equals(name)) {
                                    result.put(ATTR_MD5_VALUE, value);
                                } else {
                                    Log.e(LOG_TAG, "非法的升级服务器返回属性, name " + name + " value : " + value);
                                }
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
            return result;

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Shows the two-button upgrade prompt only while the Activity is not finishing; OK starts the
     * download, and Cancel just closes the prompt.
     */
    private void showUpgradeDialog() {
        Log.d(LOG_TAG, "showUpgradeDialog---> 显示询问是否升级对话框");

        String dialogContent = mContext.getResources().getString(R.string.upgrade_tip_message);
        final CDFWithTwoBtn dialog = CDFWithTwoBtn.newInstance(dialogContent);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);

        mListener = new IfaP_CDFInterfaceForDialogWithTwoBtn() {
            @Override
            public void clickBtnOK() {
                dialog.dismiss();

                // Kept in mDownloadThread so that stopDownload, doClearWork and the interrupt
                // check inside downloadFile can reach this thread.
                mDownloadThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        downloadFile(mPackageUrl, mPckgAddress, APK_NAME);
                    }
                });

                mDownloadThread.start();
                showDownloadProgressDialog();

            }

            @Override
            public void clickBtnCancel() {
                dialog.dismiss();
            }

        };

        dialog.setBtnClickListener(mListener);
        Activity activity = (Activity) mContext;
        if (!activity.isFinishing()) {
            dialog.show(((Activity) mContext).getFragmentManager(), "");
            Log.e(LOG_TAG, "context正常, 显示升级提示框");
        } else {
            Log.e(LOG_TAG, "Context为null, 不显示升级提示框");
        }


    }

    /**
     * 显示下载包进度条框，进度条以百分比的形式显示
     */
    private void showDownloadProgressDialog() {
        Log.d(LOG_TAG, "showDownloadProgressDialog---> 显示下载进度条, 正在下载标志位 : " + mIsDownloading);
        // The dialog is built once and reused until doClearWork nulls it. It can be cancelled, and
        // this class receives the cancel callback.
        if (!mIsDownloading) {//非下载状态, 开始下载
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(mContext);
                mProgressDialog.setTitle(R.string.download_package_dialog_title);
                mProgressDialog.setCancelable(true);
                mProgressDialog.setOnCancelListener(this);

                mProgressDialog.setMax(MAX_PROGRESS);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progress_drawable));
            }
            mProgressDialog.show();
            mIsDownloading = true;
        }
    }

    /**
     * onCancel回调方法
     *
     * @param dialog
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling only hides the progress dialog; the download keeps running, so the toast
        // tells the user it continues in the background.
        Log.d(LOG_TAG, "cancel");

        if (mIsDownloading) {
            Toast.makeText(mContext, R.string.download_package_in_background, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 更新下载进度条
     *
     * @param progress 下载进度
     */
    protected void updateProgressDialog(int progress) {
        // Progress can still arrive after doClearWork has nulled the dialog; such updates are
        // dropped.
        if (mProgressDialog == null) {
            Log.e(LOG_TAG, "updateProgressDialog---> 更新下载进度条时进度条对话框为空, 更新失败");
            return;
        }
        Log.d(LOG_TAG, "updateProgressDialog---> 更新下载进度，下载进度 = " + progress);
        mProgressDialog.setProgress(progress);
    }

    /**
     * 升级包下载完毕，执行安装
     */
    private void procDwnldPckgComplete() {
        // cancel() fires onCancel, but MSG_DOWNLOAD_SUCCESS handling has already cleared
        // mIsDownloading, so no background toast appears.
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
        }

        mIsDownloading = false;

        // Rebuilds the same path that downloadFile wrote to, from mPckgAddress and APK_NAME.
        String filePath = mPckgAddress + File.separator + APK_NAME;
        File file = new File(filePath);

        if (!file.exists()) {
            Toast.makeText(mContext, "procDwnldPckgComplete---> 安装更新的apk时发现该文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        // 让安装程序能读取安装包
        try {
            // Makes the package readable by the installer process; a failure here is only logged
            // and installation is still attempted.
            Runtime.getRuntime().exec("chmod 644 " + filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Opens the package with the APK MIME type; FLAG_ACTIVITY_NEW_TASK lets the start work
        // from any Context.
        Intent apkInstallIntent = new Intent(Intent.ACTION_VIEW);
        apkInstallIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        apkInstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(apkInstallIntent);
    }

    /**
     * 下载远程服务器的最新安装包
     *
     * @param url 远程服务器的Url
     * @param path 下载包放置在本地的路径
     * @param name 安装包名字
     */

        private void downloadFile(String url, String path, String name) {

            // Runs on mDownloadThread. Every outcome reaches the UI only as a handler message:
            // success, failure, network error (which may retry) or interruption. The finally block
            // closes the streams and the connection on every path.
            InputStream in = null;
            FileOutputStream out = null;
            HttpURLConnection conn = null;

            try {
                // Creates the directory if needed and deletes any earlier package so that the
                // write starts from an empty file.
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File file = new File(dir, name);
                if (file.exists()) {
                    file.delete();
                }

                out = new FileOutputStream(file);
                URL remoteApkUrl = new URL(url);
                // Package bytes are read from this connection's stream with a 5 second read
                // timeout.
                URLConnection stream = remoteApkUrl.openConnection();
                stream.setReadTimeout(5000);
                in = stream.getInputStream();
                mDownloadFile = file;

                URL dUrl = new URL(url);
                // A second connection to the same URL supplies the status code and content length,
                // with a 5 second connect timeout.
                conn =(HttpURLConnection)dUrl.openConnection();
                //设置超时间为5秒
                conn.setConnectTimeout(5*1000);
                int responseCode = conn.getResponseCode();
                Log.e("upgradeManager", "responseCode = " + responseCode);
                //访问成功的状态码为200
                if (200 != responseCode) {
                    mHandler.sendEmptyMessage(MSG_NET_WORK_ERROR);
                    Log.e(LOG_TAG, "状态码 : " + responseCode + " 发送网络异常消息");
                    return;
                }

                // getContentLength returns -1 when the server sends no length.
                int totalProgress = conn.getContentLength();
                Log.e(LOG_TAG, "待下载文件大小 : " + totalProgress);

                int progress = 0;
                final int BUFFER_SIZE = 1024 * 20;
                byte[] buffer = new byte[BUFFER_SIZE];

                int ch = 0;

                do {
                    ch = in.read(buffer);
                    if (ch == -1) {
                        break;
                    }

                    // 这里做真正的轮询检测，mDownloadThread状态
                    if (mDownloadThread != null && mDownloadThread.isInterrupted()) {
                        Log.e(LOG_TAG, "发现线程被中断");
                        throw new InterruptedException();
                    }

                    out.write(buffer, 0, ch);
                    progress += ch;

                    // 发送消息给进度条
                    float tempProgress = ((float) progress / totalProgress) * MAX_PROGRESS;
                    int temp = (int) tempProgress;
                    final long currTime = System.currentTimeMillis();
                    // 先再严格点, 大于1000也就是间隔一秒之后,并且进度条的进度增加了才发送进度消息
                    if (currTime - mLastSendUpdateProgressTime >= ONE_SECOND
                            && mLastProgress != temp) {
                        Message.obtain(mHandler, MSG_UPDATE_DWNLD_PROGRESS, temp, 0).sendToTarget();

                        mLastSendUpdateProgressTime = currTime;
                        mLastProgress = temp;
                    }
                } while (true);

                // The download counts as complete when the byte count matches the length, or when
                // the length was unknown; only then is the MD5 check reached.
                if(progress == totalProgress || totalProgress < 0) {
                    Log.e(LOG_TAG, "下载大小已经满足了, 下面检测md5值");

                    //检测md5校验码是否相等
                    String md5String = FileUtils.getFileMD5String(file);
                    Log.e(LOG_TAG, "md5 : " + md5String);
                    if (mMD5Code != null && mMD5Code.equalsIgnoreCase(FileUtils.getFileMD5String(file))) {
                        Message.obtain(mHandler, MSG_DOWNLOAD_SUCCESS).sendToTarget();
                    } else {
                        Message.obtain(mHandler, MSG_DOWNLOAD_FAILED).sendToTarget();
                    }
                } else {
                    Message.obtain(mHandler, MSG_DOWNLOAD_FAILED).sendToTarget();
                }

            } catch (IOException e) {
                e.printStackTrace();
                Log.e(LOG_TAG, "网络异常");
                mHandler.sendEmptyMessage(MSG_NET_WORK_ERROR);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.e(LOG_TAG, "捕获线程中断异常");
                mHandler.sendEmptyMessage(MSG_INTERRUPT_DOWNLOAD);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (out != null) {
                    try {
                        out.close();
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
     * Dialog shown when retries run out; unInit dismisses it.
     */
    private AlertDialog mAlertDialog;

    public interface OnDownloadResultListener {
        public void onDownloadResult(Message msg);
    }

    /**
     * 清除所有的工作到未初始化状态
     */
    private void doClearWork() {
        mRetryTime = DEFAULT_DOWNLOAD_RETRY_TIMES;

        mIsDownloading = false;

        if (mDownloadFile != null && mDownloadFile.exists()) {
            mDownloadFile.delete();
            mDownloadFile = null;
        }

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        if(mDownloadThread != null) {
            mDownloadThread.interrupt();
        }
    }

    /**
     * Button callbacks for CDFWithTwoBtn; showUpgradeDialog supplies the implementation that
     * starts or abandons the download.
     */
    public interface IfaP_CDFInterfaceForDialogWithTwoBtn {
        public void clickBtnOK();

        public void clickBtnCancel();
    }

}
