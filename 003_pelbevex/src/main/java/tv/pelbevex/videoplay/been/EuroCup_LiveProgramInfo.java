package tv.pelbevex.videoplay.been;

/**
 * One programme of a channel in EuroCup_LiveChannelTagInfo: its name, its media address and its start
 * and end times (as given in the programme list, 0 when missing).
 */
public class EuroCup_LiveProgramInfo {
	private String programName;
	private String mediaUrl;
	private long startTime;
	private long endTime;

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
