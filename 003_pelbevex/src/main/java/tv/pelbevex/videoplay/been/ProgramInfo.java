package tv.pelbevex.videoplay.been;

/**
 * One source (episode) of a programme series, as Epg30ApiParser reads it from "sources": one String
 * per key of the same name.
 */
public class ProgramInfo {
	//分集ID
	private String id;
	private String programId;
	private String mediaId;
	//分集名称
	private String name;
	private String fileSize;
	private String trialDura;
	//集数
	private String setNumber;
	private String poster;
	private String action;
	//播放地址
	private String actionURL;
	private String definition;
	private String is3D;
	private String type3D;
	private String cId;
	private String drmType;
	private String drmFlag;
	//外部来源ID
	private String outSourceId;

	public void setId(String id) {
		this.id = id;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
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

	public void setSetNumber(String setNumber) {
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

	public void setOutSourceId(String outSourceId) {
		this.outSourceId = outSourceId;
	}
}
