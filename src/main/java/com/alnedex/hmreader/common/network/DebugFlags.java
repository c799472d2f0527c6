package com.alnedex.hmreader.common.network;

public class DebugFlags {
    /**
     * Global switches; enableDebug also gates the playing-item lookup in BaseListAdapter.
     */
    public static boolean enableDebug = false;
    public static boolean enableCache = true;
}
