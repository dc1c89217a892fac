/*
 * Dismiss listener that stops the owning ShowDialogService whenever the dialog goes away, however
 * it was closed.
 */
package tv.pelbevex.ott.app;

import android.content.DialogInterface;
import android.util.Log;

/**
 * 对话框消失时要销毁service
 * 
 */
class DismissListener implements DialogInterface.OnDismissListener {
	final ShowDialogService service;

	DismissListener(ShowDialogService service) {
		this.service = service;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		Log.i("ShowDialogService", "onDismiss");
		this.service.stopSelf();
	}
}
