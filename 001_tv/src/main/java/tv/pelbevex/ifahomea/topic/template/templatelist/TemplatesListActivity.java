/*
 * Shows topic templates in a horizontally scrolling two-row grid and opens the plugin activity
 * that matches the entry the user clicks. onCreate builds the views, starts a spinning loading
 * image and registers as an observer of Ifap_TimeManager, then initData downloads and parses the
 * list on a worker thread. The worker sends message 1 to TemplatesListHandler, which runs on the
 * main thread and either installs the adapter or shows an error dialog. The adapter binds each
 * icon and title, moves focus to the first item once, shows or hides the arrows as focus moves,
 * and on click turns the entry's action URL into a plugin activity class plus a "topicName" extra.
 * The clock label is refreshed on resume and on every time notification until onDestroy removes
 * the observer.
 */
package tv.pelbevex.ifahomea.topic.template.templatelist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ryg.dynamicload.DLBasePluginActivity;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import tv.pelbevex.ifahomea.R;
import tv.pelbevex.ifahomea.topic.template.CustomAletDialog;
import tv.pelbevex.ifahomea.topic.template.TemplateUtils;
import tv.pelbevex.ifahomea.util.Ifap_TimeManager;
import tv.pelbevex.ifahomea.util.UniversalRecyclerViewAdapter;
import tv.pelbevex.ifahomea.util.UniversalRecyclerViewVH;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;

/**
 * @ClassName: TemplatesListActivity
 * @Description:模板入口列表Activity
 */
public class TemplatesListActivity extends DLBasePluginActivity implements Observer {
	private final static String TAG = "TemplatesListActivity";
	private RecyclerView mTemplateListRecyclerView;

	// 适配过程中可能被用到的参数
	private float mWeekTextSize = 13;
	private float mDateTextSize = 13;
	/**
	 * Base size for the clock. adapterTextSize multiplies it by Common.DEVICE_PARAM_SCALE_DENSITY,
	 * so a density of 1.5 turns 32 into 48, and setTextSize then uses the result.
	 */
	private float mTimeTextSize = 32;
	private TextView mTimeTextView;
	private ImageView mRightArrow;

	private StaggeredGridLayoutManager mLayoutManager;
	// 列表--要显示的模板信息
	private List<TemplateInfoInList> mTemplateInfoInSets;
	/**
	 * Holds the item view that most recently gained focus; the focus listener assigns it.
	 */
	private View mSelectedView;
	private TemplatesListHandler mTemplatesListHandler;
	// 第一次能聚焦到第一条的标记:true表示第一次
	private boolean mIsFirstBindView = true;
	/**
	 * Child 0 of the RecyclerView at the moment focus is first requested; it can be null if no
	 * child is attached yet.
	 */
	private View mFirstTemplateView;
	// 获取的数据是网络数据，加载时显示
	private ImageView mLoadingCircle;
	/**
	 * 加载图片显示和信息显示的配置
	 */
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Stays null when the host interface is unavailable, and the clock then keeps its default
	 * font.
	 */
	private Typeface mTypeface_ltzh;
	private ImageView mLeftArrow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_template_list_activity);
		Log.i(TAG, "onCreate---201612231515");
		// initView must run before initData because it creates the Handler that the worker thread
		// posts to; this constructor binds the Handler to the calling main thread.
		initView();
		initData();
	}

	private void initView() {
		mLoadingCircle = (ImageView) findViewById(R.id.id_loading_circle);
		loadingImageViewAppear();
		mTimeTextView = (TextView) findViewById(R.id.id_time_tv);
		mLeftArrow = (ImageView) findViewById(R.id.id_left_arrow);
		mRightArrow = (ImageView) findViewById(R.id.id_right_arrow);
		mTemplatesListHandler = new TemplatesListHandler();
		initRecyclerView();
		// 适配字体的尺寸
		adapterTextSize();
		// Must follow adapterTextSize, because on 1920-wide screens it reads the already scaled
		// mTimeTextSize.
		setTextSize();

		// Needs mTimeTextView, which is found earlier in this method.
		setTypeface();
		/* 注册时间通知 */
		Ifap_TimeManager.getInstance().addObserver(this);
	}

	private void initData() {
		// 不要在UI线程做网络访问
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The list is assigned before the message is sent, so the handler reads the
				// finished result; a null or empty list makes the handler show the error dialog.
				String xmlString = TemplateUtils.getInstance()
						.downLoadJsonString("http://sns.topics.example/topic/data/datanewtv.xml");
				mTemplateInfoInSets = TemplateUtils.getInstance().getTemplatesInfo(xmlString);
				// 并告诉Handler显示UI
				Message msg = mTemplatesListHandler.obtainMessage();
				// 1 is the only message code the handler acts on.
				msg.what = 1;
				mTemplatesListHandler.sendMessage(msg);
			}
		}).start();
	}

	private void initRecyclerView() {
		mTemplateListRecyclerView = (RecyclerView) findViewById(R.id.id_template_list);
		// Two spans with HORIZONTAL orientation give two rows that scroll sideways; with equal
		// item sizes, positions 0 and 1 fill the first column, 2 and 3 the second, and so on.
		mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
		Log.i(TAG, "mLayoutManager.getSpanCount()=" + mLayoutManager.getSpanCount());
		mTemplateListRecyclerView.setLayoutManager(mLayoutManager);
		mTemplateListRecyclerView.setHasFixedSize(true);
	}

	private void showErrorDialog() {
		// The load can finish after the activity has started finishing, and the dialog is skipped
		// in that case.
		if (!isFinishing()) {
			final CustomAletDialog customAletDialog = new CustomAletDialog(that);
			customAletDialog.getContextTextView().setText("数据加载失败");
			customAletDialog.setOnPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					customAletDialog.dismiss();
					// Confirming the error dialog closes both the dialog and this screen, since
					// there is nothing to show.
					that.finish();

				}
			});
			customAletDialog.show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
		/* 删除时间通知 */
		Ifap_TimeManager.getInstance().deleteObserver(this);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.i(TAG, "onRestart");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
		showTimeInfo();
	}

	private void showTimeInfo() {
		Ifap_TimeManager
				.getInstance();
		// updateTime reads only element 2 of the returned list.
		updateTime(Ifap_TimeManager.getCurrentTimeBySpecPattern("EEEE,MM.dd,HH:mm"));
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i(TAG, "onStop");
	}

	/*
	 * 收到更新时间通知的时候，更新当前时间信息
	 */
	@Override
	public void update(Observable observable, Object arg2) {
		Ifap_TimeManager manager = (Ifap_TimeManager) observable;
		updateTime(Ifap_TimeManager.getTimeInfo());
	}

	/*
	 * 更新时间，只显示第三个元素：时间
	 * 
	 * @param timeInfo list: 0: week 1: date 2: time
	 */
	private void updateTime(List<String> timeInfo) {
		if (mTimeTextView != null) {
			String time = timeInfo.get(2);
			if (time != null) {
				mTimeTextView.setText(time);
			}
		}
	}

	public void setTypeface() {
		HostInterface hostInterface = (HostInterface) InterfaceManager.getInstance()
				.obtainInterface("host");
		// Without a host interface the typeface step is skipped.
		if (hostInterface != null) {
			Log.i(TAG, "hostInterface != null");
			mTypeface_ltzh = hostInterface.getTypefaceByKey("ltzh");
			mTimeTextView.setTypeface(mTypeface_ltzh);
		}
	}

	private void setTextSize() {
		Log.i(TAG, "Common.DEVICE_PARAM_WIDTH=" + Common.DEVICE_PARAM_WIDTH);
		// setTextSize(float) takes sp, so on 1920-wide screens the density-scaled value is applied
		// as sp, while any other width gets a fixed 32 pixels.
		if (Common.DEVICE_PARAM_WIDTH == 1920) {
			Log.i(TAG, "Common.DEVICE_PARAM_WIDTH == 1920");
			mTimeTextView.setTextSize(mTimeTextSize);
		} else {
			Log.i(TAG, "Common.DEVICE_PARAM_WIDTH != 1920");
			mTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
		}
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 sp 保持字体的一致性
	 */
	@SuppressWarnings("unused")
	private int px2sp(float pxValue) {
		Context context = getApplicationContext();
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		Log.d("px2sp", "fontscale " + fontScale);
		// Adding 0.5 before the int cast rounds to the nearest whole number; 50 px with
		// scaledDensity 1.5 gives 33.33 + 0.5 = 33.83, which becomes 33.
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * Each call multiplies the fields again, so it must run only once per instance or the sizes
	 * compound.
	 */
	private void adapterTextSize() {
		// 精确计算字体大小，字体大小乘以密度得到真实大小
		// 尺寸*密度
		mWeekTextSize *= Common.DEVICE_PARAM_SCALE_DENSITY;
		Log.i(TAG, "mWeekTextSize=" + mWeekTextSize);
		mDateTextSize *= Common.DEVICE_PARAM_SCALE_DENSITY;
		mTimeTextSize *= Common.DEVICE_PARAM_SCALE_DENSITY;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Adds no key handling of its own; item key listeners also pass every key on.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Rv 的 Handler
	 * 
	 * @ClassName: TemplatesListHandler
	 */
	class TemplatesListHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The spinner is hidden on both success and failure.
				loadingImageViewDismiss();
				if (mTemplateInfoInSets != null && mTemplateInfoInSets.size() > 0) {
					mTemplateListRecyclerView.setAdapter(new TemplateListRecyclerViewAdapter(that,
							mTemplateInfoInSets, null, R.layout.layout_template_list_item));
					// With more than 8 entries the right arrow starts visible; the focus listener
					// later hides and shows it.
					if (mTemplateInfoInSets.size() > 8) {
						mRightArrow.setVisibility(View.VISIBLE);
					}
				} else {
					showErrorDialog();
				}
			}
			super.handleMessage(msg);
		}

	}

	private void loadingImageViewAppear() {
		mLoadingCircle.setVisibility(View.VISIBLE);
		mLoadingCircle.setAnimation(AnimationUtils.loadAnimation(that, R.anim.anim_rotate));
	}

	private void loadingImageViewDismiss() {
		mLoadingCircle.clearAnimation();
		mLoadingCircle.setVisibility(View.GONE);
	}

	// 由于RV本身不添加OnItemClickListener，所以要给里面的每个子view添加点击事件
	// RV的Adapter类，其中包含了一个Bean（bean中包含数据）+一个layout（布局样式）
	class TemplateListRecyclerViewAdapter extends UniversalRecyclerViewAdapter<TemplateInfoInList> {

		/**
		 * Icons are loaded with mOptions in onBindViewHolder, so the adapter itself receives null
		 * options.
		 */
		public TemplateListRecyclerViewAdapter(Context ctx, List<TemplateInfoInList> datas, DisplayImageOptions opt,
				int layoutResId) {
			super(ctx, datas, opt, layoutResId);
		}

		@SuppressLint("NewApi")
		@Override
		public void onBindViewHolder(UniversalRecyclerViewVH viewHolder, final int position) {
			// 判断数据源是否为空
			if (mTemplateInfoInSets != null) {
				// Focus goes to child 0 when position 1 is first bound, so by then the first item
				// has normally been bound; the flag keeps later binds from taking focus back.
				if (position == 1 && mIsFirstBindView == true) {
					mFirstTemplateView = mTemplateListRecyclerView.getChildAt(0);
					mIsFirstBindView = false;
					if (mFirstTemplateView != null) {
						mFirstTemplateView.requestFocus();
					}
				}
				// A one-item list never binds position 1, so focus is instead requested 500 ms
				// later through the handler. This repeats on every bind of that item.
				if (mTemplateInfoInSets.size() == 1) {
					mTemplatesListHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							mFirstTemplateView = mTemplateListRecyclerView.getChildAt(0);
							mIsFirstBindView = false;
							if (mFirstTemplateView != null) {
								mFirstTemplateView.requestFocus();
							}
						}
					}, 500);
				}
				// 获取模板图标链接和标题
				final TemplateInfoInList templateInfoInSet = mTemplateInfoInSets.get(position);

				// The icon and title are looked up inside this item view, and the listeners below
				// are attached to it.
				final View item = viewHolder.getUniversalViewHolder().getViewByKey(R.id.id_template_list_item);
				// 加载icon
				final ImageView templateIcon = (ImageView) item.findViewById(R.id.id_template_icon);
				// 为管理器提供url和imageView
				ImageLoader.getInstance().displayImage(templateInfoInSet.getImg(), templateIcon, mOptions);
				final TextView templateTitleTextView = (TextView) item.findViewById(R.id.id_template_title);
				templateTitleTextView.setText(templateInfoInSet.getTitle());
				// 具体的数据源关联完毕之后，给Item设置聚焦，监听事件

				item.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@SuppressLint("NewApi")
					@Override
					public void onFocusChange(View view, boolean focus) {
						if (view != null) {
							if (focus) {
								Log.i(TAG, "onFocusChange---getFocus---" + position);
								mSelectedView = item;
								// 设置选中状态的背景
								templateTitleTextView.setBackgroundColor(-R.attr.autoStartMarquee);
								templateTitleTextView.setSelected(true);
								templateIcon.setBackgroundResource(R.drawable.shape_templatelist_icon_bg);
								// 判断LeftArrow是否显示
								if (position == 0 || position == 1) {
									mLeftArrow.setVisibility(View.GONE);
								} else if (position == 8 || position == 9) {
									mLeftArrow.setVisibility(View.VISIBLE);
								}
								// 判断rightArrow是否显示：mRightArrow
								if (mTemplateInfoInSets.size() % 2 == 0) {
									// 列表长度为偶数
									if (position == mTemplateInfoInSets.size() - 1
											|| position == mTemplateInfoInSets.size() - 2) {
										mRightArrow.setVisibility(View.GONE);
									} else if (position == mTemplateInfoInSets.size() - 9
											|| position == mTemplateInfoInSets.size() - 10) {
										mRightArrow.setVisibility(View.VISIBLE);
									}
								} else {
									// 列表长度为奇数
									if (position == mTemplateInfoInSets.size() - 1) {
										mRightArrow.setVisibility(View.GONE);
									} else if (position == mTemplateInfoInSets.size() - 8
											|| position == mTemplateInfoInSets.size() - 9) {
										mRightArrow.setVisibility(View.VISIBLE);
									}
								}

							} else {
								Log.i(TAG, "onFocusChange---loseFocus---" + position);
								// As ARGB, Integer.MIN_VALUE is 0x80000000, a half-transparent
								// black used for the unfocused title.
								templateTitleTextView.setBackgroundColor(Integer.MIN_VALUE);
								templateTitleTextView.setSelected(false);
								// setBackground 需要 API 16 及以上
								Log.e(TAG, (Build.VERSION.SDK_INT >= 16) + "");
								// setBackground exists only from API 16, so older devices take the
								// setBackgroundDrawable path.
								if (Build.VERSION.SDK_INT >= 16) {
									templateIcon.setBackground(null);
									Log.i(TAG, "setBackground---");
								} else {
									templateIcon.setBackgroundDrawable(null);
									Log.i(TAG, "setBackgroundDrawable---");
								}

							}
						}

					}
				});

				item.setOnClickListener(new View.OnClickListener() {

					@SuppressLint("Override")
					@Override
					public void onClick(View arg0) {
						Log.i(TAG, "templateInfoInSet.getActionUrl()=" + templateInfoInSet.getActionUrl());
						String templateIndex = TemplateUtils.getInstance().getTemplateIndex(
								templateInfoInSet.getActionUrl());
						String dataEndString = TemplateUtils.getInstance().getDataEndString(
								templateInfoInSet.getActionUrl());
						Log.i(TAG, "templateIndex=" + templateIndex + "---dataEndString=" + dataEndString);
						DLIntent orderAct;
						// A switch on a String needs a non-null templateIndex. Every named case
						// builds a DLIntent with the host package name and a class name, then
						// starts it through DLPluginManager.
						switch (templateIndex) {
						case "shopping":
							orderAct = new DLIntent(getPackageName(),
									"tv.pelbevex.ifahomea.topic.template.templateshipping.TemplateBCSActivity");
							orderAct.putExtra("topicName", dataEndString);
							DLPluginManager.getInstance(that).startPluginActivity(that, orderAct);
							break;
						case "2":
							orderAct = new DLIntent(getPackageName(),
									"tv.pelbevex.ifahomea.topic.template.template2.Template2Activity");
							orderAct.putExtra("topicName", dataEndString);
							DLPluginManager.getInstance(that).startPluginActivity(that, orderAct);
							break;
						case "4":
							orderAct = new DLIntent(getPackageName(),
									"tv.pelbevex.ifahomea.topic.template.template4.Template4Activity");
							orderAct.putExtra("topicName", dataEndString);
							DLPluginManager.getInstance(that).startPluginActivity(that, orderAct);
							break;
						case "6":
							orderAct = new DLIntent(getPackageName(),
									"tv.pelbevex.ifahomea.topic.template.templatesot.TemplateSequenceOfThought");
							orderAct.putExtra("topicName", dataEndString);
							DLPluginManager.getInstance(that).startPluginActivity(that, orderAct);
							break;
						case "7":
							orderAct = new DLIntent(getPackageName(),
									"tv.pelbevex.ifahomea.topic.template.template7.Template7Activity");
							orderAct.putExtra("topicName", dataEndString);
							DLPluginManager.getInstance(that).startPluginActivity(that, orderAct);
							break;
						case "8":
							orderAct = new DLIntent(getPackageName(),
									"tv.pelbevex.ifahomea.topic.template.templatexinliandong.TemplateXinLianDongActivity");
							orderAct.putExtra("topicName", dataEndString);
							DLPluginManager.getInstance(that).startPluginActivity(that, orderAct);
							break;
						case "9":
							orderAct = new DLIntent(getPackageName(),
									"tv.pelbevex.ifahomea.topic.template.template9.Template9Activity");
							orderAct.putExtra("topicName", dataEndString);
							DLPluginManager.getInstance(that).startPluginActivity(that, orderAct);
							break;
						case "11":
							orderAct = new DLIntent(getPackageName(),
									"tv.pelbevex.ifahomea.topic.template.template11.Template11Activity");
							orderAct.putExtra("topicName", dataEndString);
							DLPluginManager.getInstance(that).startPluginActivity(that, orderAct);
							break;
						case "14":
							orderAct = new DLIntent(getPackageName(),
									"tv.pelbevex.ifahomea.topic.template.template14.Template14Activity");
							orderAct.putExtra("topicName", dataEndString);
							DLPluginManager.getInstance(that).startPluginActivity(that, orderAct);
							break;
						case "22":
							orderAct = new DLIntent(getPackageName(),
									"tv.pelbevex.ifahomea.topic.template.template22.Template22Activity");
							orderAct.putExtra("topicName", dataEndString);
							DLPluginManager.getInstance(that).startPluginActivity(that, orderAct);
							break;
						case "33":
							orderAct = new DLIntent(getPackageName(),
									"tv.pelbevex.ifahomea.topic.template.template33.Template33Activity");
							orderAct.putExtra("topicName", dataEndString);
							DLPluginManager.getInstance(that).startPluginActivity(that, orderAct);
							break;
						case "ranking":
							// 排行榜
							orderAct = new DLIntent(getPackageName(),
									"tv.pelbevex.ifahomea.topic.template.templateranking.TemplateRankingActivity");
							orderAct.putExtra("topicName", dataEndString);
							DLPluginManager.getInstance(that).startPluginActivity(that, orderAct);
							break;
						default:
							// Any index not listed above only shows a long toast, and no activity
							// is started.
							Toast.makeText(that, "测试提示：此专题推荐位未配置正确数据", Toast.LENGTH_LONG).show();
							break;
						}
					}
				});

				// item的Key监听事件，不拦截任何按键
				item.setOnKeyListener(new View.OnKeyListener() {

					@Override
					public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
						if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT
								&& keyCode == KeyEvent.KEYCODE_DPAD_UP) {
							int column = position % 2;
						}
						return false;
					}
				});
			}

		}

	}
}
