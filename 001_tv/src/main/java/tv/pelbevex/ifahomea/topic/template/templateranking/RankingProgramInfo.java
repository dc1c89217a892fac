package tv.pelbevex.ifahomea.topic.template.templateranking;

/**
 * One source of the ranking page's "latest report" series (TemplateUtils.parseJsonForTemplateRankingProgramSeriesInfo),
 * the same keys as model.ProgramInfo but with the episode number as an int. The natural order puts
 * the highest episode number (the latest report) first, so the first entries of a sorted list are
 * the newest.
 */
public class RankingProgramInfo implements Comparable<RankingProgramInfo> {

	private String id;
	private String programId;
	private String mediaId;
	private String name;
	private String fileSize;
	private String trialDura;
	private int setNumber;
	private String poster;
	private String action;
	private String actionURL;
	private String definition;
	private String is3D;
	private String type3D;
	private String cId;
	private String drmType;
	private String drmFlag;

	public void setId(String id) {
		this.id = id;
	}

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public void setTrialDura(String trialDura) {
		this.trialDura = trialDura;
	}

	public void setSetNumber(int setNumber) {
		this.setNumber = setNumber;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setActionURL(String actionURL) {
		this.actionURL = actionURL;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public void setIs3D(String is3D) {
		this.is3D = is3D;
	}

	public void setType3D(String type3D) {
		this.type3D = type3D;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

	public void setDrmType(String drmType) {
		this.drmType = drmType;
	}

	public void setDrmFlag(String drmFlag) {
		this.drmFlag = drmFlag;
	}

	@Override
	public int compareTo(RankingProgramInfo another) {
		// descending episode number: the latest report first
		if (setNumber == another.setNumber) {
			return 0;
		}
		return setNumber > another.setNumber ? -1 : 1;
	}

}
