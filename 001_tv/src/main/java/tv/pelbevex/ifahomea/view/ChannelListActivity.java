/*
 * Shows one channel's list page: a side menu of categories and a six-column poster grid of program
 * series, with a clock and a cursor image drawn over the focused poster. Loading runs as a chain
 * through mHandler. initColumnIdMap fetches a column id map, which triggers
 * loadProgramListPageByChannelId; that result reaches setViewContent, which builds the menu and
 * asks for one item of the chosen category to learn the total; the total then drives one request
 * for that many items, whose list fills the grid in updateProgramListGridView. Background work
 * runs on a one-thread pool, so loads and log uploads run in submit order, and onDestroy nulls the
 * pool so the handler drops late messages.
 */
package tv.pelbevex.ifahomea.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.ryg.dynamicload.DLBasePluginActivity;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import tv.pelbevex.epgsdk.epgSDK;
import tv.pelbevex.ifahomea.R;
import tv.pelbevex.ifahomea.model.Epg30ApiParser;
import tv.pelbevex.ifahomea.model.IfaP_UploadLogRunnable;
import tv.pelbevex.ifahomea.model.LoadProgramListAsyncTask;
import tv.pelbevex.ifahomea.model.LoadProgramListRunnable;
import tv.pelbevex.ifahomea.model.ProgramSeriesMenu;
import tv.pelbevex.ifahomea.model.RecyclerViewItemListener;
import tv.pelbevex.ifahomea.util.Ifap_TimeManager;
import tv.pelbevex.ifahomea.util.UniversalAdapter;
import tv.pelbevex.ifahomea.util.UniversalRecyclerViewAdapter;
import tv.pelbevex.ifahomea.util.UniversalRecyclerViewVH;
import tv.pelbevex.ifahomea.util.UniversalViewHolder;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.bean.MenuItem;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;

/**
 * Description: --节目集列表页面
 */
public class ChannelListActivity extends DLBasePluginActivity implements AdapterView.OnItemClickListener, Observer {
	/**
	 * Message code whose obj is the column id map; handling it starts the channel page load.
	 */
	public static final int MSG_INIT_COLUMN_ID_MAP = 108;
	
	/**
	 * Page size for next-page loads; 72 items fill twelve rows of the six-column grid.
	 */
	private static final int LOAD_CNT = 72;
	private static final String LOG_TAG = "ifa-p";
	/**
	 * Column count for the StaggeredGridLayoutManager built in initView.
	 */
	private static final int GRID_LAYOUT_SPAN_COUNT = 6;

	/**
	 * Single-thread executor created in initData; set to null in onDestroy, which the handler
	 * checks before doing anything.
	 */
	private ThreadPoolExecutor mThreadPool;
	private epgSDK mEpgSDK;
	private LayoutInflater mLayoutInflater;
	private Resources mResources;
	/**
	 * Reused buffer for the comma-joined log payloads, cleared before each use and touched only on
	 * the main thread.
	 */
	private StringBuilder mLogBuffer;
	private StringBuilder mIndexBuff;
	private View mLoadingDetailPageDataDialogView;
	private ProgressDialog mLoadingDataProgress;
	private ImageView mLoadingImageView;
	private Bitmap mDefaultBitmap;
	private RecyclerViewItemListener mListener;
	private Typeface mTypeface;

	private FrameLayout mRoot;//添加Cursor的布局

	private TextView mTimeTextView;
	private TextView mDateTextView;
	private TextView mWeekTextView;
	private TextView mProgramEmptyView;
	private TextView mIndexTipTextView;

	/**
	 * Menu text colors applied in the menu adapter's convert: one for the selected row, one for
	 * all others.
	 */
	private int mSelectedMenuColor;
	private int mUnSelectedMenuColor;
	private int mColumnItemCount;
	private int mGalleryX;
	private int mGalleryY;
	/**
	 * Cursor width and height in pixels, chosen by setResolutionValue from the device width and
	 * read once in addCursor.
	 */
	private int mCursor_w;
	private int mCursor_h;
	/**
	 * Offsets used by adjustCursorToFoused: mCursor_136px is subtracted from the top,
	 * mCursor_606px and mCursor_210px give the clamped tops, and mCursor_136px_1 is subtracted
	 * from the left.
	 */
	private int mCursor_136px;
	private int mCursor_606px;
	private int mCursor_210px;
	private int mCursor_136px_1;
	/**
	 * Total program count read from the first item's programsCnt; shown as the second number of
	 * the index tip.
	 */
	private int mProgramTotalCnt;
	private int mCurGVSelectedIdx;
	private int mCurrentPageNum;
	private int mHaveBeenLoadCnt;
	private int mChannelId;
	/**
	 * Index of the highlighted menu row; convert compares each row's position with it to pick size
	 * and color.
	 */
	private int mSelectedMenuIdx;

	/**
	 * Channel id as a string, compared with menu ids to pick the first category and used as the
	 * request id when there is no menu.
	 */
	private String mCurChannelId;
	private String mChannelName;
	/**
	 * Category whose programs are shown; set from the menu on first load and on each selection
	 * change, and sent with each load and log.
	 */
	private String mCurrentCatgId;

	/**
	 * Text sizes in sp; adapterTextSize scales or replaces them before any view uses them.
	 */
	private float mChannleItemUnSelectedTextSize = 28f;
	private float mChannleItemSelectedTextSize = 32f;
	private float mProgramItemNameSize = 20f;
	private float mWeekTextSize = 13f;
	private float mTimeTextSize = 32f;
	private float mDateTextSize = 13f;
	private float mLoadingDialogMsgTextSize = 30f;

	private boolean isFocusFromChannelList;
	/**
	 * Set after one retry so that a second failure shows a toast instead of retrying again.
	 */
	private boolean isRetry;
	/**
	 * Set at the start of setViewContent; while false, a menu selection change opens the loading
	 * dialog.
	 */
	private boolean isLVSetComplete;
	/**
	 * While true, onKeyDown consumes up and down keys; cleared by a right key or by selecting a
	 * menu row that is neither first nor last.
	 */
	private boolean isTopItemOrBottomItemFocused;

	private List<MenuItem> mMenuItems;
	private List<ProgramSeriesMenu> mProgramSeriesMenus;

	private Map<String, String> mColumnIdMap;

	private UniversalAdapter<MenuItem> mAdapter;
	private UniversalRecyclerViewAdapter<ProgramSeriesMenu> mProgramSeriesAdapter;

	/**
	 * Poster options: the same drawable while loading, for an empty URI and on failure, with
	 * memory and disk caching.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.epglistm)
	.showImageForEmptyUri(R.drawable.epglistm)
	.showImageOnFail(R.drawable.epglistm) 
	.cacheInMemory(true) 
	.cacheOnDisk(true) 
	.considerExifParams(true) 
	.displayer(new SimpleBitmapDisplayer())
	.build();

	/**
	 * Focus frame drawn over the focused poster; added to mRoot in addCursor and moved by
	 * adjustCursorToFoused.
	 */
	private ImageView mCursor;
	private ProgramChannelListView mSecondMenu;
	private RecyclerView mRecyclerView;
	private StaggeredGridLayoutManager mLayoutManager;

	//光标尺寸参数
	private int i_mCursor_499px = 489;
	private int i_mCursor_594px = 594;
	private int i_mCursor_136px = 136;
	private int i_mCursor_606px = 606;
	private int i_mCursor_210px = 210;
	private int i_mCursor_140px = 140;
	private int i_mCursor_332px = 322;  
	private int i_mCursor_394px = 394; 
	private int i_mCursor_91px = 91;
	private int i_mCursor_89px = 89;
	private int i_mCursor_404px = 404;

	//光标左侧偏移像素
	private int i_mCursor_left_8px = 8;
	/**
	 * Left nudges added in adjustCursorToFoused: 8 at width 1920, 10 otherwise.
	 */
	private int i_mCursor_left_10px = 10;
	/**
	 * Message code whose obj is a list whose first item carries the program total.
	 */
	public static final int MSG_GET_TOTAL_COUNT = 1024;

	/**
	 * Runs on the main thread and routes every load result; each case casts msg.obj to the type
	 * its code carries.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// After onDestroy the pool is null, so results that arrive late are dropped instead of
			// touching views or a shut-down executor.
			if(mThreadPool == null){
				return;
			}
			switch (msg.what) {
			// The obj is the raw category list JSON handed to setViewContent.
			case 502:
				setViewContent((String)msg.obj);
				break;

			case 503:
				// First failure requests the whole channel page again; the second clears the flag,
				// closes the dialog and shows a toast, so a later failure can retry once more.
				if(!isRetry){
					loadProgramListPageByChannelId();
					isRetry = true;
				}else{
					isRetry = false;
					closeLoadingDataDialog();
					Toast.makeText(that, "数据加载失败, 请重试", Toast.LENGTH_SHORT).show();
				}
				break;

			// Retries the current column page once; a second failure only shows a toast. isRetry
			// is reset when a menu item is clicked or after a failed channel-page retry.
			case 501:
				if(!isRetry){
					mThreadPool.execute(new LoadProgramListRunnable(mCurrentCatgId, mCurrentPageNum, LOAD_CNT, mHandler, null));
					isRetry = true;
				}else{
					Toast.makeText(that, "数据加载失败, 请重试", Toast.LENGTH_SHORT).show();
				}
				break;

			// The obj is the program list that replaces the grid content.
			case 504:
				updateProgramListGridView((List<ProgramSeriesMenu>)msg.obj);
				break;

			case MSG_GET_TOTAL_COUNT:
				List<ProgramSeriesMenu> menus = (List<ProgramSeriesMenu>)msg.obj;
				try {
					// Example: if the first item's count is "120", page 1 is requested again with
					// 120 items and tagged "getData", so the whole category arrives in one list. A
					// null or empty list shows the no-program text and hides the grid and tip.
					if(menus != null && menus.size() > 0){
						ProgramSeriesMenu menu = menus.get(0);
						if(menu != null){
							String programCnt = menu.getProgramsCnt();
							if(programCnt != null){
								int cnt = Integer.parseInt(menu.getProgramsCnt());
								Log.e(LOG_TAG, "获取当前频道下节目集总数为 : " + cnt);
								// With a menu the request uses the category id; without one, the
								// channel id.
								if(mMenuItems != null){
									mThreadPool.execute(new LoadProgramListRunnable(mCurrentCatgId, 1, cnt, mHandler, "getData"));
								}else{
									mThreadPool.execute(new LoadProgramListRunnable(mCurChannelId, 1, cnt, mHandler, "getData"));
								}
							}else{
								closeLoadingDataDialog();
							}
						}
					}else{
						if(mProgramEmptyView != null){
							mProgramEmptyView.setVisibility(View.VISIBLE);
							mProgramEmptyView.setText(R.string.no_program_infos);
						}
						
						if(mRecyclerView != null){
							mRecyclerView.setVisibility(View.INVISIBLE);
						}
						if(mIndexTipTextView != null){
							mIndexTipTextView.setVisibility(View.INVISIBLE);
						}
						closeLoadingDataDialog();
					}
				} catch (Exception e) {
					// A count that is not a number lands here, and the dialog is closed so it does
					// not stay open.
					e.printStackTrace();
					closeLoadingDataDialog();
				}
				break;
				
			//初始化栏目id
			case MSG_INIT_COLUMN_ID_MAP:		
				// The map must be stored before the channel load, because setViewContent reads it
				// when the channel has no menu.
				mColumnIdMap = (Map<String, String>)msg.obj;
				loadProgramListPageByChannelId();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Order matters: cursor sizes must be set before initView adds the cursor, and initData must
	 * create the pool and text sizes before views and the handler use them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.e(LOG_TAG, "列表页onCreate");		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ifap_channel_list_layout);
		setResolutionValue();
		initData();
		initView();
		initColumnIdMap();
		/*这里观察者模式添加一个观察者,观察时间是否变化*/
		Ifap_TimeManager.getInstance().addObserver(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Closes the dialog so it is not left showing over a stopped page.
		closeLoadingDataDialog();
		Log.e(LOG_TAG, "节目集列表页 onStop");
	}


	//加载栏目id映射
	private void initColumnIdMap(){
		// The dialog stays up through the chain of loads until the grid is filled or a failure
		// closes it; -1 is passed here, where the channel load later passes a channel id.
		showLoadingDataDialog();
		LoadProgramListAsyncTask loadProgramListAsyncTask = new LoadProgramListAsyncTask(null, mHandler);
		loadProgramListAsyncTask.execute(-1);
	}
	
	private void initData(){
		// One worker thread, so tasks run one at a time in submit order.
		mThreadPool = (ThreadPoolExecutor)Executors.newFixedThreadPool(1);

		mEpgSDK = epgSDK.getInstance();
		mResources = getResources();
		mSelectedMenuColor = mResources.getColor(R.color.channel_list_lv_item_focused);
		mUnSelectedMenuColor = mResources.getColor(R.color.channel_list_lv_item_unfocused);
		mIndexBuff = new StringBuilder(128);
		mLogBuffer = new StringBuilder(128);

		mGalleryX = (int) mResources.getDimension(R.dimen.px477) - 138;
		mGalleryY = (int) mResources.getDimension(R.dimen.px210) - 137;

		adapterTextSize();

		mLayoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		// Decoded once and given to every poster view holder as its default bitmap.
		mDefaultBitmap = BitmapFactory.decodeResource(mResources, R.drawable.epglistm);
	}
	
	private void adapterTextSize(){
		// Example: at width 1920 with a scale density of 1.5, the 28f unselected size becomes 42f;
		// any other width gets fixed smaller sizes with no scaling.
		if(Common.DEVICE_PARAM_WIDTH == 1920){
			mChannleItemSelectedTextSize *= Common.DEVICE_PARAM_SCALE_DENSITY;
			mChannleItemUnSelectedTextSize *= Common.DEVICE_PARAM_SCALE_DENSITY;
			mProgramItemNameSize *= Common.DEVICE_PARAM_SCALE_DENSITY;
			mWeekTextSize *= Common.DEVICE_PARAM_SCALE_DENSITY;
			mTimeTextSize *= Common.DEVICE_PARAM_SCALE_DENSITY;
			mDateTextSize *= Common.DEVICE_PARAM_SCALE_DENSITY;
			mLoadingDialogMsgTextSize *= Common.DEVICE_PARAM_SCALE_DENSITY;
		}else{
			mChannleItemUnSelectedTextSize = 19f;
			mChannleItemSelectedTextSize = 21f;
			mProgramItemNameSize = 13f;
			mWeekTextSize = 9f;
			mTimeTextSize = 21f;
			mDateTextSize = 9f;
			mLoadingDialogMsgTextSize = 20f;
		}
	}

	private void initView(){
		mRoot = (FrameLayout)findViewById(R.id.id_root);
		mRecyclerView = (RecyclerView) findViewById(R.id.id_rv);
		mWeekTextView = (TextView) findViewById(R.id.id_week_tv);
		mDateTextView = (TextView) findViewById(R.id.id_date_tv);
		mTimeTextView = (TextView) findViewById(R.id.id_time_tv);
		mProgramEmptyView = (TextView) findViewById(R.id.grid_emptylist);
		mIndexTipTextView = (TextView) findViewById(R.id.page_index);

		mSecondMenu = (ProgramChannelListView)findViewById(R.id.listview);

		// The typeface comes from the host interface; if none is returned, mTypeface stays null
		// and default fonts remain.
		HostInterface hostInterface = (HostInterface)InterfaceManager.getInstance().obtainInterface("host");
		if(hostInterface != null){
			mTypeface = hostInterface.getTypefaceByKey("ltzh");
			mWeekTextView.setTypeface(mTypeface);
			mDateTextView.setTypeface(mTypeface);
			mTimeTextView.setTypeface(mTypeface);
		}

		mWeekTextView.setTextSize(mWeekTextSize);
		mDateTextView.setTextSize(mDateTextSize);
		mTimeTextView.setTextSize(mTimeTextSize);

		mLayoutManager = new StaggeredGridLayoutManager(GRID_LAYOUT_SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mListener = new RecyclerViewItemListener() {

			@Override
			public void onRVItemFocusChangeListener(View v, boolean hasFocus, int position) {
				// Only gaining focus moves the cursor; losing focus is ignored here.
				if(v != null && hasFocus){
					adjustCursorToFoused(v, position);
				}
			}

			@Override
			public void onRVItemClickListener(View view, int position) {
				// The series id is sent as a string under "program_series_id".
				DLIntent mIntent =new DLIntent(getPackageName(), IfaP_ProgramDetailActivity.class);
				mIntent.putExtra("program_series_id", String.valueOf(mProgramSeriesMenus.get(position).getId()));
				DLPluginManager.getInstance(that).startPluginActivity(that, mIntent);
			}
		};

		addCursor();//添加Cursor

		// The dialog content view is inflated once here and reused by every showLoadingDataDialog
		// call.
		mLoadingDetailPageDataDialogView = mLayoutInflater.inflate(R.layout.layout_loading_dialog, null);
		mLoadingImageView = (ImageView)mLoadingDetailPageDataDialogView.findViewById(R.id.id_progressbar_img);
	}

	private void addCursor(){
		// Starts hidden and shows only after a poster gains focus; its size comes from
		// setResolutionValue, so that must run first.
		mCursor = new ImageView(that);
		mCursor.setVisibility(View.INVISIBLE);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mCursor_w, mCursor_h);
		mCursor.setLayoutParams(lp);
		mCursor.setBackgroundResource(R.drawable.program_list_page_focus);
		mRoot.addView(mCursor);
	}
	
	private void showTimeInfo(){
		Ifap_TimeManager.getInstance();
		// updateTime reads the list by position: day of week, then date, then time.
		List<String> timeInfo = Ifap_TimeManager.getCurrentTimeBySpecPattern("EEEE,MM.dd,HH:mm");
		updateTime(timeInfo);
	}

	private void updateTime(List<String> timeInfo){
		// Each view is set only when both it and its entry exist; the list must hold at least
		// three entries.
		if(mWeekTextView != null){
			String week = timeInfo.get(0);
			if(week != null){
				mWeekTextView.setText(week);
			}
		}
		
		if(mDateTextView !=  null){
			String date = timeInfo.get(1);
			if(date != null){
				mDateTextView.setText(date);
			}
		}
		
		if(mTimeTextView != null){
			String time = timeInfo.get(2);
			if(time != null){
				mTimeTextView.setText(time);
			}
		}
	}

	private void loadProgramListPageByChannelId(){
		showLoadingDataDialog();
		Intent intent = getIntent();
		// A missing extra gives -1, which is passed on as the channel id.
		mChannelId = intent.getIntExtra("channel_id", -1);
		Log.e("channelID", mChannelId+"");
		//特定频道id替换为另一频道id
		if(mChannelId==219510){
			mChannelId=219785;
		}
		mChannelName = intent.getStringExtra("channel_name");
		// The channel name goes to the task; its result comes back through mHandler.
		LoadProgramListAsyncTask loadProgramListAsyncTask = new LoadProgramListAsyncTask(mChannelName, mHandler);
		loadProgramListAsyncTask.execute(mChannelId);
	}

	/**
	 * Returns the position of the first item whose id equals id, or 0 when none matches or the
	 * list is empty, so the first menu row is the fallback. Example: ids "a", "b", "c" with id "b"
	 * give 1; "z" gives 0.
	 */
	private int getColumnIndexInColumnList(List<MenuItem> menuItems, String id){
		if(menuItems != null && menuItems.size() > 0){
			for(int i=0, size=menuItems.size(); i<size; i++){
				MenuItem item = menuItems.get(i);
				String itemId = item.getId();
				if(item != null && itemId != null){
					if(itemId.equals(id)){
						return i;
					}
				}
			}
		}
		return 0;
	}

	private void setViewContent(String channelListJSON) {
		isLVSetComplete = true;
		// Parsed items become the side menu; null means the channel has no menu.
		mMenuItems = Epg30ApiParser.getInstance(mHandler).getCatgItemInfo(channelListJSON);
		//对焦点栏目
		try {
			// Without a menu, the channel id is looked up in the column id map and, if found, the
			// page is requested again with that column id, so the result comes back through the
			// handler.
			if(mMenuItems == null){
				mCurrentPageNum = 1;
				mCurChannelId = String.valueOf(mChannelId);

				if(mColumnIdMap != null){
					String columnId = mColumnIdMap.get(mCurChannelId);
					if(columnId != null){
						LoadProgramListAsyncTask loadProgramListAsyncTask = new LoadProgramListAsyncTask(null, mHandler);
						loadProgramListAsyncTask.execute(Integer.parseInt(columnId));
					}
				}
				return;
			}
			
			// getColumnIndexInColumnList returns 0 on no match, so index is a valid row whenever
			// the list is not empty.
			int index = getColumnIndexInColumnList(mMenuItems, mCurChannelId);
			if(index >= 0){
				mSelectedMenuIdx = index;
			}

			MenuItem menuItem = mMenuItems.get(index);
			mCurrentCatgId =  menuItem.getId();
			mCurrentPageNum = 1;
			
			//初始化获取节目列表, 获取总数, 然后再次刷新列表
			mThreadPool.execute(new LoadProgramListRunnable(mCurrentCatgId, mCurrentPageNum, 1, mHandler, null));						
			//初始化上报: 栏目下节目子集列表页默认栏目选中日志
			mLogBuffer.delete(0, mLogBuffer.length());
			// Payload is "0," followed by the category id; menu clicks send "1," instead.
			mLogBuffer.append("0").append(",").append(mCurrentCatgId);
			mThreadPool.execute(new IfaP_UploadLogRunnable(1, mLogBuffer.toString()));
			Log.e(LOG_TAG, "上报列表页默认选中栏目的日志, 上报内容 : " + mLogBuffer.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// mColumnItemCount marks the last row for the edge-key check in onItemSelected.
		mColumnItemCount = mMenuItems.size();

		// Each row's size and color follow mSelectedMenuIdx, so the notifyDataSetChanged in
		// onItemSelected is what moves the highlight.
		mAdapter = new UniversalAdapter<MenuItem>(that, R.layout.ifap_channel_list_lv_item_layout, mMenuItems, null) {
			@Override
			public void convert(UniversalViewHolder holder, MenuItem item, int position) {
				TextView channelName = (TextView) holder.getViewByKey(R.id.channel_name);
				if (channelName != null) {
					channelName.setText(item.getTitle());
					if (mSelectedMenuIdx == position) {
						channelName.setTextColor(mSelectedMenuColor);
						channelName.setTextSize(mChannleItemSelectedTextSize);
					} else {
						channelName.setTextColor(mUnSelectedMenuColor);
						channelName.setTextSize(mChannleItemUnSelectedTextSize);
					}
					channelName.setTypeface(mTypeface);
				}
			}
		};
		mSecondMenu.setAdapter(mAdapter);
		// Focus starts on the row picked from mCurChannelId.
		mSecondMenu.setSelection(mSelectedMenuIdx);
		mSecondMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A click resets the retry budget and paging, then asks for a single item to learn
				// the category total; the MSG_GET_TOTAL_COUNT case then loads the full list for
				// the mCurrentCatgId set when the row was selected.
				isRetry = false;
				showLoadingDataDialog();
				mProgramTotalCnt = 0;
				mHaveBeenLoadCnt = 0;
				mCurrentPageNum = 1;
				mThreadPool.execute(new LoadProgramListRunnable(mCurrentCatgId, mCurrentPageNum, 1, mHandler, null));
				//上报: 节目子集栏目列表点击日志
				mLogBuffer.delete(0, mLogBuffer.length());
				mLogBuffer.append("1").append(",").append(mCurrentCatgId);
				mThreadPool.execute(new IfaP_UploadLogRunnable(1, mLogBuffer.toString()));
				Log.e(LOG_TAG, "上报用户点击子栏目日志, 日志内容 : " + mLogBuffer.toString());
				if(mProgramEmptyView != null && mProgramEmptyView.getVisibility() == View.VISIBLE){
					mProgramEmptyView.setVisibility(View.INVISIBLE);
				}
			}
		});

		mSecondMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Selection only updates the category and highlight; nothing loads until the row
				// is clicked.
				if(!isLVSetComplete){
					showLoadingDataDialog();
				}
				MenuItem menuItem = mMenuItems.get(position);
				mCurrentCatgId =  menuItem.getId();
				mCurrentPageNum = 1;
				mSelectedMenuIdx = position;

				// Rebinds the rows so the new selected index takes effect.
				mAdapter.notifyDataSetChanged();
				if(position != 0 && position != mColumnItemCount-1){//只有头尾有成功上移频道列表的权利
					isTopItemOrBottomItemFocused = false;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				Log.e(LOG_TAG, "onNothingSelected");
			}
		});

		mSecondMenu.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The cursor hides while the menu has focus; losing focus also records that focus
				// left the menu.
				if(hasFocus){
					if(mCursor != null) {
						mCursor.setVisibility(View.INVISIBLE);
					}
				}else{
					isFocusFromChannelList = true;
					mCursor.setVisibility(View.INVISIBLE);
				}
			}
		});
		mSecondMenu.setSelector(R.drawable.ifap_channel_list_lv_item_selector);
	}

	/**
	 * 为RecyclerView布置数据
	 * @param videoInfoList
	 */
	private void updateProgramListGridView(List<ProgramSeriesMenu> videoInfoList){
		// The dialog closes first, whatever the list holds.
		closeLoadingDataDialog();
		// null is shown as a network error, an empty list as no programs.
		if(videoInfoList == null){
			mProgramEmptyView.setText(R.string.net_err_for_no_program);
			mProgramEmptyView.setVisibility(View.VISIBLE);
		}else{
			List<ProgramSeriesMenu> videos;
			if(videoInfoList.size() == 0){
				mProgramEmptyView.setText(R.string.no_program_infos);
				mProgramEmptyView.setVisibility(View.VISIBLE);
			}else{
				if(mProgramSeriesMenus == null){
					mProgramSeriesMenus = new ArrayList<ProgramSeriesMenu>(128);
				}
				// The same list instance is cleared and refilled, so the adapter built once over
				// it sees the new items after notifyDataSetChanged.
				mProgramSeriesMenus.clear();
				videos = mProgramSeriesMenus;
				for(ProgramSeriesMenu m : videoInfoList){
					videos.add(m);
				}
				
				ProgramSeriesMenu videoInfo = videos.get(0);
				if(videoInfo != null){
					// The first item's programsCnt is taken as the category total.
					mProgramTotalCnt = Integer.parseInt(videoInfo.getProgramsCnt());
					Log.e(LOG_TAG, "本次获取的该栏目下的视频个数为 : " + mProgramTotalCnt + " size : " + videos.size());
				}
				mHaveBeenLoadCnt = videos.size();
				Log.e(LOG_TAG, "获取完第一屏数据 mHaveBeenLoadCnt = " + mHaveBeenLoadCnt);
				
				if(mProgramSeriesAdapter == null){
					mProgramSeriesAdapter = new UniversalRecyclerViewAdapter<ProgramSeriesMenu>(that, videos, options, R.layout.ifap_channel_list_poster_item_layout) {
						@SuppressLint("NewApi")
						@Override
						public void onBindViewHolder(UniversalRecyclerViewVH holder, final int position) {
							// position is captured final for the click and focus listeners, so
							// each view reports the position it was last bound to.
							ProgramSeriesMenu videoInfo = mProgramSeriesMenus.get(position);
							UniversalViewHolder viewHolder = holder.getUniversalViewHolder();
							final TextView textView = (TextView)viewHolder.getViewByKey(R.id.id_name);
							if(textView != null){
								textView.setTypeface(mTypeface);
								textView.setText(videoInfo.getName());
								textView.setTextSize(mProgramItemNameSize);
								// Marquee text scrolls only while the view is selected; the focus
								// listener below sets and clears that state, and -1 repeats it
								// without limit.
								textView.setSingleLine();//不显示多行
								textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);//跑马灯滚动
								textView.setMarqueeRepeatLimit(-1);
							}
							viewHolder.setDefaultBitmap(mDefaultBitmap);
							viewHolder.setImage(R.id.id_poster, videoInfo.getImgUrl_m());
							ImageView imageView = (ImageView)viewHolder.getViewByKey(R.id.id_poster);
							ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)imageView.getLayoutParams();
							// Left margin of 10 pixels on each poster.
							lp.setMargins(10, 0, 0, 0);
							imageView.setLayoutParams(lp);
							holder.itemView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if(mListener != null){
										mListener.onRVItemClickListener(v, position);
									}
								}
							});

							holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

								@Override
								public void onFocusChange(View v, boolean hasFocus) {
									if(mListener != null){
										mListener.onRVItemFocusChangeListener(v, hasFocus, position);
									}
									if(textView != null){
										if(hasFocus){
											textView.setSelected(true);
										}else{
											textView.setSelected(false);
										}
									}
								}
							});
						}
					};
					mRecyclerView.setAdapter(mProgramSeriesAdapter);
				}else{
					mProgramSeriesAdapter.notifyDataSetChanged();
				}

				if(mRecyclerView.getVisibility() == View.INVISIBLE){
					mRecyclerView.setVisibility(View.VISIBLE);
				}

				if(mIndexTipTextView.getVisibility() == View.INVISIBLE){
					mIndexTipTextView.setVisibility(View.VISIBLE);
				}
				
				// Focus is requested in a posted runnable so it runs after the scroll and layout
				// have created the first child; before that getChildAt(0) may be null.
				mRecyclerView.scrollToPosition(0);
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						View view = mRecyclerView.getChildAt(0);
						if(view != null){
							view.requestFocus();
						}
					}
				});
				// Example: 120 programs show "1 / 120" until a poster takes focus.
				mIndexTipTextView.setText(buildIndexTipString(1, mProgramTotalCnt));
			}
		}
	}
	
	/**
	 * Opens the detail page with the series id and the current category id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DLIntent mIntent =new DLIntent(getPackageName(), IfaP_ProgramDetailActivity.class);
		mIntent.putExtra("program_series_id", mProgramSeriesMenus.get(position).getId());
		mIntent.putExtra("category_id", mCurrentCatgId);
		DLPluginManager.getInstance(that).startPluginActivity(that, mIntent);
	}

	private void showLoadingDataDialog(){
		// A View can have only one parent, so the reused content view is detached from its
		// previous parent before being set again.
		ViewParent parentView = mLoadingDetailPageDataDialogView.getParent();
		if(parentView != null){
			((ViewGroup)parentView).removeView(mLoadingDetailPageDataDialogView);
		}
		if(mLoadingDataProgress == null){
			// Built once and reused; cancelable, so back dismisses it.
			mLoadingDataProgress = new ProgressDialog(that, R.style.style_universal_dialog);
			mLoadingDataProgress.setCancelable(true);
		}
		mLoadingDataProgress.show();
		// Content is set after show(), then the rotate animation starts on the spinner image.
		mLoadingDataProgress.setContentView(mLoadingDetailPageDataDialogView);
		mLoadingImageView.startAnimation(AnimationUtils.loadAnimation(that, R.anim.anim_rotate));
	}

	private void closeLoadingDataDialog(){
		// Does nothing if the dialog was never created, so onStop or a failure path can call it
		// before any load.
		if(mLoadingDataProgress != null){
			mLoadingDataProgress.cancel();
			mLoadingImageView.clearAnimation();
			Log.e(LOG_TAG, "TVAssistDetailActivity, 关闭加载对话框");
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		showTimeInfo();
		// On the first resume no category is known yet, and setViewContent sends the
		// default-selection log instead; later resumes log re-entry.
		if(mCurrentCatgId != null){
			//上报: 栏目下节目子集列表页默认栏目选中日志
			mLogBuffer.delete(0, mLogBuffer.length());
			mLogBuffer.append("0").append(",").append(mCurrentCatgId);
			mThreadPool.execute(new IfaP_UploadLogRunnable(1, mLogBuffer.toString()));
			Log.e(LOG_TAG, "上报进入列表页, 上报内容 : " + mLogBuffer.toString());
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending messages and the handler are dropped first, then the pool is shut down and
		// nulled; the handler's null-pool check stops any message still sent by running tasks.
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}

		if(mThreadPool != null){
			mThreadPool.shutdown();
			mThreadPool = null;
		}
		/*撤销观察者*/
		Ifap_TimeManager.getInstance().deleteObserver(this);
	}

	private String buildIndexTipString(int currPageNum, int totalPageCnt){
		// Example: (3, 120) yields "3 / 120"; the shared buffer is cleared first.
		mIndexBuff.delete(0, mIndexBuff.length());
		mIndexBuff.append(currPageNum).append(" / ").append(totalPageCnt);
		return mIndexBuff.toString();
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// Called when Ifap_TimeManager notifies; the observable is cast to it and its current time
		// list is shown.
		Ifap_TimeManager timeManager = (Ifap_TimeManager)observable;
		List<String> timeInfo = timeManager.getTimeInfo();
		updateTime(timeInfo);
	}

	private void adjustCursorToFoused(View view, int position){
		// getLocationOnScreen fills the item's x at index 0 and y at index 1.
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCursor.getLayoutParams();

		// Example at width 1920: an item above the grid puts the top at 210 - 136 = 74, one below
		// at 606 - 136 = 470, and one inside at y 500 at 364.
		if(location[1] < mRecyclerView.getY()){//焦点项在列表上方
			lp.topMargin = mCursor_210px - mCursor_136px;
		}else if(location[1] >= (mRecyclerView.getY() + mRecyclerView.getHeight())){//焦点项在列表下方
			lp.topMargin = mCursor_606px - mCursor_136px;
		}else{//焦点项在列表内
			lp.topMargin = location[1] - mCursor_136px;
		}
		// Example with x 400: at width 1920, 400 - 136 + 8 = 272; at 1280, 400 - 91 + 10 = 319.
		switch (Common.DEVICE_PARAM_WIDTH) {
		case 1280:
			lp.leftMargin = location[0] - mCursor_136px_1 + i_mCursor_left_10px;
			break;
		case 1920:
			lp.leftMargin = location[0] - mCursor_136px_1 + i_mCursor_left_8px;
			break;
		default:
			  lp.leftMargin = location[0] - mCursor_136px_1 + i_mCursor_left_10px;
			break;
		}
		mCursor.setLayoutParams(lp);
		mCursor.setVisibility(View.VISIBLE);
		isFocusFromChannelList = false;
		Log.e(LOG_TAG, "mCurGVSelectedIdx : " + mCurGVSelectedIdx);
		// The tip counts from 1, so position 0 shows "1 / total".
		mIndexTipTextView.setText(buildIndexTipString(position+1, mProgramTotalCnt));
	}

	/**
	 * 这里设置一下分辨率参数,传递参数,给后面使用方便
	 */
	private void setResolutionValue(){
		
		// Width 1920 gets the 1080p set; 1280 and any other width share the same values, such as a
		// 322 by 394 cursor with 89 subtracted from its top.
		switch (Common.DEVICE_PARAM_WIDTH) {
		case 1280:
			Log.d(LOG_TAG,"设置720p尺寸参数");
			mCursor_w = i_mCursor_332px;
			mCursor_h = i_mCursor_394px;
			mCursor_136px = i_mCursor_89px;
			mCursor_606px =i_mCursor_404px;
			mCursor_210px = i_mCursor_140px;
			mCursor_136px_1 = i_mCursor_91px;
			break;
		case 1920:
			Log.d(LOG_TAG,"设置1080p尺寸参数");
			mCursor_w = i_mCursor_499px;
			mCursor_h = i_mCursor_594px;
			mCursor_136px = i_mCursor_136px;
			mCursor_606px = i_mCursor_606px;
			mCursor_210px = i_mCursor_210px;
			mCursor_136px_1 = i_mCursor_136px;
			break;
		default:
			Log.d(LOG_TAG,"设置默认尺寸参数");
			mCursor_w = i_mCursor_332px;
			mCursor_h = i_mCursor_394px;
			mCursor_136px = i_mCursor_89px;
			mCursor_606px =i_mCursor_404px;
			mCursor_210px = i_mCursor_140px;
			mCursor_136px_1 = i_mCursor_91px;
			break;
		} 
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true when the key is consumed here or by super.
		boolean isIntercepted = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if(isTopItemOrBottomItemFocused){
				isIntercepted = true;
			}
			break;
			
		case KeyEvent.KEYCODE_DPAD_UP:
			if(isTopItemOrBottomItemFocused){
				isIntercepted = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			isTopItemOrBottomItemFocused = false;
			break;

		default:
			break;
		}
		// Keys not consumed above, including left and all others, fall through to the default
		// handling.
		if(!isIntercepted){
			isIntercepted = super.onKeyDown(keyCode, event);
		}
		return isIntercepted;
	}
	
	/**
	 * Fetches one page of LOAD_CNT items for a category on a worker thread and posts the parsed
	 * list to the given handler as message 506.
	 */
	class LoadNextPageInfoRunnable implements Runnable {

		private int currPageNum;
		private String catgId;
		private Handler handler;

		public LoadNextPageInfoRunnable(String catgId, int currPageNum, Handler handler) {
			this.catgId = catgId;
			this.currPageNum = currPageNum;
			this.handler = handler;
		}

		@Override
		public void run() {
			// The blocking SDK call writes the response into dataBuff, which is then parsed into
			// the list sent as msg.obj.
			StringBuffer dataBuff = new StringBuffer(1024);
			mEpgSDK.getMovieList(catgId, currPageNum, LOAD_CNT, dataBuff);
			List<ProgramSeriesMenu> videoInfoList = Epg30ApiParser.getInstance(mHandler).getProgramSeriesMenus(dataBuff.toString());
			Message.obtain(handler, 506, videoInfoList).sendToTarget();
		}
	}
}
