/*
 * Gives access to the current user's token, id, name, phone and password, plus asynchronous
 * operations on family faces.
 */
package com.mm.android.unifiedapimodule.commonApi;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;

public interface IUser extends IBaseProvider {
    /**
     * Returns void, so any result reaches the caller through the supplied Handler and not through
     * a return value.
     */
    void addFamilyFaceAsync(String imgUrl, String name, Handler handler);

    void getFamilyFacesAsync(Handler handler);

    void deleteFamilyFaceAsync(String id, Handler handler);

    void clearUpFamilyFacesAsync(Handler handler);

    String getToken();

    long getUserId();

    String getUserName();

    String getUserPhone();

    String getUserPwd();
}
