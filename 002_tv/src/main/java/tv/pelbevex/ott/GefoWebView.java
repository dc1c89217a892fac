/*
 * Bridges a native browser engine, loaded from shared libraries, with Android-side handlers for
 * playback, windowing, alerts, input and an app store client. getInstance builds the single
 * instance, loads the libraries and creates the shared static event tables. Java callers push key,
 * mouse, player, browser and IME events down through static native methods. Private methods marked
 * as JNI entry points forward to interfaces registered through setters. App store results and
 * widget events are parked in static maps under pooled ids until a matching get or complete call
 * removes them and releases the id.
 */
package tv.pelbevex.ott;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;

import java.io.FileDescriptor;
import java.util.HashMap;

import tv.pelbevex.ott.app_store_client.AppStoreClient;
import tv.pelbevex.ott.app_store_client.IAppStoreCallback;
import tv.pelbevex.updateutil.UpdateUtil;

public class GefoWebView {
    
    private static final String TAG ="GefoWebView";
    
    //音视频播放接口
    private MediaPlayer mMediaPlayer = null;
    //窗口暴露接口
    private WindowExpose mWindowExpose = null;
    //mos回调接口
    private AlertShow mAlert = null;
    //输入法回调接口
    private InputMethod mIME = null;
    //应用市场接口
    private AppStoreClient m_AppStoreClient = null;
    //应用市场回调
    private IAppStoreCallback m_AppStoreClientCallback =null;
    /**
     * Set only by getInstance, which is synchronized, so concurrent first calls still build
     * exactly one instance.
     */
    private static GefoWebView mInstance = null;
    private final int RESULT_DOWNLOAD_FINISH = 1;
    /**
     * Absolute directory tried first by loadLibs, built from the updater's package name; the
     * bundled libraries in the APK are the fallback.
     */
    public static String LIBPATH = "/data/data/"+UpdateUtil.PackageName+"/res/lib/";
    
    /**
     * Both tables are keyed by ids from the same IdPool and are created together in initIdPool, so
     * either both exist or neither does.
     */
    private static HashMap<Integer,AppCallbackEvent> app_EventMap = null;
    private static HashMap<Integer, WidgetEvents> s_EventMap = null;//event 表
    private static IdPool s_IdPool = null;//分配id
    /**
     * Set by playUri and resume, cleared by stop and pause, even when no MediaPlayer is
     * registered; appStoreCallback reads it to decide whether to back out of playback.
     */
    private boolean isMediaPlaying = false;
    
    /**
     * For each library, System.load on the LIBPATH copy is tried first; any Error there falls back
     * to System.loadLibrary. An Error from the fallback is not caught and propagates out of
     * getInstance.
     */
    private static void loadLibs() {
        Log.d(TAG, "loadLibs");
        try {
        	System.load(LIBPATH + "libgefo.so");
        }catch(Error e) {
        	Log.i("gefo_load", "load library error:"+LIBPATH + "libgefo.so");
        	System.loadLibrary("gefo");
        }
        try {
            System.load(LIBPATH + "libIWAVLogin.so");
        }
        catch (Error e) {
            Log.i("gefo_load", "load library error:"+LIBPATH + "libIWAVLogin.so");
            System.loadLibrary("IWAVLogin");
        }
    }
    
    //单例设计模式
    public static synchronized GefoWebView getInstance() {
        if (mInstance == null) {
            mInstance = new GefoWebView();
            // Libraries must be loaded before any native method on this class can be called, and
            // the tables must exist before any event is queued.
            loadLibs();
            initIdPool();
        }
        return mInstance;
    }

    /**
     * Each pair is pushed to the engine through BrowserConfig, so this should run before
     * startBrowser. The cache values are byte-like counts, 1048576 being 1024 × 1024.
     */
    public void browserConfig(String resPath, String mUserAgent)
    {
        BrowserConfig("GEFO_WEB_RES_HOME", resPath);
        BrowserConfig("GEFO_PRODUCTSUB_STRING", mUserAgent);
        BrowserConfig("GEFO_PLATFORM_STRING", "Android403");
        BrowserConfig("GEFO_PRODUCT_STRING", "Carrier-City");

        BrowserConfig("GEFO_EVENT_PORT", "18089");
        BrowserConfig("GEFO_PAGE_CACHE_CAPACITY", "0");

        BrowserConfig("GEFO_CACHE_TOTAL", "1048576");
        BrowserConfig("GEFO_CACHE_MAXDEAD", "1048576");
        BrowserConfig("GEFO_CACHE_MINDEAD", "1024");
    }
    /**
     * gefo init
     */
    public void startBrowser(Bitmap Fb, String sid) {
        StartBrowser(Fb, sid);
    }
    /**
     * gefo release
     */
    public void exitBrowser() {
        ExitBrowser();
    }
    /**
     * send key event to gefo
     * 返回值暂时无用
     */
    public boolean sendKeyEvent(int KeyCode, int unicode) {
        Log.i(TAG, unicode+" sendKeyEvent:"+KeyCode);
        int vKey=0;
        switch (KeyCode) {
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_DEL:
            vKey = 27;//ESC
            break;
        case KeyEvent.KEYCODE_DPAD_UP:
            vKey = 38;
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            vKey = 40;
            break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
            vKey = 37;
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            vKey = 39;
            break;
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            vKey = 13;//ENTER
            break;
        case KeyEvent.KEYCODE_HOME:
            this.reload();
            return true;
        }
        SendKeyEvent(vKey, 0);
        return true;
    }
    /**
     * send player event
     */
    public void sendPlayerEvent(int id, String type) {
        SendPlayerEvent(id, type);
    }
    /**
     * send mouse event
     */
    public void sendMotionEvent(String type, int x, int y) {
        Log.i(TAG, "type:"+type+" x:"+x+" y:"+y);
        SendMouseEvent(type, x, y);
    }
    /**
     * send browser event
     */
    public void sendBrowserEvent(String type, String id) {
        SendBrowserEvent(type, id);
    }
    /**
     * send IME event
     */
    public void sendImeEvent(String type) {
        SendIMEEvent(type);
    }
    /**
     * judge top page of gefo exist
     */
    public boolean appIsShow() {
        return AppIsShow();
    }
    /**
     * 设置窗口类更新接口方法
     */
    public void setWindowExpose(WindowExpose iface) {
        // First registration wins; later calls are ignored unless the earlier argument was null.
        if (mWindowExpose == null) {
            mWindowExpose = iface;
        }
    }
    //--------------------↓--JNI--播放--START-----------------------------
    /**
     * 底层JNI更新浏览器窗口接口，跟接口WindowExpose关联
     */
    private void updateWindow(int x, int y, int w, int h) {
        if (mWindowExpose == null) {
            Log.i(TAG, "WindowExpose interface not set");
        }else{
            mWindowExpose.updateWindow(x, y, w, h);
        }
    }
    
    /**
     * 底层JNI surface状态设置接口, not use
     */
    private void setSurfaceStatus(int status, int x, int y, int w, int h) {
    }
    
    private Surface getVideoSurface() {
        return null;
    }
    
    public void setMediaPlayer(MediaPlayer iface) {
    	if (mMediaPlayer == null) {
    		mMediaPlayer = iface;
    	}
    }
    
    private int playId = -1;
    /**
     * playId is recorded only when a player is registered, but isMediaPlaying becomes true either
     * way. reload later compares playId against 0 to decide whether to stop playback.
     */
    private void playUri(int id, String mUri, int preload, int x, int y, int w, int h) {
    	if (mMediaPlayer != null) {
    		playId = id;
    		mMediaPlayer.play(id, mUri, preload, x, y, w, h);
    	}
    	isMediaPlaying = true;
    }
    
    private void setRect(int id, int x, int y, int w, int h) {
        Log.i(TAG, "setRect:"+x+","+y+","+w+","+h);
        if (mMediaPlayer != null) {
            mMediaPlayer.setRect(id, x, y, w, h);
        }
    }
    
    /**
     * Resetting playId to -1 marks that nothing is playing for reload's check.
     */
    private void stop(int id) {
    	if (mMediaPlayer != null) {
    		playId = -1;
    		mMediaPlayer.stop(id);
    	}
    	isMediaPlaying = false;
    }
    
    private void pause(int id) {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause(id);
        }
        isMediaPlaying = false;
    }
    
    private void resume(int id) {
        if (mMediaPlayer != null) {
            mMediaPlayer.resume(id);
        }
        isMediaPlaying = true;
    }
    
    /**
     * The id is not passed to the player; the registered MediaPlayer reports a single current
     * position. Returns 0 when no player is set.
     */
    private int getCurrentTime(int id) {
        int currTime = 0;
        if (mMediaPlayer != null) {
            currTime = mMediaPlayer.getCurrentTime();
        }
        return currTime;
    }
    
    /**
     * Same as getCurrentTime: 0 without a player, and the id is not forwarded.
     */
    private int getTotalTime(int id) {
        int totoaltime = 0;
        if (mMediaPlayer != null) {
            totoaltime = mMediaPlayer.getTotalTime();
        }
        return totoaltime;
    }
    
    private void seekByTime(int id, int msec) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekByTime(id, msec);
        }
    }
    //--------------------↑--JNI--播放--END-----------------------------
    
    //--------------------↓--JNI--mos回调--START-----------------------------
    /**
     * 设置mos回调接口
     */
    public void setAlertShow(AlertShow iface) {
        mAlert = iface;
    }
    /**
     * 底层JNI mos告警接口
     */
    private void alert(String key, String msg) {
        // On a "quit" alert the activity is marked logged out. If the network is down, the alert
        // stops here and never reaches AlertShow. A null key throws here.
        if (key.equals("quit")) {
            pelbevex.staticGefo.setLoginStatus(false);
            if (pelbevex.isNetworkOk == false) {
                return;
            }
        }else if (key.equals("Quit")) {
        }
        Log.i(TAG, "alert type:"+key+",msg:"+msg);
        if (mAlert != null) {
            mAlert.alert(key, msg);
        }
    }
    //--------------------↑--JNI--mos回调--END-----------------------------
    /**
     * 底层JNI 刷新当前页面接口
     */
    public void reload() {
        Log.e(TAG, "reload");
        // While a top page is shown, any playback with a positive playId is stopped before the
        // page is closed with a "stop" browser event. A second "stop" is sent if a page is still
        // showing. "reload" is sent in every case.
        if (AppIsShow()) {
            if (playId > 0) {
                Log.e(TAG, "reload 2");
                stop(playId);   
            }
            Log.e(TAG, "reload 3");
            SendBrowserEvent("stop", "");
            if (AppIsShow()) {
                if (playId < 0) {
                    stop(playId);
                }
                SendBrowserEvent("stop", "");
            }
        }
        SendBrowserEvent("reload", "");
    }
    /**
     * 底层JNI 关闭当前页面接口
     */
    public void closeTopPage() {
        SendBrowserEvent("stop", "");
    }
    /**
     * 底层JNI 退出接口
     */
    private void exit() {
        Log.e(TAG, "exit");
        // In search mode the whole activity is finished; otherwise only the top page is closed.
        if (pelbevex.isSearch) {
            pelbevex.staticGefo.finish();
        }else {
            SendBrowserEvent("stop", "");
        }
    }
    /**
     * 底层JNI 关闭开机加载页面
     */
    private void stopSplash() {

    }
    //------------------↓--应用市场--START------
    
    private String getAddressOfServer(String id) {
        Log.d(TAG, "getAddressOfServer type="+id);
        return "http://epg.server.example";
    }
    
    /**
     * Only hides the splash and closes the top page; the URL itself is just logged.
     */
    private void setAsWallpaper(String wallpaperUrl) {
        pelbevex pelbevex = tv.pelbevex.ott.pelbevex.staticGefo;
        if (pelbevex != null) {
            pelbevex.showSplash(false);
        }
        SendBrowserEvent("stop", "");
        Log.d(TAG, "setWallpaper:"+wallpaperUrl);
    }
    
    private void launchApp(String appType, String id, String params, boolean launchSplash) {
        Log.i(TAG, "launchApp:"+appType+",id:"+id);
        // Only the "Hosted" app type acts: it shows the splash, then asks the engine to launch the
        // given id. Any other type is only logged.
        if (appType.equals("Hosted")) {
            pelbevex pelbevex = tv.pelbevex.ott.pelbevex.staticGefo;
            if (pelbevex != null) {
                pelbevex.showSplash(true);
            }
            SendBrowserEvent("launch",id);
        }
    }
    
    private void showAnimation(boolean show) {
    	Log.i(TAG, "[SPLASH] GefoWebView.showAnimation(), " + show);
        if (pelbevex.staticGefo != null) {
        	Log.i(TAG, "[SPLASH] showAnimation2:" + show);
        	pelbevex.staticGefo.showSplash(false);
        }
    }
    //---------------↑--应用市场--END----------------
    
    //---------------↓--输入法--START-------------------
    /**
     * 设置输入法点击回调
     */
    public void setInputMethod(InputMethod iface) {
        mIME = iface;
    }
    /**
     * 底层JNI 启动输入法
     */
    public void IMEShow(int type) {
    	if (mIME != null) {
    		mIME.IMEShow();
    	}
    }
    /**
     * 底层JNI 获取输入内容
     */
    public String IMEGetString(int type) {
    	// Returns an empty string when no InputMethod is registered; type is not used.
    	String str = "";
    	if (mIME != null) {
    		str = mIME.IMEGetString();
        }
    	return str;
    }
    //---------------↑--输入法--END----------------------
    
    //-----------------------↓应用市场接口--------------------------
    public void initAppStoreClient(){
        m_AppStoreClient = new AppStoreClient();
        
        m_AppStoreClient.registContext(pelbevex.staticGefo);
        
        m_AppStoreClientCallback = new AppStoreClientCallback(); 
        m_AppStoreClient.registCallback(m_AppStoreClientCallback);
    }
    
    public void startAppStoreService(){
        Log.i("[APP_STORE]", "startAppStoreService(): in");
        m_AppStoreClient.startServcie();
        Log.i("[APP_STORE]", "startAppStoreService(): out");
    }

    public void bindAppStoreService(){
        Log.i("[APP_STORE]", "bindAppStoreService(): in");
        m_AppStoreClient.bindServcie();
        Log.i("[APP_STORE]", "bindAppStoreService(): out");
    }

    public void installApp(String aId, String aUrl){
        Log.d(TAG, "[BROWSER_JAVA] GefoManager.installApp(): in, aId = " + aId + ", aUrl = " + aUrl);
        m_AppStoreClient.install(aId, aUrl);
        Log.d(TAG, "[BROWSER_JAVA] GefoManager.installApp(): out");
    }
    
    public void uninstallApp(String aId){
   }
    
    public String getAppInfo(String aId){
        Log.d(TAG, "[BROWSER_JAVA] GefoManager.getAppInfo(): in, aId = " + aId);
        String ret = m_AppStoreClient.getAppInfo(aId);
        Log.d(TAG, "[BROWSER_JAVA] GefoManager.getAppInfo(): in, ret = " + ret);
        return ret;
    }
    
    /**
     * When event 1 arrives during playback, a BACK key (sent to the engine as 27) is injected
     * first. The event is then stored under a fresh pooled id, replacing any stale entry with that
     * id, and the id alone is handed to native. The entry stays until getAppCallbackEvent(id)
     * removes it. The native return value is passed back unchanged.
     */
    public int appStoreCallback(String aId, int aEvent, int aStatus){
        Log.d(TAG, "[BROWSER_JAVA] GefoManager.appStoreCallback(): in, xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx aId = " + aId + ", event=" + aEvent + ", aStatus=" + aStatus + " , isMediaPlaying = " + isMediaPlaying);
        if (aEvent==1 && isMediaPlaying) {
            sendKeyEvent(KeyEvent.KEYCODE_BACK, 0);
        }
        AppCallbackEvent event = new AppCallbackEvent();
        event.m_Id = aId;
        event.m_Event = aEvent;
        event.m_Status = aStatus;
        
        int id = s_IdPool.getId();
        Integer d = new Integer(id);
        boolean isIdDirty = app_EventMap.containsKey(d);//防止分配不该分配的id
        if (isIdDirty) {
            app_EventMap.remove(d);//假如存在，删除，再分配
        }
        app_EventMap.put(d, event);
        
        Log.i(TAG, "id="+id);
        
        //native callback
        int ret = nativeAppStoreCallback(id);
        return ret;
    }
    
    /**
     * Reads the event and then removes it, returning the id to the pool. A second call with the
     * same id gets null, and the id may already have been reused.
     */
    public AppCallbackEvent getAppCallbackEvent(int aId){
        Integer d = new Integer(aId);
        AppCallbackEvent event = app_EventMap.get(d);
        
        //删除，释放id
        Integer id = new Integer(aId);
        app_EventMap.remove(id);
        s_IdPool.releaseId(aId);
        s_IdPool.listId();
        
        return event;
    }
    
    /**
     * Returns getStringLength of the stored app id. An id with no stored event throws a
     * NullPointerException at event.m_Id.
     */
    private int getAIdLength(int id){
        AppCallbackEvent event = app_EventMap.get(id);
        Log.i(TAG, "event == null:"+(event==null)+"id="+id);
        String str = event.m_Id;
        Log.i(TAG, "str == null:"+(str==null)+",id = "+id);
        int ret = getStringLength(str);
        return ret;
    }
    
    //--------------------------应用市场JNI 接口    START
    public native int nativeAppStoreCallback(int id);
    /**
     * Uses the same parking scheme as appStoreCallback, in s_EventMap. Native receives only the id
     * and can query getWidgetEventsLen and getWidgetEvents. The entry stays until
     * widgetEventComplete releases it.
     */
    public void sendWidgetEvent(String aEvent, String aArg){
        WidgetEvents events = new WidgetEvents();
        events.m_Event = aEvent;
        events.m_Arg = aArg;
        
        int id = s_IdPool.getId();
        Integer d = new Integer(id);
        boolean isIdDirty = s_EventMap.containsKey(d);//防止分配不该分配的id
        if (isIdDirty) {
            s_EventMap.remove(d);//假如存在，删除，再分配
        }
        s_EventMap.put(d, events);
        nativeSendWidgetEvent(id);
    }
    
    /**
     * aEvent and aArg are only logged. Removal and id release depend solely on aId.
     */
    public void widgetEventComplete(int aId, String aEvent, String aArg){
        Log.i(TAG, "widgetEventComplete(): in: aId = " + aId + ", aEvent = " + aEvent + ", aArg = " + aArg);
        
        Integer id = new Integer(aId);
        s_EventMap.remove(id);
        s_IdPool.releaseId(aId);
        s_IdPool.listId();
    }
    private static void initIdPool(){
        if (s_EventMap==null) {
            s_EventMap = new HashMap<Integer,WidgetEvents>();
            app_EventMap = new HashMap<Integer,AppCallbackEvent>();
        }
        if (s_IdPool==null) {
            s_IdPool = IdPool.getInstance();
        }
    }
    //--------------------------应用市场JNI 接口  END
    private int getStringLength(String str){
        byte[] strByte;
        int strLen=0;

        if (str != null) {
            try {
                strByte = str.getBytes("utf-8");
                strLen = strByte.length+1;
            } catch (Exception e) {
                e.printStackTrace();
                strLen = 1;
            }
        }else{
            strLen = 1;
        }
        
        return strLen;
    }
    
    /**
     * Both lengths come from getStringLength, so each includes the extra byte. An id with no
     * stored entry throws a NullPointerException.
     */
    public WidgetEventsLen getWidgetEventsLen(int aId) {
        Integer id = new Integer(aId);
        WidgetEvents events = s_EventMap.get(id);
        
        String event = events.m_Event;
        String arg = events.m_Arg;
        int eventLen = getStringLength(event);
        int argLen = getStringLength(arg);
        
        WidgetEventsLen lens= new WidgetEventsLen();
        lens.m_EventLen = eventLen;
        lens.m_ArgLen = argLen;
        return lens;
    }
    public WidgetEvents getWidgetEvents(int aId){
        Integer id = new Integer(aId);
        WidgetEvents events = s_EventMap.get(id);
        return events;
    }


    ////////////////////////////////////////////////////////////

    private static native void StartBrowser(Bitmap fb, String path);
    private static native void ExitBrowser();
    private static native void SendKeyEvent(int scanCode, int unicode);
    private static native void SendPlayerEvent(int scanCode, String vod);
    /**
     * Receives an event name such as "stop", "reload" or "launch" plus its argument, despite the
     * parameter names.
     */
    private static native void SendBrowserEvent(String time, String vod);
    private static native void SendMouseEvent(String type, int x, int y);
    private static native void SendIMEEvent(String type);
    private static native boolean AppIsShow();
    public static native void BrowserConfig(String key, String value);
    private static native void SetLoginDebug(String value);
    private static native void SendAppEvent(int eventType, String value);
    private static native void nativeSendWidgetEvent(int id);
    public static native FileDescriptor createSubprocess(
            int tips, String cmd, String[] args,
            String[] envVars, int[] processId);

    public static native void hangupProcessGroup(int processId);

    public static native void close(FileDescriptor fd);

    public static native int waitFor(int procId);
    //------------------DATA CLASS------------------------------
    class WidgetEventsLen{
        public int m_EventLen;
        public int m_ArgLen;
    }
    class WidgetEvents{
        public String m_Event;
        public String m_Arg;
    }
    
    class AppCallbackEvent{
        public String m_Id;
        public int m_Event;
        public int m_Status;
    }
    
    /**
     * Forwards through getInstance rather than the enclosing instance; with the singleton these
     * are the same object.
     */
    class AppStoreClientCallback implements IAppStoreCallback{
        @Override
        public void callbackFunction(String aId, int aEvent, int aStatus){
            Log.d(TAG, "AppStoreClientCallback ,callbackFunction ,aId = " + aId + ", aEvent = " + aEvent + ", aStatus = " + aStatus);
            GefoWebView gefoWebView = GefoWebView.getInstance();  
            gefoWebView.appStoreCallback(aId, aEvent, aStatus);
        }
    }
    ////////////////////////////////////////////////////////////
    //------------------MEDIA PLAYER----------------------------
    public interface MediaPlayer {
    	/**
    	 * playUri passes its preload value into the time parameter.
    	 */
    	public void play(int id, String uri, int time, int x, int y, int w, int h);
    	public void pause(int id);
    	public void resume(int id);
    	public void setRect(int id, int x, int y, int w, int h);
    	public int getCurrentTime();
        public int getTotalTime();
    	public void seekByTime(int id, int msec);
        public void stop(int id);
    }
    
    /**
     * 窗口类更新接口方法
     */
    public interface WindowExpose {
        public void updateWindow(int x, int y, int w, int h);
    }
    /**
     * mos回调接口
     */
    public interface AlertShow {
        public void alert(String type, String msg);
    }
    /**
     * 输入法回调接口
     */
    public interface InputMethod {
        public void IMEShow();
        public String IMEGetString();
    }
}
