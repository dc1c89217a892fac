/*
 * Host-side callbacks offered to plugins: app version data from PackageManager, a small cached
 * typeface lookup, opening or installing a bundled app store, and plugin launches through the
 * PluginEngine singleton. It also covers teardown of plugin and player services and writing a
 * playback history record. Most methods need the Context passed to the one-argument constructor.
 * Without one, the version getters and getApkFilePath return -1 or null, while other context-using
 * methods require it.
 */
package tv.pelbevex.ott.app;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.ryg.dynamicload.internal.DLIntent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tv.pelbevex.ott.plugin.PluginEngine;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.HistoryRecordManager;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.bean.HistoryVideoInfo;
import tv.pelbevex.tvassistcommon.bean.VideoDataStruct;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;
import tv.pelbevex.tvassistcommon.interfaces.PlayerInterface;
import tv.pelbevex.tvassistcommon.interfaces.WechatPluginInterface;

public class HostInterfaceImpl implements HostInterface {
	/**
	 * Created lazily by getTypefaceByKey and cleared and set to null by doUnInit, so a lookup
	 * after teardown starts with a fresh map.
	 */
	private Map<String, Typeface> typefaces;
	private Context context;

	/**
	 * Leaves context null; see the overview for which methods cope with that.
	 */
	public HostInterfaceImpl() {
		super();
	}

	public HostInterfaceImpl(Context context) {
		super();
		this.context = context;
	}
	
	
	/**
	 * 判断某个包是否已经安装在系统中, true-已安装, false-否则
	 * @param context
	 * @param pkgName 需要判断是否安装的包名, 形如: "cn.pelbevex.pelbevex.tv.vstoresubclient",
	 * @return
	 */
	private boolean isPackageInstalled(Context context, String pkgName) {
	    boolean isInstalled = false;
	    PackageManager manager = context.getPackageManager();
	    // Flag 0 asks for the plain package list; a linear scan compares names, and a null pkgName
	    // always yields false.
	    List<PackageInfo> pkgList = manager.getInstalledPackages(0);
	    
	    for (PackageInfo pkgInfo : pkgList) {
	        if (pkgName != null && pkgName.equals(pkgInfo.packageName)) {
	            isInstalled = true;
	            break;
	        }
	    }
	    return isInstalled;
	}
	
	/**
	 * 安装apk文件
	 * @param context
	 * @param apkFilePath apk文件的完整路径名
	 */
	private void installApk(Context context, String apkFilePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(new File(apkFilePath));
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	/**
	 * 从assets中拷贝文件到指定路径
	 * @param assetFileName
	 * @param saveFilePath
	 * @return true-拷贝成功, false-拷贝失败
	 */
	public boolean copyAssetToFile(String assetFileName, String saveFilePath){
		// Returns true only if the whole asset was copied and both streams closed without an
		// IOException; any IOException leaves it false.
		boolean copyResult = false;
		InputStream inputStream = null;
		FileOutputStream fos = null;
		try {
			inputStream = context.getAssets().open(
					assetFileName);
			File file = new File(saveFilePath);
			// Makes sure the external app_download directory exists, which is where enterAppStore
			// places its target file.
			String dirFullPath = Environment
					.getExternalStorageDirectory().getCanonicalPath() + File.separator +
					"app_download";
			File dirFile = new File(dirFullPath);
			if( !dirFile.exists() ) {
				try {
					dirFile.mkdirs();
				} catch (Exception e) {
					try {
						dirFile.createNewFile();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					e.printStackTrace();
				}
			}
			
			fos = new FileOutputStream(file);
			byte[] bytes = new byte[1024];
			int count = 0;
			// Copies in 1024-byte chunks until read signals end of stream with -1.
			while ((count = inputStream.read(bytes)) > 0) {
				fos.write(bytes, 0, count);
			}
			// Closing here, before copyResult is set, means a failure while closing still reports
			// false; the finally block covers the early-exit paths.
			fos.close();
			inputStream.close();
			copyResult = true;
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
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return copyResult;
	}
	
	@Override
	public void doUnInit() {
		// Teardown order: stop the plugin service, uninitialise the player's VDS, clear the shared
		// login flag, then drop the typeface cache.
		Log.d("Host", "doUnInit------stopVDS----------->开始停止！");

		// obtainInterface returns null when nothing is registered under the key; that case is only
		// logged, so teardown carries on to the next step.
		final WechatPluginInterface wechatPluginInterface = (WechatPluginInterface) InterfaceManager
				.getInstance().obtainInterface("tv.pelbevex.wechatplugin");
		if (wechatPluginInterface != null) {
			wechatPluginInterface.stopWechatPluginService();
			
			Log.d("Host", "doUnInit----wechatservice------stop----------->停止成功！");
		} else {
			Log.d("Host", "doUnInit----wechatservice------stop----------->停止失败！");
		}

		final PlayerInterface player = (PlayerInterface) InterfaceManager
				.getInstance().obtainInterface("edu.gemini.tinyplayer");
		if (player != null) {
			player.unInitVDS();
		} else {
			Log.d("Host", "doUnInit----VDS------stop----------->停止失败！");
		}

		// Shared static flag, reset here so the next start begins logged out.
		Common.ASIA_INFO_USER_LOGIN_STATUS = false;

		if (typefaces != null) {
			Set<Map.Entry<String, Typeface>> entrySet = typefaces.entrySet();
			Iterator<Map.Entry<String, Typeface>> iterator = entrySet.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Typeface> next = iterator.next();
				if (next != null) {
					Typeface value = next.getValue();
					if (value != null) {

					}
				}
			}
			// Setting the map to null rather than just clearing it lets getTypefaceByKey rebuild
			// it lazily on the next call.
			typefaces.clear();
			typefaces = null;
		}
	}
	
	@Override
	public int getVersionCode() {
		// -1 is returned when there is no context or the package lookup throws
		// NameNotFoundException.
		int versionCode = -1;
		if( context != null ) {
			PackageManager pManager = context.getPackageManager();
			String packName = context.getPackageName();
			Log.e("Host", "packageName : " + packName);
			PackageInfo packageInfo;
			try {
				packageInfo = pManager.getPackageInfo(packName, 0);
				versionCode = packageInfo.versionCode;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
        return versionCode;
	}

	@Override
	public String getVersionName() {
		// null is returned when there is no context or the package lookup fails.
		String versionName = null;
		if( context != null ) {
			PackageManager pManager = context.getPackageManager();
	        PackageInfo packageInfo;
			try {
				packageInfo = pManager.getPackageInfo(context.getPackageName(), 0);
				versionName = packageInfo.versionName;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
        return versionName;
	}

	@Override
	public void doUpgradeChecking() {
	}

	@Override
	public Typeface getTypefaceByKey(String key) {
		if (typefaces == null) {
			typefaces = new HashMap<String, Typeface>();
		}
		Typeface typeface = null;
		// Only the key "ltzh" is recognised and it maps to Typeface.DEFAULT, cached on first use.
		// A second "ltzh" call returns the cached instance, and any other key, including null,
		// returns null.
		if ("ltzh".equals(key)) {
			typeface = typefaces.get("ltzh");
			if (typeface == null) {
				typeface = Typeface.DEFAULT;
				typefaces.put("ltzh", typeface);
			}
		}
		return typeface;
	}
	
	@Override
	public void shutdownApplication() {
		Log.e("Host", "shutdownApplication");
		// The explicit class sends the intent straight to SplashActivity, carrying the custom
		// action string along.
		Intent intent = new Intent("tv.pelbevex.tvassist.TVASSIST_SHUTDOWN");
		intent.setClass(context, SplashActivity.class);
		/**
		 * 如果SplashActivity已经存在也启用，杀掉后再启动
		 */
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	@Override
	public void enterAppStore() {
		// If the store package is installed, its MainActivity is launched explicitly. Otherwise
		// the bundled apk is copied from assets to external storage and offered to the installer.
		// For example, with a canonical external path /sdcard the target is
		// /sdcard/app_download/ifa_app_store.apk.
		if( this.isPackageInstalled(context, "cn.pelbevex.pelbevex.tv.vstoresubclient") ) { //存在
			Log.e("Host", "应用广场已安装");
			Intent appStoreIntent = new Intent();
			appStoreIntent.setComponent(new ComponentName("cn.pelbevex.pelbevex.tv.vstoresubclient",
					"cn.pelbevex.pelbevex.tv.vstoresubclient.MainActivity"));
			appStoreIntent.setAction("android.intent.action.VIEW");
			context.startActivity(appStoreIntent);
		} else { //不存在
			Log.e("Host", "应用广场尚未安装, 先进行安装");
			StringBuilder apkFilePathBuilder = new StringBuilder(256);
			try {
				apkFilePathBuilder.append(Environment
						.getExternalStorageDirectory().getCanonicalPath() + File.separator);
				apkFilePathBuilder.append("app_download" + File.separator);
				apkFilePathBuilder.append("ifa_app_store.apk");
				apkFilePathBuilder.trimToSize();
				// The installer is only started when the copy reports full success; on failure
				// just an error is logged.
				if( this.copyAssetToFile("thirdparty_app/ifa_app_store.apk", apkFilePathBuilder.toString()) ) {
					this.installApk(context, apkFilePathBuilder.toString());
				} else {
					Log.e("Host", "从assets中拷贝apk文件失败 !!!");
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	@Override
	public void enterUserCenterPage() {
		Log.e("Host", "进入用户中心页");
	}

	@Override
	public void enterIfaPWechatPage() {
		// The extra keyed "tv.pelbevex.wechatplugin" with value "S" travels in the DLIntent to
		// entry class "icntvwechat" of plugin "wechat" via startPlugin below.
		DLIntent intent = new DLIntent(); 
		intent.putExtra("tv.pelbevex.wechatplugin", "S");
		this.startPlugin("wechat", "icntvwechat", intent);
		Log.e("Host", "进入ifa-p版微信页面");
	}

	@Override
	public void enterSettingPage() {
	}

	@Override
	public void enterSearchPage() {
	}
	
	/*************************************************************
	 * Plugin start
	 *************************************************************/

	@Override
	public void startPlugin(final String pluginId, final String enterClassName, final DLIntent intent) {
		// Launch by plugin id plus entry class name and an intent; this delegates to
		// PluginEngine.startPlugin.
		PluginEngine.getInstance().startPlugin(pluginId, enterClassName, intent);
	}

	@Override
	public void startPlugin(final String pluginPackagename, final String enterClassFullname) {
		// Launch by package name and fully qualified entry class; this delegates to
		// PluginEngine.launchPlugin instead.
		PluginEngine.getInstance().launchPlugin(pluginPackagename, enterClassFullname);
	}

	@Override
	public void startBootPlayer(Dialog loadingDialog) {

	}

	/*************************************************************
	* Plugin end
	*************************************************************/
	
	@Override
	public void enterRecommendPosPage(int posId) {
	}

	@Override
	public void enterProgramListPage(int category, String program) {
	}

	@Override
	public void enterWechottPage(int category) {
	}
	
	@Override
	public void enterAppManagementPage() {
		
	}
	
	@Override
	public String getApkFilePath() {
		// Builds <canonical internal files dir>/ifap; for example, /x/files gives /x/files/ifap.
		// The result is null with no context or when getCanonicalPath throws.
		String apkFilePath = null;
		if( context != null ) {
			StringBuilder appDirPathBuilder = new StringBuilder(256);
			try {
				appDirPathBuilder.append(context.getFilesDir().getCanonicalPath());
				appDirPathBuilder.append(File.separator);
				appDirPathBuilder.append("ifap");
				appDirPathBuilder.trimToSize();
				apkFilePath = appDirPathBuilder.toString();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return apkFilePath;
	}

	@Override
	public void onExitPlayer(String videoId, String epgId, String detailsId,
			String name, VideoDataStruct dataStruct) {
		HistoryVideoInfo videoInfo = new HistoryVideoInfo();
		// detailsId must parse as an int, otherwise NumberFormatException is thrown; the round
		// trip normalises it, so "0012" is stored as "12".
		videoInfo.setDetailsId(String.valueOf(Integer.parseInt(detailsId)));
		videoInfo.setDatePoint(name);
		videoInfo.setEpgId(epgId);
		videoInfo.setTitle(dataStruct.getTitle());
		videoInfo.setPicUrl(dataStruct.getPosterUrl());
		// The record is built from the arguments and dataStruct (title and poster URL), added
		// through HistoryRecordManager, and then a report is triggered on the same manager.
		HistoryRecordManager.getInstance(context).addHistoryRecord(videoInfo);
		HistoryRecordManager.getInstance(context).reportHistoryRecord( 0,0,null);
	}

}
