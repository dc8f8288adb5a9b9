package com.mm.android.devicemodule.devicemanager_base.mvp.model;

/**
 * SharedAccountModel calls these on its Handler's thread, and fail receives a string resource
 * text.
 */
public interface SharedObserver<T> {
    void sharedDataFromDB(T dataCache);

    void sharedDataFromNet(T dataNet);

    void fail(String errorMsg);
}
