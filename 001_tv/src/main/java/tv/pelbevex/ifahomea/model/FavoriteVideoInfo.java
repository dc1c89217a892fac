/*
 * Mutable bean for one favourite entry: an edit-mode flag and thirteen string fields, each with a
 * getter and setter that store and return the value as given, without validation or conversion.
 */
package tv.pelbevex.ifahomea.model;

public class FavoriteVideoInfo {
    /**
     * Defaults to false until setEditMode is called. Unlike the string fields, it follows the
     * boolean isEditMode()/setEditMode pattern, so bean tools see the property as editMode.
     */
    private boolean isEditMode;
    private String feedId;
    private String boxUserId;
    private String operType;
    private String objectId;
    private String objectName;
    private String objectAction;
    private String objectActionUrl;
    private String objectType;
    private String objectText;
    private String objectParam;
    private String objectActor;
    private String objectDirector;
    private String epgId;

    /**
     * Sets nothing, so every string field starts as null and the flag as false, and callers fill
     * the entry through the setters.
     */
    public FavoriteVideoInfo() {
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getBoxUserId() {
        return boxUserId;
    }

    public void setBoxUserId(String boxUserId) {
        this.boxUserId = boxUserId;
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectAction() {
        return objectAction;
    }

    public void setObjectAction(String objectAction) {
        this.objectAction = objectAction;
    }

    public String getObjectActionUrl() {
        return objectActionUrl;
    }

    public void setObjectActionUrl(String objectActionUrl) {
        this.objectActionUrl = objectActionUrl;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getObjectText() {
        return objectText;
    }

    public void setObjectText(String objectText) {
        this.objectText = objectText;
    }

    public String getObjectParam() {
        return objectParam;
    }

    public void setObjectParam(String objectParam) {
        this.objectParam = objectParam;
    }

    public String getObjectActor() {
        return objectActor;
    }

    public void setObjectActor(String objectActor) {
        this.objectActor = objectActor;
    }

    public String getObjectDirector() {
        return objectDirector;
    }

    public void setObjectDirector(String objectDirector) {
        this.objectDirector = objectDirector;
    }

    public String getEpgId() {
        return epgId;
    }

    public void setEpgId(String epgId) {
        this.epgId = epgId;
    }
}
