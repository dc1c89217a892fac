/*
 * Shows a topic page of program series as a two-column vertical grid over a background image, and
 * opens a detail page or another template page when an item is clicked. onCreate asks
 * TemplatePresenter for the topic data and the ad data. A Template7Handler then polls every 200 ms
 * until onGetTopicInfoComplete and onGetADInfoComplete have both set their flags. Only then does
 * inflateViews hide the loading spinner, pick the background and attach RecycleViewAdapter. The
 * adapter shares the parsed TemplateInfo and item list with the activity and, on focus changes,
 * updates the arrow images and the page text; ad reports go through AdSDK on TopicThreadPool.
 */
package tv.pelbevex.ifahomea.topic.template.template7;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ryg.dynamicload.DLBasePluginActivity;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;

import java.util.List;

import tv.pelbevex.adsdk.AdSDK;
import tv.pelbevex.ifahomea.R;
import tv.pelbevex.ifahomea.model.AdInfo;
import tv.pelbevex.ifahomea.model.AdInfos;
import tv.pelbevex.ifahomea.model.MaterialInfo;
import tv.pelbevex.ifahomea.topic.template.CustomAletDialog;
import tv.pelbevex.ifahomea.topic.template.ITemplateView;
import tv.pelbevex.ifahomea.topic.template.ProgramSeriesIconInfo;
import tv.pelbevex.ifahomea.topic.template.TemplateInfo;
import tv.pelbevex.ifahomea.topic.template.TemplatePresenter;
import tv.pelbevex.ifahomea.topic.template.TemplateUtils;
import tv.pelbevex.ifahomea.topic.template.TopicThreadPool;
import tv.pelbevex.ifahomea.util.AnimationBuilder;
import tv.pelbevex.ifahomea.util.UniversalRecyclerViewAdapter;
import tv.pelbevex.ifahomea.util.UniversalRecyclerViewVH;
import tv.pelbevex.logsdk.logSDK;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;

/**
 * Implements ITemplateView so TemplatePresenter can hand topic data, ad data and errors back to
 * it. Calls that need a context, such as the dialog, the spinner animation, the adapter and plugin
 * launches, pass `that` rather than this.
 */
public class Template7Activity extends DLBasePluginActivity implements ITemplateView
{
    private final static String TAG = "Template7Activity";

    private ImageView mTopArrow; // 上部箭头图片
    private ImageView mBottomArrow; // 底部箭头图片
    private ImageView mBackGroundImageView; // 当前页背景图片
    private RecyclerView mRecycleView;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Parsed topic items in grid order, filled in inflateViews. The adapter reads this field
     * directly for binding, arrow choice and page text, so it must stay the same list the adapter
     * was built with.
     */
    private List<ProgramSeriesIconInfo> mProgramSeriesIconInfos;

    /**
     * Set once, to child 0 of the RecyclerView when position 1 is first bound, so that view can
     * take the default focus.
     */
    public View mFirstEpisodeView; // 第一集

    /**
     * Raw topic JSON as delivered to onGetTopicInfoComplete.
     */
    private String mDataString;

    /**
     * Topic name from the launching intent's topicName extra. It is appended to the topic data
     * request, sent with the topic id, written into the open and close log lines and passed to the
     * detail page.
     */
    private String mDataEndString;

    private TemplatePresenter mTemplatePresenter;

    private Template7Handler mTemplate7Handler; // 模版7 handler,
                                                // 在广告信息回调和专题模版信息回调都完成之后才初始化界面

    private TemplateInfo mTemplate7Info;

    /**
     * Guards the one-time default focus request in onBindViewHolder and is cleared after the first
     * bind of position 1.
     */
    public boolean mIsFirstBindView = true;

    /**
     * Both flags are written by the presenter callbacks and read by Template7Handler, and the page
     * is built only when both are true.
     */
    private boolean mIsGetTopicInfoComplete = false; // 是否获取到topic信息

    private boolean mIsGetADInfoComplete = false; // 是否获取到广告信息

    /**
     * File path of the first material of the first ad. When non-empty it replaces the template
     * background and triggers ad reports. It stays null if any level of the ad response is missing
     * or empty.
     */
    private String mADBgUrl;

    /**
     * First AdInfo of the first AdInfos; the report tasks read its ids.
     */
    private AdInfo mADInfo;

    private TextView mPage;

    private FrameLayout mFrameLayout;

    private ImageView mLoadingCircle;

    private Resources mResources;

    // 外部调用标识
    private String mExternalAction;

    /**
     * Shared by every image load in this activity. Images are cached in memory and decoded as
     * RGB_565, two bytes per pixel instead of four for ARGB_8888, so a 1920x1080 background takes
     * about 4.1 MB rather than 8.3 MB.
     */
    private DisplayImageOptions mOptions;

    public Template7Activity()
    {
        // Both flags start false so the handler cannot build the page before both callbacks have
        // run.
        mIsGetTopicInfoComplete = false;
        mIsGetADInfoComplete = false;
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_template7_activity);
        Log.i("ifa-p", "template 7 oncreate");
        Intent intent = getIntent();
        mDataEndString = intent.getStringExtra("topicName");
        mExternalAction = intent.getStringExtra("ExternalAction");
        // The handler is created on the main thread, so its messages run there. It must exist
        // before message 1 is sent below.
        mTemplate7Handler = new Template7Handler();
        // 初始化presenter
        mTemplatePresenter = new TemplatePresenter(that, this);
        // 获取模版信息
        mTemplatePresenter
                .getTemplateInfo("http://topic.ottcn.com:8080/tsop-topic/api/topic/getTopicData?topicName="
                        + mDataEndString);
        // 发送topId 和 topic name 信息
        mTemplatePresenter.sendTopicIdAndName("7", mDataEndString);
        // 查询广告信息
        mTemplatePresenter.loadAdInfos();
        // Starts the readiness poll. The message is queued on this thread's looper and is handled
        // only after onCreate returns, by which time initView has looked up the views that
        // inflateViews needs.
        mTemplate7Handler.sendEmptyMessage(1);
        // 初始化各个View
        initView();
        // 上传已打开专题日志
        logSDK.getInstance().logUpload(17,
                "0," + mDataEndString + ",7");
    }

    /**
     * Host-side interface obtained in initView under the key "host". It is used only to shut the
     * application down on back when the page was launched externally.
     */
    private HostInterface mHostInterface;

    private void initView()
    {
        mHostInterface = (HostInterface) InterfaceManager.getInstance()
                .obtainInterface("host");
        DisplayMetrics dm = getResources().getDisplayMetrics();      
        // Any width other than exactly 1280 counts as 1920, so a screen 1366 pixels wide sets
        // DEVICE_PARAM_WIDTH to 1920. The value is a shared static in Common.
        if (dm.widthPixels == 1280)
        {
            Common.DEVICE_PARAM_WIDTH = 1280;
        }
        else
        {
            Common.DEVICE_PARAM_WIDTH = 1920;
        }
        
        mFrameLayout = (FrameLayout) findViewById(R.id.id_template7);
        mLoadingCircle = (ImageView) findViewById(R.id.id_loading_circle);
        mTopArrow = (ImageView) findViewById(R.id.id_top_arrow);
        mBottomArrow = (ImageView) findViewById(R.id.id_bottom_arrow);
        mPage = (TextView) findViewById(R.id.id_page);
        // The spinner appears as soon as its view is found and stays until inflateViews dismisses
        // it. onResume also uses its visibility to tell whether the page is still loading.
        loadingImageViewAppear();
        // 初始化背景
        mBackGroundImageView = (ImageView) findViewById(R.id.id_background);
        initRecyclerView();
    }

    private void initRecyclerView()
    {
        mRecycleView = (RecyclerView) findViewById(R.id.id_program_list);
        // Two spans stacked vertically: positions 0 and 1 form the first row, 2 and 3 the second,
        // and so on. The arrow and page logic in the adapter relies on this layout.
        mLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        Log.i(TAG, "mLayoutManager.getSpanCount()="
                + mLayoutManager.getSpanCount());
        mRecycleView.setLayoutManager(mLayoutManager);
        // Tells RecyclerView that changes to its items do not change its own size, so it need not
        // relayout the list view itself when items change.
        mRecycleView.setHasFixedSize(true);
    }


    //  数据就绪后填充界面
    private void inflateViews()
    {
        // Runs once, from Template7Handler, after both callbacks have completed. The spinner is
        // removed first, whether the page or the error dialog follows.
        loadingImageViewDismiss();
        mProgramSeriesIconInfos = mTemplate7Info.getProgramSeriesIconInfo();
        if (mProgramSeriesIconInfos != null && mProgramSeriesIconInfos.size() > 0)
        {
            // 通过广告接口拿到的背景图
            if (mADBgUrl != null && !mADBgUrl.equals(""))
            {
                // An ad background takes precedence over the template's bgImg. If the ad response
                // was empty or malformed, mADBgUrl is null and the template image is used instead.
                ImageLoader.getInstance().displayImage(mADBgUrl,
                        mBackGroundImageView, mOptions);
            }
            else
            {
                ImageLoader.getInstance().displayImage(mTemplate7Info.getBgImg(),
                        mBackGroundImageView, mOptions);
            }

            // More than two items means more than one row, so the arrows and page indicator are
            // shown. The top arrow starts as index 1 because focus starts on the first row, and is
            // loaded only when getArrow() has at least two entries.
            if (mProgramSeriesIconInfos.size() > 2)
            {
                mTopArrow.setVisibility(View.VISIBLE);
                mBottomArrow.setVisibility(View.VISIBLE);
                mPage.setVisibility(View.VISIBLE);
                if (mTemplate7Info.getArrow() != null && mTemplate7Info.getArrow().size() >= 2)
                {
                    ImageLoader.getInstance().displayImage(mTemplate7Info.getArrow()
                            .get(1), mTopArrow, mOptions);
                }
            }
            // The adapter gets null display options, but its bind code loads images with mOptions
            // itself. It also reads mProgramSeriesIconInfos directly, not only the list passed
            // here.
            mRecycleView.setAdapter(new RecycleViewAdapter(that,
                    mProgramSeriesIconInfos, null,
                    R.layout.layout_template7_activity_item));
        }
        else
        {
            // A null or empty item list ends in the error dialog, whose button closes the page.
            showErrorDialog();
        }
    }
    

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // 上传退出专题日志
        logSDK.getInstance().logUpload(17,
                "1," + mDataEndString + ",7");

        if (mTemplate7Handler != null)
        {
            // Removing every callback and message stops a pending 200 ms poll from calling
            // inflateViews after the activity is destroyed.
            mTemplate7Handler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // 界面尚未填充时重新开始轮询
        if (mLoadingCircle != null && mLoadingCircle.getVisibility() == View.VISIBLE)
        {
            // Removing before sending keeps a single poll chain. Without it, each resume while
            // loading would add another chain running alongside the first.
            mTemplate7Handler.removeMessages(1);
            mTemplate7Handler.sendEmptyMessage(1);
        }
        // Each resume with an ad background sends another report, on top of the one sent when the
        // ad data arrived. The report runs on TopicThreadPool, off the main thread.
        if (mADBgUrl != null && !mADBgUrl.equals(""))
        {
            TopicThreadPool.getInstance().getThreadPool().execute(new Runnable()
            {
                @Override
                public void run()
                {
                    // 上报广告接口调用
                    AdSDK.getInstance().report(
                            mADInfo.m_mid + "",
                            mADInfo.m_aid + "",
                            mADInfo.m_material.get(0).m_id + "", null, null,
                            null, null);
                }
            });
        }

    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Stops polling while the page is not visible. onResume starts it again if the spinner is
        // still showing.
        mTemplate7Handler.removeMessages(1);
    }

    private void loadingImageViewAppear()
    {
        mLoadingCircle.setVisibility(View.VISIBLE);
        // The rotate animation is attached here and removed again in loadingImageViewDismiss.
        mLoadingCircle.setAnimation(AnimationUtils.loadAnimation(that,
                R.anim.anim_rotate));
    }

    private void loadingImageViewDismiss()
    {
        mLoadingCircle.clearAnimation();
        mLoadingCircle.setVisibility(View.GONE);
    }

    /**
     * 获取专题数据成功回调
     */
    @Override
    public void onGetTopicInfoComplete(String templateInfo)
    {
        mDataString = templateInfo;
        // Parses the JSON into mTemplate7Info before raising the flag, so the handler never sees
        // the flag set without the parsed data.
        mTemplate7Info = TemplateUtils.getInstance()
                .parseJsonForTemplate7Info(mDataString);
        mIsGetTopicInfoComplete = true;
        Log.i(TAG, "onGetTopicInfoComplete---" + mIsGetTopicInfoComplete);
    }

    @Override
    public void showErrorDialog()
    {
        // No dialog is shown when the activity is already finishing. The dialog's button dismisses
        // it and then finishes the activity referenced by `that`.
        if (!isFinishing())
        {
            final CustomAletDialog customAletDialog = new CustomAletDialog(that);
            customAletDialog.getContextTextView().setText("数据加载失败");
            customAletDialog
                    .setOnPositiveListener(new android.view.View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            customAletDialog.dismiss();
                            // 关闭界面
                            Template7Activity.this.that.finish();
                        }
                    });
            customAletDialog.show();
        }
    }

    @Override
    public void onGetADInfoComplete(List<AdInfos> adInfosList)
    {
        // Uses only the first element at each level: the first AdInfos, its first AdInfo and that
        // ad's first material. Any missing or empty level is logged and leaves mADBgUrl unset.
        if (adInfosList != null && adInfosList.size() != 0)
        {
            final AdInfos adInfo = adInfosList.get(0);
            if (adInfo != null)
            {
                final List<AdInfo> infoList = adInfo.m_info;
                if (infoList != null && infoList.size() != 0)
                {
                    mADInfo = infoList.get(0);
                    if (mADInfo != null)
                    {
                        final List<MaterialInfo> materialInfos = mADInfo.m_material;
                        if (materialInfos != null && materialInfos.size() > 0)
                        {
                            mADBgUrl = materialInfos.get(0).m_filePath;
                            // Only a non-empty file path triggers a report. The task reads the ids
                            // of mADInfo and of the first material on TopicThreadPool.
                            if (mADBgUrl != null && !mADBgUrl.equals(""))
                            {
                                // 上报调用广告给统计平台提供接口
                                TopicThreadPool.getInstance().getThreadPool()
                                        .execute(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                // 上报广告接口调用
                                                AdSDK.getInstance().report(
                                                        mADInfo.m_mid + "",
                                                        mADInfo.m_aid + "",
                                                        materialInfos.get(0).m_id
                                                                + "", null,
                                                        null, null, null);
                                            }
                                        });
                            }
                        }
                        else
                        {
                            // 广告信息返回为空
                            Log.e(TAG, "解析广告返回信息时, materialInfos 为空或无元素");
                        }
                    }
                    else
                    {
                        // 广告信息返回为空
                        Log.e(TAG, "解析广告返回信息时, info 为空");
                    }
                }
                else
                {
                    // 广告信息返回为空
                    Log.e(TAG, "解析广告返回信息时, infoList 为空或无元素");
                }
            }
            else
            {
                // 广告信息返回为空
                Log.e(TAG, "解析广告返回信息时, adInfo 为空");
            }
        }
        else
        {
            // 广告信息返回为空
            Log.e(TAG, "解析广告返回信息时, adInfoList为空或无元素");
        }
        // Set on every path, including all the empty-response branches, so a missing ad never
        // blocks the page from being built; the template background is used instead.
        mIsGetADInfoComplete = true;
        Log.i(TAG, "onGetADInfoComplete---" + mIsGetADInfoComplete);
    }

    /**
     * 以view中心为基准放大到 compareLayoutFactor * 原始尺寸
     * */
    private void zoomByFactor(View view, float compareLayoutFactor, int offset)
    {
        // Views that are not focusable are not animated. The pivot is 0.5 of the view's own width
        // and height, its centre, so a factor of 1.1 grows a 200x300 view to 220x330 evenly on all
        // sides.
        if (view.isFocusable())
        {
            ScaleAnimation scaleAnimation = AnimationBuilder.getInstance()
                    .getScaleAnimation(1f, compareLayoutFactor, 1f,
                            compareLayoutFactor, ScaleAnimation.RELATIVE_TO_SELF,
                            0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, offset);

            if (scaleAnimation != null && view != null)
            {
                // Draws the enlarged view above its siblings so the part that overlaps them stays
                // visible.
                view.bringToFront();
                view.startAnimation(scaleAnimation);
            }
        }
    }

    private void scaleToOriginalDimension(View view,
            float compareLayoutFactor, int offset)
    {
        // Scales from compareLayoutFactor back to 1. The adapter passes 1.0f, so this animation
        // starts and ends at full size and replaces the zoom animation running on the view.
        ScaleAnimation scaleAnimation = AnimationBuilder.getInstance()
                .getScaleAnimation(compareLayoutFactor, 1f,
                        compareLayoutFactor, 1f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f, offset);
        if (scaleAnimation != null)
        {
            view.startAnimation(scaleAnimation);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 外部调用时按返回键关闭应用
        if (keyCode == KeyEvent.KEYCODE_BACK && mExternalAction != null
                && mHostInterface != null)
        {
            mHostInterface.shutdownApplication();
        }
        // After the host application is shut down, the key still reaches super, so normal back
        // handling also runs.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles message 1 by re-posting it every 200 ms until both completion flags are true, then
     * builds the page. Nothing is re-posted after inflateViews, so the poll ends there.
     */
    class Template7Handler extends Handler
    {
        public void handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                if (mIsGetADInfoComplete && mIsGetTopicInfoComplete)
                {
                    Log.i(TAG, "mIsGetADInfoComplete && mIsGetTopicInfoComplete=true");
                    inflateViews();
                }
                else
                {
                    Log.i(TAG, "mIsGetADInfoComplete && mIsGetTopicInfoComplete=false");
                    sendEmptyMessageDelayed(1, 200);
                }
            }

            super.handleMessage(msg);
        }
    }

    // 模版7集系列RecyclerView适配器
    class RecycleViewAdapter
            extends UniversalRecyclerViewAdapter<ProgramSeriesIconInfo>
    {
        /**
         * Passes context, items, options and the item layout through to
         * UniversalRecyclerViewAdapter. Item views come from layout_template7_activity_item and
         * are reached via getViewByKey.
         */
        public RecycleViewAdapter(Context context,
                List<ProgramSeriesIconInfo> datas, DisplayImageOptions opt,
                int layoutResId)
        {
            super(context, datas, opt, layoutResId);
        }

        @Override
        public void onBindViewHolder(UniversalRecyclerViewVH holder,
                final int position)
        {
            if (mProgramSeriesIconInfos != null)
            {
                View item = holder.getUniversalViewHolder()
                        .getViewByKey(R.id.episode_item);
                final ImageView programseriesImageView = (ImageView) item
                        .findViewById(R.id.programseries_imageview);
                // On the first bind of position 1, child 0 of the RecyclerView is taken as the
                // first episode and given focus. The cast needs that child to be a FrameLayout,
                // and a null child skips the focus request.
                if(position==1 && mIsFirstBindView)
                {
                    mFirstEpisodeView = (FrameLayout) mRecycleView
                            .getChildAt(0);
                    mIsFirstBindView = false;
                    //默认焦点在第一个
                    if (mFirstEpisodeView != null) {
                        mFirstEpisodeView.requestFocus();
                    }
                }

                Log.i(TAG, "onBindViewHolder");
               final ImageView focusImageView = (ImageView) item
                        .findViewById(R.id.programseries_focus);
                // The template's single focus overlay image is loaded into every item's focus
                // view. A null or empty value leaves it unloaded.
                String focusString = mTemplate7Info.getFocus();
                if (focusString != null && !focusString.equals(""))
                {
                    ImageLoader.getInstance().displayImage(focusString,
                            focusImageView, mOptions);
                }

                // The poster comes from the item at this position. A null item leaves the poster
                // view unloaded.
                ProgramSeriesIconInfo iconInfo = mProgramSeriesIconInfos
                        .get(position);
                if (iconInfo != null)
                {
                    String PosterString = iconInfo.getPoster();
                    ImageLoader.getInstance().displayImage(PosterString,
                            programseriesImageView, mOptions);
                }

                // 放大和缩小
                item.setOnFocusChangeListener(new View.OnFocusChangeListener()
                {
                    // The listener captures this position and the two image views, and a new one
                    // is set each time the holder is bound.
                    public void onFocusChange(View v, boolean hasFocus)
                    {
                        if (v != null)
                        {
                            if (hasFocus)
                            {
                                Log.i(TAG, "onFocusChange---" + position);
                                // focus图片高亮
                                focusImageView.setVisibility(View.VISIBLE);
                                // 焦点图片也缩放
                                zoomByFactor(focusImageView, 1.1f, 0);
                                // Drops any animation still running on the poster so the zoom
                                // starts fresh.
                                programseriesImageView.clearAnimation();
                                zoomByFactor(programseriesImageView, 1.1f, 0);

                                // 设置箭头图片
                                if (mTemplate7Info.getArrow() != null  && mTemplate7Info.getArrow().size() >= 4)
                                {
                                    // Runs only when there are at least four arrow URLs. Positions
                                    // 0 and 1, the first row, load arrow 1 into the top arrow and
                                    // other positions load arrow 0. The last two positions load
                                    // arrow 3 into the bottom arrow and the rest load arrow 2.
                                    // With 7 items, position 5 gets arrows 0 and 3.
                                    if (position == 0 || position == 1)
                                    {
                                        ImageLoader
                                                .getInstance()
                                                .displayImage(
                                                        mTemplate7Info
                                                                .getArrow().get(
                                                                        1),
                                                        mTopArrow, mOptions);
                                    }
                                    else
                                    {
                                        ImageLoader.getInstance()
                                                .displayImage(
                                                        mTemplate7Info
                                                                .getArrow().get(
                                                                        0),
                                                        mTopArrow, mOptions);
                                    }
                                    if (position == mProgramSeriesIconInfos
                                            .size() - 1
                                            || position == mProgramSeriesIconInfos
                                                    .size() - 2)
                                    {
                                        ImageLoader
                                                .getInstance()
                                                .displayImage(
                                                        mTemplate7Info
                                                                .getArrow().get(
                                                                        3),
                                                        mBottomArrow, mOptions);
                                    }
                                    else
                                    {
                                        ImageLoader
                                                .getInstance()
                                                .displayImage(
                                                        mTemplate7Info
                                                                .getArrow().get(
                                                                        2),
                                                        mBottomArrow, mOptions);
                                    }
                                }
                                // Shows the row of the focused item over the row count. The row is
                                // (position + 2) / 2, so positions 0 and 1 are row 1. An even
                                // count has count / 2 rows and an odd count has count / 2 + 1.
                                if (mProgramSeriesIconInfos.size() % 2 == 0
                                        && mProgramSeriesIconInfos != null)
                                {
                                    // Numbers are padded to two digits by a leading 0. With 20
                                    // items, position 4 shows "03 / 10" and position 18 shows "10
                                    // / 10". Below 19 items both sides are padded, so 8 items at
                                    // position 7 show "04 / 04".
                                    if (mProgramSeriesIconInfos.size() >= 19)
                                    {
                                        if (position >= 18)
                                        {
                                            mPage.setText((position + 2) / 2
                                                    + " / "
                                                    + mProgramSeriesIconInfos
                                                            .size()
                                                    / 2);
                                        }
                                        else
                                        {
                                            mPage.setText("0" + (position + 2)
                                                    / 2
                                                    + " / "
                                                    + mProgramSeriesIconInfos
                                                            .size()
                                                    / 2);
                                        }
                                    }
                                    else
                                    {
                                        mPage.setText("0" + (position + 2) / 2
                                                + " / 0"
                                                + mProgramSeriesIconInfos.size()
                                                / 2);
                                    }
                                }
                                else
                                {
                                    // Odd counts add the extra half row: 7 items at position 6
                                    // show "04 / 04", and 21 items show "02 / 11" at position 2
                                    // and "11 / 11" at position 20.
                                    if (mProgramSeriesIconInfos.size() >= 19)
                                    {
                                        if (position >= 18)
                                        {
                                            mPage.setText((position + 2) / 2
                                                    + " / "
                                                    + (mProgramSeriesIconInfos
                                                            .size() / 2 + 1));
                                        }
                                        else
                                        {
                                            mPage.setText("0" + (position + 2) / 2
                                                    + " / "
                                                    + (mProgramSeriesIconInfos
                                                            .size() / 2 + 1));
                                        }
                                    }
                                    else
                                    {
                                        mPage.setText("0" + (position + 2) / 2
                                                + " / 0"
                                                + (mProgramSeriesIconInfos
                                                        .size() / 2 + 1));
                                    }
                                }
                            }
                            else
                            {
                                // Losing focus stops and hides the overlay. The poster's zoom is
                                // replaced by a 1.0-to-1.0 scale.
                                focusImageView.clearAnimation();
                                focusImageView.setVisibility(View.INVISIBLE);
                                scaleToOriginalDimension(
                                        programseriesImageView, 1.0f, 0);

                            }
                        }
                    }
                });
                // Id, action and action URL are read when the item is bound and captured by the
                // click listener.
                final String programSeriesId = iconInfo.getId();
                final String ActionString = iconInfo.getAction();
                final String ActionUrl = iconInfo.getActionUrl();
                // 点击事件
                item.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Clicks do nothing unless both the series id and the action are
                        // non-empty. "GetMoiveDetail" opens the detail plugin, "getTemplate" opens
                        // another template activity from the item's action URL, and any other
                        // action is ignored.
                        if (programSeriesId != null
                                && !programSeriesId.equals(""))
                        {
                            Log.i(TAG, "onClick---" + "programSeriesId="
                                    + programSeriesId + "  action "
                                    + ActionString);
                            if (ActionString != null
                                    && !ActionString.equals(""))
                            {
                                // Action names are compared ignoring case, so "getmoivedetail"
                                // also matches.
                                if (ActionString
                                        .equalsIgnoreCase("GetMoiveDetail"))
                                {
                                    // 跳转到节目详情页
                                    try
                                    {
                                        DLPluginManager pluginManager = DLPluginManager
                                                .getInstance(that);
                                        DLIntent dlIntent = new DLIntent();
                                        if (dlIntent != null)
                                        {
                                            // Opens the detail page in the "tv.pelbevex.newsclient"
                                            // plugin, passing the series id, play type "topic" and
                                            // the topic name.
                                            dlIntent.setPluginPackage("tv.pelbevex.newsclient");
                                            dlIntent.putExtra(
                                                    "programSeriesId",
                                                    programSeriesId);
                                            dlIntent.putExtra("playType",
                                                    "topic");
                                            dlIntent.putExtra("topicname",
                                                    mDataEndString);
                                            // The launch result is only logged. Any exception from
                                            // the plugin manager is caught and printed, so a
                                            // failed launch does not crash the page.
                                            int result = pluginManager
                                                    .startPluginActivity(that,
                                                            dlIntent);

                                            Log.e(TAG,
                                                    "start news client plugin result  "
                                                            + result);
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                else if (ActionString
                                        .equalsIgnoreCase("getTemplate"))
                                {
                                    // 跳转到专题模版页
                                    TemplateUtils.getInstance()
                                            .startNewTemplateActivity(that,
                                                    ActionUrl);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

}
