/*
 * Plain holder for one bank's logo url, name and code; each setter stores its argument unchanged,
 * and fields never set read as null.
 */
package tv.pelbevex.ifahomea.model;

public class PayBankListInfo {
	private String logoUrl;
	private String name;
	private String code;
	public void setBankLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	
	public String getBankLogoUrl() {
		return logoUrl;
	}
	
	public void setBankName(String name) {
		this.name = name;
	}
	
	public String getBankName() {
		return name;
	}
	
	public void setBankCode(String code) {
		this.code = code;
	}
	
	public String getBankCode() {
		return code;
	}
}
