/*
 * Stand-in for the native content library "epgsdk" (tv.pelbevex.epgsdk.epgSDK). init takes the
 * servers in the order its callers pass them: (ssl, epg server, search server, template id,
 * abilities); it succeeds when an EPG server is given.
 */
package tv.pelbevex.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "tv.pelbevex.epgsdk.epgSDK")
public class ShadowEpgSDK {
    private String epgServer;
    private String templateId;

    @Implementation
    protected boolean init(String ssl, String epgServer, String searchServer, String templateId,
            String abilities) {
        this.epgServer = epgServer;
        this.templateId = templateId;
        return epgServer != null && !epgServer.isEmpty();
    }
}
