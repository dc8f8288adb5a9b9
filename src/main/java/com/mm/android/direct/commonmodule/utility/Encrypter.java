/*
 * Wraps a native encrypter held as a long handle. initEncrypter creates it; encryptData,
 * verifyCrypt and computeSecretKey pass it with the caller's arguments to the matching native
 * call. destroyEncrypter frees the handle and resets it to 0, and finalize also runs it. With no
 * handle, the int methods return 99 and computeSecretKey returns false, all without a native call.
 * Only successes are logged, not native failures.
 */
package com.mm.android.direct.commonmodule.utility;

import com.mm.android.dahua.utility.LogHelper;

public class Encrypter {
	/**
	 * Only ENCRYPT_SUCCESS is tested here; other native results are returned as they are.
	 */
	static public int ENCRYPT_SUCCESS = 0;
	static public int ENCRYPT_DATA_INCOMPLETE = 1;
	static public int ENCRYPT_ALREADY_ENCRYPTED = 2;
	static public int ENCRYPT_BUFF_NOT_ENOUGH = 3;

	static public int DECRYPT_INTERNER_ERROR = 99;

	private long encHandle = 0;

	@Override
	protected void finalize() {
		destroyEncrypter();
	}

	public int initEncrypter(int nRule) {
		encHandle = createEncrypter(nRule);
		if (0 == encHandle) {
			return -1;
		}
		return 0;
	}

	public void destroyEncrypter() {
		if (0 != encHandle) {
			LogHelper.d("encrypter", "destroyEncrypter!", null);

			destroyEncrypter(encHandle);
			// Reset to 0 so a repeated destroy or the finalizer does not free the handle again.
			encHandle = 0;
		}

	}

	public int encryptData(byte[] buf, int nDataLen, String lpKey,
			int nEncryptPos, int nEncryptLen, byte[] bufOut, int[] nBufOutLen) {
		int nRet;

		if (0 == encHandle) {
			LogHelper.d("encrypter", "encryptData handle is null", null);

			nRet = DECRYPT_INTERNER_ERROR;
		} else {
			nRet = encryptData(encHandle, buf, nDataLen, lpKey, nEncryptPos,
					nEncryptLen, bufOut, nBufOutLen);

			if (ENCRYPT_SUCCESS == nRet) {
				LogHelper.d("encrypter", "encryptData success!", null);
			}
		}

		return nRet;
	}

	public int verifyCrypt(String key, String in, byte[] bufOut,
			int[] nBufOutLen) {
		int nRet;

		if (0 == encHandle) {
			LogHelper.d("encrypter", "encryptData handle is null", null);

			nRet = DECRYPT_INTERNER_ERROR;
		} else {
			nRet = verifyCrypt(encHandle, key, in, bufOut, nBufOutLen);

			if (ENCRYPT_SUCCESS == nRet) {
				LogHelper.d("encrypter", "verifyCrypt success!", null);
			}
		}

		return nRet;
	}

	/**
	 * On success the log reads nBufOutLen[0], so callers must pass an array of at least one
	 * element.
	 */
	public boolean computeSecretKey(String keySeedMD5, byte bufOut[], int[] nBufOutLen) {
		 boolean bSuccess = false;
		 if (0 == encHandle) {
				LogHelper.d("encrypter", "encryptData handle is null", null);
				
				bSuccess = false;
				} else{
					bSuccess = computeSecretKey(encHandle, keySeedMD5, bufOut, nBufOutLen);
					
					if (bSuccess) {
						LogHelper.d("encrypter", "computeSecretKey success!, outlen : " + nBufOutLen[0], null);
					}
				}
		return bSuccess;
	}
	
	// jni function declare
	public static native long createEncrypter(int nRule);

	public static native int destroyEncrypter(long decHandle);

	public static native int encryptData(long decHandle, byte[] lpMp4BufIn,
			int nDataLen, String lpKey, int nEncryptPos, int nEncryptLen,
			byte[] lpOutBuf, int[] nOutBufLen);

	public static native int verifyCrypt(long handle, String key,String in,
			byte[] bufOut, int[] nBufOutLen);
	
	public static native boolean computeSecretKey(long handle, String keySeedMD5, byte bufOut[], int[] nBufOutLen);
	
}
