/*
 * Runs the email-verification-code requests for the forget-password flow on an RxThread. It offers
 * two paths. onSendVerifyCode and onCheckVerifyCode run the model's OnSubscribe objects and turn
 * the raw result codes into callbacks on EncryptionForgetPwdInterface. getValidCodeAsync and
 * checkValidCodeAsync call the SaaS provider instead and post a message with what 1 to the
 * caller's Handler. The send and check actions share mCodeErrorCount. EncryptionForgetPwdActivity
 * in this document uses only the Handler path.
 */
package com.mm.android.direct.cloud.cloudpwd;

import android.content.Context;
import android.os.Handler;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.nosaas.base.BaseResponse;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.R;

import rx.functions.Action1;

public class EncryptionForgetPwdController {
    private Context mContext;
    private EncryptionForgetPwdModel mEncryptionForgetPwdModel;
    private RxThread mRxThread;
    private EncryptionForgetPwdInterface mEncryptionForgetPwdInterface;
    /**
     * Counts 40220 results since the last successful send; sendVerifyCodeAction resets it to 0.
     */
    private int mCodeErrorCount = 0;

    public EncryptionForgetPwdController(Context context, EncryptionForgetPwdInterface encryptionForgetPwdInterface) {
        mContext = context;
        mRxThread = new RxThread();
        mEncryptionForgetPwdModel = new EncryptionForgetPwdModel();
        mEncryptionForgetPwdInterface = encryptionForgetPwdInterface;
    }

    /**
     * Delegates to uninit on the RxThread created in the constructor.
     */
    public void uninit() {
        mRxThread.uninit();
    }


    public void onSendVerifyCode(String emailAccount) {
        mRxThread.createThreadWithThreadPool(sendVerifyCodeAction, mEncryptionForgetPwdModel.requestSendVerifyCode(mContext, emailAccount));
    }

    public void onCheckVerifyCode(String accountEmail, String mCodeString) {
        mRxThread.createThreadWithThreadPool(checkVerifyCodeSubscriber, mEncryptionForgetPwdModel.requestCheckVerifyCode(accountEmail, mCodeString));
    }

    Action1<String> sendVerifyCodeAction = new Action1<String>() {
        @Override
        public void call(String s) {
            mEncryptionForgetPwdInterface.hideProgressDialog();
            // A reply that cannot be parsed is reported as a failed send.
            BaseResponse baseResponse = JsonUtil.getResponseFromJson(s, BaseResponse.class);
            if (baseResponse == null) {
                mEncryptionForgetPwdInterface.showToastInfo(R.string.mobile_common_bec_user_valid_send_failed, 0);
                return;
            }
            int result = baseResponse.getResult();
            if (result == 20000) {
                // "Time" is parsed only for the log; the countdown always starts at 60 seconds.
                int time = JsonUtil.parseJSONToInt(s, "Time");
                LogHelper.d("blue", "get count down : " + time, null);
                mCodeErrorCount = 0;
                mEncryptionForgetPwdInterface.showToastInfo(R.string.user_verify_valid_code_valid_code_sent, 20000);
                mEncryptionForgetPwdInterface.startCountDown(60);
            } else {
                mEncryptionForgetPwdInterface.showToastInfo(R.string.mobile_common_bec_user_valid_send_failed, 0);
            }
        }
    };

    Action1<Integer> checkVerifyCodeSubscriber = new Action1<Integer>() {
        @Override
        public void call(Integer integer) {
            mEncryptionForgetPwdInterface.hideProgressDialog();
            // 20000 opens the confirm screen, 40219 means the code expired, and 40220 means a
            // wrong code. Any other value, including the -1 the model emits for an unparsable
            // reply, gets the connection-failed toast.
            if (integer == 20000) {
                mEncryptionForgetPwdInterface.goPwdConfirm();
            } else if (integer == 40220) {
                mCodeErrorCount++;
                // The fifth wrong code in a row takes the count from 4 to 5, so that attempt and
                // later ones show the limit message.
                if (mCodeErrorCount >= 5) {
                    mEncryptionForgetPwdInterface.showToastInfo(R.string.mobile_common_bec_user_valid_is_limit, 0);
                } else {
                    mEncryptionForgetPwdInterface.showToastInfo(R.string.mobile_common_bec_user_valid_error, 0);
                }
            } else if (integer == 40219) {
                mEncryptionForgetPwdInterface.showToastInfo(R.string.mobile_common_bec_user_valid_is_expired, 0);
            } else {
                mEncryptionForgetPwdInterface.showToastInfo(R.string.common_connect_failed, 0);
            }
        }
    };

    public void getValidCodeAsync(final UniAccountUniversalInfo info, final Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // The provider's boolean result is sent as obj; the activity checks only what. A
                // BusinessException thrown here leaves doTask before any message is posted.
                boolean expire = ProviderManager.getSassProvider().getValidCode(info, 10000);

                if (handler != null) {
                    handler.obtainMessage(1, Boolean.valueOf(expire)).sendToTarget();
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);

    }

    public void checkValidCodeAsync(final UniAccountUniversalInfo info, final Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // The provider's string result is sent as obj; no message is posted when handler
                // is null.
                String expire = ProviderManager.getSassProvider().checkValideCode(info, 10000);

                if (handler != null) {
                    handler.obtainMessage(1, expire).sendToTarget();
                }

            }
        };
        mRxThread.createThread(baseRxOnSubscribe);

    }
}
