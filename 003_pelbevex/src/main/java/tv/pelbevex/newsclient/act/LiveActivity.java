/*
 * A plugin activity for a TV screen that shows a live player, a program list, a full-screen button
 * and a clock. onCreate records the panel width, fills the layout table through initPx, fills the
 * list with twenty numbered entries and builds the player inside the frame layout. Clicking the
 * button enlarges the frame to the whole panel. BACK while the frame sits at x 0 restores the
 * windowed layout; otherwise BACK goes to the default handling. A static handler holding a weak
 * reference refreshes the clock once a minute, and onDestroy drops its pending messages and
 * releases the player.
 */
package tv.pelbevex.newsclient.act;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ryg.dynamicload.DLBasePluginActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import tv.pelbevex.adapter.SecondListAdapter;
import tv.pelbevex.been.PelbevexPlayerInfo;
import tv.pelbevex.icntvplayersdk.PelbevexLive;
import tv.pelbevex.icntvplayersdk.iPelbeVexPlayInterface;
import tv.pelbevex.newsclient.R;
import tv.pelbevex.newsclient.util.TimeUtils;
import tv.pelbevex.tvassistcommon.Common;
import tv.pelbevex.tvassistcommon.InterfaceManager;
import tv.pelbevex.tvassistcommon.interfaces.HostInterface;

public class LiveActivity extends DLBasePluginActivity implements View.OnFocusChangeListener, View.OnClickListener{

	private Resources mResources;
    
    private static final String TAG = "LiveActivity";
	private PelbevexPlayerInfo mPelbevexPlayerInfo;
	private PelbevexLive mPelbevexLive;
	RelativeLayout mRelativeLayout;
	
	/**
	 * Top-left corner of the frame in each layout, assigned by initPx from the detected width.
	 */
	private int mFullScreenPlayerX;
	private int mFullScreenPlayerY;
	private int mFullScreenProgressbarX;
	private int mFullScreenProgressbarY;
	private int mUnFullScreenPlayerX;
	private int mUnFullScreenPlayerY;
	private int mUnFullScreenProgressbarX;
	private int mUnFullScreenProgressbarY;
	
	
	/**
	 * Frame sizes for the two layouts, also from initPx; the full-screen size equals the panel
	 * size.
	 */
	private int mFullScreenPlayerWidth;
	private int mFullScreenPlayerHeight;
	private int mUnFullScreenPlayerWidth;
	private int mUnFullScreenPlayerHeight;
		
	private FrameLayout mFrameLayout;

	private TextView mLiveHourAndMinite;
	private TextView mLiveDay;
	private TextView mLiveWeek;
	private LiveTimeShowerHandler mLiveTimeShowerHandler;
	private List<String> mLiveTimeList;
	private TimeUtils mLiveTimeUtils;
	
	private ListView mLiveProgramList;
	private List<String> mLiveProgramListContent;
	private SecondListAdapter mLiveProgramListAdapter;
	
	private ImageView mLiveFullScreen;
	
	private RelativeLayout.LayoutParams mLivePlayerParams;
	private RelativeLayout.LayoutParams mLivePrograssbarParams;
	private HostInterface mHostInterface;
	
	private Typeface mltzhTypeface;
	
    /**
     * Handed to the PelbevexLive constructor. Every method here is empty, so player events such as
     * errors, buffering or timeouts do not change the screen.
     */
    iPelbeVexPlayInterface callback = new iPelbeVexPlayInterface() {

		@Override
		public void onPrepared(LinkedHashMap<String, String> resolution) {
			
		}
		
		public void onPrepared() {
			
		}
		
		@Override
		public void onCompletion() {
			
		}
		
		@Override
		public void onError(int what, int extra, String msg) {
			
		}
		
		@Override
		public void onBufferStart(String message) {
			
		}
		
		@Override
		public void onBufferEnd(String message) {
			
		}

		@Override
		public void onTimeout() {
			
		}
	};
    
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.live_activity);
		mResources = getResources();
    	DisplayMetrics dm = mResources.getDisplayMetrics();
    	// Any width other than 1280 takes the 1920 values; a 1366-wide panel, for example, is laid
    	// out as 1920. This must run before initPx, which reads the shared field.
    	if (dm.widthPixels == 1280) {
			Common.DEVICE_PARAM_WIDTH = 1280;
		}else {
			Common.DEVICE_PARAM_WIDTH = 1920;
		}
		mRelativeLayout = (RelativeLayout)findViewById(R.id.liveActivity);
		// May yield null; setTypeface checks for that before using it.
		mHostInterface = (HostInterface)InterfaceManager.getInstance().obtainInterface("host");
		/////////////时间相关初始化////////////////
		mLiveTimeShowerHandler = new LiveTimeShowerHandler(this);
		mLiveTimeUtils = new TimeUtils(that, null);
		// Three empty slots are added so that setTime can replace indices 0, 1 and 2 (time, day,
		// week) with set().
		mLiveTimeList = new ArrayList<String>();
		mLiveTimeList.add("");
		mLiveTimeList.add("");
		mLiveTimeList.add("");
		mLiveHourAndMinite = (TextView)findViewById(R.id.hourAndMiniteId);
		mLiveDay = (TextView)findViewById(R.id.dayId);
		mLiveWeek = (TextView)findViewById(R.id.weekId);
		// The first clock refresh comes after 60 s. refreshClock then reschedules itself, giving a
		// one-minute loop that runs until onDestroy clears the queue.
		mLiveTimeShowerHandler.sendEmptyMessageDelayed(0, 60000);
		/////////////全屏相关初始化///////////////////
		mLiveFullScreen =(ImageView)findViewById(R.id.liveFullScreenButton);
		/////////////节目列表相关初始化////////////////
		mLiveProgramList = (ListView)findViewById(R.id.liveProgramListId);
		/////////////直播播放器相关初始化//////////////
		mFrameLayout = (FrameLayout)findViewById(R.id.liveFrameLayout);
		// This is the frame's own params object. onClick and onKeyDown change its fields and pass
		// it back through setLayoutParams to resize and move the frame.
		mLivePlayerParams = (RelativeLayout.LayoutParams)mFrameLayout.getLayoutParams();
        mLiveProgramListContent = new ArrayList<String>();
        for (int i = 0; i < 20; i++) {
			mLiveProgramListContent.add("节目"+i);
		}
        mLiveProgramListAdapter = new SecondListAdapter(that,  mLiveProgramListContent , mltzhTypeface);
        mLiveProgramList.setAdapter(mLiveProgramListAdapter);
        // The list starts focused, so the root layout has a focused child and onKeyDown handles
        // arrow keys from the first press.
        mLiveProgramList.requestFocus();
        mLiveProgramList.setOnFocusChangeListener(this);
        mLiveFullScreen.setOnFocusChangeListener(this);
        mLiveFullScreen.setOnClickListener(this);
        
		// Called after the width is decided, because initPx branches on it.
		initPx();
		mPelbevexPlayerInfo = new PelbevexPlayerInfo();
		String url = "http://live.example:8080/live/channel/stream.m3u8";
		mPelbevexPlayerInfo.setProgramID("1084690");
		mPelbevexPlayerInfo.setProgramListID("123456");
		mPelbevexPlayerInfo.setPlayUrl(url);
		mPelbevexPlayerInfo.setPlatformId("PLATFORM_ID_PLACEHOLDER");
		mPelbevexPlayerInfo.setDeviceID("DEVICE_ID_PLACEHOLDER");
		mPelbevexLive = new PelbevexLive(that, mFrameLayout, mPelbevexPlayerInfo, callback);
    }
    
    private void setTypeface() {
    	if (mHostInterface != null) {
    		mltzhTypeface = mHostInterface.getTypefaceByKey("ltzh");
    		
    		mLiveHourAndMinite.setTypeface(mltzhTypeface);
    		mLiveDay.setTypeface(mltzhTypeface);
    		mLiveWeek.setTypeface(mltzhTypeface);
		}
	}
    
	/**
	 * Static and weakly referencing the activity, so a delayed message still in the queue does not
	 * hold the activity strongly.
	 */
	static class LiveTimeShowerHandler extends Handler{
		ArrayList<String> timeList = new ArrayList<String>();
		WeakReference<Activity> mActivityReference;

		LiveTimeShowerHandler(Activity activity) {
			mActivityReference = new WeakReference<Activity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			final LiveActivity mActivity = (LiveActivity)mActivityReference.get();
			// Only what 0 is handled; any other message is ignored.
			switch (msg.what) {
			case 0:{
				mActivity.refreshClock();
			}
				break;
			}
		}
	};
	
	/**
	 * Updates the texts and then queues the next update, so each run schedules the one after it,
	 * sixty seconds later.
	 */
	private void refreshClock(){
		setTime();
		Log.i(TAG, "refresh--time");
		mLiveTimeShowerHandler.sendEmptyMessageDelayed(0, 60000);
	}
	
	/**
	 * Each TimeUtils string is stored in its slot and then copied to the matching text view.
	 */
	private void setTime(){
		mLiveTimeList.set(0, mLiveTimeUtils.getHourAndMinite());
		mLiveTimeList.set(1, mLiveTimeUtils.getDay());
		mLiveTimeList.set(2, mLiveTimeUtils.getWeek());
		mLiveHourAndMinite.setText(mLiveTimeList.get(0));
		mLiveDay.setText(mLiveTimeList.get(1));
		mLiveWeek.setText(mLiveTimeList.get(2));
	}
	
	/**
	 * Fills the clock at once, because the first handler message arrives only sixty seconds after
	 * onCreate.
	 */
	public void onResume(){
		Log.i(TAG, "activity---onresume");
		setTime();
		super.onResume();
	}
	
	public void onDestroy(){
		Log.i(TAG, "activity---ondestory");
		// Passing null removes every pending message, which ends the minute loop before the player
		// is released.
		mLiveTimeShowerHandler.removeCallbacksAndMessages(null);
		if (mPelbevexLive != null) {
			mPelbevexLive.release();
		}
		super.onDestroy();
	}
	
	 @Override   
	 public void onClick(View view) {
	  //处理各个按钮点击事件   
	        if (view.getId() == mLiveFullScreen.getId()) {
				// Full screen puts the frame at (0,0) at the panel size, e.g. 1920x1080. The
				// button is hidden, and the list and button become unfocusable,
				// so focus stays on the player.
				mLivePlayerParams.width = mFullScreenPlayerWidth;
	    		mLivePlayerParams.height =mFullScreenPlayerHeight;
	    		mLivePlayerParams.setMargins(mFullScreenPlayerX,mFullScreenPlayerY, 0, 0);
	    		mFrameLayout.setLayoutParams(mLivePlayerParams);
				mFrameLayout.requestFocus();
				mLiveFullScreen.setFocusable(false);
				mLiveFullScreen.setVisibility(View.GONE);
				mLiveProgramList.setFocusable(false);
				mLiveFullScreen.setFocusable(false);
			}
 
	 }
	 
	/**
	 * When no child of the root layout has focus and the key is not BACK, the method returns true,
	 * so the key is swallowed without reaching the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (mRelativeLayout.getFocusedChild() != null || keyCode == KeyEvent.KEYCODE_BACK) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Log.i(TAG, "onkeydown--back");
				// Full screen is recognized by the frame sitting at x 0. The windowed x is 862 or
				// 575, so the two states cannot be confused.
				if (mFrameLayout.getX() == 0) {
					mLivePlayerParams.width = mUnFullScreenPlayerWidth;
		    		mLivePlayerParams.height =mUnFullScreenPlayerHeight;
		    		mLivePlayerParams.setMargins(mUnFullScreenPlayerX,mUnFullScreenPlayerY, 0, 0);
		    		mFrameLayout.setLayoutParams(mLivePlayerParams);
		    		mLiveProgramList.setVisibility(View.VISIBLE);
		    		mLiveProgramList.setFocusable(true);
		    		mLiveFullScreen.setVisibility(View.VISIBLE);
					mLiveFullScreen.setFocusable(true);
					// Restoring focus to the button gives the arrow-key rules below a focused
					// child to work from.
					mLiveFullScreen.requestFocus();
				}else {
					Log.i(TAG, "onkeydown---back--unfullscreen");
					flag = super.onKeyDown(keyCode, event);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:{
				// LEFT from the button moves focus to the list; from anywhere else the key goes to
				// the default handling.
				if (mRelativeLayout.getFocusedChild().getId() == mLiveFullScreen.getId()) {
					mLiveProgramList.requestFocus();
				}else{
					flag = super.onKeyDown(keyCode, event);
				}
			}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:{
				// RIGHT from the list moves focus to the button, mirroring the LEFT case.
				if (mRelativeLayout.getFocusedChild().getId() == mLiveProgramList.getId()) {
					mLiveFullScreen.requestFocus();
				}else {
					flag = super.onKeyDown(keyCode, event);
				}
			}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:{
				// UP on the button leaves flag true, so the key is consumed and focus stays on the
				// button.
				if (mRelativeLayout.getFocusedChild().getId() == mLiveFullScreen.getId()) {
					//do noting
				}else {
					flag = super.onKeyDown(keyCode, event);
				}
			}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:{
				// DOWN on the button is consumed the same way as UP.
				if (mRelativeLayout.getFocusedChild().getId() == mLiveFullScreen.getId()) {
					//do noting
				}else {
					flag = super.onKeyDown(keyCode, event);
				}
			}
				break;
			default:
				flag = super.onKeyDown(keyCode, event);
				break;
			}
			return flag;
		}else {
			// no focused child: the key is consumed
			return flag;
		}
	}
	
	@Override
	public void onFocusChange(View arg0, boolean arg1) {
		Log.i(TAG, "onfocuschange--arg0.getId()="+arg0.getId());
		if (arg1) {
			if (arg0.getId() == mLiveFullScreen.getId()) {
				mLiveFullScreen.setBackgroundResource(R.drawable.fullscreenfocused);
			}
		}else {
			if (arg0.getId() == mLiveFullScreen.getId()) {
				mLiveFullScreen.setBackgroundResource(R.drawable.fullscreendefault);
			}
		}
	}
	
	/**
	 * For 1920 the windowed frame is 960x540, half the panel in each dimension, placed at
	 * (862,341). The full-screen frame is always at (0,0).
	 */
	private void initPx(){
		mFullScreenPlayerX = 0;
		mFullScreenPlayerY = 0;
		if (Common.DEVICE_PARAM_WIDTH == 1920) {
			mFullScreenProgressbarX = 845;
			mFullScreenProgressbarY = 425;
			mUnFullScreenProgressbarX = 1227;
			mUnFullScreenProgressbarY = 496;
			mFullScreenPlayerWidth = 1920;
			mFullScreenPlayerHeight = 1080;
			
			mUnFullScreenPlayerWidth = 960;
			mUnFullScreenPlayerHeight = 540;
			mUnFullScreenPlayerX = 862;
			mUnFullScreenPlayerY = 341;
		}else if (Common.DEVICE_PARAM_WIDTH == 1280) {
			mFullScreenProgressbarX = 563;
			mFullScreenProgressbarY = 283;
			mUnFullScreenProgressbarX = 818;
			mUnFullScreenProgressbarY = 331;
			mFullScreenPlayerWidth = 1280;
			mFullScreenPlayerHeight = 720;
			
			mUnFullScreenPlayerWidth = 640;
			mUnFullScreenPlayerHeight = 360;
			mUnFullScreenPlayerX = 575;
			mUnFullScreenPlayerY = 227;
		}
	}
}
