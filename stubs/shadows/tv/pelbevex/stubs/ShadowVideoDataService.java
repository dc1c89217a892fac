/*
 * Stand-in for the native library "VDS" (libVDS.so, the P2P video data service behind
 * tv.pelbevex.vds.VideoDataService), which is not in the folders. It delivers nothing itself: the
 * programme URL given to addProgram comes back as the handle, and startPlay hands that handle back
 * as the only entry of the play URL map, under the definition given to start (its third argument,
 * "SD" when none) marked with "*" as the default. So the player plays the programme URL directly.
 */
package tv.pelbevex.stubs;

import java.util.LinkedHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import tv.pelbevex.vds.TransferData;

@Implements(className = "tv.pelbevex.vds.VideoDataService")
public class ShadowVideoDataService {
    private String definition = "SD";

    /** No version to tell: the result stays unset. */
    @Implementation
    protected int getVersion(TransferData transfer) {
        return 0;
    }

    /** The players pass (device id, platform id, definition, CDN dispatch address). */
    @Implementation
    protected boolean start(String cdnAddress, String dfsAddress, String stbAddress, String caAddress) {
        if (stbAddress != null && stbAddress.length() > 0) {
            definition = stbAddress;
        }
        return true;
    }

    @Implementation
    protected boolean stop() {
        return true;
    }

    /** The handle is the programme URL itself; -1 and no handle for an empty URL. */
    @Implementation
    protected int addProgram(String programUrl, int programType, TransferData handle) {
        if (programUrl == null || programUrl.length() == 0) {
            return -1;
        }
        handle.setResult(programUrl);
        return 0;
    }

    @Implementation
    protected int removeProgram() {
        return 0;
    }

    /** Puts definition + "*" -> handle into the map; -1 and an empty map for an empty handle. */
    @Implementation
    protected int startPlay(String programHandle, LinkedHashMap<String, String> params) {
        if (programHandle == null || programHandle.length() == 0 || params == null) {
            return -1;
        }
        params.put(definition + "*", programHandle);
        return 0;
    }

    @Implementation
    protected int stopPlay(String programHandle) {
        return 0;
    }
}
