/*
 * Holds one live channel's details, such as id, name, search name, type, number, index,
 * introduction, picture and CDN address, as plain properties with no validation. The setters store
 * whatever they are given.
 */
package tv.pelbevex.videoplay.been;

public class LiveChannalInfo {

	/**
	 * 频道ID
	 */
	private String CHANNELID;

	/**
	 * 频道名称
	 */
	private String CHANNELNAME;

	/**
	 * 频道名称搜索索引
	 */
	private String CHANNELBYNAME;

	/**
	 * 频道类别
	 */
	private int CHANNELTYPE;

	/**
	 * 频道栏目
	 */
	private String CHANNELNUMBER;

	/**
	 * 频道序号
	 */
	private int CHANNELINDEX;

	/**
	 * 频道简介
	 */
	private String INTRODUCE;

	/**
	 * 频道图片
	 */
	private String PICTURE;

	/**
	 * CDN直播地址
	 */
	private String CDNAddress;

	public String getCHANNELID() {
		return CHANNELID;
	}

	public void setCHANNELID(String cHANNELID) {
		CHANNELID = cHANNELID;
	}

	public String getCHANNELNAME() {
		return CHANNELNAME;
	}

	public void setCHANNELNAME(String cHANNELNAME) {
		CHANNELNAME = cHANNELNAME;
	}

	public String getCHANNELBYNAME() {
		return CHANNELBYNAME;
	}

	public void setCHANNELBYNAME(String cHANNELBYNAME) {
		CHANNELBYNAME = cHANNELBYNAME;
	}

	/**
	 * An int field that was never set reads as 0, so an unset channel type cannot be told apart
	 * from type 0.
	 */
	public int getCHANNELTYPE() {
		return CHANNELTYPE;
	}

	public void setCHANNELTYPE(int cHANNELTYPE) {
		CHANNELTYPE = cHANNELTYPE;
	}

	public String getCHANNELNUMBER() {
		return CHANNELNUMBER;
	}

	public void setCHANNELNUMBER(String cHANNELNUMBER) {
		CHANNELNUMBER = cHANNELNUMBER;
	}

	/**
	 * Like CHANNELTYPE, this defaults to 0 when unset, which looks the same as a real index of 0.
	 */
	public int getCHANNELINDEX() {
		return CHANNELINDEX;
	}

	public void setCHANNELINDEX(int cHANNELINDEX) {
		CHANNELINDEX = cHANNELINDEX;
	}

	public String getINTRODUCE() {
		return INTRODUCE;
	}

	public void setINTRODUCE(String iNTRODUCE) {
		INTRODUCE = iNTRODUCE;
	}

	public String getPICTURE() {
		return PICTURE;
	}

	public void setPICTURE(String pICTURE) {
		PICTURE = pICTURE;
	}

	public String getCDNAddress() {
		return CDNAddress;
	}

	public void setCDNAddress(String cDNAddress) {
		CDNAddress = cDNAddress;
	}

	@Override
	public String toString() {
		// Joins all nine fields into one debugging string. Null fields appear as the text "null",
		// so a channel with only CHANNELID "5" set prints CHANNELNAME=null.
		return "LiveChannalInfo [CHANNELID=" + CHANNELID + ", CHANNELNAME="
				+ CHANNELNAME + ", CHANNELBYNAME=" + CHANNELBYNAME
				+ ", CHANNELTYPE=" + CHANNELTYPE + ", CHANNELNUMBER="
				+ CHANNELNUMBER + ", CHANNELINDEX=" + CHANNELINDEX
				+ ", INTRODUCE=" + INTRODUCE + ", PICTURE=" + PICTURE
				+ ", CDNAddress=" + CDNAddress + "]";
	}

}
