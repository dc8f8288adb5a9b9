/*
 * A base DialogFragment with toast helpers. A toast by resource id is dropped unless the fragment
 * is attached.
 */
package com.mm.android.mobilecommon.base;

import android.support.v4.app.DialogFragment;

/**
 * DialogFragment基类
 */
public class BaseDialogFragment extends DialogFragment {

    protected void toast(int resId) {
        if (isAdded()) {
            toast(getString(resId));
        }
    }

    protected void toast(String msg) {
        BaseUiHelper.toast(getActivity(), msg);
    }
}
