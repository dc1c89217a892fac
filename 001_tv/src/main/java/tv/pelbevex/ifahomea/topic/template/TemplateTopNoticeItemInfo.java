package tv.pelbevex.ifahomea.topic.template;

/**
 * One entry of the home page top notice "list" (TemplateUtils.parseJsonForTemplateNoticesInfo):
 * the countdown end time, the country's medal ranking, the "|" separated news contents with their
 * switch mode, and an image.
 */
public class TemplateTopNoticeItemInfo {

	private String noticeId;
	private String type;
	private String image;
	private String curtainTime;
	private String country;
	private int rank;
	private int gold;
	private int silver;
	private int bronze;
	private String contents;
	private String switchMode;

	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCurtainTime() {
		return curtainTime;
	}

	public void setCurtainTime(String curtainTime) {
		this.curtainTime = curtainTime;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getSilver() {
		return silver;
	}

	public void setSilver(int silver) {
		this.silver = silver;
	}

	public int getBronze() {
		return bronze;
	}

	public void setBronze(int bronze) {
		this.bronze = bronze;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getSwitchMode() {
		return switchMode;
	}

	public void setSwitchMode(String switchMode) {
		this.switchMode = switchMode;
	}
}
