/*
 * Tests whether a string parses as a double or as an int, turning a parse failure into false.
 */
package com.cloud.utils;

public class NumberUtilty {
    public static boolean isNumber(String str) {
        boolean isNumber = false;
        try {
            // Accepts anything Double.parseDouble does, such as "NaN" or "1e3"; null throws an
            // uncaught NullPointerException.
            Double.parseDouble(str);
            isNumber = true;
        } catch (NumberFormatException e) {

        }
        return isNumber;
    }

    /**
     * 判断是否是整型
     */
    public static boolean isInteger(String str) {
        boolean isInteger = false;
        try {
            // Out-of-range values such as "3000000000" give false, as does null.
            Integer.parseInt(str);
            isInteger = true;
        } catch (NumberFormatException e) {

        }
        return isInteger;
    }
}
