/*
 * Holds the reply about a light mode: whether it concerns the search light, whether the request
 * succeeded, and the mode text. The only constructor needs all three values. The fields are
 * package-private, so code in the same package can read or change them without the accessors.
 */
package com.mm.android.mobilecommon.entity;

public class WhiteLightModeInfo extends DataInfo{
    boolean isSearchLight;
    boolean result;
    String lightMode;

    public WhiteLightModeInfo(boolean isSearchLight, boolean result, String lightMode) {
        this.isSearchLight = isSearchLight;
        this.result = result;
        this.lightMode = lightMode;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getLightMode() {
        return lightMode;
    }

    public void setLightMode(String lightMode) {
        this.lightMode = lightMode;
    }

    public boolean isSearchLight() {
        return isSearchLight;
    }

    public void setSearchLight(boolean searchLight) {
        isSearchLight = searchLight;
    }
}
