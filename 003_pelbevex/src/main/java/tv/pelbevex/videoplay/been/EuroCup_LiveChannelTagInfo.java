/*
 * Groups one channel's id and poster address with its list of EuroCup_LiveProgramInfo entries,
 * held as plain getter/setter properties.
 */
package tv.pelbevex.videoplay.been;

import java.util.List;

public class EuroCup_LiveChannelTagInfo {
	private String channelId;
	private String posterUrl;
	private List<EuroCup_LiveProgramInfo> programInfos;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getPosterUrl() {
		return posterUrl;
	}

	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}

	/**
	 * Returns the stored list itself rather than a copy, so changes the caller makes to it are
	 * visible through this object.
	 */
	public List<EuroCup_LiveProgramInfo> getProgramLists() {
		return programInfos;
	}

	public void setProgramLists(List<EuroCup_LiveProgramInfo> programLists) {
		this.programInfos = programLists;
	}

}
