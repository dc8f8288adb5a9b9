package com.mm.android.direct.commonmodule.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An alert with a message, an optional check box and cancel/confirm buttons, as the common module's
 * ChooseAlertDialog, for the listeners that take this class. The buttons leave closing to their
 * listeners.
 */
public class ChooseAlertDialog extends Dialog {

    public interface OnClickListener {
        void onClick(ChooseAlertDialog dialog, int id);
    }

    public interface OnCheckChangedListener {
        void onCheckChanged(ChooseAlertDialog dialog, boolean isChecked);
    }

    private ChooseAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final ChooseAlertDialog mDialog;
        private final TextView mMessage;
        private final CheckBox mCheckBox;
        private final LinearLayout mButtons;

        public Builder(Context context) {
            mDialog = new ChooseAlertDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            mMessage = new TextView(context);
            mCheckBox = new CheckBox(context);
            mCheckBox.setVisibility(View.GONE);
            mButtons = new LinearLayout(context);
            layout.addView(mMessage);
            layout.addView(mCheckBox);
            layout.addView(mButtons);
            mDialog.setContentView(layout);
        }

        public Builder setCancelable(boolean cancelable) {
            mDialog.setCancelable(cancelable);
            return this;
        }

        public Builder setMessage(int messageId) {
            mMessage.setText(messageId);
            return this;
        }

        /** The message shown in check mode */
        public Builder setCheckMessage(int messageId) {
            return setMessage(messageId);
        }

        public Builder setIsCheckMode(boolean checkMode) {
            mCheckBox.setVisibility(checkMode ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setChecked(boolean checked) {
            mCheckBox.setChecked(checked);
            return this;
        }

        public Builder setCheckText(int textId, final OnCheckChangedListener listener) {
            mCheckBox.setText(textId);
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    listener.onCheckChanged(mDialog, isChecked);
                }
            });
            return this;
        }

        public Builder setNegativeButton(int textId, OnClickListener listener) {
            addButton(textId, listener, 0);
            return this;
        }

        public Builder setPositiveButton(int textId, OnClickListener listener) {
            addButton(textId, listener, 1);
            return this;
        }

        /** The negative button (id 0) goes first, the positive one (id 1) last. */
        private void addButton(int textId, final OnClickListener listener, final int id) {
            Button button = new Button(mDialog.getContext());
            button.setText(textId);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(mDialog, id);
                }
            });
            mButtons.addView(button, id == 0 ? 0 : mButtons.getChildCount(),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }

        public ChooseAlertDialog show() {
            mDialog.show();
            return mDialog;
        }
    }
}
