/*
 * Holds one integer chargeSys value with a getter, a setter and a toString that prints it in
 * quotes.
 */
package com.alnedex.hmreader.app.bean;

public class LocationInfo {

    private int chargeSys;

    public int getChargeSys() {
        return chargeSys;
    }

    public void setChargeSys(int chargeSys) {
        this.chargeSys = chargeSys;
    }

    @Override
    public String toString() {
        return "LocationInfo{" +
                "chargeSys='" + chargeSys + '\'' +
                '}';
    }
}
