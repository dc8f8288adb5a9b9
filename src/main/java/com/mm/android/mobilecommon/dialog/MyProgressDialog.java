/*
 * Centred waiting dialog sized to its content, with optional title and message lines. The setters
 * return the dialog, so calls can be chained before show().
 */
package com.mm.android.mobilecommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;

/**
 * 自定义等待提示框
 */

public class MyProgressDialog extends Dialog {

    private TextView mTitle;
    private TextView mMassage;

    public MyProgressDialog(Context context) {
        super(context, R.style.myDialog);
        init();
    }

    public MyProgressDialog(Context context, int theme) {
        this(context);
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.common_progress_dialog_layout, null);
        setContentView(view);
        mTitle = (TextView) view.findViewById(R.id.dialog_title);
        mMassage = (TextView) view.findViewById(R.id.dialog_massage);
        // Guarded because getWindow may return null; when a window exists, this centres the dialog
        // and wraps it to its content.
        if (getWindow() != null) {
            getWindow().getAttributes().gravity = Gravity.CENTER;
            getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Each call makes the title visible, so an empty string still shows an empty line; the null
     * check covers a layout without that id.
     */
    public MyProgressDialog setTitle(String title) {
        if (mTitle != null) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        }
        return this;
    }

    public MyProgressDialog setMessage(String massage) {
        if (mMassage != null) {
            mMassage.setVisibility(View.VISIBLE);
            mMassage.setText(massage);
        }
        return this;
    }

}
