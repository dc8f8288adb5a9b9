/*
 * Builds a full-width dialog anchored to the bottom, holding stacked buttons, one per
 * CommonMenu4Lc read from the fragment arguments, each styled from its menu entry. Styling and the
 * outside-touch rule are read when the dialog is created, while the listener is read when a button
 * is tapped. A tap dismisses the dialog first and then reports the entry.
 */
package com.mm.android.mobilecommon.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mm.android.mobilecommon.utils.CommonMenu4Lc;

import java.util.ArrayList;

/**
 * A menu of buttons at the bottom of the screen, built from the CommonMenu4Lc list in the
 * arguments under BUTTON_KEY_LIST. A tap closes the menu and tells the listener which button.
 */
public class BottomMenuDialog extends DialogFragment {

    public static final String BUTTON_KEY_LIST = "BUTTON_KEY_LIST";

    public interface onMenuOnclickListener {
        void onclick(CommonMenu4Lc menu);
    }

    private onMenuOnclickListener mListener;
    private boolean mCanceledOnTouchOutside;

    public void setOnClickListener(onMenuOnclickListener listener) {
        mListener = listener;
    }

    /**
     * Read in onCreateDialog, so it must be set before the dialog is shown; it defaults to false.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Missing arguments or a missing list give an empty menu rather than an error.
        ArrayList<CommonMenu4Lc> menus = getArguments() == null ? null
                : getArguments().<CommonMenu4Lc>getParcelableArrayList(BUTTON_KEY_LIST);
        if (menus != null) {
            for (final CommonMenu4Lc menu : menus) {
                layout.addView(createButton(menu));
            }
        }
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            // Full width and content height, which together with BOTTOM gravity make the menu span
            // the bottom edge.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private Button createButton(final CommonMenu4Lc menu) {
        Button button = new Button(getActivity());
        button.setText(menu.getStringId());
        // A zero color, background or text size means the Button keeps its default.
        if (menu.getColorId() != 0) {
            button.setTextColor(getResources().getColor(menu.getColorId()));
        }
        if (menu.getDrawId() != 0) {
            button.setBackgroundResource(menu.getDrawId());
        }
        if (menu.getTextSize() != 0) {
            // The size is taken in pixels, not sp.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, menu.getTextSize());
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // getMargins must hold at least four values, read as left, top, right and bottom; fewer
        // would throw.
        int[] m = menu.getMargins();
        params.setMargins(m[0], m[1], m[2], m[3]);
        button.setLayoutParams(params);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, even when no listener is set.
                dismiss();
                if (mListener != null) {
                    mListener.onclick(menu);
                }
            }
        });
        return button;
    }
}
