/*
 * Dialog button listener that ends the process with System.exit(0), regardless of the button
 * pressed.
 */
package tv.pelbevex.ott.app;

import android.content.DialogInterface;

class NoNetworkConfirmListener implements DialogInterface.OnClickListener {
	
	final SplashActivity activity;

	NoNetworkConfirmListener(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}
}
