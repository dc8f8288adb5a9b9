/*
 * Presenter contract with two entry points that hand it data, one from an Intent and one from a
 * Bundle.
 */
package com.mm.android.mobilecommon.mvp;

import android.content.Intent;
import android.os.Bundle;

/**
 * 所有Presenter的接口
 */
public interface IBasePresenter {

    void dispatchIntentData(Intent intent);

    void dispatchBundleData(Bundle bundle);
}
