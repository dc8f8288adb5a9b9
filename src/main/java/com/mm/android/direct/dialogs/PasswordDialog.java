/*
 * Shows a password dialog with a new-password field, an optional confirm field, and an eye icon
 * beside each field that switches it between masked and plain text. OK passes both fields,
 * trimmed, to the registered PasswordDialogOnBtnClick and leaves the dialog open. Cancel notifies
 * the callback and then dismisses. The overridden dismiss clears both fields and re-masks them, so
 * a reused instance always reopens empty and hidden. Callers build the dialog, optionally set the
 * title, confirm visibility and callback, then show it.
 */
package com.mm.android.direct.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Clearview.Direct.R;

public class PasswordDialog extends Dialog {

    private TextView title;
    private LinearLayout confirmPwdLayout;
    private ImageView eye, confirmEye;
    private EditText pwd, confirmPwd;
    private TextView okBtn, cancelBtn;

    private PasswordDialogOnBtnClick callback;

    public PasswordDialog(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView, or Android throws when content has
        // already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background leaves only the layout's own drawing visible
        // around the dialog content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        setContentView(R.layout.password_dialog_layout);
        initUI();
    }

    private void initUI() {
        // The title id comes from a different R class. If the layout holds no such view,
        // findViewById returns null, which is why both setDialogTitle overloads check for null.
        title = (TextView) findViewById(com.mm.logic.R.id.title);
        confirmPwdLayout = (LinearLayout) findViewById(R.id.confirmPwdLayout);
        pwd = (EditText) findViewById(R.id.password_new_text);
        confirmPwd = (EditText) findViewById(R.id.password_confirm_text);
        eye = (ImageView) findViewById(R.id.newPasswordEye);
        confirmEye = (ImageView) findViewById(R.id.confirmPasswordEye);
        okBtn = (TextView) findViewById(R.id.okBtn);
        cancelBtn = (TextView) findViewById(R.id.cancelBtn);

        eye.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       // The cursor position is saved and restored around the
                                       // transformation swap so that it keeps its place in the
                                       // text.
                                       int tempPos = pwd.getSelectionStart();
                                       // A selected eye means the text is shown. For example, on a
                                       // masked field the first click applies HideReturns so the
                                       // text appears and marks the eye selected, and the next
                                       // click masks the text again.
                                       if (eye.isSelected()) {
                                           pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                           eye.setSelected(false);
                                       } else {
                                           pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                           eye.setSelected(true);
                                       }
                                       Selection.setSelection(pwd.getText(), tempPos);
                                   }
                               }
        );

        // Same show and hide toggle as the first eye, applied to the confirm field.
        confirmEye.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              int tempPos = confirmPwd.getSelectionStart();
                                              if (confirmEye.isSelected()) {
                                                  confirmPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                                  confirmEye.setSelected(false);
                                              } else {
                                                  confirmPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                                  confirmEye.setSelected(true);
                                              }
                                              Selection.setSelection(confirmPwd.getText(), tempPos);
                                          }
                                      }
        );

        okBtn.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         // A null callback makes OK do nothing. The dialog stays
                                         // open, so the callback must dismiss it itself, for
                                         // example after the two values match.
                                         if (callback != null) {
                                             // Both values are trimmed, so "  abc " arrives as
                                             // "abc". The confirm value is passed even when its
                                             // row is hidden.
                                             callback.DialogOkClick(pwd.getText().toString().trim(), confirmPwd.getText().toString().trim());
                                         }
                                     }
                                 }
        );

        cancelBtn.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // The callback runs before dismiss, so the fields
                                             // still hold their text during the call.
                                             if (callback != null) {
                                                 callback.DialogCancelClick();
                                             }
                                             dismiss();
                                         }
                                     }
        );
    }

    public void setDialogBtnClick(PasswordDialogOnBtnClick callback) {
        this.callback = callback;
    }

    /**
     * GONE removes the confirm row from the layout entirely, so the dialog shrinks to the single
     * field.
     */
    public void setConfirmVisible(boolean isVisible) {
        if (isVisible) {
            confirmPwdLayout.setVisibility(View.VISIBLE);
        } else {
            confirmPwdLayout.setVisibility(View.GONE);
        }
    }

    public void setDialogTitle(int stringId) {
        if (title != null) {
            title.setText(stringId);
        }
    }

    public void setDialogTitle(String title) {
        if (this.title != null) {
            this.title.setText(title);
        }
    }

    @Override
    public void dismiss() {
        // Every close path reaches this method, including Dialog.cancel from the back key, so the
        // cleanup below runs however the dialog closes.
        super.dismiss();
        // Clearing both fields keeps a previous entry from showing when the same instance is shown
        // again.
        pwd.setText("");
        confirmPwd.setText("");
        // Re-masking only when an eye is selected restores the default hidden state for the next
        // showing.
        if (eye.isSelected()) {
            pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            eye.setSelected(false);
        }
        if (confirmEye.isSelected()) {
            confirmPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            confirmEye.setSelected(false);
        }

    }

    /**
     * DialogOkClick receives the trimmed new and confirm values. DialogCancelClick takes no
     * arguments and is followed by dismissal.
     */
    public interface PasswordDialogOnBtnClick {
        void DialogOkClick(String password, String confirm);

        void DialogCancelClick();
    }
}
