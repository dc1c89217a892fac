/*
 * Wraps a CdeHelper service as a process-wide singleton. start launches the service once and
 * reports the connection to the caller's listener. After that, getPlayUrl and getLinkshellUrl turn
 * source addresses into addresses served by the helper, stopPlay ends one stream, and stopLetv
 * shuts everything down. Two flags track progress: mIsInitCDE is set only in the connection
 * callback, and mIsCdeReady holds whether the helper has reported ready. Callers must wait for
 * onServiceConnected before asking for play addresses; until then getPlayUrl returns an empty
 * string.
 */
package tv.pelbevex.newsclient.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.letv.pp.func.CdeHelper;
import com.letv.pp.listener.OnServiceConnectionListener;

import java.io.File;

public class pelbevexPlayerLiveLetvP2P {

    private String TAG = "icntvPlayerLiveLetvP2P";
    private CdeHelper mCdeHelper;
    /**
     * Set to true when the helper reports ready, either in the connection callback or later inside
     * getPlayUrl. Cleared only by stopLetv.
     */
    private boolean mIsCdeReady = false;
    /**
     * Becomes true only inside the connection callback, not when start is called. A second start
     * issued before that callback runs therefore repeats the whole setup.
     */
    private boolean mIsInitCDE = false;

    private static pelbevexPlayerLiveLetvP2P mPelbevexPlayerLiveLetvP2P;

    private pelbevexPlayerLiveLetvP2P(){
    }

    public static synchronized pelbevexPlayerLiveLetvP2P getInstance() {
        if (mPelbevexPlayerLiveLetvP2P == null) {
            mPelbevexPlayerLiveLetvP2P = new pelbevexPlayerLiveLetvP2P();
        }
        return mPelbevexPlayerLiveLetvP2P;
    }

    public class ConnectComplationListener{
    }

    //开启cde start
    public void start(final Context mContext,final OnServiceConnectionListener listener){
        if(!mIsInitCDE){
            String mSubAppId = "YOUR_CDE_APP_ID";
            long mServicePort = 6990L;
            // The log file sits under external storage. mkdirs on its parent makes sure the
            // directory exists before the path is handed to the helper.
            String logpath = Environment.getExternalStorageDirectory().getPath()
                    + "/letv/log/cde.log";
            File logFile = new File(logpath);
            File logFileLetv = logFile.getParentFile();
            logFileLetv.mkdirs();
            // All settings go in one query-style string of key=value pairs joined by &. The log
            // path and the log size capacity travel in this string too.
            String servicePort =
                    "port="
                            + mServicePort
                            + "&app_id="
                            + mSubAppId
                            + "&log_type=255"
                            + "&log_file="
                            + logpath
                            + "&log_size_capacity="
                            + 20240000;

            Log.d(TAG,"start------------->CDE服务Start!   servicePort:" + servicePort);
            mCdeHelper = CdeHelper.getInstance(mContext, servicePort);
            mCdeHelper.setOnServiceConnectionListener(new OnServiceConnectionListener() {
                @Override
                public void onServiceDisconnected() {//当服务断开连接，回调此方法。
                    Log.d(TAG,"start------------->CDE服务断开连接");
                    if(listener != null){
                        listener.onServiceDisconnected();
                    }
                }

                @Override
                public void onServiceConnected() {//当服务连接成功，回调此方法。
                    // Marked as initialised before readiness is checked, so later start calls take
                    // the already-connected branch even if the helper was not yet ready.
                    mIsInitCDE = true;
                    Log.d(TAG,"start------------->CDE服务连接成功~");
                    // Readiness is first sampled at connect time and rechecked in getPlayUrl. The listener is notified even
                    // when isReady() is false, so onServiceConnected does not imply mIsCdeReady.
                    if (mCdeHelper.isReady()) {
                        Log.d(TAG,"start------------->CDE服务isReady ture~");
                        mIsCdeReady = true;
                        Log.d(TAG,
                                "start------------->CDE服务就绪"
                                        + " servicePort:"
                                        + mCdeHelper.getServicePort()
                                        + ",cdeVersion:"
                                        + mCdeHelper.getServiceVersion()
                                        + ",romVersion:"
                                        + Build.VERSION.RELEASE);
                    }
                    if(listener != null) {
                        listener.onServiceConnected();
                    }
                }
            });
            // The callback is registered before start, so a connection reported during start still
            // reaches it.
            mCdeHelper.start();
        }else{
            Log.d(TAG,"init------------->CDE服务已连接成功，不需要重新连接~");
            // The caller's listener is called at once on the calling thread, and no new connection
            // is made.
            if(listener != null) {
                listener.onServiceConnected();
            }
        }
    }
    //开启cde end

    //停止cde start
    public void stopLetv(){
        // These checks only log. The stop goes ahead whenever a helper exists.
        if(!mIsInitCDE){
            Log.d(TAG,"getLinkshellUrl------------->CDE服务没有启动~");
        }
        if(!mIsCdeReady){
            Log.d(TAG,"getLinkshellUrl------------->CDE服务没有准备完成~");
        }
        if(mCdeHelper != null){
            Log.d(TAG,"stopLetv------------->停止LeTV后台服务！");
            mCdeHelper.stop();
            mCdeHelper = null;
            mIsCdeReady = false;
            mIsInitCDE = false;
            // Clearing the singleton makes the next getInstance build a fresh object with both
            // flags false, so start must run again before any address is requested.
            mPelbevexPlayerLiveLetvP2P = null;
        }else{
            Log.d(TAG,"stopLetv------------->mCdeHelper is null!!!");
        }
    }
    //停止cde end

    //获取linkshell地址 start
    public String getLinkshellUrl(String letvUrl){
        if(!mIsInitCDE){
            Log.d(TAG,"getLinkshellUrl------------->CDE服务没有启动~");
        }
        if(!mIsCdeReady){
            Log.d(TAG,"getLinkshellUrl------------->CDE服务没有准备完成~");
        }
        // Returns an empty string until start has created the helper. After that it returns the
        // helper's answer, even if the helper is not yet ready.
        if(mCdeHelper == null){
            return "";
        }
        String playUrl = mCdeHelper.getLinkshellUrl(letvUrl);
        return playUrl;
    }
    //获取linkshell地址 end

    //获得乐视客户端本地代理播放地址 start
    public String getPlayUrl(String playUrl,boolean playType){
        String p2pPlayUrl = "";
        if(!mIsInitCDE){
            Log.d(TAG,"getPlayUrl------------->CDE服务没有启动~");
        } else
        if(!mIsCdeReady && !(mIsCdeReady = mCdeHelper.isReady())){
            Log.d(TAG,"getLinkshellUrl------------->CDE服务没有准备完成~");
        } else
        if(playType){//直播
            Log.d(TAG,"------------->CDE服务 直播");
            // Live streams pass an empty second argument plus meta_type=live. On-demand streams
            // use the one-argument form.
            p2pPlayUrl = mCdeHelper.getPlayUrl(playUrl, "", "meta_type=live");
        }else{//点播
            Log.d(TAG,"------------->CDE服务 点播");
            p2pPlayUrl = mCdeHelper.getPlayUrl(playUrl);
        }
        return p2pPlayUrl;
    }
    //获得乐视客户端本地代理播放地址 end

    //停止播放  start
    public void stopPlay(String playUrl){
        if(!mIsInitCDE){
            Log.d(TAG,"stopPlay------------->CDE服务没有启动~");
        }
        if(!mIsCdeReady){
            Log.d(TAG,"getLinkshellUrl------------->CDE服务没有准备完成~");
        }
        // With no helper the request is dropped, apart from the log lines above.
        if(mCdeHelper != null){
            mCdeHelper.stopPlay(playUrl);
        }
    }
    //停止播放  end

}
