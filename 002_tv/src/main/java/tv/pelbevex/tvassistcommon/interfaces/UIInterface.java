/*
 * UI callbacks that get a string to show as a QR code or user profile, three ints when playback
 * exits, and a teardown call.
 */
package tv.pelbevex.tvassistcommon.interfaces;

import tv.pelbevex.tvassistcommon.BaseInterface;

public interface UIInterface extends BaseInterface{
	public void showQRCode(String paramString);

	public void showUserProfile(String paramString);

	public void onExitPlay(int paramInt1, int paramInt2, int paramInt3);

	public void destory();
}
