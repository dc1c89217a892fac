/*
 * Serializable wrapper around a single list of VideoDataStruct. The setter keeps the reference it
 * is given, and the getter returns that same list.
 */
package tv.pelbevex.tvassistcommon.bean;

import java.io.Serializable;
import java.util.List;

public class VideoDataStructInfos implements Serializable
{
	private static final long serialVersionUID = -4718061597122436037L;
	private List<VideoDataStruct> datainfos;

	public List<VideoDataStruct> getDatainfos()
	{
		return datainfos;
	}

	public void setDatainfos(List<VideoDataStruct> datainfos)
	{
		this.datainfos = datainfos;
	}

	/**
	 * Static accessor that just returns the fixed serialVersionUID constant.
	 */
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}
}
