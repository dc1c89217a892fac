/*
 * Runs one shared one-second timer that, while monitoring is on, counts ticks and calls the
 * callback's onTimeout once the count passes a limit, then turns monitoring off. The flag and
 * counter are guarded by the instance lock because the timer thread and callers both change them.
 */
package tv.pelbevex.icntvplayersdk;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class TimerClass {

  private String TAG = "TimerClass ";
  private boolean mVideoMonitor = false;
  private int mVideoMonitor_Num = 0;
  /**
   * With 10, a start at zero lets ten ticks raise the count to 10, and the eleventh tick fires the
   * timeout.
   */
  private int mVideoMonitor_Count = 10;
  private iPelbeVexPlayInterface callback;

  public void setmVideoMonitor_Count(int mVideoMonitor_Count) {
    this.mVideoMonitor_Count = mVideoMonitor_Count;
  }

  public void setCallback(iPelbeVexPlayInterface callback) {
    this.callback = callback;
  }

  public static TimerClass timerClass;


  public static TimerClass getTimerInstance() {
    if (timerClass == null) {
      timerClass = new TimerClass();
    }
    return timerClass;
  }

  private TimerClass() {
    // Field initializers run before this body, so timer and timerTask already exist here.
    timer.schedule(timerTask, 1, 1000);

  }

  TimerTask timerTask = new TimerTask() {
    @Override
    public void run() {
      iPelbeVexPlayInterface timeoutCallback = null;
      synchronized (TimerClass.this) {
      if (mVideoMonitor) {
        if (mVideoMonitor_Num < mVideoMonitor_Count) {
          mVideoMonitor_Num++;
        } else {
          mVideoMonitor_Num = 0;
          timeoutCallback = callback;


        }
      }
      }
      // The callback runs outside the lock, and monitoring is then switched off, so each start
      // fires at most once.
      if (timeoutCallback != null) {
        Log.i(TAG, "runVideoMonitor--------->onTimeout!");
        timeoutCallback.onTimeout();
        closeAllMonitor();
      }

    }
  };

  Timer timer = new Timer();


  public synchronized void startVideoMonitor() {
    Log.i(TAG, "startVideoMonitor--------->start!");
    mVideoMonitor = true;
    mVideoMonitor_Num = 0;
  }

  public synchronized void closeVideoMonitor() {
    Log.i(TAG, "closeVideoMonitor--------->start!");
    mVideoMonitor = false;
    mVideoMonitor_Num = 0;
  }

  public void closeAllMonitor() {
    closeVideoMonitor();
  }

  public void cancel() {
    if (timerTask != null) {
      timerTask.cancel();
      timerTask = null;
    }
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    // Clearing the singleton makes the next getTimerInstance build a fresh timer, since a
    // cancelled one cannot be rescheduled.
    timerClass = null;
  }

}
