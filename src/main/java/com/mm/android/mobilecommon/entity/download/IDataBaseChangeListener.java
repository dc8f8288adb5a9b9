package com.mm.android.mobilecommon.entity.download;

/**
 * Registered with the download store to hear of changes to its rows of type T
 */
public interface IDataBaseChangeListener<T> {
}
