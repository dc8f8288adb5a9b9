// Stand-in for the open SDK's decrypter of cloud pictures. The cloud picture cipher is not known
// here (and no cloud sends pictures), so nothing can be decrypted.
package com.lechange.opensdk;

public final class LCOpenSDK_Crypter {
    public static final int DECRYPT_SUCCESS = 0;
    public static final int DECRYPT_KEY_ERROR = 1;
    public static final int DECRYPT_BUFF_NOT_ENOUGH = 2;
    public static final int DECRYPT_INTERNER_ERROR = 3;

    private LCOpenSDK_Crypter() {
    }

    public static int decryptDataWithoutHead(byte[] in, int inLength, String key, byte[] out, int[] outLength) {
        return DECRYPT_INTERNER_ERROR;
    }
}
