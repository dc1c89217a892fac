package tv.pelbevex.payment.impl;

/** Callbacks of the payment calls. */
public class PaymentCallback {

    /** Answers a payment request: code 0 with the server's reply, or a negative code with a message. */
    public interface PaymentGetCallback {
        void returnValue(int code, String msg);
    }
}
