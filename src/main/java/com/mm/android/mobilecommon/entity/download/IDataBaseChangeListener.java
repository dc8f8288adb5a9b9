package com.mm.android.mobilecommon.entity.download;

public class IDataBaseChangeListener implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

}
