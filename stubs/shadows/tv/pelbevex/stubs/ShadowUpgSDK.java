/*
 * Stand-in for the native bank-payment library "upgsdk" (tv.pelbevex.upgsdk.UpgSDK), a billing
 * service: it takes the set-up and never reports a payment as made.
 */
package tv.pelbevex.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "tv.pelbevex.upgsdk.UpgSDK")
public class ShadowUpgSDK {
    private String appId;

    @Implementation
    protected int sdkInit(String appId) {
        this.appId = appId;
        return appId == null || appId.isEmpty() ? -1 : 0;
    }
}
