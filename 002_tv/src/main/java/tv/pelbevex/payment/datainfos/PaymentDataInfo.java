/*
 * Mutable holder for the string fields of one payment order, such as access code, user number,
 * token, ppv id, sign, order type, product code, amount and month; every field starts as null and
 * the accessors store and return values without checking or converting them.
 */
package tv.pelbevex.payment.datainfos;

public class PaymentDataInfo {
	/**
	 * These seven fields have package access, so classes in tv.pelbevex.payment.datainfos can read
	 * or set them without going through the setters.
	 */
	String access_code = null, user_no = null, token = null, pelbevex_id = null, ppv_id = null, type = null, sign = null;
	private String order_type = null, prod_code = null, content_id = null, amount = null, month = null;

	public String getAccessCode() {
		return access_code;
	}

	public String getAmount() {
		return amount;
	}
	
	/**
	 * Returns the value stored by setContentId.
	 */
	public String getContendId(){
		return content_id;
	}
	public String getPelbevexId() {
		return pelbevex_id;
	}
	
	public String getMonth(){
		return month;
	}
	public String getOrderType() {
		return order_type;
	}

	public String getPpvId() {
		return ppv_id;
	}

	public String getProductCode() {
		return prod_code;
	}

	public String getSign() {
		return sign;
	}

	public String getToken() {
		return token;
	}

	public String getType() {
		return type;
	}

	public String getUserNo() {
		return user_no;
	}

	public void setAccessCode(String access_code) {
		this.access_code = access_code;
	}

	/**
	 * Kept as text, so any parsing into a number is left to the caller.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	public void setContentId(String content_id){
		this.content_id = content_id;
		
	}
	public void setPelbevexId(String pelbevex_id) {
		this.pelbevex_id = pelbevex_id;
	}
	
	public void setMonth(String month){
		this.month = month;
	}
	
	public void setOrderType(String order_type) {
		this.order_type = order_type;
	}

	public void setPpvId(String ppv_id) {
		this.ppv_id = ppv_id;
	}

	public void setProductCode(String prod_code) {
		this.prod_code = prod_code;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserNo(String user_no) {
		this.user_no = user_no;
	}

}
