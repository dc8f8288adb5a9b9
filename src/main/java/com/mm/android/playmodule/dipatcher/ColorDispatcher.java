/*
 * Adjusts one picture setting (brightness, contrast, hue or saturation) for a play window, or
 * resets it, in two asynchronous steps. The public setColorState saves the request in fields and
 * reads the current config through that window's Color_module while a progress dialog shows.
 * ColorModule then calls onGetColorConfig. On success it applies a 10-point step to the read
 * values and writes them back, and onSetColorConfig hides the dialog and reports any error.
 * Because the request lives in shared fields, a second request before the callbacks arrive
 * replaces the first. The dispatcher registers itself as ColorModule's callback in the constructor
 * and clears it in uninit.
 */
package com.mm.android.playmodule.dipatcher;

import com.company.NetSDK.AV_CFG_VideoColor;
import com.company.NetSDK.CFG_CAP_VIDEOINPUT_INFO_EX;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.manager.DMSSPlayManager;
import com.mm.android.playmodule.manager.DeviceSpecialManager;
import com.mm.android.playmodule.manager.color.Color_module;
import com.mm.android.playmodule.mvp.constract.BasePlayConstract;
import com.mm.android.playmodule.mvp.model.IBasePlayModel;
import com.mm.android.playmodule.mvp.presenter.BasePlayPresenter;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.color.ColorModule;

import java.lang.ref.WeakReference;

public class ColorDispatcher<T extends BasePlayConstract.View, F extends IBasePlayModel> extends BaseDispatcher<T, F> implements ColorModule.ColorCallBack{

    private CFG_CAP_VIDEOINPUT_INFO_EX mColorOutData;
    /**
     * One Color_module for each window index, all created in the constructor, so an index must lie
     * between 0 and 255.
     */
    private Color_module[] mColors = new Color_module[256];
    /**
     * These three fields hold the last request and are read by the private setColorState when
     * onGetColorConfig succeeds.
     */
    private int mCurControlType;
    private boolean mCurIsAdd;
    private int mCurIndex;

    public ColorDispatcher(WeakReference<T> viewImpl, F modelImpl,
                           DMSSPlayManager playManager, DeviceSpecialManager specialManager, BasePlayPresenter presenter){
        super(viewImpl, modelImpl, playManager, specialManager, presenter);

        ColorModule.instance().setCallback(this);
        for (int i = 0; i < 256;i++) {
            Color_module colorModule = new Color_module();
            mColors[i] = colorModule;
        }
    }

    /**************************************   色彩调节状态设置与传入   *****************************************/

    //读取数据
    public void getColorState(int index){
        // Resolves the window's device and channel. The progress dialog stays up until
        // onSetColorConfig runs or onGetColorConfig reports a failure.
        WindowInfo window = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(index));
        Device device = PlayHelper.windowInfoToDevice(window);
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        mColors[index].getColorConfig(device, window.getChannelNum());
    }

    public void setColorState(int index, int controlType, boolean isAdd){
        mCurControlType = controlType;
        mCurIsAdd = isAdd;
        mCurIndex = index;

        getColorState(index);
    }

    /**
     * Works on the module of the window passed to the last setColorState call.
     */
    private void setColorState(){
        int winChannle = mCurIndex;
        AV_CFG_VideoColor videoColor = mColors[winChannle].getVideoColor();
        int p;
        switch (mCurControlType){
            case 4://亮度
                p = getProgress(videoColor.nBrightness, mCurIsAdd);
                videoColor.nBrightness = p;
                break;
            case 5://对比度
                p = getProgress(videoColor.nContrast, mCurIsAdd);
                videoColor.nContrast = p;
                break;
            case 6://色调
                p = getProgress(videoColor.nHue, mCurIsAdd);
                videoColor.nHue = p;
                break;
            case 7://饱合度
               p = getProgress(videoColor.nSaturation, mCurIsAdd);
               videoColor.nSaturation = p;
               break;
           // Type 8 delegates to the module's resert and returns without calling setColorConfig
           // here. Any type not listed writes the config back unchanged.
           case 8:
               mColors[winChannle].resert();
               return;
        }

        mColors[winChannle].setColorConfig();
    }

    /**
     * Steps by 10 and clamps to 0..100. For example, 95 with isAdd becomes 105 and is clamped to
     * 100; 5 without isAdd becomes -5 and is clamped to 0; 50 with isAdd becomes 60.
     */
    private int getProgress(int p, boolean isAdd){
        if(isAdd){
            p = p + 10;
        }else{
            p = p - 10;
        }

        if(p > 100){
            p = 100;
        }else if(p < 0){
            p = 0;
        }

        return p;
    }

    /**************************************   色彩调节 获取数据 回调   *****************************************/
    @Override
    public void onGetColorConfig(int error) {
        // Success continues straight into applying and writing the change, so the dialog stays up
        // until onSetColorConfig.
        if (error == 0) {
            setColorState();
        } else {
            mView.get().hideProgressDialog();
            // This exact code is passed to getErrorStr as it is; any other failure shows the
            // message for 60004 (60005 in onSetColorConfig).
            if (error == -2147483623) {
                mView.get().showToastInfo(ProviderManager.getDMSSMainProvider().getErrorStr(mView.get().getContextInfo(), error, ""), 0);
            } else {
                mView.get().showToastInfo(ProviderManager.getDMSSMainProvider().getErrorStr(mView.get().getContextInfo(), 60004, ""), 0);
            }
        }
    }

    @Override
    public void onSetColorConfig(int error) {
        mView.get().hideProgressDialog();
        if (error != 0) {
            if (error == -2147483623) {
                mView.get().showToastInfo(ProviderManager.getDMSSMainProvider().getErrorStr(mView.get().getContextInfo(), error, ""), 0);
            } else {
                mView.get().showToastInfo(ProviderManager.getDMSSMainProvider().getErrorStr(mView.get().getContextInfo(), 60005, ""), 0);
            }
        }
    }

    @Override
    public void uninit() {
        super.uninit();
        // Clears the callback so ColorModule no longer calls into this dispatcher after it is torn
        // down.
        ColorModule.instance().setCallback(null);
    }
}
