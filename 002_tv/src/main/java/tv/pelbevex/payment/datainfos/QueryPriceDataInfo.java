/*
 * Mutable holder for a price query: member, token, content and ppv ids, ppv type, session id and
 * the product's name, description and image URL, all null until set and passed through unchanged.
 */
package tv.pelbevex.payment.datainfos;

public class QueryPriceDataInfo {
	
	private String member = null, token = null, contentId = null, pName = null,
			ppvId = null, ppvType = null, pDescription = null, pImgUrl = null, sessionId = null;

	/**
	 * Returns the value stored by setContentId.
	 */
	public String getContendId() {
		return contentId;
	}

	/**
	 * Description and image URL are held in pDescription and pImgUrl; their accessors drop the p
	 * prefix, while getPName and setPName keep it.
	 */
	public String getDescription() {
		return pDescription;
	}

	public String getImageUrl() {
		return pImgUrl;
	}

	public String getMember() {
		return member;
	}

	public String getPName() {
		return pName;
	}

	public String getPpvId() {
		return ppvId;
	}

	public String getPpvType() {
		return ppvType;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getToken() {
		return token;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setDescription(String pDescription) {
		this.pDescription = pDescription;
	}

	public void setImageUrl(String pImgUrl) {
		this.pImgUrl = pImgUrl;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public void setPName(String pName) {
		this.pName = pName;
	}

	public void setPpvId(String ppvId) {
		this.ppvId = ppvId;
	}

	public void setPpvType(String ppvType) {
		this.ppvType = ppvType;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
