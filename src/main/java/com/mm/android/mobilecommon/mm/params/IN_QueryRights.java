package com.mm.android.mobilecommon.mm.params;

/**
 * Which user's rights to check: one right, or several.
 */
public class IN_QueryRights {

    public String nUserName;
    public String right;
    public String[] rights;
}
