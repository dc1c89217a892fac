/*
 * Player-side contract: initVDS prepares playback from video info, data type and content type and
 * reports success; unInitVDS is its counterpart.
 */
package tv.pelbevex.tvassistcommon.interfaces;

import tv.pelbevex.tvassistcommon.BaseInterface;

public interface PlayerInterface extends BaseInterface {
	public boolean initVDS(String videoInfo, String dataType, String contentType);

	public void unInitVDS();

	public void stopLetvP2P();
}
