package tv.pelbevex.payment.impl;

/**
 * Parameters of a bank-payment (UPG) request. httpUrlId picks the request: 20007 pay result,
 * 20008 pay information, 20009 bank list (ApiCommon).
 */
public class PayUPGParamsInfo {
    private int httpUrlId;
    private String payPrice;
    private String bankCode;
    private String payParams;
    private String notifyUrl;
    private String orderType;
    private String orderCode;
    private String productName;

    public int getHttpUrlId() {
        return httpUrlId;
    }

    public void setHttpUrlId(int httpUrlId) {
        this.httpUrlId = httpUrlId;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getPayParams() {
        return payParams;
    }

    public void setPayParams(String payParams) {
        this.payParams = payParams;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
