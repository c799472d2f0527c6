package com.alnedex.hmreader.app.bean;

/**
 * Ad switches per place (app/advertconfig, mapped by field name).
 */
public class AppAdConfigs {
    public AdConfig bookContentConfig;
    public AdConfig bookContentLastPageConfig;
    public AdConfig searchConfig;
    public AdConfig bookDetailConfig;
    public AdConfig playerConfig;

    /**
     * One place: shown when isOpen, first after start items, then every interval items.
     */
    public static class AdConfig {
        public int start;
        public int interval;
        /**
         * Private with only a getter, and filled by field-name mapping, not by code here.
         */
        private boolean isOpen;

        public boolean isOpen() {
            return isOpen;
        }
    }
}
