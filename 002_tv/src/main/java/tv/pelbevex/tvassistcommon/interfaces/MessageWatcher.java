/*
 * Callback that receives an event name, its data and the id of the sender.
 */
package tv.pelbevex.tvassistcommon.interfaces;

public interface MessageWatcher {
	public void update(String event, String data, String fromId);
}
