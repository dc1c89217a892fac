package tv.pelbevex.ifahomea.model;

/**
 * A box with both its data (BoxDataInfo) and its style (BoxStyleInfo) merged, plus the pixel size
 * and margins computed from the grid units. One list of these makes one home page panel.
 */
public class BoxEntireInfo extends BoxDataInfo {

	private boolean focused;
	private String topNavId;
	private String topNavItemText;
	private int widthUnits;
	private int heightUnits;
	private int leftUnits;
	private int topUnits;
	private int width;
	private int height;
	private int leftMargin;
	private int topMargin;

	public boolean isFocused() {
		return focused;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	public String getTopNavId() {
		return topNavId;
	}

	public void setTopNavId(String topNavId) {
		this.topNavId = topNavId;
	}

	public String getTopNavItemText() {
		return topNavItemText;
	}

	public void setTopNavItemText(String topNavItemText) {
		this.topNavItemText = topNavItemText;
	}

	public int getWidthUnits() {
		return widthUnits;
	}

	public void setWidthUnits(int widthUnits) {
		this.widthUnits = widthUnits;
	}

	public int getHeightUnits() {
		return heightUnits;
	}

	public void setHeightUnits(int heightUnits) {
		this.heightUnits = heightUnits;
	}

	public int getLeftUnits() {
		return leftUnits;
	}

	public void setLeftUnits(int leftUnits) {
		this.leftUnits = leftUnits;
	}

	public int getTopUnits() {
		return topUnits;
	}

	public void setTopUnits(int topUnits) {
		this.topUnits = topUnits;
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

	public int getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}

	public int getTopMargin() {
		return topMargin;
	}

	public void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}
}
