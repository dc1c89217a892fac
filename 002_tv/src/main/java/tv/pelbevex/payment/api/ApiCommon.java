/*
 * Builds the full request URLs for the payment calls in PaymentApi. Each builder starts from one
 * of two fixed hosts plus a service path. It then appends query parameters in a fixed order,
 * reading each value from a PaymentDataInfo or QueryPriceDataInfo getter. The int constants are
 * the request indexes that PaymentApi hands to HttpModel along with each URL. Nothing here keeps
 * state, so the builders can be called in any order.
 */
package tv.pelbevex.payment.api;

import tv.pelbevex.payment.datainfos.PaymentDataInfo;
import tv.pelbevex.payment.datainfos.QueryPriceDataInfo;
import tv.pelbevex.payment.impl.PaymentCallback;

public class ApiCommon {
	
	/**
	 * Host for the price query only; every TvPortal builder below uses SERVER_HOST instead.
	 */
	private static final String QUERY_PRICE_SERVER_HOST="http://price.example:8080";
	private static final String SERVER_HOST="http://portal.example:7001";
	/**
	 * Request indexes passed to HttpModel.httpRequest with a URL: PaymentApi pairs 21000 with the
	 * price query, 21006 with the can-order query, 21007 with order creation and 21008 with the
	 * product list.
	 */
	public final static int paymentQueryPriceServiceIndex=21000;
	public final static int paymentCanOrderProductService=21006;
	public final static int paymentCreateOrderServiceIndex=21007;
	public final static int paymentProductListServiceIndex=21008;
	
	
	
	/**
	 * Paired by PaymentApi with the order record query built by getUserCenterAlreadyOrderService.
	 */
	public final static int paymentCenterAlreadyOrderServiceIndex=21009;
	
	//查询订购关系
	public final static int paymentQueryPayIndex=20007;
	public final static int paymentPayIndex=20008;
	public final static int paymentBankListIndex=20009;
	
	
	

	/**
	 * The first value follows '?' and each later one follows '&', so the order of appends is the
	 * order of parameters in the query. Values go through StringBuilder.append, so a null getter
	 * result appears as the text null. PaymentApi rejects an empty token, ppvId, contentId,
	 * imageUrl or pName, but member, ppvType, sessionId and description are appended unchecked.
	 */
	public final static String getQueryPriceSerice(PaymentCallback.PaymentGetCallback callbck,
			QueryPriceDataInfo queryPriceDataInfo){
		StringBuilder builder=new StringBuilder();
		builder.append(QUERY_PRICE_SERVER_HOST+"/price-facade/queryPrice");
		builder.append("?token=");
		builder.append(queryPriceDataInfo.getToken());
		builder.append("&member=");
		builder.append(queryPriceDataInfo.getMember());
		builder.append("&ppvId=");
		builder.append(queryPriceDataInfo.getPpvId());
		builder.append("&ppvType=");
		builder.append(queryPriceDataInfo.getPpvType());
		builder.append("&contentId=");
		builder.append(queryPriceDataInfo.getContendId());
		builder.append("&sessionId=");
		builder.append(queryPriceDataInfo.getSessionId());
		builder.append("&pImgUrl=");
		builder.append(queryPriceDataInfo.getImageUrl());
		builder.append("&pDescription=");
		builder.append(queryPriceDataInfo.getDescription());
		builder.append("&pName=");
		builder.append(queryPriceDataInfo.getPName());
		return builder.toString();
	}
	/**
	 * Unlike the product list URL, this one adds user_no and ppv_id. PaymentApi does not check
	 * ppv_id, so a missing ppv id is sent as ppv_id=null.
	 */
	public final static String getUserCanOrderProductService(PaymentCallback.PaymentGetCallback callback,PaymentDataInfo paymentDataInfo){
		StringBuilder builder=new StringBuilder();
		builder.append(SERVER_HOST+"/TvPortal/ucUserCenterCanOrderProductService");
		builder.append("?access_code=");
		builder.append(paymentDataInfo.getAccessCode());
		builder.append("&user_no=");
		builder.append(paymentDataInfo.getUserNo());
		builder.append("&token=");
		builder.append(paymentDataInfo.getToken());
		builder.append("&pelbevex_id=");
		builder.append(paymentDataInfo.getPelbevexId());
		builder.append("&ppv_id=");
		builder.append(paymentDataInfo.getPpvId());
		builder.append("&type=");
		builder.append(paymentDataInfo.getType());
		builder.append("&sign=");
		builder.append(paymentDataInfo.getSign());
		return builder.toString();
	}
	/**
	 * Carries only access_code, pelbevex_id, token, type and sign, with no user_no.
	 */
	public final static String getUserProductListService(PaymentCallback.PaymentGetCallback callback,PaymentDataInfo paymentDataInfo){
		StringBuilder builder=new StringBuilder();
		builder.append(SERVER_HOST+"/TvPortal/ucUserProductListService");
		builder.append("?access_code=");
		builder.append(paymentDataInfo.getAccessCode());
		builder.append("&pelbevex_id=");
		builder.append(paymentDataInfo.getPelbevexId());
		builder.append("&token=");
		builder.append(paymentDataInfo.getToken());
		builder.append("&type=");
		builder.append(paymentDataInfo.getType());
		builder.append("&sign=");
		builder.append(paymentDataInfo.getSign());
		return builder.toString();
	}
	/**
	 * PaymentApi turns a null month into an empty string before calling this, so the query reads
	 * month=&sign=... rather than month=null.
	 */
	public final static String getUserCenterAlreadyOrderService(PaymentCallback.PaymentGetCallback callback,PaymentDataInfo paymentDataInfo){
		StringBuilder builder=new StringBuilder();
		builder.append(SERVER_HOST+"/TvPortal/ucUserCenterAlreadyOrderService");
		builder.append("?access_code=");
		builder.append(paymentDataInfo.getAccessCode());
		builder.append("&user_no=");
		builder.append(paymentDataInfo.getUserNo());
		builder.append("&token=");
		builder.append(paymentDataInfo.getToken());
		builder.append("&pelbevex_id=");
		builder.append(paymentDataInfo.getPelbevexId());
		builder.append("&type=");
		builder.append(paymentDataInfo.getType());
		builder.append("&month=");
		builder.append(paymentDataInfo.getMonth());
		builder.append("&sign=");
		builder.append(paymentDataInfo.getSign());
		return builder.toString();
	}
	
	/**
	 * Besides the common fields, this adds order_type, prod_code, content_id and amount.
	 * PaymentApi checks only order_type among these and does not check token, so a null amount,
	 * for example, becomes amount=null.
	 */
	public final static String getUserCreateOrderService(PaymentCallback.PaymentGetCallback callback,PaymentDataInfo paymentDataInfo){
		StringBuilder builder=new StringBuilder();
		builder.append(SERVER_HOST+"/TvPortal/ucCreateOrder");
		builder.append("?access_code=");
		builder.append(paymentDataInfo.getAccessCode());
		builder.append("&user_no=");
		builder.append(paymentDataInfo.getUserNo());
		builder.append("&token=");
		builder.append(paymentDataInfo.getToken());
		builder.append("&pelbevex_id=");
		builder.append(paymentDataInfo.getPelbevexId());
		builder.append("&order_type=");
		builder.append(paymentDataInfo.getOrderType());
		builder.append("&prod_code=");
		builder.append(paymentDataInfo.getProductCode());
		builder.append("&content_id=");
		builder.append(paymentDataInfo.getContendId());
		builder.append("&amount=");
		builder.append(paymentDataInfo.getAmount());
		builder.append("&type=");
		builder.append(paymentDataInfo.getType());
		builder.append("&sign=");
		builder.append(paymentDataInfo.getSign());
		return builder.toString();
	}
	
}
