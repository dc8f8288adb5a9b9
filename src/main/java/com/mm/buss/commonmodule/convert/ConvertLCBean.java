/*
 * Holds the converter and the three values of one conversion in a mutable bean. Each setter only
 * assigns, and nothing here checks or runs anything, so whoever queues the bean must set all four
 * fields first.
 */
package com.mm.buss.commonmodule.convert;

import com.lechange.opensdk.LCOpenSDK_Convert;

/**
 * One queued file conversion: the converter, its source and target files and the convert type.
 */
public class ConvertLCBean {
    /**
     * Stored by reference, so the bean and its caller share the same converter object.
     */
    private LCOpenSDK_Convert lcOpenSDK_convert;
    private String srcFile;
    private String dstFile;
    private int convertType;

    public LCOpenSDK_Convert getLcOpenSDK_convert() {
        return lcOpenSDK_convert;
    }

    public void setLcOpenSDK_convert(LCOpenSDK_Convert lcOpenSDK_convert) {
        this.lcOpenSDK_convert = lcOpenSDK_convert;
    }

    public String getSrcFile() {
        return srcFile;
    }

    public void setSrcFile(String srcFile) {
        this.srcFile = srcFile;
    }

    public String getDstFile() {
        return dstFile;
    }

    public void setDstFile(String dstFile) {
        this.dstFile = dstFile;
    }

    public int getConvertType() {
        return convertType;
    }

    public void setConvertType(int convertType) {
        this.convertType = convertType;
    }
}
