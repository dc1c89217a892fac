package tv.pelbevex.tvassistcommon.interfaces;

import tv.pelbevex.tvassistcommon.BaseInterface;

/** The payment plugin's interface: opens its payment page and reports the outcome. */
public interface IPayPluginInterface extends BaseInterface {
    void openPaymentPage(String resourceNo, String pelbevexId, String ppvType, String ppvId, String bsnId,
            String pType, String pValue, String pName, String pDescription, String imageUrl, String amount,
            String tranId, String contentId, String programId, String backUrl, String notifyUrl,
            IPayResultCallback callback);
}
