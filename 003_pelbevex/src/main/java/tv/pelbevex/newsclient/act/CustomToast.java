package tv.pelbevex.newsclient.act;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * One toast for the whole plugin, shown for the given number of milliseconds. A new text replaces
 * the one on screen at once instead of queueing behind it, and the toast is cancelled when its
 * time is up (a system toast only knows "short" and "long").
 */
public class CustomToast {

	private static Toast mToast;
	private static final Handler mHandler = new Handler(Looper.getMainLooper());
	private static final Runnable mCancelRunnable = new Runnable() {
		@Override
		public void run() {
			if (mToast != null) {
				mToast.cancel();
				mToast = null;
			}
		}
	};

	/**
	 * Must be called on the main thread, like any toast. duration is in milliseconds, e.g. 1000.
	 */
	public static void showToast(Context context, String text, int duration) {
		mHandler.removeCallbacks(mCancelRunnable);
		if (mToast != null) {
			mToast.setText(text);
		} else {
			mToast = Toast.makeText(context.getApplicationContext(), text,
					duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		}
		mHandler.postDelayed(mCancelRunnable, duration);
		mToast.show();
	}
}
