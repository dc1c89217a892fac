package tv.pelbevex.ifahomea.topic.template.templatelist;

/**
 * One <item> of the topic list XML (TemplateUtils): title, "new" tag, image and the action with
 * its URL (…/<template id>.html?topicName=<name>).
 */
public class TemplateInfoInList {

	private String title;
	private String newTag;
	private String img;
	private String action;
	private String actionUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setNewTag(String newTag) {
		this.newTag = newTag;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}
}
