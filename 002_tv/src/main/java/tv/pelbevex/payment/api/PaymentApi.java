/*
 * Entry points for the payment services. Each method checks the request fields it needs, builds
 * the URL with ApiCommon, and passes it to the shared HttpModel instance with the matching
 * ApiCommon index and an HTTP method. Results reach the caller only through
 * PaymentCallback.PaymentGetCallback.returnValue: code -1 with a short message for a failed check
 * or an empty reply, and code 0 with the reply text otherwise. Every path returns false, so the
 * return value says nothing about the outcome. A failed check calls back before the method
 * returns; a sent request calls back when HttpModel delivers its reply.
 */
package tv.pelbevex.payment.api;

import android.os.Message;

import tv.pelbevex.payment.datainfos.PaymentDataInfo;
import tv.pelbevex.payment.datainfos.QueryPriceDataInfo;
import tv.pelbevex.payment.http.HttpModel;
import tv.pelbevex.payment.http.HttpModelCallBack;
import tv.pelbevex.payment.impl.PayUPGParamsInfo;
import tv.pelbevex.payment.impl.PaymentCallback;

public class PaymentApi {

	/**
	 *  获取套餐列表
	 *  @param callback 结果回调
	 *  @param paymentDataInfo 需要 access_code、pelbevex_id、token、type、sign
	 * @return 始终为 false
	 */
	public static boolean paymentProductListService(final PaymentCallback.PaymentGetCallback callback,final PaymentDataInfo paymentDataInfo){
		// Checks run in a fixed order and stop at the first empty field, so only one message is
		// reported. With both token and type empty, the caller gets "token  null". A null
		// paymentDataInfo or callback throws NullPointerException here instead of reaching the
		// callback.
		if(paymentDataInfo.getAccessCode()==null || paymentDataInfo.getAccessCode().equals("")){
			callback.returnValue(-1, "access code  null");
			return false;
		}
		if(paymentDataInfo.getPelbevexId()==null || paymentDataInfo.getPelbevexId().equals("")){
			callback.returnValue(-1, "pelbevexId  null");
			return false;
		}
		if(paymentDataInfo.getToken()==null || paymentDataInfo.getToken().equals("")){
			callback.returnValue(-1, "token  null");
			return false;
		}
		if(paymentDataInfo.getType()==null || paymentDataInfo.getType().equals("")){
			callback.returnValue(-1, "type  is  null");
			return false;
		}
		if(paymentDataInfo.getSign()==null || paymentDataInfo.getSign().equals("")){
			callback.returnValue(-1, "sign is null");
			return false;
		}
		String url =ApiCommon.getUserProductListService(callback, paymentDataInfo);
		// Sent as a POST, with every parameter already carried in the URL built above.
		HttpModel.getHttpModelInstance().httpRequest(ApiCommon.paymentProductListServiceIndex, url, null, 
				HttpModel.HTTP_POST_REQUEST, new HttpModelCallBack() {
					@Override
					public void returnMsg(Message paramMessage) {
						// A reply whose text is empty is treated the same as no reply, so code 0
						// always comes with non-empty text.
						if(paramMessage.obj!=null && !paramMessage.obj.toString().equals("")){
							callback.returnValue(0, paramMessage.obj.toString());
						}else
							callback.returnValue(-1,"return value null");
					}
				});
		// Reached as soon as the request is handed to HttpModel and before any reply arrives, so
		// false here does not mean failure.
		return false;
	}
	 
	/**
	 * 获取订购记录
	 * @param callback 结果回调
	 * @param paymentDataInfo 需要 access_code、user_no、token、pelbevex_id、type、sign，month 可为空
	 * @return 始终为 false
	 */
	public static boolean paymentAlreadyOrderService(final PaymentCallback.PaymentGetCallback callback,final PaymentDataInfo paymentDataInfo){
		if(paymentDataInfo.getAccessCode()==null || paymentDataInfo.getAccessCode().equals("")){
			callback.returnValue(-1, "access code  null ");
			return false;
		}
		if(paymentDataInfo.getUserNo()==null || paymentDataInfo.getUserNo().equals("")){
			callback.returnValue(-1, "use  no  null");
			return false;
		}
		if(paymentDataInfo.getToken()==null || paymentDataInfo.getToken().equals("")){
			callback.returnValue(-1, "token  null ");
			return false;
		}
		if(paymentDataInfo.getPelbevexId()==null || paymentDataInfo.getPelbevexId().equals("")){
			callback.returnValue(-1, "pelbevex id  null ");
			return false;
		}
		if(paymentDataInfo.getType()==null ||paymentDataInfo.getType().equals("")){
			callback.returnValue(-1, "type  null");
			return false;
		}
		// month is the one optional field: null becomes an empty string so that ApiCommon writes
		// month= instead of month=null. This changes the caller's object, and it does so before
		// the sign check, so the change stays even when that check fails.
		if(paymentDataInfo.getMonth()==null){
			paymentDataInfo.setMonth("");
		}
		if(paymentDataInfo.getSign()==null || paymentDataInfo.getSign().equals("")){
			callback.returnValue(-1, "sign  null ");
			return false;
		}
		String url=ApiCommon.getUserCenterAlreadyOrderService(callback,paymentDataInfo);
		// Also sent as a POST; the can-order, create-order and price calls use GET instead.
		HttpModel.getHttpModelInstance().httpRequest(ApiCommon.paymentCenterAlreadyOrderServiceIndex, 
				url, null, HttpModel.HTTP_POST_REQUEST, new HttpModelCallBack() {
					
					@Override
					public void returnMsg(Message paramMessage) {
						if(paramMessage.obj!=null && !paramMessage.obj.toString().equals("")){
							callback.returnValue(0, paramMessage.obj.toString());
						}else
							callback.returnValue(-1, "return value null");
					}
				});
		return false;
	}
	
	/**
	 * 订购用户套餐查询
	 * @param callback 结果回调
	 * @param paymentDataInfo 需要 access_code、pelbevex_id、user_no、token、sign、type，另带 ppv_id
	 * @return 始终为 false
	 */
	public static boolean paymentCanOrderProductService(final PaymentCallback.PaymentGetCallback callback,final PaymentDataInfo paymentDataInfo){
		if(paymentDataInfo.getAccessCode()==null || paymentDataInfo.getAccessCode().equals("")){
			callback.returnValue(-1, "access_code == null");
			return false;
		}
		// This method checks pelbevex id before user no and sign before type, an order that
		// differs from the other methods. That order decides which message a caller sees when
		// several fields are empty.
		if(paymentDataInfo.getPelbevexId()==	null || paymentDataInfo.getPelbevexId().equals("")){
			callback.returnValue(-1, "pelbevex id == null");
			return false;
		}
		if(paymentDataInfo.getUserNo()==null || paymentDataInfo.getUserNo().equals("")){
			callback.returnValue(-1, "user no  == null");
			return false;
		}
		if(paymentDataInfo.getToken()==null || paymentDataInfo.getToken().equals("")){
			callback.returnValue(-1, "token == null");
			return false;
		}
		if(paymentDataInfo.getSign()==null || paymentDataInfo.getSign().equals("")){
			callback.returnValue(-1, "sign == null");
			return false;
		}
		if(paymentDataInfo.getType()==null || paymentDataInfo.getType().equals("")){
			callback.returnValue(-1, "type == null");
			return false;
		}
		// ppv_id is placed in the URL without a check, so an empty ppv id still produces a
		// request.
		String url=ApiCommon.getUserCanOrderProductService(callback,paymentDataInfo);
		// Sent as a GET under index 21006.
		HttpModel.getHttpModelInstance().httpRequest(ApiCommon.paymentCanOrderProductService, 
				url, null, HttpModel.HTTP_GET_REQUEST, new HttpModelCallBack() {
					
					@Override
					public void returnMsg(Message paramMessage) {
						if(paramMessage.obj!=null && !paramMessage.obj.toString().equals("")){
							callback.returnValue(0, paramMessage.obj.toString());
						}else
							callback.returnValue(-1,"return value null");
						
					}
		});
		return false;
	}
	
	/**
	 * 订购用户套餐
	 * @param callback 结果回调
	 * @param paymentDataInfo 需要 access_code、pelbevex_id、user_no、order_type、sign、type，另带 token、prod_code、content_id、amount
	 * @return 始终为 false
	 */
	public static boolean paymentCreateOrderService(final PaymentCallback.PaymentGetCallback callback,final PaymentDataInfo paymentDataInfo){
		if(paymentDataInfo.getAccessCode()==null || paymentDataInfo.getAccessCode().equals("")){
			callback.returnValue(-1, "access code  null");
			return false;
		}
		if(paymentDataInfo.getPelbevexId()==null || paymentDataInfo.getPelbevexId().equals("")){
			callback.returnValue(-1, "pelbevex id  null");
			return false;
		}
		if(paymentDataInfo.getUserNo()==null || paymentDataInfo.getUserNo().equals("")){
			callback.returnValue(-1, "user no null");
			return false;
		}
		// order_type is required here, but token, prod_code, content_id and amount are not
		// checked, so an order request can go out with them empty or null.
		if(paymentDataInfo.getOrderType()==null || paymentDataInfo.getOrderType().equals("")){
			callback.returnValue(-1, "order type null");
			return false;
		}
		if(paymentDataInfo.getSign()==null || paymentDataInfo.getSign().equals("")){
			callback.returnValue(-1, "sign null");
			return false;
		}
		if(paymentDataInfo.getType()==null || paymentDataInfo.getType().equals("")){
			callback.returnValue(-1, "type  null");
			return false;
		}
		String url=ApiCommon.getUserCreateOrderService(callback,paymentDataInfo);
		// Sent as a GET under index 21007, with the reply mapped to 0 or -1 the same way as the
		// other calls.
		HttpModel.getHttpModelInstance().httpRequest(ApiCommon.paymentCreateOrderServiceIndex, url, null, HttpModel.HTTP_GET_REQUEST, new HttpModelCallBack() {
			
			@Override
			public void returnMsg(Message paramMessage) {
				if(paramMessage.obj!=null && !paramMessage.obj.toString().equals("")){
					callback.returnValue(0, paramMessage.obj.toString());
				}else
					callback.returnValue(-1, "return value null");	
			}
		});
		return false;
	}
	
	/**
	 * 查询场次或是产品的价格
	 * @param callback 结果回调
	 * @param queryPriceDataInfo 需要 token、ppvId、contentId、imageUrl、pName
	 * @return 始终为 false
	 */
	public static boolean paymentQueryPrice(final PaymentCallback.PaymentGetCallback callback,final QueryPriceDataInfo queryPriceDataInfo){
		// Only these five fields are required; member, ppvType, sessionId and description may be
		// null and still be sent.
		if(queryPriceDataInfo.getToken()==null || queryPriceDataInfo.getToken().equals("")){
			callback.returnValue(-1, "token  null ");
			return false;
		}
		if(queryPriceDataInfo.getPpvId()==null || queryPriceDataInfo.getPpvId().equals("")){
			callback.returnValue(-1, "ppv id   null ");
			return false;
		}
		if(queryPriceDataInfo.getContendId()==null || queryPriceDataInfo.getContendId().equals("")){
			callback.returnValue(-1, "content id  null ");
			return false;
		}
		if(queryPriceDataInfo.getImageUrl()==null || queryPriceDataInfo.getImageUrl().equals("")){
			callback.returnValue(-1, "image url   null ");
			return false;
		}
		if(queryPriceDataInfo.getPName()==null || queryPriceDataInfo.getPName().equals("")){
			callback.returnValue(-1, "p name  null ");
			return false;
		}
		// Unlike the other methods, this URL points at the separate price host rather than the
		// TvPortal host.
		String url=ApiCommon.getQueryPriceSerice(callback, queryPriceDataInfo);
		HttpModel.getHttpModelInstance().httpRequest(ApiCommon.paymentQueryPriceServiceIndex, url, null, HttpModel.HTTP_GET_REQUEST, new HttpModelCallBack() {
			
			@Override
			public void returnMsg(Message paramMessage) {
				if(paramMessage.obj!=null && !paramMessage.obj.toString().equals("")){
					callback.returnValue(0,paramMessage.obj.toString());
				}else
					callback.returnValue(-1, "return value null");
				
			}
		});
		return false;
	}
	
	
   	/**
   	 * 获取 UPG 支付数据
   	 * @param callback 结果回调
   	 * @param payUPGParamsInfo UPG 请求参数
   	 * @return 始终为 false
   	 */
   	public static boolean paymentGetUpgDataService(final PaymentCallback.PaymentGetCallback callback,final PayUPGParamsInfo payUPGParamsInfo){
		 // No fields are checked and no URL is built here. The whole PayUPGParamsInfo goes to
		 // HttpModel.httpUpgRequest, and only its reply is handled here, mapped to 0 or -1 as in
		 // the other methods. A null callback is not caught at this point; it fails only once the
		 // reply arrives.
		 HttpModel.getHttpModelInstance().httpUpgRequest(payUPGParamsInfo, new HttpModelCallBack() {
			
			@Override
			public void returnMsg(Message paramMessage) {
				if(paramMessage.obj!=null && !paramMessage.obj.toString().equals("")){
					callback.returnValue(0,paramMessage.obj.toString());
				
				}else
					callback.returnValue(-1, "return value null");
			}
		});
   	   	return false;
   	 }
	
}
