package com.mm.android.mobilecommon.thread;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Runs work on background threads and delivers the results on the main thread
 */
public interface IThread {

    Subscription createThread(Observable.OnSubscribe f);

    Subscription createThread(Subscriber subscriber, Observable observable);

    Subscription createThread(Subscriber subscriber, Observable.OnSubscribe f);

    Subscription createThreadWithThreadPool(Observable.OnSubscribe f);

    void uninit();
}
