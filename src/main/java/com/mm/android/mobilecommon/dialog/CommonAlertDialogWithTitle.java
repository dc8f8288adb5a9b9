/*
 * Builds and shows a two-button alert dialog with a title line above either a message or a text
 * input field. Builder stores the title, message, button labels, listeners and cancel flags.
 * create() applies edit mode before the message so the message reaches the right view, then sets
 * the title, then the buttons. While in edit mode, a TextWatcher keeps confirm greyed and disabled
 * until the field has text. A button press dismisses the dialog first and then hands it, with
 * CANCEL_BUTTON or CONFIRM_BUTTON, to that button's listener, which can read the trimmed input
 * through getEditText.
 */
package com.mm.android.mobilecommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

public class CommonAlertDialogWithTitle extends Dialog implements View.OnClickListener{

    public static final int CANCEL_BUTTON = 0;
    public static final int CONFIRM_BUTTON = 1;

    /**
     * The dialog parameter has this class's type, so this listener differs from the one in
     * CommonAlertDialog.
     */
    public interface OnClickListener {
        void onClick(CommonAlertDialogWithTitle dialog, int which);
    }

    private OnClickListener mCancelBtnListener, mConfirmBtnListener;
    private TextView mTitleText, mMsgText, mCancelBtn, mConfirmBtn, mEditTextMsgText;
    private ClearPasswordEditText mEditText;
    private View mLine, mLineHorizontal, mNormalModeLayout, mEditModeLayout, mRootView;
    private Context mContext;
    /**
     * Written by setIsEditMode and read by setMessage to pick where the message goes.
     */
    private boolean mIsEditMode;


    public CommonAlertDialogWithTitle(@NonNull Context context) {
        super(context);
        mContext = context;
        // Must come before setContentView, as the platform rejects feature requests once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Color 0 is fully transparent, leaving only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.common_alertdialog_with_title_layout);
        setCanceledOnTouchOutside(false);
        // Builder.create replaces both flags with its own values, which also default to false.
        setCancelable(false);
        initUI();
    }


    /**
     * Runs after setContentView so findViewById can find the inflated views; each view is stored
     * once for the setters.
     */
    private void initUI() {
        mRootView = findViewById(R.id.alert_dialog_root);
        mNormalModeLayout = findViewById(R.id.common_alertdialog_noraml_mode);
        mEditModeLayout = findViewById(R.id.common_alertdialog_edit_mode);
        mTitleText = (TextView) findViewById(R.id.common_alertdialog_title);
        // The cast requires the title's parent to be a LinearLayout; the top margin computed by
        // UIUtils.dip2px from 22 replaces whatever margin the layout set.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitleText.getLayoutParams();
        layoutParams.topMargin = UIUtils.dip2px(mContext, 22);
        mTitleText.setLayoutParams(layoutParams);
        mMsgText = (TextView) findViewById(R.id.common_alertdialog_msg);
        mCancelBtn = (TextView) findViewById(R.id.common_alertdialog_cancel);
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn = (TextView) findViewById(R.id.common_alertdialog_confirm);
        mConfirmBtn.setOnClickListener(this);
        mLine = findViewById(R.id.common_alertdialog_line);
        mLineHorizontal = findViewById(R.id.common_alertdialog_line_horizontal);
        mEditTextMsgText = (TextView) findViewById(R.id.common_alertdialog_editext_tips);
        mEditText = (ClearPasswordEditText) findViewById(R.id.common_alertdialog_editext);
        mEditText.setNeedEye(false);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The check uses the untrimmed text, so a field holding only spaces enables
                // confirm, though getEditText then returns "".
                if (!"".equals(editable.toString())){
                    mConfirmBtn.setTextColor(mContext.getResources().getColor(R.color.color_common_body_main_text));
                    mConfirmBtn.setEnabled(true);
                }else {
                    // Emptying the field returns confirm to the greyed, disabled state that
                    // setIsEditMode set.
                    mConfirmBtn.setTextColor(mContext.getResources().getColor(R.color.color_common_level2_text));
                    mConfirmBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_alertdialog_cancel){
            // Dismissal comes before the callback, so the listener runs with the dialog already
            // closed.
            dismiss();
            if (mCancelBtnListener != null){
                mCancelBtnListener.onClick(this,CANCEL_BUTTON);
            }
        }
        // A click id matches at most one of the two checks, so one listener fires per click.
        if (id == R.id.common_alertdialog_confirm){
            dismiss();
            if (mConfirmBtnListener != null){
                mConfirmBtnListener.onClick(this,CONFIRM_BUTTON);
            }
        }
    }

    /**
     * This must run before setMessage, which routes text by mIsEditMode. In edit mode the confirm
     * text turns grey and confirm is disabled here. After that only the text watcher changes
     * whether confirm is enabled.
     */
    private void setIsEditMode(boolean isEditMode){
        mIsEditMode = isEditMode;
        if(isEditMode){
            mNormalModeLayout.setVisibility(View.GONE);
            mEditModeLayout.setVisibility(View.VISIBLE);
            mConfirmBtn.setTextColor(mContext.getResources().getColor(R.color.color_common_level2_text));
            mConfirmBtn.setEnabled(false);
        }else {
            mNormalModeLayout.setVisibility(View.VISIBLE);
            mEditModeLayout.setVisibility(View.GONE);
            // Normal mode only restores the main text color; the enabled state is left as it is.
            mConfirmBtn.setTextColor(mContext.getResources().getColor(R.color.color_common_body_main_text));
        }
    }

    /**
     * create calls this even when no title was set, so the title view can receive null, which
     * TextView shows as empty text.
     */
    private void setDialogTitle(CharSequence title){
        mTitleText.setText(title);
    }

    private void setMessage(CharSequence msg) {
        if (mIsEditMode){
            mEditTextMsgText.setText(msg);
        }else {
            mMsgText.setText(msg);
        }
    }

    private void setNegativeButton(String name, OnClickListener listener) {
        mCancelBtnListener = listener;
        // Null and "" both count as empty: the cancel button and the mLine view are hidden, while
        // the listener is still stored.
        if (TextUtils.isEmpty(name)){
            mCancelBtn.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        }else {
            mCancelBtn.setText(name);
        }
    }

    private void setPositiveButton(String name, OnClickListener listener) {
        mConfirmBtnListener = listener;
        // Same rule for confirm; hiding either button also hides mLine.
        if (TextUtils.isEmpty(name)){
            mConfirmBtn.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        }else {
            mConfirmBtn.setText(name);
        }
    }

    /**
     * Trimmed at both ends, so " 42 " gives "42", and whitespace-only input gives "".
     */
    public String getEditText(){
        return mEditText.getText().toString().trim();
    }

    /**
     * Only records values; all of them are applied in create, so the order of setter calls does
     * not matter.
     */
    public static class Builder {
        private Context mContext;
        private String mNagativeBtnName;
        private String mPositiveBtnName;
        private CharSequence mMessage;
        private CharSequence mTitle;
        private OnClickListener mNagativeBtnListener;
        private OnClickListener mPositiveBtnListener;
        private boolean mIsEditMode = false;
        private boolean mCancelable = false;
        private boolean mCanceledOnTouchOutside = false;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Takes a string resource id and resolves it immediately with the Builder's Context.
         */
        public Builder setTile(int titleId){
            this.mTitle = mContext.getResources().getString(titleId);
            return this;
        }
        /**
         * Stored as given; if it is never set, the title view ends up empty after create.
         */
        public Builder setTile(CharSequence title){
            this.mTitle = title;
            return this;
        }
        /**
         * Resolved at once from the resource id; a later setMessage call replaces it.
         */
        public Builder setMessage(int msgId) {
            mMessage = mContext.getResources().getString(msgId);
            return this;
        }

        public Builder setMessage(CharSequence msg){
            this.mMessage = msg;
            return this;
        }

        /**
         * btnName is a string resource id, resolved now rather than in create.
         */
        public Builder setNegativeButton(int btnName, OnClickListener listener) {
            this.mNagativeBtnName = mContext.getResources().getString(btnName);
            this.mNagativeBtnListener = listener;
            return this;
        }


        public Builder setPositiveButton(int btnName, OnClickListener listener) {
            this.mPositiveBtnName = mContext.getResources().getString(btnName);
            this.mPositiveBtnListener = listener;
            return this;
        }
        /**
         * Passing null or "" here hides the cancel button when create runs.
         */
        public Builder setNegativeButton(String btnName, OnClickListener listener) {
            this.mNagativeBtnName = btnName;
            this.mNagativeBtnListener = listener;
            return this;
        }


        public Builder setPositiveButton(String btnName, OnClickListener listener) {
            this.mPositiveBtnName = btnName;
            this.mPositiveBtnListener = listener;
            return this;
        }

        public Builder setIsEditMode(boolean isEditMode){
            this.mIsEditMode = isEditMode;
            return this;
        }

        public Builder setCancelable(boolean cancelable){
            this.mCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside){
            this.mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }
        /**
         * Builds through the only constructor, so the message view keeps the width from the
         * layout.
         */
        public CommonAlertDialogWithTitle create() {
            CommonAlertDialogWithTitle commonAlertDialog = new CommonAlertDialogWithTitle(mContext);
            commonAlertDialog.setCancelable(mCancelable);
            commonAlertDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            // Must precede setMessage so that edit-mode dialogs put the message on the prompt
            // above the field.
            commonAlertDialog.setIsEditMode(mIsEditMode);
            // A null or empty message is skipped, and the target view keeps its layout text.
            if (!TextUtils.isEmpty(mMessage)){
                commonAlertDialog.setMessage(mMessage);
            }
            // Unlike the message, the title is applied unconditionally.
            commonAlertDialog.setDialogTitle(mTitle);
            // Both button setters run even when no label was set, which is what hides an unset
            // button.
            commonAlertDialog.setNegativeButton(mNagativeBtnName, mNagativeBtnListener);
            commonAlertDialog.setPositiveButton(mPositiveBtnName, mPositiveBtnListener);
            return commonAlertDialog;
        }
        /**
         * Returns the shown dialog so the caller keeps a handle for getEditText or dismiss.
         */
        public CommonAlertDialogWithTitle show() {
            CommonAlertDialogWithTitle commonAlertDialog = create();
            commonAlertDialog.show();
            return commonAlertDialog;
        }

    }
}
