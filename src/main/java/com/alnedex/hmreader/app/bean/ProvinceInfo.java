package com.alnedex.hmreader.app.bean;

import java.util.List;

/**
 * Provinces with their cities for the area picker, read from assets/province.json
 * ({"provinceList":[{"name":..,"cityList":[..]}]}, mapped by field name).
 */
public class ProvinceInfo {
    /**
     * Field names must keep matching the JSON keys, since mapping is by name; a missing key leaves
     * the list null.
     */
    private List<Province> provinceList;

    public List<Province> getProvinceList() {
        return provinceList;
    }

    public static class Province {
        private String name;
        private List<String> cityList;

        public String getName() {
            return name;
        }

        public List<String> getCityList() {
            return cityList;
        }
    }
}
