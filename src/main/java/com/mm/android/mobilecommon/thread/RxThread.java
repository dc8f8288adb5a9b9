/*
 * Runs Observable work off the main thread and delivers its results on the Android main thread,
 * keeping each returned Subscription in one CompositeSubscription so that uninit can cancel them
 * together. The pool variants share a five-thread executor; the others use the RxJava io
 * scheduler. When the work is a BaseRxOnSubscribe whose Handler is a VideoEncryHandler, the
 * handler's onStart is called right after subscribing. uninit closes both the composite and the
 * pool, which ends the instance's use.
 */
package com.mm.android.mobilecommon.thread;

import android.os.Handler;

import com.mm.android.mobilecommon.base.handler.VideoEncryHandler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RxThread implements IThread {

    /**
     * Shared by every createThreadWithThreadPool call, so at most five such tasks run at once
     * while the rest queue.
     */
    Executor executor = Executors.newFixedThreadPool(5);

    /**
     * Once uninit has unsubscribed it, any subscription added here is unsubscribed at once, as
     * RxJava 1 does for a closed composite.
     */
    CompositeSubscription compositeSubscription;

    public RxThread() {
        compositeSubscription = new CompositeSubscription();
    }

    @Override
    public Subscription createThreadWithThreadPool(Observable.OnSubscribe f) {
        // subscribe() with no subscriber discards emitted items; onTerminateDetach drops the
        // references to source and downstream once the stream ends or is unsubscribed.
        Subscription subscription = Observable.create(f)
                .subscribeOn(Schedulers.from(executor))
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        // onStart runs on the calling thread after subscribing, while the task itself runs on a
        // pool thread.
        if (f != null && f instanceof BaseRxOnSubscribe && ((BaseRxOnSubscribe) f).getHander() != null
                && ((BaseRxOnSubscribe) f).getHander() instanceof VideoEncryHandler) {
            ((VideoEncryHandler) ((BaseRxOnSubscribe) f).getHander()).onStart();
        }
        compositeSubscription.add(subscription);
        return subscription;
    }

    @Override
    public Subscription createThread(Observable.OnSubscribe f) {
        Subscription subscription = Observable.create(f)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        if (f != null && f instanceof BaseRxOnSubscribe && ((BaseRxOnSubscribe) f).getHander() != null) {
            Handler handler = ((BaseRxOnSubscribe) f).getHander();
            if (handler instanceof VideoEncryHandler) {
                ((VideoEncryHandler) handler).onStart();
            }
        }
        compositeSubscription.add(subscription);
        return subscription;
    }

    @Override
    public Subscription createThread(Subscriber subscriber, Observable observable) {
        Subscription subscription = observable
                .subscribeOn(Schedulers.io())
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        compositeSubscription.add(subscription);
        return subscription;
    }

    public Subscription createThreadWithThreadPool(Subscriber subscriber, Observable.OnSubscribe f) {
        Subscription subscription = Observable.create(f)
                .subscribeOn(Schedulers.from(executor))
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        compositeSubscription.add(subscription);
        return subscription;
    }

    public Subscription createThreadWithThreadPool(Action1 action1, Observable.OnSubscribe f) {
        Subscription subscription = Observable.create(f)
                .subscribeOn(Schedulers.from(executor))
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action1);
        compositeSubscription.add(subscription);
        return subscription;
    }

    @Override
    public Subscription createThread(Subscriber subscriber, Observable.OnSubscribe f) {
        Subscription subscription = Observable.create(f)
                .subscribeOn(Schedulers.io())
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        compositeSubscription.add(subscription);
        return subscription;
    }

    /**
     * Ties subscriptions made elsewhere to this instance so that uninit cancels them too.
     */
    public void addSubscription(Subscription subscription) {
        compositeSubscription.add(subscription);
    }

    /**
     * 创建异步线程
     */
    public static <T> Subscription createAsyncTask(Subscriber subscriber, Observable.OnSubscribe<T> func) {
        // Static and added to no composite, so uninit never cancels it; the caller must keep the
        // returned Subscription and unsubscribe it.
        return Observable.create(func)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public void uninit() {
        // shutdown lets running pool tasks finish, but any task submitted afterwards is rejected,
        // so the pool variants stop working after this call.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdown();
        }
    }
}
