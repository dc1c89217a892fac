/*
 * Has the same register and unregister calls as MessageNotifyInterface, but notifyWatchers takes
 * no sender id.
 */
package tv.pelbevex.tvassistcommon.interfaces;

public interface MessageWatched {
	public void registerWatcher(MessageWatcher watcher);
	public void unregisterWatcher(MessageWatcher watcher);
	public void notifyWatchers(String event, String data);
}
