/*
 * Supplies a base implementation of the device-specific playback operations (record fetch, PTZ,
 * auto-track, light and siren, record pre-action, query tracking) in which every operation does
 * nothing. It holds the collaborators subclasses need: the view, presenter, model, play manager, a
 * handler and the application context.
 */
package com.mm.android.playmodule.manager;

import android.content.Context;
import android.os.Handler;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.playmodule.api.IDeviceSpecial;
import com.mm.android.playmodule.dipatcher.PTZDispatcher;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.constract.BasePlayConstract;
import com.mm.android.playmodule.mvp.model.IBasePlayModel;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.lang.ref.WeakReference;
import java.util.Date;

public class BaseDeviceSpecial<T extends BasePlayConstract.View, M extends IBasePlayModel> implements IDeviceSpecial {
    Context mContext;
    Handler mHandler;
    /**
     * Held weakly so this object does not keep the view alive, so get() may return null once the
     * view is gone.
     */
    protected WeakReference<T> mView;
    BasePlayConstract.Presenter mPresenter;
    protected M mModel;
    protected DMSSPlayManager mPlayManager;

    /**
     * Package-private, so only classes in this package can construct or subclass it.
     */
    BaseDeviceSpecial(WeakReference<T> view, BasePlayConstract.Presenter presenter, DMSSPlayManager playManager, M model) {
        this.mPlayManager = playManager;
        this.mModel = model;
        // The no-argument Handler binds to the calling thread's Looper, so construction must
        // happen on a thread that has one, normally the main thread.
        this.mHandler = new Handler();
        this.mContext = ProviderManager.getAppProvider().getAppContext();
        mView = view;
        mPresenter = presenter;
    }
    @Override
    public void fetchDeviceRecord(int windIndex, Date startTime, Date endTime, int streamType, int recordType) {

    }

    @Override
    public void ptzControl(PTZDispatcher.PtzOperationType ptzOperationType, boolean isDoublePtz, WindowInfo info, boolean isDoubleScreen) {

    }

    @Override
    public boolean isQuery(int mPosition) {
        // Default answer is false, reporting no query in progress for any position.
        return false;
    }

    @Override
    public void clearQueryTask() {

    }

    @Override
    public void removeQueryTask(int position) {

    }

    @Override
    public void autoTrackControl(int position, WindowInfo info) {

    }

    @Override
    public void pirLightAndSirenControl(int position, boolean isStrobeOn, int duration, boolean isDoubleScreen) {

    }

    @Override
    public void recordPreAction(String recordType, int mPosition, Context context) {

    }

    @Override
    public void stopSirenByDevice(Device mCurrentDevice, boolean isStrobeAlarm){

    }

}
