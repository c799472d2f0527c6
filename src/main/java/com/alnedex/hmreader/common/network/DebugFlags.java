package com.alnedex.hmreader.common.network;

public class DebugFlags {
    /**
     * Global switches; isPlaying also gates the playing-item lookup in BaseListAdapter.
     */
    public static boolean isPlaying = false;
    public static boolean enableCache = true;
}
