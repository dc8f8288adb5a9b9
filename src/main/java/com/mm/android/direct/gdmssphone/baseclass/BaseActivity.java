/*
 * Base activity that holds shared lifecycle work and helper methods for its subclasses. onCreate
 * registers with the default EventBus and the application's activity list, and onDestroy undoes
 * both and then hides the keyboard and any showing progress dialog, so subclasses must call
 * through to super. onStart and onStop log page start and stop lines when a stored preference
 * allows it, using a page name built from the class name. The other methods show centered custom
 * toasts, an alert dialog and a reused progress dialog, hide or show the soft keyboard, and read a
 * push registration token.
 */
package com.mm.android.direct.gdmssphone.baseclass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.utility.SharedPreferUtility;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.messagemodule.common.PushHelper;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.unifiedapimodule.ProviderManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity {
    private static final String PAGE_PRE = "page_";
    /**
     * Created lazily by showProgressDialog and cleared by hindProgressDialog, so one dialog is
     * reused while it lives.
     */
    private ProgressDialog mProgressDialog = null;

    private Toast mToast = null;

    /**
     * Set on the first onStart to page_ plus the local class name, for example page_MainActivity
     * for a MainActivity in the app package. onStop then reuses it.
     */
    private String mPageName = null;

    /**
     * Holds the builder from the latest showAlertDialog call.
     */
    private CommonAlertDialog.Builder mDialog = null;

    /**
     * 接收从其他线程发送过来的信息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus requires the registered class to have at least one @Subscribe method, and
        // onMessageEvent provides it. Subclasses override that method to handle MessageEvent on
        // the main thread.
        EventBus.getDefault().register(this);
        ((MyApplication) getApplication()).addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ((MyApplication) getApplication()).removeActivity(this);
        // This matches the register call in onCreate, so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
        hindSoftKeyboard();
        hindProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (SharedPreferUtility.enableFlurry(this)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            }
            // Only the first start builds the name, and later restarts reuse it.
            if (mPageName == null)
                mPageName = PAGE_PRE + getLocalClassName();

            LogHelper.d("flurry", mPageName + "-------start", null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the activity leaves the foreground.
        hindSoftKeyboard();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (SharedPreferUtility.enableFlurry(this)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            }
            LogHelper.d("flurry", mPageName + "-------stop", null);
        }
    }

    /**
     * Each call builds a new dialog that cannot be cancelled with back. The confirm listener is
     * empty, so the button does only what CommonAlertDialog does by itself.
     */
    protected void showAlertDialog(String msg, String confirmMsg) {

        mDialog = new CommonAlertDialog.Builder(this);
        mDialog.setCancelable(false);
        mDialog.setMessage(msg);
        mDialog.setPositiveButton(confirmMsg, new CommonAlertDialog.OnClickListener() {

            @Override
            public void onClick(CommonAlertDialog dialog, int which) {

            }
        }).show();
    }

    protected void showAlertDialog(int msgId, int confirmId) {
        showAlertDialog(getString(msgId), getString(confirmId));
    }


    protected void showToast(final int resId) {
        showToast(getString(resId));
    }

    /**
     * Posts to the UI thread, so this may be called from worker threads. mToast keeps the latest
     * toast.
     */
    protected void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mToast = Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT);
                View layout = getLayoutInflater().inflate(R.layout.toast_layout, null);
                TextView toastText = (TextView) layout.findViewById(R.id.toast_text);
                toastText.setText(message);
                mToast.setView(layout);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            }
        });

    }

    protected void showToast(final int resId, final int errorCode) {
        showToast(getString(resId), errorCode);
    }

    /**
     * In pad mode, this uses the layout that has an image. An errorCode of 20000 sets the success
     * prompt drawable as that image's background, and any other code keeps the layout's own image.
     * Outside pad mode, the code is ignored and the plain toast is shown.
     */
    protected void showToast(final String message, final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {

                    mToast = Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT);
                    View layout = getLayoutInflater().inflate(R.layout.toast_layout_with_error, null);
                    TextView toastText = (TextView) layout.findViewById(R.id.toast_text);
                    toastText.setText(message);
                    ImageView toastImg = (ImageView) layout.findViewById(R.id.toast_img);
                    if (errorCode == 20000) {
                        toastImg.setBackgroundResource(R.drawable.common_body_prompt_successful_n);
                    }
                    mToast.setView(layout);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();

                } else {
                    mToast = Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT);
                    View layout = getLayoutInflater().inflate(R.layout.toast_layout, null);
                    TextView toastText = (TextView) layout.findViewById(R.id.toast_text);
                    toastText.setText(message);
                    mToast.setView(layout);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                }
            }
        });

    }

    /**
     * If the dialog exists and is showing, the call returns without changing its message or cancel
     * flag. Otherwise it applies both values and shows the dialog.
     */
    protected void showProgressDialog(String message, boolean cancelable) {
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(message);
            mProgressDialog.setCancelable(cancelable);
        } else {
            if (mProgressDialog.isShowing())
                return;
            else {
                mProgressDialog.setMessage(message);
                mProgressDialog.setCancelable(cancelable);
            }
        }
        mProgressDialog.show();
    }

    protected void showProgressDialog(int resId, boolean cancelable) {
        String message = getString(resId);
        showProgressDialog(message, cancelable);
    }

    /**
     * The reference is dropped only after a showing dialog is dismissed. A dialog that exists but
     * is hidden is kept and reused by the next showProgressDialog.
     */
    public void hindProgressDialog() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    protected void hindSoftKeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the content view's window token, so this works even when no view has focus.
        if (im.isActive() || getCurrentFocus() != null)
            im.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
    }

    protected void showInputMethod() {
        InputMethodManager im = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open for the currently focused view.
        if (!im.isActive() || getCurrentFocus() != null)
            im.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
    }

    /**
     * Returns the full registration JSON as a string when its token field is non-empty. Otherwise
     * it returns null after a toast: push_push_failed when way equals hw ignoring case, and
     * push_subscribe_failed in other cases. Text that is not JSON, or lacks token, or lacks way
     * when token is empty, raises JSONException, which also shows push_push_failed and returns
     * null.
     */
    protected String getPushToken() {
        String result = null;
        try {
            // 在注册成功后拿到TOKEN。
            JSONObject object = new JSONObject(PushHelper.instance().getRegisterID(BaseActivity.this));
            String token = object.getString("token");
            if (TextUtils.isEmpty(token)) {
                //TOKEN为空。
                String way = object.getString("way");
                if ("hw".equalsIgnoreCase(way)) {
                    showToast(R.string.push_push_failed, 0);
                } else {
                    showToast(R.string.push_subscribe_failed, 0);
                }
            } else {
                //TOKEN不为空，返回注册信息。
                result = object.toString();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            showToast(R.string.push_push_failed, 0);
        }
        return result;
    }

}
