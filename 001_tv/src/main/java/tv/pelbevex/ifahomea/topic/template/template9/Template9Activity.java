/*
 * Shows a topic page as a single horizontal row of program posters over a background image, with
 * left and right arrow images. onCreate asks the presenter for the topic data and the ad data; the
 * two callbacks store their results and each sets a completion flag. A Handler polls on message 1
 * every 200 ms until both flags are true, then inflateViews hides the loading circle, chooses the
 * background and installs the adapter. The adapter binds each poster, swaps sizes and arrow images
 * on focus, and on click either starts a plugin activity or opens another template. Polling is
 * dropped in onStop and onDestroy and restarted in onResume while the loading circle is still
 * visible.
 */
package tv.pelbevex.ifahomea.topic.template.template9;

import android.annotation.SuppressLint;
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
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import tv.pelbevex.ifahomea.util.UniversalRecyclerViewAdapter;
import tv.pelbevex.ifahomea.util.UniversalRecyclerViewVH;
import tv.pelbevex.logsdk.logSDK;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;

public class Template9Activity extends DLBasePluginActivity implements ITemplateView {

	private final static String TAG = "Template9Activity";
	private FrameLayout mFrameLayout;
	
	// 加载图片标示
	private ImageView mLoadingCircle;
	// 背景图
	private ImageView mBackGroundImageView;
	// 左右箭头
	private ImageView mLeftArrow, mRightArrow;
	// topic模板信息
	private String mDataString, mDataEndString, mExternalAction;
	/**
	 * Parsed topic data, null until onGetTopicInfoComplete runs; inflateViews and every adapter
	 * callback read it.
	 */
	private TemplateInfo mTemplate9Info;
	private TemplatePresenter mTemplatePresenter;
	private HostInterface mHostInterface;
	// ProgramSeries 对象列表，用来装载programSeries对应的信息
	private List<ProgramSeriesIconInfo> mProgramSeriesIconInfos;
	private RecyclerView mRecycleView;
	private StaggeredGridLayoutManager mLayoutManager;
	/**
	 * Chosen in initView by screen width. Each poster view is given one of these two objects,
	 * swapped on focus change.
	 */
	private FrameLayout.LayoutParams mPosterFocusLayoutParams,
			mPosterUnfocusLayoutParams;
	public View mFirstEpisodeView;
	/**
	 * One-shot flag so the initial focus request in onBindViewHolder happens only on the first
	 * pass through position 1.
	 */
	public boolean mIsFirstBindView = true;
	private Template9Handler mTemplate9Handler;
	/**
	 * Set by the two callbacks and read only by the handler; nothing resets them, so once both are
	 * true the next poll inflates the page.
	 */
	private boolean mIsGetTopicInfoComplete = false, mIsGetADInfoComplete = false;
	private AdInfo mADInfo;
	/**
	 * File path of the first material of the first ad. When non-empty it replaces the template
	 * background and triggers ad reports.
	 */
	private String mADBgUrl;
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	

	@SuppressLint("HandlerLeak")
	class Template9Handler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			// Message 1 is a poll. Example: if both callbacks have finished by 450 ms after
			// onCreate, polls run near 0, 200, 400 and 600 ms, and the 600 ms poll calls
			// inflateViews. A poll that finds a flag still false queues the next one.
			if(msg.what == 1){
				if(mIsGetADInfoComplete && mIsGetTopicInfoComplete){
					Log.i(TAG, "mIsGetADInfoComplete && mIsGetTopicInfoComplete=" + true);
					inflateViews();
				}else {
					Log.i(TAG, "mIsGetADInfoComplete && mIsGetTopicInfoComplete=" + false);
					this.sendEmptyMessageDelayed(1, 200);
				}	
			}
			
			super.handleMessage(msg);
		}	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_template9_activity);
		Log.i("ifa-p", "template 9 oncreate");
		// 获取Intent传递过来的相关数据
		Intent intent = getIntent();
		// The topic name goes into the request URL, both log uploads and the detail plugin's
		// extras.
		mDataEndString = intent.getStringExtra("topicName");
		// Only tested for null in onKeyDown.
		mExternalAction = intent.getStringExtra("ExternalAction");

		mTemplate9Handler = new Template9Handler();
		// 网络请求操作放在UI初始化之前，保证在展示UI之前，模板信息已经获得
		mTemplatePresenter = new TemplatePresenter(that, this);
		// 根据Intent传递过来的数据调用api获取模板信息接口
		mTemplatePresenter
				.getTemplateInfo("http://topic.example:8080/tsop-topic/api/topic/getTopicData?topicName="
						+ mDataEndString);
		// "9" identifies this template type to the presenter.
		mTemplatePresenter.sendTopicIdAndName("9", mDataEndString);
		//去获取广告信息
		mTemplatePresenter.loadAdInfos();
		// The Handler was created on the main thread, so this first poll cannot run until onCreate
		// returns. By then initView below has found the views that inflateViews uses.
		mTemplate9Handler.sendEmptyMessage(1);
		initView();
		// Log
		logSDK.getInstance().logUpload(17, "0,"+mDataEndString+",9");
	}

	/**
	 * 初始化页面样式、布局以及RecyclerView
	 */
	private void initView() {
		mHostInterface = (HostInterface) InterfaceManager.getInstance()
				.obtainInterface("host");
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Only a width of exactly 1280 counts as the small layout; any other width, such as 1366,
		// uses the 1920 values. The static field is global, so other code reading it sees this
		// choice.
		if (dm.widthPixels == 1280) {
			Common.DEVICE_PARAM_WIDTH = 1280;
		} else {
			Common.DEVICE_PARAM_WIDTH = 1920;
		}
		mFrameLayout = (FrameLayout) findViewById(R.id.id_template9);
		mLoadingCircle = (ImageView) findViewById(R.id.id_loading_circle);
		mLeftArrow = (ImageView) findViewById(R.id.id_left_arrow);
		mRightArrow = (ImageView) findViewById(R.id.id_right_arrow);
		// The circle stays visible until inflateViews; onResume uses its visibility to decide
		// whether to restart polling.
		loadingImageViewAppear();
		mBackGroundImageView = (ImageView) findViewById(R.id.id_background);
		if (Common.DEVICE_PARAM_WIDTH == 1280) {
			Log.i("Template9Activity", "Common.DEVICE_PARAM_WIDTH == 1280");
			// Focus enlarges the poster and lifts it. At 1280 it grows from 132x193 to 151x212,
			// and its top margin drops from 112 to 98. At 1920 it grows from 203x295 to 224x317,
			// with the top margin going from 169 to 152.
			mPosterFocusLayoutParams = new FrameLayout.LayoutParams(151, 212);
			mPosterFocusLayoutParams.setMargins(23, 98, 23, 4);
			mPosterUnfocusLayoutParams = new FrameLayout.LayoutParams(132, 193);
			mPosterUnfocusLayoutParams.setMargins(30, 112, 30, 10);
		} else {
			Log.i("Template9Activity", "Common.DEVICE_PARAM_WIDTH == 1920");
			mPosterFocusLayoutParams = new FrameLayout.LayoutParams(224, 317);
			mPosterFocusLayoutParams.setMargins(32, 152, 32, 4);
			mPosterUnfocusLayoutParams = new FrameLayout.LayoutParams(203, 295);
			mPosterUnfocusLayoutParams.setMargins(38, 169, 38, 10);
		}

		// 这步操作用来初始化RecycleView
		initRecyclerView();
	}

	/**
	 * 这步操作用来初始化RecycleView
	 */
	private void initRecyclerView() {
		mRecycleView = (RecyclerView) findViewById(R.id.id_program_list);
		// One span laid out horizontally gives a single row that scrolls sideways.
		mLayoutManager = new StaggeredGridLayoutManager(1,
				StaggeredGridLayoutManager.HORIZONTAL);
		Log.i("Template9Activity", "mLayoutManager.getSpanCount()="
				+ mLayoutManager.getSpanCount());
		mRecycleView.setLayoutManager(mLayoutManager);
		mRecycleView.setHasFixedSize(true);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//logSDK 退出
		logSDK.getInstance().logUpload(17, "1,"+mDataEndString+",9");
		if(mTemplate9Handler != null){
			// Clears queued polls so inflateViews is not called on a destroyed activity.
			mTemplate9Handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts polling if the page has not been drawn yet.
		mTemplate9Handler.removeMessages(1);
		if (mLoadingCircle != null && mLoadingCircle.getVisibility() == View.VISIBLE) {
			mTemplate9Handler.sendEmptyMessage(1);
		}
		
		// Each resume with a known ad image sends one report on the shared thread pool, off the
		// main thread. This is in addition to the report sent when the ad info arrives.
		if (mADBgUrl != null && !mADBgUrl.equals("")) {
			TopicThreadPool.getInstance().getThreadPool().execute(new Runnable() {
				
				@Override
				public void run() {
					// Ids are turned into strings by concatenating them with "". The material id
					// comes from the first material, the same one that supplied mADBgUrl.
					AdSDK.getInstance().report(mADInfo.m_mid + "", mADInfo.m_aid + "", mADInfo.m_material.get(0).m_id + "", null, null, null, null);
				}
			});
		
		}
	}

	/**
	 * 停止加载
	 */
	@Override
	public void onStop() {
		super.onStop();
		// Drops a pending poll. onResume() posts message 1 again while the page is still loading.
		mTemplate9Handler.removeMessages(1);
	}



	/**
	 * 显示加载圈以及开始加载
	 */
	private void loadingImageViewAppear() {
		mLoadingCircle.setVisibility(View.VISIBLE);
		mLoadingCircle.setAnimation(AnimationUtils.loadAnimation(that,
				R.anim.anim_rotate));
	}

	/**
	 * 关闭圈圈
	 */
	private void loadingImageViewDismiss() {
		// The animation is cleared before hiding so the rotation stops rather than continuing on a
		// gone view.
		mLoadingCircle.clearAnimation();
		mLoadingCircle.setVisibility(View.GONE);
	}

	/**
	 * 回调函数：获取成功
	 */
	@Override
	public void onGetTopicInfoComplete(String templateInfo) {
		mDataString = templateInfo;
		mTemplate9Info = TemplateUtils.getInstance().parseJsonForTemplate9Info(
				mDataString);
		// The flag is set only after parsing, so a poll never sees it true while mTemplate9Info is
		// still unset.
		mIsGetTopicInfoComplete = true;

		Log.i(TAG,"onGetTopicInfoComplete---"+mIsGetTopicInfoComplete);
	}

	/**
	 * 在获取到模板信息之后，对信息解析，并对界面进行绘制
	 */
	private void inflateViews() {
		loadingImageViewDismiss();
		mProgramSeriesIconInfos = mTemplate9Info.getProgramSeriesIconInfo();
		// A null or empty poster list ends the page with the error dialog; no background or
		// adapter is set.
		if (mProgramSeriesIconInfos == null
				|| mProgramSeriesIconInfos.size() <= 0) {
			showErrorDialog();
			return;

		} else {

			// The ad image takes precedence over the template's own background.
			if (mADBgUrl != null && !mADBgUrl.equals("")){
				ImageLoader.getInstance().displayImage(mADBgUrl,
						mBackGroundImageView, mOptions);
			} else {
				ImageLoader.getInstance().displayImage(
						mTemplate9Info.getBgImg(), mBackGroundImageView,
						mOptions);
			}
			
			// The adapter gets null options; onBindViewHolder loads every image with mOptions
			// itself.
			RecycleViewAdapter programSeriesAdapter = new RecycleViewAdapter(
					that, mProgramSeriesIconInfos, null,
					R.layout.layout_template9_activity_item);
			mRecycleView.setAdapter(programSeriesAdapter);

		}

	}

	/**
	 * 显示获取数据失败的提示弹框
	 */
	@Override
	public void showErrorDialog() {
		// Skips the dialog when the activity is already finishing.
		if (!isFinishing()) {
			final CustomAletDialog customAletDialog = new CustomAletDialog(that);
			customAletDialog.getContextTextView().setText("数据加载失败");
			customAletDialog
					.setOnPositiveListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							customAletDialog.dismiss();
							// Confirming the dialog closes it and leaves the page.
							that.finish();
						}
					});
			customAletDialog.show();
		}
	}

	/**
	 * 广告回调
	 */
	@Override
	public void onGetADInfoComplete(List<AdInfos> adInfosList) {
		// Walks from the first AdInfos to its first AdInfo and then to that entry's first
		// material. A missing or empty level is logged and leaves mADBgUrl null, so the template
		// background is used.
		if (adInfosList == null
				|| adInfosList.size() == 0) {
			Log.e(TAG, "解析广告返回信息时, adInfoList为空或无元素");
			
		} else {
			AdInfos adInfo = adInfosList.get(0);
			if (adInfo == null) {
				Log.e(TAG, "解析广告返回信息时, adInfo 为空");
			} else {
				List<AdInfo> infoList = adInfo.m_info;
				if (infoList == null
						|| infoList.size() == 0) {
					Log.e(TAG, "解析广告返回信息时, infoList 为空或无元素");
				} else {
					// Assigned before the null check, so mADInfo may stay null; the resume report
					// runs only when mADBgUrl is non-empty, which needs a non-null mADInfo.
					mADInfo = infoList.get(0);
					if (mADInfo == null) {
						Log.e(TAG, "解析广告返回信息时, info 为空");
					} else {
						final List<MaterialInfo> materialInfos = mADInfo.m_material;
						if (materialInfos == null || materialInfos.size() <= 0) {
							Log.e(TAG, "解析广告返回信息时, materialInfos 为空或无元素");
						} else {
							mADBgUrl = materialInfos.get(0).m_filePath;
							if (mADBgUrl != null && !mADBgUrl.equals("")) {
								TopicThreadPool.getInstance().getThreadPool().execute(new Runnable() {
									
									@Override
									public void run() {
										AdSDK.getInstance().report(mADInfo.m_mid + "", mADInfo.m_aid + "", materialInfos.get(0).m_id + "", null, null, null, null);
									}
								});
							
							}
						}
						
						
						
					}
				}
			}
		}
		// Set on every path, including failures, so polling does not wait forever on a failed ad
		// lookup.
		mIsGetADInfoComplete = true;
		Log.i(TAG,"onGetADInfoComplete---"+mIsGetADInfoComplete);
	}
	
	/**
	 * 对返回键的监听，确保当从外链角标位跳转过来的时候，关闭当前应用进程
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// When opened from an external link, Back shuts down the host application; the key is
			// still passed to super below.
			if (mExternalAction != null && mHostInterface != null) {
				mHostInterface.shutdownApplication();
			}
			break;

		default:
			break;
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
			Log.i("Template9Activity", "onBindViewHolder");
			if (mProgramSeriesIconInfos != null) {
				// Waits until position 1 is bound, then takes child 0 of the RecyclerView and
				// focuses it. With a single poster, position 1 is never bound and no initial focus
				// is requested.
				if (position == 1 && mIsFirstBindView) {
					mFirstEpisodeView = mRecycleView.getChildAt(0);
					mIsFirstBindView = false;
					if (mFirstEpisodeView != null) {
						mFirstEpisodeView.requestFocus();
					}
				}
				View item = holder.getUniversalViewHolder().getViewByKey(
						R.id.episode_item);
				final ImageView focusImageView = (ImageView) item
						.findViewById(R.id.programseries_focus);
				// The focus frame image is loaded only when the template supplies one.
				String focusString = mTemplate9Info.getFocus();
				if (focusString != null && !focusString.equals("")) {
					ImageLoader.getInstance().displayImage(focusString,
							focusImageView, mOptions);
				}

				final ImageView imgtv = (ImageView) item
						.findViewById(R.id.programseries_imgtv);
				final ImageView imgtv1 = (ImageView) item
						.findViewById(R.id.programseries_imgtv1);
				final ImageView posterImageView = (ImageView) item
						.findViewById(R.id.programseries_imageview);
				// Views are reused, so every bind starts from the unfocused size.
				posterImageView.setLayoutParams(mPosterUnfocusLayoutParams);
				final ProgramSeriesIconInfo programSeriesIconInfo = mProgramSeriesIconInfos
						.get(position);
				if (programSeriesIconInfo != null) {
					String posterString = programSeriesIconInfo.getPoster();
					String descriptionString = programSeriesIconInfo
							.getDescription();
					String LargePosterString = programSeriesIconInfo
							.getLargePoster();

					ImageLoader.getInstance().displayImage(posterString,
							posterImageView, mOptions);
					ImageLoader.getInstance().displayImage(descriptionString,
							imgtv, mOptions);
					ImageLoader.getInstance().displayImage(LargePosterString,
							imgtv1, mOptions);
				}

				// Gaining focus shows the frame and large poster, hides the description image and
				// enlarges the poster; losing focus reverses all three.
				item.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (v != null) {
							if (hasFocus) {
								Log.i(TAG,"onFocusChange---"+position);
								focusImageView.setVisibility(View.VISIBLE);
								imgtv1.setVisibility(View.VISIBLE);
								imgtv.setVisibility(View.INVISIBLE);
								posterImageView
										.setLayoutParams(mPosterFocusLayoutParams);

								if (mTemplate9Info.getArrow() != null) {
									// Needs at least four arrow images: index 3 for right and 1
									// for left by default, 0 for left on the first item, and 2 for
									// right on the last. Example with 5 posters: item 0 uses 0 and
									// 3, item 2 uses 1 and 3, item 4 uses 1 and 2. With fewer than
									// four images the arrows keep their previous images.
									if (mTemplate9Info.getArrow().size() >= 4) {
										ImageLoader.getInstance().displayImage(
												mTemplate9Info.getArrow()
														.get(3),
												mRightArrow, mOptions);
										ImageLoader.getInstance().displayImage(
												mTemplate9Info.getArrow()
														.get(1),
												mLeftArrow, mOptions);

										if (position == 0) {
											ImageLoader
													.getInstance()
													.displayImage(
															mTemplate9Info
																	.getArrow()
																	.get(0),
															mLeftArrow, mOptions);
										} else if (position == mProgramSeriesIconInfos
												.size() - 1) {
											ImageLoader
													.getInstance()
													.displayImage(
															mTemplate9Info
																	.getArrow()
																	.get(2),
															mRightArrow,
															mOptions);
										}
									}

								}
							}

							else {
								focusImageView.setVisibility(View.INVISIBLE);
								imgtv1.setVisibility(View.INVISIBLE);
								imgtv.setVisibility(View.VISIBLE);
								posterImageView
										.setLayoutParams(mPosterUnfocusLayoutParams);
							}
						}
					}
				});

				// 当programSeries被点击时的处理,programSeriesId可以被setOnClickListener获取
				final String programSeriesId = programSeriesIconInfo.getId();
				// The action decides the click result: empty does nothing, "GetMoiveDetail" opens
				// the detail plugin and "getTemplate" opens another template. Both names are
				// compared ignoring case, and any other action is ignored.
				final String actionString = programSeriesIconInfo.getAction();
				final String actionUrl = programSeriesIconInfo.getActionUrl();
				item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i(TAG,"onClick---programSeriesId="+programSeriesId + "  action "+
						 actionString);
						if (actionString == null || actionString.equals("")) {

						} else {
							if (actionString
									.equalsIgnoreCase("GetMoiveDetail")) {
								// A failed plugin start is only printed, and the click has no
								// other effect.
								try {
									DLPluginManager pluginManager = DLPluginManager
											.getInstance(that);
									DLIntent dlIntent = new DLIntent();
									if (dlIntent != null) {
										// The plugin receives the program series id, playType
										// "topic" and the topic name.
										dlIntent.setPluginPackage("tv.pelbevex.newsclient");
										dlIntent.putExtra("programSeriesId",
												programSeriesId);
										dlIntent.putExtra("playType",
												"topic");
										dlIntent.putExtra("topicname",
												mDataEndString);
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
								// Opens the template named by the item's action URL.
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
