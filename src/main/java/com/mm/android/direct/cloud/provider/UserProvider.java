/*
 * Answers user-identity queries by reading the account provider from ProviderManager on each call;
 * init and uninit do nothing, and the class keeps no state. The phone number and family-face calls
 * do no work.
 */
package com.mm.android.direct.cloud.provider;

import android.content.Context;
import android.os.Handler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.unifiedapimodule.commonApi.IUser;

@Route(path = "/commonModule/provider/UserProvider")
public class UserProvider implements IUser {
    @Override
    public void init(Context context) {

    }

    @Override
    public void uninit() {

    }

    @Override
    public String getToken() {
        // The token returned is the account's login password, not a separately issued value.
        return ProviderManager.getAccountProvider().getLoginPassword();
    }

    @Override
    public String getUserName() {
        return ProviderManager.getAccountProvider().getAccountUserName();
    }

    @Override
    public String getUserPwd() {
        return ProviderManager.getAccountProvider().getAccountPassword();
    }

    @Override
    public String getUserPhone() {
        // No phone number is kept here, so callers always receive null.
        return null;
    }

    @Override
    public long getUserId() {
        return ProviderManager.getAccountProvider().getUserId();
    }

    /**
     * This and the other family-face methods have empty bodies and never post to the handler, so
     * callers waiting on a message get none.
     */
    @Override
    public void getFamilyFacesAsync(Handler handler) {

    }

    @Override
    public void addFamilyFaceAsync(String pic, String name, Handler handler) {

    }

    @Override
    public void clearUpFamilyFacesAsync(Handler handler) {

    }

    @Override
    public void deleteFamilyFaceAsync(String id, Handler handler) {

    }

}
