/*
 * In-memory cache that keeps UI-level T2 items in one shared list. get emits that list itself when
 * it is non-empty and otherwise only completes; put appends, and the clear methods remove from the
 * same list.
 */
package com.mm.android.mobilecommon.cache;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 内存缓存的抽象父类,T1：存在于数据库中的类型，T2：返回给UI层的类型
 */
public abstract class BaseMemoryCache<T1, T2> implements ICache<T1, T2> {

    /**
     * Public, and returned by get and getList without copying, so outside edits change the cache.
     */
    public List<T2> cache = new ArrayList<T2>();

    public abstract boolean isContainData(T2 cache, boolean wantAdd);

    @Override
    public Observable get() {
        Observable<List<T2>> memory = Observable.create(
                new Observable.OnSubscribe<List<T2>>() {
                    @Override
                    public void call(Subscriber<? super List<T2>> subscriber) {
                        if (cache.size() != 0) {
                            subscriber.onNext(cache);
                        } else {
                            subscriber.onCompleted();
                        }
                    }
                }
        );
        return memory;
    }

    @Override
    public void put(List<T2> cacheList) {
        // Iterating a copy lets put receive the cache list itself without a
        // ConcurrentModificationException from adding while iterating.
        List<T2> list = new ArrayList<>();
        list.addAll(cacheList);
        for (T2 t : list) {
            // The boolean result is not used here; every element is appended after the call.
            isContainData(t, true);
            cache.add(t);
        }
    }

    public void clear(T2 t) {
        cache.remove(t);
    }

    public void clear(List<T2> list) {
        cache.removeAll(list);
    }

    @Override
    public void clearAll() {
        cache.clear();
    }

    public List<T2> getList() {
        return cache;
    }
}
