/*
 * Base list screen that gives subclasses a shared progress dialog, centered custom toasts and
 * soft-keyboard helpers. The progress dialog is the only state these helpers share:
 * showProgressDialog creates or reuses it, and hindProgressDialog dismisses it and drops it.
 * onDestroy calls both cleanup helpers, so neither the keyboard nor a showing dialog outlives the
 * screen. The toast methods post their work to the UI thread, so subclasses may call them from any
 * thread.
 */
package com.mm.android.mobilecommon.base;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.mobilecommon.R;

/**
 * 列表Activity的父类
 */
public class BaseListActivity extends ListActivity {
    /** 进度条 **/
    private ProgressDialog mProgressDialog = null;
    private Toast mToast = null;
    /** 页面名称 **/
    private String mPageName = null;
    private static final String PAGE_PRE = "page_";
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 收起软键盘
        hindSoftKeyboard();
        // 关闭进度条
        hindProgressDialog();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    protected void showProgressDialog(String message, boolean cancelable) {
        // One dialog is kept per screen: the first call builds it and later calls reuse it. If it
        // is already showing, the call returns early, so a second request changes neither the
        // message nor the cancelable flag until the dialog is hidden.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(message);
            mProgressDialog.setCancelable(cancelable);
        }
        else {
            if (mProgressDialog.isShowing()) {
                return;
            }
            mProgressDialog.setMessage(message);
            mProgressDialog.setCancelable(cancelable);
        }
        mProgressDialog.show();
    }
    
    /**
     * @param resId 消息文本在资源文件中的ID
     * @param cancelable 当点击返回按钮时是否取消等待对话框
     */
    protected void showProgressDialog(int resId, boolean cancelable) {
        // Resolves the string resource and hands it to the String overload, so the same reuse
        // rules apply.
        String message = getString(resId);
        showProgressDialog(message, cancelable);
    }
    
    /**
     * 关闭进度条
     */
    protected void hindProgressDialog() {
        // Only a showing dialog is dismissed and cleared, and the next showProgressDialog then
        // builds a fresh one. A dialog that exists but is not showing is kept and reused.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
    
    /**
     * 收起软键盘
     */
    protected void hindSoftKeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (im.isActive() || getCurrentFocus() != null) {
            // The token comes from the root content view rather than the focused view, so hiding
            // still works when nothing holds focus.
            im.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
        }
    }
    
    /**
     * 展开软键盘
     */
    protected void showInputMethod() {
        InputMethodManager im = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        if (!im.isActive() || getCurrentFocus() != null) {
            im.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    }
    
    protected void showToast(final int resId) {
        showToast(getString(resId));
    }
    
    protected void showToast(final String message) {
        // Posting through runOnUiThread lets background threads call this. Each call builds a new
        // toast with the custom toast_layout, sets the text on its toast_text view and centers it
        // on screen.
        this.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                mToast = Toast.makeText(BaseListActivity.this, message, Toast.LENGTH_SHORT);
                View layout = getLayoutInflater().inflate(R.layout.toast_layout, null);
                
                TextView textView = (TextView) layout.findViewById(R.id.toast_text);
                textView.setText(message);
                mToast.setView(layout);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                
                mToast.show();
            }
        });
    }
    
    protected void showToast(final int resId, final int errorCode) {
        showToast(getString(resId), errorCode);
    }
    
    protected void showToast(final String message, final int errorCode) {
        this.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                mToast = Toast.makeText(BaseListActivity.this, message, Toast.LENGTH_SHORT);
                View layout = getLayoutInflater().inflate(R.layout.toast_layout, null);
                
                TextView textView = (TextView) layout.findViewById(R.id.toast_text);
                textView.setText(message);
                mToast.setView(layout);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                
                mToast.show();
            }
        });
    }
}
