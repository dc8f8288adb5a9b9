package com.mm.android.direct.commonmodule.widget;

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

import com.Clearview.Direct.R;

/**
 * Confirm dialog with three bodies: a plain message, text entry, or a checkbox row. Build it
 * through Builder, because the per-mode setters are private and create() must call them in a fixed
 * order.
 */
public class ChooseAlertDialogIndex extends Dialog implements View.OnClickListener {
    public final static int CANCEL_BUTTON = 0;
    public final static int CONFIRM_BUTTON = 1;
    public final static int CHECK_BUTTON = 2;
    private Context mContext;
    private boolean mIsEditMode;
    private boolean mIsCheckMode;
    private View mNormalModeLayout;
    private View mEditModeLayout;
    private TextView mMsgText;
    private OnClickListener mCancelBtnListener;
    private TextView mCancelBtn;
    private OnClickListener mConfirmBtnListener;
    private TextView mConfirmBtn;
    private View mLine;
    private TextView mEditTextMsgText;
    private EditText mEditText;
    private LinearLayout mCheckLayout;
    private ImageView mCheckImage;
    private boolean checked = false;
    private TextView mCheckText;
    private OnCheckChangedListener mCheckClickListener;
    private TextView mCheckMessage;

    /**
     * Updates both the selection and the icon of the box. It needs mCheckImage, so it only works
     * once initUI has run. It does not notify mCheckClickListener.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        // the view already exists here, so reflect the state on it
        mCheckImage.setSelected(checked);
        mCheckImage.setImageResource(checked ? com.mm.logic.R.drawable.me_softkey_choice_h
                : com.mm.logic.R.drawable.me_softkey_choice_n1);
    }

    public ChooseAlertDialogIndex(@NonNull Context context) {
        super(context);
        mContext = context;
        // The no-title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background, so only the layout's own shape shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.choose_alertdialog_index_layout);
        // Starts non-cancelable. create() then applies the builder's flags, which also default to
        // false.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initUI();
    }

    private void initUI() {
        mNormalModeLayout = findViewById(com.mm.logic.R.id.common_alertdialog_noraml_mode);
        mEditModeLayout = findViewById(com.mm.logic.R.id.common_alertdialog_edit_mode);
        mMsgText = (TextView) findViewById(com.mm.logic.R.id.common_alertdialog_msg);
        mCancelBtn = (TextView) findViewById(com.mm.logic.R.id.common_alertdialog_cancel);
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn = (TextView) findViewById(com.mm.logic.R.id.common_alertdialog_confirm);
        mConfirmBtn.setOnClickListener(this);
        mLine = findViewById(com.mm.logic.R.id.common_alertdialog_line);
        mEditTextMsgText = (TextView) findViewById(com.mm.logic.R.id.common_alertdialog_editext_tips);
        mEditText = (EditText) findViewById(com.mm.logic.R.id.common_alertdialog_editext);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is not trimmed here, so spaces alone also enable confirm. getEditText()
                // returns the trimmed value.
                if (!"".equals(editable.toString())) {
                    mConfirmBtn.setTextColor(mContext.getResources().getColor(com.mm.logic.R.color.color_common_body_main_text));
                    mConfirmBtn.setEnabled(true);
                } else {
                    mConfirmBtn.setTextColor(mContext.getResources().getColor(com.mm.logic.R.color.color_common_level2_text));
                    mConfirmBtn.setEnabled(false);
                }
            }
        });

        //是否勾选
        mCheckLayout = (LinearLayout) findViewById(com.mm.logic.R.id.check_layout);
        mCheckImage = (ImageView) findViewById(com.mm.logic.R.id.check);
        mCheckText = (TextView) findViewById(com.mm.logic.R.id.check_text);
        mCheckMessage = (TextView) findViewById(com.mm.logic.R.id.check_alertdialog_msg);
        // initUI runs from the constructor while checked still holds its initial false, so the box
        // always starts unselected. create() applies the builder's state later through setChecked.
        if (checked) {
            mCheckImage.setSelected(true);
            mCheckImage.setImageResource(com.mm.logic.R.drawable.me_softkey_choice_h);
        } else {
            mCheckImage.setSelected(false);
            mCheckImage.setImageResource(com.mm.logic.R.drawable.me_softkey_choice_n1);
        }
        mCheckText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is chosen from the old state, then the selection is flipped, so the
                // listener receives the new state. Tapping does not update the checked field;
                // isCheck() reads the image instead.
                if (mCheckImage.isSelected()) {
                    mCheckImage.setImageResource(com.mm.logic.R.drawable.me_softkey_choice_n1);
                } else {
                    mCheckImage.setImageResource(com.mm.logic.R.drawable.me_softkey_choice_h);
                }

                mCheckImage.setSelected(!mCheckImage.isSelected());
                if (null != mCheckClickListener) {
                    mCheckClickListener.onCheckChanged(ChooseAlertDialogIndex.this, mCheckImage.isSelected());
                }
            }
        });

        // Same toggle as on the label, so tapping either the box or its text flips it.
        mCheckImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCheckImage.isSelected()) {
                    mCheckImage.setImageResource(com.mm.logic.R.drawable.me_softkey_choice_n1);
                } else {
                    mCheckImage.setImageResource(com.mm.logic.R.drawable.me_softkey_choice_h);
                }

                mCheckImage.setSelected(!mCheckImage.isSelected());
                if (null != mCheckClickListener) {
                    mCheckClickListener.onCheckChanged(ChooseAlertDialogIndex.this, mCheckImage.isSelected());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.mm.logic.R.id.common_alertdialog_cancel) {
            // Dismisses before notifying, and a null listener still dismisses.
            dismiss();
            if (mCancelBtnListener != null) {
                mCancelBtnListener.onClick(this, CANCEL_BUTTON);
            }
        }

        if (id ==com.mm.logic.R.id.common_alertdialog_confirm) {
            // Confirm acts only when its alpha is exactly 1.0. Otherwise the tap is ignored and
            // the dialog stays open.
            if (view.getAlpha() == 1.0f) {
                dismiss();
                if (mConfirmBtnListener != null) {
                    mConfirmBtnListener.onClick(this, CONFIRM_BUTTON);
                }
            }
        }

    }

    /**
     *
     * @return 是否选中.
     */
    public boolean isCheck() {
        // Reflects both user taps and setChecked.
        return mCheckImage.isSelected();
    }

    /**
     * Shows exactly one of the normal and edit bodies. In edit mode confirm starts in the dimmed
     * colour until the text watcher sees input.
     */
    private void setIsEditMode(boolean isEditMode) {
        this.mIsEditMode = isEditMode;
        if (mIsEditMode) {
            mNormalModeLayout.setVisibility(View.GONE);
            mEditModeLayout.setVisibility(View.VISIBLE);
            mConfirmBtn.setTextColor(mContext.getResources().getColor(com.mm.logic.R.color.color_common_level2_text));
            mConfirmBtn.setEnabled(false);
        } else {
            mNormalModeLayout.setVisibility(View.VISIBLE);
            mEditModeLayout.setVisibility(View.GONE);
            mConfirmBtn.setTextColor(mContext.getResources().getColor(com.mm.logic.R.color.color_common_body_main_text));
        }
    }

    /**
     * The target view depends on mIsEditMode, so setIsEditMode must run first. In check mode both
     * targets are hidden and the visible text comes from setCheckMessage.
     */
    private void setMessage(CharSequence msg) {
        if (mIsEditMode) {
            mEditTextMsgText.setText(msg);
        } else {
            mMsgText.setText(msg);
        }
    }

    /**
     * A null or empty name hides the button and the shared divider. The listener is stored either
     * way.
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

    /**
     * Same rule for confirm. Hiding either button hides the divider.
     */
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
     * Always shows the check row, even for null text. setCheckMode, called after this in create(),
     * decides whether it stays.
     */
    private void setCheckText(String checkText, OnCheckChangedListener listener) {
        mCheckLayout.setVisibility(View.VISIBLE);
        mCheckText.setText(checkText);
        mCheckClickListener = listener;
    }

    /**
     * Check mode hides both message bodies, overriding setIsEditMode, and keeps confirm in the
     * normal colour. Turning it off hides the check row.
     */
    private void setCheckMode(boolean isCheckMode) {
        this.mIsCheckMode = isCheckMode;
        if (mIsCheckMode) {
            mNormalModeLayout.setVisibility(View.GONE);
            mEditModeLayout.setVisibility(View.GONE);
            mConfirmBtn.setTextColor(mContext.getResources().getColor(com.mm.logic.R.color.color_common_body_main_text));
            mConfirmBtn.setEnabled(true);
            mCheckLayout.setVisibility(View.VISIBLE);
        } else {
            mCheckLayout.setVisibility(View.GONE);
        }
    }

    private void setCheckMessage(String checkMessage) {
        mCheckMessage.setText(checkMessage);
    }

    public String getEditText() {
        return mEditText.getText().toString().trim();
    }

    /**
     * which is CANCEL_BUTTON or CONFIRM_BUTTON; this class never passes CHECK_BUTTON.
     */
    public interface OnClickListener {
        void onClick(ChooseAlertDialogIndex dialog, int which);
    }

    /**
     * Called after each user tap on the box or its label with the new state.
     */
    public interface OnCheckChangedListener {
        void onCheckChanged(ChooseAlertDialogIndex dialog, boolean isChecked);
    }

    public static class Builder {
        private Context mContext;
        private boolean mIsEditMode = false;
        /**
         * With these defaults the dialog closes only through its buttons.
         */
        private boolean mCancelable = false;
        private boolean mCanceledOnTouchOutside = false;

        private CharSequence mMessage;
        private String mNagativeBtnName;
        private OnClickListener mNagativeBtnListener;
        private String mPositiveBtnName;
        private OnClickListener mPositiveBtnListener;

        private String mCheckText;
        private OnCheckChangedListener mCheckChangedListener;
        private boolean isCheckMode;
        private String mCheckMessage;
        private boolean isChecked;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Set the alertdialog message from a resource ID.
         *
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public Builder setMessage(int resId) {
            // The string is resolved at once against the builder's context.
            mMessage = mContext.getResources().getString(resId);
            return this;
        }

        /**
         * Set the alertdialog message.
         *
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }


        /**
         * Set a listener to be invoked when the negative button of the dialog
         * is pressed.
         *
         * @param resId The resource id of the text to display in the negative
         *              button
         * @param l     The {@link OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public Builder setNegativeButton(int resId, OnClickListener l) {
            mNagativeBtnName = mContext.getResources().getString(resId);
            mNagativeBtnListener = l;
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog
         * is pressed.
         *
         * @param resId The resource id of the text to display in the positive
         *              button
         * @param l     The {@link OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public Builder setPositiveButton(int resId, OnClickListener l) {
            mPositiveBtnName = mContext.getResources().getString(resId);
            mPositiveBtnListener = l;
            return this;
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog
         * is pressed.
         *
         * @param str The name of the text to display in the negative
         *            button
         * @param l   The {@link OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public Builder setNegativeButton(String str, OnClickListener l) {
            mNagativeBtnName = str;
            mNagativeBtnListener = l;
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of
         * the dialog is pressed.
         *
         * @param str The name of the text to display in the positive
         *            button
         * @param l   The {@link OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public Builder setPositiveButton(String str, OnClickListener l) {
            mPositiveBtnName = str;
            mPositiveBtnListener = l;
            return this;
        }

        public Builder setIsEditMode(boolean isEditMode) {
            this.mIsEditMode = isEditMode;
            return this;
        }


        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Set whether choose.
         *
         * @param checkText The text to display next to the checkbox.
         * @param l         The checkbox change lister.
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public Builder setCheckText(String checkText, OnCheckChangedListener l) {
            this.mCheckText = checkText;
            this.mCheckChangedListener = l;
            return this;
        }

        /**
         * Set whether choose.
         *
         * @param resId The resource id of the text to display next to the
         *              checkbox.
         * @param l     The checkbox change lister.
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public Builder setCheckText(@StringRes int resId, OnCheckChangedListener l) {
            this.mCheckText = mContext.getResources().getString(resId);
            this.mCheckChangedListener = l;
            return this;
        }

        public Builder setIsCheckMode(boolean isCheckMode) {
            this.isCheckMode = isCheckMode;
            return this;
        }

        public Builder setCheckMessage(String checkMessage) {
            this.mCheckMessage = checkMessage;
            return this;
        }

        public Builder setCheckMessage(@StringRes int resId) {
            this.mCheckMessage = mContext.getResources().getString(resId);
            return this;
        }

        public Builder setChecked(boolean checked) {
            this.isChecked = checked;
            return this;
        }

        /**
         * Order matters here. Edit mode is set before the message because setMessage picks its
         * view by mode. Check text comes before check mode so the mode can hide the row.
         * setChecked runs last. Both buttons are always applied, so leaving one unset hides it.
         */
        public ChooseAlertDialogIndex create() {
            ChooseAlertDialogIndex commonAlertDialog = new ChooseAlertDialogIndex(mContext);

            commonAlertDialog.setCancelable(mCancelable);
            commonAlertDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);

            commonAlertDialog.setIsEditMode(mIsEditMode);

            if (!TextUtils.isEmpty(mMessage)) {
                commonAlertDialog.setMessage(mMessage);
            }

            commonAlertDialog.setNegativeButton(mNagativeBtnName,
                    mNagativeBtnListener);
            commonAlertDialog.setPositiveButton(mPositiveBtnName,
                    mPositiveBtnListener);
            commonAlertDialog.setCheckText(mCheckText, mCheckChangedListener);
            commonAlertDialog.setCheckMode(isCheckMode);
            commonAlertDialog.setCheckMessage(mCheckMessage);
            commonAlertDialog.setChecked(isChecked);
            return commonAlertDialog;
        }

        /**
         * Each call builds and shows a new dialog.
         */
        public ChooseAlertDialogIndex show() {
            ChooseAlertDialogIndex dialog = this.create();
            dialog.show();
            return dialog;
        }
    }
}
