/*
 * Plain mutable holder for one video record: fifteen string fields and an isEditMode flag, each
 * with a getter and setter. Nothing is validated or converted, so fields start as null (false for
 * the flag) until set, and toString prints all sixteen values.
 */
package tv.pelbevex.tvassistcommon.bean;

public class HistoryVideoInfo {

	private String id;
	
	private String icon;
	
	private String uid;
	
	private String epgId;

	private String detailsId;
	
	/**
	 * Kept as a string; no numeric parsing happens here.
	 */
	private String score;
	
	private String picUrl;
	
	private String type;
	
	private String director;
	
	private String actor;
	
	private String title;
	
	/**
	 * datePoint and dateLine are stored as given, with no date format enforced.
	 */
	private String datePoint;
	
	private String dateLine;
	
	private String url;
	
	private String objectId;
	
	/**
	 * The only non-string field. Its accessors are named isEditMode and setEditMode, not get/set
	 * with the full field name.
	 */
	private boolean isEditMode;
	public String getActor() {
		return actor;
	}

	public String getDateLine() {
		return dateLine;
	}

	public String getDatePoint() {
		return datePoint;
	}

	public String getDetailsId() {
		return detailsId;
	}

	public String getDirector() {
		return director;
	}

	public String getEpgId() {
		return epgId;
	}

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getScore() {
		return score;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	public String getUrl() {
		return url;
	}

	public boolean isEditMode() {
		return isEditMode;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public void setDateLine(String dateLine) {
		this.dateLine = dateLine;
	}

	public void setDatePoint(String datePoint) {
		this.datePoint = datePoint;
	}

	public void setDetailsId(String detailsId) {
		this.detailsId = detailsId;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public void setEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
	}

	public void setEpgId(String epgId) {
		this.epgId = epgId;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	

	/**
	 * Null fields print as "null", so a freshly built object shows every string as null and
	 * isEditMode=false.
	 */
	@Override
	public String toString() {
		return "HistoryVideoInfo [id=" + id + ", icon=" + icon + ", uid="
				+ uid + ", epgId=" + epgId + ", detailsId=" + detailsId
				+ ", score=" + score + ", picUrl=" + picUrl + ", type=" + type
				+ ", director=" + director + ", actor=" + actor + ", title="
				+ title + ", datePoint=" + datePoint + ", dateLine=" + dateLine
				+ ", url=" + url + ", objectId=" + objectId + ", isEditMode="
				+ isEditMode + "]";
	}

}
