/*
 * Carries the parameters for one playback as bean properties whose setters store values unchanged
 * and check nothing. Every field starts empty, zero or "0" except fSource, which stays null until
 * set. Any setter given null makes its getter return null afterwards.
 */
package tv.pelbevex.been;

public class PelbevexPlayerInfo {

    private String playUrl = "";//播放地址
    private String deviceID = "";//STB DID
    private String platformId = "";
    private String programID = "";//影片VID
    private String secureKey = "";
    private String cpCode = "";
    private String programListID = "";//影片分类ID，一般为分集
    private long duration = 0;
    /**
     * Defaults to the string "0", not to an empty string like the other string fields.
     */
    private String playType = "0";
    private float price = 0;
    /**
     * Holds free text; nothing here limits it to the HD or SD values the trailing note names.
     */
    private String resolution = "";  //HD/SD
    private String columnId = "";
    /**
     * Five spare string slots; this class gives them no meaning beyond storing them.
     */
    private String retain1 = "";
    private String retain2 = "";
    private String retain3 = "";
    private String retain4 = "";
    private String retain5 = "";
    private String extend = "";

    /**
     * Unlike every other field it has no initializer, so getfSource returns null until setfSource
     * is called.
     */
    private String fSource;

	public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }


    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getPlatformId() {
        return platformId;
    }
	public String getfSource() {
		return fSource;
	}

	public void setfSource(String fSource) {
		this.fSource = fSource;
	}

	public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getSecureKey() {
        return secureKey;
    }

    public void setSecureKey(String secureKey) {
        this.secureKey = secureKey;
    }

    public String getCpCode() {
        return cpCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public String getProgramID() {
        return programID;
    }

    public void setProgramID(String programID) {
        this.programID = programID;
    }

    public String getProgramListID() {
        return programListID;
    }

    public void setProgramListID(String programListID) {
        this.programListID = programListID;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }


    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getRetain1() {
        return retain1;
    }

    public void setRetain1(String retain1) {
        this.retain1 = retain1;
    }

    public String getRetain2() {
        return retain2;
    }

    public void setRetain2(String retain2) {
        this.retain2 = retain2;
    }

    public String getRetain3() {
        return retain3;
    }

    public void setRetain3(String retain3) {
        this.retain3 = retain3;
    }

    public String getRetain4() {
        return retain4;
    }

    public void setRetain4(String retain4) {
        this.retain4 = retain4;
    }

    public String getRetain5() {
        return retain5;
    }

    public void setRetain5(String retain5) {
        this.retain5 = retain5;
    }


}
