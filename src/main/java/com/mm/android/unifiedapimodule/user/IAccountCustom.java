/*
 * Declares platform-specific account operations on top of IBaseProvider: launching third-party
 * sign-in, opening policy screens, account lookups, cache clearing, media paths and an encryption
 * permission flag. Asynchronous operations return nothing and report their outcome through the
 * Android Handler they are given.
 */
package com.mm.android.unifiedapimodule.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;

/**
 * 平台相关的账号接口扩展。
 *
 */
public interface IAccountCustom extends IBaseProvider {

    /**
     * 跳转第三方登陆绑定界面
     *
     * @param activity         传入跳转的Activity。
     * @param thirdAccountType 第三方账号类型。
     */
    int startThirdAuthor(Activity activity, String thirdAccountType);


    /**
     * 跳转隐私政策界面
     * @param context
     */
    void goPrivacyPolicy(Context context);
    /**
     * 跳转用户协议界面
     * @param context
     */
    void goUserPolicy(Context context);

    /**
     * @return 获取用户邮箱
     */
    String getAccountEmail();

    /**
     * @return 获取用户名
     */
    String getUsername(int curAccount);

    /**
     * 修改手机号识别码
     */
    void modifyPhoneID(String CXPAuthorize, String newPhoneId, Handler mHandler);

    /**
     * 清除第三方账号的信息缓存文件
     */
    void clearThirdAccountCache(int type);

    String getMediaSavePath();

    String getThumbPath();

    /**
     * Reads the encryption permission asynchronously, so the value arrives on mHandler rather than
     * as a return value.
     */
    void getEncryptPermisson(Handler mHandler);
    /**
     * Writes the flag read by getEncryptPermisson; isOn is the new value and the outcome is
     * reported to mHandler.
     */
    void setEncryptPermisson(boolean isOn, Handler mHandler);
    /**
     * The parameters mirror those of Activity.onActivityResult: request code, result code and
     * returned Intent.
     */
    void onCallback(int requestCode, int resultCode, Intent data);

}
