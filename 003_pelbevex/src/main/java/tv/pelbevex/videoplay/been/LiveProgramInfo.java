/*
 * Holds one live programme's date, start and end times, name, id and status as plain properties.
 * All of them are strings except the int STATUS.
 */
package tv.pelbevex.videoplay.been;

public class LiveProgramInfo{
	
	/**
	 * 节目开播日期
	 */
	private String STARTDATE;
	
	/**
	 * 节目开始时间
	 */
	private String STARTTIME;
	
	/**
	 * 节目名称
	 */
	private String PRONAME;
	
	/**
	 * 节目结束时间
	 */
	private String ENDTIME;
	
	/**
	 * 节目ID
	 */
	private String PROID;
	
	/**
	 * 节目状态：-1:已停播, 0:正在播, 1:未播出
	 */
	private int STATUS;

	public String getSTARTDATE() {
		return STARTDATE;
	}

	public void setSTARTDATE(String sTARTDATE) {
		STARTDATE = sTARTDATE;
	}

	public String getSTARTTIME() {
		return STARTTIME;
	}

	public void setSTARTTIME(String sTARTTIME) {
		STARTTIME = sTARTTIME;
	}

	public String getPRONAME() {
		return PRONAME;
	}

	public void setPRONAME(String pRONAME) {
		PRONAME = pRONAME;
	}

	public String getENDTIME() {
		return ENDTIME;
	}

	public void setENDTIME(String eNDTIME) {
		ENDTIME = eNDTIME;
	}

	public String getPROID() {
		return PROID;
	}

	public void setPROID(String pROID) {
		PROID = pROID;
	}

	/**
	 * An unset STATUS is 0, which is the documented code for "now playing", so a programme whose
	 * status was never filled in reads as currently airing.
	 */
	public int getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(int sTATUS) {
		STATUS = sTATUS;
	}

	@Override
	public String toString() {
		// Prints the six fields in declaration order, with nulls shown as "null".
		return "LiveProgramInfo [STARTDATE=" + STARTDATE + ", STARTTIME="
				+ STARTTIME + ", PRONAME=" + PRONAME + ", ENDTIME=" + ENDTIME
				+ ", PROID=" + PROID + ", STATUS=" + STATUS + "]";
	}
	
}
