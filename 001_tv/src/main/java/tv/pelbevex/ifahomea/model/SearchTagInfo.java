package tv.pelbevex.ifahomea.model;

import java.util.List;

/**
 * One retrieval keyword group of the EPG tag reply (<retrievalKeyword> parsed by
 * SAXParserHelper.getSearchTagList): its key and type, and the comma separated classTypes, years,
 * areas and sources split into lists.
 */
public class SearchTagInfo {

	private int key;
	private String type;
	private String content;
	private List<String> classType;
	private List<String> years;
	private List<String> areas;
	private List<String> source;

	public void setKey(int key) {
		this.key = key;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setClassType(List<String> classType) {
		this.classType = classType;
	}

	public void setYears(List<String> years) {
		this.years = years;
	}

	public void setAreas(List<String> areas) {
		this.areas = areas;
	}

	public void setSource(List<String> source) {
		this.source = source;
	}
}
