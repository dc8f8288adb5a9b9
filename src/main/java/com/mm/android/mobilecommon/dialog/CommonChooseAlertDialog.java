/*
 * Shows a modal dialog with confirm and cancel buttons in one of three layouts: a plain message, a
 * text-entry field, or a checkbox row with its own message. Builder collects settings, and
 * create() applies them to a new instance through private setters in a fixed order. Edit mode
 * comes before the message, because setMessage picks its target view from that mode. Check text
 * comes before check mode, because setCheckText always shows the check row and only
 * setCheckMode(false) hides it again. Button taps dismiss the dialog and then report CANCEL_BUTTON
 * or CONFIRM_BUTTON to the listener, while checkbox taps report through OnCheckChangedListener
 * without dismissing.
 */
package com.mm.android.mobilecommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;

public class CommonChooseAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * Codes passed as the which argument of OnClickListener.onClick.
     */
    public static final int CANCEL_BUTTON = 0;
    public static final int CONFIRM_BUTTON = 1;
    public static final int CHECK_BUTTON = 2;

    private Context mContext;
    /**
     * Holds the requested check state only; user taps flip the image view's selected flag, which
     * is the live state, and never update this field.
     */
    private boolean checked;
    private View mNormalModeLayout;
    private TextView mConfirmBtn;
    private TextView mCancelBtn;
    private TextView mMsgText;
    private LinearLayout mCheckLayout;
    private TextView mCheckText;
    private TextView mCheckMessage;

    /**
     * Sets the check state without calling OnCheckChangedListener; create() calls it last, so it
     * replaces the unchecked image that initUI set up.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        // The check image is built in the constructor, so keep it in sync with later changes
        if (mCheckImage != null) {
            mCheckImage.setSelected(checked);
            mCheckImage.setImageResource(checked ? R.drawable.me_softkey_choice_h : R.drawable.me_softkey_choice_n1);
        }
    }

    private View mEditModeLayout;
    private EditText mEditText;
    private TextView mEditTextMsgText;
    private View mLine;
    private boolean mIsEditMode;
    private boolean mIsCheckMode;
    private OnClickListener mConfirmBtnListener;
    private OnClickListener mCancelBtnListener;
    private OnCheckChangedListener mCheckClickListener;
    private ImageView mCheckImage;

    /**
     * The dialog starts non-cancelable by back press or outside touch; Builder.create() then
     * overwrites both settings from its own flags, which also default to false.
     */
    public CommonChooseAlertDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.common_choose_alertdialog_layout);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initUI();
    }

    /**
     * Looks up every view once; findViewById returns null for an id the layout lacks, and the
     * listener calls below would then throw.
     */
    private void initUI() {
        mNormalModeLayout = findViewById(R.id.common_alertdialog_noraml_mode);
        mEditModeLayout = findViewById(R.id.common_alertdialog_edit_mode);

        mMsgText = (TextView) findViewById(R.id.common_alertdialog_msg);

        mCancelBtn = (TextView) findViewById(R.id.common_alertdialog_cancel);
        mCancelBtn.setOnClickListener(this);

        mConfirmBtn = (TextView) findViewById(R.id.common_alertdialog_confirm);
        mConfirmBtn.setOnClickListener(this);

        mLine = findViewById(R.id.common_alertdialog_line);

        mEditTextMsgText = (TextView) findViewById(R.id.common_alertdialog_editext_tips);

        mEditText = (EditText) findViewById(R.id.common_alertdialog_editext);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // In edit mode, confirm is enabled only while the field holds at least one character,
            // and spaces count because nothing is trimmed here. For example, typing "a" turns
            // confirm to the main colour and enables it, and deleting it greys and disables it
            // again.
            @Override
            public void afterTextChanged(Editable editable) {
                if (!"".equals(editable.toString())) {
                    mConfirmBtn.setTextColor(mContext.getResources().getColor(R.color.color_common_body_main_text));
                    mConfirmBtn.setEnabled(true);
                } else {
                    mConfirmBtn.setTextColor(mContext.getResources().getColor(R.color.color_common_level2_text));
                    mConfirmBtn.setEnabled(false);
                }
            }
        });
        mCheckLayout = (LinearLayout) findViewById(R.id.check_layout);
        mCheckImage = (ImageView) findViewById(R.id.check);
        mCheckText = (TextView) findViewById(R.id.check_text);
        mCheckMessage = (TextView) findViewById(R.id.check_alertdialog_msg);

        // This runs from the constructor before any setter, so checked is still false here and the
        // unselected image appears; setChecked brings it in line later.
        if (checked) {
            mCheckImage.setSelected(true);
            mCheckImage.setImageResource(R.drawable.me_softkey_choice_h);
        } else {
            mCheckImage.setSelected(false);
            mCheckImage.setImageResource(R.drawable.me_softkey_choice_n1);
        }
        // The label and the image share one toggle: pick the drawable from the current selected
        // flag, then flip the flag, then report the new state. The drawable has to be chosen
        // before the flag changes because it reads the old value.
        mCheckText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mCheckImage.isSelected()) {
                    mCheckImage.setImageResource(R.drawable.me_softkey_choice_n1);
                } else {
                    mCheckImage.setImageResource(R.drawable.me_softkey_choice_h);
                }
                mCheckImage.setSelected(!mCheckImage.isSelected());
                if (mCheckClickListener != null) {
                    mCheckClickListener.onCheckChanged(CommonChooseAlertDialog.this, mCheckImage.isSelected());
                }
            }
        });
        mCheckImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCheckImage.isSelected()) {
                    mCheckImage.setImageResource(R.drawable.me_softkey_choice_n1);
                } else {
                    mCheckImage.setImageResource(R.drawable.me_softkey_choice_h);
                }
                mCheckImage.setSelected(!mCheckImage.isSelected());
                if (mCheckClickListener != null) {
                    mCheckClickListener.onCheckChanged(CommonChooseAlertDialog.this, mCheckImage.isSelected());
                }
            }
        });
    }

    /**
     * Dismisses before notifying; the views keep their state, so a confirm listener can still read
     * getEditText(). The two checks are independent, and a view with any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_alertdialog_cancel) {
            dismiss();
            if (mCancelBtnListener != null) {
                mCancelBtnListener.onClick(this, CANCEL_BUTTON);
            }
        }
        if (id == R.id.common_alertdialog_confirm) {
            dismiss();
            if (mConfirmBtnListener != null) {
                mConfirmBtnListener.onClick(this, CONFIRM_BUTTON);
            }
        }
    }

    /**
     * Edit mode swaps the message layout for the input layout and starts with confirm disabled,
     * because the field is empty until the user types. Leaving edit mode restores the main colour
     * but does not call setEnabled.
     */
    private void setIsEditMode(boolean isEditMode) {
        this.mIsEditMode = isEditMode;
        if (isEditMode) {
            mNormalModeLayout.setVisibility(View.GONE);
            mEditModeLayout.setVisibility(View.VISIBLE);
            mConfirmBtn.setTextColor(mContext.getResources().getColor(R.color.color_common_level2_text));
            mConfirmBtn.setEnabled(false);
        } else {
            mNormalModeLayout.setVisibility(View.VISIBLE);
            mEditModeLayout.setVisibility(View.GONE);
            mConfirmBtn.setTextColor(mContext.getResources().getColor(R.color.color_common_body_main_text));
        }
    }

    /**
     * Writes into the edit-mode tip or the normal message, depending on mIsEditMode, so it must
     * run after setIsEditMode.
     */
    private void setMessage(CharSequence msg) {
        if (mIsEditMode) {
            mEditTextMsgText.setText(msg);
        } else {
            mMsgText.setText(msg);
        }
    }

    /**
     * A null or empty name hides the button and the divider, and the listener is stored either
     * way. The positive button uses the same divider, so hiding either button removes it.
     */
    private void setNegativeButton(String name, OnClickListener listener) {
        mCancelBtnListener = listener;
        if (TextUtils.isEmpty(name)) {
            mCancelBtn.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        } else {
            mCancelBtn.setText(name);
        }
    }

    private void setPositiveButton(String name, OnClickListener listener) {
        mConfirmBtnListener = listener;
        if (TextUtils.isEmpty(name)) {
            mConfirmBtn.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        } else {
            mConfirmBtn.setText(name);
        }
    }

    /**
     * Shows the check row even when CheckText is null; setCheckMode, called after this in
     * create(), decides whether it stays visible.
     */
    private void setCheckText(String CheckText, OnCheckChangedListener listener) {

        mCheckLayout.setVisibility(View.VISIBLE);
        mCheckText.setText(CheckText);
        mCheckClickListener = listener;
    }

    /**
     * Check mode hides both the normal and the edit layouts and enables confirm. Because create()
     * calls this after setIsEditMode, it overrides the disabled state that edit mode sets. With
     * isCheckMode false, only the check row is hidden.
     */
    private void setCheckMode(boolean isCheckMode) {
        this.mIsCheckMode = isCheckMode;
        if (isCheckMode) {
            mNormalModeLayout.setVisibility(View.GONE);
            mEditModeLayout.setVisibility(View.GONE);
            mConfirmBtn.setTextColor(mContext.getResources().getColor(R.color.color_common_body_main_text));
            mConfirmBtn.setEnabled(true);
            mCheckLayout.setVisibility(View.VISIBLE);
        } else {
            mCheckLayout.setVisibility(View.GONE);
        }
    }

    private void setCheckMessage(String checkMessage) {
        mCheckMessage.setText(checkMessage);
    }

    /**
     * Returns the field's text with outer spaces removed, so "  cam1 " gives "cam1"; it reads the
     * field even when the dialog is not in edit mode.
     */
    public String getEditText() {
        return mEditText.getText().toString().trim();
    }

    public interface OnClickListener {
        void onClick(CommonChooseAlertDialog dialog, int which);
    }


    public interface OnCheckChangedListener {
        void onCheckChanged(CommonChooseAlertDialog dialog, boolean isChecked);
    }


    /**
     * Collects settings through chained setters; every field defaults to false or null, and no
     * dialog exists until create().
     */
    public static class Builder {
        private Context mContext;
        private CharSequence mMessage;
        private boolean mIsEditMode = false;
        private boolean mCancelable = false;
        private boolean mCanceledOnTouchOutside = false;
        private OnClickListener mPositiveBtnListener;
        private OnClickListener mNagativeBtnListener;
        private String mPositiveBtnName;
        private String mNagativeBtnName;
        private String mCheckText;
        private boolean isCheckMode;
        private String mCheckMessage;
        private OnCheckChangedListener mCheckChangedListener;
        private boolean isChecked;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * The resource-id overloads resolve the string at once with the builder's context and
         * store it like a plain string.
         */
        public Builder setMessage(int resId) {
            mMessage = mContext.getResources().getString(resId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setNegativeButton(int resId, OnClickListener listener) {
            mNagativeBtnName = mContext.getResources().getString(resId);
            mNagativeBtnListener = listener;
            return this;
        }

        public Builder setPositiveButton(int resId, OnClickListener listener) {
            mPositiveBtnName = mContext.getResources().getString(resId);
            mPositiveBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(String name, OnClickListener listener) {
            mNagativeBtnName = name;
            mNagativeBtnListener = listener;
            return this;
        }

        public Builder setPositiveButton(String name, OnClickListener listener) {
            mPositiveBtnName = name;
            mPositiveBtnListener = listener;
            return this;
        }

        public Builder setIsEditMode(boolean isEditMode) {
            mIsEditMode = isEditMode;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCheckText(String CheckText, OnCheckChangedListener listener) {
            mCheckText = CheckText;
            mCheckChangedListener = listener;

            return this;
        }

        public Builder setCheckText(@StringRes int CheckText, OnCheckChangedListener listener) {
            mCheckText = mContext.getResources().getString(CheckText);
            mCheckChangedListener = listener;

            return this;
        }

        public Builder setIsCheckMode(boolean isCheckMode) {
            this.isCheckMode = isCheckMode;
            return this;
        }

        public Builder setCheckMessage(String checkMessage) {
            mCheckMessage = checkMessage;
            return this;
        }

        public Builder setCheckMessage(@StringRes int checkMessage) {
            mCheckMessage = mContext.getResources().getString(checkMessage);
            return this;
        }

        public Builder setChecked(boolean isChecked) {
            this.isChecked = isChecked;
            return this;
        }

        /**
         * Applies settings in an order that matters: mode before message, check text before check
         * mode, and the checked state last. For example, with both check mode and edit mode set,
         * edit mode first disables confirm and hides the message; check mode then hides the input
         * and enables confirm again.
         */
        public CommonChooseAlertDialog create() {
            CommonChooseAlertDialog commonAlertDialog = new CommonChooseAlertDialog(mContext);
            commonAlertDialog.setCancelable(mCancelable);
            commonAlertDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            commonAlertDialog.setIsEditMode(mIsEditMode);
            if (!TextUtils.isEmpty(mMessage)) {
                commonAlertDialog.setMessage(mMessage);
            }
            commonAlertDialog.setNegativeButton(mNagativeBtnName, mNagativeBtnListener);
            commonAlertDialog.setPositiveButton(mPositiveBtnName, mPositiveBtnListener);
            commonAlertDialog.setCheckText(mCheckText, mCheckChangedListener);
            commonAlertDialog.setCheckMode(isCheckMode);
            commonAlertDialog.setCheckMessage(mCheckMessage);
            commonAlertDialog.setChecked(isChecked);

            return commonAlertDialog;
        }

        /**
         * Builds and displays the dialog in one call and returns it, so the caller can dismiss it
         * later or read its input.
         */
        public CommonChooseAlertDialog show() {
            CommonChooseAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }


}
