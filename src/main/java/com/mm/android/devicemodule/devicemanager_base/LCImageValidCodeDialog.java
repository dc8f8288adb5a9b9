/*
 * Shows an image captcha dialog that fetches a captcha picture, lets the user type the code and
 * checks it with the account provider under the method name set beforehand. onViewCreated starts
 * the first fetch after 200 ms. Each fetch decodes the Base64 image into a Bitmap and keeps the
 * returned info, whose code id is sent with the next check. Confirm stays disabled until four
 * characters are typed. A passing check dismisses the dialog; a failing one clears the input,
 * drops the stored info and fetches a new image. Replies to both calls are ignored once the
 * fragment is no longer attached and visible.
 */
package com.mm.android.devicemodule.devicemanager_base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.handler.LCBusinessHandler;
import com.mm.android.mobilecommon.businesstip.UniBusinessErrorTip;
import com.mm.android.mobilecommon.entity.user.UniImageValidCodeInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.Base64Help;
import com.mm.android.mobilecommon.utils.UIHelper;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.unifiedapimodule.ProviderManager;

/**
 * 图形验证码dialog
 */
public class LCImageValidCodeDialog extends BaseDialogFragment {

    private TextView mCancelTv;
    private TextView mConfirmTv;
    private ImageView mImageValidCodeIv;
    private TextView mErrorTipTv;
    private ClearEditText mValidCodeEt;
    private ProgressBar mProgressBar;
    /**
     * Info from the latest successful fetch; it is null before the first fetch and after a failed
     * check, and then confirm sends an empty code id.
     */
    private UniImageValidCodeInfo mImageValidCodeInfo;
    private TextView mRefreshTv;
    private ProgressBar mImageValidProgressBar;
    /**
     * Error string id that onActivityCreated passes to showErrorTip when it is non-zero; cancel
     * and dismiss reset it to 0.
     */
    private int mResId = 0;
    /**
     * Minimum input length that enables confirm: with three characters confirm is off, and the
     * fourth turns it on.
     */
    private final int VALID_CODE_LENGTH = 4;
    //网络请求方法名
    private String mMethodName;

    @SuppressLint("ValidFragment")
    public LCImageValidCodeDialog() {
    }

    /**
     * @param method  请求方法名
     */
    public void setMethodName(String method){
        // Stored as given and sent with each checkImageValidCode call.
        mMethodName = method;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.mobile_common_custom_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.device_moudle_dialog_image_valid_code, container, false);
        mImageValidCodeIv = (ImageView) rootView.findViewById(R.id.iv_valid_image);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.waiting_progressbar);
        mImageValidProgressBar = (ProgressBar) rootView.findViewById(R.id.image_code_progressbar);
        mCancelTv = (TextView) rootView.findViewById(R.id.tv_cancel);
        mConfirmTv = (TextView) rootView.findViewById(R.id.tv_confirm);
        mErrorTipTv = (TextView) rootView.findViewById(R.id.tv_error_tip);
        mValidCodeEt = (ClearEditText) rootView.findViewById(R.id.et_user_input);
        mRefreshTv = (TextView) rootView.findViewById(R.id.tv_refresh_image);
        TextView mTitle = (TextView) rootView.findViewById(R.id.title);
        mTitle.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        // Confirm starts disabled; the watcher below turns it on once the input reaches
        // VALID_CODE_LENGTH.
        UIHelper.setEnabledEX(false, mConfirmTv);
        mValidCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                UIHelper.setEnabledEX(s.length() >= VALID_CODE_LENGTH, mConfirmTv);
            }
        });
        mValidCodeEt.setCopyAble(false);
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is cleared and the keyboard hidden before dismiss, because dismiss sets
                // mValidCodeEt to null and hideSoftInputFromWindow then returns early.
                mValidCodeEt.setText("");
                hideSoftInputFromWindow();
                dismiss();
            }
        });

        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are dropped, so only one check request goes out.
                if (UIUtils.isFastDoubleClick()) {
                    return;
                }
                showWaitingProgressBar();
                hideSoftInputFromWindow();
                String codeId = mImageValidCodeInfo == null ? "" : mImageValidCodeInfo.getCodeId();
                if (!TextUtils.isEmpty(mValidCodeEt.getText())) {
                    String validCode = mValidCodeEt.getText().toString();
                    ProviderManager.getAccountProvider().checkImageValidCode(codeId, validCode, mMethodName, new LCBusinessHandler() {
                        @Override
                        public void handleBusiness(Message msg) {
                            // The reply can arrive after the dialog has closed; in that case no
                            // view is touched.
                            if (getActivity() == null || !isAdded() || !isVisible()) {
                                return;
                            }
                            // A what of 1 marks success; any other value is treated as a failure
                            // carrying a BusinessException in msg.obj.
                            if (msg.what == 1) {
                                dismiss();
                            } else {
                                showErrorTip(R.string.mobile_common_media_play_common_image_valid_error);
                                if (mValidCodeEt != null)
                                    mValidCodeEt.setText("");
                                // The rejected code id is dropped, so a retry sent before the new
                                // image arrives uses an empty id.
                                mImageValidCodeInfo = null;
                                toast(UniBusinessErrorTip.getErrorTip((BusinessException) msg.obj, getActivity()));
                                getImageValidCode();
                            }
                        }
                    });
                }
            }
        });

        ((ViewGroup) mImageValidCodeIv.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image area fetches a new captcha; getImageValidCode then disables
                // this area for 3 seconds through setOnClickableDelayed.
                getImageValidCode();
            }
        });

        return rootView;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mResId != 0) showErrorTip(mResId);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The 200 ms delay lets the dialog become visible first, since showImageValidProgressBar
        // and setOnClickableDelayed do nothing while isVisible() is false.
        mImageValidCodeIv.postDelayed(new Runnable() {
            @Override
            public void run() {
                getImageValidCode();
            }
        }, 200);
    }

    private void getImageValidCode() {
        showImageValidProgressBar();
        int width = 150;
        int height = 50;
        ProviderManager.getAccountProvider().getImageValidCode(width, height, new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (getActivity() == null || !isAdded() || !isVisible()) {
                    return;
                }
                // The loading spinner is hidden whatever the outcome.
                mImageValidProgressBar.setVisibility(View.GONE);
                if (msg.what == 1) {
                    mImageValidCodeInfo = (UniImageValidCodeInfo) msg.obj;
                    // The image arrives as a Base64 string and is decoded to bytes, then to a
                    // Bitmap for the ImageView.
                    byte[] bufferBytes = Base64Help.decode(mImageValidCodeInfo.getImage());
                    Bitmap validCodeImage = BitmapFactory.decodeByteArray(bufferBytes, 0, bufferBytes.length);
                    mImageValidCodeIv.setImageBitmap(validCodeImage);
                } else {
                    // On failure the refresh hint appears and the old image is cleared, so the
                    // user can tap the image area to retry.
                    mRefreshTv.setVisibility(View.VISIBLE);
                    mImageValidCodeIv.setImageBitmap(null);
                }
            }
        });
        // The refresh tap is throttled as soon as the request is sent, without waiting for the
        // reply.
        setOnClickableDelayed();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling, for example with back or a tap outside, clears the input and the pending
        // error id before the base class closes the dialog.
        clearValidCode();
        mResId = 0;
        super.onCancel(dialog);

    }

    /**
     * Returns the typed text, or an empty string once dismiss has set the input field to null.
     */
    public String getValidCode() {
        if (mValidCodeEt != null) {
            return mValidCodeEt.getText().toString();
        }
        return "";
    }
    
    public void clearValidCode() {
        if(mValidCodeEt != null)
            mValidCodeEt.setText("");
    }


    private void showErrorTip(int resId) {
        // Each view helper here returns early while the fragment is not visible, so calls made
        // before it is shown or after it closes do nothing.
        if (!isVisible()) {
            return;
        }
        // Hides the waiting spinner and turns confirm back on, so the user can submit again.
        mProgressBar.setVisibility(View.GONE);
        mConfirmTv.setEnabled(true);

    }



    public void showWaitingProgressBar() {
        if (!isVisible()) {
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        mErrorTipTv.setVisibility(View.GONE);
        // Confirm is off while a check is running, so the same code cannot be sent twice;
        // showErrorTip turns it back on.
        mConfirmTv.setEnabled(false);
        mErrorTipTv.setText(null);
    }

    public void showImageValidProgressBar() {
        if (!isVisible()) {
            return;
        }
        mImageValidProgressBar.setVisibility(View.VISIBLE);
        mRefreshTv.setVisibility(View.GONE);
    }

    public void setOnClickableDelayed() {
        if (!isVisible()) {
            return;
        }
        ((ViewGroup) mImageValidCodeIv.getParent()).setEnabled(false);
        ((ViewGroup) mImageValidCodeIv.getParent()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) mImageValidCodeIv.getParent()).setEnabled(true);
            }
        }, 3000);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mErrorTipTv != null) {
            mErrorTipTv.setVisibility(View.GONE);
            mErrorTipTv.setText("");
        }
        hideSoftInputFromWindow();
        // The method name is cleared on every dismissal, so a reused dialog needs setMethodName
        // again before its next check.
        mMethodName = "";
        super.onDismiss(dialog);
    }

    @Override
    public void dismiss() {
        // After the base dismiss, the input is cleared and then the progress bar and input
        // references are set to null; getValidCode, clearValidCode and hideSoftInputFromWindow
        // handle the null input.
        super.dismiss();
        clearValidCode();
        mResId = 0;
        mProgressBar = null;
        mValidCodeEt = null;

    }

    public void hideSoftInputFromWindow() {
        // Both an activity and the input view are needed, because the input's window token tells
        // the input method which window's keyboard to hide.
        if (getActivity() == null || mValidCodeEt == null) return;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mValidCodeEt.getWindowToken(), 0);
    }
}
