/*
 * Image-loader file decoder that turns an encrypted downloaded picture into a readable one.
 * fileImageDecode checks the file's first four bytes against a marker value, and files without the
 * marker pass through untouched. Marked files are decrypted by PicDecrypt into a sibling file
 * ending in ".dh", first with defaultkey and then, on a key error, with key. The optional listener
 * learns which key worked or the crypter error code. On success the encrypted source is deleted;
 * on every failure path the source file itself is returned.
 */
package com.mm.android.direct.cloud.storage.utils;

import android.text.TextUtils;

import com.lechange.opensdk.LCOpenSDK_Crypter;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.MD5Helper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.nostra13.universalimageloader.core.decode.FileImageDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

public class DHFileImageDecode implements FileImageDecoder {

    private String key;
    private String defaultkey;
    private IDHFileImageDecodeListener mListener;
    private static final String TEMP_IMAGE_POSTFIX = ".dh";

    /**
     * Reads a 4-byte little-endian int: bytes {0x01,0x02,0x03,0x04} give 0x04030201, and null or
     * fewer than four bytes give 0.
     */
    static class Analyze4DH {
        public static final int Image4DH = 0x56414844;

        public static int bytes2Int(byte[] inBytes) {
            int iOutcome = 0;
            if (null != inBytes && inBytes.length >= 4) {
                for (int i = 0; i < 4; i++) {
                    int iTemp = inBytes[i] & 0xFF;
                    iOutcome += iTemp << (i * 8);
                }
            }
            return iOutcome;
        }
    }

    /**
     * onSuccess receives whichever of the two keys decrypted the file; onError receives the
     * crypter's result code.
     */
    public interface IDHFileImageDecodeListener {
        void onSuccess(String keyValue);

        void onError(int error);
    }

    public DHFileImageDecode(String defaultkey) {
        this.defaultkey = defaultkey;
    }

    public DHFileImageDecode(String key, String defaultkey) {
        this.key = key;
        this.defaultkey = defaultkey;
    }

    public DHFileImageDecode(String key, String defaultkey, IDHFileImageDecodeListener listener) {
        this.key = key;
        this.defaultkey = defaultkey;
        mListener = listener;
    }

    /**
     * Only set by setImageCryptRule, which PicDecrypt calls before every decryption.
     */
    volatile boolean isInit = false;

    /**
     * Returns either the decrypted ".dh" file or the original file. The caller can tell them apart
     * only by identity or path.
     */
    public File fileImageDecode(File tmpFileUri) {
        FileInputStream in = null;

        if (null != tmpFileUri) {
            try {
                // Only the first four bytes are read. A shorter file leaves the trailing buffer
                // bytes at zero, so it will not match the marker.
                byte[] buffer = new byte[4];
                try {
                    in = new FileInputStream(tmpFileUri);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                    return tmpFileUri;
                }
                try {
                    // files without the DH header are returned as they are; an empty file still goes on to decryption
                    if (in.read(buffer) >= 0) {
                        if (Analyze4DH.bytes2Int(buffer) != Analyze4DH.Image4DH) {
                            return tmpFileUri;
                        }
                    }
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return tmpFileUri;
                }

                // The output path reuses the source path plus ".dh". A file already at that path
                // is reused rather than recreated, and PicDecrypt overwrites it on success.
                File decodeFile = new File(tmpFileUri.getAbsolutePath() + TEMP_IMAGE_POSTFIX);
                try {
                    if (!decodeFile.exists()) {
                        decodeFile.createNewFile();
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                    return tmpFileUri;
                }
                int result = PicDecrypt(decodeFile.getAbsolutePath(), tmpFileUri.getAbsolutePath(), tmpFileUri.length(), defaultkey);
                if (result == LCOpenSDK_Crypter.DECRYPT_SUCCESS) {

                    LogUtil.debugLog("DHFileImageDecode", "onSuccess defaultkey");
                    onSuccess(defaultkey);
                    // After a successful decryption the encrypted source is deleted, so the
                    // decoded file is the only copy left.
                    tmpFileUri.delete();
                    return decodeFile;

                } else if (result == LCOpenSDK_Crypter.DECRYPT_KEY_ERROR) {
                    // The second key is tried only when it is non-empty and differs from
                    // defaultkey, so the same key is not tried twice.
                    if (!TextUtils.isEmpty(key) && !key.equals(defaultkey))
                    {
                        result = PicDecrypt(decodeFile.getAbsolutePath(), tmpFileUri.getAbsolutePath(), tmpFileUri.length(), key);
                        if (result == LCOpenSDK_Crypter.DECRYPT_SUCCESS)
                        {
                            LogUtil.debugLog("DHFileImageDecode", "onSuccess key");
                            onSuccess(key);
                            tmpFileUri.delete();
                            return decodeFile;
                        }
                        else if (result == LCOpenSDK_Crypter.DECRYPT_KEY_ERROR)
                        {
                            LogUtil.debugLog("DHFileImageDecode", "onError key");
                            onError(result);
                        }
                        // Any second failure returns the source. Only a key error reaches the
                        // listener; other codes stay silent.
                        return tmpFileUri;
                    }
                    LogUtil.debugLog("DHFileImageDecode", "onError defaultkey");
                    // Reached when defaultkey gave a key error and no usable alternative key
                    // exists. Results other than success or key error skip both callbacks and fall
                    // through to return the source.
                    onError(result);
                }

            } finally {
                if (null != in) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return tmpFileUri;
    }

    private void onError(int error) {
        if (null != mListener) {
            mListener.onError(error);
        }
    }

    private void onSuccess(String keyValue) {
        if (null != mListener) {
            mListener.onSuccess(keyValue);
        }
    }

    /**
     * Reads the whole source into memory and decrypts it with the key passed through
     * MD5Helper.encodeToLowerCase. The decrypted bytes are written to desFileFullPath only on
     * success, and the crypter code is returned. nOutBufLen[0] carries the buffer capacity in and,
     * as used here, the decrypted length out.
     */
    private int PicDecrypt(String desFileFullPath, String srcFileFullPath, long picSize, String key) {
        boolean easy4ip = ProviderManager.getAppProvider().getAppType() == 0 ? false : true;
        String strInputKey = MD5Helper.encodeToLowerCase(key);
        int ret;
        setImageCryptRule(easy4ip);
        try {
            byte[] pInBuf = FileStorageUtil.fileToByteArray(srcFileFullPath);
            int nInBufLen = pInBuf.length;
            byte[] pOutBuf = new byte[nInBufLen];
            int[] nOutBufLen = new int[]{nInBufLen, 0};
            ret = LCOpenSDK_Crypter.decryptDataWithoutHead(pInBuf, (int) picSize, strInputKey, pOutBuf, nOutBufLen);
            if (ret == LCOpenSDK_Crypter.DECRYPT_SUCCESS) {
                FileStorageUtil.byteArrayToFile(desFileFullPath, Arrays.copyOf(pOutBuf, nOutBufLen[0]));
            } else if (ret == LCOpenSDK_Crypter.DECRYPT_BUFF_NOT_ENOUGH) {
                // If the output does not fit, it retries exactly once with double capacity. A 100
                // 000-byte input first gets a 100 000-byte buffer, then 200 000 bytes. A second
                // shortage is returned as is.
                pOutBuf = new byte[2 * nInBufLen];
                nOutBufLen = new int[]{2 * nInBufLen, 0};
                ret = LCOpenSDK_Crypter.decryptDataWithoutHead(pInBuf, (int) picSize, strInputKey, pOutBuf, nOutBufLen);
                if (ret == LCOpenSDK_Crypter.DECRYPT_SUCCESS) {
                    FileStorageUtil.byteArrayToFile(desFileFullPath, Arrays.copyOf(pOutBuf, nOutBufLen[0]));
                }
            }
        } catch (IOException e) {
            // Read or write failures become DECRYPT_INTERNER_ERROR, which fileImageDecode treats
            // like any other non-key failure.
            ret = LCOpenSDK_Crypter.DECRYPT_INTERNER_ERROR;
        }
        return ret;
    }

    void setImageCryptRule(boolean easy4ip) {
        if (!isInit) {
            isInit = true;
        }

    }

    public static String encodeKey(String inputKey) {
        String strKey = inputKey;
        return strKey;
    }
}
