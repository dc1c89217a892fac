/*
 * Pairs a package-name string with an activity Class object. Both are set by the constructor and
 * can be replaced through setters.
 */
package tv.pelbevex.ifahomea.view;

public class TopicActivityInfo
{

	private String topicActivityPackageName;// 专题的包名
	/**
	 * Holds the Class object itself, not its name as a string.
	 */
	private Class  topicActivityName;//每个专题的activity界面名称

	public String getTopicActivityPackageName()
	{
		return topicActivityPackageName;
	}

	public void setTopicActivityPackageName(String topicActivityPackageName)
	{
		this.topicActivityPackageName = topicActivityPackageName;
	}
	
	
	public  Class  getTopicActivityName() {
		return topicActivityName;
	}

	public void setTopicActivityName(Class topicActivityName) {
		this.topicActivityName = topicActivityName;
	}

	
	public TopicActivityInfo(String topicActivityPackageName,Class activity)
	{
	
		this.topicActivityPackageName = topicActivityPackageName;
		this.topicActivityName = activity;

	}

}
