/*
 * Keeps a list of file conversion jobs, each pairing an LCOpenSDK_Convert with its source file,
 * destination file and conversion type, and starts or stops them all together or by index.
 * createConvertBeanList must run before addConvert, because addConvert adds to the list without
 * creating it. The other methods do nothing while the list is null or empty. A job is found again
 * only through the index given to addConvert, which is stored on its converter.
 */
package com.mm.buss.commonmodule.convert;

import com.lechange.opensdk.LCOpenSDK_Convert;
import com.lechange.opensdk.LCOpenSDK_ConvertListener;

import java.util.ArrayList;
import java.util.List;

public class ConvertInterface {

    /**
     * Shared instance, created lazily by getInstance and kept for the life of the process.
     */
    private static ConvertInterface convertInterface;
    private List<ConvertLCBean> mConvertBeanList;

    public static final int errorNoError = 0;
    public static final int errorInvalidHandle = 1;
    public static final int errorNoSupport = 2;
    public static final int errorThread = 3;
    public static final int errorParam = 4;
    public static final int errorFileOpen = 5;
    public static final int errorFileRead = 6;
    public static final int errorFileWrite = 7;
    public static final int errorFormat = 8;
    public static final int errorBufferOverFlow = 9;
    public static final int errorSysOutOfMem = 10;
    public static final int errorNoIDRFrame = 11;
    public static final int errorNoOutPut = 12;
    public static final int errorOrder = 13;
    public static final int errorEncryptKey = 14;

    public ConvertInterface() {
    }


    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public ConvertInterface getInstance() {
        if (convertInterface == null) {
            convertInterface = new ConvertInterface();
        }
        return convertInterface;
    }

    /**
     * Reuses an existing list by clearing it, so jobs added earlier are dropped; their converters
     * are not stopped by this call.
     */
    public void createConvertBeanList() {
        if (mConvertBeanList == null)
            mConvertBeanList = new ArrayList<>();
        else
            mConvertBeanList.clear();
    }

    /**
     * Index and listener are set on the converter before it is stored, and the conversion type is
     * always 1. Duplicate indexes are not rejected, so callers can check containConvert first.
     */
    public void addConvert(LCOpenSDK_ConvertListener mConvertListener, String srcFile, String dstFile, int index) {
        ConvertLCBean convertLCBean = new ConvertLCBean();
        LCOpenSDK_Convert lcOpenSDK_convert = new LCOpenSDK_Convert();
        lcOpenSDK_convert.setIndex(index);
        lcOpenSDK_convert.setListener(mConvertListener);
        convertLCBean.setLcOpenSDK_convert(lcOpenSDK_convert);
        convertLCBean.setSrcFile(srcFile);
        convertLCBean.setDstFile(dstFile);
        convertLCBean.setConvertType(1);
        mConvertBeanList.add(convertLCBean);
    }

    /**
     * Linear scan; returns true on the first converter whose index matches.
     */
    public boolean containConvert(int index) {
        if (mConvertBeanList != null && mConvertBeanList.size() > 0) {
            for (int i = 0; i < mConvertBeanList.size(); i++) {
                if (mConvertBeanList.get(i).getLcOpenSDK_convert().getIndex() == index)
                    return true;
            }
        }
        return false;
    }

    /**
     * Starts every stored job in list order, each with its own source, destination and type.
     */
    public void startTotalConvert() {
        if (mConvertBeanList != null && mConvertBeanList.size() > 0) {
            for (int i = 0; i < mConvertBeanList.size(); i++) {
                ConvertLCBean bean = mConvertBeanList.get(i);
                LCOpenSDK_Convert lcOpenSDK_convert = bean.getLcOpenSDK_convert();
                lcOpenSDK_convert.startConvert(bean.getSrcFile(), bean.getDstFile(), bean.getConvertType());
            }
        }
    }

    /**
     * Stops every converter in the list; the jobs stay in the list, so startTotalConvert would
     * start them all again.
     */
    public void ConvertPause() {
        if (mConvertBeanList != null && mConvertBeanList.size() > 0) {
            for (int i = 0; i < mConvertBeanList.size(); i++) {
                mConvertBeanList.get(i).getLcOpenSDK_convert().stopConvert();
            }
        }
    }

    /**
     * Stops each job whose index matches, so if one index was added twice, both jobs are stopped.
     */
    public void ConvertPause(int index) {
        if (mConvertBeanList != null && mConvertBeanList.size() > 0) {
            for (int i = 0; i < mConvertBeanList.size(); i++) {
                if (mConvertBeanList.get(i).getLcOpenSDK_convert().getIndex() == index)
                    mConvertBeanList.get(i).getLcOpenSDK_convert().stopConvert();
            }
        }
    }


}
