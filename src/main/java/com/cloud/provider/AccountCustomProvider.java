/*
 * Provides account-related values through IAccountCustom: per-user media and thumbnail paths under
 * a fixed external-storage root, and login names built from the token username of the account
 * provider that ProviderManager returns. init creates the RxThread that uninit later shuts down,
 * so init must run first. Most of the other interface methods are empty or return 0.
 */
package com.cloud.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.unifiedapimodule.user.IAccountCustom;

import java.io.File;

@Route(path = "/LogicModule/provider/AccountCustomProvider")
public class AccountCustomProvider implements IAccountCustom {

    private static String FirstFolder = "easy4ip";
    private static String[] dirFolder = {
            "snapshot",
            "video",
            "mp4",
            "thumb",
            "facedetection",
            "cache"
    };

    /**
     * Computed once when the class loads and ends with a separator, so a user id can be appended
     * directly, giving root + "/easy4ip/" + userId.
     */
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + File.separator + FirstFolder + File.separator;

    RxThread mRxThread;
    private String mAction;

    @Override
    public void init(Context context) {
        mRxThread=new RxThread();
    }

    @Override
    public void uninit() {
        // If init has not run, mRxThread is still null and this line throws NullPointerException.
        mRxThread.uninit();
    }

    public int startThirdAuthor(Activity context, String thirdPlatform)  {
        return 0;
    }

    public void goUserPolicy(Context context) {

    }

    public void goPrivacyPolicy(Context context) {

    }

    public void getEncryptPermisson(Handler handler) {

    }

    public void setEncryptPermisson(boolean enable, Handler handler){

    }

    public void modifyPhoneID(String phoneID, String sendID, Handler handler) {

    }

    public void clearThirdAccountCache(int accountType) {

    }

    @Override
    public void onCallback(int requestCode, int resultCode, Intent data){

    }


    public String getAction() {
        return mAction;
    }

    public void setAction(String value) {
        mAction = value;
    }

    public String getMediaSavePath() {
        // Unlike getThumbPath, this result has no trailing separator.
        return ALBUM_PATH+ ProviderManager.getAccountProvider().getUserId();
    }

    public String getUsername(int usage) {
        String loginAccount = "";
        if (3 == usage) {
            loginAccount = ProviderManager.getAccountProvider().getTokenUsername();
        }
        else if (4 == usage) {
            loginAccount = "uuid" + '\\'
                    + ProviderManager.getAccountProvider().getTokenUsername();
        }
        else {
            LogUtil.errorLog("medivh","AccountCustomProvider.getUsername, invalid usage:" + usage);
        }

        return loginAccount;
    }

    public String getAccountEmail() {
        return ProviderManager.getAccountProvider().getAccountEmail();
    }

    public String getThumbPath() {
        // dirFolder[3] is "thumb", so the result is ALBUM_PATH + userId + "/thumb/" and keeps its
        // trailing separator.
        return ALBUM_PATH + ProviderManager.getAccountProvider().getUserId() + File.separator + dirFolder[3] + File.separator;
    }
}
