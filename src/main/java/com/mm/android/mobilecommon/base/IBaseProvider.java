package com.mm.android.mobilecommon.base;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider with a teardown; init(Context) comes from IProvider.
 */
public interface IBaseProvider extends IProvider {

    void uninit();
}
