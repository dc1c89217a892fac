package tv.pelbevex.videoplay.been;

import java.util.List;

/**
 * 节目集详情：Epg30ApiParser.getProgramSeriesInfo fills it from the detail answer of the EPG, one
 * String per key of the same name, and the sources as ProgramInfo. When code is "4" only code,
 * errorCode and errMsg are set; sdsources is null when the answer has no source.
 */
public class ProgramSeriesInfo {
	//返回码，"4" 表示服务端只给出提示信息
	private String code;
	private String errorCode;
	//code 为 "4" 时的提示信息
	private String errMsg;
	//节目集ID
	private String id;
	//节目集名称
	private String name;
	private String alias;
	private String subCaption;
	//时长，单位分钟
	private String length;
	//类型，如 电视剧
	private String type;
	private String typeCode;
	private String programClass;
	private String zone;
	//导演
	private String director;
	//演员
	private String actor;
	private String language;
	private String maskDescription;
	//上映年份
	private String releaseDate;
	private String ppvId;
	//海报地址
	private String picurl;
	private String catgId;
	private String isNew;
	//简介
	private String information;
	private String relationlist;
	private String definition;
	private String cpcode;
	private String specialLssueId;
	private String programCount;
	private String grade;
	private String rcmLevel;
	private String playCounts;
	private String tag;
	private String programNo;
	private String producer;
	private String character;
	private String audiences;
	private String subject;
	private String hours;
	private String publisher;
	private String competition;
	private String style;
	private String content;
	private String extInfo;
	private String specialInfo;
	private String playSort;
	//节目（分集）列表
	private List<ProgramInfo> sdsources;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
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

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setSubCaption(String subCaption) {
		this.subCaption = subCaption;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public void setProgramClass(String programClass) {
		this.programClass = programClass;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setMaskDescription(String maskDescription) {
		this.maskDescription = maskDescription;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public void setPpvId(String ppvId) {
		this.ppvId = ppvId;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setCatgId(String catgId) {
		this.catgId = catgId;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public void setRelationlist(String relationlist) {
		this.relationlist = relationlist;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public void setCpcode(String cpcode) {
		this.cpcode = cpcode;
	}

	public void setSpecialLssueId(String specialLssueId) {
		this.specialLssueId = specialLssueId;
	}

	public void setProgramCount(String programCount) {
		this.programCount = programCount;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setRcmLevel(String rcmLevel) {
		this.rcmLevel = rcmLevel;
	}

	public void setPlayCounts(String playCounts) {
		this.playCounts = playCounts;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setProgramNo(String programNo) {
		this.programNo = programNo;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public void setAudiences(String audiences) {
		this.audiences = audiences;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public void setCompetition(String competition) {
		this.competition = competition;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public void setSpecialInfo(String specialInfo) {
		this.specialInfo = specialInfo;
	}

	public void setPlaySort(String playSort) {
		this.playSort = playSort;
	}

	public void setSdsources(List<ProgramInfo> sdsources) {
		this.sdsources = sdsources;
	}
}
