/*
 * Observer hub where watchers register and unregister, and notifyWatchers carries an event, its
 * data and a sender id, matching MessageWatcher.update.
 */
package tv.pelbevex.tvassistcommon.interfaces;

import tv.pelbevex.tvassistcommon.BaseInterface;

public interface MessageNotifyInterface extends BaseInterface{
	void registerWatcher(MessageWatcher watcher);
	void unregisterWatcher(MessageWatcher watcher);
	void notifyWatchers(String event, String data, String from);
}
