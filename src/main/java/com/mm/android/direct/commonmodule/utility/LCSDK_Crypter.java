/*
 * Provides result codes for decryption and encryption, plus a wrapper that decrypts headerless
 * ciphertext under the RULE_EASY4IP rule. Each call builds and initializes its own Decrypter, so
 * calls share no decrypter object.
 */
package com.mm.android.direct.commonmodule.utility;

public class LCSDK_Crypter {

    public enum cryptRule {
        /**
         * The rule reaches the Decrypter as its ordinal, so RULE_EASY4IP is sent as 0; reordering
         * or inserting constants changes that number.
         */
        RULE_EASY4IP, RULE_LECHANGE, RULE_DAHUAPASS
    }

    private static final String tag = LCSDK_Crypter.class.getSimpleName();

    //Error Code
    public static int DECRYPT_PARAM_ERROR = -1;
    public static int DECRYPT_SUCCESS = 0;
    public static int  DECRYPT_DATA_INCOMPLETE = 1;
    public static int  DECRYPT_KEY_ERROR = 2;
    public static int  DECRYPT_DATA_NOT_ENCRYPTED = 3;
    public static int  DECRYPT_NOT_SUPPORTED_ENCRYPTION = 4;
    public static int  DECRYPT_BUFF_NOT_ENOUGH = 5;
    public static int  DECRYPT_INTERNER_ERROR = 99;

    /**
     * Encrypt codes reuse decrypt numbers with other meanings: 2 is a key error when decrypting
     * but already-encrypted when encrypting.
     */
    public static int  ENCRYPT_SUCCESS = 0;
    public static int  ENCRYPT_DATA_INCOMPLETE = 1;
    public static int ENCRYPT_ALREADY_ENCRYPTED = 2;
    public static int ENCRYPT_BUFF_NOT_ENOUGH = 3;
    public static int ENCRYPT_INTERNER_ERROR= 99;

    /**
     * @brief 解密数据，但密文不带数据头（使用RULE_EASY4IP规则）
     * @param [in] srcBufIn 密文
     * @param [in] srcBufInLen 密文长度
     * @param [in] key 密钥
     * @param [out] destOutBuf 明文缓冲区
     * @param [in][out] destOutBufLen 明文缓冲区大小
     * @return 0 成功，否则错误码
     */
    public static int decryptDataWithoutHead(byte[] srcBufIn, int srcBufInLen, String key, byte[] destOutBuf, int[] destOutBufLen) {
        Decrypter decrypter = new Decrypter();
        decrypter.initDecrypter(cryptRule.RULE_EASY4IP.ordinal());
        int decryptRet = decrypter.decryptDataWithoutHead(srcBufIn, srcBufInLen, key, destOutBuf, destOutBufLen);
        return decryptRet;
    }

}
