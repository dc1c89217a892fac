/*
 * View click listener for a dialog's cancel button; it stops the owning ShowDialogService and then
 * dismisses the dialog it was given.
 */
package tv.pelbevex.ott.app;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

/**
 * 取消按钮: 停止服务并关闭对话框
 * 
 */
class CancelClickListener implements View.OnClickListener {
	final ShowDialogService service;
	private final AlertDialog dialog;

	CancelClickListener(ShowDialogService service, AlertDialog dialog) {
		this.service = service;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Log.i("ShowDialogService", "onClick---cancel");
		// stopSelf is called before dismiss, so the service is already asked to stop when the
		// dialog disappears.
		this.service.stopSelf();
		dialog.dismiss();
	}

}
