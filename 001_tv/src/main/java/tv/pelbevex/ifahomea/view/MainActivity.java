/*
 * Drives a TV home screen: it loads a layout through Presenter, builds one horizontally scrolling
 * page of poster tiles per navigation entry inside a ViewPager, and keeps the navigation row, the
 * focused poster and the pager's page in step as remote keys move focus. A rotating banner at the
 * top is rebuilt from notice data fetched through TemplatePresenter, with per-module ad
 * backgrounds fetched on worker threads and applied on the main thread. One Handler carries every
 * timer: the minute clock seeded from a server time, banner rotation and refresh, the countdown,
 * auth polling and the delayed exit. onCreate must run init before the other setup calls, because
 * init creates the Handler, the Presenter and the layout inflater they use.
 */
package tv.pelbevex.ifahomea.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnonia.tracker.AlnoniaWebDissector;
import com.alnonia.videotracker.VideoTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ryg.dynamicload.DLBasePluginActivity;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;
import java.util.StringTokenizer;

import org.json.JSONObject;

import tv.pelbevex.adsdk.AdSDK;
import tv.pelbevex.ifahomea.R;
import tv.pelbevex.ifahomea.model.AdInfo;
import tv.pelbevex.ifahomea.model.AdInfos;
import tv.pelbevex.ifahomea.model.BoxEntireInfo;
import tv.pelbevex.ifahomea.model.BoxStyleInfo;
import tv.pelbevex.ifahomea.model.JsonParse;
import tv.pelbevex.ifahomea.model.MaterialInfo;
import tv.pelbevex.ifahomea.model.TopNavInfo;
import tv.pelbevex.ifahomea.presenter.Presenter;
import tv.pelbevex.ifahomea.topic.template.ITemplateView;
import tv.pelbevex.ifahomea.topic.template.TemplatePresenter;
import tv.pelbevex.ifahomea.topic.template.TemplateTopNoticeItemInfo;
import tv.pelbevex.ifahomea.topic.template.TemplateTopNoticesInfo;
import tv.pelbevex.ifahomea.topic.template.TemplateUtils;
import tv.pelbevex.ifahomea.topic.template.TopicThreadPool;
import tv.pelbevex.ifahomea.topic.template.template11.Template11Activity;
import tv.pelbevex.ifahomea.topic.template.template14.Template14Activity;
import tv.pelbevex.ifahomea.topic.template.template2.Template2Activity;
import tv.pelbevex.ifahomea.topic.template.template22.Template22Activity;
import tv.pelbevex.ifahomea.topic.template.template33.Template33Activity;
import tv.pelbevex.ifahomea.topic.template.template4.Template4Activity;
import tv.pelbevex.ifahomea.topic.template.template7.Template7Activity;
import tv.pelbevex.ifahomea.topic.template.template9.Template9Activity;
import tv.pelbevex.ifahomea.topic.template.templatelist.TemplatesListActivity;
import tv.pelbevex.ifahomea.topic.template.templateranking.TemplateRankingActivity;
import tv.pelbevex.ifahomea.topic.template.templateshipping.TemplateBCSActivity;
import tv.pelbevex.ifahomea.topic.template.templatesot.TemplateSequenceOfThought;
import tv.pelbevex.ifahomea.topic.template.templatexinliandong.TemplateXinLianDongActivity;
import tv.pelbevex.ifahomea.util.AnimationBuilder;
import tv.pelbevex.ifahomea.util.CNTVLogUtils;
import tv.pelbevex.ifahomea.util.HttpUtil;
import tv.pelbevex.ifahomea.util.IfaP_ToastManager;
import tv.pelbevex.ifahomea.util.Ifap_TimeManager;
import tv.pelbevex.ifahomea.util.MarqueeView;
import tv.pelbevex.ott.plugin.bean.PluginConfig;
import tv.pelbevex.ifahomea.util.VersionTimeUtils;
import tv.pelbevex.logsdk.logSDK;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;
import tv.pelbevex.upgsdk.UpgSDK;
import tv.pelbevex.wesmart.WeSmart;

/**
 * Activity run inside the plugin host as a DLBasePluginActivity. It receives layout and ad
 * callbacks as IHomePageView and banner data as ITemplateView, and it handles focus changes of the
 * search icon itself. Context-bound calls go through the inherited 'that' reference rather than
 * through this.
 */
@SuppressLint("InflateParams")
public class MainActivity extends DLBasePluginActivity implements View.OnFocusChangeListener, IHomePageView,ITemplateView,Observer {

	/**
	 * Log tag for this activity; a few calls pass the same literal directly.
	 */
	private static final String TAG = "ifa-p";

	/**
	 * Density pair used by adapterTextSize. On a large screen reporting scaledDensity 2.0, every
	 * text size is multiplied by 1.5 / 2.0 = 0.75, so the 30f selected navigation size becomes
	 * 22.5f.
	 */
	private static final float PARAM_DPI_15 = 1.5f;
	private static final float PARAM_DPI_20 = 2f;
	/**
	 * Reference resolution. Screens with at least 1920 × 1080 = 2,073,600 pixels keep the large
	 * sizes, while inflateNavigationBar compares the width alone to 1920.
	 */
	private static final int DIMENSION_1920_PIXEL = 1920;
	private static final int DIMENSION_1080_PIXEL = 1080;
	/**
	 * Tag set on a poster's caption TextView so that zoomByFactor and scaleToOriginalDimension can
	 * find it with findViewWithTag.
	 */
	private static final String POSTER_NAME = "poster_name";

	/**
	 * Pager with one page per navigation entry. Its pages come from mViews in the same order as
	 * mNavItemTextList.
	 */
	private ViewPagerWithoutScroll mViewPager;
	private List<View> mViews;

	/**
	 * Placeholder shown in each poster ImageView when image loading starts; it is decoded once in
	 * init.
	 */
	private Bitmap mDefltBitmap;

	/**
	 * Loads layout and background ad data. Results come back through doInflateHomePageListener and
	 * inflateAdInfos.
	 */
	private Presenter mPresenter;
	private RelativeLayout mRootLayout;

	private ImageView mHomePageBgImg;

	// 搜索提示文字, 时间文字
	private TextView mEnterSearchTip, mTimeTextView;

	// 放大镜图标按钮
	private FrameLayout mSearchIconLayout;

	/**
	 * Main-thread handler that forwards every message to handleMessage. onDestroy clears it and
	 * sets it to null, and the worker-thread callbacks test for that null.
	 */
	private Handler mHandler;

	/**
	 * Message codes for the clock tick, the auth poll and the delayed process exit. The banner
	 * codes below use the same handler, so all values must stay distinct.
	 */
	private static final int MSG_UPDATE_TIME = 1000;
	private static final int MSG_CHECK_AUTH = 1001;
	private static final int MSG_EXIT_APP = 2000;

	/**顶部模板相关消息*/
	private static final int MSG_REFRESH_TOP_NOTICE = 1,
			MSG_SWITCH_TOP_NOTICE = 2,
			MSG_COUNTDOWN_END = 3,
			MSG_COUNTDOWN = 4,
			MSG_TOP_AD_BG = 5;

	/**
	 * Current time in epoch milliseconds. The getServerTime worker thread writes it first, then
	 * showTimeInfo advances it on every tick. A value of 0 means it has not been fetched yet, and
	 * MSG_COUNTDOWN waits on that.
	 */
	private long mServerTime;

	/**
	 * Reused buffer for analytics payloads; each use clears it before appending.
	 */
	private StringBuilder mLogBuffer;

	/**导航栏 : 选中项字体颜色, 未选中项字体颜色*/
	private int mSelectedNavTextColor, mUnSelectedNavTextColor;
	/**
	 * Navigation and caption text sizes in sp. adapterTextSize rescales or replaces them before
	 * any view uses them.
	 */
	private float mNavSelectedTextSize = 30f, mNavUnSelectedTextSize = 24f;
	private float mPosterNameTextSize = 19f;

	/**时间文字size*/
	private float mTimeTextSize = 32f;

	/**对话框文字size*/
	private float mLoadingDialogTextSize = 26f, mErrorDialogTextSize = 26f;
	/**
	 * Exit-dialog text sizes, also adjusted by adapterTextSize. buildExitAppDialog runs after it
	 * in init, so the dialog picks up the adjusted values.
	 */
	private float mExitAppDialogTitleTextSize = 32f, mExitAppDialogMsgTextSize = 22f,
			mExitAppDialogBtnOKTextSize = 28f, mExitAppDialogBtnCancelTextSize = 28f;

	/**
	 * Maps a navigation ID to its box style list. setRecommendPosFocusedWhenPageChange uses it to
	 * find the first or last poster of a page.
	 */
	private Map<String, List<BoxStyleInfo>> mNavAndBoxMap;
	/**
	 * Navigation labels in page order, one per run of boxes with the same label. An index here is
	 * also a pager index and a child index in mNavItemContainer.
	 */
	private List<String> mNavItemTextList;

	/**
	 * Row holding one wrapper layout per navigation label; child i belongs to page i.
	 */
	private LinearLayout mNavItemContainer;
	/**
	 * Wrapper of the navigation item currently styled as selected. It is reset to the unselected
	 * style on the next selection change.
	 */
	private View mSelectedNavItem;
	/**
	 * Divider and item widths from dimension resources. adjustNavItemStatusIfRequired uses them to
	 * work out how far the navigation row must scroll.
	 */
	private int mNavItemDivider, mNavItemWidth;
	/**
	 * Lookup from label to TextView, filled while the navigation bar is built.
	 */
	private Map<String, TextView> mNavTextViewMap;

	/**
	 * Index of the selected navigation entry, and so of the current page. Poster focus, the left
	 * and right edge checks in onKeyDown and the per-panel ad maps all key on it.
	 */
	private int mCurNavItemSelectedPosition;
	/**
	 * Extra keys for the intent sent to the news client plugin when the play type is live.
	 */
	private static final String KEY_CHANNEL_ID = "channelId"
			, KEY_PLAY_TYPE = "playType"
			, KEY_LIVE_ZONE = "zone"
			, KEY_LIVE_DELAY = "delay"
			, KEY_LIVE_FREQUENCY = "frequency";
	
	/**
	 * Play types recognised in an action string. Any other value is treated as a column path.
	 */
	private static final String PLAY_TYPE_LIVE = "live"
			, PLAY_TYPE_TOPIC = "topic"
			, PLAY_TYPE_ORDER = "order";
	
	
	/**通知内容*/
	private String[] stringcontents;
	/**
	 * Page index recorded by the last setRecommendPosFocusedWhenPageChange call, so that the next
	 * call can tell a backward move from a forward one.
	 */
	private int pos = 0;

	/**从导航栏按下键时置位, 此时寻找推荐位焦点从第一个推荐位开始*/
	private boolean isflag = false;
	/**
	 * Built once in init. The OK button cancels it and sets it to null, after which
	 * showExitAppDialog does nothing.
	 */
	private Dialog mExitAppDialog;

	/**
	 * Inflater obtained in buildExitAppDialog and reused by inflateRecommendPositions, so init
	 * must run before layout data arrives.
	 */
	private LayoutInflater mLayoutInflater;

	/** 三种推荐位资源尺寸 */
	private int DIMENSION_280_PIXEL = 280, DIMENSION_386_PIXEL = 386, DIMENSION_568_PIXEL = 568;

	/** 推荐位名称区域高度 */
	private int mNameHeight = 41;

	/** 推荐位选中焦点资源文件ID */
	private int mPosterFocus11ResId = R.drawable.home_poster_focus_11_720,
			    mPosterFocus12ResId = R.drawable.home_poster_focus_12_720,
			    mPosterFocus21ResId = R.drawable.home_poster_focus_21_720;

	/** 三种形状的推荐位选中焦点图尺寸, 及其与推荐位尺寸的差值 */
	private int mFocusImgWidth11, mFocusImgWidth12, mFocusImgWidth21, mFocusImgHeight11, mFocusImgHeight12, mFocusImgHeight21
			, mDiffWidth11, mDiffWidth12, mDiffWidth21, mDiffHeight11, mDiffHeight12, mDiffHeight21;

	/**各面板背景广告上报信息*/
	private Map<Integer, Integer> mAdmid;
	/**
	 * Keyed by panel index, together with mAdmid and mAdid. inflateAdInfos writes the three values
	 * for a panel together, and the exposure reports read them back.
	 */
	private Map<Integer, Integer> mAdaid;
	private Map<Integer, Integer> mAdid;

	/**
	 * Scroll container for the navigation row, created in inflateNavigationBar.
	 * adjustNavItemStatusIfRequired scrolls it to keep the selected item visible.
	 */
	private HorizontalScrollView mNavHorizontalScrollView = null;

	/**
	 * Poster containers keyed by box ID, so that focus can be moved to a specific poster by its
	 * ID.
	 */
	private Map<String, ViewGroup> mPosterViewMap;

	/** 当前获得焦点的推荐位, 默认获得焦点的推荐位 */
	private ViewGroup mFocusedPoster, mInitalFocusedPoster;

	/** mFocusedPoster 对应的推荐位数据 */
	private BoxEntireInfo mFocusedPosterEntireInfo;

	/**
	 * Flags kept by the focus listeners: whether a navigation item or a poster holds focus.
	 * mFirstRefresh records that the clock has not yet done its first, partial-minute tick.
	 */
	private boolean mNavItemGetFocus, mPosterItemGetFocus, mFirstRefresh = true;
	/**
	 * True until the first poster focus. That first focus moves a non-zero external panel index
	 * into mCurNavItemSelectedPosition and clears it.
	 */
	private boolean mIsFirstInPanel = true;

	
	/**
	 * Action URLs handled by the host interface instead of a plugin. The poster click handler maps
	 * each of them to one host entry call.
	 */
	private static final String APP_STORE_RECOMMEND_ID = "yingyongshangcheng"
			                , WECHAT_RECOMMEND_ID = "weixindianshi"
	                        , USER_CENTER_RECOMMEND_ID = "yonghuzhongxin";

	/**
	 * ID of the first box whose navigation ID equals the external params, so that a navigation
	 * redirect can focus that box.
	 */
	private String mTheVeryRecommendPosId;

	/**
	 * External action value that asks for a given navigation entry to be opened. While it is set,
	 * the default poster does not grab focus.
	 */
	private static final String DIRECT_TOP_NAV_KEY = "news_nav_redirect";

	/**从服务器拉取的时间和系统时间之间的差*/
	private long mTimeDiff;

	/**
	 * Typeface obtained from the host under key ltzh. It stays null when there is no host
	 * interface.
	 */
	private Typeface mltzhTypeface;

	private HostInterface mHostInterface;

	/**
	 * Milliseconds from the server time to the next whole minute, used once to align the first
	 * clock tick.
	 */
	private long mFirstRefreshDelayedTime;

	/**
	 * Navigation info keyed by label text, as delivered to doInflateHomePageListener.
	 */
	private Map<String, TopNavInfo> mTopNavMap;

	/**
	 * Panel index and raw params from the launching intent. A non-zero index is consumed, and
	 * reset to 0, on the first poster focus.
	 */
	private int mExternalPanelPosition;
	private String mExternalAction, mExternalParams;

	/**
	 * Tokens of the formatted clock string; index 2 holds the HH:mm part that is shown.
	 */
	private List<String> mTimeInfo;
	private SimpleDateFormat mSimpleDateFormat;
	
	/**
	 * Background image URL per panel index. It is cached so that revisiting a panel reloads from
	 * the stored URL instead of asking the ad service again.
	 */
	private Map<Integer, String> mAdImageMap;
	/**
	 * Loading dialog created in initViews. closeLoadingDialog dismisses it and drops the
	 * reference, so later showLoadingDialog calls do nothing.
	 */
	private DialogFragment mLoadingDialog;
	private DialogFragment mLoadingErrorDialog;

	//模版
	private ImageView img_ad5,img_countdown,img_laba3,img_laba4,img_laba6;
	/**
	 * Views of the six banner layouts. They are reassigned each time their layout is inflated
	 * again.
	 */
	private TextView tv_news3,tv_news4,tv_news6,tv_counttime,tv_rank,tv_gold,tv_silver,tv_copper,
			tv_rank4,tv_gold4,tv_silver4,tv_copper4;
	private MarqueeView marqueeView_3,marqueeView_4,marqueeView_6;
	private View top_include1,top_include2,top_include3,top_include4,top_include5,top_include6;
	private RelativeLayout rel_include;
	/**
	 * Base URL of the notice service, taken from the launching intent, and the last banner ad
	 * image URL.
	 */
	private String NoticeServer,mADBgUrl;
	private TemplatePresenter mTemplatePresenter;
	/**
	 * Last parsed banner data; initTemplate returns early while it is null.
	 */
	private TemplateTopNoticesInfo mTemplateTopNoticesInfo;
	/**
	 * Banner-wide switch mode (TTB, BTT, LTR or RTL), which chooses the slide animations.
	 */
	private String totleswitch;
	/**
	 * Set once the first navigation item has been given its downward focus target.
	 */
	private boolean isGet;
	private ImageView imgbg1,imgbg2,imgbg3,imgbg4;
	private ImageView imgbg5;
	private ImageView imgbg6;
	private VersionTimeUtils versionTimeUtils;
	private PluginConfig pluginConfig;
	/**
	 * Plugin version time read by logUploadVersionTime.
	 */
	private Long mVersionTime;

	/**
	 * Order matters here. init creates the handler, presenter and inflater. initViews needs the
	 * content view set above. getServerTime starts the clock. initTopViews creates the banner
	 * presenter that loadTopNotice in onResume relies on. loadHomePage starts the async layout
	 * load, and procCheckAuthMsg starts the auth polling.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		/**初始化埋点*/
		initCNTVLog();
		init();
		initViews();
		getServerTime();
		initTopViews();
		loadHomePage();
		procCheckAuthMsg();
	}

	/**
	 * 上报插件加载情况
	 */
	private void logUploadVersionTime() {
		// Reads plugins/plugins.json under the app's files directory. When that parses, it sends
		// log type 87 with the payload 'appName,versionCode,versionTime', for example
		// 'news,12,1500' for app news at version code 12 with version time 1500.
		versionTimeUtils = new VersionTimeUtils();
		pluginConfig = new PluginConfig();
		pluginConfig = versionTimeUtils.ParsePluginConfig(versionTimeUtils.getPluginsData(that.getFilesDir().getAbsolutePath()+ File.separator+"plugins/plugins.json"));
		if(pluginConfig!=null){
			mVersionTime = pluginConfig.getVersionTime();
			try {
				// Looked up only for its versionCode. A missing package is caught, which skips the
				// upload.
				final PackageInfo info = that.getPackageManager().getPackageInfo(that.getPackageName(), 0);
				if (info != null){
					Log.e(TAG,"当前版本号 : " + info.versionCode);
				}
				StringBuilder logBuffer = new StringBuilder(256);
				String appName = pluginConfig.getAppName();
				logBuffer.append(appName).append(",").append(info.versionCode).append(",").append(mVersionTime);
				logSDK.getInstance().logUpload(87,logBuffer.toString());
				Log.e(TAG,"------上报加载插件日志--- : " + logBuffer.toString());
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			Log.e(TAG,"-------VersionTime-----" + pluginConfig.getVersionTime());
		}else{
			Log.e(TAG,"-------插件版本信息为空不上报插件日志------");
		}
	}

	/**
	 * 集成埋点
	 *
	 */
	private void initCNTVLog() {
		//初始化useramge上传地址
		final String[] urls = new String[] {
				"http://wdrecv.example/gs.gif",
		};
		// Configures the tracker singletons once at startup: report endpoint, application, app
		// version, service ID and channel (the platform ID), plus device model and OS release for
		// the video tracker.
		AlnoniaWebDissector.getInstance().setUrls(urls);
		AlnoniaWebDissector.getInstance().setApplication(that.getApplication());
		Log.e(TAG,"-----UI--入口activity上下文---------" + that.getApplication());

		String AppVersionName = CNTVLogUtils.getVersionName(that);
		Log.e(TAG,"---------UI--版本号-------" +  AppVersionName);
		Log.e(TAG,"------UI平台号--------" + Common.PLATFORMID);
		//初始化appversion
		AlnoniaWebDissector.getInstance().setAppVersion(AppVersionName);
		//初始化said
		AlnoniaWebDissector.getInstance().setServiceId("YOUR_SERVICE_ID");
		//初始化platform
		AlnoniaWebDissector.getInstance().setChannel(Common.PLATFORMID);
		//初始化mfrs
		VideoTracker.setMfrs(Build.MODEL);
		//初始化device
		VideoTracker.setDevice("Android");
		//初始化chip
		VideoTracker.setChip(Build.VERSION.RELEASE );
	}
	/**
	 * rel_include is the container every banner layout is added to. The presenter created here
	 * must exist before onResume calls loadTopNotice.
	 */
	private void initTopViews() {
		rel_include = (RelativeLayout) this.findViewById(R.id.top_bar_module);
		mTemplatePresenter = new TemplatePresenter(that,this);
	}
	/**
	 * Requests the notice list only when the intent supplied a NOTICE server. The answer arrives
	 * in onGetTopicInfoComplete, which sends MSG_SWITCH_TOP_NOTICE.
	 */
	private void loadTopNotice() {
		Log.e(TAG, "-----------NoticeServer-------" + NoticeServer);
		if(NoticeServer!=null){
			mTemplatePresenter.getTemplateInfo(NoticeServer + "/tsop-topic/api/notice/getMessageList.json?&type=&noticeName=");
		}
	}

	/**
	 * Banner rotation index. A value of -1 makes initTemplate rebuild every banner view from
	 * mTemplateTopNoticesInfo; any other value is the index of the next module to show.
	 */
	private int countinclude = -1;
	private List<TemplateTopNoticeItemInfo> mTemplateTopNoticeItemInfos = new ArrayList<>();
	/**
	 * Whether the next switch slides modules. It is false right after a rebuild, so the first
	 * module appears without animation.
	 */
	private boolean mIsAnim = false;
	/**
	 * True when the notice group names more than one module, which is the only case in which
	 * rotation is scheduled.
	 */
	private boolean mIsAngleModue = false;
	/**
	 * 设置导航头部通知
	 *
	 */
	private List<View> listModule = new ArrayList<>();
	/**
	 * listModule, listTopImage and listTopModule are filled in lockstep by the setTemplate methods
	 * and inFillTemplate. One index therefore addresses a module's view, its background ImageView
	 * and its ad position key.
	 */
	private List<ImageView> listTopImage = new ArrayList<>();
	private List<String> listTopModule = new ArrayList<>();
	/**
	 * Builds or advances the top banner. With countinclude at -1, it clears pending banner
	 * messages and views, splits the notice group on '|' ('1|3|5' gives three modules), inflates
	 * each module and schedules a refresh. Otherwise it only rotates. It then hides every module,
	 * shows the one at countinclude, starts that module's ad background fetch and slides between
	 * the old and new modules when animating. With more than one module it schedules the next
	 * switch.
	 */
	@SuppressLint("InflateParams")
	private void initTemplate() {
		if (mTemplateTopNoticesInfo == null){
			return;
		}
		if (countinclude < 0){
			Log.e(TAG, "---------刷新数据------");
			mHandler.removeMessages(MSG_SWITCH_TOP_NOTICE);
			mHandler.removeMessages(MSG_REFRESH_TOP_NOTICE);
			rel_include.removeAllViews();
			stringnotices = null;
			listModule = new ArrayList<>();
			listTopImage = new ArrayList<>();
			listTopModule = new ArrayList<>();
			String mNoticeGroup = mTemplateTopNoticesInfo.getNoticeGroup();
			Log.e("ifa-p", "---------头部通知------"+mNoticeGroup);
			// An empty group leaves the banner empty and schedules no refresh. The next reload
			// then comes only from onResume or a countdown end.
			if (mNoticeGroup == null || mNoticeGroup.equals("")){
				Log.e(TAG, "----顶部模板NoticeGroup为null----");
				return;
			}
			stringnotices = mNoticeGroup.split("\\|");
			totleswitch = mTemplateTopNoticesInfo.getSwitchMode();
			mTemplateTopNoticeItemInfos = mTemplateTopNoticesInfo.getTemplateTopNoticeItemInfos();
			Log.e("ifa-p", "---------头部通知个数------" + stringnotices.length);
			if (stringnotices.length > 1){
				mIsAngleModue = true;
			}else{
				mIsAngleModue = false;
			}
			mIsAnim = false;
			// Set before the loop so that the display code below starts at the first module.
			countinclude = 0;
			for (int i = 0; i < stringnotices.length; i++) {
				try{
					// A token that is not a number stops the rebuild. Modules built so far stay in
					// the container, and neither the refresh nor the rotation is scheduled.
					int notice = Integer.parseInt(stringnotices[i]);
					inFillTemplate(notice);
				}catch (Exception e){
					Log.e(TAG,"----顶部模板出错----");
					return;
				}
			}
			// FETCH_TIME is 10 × 60 × 1000 = 600,000 ms. Its message sets countinclude to -1 and
			// reloads, which forces a rebuild.
			mHandler.sendEmptyMessageDelayed(MSG_REFRESH_TOP_NOTICE, FETCH_TIME);//10分钟刷新数据

		} else {
			mIsAnim = true;
		}

		for (int i = 0; i < listModule.size(); i++) {
			listModule.get(i).setVisibility(View.GONE);
		}
		// TTB slides the old module down and the new one in from above, and BTT does the reverse.
		// LTR and RTL do the same sideways. Any other value leaves animation1 and animation2 as
		// they were.
		if (totleswitch.equals("TTB")){
			animation1 = ViewMoveToBottom();
			animation2 = TopMoveToView();
		}else if (totleswitch.equals("BTT")){
			animation1 = ViewMoveToTop();
			animation2 = BottomMoveToView();
		}else if (totleswitch.equals("LTR")){
			animation1 = ViewMoveToRight();
			animation2 = LeftmoveToView();
		}else if (totleswitch.equals("RTL")){
			animation1 = ViewMoveToLeft();
			animation2 = RightMoveToView();
		}
		if (listModule.isEmpty()){
			return;
		}
		// Wraps the index, so with three modules the display order is 0, 1, 2, 0 and so on.
		if (countinclude > listModule.size() - 1){
			countinclude = 0;
		}
		View view = listModule.get(countinclude);
		// The ad background is fetched each time a module is shown, not once per build.
		getAdbg(countinclude);
		view.setVisibility(View.VISIBLE);

		// oldview is the module shown last. This step is skipped after a rebuild because the old
		// views were removed.
		if (mIsAnim) {
			oldview.setAnimation(animation1);
			view.setAnimation(animation2);
		}
		oldview = view;
		countinclude++;
		//判断页面个数是否大于1，大于一个才轮播
		if (mIsAngleModue){
			//头部模板自动切换时间
			mHandler.sendEmptyMessageDelayed(MSG_SWITCH_TOP_NOTICE,mTemplateTopNoticesInfo.getStayTime() * 1000);
		}
	}

	/**
	 * Maps a module number to its builder and its ad key. Module 3 calls setTemplate4 and module 4
	 * calls setTemplate3. Every builder reads notice item number minus one: module 3 reads item 2
	 * and module 4 reads item 3. Unknown numbers add nothing to any list, which keeps the three
	 * parallel lists aligned.
	 */
	private void inFillTemplate(int moudle) {
		switch (moudle){
			case TOP_NOTICE_MODULE1:
				setTemplate1();
				listTopModule.add(NEWS_TOP_MODULE1);
				break;
			case TOP_NOTICE_MODULE2:
				setTemplate2();
				listTopModule.add(NEWS_TOP_MODULE2);
				break;
			case TOP_NOTICE_MODULE3:
				setTemplate4();
				listTopModule.add(NEWS_TOP_MODULE3);
				break;
			case TOP_NOTICE_MODULE4:
				setTemplate3();
				listTopModule.add(NEWS_TOP_MODULE4);
				break;
			case TOP_NOTICE_MODULE5:
				setTemplate5();
				listTopModule.add(NEWS_TOP_MODULE5);
				break;
			case TOP_NOTICE_MODULE6:
				setTemplate6();
				listTopModule.add(NEWS_TOP_MODULE6);
				break;
		}
	}
	/**
	 * Banner data refresh interval, 600,000 ms.
	 */
	private final int FETCH_TIME = 10 * 60 * 1000;
	/**
	 * Module numbers as they appear in the '|'-separated notice group.
	 */
	private static final int TOP_NOTICE_MODULE1 = 1;
	private static final int TOP_NOTICE_MODULE2 = 2;
	private static final int TOP_NOTICE_MODULE3 = 3;
	private static final int TOP_NOTICE_MODULE4 = 4;
	private static final int TOP_NOTICE_MODULE5 = 5;
	private static final int TOP_NOTICE_MODULE6 = 6;
	/** 顶部模板对应的广告位 */
	private final String NEWS_TOP_MODULE1 = "news_home_top_module1";
	private final String NEWS_TOP_MODULE2 = "news_home_top_module2";
	private final String NEWS_TOP_MODULE3 = "news_home_top_module3";
	private final String NEWS_TOP_MODULE4 = "news_home_top_module4";
	private final String NEWS_TOP_MODULE5 = "news_home_top_module5";
	private final String NEWS_TOP_MODULE6 = "news_home_top_module6";

	/**
	 * 设置导航头部通知模板1：倒计时
	 * 倒计时图片、倒计时日期来自推送数据
	 *
	 */
	private void setTemplate1() {
		// Countdown module. It inflates layout 1, takes the target time and image from notice item
		// 0, and sends MSG_COUNTDOWN at once. That message waits in 200 ms steps until mServerTime
		// is known, then calls setTime.
		top_include1 = LayoutInflater.from(this).inflate(R.layout.top_bar_layout_1, null);
		rel_include.addView(top_include1);
		listModule.add(top_include1);
		tv_counttime = (TextView) top_include1.findViewById(R.id.id_time_tv1);
		img_countdown = (ImageView) top_include1.findViewById(R.id.id_count_img);
		imgbg1 = (ImageView) top_include1.findViewById(R.id.id_bg_1);
		listTopImage.add(imgbg1);
		TemplateTopNoticeItemInfo mTopNoticeItemInfo = mTemplateTopNoticeItemInfos.get(0);
		DONGAOHUI_DATE = mTopNoticeItemInfo.getCurtainTime();
		Log.e(TAG, "------倒计时时间------" + DONGAOHUI_DATE);
		final String str_countdown = mTopNoticeItemInfo.getImage();
		Log.e(TAG, str_countdown+"");
		if (str_countdown != null && !str_countdown.equals("")) {
			// Bringing the image to the front on completion keeps the loaded countdown image above
			// the module's other children.
			ImageLoader.getInstance().displayImage(str_countdown, img_countdown, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {
					Log.e(TAG, "----onLoadingStarted");

				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
					Log.e(TAG, "----onLoadingFailed");
				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					Log.e(TAG, "----onLoadingComplete");
					img_countdown.bringToFront();
				}

				@Override
				public void onLoadingCancelled(String s, View view) {
				}
			});
		}
		mHandler.sendEmptyMessage(MSG_COUNTDOWN);
	}

	/**
	 * Countdown target, replaced by setTemplate1 from the notice item. setTime parses it with the
	 * pattern yyyy-MM-dd HH:mm:ss; a parse failure is caught there and leaves the views unchanged.
	 */
	private String DONGAOHUI_DATE = "2018/02/09 00:00:00";
	/**
	 * Countdown state. 1 means setTime should schedule the end timer, 2 means it is scheduled, and
	 * 3 means the end has passed and the countdown stays hidden. onResume and the refresh message
	 * reset it to 1.
	 */
	private int CountDownDownModule = 1;

	/**
	 * 设置倒计时天数
	 *
	 */
	@SuppressLint("SimpleDateFormat")
	private void setTime() {
		// Shows the whole days left between the server time and the target. It hides the number
		// and the image when no days remain or the countdown has ended, and in state 1 it also
		// schedules MSG_COUNTDOWN_END.
		try {
			SimpleDateFormat formart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date end_date = formart.parse(DONGAOHUI_DATE);
			Log.e("enddate---", end_date + "");
			// Formatting and then reparsing drops the milliseconds of mServerTime.
			Date new_date = formart.parse(formart.format(mServerTime));
			Log.e("new_date---", new_date + "");
			long difference = getGapCount(new_date, end_date);
			Log.e(TAG, difference + "---隐藏--" + CountDownDownModule);
			if (difference > 0 && CountDownDownModule != 3) {
				tv_counttime.setText(difference + "");
			} else {
				tv_counttime.setVisibility(View.INVISIBLE);
				img_countdown.setVisibility(View.INVISIBLE);
			}
			if (CountDownDownModule == 1) {
				long datetime = end_date.getTime() - new_date.getTime();
				Random random = new Random();
				// The end timer fires 60 to 180 s before the target. With 10 minutes left (600,000
				// ms) and a random 30,000, the delay is 600,000 − 30,000 − 60,000 = 510,000 ms.
				// When less time remains, the delay goes negative and Handler treats it as zero.
				int sec = random.nextInt(120000);
				long time = datetime - sec - 60000;
				// Removing the message first keeps a single pending end timer when the banner is
				// rebuilt.
				mHandler.removeMessages(MSG_COUNTDOWN_END);
				mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN_END, time);
				CountDownDownModule = 2;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置导航头部通知模板2：排名与奖牌数
	 *
	 */
	private void setTemplate2() {
		// Medal module. It shows the rank and the gold, silver and bronze counts from notice item
		// 1 as plain text.
		top_include2 = LayoutInflater.from(this).inflate(R.layout.top_bar_layout_2, null);
		rel_include.addView(top_include2);
		listModule.add(top_include2);
		tv_rank = (TextView) top_include2.findViewById(R.id.id_rank_tv2);
		tv_gold = (TextView) top_include2.findViewById(R.id.id_rank_gold_tv2);
		tv_silver = (TextView) top_include2.findViewById(R.id.id_rank_silver_tv2);
		tv_copper = (TextView) top_include2.findViewById(R.id.id_rank_copper_tv2);
		imgbg2 = (ImageView) top_include2.findViewById(R.id.id_bg_2);
		listTopImage.add(imgbg2);
		TemplateTopNoticeItemInfo mTopNoticeItemInfo = mTemplateTopNoticeItemInfos.get(1);
		tv_rank.setText(mTopNoticeItemInfo.getRank() + "");
		tv_gold.setText(mTopNoticeItemInfo.getGold() + "");
		tv_silver.setText(mTopNoticeItemInfo.getSilver() + "");
		tv_copper.setText(mTopNoticeItemInfo.getBronze() + "");
	}

	/**
	 * 设置导航头部通知模板3：走马灯文字
	 * 多条内容使用“|”分隔
	 *
	 */
	private void setTemplate3() {
		// Scrolling-text module fed by notice item 3. Its contents are split on '|'. Vertical
		// modes (TTB, BTT) give the pieces to the MarqueeView, which changes text every 2000 ms.
		// Horizontal modes (LTR, RTL) put the whole string in the single TextView.
		top_include3 = LayoutInflater.from(this).inflate(R.layout.top_bar_layout_3, null);
		rel_include.addView(top_include3);
		listModule.add(top_include3);
		tv_news3 = (TextView) top_include3.findViewById(R.id.id_news_tv3);
		marqueeView_3 = (MarqueeView) top_include3.findViewById(R.id.id_news_marquee_3);
		tv_news3.setSelected(true);
		imgbg3 = (ImageView) top_include3.findViewById(R.id.id_bg_3);
		listTopImage.add(imgbg3);
		img_laba3 = (ImageView) top_include3.findViewById(R.id.id_laba_img3);
		TemplateTopNoticeItemInfo mTopNoticeItemInfo = mTemplateTopNoticeItemInfos.get(3);
		final String str_laba = mTopNoticeItemInfo.getImage();
		if (str_laba != null && !str_laba.equals("")) {
			ImageLoader.getInstance().displayImage(str_laba, img_laba3, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {
				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				}

				@Override
				public void onLoadingCancelled(String s, View view) {
				}
			});
		}
		String switchMode = mTopNoticeItemInfo.getSwitchMode();
		// stringcontents is shared by all the text modules. getListContents reads whatever the
		// last builder stored, so it has to be called right after this split.
		stringcontents = mTopNoticeItemInfo.getContents().split("\\|");

		if (switchMode.equals("TTB") || switchMode.equals("BTT")) {
			tv_news3.setVisibility(View.GONE);
			marqueeView_3.setVisibility(View.VISIBLE);
			if (stringcontents.length >= 0) {
				marqueeView_3.startWithList(getListContents(), 2000);
			} else {
				marqueeView_3.startWithText(mTopNoticeItemInfo.getContents());
			}

		} else if (switchMode.equals("LTR") || switchMode.equals("RTL")) {
			marqueeView_3.setVisibility(View.GONE);
			tv_news3.setVisibility(View.VISIBLE);
			tv_news3.setText(mTopNoticeItemInfo.getContents());


		}
	}

	/**
	 * Copies stringcontents into a list for MarqueeView.startWithList, so 'a|b' gives [a, b].
	 */
	private List<CharSequence> getListContents() {
		List<CharSequence> list = new ArrayList<>();
		for (int i = 0; i < stringcontents.length; i++) {
			list.add(stringcontents[i]);
		}
		return list;
	}

	/**
	 * 设置导航头部通知模板4：排名与奖牌数, 走马灯文字
	 * 多条内容使用“|”分隔
	 *
	 */
	private void setTemplate4() {
		// Combined module fed by notice item 2. It shows medal counts as module 2 does, plus the
		// same choice between a vertical list and a single line of text as setTemplate3.
		top_include4 = LayoutInflater.from(this).inflate(R.layout.top_bar_layout_4, null);
		rel_include.addView(top_include4);
		listModule.add(top_include4);
		tv_rank4 = (TextView) top_include4.findViewById(R.id.id_rank_tv4);
        tv_gold4 = (TextView) top_include4.findViewById(R.id.id_rank_gold_tv4);
        tv_silver4 = (TextView) top_include4.findViewById(R.id.id_rank_silver_tv4);
        tv_copper4 = (TextView) top_include4.findViewById(R.id.id_rank_copper_tv4);
        tv_news4 = (TextView) top_include4.findViewById(R.id.id_news_tv_4);
        marqueeView_4 = (MarqueeView) top_include4.findViewById(R.id.id_news_marquee_4);
		tv_news4.setSelected(true);
		img_laba4 = (ImageView) top_include4.findViewById(R.id.id_laba_img4);
		imgbg4 = (ImageView) top_include4.findViewById(R.id.id_bg_4);
		listTopImage.add(imgbg4);
		TemplateTopNoticeItemInfo mTopNoticeItemInfo = mTemplateTopNoticeItemInfos.get(2);
		final String str_laba = mTopNoticeItemInfo.getImage();
		if (str_laba != null && !str_laba.equals("")) {
			ImageLoader.getInstance().displayImage(str_laba, img_laba4, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {
				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				}

				@Override
				public void onLoadingCancelled(String s, View view) {
				}
			});
		}
		tv_rank4.setText(mTopNoticeItemInfo.getRank() + "");
		tv_gold4.setText(mTopNoticeItemInfo.getGold() + "");
		tv_silver4.setText(mTopNoticeItemInfo.getSilver() + "");
		tv_copper4.setText(mTopNoticeItemInfo.getBronze() + "");
		String switchMode = mTopNoticeItemInfo.getSwitchMode();
		stringcontents = null;
		stringcontents = mTopNoticeItemInfo.getContents().split("\\|");
		if (switchMode.equals("TTB") || switchMode.equals("BTT")) {
			tv_news4.setVisibility(View.GONE);
			marqueeView_4.setVisibility(View.VISIBLE);
			if (stringcontents.length >= 0) {
				marqueeView_4.startWithList(getListContents(), 2000);
			} else {
				marqueeView_4.startWithText(mTopNoticeItemInfo.getContents());
			}

		} else if (switchMode.equals("LTR") || switchMode.equals("RTL")) {
			marqueeView_4.setVisibility(View.GONE);
			tv_news4.setVisibility(View.VISIBLE);
			tv_news4.setText(mTopNoticeItemInfo.getContents());
			tv_news4.setSelected(true);

		}
	}

	/**
	 * 设置导航头部通知模板5：图片
	 *
	 */
	private void setTemplate5() {
		// Image module. It loads notice item 4's image into img_ad5; an empty URL leaves the view
		// as the layout defines it.
		top_include5 = LayoutInflater.from(this).inflate(R.layout.top_bar_layout_5, null);
		rel_include.addView(top_include5);
		listModule.add(top_include5);
		img_ad5 = (ImageView) top_include5.findViewById(R.id.id_ad_img5);
		imgbg5 = (ImageView) top_include5.findViewById(R.id.id_bg_5);
		listTopImage.add(imgbg5);
		TemplateTopNoticeItemInfo mTopNoticeItemInfo = mTemplateTopNoticeItemInfos.get(4);
		final String str_img = mTopNoticeItemInfo.getImage();
		if (str_img != null && !str_img.equals("")) {
			ImageLoader.getInstance().displayImage(str_img, img_ad5, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {
				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				}

				@Override
				public void onLoadingCancelled(String s, View view) {
				}
			});
		}
	}

	/**
	 * 设置导航头部通知模板6：走马灯文字
	 * 多条内容使用“|”分隔
	 *
	 */
	private void setTemplate6() {
		// Text module fed by notice item 5, with the same text handling as setTemplate3.
		top_include6 = LayoutInflater.from(this).inflate(R.layout.top_bar_layout_6, null);
		rel_include.addView(top_include6);
		listModule.add(top_include6);
		tv_news6 = (TextView) top_include6.findViewById(R.id.id_news_tv_6);
		tv_news6.setSelected(true);
		marqueeView_6 = (MarqueeView)top_include6.findViewById(R.id.id_news_marquee_6);
		img_laba6 = (ImageView) findViewById(R.id.id_laba_img6);
		imgbg6 = (ImageView) top_include6.findViewById(R.id.id_bg_6);
		listTopImage.add(imgbg6);
		TemplateTopNoticeItemInfo mTopNoticeItemInfo = mTemplateTopNoticeItemInfos.get(5);
		final String str_laba = mTopNoticeItemInfo.getImage();
		if (str_laba != null && !str_laba.equals("")) {
			ImageLoader.getInstance().displayImage(str_laba, img_laba6, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {
				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				}

				@Override
				public void onLoadingCancelled(String s, View view) {
				}
			});
		}
		String switchMode = mTopNoticeItemInfo.getSwitchMode();
		stringcontents = null;
		stringcontents = mTopNoticeItemInfo.getContents().split("\\|");
		if (switchMode.equals("TTB") || switchMode.equals("BTT")) {
			tv_news6.setVisibility(View.GONE);
			marqueeView_6.setVisibility(View.VISIBLE);
			if (stringcontents.length >= 0) {
				marqueeView_6.startWithList(getListContents(), 2000);
			} else {
				marqueeView_6.startWithText(mTopNoticeItemInfo.getContents());
			}
		} else if (switchMode.equals("LTR") || switchMode.equals("RTL")) {
			marqueeView_6.setVisibility(View.GONE);
			tv_news6.setVisibility(View.VISIBLE);
			tv_news6.setText(mTopNoticeItemInfo.getContents());
			tv_news6.setSelected(true);


		}
	}

	/**
	 * Counts calendar days between two dates. Both are moved to local midnight before subtracting,
	 * and the gap is divided by 86,400,000 ms. From day 10 at 23:00 to day 12 at 01:00 gives 2,
	 * and an end before the start gives a negative count.
	 */
	public static int getGapCount(Date startDate, Date endDate) {
		Calendar fromCalendar = Calendar.getInstance();
		fromCalendar.setTime(startDate);
		fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
		fromCalendar.set(Calendar.MINUTE, 0);
		fromCalendar.set(Calendar.SECOND, 0);
		fromCalendar.set(Calendar.MILLISECOND, 0);

		Calendar toCalendar = Calendar.getInstance();
		toCalendar.setTime(endDate);
		toCalendar.set(Calendar.HOUR_OF_DAY, 0);
		toCalendar.set(Calendar.MINUTE, 0);
		toCalendar.set(Calendar.SECOND, 0);
		toCalendar.set(Calendar.MILLISECOND, 0);
		Log.e("---toCalendar", toCalendar + "");
		Log.e("---fromCalendar", fromCalendar + "");

		int time_day = (int) (((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000 * 60 * 60 * 24)));
		return time_day;
	}

	/**
	 * Ad response text. The getAdbg worker writes it, and setADbg reads it on the main thread
	 * after MSG_TOP_AD_BG.
	 */
	private StringBuffer buffer;

	/**
	 * 获取顶部模板广告背景图
	 * @param imgpos 顶部模板索引
	 */
	private void getAdbg(final int imgpos){
		// Queries the ad SDK on a new thread, using the ad position key stored in listTopModule at
		// the module's index. On result 0 it passes the index to setADbg through the handler; any
		// other result is only logged.
		new Thread(){
			@Override
			public void run() {

				super.run();
				mADBgUrl = "";
				// 1024 is only the starting capacity; StringBuffer grows as the SDK appends.
				buffer = new StringBuffer(1024);
				int result = AdSDK.getInstance().getAD("desk",null,null,listTopModule.get(imgpos),null,null,buffer);
				Log.e(TAG, "---result---" + result);
				if (result == 0){
					final Message mes = new Message();
					mes.arg1 = imgpos;
					mes.what = MSG_TOP_AD_BG;
					// onDestroy sets mHandler to null on the main thread, so it is tested there.
					that.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mHandler != null) {
								mHandler.sendMessage(mes);
							}
						}
					});
				}else{
					Log.e(TAG,"---AD获取失败---" + result);
				}
			}
		}.start();
	}

	/**
	 * 设置顶部模板广告背景图
	 * @param pos 顶部模板索引
	 */
	private AdInfo mADInfo;
	/**
	 * Takes the first entry at each level of the parsed response (ad group, ad, material) and
	 * stops quietly at the first empty level. With a non-empty file path, it loads the image into
	 * the background view at that module index and reports the exposure on the topic thread pool.
	 */
	private void setADbg(final int pos){
		List<AdInfos> adInfosList = JsonParse.parseAdInfo(buffer.toString());
		if (adInfosList == null || adInfosList.size() ==0) {
			Log.e(TAG, "解析广告返回信息时, TopadInfoList为空或无元素");
			return;
		}
		AdInfos adInfo = adInfosList.get(0);
		if (adInfo == null) {
			Log.e(TAG, "解析广告返回信息时, TopadInfo 为空");
			return;
		}

		List<AdInfo> infoList = adInfo.m_info;
		if (infoList == null || infoList.size() == 0) {
			Log.e(TAG, "解析广告返回信息时, TopinfoList 为空或无元素");
			return;
		}

		mADInfo = infoList.get(0);
		if (mADInfo == null) {
			Log.e(TAG, "解析广告返回信息时, Topinfo 为空");
			return;
		}

		final List<MaterialInfo> materialInfos = mADInfo.m_material;
		if (materialInfos == null || materialInfos.size() <=0) {
			Log.e(TAG, "解析广告返回信息时, TopmaterialInfos 为空或无元素");
			return;
		}
		mADBgUrl = materialInfos.get(0).m_filePath;
		Log.e(ImageLoader.TAG, "---mADBgUrl--" + mADBgUrl);
		Log.e(ImageLoader.TAG, "---listTopImage.get(imgpos)--" + listTopImage.get(pos));
		if (mADBgUrl != null && !mADBgUrl.equals("")){
			ImageLoader.getInstance().displayImage(mADBgUrl, listTopImage.get(pos), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {
					Log.e(ImageLoader.TAG, "---onLoadingStarted--");

				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
					Log.e(ImageLoader.TAG, "---onLoadingFailed--");
				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					Log.e(ImageLoader.TAG, "---onLoadingComplete--");
				}

				@Override
				public void onLoadingCancelled(String s, View view) {
					Log.e(ImageLoader.TAG, "---onLoadingCancelled--");
				}
			});
			TopicThreadPool.getInstance().getThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					// The report sends the ad's m_mid and m_aid and the material's m_id, each as a
					// string.
					AdSDK.getInstance().report(mADInfo.m_mid + "", mADInfo.m_aid + "", materialInfos.get(0).m_id + "", null, null, null, null);
				}
			});
		}

	}

	/**
	 * Reads the EPG and NOTICE server addresses from the launching intent and creates the
	 * presenter and handler. It then decodes the poster placeholder, fixes text sizes and
	 * focus-frame sizes in that order, builds the exit dialog and starts the SDKs. Last, it
	 * records any external jump request.
	 */
	@SuppressLint("HandlerLeak")
	private void init() {
		String epgServer = getIntent().getStringExtra("epg_server");
		NoticeServer = getIntent().getStringExtra("NOTICE");
		mHostInterface = (HostInterface) InterfaceManager.getInstance().obtainInterface("host");
		mPresenter = new Presenter(that, epgServer, this);
		mLogBuffer = new StringBuilder(256);
		mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				MainActivity.this.handleMessage(msg);
			}
		};

		UpgSDK.getInstance().init(Common.DEVICEID);
		
		mDefltBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.epglistm);

		mNavItemTextList = new ArrayList<String>();
		mPosterViewMap = new HashMap<String, ViewGroup>();

		mSelectedNavTextColor = getResources().getColor(R.color.navigation_bar_item_focused);
		mUnSelectedNavTextColor = getResources().getColor(R.color.navigation_bar_item_unfocused);

		// adapterTextSize must come before calculatePosterFocusImgBoarderDimension, because it
		// chooses the focus drawables and poster sizes that the differences are computed from.
		adapterTextSize();
		calculatePosterFocusImgBoarderDimension();
		buildExitAppDialog();

		try {
			new ImageLoaderConfiguration.Builder(that).threadPoolSize(3).diskCacheSize(8 * 1024 * 1024).build();
		} catch (Exception e) {
			e.printStackTrace();
		}

		/**初始化WeSmart SDK*/
		WeSmart.getInstance().init(that.getFilesDir().getAbsolutePath());
		
		// 外部跳转
		Intent intent = getIntent();
		if (intent != null) {
			// These platform IDs pass the jump action under the extra 'actions'; all other
			// platforms use 'action'.
			if("NewTV04Hisense".equals(Common.PLATFORMID) || "NewTV04Hisense_S".equals(Common.PLATFORMID) || "NewTV04HisenseFullScreen".equals(Common.PLATFORMID)){
				mExternalAction = intent.getStringExtra("actions");
			}else{
				mExternalAction = intent.getStringExtra("action");
			}
			if (mExternalAction != null) {
				mExternalParams = intent.getStringExtra("params");
				// For news, params that contain NewsClient go to the parser that reads the play
				// type from the second token, and all other params go to the one that reads it
				// from the first token. The launch happens before the home page is built.
				if ("news".equals(mExternalAction)) {
					// 跳转到新闻客户端(分为临时方案和标准版方案)
					if(mExternalParams.contains("NewsClient")){
						enterNewsClient(mExternalParams);
					}else{
						enterSkyworthNewsNewsClient(mExternalParams);
					}
					
				} else if ("panel".equals(mExternalAction)) {
					// 跳转到指定面板
					mExternalPanelPosition = Integer.parseInt(mExternalParams);
				} else if (DIRECT_TOP_NAV_KEY.equals(mExternalAction)) {
					// 跳转到指定导航, params 为导航ID
				} else {
					// Unknown actions are cleared, so later checks see empty strings rather than
					// the raw value.
					mExternalAction = "";
					mExternalParams = "";
				}
			} else {
				Log.e(TAG, "external action is null");
			}
		}
		
		Log.e(TAG, "外部跳转信息为 action : " + mExternalAction + " params : " + mExternalParams);
	}

	/**
	 * 根据分辨率切换字体大小
	 *
	 */
	private void adapterTextSize() {
		// Stores the screen size in Common and chooses a set of sizes. At 1920 × 1080 or more, a
		// scaledDensity of 2.0 scales every text size by 0.75 (the 32f clock becomes 24f), and the
		// full-size focus drawables are used. Below that, poster sizes shrink to 187, 257 and 379
		// px, the name strip to 28 px, and fixed smaller text sizes apply.
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		Common.DEVICE_PARAM_WIDTH = displayMetrics.widthPixels;
		Common.DEVICE_PARAM_HEIGHT = displayMetrics.heightPixels;
		Log.i("display", "width  " + Common.DEVICE_PARAM_WIDTH + "  height  " + Common.DEVICE_PARAM_HEIGHT);
		if ((Common.DEVICE_PARAM_WIDTH * Common.DEVICE_PARAM_HEIGHT) >= (DIMENSION_1920_PIXEL * DIMENSION_1080_PIXEL)){
			// Exact float comparison, so any other density keeps the default sizes.
			if (displayMetrics.scaledDensity == PARAM_DPI_20){
				mNavSelectedTextSize          *= PARAM_DPI_15 / PARAM_DPI_20;
				mNavUnSelectedTextSize        *= PARAM_DPI_15 / PARAM_DPI_20;
				mPosterNameTextSize           *= PARAM_DPI_15 / PARAM_DPI_20;
				mTimeTextSize                 *= PARAM_DPI_15 / PARAM_DPI_20;
				mLoadingDialogTextSize        *= PARAM_DPI_15 / PARAM_DPI_20;
				mErrorDialogTextSize          *= PARAM_DPI_15 / PARAM_DPI_20;
				mExitAppDialogTitleTextSize   *= PARAM_DPI_15 / PARAM_DPI_20;
				mExitAppDialogMsgTextSize     *= PARAM_DPI_15 / PARAM_DPI_20;
				mExitAppDialogBtnOKTextSize   *= PARAM_DPI_15 / PARAM_DPI_20;
				mExitAppDialogBtnCancelTextSize  *= PARAM_DPI_15 / PARAM_DPI_20;
			}

			mPosterFocus11ResId           = R.drawable.home_poster_focus_11;
			mPosterFocus12ResId           = R.drawable.home_poster_focus_12;
			mPosterFocus21ResId           = R.drawable.home_poster_focus_21;

		} else {
			DIMENSION_280_PIXEL = 187;
			DIMENSION_386_PIXEL = 257;
			DIMENSION_568_PIXEL = 379;
			mNameHeight           = 28;
			mTimeTextSize = 22f;
			mNavSelectedTextSize          = 22f;
			mNavUnSelectedTextSize        = 18f;
			mPosterNameTextSize           = 13f;
            mLoadingDialogTextSize        = 26f;
            mExitAppDialogMsgTextSize     = 20f;
            mExitAppDialogTitleTextSize   = 26f;
            mExitAppDialogBtnOKTextSize   = 20f;
            mExitAppDialogBtnCancelTextSize  = 20f;
		}
	}

	/**
	 * 计算推荐位不同类型选中焦点边框差值
	 *
	 */
	private void calculatePosterFocusImgBoarderDimension() {
		// Decodes only the bounds of each focus drawable (inJustDecodeBounds) and stores how much
		// larger it is than its poster: square 280×280, tall 386×568 or wide 568×280, or their
		// small-screen values. A 320×320 square frame, for example, gives a difference of 40 in
		// each direction.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Resources resources = getResources();
		BitmapFactory.decodeResource(resources, mPosterFocus11ResId, options);

		mFocusImgWidth11 = options.outWidth;
		mFocusImgHeight11 = options.outHeight;
		mDiffWidth11 = mFocusImgWidth11 - DIMENSION_280_PIXEL;
		mDiffHeight11 = mFocusImgHeight11 - DIMENSION_280_PIXEL;

		// The same Options object is reused; each decode overwrites outWidth and outHeight before
		// they are read.
		BitmapFactory.decodeResource(resources, mPosterFocus12ResId, options);
		mFocusImgWidth12 = options.outWidth;
		mFocusImgHeight12 = options.outHeight;
		mDiffWidth12 = mFocusImgWidth12 - DIMENSION_386_PIXEL;
		mDiffHeight12 = mFocusImgHeight12 - DIMENSION_568_PIXEL;

		BitmapFactory.decodeResource(resources, mPosterFocus21ResId, options);
		mFocusImgWidth21 = options.outWidth;
		mFocusImgHeight21 = options.outHeight;
		mDiffWidth21 = mFocusImgWidth21 - DIMENSION_568_PIXEL;
		mDiffHeight21 = mFocusImgHeight21 - DIMENSION_280_PIXEL;
	}

	/**
	 * 控件初始化
	 *
	 */
	private void initViews() {
		// Binds the main layout's views, wires the search icon, creates the loading dialog and
		// sets up the pager's scroller.
		mEnterSearchTip   = (TextView) findViewById(R.id.id_home_page_search_tip_tv);
		mTimeTextView     = (TextView) findViewById(R.id.id_time_tv);

		mViewPager        = (ViewPagerWithoutScroll) findViewById(R.id.id_viewpager);
		mSearchIconLayout = (FrameLayout) findViewById(R.id.id_home_page_search_icon_layout);
		mRootLayout       = (RelativeLayout) findViewById(R.id.id_root);
		mHomePageBgImg    = (ImageView) findViewById(R.id.id_home_page_bg);

		// Pointing left focus at the icon itself keeps Left from moving focus off the search icon.
		mSearchIconLayout.setNextFocusLeftId(R.id.id_home_page_search_icon_layout);
		mSearchIconLayout.setOnFocusChangeListener(this);
		mSearchIconLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Search opens as a plugin activity in this package, started through the plugin
				// manager.
				DLIntent mIntent = new DLIntent(getPackageName(), Ifap_SearchActivity.class);
				DLPluginManager.getInstance(that).startPluginActivity(that, mIntent);
			}
		});

		mLoadingDialog = CustomDialogFragment.newInstance(R.layout.loading_dialog_layout,
				getResources().getString(R.string.loading_data), mLoadingDialogTextSize);
		mLoadingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
		mViewPager.setScrollable(true);
		mViewPager.setCustomScroller(new CustomSpeedScroller(that, new LinearInterpolator(), 600));
		
		mTimeTextView.setTextSize(mTimeTextSize);

		setTypeface();
	}

	/**
	 * 设置字体
	 *
	 */
	private void setTypeface() {
		// Without a host interface the clock and search tip keep the typeface from their layout.
		if (mHostInterface != null) {
			mltzhTypeface = mHostInterface.getTypefaceByKey("ltzh");
			mTimeTextView.setTypeface(mltzhTypeface);
			mEnterSearchTip.setTypeface(mltzhTypeface);
		}
	}

	/**
	 * 首页数据加载
	 */
	private void loadHomePage() {
		/**背景广告上报信息*/
		if(mAdmid == null){
			// Creates the per-panel ad maps before any ad callback writes to them. It then tells
			// the ad side which panel is current (the external panel index, 0 by default) and
			// requests the background ad and the layout, both of which answer through callbacks.
			mAdmid = new HashMap<Integer, Integer>();
		}
		if(mAdaid == null){
			mAdaid = new HashMap<Integer, Integer>();
		}
		if(mAdid == null){
			mAdid = new HashMap<Integer, Integer>();
		}
		/**汇上发送当前面板是哪个*/
		mPresenter.reportNavItemNameToAd(mExternalPanelPosition + "");
		mPresenter.loadAdInfos();
		mPresenter.loadHomePage();
	}

	/**
	 * Dispatches every handler message on the main thread. Refresh and countdown-end both set
	 * countinclude to -1 before reloading, so the banner is rebuilt. Countdown-end also sets state
	 * 3, so the rebuilt countdown stays hidden.
	 */
	private void handleMessage(android.os.Message msg) {
		switch (msg.what) {
			case MSG_REFRESH_TOP_NOTICE://刷新顶部模板
				countinclude = -1;
				CountDownDownModule = 1;
				loadTopNotice();
				break;
			case MSG_SWITCH_TOP_NOTICE://切换顶部模板
				initTemplate();
				break;
			case MSG_COUNTDOWN_END://倒计时结束, 刷新数据
				CountDownDownModule = 3;
				countinclude = -1;
				loadTopNotice();
				break;
			case MSG_COUNTDOWN://倒计时定时器
				// mServerTime stays 0 until the time request finishes, so the countdown retries
				// every 200 ms.
				if (mServerTime > 0){
					setTime();
				}else{
					Log.i(TAG, "mServerTime =" + mServerTime);
					mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 200);
				}
				break;
			case MSG_TOP_AD_BG://顶部模板广告背景图
				setADbg(msg.arg1);
				break;
			case MSG_UPDATE_TIME: // 刷新时间
				showTimeInfo();
				break;
			case MSG_CHECK_AUTH:
				procCheckAuthMsg();
				break;
			case MSG_EXIT_APP:
				Log.i(TAG, "exit app system exit 0 ");
				// Reached 300 ms after the exit dialog's OK, once the host has been asked to shut
				// down.
				System.exit(0);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Polls the host's auth state every 10 s until it completes. Success stops the polling.
	 * Failure shows a non-cancelable dialog with Common.errCode, and its OK asks the host to shut
	 * the application down.
	 */
	private void procCheckAuthMsg() {
		if (Common.isAuthComplete) {
			if (Common.isAuthSuccess) {
				Log.e(TAG, "auth success");
				mHandler.removeMessages(MSG_CHECK_AUTH);
			} else {
				new AlertDialog.Builder(that)
				.setMessage(Common.errCode).setCancelable(false)
				.setTitle("操作提示").setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mHostInterface != null) {
							mHostInterface.shutdownApplication();
						}
					}
				}).setCancelable(false).show();
			}
		} else {
			Log.e(TAG, "auth not complete, check again after 10s");
			mHandler.sendEmptyMessageDelayed(MSG_CHECK_AUTH, 10 * 1000);
		}
	}

	/**
	 * 推荐位实体信息组装
	 *
	 */
	private View buildRecommendPos(String id, int unitW, int unitH, int width, int height, int marginLeft, int marginTop,
			boolean canFocus, boolean isFocused, String posterUrl, String recommendTxt, String navName, BoxEntireInfo info) {
		// Wraps a poster in a FrameLayout sized to its focus frame. The box size picks the frame:
		// 280×280 square, 386×568 tall or 568×280 wide. The container grows by the frame's extra
		// size, and the image is inset by half of it. With a 40 px difference, a 280 px poster at
		// left 100 sits in a 320 px container at left 80, with the image 20 px in. Any other size
		// leaves the container 0×0 with no frame.
		int resultedWidth = 0, resultedHeight = 0, resId = 0, resultMarginLeft = 0, resultMarginTop = 0;

		if (width == DIMENSION_386_PIXEL && height == DIMENSION_568_PIXEL) {
			// The tall frame's container is 2 px narrower than the full difference.
			resultedWidth = width + mDiffWidth12 - 2;
			resultedHeight = height + mDiffHeight12;
			resId = R.drawable.recommend_pos_selector_12;
			resultMarginLeft = mDiffWidth12 >> 1;
			resultMarginTop = mDiffHeight12 >> 1;
		}

		if (width == DIMENSION_280_PIXEL && height == DIMENSION_280_PIXEL) {
			resultedWidth = width + mDiffWidth11;
			resultedHeight = height + mDiffHeight11;
			resId = R.drawable.recommend_pos_selector_11;
			resultMarginLeft = mDiffWidth11 >> 1;
			resultMarginTop = mDiffHeight11 >> 1;
		}

		if (width == DIMENSION_568_PIXEL && height == DIMENSION_280_PIXEL) {
			resultedWidth = width + mDiffWidth21;
			resultedHeight = height + mDiffHeight21;
			resId = R.drawable.recommend_pos_selector_21;
			resultMarginLeft = mDiffWidth21 >> 1;
			resultMarginTop = mDiffHeight21 >> 1;
		}

		/** 推荐位面板, 最终被选中时外层会被放大*/
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(resultedWidth, resultedHeight);
		rlParams.leftMargin = marginLeft - resultMarginLeft;
		// Only the left position is shifted. The top margin is kept as given, so the image sits
		// half the height difference below topMargin.
		rlParams.topMargin = marginTop;

		/**推荐位外层*/
		final FrameLayout recommendPos = new FrameLayout(that);
		recommendPos.setLayoutParams(rlParams);
		recommendPos.setFocusable(canFocus);

		/**记录默认选中焦点*/
		if (mInitalFocusedPoster == null && canFocus) {
			mInitalFocusedPoster = recommendPos;
			mFocusedPoster = recommendPos;
			mFocusedPosterEntireInfo = info;
			if (!DIRECT_TOP_NAV_KEY.equals(mExternalAction) && mHandler != null) {
				final FrameLayout focusedItem = recommendPos;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						focusedItem.requestFocus();
						zoomByFactor(focusedItem, 1.1f, 200);
						Log.e(TAG,"让默认推荐位获取焦点");
					}
				});
			}
		}

		/**图片*/
		FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(width, height);
		flParams.leftMargin = resultMarginLeft;
		flParams.topMargin = resultMarginTop;

		/**文字区域*/
		FrameLayout.LayoutParams nameParams = new FrameLayout.LayoutParams(width, mNameHeight);
		nameParams.leftMargin = resultMarginLeft;
		// The caption strip overlays the bottom mNameHeight pixels of the image.
		nameParams.topMargin = flParams.topMargin + height - mNameHeight;

		/**推荐海报*/
		final ImageView imageView = new ImageView(that);
		imageView.setLayoutParams(flParams);
		imageView.setBackgroundResource(R.drawable.epglistm);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		/**The very background*/
		recommendPos.setBackgroundResource(resId);
		/**推荐海报加载*/
		recommendPos.addView(imageView);

		/**推荐位名称*/
		if (recommendTxt != null && !recommendTxt.equals("")) {
			TextView textView = new TextView(that);

			textView.setLayoutParams(nameParams);
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			// A repeat limit of -1 makes the caption marquee repeat without end.
			textView.setMarqueeRepeatLimit(-1);
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(mPosterNameTextSize);
			textView.setBackgroundColor(Color.parseColor("#4c000000"));
			textView.setText(recommendTxt);
			textView.setTag(POSTER_NAME);

			recommendPos.addView(textView);
		}

		/** 推荐海报加载, 加载开始时先显示默认图*/
		ImageLoader.getInstance().displayImage(posterUrl, imageView, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The default bitmap is set as soon as loading starts.
				imageView.setImageBitmap(mDefltBitmap);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});		

		return recommendPos;
	}

	private void getServerTime() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Fetches the server clock on a worker thread and falls back to the device clock
				// on an empty reply or a parse error. It stores mTimeDiff (server time minus
				// device time) and the delay to the next whole minute: at 45,500 ms past a minute,
				// that delay is 60,000 − 45,500 = 14,500 ms.
				String result = new HttpUtil().sendHttpsRequest("https://epg.example/epg/common/getClock.json0");
				
				if (result == null || "".equals(result)) {
					mServerTime = System.currentTimeMillis();
				} else {
					try {
						JSONObject responseObj = new JSONObject(result);
						// A reply without a 'response' object throws on the next line and falls
						// back to the device clock.
						JSONObject contentObj = responseObj.optJSONObject("response");
						
						String timeStr = contentObj.optString("serviceTime");
						if (timeStr != null && !"".equals(timeStr)) {
							mServerTime = Long.parseLong(timeStr);
						} else {
							mServerTime = System.currentTimeMillis();
						}
					} catch (Exception e) {
						e.printStackTrace();
						mServerTime = System.currentTimeMillis();
					}
				}
				
				mTimeDiff = mServerTime - System.currentTimeMillis();

				mFirstRefreshDelayedTime = 60 * 1000 - mServerTime % (60 * 1000);
				Log.e(TAG, "serverTime : " + mServerTime);
				
				// This runs on the worker thread, so the clock update is moved onto the main
				// thread, where mHandler is tested before use. Removing the pending tick first
				// keeps only one minute timer alive after a refetch.
				that.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mHandler != null) {
							mHandler.removeMessages(MSG_UPDATE_TIME);
							mHandler.sendEmptyMessage(MSG_UPDATE_TIME);
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void onResume() {
		/**进入页面时获取一次顶部模板*/
		countinclude = -1;
		CountDownDownModule = 1;
		loadTopNotice();

		/**上报进入首页数据*/
		String log = "0";
		logSDK.getInstance().logUpload(0,log);
		Log.e(TAG,"上报进入首页日志, 日志内容 : " + log);

		/**汇上背景广告曝光上报*/
		if (mAdmid != null  && mAdaid != null && mAdid !=null){
			if (mAdmid.get(mCurNavItemSelectedPosition)!=null && mAdaid.get(mCurNavItemSelectedPosition)!=null && mAdid.get(mCurNavItemSelectedPosition)!=null ){
				TopicThreadPool.getInstance().getThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						AdSDK.getInstance().report(mAdmid.get(mCurNavItemSelectedPosition)+"",mAdaid.get(mCurNavItemSelectedPosition)+"",mAdid.get(mCurNavItemSelectedPosition)+"",null,null,null,null);
					}
				});
			}
		}

		super.onResume();
	}

	@Override
	public void onStop(){
		// Stops banner rotation and refresh while the activity is hidden; onResume restarts both
		// through a fresh load. Countdown and clock messages stay queued.
		mHandler.removeMessages(MSG_SWITCH_TOP_NOTICE);
		mHandler.removeMessages(MSG_REFRESH_TOP_NOTICE);
		super.onStop();
	}
	@Override
	public void onDestroy() {
		// Clearing and then nulling the handler drops queued messages and lets the worker-thread
		// callbacks skip their sends.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		
		if (mHostInterface != null) {
			mHostInterface.doUnInit();
			
			Log.e(TAG, "调用宿主接口doUnit, 进行资源回收");
		}

		TopicThreadPool.getInstance().getThreadPool().shutdown();
		super.onDestroy();
	}

	/**
	 * 搜索图标聚焦处理逻辑
	 * @param hasFocus true, 聚焦时; false, 失去焦点时
	 */
	private void searchIconOnFocusChangeEvent(boolean hasFocus) {
		// The search icon zooms to 1.15 on focus and scales back on blur, both over 100.
		if (hasFocus) {
			zoomByFactor(mSearchIconLayout, 1.15f, 100);
		} else {
			scaleToOriginalDimension(mSearchIconLayout, 1.15f, 100);
		}
	}

	/**
	 *  onFocused 处理
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.id_home_page_search_icon_layout: {
			searchIconOnFocusChangeEvent(hasFocus);
		}
		break;
		default:
			break;
		}
	}

	/**
	 * 首页布局数据回调, 创建推荐位面板与导航栏
	 */
	@Override
	public void doInflateHomePageListener(List<List<BoxEntireInfo>> entireInfos, Map<String, List<BoxStyleInfo>> styleInfo, Map<String, TopNavInfo> topNavMap) {
		// Called with the layout data. It builds the poster pages, installs the pager adapter,
		// applies any external panel index, attaches the page listener and then builds the
		// navigation bar. For a navigation redirect it focuses the requested entry. The navigation
		// bar has to come after inflateRecommendPositions, which fills mNavItemTextList.
		mTopNavMap = topNavMap;

		/**保存对应的导航栏与推荐位关系*/
		mNavAndBoxMap = styleInfo;

		/**组装推荐位画面*/
		inflateRecommendPositions(entireInfos);
		Log.e("inflateRecommendPositions-----", "inflateRecommendPositions");
		HomePagePagerAdapter mViewPagerAdapter = new HomePagePagerAdapter(mViews);
		mViewPager.setAdapter(mViewPagerAdapter);

		// The external panel index is applied before the listener is attached, so this selection
		// produces no page-change log or ad reload.
		if (mViews != null && mExternalPanelPosition != 0 && mExternalPanelPosition < mViews.size()) {
			mViewPager.setCurrentItem(mExternalPanelPosition);
			adjustNavItemStatusIfRequired(mExternalPanelPosition);
			String mExternalPanelPositionStr = mExternalPanelPosition + "";
			// Focus moves into the panel only when params is exactly the index string, for example
			// params '2' for panel 2.
			if (mExternalPanelPositionStr.equals(mExternalParams)) {
				setRecommendPosFocusedWhenPageChange(mExternalPanelPosition);
			}
		}

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// On each page change it logs the switch, restyles the navigation row and resets the
			// scroll of both neighbouring pages. It carries poster focus to the new page if a
			// poster had it, and shows the page's background, asking the ad service only when no
			// URL is cached for that index.
			@SuppressLint("NewApi")
			@Override
			public void onPageSelected(final int position) {
				/**切换面板上报*/
				if(mNavItemTextList !=null){
					String navText = mNavItemTextList.get(position);
					if (!TextUtils.isEmpty(navText)) {
						TopNavInfo info = mTopNavMap.get(navText);
						if (info != null) {
							// The payload is 'navId,position', for example '42,3' for the fourth
							// page.
							mLogBuffer.delete(0, mLogBuffer.length());
							mLogBuffer.append(info.getId());
							mLogBuffer.append(",");
							mLogBuffer.append(position);
							logSDK.getInstance().logUpload(66, mLogBuffer.toString());
						}
					}
				}
					
				adjustNavItemStatusIfRequired(position);
				// Neighbouring pages are scrolled back to the left, so returning to one starts at
				// its first poster column.
				int lastViewPosition = position - 1;
				if (lastViewPosition >= 0) {
					View view = mViews.get(lastViewPosition);
					if (view != null) {
						view.scrollTo(0, 0);
					}
				}
				lastViewPosition = position + 1;
				if (lastViewPosition < mViews.size()) {
					View view = mViews.get(lastViewPosition);
					if (view != null) {
						view.scrollTo(0, 0);
					}
				}
				if (mPosterItemGetFocus) {
					setRecommendPosFocusedWhenPageChange(position);
				}
				/** 切换背景图片*/
				if(mAdImageMap == null){
					mAdImageMap = new HashMap<Integer, String>();
				}
				mHomePageBgImg.setImageBitmap(null);
				Log.e(TAG, "-------面板索引------"+position+"-------"+mAdImageMap.get(position));
			    // With no cached URL, the background is cleared and a new ad is requested.
			    // inflateAdInfos stores the answer under mCurNavItemSelectedPosition, which
			    // adjustNavItemStatusIfRequired set to this position above.
			    if (mAdImageMap.get(position) == null){
			    	mHomePageBgImg.setImageBitmap(null);
			    	mPresenter.reportNavItemNameToAd(position+"");//发送当前面板到汇上
			    	mPresenter.loadAdInfos();//切换广告背景
			    } else {
			    	ImageLoader.getInstance().displayImage(mAdImageMap.get(position), mHomePageBgImg, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s, View view) {
							Log.e(TAG, "---------HomePageBgImg------" + position + "---onLoadingStarted");

						}

						@Override
						public void onLoadingFailed(String s, View view, FailReason failReason) {
							Log.e(TAG, "---------HomePageBgImg------" + position + "---onLoadingFailed");
							mHomePageBgImg.setImageBitmap(null);
						}

						@Override
						public void onLoadingComplete(String s, View view, Bitmap bitmap) {
							Log.e(TAG, "---------HomePageBgImg------" + position + "---onLoadingComplete");
						}

						@Override
						public void onLoadingCancelled(String s, View view) {
							Log.e(TAG, "---------HomePageBgImg------" + position + "---onLoadingCancelled");
						}
					});
			    	//汇上埋点
			    	TopicThreadPool.getInstance().getThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							AdSDK.getInstance().report(mAdmid.get(mCurNavItemSelectedPosition)+"",mAdaid.get(mCurNavItemSelectedPosition)+"",mAdid.get(mCurNavItemSelectedPosition)+"",null,null,null,null);
						}
					});
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// This second check excludes the last page. When it passes, it repeats the selection
		// already made above.
		if (mViews != null && mExternalPanelPosition > 0 && mExternalPanelPosition < mViews.size()-1 && mExternalPanelPosition < mViews.size()) {
			mViewPager.setCurrentItem(mExternalPanelPosition);
			adjustNavItemStatusIfRequired(mExternalPanelPosition);
			String mExternalPanelPositionStr = mExternalPanelPosition + "";
			if (mExternalPanelPositionStr.equals(mExternalParams)) {
				setRecommendPosFocusedWhenPageChange(mExternalPanelPosition);
			}
		}

		inflateNavigationBar();
		
		// Navigation names are collected in the map's iteration order; directNavItemById uses
		// positions in this list as page indexes.
		if (DIRECT_TOP_NAV_KEY.equals(mExternalAction)) {
			mNavItemNamesForDirection = new ArrayList<String>();
			for (Map.Entry<String, TopNavInfo> entry : mTopNavMap.entrySet()) {
				mNavItemNamesForDirection.add(entry.getKey());
			}
			directNavItemById(mExternalParams);
		}
	}

	/**
	 * 推荐位面板创建
	 *
	 */
	private void inflateRecommendPositions(List<List<BoxEntireInfo>> entireInfos) {
		// Each inner list becomes one pager page: a scroll view around a RelativeLayout of posters
		// placed by their margins. Null inner lists produce no page.
		if (entireInfos == null) {
			Log.e(TAG, "推荐位信息entireInfos为空");
			return;
		}

		String itemText = null;

		for (List<BoxEntireInfo> list : entireInfos) {
			if (list != null) {
				View oneScreen = mLayoutInflater.inflate(R.layout.main_smoothhorizontalscrollview, null, false);
				SmoothHorizontalScrollView horizontalScrollView = (SmoothHorizontalScrollView) oneScreen.findViewById(R.id.hscroll_view);
				RelativeLayout view = new RelativeLayout(that);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				view.setLayoutParams(lp);
				horizontalScrollView.addView(view);

				for (final BoxEntireInfo info : list) {
					final String actionUrl = info.getActionUrl();
					final String action = info.getAction();

					final String id = info.getId();
					String navText = info.getTopNavItemText();
					String imgUrl  = info.getImgUrl();
					String nameText = info.getTitle();

					int width = info.getWidth();
					int height = info.getHeight();
					int leftMargin = info.getLeftMargin();
					int topMargin = info.getTopMargin();
					int widthUnits = info.getWidthUnits();
					int heightUnits = info.getHeightUnits();

					boolean canFocus = info.isCanFocus();
					boolean isFocused = info.isFocused();

					/** 记录外部跳转指定导航下的第一个推荐位*/
					if (mTheVeryRecommendPosId == null && info.getTopNavId().equals(mExternalParams)) {
						mTheVeryRecommendPosId = info.getId();
					}
					
					// A label is added whenever it differs from the previous box's label, so boxes
					// must arrive grouped by navigation. Labels A, A, B, A give [A, B, A].
					if (navText != null && !navText.equals(itemText)) {
						mNavItemTextList.add(navText);
						itemText = navText;
					}

					final ViewGroup poster = (ViewGroup) buildRecommendPos(id, widthUnits, heightUnits, width, height, leftMargin,
							topMargin, canFocus, isFocused, imgUrl, nameText, navText, info);
					// Focus zooms the poster to 1.1 over 300 and records it as the current poster.
					// The first poster focus ever also consumes a pending external panel index.
					// The navigation row is then restyled for the current page.
					poster.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								mPosterItemGetFocus = true;
								zoomByFactor(v, 1.1f, 300);
								mFocusedPoster = (ViewGroup) v;
								mFocusedPosterEntireInfo = info;
								if (mIsFirstInPanel) {
									if (mExternalPanelPosition != 0) {
										mCurNavItemSelectedPosition = mExternalPanelPosition;
										mExternalPanelPosition = 0;
									}
									mIsFirstInPanel = false;
								}
								adjustNavItemStatusIfRequired(mCurNavItemSelectedPosition);
							} else {
								mPosterItemGetFocus = false;
								scaleToOriginalDimension(v, 1.1f, 300);
							}
						}
					});

					// Clicks need the host interface. The three host action IDs open host pages,
					// and a NewsClient action URL is parsed by enterNewsClient. A box with a first
					// column ID opens the news client by IDs. Otherwise, actionType EPGList opens
					// the channel list with objectId as an int, and detail opens the program
					// detail page.
					poster.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.e(TAG,"action  "+action +"  actionUrl : " + actionUrl);
							if(mHostInterface!=null){
								if (WECHAT_RECOMMEND_ID.equals(actionUrl)) {
									mHostInterface.enterIfaPWechatPage();
								} else if (APP_STORE_RECOMMEND_ID.equals(actionUrl)) {
									mHostInterface.enterAppStore();
								} else if (USER_CENTER_RECOMMEND_ID.equals(actionUrl)) {
									mHostInterface.enterUserCenterPage();
								} else {
									if (actionUrl != null && !actionUrl.equals("")) {
										if (actionUrl.startsWith("NewsClient")) {
											enterNewsClient(actionUrl);
											Log.e(TAG, "临时新闻方案, 上报首页点击推荐位日志, 日志内容 " + mLogBuffer.toString());
										} else {
											if(info.getFirstColunmId()!=null && !info.getFirstColunmId().equals("")){
												enterNewsClient(info.getFirstColunmId(),info.getSecondColunmId(),info.getProgramSetId());
											}else {
												String actionType = info.getActionType();
												String objectId = info.getObjectId();
												try {
													if ("EPGList".equals(actionType)) {
														DLIntent mIntent = new DLIntent(getPackageName(), ChannelListActivity.class);
														// A non-numeric objectId throws and is caught below,
														// so nothing opens.
														mIntent.putExtra("channel_id", Integer.parseInt(objectId));
														DLPluginManager.getInstance(that).startPluginActivity(that, mIntent);
													} else if ("detail".equals(actionType)) {
														DLIntent intent = new DLIntent(getPackageName(), IfaP_ProgramDetailActivity.class);
														intent.putExtra("program_series_id", objectId);
														DLPluginManager.getInstance(that).startPluginActivity(that, intent);
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
										
										// Two logs follow any non-empty action URL: type 66 with
										// 'navId,panel' and type 0 with '1,boxId'.
										if (info != null) {
											mLogBuffer.delete(0, mLogBuffer.length());
											mLogBuffer.append(info.getTopNavId());
											mLogBuffer.append(",");
											mLogBuffer.append(mCurNavItemSelectedPosition);
											logSDK.getInstance().logUpload(66, mLogBuffer.toString());
										}
									
										mLogBuffer.delete(0, mLogBuffer.length());
										mLogBuffer.append("1");
										mLogBuffer.append(",");
										mLogBuffer.append(id);
										logSDK.getInstance().logUpload(0, mLogBuffer.toString());
										Log.e(TAG, "上报首页点击推荐位日志, 日志内容 " + mLogBuffer.toString());
									}
								}
							}
						}
					});

					// Registered by box ID so that focus can be moved to it from style info or a
					// redirect. A duplicate ID replaces the earlier poster in the map.
					mPosterViewMap.put(id, poster);
					view.addView(poster);
				}

				if (mViews == null) {
					mViews = new ArrayList<View>();
				}
				mViews.add(oneScreen);
			}
		}
	}
	
	/**
	 * 启动新闻客户端或专题
	 *
	 * @param actionUrl 以"&"分隔的跳转参数, 第一项为播放类型
	 */
	private String enterSkyworthNewsNewsClient(String actionUrl) {
		// Parses '&'-separated tokens with the play type first, starts the matching plugin and
		// returns the most specific ID for logging. live needs a channel and a zone, with optional
		// delay and frequency, so 'live&C&Z&D' gives delay D. order takes one to four IDs after
		// the type. topic is either 'topic&0' for the template list or 'topic&num&name'. Any other
		// first token is itself the first column: 'A&B' gives first A and second B and returns B.
		String playType = null,
				upLoad = null;
		
		String firstColunm = null,
			   secondColunmId = null,
			   programmId = null,
			   programid = null,
			   channelId = null,
			   zone = null,
			   delay = null,
			   frequency = null;
		
		List<String> params = new ArrayList<String>();
		
		// StringTokenizer skips empty tokens, so 'a&&b' counts as two tokens.
		StringTokenizer tokenizer = new StringTokenizer(actionUrl, "&");
		while (tokenizer.hasMoreTokens()) {
			params.add(tokenizer.nextToken());
		}
		
		int idsSize = params.size();
		if (idsSize < 1) {
			return null;
		}
		
		/**专题编号与专题模板Activity的对应关系*/
		TopicActivityInfo topicOne = new TopicActivityInfo("tv.pelbevex.ifahomea.topic.template.template11", Template11Activity.class);
		TopicActivityInfo topicTwo = new TopicActivityInfo("tv.pelbevex.ifahomea.topic.template.template2", Template2Activity.class);
		TopicActivityInfo topic22 = new TopicActivityInfo("tv.pelbevex.ifahomea.topic.template.template22", Template22Activity.class);
		TopicActivityInfo topicThree = new TopicActivityInfo("tv.pelbevex.ifahomea.topic.template.template33", Template33Activity.class);
		TopicActivityInfo topicFour = new TopicActivityInfo("tv.pelbevex.ifahomea.topic.template.template4", Template4Activity.class);
		TopicActivityInfo topicBCS = new TopicActivityInfo("tv.pelbevex.ifahomea.topic.template.templateshipping", TemplateBCSActivity.class);
		TopicActivityInfo topicSot = new TopicActivityInfo("tv.pelbevex.ifahomea.topic.template.templatesot", TemplateSequenceOfThought.class);
		TopicActivityInfo topicSeven = new TopicActivityInfo("tv.pelbevex.ifahomea.topic.template.template7", Template7Activity.class);
		TopicActivityInfo topicEight = new TopicActivityInfo("tv.pelbevex.ifahomea.topic.template.templatexinliandong", TemplateXinLianDongActivity.class);
		TopicActivityInfo topicNine = new TopicActivityInfo("tv.pelbevex.ifahomea.topic.template.template9", Template9Activity.class);
		TopicActivityInfo topicRanking = new TopicActivityInfo("tv.pelbevex.ifahomea.topic.template.templateranking", TemplateRankingActivity.class);
		TopicActivityInfo topicFourteen = new TopicActivityInfo("tv.pelbevex.ifahomea.topic.template.template14", Template14Activity.class);

		Map<String,TopicActivityInfo> topicActivityMap = new HashMap<String, TopicActivityInfo>();
		topicActivityMap.put("11",topicOne);
		topicActivityMap.put("2",topicTwo);
		topicActivityMap.put("33",topicThree);
		topicActivityMap.put("4",topicFour);
		topicActivityMap.put("shopping",topicBCS);
		topicActivityMap.put("22",topic22);
		topicActivityMap.put("6", topicSot);
		topicActivityMap.put("7", topicSeven);
		topicActivityMap.put("8", topicEight);
		topicActivityMap.put("9", topicNine);
		topicActivityMap.put("ranking", topicRanking);
		topicActivityMap.put("14", topicFourteen);
		
		try {
			playType = params.get(0);
			Log.i(TAG, "get play  type  " + playType);
			
			if (PLAY_TYPE_LIVE.equals(playType)) {
				if (idsSize <= 2) {
					IfaP_ToastManager.getInstance(that);
					IfaP_ToastManager.show("直播参数有误", Toast.LENGTH_LONG);
					return null;
				}

				channelId = params.get(1);
				zone = params.get(2);

				if (idsSize == 4) {
					delay = params.get(3);
				}
				
				if (idsSize == 5) {
					delay = params.get(3);
					frequency = params.get(4);
				}

				Log.e(TAG, "播放类型为直播, channelId: " + channelId + " zone : " + zone
						+ " delay : " + delay + " freq : " + frequency);
				upLoad = channelId;
			} else if (PLAY_TYPE_ORDER.equals(playType)) {
				if (idsSize == 2) {
					firstColunm = params.get(1);
					upLoad = firstColunm;
				} else if (idsSize == 3) {
					firstColunm = params.get(1);
					secondColunmId = params.get(2);
					upLoad = secondColunmId;
				} else if (idsSize == 4) {
					firstColunm = params.get(1);
					secondColunmId = params.get(2);
					programmId = params.get(3);
					upLoad = programmId;
				} else if(idsSize == 5 ){
					firstColunm = params.get(1);
					secondColunmId = params.get(2);
					programmId = params.get(3);
					programid = params.get(4);
					upLoad = programmId;
				}else {
					Log.e(TAG, "播放类型为order, 启动新闻客户端时, 非法的传递参数个数");
				}
			} else if (PLAY_TYPE_TOPIC.equals(playType)) {
				//播放类型为专题
				if (idsSize < 2) {
					IfaP_ToastManager.getInstance(that);
					IfaP_ToastManager.show("专题参数有误", Toast.LENGTH_LONG);
					return null;
				}
				String topicNum = params.get(1);
				DLPluginManager pluginManager = DLPluginManager.getInstance(that);
				DLIntent dlIntent = null;
				// With any other token count, or a number missing from the table, no intent is
				// built. The exception that follows is caught at the end of the method and only
				// logged.
				if(idsSize==2 && topicNum.equals("0")){
					dlIntent = new DLIntent("tv.pelbevex.ifahomea", TemplatesListActivity.class);
				}
				if(idsSize == 3){
					Class activityName = topicActivityMap.get(topicNum).getTopicActivityName();
					String packageName = topicActivityMap.get(topicNum).getTopicActivityPackageName();
					String topicName = params.get(idsSize-1);
					Log.e(TAG,"activityName:"+activityName+";packageName:"+packageName+";topicName:"+topicName);
					dlIntent = new DLIntent("tv.pelbevex.ifahomea",activityName);
					if(topicName!=null){
						dlIntent.putExtra("topicName",topicName);
					}
				}
				dlIntent.putExtra("ExternalAction", mExternalAction);
				/**专题接口时间转换*/
				dlIntent.putExtra("time_diff",mTimeDiff);
				int result = pluginManager.startPluginActivity(that, dlIntent);
				Log.e(TAG, "start topic plugin result " + result + " 播放类型 : " + playType);
			} else {
				if (idsSize == 1) {
					firstColunm = params.get(0);
					upLoad = firstColunm;
				} else if (idsSize == 2) {
					firstColunm = params.get(0);
					secondColunmId = params.get(1);
					upLoad = secondColunmId;
				} else if (idsSize == 3) {
					firstColunm = params.get(0);
					secondColunmId = params.get(1);
					programmId = params.get(2);
					upLoad = programmId;
				} else if(idsSize == 4){
					firstColunm = params.get(0);
					secondColunmId = params.get(1);
					programmId = params.get(2);
					programid = params.get(3);
					upLoad = programmId;
				}else {
					Log.e(TAG, "播放类型为点播, 启动新闻客户端时, 非法的传递参数个数");
				}
			}
			
			Log.i(TAG, "enter news client " + actionUrl + " first " + firstColunm + " second " + secondColunmId + " programm " + programmId);
			// Every non-topic type goes to the news client plugin, along with mTimeDiff and the
			// external action.
			if(!"topic".equals(playType)){
				DLPluginManager pluginManager = DLPluginManager.getInstance(that);
				DLIntent dlIntent = new DLIntent();
				dlIntent.putExtra(KEY_PLAY_TYPE, playType);
				if (PLAY_TYPE_LIVE.equals(playType)) {
					dlIntent.putExtra(KEY_CHANNEL_ID, channelId); // 频道ID
					dlIntent.putExtra(KEY_LIVE_ZONE, zone); // 探测地址
					dlIntent.putExtra(KEY_LIVE_DELAY, delay); // 延时播放参数
					dlIntent.putExtra(KEY_LIVE_FREQUENCY, frequency); //频率
				} else {
					dlIntent.putExtra("firstcolumnid", firstColunm);
					dlIntent.putExtra("secondcolumnid", secondColunmId);
					dlIntent.putExtra("programsetid", programmId);
					dlIntent.putExtra("programid", programid);
				}
				
				dlIntent.putExtra("ExternalAction", mExternalAction);
				/**专题接口时间转换*/
				dlIntent.putExtra("time_diff",mTimeDiff);
				dlIntent.setPluginPackage("tv.pelbevex.newsclient");
				
				int result = pluginManager.startPluginActivity(that, dlIntent);
				Log.e(TAG, "start news client temp plugin result " + result + " 播放类型 : " + playType);
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception " + e);
		}
		return upLoad;
	}
	/**
	 * 启动新闻客户端或专题
	 *
	 * @param actionUrl 以"&"分隔的跳转参数, 第二项为播放类型
	 */
	private String enterNewsClient(String actionUrl) {
		// Works like the parser above, but the first token is a prefix such as NewsClient, so
		// every position moves one to the right. 'NewsClient&order&A&B' gives first column A and
		// second B and returns B. At least two tokens are required.
		String playType = null,
				upLoad = null;
		
		String firstColunm = null,
			   secondColunmId = null,
			   programmId = null,
			   programid = null,
			   channelId = null,
			   zone = null,
			   delay = null,
			   frequency = null;
		
		List<String> params = new ArrayList<String>();
		
		StringTokenizer tokenizer = new StringTokenizer(actionUrl, "&");
		while (tokenizer.hasMoreTokens()) {
			params.add(tokenizer.nextToken());
		}
		
		int idsSize = params.size();
		if (idsSize < 2) {
			return null;
		}
		
		/**专题编号与专题模板Activity的对应关系*/
		TopicActivityInfo topicOne = new TopicActivityInfo("tv.pelbevex.ifahomea.topic.template.template11", Template11Activity.class);
		TopicActivityInfo topicTwo = new TopicActivityInfo("tv.pelbevex.ifahomea.topic.template.template2", Template2Activity.class);
		TopicActivityInfo topic22 = new TopicActivityInfo("tv.pelbevex.ifahomea.topic.template.template22", Template22Activity.class);
		TopicActivityInfo topicThree = new TopicActivityInfo("tv.pelbevex.ifahomea.topic.template.template33", Template33Activity.class);
		TopicActivityInfo topicFour = new TopicActivityInfo("tv.pelbevex.ifahomea.topic.template.template4", Template4Activity.class);
		TopicActivityInfo topicBCS = new TopicActivityInfo("tv.pelbevex.ifahomea.topic.template.templateshipping", TemplateBCSActivity.class);
		TopicActivityInfo topicSot = new TopicActivityInfo("tv.pelbevex.ifahomea.topic.template.templatesot", TemplateSequenceOfThought.class);
		TopicActivityInfo topicSeven = new TopicActivityInfo("tv.pelbevex.ifahomea.topic.template.template7", Template7Activity.class);
		TopicActivityInfo topicEight = new TopicActivityInfo("tv.pelbevex.ifahomea.topic.template.templatexinliandong", TemplateXinLianDongActivity.class);
		TopicActivityInfo topicNine = new TopicActivityInfo("tv.pelbevex.ifahomea.topic.template.template9", Template9Activity.class);
		TopicActivityInfo topicRanking = new TopicActivityInfo("tv.pelbevex.ifahomea.topic.template.templateranking", TemplateRankingActivity.class);
		TopicActivityInfo topicFourteen = new TopicActivityInfo("tv.pelbevex.ifahomea.topic.template.template14", Template14Activity.class);
		Map<String,TopicActivityInfo> topicActivityMap = new HashMap<String, TopicActivityInfo>();
		topicActivityMap.put("11",topicOne);
		topicActivityMap.put("2",topicTwo);
		topicActivityMap.put("33",topicThree);
		topicActivityMap.put("4",topicFour);
		topicActivityMap.put("shopping",topicBCS);
		topicActivityMap.put("22",topic22);
		topicActivityMap.put("6", topicSot);
		topicActivityMap.put("7", topicSeven);
		topicActivityMap.put("8", topicEight);
		topicActivityMap.put("9", topicNine);
		topicActivityMap.put("ranking", topicRanking);
		topicActivityMap.put("14", topicFourteen);
		try {
			playType = params.get(1);
			Log.i(TAG, "get play  type  " + playType);
			
			if (PLAY_TYPE_LIVE.equals(playType)) {
				if (idsSize <= 3) {
					IfaP_ToastManager.getInstance(that);
					IfaP_ToastManager.show("直播参数有误", Toast.LENGTH_LONG);
					return null;
				}

				channelId = params.get(2);
				zone = params.get(3);

				if (idsSize == 5) {
					delay = params.get(4);
				}
				
				if (idsSize == 6) {
					delay = params.get(4);
					frequency = params.get(5);
				}

				Log.e(TAG, "播放类型为直播, channelId: " + channelId + " zone : " + zone
						+ " delay : " + delay + " freq : " + frequency);
				upLoad = channelId;
			} else if (PLAY_TYPE_ORDER.equals(playType)) {
				if (idsSize == 3) {
					firstColunm = params.get(2);
					upLoad = firstColunm;
				} else if (idsSize == 4) {
					firstColunm = params.get(2);
					secondColunmId = params.get(3);
					upLoad = secondColunmId;
				} else if (idsSize == 5) {
					firstColunm = params.get(2);
					secondColunmId = params.get(3);
					programmId = params.get(4);
					upLoad = programmId;
				} else if(idsSize == 6 ){
					firstColunm = params.get(2);
					secondColunmId = params.get(3);
					programmId = params.get(4);
					programid = params.get(5);
					upLoad = programmId;
				}else {
					Log.e(TAG, "播放类型为order, 启动新闻客户端时, 非法的传递参数个数");
				}
			} else if (PLAY_TYPE_TOPIC.equals(playType)) {
				//播放类型为专题
				if (idsSize < 3) {
					IfaP_ToastManager.getInstance(that);
					IfaP_ToastManager.show("专题参数有误", Toast.LENGTH_LONG);
					return null;
				}
				String topicNum = params.get(2);
				DLPluginManager pluginManager = DLPluginManager.getInstance(that);
				DLIntent dlIntent = null;
				if(idsSize==3 && topicNum.equals("0")){
					dlIntent = new DLIntent("tv.pelbevex.ifahomea", TemplatesListActivity.class);
				}
				if(idsSize == 4){
					Class activityName = topicActivityMap.get(topicNum).getTopicActivityName();
					String packageName = topicActivityMap.get(topicNum).getTopicActivityPackageName();
					String topicName = params.get(idsSize-1);
					Log.e(TAG,"activityName:"+activityName+";packageName:"+packageName+";topicName:"+topicName);
					dlIntent = new DLIntent("tv.pelbevex.ifahomea",activityName);
					if(topicName!=null){
						dlIntent.putExtra("topicName",topicName);
					}
				}
				dlIntent.putExtra("ExternalAction", mExternalAction);
				/**专题接口时间转换*/
				dlIntent.putExtra("time_diff",mTimeDiff);
				int result = pluginManager.startPluginActivity(that, dlIntent);
				Log.e(TAG, "start topic plugin result " + result + " 播放类型 : " + playType);
			} else {
				// With a type other than live, order or topic, the type token itself becomes the
				// first column.
				if (idsSize == 2) {
					firstColunm = params.get(1);
					upLoad = firstColunm;
				} else if (idsSize == 3) {
					firstColunm = params.get(1);
					secondColunmId = params.get(2);
					upLoad = secondColunmId;
				} else if (idsSize == 4) {
					firstColunm = params.get(1);
					secondColunmId = params.get(2);
					programmId = params.get(3);
					upLoad = programmId;
				} else if(idsSize == 5){
					firstColunm = params.get(1);
					secondColunmId = params.get(2);
					programmId = params.get(3);
					programid = params.get(4);
					upLoad = programmId;
				}else {
					Log.e(TAG, "播放类型为点播, 启动新闻客户端时, 非法的传递参数个数");
				}
			}
			
			Log.i(TAG, "enter news client " + actionUrl + " first " + firstColunm + " second " + secondColunmId + " programm " + programmId);
			if(!"topic".equals(playType)){
				DLPluginManager pluginManager = DLPluginManager.getInstance(that);
				DLIntent dlIntent = new DLIntent();
				dlIntent.putExtra(KEY_PLAY_TYPE, playType);
				if (PLAY_TYPE_LIVE.equals(playType)) {
					dlIntent.putExtra(KEY_CHANNEL_ID, channelId); // 频道ID
					dlIntent.putExtra(KEY_LIVE_ZONE, zone); // 探测地址
					dlIntent.putExtra(KEY_LIVE_DELAY, delay); // 延时播放参数
					dlIntent.putExtra(KEY_LIVE_FREQUENCY, frequency); //频率
				} else {
					dlIntent.putExtra("firstcolumnid", firstColunm);
					dlIntent.putExtra("secondcolumnid", secondColunmId);
					dlIntent.putExtra("programsetid", programmId);
					dlIntent.putExtra("programid", programid);
				}
				
				dlIntent.putExtra("ExternalAction", mExternalAction);
				/**专题接口时间转换*/
				dlIntent.putExtra("time_diff",mTimeDiff);
				dlIntent.setPluginPackage("tv.pelbevex.newsclient");
				
				int result = pluginManager.startPluginActivity(that, dlIntent);
				Log.e(TAG, "start news client temp plugin result " + result + " 播放类型 : " + playType);
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception " + e);
		}
		return upLoad;
	}

	/**
	 * 按栏目ID启动新闻客户端
	 *
	 */
	private String enterNewsClient(String firstId,String secondId,String pId) {
		// Opens the news client by column IDs and returns the last non-empty ID among first
		// column, second column and program set. Without a first column it shows an error toast
		// instead.
		String firstColunm = null,
				secondColunmId = null,
				programmId = null,upLoad=null;

		if (firstId!=null && !firstId.equals("")){
			firstColunm = firstId;
			upLoad = firstColunm;
		}if (secondId!=null && !secondId.equals("")){
			secondColunmId = secondId;
			upLoad = secondColunmId;
		}if (pId!=null && !pId.equals("")){
			programmId = pId;
			upLoad = programmId;
		}

		try {
			if (firstColunm != null && !firstColunm.equals("")) {
				DLPluginManager pluginManager = DLPluginManager.getInstance(that);
				DLIntent dlIntent = new DLIntent();
				dlIntent.putExtra("firstcolumnid", firstColunm);
				dlIntent.putExtra("secondcolumnid", secondColunmId);
				dlIntent.putExtra("programsetid", programmId);

				if (dlIntent != null) {
					dlIntent.setPluginPackage("tv.pelbevex.newsclient");
					int result = pluginManager.startPluginActivity(that, dlIntent);
					Log.e(TAG, "start news client normal plugin result  " + result);
				}
			}
			else {
				Toast.makeText(that, R.string.get_pannel_error, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception   " + e);
		}
		return upLoad;
	}

	/**
	 * 导航栏创建
	 *
	 */
	private void inflateNavigationBar() {
		// Builds a horizontally scrolling row with one label per navigation entry, sized from the
		// 1920-wide dimension resources or their smaller counterparts. Focusing a label selects
		// its page. Clicking it opens the news client when the entry's action URL starts with
		// NewsClient.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.home_page_navigation_container_height));


		int navItemHeight, navItemPadding,
		subItemLayoutWidth, subItemLayoutHeight;

		// Only a width of exactly 1920 uses the large dimensions, whereas adapterTextSize decides
		// by total pixel count.
		if (Common.DEVICE_PARAM_WIDTH == DIMENSION_1920_PIXEL) {
			lp.topMargin = (int) getResources().getDimension(R.dimen.home_page_navigation_container_y);
			lp.leftMargin = (int) getResources().getDimension(R.dimen.home_page_navigation_container_x);
			lp.rightMargin = (int) getResources().getDimension(R.dimen.home_page_navigation_marginright);
			mNavItemDivider  = (int) getResources().getDimension(R.dimen.home_page_navigation_item_divider_width);
			mNavItemWidth = (int) getResources().getDimension(R.dimen.home_page_navigation_item_width);
			navItemHeight = (int) getResources().getDimension(R.dimen.home_page_navigation_item_height);
			navItemPadding = (int) getResources().getDimension(R.dimen.home_page_navigation_item_padding_top);
			subItemLayoutWidth = (int) getResources().getDimension(R.dimen.home_page_navigation_item_width);
			subItemLayoutHeight = (int) getResources().getDimension(R.dimen.home_page_navigation_container_height);
		} else {
			lp.topMargin = (int) getResources().getDimension(R.dimen.px69);
			lp.leftMargin = (int) getResources().getDimension(R.dimen.px108);
			lp.rightMargin = (int) getResources().getDimension(R.dimen.px103);
			mNavItemDivider  = (int) getResources().getDimension(R.dimen.px30);
			mNavItemWidth = (int) getResources().getDimension(R.dimen.px127);
			navItemHeight = (int) getResources().getDimension(R.dimen.px104);
			navItemPadding = (int) getResources().getDimension(R.dimen.px48);
			subItemLayoutWidth = (int) getResources().getDimension(R.dimen.px127);
			subItemLayoutHeight = (int) getResources().getDimension(R.dimen.px104);
		}

		mNavHorizontalScrollView = new HorizontalScrollView(that);
		mNavHorizontalScrollView.setLayoutParams(lp);
		mNavHorizontalScrollView.setHorizontalScrollBarEnabled(false);

		RelativeLayout.LayoutParams lplin = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.home_page_navigation_container_height));

		mNavItemContainer = new LinearLayout(that);
		mNavItemContainer.setLayoutParams(lplin);
		mNavItemContainer.setOrientation(LinearLayout.HORIZONTAL);
		mNavItemContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		Drawable divider = getResources().getDrawable(R.drawable.home_page_nav_item_divider);
		mNavItemContainer.setDividerDrawable(divider);

		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(subItemLayoutWidth, subItemLayoutHeight);

		TextView navItem;

		LinearLayout subItemLayout;
		
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(mNavItemWidth, navItemHeight);

		for (final String navText : mNavItemTextList) {
			subItemLayout = new LinearLayout(that);
			subItemLayout.setLayoutParams(relParams);
			subItemLayout.setGravity(Gravity.CENTER);
			navItem = new TextView(that);

			navItem.setLayoutParams(llParams);
			navItem.setText(navText);
			navItem.setId(R.id.id_nav_item_tv);
			navItem.setPadding(0, navItemPadding, 0, 0);
			navItem.setFocusable(true);
			navItem.setClickable(true);
			navItem.setTextSize(mNavUnSelectedTextSize);
			navItem.setTextColor(mUnSelectedNavTextColor);
			navItem.setGravity(Gravity.CENTER);

			subItemLayout.addView(navItem);
			mNavItemContainer.addView(subItemLayout);
			
			// indexOf returns the first match, so duplicate labels all map to the first page with
			// that label.
			final int index = mNavItemTextList.indexOf(navText);

			final LinearLayout subItemLayoutParam = subItemLayout;
			final TextView navItemParam = navItem;
			navItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int channelId = mTopNavMap.get(navText).getChannelId();
					Log.e(TAG, "nav item click channelId :" + channelId);
					String actionUrl = mTopNavMap.get(navText).getActionUrl();

					if(actionUrl != null && !actionUrl.equals("") && actionUrl.startsWith("NewsClient")){
						enterNewsClient(actionUrl);
					}
				}
			});

			navItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Focus on a label styles it, records its index and moves the pager there. The
					// key listener added here clears mFocusedPoster when Left or Right is pressed
					// while the label has focus.
					if (hasFocus) {
						mNavItemGetFocus = true;
						adjustNavItemToSelectedStatus(subItemLayoutParam, navItemParam, mNavSelectedTextSize);
						mCurNavItemSelectedPosition = index;
						if (mViewPager.getCurrentItem() != index) {
							mViewPager.setCurrentItem(index); 
						}

						v.setOnKeyListener(new View.OnKeyListener() {
							@Override
							public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
								if (v.hasFocus()) {
									if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
										mFocusedPoster = null;
									} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
										mFocusedPoster = null;
									}
								}
								
								return false;
							}
						});
					} else {
						mNavItemGetFocus = false;
						adjustNavItemToUnSelectedStatus(subItemLayoutParam, navItemParam, mNavUnSelectedTextSize);
					}
				}
			});
			// Only the first label gets an explicit downward focus target.
			if(!isGet){
				navItem.setNextFocusDownId(125689);
				isGet = true;
			}
			if (mNavTextViewMap == null) {
				mNavTextViewMap = new HashMap<String, TextView>();
			}
			mNavTextViewMap.put(navText, navItem);
		}

		mNavHorizontalScrollView.addView(mNavItemContainer);
		mRootLayout.addView(mNavHorizontalScrollView);
	}

	/**
	 * 实时显示时间
	 *
	 */
	private void showTimeInfo() {
		// Formats mServerTime as 'weekday,MM.dd,HH:mm' and shows the third token. The first tick
		// adds the partial-minute delay and waits that long, which lines later ticks up with the
		// minute. Every later tick adds 60,000 ms, so the shown time advances by these additions
		// rather than being reread from the device.
		Log.i(TAG, "showTimeInfo---");
		if (mSimpleDateFormat == null) {
			mSimpleDateFormat = new SimpleDateFormat("EEEE,MM.dd,HH:mm", Locale.CHINA);
		}
		
		StringTokenizer tokenizer = new StringTokenizer(mSimpleDateFormat.format(mServerTime), ",");
		if (mTimeInfo == null) {
			mTimeInfo = new ArrayList<String>();
		}

		mTimeInfo.clear();
		while (tokenizer.hasMoreTokens()) {
			mTimeInfo.add(tokenizer.nextToken());
		}
		
		if (mTimeTextView != null) {
			String time = mTimeInfo.get(2);
			if (time != null) {
				mTimeTextView.setText(time);
			}
		}
		
		if (mFirstRefresh) {
			mFirstRefresh = false;
			mServerTime += mFirstRefreshDelayedTime;
			mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, mFirstRefreshDelayedTime);
			mFirstRefresh = false;
		} else {
			mServerTime += 60 * 1000;
			mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 60 * 1000);
		}
		
		// Ifap_TimeManager observers are notified on every tick.
		Ifap_TimeManager.getInstance().notifyObservers();
	}

	@Override
	public void showLoadingDialog(String msg) {

		// msg is not used; the dialog shows the text it was created with in initViews.
		if (that != null) {
			FragmentManager fm = that.getFragmentManager();
			if (mLoadingDialog != null && fm != null) {
				mLoadingDialog.show(fm, "tag");
			}
		}
	}

	@Override
	public void closeLoadingDialog() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}

	/**
	 * 放大推荐位图片
	 *
	 * @param v 放大对象
	 * @param factor 放大比例
	 * @param duration 放大动画时间系数
	 */
	private void zoomByFactor(View v, float factor, int duration) {
		// Scales a focusable view about its centre from 1 up to factor, and bringToFront draws it
		// above overlapping neighbours. Non-focusable views are left alone.
		if (v.isFocusable()) {
			ScaleAnimation animation = AnimationBuilder.getInstance().getScaleAnimation(1f, factor, 1f, factor,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, duration);

			TextView name = (TextView) v.findViewWithTag(POSTER_NAME);
			if (name != null) {
				name.setVisibility(View.VISIBLE);
			}
			
			if (animation != null && v != null) {
				v.bringToFront();
				v.startAnimation(animation);
			}
		}
	}

	/**
	 * 缩放到原大小
	 *
	 * @param v 缩放对象
	 * @param factor 缩放比例
	 * @param duration 缩放动画时间系数
	 */
	private void scaleToOriginalDimension(View v, float factor, int duration) {
		// Runs the reverse scale from factor back to 1, about the centre, and deselects the
		// caption.
		ScaleAnimation animation = AnimationBuilder.getInstance().getScaleAnimation(factor, 1f, factor, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, duration);
		TextView name = (TextView) v.findViewWithTag(POSTER_NAME);
		if (name != null) {
			name.setSelected(false);
		}
		
		if (animation != null) {
			v.startAnimation(animation);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key. Down from the navigation row focuses a poster on the
		// current page, and Up from a poster whose top unit is 1 focuses its navigation label.
		// Left on the first page and Right on the last are swallowed. Back shows the exit dialog
		// and still passes to the base class.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showExitAppDialog();
			if (mLoadingErrorDialog != null) {
				mLoadingErrorDialog.dismiss();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// 从导航栏向下时, 聚焦当前面板的第一个推荐位
			if (mNavItemGetFocus) {
				isflag = true;
				setRecommendPosFocusedWhenPageChange(mCurNavItemSelectedPosition);
				return flag;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			if (mFocusedPoster != null && mFocusedPoster.isFocused() && mFocusedPosterEntireInfo.getTopUnits() == 1) {
				String text = mFocusedPosterEntireInfo.getTopNavItemText();
				int index = mNavItemTextList.indexOf(text);
				View view = mNavItemContainer.getChildAt(index);
				if (view != null) {
					view.requestFocus();
					return flag;
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (mCurNavItemSelectedPosition == 0) {
				return flag;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (mCurNavItemSelectedPosition == (mNavItemTextList.size() - 1)) {
				return flag;
			}
			break;
		default:
			break;
		}
		flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	private void adjustNavItemToUnSelectedStatus(View view, TextView textView, float textSize) {
		textView.setTypeface(mltzhTypeface);
		textView.setTextSize(textSize);
		textView.setTextColor(mUnSelectedNavTextColor);
		view.setBackgroundResource(0);
	}

	private void adjustNavItemToSelectedStatus(View view, TextView textView, float textSize) {
		textView.setTypeface(mltzhTypeface);
		textView.setTextSize(textSize);
		textView.setTextColor(mSelectedNavTextColor);
		view.setBackgroundResource(R.drawable.navigation_bar_item_focused);
	}

	/**
	 * 切换导航栏选中项, 必要时滚动导航栏使选中项可见
	 *
	 * @param newSelection 新选中项索引
	 */
	private void adjustNavItemStatusIfRequired(int newSelection) {
		// Restyles the old and new navigation items and scrolls the row so the new one ends at its
		// right edge. With equal widths, item n ends at (width + divider) × (n + 1). With 127 + 30
		// = 157, item 5 ends at 942, so in an 800 px row the scroll becomes 142. If the item fits,
		// the scroll returns to 0. Before layout the width is 0 and nothing scrolls.
		if (mSelectedNavItem != null) {
			TextView textView = (TextView) mSelectedNavItem.findViewById(R.id.id_nav_item_tv);
			if (textView != null) {
				adjustNavItemToUnSelectedStatus(mSelectedNavItem, textView, mNavUnSelectedTextSize);
			}
		}

		View view;
		int len, itemLen, scrollX, toScrollx,
		width, scrollY;
		
		if (mNavItemContainer != null) {
			view = mNavItemContainer.getChildAt(newSelection);

			if (view != null) {
				TextView selectedTextView = (TextView) view.findViewById(R.id.id_nav_item_tv);
				if (selectedTextView != null) {
					selectedTextView.setTypeface(mltzhTypeface);
					selectedTextView.setTextSize(mNavSelectedTextSize);
					selectedTextView.setTextColor(mSelectedNavTextColor);
					itemLen = view.getWidth();
					if (itemLen > 0) {
						itemLen += mNavItemDivider;
						scrollX = toScrollx = mNavHorizontalScrollView.getScrollX();
						width = mNavHorizontalScrollView.getWidth();
						len = itemLen * (newSelection + 1) - width;
						if (len <= 0) {
							if (scrollX > 0) {
								toScrollx = 0;
							}
						} else {
							toScrollx = len;
						}
						if (toScrollx != scrollX) {
							scrollY = mNavHorizontalScrollView.getScrollY();
							mNavHorizontalScrollView.scrollTo(toScrollx, scrollY);
						}
					}
				}
			}

			// Stored even when null, so a missing child means nothing is reset on the next call.
			mSelectedNavItem = view;
		}

		mCurNavItemSelectedPosition = newSelection;
	}

	private void buildExitAppDialog() {
		// Inflates the exit dialog once. The OK button asks the host to shut down and exits the
		// process shortly after; Cancel only hides the dialog.
		mExitAppDialog = new Dialog(that, R.style.dialog);
		mLayoutInflater = (LayoutInflater) that.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = mLayoutInflater.inflate(R.layout.dialog_view, null);
		TextView dialogTitle = (TextView) dialogView.findViewById(R.id.id_dialog_title);
		dialogTitle.setText(R.string.exit_tip);
		dialogTitle.setTextColor(Color.WHITE);
		dialogTitle.setTextSize(mExitAppDialogTitleTextSize);
		
		TextView dialogMsg = (TextView) dialogView.findViewById(R.id.id_dialog_msg);
		dialogMsg.setText(R.string.exit_tip_dialog_msg);
		dialogMsg.setTextColor(Color.WHITE);
		dialogMsg.setTextSize(mExitAppDialogMsgTextSize);
		dialogMsg.setTypeface(mltzhTypeface);

		Button btnOK = (Button) dialogView.findViewById(R.id.id_dialog_btn_ok);
		btnOK.setTextColor(Color.WHITE);
		btnOK.setTextSize(mExitAppDialogBtnOKTextSize);
		btnOK.setTypeface(mltzhTypeface);
		
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mExitAppDialog != null) {
					mExitAppDialog.cancel();
					mExitAppDialog = null;
				}

				// The host is asked to shut down first; the process itself exits 300 ms later
				// through MSG_EXIT_APP.
				if (mHostInterface != null) {
					mHostInterface.shutdownApplication();
				}
				
				// 延时结束进程退出
				mHandler.sendEmptyMessageDelayed(MSG_EXIT_APP, 300);
			}
		});

		Button btnCancel = (Button) dialogView.findViewById(R.id.id_dialog_btn_cancel);
		btnCancel.setTextColor(Color.WHITE);
		btnCancel.setTextSize(mExitAppDialogBtnCancelTextSize);
		btnCancel.setTypeface(mltzhTypeface);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeExitAppDialog();
			}
		});

		mExitAppDialog.setContentView(dialogView);
	}

	/** 显示退出应用程序对话框 */
	public void showExitAppDialog() {
		if (mExitAppDialog != null) {
			mExitAppDialog.show();
		}
	}

	/** 关闭对话框 */
	public void closeExitAppDialog() {
		if (mExitAppDialog != null) {
			mExitAppDialog.cancel();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.e(TAG, "UI插件, onSaveInstance");
		// The loading dialog is dismissed before the base saves state, and from then on the field
		// is null.
		closeLoadingDialog();
		super.onSaveInstanceState(outState);
	}


	@Override
	public void showLoadingErrorDialog(String errorDesc) {
		// Replaces the loading dialog with a cancelable error dialog that shows errorDesc.
		Log.e(TAG, "布局数据获取出现异常");
		closeLoadingDialog();
		mLoadingErrorDialog = CustomDialogFragment.newInstance(R.layout.tip_dialog_layout, errorDesc, mErrorDialogTextSize);
		mLoadingErrorDialog.setCancelable(true);
		mLoadingErrorDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
		mLoadingErrorDialog.show(that.getFragmentManager(), null);
	}
	
	private void registerBroadcastReceiver() {
		// Registering the receiver makes a system time change refetch the server clock.
		IntentFilter sysTimeChagedFilter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
		that.registerReceiver(mSystemTimeModifiedBroadcastReceiver, sysTimeChagedFilter);
	}
	
	private BroadcastReceiver mSystemTimeModifiedBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
				getServerTime();
			}
		}
	};

	/**
	 * 页面切换时, 让新页面的推荐位获取焦点
	 *
	 * @param newPos : 滚动的viewpager新视图的索引值
	 */
	private void setRecommendPosFocusedWhenPageChange(int newPos) {
		// Chooses which poster gets focus on a page: the first box in the page's style list, or
		// the last one when moving to a lower page index without coming from the navigation row.
		// Going from page 3 to page 2 with Left puts focus on page 2's last poster. If that poster
		// is missing or not focusable, the initial default poster takes focus.
		if (mNavItemTextList == null) {
			return;
		}
		String navName = mNavItemTextList.get(newPos);
		Log.e(TAG, "当前被选中的导航栏名称为 : " + navName);
		TopNavInfo info = mTopNavMap.get(navName);
		if (info != null) {
			String navId = info.getId();
			List<BoxStyleInfo> list = mNavAndBoxMap.get(navId);
			if (list == null) {
				return;
			}
			int position = 0;
			/**向前翻页且不是从导航栏按下键时, 聚焦最后一个推荐位*/
			if (newPos < pos && !isflag) {
				position = list.size() - 1;
			}
			BoxStyleInfo styleInfo = list.get(position);
			/**记录当前页，即为下次滑动比较的前一页*/
			if (styleInfo != null) {
				String itemId = styleInfo.getId();
				ViewGroup recommendPos = mPosterViewMap.get(itemId);
				if (recommendPos != null && recommendPos.isFocusable()) {
					recommendPos.requestFocus();
				} else {
					mInitalFocusedPoster.requestFocus();
				}
				// The page is recorded only after a focus choice, and the navigation-row flag is
				// cleared for the next call.
				pos = newPos;
				isflag = false;
			}
		}
	}
	
	private List<String> mNavItemNamesForDirection;
	
	/**
	 * Finds the navigation whose ID matches, selects the page at its focus text's position in
	 * mNavItemNamesForDirection and focuses the remembered first poster of that navigation. If no
	 * poster is found, a posted task focuses and zooms mFocusedPoster instead.
	 */
	private void directNavItemById(String navId) {
		for (Map.Entry<String, TopNavInfo> entry : mTopNavMap.entrySet()) {
			TopNavInfo info = entry.getValue();
			if (navId.equals(info.getId())) {
				String focusText = info.getFocusText();
				final int index = mNavItemNamesForDirection.indexOf(focusText);
				if (mViewPager != null) {
					mViewPager.setCurrentItem(index);
				}
				
				if (mPosterViewMap == null) {
					return;
				}
				
				ViewGroup view = mPosterViewMap.get(mTheVeryRecommendPosId);
				if (view != null) {
					view.requestFocus();
					Log.e(TAG, "找到了当前导航所属的第一个推荐位并获取焦点");
					return;
				}
			}
		}
		
		if (mHandler != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mFocusedPoster.requestFocus();
					zoomByFactor(mFocusedPoster, 1.1f, 200);
				}
			});
		}
	}

	@Override
	public void onGetADInfoComplete(List<AdInfos> adInfosList) {

	}

	@Override
	public void onGetTopicInfoComplete(String templateInfo) {

		String mDataString = templateInfo;

		// The switch runs at once. Callers of loadTopNotice set countinclude to -1 first, so this
		// rebuilds the banner.
		mTemplateTopNoticesInfo = TemplateUtils.getInstance().parseJsonForTemplateNoticesInfo(mDataString);
		mHandler.removeMessages(MSG_SWITCH_TOP_NOTICE);
		mHandler.sendEmptyMessage(MSG_SWITCH_TOP_NOTICE);
	}

	@Override
	public void showErrorDialog() {

	}

	private String[] stringnotices;
	/**
	 * Slide-out animation for the old banner module and slide-in animation for the new one, set by
	 * initTemplate from the switch mode.
	 */
	private TranslateAnimation animation1, animation2;
	/**
	 * Banner module shown last, used as the slide-out target.
	 */
	private View oldview;
	@Override
	public void update(Observable observable, Object data) {

	}

	@Override
	public void inflateAdInfos(List<AdInfos> adInfosList) {
		// Applies the background ad. It walks the first ad group, ad and material, stopping at the
		// first empty level. It caches the image URL and the three report IDs under the current
		// panel index, shows the image and reports the exposure on the topic pool.
		if(mAdImageMap == null){
			mAdImageMap = new HashMap<Integer, String>();
		}
		if (adInfosList == null || adInfosList.size() ==0) {
			Log.e(TAG, "解析背景广告, adInfoList为空或无元素");
			return;
		}

		AdInfos adInfo = adInfosList.get(0);
		if (adInfo == null) {
			Log.e(TAG, "解析背景广告, adInfo 为空");
			return;
		}

		List<AdInfo> infoList = adInfo.m_info;
		if (infoList == null || infoList.size() == 0) {
			Log.e(TAG, "解析背景广告, infoList 为空或无元素");
			return;
		}

		final AdInfo info = infoList.get(0);
		if (info == null) {
			Log.e(TAG, "解析背景广告, info 为空");
			return;
		}

		final List<MaterialInfo> materialInfos = info.m_material;
		if (materialInfos == null || materialInfos.size() <=0) {
			Log.e(TAG, "解析背景广告, materialInfos 为空或无元素");
			return;
		}
		mAdImageMap.put(mCurNavItemSelectedPosition, materialInfos.get(0).m_filePath);
		ImageLoader.getInstance().displayImage(materialInfos.get(0).m_filePath,mHomePageBgImg, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {
			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
			}

			@Override
			public void onLoadingCancelled(String s, View view) {
			}
		});
		//汇上广告
		mAdmid.put(mCurNavItemSelectedPosition,info.m_mid);
		mAdaid.put(mCurNavItemSelectedPosition,info.m_aid);
		mAdid.put(mCurNavItemSelectedPosition,materialInfos.get(0).m_id);
		TopicThreadPool.getInstance().getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				AdSDK.getInstance().report(info.m_mid+"",info.m_aid+"",materialInfos.get(0).m_id+"",null,null,null,null);
			}
		});

	}

	/**
	 *动画效果
	 */
	public TranslateAnimation ViewMoveToBottom() {
		// Moves the view down by its own height (Y 0 to 1.0) over 2,000 ms; initTemplate pairs it
		// with TopMoveToView for TTB.
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(2000);
		return mHiddenAction;
	}

	/**
	 * Brings the view in from one height above (Y −1.0 to 0) over 2,000 ms.
	 */
	public TranslateAnimation TopMoveToView() {
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mHiddenAction.setDuration(2000);
		return mHiddenAction;
	}

	/**
	 * Brings the view in from one height below over 2,000 ms; initTemplate pairs it with
	 * ViewMoveToTop for BTT.
	 */
	public TranslateAnimation BottomMoveToView() {
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mHiddenAction.setDuration(2000);
		return mHiddenAction;
	}

	/**
	 * Moves the view up by its own height over 2,000 ms.
	 */
	public TranslateAnimation ViewMoveToTop() {
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1f);
		mHiddenAction.setDuration(2000);
		return mHiddenAction;
	}

	/**
	 * Brings the view in from one width to the right over 4,000 ms; initTemplate pairs it with
	 * ViewMoveToLeft for RTL.
	 */
	public TranslateAnimation RightMoveToView() {
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mHiddenAction.setDuration(4000);
		return mHiddenAction;
	}

	/**
	 * Moves the view left by its own width over 4,000 ms.
	 */
	public TranslateAnimation ViewMoveToLeft() {
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mHiddenAction.setDuration(4000);
		return mHiddenAction;
	}

	/**
	 * Moves the view right by its own width over 4,000 ms; initTemplate pairs it with
	 * LeftmoveToView for LTR.
	 */
	public TranslateAnimation ViewMoveToRight() {
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mHiddenAction.setDuration(4000);
		return mHiddenAction;
	}

	/**
	 * Brings the view in from one width to the left over 4,000 ms.
	 */
	public TranslateAnimation LeftmoveToView() {
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mHiddenAction.setDuration(4000);
		return mHiddenAction;
	}
}
