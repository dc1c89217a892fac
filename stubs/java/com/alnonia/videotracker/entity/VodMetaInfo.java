/*
 * Stand-in for the alnonia analytics tracker (a closed SDK that is not in the folders), written
 * from its callers in the news plugin. It sends and records nothing.
 */
package com.alnonia.videotracker.entity;

public class VodMetaInfo {
    /** Length of the video in seconds. */
    public int videoDuration;
}
