/*
 * Shows a topic page as a strip of program tiles over a wide background image, with up to four
 * slots on screen and the left and right keys moving a focus frame between them. onCreate asks the
 * presenter for the template data and the ad info, then starts a handler that checks every 200 ms
 * until both presenter callbacks have set their flags; only then does inflateViews size the
 * background and load the images. Two indices are kept in step: one into the program series list
 * and one into the four on-screen slots. Near an edge slot the background scrolls by one tile
 * width. Clicking a tile runs the action of the highlighted item, and ad impressions are reported
 * through AdSDK when ad material exists.
 */
package tv.pelbevex.ifahomea.topic.template.template22;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.util.ArrayList;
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
import tv.pelbevex.logsdk.logSDK;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;

public class Template22Activity extends DLBasePluginActivity implements
		ITemplateView, View.OnClickListener {

	private static final String mFocusImgUrl = "http://media.example/album/TopicTemplates2014/";

	/**
	 * Parsed template data, set in onGetTopicInfoComplete. inflateViews treats a null value as a
	 * load failure and shows the error dialog.
	 */
	private TemplateInfo mTemplate22Info;
	private TemplatePresenter mTemplateTwoPresenter;

	private Template22Handler mTemplate22Handler;

	/**
	 * Each presenter callback sets one of these flags, and the handler inflates the views only
	 * when both are true. Neither flag is reset in this class.
	 */
	private boolean mIsGetTopicInfoComplete = false;
	private boolean mIsGetADInfoComplete = false;

	private ImageView mLoadingCircle;
	private ImageView mSpecialImageBg;
	private ImageView mSpecialFocusImageView;
	private ImageView mRightArrowImageView;
	private ImageView mLeftArrowImageView;
	private ImageView mFirstImageView;
	private ImageView mSecondImageView;
	private ImageView mThirdImageView;
	private ImageView mForthImageView;

	/**
	 * Index into mProgramSeriesIconInfos of the highlighted item. The key handler keeps it within
	 * 0..size-1.
	 */
	private int mIndexPosOfImag;

	/**
	 * Holds the four tile views in slot order, so mIndexPosition can be used directly as an index
	 * into this list.
	 */
	private List<ImageView> mImgs;

	private List<ProgramSeriesIconInfo> mProgramSeriesIconInfos;
	private static final String TAG = "TemplateTwoActivity";

	/**
	 * Slot of the focus frame, from 0 to mShowImgSize-1. mShowImgSize is the list size capped at 4
	 * and stays 0 until inflateViews runs, so key moves are ignored before the data arrives.
	 */
	private int mIndexPosition;
	private int mShowImgSize;
	private int mImgCount;
	private int mScrollIndexOfleft;
	private int mScrollIndexOfRight;
	private HostInterface mHostInterface;
	/**
	 * Set only when the activity was started with an "ExternalAction" extra. If it is non-null,
	 * the back key also shuts down the host application.
	 */
	private String mExternalAction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_template_two);
		Log.i("ifa-p", "template 22 oncreate");
		mTopicName = getIntent().getStringExtra("topicName");
		mExternalAction = getIntent().getStringExtra("ExternalAction");
		mTemplate22Handler = new Template22Handler();
		// The presenter gets this activity as its ITemplateView, so its onGetTopicInfoComplete,
		// onGetADInfoComplete and showErrorDialog calls come back here.
		mTemplateTwoPresenter = new TemplatePresenter(that, this);
		// 获得模板信息
		String url = "http://api.example:8080/tsop-topic/api/topic/getTopicData?topicName="
				+ mTopicName;
		mTemplateTwoPresenter.getTemplateInfo(url);

		// 发送模板id和专题名
		mTemplateTwoPresenter.sendTopicIdAndName("22", mTopicName);

		// 获取广告
		mTemplateTwoPresenter.loadAdInfos();
		// Queues the first readiness check. The handler was built on the main thread, so the
		// message is handled only after onCreate returns, by which time initView and initImgs have
		// set the views that inflateViews uses.
		mTemplate22Handler.sendEmptyMessage(1);

		// 初始化控件
		initView();
		// Must follow initView, because it adds the tile fields that initView assigns; called
		// earlier, the list would hold nulls.
		initImgs();
		
		//日志上传
		logSDK.getInstance().logUpload(17, 0 + "," + mTopicName + "," + 22);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mHostInterface = (HostInterface) InterfaceManager.getInstance()
				.obtainInterface("host");
		// Only a width of exactly 1280 pixels selects the 1280 metrics; every other width uses the
		// 1920 values. Common.DEVICE_PARAM_WIDTH is static, so the choice is shared with any other
		// code that reads it.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		if(dm.widthPixels == 1280){
			Common.DEVICE_PARAM_WIDTH = 1280;
		}else{
			Common.DEVICE_PARAM_WIDTH = 1920;
		}
		mLoadingCircle = (ImageView) findViewById(R.id.id_loading_circle);
		// The spinner's visibility also acts as the "still loading" signal checked in onResume.
		loadingImageViewAppear();

		mSpecialImageBg = (ImageView) findViewById(R.id.image_special_two_bg);
		mSpecialFocusImageView = (ImageView) findViewById(R.id.image_special_two_jiaodian);
		mFirstImageView = (ImageView) findViewById(R.id.image_one_of_special_two);
		mFirstImageView.setOnClickListener(this);
		mSecondImageView = (ImageView) findViewById(R.id.image_two_of_special_two);
		mSecondImageView.setOnClickListener(this);
		mThirdImageView = (ImageView) findViewById(R.id.image_three_of_special_two);
		mThirdImageView.setOnClickListener(this);
		mForthImageView = (ImageView) findViewById(R.id.image_four_of_special_two);
		mForthImageView.setOnClickListener(this);

		mLeftArrowImageView = (ImageView) findViewById(R.id.left_arrow);
		mRightArrowImageView = (ImageView) findViewById(R.id.right_arrow);
	}

	private void initImgs() {
		if (mImgs == null) {
			mImgs = new ArrayList<ImageView>();
		}
		mImgs.add(mFirstImageView);
		mImgs.add(mSecondImageView);
		mImgs.add(mThirdImageView);
		mImgs.add(mForthImageView);
	}

	/**
	 * Caches decoded images in memory and decodes them as RGB_565, which uses 2 bytes per pixel
	 * and has no alpha. These options apply to every image on this page.
	 */
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The left and right keys change the indices only after data is loaded. For example, with
		// 6 items at 1920, a right press at item 3 with the fourth tile focused gives item 4, the
		// slot stays 3, and the background scrolls 480 px.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (mProgramSeriesIconInfos != null
					&& mProgramSeriesIconInfos.size() > 0) {
				if (mShowImgSize > 0) {

					// The slot index stops at 0, while the item index moves on its own, so the
					// frame stays on slot 0 while earlier items are brought back by scrolling.
					if (mIndexPosition > 0)
						mIndexPosition--;
					if (mIndexPosOfImag > 0) {
						mIndexPosOfImag--;
						Log.e("devA", "left mIndexPosOfImag：：：：" + mIndexPosOfImag
								+ ";mImgCount:" + mImgCount
								+ ";mFirstImageView.isFocused():"
								+ mFirstImageView.isFocused());
						// With 6 items, moving from item 2 to item 1 with the first tile focused
						// gives 1 < 2, so the background scrolls back one tile.
						if (mIndexPosOfImag < mProgramSeriesIconInfos.size() - 4
								&& mFirstImageView.isFocused()) {
							// The 320 and 480 px steps equal the per-item widths used for
							// bgImageViewWidth in inflateViews. The break ends the switch, but the
							// shared image and arrow update below still runs.
							if (Common.DEVICE_PARAM_WIDTH == 1280) {
								mSpecialImageBg.scrollBy(-320, 0);
								break;
							}else{
								mSpecialImageBg.scrollBy(-480, 0);
							}
							mScrollIndexOfleft++;
							Log.e("devA", "左滚" + mScrollIndexOfleft + "次");
						}
					}
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (mProgramSeriesIconInfos != null
					&& mProgramSeriesIconInfos.size() > 0) {
				if (mShowImgSize > 0) {
					// At the last item the key is consumed at once, so no index, image, arrow or
					// frame update happens and the default handling is skipped.
					if (mIndexPosOfImag == mProgramSeriesIconInfos.size() - 1) {
						return true;
					}

					if (mIndexPosition < mShowImgSize - 1) {
						mIndexPosition++;
					}
					if (mIndexPosOfImag < mProgramSeriesIconInfos.size() - 1) {
						mIndexPosOfImag++;
						mImgCount = mIndexPosOfImag + 1;
						Log.e("devA", "right mIndexPosOfImag：：：：" + mIndexPosOfImag
								+ ";mForthImageView.isFocused():"
								+ mForthImageView.isFocused()
								+ ";mImgCount:" + mImgCount);
						// Scrolls only when the item index is past the first four and the fourth
						// tile has focus, that is, when the frame is already at the right edge.
						if (mIndexPosOfImag > 3 && mForthImageView.isFocused()) {
							if (Common.DEVICE_PARAM_WIDTH == 1280) {
								mSpecialImageBg.scrollBy(320, 0);
								break;
							}else{
								mSpecialImageBg.scrollBy(480, 0);
							}
							mScrollIndexOfRight++;
							Log.e("devA", "右滚" + mScrollIndexOfRight + "次");

						}
					}
				}
			}
			break;

		}
		// Runs for every key once data exists, including up, down and back. The get call stays in
		// range because both branches keep mIndexPosOfImag within 0..size-1.
		if (mProgramSeriesIconInfos != null
				&& mProgramSeriesIconInfos.size() > 0) {
			ProgramSeriesIconInfo imageInfo = mProgramSeriesIconInfos
					.get(mIndexPosOfImag);
			if (imageInfo != null) {
				// Redraws the highlighted item's image into the slot the frame now covers.
				ImageLoader.getInstance().displayImage(imageInfo.getImage(),
						mImgs.get(mIndexPosition), mOptions);
			}
			// The left arrow uses the left_arrow drawable only at the first item; the right arrow
			// uses right_arrow only at the last item.
			if (mIndexPosOfImag == 0) {
				mLeftArrowImageView.setBackgroundResource(R.drawable.left_arrow);
			} else {

				mLeftArrowImageView
						.setBackgroundResource(R.drawable.left_arrow_normal);
			}
			if (mIndexPosOfImag == mProgramSeriesIconInfos.size() - 1) {
				mRightArrowImageView
						.setBackgroundResource(R.drawable.right_arrow);
			} else {
				mRightArrowImageView
						.setBackgroundResource(R.drawable.right_arrow_normal);
			}

			inflateSpecialLayout();
		}
		// Runs after the tile update above, and before the default back handling in
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mExternalAction!=null&&mHostInterface!=null){
				mHostInterface.shutdownApplication();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Moves the focus frame, mSpecialFocusImageView, over slot mIndexPosition and shows only that
	 * slot's tile, hiding the other three.
	 */
	private void inflateSpecialLayout() {
		int offsetOfBg = 0;
		FrameLayout.LayoutParams lp = null;
		Log.i("devB", "inflate layout  index position  " + mIndexPosition);
		// Each slot has its own frame width and left margin for each screen width. For example,
		// slot 2 at 1920 is 772 px wide at margin 880. Any value outside 0..3 leaves lp null, so
		// the frame keeps its previous position.
		switch (mIndexPosition) {
		case 0:
			if (offsetOfBg == 0) {
				if (Common.DEVICE_PARAM_WIDTH == 1280) {
					lp = new FrameLayout.LayoutParams(466,
							FrameLayout.LayoutParams.MATCH_PARENT);
				} else {
					lp = new FrameLayout.LayoutParams(706,
							FrameLayout.LayoutParams.MATCH_PARENT);
				}
			}

			mFirstImageView.setVisibility(View.VISIBLE);
			mSecondImageView.setVisibility(View.INVISIBLE);
			mThirdImageView.setVisibility(View.INVISIBLE);
			mForthImageView.setVisibility(View.INVISIBLE);

			break;
		case 1:

			if (offsetOfBg == 0) {
				if (Common.DEVICE_PARAM_WIDTH == 1280) {
					lp = new FrameLayout.LayoutParams(532,
							FrameLayout.LayoutParams.MATCH_PARENT);
					lp.leftMargin = 260;
				} else {
					lp = new FrameLayout.LayoutParams(775,
							FrameLayout.LayoutParams.MATCH_PARENT);
					lp.leftMargin = 400;
				}
			}

			mFirstImageView.setVisibility(View.INVISIBLE);
			mSecondImageView.setVisibility(View.VISIBLE);
			mThirdImageView.setVisibility(View.INVISIBLE);
			mForthImageView.setVisibility(View.INVISIBLE);
			break;

		case 2:

			if (offsetOfBg == 0) {
				if (Common.DEVICE_PARAM_WIDTH == 1280) {
					lp = new FrameLayout.LayoutParams(532,
							FrameLayout.LayoutParams.MATCH_PARENT);
					lp.leftMargin = 580;
				} else {
					lp = new FrameLayout.LayoutParams(772,
							FrameLayout.LayoutParams.MATCH_PARENT);
					lp.leftMargin = 880;
				}
			}

			mFirstImageView.setVisibility(View.INVISIBLE);
			mSecondImageView.setVisibility(View.INVISIBLE);
			mThirdImageView.setVisibility(View.VISIBLE);
			mForthImageView.setVisibility(View.INVISIBLE);
			break;
		case 3:

			if (offsetOfBg == 0) {
				if (Common.DEVICE_PARAM_WIDTH == 1280) {
					lp = new FrameLayout.LayoutParams(466,
							FrameLayout.LayoutParams.MATCH_PARENT);
					lp.leftMargin = 790;
				} else {

					lp = new FrameLayout.LayoutParams(706,
							FrameLayout.LayoutParams.MATCH_PARENT);
					lp.leftMargin = 1190;
				}
			}

			mFirstImageView.setVisibility(View.INVISIBLE);
			mSecondImageView.setVisibility(View.INVISIBLE);
			mThirdImageView.setVisibility(View.INVISIBLE);
			mForthImageView.setVisibility(View.VISIBLE);

			break;

		}
		if (lp != null) {
			mSpecialFocusImageView.setLayoutParams(lp);
		}
	}

	private void loadingImageViewAppear() {
		mLoadingCircle.setVisibility(View.VISIBLE);
		// Attaches the rotate animation. loadingImageViewDismiss clears it before hiding the
		// spinner.
		mLoadingCircle.setAnimation(AnimationUtils.loadAnimation(that,
				R.anim.anim_rotate));
	}

	private void loadingImageViewDismiss() {
		mLoadingCircle.clearAnimation();
		mLoadingCircle.setVisibility(View.GONE);
	}

	private List<MaterialInfo> materialInfos;
	private String mBgUrl;
	private AdInfo mInfo;
	private String mTopicName;

	@Override
	public void onClick(View v) {

		// Any exception thrown while building or starting the intent is caught and printed, so a
		// failed click has no visible effect.
		try {
			DLPluginManager pluginManager = DLPluginManager
					.getInstance(that);
			DLIntent dlIntent = new DLIntent();
			if (dlIntent != null) {
				// Detail pages are started inside this plugin package through DLPluginManager.
				dlIntent.setPluginPackage("tv.pelbevex.newsclient");
				Log.e(TAG, "mIndexPosOfImag:" + mIndexPosOfImag);
				if(mProgramSeriesIconInfos != null){
					// Each of the four cases puts the id of the highlighted item
					// (mIndexPosOfImag), not an id derived from which tile was clicked.
					switch (v.getId()) {
					case R.id.image_one_of_special_two: {
						dlIntent.putExtra("programSeriesId",
								mProgramSeriesIconInfos.get(mIndexPosOfImag).getId());
						Log.i(TAG, "onClick---programSeriesId=" + mProgramSeriesIconInfos.get(mIndexPosOfImag).getId());
					}
					break;

					case R.id.image_two_of_special_two: {
						dlIntent.putExtra("programSeriesId",
								mProgramSeriesIconInfos.get(mIndexPosOfImag).getId());
						Log.i(TAG, "onClick---programSeriesId=" + mProgramSeriesIconInfos.get(mIndexPosOfImag).getId());
					}
					break;

					case R.id.image_three_of_special_two: {
						dlIntent.putExtra("programSeriesId",
								mProgramSeriesIconInfos.get(mIndexPosOfImag).getId());
						Log.i(TAG, "onClick---programSeriesId=" + mProgramSeriesIconInfos.get(mIndexPosOfImag).getId());
					}
					break;

					case R.id.image_four_of_special_two: {
						dlIntent.putExtra("programSeriesId",
								mProgramSeriesIconInfos.get(mIndexPosOfImag).getId());
						Log.i(TAG, "onClick---programSeriesId=" + mProgramSeriesIconInfos.get(mIndexPosOfImag).getId());
					}
					break;

					default:
						break;
					}
				}else{
					Log.e(TAG, "start news client plugin,mListDatas is null");
				}
				// "GetMoiveDetail", matched without regard to case, launches the plugin with topic
				// extras. "getTemplate" opens another template from actionUrl. Any other action,
				// or an empty one, does nothing.
				String actionString = mProgramSeriesIconInfos.get(mIndexPosOfImag).getAction();
                String actionUrl = mProgramSeriesIconInfos.get(mIndexPosOfImag).getActionUrl();
                if(actionString != null && !actionString.equals("")){
                	if(actionString.equalsIgnoreCase("GetMoiveDetail")){
                		dlIntent.putExtra("topicname", mTopicName);
                		dlIntent.putExtra("playType", "topic");
        				int result = pluginManager.startPluginActivity(that,
        						dlIntent);
        				Log.e(TAG, "start news client plugin result  " + result);
                	}else if(actionString.equalsIgnoreCase("getTemplate")){
                		TemplateUtils.getInstance().startNewTemplateActivity(that,actionUrl);
                	}
                }
				
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the polling stopped in onStop while the content is still loading.
		if (mLoadingCircle.getVisibility() == View.VISIBLE) {
			mTemplate22Handler.removeMessages(1);
			mTemplate22Handler.sendEmptyMessage(1);
		}
		// Reports the ad impression again on every resume once an ad background is known. mBgUrl
		// is set only after mInfo and a non-empty materialInfos list were stored.
		if (mBgUrl != null && !mBgUrl.equals("")) {
			
			AdSDK.getInstance().report(mInfo.m_mid + "",
					mInfo.m_aid + "",
					materialInfos.get(0).m_id + "", null, null, null, null);
		}
	}

	@Override
	public void onGetTopicInfoComplete(String templateInfo) {
		// The flag below is set whatever the parse returns, so a null result still ends the wait
		// and inflateViews then shows the error dialog.
		mTemplate22Info = TemplateUtils.getInstance()
				.parseJsonForTemplate2Info(templateInfo);
		
		mIsGetTopicInfoComplete = true;
	}

	@Override
	public void showErrorDialog() {
		// Does nothing once the activity is finishing. The dialog's positive button dismisses it
		// and closes this activity.
		if (!isFinishing()) {
			final CustomAletDialog customAletDialog = new CustomAletDialog(
					that);
			customAletDialog.getContextTextView().setText("数据加载失败");
			customAletDialog
					.setOnPositiveListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							customAletDialog.dismiss();
							that.finish();
						}
					});
			customAletDialog.show();
		}
	}

	@Override
	public void onGetADInfoComplete(List<AdInfos> adInfosList) {
		// Only the first AdInfos, its first AdInfo and that AdInfo's first material are used. The
		// material's file path becomes the background URL.
		if(adInfosList != null && adInfosList.size() != 0){
			AdInfos adInfo = adInfosList.get(0);
			if(adInfo != null){
				List<AdInfo> infoList = adInfo.m_info;
				if(infoList != null && infoList.size() != 0){
                 mInfo = infoList.get(0);
				if(mInfo != null){
					materialInfos = mInfo.m_material;
					if (materialInfos != null && materialInfos.size() > 0) {
						mBgUrl = materialInfos.get(0).m_filePath;

						// 上报广告
						TopicThreadPool.getInstance().getThreadPool().execute(new Runnable() {
							@Override
							public void run() {
								Log.e("TemplateTwoActivity", "专题二广告日志上传:info.m_mid：" + mInfo.m_mid + ", info.m_aid:" + mInfo.m_aid + ", materialInfos.get(0).m_id:" + materialInfos.get(0).m_id);
								AdSDK.getInstance().report(mInfo.m_mid + "", 
										mInfo.m_aid + "", 
										materialInfos.get(0).m_id + "", 
										null, null, 
										null, null);
							}
						});
						
					}else{
                     Log.e("TemplateTwoActivity","解析广告返回信息时, materialInfos 为空或无元素");
					}
				}else{
					Log.e("TemplateTwoActivity","解析广告返回信息时, info 为空");
				}
			}else{
				Log.e("TemplateTwoActivity","解析广告返回信息时, infoList 为空或无元素");
			}
			}else{
				Log.e("TemplateTwoActivity","解析广告返回信息时, adInfo 为空");
			}
		}else{
			Log.e("TemplateTwoActivity","解析广告返回信息时, adInfoList为空或无元素");
		}
		// Set on every path, failures included, so missing ad data never blocks inflation. The
		// background then falls back to the template's own image.
		mIsGetADInfoComplete = true;
		Log.i("TemplateTwoActivity", "onGetADInfoComplete---"+ mIsGetADInfoComplete);
	}

	private void inflateViews() {

		// Hides the spinner first, so both the error path and the success path end the loading
		// state. This also stops onResume from restarting the polling.
		loadingImageViewDismiss();

		if (mTemplate22Info == null) {
			showErrorDialog();
			return;
		}

		String jiaoDianImgUrl = mTemplate22Info.getFocus();

		ImageLoader.getInstance().displayImage(jiaoDianImgUrl,
				mSpecialFocusImageView, mOptions);

		mProgramSeriesIconInfos = mTemplate22Info.getProgramSeriesIconInfo();
		if (mProgramSeriesIconInfos != null) {
			int mProgramSeriesIconInfosLength = mProgramSeriesIconInfos.size();
			int mHeight;
			int bgImageViewWidth;
			if (Common.DEVICE_PARAM_WIDTH == 1280) {
				mHeight = 720;
				FrameLayout.LayoutParams lp ;
				// With more than four items, the background is widened to one tile width per item.
				// For example, 6 items at 1920 give 2880x1080, which leaves room for the scrollBy
				// steps in onKeyDown. With four or fewer items, the layout size is kept.
				if(mProgramSeriesIconInfosLength > 4){
					bgImageViewWidth = mProgramSeriesIconInfosLength * 320;
					lp = new FrameLayout.LayoutParams(
							bgImageViewWidth, mHeight);
					mSpecialImageBg.setLayoutParams(lp);
					Log.e(TAG, "bgImageViewWidth:" + bgImageViewWidth
							+";width:"+mSpecialImageBg.getWidth()+";height:"+mSpecialImageBg.getHeight());
				}
			} else {
				mHeight = 1080;
				FrameLayout.LayoutParams lp;
				if(mProgramSeriesIconInfosLength > 4){
					bgImageViewWidth = mProgramSeriesIconInfosLength * 480;
					lp = new FrameLayout.LayoutParams(
							bgImageViewWidth, mHeight);
					mSpecialImageBg.setLayoutParams(lp);
					Log.e(TAG, "bgImageViewWidth:" + bgImageViewWidth
							+";width:"+mSpecialImageBg.getWidth()+";height:"+mSpecialImageBg.getHeight());
				}
			}
			Log.e("devA","mProgramSeriesIconInfosLength:"+mProgramSeriesIconInfosLength);

			if (mProgramSeriesIconInfosLength > 4) {
				mShowImgSize = 4;
			} else {
				mShowImgSize = mProgramSeriesIconInfosLength;
			}
			if (mProgramSeriesIconInfosLength > 0) {
				// The ad material image, when present, replaces the template's background image.
				if (mBgUrl != null && !mBgUrl.equals("")) {
					ImageLoader.getInstance().displayImage(mBgUrl,
							mSpecialImageBg, mOptions);

				} else {
					ImageLoader.getInstance().displayImage(
							mTemplate22Info.getBgImg(), mSpecialImageBg,
							mOptions);
				}

				// Only slot 0 gets an image here, matching both indices starting at 0. Later slots
				// are filled as key presses move the focus.
				ImageLoader.getInstance().displayImage(
						mProgramSeriesIconInfos.get(0).getImage(),
						mImgs.get(0), mOptions);

			}
		} else {
			showErrorDialog();
		}
	}

	/**
	 * Created on the main thread, so its checks run on the main looper, the same thread that
	 * changes the views.
	 */
	class Template22Handler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			// 专题信息和广告信息都返回后才填充界面，否则每200毫秒再检查一次
			if (msg.what == 1) {
				if (mIsGetADInfoComplete && mIsGetTopicInfoComplete) {
					Log.i("TemplateTwoActivity","mIsGetADInfoComplete && mIsGetTopicInfoComplete=true");
					inflateViews();
				} else {
					Log.i("TemplateTwoActivity","mIsGetADInfoComplete && mIsGetTopicInfoComplete=false");
					// Re-queues the same check, so the polling continues until both flags are set
					// or until onStop removes the message.
					sendEmptyMessageDelayed(1, 200);
				}
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the polling while the page is not visible; onResume restarts it if the spinner is
		// still showing.
		mTemplate22Handler.removeMessages(1);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();

		//上报日志
		logSDK.getInstance().logUpload(17, 1 + "," + mTopicName + "," + 22);
		if (mTemplate22Handler != null) {
			// Drops all pending messages, so inflateViews cannot run after the activity is
			// destroyed.
			mTemplate22Handler.removeCallbacksAndMessages(null);
		}
	}

}
