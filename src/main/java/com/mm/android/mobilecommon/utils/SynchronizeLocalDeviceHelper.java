/*
 * Encrypts and decrypts strings with Easy4IpComponentApi's 256-bit AES calls. The key seed is the
 * MD5Helper encoding of an identifier (a username or a device id) joined to a fixed suffix. A
 * string can be decrypted only with the same identifier it was encrypted with. The two pairs
 * derive the seed the same way, so equal identifier strings give equal results in either pair.
 */
package com.mm.android.mobilecommon.utils;

import com.mm.easy4IpApi.Easy4IpComponentApi;

public class SynchronizeLocalDeviceHelper {
    
    public static String getEncryptStr(String username, String src) {
        String seed = MD5Helper.encode(username + "SEED_SALT_PLACEHOLDER");
        String encyptDid = Easy4IpComponentApi.instance().AesEncrypt256(seed, src);
        return encyptDid;
    }
    
    public static String getDecryptStr(String username, String src) {
        String seed = MD5Helper.encode(username + "SEED_SALT_PLACEHOLDER");
        String decryptDid = Easy4IpComponentApi.instance().AesDecrypt256(seed, src);
        return decryptDid;
    }
    
    public static String getEncryptStrByDid(String deviceId, String src) {
        String seed = MD5Helper.encode(deviceId + "SEED_SALT_PLACEHOLDER");
        String encyptDid = Easy4IpComponentApi.instance().AesEncrypt256(seed, src);
        return encyptDid;
    }
    
    public static String getDecryptStrByDid(String deviceId, String src) {
        String seed = MD5Helper.encode(deviceId + "SEED_SALT_PLACEHOLDER");
        String decryptDid = Easy4IpComponentApi.instance().AesDecrypt256(seed, src);
        return decryptDid;
    }
    
}
