/*
 * Keeps one Toast built from the Context given to the first getInstance call and reuses it for
 * every message, so new text replaces the current one rather than queuing another toast.
 */
package tv.pelbevex.ifahomea.util;

import android.content.Context;
import android.widget.Toast;

public class IfaP_ToastManager {
	
	private static Toast mToast = null;
	private static IfaP_ToastManager mInstance = null;
	
	public static IfaP_ToastManager getInstance(Context context){
		if(null == mInstance){
			synchronized (IfaP_ToastManager.class) {
				if (null == mInstance) {
					mInstance = new IfaP_ToastManager(context);
				}
			}
		}
		return mInstance;
	}
	
	private IfaP_ToastManager(Context context) {
		mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}
	
	/**
	 * getInstance must have run first, or mToast is still null and this throws
	 * NullPointerException.
	 */
	public static void show(String content,int duration){
		mToast.setText(content);
		mToast.setDuration(duration);
		mToast.show();
	}
	
	public static void show(int contentResId,int duration){
		mToast.setText(contentResId);
		mToast.setDuration(duration);
		mToast.show();
	}
}
