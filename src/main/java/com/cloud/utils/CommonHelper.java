/*
 * Maps a device's serial or model text plus its category string to an integer type code, and folds
 * a string into a small bounded hash; both are stateless static helpers.
 */
package com.cloud.utils;

public class CommonHelper {
    /**
     * 将设备厂商类型转化成device type
     */
    public static int getDevTypeCodeBySerial(String deviceType,String serial) {
        int ret;
        // Serial checks run first and win over deviceType, tested in this order, so a serial
        // containing both "Dinger" and "Orbit" yields 5. Once the first exact match fails, serial
        // must be non-null or contains throws.
        if ("Ring1XX".equals(serial)) {
            ret = 6;
        } else if ("DB11".equals(serial) || serial.contains("Dinger")) {
            ret = 5;
        } else if ("DS11".equals(serial) || serial.contains("Singer")) {
            ret = 6;
        } else if (serial.contains("IPC-C26E")) {
            ret = 8;
        } else if (serial.contains("IPC-L26") || serial.contains("Flooder")) {
            ret = 9;
        } else if (serial.contains("Orbit")) {
            ret = 11;
        } else if (serial.contains("Guardian")) {
            ret = 12;
        } else {
            // Reached only when no serial rule matched; unknown categories give -99, and a null
            // deviceType throws NullPointerException from the string switch.
            switch (deviceType) {
            case "IPC":
                ret = 2;
                break;
            case "NVR":
            case "HCVR":
                ret = 3;
                break;
            case "TS":
                ret = 4;
                break;
            case "DB":
                ret = 5;
                break;
            case "IPDome":
            case "SD":
                ret = 7;
                break;
            case "IVSS":
                ret = 10;
                break;
            default:
                ret = -99;
                break;
            }
        }
        return ret;
    }

    /**
     * 将字符串转为Hash值
     */
    public static int strToHash(String aStr) {
        // Base-32 polynomial hash (shift by 5) reduced modulo 11113 after every character. For
        // example, "ab" gives a→1, so 1, then b→2, so (1*32+2)%11113 = 34.
        int _b = 11113, _loopCtr = 0, _maximum = aStr.length();
        int _hCode = 0;
        while (_loopCtr < _maximum) {
            // Maps 'a'..'z' to 1..26; other characters get their offset from 'a'.
            int _letter = aStr.charAt(_loopCtr) - 'a' + 1;
            _hCode = ((_hCode << 5) + _letter) % _b;
            _loopCtr++;
        }
        return _hCode;
    }
}
