package tv.pelbevex.ifahomea.model;

/**
 * A box with both its data (BoxDataInfo) and its style (BoxStyleInfo) merged, plus the pixel size
 * and margins computed from the grid units. One list of these makes one home page panel.
 */
public class BoxEntireInfo {

	private String id;
	private String action;
	private String actionType;
	private String actionUrl;
	private String imgUrl;
	private String title;
	private String type;
	private String objectId;
	private String firstColunmId;
	private String secondColunmId;
	private String programSetId;
	private boolean canFocus;
	private boolean showTitle;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getFirstColunmId() {
		return firstColunmId;
	}

	public void setFirstColunmId(String firstColunmId) {
		this.firstColunmId = firstColunmId;
	}

	public String getSecondColunmId() {
		return secondColunmId;
	}

	public void setSecondColunmId(String secondColunmId) {
		this.secondColunmId = secondColunmId;
	}

	public String getProgramSetId() {
		return programSetId;
	}

	public void setProgramSetId(String programSetId) {
		this.programSetId = programSetId;
	}

	public boolean isCanFocus() {
		return canFocus;
	}

	public void setCanFocus(boolean canFocus) {
		this.canFocus = canFocus;
	}

	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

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
