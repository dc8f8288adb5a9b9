/*
 * Declares a data source, loaded from a database or the network, that feeds an attached observer.
 */
package com.mm.android.direct.cctv.devicemanager.model;

public interface ISharedAccountModal<T> {
    void fetchDataFromDB();

    void fetchDataFromNet();

    void clear();

    void attach(SharedObserver<T> observer);

    void remove();
}
