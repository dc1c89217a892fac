/*
 * Stand-in for the video analytics tracker com.alnonia.videotracker.VideoTracker of the outside
 * analytics SDK (not in the folders, served by no registry), written from its callers only. It is
 * plain: it takes the device description (manufacturer, device, chip) and records nothing.
 */
package com.alnonia.videotracker;

public class VideoTracker {

    public static void setMfrs(String mfrs) {
    }

    public static void setDevice(String device) {
    }

    public static void setChip(String chip) {
    }
}
