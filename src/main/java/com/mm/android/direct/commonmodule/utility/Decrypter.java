/*
 * Wraps a native decrypter held as a long handle. initDecrypter gets the handle from
 * createDecrypter, and the two decrypt methods pass it with the caller's buffers and key to the
 * matching native call. destroyDecrypter frees the handle and resets it to 0, and finalize calls
 * destroyDecrypter too. Init must come first: while the handle is 0, each decrypt call returns
 * DECRYPT_INTERNER_ERROR (99) without reaching native code.
 */
package com.mm.android.direct.commonmodule.utility;

import com.mm.android.dahua.utility.LogHelper;

public class Decrypter {
	/**
	 * Result codes for the decrypt methods. The Java side tests only DECRYPT_SUCCESS and returns
	 * DECRYPT_INTERNER_ERROR itself; any other value comes back unchanged from the native call.
	 */
	static public int DECRYPT_SUCCESS = 0;
	static public int DECRYPT_DATA_INCOMPLETE = 1;
	static public int DECRYPT_KEY_ERROR = 2;
	static public int DECRYPT_DATA_NOT_ENCRYPTED = 3;
	static public int DECRYPT_NOT_SUPPORTED_ENCRYPTION = 4;
	static public int DECRYPT_BUFF_NOT_ENOUGH = 5;
	static public int DECRYPT_INTERNER_ERROR = 99;

	/**
	 * 0 means no native decrypter exists, and every public method checks it before use.
	 */
	private long decHandle = 0;

	@Override
	protected void finalize() {
		destroyDecrypter();
	}

	/**
	 * Returns -1 when the native side hands back a 0 handle, else 0; after a -1 the decrypt calls
	 * keep returning 99.
	 */
	public int initDecrypter(int nRule) {
		decHandle = createDecrypter(nRule);
		if (0 == decHandle) {
			return -1;
		}

		return 0;
	}

	public int decryptDataWithHead(byte[] lpSrcMp4BufIn, int nDataLen, String lpKey,
			byte[] lpDestOutBuf, int[] lpDestOutBufLen) {
		int nRet;

		if (0 == decHandle) {
			LogHelper.d("decrypter", "decryptDataWithHead handle is null", null);

			nRet = DECRYPT_INTERNER_ERROR;
		} else {
			nRet = decryptDataWithHead(decHandle, lpSrcMp4BufIn, nDataLen,
					lpKey, lpDestOutBuf, lpDestOutBufLen);

			if (DECRYPT_SUCCESS == nRet) {
				LogHelper.d("decrypter", "decryptDataWithHead success!", null);
			} else {
				LogHelper.d("decrypter", "decryptDataWithHead fail,  ret = " + nRet, null);
			}
		}

		return nRet;

	}

	public int decryptDataWithoutHead(byte[] lpSrcMp4BufIn, int nDataLen, String lpKey,
			byte[] lpDestOutBuf, int[] lpDestOutBufLen) {
		int nRet;

		if (0 == decHandle) {
			LogHelper.d("decrypter", "decryptDataWithoutHead handle is null", null);

			nRet = DECRYPT_INTERNER_ERROR;
		} else {
			nRet = decryptDataWithoutHead(decHandle, lpSrcMp4BufIn, nDataLen,
					lpKey, lpDestOutBuf, lpDestOutBufLen);

			if (DECRYPT_SUCCESS == nRet) {
				LogHelper.d("decrypter", "decryptDataWithoutHead success!", null);
			} else {
				LogHelper.d("decrypter", "decryptDataWithoutHead fail， ret = " + nRet, null);
			}
		}

		return nRet;

	}

	public void destroyDecrypter() {
		if (0 != decHandle) {
			LogHelper.d("decrypter", "destroyDecrypter!", null);

			destroyDecrypter(decHandle);
			// Zeroing makes a later destroy or finalize a no-op instead of freeing the same handle
			// twice.
			decHandle = 0;
		}
	}

	// jni function declare
	public static native long createDecrypter(int nRule);

	public static native int decryptDataWithHead(long decHandle,
			byte[] lpSrcMp4BufIn, int nDataLen, String lpKey,
			byte[] lpDestOutBuf, int[] lpDestOutBufLen);

	public static native int decryptDataWithoutHead(long decHandle,
			byte[] lpSrcMp4BufIn, int nDataLen, String lpKey,
			byte[] lpDestOutBuf, int[] lpDestOutBufLen);

	public static native int destroyDecrypter(long decHandle);
}
