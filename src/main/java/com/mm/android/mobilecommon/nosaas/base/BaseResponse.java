package com.mm.android.mobilecommon.nosaas.base;

/**
 * The envelope of a cloud answer: its result code and the parsed data
 */
public class BaseResponse<T> {

    private int Result;
    private T data;

    public int getResult() {
        return Result;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
