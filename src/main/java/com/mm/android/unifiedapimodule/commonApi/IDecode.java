package com.mm.android.unifiedapimodule.commonApi;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.nostra13.universalimageloader.core.decode.FileImageDecoder;

/**
 * Image decoders for the image loader that open pictures encrypted with the device password.
 */
public interface IDecode extends IBaseProvider {

    FileImageDecoder getFileImageDecoder(String defaultPassword);

    FileImageDecoder getFileImageDecoder(String password, String defaultPassword);
}
