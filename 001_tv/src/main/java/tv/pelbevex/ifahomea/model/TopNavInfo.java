/*
 * Holds one top navigation entry. In the home page parsing, the entry's url fills either the
 * action url or the channel id, and channelId stays 0 when it is never set.
 */
package tv.pelbevex.ifahomea.model;

public class TopNavInfo {
	
	private String id;
	private String focusText;
	private String actionUrl;
	private int channelId;
	
	public int getChannelId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFocusText() {
		return focusText;
	}
	public void setFocusText(String focusText) {
		this.focusText = focusText;
	}
	public String getActionUrl() {
		return actionUrl;
	}
	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}
	
	
}
