package tv.pelbevex.ifahomea.model;

/**
 * One source (episode / media file) of a programme series: an entry of the "sources" array of the
 * EPG detail reply (Epg30ApiParser.getProgramSeriesInfo). setNumber is the episode number as text.
 */
public class ProgramInfo {

	private String id;
	private String programId;
	private String mediaId;
	private String name;
	private String fileSize;
	private String trialDura;
	private String setNumber;
	private String poster;
	private String action;
	private String actionURL;
	private String definition;
	private String is3D;
	private String type3D;
	private String cId;
	private String drmType;
	private String drmFlag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getSetNumber() {
		return setNumber;
	}

	public void setSetNumber(String setNumber) {
		this.setNumber = setNumber;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getActionURL() {
		return actionURL;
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
}
