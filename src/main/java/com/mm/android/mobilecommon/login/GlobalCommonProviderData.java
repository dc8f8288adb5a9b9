/*
 * A process-wide holder for a Context, country info, user name, login password and pad-mode flag,
 * shared through a single instance. The holder-class idiom creates that instance the first time
 * getInstance runs, and JVM class initialization makes that happen exactly once.
 * setCommonProviderData fills every field in one call, and the individual setters replace single
 * values later; until then the fields read null or false.
 */
package com.mm.android.mobilecommon.login;

import android.content.Context;

public class GlobalCommonProviderData {

    private Context mContext;
    private String countryInfo;
    private String username;
    private String loginPassword;
    private boolean padMode;

    private GlobalCommonProviderData(){}

    private static class Inner{
        private static final GlobalCommonProviderData instance = new GlobalCommonProviderData();
    }

    public static GlobalCommonProviderData getInstance(){
        return Inner.instance;
    }

    /**
     * Overwrites all five fields at once, including with null when null is passed.
     */
    public void setCommonProviderData(Context cxt, String countryInfo, String username, String loginPassword, boolean isPad){
        mContext = cxt;
        this.countryInfo = countryInfo;
        this.username = username;
        this.loginPassword = loginPassword;
        padMode = isPad;
    }

    public String getCountryInfo() {
        return countryInfo;
    }

    public void setCountryInfo(String countryInfo) {
        this.countryInfo = countryInfo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public boolean isPadMode() {
        return padMode;
    }

    public void setPadMode(boolean padMode) {
        this.padMode = padMode;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }
}
