/*
 * Shows a horizontally scrolling topic page of program posters inside a plugin host. It fills the
 * background, arrow, description and poster images from parsed template data and an optional ad.
 * onCreate asks the presenter for both the template data and the ad data, then starts a handler
 * loop that re-checks every 200 ms until onGetTopicInfoComplete and onGetADInfoComplete have each
 * set their flag; only then are the views built. onStop pauses that loop and onResume restarts it.
 * The adapter ties each poster's focus to the shared description and arrow images, and its click
 * to a plugin detail screen or another template page.
 */
package tv.pelbevex.ifahomea.topic.template.templatexinliandong;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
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
import tv.pelbevex.ifahomea.util.UniversalRecyclerViewAdapter;
import tv.pelbevex.ifahomea.util.UniversalRecyclerViewVH;
import tv.pelbevex.logsdk.logSDK;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;

public class TemplateXinLianDongActivity extends DLBasePluginActivity implements
		ITemplateView {
	private static final String TAG = "TemplateXinLianDongActivity";

	private ImageView mLoadingCircle;
	private ImageView mBackGroundImageView;
	private RecyclerView mRecycleView;
	public View mFirstEpisodeView;
	private ImageView mLeftArrow, mRightArrow;
	private ImageView mDescriptionImageView;

	/**
	 * Drives the readiness poll with message what 1; it is the only message this handler acts on.
	 */
	private TemplateXinLianDongHandler mTemplateXinLianDongHandler;
	private String mDataString;// 模版数据
	/**
	 * Stays null until the presenter delivers data, and also when parsing fails; inflateViews
	 * turns a null here into the error dialog.
	 */
	private TemplateInfo mTemplateXinLianDongInfo;// 从Json中解析出的类对象

	/**
	 * Taken from the parsed template in inflateViews; adapter positions and the focus listeners
	 * index straight into this list, so it must not change after the adapter is set.
	 */
	private List<ProgramSeriesIconInfo> mProgramSeriesIconInfos;
	private StaggeredGridLayoutManager mLayoutManager;

	private boolean mIsGetTopicInfoComplete = false;// 是否获取到了模版数据
	/**
	 * Set to true even when the ad response is empty or malformed, so a missing ad never blocks
	 * the page from being built.
	 */
	private boolean mIsGetADInfoComplete;// 是否获取到了广告位数据
	private String mDataEndString;// 从父Activity拿到的数据，即数据拼接url
	private String mExternalAction;// 从外部拿到的数据

	/**
	 * Non-empty only after mADInfo was found non-null, which is why onResume can dereference
	 * mADInfo whenever this URL is set.
	 */
	private String mADBgUrl;
	private AdInfo mADInfo;

	/**
	 * Memory-cached RGB_565 options shared by the background, arrow, description and focus images;
	 * posters load through a listener instead.
	 */
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	private HostInterface mHostInterface;
	private TemplatePresenter mTemplatePresenter;

	/**
	 * Starts at -1 and is set to 0 once inflateViews finds at least one item.
	 */
	private int mFoucusProgramSeriesCount = -1;

	private boolean mIsPollingStopped = false;// 轮询是否在onStop中被停止

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_templatexinliandong_activity);
		Intent intent = this.getIntent();
		// The topic name is appended to the template request and included in every log upload;
		// mExternalAction is only checked for null, in onKeyDown.
		mDataEndString = intent.getStringExtra("topicName");
		mExternalAction = intent.getStringExtra("ExternalAction");

		mTemplateXinLianDongHandler = new TemplateXinLianDongHandler();
		// The presenter reports back through the ITemplateView callbacks onGetTopicInfoComplete,
		// onGetADInfoComplete and showErrorDialog.
		mTemplatePresenter = new TemplatePresenter(that, this);
		/**
		 *
		 * 获取专题数据
		 */
		mTemplatePresenter
				.getTemplateInfo("http://topic.service.example:8080/tsop-topic/api/topic/getTopicData?topicName="
						+ mDataEndString);

		/**
		 * 上报electionid 和topicid
		 */
		mTemplatePresenter.sendTopicIdAndName("8", mDataEndString);
		/**
		 * 获取广告位数据
		 */
		mTemplatePresenter.loadAdInfos();

		/**
		 * 发送页面初始化信息
		 */
		mTemplateXinLianDongHandler.sendEmptyMessage(1);
		// The handler was built on this thread's looper, so the queued poll message is handled
		// only after onCreate returns, by which time initView has found every view that
		// inflateViews needs.
		initView();
		/**
		 * 统计上报
		 */
		logSDK.getInstance().logUpload(17, "0," + mDataEndString + ",8");
	}

	// 初始化视图
	private void initView() {
		// Used only to shut the application down when back is pressed on a page opened with an
		// external action.
		mHostInterface = (HostInterface) InterfaceManager.getInstance()
				.obtainInterface("host");
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Any width other than exactly 1280 is treated as 1920; a 1366-pixel screen, for example,
		// sets 1920.
		if (dm.widthPixels == 1280) {
			Common.DEVICE_PARAM_WIDTH = 1280;
		} else {
			Common.DEVICE_PARAM_WIDTH = 1920;
		}
		mLoadingCircle = (ImageView) this.findViewById(R.id.id_loading_circle);
		mBackGroundImageView = (ImageView) this.findViewById(R.id.id_background);
		mLeftArrow = (ImageView) this.findViewById(R.id.id_left_arrow);
		mRightArrow = (ImageView) this.findViewById(R.id.id_right_arrow);
		mDescriptionImageView = (ImageView) this
				.findViewById(R.id.programseries_left_imageview);
		mRecycleView = (RecyclerView) findViewById(R.id.id_program_list);
		// One span with horizontal orientation gives a single scrolling row of posters.
		mLayoutManager = new StaggeredGridLayoutManager(1,
				StaggeredGridLayoutManager.HORIZONTAL);
		Log.i(TAG, "mLayoutManager.getSpanCount()="
				+ mLayoutManager.getSpanCount());

		mRecycleView.setLayoutManager(mLayoutManager);
		mRecycleView.setHasFixedSize(true);

		// The spinner keeps turning until inflateViews dismisses it, whether the data is good or
		// not.
		loadingImageViewAppear();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		/**
		 * 统计
		 */
		logSDK.getInstance().logUpload(17, "1" + "," + mDataEndString + ",8");
		// Drops every pending message, so a poll queued before destruction can no longer call
		// inflateViews on a destroyed activity.
		if (mTemplateXinLianDongHandler != null)
			mTemplateXinLianDongHandler.removeCallbacksAndMessages(null);

	}

	@Override
	public void onResume() {
		super.onResume();
		// The loop restarts only if onStop interrupted it; once inflateViews has run no poll
		// message is pending, so returning to the page does not rebuild it.
		if (mIsPollingStopped) {
			mIsPollingStopped = false;
			mTemplateXinLianDongHandler.sendEmptyMessage(1);
		}
		// 上报广告
		if (mADBgUrl != null && !mADBgUrl.equals("")) {
			// The report runs on the shared pool so the network call stays off the UI thread.
			TopicThreadPool.getInstance().getThreadPool().execute(new Runnable() {

				@Override
				public void run() {

					AdSDK.getInstance().report(mADInfo.m_mid + "",
							mADInfo.m_aid + "",
							mADInfo.m_material.get(0).m_id + "", null, null,
							null, null);

				}
			});
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the polling loop while the activity is not visible; onResume starts it again.
		if (mTemplateXinLianDongHandler.hasMessages(1)) {
			mIsPollingStopped = true;
		}
		mTemplateXinLianDongHandler.removeMessages(1);
	}

	// 加载动画
	private void loadingImageViewAppear() {
		mLoadingCircle.setVisibility(View.VISIBLE);
		mLoadingCircle.setAnimation(AnimationUtils.loadAnimation(that,
				R.anim.anim_rotate));
	}

	// 动画消失
	private void loadingImageViewDismiss() {
		mLoadingCircle.clearAnimation();
		mLoadingCircle.setVisibility(View.GONE);
	}

	// 箭头图片至少四张时才显示箭头
	private boolean hasArrows() {
		// Four entries are needed because the arrow logic reads indices 0 to 3.
		return mTemplateXinLianDongInfo.getArrow() != null
				&& mTemplateXinLianDongInfo.getArrow().size() >= 4;
	}

	@Override
	public void onGetTopicInfoComplete(String templateInfo) {
		mDataString = templateInfo;
		// May yield null on bad JSON; the flag below is still set, so the poll proceeds and
		// inflateViews shows the error dialog.
		mTemplateXinLianDongInfo = TemplateUtils.getInstance()
				.parseJsonForTemplateXinLianDongInfo(mDataString);
		mIsGetTopicInfoComplete = true;
	}

	private void inflateViews() {
		// The spinner is removed before any branch, so an error dialog never appears over a
		// spinning indicator.
		loadingImageViewDismiss();
		if (mTemplateXinLianDongInfo == null) {
			Log.e(TAG, "数据为空");
			showErrorDialog();
		} else {
			mProgramSeriesIconInfos = mTemplateXinLianDongInfo
					.getProgramSeriesIconInfo();
			// An empty or missing item list is treated the same as missing template data.
			if (mProgramSeriesIconInfos == null
					|| mProgramSeriesIconInfos.size() <= 0) {
				showErrorDialog();
			} else {
				mFoucusProgramSeriesCount = 0;

				// An ad background, when one was found, replaces the template's own background
				// image.
				if (mADBgUrl != null && !mADBgUrl.equals("")) {
					ImageLoader.getInstance().displayImage(mADBgUrl,
							mBackGroundImageView, mOptions);
				} else {
					ImageLoader.getInstance().displayImage(
							mTemplateXinLianDongInfo.getBgImg(),
							mBackGroundImageView, mOptions);
				}
				// Arrows are shown only when the list holds four images. Index 0 or 1 goes to the left
				// arrow and 2 or 3 to the right. The first item shows 0 and 3, the last shows 1
				// and 2, and any middle item shows 1 and 3.
				if (hasArrows()) {
					ImageLoader.getInstance().displayImage(
							mTemplateXinLianDongInfo.getArrow().get(3),
							mRightArrow, mOptions);
					ImageLoader.getInstance().displayImage(
							mTemplateXinLianDongInfo.getArrow().get(0),
							mLeftArrow, mOptions);
				}
				// Starts the description with the first item's image, matching the item that
				// receives focus first.
				if (mProgramSeriesIconInfos != null) {
					String descriptionString = mProgramSeriesIconInfos.get(0)
							.getDescription();
					ImageLoader.getInstance().displayImage(descriptionString,
							mDescriptionImageView, mOptions);
				}
				// The adapter gets null display options; the images it binds use mOptions or a
				// listener directly.
				mRecycleView.setAdapter(new RecycleViewAdapter(that,
						mProgramSeriesIconInfos, null,
						R.layout.layout_templatexinliandong_activity_item));
			}
		}

	}

	@Override
	public void showErrorDialog() {
		// Skips the dialog when the activity is already finishing, as a dialog cannot be shown for
		// a closing window.
		if (!isFinishing()) {
			final CustomAletDialog customAletDialog = new CustomAletDialog(that);
			customAletDialog.getContextTextView().setText("数据加载失败");
			customAletDialog
					.setOnPositiveListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							customAletDialog.dismiss();
							// Confirming the dialog both closes it and leaves the page, since
							// there is nothing to show.
							that.finish();
						}
					});
			customAletDialog.show();
		}
	}

	@Override
	public void onGetADInfoComplete(List<AdInfos> adInfosList) {

		// Only the first element is used at each of three levels: the ad group, the ad within it,
		// and the ad's material.
		if (adInfosList == null || adInfosList.size() == 0) {
			Log.e(TAG, "解析广告返回信息时, adInfoList为空或无元素");
		} else {

			AdInfos adInfo = adInfosList.get(0);
			if (adInfo != null) {
				final List<AdInfo> infoList = adInfo.m_info;
				if (infoList == null || infoList.size() == 0) {
					Log.e(TAG, "解析广告返回信息时, infoList 为空或无元素");
				} else {
					mADInfo = infoList.get(0);
					if (mADInfo != null) {
						final List<MaterialInfo> materialInfos = mADInfo.m_material;

						if (materialInfos == null || materialInfos.size() <= 0) {
							Log.e(TAG, "解析广告返回信息时, materialInfos 为空或无元素");
						} else {
							// This path becomes the background in inflateViews and the trigger for
							// the reports here and in onResume.
							mADBgUrl = materialInfos.get(0).m_filePath;

							if (mADBgUrl != null && !mADBgUrl.equals("")) {

								// The first report is sent as soon as a usable ad material is
								// found, before the page is drawn.
								TopicThreadPool.getInstance().getThreadPool()
										.execute(new Runnable() {

											@Override
											public void run() {

												AdSDK.getInstance().report(
														mADInfo.m_mid + "",
														mADInfo.m_aid + "",
														materialInfos.get(0).m_id
																+ "", null, null,
														null, null);

											}
										});
							}

						}
					} else {
						Log.e(TAG, "解析广告返回信息时, info 为空");
					}
				}
			} else {
				Log.e(TAG, "解析广告返回信息时, adInfo 为空");
			}
		}
		// Set on every path, including each failure branch above, so the poll in the handler can
		// always finish.
		mIsGetADInfoComplete = true;
		Log.i(TAG, "onGetADInfoComplete---" + mIsGetADInfoComplete);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With an external action, back shuts down the host application first and then still goes
		// through normal back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mExternalAction != null) {
			if (mHostInterface != null) {
				mHostInterface.shutdownApplication();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	class RecycleViewAdapter extends
			UniversalRecyclerViewAdapter<ProgramSeriesIconInfo> {

		public RecycleViewAdapter(Context context,
				List<ProgramSeriesIconInfo> datas, DisplayImageOptions opt,
				int layoutResId) {
			super(context, datas, opt, layoutResId);
		}

		@Override
		public void onBindViewHolder(UniversalRecyclerViewVH holder,
				final int position) {

			Log.i(TAG, "onBindViewHolder");
			if (mProgramSeriesIconInfos != null) {
				// When position 1 is bound, the first item's view is usually already attached as
				// child 0, so focus lands on the first poster.
				if (position == 1) {
					mFirstEpisodeView = mRecycleView.getChildAt(0);
					if (mFirstEpisodeView != null) {
						mFirstEpisodeView.requestFocus();
					}
				}
				View item = holder.getUniversalViewHolder()
						.getViewByKey(R.id.episode_item);

				final ImageView focusImageView = (ImageView) item
						.findViewById(R.id.programseries_focus);
				// The same focus overlay image is loaded into every item and only toggled visible
				// on focus.
				String focusString = mTemplateXinLianDongInfo.getFocus();
				if (focusString != null && !focusString.equals("")) {
					ImageLoader.getInstance().displayImage(focusString,
							focusImageView, mOptions);
				}
				final ImageView posterImageView = (ImageView) item
						.findViewById(R.id.programseries_imageview);
				final ProgramSeriesIconInfo programSeriesIconInfo = mProgramSeriesIconInfos
						.get(position);
				if (programSeriesIconInfo == null) {
					Log.i(TAG, "programSeriesIconInfo==null");
				} else {
					String posterString = programSeriesIconInfo.getPoster();
					// A failed poster load falls back to the default poster drawable; the other
					// callbacks do nothing.
					ImageLoader.getInstance().displayImage(posterString,
							posterImageView, new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									posterImageView
											.setImageResource(R.drawable.detailspage_poster_default);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {

								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}
							});

					// Focus updates the shared description and arrows for this position; arrows
					// change only when hasArrows holds.
					item.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (v != null) {
								if (hasFocus) {
									Log.i(TAG, "onFocusChange---" + position);
									focusImageView
											.setVisibility(View.VISIBLE);
									String descriptionString = mProgramSeriesIconInfos
											.get(position).getDescription();
									ImageLoader.getInstance().displayImage(
											descriptionString,
											mDescriptionImageView, mOptions);
									// With a single item, position 0 is also the last, but this
									// first branch wins, so it shows indices 3 and 0.
									if (hasArrows() && position == 0) {
										ImageLoader.getInstance().displayImage(
												mTemplateXinLianDongInfo
														.getArrow().get(3),
												mRightArrow, mOptions);
										ImageLoader.getInstance().displayImage(
												mTemplateXinLianDongInfo
														.getArrow().get(0),
												mLeftArrow, mOptions);
									} else if (hasArrows() && (position == mProgramSeriesIconInfos
											.size() - 1)) {

										ImageLoader.getInstance().displayImage(
												mTemplateXinLianDongInfo
														.getArrow().get(2),
												mRightArrow, mOptions);
										ImageLoader.getInstance().displayImage(
												mTemplateXinLianDongInfo
														.getArrow().get(1),
												mLeftArrow, mOptions);
									} else if (hasArrows()) {
										ImageLoader.getInstance().displayImage(
												mTemplateXinLianDongInfo
														.getArrow().get(3),
												mRightArrow, mOptions);
										ImageLoader.getInstance().displayImage(
												mTemplateXinLianDongInfo
														.getArrow().get(1),
												mLeftArrow, mOptions);
									}
								} else {
									// Losing focus only hides the overlay; the description and
									// arrows keep showing what the last focused item set.
									focusImageView.setVisibility(View.INVISIBLE);
								}
							}
						}
					});
					// Copied into finals so the click listener sees this item's values even though
					// the holder may be rebound later.
					final String programSeriesId = programSeriesIconInfo
							.getId();
					final String actionString = programSeriesIconInfo
							.getAction();
					final String actionUrl = programSeriesIconInfo
							.getActionUrl();

					item.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Log.i(TAG, "onClick---programSeriesId="
									+ programSeriesId + "  action "
									+ actionString);
							if (actionString != null
									&& !actionString.equals("")) {
								// The action match ignores case; any action other than the two
								// handled here, or an empty one, makes the click do nothing.
								if (actionString
										.equalsIgnoreCase("GetMoiveDetail")) {
									try {
										DLPluginManager pluginManager = DLPluginManager
												.getInstance(that);
										DLIntent dlIntent = new DLIntent();
										if (dlIntent != null) {
											dlIntent.setPluginPackage("tv.pelbevex.newsclient");
											dlIntent.putExtra(
													"programSeriesId",
													programSeriesId);
											dlIntent.putExtra("playType",
													"topic");
											dlIntent.putExtra(
													"topicname",
													mDataEndString);
											// The returned status is only logged; any exception
											// while starting the plugin is printed and the click
											// is otherwise ignored.
											int result = pluginManager
													.startPluginActivity(that,
															dlIntent);
											Log.e(TAG,
													"start news client plugin result  "
															+ result);
										}

									} catch (Exception e) {
										e.printStackTrace();
									}

								} else if (actionString
										.equalsIgnoreCase("getTemplate")) {
									// Opens another template page driven by this item's action
									// URL.
									TemplateUtils.getInstance()
											.startNewTemplateActivity(that,
													actionUrl);
								}
							}
						}
					});
				}

			}
		}

	}

	class TemplateXinLianDongHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// While both flags are not yet set, each message schedules the next one, forming a 200
			// ms polling loop.
			if (msg.what == 1) {
				if (mIsGetADInfoComplete && mIsGetTopicInfoComplete) {
					Log.i(TAG, "mIsGetADInfoComplete && mIsGetTopicInfoComplete=true");
					inflateViews();
				}
				else {
					Log.i(TAG,"mIsGetADInfoComplete && mIsGetTopicInfoComplete=false");
					// Rescheduling here is what keeps the loop alive; onStop removes this pending
					// message to pause it.
					sendEmptyMessageDelayed(1, 200);
				}
			}

			super.handleMessage(msg);
		}

	}
}
