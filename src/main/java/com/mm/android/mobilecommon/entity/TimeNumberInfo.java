/*
 * Serializable point of a report series: a time string and a list of long numbers, stored by
 * reference as passed.
 */
package com.mm.android.mobilecommon.entity;

public class TimeNumberInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private java.util.List<Long> numbers;
    private String time;

    public void setNumbers(java.util.List<Long> numbers) {
        this.numbers = numbers;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
