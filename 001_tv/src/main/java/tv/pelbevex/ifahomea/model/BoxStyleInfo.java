package tv.pelbevex.ifahomea.model;

/**
 * Layout of one box as given by the panel style JSON ("panels"[].boxs of panelGroupStyle.json):
 * position and size in grid units (left/top 1-based), the top nav (panel) it belongs to and whether
 * it takes the default focus. anchorId is the box's index within its panel.
 */
public class BoxStyleInfo {

	private String id;
	private String topNavId;
	private int width;
	private int height;
	private int left;
	private int top;
	private int anchorId;
	private boolean defaultFocus;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTopNavId() {
		return topNavId;
	}

	public void setTopNavId(String topNavId) {
		this.topNavId = topNavId;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setAnchorId(int anchorId) {
		this.anchorId = anchorId;
	}

	public boolean isDefaultFocus() {
		return defaultFocus;
	}

	public void setDefaultFocus(boolean defaultFocus) {
		this.defaultFocus = defaultFocus;
	}
}
