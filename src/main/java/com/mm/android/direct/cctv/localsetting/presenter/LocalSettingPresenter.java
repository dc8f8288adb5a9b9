/*
 * Presenter for the local settings screen: it builds a model from the view's context when
 * constructed, then passes each get and set straight through to that model unchanged. The generic
 * parameters let a subclass narrow the view and model types.
 */
package com.mm.android.direct.cctv.localsetting.presenter;

import com.mm.android.direct.cctv.localsetting.constract.LocalSettingConstract;
import com.mm.android.direct.cctv.localsetting.model.ILocalSettingModel;
import com.mm.android.direct.cctv.localsetting.model.LocalSettingModel;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class LocalSettingPresenter<A extends LocalSettingConstract.View, B extends ILocalSettingModel>
        extends BasePresenter<A> implements LocalSettingConstract.Presenter {


    /**
     * Set once in the constructor through initModel; every forwarding method below assumes it is
     * non-null.
     */
    B model;

    public LocalSettingPresenter(A view) {
        super(view);
        // Must follow super(view), because initModel reads the view through mView.
        initModel();
    }

    /**
     * Overridable factory for the model. The cast to B is unchecked, so a subclass that changes B
     * must override this as well. It runs from the constructor, before any subclass field
     * initialisers.
     */
    protected void initModel() {
        model = (B) new LocalSettingModel(mView.get().getContextInfo());
    }


    @Override
    public void setPTZConfig(int mConfig) {
        model.setPTZConfig(mConfig);
    }

    @Override
    public int getPTZConfig() {
        return model.getPTZConfig();
    }

    @Override
    public void setCaptureMode(int mCaptureMode) {
        model.setCaptureMode(mCaptureMode);
    }

    @Override
    public int getCaptureMode() {
        return model.getCaptureMode();
    }

    @Override
    public void setPushTime(int mPushViewTime) {
        model.setPushTime(mPushViewTime);
    }

    @Override
    public int getPushTime() {
        return model.getPushTime();
    }

    @Override
    public void setPrePlaybackTime(int mPrePlaybackViewTime) {
        model.setPrePlaybackTime(mPrePlaybackViewTime);
    }

    @Override
    public int getPrePlaybackTime() {
        return model.getPrePlaybackTime();
    }

    @Override
    public void setHarddecoding(boolean mIsHardDecoding) {
        model.setHarddecoding(mIsHardDecoding);
    }

    @Override
    public boolean getHarddecoding() {
        return model.getHarddecoding();
    }

    @Override
    public void setDenoise(int mDenoiseIndex) {
        model.setDenoise(mDenoiseIndex);
    }

    @Override
    public int getDenoise() {
        return model.getDenoise();
    }
}
