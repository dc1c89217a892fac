/*
 * Hosts a browser renderer and video playback inside one FrameLayout made of stacked layers: a
 * video SurfaceView at the bottom, a transparent browser SurfaceView drawn on top, and a splash
 * view. The browser renders into a shared 1280x720 bitmap on its own thread and calls back into
 * updateWindow, which copies that bitmap, scaled to the display size, onto the top surface. Player
 * rectangles, visibility changes and alerts from the browser are scaled to display coordinates and
 * posted to mHandler, where the video surface is resized and laid out. Key and touch input flow
 * the other way: they are mapped into the 1280x720 space and forwarded to the web view.
 * startGefoBrowser must run after construction and before any drawing, because it creates the
 * bitmap, the paint and the scaling rectangles.
 */
package tv.pelbevex.ott;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

//声明为包访问权限类型
class GefoBrowserView extends FrameLayout implements SurfaceHolder.Callback,
		GefoWebView.WindowExpose, GefoWebView.InputMethod, GefoWebView.AlertShow, GefoMediaPlayer.OnErrorListener {
	private final String TAG = "GefoBrowserView";
	// GefoWebview的实例
	private GefoWebView mWebView = null;
 

	// GefoAlertDialog,由程序初始化
	private GefoAlertDialog mAlertDialog = null;

	// bitmap用的参数
	private Rect bitmapSrc = new Rect(0, 0, 0, 0);
	/**
	 * Both rectangles start empty and are set by startGefoBrowser: the source covers the whole
	 * render bitmap and the destination covers the whole display, so drawBitmap stretches one onto
	 * the other.
	 */
	private Rect bitmapDst = new Rect(0, 0, 0, 0);

	private Paint mPaint; // 画笔

	private GefoSplash m_Splash = null;
	
	private TextView backgroundView;// 视频窗口后面的黑色背景view
 
	// 底层render的高,宽
	private final int BROWSERWIDTH = 1280;
	/**
	 * Fixed size of the render bitmap; every coordinate exchanged with the browser is in this
	 * 1280x720 space.
	 */
	private final int BROWSERHEIGHT = 720;

	// 默认使用高清尺寸
	private int mDisplayWidth = 1280;
	/**
	 * Replaced by startGefoBrowser; used as divisor in onTouchEvent and as multiplier in setRect
	 * and videoShow.
	 */
	private int mDisplayHeight = 720;
	
	//视频窗口坐标大小
	private int vx=0;
	private int vy=0;
	private int vw=0;
	/**
	 * Last scaled video rectangle stored by updateVideoParams; adjustVideoShow does nothing while
	 * vx or vy is zero.
	 */
	private int vh=0;

	// 底层线程
	private Thread mBrowserThread = null;

	// 保存mws上层activity的引用
	private pelbevex mGefo;

	// 记录back键，double时
	private long lastBackTime = 0;

	/**
	 * Becomes true on the first draw with positive x and y, at which point the activity is told
	 * the browser is showing.
	 */
	private boolean mWebViewShowing = false;

	private int m_actionDownX = 0;
	/**
	 * Down position in browser coordinates, kept so later up and move events can be compared
	 * against it.
	 */
	private int m_actionDownY = 0;

	// handler参数
	private final String RECT_KEY = "rectkey";
	private final String MESSAGE_KEY = "messagekey";
	private final String KEY_URI = "key-uri";

	/**
	 * Message codes for mHandler; each has its own branch in handleMessage.
	 */
	private final int GEFO_RECT = 23;
	private final int GEFO_SHOW_ALERT = 24;
	private final int GEFO_VISIBLE = 25;
	private final int GEFO_INVISIBLE = 26;
	private final int GEFO_UPDATE_VIDEO_SHOW = 27;
	private final int GEFO_UPDATE_WEBVIEW_SHOW = 28;

	// handle的message
	private final Handler mHandler = new Handler() {
		// The no-argument Handler delivers messages on the looper of the thread that built this
		// view, so surface layout and dialogs run there even when the browser thread posts them.
		@Override
		public void handleMessage(Message msg) {
			// Locks the Handler object itself, so only one message body runs at a time under this
			// lock.
			synchronized (this) {
				Log.i(TAG, "BrowserView handleMessage:" + msg.what);
				switch (msg.what) {
				case GEFO_RECT:
					handleRect(msg.arg1, msg.getData());
					break;
				case GEFO_SHOW_ALERT:
					handleAlert(msg.getData());
					break;
				case GEFO_VISIBLE:
					handleShow(msg.arg1, msg.getData());
					break;
				case GEFO_INVISIBLE:
					handleGone(msg.arg1);
					break;
				case GEFO_UPDATE_VIDEO_SHOW:
					handleVideoUpdateShow(msg.getData());
					break;
				case GEFO_UPDATE_WEBVIEW_SHOW:
					// Retry path for a failed canvas lock in updateWindowForce.
					updateWindowForce(0, 0, BROWSERWIDTH, BROWSERHEIGHT);
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Builds the layer stack, prepares the web view and the cookie directory, and creates the
	 * media player with this view as its error listener; the browser itself is not started here.
	 */
	public GefoBrowserView(pelbevex gefo, String homeDir, String ver) {
		super(gefo);

		this.mGefo = gefo;

		if("ChinaMobile-Shanghai".equalsIgnoreCase("Sonybox")){
			backgroundView = new TextView(gefo);
			backgroundView.setBackgroundColor(Color.BLACK);
			backgroundView.setVisibility(View.INVISIBLE);
			addView(backgroundView);
			
		}

		// 加入视频用的SurfaceView
		mVideoSurface = new SurfaceView(gefo);
		mVideoSurfaceHolder = mVideoSurface.getHolder(); // 获得SurfaceHolder
		// Registering this view as callback lets surfaceCreated and surfaceDestroyed keep mSurface
		// current for the player.
		mVideoSurfaceHolder.addCallback(this);
		mVideoSurfaceHolder
				.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// 设置Surface不维护自己的缓冲区，而是等待屏幕的渲染引擎将内容推送到用户面前
		mVideoSurfaceHolder.setSizeFromLayout();
		mVideoSurface.setVisibility(View.INVISIBLE);
		// Added first, so it sits below the browser surface and the splash.
		addView(mVideoSurface);

		// 加入gefo的SurfaceView
		mWebSurface = new SurfaceView(gefo);
		mWebSurface.setZOrderMediaOverlay(true);
		// The browser surface is ordered above the video surface; together with the transparent
		// format, clear pixels in the page let the video show through.
		mWebSurface.setZOrderOnTop(true);
		mWebSurfaceHolder = mWebSurface.getHolder();
		mWebSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		addView(mWebSurface);
		
		// A failure to get or add the splash is only printed, leaving m_Splash possibly null;
		// showSplash then needs a non-null splash.
		try {
			// 初始化用的splash图片
			m_Splash = pelbevex.staticGefo.getSplash();
			addView(m_Splash);

			m_Splash.setVisibility(View.GONE);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// A shared instance is obtained rather than constructed, so its settings persist across
		// views.
		mWebView = GefoWebView.getInstance();

		try {
			// Creates homeDir/cookie/ with any missing parents; an existing directory is left as
			// is.
			String userDir = homeDir + "/cookie/";
			File file = new File(userDir);
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		mWebView.browserConfig(homeDir, ver);

		// Runs after browser configuration and before the media player is created.
		mGefo.KillOldPid();
		mGefo.startServerManager();

		mMediaPlayer = new GefoMediaPlayer(this);

	}
	
	/**
	 * Asks the running browser to navigate by sending a relocate event with the URL.
	 */
	public void startOpenURL(String url){
		if (mWebView != null) {
			mWebView.sendBrowserEvent("relocate", url);
		}
	}

	// 判断底层是否在播放
	public boolean isMediaPlay() {
		if (mMediaPlayer != null) {
			return mMediaPlayer.isMediaPlay();
		} else {
			return false;
		}
	}

	public void forcePause() {
		if (mMediaPlayer != null) {
			mMediaPlayer.forcePause();
		}
	}

	public void forceResume() {
		if (mMediaPlayer != null) {
			mMediaPlayer.forceResume();
		}
	}

	public void forceReleasePlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.forceReleasePlayer();
		}
	}

	public void CloseCDN() {
		if (mMediaPlayer != null) {
			mMediaPlayer.CloseCDN();
		}
	}

	// 启动底层
	public void startGefoBrowser(String url, int width, int height) {
		// Sets the display size, the scaling rectangles, the callbacks, the paint and the render
		// bitmap, then starts the browser thread.
		if (mWebView != null) {
			mDisplayWidth = width;
			mDisplayHeight = height;

			// With a 1920x1080 display, the source is 0,0,1280,720 and the destination
			// 0,0,1920,1080, a 1.5x stretch in each direction.
			bitmapSrc = new Rect(0, 0, BROWSERWIDTH, BROWSERHEIGHT);
			bitmapDst = new Rect(0, 0, mDisplayWidth, mDisplayHeight);

			mWebView.setWindowExpose(this);
			mWebView.setInputMethod(this);
			mWebView.setAlertShow(this);

			mWebView.setMediaPlayer(mMediaPlayer);

			// 构建画笔
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			// SRC mode copies pixels, alpha included, over what is on the surface instead of
			// blending, so transparent areas of the page stay transparent.
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

			// 画布位图和渲染引擎位图格式一致
			mBitmap = Bitmap.createBitmap(BROWSERWIDTH, BROWSERHEIGHT,
					Bitmap.Config.ARGB_8888);

			mGefoURL = url;

			// The thread is created only once; later calls still reset sizes and bitmap but start
			// no second thread.
			if (mBrowserThread == null) {
				// 启动浏览器底层线程
				mBrowserThread = new Thread(new Runnable() {
					@Override
					public void run() {
						Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
						// 提高线程优先级
						android.os.Process
								.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
						// The thread reads mBitmap and mGefoURL from the fields when it starts
						// running.
						mWebView.startBrowser(mBitmap, mGefoURL);
					}
				});
				mBrowserThread.setPriority(Thread.MAX_PRIORITY);
				mBrowserThread.start();
			}

		}
	}

	// 关闭底层
	public void exitBrowser() {
		if (mWebView != null) {
			try {
				// The browser is asked to exit first, then the thread gets at most one second to
				// finish; an interrupted wait is only logged.
				mWebView.exitBrowser();
				// 最多等待1秒钟底层线程结束
				mBrowserThread.join(1000);
			} catch (InterruptedException e) {
				Log.i(TAG, "exitGefoBrowser error:" + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	//调整视频显示尺寸
	public void adjustVideoShow(int videoWidth,int videoHeight){
		
		// Fits the video's aspect ratio inside the stored rectangle and centers it, then posts the
		// result for the handler.
		if(vx!=0 && vy!=0){
			//调整视频视口
			int cx=vx;
			int cy=vy;
			int cw=vw;
			int ch=vh;
			
			float intput=(float)videoWidth/(float)videoHeight;
			float vratio=(float)vw/(float)videoWidth;
			float hratio=(float)vh/(float)videoHeight;
			
			// Example: box 1280x720 and video 640x480 give vratio 2.0 and hratio 1.5, so height
			// stays 720 and width becomes ceil(720*1.333)=960, centered at x offset
			// (1280-960)/2=160.
			if(vratio>hratio){
				cw=(int)Math.ceil(ch*intput);
			}else{
				ch=(int)Math.ceil(cw/intput);
			}
			
			int lx=cx+(vw-cw)/2;
			int ly=cy+(vh-ch)/2;
			// The final rectangle is inset by one pixel at the left and top, and shrunk by 2 in
			// width and 3 in height.
			int[] rect = { lx+1, ly+1, cw-2, ch-3 };
			Bundle rb = new Bundle();
			rb.putIntArray(RECT_KEY, rect);
			Message m = Message.obtain(this.mHandler, GEFO_UPDATE_VIDEO_SHOW);
			m.setData(rb);
			mHandler.sendMessage(m);
		}
	}
	
	public void ThreeDPlay(boolean bool) {
		mGefo.ThreeDPlay(bool);
	}

	// alert机制,type可自定义类型
	public void alertShow(int type, String msg) {
		Log.i(TAG, "alertShow type:" + type + ",msg:" + msg);
		// The dialog is built once, with the type of the first alert; later alerts reuse it.
		if (mAlertDialog == null) {
			mAlertDialog = new GefoAlertDialog(mGefo, type);
		}
		
		 // Type 512 also pauses playback through the activity before the dialog is shown.
		 if(type == 512) {// 尝试暂停底层播放
			 mGefo.forcePause();
		 }
		 
		// While the dialog is already showing, a new alert is dropped and its message is not
		// shown.
		if (!mAlertDialog.isShowing()) {
			mAlertDialog.show();
			mAlertDialog.setAlertContent(msg);
		} 

	}

	public boolean sendKeyEvent(int KeyCode, int unicode) {
		// A second back press within 500 ms of the last one closes the top page and consumes the
		// key; a slower press restarts the timing.
		if (KeyCode == KeyEvent.KEYCODE_BACK) {
			long curTime = System.currentTimeMillis();
			Log.i(TAG, "currentTimeMillis:" + curTime);
			if (lastBackTime <= 0) {
				lastBackTime = curTime;
			} else if ((lastBackTime + 500) >= curTime) {
				closeTopPage();
				return true;
			} else {
				lastBackTime = curTime;
			}
			
			// In search mode, back goes straight to the web view.
			if (pelbevex.isSearch && mWebView != null) {
				return mWebView.sendKeyEvent(KeyCode, unicode);
			} else {
				// 监听返回键
				if (mWebView == null || !mWebView.appIsShow()) {
					// With no visible app page, back opens the type 512 alert, which pauses
					// playback.
					alertShow(512, "");
					return true;
				} else if(m_Splash !=null && m_Splash.getVisibility() == View.VISIBLE){
					if (mWebView != null) {
						mWebView.sendBrowserEvent("stop", null);
						m_Splash.setVisibility(View.GONE);
					}
					return true;
				}
			}
		}
		// Any other key, or a back press not consumed above, is forwarded to the web view.
		if (mWebView != null) {
			return mWebView.sendKeyEvent(KeyCode, unicode);
		} else {
			return false;
		}
	}
	// 直接转发按键
	public boolean sendKeyEvent2(int KeyCode, int unicode) {
 
		if (mWebView != null) {
			return mWebView.sendKeyEvent(KeyCode, unicode);
		} else {
			return false;
		}
	}

	public void sendPlayerEvent(int id, String event) {
		if (mWebView != null) {
			mWebView.sendPlayerEvent(id, event);
		}
	}
	
	
	// 去除当前堆栈上最上层的browser
	public void closeTopPage() {
		if (mWebView != null) {
			mWebView.closeTopPage();
		}
	}

	/**
	 * Unlike updateWindow, a failed canvas lock retries after 500 ms through a delayed
	 * GEFO_UPDATE_WEBVIEW_SHOW message, whose handling calls this method again with (0, 0).
	 * Because x and y must be above zero for the first showing, calls with (0, 0) only redraw
	 * once the browser has been shown.
	 */
	public void updateWindowForce(int x, int y, int w, int h) {
		if (!mWebViewShowing) {
			if (x <= 0 || y <= 0) {
				return;
			}
			mGefo.showingBrowser();
			mWebViewShowing = true;
		}
		
		Canvas cv = mWebSurfaceHolder.lockCanvas();
		if (cv != null) {
			cv.drawBitmap(mBitmap, bitmapSrc, bitmapDst, mPaint);
			mWebSurfaceHolder.unlockCanvasAndPost(cv);
		} else {
			// surface被锁时延迟重绘
			mHandler.sendEmptyMessageDelayed(GEFO_UPDATE_WEBVIEW_SHOW, 500);

		}
	}

	// 画图更新（native）
	@Override
	public void updateWindow(int x, int y, int w, int h) {
		// Called from the browser side after it renders; nothing is drawn until a first call with
		// positive x and y marks the browser as showing.
		if (!mWebViewShowing) {
			if (x <= 0 || y <= 0) {
				return;
			}
			Log.d("Gefo Activity", "11.2");
			mGefo.showingBrowser();
			mWebViewShowing = true;
		}

		// The whole bitmap is scaled onto the surface regardless of the rectangle passed in; a
		// failed lock drops this frame until the next call.
		Canvas cv = mWebSurfaceHolder.lockCanvas();
		if (cv != null) {
			cv.drawBitmap(mBitmap, bitmapSrc, bitmapDst, mPaint);

			mWebSurfaceHolder.unlockCanvasAndPost(cv);
		}
	}
	
	/**
	 * Detaches all three layers and nulls their fields; addVideoSurface must run before any code
	 * touches these surfaces again.
	 */
	public void removeVideoSurface(){
		
		removeView(m_Splash);
		removeView(mWebSurface);
		removeView(mVideoSurface);
		m_Splash=null;
		mWebSurface=null;
		mVideoSurface=null;
	}

	/**
	 * Rebuilds the layers in the constructor's order so the stacking is the same, but without the
	 * constructor's guard around the splash.
	 */
	public void addVideoSurface(){
		
		// 加入视频用的SurfaceView
		mVideoSurface = new SurfaceView(mGefo);
		mVideoSurfaceHolder = mVideoSurface.getHolder(); // 获得SurfaceHolder
		mVideoSurfaceHolder.addCallback(this);
		mVideoSurfaceHolder
				.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// 设置Surface不维护自己的缓冲区，而是等待屏幕的渲染引擎将内容推送到用户面前
		mVideoSurfaceHolder.setSizeFromLayout();
		mVideoSurface.setVisibility(View.INVISIBLE);
		addView(mVideoSurface);

		// 加入gefo的SurfaceView
		mWebSurface = new SurfaceView(mGefo);
		mWebSurface.setZOrderMediaOverlay(true);
		mWebSurface.setZOrderOnTop(true);
		mWebSurfaceHolder = mWebSurface.getHolder();
		mWebSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		addView(mWebSurface);
		
		// 初始化用的splash图片
		m_Splash = pelbevex.staticGefo.getSplash();
		addView(m_Splash);

		m_Splash.setVisibility(View.GONE);
	}
	
	/**
	 * Forces a redraw of the current bitmap through the same path as the handler's retry.
	 */
	public void completeRefreshBrowser(){
		updateWindowForce(0, 0, BROWSERWIDTH, BROWSERHEIGHT);
	}

	// 底层接口定义的error
	@Override
	public void onError(int id, int oMsg, String iMsg) {
		// Player errors are forwarded to the page as an error event for that player id.
		Log.i(TAG, "id:" + id + " onError:" + oMsg + " msg:" + iMsg);
		if (mWebView != null) {
			mWebView.sendPlayerEvent(id, "error");
		}
	}

	// 触碰事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mWebView != null) {
			// 底层坐标= 事件坐标 * 底层render大小 / 实际显示大小
			int eventx = (int) event.getX() * BROWSERWIDTH / mDisplayWidth;
			// The cast applies to getX alone; example: a touch at x 960 on a 1920-wide display
			// maps to 960*1280/1920=640.
			int eventy = (int) event.getY() * BROWSERHEIGHT / mDisplayHeight;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				m_actionDownX = eventx;
				m_actionDownY = eventy;
				mWebView.sendMotionEvent("mouse-down", eventx, eventy);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// An up within 9 units of the down point in both axes counts as a tap and is
				// reported at the down position.
				if (eventx <= m_actionDownX + 9 && eventx >= m_actionDownX - 9
						&& eventy <= m_actionDownY + 9
						&& eventy >= m_actionDownY - 9) {
					mWebView.sendMotionEvent("mouse-up", m_actionDownX, m_actionDownY);
				} else {
					mWebView.sendMotionEvent("mouse-up", eventx, eventy);
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// Moves within the same 9-unit box are swallowed, so small jitter is not sent as a
				// drag.
				if (eventx <= m_actionDownX + 9 && eventx >= m_actionDownX - 9
						&& eventy <= m_actionDownY + 9
						&& eventy >= m_actionDownY - 9) {
					return true;
				}

				mWebView.sendMotionEvent("mouse-move", eventx, eventy);
			} else {
				// Other actions, such as cancel, fall back to the default handling.
				return super.onTouchEvent(event);
			}
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}

	// 启动键盘界面
	@Override
	public void IMEShow() {
		if (mGefo != null) {
			mGefo.showImeLauncher();
		}
	}

	// 获得键盘的结果
	@Override
	public String IMEGetString() {
		return (mGefo != null) ? mGefo.getImeResult() : "";
	}

	// 对web的js来传递键盘结果
	public void sendImeEvent(String url) {
		if (mWebView != null) {
			mWebView.sendImeEvent(url);
		}
	}

	public void reload() {
		if (mWebView != null) {
			mWebView.reload();
		}
	}

	// 设置播放器的位置
	public void setRect(int playerID, int x, int y, int w, int h) {
		// 坐标需要通过底层render的高,宽计算出实际的高,宽
		x = mDisplayWidth * x / BROWSERWIDTH;
		// Browser sizes scale to display pixels; example: on a 1920-wide display, w 640 becomes
		// 1920*640/1280=960.
		w = mDisplayWidth * w / BROWSERWIDTH;

		y = mDisplayHeight * y / BROWSERHEIGHT;
		h = mDisplayHeight * h / BROWSERHEIGHT;

		Log.i(TAG, "setRect:" + playerID + "," + x + "," + y + "," + w + "," + h);
		
		if("Android403".equalsIgnoreCase("Sonybox")){
			updateVideoParams(x, y, w, h);
		}

		// The rectangle goes through the handler so layout happens on the handler's thread.
		int[] rect = { x, y, w, h };
		Bundle rb = new Bundle();
		rb.putIntArray(RECT_KEY, rect);
		Message m = Message.obtain(this.mHandler, GEFO_RECT,
				playerID, 0);
		m.setData(rb);
		mHandler.sendMessage(m);
	}

	private void handleRect(int playerID, Bundle rb) {
		// Stores the rectangle, fixes the buffer size and lays the video surface out at it,
		// without changing visibility.
		int[] rect = rb.getIntArray(RECT_KEY);
		Log.i(TAG, "play-window is:" + rect[0] + "," + rect[1] + "," + rect[2]
				+ "," + rect[3]);
		if("Android403".equalsIgnoreCase("Sonybox")){		
			FrameLayout.LayoutParams fl = (LayoutParams) backgroundView.getLayoutParams();
			fl.leftMargin = rect[0] ;
			fl.topMargin = rect[1] ;
			fl.width =rect[2];
			fl.height = rect[3];
		}
		// mRect is updated here, so a later surfaceChanged lays out at this rectangle.
		mRect = rect;
		mVideoSurfaceHolder.setFixedSize(rect[2], rect[3]);
		mVideoSurface.measure(rect[2], rect[3]);
		mVideoSurface.layout(rect[0], rect[1], rect[0] + rect[2], rect[1]
				+ rect[3]);
	}

	// 底层调用，显示alert
	@Override
	public void alert(String type, String msg) {
		// The message is posted so that the dialog is created on the handler's thread.
		Message m = Message.obtain(this.mHandler, GEFO_SHOW_ALERT);

		Bundle rb = new Bundle();
		rb.putString(MESSAGE_KEY, msg);
		m.setData(rb);
		mHandler.sendMessage(m);
	}

	private void handleAlert(Bundle rb) {
		// With the session expired, the alert shows as type 2048 only when the network is up and
		// is dropped otherwise; when logged in, it shows as type 512.
		if (!pelbevex.staticGefo.getLoginStatus()) { // 会话过期
			if (pelbevex.isNetworkOk) {
				// 出现消息框
				alertShow(2048,
						rb.getString(MESSAGE_KEY));
			}
		} else { // 弹对话消息框
			alertShow(512,
					rb.getString(MESSAGE_KEY));
		}
	}

	// 显示播放器窗口
	public void videoShow(int playerID, String url, int x, int y, int w, int h) {
		// 坐标需要通过底层render的高,宽计算出实际的高,宽
		x = mDisplayWidth * x / BROWSERWIDTH;
		// Height scales by the display height; example: h 360 on a 1080-high display gives
		// 1080*360/720=540.
		w = mDisplayWidth * w / BROWSERWIDTH;

		y = mDisplayHeight * y / BROWSERHEIGHT;
		h = mDisplayHeight * h / BROWSERHEIGHT;

		Log.i(TAG, "videoShwo:" + playerID + "," + x + "," + y + "," + w + ","
				+ h);
		
		if("ChinaMobile-Shanghai".equalsIgnoreCase("Sonybox")){
			updateVideoParams(x, y, w, h);
		}

		int[] rect = { x, y, w, h };
		Bundle rb = new Bundle();
		rb.putIntArray(RECT_KEY, rect);
		rb.putString(KEY_URI, url);
		// The player id travels in arg1 and the rectangle in the bundle.
		Message m = Message.obtain(this.mHandler, GEFO_VISIBLE,
				playerID, 0);
		m.setData(rb);
		mHandler.sendMessage(m);
	}

	// 隐藏播放器窗口
	public void videoGone(int playerID) {
		Log.i(TAG, "videoGone:" + playerID);
		// Only the player id is posted; handleGone hides the single shared video surface.
		Message m = Message.obtain(this.mHandler,
				GEFO_INVISIBLE, playerID, 0);
		mHandler.sendMessage(m);
	}

	private void handleShow(int playerID, Bundle rb) {
		// Same layout as handleRect, and the surface is then made visible if it is not already.
		int[] rect = rb.getIntArray(RECT_KEY);
		Log.i(TAG, "play-window is:" + rect[0] + "," + rect[1] + "," + rect[2]
				+ "," + rect[3]);
		if("ChinaMobile-Shanghai".equalsIgnoreCase("Sonybox")){
			FrameLayout.LayoutParams fl = (LayoutParams) backgroundView.getLayoutParams();
			fl.leftMargin = rect[0] ;
			fl.topMargin = rect[1] ;
			fl.width =rect[2];
			fl.height = rect[3];
			backgroundView.setVisibility(View.VISIBLE);
		}
		mRect = rect;
		mVideoSurface.measure(rect[2], rect[3]);
		mVideoSurface.layout(rect[0], rect[1], rect[0] + rect[2], rect[1]
				+ rect[3]);
		mVideoSurfaceHolder.setFixedSize(rect[2], rect[3]);
		int pvisible = mVideoSurface.getVisibility();
		try {
			if (pvisible != View.VISIBLE) {
				mVideoSurface.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void updateVideoParams(int x, int y, int w, int h){
		// Keeps the scaled rectangle for a later adjustVideoShow.
		vx = x ;
		vy = y ;
		vw = w ;
		vh = h ;
	}
	
	private void handleVideoUpdateShow(Bundle rb) {
		// Only mRect and the buffer size change here; the position comes from mRect when
		// surfaceChanged next lays the surface out.
		int[] rect = rb.getIntArray(RECT_KEY);
		Log.i(TAG, "handleVideoUpdateShow set video surface:" + rect[0] + "," + rect[1] + "," + rect[2]
				+ "," + rect[3]);
		mRect = rect;
		mVideoSurfaceHolder.setFixedSize(rect[2], rect[3]);

	}

	private void handleGone(int playerID) {
		Log.i(TAG, "handleGone:" + playerID);
		// GONE also removes the surface from layout; the player id is only logged.
		int pvisible = mVideoSurface.getVisibility();
		if (pvisible == View.VISIBLE) {
			try {
				mVideoSurface.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// 播放用的SurfaceView
	private SurfaceView mVideoSurface;
	private SurfaceHolder mVideoSurfaceHolder;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed.
	 */
	private Surface mSurface;
	
	//Browser用的SurfaceView
	private SurfaceView mWebSurface;
	private SurfaceHolder mWebSurfaceHolder;

	private Bitmap mBitmap; // 画布，和底层交互，与底层渲染图片，与显示图片大小、颜色一致
	private String mGefoURL;

	/**
	 * Last video rectangle in display pixels as x, y, width, height; all zero until the first show
	 * or setRect.
	 */
	private int mRect[] = new int[4];

	// 视频播放器
	private GefoMediaPlayer mMediaPlayer;

	// surface被锁时的定时重绘
	class UpdateTimerTask extends TimerTask {
		@Override
		public void run() {
			Message m = Message.obtain(GefoBrowserView.this.mHandler,
					GEFO_UPDATE_WEBVIEW_SHOW);
			mHandler.sendMessage(m);
		}
	};

	public Surface getVideoSurface() {
		// Null before the video surface is created and after it is destroyed.
		return mSurface;
	}

	public SurfaceHolder getVideoSurfaceHolder() {
		return mVideoSurfaceHolder;
	}

	// SurfaceHolder的Callback
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.i(TAG, "play-window change to:" + width + "," + height);

		// Layout uses mRect instead of the callback's width and height, so the position set by the
		// last show or setRect is kept.
		mVideoSurface.measure(width, height);
		mVideoSurface.layout(mRect[0], mRect[1], mRect[0] + mRect[2], mRect[1]
				+ mRect[3]);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i(TAG, "surfaceCreated:");
		// Stored so the player can get the surface through getVideoSurface.
		mSurface = holder.getSurface();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i(TAG, "surfaceDestroyed");
		mSurface = null;
	}

	public void showSplash(boolean aIsShow){
		Log.i(TAG, "[SPLASH] GefoBrowserView.showSplash(), " + aIsShow);
		// Needs a non-null splash; the visibility is changed only when it differs from the
		// requested state.
		int visibility = m_Splash.getVisibility();
		if (aIsShow)
		{
			if (visibility != View.VISIBLE)
				m_Splash.setVisibility(View.VISIBLE);
		}
		else
		{
			if (visibility != View.GONE)
				m_Splash.setVisibility(View.GONE);
		}
	}
}
