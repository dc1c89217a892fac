package tv.pelbevex.ifahomea.model;

/**
 * One box (poster position) of the home page as given by the panel data JSON ("boxs" array of
 * panelGroupData.json): what it shows and where a click leads. Filled by InflateHomePageAsyncTask.
 */
public class BoxDataInfo {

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

	public String getType() {
		return type;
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

	public boolean isShowTitle() {
		return showTitle;
	}

	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}
}
