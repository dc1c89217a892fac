/*
 * Holds one entry of the on-demand series directory: id, names, subtitle, three poster sizes,
 * bitrate code, publish time and episode and programme counts. Every field is a String, including
 * the numeric ones, and the accessors neither parse nor check values.
 */
package tv.pelbevex.videoplay.been;

/**
 * 点播系列节目，目录获取
 * 
 *
 */
public class ProgramSeriesMenu1 {
	// 目录ID,（用于查询节目或是集数），为字符串表示的数字 1 ～ 999
	private String id;
	// 目录名称，全局唯一
	private String name;
	// 目录英文名称
	private String enName;
	// 副标题
	private String subCaption;
	// 海报路径-大海报
	private String imgUrl;
	// 海报路径-中海报
	private String imgUrl_m;
	// 海报路径-小海报
	private String imgUrl_s;
	// 目录码率：3-highset 1-sd 0-hd
	private String bitrate;
	// 目录发布时间（精确到秒）
	private String updateDate;
	// 目录所属节目的总集数
	private String totalCount;
	// 目录所属节目的现有集数

	private String nowCount;
	// 目录所属节目总数
	private String programsCnt;

	/**
	 * Stored exactly as given; nothing here enforces the documented 1 to 999 range or checks that
	 * the text is a number.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public String getSubCaption() {
		return subCaption;
	}

	public void setSubCaption(String subCaption) {
		this.subCaption = subCaption;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgUrl_m() {
		return imgUrl_m;
	}

	public void setImgUrl_m(String imgUrl_m) {
		this.imgUrl_m = imgUrl_m;
	}

	public String getImgUrl_s() {
		return imgUrl_s;
	}

	public void setImgUrl_s(String imgUrl_s) {
		this.imgUrl_s = imgUrl_s;
	}

	/**
	 * Returns the raw code text, for example "0" for hd or "1" for sd; callers compare it as a
	 * string.
	 */
	public String getBitrate() {
		return bitrate;
	}

	public void setBitrate(String bitrate) {
		this.bitrate = bitrate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * The count is text, so sorting or comparing without parsing is lexicographic, where "10"
	 * comes before "9".
	 */
	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Parse this together with totalCount before comparing them, for example to decide whether
	 * every episode is available.
	 */
	public String getNowCount() {
		return nowCount;
	}

	public void setNowCount(String nowCount) {
		this.nowCount = nowCount;
	}

	public String getProgramsCnt() {
		return programsCnt;
	}

	public void setProgramsCnt(String programsCnt) {
		this.programsCnt = programsCnt;
	}

}
