package tv.pelbevex.ifahomea.topic.template.templateranking;

/**
 * One country of the medal table (TemplateUtils.parseJsonForTemplateRankingMedalInfo, an entry of
 * "medalsList"): country id and name, rank, total count and gold/silver/bronze medals, all as text.
 */
public class MedalDetailIfo {

	private String id;
	private String name;
	private String rank;
	private String count;
	private String gold;
	private String silver;
	private String bronze;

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

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getSilver() {
		return silver;
	}

	public void setSilver(String silver) {
		this.silver = silver;
	}

	public String getBronze() {
		return bronze;
	}

	public void setBronze(String bronze) {
		this.bronze = bronze;
	}
}
