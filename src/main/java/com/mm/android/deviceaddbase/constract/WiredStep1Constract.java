/*
 * The contract for the first wired-add step: the presenter answers checkWIFI for a Context, and
 * the view adds nothing.
 */
package com.mm.android.deviceaddbase.constract;

import android.content.Context;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface WiredStep1Constract {
    interface Presenter extends IBasePresenter{
        boolean checkWIFI(Context context);
    }

    interface View extends IBaseView{}
}
