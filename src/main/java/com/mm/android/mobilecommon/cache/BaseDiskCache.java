/*
 * Disk cache that stores records as T1 and hands them to the UI as T2, with subclasses supplying
 * the read, the write, both conversions and the clearing. get wraps one read-and-convert in an
 * Observable that runs again on each subscription; put converts T2 to T1 and then writes; clearAll
 * just calls clearData.
 */
package com.mm.android.mobilecommon.cache;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 磁盘缓存的抽象父类，T1：存在于数据库中的类型，T2：返回给UI层的类型
 */
public abstract class BaseDiskCache<T1,T2> implements ICache<T1, T2>{

    /**
     * 获取数据库中的数据
     * @return List
     */
    public abstract List<T1> getDiskData();

    /**
     * 把List数据插入到数据库
     * @param cacheList
     */
    public abstract void putDiskData(List<T1> cacheList);

    /**
     * 把List数据转化成数据库中的数据
     * @param cacheList
     * @return
     */
    public abstract List<T1> transferToDBData(List<T2> cacheList);

    /**
     * 把数据库中的List类型转换成显示层所需的List类型
     * @param cacheList
     * @return
     */
    public abstract List<T2> transferFromDBData(List<T1> cacheList);

    /**
     * 清空所有数据库
     */
    public abstract void clearData();

    public abstract void uninit();

    @Override
    public Observable get() {
        Observable<List<T2>> disk = Observable.create(
                new Observable.OnSubscribe<List<T2>>() {
                    @Override
                    public void call(Subscriber<? super List<T2>> subscriber) {
                        List<T1> cacheData = getDiskData();
                        // The conversion runs before the emptiness check, so transferFromDBData
                        // must accept a null or empty list. When rows exist the subscriber gets
                        // one onNext and no onCompleted; when none exist it gets only onCompleted.
                        List<T2> list = transferFromDBData(cacheData);
                        if (cacheData != null && cacheData.size() > 0) {
                            subscriber.onNext(list);
                        } else {
                            subscriber.onCompleted();
                        }
                    }
                }
        );
        return disk;
    }

    @Override
    public void put(List<T2> cacheList) {
        List<T1> dbData = transferToDBData(cacheList);
        putDiskData(dbData);
    }

    @Override
    public void clearAll() {
        clearData();
    }
}
