/*
 * Holds the descriptive fields of one video as public strings. Most text fields default to "-",
 * while the id, images and extension slots default to null. The constructor sets the id. The tag
 * and web-channel setters turn slash-separated paths into at most five "~"-joined levels. The web
 * channel is first stripped of one leading and one trailing slash by formatVideoWebChannel, and
 * all other fields are assigned directly.
 */
package com.alnonia.videotracker.entity;

public class VideoInfo {

	/**
	 * 视频唯一标示
	 */
	public String VideoID = null;

	/**
	 * 视频原始名称
	 */
	public String VideoOriginalName = "-";

	/**
	 * 视频名称
	 */
	public String VideoName = "-";

	/**
	 * 视频URL地址
	 */
	public String VideoUrl = "-";

	/**
	 * 视频标签索引（格式为：movie~videos~sports~fashion~food）
	 */
	public String VideoTag = "-";

	/**
	 * 电视频道（格式为：cctv1~cctv2~cctv3）
	 */
	public String VideoTVChannel = "-";

	/**
	 * 网络点播栏目树（字符串样式为：movies/drama/kfdrama）
	 */
	public String VideoWebChannel = "-";

	/**
	 * 视频焦点图或主图
	 */
	public String VideoFocus = null;

	/**
	 * 视频父图或集图
	 */
	public String VideoParent = null;
	
	/**
	 * 扩展属性
	 */
	public String extendProperty1 = null;
	public String extendProperty2 = null;
	public String extendProperty3 = null;
	public String extendProperty4 = null;
	public String extendProperty5 = null;
	public String extendProperty6 = null;
	public String extendProperty7 = null;
	public String extendProperty8 = null;
	public String extendProperty9 = null;
	public String extendProperty10 = null;
	
	/**
	 * cdn的地址
	 */
	public String Cdn="-";

	/**
	 * 构造函数初始化VideoID
	 */
	public VideoInfo(String videoId) {
		super();
		this.VideoID = videoId;
	}
	
	/**
	 * 视频标签索引 去掉~，将/变换为~，最多保留5级
	 */
	public void setVideoTag(String videoTag) {
		// Existing "~" are removed before "/" becomes the separator, so they cannot add extra
		// levels. For example, "a/b/c/d/e/f" splits into six parts and is rebuilt as "a~b~c~d~e",
		// while "movie/x" becomes "movie~x". A null argument throws NullPointerException at the
		// first replace.
		String tempStr = videoTag.replace("~", "");
		tempStr = tempStr.replace("/", "~");// 变换
		String[] vt = tempStr.split("~");
		if (vt.length > 5) {
			tempStr = vt[0];
			for (int j = 1; j < 5; j++)
				tempStr += "~" + vt[j];
		}
		this.VideoTag = tempStr;
	}

	/**
	 * 设置VideoWebChannel
	 * 
	 */
	public void setVideoWebChannel(String videoWebChannel) {
		//去掉前面和后面的/
		String tempStr = formatVideoWebChannel(videoWebChannel);
		// After trimming, the same rule as setVideoTag applies, so "/movies/drama/kfdrama/"
		// becomes "movies~drama~kfdrama".
		tempStr = tempStr.replace("~", "");
		tempStr = tempStr.replace("/", "~");// 变换
		String[] vwc = tempStr.split("~");
		if (vwc.length > 5) {
			tempStr = vwc[0];
			for (int j = 1; j < 5; j++)
				tempStr += "~" + vwc[j];
		}
		this.VideoWebChannel = tempStr;
	}
	
	/**
	 * 格式化WebChannel
	 */
	public static String formatVideoWebChannel(String videoWebChannel){
		// Only one slash is removed at each end, so "//a//" becomes "/a/". A lone "/" becomes an
		// empty string, because after the first cut nothing is left to end with "/".
		if(videoWebChannel.startsWith("/"))
		{
			videoWebChannel=videoWebChannel.substring(1);
		}
		if(videoWebChannel.endsWith("/"))
		{
			videoWebChannel=videoWebChannel.substring(0, videoWebChannel.length()-1);
		}
        return videoWebChannel;
	}
}
