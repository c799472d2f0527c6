/*
 * Holds the signed-in user's profile and account values, mostly as strings, plus a local Long id
 * and a register flag. Values arrive through the fifteen-argument constructor or the setters, and
 * the constructor leaves id unset. isVt9 is a String flag with two pairs of accessors on the same
 * field, isVt9/setVt9 and getIsVt9/setIsVt9, and register likewise has both isRegister and
 * getRegister. absoluteAvatarUrl is the only method with logic, choosing between the raw avatar
 * and AppConfig.buildOssUrl by the avatar's Uri scheme.
 */
package com.alnedex.hmreader.app.bean;

import android.net.Uri;

import com.facebook.common.util.UriUtil;
import com.alnedex.hmreader.common.util.AppConfig;

/**
 * 类说明：user bean
 */

public class User {
    /**
     * isVt9 is a String, so its state is held as one of these two codes rather than a boolean.
     * Compare with equals, not ==.
     */
    public static final String SYS_VT9_TRUE = "1";
    public static final String SYS_VT9_FALSE = "0";
    /**
     * Has no initializer and is not set by the long constructor, so it stays null until setId is
     * called.
     */
    private Long id;
    private String userId = "";
    private String userAvatar = "";
    private String userNickName = "";
    /**
     * Defaults to "0", while the other strings default to "".
     */
    private String userSex = "0";
    private String userBirthDay = "";
    private String userArea = "";
    private String userPersonality = "";
    private String userPsw = "";
    private String phoneNum = "";
    private String balance = "";
    private String vt9Balance = "";
    /**
     * Has no default, so unlike the other strings it is null on a new User until it is set.
     */
    private String isVt9;
    private String thirdPartyPlatformName = "";//第三方登录平台名称
    private String thirdPartyUserName = "";//第三方平台用户名称
    private boolean register;

    public User() {

    }

    /**
     * Parameter order differs from field order: isVt9 comes last, after register. Passing null for
     * any string replaces its "" default.
     */
    public User(String userId, String userAvatar, String userNickName, String userSex, String userBirthDay, String userArea, String userPersonality, String userPsw, String phoneNum, String balance, String vt9Balance, String thirdPartyPlatformName, String thirdPartyUserName, boolean register, String isVt9) {
        this.userId = userId;
        this.userAvatar = userAvatar;
        this.userNickName = userNickName;
        this.userSex = userSex;
        this.userBirthDay = userBirthDay;
        this.userArea = userArea;
        this.userPersonality = userPersonality;
        this.userPsw = userPsw;
        this.phoneNum = phoneNum;
        this.balance = balance;
        this.vt9Balance = vt9Balance;
        this.thirdPartyPlatformName = thirdPartyPlatformName;
        this.thirdPartyUserName = thirdPartyUserName;
        this.register = register;
        this.isVt9 = isVt9;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }

    public String getVt9Balance() {
        return vt9Balance;
    }

    public void setVt9Balance(String vt9Balance) {
        this.vt9Balance = vt9Balance;
    }

    /**
     * Returns the String field, the same value as getIsVt9, and null if it was never set.
     */
    public String isVt9() {
        return isVt9;
    }

    /**
     * Writes the same field as setIsVt9.
     */
    public void setVt9(String vt9) {
        isVt9 = vt9;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public boolean isRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getUserPsw() {
        return userPsw;
    }

    public void setUserPsw(String userPsw) {
        this.userPsw = userPsw;
    }

    public String getUserPersonality() {
        return userPersonality;
    }

    public void setUserPersonality(String userPersonality) {
        this.userPersonality = userPersonality;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserBirthDay() {
        return userBirthDay;
    }

    public void setUserBirthDay(String userBirthDay) {
        this.userBirthDay = userBirthDay;
    }

    public String getUserArea() {
        return userArea;
    }

    public void setUserArea(String userArea) {
        this.userArea = userArea;
    }

    /**
     * Returns the same value as isRegister.
     */
    public boolean getRegister() {
        return register;
    }


    /**
     * An avatar value whose Uri is a local file or resource Uri is returned as it is. Any other value goes
     * through AppConfig.buildOssUrl.
     */
    public String absoluteAvatarUrl() {
        // Expects a non-null avatar string. The "" default covers a new User, but a null set
        // through a setter or the constructor is not checked here.
        Uri uri = Uri.parse(userAvatar);
        if (UriUtil.isLocalFileUri(uri) || UriUtil.isLocalResourceUri(uri)) {
            return userAvatar;
        } else {
            return AppConfig.buildOssUrl(userAvatar);
        }
    }

    public String getThirdPartyPlatformName() {
        return thirdPartyPlatformName;
    }

    public void setThirdPartyPlatformName(String thirdPartyPlatformName) {
        this.thirdPartyPlatformName = thirdPartyPlatformName;
    }

    public String getThirdPartyUserName() {
        return thirdPartyUserName;
    }

    public void setThirdPartyUserName(String thirdPartyUserName) {
        this.thirdPartyUserName = thirdPartyUserName;
    }

    @Override
    public String toString() {
        // Lists the fields from userId through register; id, vt9Balance and isVt9 are not printed.
        return "User{" +
                "userId='" + userId + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", userNickName='" + userNickName + '\'' +
                ", userSex='" + userSex + '\'' +
                ", userBirthDay='" + userBirthDay + '\'' +
                ", userArea='" + userArea + '\'' +
                ", userPersonality='" + userPersonality + '\'' +
                ", userPsw='" + userPsw + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", balance='" + balance + '\'' +
                ", thirdPartyPlatformName='" + thirdPartyPlatformName + '\'' +
                ", thirdPartyUserName='" + thirdPartyUserName + '\'' +
                ", register=" + register +
                '}';
    }

    public String getIsVt9() {
        return isVt9;
    }

    /**
     * Writes the same field as setVt9.
     */
    public void setIsVt9(String vt9) {
        isVt9 = vt9;
    }
}
