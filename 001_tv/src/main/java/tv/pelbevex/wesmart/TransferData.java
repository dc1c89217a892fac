package tv.pelbevex.wesmart;

/**
 * Carries a native call's text answer back to Java: the native side of WeSmart.getHotTag sets the
 * result, the wrapper reads it with getResult (null when nothing was set).
 */
public class TransferData {
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
