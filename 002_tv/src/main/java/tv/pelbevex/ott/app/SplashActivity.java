/*
 * Startup screen that shows a stored splash image with an ad countdown, then hands off to the
 * "home" plugin. onCreate handles shutdown intents and records any external jump request. It then
 * checks the network, fills shared values in Common and starts background workers. Their results
 * come back as messages on one SplashHandler, which routes them through handleSplashMessage. A 50
 * ms tick loop in updateCountdown polls until the ad is ready, an EPG server URL is known and the
 * ad time has elapsed, then calls enterTvAssist. The ad play time is saved in SharedPreferences,
 * so a later launch's countdown uses it.
 */
package tv.pelbevex.ott.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ryg.dynamicload.internal.DLIntent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import tv.pelbevex.adsdk.AdSDK;
import tv.pelbevex.logsdk.logSDK;
import tv.pelbevex.ott.R;
import tv.pelbevex.ott.config.IniConfig;
import tv.pelbevex.ott.model.AdMaterial;
import tv.pelbevex.ott.plugin.PluginEngine;
import tv.pelbevex.ottlogin.loginSDK;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.HistoryRecordManager;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.util.FileUtils;

public class SplashActivity extends Activity {

    private static final String TAG = "SplashActivity";
    /**
     * Message codes dispatched by handleSplashMessage; each value selects one UI action that runs
     * on the main thread.
     */
    private static final int MSG_INIT_SHOW_AD_ACTION = 0x65;
    private static final int MSG_REPORT_OPEN_AD = 0x66;
    private static final int MSG_UPDATE_UI = 0x67;
    private static final int MSG_SHOW_SPLASH_IMAGE = 0x68;
    private static final int MSG_READY_LOADING = 0x69;
    private static final int MSG_PLUGIN_ENGINE_START = 0x6a;
    private static final int MSG_NOTIFY_ALERT = 0x6b;
    private static final int MSG_SHOW_NO_NETWORK = 0x6c;
    private static final int MSG_NETWORK_DETECTED = 0x6d;
    /**
     * Length of one countdown tick. updateCountdown adds this to elapsedMs for each tick it posts,
     * so elapsedMs counts ticks rather than measured wall time.
     */
    private static final int UPDATE_UI_INTERVAL = 50;// 50毫秒
    /**
     * Static, so it survives across instances in the same process. When a launch carries an
     * external action, loadAdTime is skipped and the previous value stays, which is 0 in a fresh
     * process.
     */
    private static int adTimeMs;// 保存开机广告时长
    /**
     * Platform IDs that pass the jump target under the "actions" extra instead of "action"; they
     * are compared against Common.PLATFORMID.
     */
    private static final String PLATFORM_HISENSE = "NewTV04Hisense";
    private static final String PLATFORM_HISENSE_FULL_SCREEN = "NewTV04HisenseFullScreen";
    private static final String PLATFORM_HISENSE_S = "NewTV04Hisense_S";
    /**
     * Milliseconds of ad display counted so far by the tick loop; it starts at 0 for each
     * instance.
     */
    private int elapsedMs;
    private LinearLayout loadingDialog;
    private ImageView loadingCircle;
    private ImageView splashImage;
    private TextView countdownText;
    /**
     * Static handle to the login SDK singleton, set in onCreate; initPlatformId does nothing while
     * it is null.
     */
    static loginSDK loginSdk;

    UpgradeManager2 upgradeChecker;
    /**
     * Must be true before updateCountdown will open the home page.
     */
    boolean adReady;
    /**
     * Bitmap shown by showSplashImage; the view is left unchanged while this is null.
     */
    Bitmap openImage;

    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    private ImageLoaderConfiguration config;
    /**
     * Time of the last back press, used by onKeyDown for the two-second double-press exit.
     */
    private long lastBackPressTime;
    private Intent intent;
    private String externalAction;// 外部请求产生的action
    private String externalParams;// 外部请求产生的参数

    /**
     * Registered in onCreate for ACTION_CLOSE_SYSTEM_DIALOGS and unregistered in onDestroy. It
     * stays null when onCreate returns early, which is why onDestroy checks it.
     */
    private CloseDialogReceiver closeDialogReceiver;

    /**
     * Bound to the looper of the thread that creates it, the main thread in onCreate, so every
     * message handler below may touch views.
     */
    class SplashHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            handleSplashMessage(msg);
        }
    }

    /**
     * Shows a non-cancelable dialog with the given text, and null text shows nothing. The only way
     * out is the confirm button's AlertConfirmListener.
     */
    private void showAlert(String info) {
        if (info != null) {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage(info)
                    .setCancelable(false)
                    .setTitle("操作提示")
                    .setPositiveButton(R.string.dialog_button_ok,
                            new AlertConfirmListener(this)).setCancelable(false)
                    .show();

        }
    }

    Handler handler;

    /**
     * 运营广告上报
     **/
    private void reportOpenAd(int advert_id, int operate_id, AdMaterial jsonAdObject) {
        // A null material means there is nothing to download, save or report.
        if (jsonAdObject == null) {
            Log.e(TAG, "处理从广告系统获取的图片时素材信息为空");
            return;
        }
        String material_url = jsonAdObject.materialUrl;

        if (material_url != null) {
            // 下载图片
            downloadImage(material_url);
        }
        // 保存广告时长参数
        saveAdTime(jsonAdObject);

        AdSDK.getInstance().report(
                String.valueOf(advert_id),
                String.valueOf(operate_id),
                String.valueOf(jsonAdObject.materialId),
                null, null,
                String.valueOf(jsonAdObject.playTime),
                null);
        // Builds the log line from three leading fields "0", "" and "", then the ad ids, with a
        // trailing ", ". Example: advert 12, operate 3 and material 45 give "0,,,12,3,45, ".
        StringBuilder sb = new StringBuilder(256);
        sb.append("0")
                .append(",")
                .append("")
                .append(",")
                .append("")
                .append(",");

        sb.append(advert_id)
                .append(",")
                .append(operate_id)
                .append(",")
                .append(jsonAdObject.materialId)
                .append(", ");

        // Uploaded with log type 6.
        logSDK.getInstance().logUpload(6, sb.toString());
        Log.e(TAG, "上报广告-开机广告, 上报内容 : " + sb.toString());
    }


    /**
     * Single dispatch point for handler; unknown codes are ignored. MSG_REPORT_OPEN_AD expects
     * arg1 as the advert id, arg2 as the operate id and obj as an AdMaterial. MSG_NOTIFY_ALERT
     * expects obj to be a String.
     */
    private void handleSplashMessage(Message msg) {
        switch (msg.what) {
            case MSG_INIT_SHOW_AD_ACTION:
                enterTvAssist();
                break;
            case MSG_REPORT_OPEN_AD:
                reportOpenAd(msg.arg1, msg.arg2, (AdMaterial) (msg.obj));
                break;
            case MSG_UPDATE_UI:
                updateCountdown();
                break;
            case MSG_SHOW_SPLASH_IMAGE:
                showSplashImage();
                break;
            case MSG_READY_LOADING:
                startLoadingThread();
                break;
            case MSG_PLUGIN_ENGINE_START:
                showPluginError();
                break;
            case MSG_NOTIFY_ALERT:
                showAlert((String) msg.obj);
                break;
            case MSG_SHOW_NO_NETWORK:
                showNoNetworkDialog();
                break;
            case MSG_NETWORK_DETECTED:
                showNetworkErrorDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Copies one asset into descDir/fileName in 1 KB chunks, overwriting any existing file. Only
     * the last directory level is created (mkdir, not mkdirs), so a missing parent makes
     * FileOutputStream fail. IOExceptions are printed and not rethrown, so callers get no failure
     * signal.
     */
    private void copyAssetFile(String assetFilePath, String descDir, String fileName) {
        FileOutputStream fos = null;
        InputStream isTemp = null;
        try {
            isTemp = getAssets().open(assetFilePath);
            byte[] buffer = new byte[1024];
            int temp;
            File destDir = new File(descDir);
            if (!destDir.exists()) {
                destDir.mkdir();
            }
            File file = new File(destDir, fileName);
            fos = new FileOutputStream(file);
            while ((temp = isTemp.read(buffer)) != -1) {
                fos.write(buffer, 0, temp);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            if(isTemp!=null){
                try {
                    isTemp.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(fos!=null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores playTime, in seconds, under "ad_time" in the "ad_stratergy" preferences, and apply()
     * writes it asynchronously. loadAdTime reads it back on a later launch, so it sets the next
     * startup's countdown, not the current one.
     */
    private void saveAdTime(AdMaterial jsonAdObject) {
        if (jsonAdObject != null) {
            Log.e(TAG, "save ad play time : " + jsonAdObject.playTime);
            SharedPreferences sharedPreferences = getSharedPreferences("ad_stratergy",
                    Context.MODE_PRIVATE);
            sharedPreferences.edit().putInt("ad_time", jsonAdObject.playTime).apply();
        }
    }

    /**
     * 下载广告图片
     *
     * @param jsonObject 图片地址
     */
    private void downloadImage(final String jsonObject) {
        // The downloader gets this activity and the URL and runs on a new thread, so the caller is
        // not blocked.
        new Thread(new OpenImageDownloader(this, jsonObject)).start();
    }

    /**
     * 初始化设备id
     */
    final void initDeviceId() {
        // The login SDK fills the buffer. A non-zero result is only logged, and Common.DEVICEID is
        // still set to whatever the buffer holds, which may be empty.
        StringBuffer deviceID = new StringBuffer(32);
        int result = loginSDK.getInstance().getDeviceID(deviceID);
        if (result != 0) {
            Log.e(TAG, "初始化过程 : 获取deviceID失败");
        }
        Common.DEVICEID = deviceID.toString();
        if (Common.DEVICEID != null) {
            Log.e(TAG, "初始化过过程 : 成功获取设备id : " + Common.DEVICEID);
        }
    }

    /***
     * 初始化平台id
     */
    private void initPlatformId() {
        // Does nothing until onCreate has assigned loginSdk.
        if (loginSdk != null) {
            StringBuffer buffer = new StringBuffer(64);
            int platformIdStatus = loginSdk.getPlatformID(buffer);
            if (platformIdStatus != 0) {
                Log.e(TAG, "get platformid failed，after login success get again");
            }
            String platformIdValue = buffer.toString();
            // The SDK value wins whenever it is non-empty, even if the returned status was
            // non-zero.
            if (!TextUtils.isEmpty(buffer)) {
                Common.PLATFORMID = platformIdValue;
                return;
            } else {
                // The fallback file is ini/DeviceInfo.ini under the files directory, read after
                // onCreate's FileUtils.copyAssetDirToFiles call for "ini". The PlatformId key of
                // the DEVICE section is used only if non-empty; otherwise Common.PLATFORMID keeps
                // its value.
                File deviceIniFile = new File(getFilesDir(), "ini" + File.separator +
                        "DeviceInfo.ini");
                if (!deviceIniFile.exists()) {
                    Log.e(TAG, "file path : " + deviceIniFile.getAbsolutePath() + "文件不存在");
                    return;
                } else {
                    String filePath = deviceIniFile.getAbsolutePath();
                    try {
                        IniConfig config = new IniConfig(filePath);
                        String platformId = config.getValue("DEVICE",
                                "PlatformId");
                        if (!TextUtils.isEmpty(platformId)) {
                            Log.e(TAG, "platformid : " + platformId);
                            Common.PLATFORMID = platformId;
                        } else {
                            Log.e(TAG, "platformid is null");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 注册公有接口
     */
    private void registerHostInterface() {
        // Registered under the key "host" in the InterfaceManager singleton, so other components
        // can look it up by that name.
        HostInterfaceImpl hostProxy = new HostInterfaceImpl(this);
        InterfaceManager.getInstance().registerInterface("host", hostProxy);
    }

    private void loadAdTime() {
        SharedPreferences sharedPreferences = getSharedPreferences("ad_stratergy",
                Context.MODE_PRIVATE);
        // Defaults to 0 when nothing was saved, which hides the countdown and removes the ad wait
        // from the tick loop. Example: a stored 5 gives 5000 ms.
        int playadTime = sharedPreferences.getInt("ad_time", 0);
        // 毫秒
        adTimeMs = playadTime * 1000;
        Log.e(TAG, "读取adtime : " + adTimeMs + "毫秒");
    }

    /*
    * 打开首页页面
	* */
    public void enterTvAssist() {
        // Passes the EPG server address and notice gathered during loading on to the home plugin.
        DLIntent dlIntent = new DLIntent();
        dlIntent.putExtra("epg_server", epgServerUrl);
        dlIntent.putExtra("NOTICE", notice);

        if (externalAction != null) {
            // Hisense platforms get the target under "actions" and all others under "action";
            // params are passed either way.
            if (PLATFORM_HISENSE.equals(Common.PLATFORMID)
                    || PLATFORM_HISENSE_S.equals(Common.PLATFORMID)
                    || PLATFORM_HISENSE_FULL_SCREEN.equals(Common.PLATFORMID)) {// 这些平台使用actions传递
                dlIntent.putExtra("actions", externalAction);
            } else {
                dlIntent.putExtra("action", externalAction);
            }
            dlIntent.putExtra("params", externalParams);
            Log.e(TAG, "SplashActivity---> enterTVAssistActivity 接收到外部请求, 传递给TVAssistActivity");
        } else {
            Log.e(TAG, "SplashActivity---> enterTVAssistActivity 没有外部请求");
        }
        // While the upgrade dialog is busy the home plugin is not started and nothing here
        // retries, so a later enterTvAssist call, such as from onNewIntent, is needed.
        if (upgradeChecker != null && upgradeChecker.isBusy()) {
            Log.i(TAG, "APK升级dialog正在显示");
        } else {
            Log.i(TAG, "APK升级dialog未显示");
            PluginEngine.getInstance().startPlugin("home", "",  dlIntent);
        }
    }

    /**
     * AdLoader gets this activity and runs on a new thread.
     */
    private void startLoadingThread() {
        new Thread(new AdLoader(this)).start();
    }

    /*获取系统分辨率参数
     */
    private void initDisplayMetrics() {
        // Publishes the screen size and density into Common for other components to read.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Common.DEVICE_PARAM_HEIGHT = metrics.heightPixels;
        Common.DEVICE_PARAM_WIDTH = metrics.widthPixels;
        Common.DEVICE_PARAM_DPI = metrics.densityDpi;
        // The cast truncates, so a density of 1.5 is stored as 1.
        Common.DEVICE_PARAM_DENSITY = (int) metrics.density;

        // 1920*1080且scaledDensity为2.0的设备调整缩放密度
        if (1080 == Common.DEVICE_PARAM_HEIGHT && 1920 == Common.DEVICE_PARAM_WIDTH && 2.0f == metrics.scaledDensity) {
            // Only a 1920x1080 screen with scaledDensity 2.0 sets this; every other device keeps
            // whatever value Common already holds.
            Common.DEVICE_PARAM_SCALE_DENSITY = 0.75f;
        }

        Log.e(TAG, "设备分辨率 : x : " + Common.DEVICE_PARAM_WIDTH + " y : " + Common.DEVICE_PARAM_HEIGHT + " dpi : " + Common.DEVICE_PARAM_DPI);
    }

    /**
     * Non-cancelable, so back or outside taps cannot dismiss it, and NoNetworkConfirmListener
     * handles the exit. onCreate posts it when no network is active and then stops early.
     */
    private void showNoNetworkDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("当前设备尚未接入网络, 请先退出应用, 进行联网操作.")
                .setCancelable(false)
                .setTitle("操作提示")
                .setPositiveButton(R.string.dialog_button_ok,
                        new NoNetworkConfirmListener(this))
                .setCancelable(false)
                .show();
    }

    /**
     * 检查网络异常提示
     */
    private void showNetworkErrorDialog() {
        // Non-cancelable like the no-network dialog; NetworkErrorConfirmListener handles the
        // confirm button.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("当前设备网络异常,请重试,点击确定退出.")
                .setCancelable(false)
                .setTitle("操作提示")
                .setPositiveButton(R.string.dialog_button_ok,
                        new NetworkErrorConfirmListener(this))
                .setCancelable(false)
                .show();
    }

    /**
     * Starts the countdown tick loop even when no bitmap is available, so the page still moves on
     * without an image.
     */
    private void showSplashImage() {
        if (splashImage != null && openImage != null) {
            splashImage.setImageBitmap(openImage);
        }
        Message.obtain(handler, MSG_UPDATE_UI).sendToTarget();
    }

    /**
     * 插件引擎启动失败提示
     */
    private void showPluginError() {
        // Shown with the fragment tag "login_failed".
        IfaDialogFragment runFailedFragment = new IfaDialogFragment(R.layout
                .dialog_fragment_layout, R.string.run_plugin_engine_error, R.string
                .dialog_button_ok, null);
        runFailedFragment.show(getFragmentManager(), "login_failed");
    }

    /**
     * Handles one 50 ms tick. Example with adTimeMs 5000: at elapsedMs 0 the text reads 5 seconds
     * and at 1000 it reads 4. At 50, 4950 ms remain, which is not a multiple of 1000, so the text
     * is left unchanged.
     */
    private void updateCountdown() {
        Log.e(TAG, "开机广告已显示 " + elapsedMs + " 毫秒");

        if (elapsedMs <= adTimeMs && (adTimeMs - elapsedMs) % 1000 == 0)
            countdownText.setText("广告剩余 " + (adTimeMs - elapsedMs) / 1000 + "秒");
        // The home page opens only when the ad is ready, the EPG URL is non-empty and elapsedMs
        // has reached adTimeMs; otherwise the branches below decide whether to post another tick.
        if (!adReady || epgServerUrl == null || "".equals(epgServerUrl) || elapsedMs < adTimeMs) {
            if (!"comp".equals(pluginState))
                // plugin engine has not finished
            {
                // Removing before sending keeps a single tick chain even if showSplashImage posts
                // another MSG_UPDATE_UI. elapsedMs grows only when a tick is posted.
                this.handler.removeMessages(MSG_UPDATE_UI);
                handler.sendEmptyMessageDelayed(MSG_UPDATE_UI, UPDATE_UI_INTERVAL);
                elapsedMs += UPDATE_UI_INTERVAL;
            } else {
                // Once the plugin engine is "comp" and the ad is not ready, no tick is posted, polling ends
                // and the home page is not opened from here.
                if ("comp".equals(pluginState) && !adReady) {
                    // plugin engine has finished but failed (not ready), stop polling

                } else if (epgServerUrl == null) {
                    // With the plugin engine done and the ad ready, ticks continue until the EPG
                    // address arrives.
                    Log.e(TAG, "EPG服务器地址尚未获取到");
                    this.handler.removeMessages(MSG_UPDATE_UI);
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_UI, UPDATE_UI_INTERVAL);
                    elapsedMs += UPDATE_UI_INTERVAL;
                } else if (elapsedMs < adTimeMs) {
                    // Only the ad time is left to run out. An empty but non-null URL with the ad
                    // time used up matches no branch, so the loop ends there.
                    this.handler.removeMessages(MSG_UPDATE_UI);
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_UI, UPDATE_UI_INTERVAL);
                    elapsedMs += UPDATE_UI_INTERVAL;
                }
            }
        } else {
            // Clears pending ticks so this loop triggers enterTvAssist once; onStop removes this
            // message if the activity stops first.
            this.handler.removeMessages(MSG_UPDATE_UI);
            this.handler.sendEmptyMessage(MSG_INIT_SHOW_AD_ACTION);
        }
    }

    /**
     * 初始化本地广告资源检测
     */
    final void prepareOpenImage() {
        // Sets imageDir, the canonical path of cache/img, which loadOpenImage depends on, so this
        // must run first.
        try {
            imageDir = getCacheDir().getCanonicalPath() + File.separator + "img";
            File file = new File(imageDir, "open_img");
            // Without a downloaded image, the bundled img/open_img.jpg is copied under the same
            // name, so loadOpenImage finds a file on first run.
            if (!file.exists()) {
                // 没有广告图片,复制缺省的广告图片
                copyAssetFile("img/open_img.jpg", imageDir, "open_img");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取开机图片
     */
    final Bitmap loadOpenImage() {

        // Relies on imageDir having been set by prepareOpenImage.
        File openImageFile = new File(imageDir, "open_img");
        FileInputStream fis = null;
        Bitmap bitmap = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Halves each dimension: a 1920x1080 image decodes to 960x540, a quarter of the
            // pixels.
            options.inSampleSize = 2;
            options.inDither = false;
            options.inPurgeable = true;

            options.inInputShareable = true;
            fis = new FileInputStream(openImageFile);

            if (fis != null) {
                bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when the file is missing or cannot be decoded; showSplashImage then leaves the view
        // unchanged.
        return bitmap;
    }

    /**
     * Package-private state read by updateCountdown and enterTvAssist. A pluginState of "comp"
     * marks the plugin engine as finished, and epgServerUrl must be non-empty before the home page
     * opens.
     */
    String loginState;
    String pluginState;
    String splashTitle;
    String startupMessage;
    String epgServerUrl;
    String notice;
    String extraText;
    String imageDir;

    /**
     * False when there is no active network or it is not connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectManager = (ConnectivityManager) getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // A shutdown action finishes the activity and kills the whole process instead of showing
        // the splash.
        if (intent != null && "tv.pelbevex.tvassist.TVASSIST_SHUTDOWN".equals(intent.getAction())) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            Log.e(TAG, "退出应用");
            return;
        } else {
            this.setContentView(R.layout.splash_activity_layout);
            splashImage = (ImageView) findViewById(R.id.id_splash_activity_img);
            loadingCircle = (ImageView) findViewById(R.id.id_loading_circle_iv);
            countdownText = (TextView) findViewById(R.id.id_countdown);
            try {
                PackageManager pm = getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
                if (null != packageInfo) {
                    Log.e(TAG, "当前版本号 : " + packageInfo.versionCode);
                }
                // Runs before initPlatformId, which may read ini/DeviceInfo.ini under the files
                // directory.
                FileUtils.copyAssetDirToFiles(getApplicationContext(), "ini");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (null != this.intent) {
            // Hisense platforms pass the jump target in the "actions" extra, and all others use
            // "action"; "actions" is also read when "action" is empty, since the platform may not
            // be known yet. enterTvAssist writes it back under its platform's key.
            if (!PLATFORM_HISENSE.equals(Common.PLATFORMID) && !PLATFORM_HISENSE_FULL_SCREEN.equals(Common.PLATFORMID)
                 && !PLATFORM_HISENSE_S.equals(Common.PLATFORMID)) {
                externalAction = intent.getStringExtra("action");
                if (TextUtils.isEmpty(externalAction)) {
                    externalAction = this.intent.getStringExtra("actions");
                }
            } else {// 这些平台使用actions传递
                externalAction = this.intent.getStringExtra("actions");
            }
            externalParams = this.intent.getStringExtra("params");
            Log.e(TAG, "SplashActivity---> onCreate 接收到外部应用跳转需求, "
                    + "action : " + externalAction + " param : " + externalParams);

            // External jumps skip reading the stored ad time, so adTimeMs keeps its current static
            // value.
            if (TextUtils.isEmpty(externalAction)) {// 无外部跳转时才读取开机广告时长
                loadAdTime();
            }
        }
        // Under one second, for example 0 or 500 ms, the countdown text is hidden.
        if (adTimeMs / 1000 > 0) {
            countdownText.setText("广告剩余 " + adTimeMs
                    / 1000 + "秒");
        } else {
            countdownText.setVisibility(View.GONE);
        }


        // Created before the network check, so the no-network message and onDestroy have a
        // handler.
        this.handler = new SplashHandler();

        // Without a network only the dialog is shown. None of the later setup runs, so no receiver
        // is registered.
        if (!isNetworkConnected()) {
            handler.sendEmptyMessage(MSG_SHOW_NO_NETWORK);
            return;
        }

        loadingDialog = (LinearLayout) findViewById(R.id.id_loading_dialog);
        if (loadingDialog != null) {
            RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams)
                    loadingDialog.getLayoutParams();
            // A width of 1280 is treated as 720p; any other width uses the 1080p margin.
            if (Common.DEVICE_PARAM_WIDTH == 1280) {// 720p分辨率的盒子
                linearLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.px553);
            } else {// 1080p分辨率的盒子
                linearLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.px830);
            }
            loadingDialog.setLayoutParams(linearLayoutParams);
            loadingDialog.setVisibility(View.VISIBLE);
        }
        // 加载动画
        Animation loadAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_rotate);
        loadingCircle.startAnimation(loadAnimation);

        // initPlatformId needs loginSdk, so this assignment must come first.
        loginSdk = loginSDK.getInstance();
        initPlatformId();

        // Three background workers start here, each given this activity; they run alongside the
        // rest of onCreate.
        new Thread(new PluginLoadRunnable(this)).start();

        new SplashLoadThread(this).start();
        new SplashInitTask(this).execute();

        // Image loader setup: a 2 MB LRU memory cache, an unlimited disk cache in the cache
        // directory, and default options that cache in memory and on disk.
        config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .diskCache(new UnlimitedDiscCache(this.getCacheDir()))
                .defaultDisplayImageOptions(options).build();
        ImageLoader.getInstance().init(config);

        // 注册公有接口
        registerHostInterface();
        // 计算密度
        initDisplayMetrics();

        // 注册广播监听
        closeDialogReceiver = new CloseDialogReceiver(this);
        registerReceiver(closeDialogReceiver, new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        HistoryRecordManager.getInstance(getApplicationContext()).init();
    }

    @Override
    protected void onDestroy() {

        // 释放资源
        if (handler != null) {
            // Drops all pending ticks and messages so none run after destruction.
            handler.removeCallbacksAndMessages(null);
        }

        if (closeDialogReceiver != null) {
            unregisterReceiver(closeDialogReceiver);
            closeDialogReceiver = null;
        }

        super.onDestroy();
        Log.e(TAG, "SplashActivity onDestory");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long currentTime = System.currentTimeMillis();

                // Example: a press at time t shows the toast and is consumed. A second press at
                // t+1500 finishes the activity, while one at t+2500 shows the toast again.
                if (currentTime - lastBackPressTime > 2000) {
                    Toast.makeText(this, R.string.exit_tip, Toast.LENGTH_SHORT)
                            .show();
                    lastBackPressTime = currentTime;
                    return true;
                } else {
                    // After finishing, the event still goes on to the superclass.
                    finish();
                    break;
                }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.e(TAG, "响应SplashActivity NewIntent");
        // Replaces the stored intent so getIntent returns the new one.
        this.setIntent(intent);

        final Intent _intent = this.getIntent();
        if (_intent != null && "tv.pelbevex.tvassist.TVASSIST_SHUTDOWN".equals(_intent.getAction())) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            Log.e(TAG, "退出应用");
            return;
        } else {
            if (null != _intent) {
                if (!PLATFORM_HISENSE.equals(Common.PLATFORMID) && !PLATFORM_HISENSE_FULL_SCREEN.equals(Common.PLATFORMID)
                        && !PLATFORM_HISENSE_S.equals(Common.PLATFORMID)) {
                    // Unlike onCreate, other platforms get no fallback to "actions" here.
                    externalAction = _intent.getStringExtra("action");
                } else {// 这些平台使用actions传递
                    externalAction = _intent.getStringExtra("actions");
                }
                externalParams = _intent.getStringExtra("params");
                Log.e(TAG, "SplashActivity---> onCreate 接收到外部应用跳转需求, "
                        + "action : " + externalAction + " param : " + externalParams);
            }
            // Opens home at once, without waiting for the ad or the countdown.
            enterTvAssist();
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "SplashActivity onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onStop() {
        // Stops the loading animation and removes a pending open-home message, so the home page is
        // not started while stopped; MSG_UPDATE_UI ticks stay queued.
        if (loadingCircle != null) {
            loadingCircle.clearAnimation();
        }
        if (handler != null) {
            handler.removeMessages(MSG_INIT_SHOW_AD_ACTION);
        }
        super.onStop();
    }
}
