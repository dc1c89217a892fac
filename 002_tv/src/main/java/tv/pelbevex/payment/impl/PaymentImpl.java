package tv.pelbevex.payment.impl;

import tv.pelbevex.payment.api.ApiCommon;
import tv.pelbevex.payment.api.PaymentApi;
import tv.pelbevex.payment.datainfos.PaymentDataInfo;
import tv.pelbevex.payment.datainfos.QueryPriceDataInfo;

/**
 * Entry of the payment calls for the plugins: price query and order go to the payment server
 * (PaymentApi); the bank-payment (UPG) calls pick their request by setting the parameters'
 * httpUrlId (ApiCommon: 20009 bank list, 20008 pay information, 20007 pay result) and go through
 * PaymentApi.paymentGetUpgDataService. Every answer comes back through the callback.
 */
public class PaymentImpl {

	private static PaymentImpl mInstance;

	private PaymentImpl() {
	}

	public static synchronized PaymentImpl getInstance() {
		if (mInstance == null) {
			mInstance = new PaymentImpl();
		}
		return mInstance;
	}

	/** Price of a paid programme. */
	public boolean interfacequeryPrice(PaymentCallback.PaymentGetCallback callback,
			QueryPriceDataInfo queryPriceDataInfo) {
		return PaymentApi.paymentQueryPrice(callback, queryPriceDataInfo);
	}

	/** Creates an order. */
	public boolean interfaceCreateOrderService(PaymentCallback.PaymentGetCallback callback,
			PaymentDataInfo paymentDataInfo) {
		return PaymentApi.paymentCreateOrderService(callback, paymentDataInfo);
	}

	/** The banks (payment ways) offered. */
	public boolean interfaceUpgGetBankList(PaymentCallback.PaymentGetCallback callback,
			PayUPGParamsInfo payUPGParamsInfo) {
		payUPGParamsInfo.setHttpUrlId(ApiCommon.paymentBankListIndex);
		return PaymentApi.paymentGetUpgDataService(callback, payUPGParamsInfo);
	}

	/** Payment information (QR code) of an order. */
	public boolean interfaceUpgGetPayInfos(PaymentCallback.PaymentGetCallback callback,
			PayUPGParamsInfo payUPGParamsInfo) {
		payUPGParamsInfo.setHttpUrlId(ApiCommon.paymentPayIndex);
		return PaymentApi.paymentGetUpgDataService(callback, payUPGParamsInfo);
	}

	/** Whether an order is paid. */
	public boolean interfaceUpgGetPayResult(PaymentCallback.PaymentGetCallback callback,
			PayUPGParamsInfo payUPGParamsInfo) {
		payUPGParamsInfo.setHttpUrlId(ApiCommon.paymentQueryPayIndex);
		return PaymentApi.paymentGetUpgDataService(callback, payUPGParamsInfo);
	}
}
