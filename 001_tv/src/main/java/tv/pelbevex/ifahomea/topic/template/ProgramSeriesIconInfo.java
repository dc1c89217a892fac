package tv.pelbevex.ifahomea.topic.template;

/**
 * One poster item of a topic template page: its id and title, the action with its URL
 * ("GetMoiveDetail" / "getTemplate"), the images (poster, image, large poster), a description and
 * the item's class (mClass). Parsed by TemplateUtils from the topic data.
 */
public class ProgramSeriesIconInfo {

	private String id;
	private String title;
	private String action;
	private String actionUrl;
	private String poster;
	private String image;
	private String largePoster;
	private String description;
	private String mClass;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAction() {
		return action;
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

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLargePoster() {
		return largePoster;
	}

	public void setLargePoster(String largePoster) {
		this.largePoster = largePoster;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getmClass() {
		return mClass;
	}

	public void setmClass(String mClass) {
		this.mClass = mClass;
	}
}
