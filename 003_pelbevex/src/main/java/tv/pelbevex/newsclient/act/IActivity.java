/*
 * Callback contract for handing a network speed value to an implementor.
 */
package tv.pelbevex.newsclient.act;

public interface IActivity {

	public void refreshNetSpeed(long speed);
	
}
