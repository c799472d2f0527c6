// Stand-in for the Baidu location SDK: location request options (kept, not used by the stand-in).
package com.baidu.location;

public class LocationClientOption {
    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }
}
