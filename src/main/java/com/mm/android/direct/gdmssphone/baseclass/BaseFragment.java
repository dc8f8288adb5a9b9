/*
 * Base class for the app's fragments that combines lifecycle housekeeping with UI helpers. Each
 * instance registers with the default EventBus in onCreate and unregisters in onDestroy, and hides
 * the soft keyboard and any progress dialog as the view and fragment are torn down. When the host
 * activity implements IEventHandler, sendToActivity forwards events to it. Subclasses get toast,
 * alert, progress dialog, keyboard and Handler-message helpers, and must implement handleMessage.
 * A single static back-key listener is shared by all instances and queried through onBackKeyDown.
 */
package com.mm.android.direct.gdmssphone.baseclass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.utility.SharedPreferUtility;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.unifiedapimodule.ProviderManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
    /**
     * Prefix of the page name logged at start and stop; a subclass named MainFragment logs as
     * "page_MainFragment".
     */
    private static final String PAGE_PRE = "page_";

    /**
     * Set in onAttach only when the activity implements IEventHandler. It stays null otherwise,
     * and sendToActivity then drops events.
     */
    public IEventHandler mEventHandler;

    /**
     * One dialog per fragment, reused between shows and set back to null by hindProgressDialog
     * once it has been dismissed.
     */
    private ProgressDialog mProgressDialog = null;

    private Toast mToast = null;

    private String mPageName = null;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; without it the bus would keep a reference to this
        // fragment and keep delivering to it after it is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (SharedPreferUtility.enableFlurry(getActivity())) {
            if (Build.VERSION.SDK_INT >= 14) {

            } else {

            }

            // Computed once from the runtime subclass name and reused by onStop.
            if (mPageName == null) {
                mPageName = PAGE_PRE + getClass().getSimpleName();
            }

            LogHelper.d("flurry", mPageName + "-------start", null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment leaves the foreground, so it does not stay over
        // the next screen.
        hindSoftKeyboard();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (SharedPreferUtility.enableFlurry(getActivity())) {
            if (Build.VERSION.SDK_INT >= 14) {

            } else {

            }

            LogHelper.d("flurry", mPageName + "-------stop", null);
        }

        hindSoftKeyboard();

    }

    @Override
    public void onDestroyView() {
        // Cleanup runs before super.onDestroyView so the activity window is still reachable for
        // the keyboard and dialog calls.
        hindSoftKeyboard();
        hindProgressDialog();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        hindSoftKeyboard();
        hindProgressDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof IEventHandler) {
            mEventHandler = ((IEventHandler) activity);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Passes msgWhat, bundle and typeEvent unchanged to the host activity. Does nothing when the
     * host is not an IEventHandler.
     */
    public void sendToActivity(int msgWhat, Bundle bundle, int typeEvent) {
        if (mEventHandler != null) {
            mEventHandler.handlerFragmentEvent(msgWhat, bundle, typeEvent);
        }
    }

    /**
     * true lets the sensor choose the rotation; false fixes the activity to landscape, not
     * portrait. The fragment must be attached.
     */
    protected void setRequestedOrientation(boolean autoSensor) {
        if (autoSensor) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private CommonAlertDialog.Builder mDialog = null;

    /**
     * Builds a non-cancelable dialog whose only button has an empty handler, so pressing that
     * button is the only way to close it. Each call creates a new builder in mDialog.
     */
    protected void showAlertDialog(String content, String btnStr) {
        mDialog = new CommonAlertDialog.Builder(getActivity());
        mDialog.setCancelable(false);
        mDialog.setMessage(content);
        mDialog.setPositiveButton(btnStr, new CommonAlertDialog.OnClickListener() {

            @Override
            public void onClick(CommonAlertDialog dialog, int which) {

            }
        }).show();
    }

    protected void showAlertDialog(int contentID, int btnStrID) {
        showAlertDialog(getString(contentID), getString(btnStrID));
    }

    protected void showToast(int msgID) {
        if (getActivity() != null) {
            showToast(getActivity().getString(msgID));
        }
    }

    /**
     * Posts to the UI thread, so callers on worker threads may use it. The activity is checked
     * again inside run because the fragment may detach between posting and running. A previous
     * toast is replaced in mToast, not cancelled.
     */
    protected void showToast(final String msg) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);

                    View toastView = getActivity().getLayoutInflater().inflate(R.layout.toast_layout, null);

                    TextView txt = ((TextView) toastView.findViewById(R.id.toast_text));
                    txt.setText(msg);

                    mToast.setView(toastView);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                }
            });
        }
    }

    protected void showToast(int msgID, int code) {
        if (getActivity() != null) {
            showToast(getActivity().getString(msgID), code);
        }
    }

    /**
     * In pad mode the error layout is used, and its image gets the success drawable only when code
     * is exactly 20000; any other code leaves the layout's own image. Outside pad mode, code is
     * ignored and the plain layout is shown.
     */
    protected void showToast(final String msg, final int code) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                        mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);

                        View toastView = getActivity().getLayoutInflater().inflate(R.layout.toast_layout_with_error,
                                null);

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
                        mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);

                        View toastView = getActivity().getLayoutInflater().inflate(R.layout.toast_layout, null);

                        TextView txt = ((TextView) toastView.findViewById(R.id.toast_text));
                        txt.setText(msg);

                        mToast.setView(toastView);
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        mToast.show();
                    }
                }
            });
        }
    }

    /**
     * No dialog yet creates one. If a dialog is already showing, the method returns at once and
     * keeps its old text, so calling with "Saving" while "Loading" is shown changes nothing. A
     * hidden dialog is updated and shown again.
     */
    protected void showProgressDialog(String msg, boolean cancelEnable) {

        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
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
     * The reference is cleared only when the dialog was showing; a hidden one is kept for reuse.
     */
    protected void hindProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Hides against the window token of the activity's content root, so it works whichever view
     * holds focus. Needs an attached activity.
     */
    protected void hindSoftKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive() || getActivity().getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getActivity().findViewById(android.R.id.content).getWindowToken(), 0);
        }
    }

    /**
     * Forces the keyboard up for the focused view when the input manager is inactive or some view
     * has focus.
     */
    protected void showInputMethod() {
        InputMethodManager oInputMgr = (InputMethodManager) (getActivity().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        if (!oInputMgr.isActive() || getActivity().getCurrentFocus() != null) {
            oInputMgr.showSoftInput(getActivity().getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Takes the message from the handler's pool; a null handler silently drops it. The bundle
     * overload below does the same.
     */
    protected void sendMessage(Handler handler, int what, int arg1, int arg2) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            handler.sendMessage(msg);
        }
    }

    protected void sendMessage(Handler handler, int what, Bundle bundle) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    public abstract void handleMessage(Message message);


    /**
     * Callback used by onBackKeyDown; it returns true when the back press was consumed.
     */
    public interface onKeyDownLister {
        boolean onBackPressed();
    }

    /**
     * Static, so one listener is shared by every BaseFragment. The most recent setOnBackKeyLister
     * call wins, and the listener stays set until it is replaced.
     */
    private static onKeyDownLister mKeyLister = null;

    public void setOnBackKeyLister(onKeyDownLister lister) {
        mKeyLister = lister;
    }

    /**
     * Returns false when no listener is set, leaving the caller to handle back as usual.
     */
    public static boolean onBackKeyDown() {
        if (mKeyLister != null) {
            return mKeyLister.onBackPressed();
        }

        return false;
    }

    /**
     * Decodes the whole resource only to read its size, returning {width, height}; if decoding
     * yields null the result is {0, 0}.
     */
    protected int[] getImageSize(int res){
        int[] size = new int[2];
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), res);
        if (bitmap != null){
            size[0] = bitmap.getWidth();
            size[1] = bitmap.getHeight();
        }
        return size;
    }
}
