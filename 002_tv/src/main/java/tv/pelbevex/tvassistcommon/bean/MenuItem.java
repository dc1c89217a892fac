package tv.pelbevex.tvassistcommon.bean;

/**
 * One EPG column (category) item, an entry of "catgItems" of the getCatgItemInfo reply, shared by
 * the home and news plugins (their Epg30ApiParser fill it): ids, names, images, action URL and flags.
 */
public class MenuItem {

	private String id;
	private String name;
	private String title;
	private String parentId;
	private String code;
	private String imageUrl;
	private String innerimg;
	private String outerimg;
	private String icon;
	private String actionURL;
	private String vip;
	private String isNew;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setInnerimg(String innerimg) {
		this.innerimg = innerimg;
	}

	public void setOuterimg(String outerimg) {
		this.outerimg = outerimg;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setActionURL(String actionURL) {
		this.actionURL = actionURL;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}
}
