/*
 * Lets the host start and stop the plugin's background service as a pair.
 */
package tv.pelbevex.tvassistcommon.interfaces;

import tv.pelbevex.tvassistcommon.BaseInterface;

public interface WechatPluginInterface extends BaseInterface{
	public void startWechatPluginService();

	public void stopWechatPluginService();
}
