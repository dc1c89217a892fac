/*
 * Shows the detail page for one program series on a TV screen. It reads a series id from the
 * launching intent, loads the series detail through LoadProgramSeriesDetailInfoAsyncTask, fills
 * the text fields and poster, builds a row of action buttons and fills a horizontal recommendation
 * row. Worker runnables on two executors post their results back through mHandler, whose message
 * codes drive the poster, recommendation, favourite and pursue updates, while mPayHandler drives
 * payment polling. onCreate must run initDatas before initView and the load, because those use the
 * executors, image options, scaled text sizes and series id it prepares. Paid series go through a
 * chain of callbacks: price query, bank list, pay-style choice, order creation, QR code and
 * repeated result polling.
 */
package tv.pelbevex.ifahomea.view;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ryg.dynamicload.DLBasePluginActivity;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import tv.pelbevex.epgsdk.epgSDK;
import tv.pelbevex.ifahomea.R;
import tv.pelbevex.ifahomea.model.Epg30ApiParser;
import tv.pelbevex.ifahomea.model.FavoriteVideoInfo;
import tv.pelbevex.ifahomea.model.IfaP_UploadLogRunnable;
import tv.pelbevex.ifahomea.model.LoadProgramSeriesDetailInfoAsyncTask;
import tv.pelbevex.ifahomea.model.OnRVItemSelectedListener;
import tv.pelbevex.ifahomea.model.PayBankListInfo;
import tv.pelbevex.ifahomea.model.ProgramInfo;
import tv.pelbevex.ifahomea.model.ProgramSeriesInfo;
import tv.pelbevex.ifahomea.model.SearchResultInfo;
import tv.pelbevex.ifahomea.util.BitmapUtil;
import tv.pelbevex.ifahomea.util.IfaP_ToastManager;
import tv.pelbevex.ifahomea.util.Ifap_TimeManager;
import tv.pelbevex.ifahomea.util.JsonUtil;
import tv.pelbevex.payment.util.MD5Util;
import tv.pelbevex.ifahomea.util.SAXParserHelper;
import tv.pelbevex.ifahomea.util.UniversalRecyclerViewAdapter;
import tv.pelbevex.ifahomea.util.UniversalRecyclerViewVH;
import tv.pelbevex.logsdk.logSDK;
import tv.pelbevex.ottlogin.loginSDK;
import tv.pelbevex.ottusercentersdk.UserCenterImpl;
import tv.pelbevex.payment.datainfos.PaymentDataInfo;
import tv.pelbevex.payment.datainfos.QueryPriceDataInfo;
import tv.pelbevex.payment.impl.PayUPGParamsInfo;
import tv.pelbevex.payment.impl.PaymentCallback;
import tv.pelbevex.payment.impl.PaymentCallback.PaymentGetCallback;
import tv.pelbevex.payment.impl.PaymentImpl;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.HistoryRecordManager;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.bean.HistoryVideoInfo;
import tv.pelbevex.tvassistcommon.bean.PursueVideoInfo;
import tv.pelbevex.tvassistcommon.bean.VideoDataStruct;
import tv.pelbevex.tvassistcommon.bean.VideoDataStructInfos;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;
import tv.pelbevex.tvassistcommon.interfaces.IPayPluginInterface;
import tv.pelbevex.tvassistcommon.interfaces.IPayResultCallback;
import tv.pelbevex.wesmart.WeSmart;

/**
 * Serves as its own click, focus and clock listener: every generated action button shares onClick
 * and onFocusChange, and Ifap_TimeManager calls update for the clock.
 */
public class IfaP_ProgramDetailActivity extends DLBasePluginActivity implements
		OnClickListener, Observer, OnFocusChangeListener {

	private final static String LOG_TAG = "detailActivity";

	/**
	 * Size of mExecutorService, which runs the poster download, recommendation search, pursue
	 * actions and log uploads, so up to three of these run at once.
	 */
	private static final int THREAD_COUNT = 3;

	/**
	 * Static scratch buffer for getMD5ForTerminal; it is created in initDatas, so that method
	 * needs an activity to have passed onCreate first, and each new instance replaces the shared
	 * buffer.
	 */
	private static StringBuilder mVerifyKey;

	private IPayPluginInterface mBaseInterface;

	private IfaP_VerticalMarqueeTextView mProgramSummary;

	private VideoProgramPayStyle mProgramPayStyle;

	private LayoutInflater mLayoutInflater;

	private VideoSelectProgramViewSingle mEpisodeSelectionViewSingle;

	private VideoSelectProgramView mEpisodeSelectionView;

	private TextView mPlayIcon;

	private TextView mSelectEpisodeIcon;

	private TextView mFavoriteIcon;

	private TextView mBuyIcon;

	private TextView mPursueIcon;

	// 内容区域
	private TextView mProgramName;

	private TextView mProgramType;

	private TextView mProgramOrigin;

	private TextView mProgramEra;

	private TextView mProgramDirector;

	private TextView mProgramDuration;

	private TextView mProgramActors;

	private TextView mProgramPrice;

	private TextView mProgramSummaryTag;

	private TextView mProgramScore;
	private ImageView mProgramPoster;
	private TextView mTimeTextView;
	private TextView mDateTextView;
	private TextView mWeekTextView;
	private LinearLayout mBtnContainer;
	private TextView mGuessYouLike;
	private TextView mMiddleDivider;
	private RecyclerView mRecommendRecyclerView;
	private ImageView mUserProfile;

	/**
	 * Cleared and handed, together with mHandler, to LoadProgramSeriesDetailInfoAsyncTask on each
	 * detail load.
	 */
	private StringBuffer mDataBuffer;

	private ProgressDialog mLoadingDataProgress;

	private ExecutorService mExecutorService;

	/**
	 * Single-thread executor, so the add, delete and query favourite runnables reach
	 * IfaP_FavoriteManager one after another in the order they were submitted.
	 */
	private ExecutorService mFavoriteExecutor;

	private List<String> mSdsourceNames;

	private View mLoadingDetailPageDataDialogView;

	private ImageView mLoadingImageView;

	private ProgressDialog mQRDialogProgress;

	private Typeface mTypeface_ltzh;

	/**
	 * Last action button that lost focus, kept by onFocusChange; the avatar's focus listener sends
	 * focus back to it.
	 */
	private View mFocusedBtnIcon;

	private Resources mResources;

	/**
	 * Flipped at once by procFavoriteEvent and overwritten by messages 510 and 511 when the stored
	 * state is read.
	 */
	private boolean isFavorite;

	private IfaP_FavoriteManager mFavoriteManager;

	private ProgramSeriesInfo mLocalDetailInfo;
	private String mSessionId;
	private String mPayParam;
	/**
	 * getSortedNameList makes this the very list returned by getSdsources and sorts it in place;
	 * it stays null for non-series types, which makes getRealEpisodeNum return 0.
	 */
	private ArrayList<ProgramInfo> mSortedProgramInfos;

	private StringBuilder mPayParamBuff;

	/**
	 * Set number (not list position) of the history break point, shown on the play button.
	 */
	private int mRealBreakEpisode;

	/**
	 * Carries order state across the payment callbacks: price from the price query and then from
	 * order creation, bank code and name from the chosen pay style, order code from order creation
	 * and the QR url from the pay-info call.
	 */
	private class PayParamsDataInfo {
		String price;
		String qr_url;
		String bank_code;
		String bank_name;
		String order_code;

		private void setBankName(String bankName) {
			bank_name = bankName;
		}

		private String getBankName() {
			return bank_name;
		}

		private void setBankCode(String bankCode) {
			bank_code = bankCode;
		}

		private String getBankCode() {
			return bank_code;
		}

		private void setQrUrl(String qrUrl) {
			qr_url = qrUrl;
		}

		private String getQrUrl() {
			return qr_url;
		}

		private void setPrice(String price) {
			this.price = price;
		}

		private String getPrice() {
			return price;
		}

		private void setOrderCode(String orderCode) {
			order_code = orderCode;
		}

		private String getOrderCode() {
			return order_code;
		}
	}

	/**
	 * Ids given to the generated button TextViews; onClick and onFocusChange switch on them, and
	 * the last button in the row points its right focus at its own id.
	 */
	private final static int BUTTON_PLAYBACK_ID = 250;
	private final static int BUTTON_SELECTION_ID = 251;
	private final static int BUTTON_FAVORITE_ID = 252;
	private final static int BUTTON_BUY_ID = 253;
	private final static int BUTTON_PURSUE_ID = 254;
	/**
	 * Each message with this what sends one pay-result request; processPayQueryResultInfo decides
	 * whether another follows.
	 */
	private final static int MSG_QUERY_PAY_RESULT = 1000;

	/**
	 * Stays -1 until procQureyPriceResult parses a price; play and buy open the payment flow only
	 * while it is above 0, and a completed payment sets it to 0.
	 */
	private int payPrice = -1;
	private final static int MSG_SHOW_POSTER = 1024;
	/**
	 * The pursue state messages follow MSG_SHOW_POSTER, as 1025 and 1026.
	 */
	private final static int MSG_IS_PURSUED = MSG_SHOW_POSTER + 1;
	private final static int MSG_IS_NOT_PURSUED = MSG_SHOW_POSTER + 2;
	/**
	 * Keys of the per-button maps built by inflateEpisodeSelectionBtn.
	 */
	private final static String ICON_LAYOUT_INFO_MARGIN = "left_margin";
	private final static String ICON_LAYOUT_INFO_TEXT = "text";
	/**
	 * LOGIN_TYPE goes into both the login sign string and the login call; LOGIN_SUCCESS is
	 * compared with the return_code of the login reply.
	 */
	private final static String LOGIN_TYPE = "1";
	private final static String LOGIN_SUCCESS = "0";
	/**
	 * Bank codes matched in processBankListInfo and stored on the chosen order by the pay-style
	 * buttons.
	 */
	private static final String BANK_CODE_ZHIFUBAO = "4000003001";
	private static final String BANK_CODE_WEIXIN = "4000001002";
	/**
	 * Action strings understood by PursueRunnable.run; any other value only logs.
	 */
	private static final String QUERY_PURSUE = "query_pursue";
	private static final String DELETE_PURSUE = "delete_pursue";
	private static final String ADD_PURSUE = "add_pursue";

	/**
	 * Display names of the two pay styles from the bank list; the chosen one is shown on the QR
	 * dialog.
	 */
	private String mBankNameWX;
	private String mBankNameZFB;

	private Map<String, String> queryPriceInfoMap;
	private String mVideoGrade;
	private HostInterface mHostInterface;
	private loginSDK mLoginSDK;

	/**
	 * Position in the sorted episode list, read from the history record's details id and used as
	 * start position when play is pressed.
	 */
	private int mIndexOfSdsources;

	/**
	 * Resume position from the history record's date point, passed to the player as break_point.
	 */
	private int mBreakPoint;

	/**
	 * Parsed from the program_series_id extra; stays 0 when the extra is missing or not a number,
	 * which loadDetailPageBySeriesId treats like 8888888.
	 */
	private int mProgramSeriesIdInInt;

	private String mProgramSeriesIdInStr;

	/**
	 * True once a history record for this series was found; displayPlayBtnText reads it.
	 */
	private boolean isHistoryProgram;

	/**
	 * Number of sdsources; the episode selection button is added only when this is above 1.
	 */
	private int mProgramItemCnt;

	private PayParamsDataInfo mPayParamsInfo;

	private UniversalRecyclerViewAdapter<IfaRecommendVideoInfo> mRVAdapter;

	private List<IfaRecommendVideoInfo> mRecommendVideoInfos;

	private Bitmap mBitmap;

	private OnRVItemSelectedListener mOnRVItemSelectedListener;

	/**
	 * Base text sizes; adapterTextSize multiplies each by Common.DEVICE_PARAM_SCALE_DENSITY during
	 * onCreate, and setTextSize applies them only at width 1920.
	 */
	private float mProgramNameTextSize = 32;

	private float mProgramTypeTextSize = 18;

	private float mProgramScoreTextSize = 34;

	private float mProgramEraTextSize = 18;

	private float mProgramDurationTextSize = 18;

	private float mProgramSummaryTextSize = 18;

	private float mProgramSummaryTagTextSize = 18;

	private float mProgramDirectorTextSize = 18;

	private float mProgramActorsTextSize = 18;

	private float mProgramPriceTextSize = 18;

	private float mProgramOriginTextSize = 18;

	private float mOperationIconTextSize = 26;

	private float mGuessYouLikeTextSize = 20;

	private float mWeekTextSize = 13;

	private float mDateTextSize = 13;

	private float mTimeTextSize = 32;

	/**
	 * Set by loadDetailPageBySeriesId when no detail load starts; a play click then calls
	 * startPlay with a null list.
	 */
	private boolean isSohu;

	/**
	 * Set by inflateEpisodeSelectionBtn when the series has a ppv id; setViewContentByDetailInfo
	 * reads it right afterwards to choose between queryPrice and closing the loading dialog.
	 */
	private boolean isNeedQueryPrice;

	private boolean isPursued;

	/**
	 * Set numbers of the sorted episodes, and the same numbers as strings for the episode grid.
	 */
	private List<Integer> mEpisodeNameInIntegers;

	private List<String> mEpisodeNameInStrings;

	/**
	 * Reused buffer for the "action,seriesId" log lines of favourite and pursue events.
	 */
	private StringBuilder mPlayLogBuff;

	/**
	 * Divides a pixel value by the display's scaledDensity and rounds half up; for example 28 px
	 * at scaledDensity 1.5 gives 28 / 1.5 + 0.5 = 19.17, cast to 19.
	 */
	private int px2sp(float pxValue) {

		Context context = getApplicationContext();

		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;

		Log.d("px2sp", "fontscale " + fontScale);

		return (int) (pxValue / fontScale + 0.5f);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ifap_detail_page_layout);
		// initDatas must come first: it creates the executors, image options, scaled text sizes
		// and series id that initView and the detail load use.
		initDatas();
		initView();
		loadDetailPageBySeriesId();
		// From here on clock changes reach update on this activity.
		Ifap_TimeManager.getInstance().addObserver(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending messages so no handler case runs after destruction; shutting
		// mExecutorService also makes a late message 500 skip its parse.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		mExecutorService.shutdown();
		mFavoriteExecutor.shutdown();
		Ifap_TimeManager.getInstance().deleteObserver(this);
	}

	/**
	 * Passes the series type, class, actors and director to WeSmart as movie tags, each "无" value
	 * sent as an empty string. It is also called from FavoriteRunnable and PursueRunnable, so it
	 * runs on worker threads too; mLocalDetailInfo must be loaded and all four getters must return
	 * non-null text, since compareTo is called on them.
	 */
	private void addWeSmart() {
		Log.d("wesmart", "addWeSmart " + mLocalDetailInfo.getType()
				+ mLocalDetailInfo.getProgramClass()
				+ mLocalDetailInfo.getActor()
				+ mLocalDetailInfo.getDirector());
		String strType;
		if (mLocalDetailInfo.getType().compareTo("无") == 0) {
			strType = "";
		} else {
			strType = mLocalDetailInfo.getType();
		}
		String strClassType;
		if (mLocalDetailInfo.getProgramClass().compareTo("无") == 0) {
			strClassType = "";
		} else {
			strClassType = mLocalDetailInfo.getProgramClass();
		}
		String strActors;
		if (mLocalDetailInfo.getActor().compareTo("无") == 0) {
			strActors = "";
		} else {
			strActors = mLocalDetailInfo.getActor();
		}
		String strDirector;
		if (mLocalDetailInfo.getDirector().compareTo("无") == 0) {
			strDirector = "";
		} else {
			strDirector = mLocalDetailInfo.getDirector();
		}
			
		WeSmart.getInstance()
				.setMovieTag(strType, strClassType, strActors	,strDirector);
			
	}

	/*
	 * 拼接验证数据并进行32位MD5签名
	 */
	public static String getMD5ForTerminal(String pelbevexId, String loginId,
			String currentPage, String pageSize, String recParam) {
		// Concatenates id, login id, page size, current page and recParam in that order (page size
		// before current page), drops the first startNum characters and MD5-hashes the rest; an
		// exception from the hash leaves the empty result.
		String md5 = "";
		// 执行签名验证
		mVerifyKey.delete(0, mVerifyKey.length());
		mVerifyKey.append(pelbevexId);
		mVerifyKey.append(loginId);
		mVerifyKey.append(pageSize);
		mVerifyKey.append(currentPage);
		mVerifyKey.append(recParam);
		// With pelbevexId "abcdef" (length 6), currentPage "2" skips 2 characters, while
		// currentPage "10" exceeds 6 and skips 6 / 2 = 3; a non-numeric currentPage throws
		// NumberFormatException out of the method.
		int startNum;
		if (Integer.parseInt(currentPage) > pelbevexId.length()) {
			startNum = pelbevexId.length() / 2;
		} else {
			startNum = Integer.parseInt(currentPage);
		}
		String toVerify = mVerifyKey.toString().substring(startNum);
		try {
			md5 = MD5Util.encrypt(toVerify);
			Log.e(LOG_TAG, "getMD5ForTerminal result = " + md5);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return md5;
	}

	/**
	 * Treats null, "无", the empty string and a single space as no value; other whitespace, such as
	 * two spaces, counts as a value.
	 */
	private boolean isNullString(String unkownString) {
		boolean ret = false;
		if (unkownString == null) {
			ret = true;
		} else if (unkownString.equals("无")) {
			ret = true;
		} else if (unkownString.isEmpty()) {
			ret = true;
		} else if (unkownString.equals(" ")) {
			ret = true;
		}

		return ret;
	}

	/**
	 * Reads the four tags on the calling thread, then on mExecutorService fills missing ones with
	 * WeSmart's hot tags, runs one epgSDK search and, if it found fewer than 8, appends a tag
	 * search; the combined list goes to mHandler as message 515, or 516 when parsing returned
	 * null.
	 */
	private void loadRecommendList() {

		final String actors = mLocalDetailInfo.getActor();
		final String director = mLocalDetailInfo.getDirector();
		final String type = mLocalDetailInfo.getType();
		final String classType = mLocalDetailInfo.getProgramClass();
		mExecutorService.execute(new Runnable() {
			@Override
			public void run() {
				StringBuffer hotType = new StringBuffer(2048);
				StringBuffer hotClassType = new StringBuffer(2048);
				StringBuffer hotActors = new StringBuffer(2048);
				StringBuffer hotDirector = new StringBuffer(2048);
				WeSmart.getInstance().getHotTag(hotType, hotClassType,
						hotActors, hotDirector);

				StringBuffer data = new StringBuffer(2048);
				// keywordType becomes 1 only when both actors and director are missing; then the
				// search is by type, zone and class instead of by artist.
				int keywordType = 0;
				if (isNullString(actors) == true
						&& isNullString(director) == true) {
					keywordType = 1;
				}
				String utf8Actors;
				if (isNullString(actors) == false) {
					utf8Actors = actors;
				} else {
					utf8Actors = hotActors.toString();
				}

				String utf8Director;
				if (isNullString(director) == false) {
					utf8Director = director;
				} else {
					utf8Director = hotDirector.toString();
				}

				String utf8Type;
				if (isNullString(type) == false) {
					utf8Type = type;
				} else {
					utf8Type = hotType.toString();
				}

				String utf8ClassType;
				if (isNullString(classType) == false) {
					utf8ClassType = classType;
				} else {
					utf8ClassType = hotClassType.toString();
				}

				// A missing zone becomes "-1", the same value passed for the unused tag-search
				// fields.
				String utf8Area = mLocalDetailInfo.getZone();
				if (isNullString(utf8Area) == true) {
					utf8Area = "-1";
				}

				if (keywordType == 0) {
					epgSDK.getInstance().getSeriesByArtist(utf8Actors,
							utf8Director, 0, 10, data);
					Log.e(LOG_TAG, "最终关键词0 : " + utf8Actors + " "
							+ utf8Director);
				} else {
					epgSDK.getInstance().getSeriesByTag("-1", utf8Type,
							"-1", utf8Area, utf8ClassType, "-1", "-1", 0, 10,
							data);
					Log.e(LOG_TAG, "最终关键词1 : " + utf8Type + " " + utf8Type
							+ " " + utf8ClassType);
				}

				SearchResultInfo resultInfo = SAXParserHelper.getInstance()
						.getSearchResultInfo(data.toString());

				if (resultInfo != null) {
					// The top-up always uses the tag search, even after an artist search, so the
					// list can hold repeated series and the current one; the 515 handler drops
					// both.
					if (resultInfo.getTotal() < 8) {
						Log.d(LOG_TAG, "====add more info");
						StringBuffer addData = new StringBuffer(2048);
						epgSDK.getInstance().getSeriesByTag("-1",
								utf8Type, "-1", utf8Area, utf8ClassType,
								"-1", "-1", 0, 10, addData);
						SearchResultInfo addResultInfo = SAXParserHelper
								.getInstance().getSearchResultInfo(
										addData.toString());
						if (addResultInfo != null) {
							List<ProgramSeriesInfo> addProgramInfo = addResultInfo
									.getResultList();
							for (ProgramSeriesInfo s : addProgramInfo) {
								resultInfo.getResultList().add(s);
							}
						}
					}
					// The list is built off the main thread and handed over as msg.obj; the
					// handler caps and de-duplicates it.
					mHandler.sendMessage(Message.obtain(mHandler,
							515,
							resultInfo.getResultList()));
				} else {
					mHandler.sendEmptyMessage(516);
				}
			}
		});
	}

	/**
	 * Cap on cards built by the 515 handler.
	 */
	private final int MAX_RECOMMEND_COUNT = 10;

	/**
	 * Refills the adapter's own backing list in place (the adapter was given mRecommendVideoInfos
	 * itself) and skips entries whose series id is "0", so only notifyDataSetChanged is needed.
	 */
	private void updateRecommendInfo(List<IfaRecommendVideoInfo> datas) {
		mRecommendVideoInfos.clear();

		for (IfaRecommendVideoInfo info : datas) {
			if ("0".equals(info.getProgramSeriesId())) {
			} else {
				mRecommendVideoInfos.add(info);
			}
		}
		mRVAdapter.notifyDataSetChanged();
	}

	/**
	 * Main-thread handler for results posted by the worker runnables and the detail loader.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 515:
				// Walks the list until 10 cards are made, skipping null entries, the series on
				// show and ids already used; for example ids [A, current, A, B] give cards A and
				// B.
				List<ProgramSeriesInfo> recommendList = (List<ProgramSeriesInfo>) msg.obj;
				if (recommendList != null) {
					int nCount = 0;
					HashSet<String> usedProgramIds = new HashSet<String>(
							MAX_RECOMMEND_COUNT);
					int size = recommendList.size();
					ProgramSeriesInfo programInfo = null;
					IfaRecommendVideoInfo info;
					String programId;
					List<IfaRecommendVideoInfo> testList = new ArrayList<IfaRecommendVideoInfo>();
					for (int i = 0; i < size && nCount < MAX_RECOMMEND_COUNT; i++) {
						programInfo = recommendList.get(i);
						if (programInfo == null)
							continue;
						programId = programInfo.getId();
						if (programId
								.equalsIgnoreCase(mLocalDetailInfo.getId())
								|| usedProgramIds.contains(programId))
							continue;
						usedProgramIds.add(programId);
						info = new IfaRecommendVideoInfo();
						info.setProgramSeriesId(programInfo.getId());
						info.setPoster(programInfo.getPicurl());
						info.setProgramSeriesName(programInfo.getName());
						testList.add(info);
						nCount++;
					}
					updateRecommendInfo(testList);
				}
				break;
			case MSG_SHOW_POSTER:
				// Draws the poster with a reflection via BitmapUtil, then tilts it 15 degrees
				// around the Y axis over 200 ms.
				Bitmap bmp = BitmapUtil.getReflectBitmap((Bitmap) msg.obj);
				Log.d("BMP", "DENSITY " + Common.DEVICE_PARAM_SCALE_DENSITY);
				mProgramPoster.setImageBitmap(bmp);
				ObjectAnimator animator = ObjectAnimator.ofFloat(mProgramPoster,
						"rotationY", 15);
				animator.setDuration(200);
				animator.start();
				break;
			case 500:
				// The detail text is parsed and shown only while the pool is running; once
				// onDestroy has shut it, the result is dropped.
				if (!mExecutorService.isShutdown()) {
					setViewContentByDetailInfo((String) msg.obj);
				}
				break;
			case MSG_IS_PURSUED:
				isPursued = true;
				mPursueIcon.setText(R.string.already_pursued);
				break;
			case MSG_IS_NOT_PURSUED:
				isPursued = false;
				mPursueIcon.setText(R.string.user_center_pursue_title);
				break;
			// 510 and 511 carry the stored favourite state from FavoriteRunnable's isFavorite
			// query.
			case 510:
				isFavorite = true;
				if (mFavoriteIcon != null) {
					mFavoriteIcon.setText(R.string.favorited_btn_text);
				}
				break;
			case 511:
				isFavorite = false;
				if (mFavoriteIcon != null) {
					mFavoriteIcon.setText(R.string.favorite_btn_text);
				}
				break;
			// 509 resets the favourite icon text and shows the add-failed toast; isFavorite is
			// left as it is.
			case 509:
				if (mFavoriteIcon != null) {
					mFavoriteIcon.setText(R.string.favorite_btn_text);
				}
				IfaP_ToastManager.getInstance(that);
				IfaP_ToastManager.show(R.string.add_favorite_failed,
						Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Each MSG_QUERY_PAY_RESULT sends one pay-result request for the current order code;
	 * processPayQueryResultInfo posts the next message, which keeps the polling loop going.
	 */
	private Handler mPayHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_QUERY_PAY_RESULT) {
				PayUPGParamsInfo dataInfo = new PayUPGParamsInfo();
				dataInfo.setOrderCode(mPayParamsInfo.getOrderCode());
				Log.i(LOG_TAG, "handler  message  order code  "
						+ mPayParamsInfo.getOrderCode());
				PaymentImpl.getInstance().interfaceUpgGetPayResult(
						new PaymentGetCallback() {
							public void returnValue(int resultCode,
									String resultMessage) {
								Log.i(LOG_TAG, "get  pay  result  arg1  "
										+ resultMessage);
								// A non-zero result code ends the loop, since no next message is
								// posted.
								if (resultCode == 0) {
									processPayQueryResultInfo(resultMessage);
								}
							}
						}, dataInfo);
			}
		}
	};
	/**
	 * Built in initDatas and shared by the poster and recommendation loads: disk cache only, no
	 * memory cache.
	 */
	private DisplayImageOptions options;
	/**
	 * Values of getCpcode that select the two detailed branches of buildVideoDataStruct.
	 */
	private static final String TENCENT_VIDEO_FLAG = "TENCENT";
	private static final String PELBEVEX_VIDEO_FLAG = "CMS";
	private IfaP_PursueManager mPursueManager;

	/**
	 * Looks up the history record by the series id as text and copies its episode position and
	 * break point into the fields play uses. Any exception, such as a non-numeric details id or a
	 * position past the sorted list, is logged and leaves the fields as far as they were set.
	 */
	private void queryHistoryRecordInfo(int epgid) {
		try {
			String epgidInStr = String.valueOf(epgid);
			HistoryVideoInfo historyVideoInfo = HistoryRecordManager
					.getInstance(getApplicationContext())
					.getHistoryVideoInfoByEpgId(epgidInStr);
			if (historyVideoInfo != null) {
				isHistoryProgram = true;
				// 获取当前断点所在的集数以便更新选集页的焦点
				String detailsId = historyVideoInfo.getDetailsId();
				if (detailsId != null) {
					mIndexOfSdsources = Integer.parseInt(historyVideoInfo
							.getDetailsId());
					// Before the detail has loaded the sorted list is null, so this yields 0.
					mRealBreakEpisode = getRealEpisodeNum(mIndexOfSdsources);
					// 更新播放按钮上显示的集号,都是以真实集数为准
					if (mPlayIcon != null) {
						// 0 means no set number was found, so the plain play text is shown;
						// non-series types keep their current text.
						if (mRealBreakEpisode == 0) { // 如果错序不返回，则会显示第0集
							mPlayIcon.setText(R.string.play_btn_text);
						} else if (mLocalDetailInfo != null
								&& "电视剧".equals(mLocalDetailInfo.getType())) {
							mPlayIcon.setText("第 " + mRealBreakEpisode + " 集");
						}
					}
				}
				String breakPoint = historyVideoInfo.getDatePoint();

				// An empty or missing date point leaves the previous break point.
				if (breakPoint != null && !breakPoint.equals("")) {
					mBreakPoint = Integer.parseInt(breakPoint);
				}
				Log.e(LOG_TAG, "获取视频续播信息 断点集数 : " + mRealBreakEpisode
						+ " 断点时间 : " + mBreakPoint);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(LOG_TAG, "获取当前节目集的历史记录信息出现异常");
		}
	}

	/**
	 * Gathers order fields from the detail and the price-query session and hands them to
	 * mBaseInterface.openPaymentPage with the given callback; nothing happens while mBaseInterface
	 * is null.
	 */
	private void setPayParam(IPayResultCallback payResultCallback) {
		if (mBaseInterface != null) {
			String resourceNo = "";
			StringBuffer deviceBuffer = new StringBuffer();
			mLocalDetailInfo.getType();
			resourceNo = deviceBuffer.toString();
			String pelbevexId = deviceBuffer.toString();
			String ppvType = "3";
			String ppvId = mLocalDetailInfo.getPpvId();
			String bsnId = "";
			String pType = "";
			String pValue = "";
			String pDescription = mLocalDetailInfo.getInformation();
			String notifyUrl = "";
			String imageUrl = mLocalDetailInfo.getPicurl();

			String backUrl = "http%3A%2F%2Fepgfacade.example%3A8080%2Fyst-epg-facade%2FgetBackData%3FtranId%3"
					+ queryPriceInfoMap.get("sessionId")
					+ "\u00acifyUrl=http%3A%2F%2F172.30.2.131%3A8080%2Fyst-epg-facade%2FgetNotifyBackData"
					+ "|0.0|203.0.113.2|YOUR_SIGN_KEY|0.0||2|"
					+ deviceBuffer.toString();
			String pName = mLocalDetailInfo.getName();

			// The back url, program name and description are URL-encoded twice, so a space in the
			// name becomes "+" and then "%2B"; if encoding throws, the values built before the try
			// are kept.
			try {
				backUrl = URLEncoder
						.encode("http://epgfacade.example:8080/yst-epg-facade/getBackData?tranId="
								+ queryPriceInfoMap.get("sessionId"), "UTF-8");
				backUrl = URLEncoder.encode(backUrl, "UTF-8");
				notifyUrl = URLEncoder.encode(
						"http://172.30.2.131:8080/yst-epg-facade/getNotifyBackData",
						"UTF-8");
				pName = URLEncoder.encode(mLocalDetailInfo.getName(), "UTF-8");
				pName = URLEncoder.encode(pName, "UTF-8");
				pDescription = URLEncoder.encode(
						mLocalDetailInfo.getInformation(), "UTF-8");
				pDescription = URLEncoder.encode(pDescription, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The amount is the integer payPrice as text, for example 500 gives "500".
			String amount = new StringBuilder(String.valueOf(payPrice))
					.toString();
			String tranId = queryPriceInfoMap.get("sessionId");
			String contentId = mLocalDetailInfo.getId();
			String programId = mLocalDetailInfo.getId();

			mBaseInterface
					.openPaymentPage(resourceNo, pelbevexId, ppvType, ppvId,
							bsnId, pType, pValue, pName, pDescription,
							imageUrl, amount, tranId, contentId, programId,
							backUrl, notifyUrl, payResultCallback);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the page: refreshes history-based play state, clock and login,
		// closes any open overlay panel and puts focus back on play.
		Log.e(LOG_TAG, "详情页onResume");
		// 获取视频续播信息
		queryHistoryRecordInfo(mProgramSeriesIdInInt);
		showTimeInfo();
		checkLogin();
		if (mEpisodeSelectionView != null) {
			mEpisodeSelectionView.clearAnimation();
			mEpisodeSelectionView.setVisibility(View.INVISIBLE);
		}
		if (mEpisodeSelectionViewSingle != null) {
			mEpisodeSelectionViewSingle.clearAnimation();
			mEpisodeSelectionViewSingle.setVisibility(View.INVISIBLE);
		}
		if (mProgramPayStyle != null) {
			mProgramPayStyle.clearAnimation();
			mProgramPayStyle.setVisibility(View.INVISIBLE);
		}
		if (mSelectEpisodeIcon != null) {
			// Width 1920 selects the full-size drawables and sizes; any other width uses the 720p
			// set.
			if (Common.DEVICE_PARAM_WIDTH == 1920) {
				mSelectEpisodeIcon
						.setBackgroundResource(R.drawable.ifap_detail_page_icon_selector);
			} else {
				mSelectEpisodeIcon
						.setBackgroundResource(R.drawable.ifap_detai_page_icon_selector_720p);
			}
		}
		if (mBuyIcon != null) {
			mBuyIcon.setBackgroundResource(R.drawable.ifap_detail_page_icon_selector);
		}
		if (mPlayIcon != null) {
			mPlayIcon.requestFocus();
		}
		if (mRecommendRecyclerView != null) {
			mRecommendRecyclerView.setVisibility(View.VISIBLE);
		}
		if (mProgramSeriesIdInStr != null) {
			// 上报节点页日志
			logSDK.getInstance().logUpload(3, mProgramSeriesIdInStr);
			Log.e(LOG_TAG, "上报详情页节点日志, 上报节目集id : "
					+ mProgramSeriesIdInStr);
		} 
		if (mProgramSummary != null) {
			mProgramSummary.startMarquee();
		}
		// Observable's addObserver skips an observer already registered in onCreate; onDestroy
		// removes it.
		Ifap_TimeManager.getInstance().addObserver(this);
	}

	/**
	 * Fills the clock views at once instead of waiting for the next time-manager notification.
	 */
	private void showTimeInfo() {
		Ifap_TimeManager manager = Ifap_TimeManager.getInstance();
		List<String> datas = manager
				.getCurrentTimeBySpecPattern("EEEE,MM.dd,HH:mm");
		updateTime(datas);
	}

	private void initDatas() {
		Context context = getApplicationContext();
		mFavoriteManager = IfaP_FavoriteManager.getInstance(context);
		mPursueManager = IfaP_PursueManager.getInstance(context);
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDataBuffer = new StringBuffer(1024);
		mPlayLogBuff = new StringBuilder(1024);
		mExecutorService = Executors.newFixedThreadPool(THREAD_COUNT);
		mFavoriteExecutor = Executors.newSingleThreadExecutor();
		mResources = getResources();
		mVerifyKey = new StringBuilder(1024);
		mBitmap = BitmapFactory.decodeResource(mResources,
				R.drawable.epglistm);
		DisplayMetrics dm = mResources.getDisplayMetrics();
		// On a 1920 x 1080 screen reporting scaledDensity 2.0 the shared scale factor becomes
		// 0.75, before adapterTextSize multiplies by it; for example the 32 name size becomes 24.
		if (Common.DEVICE_PARAM_HEIGHT == 1080
				&& Common.DEVICE_PARAM_WIDTH == 1920
				&& dm.scaledDensity == 2.0f) {
			Common.DEVICE_PARAM_SCALE_DENSITY = 0.75f;
		}
		mPayParamsInfo = new PayParamsDataInfo();
		mRecommendVideoInfos = new ArrayList<IfaRecommendVideoInfo>();
		// the image loader looks resource ids up in the host's resources: the plugin's picture is
		// handed over as a drawable
		BitmapDrawable epglistm = new BitmapDrawable(mResources, mBitmap);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(epglistm)
				.showImageForEmptyUri(epglistm)
				.showImageOnFail(epglistm).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.build();
		// The selection listener does nothing, but being non-null makes onBindViewHolder attach
		// the focus listener that toggles the card name's selected state.
		mOnRVItemSelectedListener = new OnRVItemSelectedListener() {
			@Override
			public void onRVItemSelectedListener(
					UniversalRecyclerViewVH holder, int position) {

			}
		};
		Intent intent = getIntent();
		// A missing or non-numeric id leaves mProgramSeriesIdInInt at 0, which skips the detail
		// load.
		if (intent != null) {
			mProgramSeriesIdInStr = intent.getStringExtra("program_series_id");
			if (mProgramSeriesIdInStr != null) {
				try {
					mProgramSeriesIdInInt = Integer
							.parseInt(mProgramSeriesIdInStr);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(LOG_TAG, "详情页节目集id转化为整数时发生了异常");
				}
			}
		} else {
			Log.e(LOG_TAG, "详情页未接收到intent");
		}
		adapterTextSize();
	}

	/**
	 * Scales each size field by the shared factor; the fields start from their declared values in
	 * each new activity, so the scaling is not compounded across pages.
	 */
	private void adapterTextSize() {

		mProgramNameTextSize = mProgramNameTextSize
				* Common.DEVICE_PARAM_SCALE_DENSITY;
		mProgramTypeTextSize = mProgramTypeTextSize
				* Common.DEVICE_PARAM_SCALE_DENSITY;
		mProgramScoreTextSize = mProgramScoreTextSize
				* Common.DEVICE_PARAM_SCALE_DENSITY;
		mProgramEraTextSize = mProgramEraTextSize
				* Common.DEVICE_PARAM_SCALE_DENSITY;
		mProgramDurationTextSize = mProgramDurationTextSize
				* Common.DEVICE_PARAM_SCALE_DENSITY;
		mProgramSummaryTextSize = mProgramSummaryTextSize
				* Common.DEVICE_PARAM_SCALE_DENSITY;
		mProgramSummaryTagTextSize = mProgramSummaryTagTextSize
				* Common.DEVICE_PARAM_SCALE_DENSITY;
		mProgramDirectorTextSize = mProgramDirectorTextSize
				* Common.DEVICE_PARAM_SCALE_DENSITY;
		mProgramActorsTextSize = mProgramActorsTextSize
				* Common.DEVICE_PARAM_SCALE_DENSITY;
		mProgramPriceTextSize = mProgramPriceTextSize
				* Common.DEVICE_PARAM_SCALE_DENSITY;
		mProgramOriginTextSize = mProgramOriginTextSize
				* Common.DEVICE_PARAM_SCALE_DENSITY;
		mOperationIconTextSize = mOperationIconTextSize
				* Common.DEVICE_PARAM_SCALE_DENSITY;
		mGuessYouLikeTextSize = mGuessYouLikeTextSize
				* Common.DEVICE_PARAM_SCALE_DENSITY;
		mWeekTextSize = mWeekTextSize * Common.DEVICE_PARAM_SCALE_DENSITY;
		mDateTextSize = mDateTextSize * Common.DEVICE_PARAM_SCALE_DENSITY;
		mTimeTextSize = mTimeTextSize * Common.DEVICE_PARAM_SCALE_DENSITY;
	}

	public void initView() {
		mProgramName = (TextView) findViewById(R.id.id_program_name);
		mProgramType = (TextView) findViewById(R.id.id_program_type);
		mProgramOrigin = (TextView) findViewById(R.id.id_program_origin);
		mProgramEra = (TextView) findViewById(R.id.id_program_era);
		mProgramDirector = (TextView) findViewById(R.id.id_program_director);
		mProgramDuration = (TextView) findViewById(R.id.id_program_duration);
		mProgramActors = (TextView) findViewById(R.id.id_program_actor);
		mProgramPrice = (TextView) findViewById(R.id.id_program_price);
		mProgramSummaryTag = (TextView) findViewById(R.id.id_program_summary_tag);
		mProgramSummary = (IfaP_VerticalMarqueeTextView) findViewById(R.id.id_program_summary_content);
		mProgramScore = (TextView) findViewById(R.id.id_program_score);
		mProgramPoster = (ImageView) findViewById(R.id.id_poster);
		mGuessYouLike = (TextView) findViewById(R.id.id_detail_page_guess_you_like);
		mMiddleDivider = (TextView) findViewById(R.id.id_detail_page_middle_divider);
		mTimeTextView = (TextView) findViewById(R.id.id_time_tv);
		mDateTextView = (TextView) findViewById(R.id.id_date_tv);
		mWeekTextView = (TextView) findViewById(R.id.id_week_tv);
		mUserProfile = (ImageView) findViewById(R.id.id_avatar_iv);
		mBtnContainer = (LinearLayout) findViewById(R.id.id_button_container);
		mBtnContainer.setOrientation(LinearLayout.HORIZONTAL);
		mProgramPayStyle = (VideoProgramPayStyle) findViewById(R.id.id_video_pay_style);
		setTypeface();
		setTextSize();

		// Binds name, poster and click and focus behaviour for each recommended card from
		// mRecommendVideoInfos.
		mRVAdapter = new UniversalRecyclerViewAdapter<IfaRecommendVideoInfo>(
				that, mRecommendVideoInfos, options,
				R.layout.ifap_detail_page_recommend_item_layout) {
			@Override
			public void onBindViewHolder(final UniversalRecyclerViewVH holder,
					final int position) {
				final IfaRecommendVideoInfo info = mRecommendVideoInfos
						.get(position);
				final TextView videoName = (TextView) holder
						.getUniversalViewHolder().getViewByKey(
								R.id.id_recommend_item_name);
				if (videoName != null) {
					videoName.setText(info.getProgramSeriesName());
					videoName.setTypeface(mTypeface_ltzh);
				}
				// Loads the card poster with the shared options; onLoadingStarted puts the bundled
				// placeholder bitmap in place while waiting.
				com.nostra13.universalimageloader.core.ImageLoader
						.getInstance()
						.displayImage(
								info.getPoster(),
								(ImageView) holder
										.getUniversalViewHolder()
										.getViewByKey(
												R.id.id_recommend_item_normal_iv),
								new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(
											String imageUri, View view) {
										((ImageView) view)
												.setImageBitmap(mBitmap);

									}

									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {

									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {

									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {

									}
								});
				holder.itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opening a card starts a new instance of this same activity for that
						// series through the plugin manager.
						DLIntent intent = new DLIntent(getPackageName(),
								IfaP_ProgramDetailActivity.class);
						intent.putExtra("program_series_id",
								info.getProgramSeriesId());
						DLPluginManager.getInstance(that).startPluginActivity(
								that, intent);
					}
				});

				if (mOnRVItemSelectedListener != null) {
					holder.itemView
							.setOnFocusChangeListener(new OnFocusChangeListener() {
								@Override
								public void onFocusChange(View v,
										boolean hasFocus) {
									int[] location = new int[2];
									v.getLocationOnScreen(location);
									mOnRVItemSelectedListener
											.onRVItemSelectedListener(holder,
													position);
									// The card name is marked selected only while its card has
									// focus.
									if (hasFocus) {
										if (videoName != null) {
											videoName.setSelected(true);
										}
									} else {
										if (videoName != null) {
											videoName.setSelected(false);
										}
									}
								}
							});
				}
			}
		};
		mRecommendRecyclerView = (RecyclerView) findViewById(R.id.id_recommend_rv);
		mRecommendRecyclerView.setLayoutManager(new LinearLayoutManager(that,
				LinearLayoutManager.HORIZONTAL, false));

		mRecommendRecyclerView.setAdapter(mRVAdapter);
		mRecommendRecyclerView.setHasFixedSize(true);
		// Spacing between cards: 41 px at width 1920, otherwise 28 run through px2sp.
		if (Common.DEVICE_PARAM_WIDTH == 1920) {
			mRecommendRecyclerView
					.addItemDecoration(new ItemIntervalDecoration(41));
		} else {
			mRecommendRecyclerView
					.addItemDecoration(new ItemIntervalDecoration(
							px2sp(28)));
		}

		// Dialog content views are inflated once and reused; the show methods detach them from any
		// earlier parent first.
		mLoadingDetailPageDataDialogView = mLayoutInflater.inflate(
				R.layout.layout_loading_dialog, null);
		mLoadingImageView = (ImageView) mLoadingDetailPageDataDialogView
				.findViewById(R.id.id_progressbar_img);
		mQRCodeDialogView = mLayoutInflater.inflate(
				R.layout.loading_qr_code_dialog_view, null);

	}

	/**
	 * Starts the poster download on the pool, posted back as MSG_SHOW_POSTER, and fills the text
	 * views with label plus value; does nothing until mLocalDetailInfo is set.
	 */
	public void fillInfo() {

		if (mLocalDetailInfo != null) {
			mExecutorService.execute(new Runnable() {
				@Override
				public void run() {
					// loadImageSync blocks its thread, which is why the download runs on the pool.
					Bitmap bitmap = com.nostra13.universalimageloader.core.ImageLoader
							.getInstance().loadImageSync(
									mLocalDetailInfo.getPicurl(), options);
					Message.obtain(mHandler, MSG_SHOW_POSTER, bitmap)
							.sendToTarget();

				}
			});
			mProgramName.setText(mLocalDetailInfo.getName());
			mProgramDirector.setText(new StringBuilder(
					getString(R.string.detail_director)).append(" ")
					.append(mLocalDetailInfo.getDirector()).toString());
			mProgramActors.setText(new StringBuilder(
					getString(R.string.detail_actors)).append(" ").append(
					mLocalDetailInfo.getActor()).toString());
			mProgramSummary.setText(mLocalDetailInfo.getInformation());
			mProgramEra.setText(new StringBuilder(
					getString(R.string.detail_year)).append(" ").append(
					mLocalDetailInfo.getReleaseDate()).toString());
			mProgramSummaryTag.setText(getString(R.string.detail_program_info));
			mVideoGrade = mLocalDetailInfo.getGrade();
			mProgramScore.setText(mVideoGrade);
			mProgramType.setText(new StringBuilder(
					getString(R.string.detail_type)).append(" ").append(
					mLocalDetailInfo.getProgramClass()).toString());
			mProgramOrigin.setText(new StringBuilder(
					getString(R.string.detail_zone)).append(" ").append(
					mLocalDetailInfo.getZone()).toString());
			// The duration line is the raw length followed by the duration unit string.
			mProgramDuration.setText(new StringBuilder(
					getString(R.string.detail_duration))
					.append(" ")
					.append(mLocalDetailInfo.getLength())
					.append(getString(R.string.duration_scale))
					.toString());
			// The price line is hidden when the ppv id is null, empty, "无" or a single space;
			// otherwise it shows the product price, which queryPrice or procQureyPriceResult may
			// later replace.
			if (isNullString(mLocalDetailInfo.getPpvId())) {
				mProgramPrice.setVisibility(View.INVISIBLE);
			} else {
				mProgramPrice.setVisibility(View.VISIBLE);
				mProgramPrice.setText(new StringBuilder(
						getString(R.string.detail_price)).append(
						getString(R.string.detail_currency_symbol)).append(
						String.valueOf(mLocalDetailInfo.getProductPrice()))
						.toString());
			}
		}
	}

	/**
	 * Fetches the "ltzh" typeface from the host interface and applies it to the header and detail
	 * text; without a host, mTypeface_ltzh stays null and later setTypeface calls on buttons and
	 * cards pass null.
	 */
	public void setTypeface() {
		HostInterface host = (HostInterface) InterfaceManager.getInstance()
				.obtainInterface("host");
		if (host != null) {
			mTypeface_ltzh = host.getTypefaceByKey("ltzh");
			mWeekTextView.setTypeface(mTypeface_ltzh);
			mDateTextView.setTypeface(mTypeface_ltzh);
			mTimeTextView.setTypeface(mTypeface_ltzh);
			mProgramName.setTypeface(mTypeface_ltzh);
			mProgramScore.setTypeface(mTypeface_ltzh);
			mProgramType.setTypeface(mTypeface_ltzh);
			mProgramOrigin.setTypeface(mTypeface_ltzh);
			mProgramEra.setTypeface(mTypeface_ltzh);
			mProgramDirector.setTypeface(mTypeface_ltzh);
			mProgramDuration.setTypeface(mTypeface_ltzh);
			mProgramActors.setTypeface(mTypeface_ltzh);
			mProgramPrice.setTypeface(mTypeface_ltzh);
			mProgramSummaryTag.setTypeface(mTypeface_ltzh);
			mProgramSummary.setTypeface(mTypeface_ltzh);
			mGuessYouLike.setTypeface(mTypeface_ltzh);
		}
	}

	/**
	 * At width 1920 applies every scaled size; other widths set only the summary text, to
	 * px2sp(16), and keep the layout's sizes.
	 */
	private void setTextSize() {
		if (Common.DEVICE_PARAM_WIDTH == 1920) {
			mWeekTextView.setTextSize(mWeekTextSize);
			mTimeTextView.setTextSize(mTimeTextSize);
			mDateTextView.setTextSize(mDateTextSize);
			mProgramName.setTextSize(mProgramNameTextSize);
			mProgramType.setTextSize(mProgramTypeTextSize);
			mProgramOrigin.setTextSize(mProgramOriginTextSize);
			mProgramEra.setTextSize(mProgramEraTextSize);
			mProgramDirector.setTextSize(mProgramDirectorTextSize);
			mProgramDuration.setTextSize(mProgramDurationTextSize);
			mProgramActors.setTextSize(mProgramActorsTextSize);
			mProgramPrice.setTextSize(mProgramPriceTextSize);
			mProgramSummaryTag.setTextSize(mProgramSummaryTagTextSize);
			mProgramSummary.setMarqueeSpeed(8);
			TextView informationView = mProgramSummary.getTextView();
			if (informationView != null) {
				informationView.setTextSize(mProgramSummaryTextSize);
				informationView.setTextColor(getResources().getColor(R.color.detail_info_color));
				informationView.setGravity(Gravity.LEFT);
			}
			mGuessYouLike.setTextSize(mGuessYouLikeTextSize);
			mProgramScore.setTextSize(mProgramScoreTextSize);
		} else {
			mProgramSummary.setMarqueeSpeed(8);
			TextView informationView = mProgramSummary.getTextView();
			if (informationView != null) {
				informationView.setTextSize(px2sp(16));
				informationView.setTextColor(getResources().getColor(R.color.detail_info_color));
				informationView.setGravity(Gravity.LEFT);
			}
		}
	}

	/**
	 * @param sdSources
	 *            节目集所有节目列表集合
	 * @param startPos
	 *            起始播放集
	 * @param breakPoint
	 *            断点时间
	 */
	private void startPlay(ArrayList<ProgramInfo> sdSources, int startPos,
			int breakPoint, int videoSrcType) {
		// Converts each ProgramInfo to a VideoDataStruct and starts the player plugin through the
		// host with the list, start position and break point. While Common.isPlayerPlugShow is set
		// a toast is shown and nothing starts; a null or empty list only logs.
		if (sdSources != null && sdSources.size() != 0) {
			ArrayList<VideoDataStruct> videoDataStructs = new ArrayList<VideoDataStruct>();
			for (ProgramInfo programInfo : sdSources) {
				VideoDataStruct videoData = buildVideoDataStruct(videoSrcType,
						programInfo);
				videoDataStructs.add(videoData);
			}
			if (Common.isPlayerPlugShow) {
				Toast.makeText(that, "节目播放中，请先关闭本次播放后再打开新的节目！",
						Toast.LENGTH_LONG).show();
				return;
			}
			VideoDataStructInfos datainfos = new VideoDataStructInfos();
			datainfos.setDatainfos(videoDataStructs);
			DLIntent dlIntent = new DLIntent();
			dlIntent.putExtra("video_data", datainfos);
			dlIntent.putExtra("start_pos", startPos);
			dlIntent.putExtra("break_point", breakPoint);
			// The host interface is fetched once and cached; if it is unavailable no player
			// starts, though addWeSmart still runs.
			if (mHostInterface == null) {
				mHostInterface = (HostInterface) InterfaceManager.getInstance()
						.obtainInterface("host");
				if (mHostInterface != null) {
					mHostInterface.startPlugin("player", "icntvplayer",
							dlIntent);
				}
			} else {
				mHostInterface.startPlugin("player", "icntvplayer", dlIntent);
			}
			addWeSmart();
		} else {
			Log.e(LOG_TAG, "传入的节目集列表信息为空获取这节目集信息数为0");
		}
	}

	/**
	 * Fills one player entry from series-level and episode-level data, choosing fields by the
	 * series cpcode; any cpcode other than the two flags gets a fixed set of values with data
	 * source 2 and no per-episode data.
	 */
	private VideoDataStruct buildVideoDataStruct(int videoSrcType,
			ProgramInfo programInfo) {
		VideoDataStruct videoData = new VideoDataStruct();
		String playUrl = programInfo.getActionURL();

		String cpcode = mLocalDetailInfo.getCpcode();

		if (cpcode.equals(TENCENT_VIDEO_FLAG)) {
			videoData.setPlayUrl(programInfo.getActionURL());
			videoData.setTitle(programInfo.getName());// 节目名称
			videoData.setPlatformId(Common.PLATFORMID);
			videoData.setDeviceID(Common.DEVICEID);
			videoData.setPosterUrl(mLocalDetailInfo.getPicurl());// 海报
			videoData.setType(mLocalDetailInfo.getType());
			videoData.setProgramClass(mLocalDetailInfo.getProgramClass());
			videoData.setActor(mLocalDetailInfo.getActor());
			videoData.setZone(mLocalDetailInfo.getZone());
			videoData.setDesc(mLocalDetailInfo.getInformation());
			videoData.setCollect(false);
			videoData.setDataSource(1);// 0 : 表示icntv的点播单片。 1：表示腾讯源的单点视频 2 : 表示搜狐源
			videoData.setSetNumber(programInfo.getSetNumber());
			// Length is in minutes and converted to seconds, for example "45" gives 2700; a
			// missing or non-numeric length gives 0.
			int length = 0;
			try {
				String l = mLocalDetailInfo.getLength();
				if (l != null) {
					length = Integer.parseInt(mLocalDetailInfo.getLength());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			videoData.setDuration(length * 60);// 播放时长
			int programCount = 0;
			try {
				String p = mLocalDetailInfo.getProgramCount();
				if (p != null) {
					programCount = Integer.parseInt(mLocalDetailInfo
							.getProgramCount());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			videoData.setProgramCount(programCount);
			videoData.setDirector(mLocalDetailInfo.getDirector());
			videoData.setEpgid(mLocalDetailInfo.getId());
			videoData.setRetain1(programInfo.getId());
			videoData.setDefinitionStr(mLocalDetailInfo.getDefinition());
			try {
				// A non-numeric grade leaves the score unset.
				float score = Float.parseFloat(mLocalDetailInfo.getGrade());
				videoData.setScore(score);
			} catch (Exception e1) {
			}
			// 这里是腾讯视频的逻辑
			String vid = getTecentVid(playUrl);
			// For this cpcode the vid is taken from the action URL by getTecentVid and the special
			// issue id is passed as cid; an empty vid is only logged.
			videoData.setDataSource(1);
			videoData.setTencentCid(mLocalDetailInfo.getSpecialLssueId());
			videoData.setSeriesId(mLocalDetailInfo.getId());
			Log.i(LOG_TAG, "buildVideoDataStruct------------>vid:" + vid
					+ "   ----->cid:"
					+ mLocalDetailInfo.getSpecialLssueId()+" playurl:"+playUrl);
			if (vid != null && !vid.equals("")) {
				videoData.setVid(vid);
			} else {
				Log.d(LOG_TAG, "腾讯视频源vid 为空！");
			}
		} else if (cpcode.equals(PELBEVEX_VIDEO_FLAG)) {
			videoData.setPlayUrl(programInfo.getActionURL());
			videoData.setTitle(programInfo.getName());// 节目名称
			videoData.setPlatformId(Common.PLATFORMID);
			videoData.setDeviceID(Common.DEVICEID);
			videoData.setPosterUrl(mLocalDetailInfo.getPicurl());// 海报
			videoData.setType(mLocalDetailInfo.getType());
			videoData.setProgramClass(mLocalDetailInfo.getProgramClass());
			videoData.setActor(mLocalDetailInfo.getActor());
			videoData.setZone(mLocalDetailInfo.getZone());
			videoData.setDesc(mLocalDetailInfo.getInformation());
			videoData.setCollect(false);
			videoData.setDataSource(0);// 0 : 表示icntv的点播单片。 1：表示腾讯源的单点视频 2 : 表示搜狐源
			videoData.setSetNumber(programInfo.getSetNumber());
			int length = 0;
			try {
				String l = mLocalDetailInfo.getLength();
				if (l != null) {
					length = Integer.parseInt(mLocalDetailInfo.getLength());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			videoData.setDuration(length * 60);// 播放时长
			int programCount = 0;
			try {
				String p = mLocalDetailInfo.getProgramCount();
				if (p != null) {
					programCount = Integer.parseInt(mLocalDetailInfo
							.getProgramCount());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			videoData.setProgramCount(programCount);
			videoData.setDirector(mLocalDetailInfo.getDirector());
			videoData.setSeriesId(mLocalDetailInfo.getId());
			// For this cpcode the episode id serves as vid and the series id as series id.
			videoData.setVid(programInfo.getId());
			videoData.setRetain1(programInfo.getId());
			Log.d(LOG_TAG, "-------------info.getId():"+programInfo.getId()+"   mLocalDetailInfo.getId():"+mLocalDetailInfo.getId());
			videoData.setEpgid(mLocalDetailInfo.getId());
			videoData.setDefinitionStr(mLocalDetailInfo.getDefinition());
			try {
				float score = Float.parseFloat(mLocalDetailInfo.getGrade());
				videoData.setScore(score);
			} catch (Exception e1) {
			}
		} else { // 搜狐视频源
			videoData.setTitle("屌丝男士(第四季)");
			videoData.setCid(2);
			videoData.setSid(6494271);
			videoData.setDefinition(31);
			videoData.setCatecode(123);
			videoData.setVid("1629992");
			videoData.setDuration(5400);
			videoData.setPlayUrl("");
			videoData.setPosition("0");
			videoData.setDataSource(2);
		}
		return videoData;
	}

	/**
	 * Takes the last path segment containing ".html" and returns the part before it, for example
	 * "a/b/xyz.html?x" gives "xyz"; failing that, everything after the first "vid=", so
	 * "?vid=abc&k=1" gives "abc&k=1"; otherwise an empty string. A null action throws.
	 */
	private String getTecentVid(String action) {
		String result = "";
		String[] actions = action.split("\\/");
		for (String str : actions) {
			int position = str.indexOf(".html");
			if (position >= 0) {
				result = str.substring(0, position);
			}
		}
		if (result.equals("")) {
			int start = action.indexOf("vid=");
			int end = action.length();
			if (start >= 0) {
				result = action.substring(start + 4, end);
			}
		}

		Log.d(LOG_TAG, "腾讯视频源 resultString:" + result);
		return result;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case BUTTON_PLAYBACK_ID:
			Log.e(LOG_TAG, "play  button  payPrice " + payPrice);
			// While payPrice is above 0, play opens the payment flow (bank list, then pay styles)
			// instead of playing.
			if (payPrice > 0) {
				showLoadingDataDialog();
				Common.ASIA_INFO_USER_LOGIN_STATUS = true;
				if (Common.ASIA_INFO_USER_LOGIN_STATUS) {
					PayUPGParamsInfo dataInfo = new PayUPGParamsInfo();
					PaymentImpl
							.getInstance()
							.interfaceUpgGetBankList(
									new PaymentGetCallback() {
										public void returnValue(int arg0,
												String arg1) {
											// Runs when the bank list arrives; processBankListInfo
											// builds the pay-style panel, then the loading dialog
											// closes.
											processBankListInfo(arg1);
											closeLoadingDataDialog();
										}
									}, dataInfo);
				} else {
					DLIntent dlIntent = new DLIntent(
							"tv.pelbevex.usercenter",
							"tv.pelbevex.usercenter.IfaP_UserCenterAccountItemActivity");
					DLPluginManager.getInstance(that).startPluginActivity(
							that, dlIntent);
				}
			} else {
				// Plays from the history position and break point, or from 0 when there is no
				// history.
				if (!isSohu) {
					if (mLocalDetailInfo != null
							&& mLocalDetailInfo.getSdsources() != null
							&& mLocalDetailInfo.getSdsources().size() > 0) {

						// 本地的视频源进行播放
						startPlay(mLocalDetailInfo.getSdsources(),
								mIndexOfSdsources, mBreakPoint, 0);
					} else {
						IfaP_ToastManager.getInstance(that);
						IfaP_ToastManager.show(R.string.program_series_no_sdsource,
								Toast.LENGTH_LONG);
						Log.d(LOG_TAG, "onClick----id_play_button--->节目信息为空！");
					}
				} else {
					startPlay(null, 0, 0, 2);
				}
			}
			if (mEpisodeSelectionView != null)
				mEpisodeSelectionView.setVisibility(View.INVISIBLE);
			break;
		case BUTTON_SELECTION_ID:
			if (mSelectEpisodeIcon != null) {
				if (Common.DEVICE_PARAM_WIDTH == 1920) {
					mSelectEpisodeIcon
							.setBackgroundResource(R.drawable.detail_page_icon_pressed);
				} else {
					mSelectEpisodeIcon
							.setBackgroundResource(R.drawable.detail_page_icon_pressed_720p);
				}
			}
			// The recommendation row is hidden while the episode panel is up; BACK or onResume
			// shows it again.
			mRecommendRecyclerView.setVisibility(View.INVISIBLE);
			showSelectionEpisodeDialog();
			break;
		case BUTTON_FAVORITE_ID:
			procFavoriteEvent();
			break;
		case BUTTON_BUY_ID:
			if (payPrice > 0) {
				showLoadingDataDialog();
				Common.ASIA_INFO_USER_LOGIN_STATUS = true;
				if (Common.ASIA_INFO_USER_LOGIN_STATUS) {
					PayUPGParamsInfo dataInfo = new PayUPGParamsInfo();
					PaymentImpl
							.getInstance()
							.interfaceUpgGetBankList(
									new PaymentGetCallback() {
										public void returnValue(int arg0,
												String arg1) {
											processBankListInfo(arg1);
											closeLoadingDataDialog();
										}
									}, dataInfo);
				} else {
					DLIntent dlIntent = new DLIntent(
							"tv.pelbevex.usercenter",
							"tv.pelbevex.usercenter.IfaP_UserCenterAccountItemActivity");
					DLPluginManager.getInstance(that).startPluginActivity(
							that, dlIntent);
				}
			}
			break;
		case BUTTON_PURSUE_ID:
			procPursueEvent();
			break;
		default:
			break;
		}
	}

	/**
	 * Changes the text and state at once, then stores the change on the pool and uploads an
	 * "action,seriesId" log with type 12, where action is "0" for add and "1" for remove; for
	 * example adding series 123 logs "0,123".
	 */
	private void procPursueEvent() {
		String action = null;
		if (!isPursued) {
			mPursueIcon.setText(R.string.already_pursued);
			mExecutorService.execute(new PursueRunnable(mLocalDetailInfo,
					ADD_PURSUE));
			action = "0";
		} else {
			mPursueIcon.setText(R.string.user_center_pursue_title);
			mExecutorService.execute(new PursueRunnable(mLocalDetailInfo,
					DELETE_PURSUE));
			action = "1";
		}
		isPursued = !isPursued;
		mPlayLogBuff.delete(0, mPlayLogBuff.length());
		mPlayLogBuff.append(action);
		mPlayLogBuff.append(",");
		mPlayLogBuff.append(mProgramSeriesIdInStr);
		mExecutorService.execute(new IfaP_UploadLogRunnable(
				12, mPlayLogBuff.toString()));
		Log.e(LOG_TAG, "上报追剧相关日志, 上报内容 : " + mPlayLogBuff.toString());
	}

	/**
	 * Same pattern as procPursueEvent with log type 5, so adding series 123 logs "0,123".
	 */
	private void procFavoriteEvent() {
		String action;
		// Store operations go to the single-thread mFavoriteExecutor, so a quick add then delete
		// reach the manager in that order; the log upload uses the shared pool.
		if (!isFavorite) {
			mFavoriteExecutor.execute(new FavoriteRunnable(mLocalDetailInfo,
					"addFavorite"));
			if (mFavoriteIcon != null) {
				mFavoriteIcon.setText(R.string.favorited_btn_text);
			}
			action = "0";
		} else {
			mFavoriteExecutor.execute(new FavoriteRunnable(mLocalDetailInfo,
					"delFavorite"));
			if (mFavoriteIcon != null) {
				mFavoriteIcon.setText(R.string.favorite_btn_text);
			}
			action = "1";
		}
		isFavorite = !isFavorite;
		mPlayLogBuff.delete(0, mPlayLogBuff.length());
		mPlayLogBuff.append(action);
		mPlayLogBuff.append(",");
		mPlayLogBuff.append(mProgramSeriesIdInStr);
		mExecutorService.execute(new IfaP_UploadLogRunnable(
				5, mPlayLogBuff.toString()));
		Log.e(LOG_TAG, "上报收藏日志, 日志内容 : " + mPlayLogBuff.toString());
	}

	/**
	 * Runs one favourite action: addFavorite stores id, name and poster url from mLocalDetailInfo
	 * and updates WeSmart tags, isFavorite posts 510 or 511, and delFavorite removes the record
	 * for the series id taken from the intent.
	 */
	class FavoriteRunnable implements Runnable {
		private ProgramSeriesInfo videoInfo;
		private String favoriteAction;

		public FavoriteRunnable(ProgramSeriesInfo info, String action) {
			super();
			this.videoInfo = info;
			this.favoriteAction = action;
		}

		@Override
		public void run() {
			if ("addFavorite".equals(favoriteAction)) {
				FavoriteVideoInfo videoInfo = new FavoriteVideoInfo();
				videoInfo.setObjectId(mLocalDetailInfo.getId());
				videoInfo.setObjectName(mLocalDetailInfo.getName());
				videoInfo.setObjectText(mLocalDetailInfo.getPicurl());
				mFavoriteManager.addFavoriteRecord(videoInfo);
				addWeSmart();
			} else if ("isFavorite".equals(favoriteAction)) {
				if (mFavoriteManager.isFavorited(mProgramSeriesIdInStr)) {
					Log.e(LOG_TAG, "该节目集已收藏 : "
							+ mLocalDetailInfo.getName());
					mHandler.sendEmptyMessage(510);
				} else {
					Log.e(LOG_TAG, "该节目未收藏 : " + mLocalDetailInfo.getName());
					mHandler.sendEmptyMessage(511);
				}
			} else if ("delFavorite".equals(favoriteAction)) {
				mFavoriteManager.deleteFavoriteRecord(mProgramSeriesIdInStr);
			}
		}

	}

	/**
	 * Starts the detail load behind the loading dialog for any id other than 8888888 and 0; those
	 * two set isSohu and show a tip toast without loading detail.
	 */
	private void loadDetailPageBySeriesId() {
		Intent intent = getIntent();
		if (intent == null) {
			Log.e(LOG_TAG, "intent is null");
		} else {
			Log.e(LOG_TAG, "intent is normal");
		}
		mDataBuffer.delete(0, mDataBuffer.length());
		if (mProgramSeriesIdInInt != 8888888 && mProgramSeriesIdInInt != 0) {
			showLoadingDataDialog();
			LoadProgramSeriesDetailInfoAsyncTask asyncTask = new LoadProgramSeriesDetailInfoAsyncTask(
					mDataBuffer, mHandler);
			asyncTask.execute(new Integer[] { mProgramSeriesIdInInt });
			isSohu = false;
		} else {
			isSohu = true;
			Toast.makeText(that, R.string.sohu_recommend_pos_tip,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Strips one leading zero so set numbers like "05" parse as 5; "007" becomes "07", still 7,
	 * while "0" becomes empty and then fails to parse; null stays null.
	 */
	private String filtEpisodeName(String originName) {
		String ret = null;
		if (originName == null) {
			ret = null;
		} else {
			ret = originName;
			if (originName.startsWith("0")) {
				ret = originName.substring(1);
			}
		}

		return ret;
	}

	/**
	 * Reads entries 0, 1 and 2 as week, date and time, so the list needs at least three entries; a
	 * null entry keeps the view's previous text.
	 */
	private void updateTime(List<String> datas) {
		if (mWeekTextView != null) {
			String weekInfo = datas.get(0);
			if (weekInfo != null) {
				mWeekTextView.setText(weekInfo);
			}
		}
		if (mDateTextView != null) {
			String dateInfo = datas.get(1);
			if (dateInfo != null) {
				mDateTextView.setText(dateInfo);
			}
		}
		if (mTimeTextView != null) {
			String timeInfo = datas.get(2);
			if (timeInfo != null) {
				mTimeTextView.setText(timeInfo);
			}
		}

	}

	/**
	 * Parses the detail text and builds the page. Error code "4" shows the program_expired_content
	 * dialog and a null parse result shows the network error dialog; otherwise fields, episode
	 * lists, buttons, favourite and pursue queries, price, play text, recommendations and logs
	 * follow in that order. The avatar wiring at the end runs in every case.
	 */
	private void setViewContentByDetailInfo(String info) {

		mLocalDetailInfo = Epg30ApiParser.getInstance(null)
				.getProgramSeriesInfo(info);
		if (mLocalDetailInfo != null) {
			String errCode = mLocalDetailInfo.getErrorCode();
			if (errCode != null && "4".equals(errCode)) {
				closeLoadingDataDialog();
				if (!isFinishing()) {
					IfaDialogFragment dialog = new IfaDialogFragment(R.layout.dialog_fragment_layout, R.string.program_expired_content, R.string.dialog_button_ok, null);
					dialog.show(that.getFragmentManager(), "program_expire");
				}
			} else {
				fillInfo();
				// The series type builds the numbered episode grid from the sorted set numbers;
				// other types build the single-column list of episode names.
				if ("电视剧".equals(mLocalDetailInfo.getType())) {
					getSortedNameList(mLocalDetailInfo.getPlaySort());
					if (mEpisodeSelectionView == null) {
						mEpisodeSelectionView = (VideoSelectProgramView) findViewById(R.id.id_episode_view);
					}
					mEpisodeSelectionView.loadView(
							mLocalDetailInfo.getName(),
							mEpisodeNameInStrings, new VideoSelectProgramView.onSelectItemLisener() {

								@Override
								public void onItemSelectIndex(int index) {
									// The index is a position in the sorted list; choosing an
									// episode always starts it from the beginning, without break
									// point.
									startPlay(mSortedProgramInfos, index, 0, 0); // 不支持断点续播
								}
							});
					mEpisodeSelectionView.setVisibility(View.INVISIBLE);
				} else {
					getSdsourceNames(mLocalDetailInfo.getPlaySort());
					if (mEpisodeSelectionViewSingle == null) {
						mEpisodeSelectionViewSingle = (VideoSelectProgramViewSingle) findViewById(R.id.id_episode_view_single);
					}
					if (mSdsourceNames != null && mSdsourceNames.size() != 0) {
						mEpisodeSelectionViewSingle.loadView(
								mLocalDetailInfo.getName(), mSdsourceNames,
								new VideoSelectProgramViewSingle.OnSelectItemLisener() {
									@Override
									public void onItemSelectIndex(int index) {
										startPlay(
												mLocalDetailInfo.getSdsources(),
												index, 0, 0);
									}
								});
						mEpisodeSelectionViewSingle.setVisibility(View.INVISIBLE);
					}
				}
				// mProgramItemCnt must be set before inflateEpisodeSelectionBtn, which adds the
				// selection button only for more than one item.
				List<ProgramInfo> sdsources = mLocalDetailInfo.getSdsources();
				if (sdsources != null) {
					mProgramItemCnt = sdsources.size();
				}
				// inflateEpisodeSelectionBtn creates mPlayIcon, mFavoriteIcon and mPursueIcon, so
				// it must run before displayPlayBtnText and the favourite and pursue queries, and
				// it sets isNeedQueryPrice read below.
				inflateEpisodeSelectionBtn();
				if (mPlayIcon != null) {
					mPlayIcon.requestFocus();
				}
				mMiddleDivider.setBackgroundColor(mResources
						.getColor(R.color.detail_info_color));
				mFavoriteExecutor.execute(new FavoriteRunnable(
						mLocalDetailInfo, "isFavorite"));
				if (mLocalDetailInfo.getType().equals("电视剧")) {
					mExecutorService.execute(new PursueRunnable(
							mLocalDetailInfo, QUERY_PURSUE));
				}
				// The loading dialog stays up during the price query; queryPriceEnd closes it.
				if (isNeedQueryPrice) {
					queryPrice();
				} else {
					closeLoadingDataDialog();
				}
				displayPlayBtnText();
				loadRecommendList();
				logSDK.getInstance().logUpload(3, mLocalDetailInfo.getId());
				addWeSmart();
			}
		} else {
			closeLoadingDataDialog();
			IfaDialogFragment df = new IfaDialogFragment(R.layout.dialog_fragment_layout, R.string.net_err_for_no_program, R.string.dialog_button_ok, null);
			df.show(getFragmentManager(), "load_data_error");
		}
		// Left from the avatar points back at itself, and when the avatar loses focus it hands
		// focus to the last button that lost focus, so leaving the avatar returns to that button.
		mUserProfile.setFocusable(true);
		mUserProfile.setNextFocusLeftId(R.id.id_avatar_iv);
		mUserProfile.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus && mFocusedBtnIcon != null) {
					mFocusedBtnIcon.requestFocus();
				}
			}
		});
		mUserProfile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		if (mPlayIcon != null) {
			mPlayIcon.requestFocus();
		}
	}

	/**
	 * Closes the loading dialog at the end of a price query; the price argument is only logged.
	 */
	private void queryPriceEnd(float price) {
		closeLoadingDataDialog();
		Log.e(LOG_TAG, "queryPriceEnd---------------pay----------------> price:"
				+ price);
	}

	/**
	 * Copies an asset to a file path in 1 KB chunks, creating parent directories; a null
	 * destination returns at once, and I/O errors are logged, possibly leaving a partial file.
	 */
	public void copyFileToDst(String srcPath, String dstPath) {
		if (dstPath == null)
			return;
		AssetManager am = getAssets();
		InputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = am.open(srcPath);
			File targetFile = new File(dstPath);
			File parentFile = targetFile.getParentFile();
			parentFile.mkdirs();
			out = new BufferedOutputStream(new FileOutputStream(targetFile),
					1024);
			byte[] buffer = new byte[1024];
			int numRead = 0;
			while ((numRead = in.read(buffer, 0, 1024)) > 0) {
				out.write(buffer, 0, numRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Asks the payment service for the price when the series has a ppv id and a login token
	 * exists, with ppv type "1" for the series type and "0" otherwise. Without those, it closes
	 * the loading dialog and shows the detail's product price.
	 */
	private void queryPrice() {
		Log.e(LOG_TAG,
				"---------------pay----------------> queryPrice !!!!!!!!!!!!!!");

		mLoginSDK = loginSDK.getInstance();
		String typeString = mLocalDetailInfo.getType();
		String ppv_type;
		StringBuffer loginToken = new StringBuffer();
		loginSDK.getInstance().getToken(loginToken);
		String member = "";
		String ppv_id = mLocalDetailInfo.getPpvId();
		if (typeString.equals("电视剧")) {
			ppv_type = "1";
		} else {
			ppv_type = "0";
		}
		String contentId = mLocalDetailInfo.getId();
		String sessionId = "";
		String pImgUrl = mLocalDetailInfo.getPicurl();
		String pDescription = mLocalDetailInfo.getInformation();

		String pName = mLocalDetailInfo.getName();
		// The token is rejected when empty or the literal "NULL"; content id, image url and name
		// must be non-empty too, and since equals is called on them they must not be null.
		if (ppv_id != null
				&& !ppv_id.equals("")
				&& !loginToken.toString().equals("NULL")
				&& !loginToken.toString().equals("")
				&& !contentId.equals("") && !pImgUrl.equals("")
				&& !pName.equals("")) {
			QueryPriceDataInfo data = new QueryPriceDataInfo();
			data.setToken(loginToken.toString());
			data.setMember(member);
			data.setPpvId(ppv_id);
			data.setPpvType(ppv_type);
			data.setContentId(contentId);
			data.setSessionId(sessionId);
			data.setImageUrl(pImgUrl);
			data.setDescription(pDescription);
			data.setPName(pName);
			PaymentImpl.getInstance().interfacequeryPrice(
					new PaymentCallback.PaymentGetCallback() {
						public void returnValue(int responseCode,
								String responseValue) {
							// The dialog is closed before the result is handled, whether the query
							// succeeded or not.
							queryPriceEnd(0);
							Log.e(LOG_TAG, "response : " + responseValue
									+ " code : " + responseCode);
							if (responseCode == 0) {
								procQureyPriceResult(responseValue);
							} else {
								Log.e(LOG_TAG, "询价失败, desc : " + responseValue);
							}
						}
					}, data);
		} else {
			queryPriceEnd(mLocalDetailInfo.getProductPrice());
			mProgramPrice.setText(new StringBuilder(
					getString(R.string.detail_price)).append(
					getString(R.string.detail_currency_symbol)).append(
					String.valueOf(mLocalDetailInfo.getProductPrice()))
					.toString());
		}
	}

	/**
	 * Reads price, sessionId and showPrice from the reply. A price of 0 or less hides the buy
	 * button and stops; a non-numeric price is logged and processing goes on with payPrice
	 * unchanged. The pay parameter string looks like
	 * "pelbevexId:D;ppvType:0;tranId:S;contentId:C;ppvId:P;orderType:2;contentName:N".
	 */
	private void procQureyPriceResult(String value) {
		try {
			JSONObject query = new JSONObject(value);
			String price = query.optString("price");
			try {
				payPrice = Integer.parseInt(price);
				if (payPrice <= 0) {
					mBuyIcon.setVisibility(View.GONE);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			mPayParamsInfo.setPrice(price);
			mSessionId = query.optString("sessionId");
			mProgramPrice.setText("价格 ： ￥ " + query.optString("showPrice"));
			mPayParamBuff = new StringBuilder(256);
			mPayParamBuff.append("pelbevexId").append(":")
					.append(Common.DEVICEID).append(";").append("ppvType")
					.append(":").append("0").append(";").append("tranId")
					.append(":").append(mSessionId).append(";")
					.append("contentId").append(":");
			mPayParamBuff.append(mLocalDetailInfo.getId()).append(";")
					.append("ppvId").append(":")
					.append(mLocalDetailInfo.getPpvId()).append(";")
					.append("orderType").append(":").append("2");
			mPayParamBuff.append(";").append("contentName").append(":")
					.append(mLocalDetailInfo.getName());
			mPayParam = mPayParamBuff.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * On return_code "0" keeps the order number and replaces the price with need_pay_fee, which
	 * the pay-info call then sends; other codes leave both as they were.
	 */
	private void procCreateOrderResult(String value) {
		try {
			JSONObject order = new JSONObject(value);
			String returnCode = order.optString("return_code");
			if ("0".equals(returnCode)) {
				mPayParamsInfo.setOrderCode(order.optString("order_no"));
				mPayParamsInfo.setPrice(order.optString("need_pay_fee"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * On code "0000" keeps the QR url; otherwise the earlier url stays and showQRCodeDialog loads
	 * that.
	 */
	private void procUPGgetPayResult(String value) {
		try {
			JSONObject order = new JSONObject(value);
			String returnCode = order.optString("code");
			if ("0000".equals(returnCode)) {
				mPayParamsInfo.setQrUrl(order.optString("qrCodeUrl"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With history and several sources the series type shows "第 N 集" with the real set number, for
	 * example history position 0 in a descending list of sets 3, 2, 1 shows 第 3 集; a single
	 * source, no sources or no history shows the plain play text.
	 */
	private void displayPlayBtnText() {
		if (isHistoryProgram) {
			if (mLocalDetailInfo.getSdsources() == null
					|| mLocalDetailInfo.getSdsources().size() == 1) {
				mPlayIcon.setText(R.string.play_btn_text);
			} else {
				mRealBreakEpisode = getRealEpisodeNum(mIndexOfSdsources);
				if ("电视剧".equals(mLocalDetailInfo.getType())) {
					mPlayIcon.setText("第 " + mRealBreakEpisode + " 集");
				} else {
					mPlayIcon.setText(R.string.play_btn_text);
				}
			}
		} else {
			mPlayIcon.setText(R.string.play_btn_text);
		}
	}

	/**
	 * Signs "1001" + device id + LOGIN_TYPE + device id + "3" + "1002" with MD5, so device id D
	 * gives "1001D1D31002", and calls the login service with the same values; the empty argument
	 * is not part of the sign. Success sets the shared login flag and stores the user data; any
	 * other return code clears the flag.
	 */
	private void doLogin() {
		StringBuilder buff = new StringBuilder(1024);
		buff.append("1001");
		buff.append(Common.DEVICEID);
		buff.append(LOGIN_TYPE);
		buff.append(Common.DEVICEID);
		buff.append("3");
		buff.append("1002");
		String sign = null;
		try {
			sign = MD5Util.encrypt(buff.toString());
			UserCenterImpl.UcUserLoginServiceCallBack callBack = new UserCenterImpl.UcUserLoginServiceCallBack() {
				@Override
				public void returnValue(int code, Map<String, String> info) {
					if (info == null) {
						Log.e(LOG_TAG, "登陆接口返回内容为null");
					} else {
						String returnCode = info.get("return_code");
						Log.i("jdoe", "return  value ");
						if (LOGIN_SUCCESS.equals(returnCode)) {
							Common.ASIA_INFO_USER_LOGIN_STATUS = true;
							procLoginSuccessAction(info);
						} else {
							Common.ASIA_INFO_USER_LOGIN_STATUS = false;
						}
					}
				}

			};
			UserCenterImpl.getInstance().ucUserLoginService(callBack, "1001",
					Common.DEVICEID, LOGIN_TYPE, Common.DEVICEID, "", "3", sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies user number and token into Common and saves them with phone and balance in the
	 * user_center_config preferences; nothing is stored unless both user number and token are
	 * present. The phone is read under the key "user_telpone" and saved as "user_telphone".
	 */
	private void procLoginSuccessAction(Map<String, String> info) {
		String user_no = info.get("user_no");
		String user_telphone = info.get("user_telpone");
		String account_price = info.get("account_price");
		String token = info.get("token");
		Log.e("jdoe", "user_no   " + user_no);
		if (user_no != null && token != null) {
			Common.ASIA_INFO_USER_NO = user_no;
			Common.ASIA_INFO_USER_TOKEN = token;
			Log.i("jdoe", "user_no   " + Common.ASIA_INFO_USER_NO);
			SharedPreferences preferences = getSharedPreferences(
					"user_center_config",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("user_no", user_no);
			editor.putString("user_telphone", user_telphone);
			editor.putString("token", token);
			editor.putString("account_price", account_price);
			editor.apply();
		} else {
			if (user_no == null) {
				Log.e(LOG_TAG, "记录登录返回用户信息时发现 user_no为空");
			} else {
				Log.e(LOG_TAG, "记录登录返回用户信息时发现 token为空");
			}
		}
	}

	/**
	 * Runs on every onResume, so the login and its stored user data are refreshed each time the
	 * page returns.
	 */
	private void checkLogin() {
		Common.ASIA_INFO_USER_LOGIN_STATUS = true;
		if (Common.ASIA_INFO_USER_LOGIN_STATUS) {
			doLogin();
		}
	}

	/**
	 * Builds the action row from a list of margin and text specs: play always, selection for more
	 * than one item, favourite always, buy when a ppv id exists, pursue for the series type. A
	 * paid series with 20 episodes gets all five; a free single film gets play and favourite. Each
	 * button is then recognised by comparing its text with the resource strings.
	 */
	private void inflateEpisodeSelectionBtn() {
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		int width = (int) mResources.getDimension(R.dimen.px188);
		int height = (int) mResources.getDimension(R.dimen.px81);
		int curMargin = (int) mResources.getDimension(R.dimen.px27);
		String playText = mResources.getString(R.string.play_btn_text);
		String selText = mResources
				.getString(R.string.episode_selection_btn_text);
		String favText = mResources.getString(R.string.favorite_btn_text);
		String buyText = mResources.getString(R.string.buy_btn_text);
		String pursueText = mResources.getString(R.string.pursue_btn_text);

		// --播放按钮
		Map<String, Object> infoMap = new HashMap<String, Object>();
		infoMap.put(ICON_LAYOUT_INFO_MARGIN, curMargin);
		infoMap.put(ICON_LAYOUT_INFO_TEXT, playText);
		datas.add(infoMap);

		// --选集按钮
		if (mProgramItemCnt > 1) {
			int diviveIconMargin = (int) mResources.getDimension(R.dimen.px27);
			infoMap = new HashMap<String, Object>();
			infoMap.put(ICON_LAYOUT_INFO_MARGIN, diviveIconMargin);
			infoMap.put(ICON_LAYOUT_INFO_TEXT, selText);
			datas.add(infoMap);
		}

		// --收藏按钮
		int diviveIconMargin = (int) mResources.getDimension(R.dimen.px27);
		infoMap = new HashMap<String, Object>();
		infoMap.put(ICON_LAYOUT_INFO_MARGIN, diviveIconMargin);
		infoMap.put(ICON_LAYOUT_INFO_TEXT, favText);
		datas.add(infoMap);

		// --购买按钮
		String ppvid = mLocalDetailInfo.getPpvId();
		// A ppv id adds the buy button and is also what switches on the price query later in
		// setViewContentByDetailInfo.
		if (ppvid == null || "".equals(ppvid)) {
		} else {
			infoMap = new HashMap<String, Object>();
			infoMap.put(ICON_LAYOUT_INFO_MARGIN, diviveIconMargin);
			infoMap.put(ICON_LAYOUT_INFO_TEXT, buyText);
			datas.add(infoMap);
			isNeedQueryPrice = true;
		}
		// 追剧按钮
		if (mLocalDetailInfo.getType().equals("电视剧")) {
			infoMap = new HashMap<String, Object>();
			infoMap.put(ICON_LAYOUT_INFO_MARGIN, diviveIconMargin);
			infoMap.put(ICON_LAYOUT_INFO_TEXT, pursueText);
			datas.add(infoMap);
		}

		LayoutParams lp = null;
		int datasSize = datas.size();
		for (Map<String, Object> info : datas) {
			// At width 1920 buttons use the dimension resources; otherwise a fixed 124 x 53 px
			// with a 20 px left margin.
			if (Common.DEVICE_PARAM_WIDTH == 1920) {
				lp = new LayoutParams(width, height);
				lp.leftMargin = (Integer) info.get(ICON_LAYOUT_INFO_MARGIN);
			} else {
				lp = new LayoutParams(124, 53);
				lp.leftMargin = 20;
			}
			int curInfoIndex = datas.indexOf(info);
			String text = (String) info.get(ICON_LAYOUT_INFO_TEXT);
			TextView curOperationIconView = new TextView(that);
			// Play, favourite and pursue get no text here: displayPlayBtnText, messages 510 and
			// 511 and the pursue query set it later.
			if (playText.equals(text)) {
				mPlayIcon = curOperationIconView;
				mPlayIcon.setId(BUTTON_PLAYBACK_ID);
				mPlayIcon.setNextFocusLeftId(BUTTON_PLAYBACK_ID);
				mPlayIcon.setNextFocusUpId(R.id.id_avatar_iv);
				if (datasSize - 1 == curInfoIndex) {
					// 最后一个按钮
					mPlayIcon.setNextFocusRightId(BUTTON_PLAYBACK_ID);
				}
			} else if (selText.equals(text)) {
				mSelectEpisodeIcon = curOperationIconView;
				mSelectEpisodeIcon.setId(BUTTON_SELECTION_ID);
				mSelectEpisodeIcon.setNextFocusUpId(R.id.id_avatar_iv);
				mSelectEpisodeIcon.setText(selText);
				if (datasSize - 1 == curInfoIndex) {
					// 最后一个按钮
					mSelectEpisodeIcon.setNextFocusRightId(BUTTON_SELECTION_ID);
				}
			} else if (favText.equals(text)) {
				mFavoriteIcon = curOperationIconView;
				mFavoriteIcon.setId(BUTTON_FAVORITE_ID);
				mFavoriteIcon.setNextFocusUpId(R.id.id_avatar_iv);
				if (datasSize - 1 == curInfoIndex) {
					// 最后一个按钮
					mFavoriteIcon.setNextFocusRightId(BUTTON_FAVORITE_ID);
				}
			} else if (buyText.equals(text)) {
				mBuyIcon = curOperationIconView;
				mBuyIcon.setId(BUTTON_BUY_ID);
				mBuyIcon.setText(buyText);
				mBuyIcon.setNextFocusUpId(R.id.id_avatar_iv);
				if (datasSize - 1 == curInfoIndex) {
					// 最后一个按钮
					mBuyIcon.setNextFocusRightId(BUTTON_BUY_ID);
				}
			} else if (pursueText.equals(text)) {
				mPursueIcon = curOperationIconView;
				mPursueIcon.setNextFocusUpId(R.id.id_avatar_iv);
				mPursueIcon.setId(BUTTON_PURSUE_ID);
				if (datasSize - 1 == curInfoIndex) {
					// 最后一个按钮
					mPursueIcon.setNextFocusRightId(BUTTON_PURSUE_ID);
				}
			} else {
				Log.e(LOG_TAG, "非法的图标, 其真实text :" + text);
			}
			curOperationIconView.setLayoutParams(lp);
			curOperationIconView.setGravity(Gravity.CENTER);
			curOperationIconView.setFocusable(true);
			curOperationIconView.setClickable(true);
			curOperationIconView.setOnClickListener(this);
			curOperationIconView.setOnFocusChangeListener(this);
			curOperationIconView.setTypeface(mTypeface_ltzh);
			curOperationIconView.setTextColor(mResources
					.getColor(R.color.detail_operation_textview_text_color));
			if (Common.DEVICE_PARAM_WIDTH == 1920) {
				curOperationIconView.setTextSize(mOperationIconTextSize);
				curOperationIconView
						.setBackgroundResource(R.drawable.ifap_detail_page_icon_selector);
			} else {
				curOperationIconView.setTextSize(px2sp(24));
				curOperationIconView
						.setBackgroundResource(R.drawable.ifap_detai_page_icon_selector_720p);
			}
			// Buttons are appended without clearing the container, once per detail load.
			mBtnContainer.addView(curOperationIconView);

		}
	}

	/**
	 * Slides the pay-style panel up from 200 px below over 300 ms and wires each pay button to
	 * record its bank code and name and start order creation; a style missing from the bank list
	 * hides its button.
	 */
	private void showProgrammePayStyle(String weixinPayStyle,
			String zhifubaoPayStyle) {
		// 从下往上出动画
		TranslateAnimation ta = new TranslateAnimation(0, 0, 200, 0);
		ta.setDuration(300);
		ta.setFillAfter(true);
		if (mProgramPayStyle == null) {
			mProgramPayStyle = (VideoProgramPayStyle) findViewById(R.id.id_video_pay_style);
		}
		mProgramPayStyle.setVisibility(View.VISIBLE);
		mProgramPayStyle.startAnimation(ta);
		TextView weixin = (TextView) mProgramPayStyle
				.findViewById(R.id.btn_weixin_pay);
		weixin.requestFocus();
		TextView zhifubao = (TextView) mProgramPayStyle
				.findViewById(R.id.btn_zhifubao_pay);
		if (weixinPayStyle != null) {
			weixin.setText(weixinPayStyle);
			weixin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mPayParamsInfo.setBankCode(BANK_CODE_WEIXIN);
					mPayParamsInfo.setBankName(mBankNameWX);
					requestCreateOrderService();
				}
			});
		} else {
			weixin.setVisibility(View.GONE);
		}
		if (zhifubaoPayStyle != null) {
			zhifubao.setText(zhifubaoPayStyle);
			zhifubao.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mPayParamsInfo.setBankCode(BANK_CODE_ZHIFUBAO);
					mPayParamsInfo.setBankName(mBankNameZFB);
					requestCreateOrderService();
				}
			});
		} else {
			zhifubao.setVisibility(View.GONE);
		}
	}

	/**
	 * Signs with MD5 over "1001" + user number + token + device id + "2" + content id + price +
	 * "3" + "1002", the same values set on the request, so changing one side alone changes the
	 * sign. It uses the user number and token stored by procLoginSuccessAction. Success parses the
	 * order and goes on to the pay-info call; failure only closes the loading dialog.
	 */
	private void requestCreateOrderService() {

		showLoadingDataDialog();
		StringBuilder buff = new StringBuilder(1024);
		buff.append("1001");
		buff.append(Common.ASIA_INFO_USER_NO);
		buff.append(Common.ASIA_INFO_USER_TOKEN);
		buff.append(Common.DEVICEID);
		buff.append("2");
		buff.append(mLocalDetailInfo.getId());
		buff.append(mPayParamsInfo.getPrice());
		buff.append("3");
		buff.append("1002");
		String sign = null;
		try {
			sign = MD5Util.encrypt(buff.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		PaymentDataInfo dataInfo = new PaymentDataInfo();
		dataInfo.setAccessCode("1001");
		dataInfo.setUserNo(Common.ASIA_INFO_USER_NO);
		dataInfo.setToken(Common.ASIA_INFO_USER_TOKEN);
		dataInfo.setPelbevexId(Common.DEVICEID);
		dataInfo.setOrderType("2");
		dataInfo.setProductCode("");
		dataInfo.setContentId(mLocalDetailInfo.getId());
		dataInfo.setAmount(mPayParamsInfo.getPrice());
		dataInfo.setType("3");
		dataInfo.setSign(sign);
		PaymentCallback.PaymentGetCallback callBack = new PaymentCallback.PaymentGetCallback() {

			@Override
			public void returnValue(int code, String message) {
				Log.e(LOG_TAG, "arg1   " + message);
				if (code == 0) {
					procCreateOrderResult(message);
					requestUpgGetPayService();
				} else {
					closeLoadingDataDialog();
				}

			}
		};
		PaymentImpl.getInstance().interfaceCreateOrderService(callBack,
				dataInfo);
	}

	/**
	 * Sends price, bank code, the pay parameter string from the price query and the order code; on
	 * success the QR url is extracted and shown, which also starts polling.
	 */
	private void requestUpgGetPayService() {
		PayUPGParamsInfo dataInfo = new PayUPGParamsInfo();
		dataInfo.setPayPrice(mPayParamsInfo.getPrice());
		dataInfo.setBankCode(mPayParamsInfo.getBankCode());
		dataInfo.setPayParams(mPayParam);
		dataInfo.setNotifyUrl("");
		dataInfo.setOrderType("2");
		dataInfo.setOrderCode(mPayParamsInfo.getOrderCode());
		dataInfo.setProductName(mLocalDetailInfo.getName());
		PaymentGetCallback upgPayCallback = new PaymentGetCallback() {
			public void returnValue(int code, String message) {
				Log.e(LOG_TAG, "arg1   " + message);
				if (code == 0) {
					procUPGgetPayResult(message);
					showQRCodeDialog(mPayParamsInfo.getQrUrl());
				} else {
					closeLoadingDataDialog();
				}
			}
		};
		PaymentImpl.getInstance().interfaceUpgGetPayInfos(upgPayCallback,
				dataInfo);
	}

	/**
	 * Shows whichever episode panel matches the type with the same 200 px slide-up; the panel
	 * views are looked up here if setViewContentByDetailInfo has not done so.
	 */
	private void showSelectionEpisodeDialog() {
		if ("电视剧".equals(mLocalDetailInfo.getType())) {
			if (mEpisodeSelectionView == null) {
				mEpisodeSelectionView = (VideoSelectProgramView) findViewById(R.id.id_episode_view);
			}
			mEpisodeSelectionView.setVisibility(View.VISIBLE);
			// 从下往上出动画
			TranslateAnimation ta = new TranslateAnimation(0, 0, 200, 0);
			ta.setDuration(300);
			ta.setFillAfter(true);
			mEpisodeSelectionView.startAnimation(ta);
			mEpisodeSelectionView.requestFocus();
			mEpisodeSelectionView.getFocused();
		} else {
			if (mEpisodeSelectionViewSingle == null) {
				mEpisodeSelectionViewSingle = (VideoSelectProgramViewSingle) findViewById(R.id.id_episode_view_single);
			}
			mEpisodeSelectionViewSingle.setVisibility(View.VISIBLE);
			mEpisodeSelectionViewSingle.requestFocus();
			TranslateAnimation ta = new TranslateAnimation(0, 0, 200, 0);
			ta.setDuration(300);
			ta.setFillAfter(true);
			mEpisodeSelectionViewSingle.startAnimation(ta);
		}
	}

	/**
	 * A view may have only one parent, so the shared content view is removed from its old dialog
	 * before being set again; the dialog itself is created once and reused, and the spinner
	 * restarts on each show.
	 */
	private void showLoadingDataDialog() {
		ViewParent p = mLoadingDetailPageDataDialogView.getParent();
		if (p != null) {
			ViewGroup parent = (ViewGroup) p;
			parent.removeView(mLoadingDetailPageDataDialogView);
		}
		if (mLoadingDataProgress == null) {
			mLoadingDataProgress = new ProgressDialog(that,
					R.style.style_universal_dialog);
			mLoadingDataProgress.setCancelable(true);
		}
		mLoadingDataProgress.show();
		// The content is set after show because the progress dialog installs its own layout when
		// first shown.
		mLoadingDataProgress.setContentView(mLoadingDetailPageDataDialogView);
		Animation operatingAnim = AnimationUtils.loadAnimation(
				that, R.anim.anim_rotate);
		mLoadingImageView.startAnimation(operatingAnim);
	}

	/**
	 * Does nothing before the first show; otherwise cancels the dialog and stops the spinner, and
	 * may be called repeatedly.
	 */
	private void closeLoadingDataDialog() {
		if (mLoadingDataProgress != null) {
			mLoadingDataProgress.cancel();
			mLoadingImageView.clearAnimation();
			Log.e(LOG_TAG, "TVAssistDetailActivity, 关闭加载对话框");
		}
	}

	private View mQRCodeDialogView;
	/**
	 * Set when the QR dialog is cancelled; the next poll result then stops the loop instead of
	 * scheduling another.
	 */
	private boolean mIsCancelQR = false;

	/**
	 * Loads the QR image; every outcome closes the loading dialog, but only a completed load shows
	 * the QR dialog with the bank name and posts the first pay-result poll.
	 */
	private void showQRCodeDialog(String url) {
		com.nostra13.universalimageloader.core.ImageLoader
				.getInstance()
				.loadImage(url,
						new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								closeLoadingDataDialog();
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								closeLoadingDataDialog();
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								closeLoadingDataDialog();
								ViewParent p = mQRCodeDialogView.getParent();
								if (p != null) {
									ViewGroup parent = (ViewGroup) p;
									parent.removeView(mQRCodeDialogView);
								}
								if (mQRDialogProgress == null) {
									mQRDialogProgress = new ProgressDialog(
											that,
											R.style.style_universal_dialog);
									mQRDialogProgress.setCancelable(true);
									mQRDialogProgress
											.setOnCancelListener(new DialogInterface.OnCancelListener() {
												@Override
												public void onCancel(
														DialogInterface dialog) {
													mIsCancelQR = true;
												}
											});
								}
								mQRDialogProgress.show();
								mQRDialogProgress
										.setContentView(mQRCodeDialogView);

								// Reset after show, so a cancel from an earlier order does not
								// stop this order's polling.
								mIsCancelQR = false;
								ImageView codeImage = (ImageView) mQRCodeDialogView
										.findViewById(R.id.id_pay_qr);
								TextView payType = (TextView) mQRCodeDialogView
										.findViewById(R.id.id_pay_style);

								codeImage.setImageBitmap(loadedImage);
								payType.setText(mPayParamsInfo.getBankName());
								// 开启订单查询
								mPayHandler.sendEmptyMessage(MSG_QUERY_PAY_RESULT);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								closeLoadingDataDialog();
							}

						});
	}

	/**
	 * Cancelling also fires the cancel listener, which sets mIsCancelQR.
	 */
	private void closeQRCodeDialog() {
		if (mQRDialogProgress != null) {
			mQRDialogProgress.cancel();
			Log.e(LOG_TAG, "TVAssistDetailActivity, 关闭加载对话框");
		}
	}

	/**
	 * Maps a position in the sorted list to its set number, for example position 1 of sets 3, 2, 1
	 * gives 2; returns 0 when the list is not built. A position outside the list or a non-numeric
	 * set number throws to the caller.
	 */
	private int getRealEpisodeNum(int episodeIndex) {
		int ret = 0;
		if (mSortedProgramInfos != null) {
			ProgramInfo info = mSortedProgramInfos.get(episodeIndex);
			if (info != null) {
				ret = Integer.parseInt(info.getSetNumber());
			}
		}
		return ret;
	}

	/**
	 * Runs one pursue action against IfaP_PursueManager: query posts MSG_IS_PURSUED or
	 * MSG_IS_NOT_PURSUED, add stores id, name and poster url and updates WeSmart tags, delete
	 * removes by id.
	 */
	class PursueRunnable implements Runnable {

		private String pursueAction;
		private ProgramSeriesInfo videoInfo;

		public PursueRunnable(ProgramSeriesInfo videoInfo, String pursueAction) {
			this.pursueAction = pursueAction;
			this.videoInfo = videoInfo;
		}

		@Override
		public void run() {
			if (QUERY_PURSUE.equals(pursueAction)) {
				if (mPursueManager.isPursued(videoInfo.getId())) {
					mHandler.sendEmptyMessage(MSG_IS_PURSUED);
				} else {
					mHandler.sendEmptyMessage(MSG_IS_NOT_PURSUED);
				}
			} else if ((ADD_PURSUE).equals(pursueAction)) {
				PursueVideoInfo pursueVideoInfo = new PursueVideoInfo();
				pursueVideoInfo.setEpgid(videoInfo.getId());
				pursueVideoInfo.setVideoName(videoInfo.getName());
				pursueVideoInfo.setVideoPostUrl(videoInfo.getPicurl());
				mPursueManager.addPursueRecord(pursueVideoInfo);
				addWeSmart();
			} else if (DELETE_PURSUE.equals(pursueAction)) {
				mPursueManager.deletePursueRecord(videoInfo.getId());
			} else {
				Log.e(LOG_TAG, "未定义的追剧操作");
			}
		}

	}

	/**
	 * Adds space to the left of every card except the first, so a gap appears only between cards.
	 */
	class ItemIntervalDecoration extends RecyclerView.ItemDecoration {
		private int space;

		public ItemIntervalDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view,
				RecyclerView parent, RecyclerView.State state) {
			if (parent.getChildPosition(view) != 0) {
				outRect.left = space;
			}
			outRect.top = 0;
		}

	}

	/**
	 * Closes the loading dialog and stops the marquee while the page is hidden, and reports the
	 * favourite and pursue records held by the managers.
	 */
	@Override
	public void onStop() {
		super.onStop();
		closeLoadingDataDialog();
		Log.e(LOG_TAG, "详情页onStop");
		if (mProgramSummary != null) {
			mProgramSummary.stopMarquee();
		}
		mFavoriteManager.reportFavoriteRecord();
		mPursueManager.reportPursueRecord();
	}

	/**
	 * Only this exact value sorts ascending; any other playSort, empty included, sorts descending.
	 */
	private String PLAYSORT_TAG = "asc";

	/**
	 * Sorts the detail's sdsources in place by set number and collects their names in that order
	 * for the single-column selector; a comparison whose set numbers fail to parse returns -1.
	 */
	private void getSdsourceNames(final String playSort) {
		mSdsourceNames = new ArrayList<String>();
		final List<ProgramInfo> sdSources = mLocalDetailInfo.getSdsources();
		if (sdSources != null && sdSources.size() != 0) {
			if (playSort.equals("") || !playSort.equals(PLAYSORT_TAG)) {
				Collections.sort(sdSources, new Comparator<ProgramInfo>() {
					@Override
					public int compare(ProgramInfo lhs, ProgramInfo rhs) {
						int ret = -1;
						try {
							int lhs_setNum = Integer
									.parseInt(filtEpisodeName(lhs
											.getSetNumber()));
							int rhs_setNum = Integer
									.parseInt(filtEpisodeName(rhs
											.getSetNumber()));
							if (lhs_setNum < rhs_setNum) {
								ret = 1;
							} else if (lhs_setNum > rhs_setNum) {
								ret = -1;
							} else {
								ret = 0;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						return ret;
					}
				});
			} else {
				Collections.sort(sdSources, new Comparator<ProgramInfo>() {
					@Override
					public int compare(ProgramInfo lhs, ProgramInfo rhs) {
						int ret = -1;
						try {
							int lhs_setNum = Integer
									.parseInt(filtEpisodeName(lhs
											.getSetNumber()));
							int rhs_setNum = Integer
									.parseInt(filtEpisodeName(rhs
											.getSetNumber()));
							if (lhs_setNum > rhs_setNum) {
								ret = 1;
							} else if (lhs_setNum < rhs_setNum) {
								ret = -1;
							} else {
								ret = 0;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						return ret;
					}
				});
			}
			for (ProgramInfo info : sdSources) {
				mSdsourceNames.add(info.getName());
			}
		} else {
			Log.e(LOG_TAG, "当前节目未配置sdsource字段信息");
		}
	}

	/**
	 * Sorts the series' sdsources in place and derives set numbers with one leading zero stripped;
	 * for example "02", "10", "1" under a non-asc sort give 10, 2, 1 and strings "10", "2", "1".
	 * The name lists are appended to, not cleared.
	 */
	private void getSortedNameList(final String playSort) {
		if (mEpisodeNameInStrings == null) {
			mEpisodeNameInStrings = new ArrayList<String>();
		}
		if (mEpisodeNameInIntegers == null) {
			mEpisodeNameInIntegers = new ArrayList<Integer>();
		}
		if (mSortedProgramInfos == null) {
			mSortedProgramInfos = new ArrayList<ProgramInfo>();
		}
		final ArrayList<ProgramInfo> sdSources = mLocalDetailInfo
				.getSdsources();
		if (sdSources != null) {
			mSortedProgramInfos = sdSources;
			if (playSort.equals("") || !playSort.equals(PLAYSORT_TAG)) { // 集号从大到小 排序
				Collections.sort(mSortedProgramInfos,
						new Comparator<ProgramInfo>() {
							@Override
							public int compare(ProgramInfo lhs, ProgramInfo rhs) {
								int ret = -1;
								try {
									int lhs_setNum = Integer
											.parseInt(filtEpisodeName(lhs
													.getSetNumber()));
									int rhs_setNum = Integer
											.parseInt(filtEpisodeName(rhs
													.getSetNumber()));
									if (lhs_setNum < rhs_setNum) {
										ret = 1;
									} else if (lhs_setNum > rhs_setNum) {
										ret = -1;
									} else {
										ret = 0;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								return ret;
							}
						});
			} else { // asc, 集号从小到大排序
				Collections.sort(mSortedProgramInfos,
						new Comparator<ProgramInfo>() {
							@Override
							public int compare(ProgramInfo lhs, ProgramInfo rhs) {
								int ret = -1;
								try {
									int lhs_setNum = Integer
											.parseInt(filtEpisodeName(lhs
													.getSetNumber()));
									int rhs_setNum = Integer
											.parseInt(filtEpisodeName(rhs
													.getSetNumber()));
									if (lhs_setNum > rhs_setNum) {
										ret = 1;
									} else if (lhs_setNum < rhs_setNum) {
										ret = -1;
									} else {
										ret = 0;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								return ret;
							}
						});
			}
			for (ProgramInfo info : mSortedProgramInfos) {
				mEpisodeNameInIntegers.add(Integer.parseInt(filtEpisodeName(info
						.getSetNumber())));
			}
			for (Integer i : mEpisodeNameInIntegers) {
				mEpisodeNameInStrings.add(String.valueOf(i));
			}
		} else {
			Log.e(LOG_TAG,
					"获取排序好的节目集数时, 发现当前节目集未配置sdSources");
		}
	}

	/**
	 * Called by Ifap_TimeManager on each time change with itself as the Observable, which the cast
	 * relies on.
	 */
	@Override
	public void update(Observable observable, Object data) {
		Ifap_TimeManager manager = (Ifap_TimeManager) observable;
		List<String> datas = manager.getTimeInfo();
		updateTime(datas);
	}

	/**
	 * BACK with any overlay panel visible is consumed: icon backgrounds are restored, focus goes
	 * to the selection icon and then the buy icon if both exist, and one 360 px slide-down runs on
	 * every panel before all are hidden and recommendations reappear. Other keys, and BACK with no
	 * panel, go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if ((mEpisodeSelectionView != null
					&& mEpisodeSelectionView.getVisibility() == View.VISIBLE)
					|| (mEpisodeSelectionViewSingle != null && mEpisodeSelectionViewSingle
							.getVisibility() == View.VISIBLE)
					|| (mProgramPayStyle != null && mProgramPayStyle
							.getVisibility() == View.VISIBLE)) {
				if (mSelectEpisodeIcon != null) {
					mSelectEpisodeIcon
							.setBackgroundResource(R.drawable.ifap_detail_page_icon_selector);
					mSelectEpisodeIcon.requestFocus();
				}
				if (mBuyIcon != null) {
					mBuyIcon.setBackgroundResource(R.drawable.ifap_detail_page_icon_selector);
					mBuyIcon.requestFocus();
				}
				TranslateAnimation ta = new TranslateAnimation(0, 0, 0, 360);
				ta.setDuration(300);
				ta.setFillAfter(true);
				ta.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (mEpisodeSelectionView != null) {
							mEpisodeSelectionView.setVisibility(View.INVISIBLE);
						}
						if (mEpisodeSelectionViewSingle != null) {
							mEpisodeSelectionViewSingle
									.setVisibility(View.INVISIBLE);
						}
						if (mRecommendRecyclerView != null) {
							mRecommendRecyclerView.setVisibility(View.VISIBLE);
						}
						if (mProgramPayStyle != null) {
							mProgramPayStyle.setVisibility(View.INVISIBLE);
						}
					}
				});
				if (mEpisodeSelectionView != null) {
					mEpisodeSelectionView.startAnimation(ta);
				}
				if (mEpisodeSelectionViewSingle != null) {
					mEpisodeSelectionViewSingle.startAnimation(ta);
				}
				if (mProgramPayStyle != null) {
					mProgramPayStyle.startAnimation(ta);
				}
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
			break;

		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}

		return ret;
	}

	/**
	 * Picks the display names for the two supported bank codes from the parsed list and opens the
	 * pay-style panel; a code absent from the list passes null, which hides that button. The
	 * parsed map must contain a bankInfo list.
	 */
	private void processBankListInfo(String response) {
		JsonUtil ju = new JsonUtil(getApplicationContext());
		HashMap<String, Object> map = ju.parseBankListInfos(response);
		if (mBuyIcon != null) {
			mBuyIcon.setBackgroundResource(R.drawable.detail_page_episode_view_bg);
		}
		String weixinPayStyle = null;
		String zhifubaoPayStyle = null;
		ArrayList<PayBankListInfo> bankInfos = (ArrayList<PayBankListInfo>) map
				.get("bankInfo");
		for (int i = 0; i < bankInfos.size(); i++) {
			if (bankInfos.get(i).getBankCode()
					.equalsIgnoreCase(BANK_CODE_WEIXIN)) {
				weixinPayStyle = bankInfos.get(i).getBankName();
				mBankNameWX = weixinPayStyle;
			}
			if (bankInfos.get(i).getBankCode()
					.equalsIgnoreCase(BANK_CODE_ZHIFUBAO)) {
				zhifubaoPayStyle = bankInfos.get(i).getBankName();
				mBankNameZFB = zhifubaoPayStyle;
			}
		}
		showProgrammePayStyle(weixinPayStyle, zhifubaoPayStyle);
		mRecommendRecyclerView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Decides the next step of the polling loop: no code polls again after 1 s, "1007" after 3 s,
	 * "0000" ends with success, and any other code ends without a new poll. A cancelled QR dialog
	 * stops the loop at the next result.
	 */
	private void processPayQueryResultInfo(String response) {
		JsonUtil ju = new JsonUtil(that);
		HashMap<String, String> result = ju.parseQueryPayResultInfos(response);
		if (result != null) {
			if (result.get("code") == null) {
				if (mIsCancelQR) {
					mPayHandler.removeMessages(MSG_QUERY_PAY_RESULT);
				} else {
					mPayHandler.sendEmptyMessageDelayed(MSG_QUERY_PAY_RESULT,
							1000);
				}
			} else if (result.get("code").equals("1007")) {
				if (mIsCancelQR) {
					mPayHandler.removeMessages(MSG_QUERY_PAY_RESULT);
				} else {
					mPayHandler.sendEmptyMessageDelayed(MSG_QUERY_PAY_RESULT,
							3000);
				}
			} else if (result.get("code").equals("0000")) {
				// On success uploads log type 7 with "1,seriesId", closes the QR dialog, zeroes
				// the price so play goes straight to playback, and restores focus, panel and
				// recommendations.
				logSDK.getInstance().logUpload(
						7,
						"1," + mLocalDetailInfo.getId());
				closeQRCodeDialog();
				if (mBuyIcon != null) {
					mBuyIcon.setVisibility(View.GONE);
					payPrice = 0;
					mPayParamsInfo.setPrice("0");
					mProgramPrice.setText(new StringBuilder(
							getString(R.string.detail_price)).append(
							getString(R.string.detail_currency_symbol))
							.append("0.0 元").toString());
				}
				if (mPlayIcon != null) {
					mPlayIcon.requestFocus();
				}
				if (mProgramPayStyle != null) {
					mProgramPayStyle.clearAnimation();
					mProgramPayStyle.setVisibility(View.INVISIBLE);
				}
				if (mRecommendRecyclerView != null) {
					mRecommendRecyclerView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Records a button in mFocusedBtnIcon when it loses focus, so the avatar can send focus back
	 * there; gaining focus changes nothing.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case BUTTON_PLAYBACK_ID:
			if (!hasFocus) {
				mFocusedBtnIcon = mPlayIcon;
			}
			break;
		case BUTTON_SELECTION_ID:
			if (!hasFocus) {
				mFocusedBtnIcon = mSelectEpisodeIcon;
			}
			break;
		case BUTTON_FAVORITE_ID:
			if (!hasFocus) {
				mFocusedBtnIcon = mFavoriteIcon;
			}
			break;
		case BUTTON_BUY_ID:
			if (!hasFocus) {
				mFocusedBtnIcon = mBuyIcon;
			}
			break;
		case BUTTON_PURSUE_ID:
			if (!hasFocus) {
				mFocusedBtnIcon = mPursueIcon;
			}
			break;
		default:
			break;
		}

	}
}
