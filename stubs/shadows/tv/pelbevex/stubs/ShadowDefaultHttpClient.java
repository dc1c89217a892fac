/*
 * Stand-in for the device's Apache HTTP client: on the device, DefaultHttpClient routes through
 * the system's proxy selector; the library jar on this JVM does not. This shadow gives it the
 * device's route planner, so the client follows the JVM's proxy setting (StandInServer) like every
 * other connection.
 */
package tv.pelbevex.stubs;

import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(DefaultHttpClient.class)
public class ShadowDefaultHttpClient {
    @RealObject
    private DefaultHttpClient realClient;

    @Implementation
    protected HttpRoutePlanner createHttpRoutePlanner() {
        return new ProxySelectorRoutePlanner(realClient.getConnectionManager().getSchemeRegistry(), null);
    }
}
