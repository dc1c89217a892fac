package tv.pelbevex.ifahomea.model;

import java.util.ArrayList;

/**
 * A programme series as described by the EPG detail reply (Epg30ApiParser.getProgramSeriesInfo, one
 * key per field, all text) or by one <Result> of a search/recommend reply (SAXParserHelper).
 * errorCode/errMsg hold the "code"/"message" of an error reply. sdsources are its sources
 * (episodes), null when it has none. productPrice is the price shown for a paid series; no reply
 * carries it, so it stays 0 until a price is known.
 */
public class ProgramSeriesInfo {

	private String id;
	private String name;
	private String alias;
	private String subCaption;
	private String length;
	private String type;
	private String typeCode;
	private String programClass;
	private String zone;
	private String director;
	private String actor;
	private String language;
	private String maskDescription;
	private String releaseDate;
	private String ppvId;
	private String picurl;
	private String catgId;
	private String isNew;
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
	private String errorCode;
	private String errMsg;
	private ArrayList<ProgramInfo> sdsources;
	private float productPrice;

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

	public String getProgramClass() {
		return programClass;
	}

	public void setProgramClass(String programClass) {
		this.programClass = programClass;
	}

	public String getZone() {
		return zone;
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

	public String getPpvId() {
		return ppvId;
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

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public String getCpcode() {
		return cpcode;
	}

	public void setCpcode(String cpcode) {
		this.cpcode = cpcode;
	}

	public String getSpecialLssueId() {
		return specialLssueId;
	}

	public void setSpecialLssueId(String specialLssueId) {
		this.specialLssueId = specialLssueId;
	}

	public String getProgramCount() {
		return programCount;
	}

	public void setProgramCount(String programCount) {
		this.programCount = programCount;
	}

	public String getGrade() {
		return grade;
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

	public String getPlaySort() {
		return playSort;
	}

	public void setPlaySort(String playSort) {
		this.playSort = playSort;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public ArrayList<ProgramInfo> getSdsources() {
		return sdsources;
	}

	public void setSdsources(ArrayList<ProgramInfo> sdsources) {
		this.sdsources = sdsources;
	}

	public float getProductPrice() {
		return productPrice;
	}
}
