/*
 * Shows a topic page on a TV screen: a left menu of category labels and a right three-column grid
 * of program-series posters. onCreate starts two fetches in parallel: the ad info through an
 * AsyncTask, and the topic data through TemplatePresenter. Each result sets its own completion
 * flag. Template14Handler re-posts a message every 200 ms until both flags are true, then
 * inflateViews builds the menu and fills the grid with the posters whose class equals the selected
 * label. The grid's last row is padded with placeholder cells. Key, focus and click handlers share
 * the grid's backing list, its real-item count and several focus flags.
 */
package tv.pelbevex.ifahomea.topic.template.template14;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ryg.dynamicload.DLBasePluginActivity;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import tv.pelbevex.adsdk.AdSDK;
import tv.pelbevex.epgsdk.epgSDK;
import tv.pelbevex.ifahomea.R;
import tv.pelbevex.ifahomea.model.AdInfo;
import tv.pelbevex.ifahomea.model.AdInfos;
import tv.pelbevex.ifahomea.model.Epg30ApiParser;
import tv.pelbevex.ifahomea.model.IfaP_UploadLogRunnable;
import tv.pelbevex.ifahomea.model.JsonParse;
import tv.pelbevex.ifahomea.model.LoadProgramListAsyncTask;
import tv.pelbevex.ifahomea.model.LoadProgramListRunnable;
import tv.pelbevex.ifahomea.model.MaterialInfo;
import tv.pelbevex.ifahomea.model.ProgramSeriesMenu;
import tv.pelbevex.ifahomea.model.RecyclerViewItemListener;
import tv.pelbevex.ifahomea.topic.template.ITemplateView;
import tv.pelbevex.ifahomea.topic.template.ProgramSeriesIconInfo;
import tv.pelbevex.ifahomea.topic.template.Template14Info;
import tv.pelbevex.ifahomea.topic.template.TemplatePresenter;
import tv.pelbevex.ifahomea.topic.template.TemplateUtils;
import tv.pelbevex.ifahomea.topic.template.TopicThreadPool;
import tv.pelbevex.ifahomea.util.UniversalAdapter;
import tv.pelbevex.ifahomea.util.UniversalRecyclerViewAdapter;
import tv.pelbevex.ifahomea.util.UniversalRecyclerViewVH;
import tv.pelbevex.ifahomea.util.UniversalViewHolder;
import tv.pelbevex.ifahomea.view.ProgramChannelListView;
import tv.pelbevex.logsdk.logSDK;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.bean.MenuItem;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;

/**
 * <p>
 * Description:get program list info and show it in a grid
 * <p>
 */
public class Template14Activity extends DLBasePluginActivity implements ITemplateView, AdapterView.OnItemClickListener {

    /**
     * Log tag for the ad parsing and the handler polling messages; most other logging in the class
     * uses LOG_TAG or "info".
     */
    private static final String TAG = "ChannelListActivity";
    /**
     * Receives focus and click events from each grid cell. It is built in initView and called from
     * the listeners attached in onBindViewHolder, so it must exist before the grid adapter binds.
     */
    private RecyclerViewItemListener mListener;
    // views
    private ImageView mLoadingCircle;
    /**
     * Root frame that addCursor adds the floating cursor image to, so the cursor can be placed
     * with frame margins over the left menu.
     */
    private FrameLayout mRoot;

    private ImageView mBackGroundImageView;
    private TextView mChanneTitle;
    private TextView mChanneDescription;
    // left menu
    private ProgramChannelListView mSecondMenu;
    /**
     * Left menu labels taken from the parsed topic. Each label is also compared with each poster's
     * trimmed class to decide which posters appear in the grid.
     */
    private List<String> mMenuItems;
    /**
     * Row that currently holds selection in the left menu. The menu adapter paints this row white,
     * which overrides the clicked-row color when both are the same row.
     */
    private int mSelectedMenuIdx = 0;
    private UniversalAdapter<String> mAdapter;
    /**
     * Floating focus frame drawn over the selected menu row. It is moved by margins in
     * onItemSelected rather than being part of the list item.
     */
    private ImageView mCursor;

    private RecyclerView mRecyclerView;
    private ImageView mUpArrowImageView;
    private ImageView mDownArrowImageView;
    private TextView mProgramEmptyView;
    /**
     * Posters picked for the last clicked menu row. A new list is made on each click before it is
     * passed to updateProgramListGridView1.
     */
    private List<ProgramSeriesIconInfo> mProgramSeriesList;
    private List<ProgramSeriesIconInfo> mProgramSeriesIconInfos;
    /**
     * Backing list of the grid adapter: a copy of the filtered posters plus up to two placeholder
     * cells. It is cleared and refilled in place, so the adapter created once keeps pointing at
     * it, and the click listener indexes into it by adapter position.
     */
    private List<ProgramSeriesIconInfo> mProgramSeriesMenus;
    /**
     * Created on the first non-empty fill and reused afterwards; later fills only call
     * notifyDataSetChanged.
     */
    private UniversalRecyclerViewAdapter<ProgramSeriesIconInfo> mProgramSeriesAdapter;

    private StringBuilder mIndexBuff;
    /**
     * Reused buffer for log payloads, emptied before each use: "0,<first menu label>" when the
     * page opens and "1,<selected label>" on a menu click.
     */
    private StringBuilder mLogBuffer;

    private String mCurChannelId;

    private ProgressDialog mLoadingDataProgress;
    /**
     * Read from the "channel_id" extra by loadProgramListPageByChannelId, with -1 when the extra
     * is absent.
     */
    private int mChannelId;
    private String mChannelName;
    private LayoutInflater mLayoutInflater;
    private Resources mResources;
    private int mSelectedMenuColor;

    private int mUnSelectedMenuColor;

    private int mGalleryX;

    private int mGalleryY;
    private int mCurGVSelectedIdx;
    /**
     * Number of left menu rows. onItemSelected compares the selected position with this count
     * minus one to detect the bottom row.
     */
    private int mColumnItemCount;

    /**
     * Decoded once in initData and handed to every poster holder as its default image.
     */
    private Bitmap mDefaultBitmap;

    /**
     * Single-thread pool, so log uploads and the retry load run one at a time in submit order. It
     * is shut down and nulled in onDestroy.
     */
    private ThreadPoolExecutor mThreadPool;

    /**
     * Filled from the MSG_INIT_COLUMN_ID_MAP message; inflateViews looks up the current channel id
     * in it.
     */
    private Map<String, String> mColumnIdMap;

    /**
     * Label of the menu row that currently has selection. It is set in onItemSelected, then used
     * for the retry load and the click log.
     */
    private String mCurrentCatgId;

    private epgSDK mEpgSDK;

    private Typeface mTypeface;
    private static final String LOG_TAG = "ifa-p";


    /**
     * Page size passed to both program-list loaders.
     */
    private static final int LOAD_CNT = 72;

    private int mCurrentPageNum;

    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Poster options for the grid. The same placeholder drawable is used while loading, for an
     * empty URI and on failure. Images are cached in memory and on disk.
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
     * Host interface fetched at the end of onCreate. BACK uses it to shut the application down
     * when the page was opened with an "ExternalAction" extra.
     */
    private HostInterface mHostInterface;

    /**
     * Topic name from the "topicName" extra. It is appended to the topic request, forms the ad key
     * "topic_<name>", and goes into the open/close log payloads.
     */
    private String mDataEndString;

    private TemplatePresenter mTemplatePresenter;

    /**
     * Parsed topic data. It stays null until onGetTopicInfoComplete runs, and inflateViews is only
     * reached after that callback has set its flag.
     */
    private Template14Info mTemplate14Info;

    /**
     * File path of the first ad material. When it is non-empty, it replaces the topic's own
     * background image in inflateViews.
     */
    private String mADBgUrl;

    /**
     * Optional "ExternalAction" extra. It being non-null makes BACK shut the host application
     * down.
     */
    private String mExternalAction;

    /**
     * Background image options: memory cache only, decoded as RGB_565, which takes two bytes per
     * pixel instead of four for ARGB_8888.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Count of real posters in the grid, excluding placeholders. It stays -1 until the first
     * non-empty fill. Click handling uses it to find placeholder cells, and key handling uses it
     * to find the last row as (ProgramSeriesSize - 1) / 3.
     */
    private int ProgramSeriesSize = -1;

    /**
     * Main-thread handler for loader results, keyed by message code. It is nulled in onDestroy
     * after its pending messages are removed.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_TOTAL_COUNT:
                    List<ProgramSeriesMenu> programSeriesMenus = (List<ProgramSeriesMenu>) msg.obj;
                    try {
                        // An empty or missing result shows the no-programs text, hides the grid
                        // and stops the spinner before returning.
                        if (programSeriesMenus == null || programSeriesMenus.size() <= 0) {
                            if (mProgramEmptyView != null) {
                                mProgramEmptyView.setVisibility(View.VISIBLE);
                                mProgramEmptyView.setText(R.string.no_program_infos);
                            }
                            if (mRecyclerView != null) {
                                mRecyclerView.setVisibility(View.INVISIBLE);
                            }
                            loadingImageViewDismiss();
                            return;
                        }
                        // Only the first entry's program count is read, and it is just logged. A
                        // non-numeric count throws from parseInt and is caught and printed below.
                        ProgramSeriesMenu programSeriesMenu = programSeriesMenus.get(0);
                        if (programSeriesMenu != null) {
                            String sizeInStr = programSeriesMenu.getProgramsCnt();
                            if (sizeInStr != null) {
                                int pageSize = Integer.parseInt(programSeriesMenu.getProgramsCnt());
                                Log.e(LOG_TAG, "获取当前频道下节目集总数为 : " + pageSize);
                            }
                        }
                        break;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_INIT_COLUMN_ID_MAP:
                    // The column map arrives here, and the channel's program list is requested
                    // right after it.
                    mColumnIdMap = (Map<String, String>) msg.obj;
                    loadProgramListPageByChannelId();
                    break;
                // On the first failure one LoadProgramListRunnable is queued for the current
                // label, page and LOAD_CNT. On a second failure a toast is shown instead. isRetry
                // is reset on each menu click, so each click allows one retry again.
                case 501:
                    if (!isRetry) {
                        mThreadPool.execute(new LoadProgramListRunnable(mCurrentCatgId, mCurrentPageNum,
                                LOAD_CNT, mHandler, null));
                        isRetry = true;
                    } else {
                        Toast.makeText(that, "数据加载失败, 请重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 503:
                    // Retries the channel load once, under the same one-shot isRetry guard as code
                    // 501.
                    if (!isRetry) {
                        loadProgramListPageByChannelId();
                        isRetry = true;
                    }
                    break;
            }
        }
    };

    /**
     * One-shot guard for the retries in codes 501 and 503. It is set after the first retry and
     * cleared on each left menu click.
     */
    private boolean isRetry;

    /**
     * Menu row last clicked. The menu adapter marks this row selected and pressed and gives it the
     * highlight color.
     */
    private int clickedLeftMenuPosition = 0;
    /**
     * Text view of the last clicked menu row, so its color can be reset to grey when another row
     * is clicked.
     */
    private TextView oldView;
    /**
     * Grid size after the last fill, counting placeholders; for example 7 posters give 9.
     */
    private int mHaveBeenLoadCnt;
    private int mProgramTotalCnt;

    /**
     * Message codes handled by mHandler, together with the literal codes 501 and 503.
     */
    public static final int MSG_GET_TOTAL_COUNT = 1024;
    public static final int MSG_INIT_COLUMN_ID_MAP = 108;

    /**
     * Base sizes for 1920-wide screens. adapterTextSize scales them by density there, or replaces
     * them with fixed smaller values otherwise.
     */
    private float mChannleItemUnSelectedTextSize = 28;
    private float mChannleItemSelectedTextSize = 32;
    private float mProgramItemNameSize = 20;
    private float mWeekTextSize = 13;
    private float mTimeTextSize = 32;
    private float mDateTextSize = 13;
    private float mLoadingDialogMsgTextSize = 30;
    /**
     * Column count. It must match the span count of 3 given to the layout manager in initView and
     * the divide-by-3 row math in onKeyDown.
     */
    private static final int GRID_LAYOUT_SPAN_COUNT = 3;
    /**
     * Set at the end of onGetADInfoComplete whatever the ad content was, so a missing ad never
     * holds back the page.
     */
    private boolean mIsGetADInfoComplete = false;

    private Template14Handler mTemplate14Handler;
    /**
     * Adapter position of the grid cell that last gained focus. Its row is focusedPosition / 3;
     * for example position 5 is in row 1.
     */
    private int focusedPosition = 0;
    /**
     * Latest RecyclerView scroll state. A value of 0 means idle, and any other value makes
     * onKeyDown consume UP and DOWN.
     */
    private int scrollStatusCode = 0;
    private int last_item = -1;
    /**
     * Recorded by smoothMoveToPosition when the target lies beyond the last visible item.
     */
    private int mToPosition;
    private boolean mShouldScroll;
    /**
     * Focus bitmaps loaded by loadFocusImgAsync. They stay null until the load completes, and grid
     * cells fall back to a bundled drawable meanwhile.
     */
    private Bitmap rightFocusImg; // focus for the right side
    private Bitmap leftFocusImg; // focus for the left side
    private boolean isTopItemFocused = false;
    /**
     * True while the left menu holds focus; set by the menu's focus listener and cleared when a
     * grid cell gains focus.
     */
    private boolean isLeftMenuFocus = false;
    /**
     * Set when the left menu loses focus and cleared when a grid cell gains focus. onKeyDown reads
     * it to tell whether focus just came from the menu.
     */
    private boolean isFocusFromChannelList;
    /**
     * Set by onGetTopicInfoComplete; Template14Handler waits for this flag and the ad flag
     * together.
     */
    private boolean mIsGetTopicInfoComplete = false;
    /**
     * True when the menu selection is on its first or last row. DOWN is consumed while the menu
     * has focus and this is true.
     */
    private boolean isTopItemOrBottomItemFocused;
    private ImageView mLoadingImageView;
    /**
     * Set at the start of inflateViews. Before that, a menu selection brings the spinner back.
     */
    private boolean isLVSetComplete;

    /**
     * Order matters here: the layout is set before any findViewById, initData runs before initView
     * because addCursor reads the screen width it stores, and the polling handler is created
     * before message 1 is sent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e(LOG_TAG, "列表页onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ifap_channel_list_layout);
        Intent intent = getIntent();
        // Topic name used by the topic request, the ad key and the open/close logs.
        mDataEndString = intent.getStringExtra("topicName");
        mExternalAction = intent.getStringExtra("ExternalAction");
        initData();
        initView();
        // Starts the ad AsyncTask. Its onPostExecute calls onGetADInfoComplete on the main thread,
        // which sets the ad flag.
        loadAdInfos();
        loadingImageViewAppear(); // display loading progress

        mTemplate14Handler = new Template14Handler();

        // The topic response is handled in onGetTopicInfoComplete, which parses it and sets the
        // topic flag.
        mTemplatePresenter = new TemplatePresenter(that, this);
        mTemplatePresenter.getTemplateInfo("http://topic-server.example:8080/tsop-topic/api/topic/getTopicData?topicName="
                + mDataEndString);
        mTemplatePresenter.sendTopicIdAndName("14", mDataEndString);
        mTemplatePresenter.loadAdInfos();
        // Starts the wait loop: Template14Handler re-checks both flags every 200 ms and calls
        // inflateViews once both are true.
        mTemplate14Handler.sendEmptyMessage(1);

        //定义各控件的引用、分辨率适配
        initView();

        // Open event with payload "0,<topic>,14"; onDestroy sends the matching "1,<topic>,14".
        logSDK.getInstance().logUpload(17,
                "0," + this.mDataEndString + ",14"
        );
        mHostInterface = (HostInterface) InterfaceManager.getInstance()
                .obtainInterface("host");
    }

    /**
     * <p>Loads the advertise info in an AsyncTask.
     */
    private void loadAdInfos() {
        // A new task is made on each call because an AsyncTask instance can be executed only once.
        InflateAdAsyncTask inflateAdAsyncTask = new InflateAdAsyncTask();
        inflateAdAsyncTask.execute();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the spinner so it does not keep animating while the page is not visible.
        loadingImageViewDismiss();
        Log.e(LOG_TAG, "节目集列表页 onStop");
    }

    /**************************************************************************
     * 函数名 : initColumnIdMap<br>
     * 功能 : 初始化栏目id列表, 后续请求频道下的节目集列表, 需要传对应的栏目id
     * <br>
     * 描述 : 通过启动异步线程Load_Program_List_AsyncTask<br>
     *************************************************************************/
    private void initColumnIdMap() {
        // Passes -1 and a null name, where loadProgramListPageByChannelId passes the intent's
        // channel id and name.
        loadingImageViewAppear();
        LoadProgramListAsyncTask task = new LoadProgramListAsyncTask(null, mHandler);
        task.execute(-1);
    }

    /**
     * initialize members and objects
     */
    private void initData() {
        // One worker thread only, so queued log uploads and loads never run at the same time.
        mThreadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        mEpgSDK = epgSDK.getInstance();

        mResources = getResources();

        mSelectedMenuColor = mResources.getColor(R.color.channel_list_lv_item_focused);
        mUnSelectedMenuColor = mResources.getColor(R.color.channel_list_lv_item_unfocused);
        mIndexBuff = new StringBuilder(128);
        mLogBuffer = new StringBuilder(128);

        mGalleryX = (int) mResources.getDimension(R.dimen.px477) - 138;
        mGalleryY = (int) mResources.getDimension(R.dimen.px210) - 137;
        // Common.DEVICE_PARAM_WIDTH is written here first so the text sizes match the device.
        DisplayMetrics dm = mResources.getDisplayMetrics();
        // Any width other than 1280 is treated as 1920. adapterTextSize is called after this
        // because it branches on the stored width.
        Common.DEVICE_PARAM_WIDTH = dm.widthPixels == 1280 ? 1280 : 1920;
        adapterTextSize();

        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDefaultBitmap = BitmapFactory.decodeResource(mResources, R.drawable.epglistm);

    }

    private void adapterTextSize() {
        // At 1920 each base size is multiplied by the scale density; for example the selected size
        // 32 becomes 48 at density 1.5. Any other width gets fixed sizes, such as 21 for the
        // selected item. Each call at 1920 multiplies again, so it is called once, from initData.
        if (Common.DEVICE_PARAM_WIDTH == 1920) {
            mChannleItemSelectedTextSize *= Common.DEVICE_PARAM_SCALE_DENSITY;
            mChannleItemUnSelectedTextSize *= Common.DEVICE_PARAM_SCALE_DENSITY;
            mProgramItemNameSize *= Common.DEVICE_PARAM_SCALE_DENSITY;
            mWeekTextSize *= Common.DEVICE_PARAM_SCALE_DENSITY;
            mTimeTextSize *= Common.DEVICE_PARAM_SCALE_DENSITY;
            mDateTextSize *= Common.DEVICE_PARAM_SCALE_DENSITY;
            mLoadingDialogMsgTextSize *= Common.DEVICE_PARAM_SCALE_DENSITY;
        } else {
            mChannleItemUnSelectedTextSize = 19;
            mChannleItemSelectedTextSize = 21;
            mProgramItemNameSize = 13;
            mWeekTextSize = 9;
            mTimeTextSize = 21;
            mDateTextSize = 9;
            mLoadingDialogMsgTextSize = 20;
        }
    }

    private void initView() {
        mLoadingCircle = (ImageView) findViewById(R.id.id_loading_circle);
        mBackGroundImageView = (ImageView) findViewById(R.id.id_background);
        mChanneTitle = (TextView) findViewById(R.id.program_channe_title);
        mChanneDescription = (TextView) findViewById(R.id.program_channe_description);
        mRoot = (FrameLayout) findViewById(R.id.id_root);
        mRecyclerView = (RecyclerView) findViewById(R.id.id_rv);
        mUpArrowImageView = (ImageView) findViewById(R.id.id_up_arrow);
        mDownArrowImageView = (ImageView) findViewById(R.id.id_down_arrow);
        mProgramEmptyView = (TextView) findViewById(R.id.grid_emptylist);
        mSecondMenu = (ProgramChannelListView) findViewById(R.id.listview);
        HostInterface hostInterface = (HostInterface) InterfaceManager
                .getInstance().obtainInterface("host");
        if (hostInterface != null) {
            // Typeface comes from the host interface when present; otherwise mTypeface stays null
            // for the menu and poster titles.
            mTypeface = hostInterface.getTypefaceByKey("ltzh");
        }
        // Three vertical columns; a poster at position p lands in row p / 3 when cells share a
        // height.
        mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Only the scroll state is kept, for onKeyDown to filter UP and DOWN while the grid is
        // moving.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollStatusCode = newState;
            }
        });
        mListener = new RecyclerViewItemListener() {


            @Override
            public void onRVItemFocusChangeListener(View v, boolean hasFocus, int adapterPosition) {
                if (v != null && hasFocus) {
                    // Only gained focus is handled: the grid scrolls to the cell, and the cell's
                    // position becomes focusedPosition.
                    adjustCursorToFoused(v, adapterPosition);
                }
            }

            @Override
            public void onRVItemClickListener(View v, int adapterPosition) {

                // Placeholder cells follow the real items. With 7 real items, 7 % 3 = 1, so
                // positions 7 and 8 are placeholders. With 8 items, 8 % 3 = 2, so only position 8
                // is one. Clicking a placeholder shows a toast and returns before any plugin is
                // started.
                if (ProgramSeriesSize != -1) {
                    switch (ProgramSeriesSize % GRID_LAYOUT_SPAN_COUNT) {
                        case 1:
                            if (adapterPosition == ProgramSeriesSize || adapterPosition == ProgramSeriesSize + 1) {
                                Toast.makeText(that, "更多精彩，敬请期待", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            break;
                        case 2:
                            if (adapterPosition == ProgramSeriesSize) {
                                Toast.makeText(that, "更多精彩，敬请期待", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            break;
                    }
                }
                // Starts a plugin activity in the package set below. It passes the id of the
                // series at the clicked adapter position in mProgramSeriesMenus, plus the play
                // type and the topic name.
                DLPluginManager pluginManager = DLPluginManager
                        .getInstance(that);

                DLIntent dlIntent = new DLIntent();

                if (dlIntent != null) {
                    //设置包名用于寻找News Client
                    dlIntent.setPluginPackage("tv.pelbevex.newsclient");
                    // 设置参数
                    dlIntent.putExtra("programSeriesId", mProgramSeriesMenus
                            .get(adapterPosition).getId());
                    dlIntent.putExtra("playType", "topic");
                    dlIntent.putExtra("topicname", mDataEndString);
                    // The start result code is only logged; nothing here acts on a failure.
                    int result = pluginManager.startPluginActivity(that,
                            dlIntent);
                    Log.e("info", "start news client plugin result  " + result);
                }
            }
        };

        // Needs mRoot, which is found above, and the width stored by initData.
        addCursor();

        loadingImageViewAppear();

        // Stores the width again with the same rule as initData: 1280 stays 1280, anything else
        // becomes 1920.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (dm.widthPixels == 1280) {
            Common.DEVICE_PARAM_WIDTH = 1280;
        } else {
            Common.DEVICE_PARAM_WIDTH = 1920;
        }
    }

    /**
     * 将焦点图片注释给Cursor,实现焦点衔接动画效果
     */
    private void addCursor() {
        // The cursor is 227x80 at 1280 wide and 340x126 at 1920 wide, and starts invisible until a
        // menu row is selected.
        mCursor = new ImageView(that);
        mCursor.setVisibility(View.INVISIBLE);
        //对focus的图片进行适配
        FrameLayout.LayoutParams lp;
        switch (Common.DEVICE_PARAM_WIDTH) {
            case 1280:
                Log.d(LOG_TAG, "设置720p尺寸参数");
                lp = new FrameLayout.LayoutParams(227, 80);
                break;
            case 1920:
                Log.d(LOG_TAG, "设置1080p尺寸参数");
                lp = new FrameLayout.LayoutParams(340, 126);
                break;
            default:
                Log.d(LOG_TAG, "设置默认尺寸参数");
                lp = new FrameLayout.LayoutParams(227, 80);
                break;
        }
        mCursor.setLayoutParams(lp);
        mRoot.addView(mCursor);
    }

    /**************************************************************************
     * 函数名 : loadProgramListPageByChannelId<br>
     * 功能 : 加载节目集列表
     * <br>
     * 描述 : 启动异步请求线程
     *************************************************************************/
    private void loadProgramListPageByChannelId() {
        // Channel id and name come from the launching intent. One fixed id is replaced by another
        // before the task runs. Results come back through mHandler.
        loadingImageViewAppear();
        Intent intent = getIntent();
        mChannelId = intent.getIntExtra("channel_id", -1);
        Log.e("channelID", mChannelId + "");
        if (mChannelId == 219510) {
            mChannelId = 219785;
        }
        mChannelName = intent.getStringExtra("channel_name");
        LoadProgramListAsyncTask task = new LoadProgramListAsyncTask(mChannelName, mHandler);
        task.execute(mChannelId);
    }


    /**************************************************************************
     * 函数名 : getColumnIndexInColumnList<br>
     * 功能 : 根据当前的栏目 id, 找到栏目列表中的索引项
     * <br>
     * 描述 : 无<br>
     *************************************************************************/
    private int getColumnIndexInColumnList(List<MenuItem> menuItems, String channelId) {
        // Returns the index of the first item whose id equals channelId. It returns 0 when there
        // is no match and when the list is null or empty.
        if (menuItems != null && menuItems.size() > 0) {
            for (int i = 0, size = menuItems.size(); i < size; i++) {
                MenuItem menuItem = menuItems.get(i);
                String id = menuItem.getId();
                if (menuItem != null && id != null && id.equals(channelId))
                    return i;
            }
        }
        return 0;
    }


    /**
     * Required by the implemented interface. The left menu uses its own item click listener, set
     * in inflateViews.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    /**************************************************************************
     * 函数名 : onDestroy
     * <br>
     * 功能 : 销毁线程等对象
     * <br>
     * 描述 : 当前 activity 的生命周期终止时调用
     *************************************************************************/
    @Override
    public void onDestroy() {
        // Sends the close log, drops pending messages on both handlers so the 200 ms poll and any
        // queued results stop, then shuts the worker pool down.
        super.onDestroy();
        logSDK.getInstance().logUpload(17,
                "1," + this.mDataEndString + ",14"
        );
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mTemplate14Handler != null) {
            mTemplate14Handler.removeCallbacksAndMessages(null);
        }

        if (mThreadPool != null) {
            mThreadPool.shutdown();
            mThreadPool = null;
        }
    }

    /**************************************************************************
     * 函数名 : adjustCursorToFoused<br>
     * 功能 : 将右侧列表滚动到获得焦点的位置
     * <br>
     * 描述 : 无<br>
     *************************************************************************/
    private void adjustCursorToFoused(final View view, final int position) {
        // Brings the focused grid cell into view and records it as focusedPosition. It clears both
        // menu-focus flags, which onKeyDown relies on to know the grid has focus.
        smoothMoveToPosition(mRecyclerView, position);
        isLeftMenuFocus = false;
        isFocusFromChannelList = false;
        focusedPosition = position;
        Log.e(LOG_TAG, "mCurGVSelectedIdx : " + mCurGVSelectedIdx);
    }

    /**
     * Fetches one page of LOAD_CNT items for a category through the EPG SDK. It parses the text
     * with Epg30ApiParser and sends the result to the given handler with code 506.
     */
    class LoadNextPageInfoRunnable implements Runnable {

        // the category-id and the index of the next page
        private String catgId;

        private int currPageNum;

        private Handler handler;

        public LoadNextPageInfoRunnable(String catgId, int currPageNum, Handler handler) {
            this.catgId = catgId;
            this.currPageNum = currPageNum;
            this.handler = handler;
        }

        @Override
        public void run() {
            final StringBuffer sb = new StringBuffer(1024);
            mEpgSDK.getMovieList(catgId, currPageNum, LOAD_CNT, sb);
            Log.i("info", "----------sb---" + sb.toString());
            Message.obtain(handler, 506,
                    Epg30ApiParser.getInstance(mHandler).getProgramSeriesMenus(sb.toString()))
                    .sendToTarget();
        }
    }

    /**
     * Returning true consumes the key so focus does not move. Rows are counted as position / 3.
     * For example, with 7 real posters the last row is (7 - 1) / 3 = 2. With ProgramSeriesSize
     * still -1, the last row is (-2) / 3 = 0, since Java integer division truncates toward zero.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Shuts the host application down only when the page was opened with
                // "ExternalAction"; either way super then handles BACK.
                if (mExternalAction != null && mHostInterface != null) {
                    mHostInterface.shutdownApplication();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                Log.i("info", "-------KEYCODE_DPAD_UP111--");
                //列表滚动中时过滤按键事件
                if (scrollStatusCode != 0) {
                    return true;
                } else if (!isFocusFromChannelList && ((focusedPosition / 3) == 0)) {
                    Log.i("info", "-------KEYCODE_DPAD_UP222--");
                    return true;
                } else if (isTopItemOrBottomItemFocused) {
                    Log.i("info", "-------KEYCODE_DPAD_UP333--");
                }
                Log.i("info", "----------------" + isFocusFromChannelList + ProgramSeriesSize + "--" + focusedPosition);
                // Menu has focus and the last focused grid cell was on the last real row; UP is
                // consumed in this case too.
                if (isLeftMenuFocus && ((ProgramSeriesSize - 1) / 3) == (focusedPosition / 3)) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                Log.i("info", "-------KEYCODE_DPAD_DOWN11111--");
                if (scrollStatusCode != 0) {
                    Log.i("info", "-------KEYCODE_DPAD_DOWN222222--");
                    return true;
                } else if (isLeftMenuFocus && isTopItemOrBottomItemFocused) {
                    Log.i("info", "-------KEYCODE_DPAD_DOWN33333--");
                    return true;
                } else {
                    Log.i("info", "-------KEYCODE_DPAD_DOWN4444--");
                    // Grid has focus on its last real row; DOWN is consumed so focus does not
                    // leave the grid.
                    if (!isLeftMenuFocus &&
                            (((ProgramSeriesSize - 1) / 3) == (focusedPosition / 3))) {
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                isTopItemOrBottomItemFocused = false;
                //默认点击右侧列表第一次焦点将停留在第一个item，原因未知
                if (isFocusFromChannelList) {
                    mSecondMenu.setSelection(mSelectedMenuIdx);
                }
                // i and j are the adapter positions of the first and last attached grid children,
                // and are only logged.
                int i = mRecyclerView.getChildPosition(mRecyclerView.getChildAt(0));
                int j =  mRecyclerView.getChildPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount()-1));
                Log.i("info", "------120--"+ i + "--lastItem--"+ j);
                Log.i("info", "------110--"+ isFocusFromChannelList  +
                        (mSecondMenu.getLastVisiblePosition() - mSecondMenu.getFirstVisiblePosition()) + mSelectedMenuIdx + mSecondMenu);
                // These checks apply when the menu shows a span of 7 or 8 between first and last
                // visible rows and the selection is on the first or second visible row. If the
                // last focused grid row is not row 0, focus goes to the fourth attached grid child
                // (index 3) and the key is consumed.
                int adjustFocusPosition = 7;
                if (isLeftMenuFocus &&
                        mSecondMenu.getLastVisiblePosition() - mSecondMenu.getFirstVisiblePosition() == adjustFocusPosition &&
                        mSelectedMenuIdx == mSecondMenu.getFirstVisiblePosition()) {
                    Log.i("info", "--------------------1221212121212" + focusedPosition);
                    if (focusedPosition / 3 != 0) {
                        mRecyclerView.getChildAt(3).requestFocus();
                        return true;
                    }
                }
                if (isLeftMenuFocus &&
                        mSecondMenu.getLastVisiblePosition() - mSecondMenu.getFirstVisiblePosition() == adjustFocusPosition + 1
                        && mSelectedMenuIdx - 1 == mSecondMenu.getFirstVisiblePosition()) {
                    Log.i("info", "--------------------343434343443434" + focusedPosition);
                    if (focusedPosition / 3 != 0) {
                        mRecyclerView.getChildAt(3).requestFocus();
                        return true;
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 滑动到指定位置
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        // Three cases by the visible range. Before the first visible item, it smooth-scrolls to
        // the target. Inside the range, it scrolls by the target child's top so that row moves to
        // the top; for example, with items 3 to 11 attached and target 7, child 4's top offset is
        // used. Past the last visible item, it smooth-scrolls and records the target.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            Log.i("info", "------1111---");
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            Log.i("info", "------222---");
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                Log.i("info", "------333---");
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            Log.i("info", "------444---");
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    /**
     * Handler for template14 activity. Waits until the ad info and the topic info are both loaded,
     * then inflates all views.
     *
     */
    class Template14Handler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Keeps re-posting message 1 every 200 ms with no retry limit until both flags are
            // true, or until onDestroy clears the queue.
            if (msg.what == 1) {
                if (mIsGetADInfoComplete && mIsGetTopicInfoComplete) {
                    Log.i(TAG, "mIsGetADInfoComplete && mIsGetTopicInfoComplete=true");
                    inflateViews();
                } else {
                    Log.i(TAG, "mIsGetADInfoComplete && mIsGetTopicInfoComplete=false");
                    sendEmptyMessageDelayed(1, 200);
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     *  Inflater for the advertise
     * @param adInfosList The return list of AdInfos.
     */
    @Override
    public void onGetADInfoComplete(List<AdInfos> adInfosList) {
        // Walks the first AdInfos, then its first AdInfo, then its first material, logging
        // whichever level is null or empty. A non-empty file path becomes the background URL, and
        // the ad's mid and aid plus the material id are passed to AdSDK.report on the topic pool,
        // off the main thread.
        if (adInfosList != null && adInfosList.size() != 0) {
            final AdInfos adInfo = adInfosList.get(0);
            if (adInfo != null) {
                List<AdInfo> infoList = adInfo.m_info;
                if (infoList != null && infoList.size() != 0) {
                    mADInfo = infoList.get(0);
                    if (mADInfo != null) {
                        final List<MaterialInfo> materialInfos = mADInfo.m_material;
                        if (materialInfos != null && materialInfos.size() > 0) {
                            mADBgUrl = materialInfos.get(0).m_filePath;
                            if (mADBgUrl != null && !mADBgUrl.equals("")) {
                                TopicThreadPool.getInstance().getThreadPool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdSDK.getInstance().report(mADInfo.m_mid + "",
                                                mADInfo.m_aid + "",
                                                materialInfos.get(0).m_id + "", null, null, null, null);
                                    }
                                });
                            }
                        } else {
                            Log.e(TAG, "解析广告返回信息时, materialInfos 为空或无元素");
                        }
                    } else {
                        Log.e(TAG, "解析广告返回信息时, info 为空");
                    }
                } else {
                    Log.e(TAG, "解析广告返回信息时, infoList 为空或无元素");
                }
            } else {
                Log.e(TAG, "解析广告返回信息时, adInfo 为空");
            }
        } else {
            Log.e(TAG, "解析广告返回信息时, adInfoList为空或无元素");
        }
        // Set even when parsing found nothing, so the wait loop in Template14Handler can still
        // finish.
        mIsGetADInfoComplete = true;
        Log.i(TAG, "onGetADInfoComplete---" + mIsGetADInfoComplete);
    }

    private String mDataString;

    private AdInfo mADInfo;

    private void loadFocusImgAsync(String url, final boolean isRight) {
        // Stores the loaded bitmap in the right or left focus field. A failed load leaves that
        // field unchanged.
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (isRight) {
                    rightFocusImg = loadedImage;
                } else {
                    leftFocusImg = loadedImage;
                }
            }
        });
    }


    /**
     * inflater layout for the topic page
     */
    private void inflateViews() {
        // Runs once both fetches are done. It sets up focus images, the background, the left menu
        // and its listeners, then fills the grid for the first menu row. Focus URL index 2 is the
        // grid-cell focus image, and index 0 is the left focus image and the cursor image.
        loadingImageViewDismiss();
        Log.i("info", "---------mProgramSeriesIconInfos.size()" + mTemplate14Info.getmClass().size());
        isLVSetComplete = true;
        mMenuItems = mTemplate14Info.getmClass();
        //获取左侧菜单的focus
        if (mTemplate14Info.getFocus().get(2) != null && !mTemplate14Info.getFocus().get(2).equals("")) {
            loadFocusImgAsync(mTemplate14Info.getFocus().get(2), true);
        }
        final String focus0 = mTemplate14Info.getFocus().get(0).toString();
        if (focus0 != null && !focus0.equals("")) {
            loadFocusImgAsync(mTemplate14Info.getFocus().get(0), false);
            // While the cursor image loads, a bundled menu-focus drawable is shown on the cursor.
            ImageLoader.getInstance().displayImage(mTemplate14Info.getFocus().get(0), mCursor, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                    mCursor.setImageResource(R.drawable.dongaohui_juntuan_leftmenu_focus2);
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                }

                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {

                }
            });
        }
        loadFocusImgAsync(mTemplate14Info.getFocus().get(2), true);
        ImageLoader.getInstance().displayImage(mTemplate14Info.getFocus().get(0), mCursor, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String arg0, View arg1) {
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {

            }
        });
        Log.i("info", "--------mMenuItemsqqqqq--" + mTemplate14Info.getFocus().get(0));

        final int INITIAL_POS = 0;
        try {
            // Without menu items, only the page and channel fields are set and the method returns
            // before any menu or grid is built.
            if (mMenuItems == null) {
                Log.i("info", "--------mMenuItems == null--");
                mCurrentPageNum = 1;
                mCurChannelId = String.valueOf(mChannelId);
                String columnId = "";
                if (mColumnIdMap != null) {
                    columnId = mColumnIdMap.get(mCurChannelId);
                }
                return;
            }

            // The ad background wins when its URL is non-empty; otherwise the topic's own
            // background image is shown.
            if (mADBgUrl != null && !mADBgUrl.equals("")) {
                ImageLoader.getInstance().displayImage(mADBgUrl, mBackGroundImageView, mOptions);
            } else {
                ImageLoader.getInstance().displayImage(mTemplate14Info.getmBackGroundImg(), mBackGroundImageView, mOptions);
            }

            // The initial selection is the first menu row.
            int index = INITIAL_POS;
            if (index >= 0) {
                mSelectedMenuIdx = index;
            }

            final String menuItem = mMenuItems.get(index);

            mCurrentPageNum = 1;

            // 上报默认选中栏目的日志
            mLogBuffer.delete(0, mLogBuffer.length());
            mLogBuffer.append("0");
            mLogBuffer.append(",");
            mLogBuffer.append(menuItem);

            mThreadPool.execute(new IfaP_UploadLogRunnable(1,
                    mLogBuffer.toString()));
            Log.e(LOG_TAG, "上报列表页默认选中栏目的日志, 上报内容 : " + mLogBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mColumnItemCount = mMenuItems.size();
        Log.i("info", "---------mMenuItems-" + mColumnItemCount);
        // Row colors follow two rules. The clicked row gets the highlight color and the selected
        // and pressed states, and every other row is grey. Then the selected row is set to white
        // over either color. For example, with clicked row 2 and selected row 4, row 2 is
        // highlighted and row 4 is white.
        mAdapter = new UniversalAdapter<String>(that, R.layout.ifap_channel_list_lv_item_layout,
                mMenuItems, null) {
            @Override
            public void convert(UniversalViewHolder holder, String info, int position) {
                TextView channelName = (TextView) holder.getViewByKey(R.id.channel_name);
                if (channelName != null) {
                    channelName.setText(info);
                    if (clickedLeftMenuPosition == position) {
                        channelName.setSelected(true);
                        channelName.setPressed(true);
                        channelName.setTextColor(Color.parseColor("#00d3fe"));
                    } else {
                        channelName.setSelected(false);
                        channelName.setPressed(false);
                        channelName.setTextColor(Color.parseColor("#e0e0e0"));
                    }
                    if (mSelectedMenuIdx == position) {
                        channelName.setTextColor(Color.parseColor("#ffffff"));
                    }
                    channelName.setTypeface(mTypeface);

                }
            }
        };
        mSecondMenu.setAdapter(mAdapter);
        mSecondMenu.setSelection(mSelectedMenuIdx);

        mSecondMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click resets the retry guard, the load counters and the page number before the
                // grid is refilled for the clicked label.
                isRetry = false;
                loadingImageViewAppear();
                mProgramTotalCnt = 0;
                mHaveBeenLoadCnt = 0;
                mCurrentPageNum = 1;
                String menuItem = mMenuItems.get(position);
                mProgramSeriesList = new ArrayList<ProgramSeriesIconInfo>();
                if (mProgramSeriesList.size() != 0)
                    mProgramSeriesList.clear();
                mChanneTitle.setText(menuItem);
                // The description comes from mClassContent at the same position, so that list must
                // line up with the menu labels index for index.
                mChanneDescription.setText(mTemplate14Info.getmClassContent().get(position));
                Log.i("info", "------------mTemplate14InfomTemplate14Info-" + mTemplate14Info.getProgramSeriesIconInfo().size());
                // A poster is kept when its trimmed class equals the clicked label exactly, case
                // included.
                for (int i = 0; i < mTemplate14Info.getProgramSeriesIconInfo().size(); i++) {
                    if (mTemplate14Info.getProgramSeriesIconInfo().get(i).getmClass().trim().equals(menuItem)) {
                        mProgramSeriesList.add(mTemplate14Info.getProgramSeriesIconInfo().get(i));
                    }
                }
                Log.i("info", "---------mProgramSeriesList--" + mProgramSeriesList.size());
                // No matching posters: the grid is hidden, the spinner stopped and the empty text
                // shown.
                if (mProgramSeriesList.size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    loadingImageViewDismiss();
                    mProgramEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);//init program list
                    updateProgramListGridView1(mProgramSeriesList);
                    mLogBuffer.delete(0, mLogBuffer.length());
                    mLogBuffer.append("1");
                    mLogBuffer.append(",");
                    // mCurrentCatgId is the label set by the selection listener, which for a click
                    // is normally the same row.
                    mLogBuffer.append(mCurrentCatgId);

                    mThreadPool.execute(new IfaP_UploadLogRunnable(1,
                            mLogBuffer.toString()));
                    Log.e(LOG_TAG, "上报用户点击子栏目日志, 日志内容 : " + mLogBuffer.toString());
                    if (mProgramEmptyView != null
                            && mProgramEmptyView.getVisibility() == View.VISIBLE) {
                        mProgramEmptyView.setVisibility(View.INVISIBLE);
                    }
                    if (oldView != null) {
                        oldView.setTextColor(Color.parseColor("#e0e0e0"));
                    }
                    // The clicked row's text is colored at once and remembered, so the next click
                    // can reset it to grey before notifyDataSetChanged repaints all rows.
                    oldView = (TextView) view;
                    ((TextView) view).setTextColor(Color.parseColor("#00d3fe"));
                    clickedLeftMenuPosition = position;
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        mSecondMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isLVSetComplete) {
                    loadingImageViewAppear();
                }

                // The cursor is placed at the row's screen position minus 21 px at 720p or 31 px
                // at 1080p, so the larger cursor frame surrounds the row. The menu is then brought
                // in front of the cursor.
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                Log.i("info", "--------x  y-" + location[0] + "--y--" + location[1]);
                //动态改变光标的位置。
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCursor.getLayoutParams();
                switch (Common.DEVICE_PARAM_WIDTH) {
                    case 1280:
                        lp.topMargin = location[1] - 21;
                        lp.leftMargin = location[0] - 21;
                        break;
                    case 1920:
                        lp.topMargin = location[1] - 31;
                        lp.leftMargin = location[0] - 31;
                        break;
                    default:
                        lp.topMargin = location[1] - 21;
                        lp.leftMargin = location[0] - 21;
                        break;
                }
                mCursor.setLayoutParams(lp);
                mCursor.setVisibility(View.VISIBLE);
                mSecondMenu.bringToFront();
                String menuItem = mMenuItems.get(position);
                // Selection alone updates the current label, page and selected index; the grid
                // only changes on a click.
                mCurrentCatgId = menuItem;
                mCurrentPageNum = 1;
                mSelectedMenuIdx = position;

                mAdapter.notifyDataSetChanged();
                Log.i("info", "-----------position == 0---" + position);
                if (position == 0) {
                    isTopItemFocused = true;
                } else {
                    isTopItemFocused = false;
                }
                // Marks the first and last menu rows; onKeyDown consumes DOWN there while the menu
                // has focus.
                if (position == 0 || position == mColumnItemCount - 1) {
                    isTopItemOrBottomItemFocused = true;
                } else {
                    isTopItemOrBottomItemFocused = false;
                }
                // With more than 7 rows, position 0 and the last position each switch one arrow to
                // its other image. Positions 7 and count minus 8 set both arrows to the normal
                // images; with 10 rows those are positions 7 and 2. With 7 rows or fewer, both
                // arrows use the non-normal images.
                if (mAdapter.getCount() > 7) {
                    if (position == 7 || position == mAdapter.getCount() - 8) {
                        mUpArrowImageView.setImageResource(R.drawable.dongaohui_juntuan_up_arrow_normal);
                        mDownArrowImageView.setImageResource(R.drawable.dongaohui_juntuan_down_arrow_normal);
                    }
                    if (position == 0) {
                        mUpArrowImageView.setImageResource(R.drawable.dongaohui_juntuan_up_arrow);
                        mDownArrowImageView.setImageResource(R.drawable.dongaohui_juntuan_down_arrow_normal);
                    }
                    if (position == mAdapter.getCount() - 1) {
                        mUpArrowImageView.setImageResource(R.drawable.dongaohui_juntuan_up_arrow_normal);
                        mDownArrowImageView.setImageResource(R.drawable.dongaohui_juntuan_down_arrow);
                    }
                } else {
                    mUpArrowImageView.setImageResource(R.drawable.dongaohui_juntuan_up_arrow);
                    mDownArrowImageView.setImageResource(R.drawable.dongaohui_juntuan_down_arrow);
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
                if (hasFocus) {
                    isLeftMenuFocus = true;
                    if (mCursor != null) {
                        mCursor.setVisibility(View.VISIBLE);
                    }
                } else {
                    isLeftMenuFocus = false;
                    // Losing focus marks that focus came from the menu, and onKeyDown reads that
                    // on its next key. The cursor stays visible in both branches.
                    isFocusFromChannelList = true;
                    mCursor.setVisibility(View.VISIBLE);
                }
            }
        });
        mSecondMenu.setSelector(R.drawable.ifap_channel_list_lv_item_selector);

        // Fills the grid for the first menu row without a click, using the same class-match rule
        // as the click handler. The local list shadows the mProgramSeriesList field.
        if (mMenuItems.size() > 0) {
            String menuItem = mMenuItems.get(0);
            final List<ProgramSeriesIconInfo> mProgramSeriesList = new ArrayList<ProgramSeriesIconInfo>();
            mChanneTitle.setText(menuItem);
            mChanneDescription.setText(mTemplate14Info.getmClassContent().get(0));
            Log.i("info", "------------mTemplate14InfomTemplate14Info-" + mTemplate14Info.getProgramSeriesIconInfo().size());
            for (int i = 0; i < mTemplate14Info.getProgramSeriesIconInfo().size(); i++) {
                if (mTemplate14Info.getProgramSeriesIconInfo().get(i).getmClass().trim().equals(menuItem)) {
                    mProgramSeriesList.add(mTemplate14Info.getProgramSeriesIconInfo().get(i));
                }
            }
            updateProgramListGridView1(mProgramSeriesList);
        }
    }

    /**
     * parser the json for the topic and for each item of the module
     */
    @Override
    public void onGetTopicInfoComplete(String templateInfo) {
        // Parses the topic text into mTemplate14Info, then sets the flag the wait loop checks, so
        // the parse is done before inflateViews can run.
        mDataString = templateInfo;
        Log.i("info", "------mDataString--" + mDataString);
        mTemplate14Info = TemplateUtils.getInstance().parseJsonForTemplate14Info(mDataString);
        mIsGetTopicInfoComplete = true;
        Log.i("info", "------getmClass-22-" + mTemplate14Info.getmClass().size());
    }

    @Override
    public void showErrorDialog() {

    }


    /**
     * menuItems:列表内容
     */
    private void updateProgramListGridView1(List<ProgramSeriesIconInfo> menuItems) {
        // A null list shows the network error text and an empty list shows the no-programs text.
        // Otherwise the items are copied into the adapter's list and the last row is padded to
        // three cells: 7 items become 9, 8 become 9, and 9 stay 9.
        loadingImageViewDismiss();
        if (menuItems == null) {
            mProgramEmptyView.setText(R.string.net_err_for_no_program);
            mProgramEmptyView.setVisibility(View.VISIBLE);
        } else if (menuItems.size() != 0) {
            if (mProgramSeriesMenus == null) {
                mProgramSeriesMenus = new ArrayList<ProgramSeriesIconInfo>(128);
            }
            mProgramSeriesMenus.clear();
            for (ProgramSeriesIconInfo item : menuItems) {
                mProgramSeriesMenus.add(item);
            }
            ProgramSeriesIconInfo programSeriesMenu = mProgramSeriesMenus.get(0);
            if (programSeriesMenu != null) {
                Log.e(LOG_TAG, "本次获取的该栏目下的视频个数为 : " + mProgramTotalCnt + " size : " + mProgramSeriesMenus.size());
                // Recorded before padding, so click and key handling can tell real items from
                // placeholders.
                ProgramSeriesSize = mProgramSeriesMenus.size();
                switch (ProgramSeriesSize % GRID_LAYOUT_SPAN_COUNT) {
                    case 1:
                        ProgramSeriesIconInfo m = new ProgramSeriesIconInfo();
                        // A placeholder uses the first loading-more image and an empty title,
                        // which onBindViewHolder reads to hide the title.
                        m.setPoster(mTemplate14Info.getmLoadingMoreImages().get(0));
                        m.setTitle("");
                        mProgramSeriesMenus.add(m); // Add a placeholder item to fill the last row
                        ProgramSeriesIconInfo n = new ProgramSeriesIconInfo();
                        n.setPoster(mTemplate14Info.getmLoadingMoreImages().get(0));
                        n.setTitle("");
                        mProgramSeriesMenus.add(n); // Add a placeholder item to fill the last row
                        break;
                    case 2:
                        ProgramSeriesIconInfo m1 = new ProgramSeriesIconInfo();
                        m1.setPoster(mTemplate14Info.getmLoadingMoreImages().get(0));
                        m1.setTitle("");
                        mProgramSeriesMenus.add(m1); // Add a placeholder item to fill the last row
                        break;
                }
            }

            mHaveBeenLoadCnt = mProgramSeriesMenus.size();
            Log.e(LOG_TAG, "获取完第一屏数据 mHaveBeenLoadCnt = " + mHaveBeenLoadCnt);

            if (mProgramSeriesAdapter == null) {
                mProgramSeriesAdapter = new UniversalRecyclerViewAdapter<ProgramSeriesIconInfo>(
                        that, mProgramSeriesMenus, options,
                        R.layout.ifap_channel_list_poster_item_layout) {
                    @Override
                    @SuppressLint("NewApi")
                    public void onBindViewHolder(final UniversalRecyclerViewVH holder, final int position) {
                        // The cell is read from mProgramSeriesMenus at the bound position, which
                        // includes placeholders.
                        ProgramSeriesIconInfo programSeriesIconInfo = mProgramSeriesMenus.get(position);
                        UniversalViewHolder vh = holder.getUniversalViewHolder();
                        final TextView mFooterView = (TextView) vh.getViewByKey(R.id.id_footer);
                        final TextView mFooterView2 = (TextView) vh.getViewByKey(R.id.id_footer2);
                        // The second footer is shown only on the final cell, which can be a
                        // placeholder.
                        if (position == mProgramSeriesMenus.size() - 1) {
                            mFooterView2.setVisibility(View.VISIBLE);
                        } else {
                            mFooterView2.setVisibility(View.GONE);
                        }
                        final ImageView mFocusImg = (ImageView) vh.getViewByKey(R.id.id_focus);
                        final ImageView mRecommendTitleImg = (ImageView) vh.getViewByKey(R.id.id_dongaohui_juntuan_recommend_title_img);
                        if (mFooterView != null) {
                            mFooterView.setTypeface(mTypeface);
                            // An empty title, as on placeholders, hides both the title text and
                            // its image.
                            if (programSeriesIconInfo.getTitle().equals("")) {
                                mRecommendTitleImg.setVisibility(View.INVISIBLE);
                                mFooterView.setVisibility(View.INVISIBLE);
                            } else {
                                mFooterView.setText(programSeriesIconInfo.getTitle());
                                mRecommendTitleImg.setVisibility(View.VISIBLE);
                                mFooterView.setVisibility(View.VISIBLE);
                            }
                            mFooterView.setTextSize(mProgramItemNameSize);
                            mFooterView.setSingleLine();
                            // A marquee scrolls only while the view is selected, and the focus
                            // listener below toggles that.
                            mFooterView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            // 跑马灯重复
                            mFooterView.setMarqueeRepeatLimit(-1);
                        }

                        vh.setDefaultBitmap(mDefaultBitmap);
                        vh.setImage(R.id.id_poster, programSeriesIconInfo.getPoster());
                        ImageView imageView = (ImageView) vh.getViewByKey(R.id.id_poster);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                        lp.setMargins(10, 0, 0, 0);
                        imageView.setLayoutParams(lp);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null) {
                                    // The click passes the position captured at bind time to
                                    // mListener.
                                    mListener.onRVItemClickListener(v, position);
                                }
                            }
                        });
                        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean b) {
                                if (b) {
                                    mFocusImg.setVisibility(View.VISIBLE);
                                    // The downloaded grid focus image is used when ready;
                                    // otherwise a bundled drawable is shown.
                                    if (rightFocusImg != null) {
                                        mFocusImg.setImageBitmap(rightFocusImg);
                                    } else {
                                        mFocusImg.setImageResource(R.drawable.dongaohui_juntuan_recommend);
                                    }
                                } else {
                                    mFocusImg.setVisibility(View.INVISIBLE);
                                }
                                if (mListener != null) {
                                    mListener.onRVItemFocusChangeListener(view, b, position);
                                }
                                if (mFooterView != null) {
                                    if (b) {
                                        mFooterView.setSelected(true);
                                    } else {
                                        mFooterView.setSelected(false);
                                    }
                                }
                            }
                        });
                    }
                };
                mRecyclerView.setAdapter(mProgramSeriesAdapter);
                isTopItemOrBottomItemFocused = false;

                // Right after setAdapter the grid may have no children yet, so this can be null;
                // the posted focus request below runs after layout.
                View view = mRecyclerView.getChildAt(0);
                if (view != null) {
                    view.requestFocus();
                }
            } else {
                mProgramSeriesAdapter.notifyDataSetChanged();
            }

            if (mRecyclerView.getVisibility() == View.INVISIBLE) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            // Scrolls back to the top on each fill, then posts a focus request for the first child
            // so it runs after the new layout.
            mRecyclerView.scrollToPosition(0);
            try {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        View view = mRecyclerView.getChildAt(0);
                        if (view != null) {
                            view.requestFocus();
                        }
                    }
                });
            } catch (Exception e) {
                return;
            }

        } else {
            mProgramEmptyView.setText(R.string.no_program_infos);
            mProgramEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void loadingImageViewAppear() {
        // The rotate animation is loaded and set on every call, so each appearance restarts it.
        mLoadingCircle.setVisibility(View.VISIBLE);
        mLoadingCircle.setAnimation(AnimationUtils.loadAnimation(
                that, R.anim.anim_rotate));
    }

    private void loadingImageViewDismiss() {
        // The animation is cleared before hiding, so the view is not left with a running animation
        // while gone.
        mLoadingCircle.clearAnimation();
        mLoadingCircle.setVisibility(View.GONE);
    }

    /**
     * 请求广告内容，异步加载
     */
    private class InflateAdAsyncTask extends AsyncTask<Void, Void, List<AdInfos>> {
        /**
         * Runs on a background thread. It requests "desk" ads for the key "topic_<topic name>"
         * into a buffer and parses the buffer with JsonParse. onPostExecute then passes the list
         * to onGetADInfoComplete on the main thread.
         */
        @Override
        protected List<AdInfos> doInBackground(Void... voids) {
            StringBuffer buffer = new StringBuffer(1024);
            String topicName = "topic_" + mDataEndString;
            Log.i(TAG, "topicName=" + topicName);
            // The SDK result code is only logged; the buffer is parsed whatever the code was.
            int result = AdSDK.getInstance().getAD("desk", null, null, topicName, null, null, buffer);

            Log.i(TAG, "Adsdk result:" + result);
            List<AdInfos> adInfosList = JsonParse.parseAdInfo(buffer.toString());

            Log.e(TAG, "adInfosList:" + adInfosList);
            return adInfosList;
        }

        @Override
        protected void onPostExecute(List<AdInfos> adInfosList) {
            onGetADInfoComplete(adInfosList);
        }
    }
}
