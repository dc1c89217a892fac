/*
 * Confirm-button listener: it stops the ShowDialogService, closes the dialog, and then starts the
 * upgrade through the service's upgradeManager.
 */
package tv.pelbevex.ott.app;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

/**
 * 确定按钮: 停止服务, 关闭对话框并开始升级
 * 
 * 
 */
class OkClickListener implements View.OnClickListener {
	final ShowDialogService service;
	private final AlertDialog dialog;

	OkClickListener(ShowDialogService service, AlertDialog dialog) {
		this.service = service;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Log.i("ShowDialogService", "onClick---ok");
		this.service.stopSelf();
		dialog.dismiss();
		// The download progress display is shown before the download starts, so it is already
		// visible when progress begins.
		this.service.upgradeManager.showDownloadProgress();
		this.service.upgradeManager.startDownload();
	}
}
