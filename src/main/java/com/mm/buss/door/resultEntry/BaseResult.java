/*
 * Holds one integer result code behind a getter and setter.
 */
package com.mm.buss.door.resultEntry;

public class BaseResult {
    int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
