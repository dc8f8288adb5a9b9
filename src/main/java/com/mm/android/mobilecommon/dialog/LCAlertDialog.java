/*
 * A DialogFragment that turns the title, message and button texts stored on it into an AlertDialog
 * when it is created. The Builder writes straight into one LCAlertDialog that it makes up front,
 * so create() returns that same instance every time, and later builder calls still change it. Each
 * button tap goes to its listener with the button constant and isChecked set to false.
 */
package com.mm.android.mobilecommon.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * An alert with a title, an optional message and cancel/confirm buttons, shown as a
 * DialogFragment. Built with LCAlertDialog.Builder.
 */
public class LCAlertDialog extends DialogFragment {

    public static final int CANCEL_BUTTON = 0;
    public static final int CONFIRM_BUTTON = 1;

    public interface OnClickListener {
        /**
         * which is CANCEL_BUTTON or CONFIRM_BUTTON; isChecked is always false in the calls made
         * here.
         */
        void onClick(LCAlertDialog dialog, int which, boolean isChecked);
    }

    private CharSequence mTitle;
    private CharSequence mMessage;
    private CharSequence mCancelText;
    private CharSequence mConfirmText;
    private OnClickListener mCancelListener;
    private OnClickListener mConfirmListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(mTitle).setMessage(mMessage);
        // A button is shown only when its text was set, so a dialog with neither text has no
        // buttons.
        if (mCancelText != null) {
            builder.setNegativeButton(mCancelText, listener(mCancelListener, CANCEL_BUTTON));
        }
        if (mConfirmText != null) {
            builder.setPositiveButton(mConfirmText, listener(mConfirmListener, CONFIRM_BUTTON));
        }
        return builder.create();
    }

    /**
     * Wraps a listener that may be null and tags the call with the button it came from; with a
     * null listener, the tap only closes the dialog.
     */
    private DialogInterface.OnClickListener listener(final OnClickListener listener, final int which) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (listener != null) {
                    listener.onClick(LCAlertDialog.this, which, false);
                }
            }
        };
    }

    public static class Builder {

        private final Context mContext;
        /**
         * Created along with the builder, so all setters fill this one dialog.
         */
        private final LCAlertDialog mDialog = new LCAlertDialog();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int titleId) {
            // String ids are resolved at once against the builder's context.
            return setTitle(mContext.getString(titleId));
        }

        public Builder setTitle(CharSequence title) {
            mDialog.mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(mContext.getString(messageId));
        }

        public Builder setMessage(CharSequence message) {
            mDialog.mMessage = message;
            return this;
        }

        public Builder setCancelButton(int textId, OnClickListener listener) {
            mDialog.mCancelText = mContext.getString(textId);
            mDialog.mCancelListener = listener;
            return this;
        }

        public Builder setConfirmButton(int textId, OnClickListener listener) {
            mDialog.mConfirmText = mContext.getString(textId);
            mDialog.mConfirmListener = listener;
            return this;
        }

        public LCAlertDialog create() {
            return mDialog;
        }
    }
}
