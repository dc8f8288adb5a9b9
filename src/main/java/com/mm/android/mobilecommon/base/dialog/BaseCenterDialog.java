/*
 * A title-less dialog centered in its window; the subclass supplies its content view through
 * onCreateView when the dialog is first created.
 */
package com.mm.android.mobilecommon.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

/**
 * A dialog in the middle of the screen whose content the subclass builds in onCreateView
 */
public abstract class BaseCenterDialog<T extends BaseCenterDialog<T>> extends Dialog {

    public BaseCenterDialog(Context context) {
        super(context);
    }

    public abstract View onCreateView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, because window features cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.CENTER);
        }
    }
}
