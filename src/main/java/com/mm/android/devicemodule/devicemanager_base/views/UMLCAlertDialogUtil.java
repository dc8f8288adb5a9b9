/*
 * Shows and hides the image validation code dialog in an activity. The dialog is looked up in the
 * support fragment manager under one fixed tag, so repeated calls reuse a single instance instead
 * of stacking dialogs.
 */
package com.mm.android.devicemodule.devicemanager_base.views;

import android.support.v4.app.FragmentActivity;

import com.mm.android.devicemodule.devicemanager_base.LCImageValidCodeDialog;
import com.mm.android.mobilecommon.base.BaseDialogFragment;

public class UMLCAlertDialogUtil {

    private static final String IMAGE_VALID_CODE_DIALOG = "IMAGE_VALID_CODE_DIALOG";

    public static void showLCImageValidCodeDialog(FragmentActivity fragmentActivity, String methodName) {
        if (fragmentActivity != null) {
            // Reuses a dialog already registered under the tag; a new one is created only when
            // none exists.
            LCImageValidCodeDialog dialog = (LCImageValidCodeDialog) fragmentActivity.getSupportFragmentManager().findFragmentByTag(IMAGE_VALID_CODE_DIALOG);
            if (dialog == null) {
                dialog = new LCImageValidCodeDialog();
            }
            dialog.setMethodName(methodName);
            // The method name is updated even on a dialog that is already showing, but show is
            // skipped for it so the same fragment is not added twice.
            if (!dialog.isAdded()) {
                dialog.show(fragmentActivity.getSupportFragmentManager(), IMAGE_VALID_CODE_DIALOG);
            }
        }
    }


    public static void hideLCImageValidCodeDialog(FragmentActivity fragmentActivity) {
        hideDialog(fragmentActivity, IMAGE_VALID_CODE_DIALOG);
    }

    private static void hideDialog(android.support.v4.app.FragmentActivity fragmentActivity, String tag) {
        if (fragmentActivity != null) {
            BaseDialogFragment fragment = (BaseDialogFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                try {
                    // Allowing state loss lets dismissal run after the activity has saved its
                    // state, and an IllegalStateException raised here is caught and ignored.
                    fragment.dismissAllowingStateLoss();
                } catch (IllegalStateException e) {
                }
            }
        }
    }
}
