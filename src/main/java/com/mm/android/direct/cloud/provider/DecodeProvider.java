/*
 * Hands out DHFileImageDecode instances as the image loader's file decoder, one built from a
 * default password alone and one that also takes a caller password.
 */
package com.mm.android.direct.cloud.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.direct.cloud.storage.utils.DHFileImageDecode;
import com.mm.android.unifiedapimodule.commonApi.IDecode;
import com.nostra13.universalimageloader.core.decode.FileImageDecoder;

@Route(path = "/playModule/provider/DecodeProvider")
public class DecodeProvider implements IDecode {
    @Override
    public FileImageDecoder getFileImageDecoder(String defaultPassword) {
        return new DHFileImageDecode(defaultPassword);
    }

    @Override
    public FileImageDecoder getFileImageDecoder(String password, String defaultPassword) {
        // The caller's password goes through DHFileImageDecode.encodeKey first, while
        // defaultPassword is passed unchanged.
        return new DHFileImageDecode(DHFileImageDecode.encodeKey(password), defaultPassword);
    }

    @Override
    public void uninit() {

    }

    @Override
    public void init(Context application) {
    }
}
