/*
 * Stand-in for the alnonia analytics tracker (a closed SDK that is not in the folders), written
 * from its callers in the plugins. It sends and records nothing.
 */
package com.alnonia.videotracker;

import android.content.Context;

import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.play.VodPlay;
import com.alnonia.videotracker.provider.IVodInfoProvider;

public class VideoTracker {
    private static VideoTracker instance;

    public static synchronized VideoTracker getInstance(String videoId, String siteId, Context context) {
        if (instance == null) {
            instance = new VideoTracker();
        }
        return instance;
    }

    public static void setMfrs(String mfrs) {
    }

    public static void setDevice(String device) {
    }

    public static void setChip(String chip) {
    }

    /** One play session of an on-demand video. */
    public VodPlay newVodPlay(VideoInfo videoInfo, IVodInfoProvider provider) {
        return new VodPlay();
    }
}
