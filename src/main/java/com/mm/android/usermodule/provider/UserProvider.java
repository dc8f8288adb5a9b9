/*
 * Implements the account interface on top of the SaaS client. Screens open through intents or
 * ARouter paths, and each cloud call runs inside async, which answers the caller's handler. The
 * preferences hold two credential pairs: the login pair (loginUserName, loginPassword), which
 * signs requests, and the account pair (accountUserName, accountPassword), which the sign-in page
 * fills in. The fetched profile lives only in memory in mUserInfo, so the phone, email and bind
 * checks fall back to empty or false while it is null. init must run before anything else, because
 * every preference read goes through mPreferences.
 */
package com.mm.android.usermodule.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.thread.BusinessRunnable;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.unifiedapimodule.saas.ISaasService;
import com.mm.android.unifiedapimodule.user.IAccount;
import com.mm.android.usermodule.login.UserLoginActivity;

/**
 * The cloud account of this phone. The account and its password are kept in the "user_account"
 * preferences; signing in sends them to the cloud server (the app's platform address) through the
 * SaaS service. The login password is what the other modules use as the account's token, so an
 * empty one means signed out. Asynchronous calls answer on their handler with what 1 and the
 * result, or what 2 and the error code.
 */
@Route(path = "/UserModule/provider/AccountProvider")
public class UserProvider implements IAccount {
    /**
     * Passed as the timeout argument of every cloud call in this class.
     */
    private static final int TIMEOUT = 15000;

    private Context mContext;
    private SharedPreferences mPreferences;
    /**
     * Profile from the last login, profile fetch or nickname change. It is null after sign-out,
     * and after an app restart until one of those calls runs, because initAccount does not load
     * it.
     */
    private UniUserInfo mUserInfo;

    @Override
    public void init(Context context) {
        // The application context is kept, so this long-lived provider holds no reference to any
        // screen.
        mContext = context.getApplicationContext();
        mPreferences = mContext.getSharedPreferences("user_account", Context.MODE_PRIVATE);
    }

    @Override
    public void uninit() {
    }

    private static ISaasService saas() {
        // Looked up on each call, so every method uses whichever SaaS service ProviderManager
        // holds at that moment.
        return ProviderManager.getSassProvider();
    }

    /** Runs call on a worker thread and answers the handler with what 1 and its result. */
    private void async(final Handler handler, final Call call) {
        new BusinessRunnable(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                // If call throws, the exception leaves doBusiness before the what 1 message. Every
                // step after the failing cloud call is therefore skipped.
                Object result = call.run();
                // A null handler still runs the call; only the answer is dropped.
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    /**
     * One cloud operation; its return value becomes msg.obj of the what 1 answer.
     */
    private interface Call {
        Object run() throws BusinessException;
    }

    @Override
    public void goUserLoginActivity(Context context) {
        // NEW_TASK lets this start from a context that is not an activity, such as the application
        // context.
        context.startActivity(new Intent(context, UserLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void goUserLoginActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        // Extras such as from or forceLogout reach UserLoginActivity through this bundle.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    @Override
    public void goUserLoginActivityForLogin(Activity context) {
        goUserLoginActivity(context, null);
    }

    @Override
    public void goUserLoginActivityForForceLogout(Context context) {
        // NEW_TASK with CLEAR_TASK removes every activity in the task, leaving the sign-in page
        // alone. The forceLogout extra makes that page open the main screen after signing in.
        context.startActivity(new Intent(context, UserLoginActivity.class).putExtra("forceLogout", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    public void goAccountInfoActivity(Activity activity) {
        ARouter.getInstance().build("/UserModule/activity/UserInfoActivity").navigation(activity);
    }

    @Override
    public void goAccountSafeActivity(Activity activity, boolean isThrdLgn) {
        // A request code of -1 starts the page without waiting for a result.
        goAccountSafeActivity(activity, isThrdLgn, -1);
    }

    @Override
    public void goAccountSafeActivity(Activity activity, boolean isThrdLgn, int requestCode) {
        ARouter.getInstance().build("/UserModule/activity/AccountSafetyActivity")
                .withBoolean("isThrdLgn", isThrdLgn).navigation(activity, requestCode);
    }

    /**
     * Signs in again with the saved account, if one was saved with its password.
     */
    @Override
    public void autoLoginAsync(double latitude, double longitude, Handler mHandler) {
        // With no saved password, the stored empty string is sent, because loginAsync saves "" as
        // the account password when the save box was unchecked.
        loginAsync(getAccountUserName(), getAccountPassword(), latitude, longitude, true, mHandler);
    }

    @Override
    public void loginAsync(final String userName, final String password, final double latitude, final double longitude,
                           final boolean isSavePwdChecek, Handler mHandler) {
        async(mHandler, new Call() {
            @Override
            public Object run() throws BusinessException {
                // The client is pointed at the platform address first, so the credentials set next
                // and the login request both go to the current server.
                initLoginClent();
                saas().setAuth(userName, password);
                UniUserInfo info = saas().login((int) TimeUtils.getTimeZone(), longitude, latitude, TIMEOUT);
                // Reached only after login returned. The login pair becomes the account's token
                // pair, and a failed login leaves the previous pair in place.
                saveLoginAccount(userName, password);
                // Example: with isSavePwdChecek false, the sign-in page later shows the account
                // name with an empty password, and autoLoginAsync sends that empty password.
                saveUserAccount(userName, isSavePwdChecek ? password : "");
                setUserInfo(info);
                // The flag is set last, so isLogin turns true only after everything above was
                // saved.
                setLogin(true);
                return info;
            }
        });
    }

    @Override
    public UniUserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * The id that the cloud sign-in handed back; 0 while no user is signed in.
     */
    @Override
    public long getUserId() {
        return mUserInfo == null ? 0 : mUserInfo.getUserId();
    }

    @Override
    public void getUserInfoAsync(Handler mHandler) {
        async(mHandler, new Call() {
            @Override
            public Object run() throws BusinessException {
                UniUserInfo info = saas().getUserInfo(TIMEOUT);
                // The fetched profile replaces mUserInfo before the handler is answered, so the
                // bind checks see it right away.
                setUserInfo(info);
                return info;
            }
        });
    }

    @Override
    public void getLoginHistory(Handler mHandler) {
        async(mHandler, new Call() {
            @Override
            public Object run() throws BusinessException {
                return saas().getLoginHistory(10, TIMEOUT);
            }
        });
    }

    @Override
    public void thirdAccountAuthAsync(final UniAccountUniversalInfo.ThirdAccountType type, final String authCode, Handler mHandler) {
        async(mHandler, new Call() {
            @Override
            public Object run() throws BusinessException {
                // Only asks the cloud; unlike loginAsync, nothing local changes.
                return saas().thirdAccountAuth(type, authCode, TIMEOUT);
            }
        });
    }

    @Override
    public void logoutAsync(Handler mHandler) {
        async(mHandler, new Call() {
            @Override
            public Object run() throws BusinessException {
                // The push token goes with the logout request. The local sign-out in
                // clearLoginPassword runs only after this call returns, so a failing call leaves
                // the phone signed in.
                boolean result = saas().logout(ProviderManager.getAppProvider().getPushToken(mContext), TIMEOUT);
                clearLoginPassword();
                return result;
            }
        });
    }

    @Override
    public void goAccountBindEmailActivity(Activity activity, int requestCode) {
        // Email and phone binding share the account safety page. The flag is false for a normal
        // account here and true in the third-party variants below.
        goAccountSafeActivity(activity, false, requestCode);
    }

    @Override
    public void goAccountBindPhoneActivity(Activity activity, int requestCode) {
        goAccountSafeActivity(activity, false, requestCode);
    }

    @Override
    public void goThridBindPhoneActivity(Activity activity, int requestCode) {
        goAccountSafeActivity(activity, true, requestCode);
    }

    @Override
    public void goThridBindEmailActivity(Activity activity, int requestCode) {
        goAccountSafeActivity(activity, true, requestCode);
    }

    @Override
    public void setLogin(boolean isLogin) {
        mPreferences.edit().putBoolean("isLogin", isLogin).apply();
    }

    @Override
    public boolean isLogin() {
        // Defaults to false, so a fresh install reads as signed out.
        return mPreferences.getBoolean("isLogin", false);
    }

    @Override
    public boolean isNeedBind() {
        // Also true while mUserInfo is null, because both checks then return false.
        return !isBindEmail() && !isBindPhone();
    }

    @Override
    public void bindEmailOrPhoneAsync(final UniAccountUniversalInfo userAccount, Handler mHandler) {
        async(mHandler, new Call() {
            @Override
            public Object run() throws BusinessException {
                return saas().bindEmailOrPhone(userAccount, TIMEOUT);
            }
        });
    }

    @Override
    public void unbindEmailOrPhoneAsync(final UniAccountUniversalInfo info, Handler mHandler) {
        async(mHandler, new Call() {
            @Override
            public Object run() throws BusinessException {
                return saas().unbindEmailOrPhone(info, TIMEOUT);
            }
        });
    }

    @Override
    public void thirdAccountBindEmailOrPhoneAsync(UniAccountUniversalInfo element, Handler mHandler) {
        // Third-party accounts bind through the same cloud call as normal ones.
        bindEmailOrPhoneAsync(element, mHandler);
    }

    @Override
    public void checkValideCodeAsync(final UniAccountUniversalInfo info, Handler mHandler) {
        async(mHandler, new Call() {
            @Override
            public Object run() throws BusinessException {
                return saas().checkValideCode(info, TIMEOUT);
            }
        });
    }

    @Override
    public void unbindThirdAccountAsync(final UniAccountUniversalInfo.ThirdAccountType type, final String accountId, Handler mHandler) {
        async(mHandler, new Call() {
            @Override
            public Object run() throws BusinessException {
                return saas().unbindThirdAccount(type, accountId, TIMEOUT);
            }
        });
    }

    @Override
    public void getValidCodeAsync(final UniAccountUniversalInfo accountInfo, Handler mHandler) {
        async(mHandler, new Call() {
            @Override
            public Object run() throws BusinessException {
                // The client is pointed at the platform first, so a code can be requested without
                // an earlier sign-in having set the client up.
                initLoginClent();
                return saas().getValidCode(accountInfo, TIMEOUT);
            }
        });
    }

    @Override
    public void exchangeEmailOrPhoneAsync(final UniAccountUniversalInfo source, final UniAccountUniversalInfo dest, Handler mHandler) {
        async(mHandler, new Call() {
            @Override
            public Object run() throws BusinessException {
                return saas().exchangeEmailOrPhone(source, dest, TIMEOUT);
            }
        });
    }

    @Override
    public void modifyUserNickname(final String userNick, Handler mHandler) {
        async(mHandler, new Call() {
            @Override
            public Object run() throws BusinessException {
                saas().modifyUserNickname(userNick, TIMEOUT);
                // the page that changed it shows the account as the cloud now has it
                UniUserInfo info = saas().getUserInfo(TIMEOUT);
                setUserInfo(info);
                return info;
            }
        });
    }

    @Override
    public void modifyCountry(final String countryCode, Handler mHandler) {
        async(mHandler, new Call() {
            @Override
            public Object run() throws BusinessException {
                boolean result = saas().modifyCountry(countryCode, TIMEOUT);
                // The country is stored only after the cloud call returned, so a failure keeps the
                // old value for getCountry and getPreCountry.
                mPreferences.edit().putString("country", countryCode).apply();
                return result;
            }
        });
    }

    /**
     * Changes the password on the cloud; the new one is then the one to sign in with.
     */
    @Override
    public void modifyPassword(final String oldPassword, final String newPassword, Handler mHandler) {
        async(mHandler, new Call() {
            @Override
            public Object run() throws BusinessException {
                boolean result = saas().modifyPassword(oldPassword, newPassword, TIMEOUT);
                // Both the stored token pair and the client's auth switch to the new password,
                // under the stored login name.
                saveLoginAccount(getLoginUserName(), newPassword);
                saas().setAuth(getLoginUserName(), newPassword);
                return result;
            }
        });
    }

    @Override
    public void forgetPasswordAsync(final UniAccountUniversalInfo accountInfo, Handler mHandler) {
        async(mHandler, new Call() {
            @Override
            public Object run() throws BusinessException {
                return saas().forgetPassword(accountInfo, TIMEOUT);
            }
        });
    }

    @Override
    public void registerAsync(final UniAccountUniversalInfo uniAccountRegist, final String captcha, Handler mHandler) {
        async(mHandler, new Call() {
            @Override
            public Object run() throws BusinessException {
                return saas().register(uniAccountRegist, captcha, TIMEOUT);
            }
        });
    }

    @Override
    public void cancellation(final UniAccountUniversalInfo accountInfo, Handler mHandler) {
        async(mHandler, new Call() {
            @Override
            public Object run() throws BusinessException {
                return saas().cancellation(accountInfo, TIMEOUT);
            }
        });
    }

    @Override
    public void updateUserIcon(final String uri, Handler mHandler) {
        async(mHandler, new Call() {
            @Override
            public Object run() throws BusinessException {
                // Unlike modifyUserNickname, this call does not refresh the in-memory profile
                // afterwards.
                return saas().updateUserIcon(uri, TIMEOUT);
            }
        });
    }

    @Override
    public void exportAccountInfoAsync(final UniAccountUniversalInfo accountInfo, Handler mHandler) {
        async(mHandler, new Call() {
            @Override
            public Object run() throws BusinessException {
                return saas().exportAccountInfo(accountInfo, TIMEOUT);
            }
        });
    }

    /**
     * The nick name when the account has one, otherwise the account name.
     */
    @Override
    public String getShowUsername() {
        return mUserInfo != null && mUserInfo.getNickName() != null && !mUserInfo.getNickName().isEmpty()
                ? mUserInfo.getNickName() : getLoginUserName();
    }

    @Override
    public String getTokenUsername() {
        // The stored login name, the same name that setAuth receives.
        return getLoginUserName();
    }

    @Override
    public String getLoginUserName() {
        return mPreferences.getString("loginUserName", "");
    }

    @Override
    public String getLoginPassword() {
        return mPreferences.getString("loginPassword", "");
    }

    @Override
    public String getClientSessionId() {
        // No session id is kept; callers get an empty string.
        return "";
    }

    @Override
    public String getAccountPhone() {
        // Empty while no profile is loaded.
        return mUserInfo == null ? "" : mUserInfo.getPhone();
    }

    @Override
    public String getAccountEmail() {
        return mUserInfo == null ? "" : mUserInfo.getEmail();
    }

    @Override
    public String getAccountUserName() {
        return mPreferences.getString("accountUserName", "");
    }

    @Override
    public String getAccountPassword() {
        return mPreferences.getString("accountPassword", "");
    }

    /**
     * The account offered on the sign-in page; an empty password is not remembered.
     */
    @Override
    public void saveUserAccount(String userAccountInfo, String userPassword) {
        mPreferences.edit().putString("accountUserName", userAccountInfo).putString("accountPassword", userPassword).apply();
    }

    @Override
    public void clearAccount() {
        // Clears only the sign-in page's pair; the login pair and the isLogin flag stay as they
        // are.
        saveUserAccount("", "");
    }

    /**
     * Signs out on this phone.
     */
    @Override
    public void clearLoginPassword() {
        // The login name is kept, so getLoginUserName still returns it after sign-out. The sign-in
        // page's pair is untouched as well.
        mPreferences.edit().putString("loginPassword", "").putBoolean("isLogin", false).apply();
        mUserInfo = null;
    }

    @Override
    public void initAccount() {
        // Restores the client's credentials after a restart from the stored login pair. Nothing
        // happens when the isLogin flag is false.
        if (isLogin()) {
            initLoginClent();
            saas().setAuth(getLoginUserName(), getLoginPassword());
        }
    }

    @Override
    public String getPreCountry() {
        // Reads the same stored value as getCountry.
        return getCountry();
    }

    @Override
    public void saveLoginAccount(String loginComtent, String loginPwd) {
        // This pair is what initAccount, modifyPassword, setLoginClient and getTokenUsername read
        // back.
        mPreferences.edit().putString("loginUserName", loginComtent).putString("loginPassword", loginPwd).apply();
    }

    @Override
    public String getCountry() {
        return mPreferences.getString("country", "");
    }

    @Override
    public void setUserInfo(UniUserInfo mUserInfo) {
        // Replaces the in-memory profile only; nothing is persisted.
        this.mUserInfo = mUserInfo;
    }

    /**
     * The request key pair set for the cloud client: its two entries, each null before one is set.
     */
    @Override
    public String[] getAkSkInfo() {
        // AK comes first, then SK, both read fresh from the app provider on each call.
        return new String[]{ProviderManager.getAppProvider().getRequestAK(), ProviderManager.getAppProvider().getRequestSK()};
    }

    /**
     * Points the cloud client at the app's platform address, over HTTPS when the OEM settings say
     * so.
     */
    @Override
    public void initLoginClent() {
        // A null auth code re-points the client and leaves its credentials as they were.
        setLoginClient(null, ProviderManager.getAppProvider().getPlatformAddress());
    }

    @Override
    public boolean isBindEmail() {
        // A null email and an empty email both count as unbound.
        return mUserInfo != null && mUserInfo.getEmail() != null && !mUserInfo.getEmail().isEmpty();
    }

    @Override
    public boolean isBindPhone() {
        return mUserInfo != null && mUserInfo.getPhone() != null && !mUserInfo.getPhone().isEmpty();
    }

    /**
     * Points the cloud client at host; with an authCode it also signs requests as the current
     * account with it.
     */
    @Override
    public void setLoginClient(String authCode, String host) {
        // The last argument is 1 when the OEM HTTPS setting reads true, otherwise 0.
        saas().initTelberenClient(host, "phone", "", "", "", "", Boolean.valueOf(OEMMoudle.instance().getHttpsEnable()) ? 1 : 0);
        if (authCode != null) {
            // Requests are then signed with the stored login name, and authCode serves as its
            // password.
            saas().setAuth(getLoginUserName(), authCode);
        }
    }

    @Override
    public boolean isUserLoginActivity() {
        // UserLoginActivity sets this flag in onResume and clears it in onPause, so it is true
        // only while that page is in front.
        return UserLoginActivity.isShowing;
    }

    @Override
    public void getImageValidCode(final int width, final int height, Handler mHandler) {
        async(mHandler, new Call() {
            @Override
            public Object run() throws BusinessException {
                return saas().getImageValidCode(width, height, TIMEOUT);
            }
        });
    }

    @Override
    public void checkImageValidCode(final String imageCode, final String tokenId, final String imageType, Handler mHandler) {
        async(mHandler, new Call() {
            @Override
            public Object run() throws BusinessException {
                // Callers pass the code's id, the code and the usage, in the cloud call's order
                return saas().checkImageValidCode(imageCode, tokenId, imageType, TIMEOUT);
            }
        });
    }

    @Override
    public void checkCancellation(Handler mHandler) {
        async(mHandler, new Call() {
            @Override
            public Object run() throws BusinessException {
                return saas().checkCancellation(TIMEOUT);
            }
        });
    }
}
