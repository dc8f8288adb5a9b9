/*
 * Base ListActivity with the same lifecycle housekeeping and UI helpers as BaseFragmentActivity,
 * but without EventBus or alert dialogs. onStart and onStop log the page when a stored preference
 * allows it, and onDestroy hides the keyboard and any progress dialog. Subclasses get toast,
 * progress dialog and keyboard helpers.
 */
package com.mm.android.direct.gdmssphone.baseclass;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.utility.SharedPreferUtility;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.unifiedapimodule.ProviderManager;

public class BaseListActivity extends ListActivity {
    /**
     * The page name is this prefix plus getLocalClassName(), built on the first logged start.
     */
    private static final String PAGE_PRE = "page_";

    /**
     * Held for reuse; cleared only after hindProgressDialog dismisses it.
     */
    private ProgressDialog mProgressDialog = null;

    private Toast mToast = null;

    private String mPageName = null;

    @Override
    protected void onDestroy() {
        // Keyboard and dialog cleanup runs after super.onDestroy. This class has no onPause hook,
        // so the keyboard is hidden only at destroy.
        super.onDestroy();
        hindSoftKeyboard();
        hindProgressDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Logging happens only when the stored preference enables it, and the page name is
        // computed once.
        if (SharedPreferUtility.enableFlurry(this)) {
            if (Build.VERSION.SDK_INT >= 14) {

            } else {

            }

            if (mPageName == null) {
                mPageName = PAGE_PRE + getLocalClassName();
            }

            LogHelper.d( "flurry", mPageName + "-------start", null);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (SharedPreferUtility.enableFlurry(this)) {
            if (Build.VERSION.SDK_INT >= 14) {

            } else {

            }

            // mPageName was set in onStart, so the stop entry is logged under the same name.
            LogHelper.d( "flurry", mPageName + "-------stop", null);
        }
    }

    protected void showToast(int msgID) {
        showToast(getString(msgID));
    }

    /**
     * Posted to the UI thread so background callers can use it. Each call makes a new toast and
     * replaces mToast.
     */
    protected void showToast(final String msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mToast = Toast.makeText(BaseListActivity.this, msg, Toast.LENGTH_SHORT);

                View toastView = getLayoutInflater().inflate(R.layout.toast_layout, null);

                TextView txt = ((TextView) toastView.findViewById(R.id.toast_text));
                txt.setText(msg);

                mToast.setView(toastView);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            }
        });
    }

    protected void showToast(int msgID, int code) {
        showToast(getString(msgID), code);
    }

    /**
     * code matters only in pad mode, where a value of 20000 puts the success drawable on the error
     * layout's image.
     */
    protected void showToast(final String msg, final int code) {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                    mToast = Toast.makeText(BaseListActivity.this, msg, Toast.LENGTH_SHORT);

                    View toastView = getLayoutInflater().inflate(R.layout.toast_layout_with_error, null);

                    TextView txt = ((TextView) toastView.findViewById(R.id.toast_text));
                    txt.setText(msg);

                    ImageView img = ((ImageView) toastView.findViewById(R.id.toast_img));
                    if (code == 20000) {
                        img.setBackgroundResource(R.drawable.common_body_prompt_successful_n);
                    }

                    mToast.setView(toastView);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                } else {
                    mToast = Toast.makeText(BaseListActivity.this, msg, Toast.LENGTH_SHORT);

                    View toastView = getLayoutInflater().inflate(R.layout.toast_layout, null);

                    TextView txt = ((TextView) toastView.findViewById(R.id.toast_text));
                    txt.setText(msg);

                    mToast.setView(toastView);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                }
            }
        });
    }

    /**
     * Calls made while the dialog is showing return at once, ignoring the new message and cancel
     * flag. Otherwise the dialog is created or updated, then shown.
     */
    protected void showProgressDialog(String msg, boolean cancelEnable) {

        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCancelable(cancelEnable);

        } else if (mProgressDialog.isShowing()) {
            return;
        } else {
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCancelable(cancelEnable);
        }

        mProgressDialog.show();

    }

    protected void showProgressDialog(int msgID, boolean cancelEnable) {

        String mMsg = getString(msgID);

        showProgressDialog(mMsg, cancelEnable);

    }

    /**
     * A hidden dialog is not cleared, so the next show reuses it.
     */
    protected void hindProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Hides against the content root's window token, whichever view has focus.
     */
    protected void hindSoftKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive() || this.getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(this.findViewById(android.R.id.content).getWindowToken(), 0);
        }
    }

    /**
     * Forces the keyboard up for the focused view when the manager is inactive or a view has
     * focus.
     */
    protected void showInputMethod() {
        InputMethodManager oInputMgr = (InputMethodManager) (this.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        if (!oInputMgr.isActive() || this.getCurrentFocus() != null) {
            oInputMgr.showSoftInput(this.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    }
}
