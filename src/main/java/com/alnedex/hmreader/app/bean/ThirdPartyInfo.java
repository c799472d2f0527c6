/*
 * Carries a user's profile from a third-party platform, together with that platform's access_token
 * and openid, and passes it between Android components as a Parcelable. writeToParcel writes all
 * eight strings and the Parcel constructor reads them back in the same order. CREATOR uses that
 * constructor to rebuild an instance. Every field starts as "", so a new object holds no null
 * strings until a setter or the Parcel supplies one.
 */
package com.alnedex.hmreader.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类说明： 第三方登录信息bean
 */

public class ThirdPartyInfo implements Parcelable {

    private String platformName = "";

    private String thirdPartyUserIcon = "";

    private String thirdPartyUserName = "";

    private String thirdPartyUserSex = "";

    private String thirdPartyUserBirthday = "";

    private String thirdPartyUserAddress = "";

    /**
     * Both access_token and openid are carried through the Parcel but left out of toString.
     */
    private String access_token = "";

    private String openid = "";

    public ThirdPartyInfo() {

    }

    /**
     * Must read in the same order that writeToParcel writes, otherwise each field takes its
     * neighbour's value. A null written with writeString comes back as null and replaces the ""
     * default.
     */
    public ThirdPartyInfo(Parcel in) {
        this.platformName = in.readString();
        this.thirdPartyUserIcon = in.readString();
        this.thirdPartyUserName = in.readString();
        this.thirdPartyUserSex = in.readString();
        this.thirdPartyUserBirthday = in.readString();
        this.thirdPartyUserAddress = in.readString();
        this.access_token = in.readString();
        this.openid = in.readString();
    }


    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getThirdPartyUserIcon() {
        return thirdPartyUserIcon;
    }

    public void setThirdPartyUserIcon(String thirdPartyUserIcon) {
        this.thirdPartyUserIcon = thirdPartyUserIcon;
    }

    public String getThirdPartyUserName() {
        return thirdPartyUserName;
    }

    public void setThirdPartyUserName(String thirdPartyUserName) {
        this.thirdPartyUserName = thirdPartyUserName;
    }

    public String getThirdPartyUserSex() {
        return thirdPartyUserSex;
    }

    public void setThirdPartyUserSex(String thirdPartyUserSex) {
        this.thirdPartyUserSex = thirdPartyUserSex;
    }

    public String getThirdPartyUserBirthday() {
        return thirdPartyUserBirthday;
    }

    public void setThirdPartyUserBirthday(String thirdPartyUserBirthday) {
        this.thirdPartyUserBirthday = thirdPartyUserBirthday;
    }

    public String getThirdPartyUserAddress() {
        return thirdPartyUserAddress;
    }

    public void setThirdPartyUserAddress(String thirdPartyUserAddress) {
        this.thirdPartyUserAddress = thirdPartyUserAddress;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getPlatformName() {
        return platformName;
    }

    @Override
    public String toString() {
        // Prints the six profile fields only; access_token and openid are not included.
        return "ThirdPartyInfo{" +
                "platformName='" + platformName + '\'' +
                ", thirdPartyUserIcon='" + thirdPartyUserIcon + '\'' +
                ", thirdPartyUserName='" + thirdPartyUserName + '\'' +
                ", thirdPartyUserSex='" + thirdPartyUserSex + '\'' +
                ", thirdPartyUserBirthday='" + thirdPartyUserBirthday + '\'' +
                ", thirdPartyUserAddress='" + thirdPartyUserAddress + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the wire order that the Parcel constructor relies on. A new field has to be
        // added at the same position on both sides.
        dest.writeString(this.platformName);
        dest.writeString(this.thirdPartyUserIcon);
        dest.writeString(this.thirdPartyUserName);
        dest.writeString(this.thirdPartyUserSex);
        dest.writeString(this.thirdPartyUserBirthday);
        dest.writeString(this.thirdPartyUserAddress);
        dest.writeString(this.access_token);
        dest.writeString(this.openid);
    }

    /**
     * Android reads this static CREATOR when unparcelling. newArray only allocates the array and
     * leaves its entries null.
     */
    public static final Creator<ThirdPartyInfo> CREATOR = new Creator<ThirdPartyInfo>() {
        @Override
        public ThirdPartyInfo createFromParcel(Parcel source) {
            return new ThirdPartyInfo(source);
        }

        @Override
        public ThirdPartyInfo[] newArray(int size) {
            return new ThirdPartyInfo[size];
        }
    };
}
