package com.mm.android.unifiedapimodule.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;

/**
 * Account provider. Methods ending in Async and the other Handler-taking calls report back through
 * the Handler. Callers here treat msg.what == 1 as success and expect a BusinessException in
 * msg.obj otherwise. The cancellation check also requires msg.arg1 == 0. The go* methods open
 * screens; the overloads taking a requestCode let the caller receive the result in
 * onActivityResult.
 */
public interface IAccount extends IBaseProvider {

    /**
     * 跳转至用户登录页面。
     *
     * @param context 传入跳转的Activity。
     */
    void goUserLoginActivity(Context context);

    /**
     * 跳转至用户登录页面。
     *
     * @param activity 传入跳转的Activity。
     * @param bundle   传入的参数。
     */
    void goUserLoginActivity(Activity activity, Bundle bundle);

    /**
     * 跳转至登录页(UserLoginActivity),登录成功返回上一页
     */
    void goUserLoginActivityForLogin(Activity context);

    /**
     * 跳转至登录页(UserLoginActivity),并且清除之前缓存页面
     */
    void goUserLoginActivityForForceLogout(Context context);

    /**
     * 跳转到用户信息主页。
     *
     * @param activity 传入跳转的Activity。
     */
    void goAccountInfoActivity(Activity activity);

    /**
     * 跳转至账号安全主页。
     *
     * @param activity    传入跳转的Activity。
     * @param isThrdLgn   是否是第三方用户登录。
     */
    void goAccountSafeActivity(Activity activity, boolean isThrdLgn);

    /**
     * 跳转至账号安全主页。
     *
     * @param activity    传入跳转的Activity。
     * @param isThrdLgn   是否是第三方用户登录。
     * @param requestCode 跳转Activity需要获取返回值的code。
     */
    void goAccountSafeActivity(Activity activity, boolean isThrdLgn, int requestCode);

    /**
     * 自动登录。
     *
     * @param latitude  纬度。
     * @param longitude 经度。
     * @param mHandler  回调结果处理对象。
     */
    void autoLoginAsync(double latitude, double longitude, Handler mHandler);

    /**
     * 手机号/邮箱登录。
     *
     * @param latitude        纬度。
     * @param longitude       经度。
     * @param userName        用户名。
     * @param password        密码   (用户输入的明文密码，不要进行MD5处理)
     * @param isSavePwdChecek 是否保存密码。
     * @param mHandler        回调结果处理对象。
     */
    void loginAsync(String userName, String password, double latitude, double longitude, boolean isSavePwdChecek, Handler mHandler);

    /**
     * 获取用户登录信息
     *
     * @return UniUserInfo
     */
    UniUserInfo getUserInfo();

    /** The signed-in user's id. */
    long getUserId();

    /**
     * 获取用户信息
     *
     * @param mHandler 回调结果处理对象。
     */
    void getUserInfoAsync(Handler mHandler);

    /**
     * 获取用户登录历史（用户登录过的账号）。
     *
     * @param mHandler 回调结果处理对象。
     */
    void getLoginHistory(Handler mHandler);

    /**
     * 第三方账号授权。
     *
     * @param thirdAccountVerifyInfo 第三方账号信息。
     * @param authCode               openid（微信）或授权码（其他）须进行utf-8编码。
     * @param mHandler               回调结果处理对象。
     */
    void thirdAccountAuthAsync(UniAccountUniversalInfo.ThirdAccountType thirdAccountVerifyInfo, String authCode, Handler mHandler);

    /**
     * 注销。
     *
     * @param mHandler 回调结果处理对象。
     */
    void logoutAsync(Handler mHandler);

    /**
     * 跳转绑定邮箱界面。
     *
     * @param activity    传入跳转的Activity。
     * @param requestCode 跳转Activity需要获取返回值的code。
     */
    void goAccountBindEmailActivity(Activity activity, int requestCode);

    /**
     * 跳转绑定手机号界面。
     *
     * @param activity    传入跳转的Activity。
     * @param requestCode 跳转Activity需要获取返回值的code。
     */
    void goAccountBindPhoneActivity(Activity activity, int requestCode);

    /**
     * @param activity    传入跳转的Activity。
     * @param requestCode 跳转Activity需要获取返回值的code。
     */
    void goThridBindPhoneActivity(Activity activity, int requestCode);

    /**
     * 跳转第三方账号绑定邮箱界面。
     *
     * @param activity    传入跳转的Activity。
     * @param requestCode 跳转Activity需要获取返回值的code。
     */
    void goThridBindEmailActivity(Activity activity, int requestCode);

    /**
     * 记录是否自动登录操作。
     *
     * @param isLogin true是。
     */
    void setLogin(boolean isLogin);

    /**
     * 判断是否自动登录操作。
     *
     * @return 是否自动登录。
     */
    boolean isLogin();

    /**
     * 判断是否第三方需要完善邮箱或手机号。
     *
     * @return 是否绑定完毕。
     */
    boolean isNeedBind();

    /**
     * 绑定邮箱或手机号。
     *
     * @param userAccount 传入需要绑定的邮箱或手机号。
     * @param mHandler    回调结果处理对象。
     */
    void bindEmailOrPhoneAsync(UniAccountUniversalInfo userAccount, Handler mHandler);

    /**
     * 解绑邮箱或手机号。
     *
     * @param info     需要解绑的邮箱或手机号及验证码。
     * @param mHandler 回调结果处理对象。
     */
    void unbindEmailOrPhoneAsync(UniAccountUniversalInfo info, Handler mHandler);

    /**
     * 第三方账号修改邮箱或手机号。
     *
     * @param element  传入需要绑定的邮箱或手机号。
     * @param mHandler 回调结果处理对象。
     */
    void thirdAccountBindEmailOrPhoneAsync(UniAccountUniversalInfo element, Handler mHandler);

    /**
     * 校验验证码是否正确。
     *
     * @param uniAccountCheckInfo 相关信息
     *                            (输入的手机号或邮箱、验证码、新的手机号或邮箱【用于传起用途】)
     * @param mHandler            回调结果处理对象。
     */
    void checkValideCodeAsync(UniAccountUniversalInfo uniAccountCheckInfo, Handler mHandler);

    /**
     * 解绑第三方账号。
     *
     * @param type      第三方账号类型。
     * @param accountId 账号。
     * @param mHandler  回调结果处理对象。
     */
    void unbindThirdAccountAsync(UniAccountUniversalInfo.ThirdAccountType type, String accountId, Handler mHandler);

    /**
     * 获取验证码。
     *
     * @param accountInfo 相关信息
     *                    (输入的手机号或邮箱、验证码、新的手机号或邮箱【用于传起用途】)
     * @param mHandler    回调结果处理对象。
     */
    void getValidCodeAsync(UniAccountUniversalInfo accountInfo, Handler mHandler);

    /**
     * 更换邮箱或手机号。
     *
     * @param source   原手机号或邮箱。
     * @param dest     新的手机号或邮箱。
     * @param mHandler 回调结果处理对象。
     */
    void exchangeEmailOrPhoneAsync(UniAccountUniversalInfo source, UniAccountUniversalInfo dest, Handler mHandler);

    /**
     * 修改用户昵称
     *
     * @param userNick 用户昵称
     * @param mHandler 回调结果处理对象。
     */
    void modifyUserNickname(String userNick, Handler mHandler);

    /**
     * 修改用户国家
     *
     * @param countryCode 国家代码
     * @param mHandler 回调结果处理对象。
     */
    void modifyCountry(String countryCode, Handler mHandler);

    /**
     * 修改账号密码。
     *
     * @param oldPassword 原密码
     * @param newPassword 新密码
     * @param mHandler    回调结果处理对象。
     */
    void modifyPassword(String oldPassword, String newPassword, Handler mHandler);

    /**
     * 忘记密码。
     *
     * @param accountInfo 相关信息
     *                    (输入的手机号或邮箱、验证码、新的手机号或邮箱【用于传起用途】、新密码)
     * @param mHandler    回调结果处理对象。
     */
    void forgetPasswordAsync(UniAccountUniversalInfo accountInfo, Handler mHandler);

    /**
     * 用户注册。
     *
     * @param uniAccountRegist 相关的用户信息。
     * @param captcha          验证码
     * @param mHandler         回调结果处理对象。
     */
    void registerAsync(UniAccountUniversalInfo uniAccountRegist, String captcha, Handler mHandler);

    /**
     * 用户注销。
     *
     * @param accountInfo 相关的用户信息。
     * @param mHandler    回调结果处理对象。
     */
    void cancellation(UniAccountUniversalInfo accountInfo, Handler mHandler);

    /**
     * 用户更换头像。
     *
     * @param uri      头像地址
     * @param mHandler 回调结果处理对象。
     */
    void updateUserIcon(String uri, Handler mHandler);

    /**
     * 导出用户信息。
     *
     * @param accountInfo 相关的用户信息。
     * @param mHandler    回调结果处理对象。
     */
    void exportAccountInfoAsync(UniAccountUniversalInfo accountInfo, Handler mHandler);

    /**
     * @return 获取用户名,这里是c平台能获取到的第一个可显示的值：1.手机号；2.邮箱；3.用户名
     */
    String getShowUsername();

    /**
     * @return 返回手机号、邮箱或用户名token
     */
    String getTokenUsername();

    /**
     * @return 返回用户名，为修改密码所需要的用户名，passport是手机号和邮箱，后台为用户名
     */
    String getLoginUserName();

    /**
     * @return 获取登录的密码
     */
    String getLoginPassword();

    /**
     * @return 获取用户clientSessionId
     */
    String getClientSessionId();

    /**
     * @return 获取账号手机号
     */
    String getAccountPhone();

    /**
     * @return 获取账号邮箱
     */
    String getAccountEmail();

    /**
     * @return 获取账号用户名
     */
    String getAccountUserName();

    /**
     * @return 获取账号密码
     */
    String getAccountPassword();

    /**
     * 用于用户信息第三方缓存
     *
     * @param userAccountInfo 用户信息
     * @param userPassword    用户密码
     */
    void saveUserAccount(final String userAccountInfo, final String userPassword);

    /**
     * 清除当前登录的账号信息
     */
    void clearAccount();

    /**
     * 清除当前登录的账号密码信息
     */
    void clearLoginPassword();

    /**
     * 初始化Account
     */
    void initAccount();

    /**
     * Returns the country as a String, like getCountry below. The two are kept as separate getters
     * and should not be assumed equal.
     */
    String getPreCountry();

    /**
     * Takes the login content and password as a pair. saveUserAccount is the separate entry for
     * the third-party cache.
     */
    void saveLoginAccount(String loginComtent, String loginPwd);

    String getCountry();

    /**
     * Screens in this module read the user back through getUserInfo() and call getEmail() on it
     * without a null check. The user info must be present before those screens open.
     */
    void setUserInfo(UniUserInfo mUserInfo);

    /**
     * The interface fixes no array length, so check the length before indexing.
     */
    String[] getAkSkInfo();

    /**
     * Takes no arguments. setLoginClient is the variant that passes an authCode and host.
     */
    void initLoginClent();


    /**
     * Reports binding of one field. isNeedBind covers whether a third-party account still has to
     * add an email or phone.
     */
    boolean isBindEmail();

    boolean isBindPhone();

    /**
     * Both values are passed as plain Strings; the interface applies no encoding to authCode or
     * host.
     */
    void setLoginClient(String authCode, String host);

    /**
     * Returns a flag only; it starts no navigation.
     */
    boolean isUserLoginActivity();

    /**
     * 获取验证码图片
     *
     * @param width  宽度
     * @param height 高度
     * @param mHandler    回调结果处理对象。
     */
    void getImageValidCode(int width, int height, Handler mHandler);


    /**
     * 检查图片验证码输入是否正确
     *
     * @param imageCode 图片验证码
     * @param tokenId   验证码Id
     * @param imageType 将返回的验证码来源，验证通过后选用
     * @param mHandler    回调结果处理对象。
     */
    void checkImageValidCode(String imageCode, String tokenId, String imageType, Handler mHandler);

    /**
     * 检查账号是否可以注销
     *
     * @param mHandler    回调结果处理对象。
     */
    void checkCancellation(Handler mHandler);
}
