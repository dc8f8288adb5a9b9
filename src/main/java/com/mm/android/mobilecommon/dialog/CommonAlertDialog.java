/*
 * Builds and shows a two-button alert dialog that either displays a message or asks for a line of
 * text. Builder collects the message, button labels, listeners and cancel flags. create() then
 * applies them in a fixed order: window flags, then edit mode, then message, then buttons. In edit
 * mode a TextWatcher on the input field keeps the confirm button disabled and greyed while the
 * field is empty. Each button press dismisses the dialog and then reports CANCEL_BUTTON or
 * CONFIRM_BUTTON to its listener, which can read the typed text through getEditText.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

public class CommonAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Passed as the which argument of OnClickListener, so one listener can serve both buttons.
     */
    public static final int CANCEL_BUTTON = 0;
    public static final int CONFIRM_BUTTON = 1;

    /**
     * Callback for the two buttons; it receives the dialog itself so the handler can call
     * getEditText on it.
     */
    public interface OnClickListener {
        void onClick(CommonAlertDialog dialog, int which);
    }

    private OnClickListener mCancelBtnListener, mConfirmBtnListener;
    private TextView mMsgText, mCancelBtn, mConfirmBtn, mEditTextMsgText;
    private ClearPasswordEditText mEditText;
    private View mLine, mLineHorizontal, mNormalModeLayout, mEditModeLayout, mRootView;
    /**
     * Kept to resolve colors in the text watcher and in setIsEditMode.
     */
    private Context mContext;
    /**
     * Set only by setIsEditMode; setMessage reads it to choose between the plain message view and
     * the edit-mode prompt.
     */
    private boolean mIsEditMode;

    public CommonAlertDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        // The window feature must be requested before setContentView, or the platform throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A color value of 0 makes the window background fully transparent, so only the layout's
        // own background is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.common_alertdialog_layout);
        // Both start as false here; Builder.create overrides them with its own flags, which also
        // default to false.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initUI(false);
    }

    /**
     * Same setup as the one-argument constructor, except that isWrapContent is passed on to
     * initUI.
     */
    public CommonAlertDialog(@NonNull Context context,boolean isWrapContent) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.common_alertdialog_layout);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initUI(isWrapContent);
    }

    /**
     * Looks up every view once so the setters can reach them by field; it must run after
     * setContentView, since findViewById searches the inflated layout.
     */
    private void initUI(boolean isWrapContent) {
        mRootView = findViewById(R.id.alert_dialog_root);
        mNormalModeLayout = findViewById(R.id.common_alertdialog_noraml_mode);
        mEditModeLayout = findViewById(R.id.common_alertdialog_edit_mode);
        mMsgText = (TextView) findViewById(R.id.common_alertdialog_msg);
        if (isWrapContent){
            // The cast assumes the message view sits in a RelativeLayout; with wrap content the
            // view is only as wide as its text instead of the width the layout gave it.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMsgText.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mMsgText.setLayoutParams(layoutParams);
        }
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
                // The raw text is tested, not the trimmed text, so a field holding only spaces,
                // such as "  ", enables confirm while getEditText returns "".
                if (!"".equals(editable.toString())){
                    mConfirmBtn.setTextColor(mContext.getResources().getColor(R.color.color_common_body_main_text));
                    mConfirmBtn.setEnabled(true);
                }else {
                    // Clearing the field back to empty greys and disables confirm again, matching
                    // the state setIsEditMode leaves.
                    mConfirmBtn.setTextColor(mContext.getResources().getColor(R.color.color_common_level2_text));
                    mConfirmBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The two checks are separate ifs, but an id can match at most one of them, so only one
        // listener runs per click.
        int id = view.getId();
        if (id == R.id.common_alertdialog_cancel){
            // The dialog is dismissed before the listener is called, so the listener runs with the
            // dialog already closed.
            dismiss();
            if (mCancelBtnListener != null){
                mCancelBtnListener.onClick(this,CANCEL_BUTTON);
            }
        }
        if (id == R.id.common_alertdialog_confirm){
            dismiss();
            if (mConfirmBtnListener != null){
                mConfirmBtnListener.onClick(this,CONFIRM_BUTTON);
            }
        }
    }

    /**
     * This must run before setMessage, which picks its target view from mIsEditMode. In edit mode
     * it greys and disables confirm. The watcher enables it once the field has text.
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
            // In normal mode confirm gets the main text color, but its enabled state is not
            // touched here.
            mConfirmBtn.setTextColor(mContext.getResources().getColor(R.color.color_common_body_main_text));
        }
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
        // TextUtils.isEmpty treats null and "" alike, so a Builder that never set a negative label
        // hides this button and the mLine view; the listener is stored either way.
        if (TextUtils.isEmpty(name)){
            mCancelBtn.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        }else {
            mCancelBtn.setText(name);
        }
    }

    /**
     * Same rule as setNegativeButton; if both labels are empty, both buttons are hidden.
     */
    private void setPositiveButton(String name, OnClickListener listener) {
        mConfirmBtnListener = listener;
        if (TextUtils.isEmpty(name)){
            mConfirmBtn.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        }else {
            mConfirmBtn.setText(name);
        }
    }

    /**
     * Trims spaces at both ends, so "  abc " yields "abc", and a field holding only whitespace
     * yields "".
     */
    public String getEditText(){
        return mEditText.getText().toString().trim();
    }

    /**
     * Holds settings until create; nothing touches a dialog before then, so the setters may be
     * called in any order.
     */
    public static class Builder {
        private Context mContext;
        private String mNagativeBtnName;
        private String mPositiveBtnName;
        private CharSequence mMessage;
        private OnClickListener mNagativeBtnListener;
        private OnClickListener mPositiveBtnListener;
        private boolean mIsEditMode = false;
        /**
         * Both flags default to false, so unless they are set, neither the back key nor a touch
         * outside closes the dialog.
         */
        private boolean mCancelable = false;
        private boolean mCanceledOnTouchOutside = false;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * The resource is resolved at once, so the Builder's Context must be able to load
         * resources when this is called.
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
         * The int is a string resource id, not a label; like setMessage(int), it is resolved
         * immediately.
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
         * A null or empty name hides the button when create runs.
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
         * Builds with the one-argument constructor, so the message view keeps the layout's width.
         */
        public CommonAlertDialog create() {
            CommonAlertDialog commonAlertDialog = new CommonAlertDialog(mContext);
            commonAlertDialog.setCancelable(mCancelable);
            commonAlertDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            // Edit mode is applied before setMessage, so the message lands on the prompt above the
            // field rather than on the plain message view.
            commonAlertDialog.setIsEditMode(mIsEditMode);
            // A null or empty message is skipped, leaving the target view's text as the layout
            // defines it.
            if (!TextUtils.isEmpty(mMessage)){
                commonAlertDialog.setMessage(mMessage);
            }
            // Called even when no label was set, which is what hides that button.
            commonAlertDialog.setNegativeButton(mNagativeBtnName, mNagativeBtnListener);
            commonAlertDialog.setPositiveButton(mPositiveBtnName, mPositiveBtnListener);
            return commonAlertDialog;
        }
        /**
         * Same steps as create(), except that isWrapContent reaches initUI and may shrink the
         * message view to its text width.
         */
        public CommonAlertDialog create(boolean isWrapContent) {
            CommonAlertDialog commonAlertDialog = new CommonAlertDialog(mContext,isWrapContent);
            commonAlertDialog.setCancelable(mCancelable);
            commonAlertDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            commonAlertDialog.setIsEditMode(mIsEditMode);
            if (!TextUtils.isEmpty(mMessage)){
                commonAlertDialog.setMessage(mMessage);
            }
            commonAlertDialog.setNegativeButton(mNagativeBtnName, mNagativeBtnListener);
            commonAlertDialog.setPositiveButton(mPositiveBtnName, mPositiveBtnListener);
            return commonAlertDialog;
        }
        /**
         * Returns the shown dialog so the caller can later call getEditText or dismiss it.
         */
        public CommonAlertDialog show() {
            CommonAlertDialog commonAlertDialog = create();
            commonAlertDialog.show();
            return commonAlertDialog;
        }
        public CommonAlertDialog show(boolean isWrapContent) {
            CommonAlertDialog commonAlertDialog = create(isWrapContent);
            commonAlertDialog.show();
            return commonAlertDialog;
        }
    }

}
