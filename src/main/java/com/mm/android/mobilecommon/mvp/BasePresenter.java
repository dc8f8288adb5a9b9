/*
 * Base presenter that holds its view weakly, so mView.get() can return null once the view is
 * collected; the intent and bundle hooks do nothing unless overridden.
 */
package com.mm.android.mobilecommon.mvp;

import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 所有Presenter的基类
 */

public class BasePresenter<T extends IBaseView> implements IBasePresenter {

    protected WeakReference<T> mView;

    public BasePresenter(T view) {
        this.mView = new WeakReference<T>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {

    }

    @Override
    public void dispatchBundleData(Bundle bundle) {

    }
}
