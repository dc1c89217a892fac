/*
 * Stand-in for the alnonia analytics tracker (a closed SDK that is not in the folders), written
 * from its callers in the news plugin. It sends and records nothing.
 */
package com.alnonia.videotracker.play;

import com.alnonia.videotracker.entity.VodMetaInfo;

public class VodPlay {

    public void beginPreparing() {
    }

    public void endPreparing(boolean successful, VodMetaInfo metaInfo) {
    }

    /** state: "playing", "paused", "buffering", "seeking" or "stopped". */
    public void onStateChanged(String state) {
    }

    public void endPlay() {
    }

    public void setVisibility(boolean visible) {
    }
}
