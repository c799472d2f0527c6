// Stand-in for the Baidu location SDK: a location result; without the service every result is a server error.
package com.baidu.location;

public class BDLocation {
    public static final int TypeServerError = 167;

    /**
     * Always a server error here; Baidu's gives the fix's actual type.
     */
    public int getLocType() {
        return TypeServerError;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }
}
