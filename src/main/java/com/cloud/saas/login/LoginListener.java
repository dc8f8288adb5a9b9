/*
 * Singleton fan-out for login events: the login manager calls the two ILoginObserver methods here,
 * and each call is logged and then passed, under the instance lock, to every observer currently in
 * the list. Observers are added and removed under the same lock, so the list cannot change during
 * a dispatch running on another thread.
 */
package com.cloud.saas.login;

import com.cloud.saas.common.login.ILoginListener;
import com.mm.android.dahua.utility.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class LoginListener implements ILoginListener {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile LoginListener sInstance;
    /**
     * 观察者列表
     */
    private List<ILoginObserver> mObserverList;

    private LoginListener() {
        mObserverList = new ArrayList<ILoginObserver>();
    }

    public static LoginListener getInstance() {
        if (sInstance == null) {
            synchronized (LoginListener.class) {
                if (sInstance == null) {
                    sInstance = new LoginListener();
                }
            }
        }
        return sInstance;
    }

    /**
     * After this, getInstance builds a new listener with an empty observer list; code still
     * holding the old instance keeps using it.
     */
    public static void clearInstance() {
        sInstance = null;
    }

    /**
     * Null is ignored and duplicates are allowed, so an observer added twice is notified twice
     * until it is removed twice.
     */
    public synchronized void addObserver(ILoginObserver observer) {
        if (observer != null) {
            mObserverList.add(observer);
        }
    }

    public synchronized void deleteObserver(ILoginObserver observer) {
        if (observer != null) {
            mObserverList.remove(observer);
        }
    }

    public synchronized void deleteAll() {
        mObserverList.clear();
    }

    @Override
    public void onNetSDKDisconnect(String sSN) {
        LogHelper.d("LCSDK", "LoginListener onNetSDKDisconnect " + sSN, null);
        synchronized (this) {
            for (ILoginObserver observer : mObserverList) {
                observer.onNetSDKDisconnect(sSN);
            }
        }
    }

    @Override
    public void onLoginResult(int type, String sDID, int ret) {
        LogHelper.d("LCSDK", "LoginListener onLoginResult," + "type:" + type + "," + "deviceSn:" + sDID + "," + "code" + ret
                , null);
        synchronized (this) {
            for (ILoginObserver observer : mObserverList) {
                observer.onLoginResult(type, sDID, ret);
            }
        }
    }


    public interface ILoginObserver {

        /**
         * 监听NetSDK连接断开
         *
         * @param sSN
         */
        void onNetSDKDisconnect(String sSN);

        /**
         * 登录结果
         *
         * @param type
         * @param sSN
         * @param ret
         */
        void onLoginResult(int type, String sSN, int ret);
    }
}
