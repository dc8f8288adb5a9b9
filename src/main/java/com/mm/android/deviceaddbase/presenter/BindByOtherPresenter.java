/*
 * Shows a message passed in the screen's bundle: when a bundle is present, its toastStr string
 * goes to the view through updateStr.
 */
package com.mm.android.deviceaddbase.presenter;

import android.os.Bundle;

import com.mm.android.deviceaddbase.constract.BindByOtherConstract;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class BindByOtherPresenter <T extends BindByOtherConstract.View>  extends BasePresenter<T> implements BindByOtherConstract.Presenter{

    public BindByOtherPresenter(T view) {
        super(view);
    }

    @Override
    public void dispatchBundleData(Bundle savedInstanceState) {
        super.dispatchBundleData(savedInstanceState);
        // A null bundle leaves the view text as it is, while a bundle without toastStr passes null
        // to updateStr.
        if (savedInstanceState != null){
            mView.get().updateStr(savedInstanceState.getString("toastStr"));
        }
    }
}
