/*
 * A base class for dispatchers that share the references a playback presenter works with. It holds
 * the view weakly and the model, play manager, special-device manager and presenter strongly.
 * Subclasses use these protected fields until uninit nulls all the strong ones.
 */
package com.mm.android.playmodule.base;

import com.mm.android.mobilecommon.mvp.IBaseView;
import com.mm.android.playmodule.manager.DMSSPlayManager;
import com.mm.android.playmodule.manager.DeviceSpecialManager;
import com.mm.android.playmodule.mvp.model.IBasePlayModel;
import com.mm.android.playmodule.mvp.presenter.BasePlayPresenter;

import java.lang.ref.WeakReference;

public class BaseDispatcher<T extends IBaseView, F extends IBasePlayModel> {

    protected WeakReference<T> mView;
    protected F mModel;
    protected DMSSPlayManager mPlayManager;
    protected DeviceSpecialManager mSpecialManager;
    protected BasePlayPresenter mPresenter;

    public BaseDispatcher(WeakReference<T> view, F model, DMSSPlayManager manager, DeviceSpecialManager specialManager,BasePlayPresenter presenter) {
        mView = view;
        mModel = model;
        mPlayManager = manager;
        mSpecialManager = specialManager;
        mPresenter = presenter;
    }

    /**
     * The view reference is left alone because it is already weak. Subclasses must not use the
     * other fields after this call.
     */
    public void uninit() {
        mPlayManager = null;
        mSpecialManager = null;
        mModel = null;
        mPresenter = null;
    }
}
