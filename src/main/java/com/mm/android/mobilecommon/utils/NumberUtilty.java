package com.mm.android.mobilecommon.utils;

public class NumberUtilty {

    /**
     * 判断是否是整型；null与超出int范围的值返回false
     */
    public static boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
