/*
 * Single entry point through which a theme plugin is started.
 */
package tv.pelbevex.tvassistcommon.interfaces;

public interface ThemePluginInterface {
	public void startPlugin();
}
