/*
 * Mutable holder for three strings, an epgid, a video name and a poster URL, with plain getters
 * and setters and no validation.
 */
package tv.pelbevex.tvassistcommon.bean;

public class PursueVideoInfo {
	
	private String epgid;
	
	private String videoName;
	
	private String videoPostUrl;

	public String getEpgid() {
		return epgid;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getVideoPostUrl() {
		return videoPostUrl;
	}

	public void setEpgid(String epgid) {
		this.epgid = epgid;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public void setVideoPostUrl(String videoPostUrl) {
		this.videoPostUrl = videoPostUrl;
	}
}
