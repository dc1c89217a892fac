/*
 * Wraps a VideoPlayerAsyncOpt: the constructor builds it, passes it the proxy type and callback,
 * and begins playback at once when a URL is given. Each later control or query call forwards to
 * that object, or logs and does nothing, returning false or zero, when it is null. release runs
 * stop, release and exit in that order.
 */
package tv.pelbevex.icntvplayersdk;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VideoPlayer {


  private final String TAG = "VideoPlayer";
  public VideoPlayerAsyncOpt mVideoPlayerAsyncOpt;
  private SurfaceHolder mSurfaceHolder;
  /**
   * Stays empty when the constructor gets a null or empty URL, and openMediaPlayer is then not
   * called.
   */
  private String playURL = "";

  public VideoPlayer(Context mContext, String playURL, iPelbeVexPlayInterface callback, SurfaceHolder surfaceHolder, int proxyType,boolean isNeedSemaphoreEnd) {
    Log.i(TAG, "proxyType=" + proxyType);
    // The flag is passed straight through, and the five-argument constructor sets it to true.
    mVideoPlayerAsyncOpt = new VideoPlayerAsyncOpt("mVideoPlayerAsyncOpt.thread",isNeedSemaphoreEnd);
    mVideoPlayerAsyncOpt.setProxyType(proxyType);
    mSurfaceHolder = surfaceHolder;
    mVideoPlayerAsyncOpt.setCallback(callback);

    // Without a URL the wrapped object is still built with its callback, but no playback is
    // started.
    if (playURL == null || playURL.equals("")) {
      Log.d(TAG, "VideoPlayer:------------------->playInfo.getPlayUrl is null !");
    } else {
      this.playURL = playURL;
      openMediaPlayer();

    }

  }
  /**
   * Returns false when there is no wrapped object.
   */
  public boolean isPrepared() {
    return mVideoPlayerAsyncOpt != null ? mVideoPlayerAsyncOpt.isPrepared() : false;
  }

    public VideoPlayer(Context mContext, String playURL, iPelbeVexPlayInterface callback, SurfaceHolder surfaceHolder, int proxyType) {
        this(mContext,playURL,callback,surfaceHolder,proxyType,true);
    }

  /**
   * Uses the URL and surface holder stored by the constructor.
   */
  private void openMediaPlayer() {
    if (mVideoPlayerAsyncOpt != null) {
      mVideoPlayerAsyncOpt.startPlayVideo(playURL, mSurfaceHolder);
    }

  }

  public void start() {
    if (mVideoPlayerAsyncOpt != null) {
      mVideoPlayerAsyncOpt.startMP();
    } else {
      Log.i(TAG, "start----------------->else to 1");
    }

  }

  public void pause() {
    if (mVideoPlayerAsyncOpt != null) {
      mVideoPlayerAsyncOpt.pause();
    } else {
      Log.i(TAG, "pause----------------->else to 1");
    }
  }

  public void setDataSource(String path) {

    if (mVideoPlayerAsyncOpt != null) {
      mVideoPlayerAsyncOpt.setDataSource(path);
    } else {
      Log.i(TAG, "setDataSource----------------->else to 1");
    }
  }

  public boolean isPlaying() {
    boolean playing = false;
    if (mVideoPlayerAsyncOpt != null) {
      playing = mVideoPlayerAsyncOpt.isPlaying();
    } else {
      Log.i(TAG, "isPlaying----------------->else to 1");
    }
    return playing;
  }

  public void stop() {
    if (mVideoPlayerAsyncOpt != null) {
      mVideoPlayerAsyncOpt.stopMP();
    } else {
      Log.i(TAG, "stop----------------->else to 1");
    }

  }

  /**
   * Zero is also the fallback, so it cannot be told apart from a real zero duration.
   */
  public int getDuration() {
    int duration = 0;
    if (mVideoPlayerAsyncOpt != null) {
      duration = mVideoPlayerAsyncOpt.getDuration();
    } else {
      Log.i(TAG, "getDuration----------------->else to 1");
    }
    return duration;
  }

  public int getCurrentPosition() {
    int position = 0;
    if (mVideoPlayerAsyncOpt != null) {
      position = mVideoPlayerAsyncOpt.getCurrentPosition();
    } else {
      Log.i(TAG, "getCurrentPosition----------------->else to 1");
    }
    return position;
  }

  /**
   * The requested offset is logged whether or not there is an object to seek.
   */
  public void seekTo(int msec) {
    Log.i(TAG, "seekTo--------->seekTo start:" + msec);
    if (mVideoPlayerAsyncOpt != null) {
      mVideoPlayerAsyncOpt.seekTo(msec);
    } else {
      Log.i(TAG, "seekTo----------------->else to 1");
    }
  }

  /**
   * Stops before releasing, then exits; any exception in these steps is printed and swallowed, so
   * release itself does not throw it.
   */
  public void release() {

    Log.i(TAG, "release--------->start");

    if (mVideoPlayerAsyncOpt != null) {
      try {
        Log.i(TAG, "release-------stop-->start");
        mVideoPlayerAsyncOpt.stopMP();
        Log.i(TAG, "release-------stop-->end");

        Log.i(TAG, "release-------release-->start");
        mVideoPlayerAsyncOpt.release();
        Log.i(TAG, "release-------release-->end");
        if (mVideoPlayerAsyncOpt != null) {
          mVideoPlayerAsyncOpt.exit();
        }

      } catch (Exception e) {
        e.printStackTrace();

      }

    }

    Log.i(TAG, "release--------->end");
  }

  public void setSurfaceView(SurfaceView surfaceView) {
    mVideoPlayerAsyncOpt.setSurfaceView(surfaceView);
  }
}
