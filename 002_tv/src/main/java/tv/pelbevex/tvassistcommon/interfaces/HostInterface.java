/*
 * Declares what the host application offers to loaded plugins. It covers version code and name,
 * starting a plugin class by plugin and class name (optionally with an intent), and opening host
 * pages such as program list, search, user center and settings. It also covers reporting the end
 * of playback with the content's id, type, name, image and video data, upgrade checks, the APK
 * path, fonts by key, and shutdown. The four int constants number pages 0 to 3.
 */
package tv.pelbevex.tvassistcommon.interfaces;

import android.app.Dialog;
import android.graphics.Typeface;

import com.ryg.dynamicload.internal.DLIntent;

import tv.pelbevex.tvassistcommon.BaseInterface;
import tv.pelbevex.tvassistcommon.bean.VideoDataStruct;

public interface HostInterface extends BaseInterface{
	public static final int WECHOOT_PAGE_BIND_ACCOUNT = 0;
	public static final int WECHOOT_PAGE_BIND_LIST = 1;
	public static final int WECHOOT_PAGE_INTRODUCE = 2;
	public static final int WECHOOT_PAGE_DOWNLOAD_APP = 3;
	int getVersionCode();
	String getVersionName();
	void startBootPlayer(Dialog dialog);
	void startPlugin(String pluginName, String className);
	void startPlugin(String pluginName, String className, DLIntent intent);
	void enterAppStore();
	void enterProgramListPage(int i, String string);
	void enterUserCenterPage();
	void enterSearchPage();
	void enterAppManagementPage();
	void enterIfaPWechatPage();
	void enterWechottPage(int i);
	void enterRecommendPosPage(int i);
	void enterSettingPage();
	void onExitPlayer(String contentId, String type, String name, String img, VideoDataStruct struct);
	void doUpgradeChecking();
	String getApkFilePath();
	void shutdownApplication();
	void doUnInit();

	Typeface getTypefaceByKey(String string);
}
