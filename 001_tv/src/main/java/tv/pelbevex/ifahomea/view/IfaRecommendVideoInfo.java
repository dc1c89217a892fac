/*
 * A data holder for a recommended program series: its name, id, poster and big poster address.
 * Each field has a getter and setter with no checks, so any field stays null until it is set.
 */
package tv.pelbevex.ifahomea.view;

public class IfaRecommendVideoInfo {
	private String programSeriesName;
	private String programSeriesId;
	private String poster;
	private String bigPosterAddr;
	public String getBigPosterAddr() {
		return bigPosterAddr;
	}
	public void setBigPosterAddr(String bigPosterAddr) {
		this.bigPosterAddr = bigPosterAddr;
	}
	public String getProgramSeriesId() {
		return programSeriesId;
	}
	public void setProgramSeriesId(String programSeriesId) {
		this.programSeriesId = programSeriesId;
	}
	public String getProgramSeriesName() {
		return programSeriesName;
	}
	public void setProgramSeriesName(String programSeriesName) {
		this.programSeriesName = programSeriesName;
	}
	public String getPoster() {
		return poster;
	}
	public void setPoster(String poster) {
		this.poster = poster;
	}
	

}
