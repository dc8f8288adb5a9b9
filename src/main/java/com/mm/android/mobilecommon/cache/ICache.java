package com.mm.android.mobilecommon.cache;

import java.util.List;

import rx.Observable;

/**
 * A cache of one list, read as an Observable; T1 is the stored type, T2 the type shown
 */
public interface ICache<T1, T2> {

    Observable get();

    void put(List<T2> cacheList);

    void clearAll();
}
