/*
 * Declares a data source that loads from database or network, attaches or removes an observer and
 * clears pending work.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import com.mm.android.direct.cctv.devicemanager.model.SharedObserver;

public interface ISharedAccountModal<T> {
    void fetchDataFromDB();

    void attach(SharedObserver<T> observer);

    void remove();

    void clear();

    void fetchDataFromNet();
}
