/*
 * Runs on the background looper and turns each preview frame into decoded text. A frame arrives as
 * MSG_DECODE with width and height in arg1 and arg2; in portrait orientation it is rotated, then
 * passed to the DecodeListener, and the resulting string is posted to the result handler as what
 * == 2. The raw frame is kept in mData so the result side can fetch it with getData.
 */
package com.mm.android.dhqrscanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.dhqrscanner.utils.QRScannerHelper;

/**
 * 扫描线程
 */

public class CameraDecodeHandler extends Handler {


    Context mContext;
    DecodeListener mListener;
    Handler mResultHandler;
    /**
     * Last raw, unrotated frame; replaced on each decode.
     */
    byte[] mData;

    public CameraDecodeHandler(Context context, Looper looper, Handler resultHandler, DecodeListener listener) {
        super(looper);
        mContext = context;
        mListener = listener;
        mResultHandler = resultHandler;
    }
    public static final int MSG_DECODE = 1;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {

            case MSG_DECODE:
                byte[] rawData = (byte[]) msg.obj;

                byte[] rotatedData = null;
                if (null != rawData) {
                    mData = rawData;
                    int w = msg.arg1;
                    int h = msg.arg2;
                    // Rotates the first w*h bytes by 90 degrees clockwise, e.g. with w=4 and h=2,
                    // source pixel x=1, y=0 goes to 1*2 + 2-0-1 = 3, row 1 column 1 of the 2-wide
                    // result; bytes past w*h stay zero, and w and h are then swapped to match.
                    if (QRScannerHelper.isPortOrientation(mContext)) {
                        rotatedData = new byte[mData.length];
                        for (int y = 0; y < h; y++) {
                            for (int x = 0; x < w; x++) {
                                rotatedData[x*h + h-y-1] = mData[x+y*w];
                            }
                        }
                        int tmp = w;
                        w = h;
                        h = tmp;
                    } else {
                        rotatedData  = rawData;
                    }
                    // Stays empty if both attempts throw, which the result side treats as nothing
                    // found.
                    String decodeResult = "";
                    if (null != mListener) {
                        try {
                            decodeResult = mListener.onHandleData(rotatedData,w,h,false);
                        } catch (Exception e) {
                            //第一次解析失败,进行反向解析.
                            try {
                                // A throw from the normal attempt triggers one retry with
                                // isReversal true; a second throw is ignored.
                                decodeResult = mListener.onHandleData(rotatedData,w,h,true);
                            } catch (Exception e1) {
                            }
                        }
                        // Posted even when empty so the result side can request the next frame; if
                        // rawData or mListener is null nothing is posted.
                        mResultHandler.sendMessage(mResultHandler.obtainMessage(2, decodeResult));
                    }
                }
                break;
        }
    }

    /**
     * 获取原始流数据用来进行裁剪。
     * @return
     */
    public byte[] getData() {
        return mData;
    }

    /**
     * 扫描数据处理监听
     */
    public interface DecodeListener {
        /**
         * isReversal is false on the first attempt and true on the retry; throwing signals that
         * decoding failed.
         */
        String onHandleData(byte[] data, int previewWidth, int previewkHeight ,boolean isReversal);
    }


}
