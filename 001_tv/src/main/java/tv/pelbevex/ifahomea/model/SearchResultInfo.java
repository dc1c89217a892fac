package tv.pelbevex.ifahomea.model;

import java.util.List;

/**
 * A search / recommend reply of the EPG (XML parsed by SAXParserHelper.getSearchResultInfo): the
 * reply state, the total number of matches and the series of this page. resultList is a plain
 * mutable list (callers append to it); it is null until the reply holds a result list.
 */
public class SearchResultInfo {

	private int state;
	private int total;
	private List<ProgramSeriesInfo> resultList;

	public void setState(int state) {
		this.state = state;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<ProgramSeriesInfo> getResultList() {
		return resultList;
	}

	public void setResultList(List<ProgramSeriesInfo> resultList) {
		this.resultList = resultList;
	}
}
