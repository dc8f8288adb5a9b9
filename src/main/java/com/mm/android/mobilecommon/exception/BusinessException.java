/*
 * Checked exception that carries a numeric errorCode, an expandCode and a text description for
 * failures raised by business logic. Unless a constructor sets them, errorCode stays 1 and
 * errorDescription stays an empty string.
 */
package com.mm.android.mobilecommon.exception;

/**
 * 业务异常，errorCode见BusinessErrorCode
 */
public class BusinessException extends Exception {

    public int errorCode = 1;
    public int expandCode;
    public String errorDescription = "";

    public BusinessException() {
    }

    public BusinessException(int errorCode) {
        this.errorCode = errorCode;
    }

    public BusinessException(int errorCode, String errorDescription) {
        super(errorDescription);
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public BusinessException(String errorDescription) {
        super(errorDescription);
        this.errorDescription = errorDescription;
    }

    public BusinessException(Throwable cause) {
        super(cause);
        // String.valueOf turns a null cause message into the text "null" instead of a null field;
        // a null cause itself throws NullPointerException here.
        this.errorDescription = String.valueOf(cause.getMessage());
    }
}
