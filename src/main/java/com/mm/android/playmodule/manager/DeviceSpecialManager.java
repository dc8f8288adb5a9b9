/*
 * Routes device-specific playback actions (recording, record queries, PTZ, auto-tracking, siren
 * and light control) to one of two implementations, paas or common. Most public entry points first
 * pick the implementation from the window's current channel or from a paas flag, then delegate to
 * the single cached mDeviceSpecial. That cached instance is replaced only when the required kind
 * changes. Recording checks the SD card and free space before asking the play manager to start,
 * and maps the outcome to 2000, 2002 or 2003.
 */
package com.mm.android.playmodule.manager;

import android.content.Context;
import android.os.Handler;

import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.utils.SDCardUtil;
import com.mm.android.playmodule.api.IDeviceSpecial;
import com.mm.android.playmodule.dipatcher.PTZDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.constract.BasePlayConstract;
import com.mm.android.playmodule.mvp.model.IBasePlayModel;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * 播放模块中针对设备元素作出的行为控制器
 *
 * 区别开 paas 设备和集团的设备
 *
 * @param <T>
 * @param <M>
 */
public class DeviceSpecialManager<T extends BasePlayConstract.View, M extends IBasePlayModel> {
    /**
     * Shared by every call and null until a switch method runs; methods that don't switch first
     * use whichever implementation was selected last.
     */
    IDeviceSpecial mDeviceSpecial;
    DMSSPlayManager mPlayManager;
    Context mContext;
    M mModel;
    protected WeakReference<T> mView;
    BasePlayConstract.Presenter mPresenter;

    /**
     * 构造器
     */
    public DeviceSpecialManager(WeakReference<T> view, BasePlayConstract.Presenter presenter,DMSSPlayManager playManager, M model) {
        this.mPlayManager = playManager;
        // The context comes from the app provider rather than the view, so it outlives the weakly
        // held view.
        this.mContext = ProviderManager.getAppProvider().getAppContext();
        this.mModel = model;
        mView = view;
        this.mPresenter = presenter;
    }

    /**
     * 按窗口所播放的设备切换 paas / 普通实现
     */
    private void switchDeviceMode(int winIndex) {
        // The decision uses the cameraParam of the channel currently bound to winIndex, so the
        // implementation can change when a window starts playing another device.
        boolean isPAAS = PlayHelper.isPaasDevice(mPlayManager.getWindowChannelInfo(winIndex).cameraParam,
                mContext);
        if (isPAAS) {
            // An existing instance of the required type is reused; otherwise a new one replaces
            // it, and any state held by the previous implementation is dropped.
            if (mDeviceSpecial == null || (mDeviceSpecial != null && !(mDeviceSpecial instanceof PaasDeviceSpecial))) {
                mDeviceSpecial = new PaasDeviceSpecial(mView,mPresenter, mPlayManager, mModel);
            }
        } else {
            if (mDeviceSpecial == null || (mDeviceSpecial != null && !(mDeviceSpecial instanceof CommonDeviceSpecial))) {
                mDeviceSpecial = new CommonDeviceSpecial(mView, mPresenter,mPlayManager, mModel);
            }
        }
    }

    /**
     * 按是否 paas 设备切换 paas / 普通实现
     */
    private void switchDeviceMode(boolean isPaas) {
        if (isPaas) {
            if (mDeviceSpecial == null || (mDeviceSpecial != null && !(mDeviceSpecial instanceof PaasDeviceSpecial))) {
                mDeviceSpecial = new PaasDeviceSpecial(mView,mPresenter, mPlayManager,mModel);
            }
        } else {
            if (mDeviceSpecial == null || (mDeviceSpecial != null && !(mDeviceSpecial instanceof CommonDeviceSpecial))) {
                mDeviceSpecial = new CommonDeviceSpecial(mView,mPresenter,mPlayManager, mModel);
            }
        }
    }

    /**
     * 切换 paas 实现
     */
    public void switchPaasMode() {
        if (mDeviceSpecial == null || (mDeviceSpecial != null && !(mDeviceSpecial instanceof PaasDeviceSpecial))) {
            mDeviceSpecial = new PaasDeviceSpecial(mView,mPresenter,mPlayManager,mModel);
        }
    }

    /**
     * 切换 普通的实现
     */
    public void switchCommonMode() {
        if (mDeviceSpecial == null || (mDeviceSpecial != null && !(mDeviceSpecial instanceof CommonDeviceSpecial))) {
            mDeviceSpecial = new CommonDeviceSpecial(mView,mPresenter, mPlayManager, mModel);
        }
    }

    /**
     * 录像控制
     *
     * @return 2000 成功，2002 无 SD 卡，2003 失败或空间不足
     */
    public int record(int winIndex,WindowInfo windowInfo, String type, boolean isDav) {
        // Switching comes before recordPreAction so the pre-action runs on the implementation
        // matching this window's device.
        switchDeviceMode(winIndex);
        int flag;
        mDeviceSpecial.recordPreAction(windowInfo.getDeviceId(), windowInfo.getChannelNum(),mContext);

        flag = record(winIndex,type,isDav);
        return flag;
    }

    /**
     * 录像控制
     *
     * @return 2000 成功，2002 无 SD 卡，2003 失败或空间不足
     */
    private int record(int winIndex,String type, boolean isDav) {
        // Example: no SD card gives 2002 whatever the space; card present but not enough free
        // space gives 2003 without calling startRecord.
        int flags = 2003;
        if (SDCardUtil.hasSDCardExist()) {
            if (SDCardUtil.hasEnoughFreeSpace()){
                String [] name1 = ProviderManager.getDMSSMainProvider().getRecordPath(type,isDav);

                // A return of 0 from startRecord maps to 2000; any other value maps to 2003.
                int ret = mPlayManager.startRecord(winIndex,name1,isDav);
                if (0 == ret) {
                    flags = 2000;
                } else {
                    flags = 2003;
                }
            }else{
                flags = 2003;
            }
        } else {
            flags = 2002;
        }
        return flags;
    }

    /**
     * 查询录像
     *
     */
    public void fetchDeviceRecord(final int winIndex, Date start, Date end, int channelId, int recordType){
        // The loading state is posted to mHandler, while the query below is issued at once on the
        // calling thread, so the query can start before the loading indicator appears.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPlayManager.setIconMode(PlayHelper.WinState.PLAYING, winIndex, "");
                if (null != mPlayManager.getCustomView(winIndex)) {
                    mPlayManager.getCustomView(winIndex).startLoading();
                }
            }
        });

        // No mode switch happens here, so the implementation chosen by an earlier call handles the
        // query.
        mDeviceSpecial.fetchDeviceRecord(winIndex, start, end, channelId, recordType);

    }

    public boolean isQueryRecord(int winIndex){
        // Unlike the two methods below, this one has no null check and relies on a mode having
        // been selected earlier.
        return mDeviceSpecial.isQuery(winIndex);
    }

    public void clearQueryTask(){
        // The null check makes this a no-op when no mode has been selected yet.
        if(mDeviceSpecial != null){
            mDeviceSpecial.clearQueryTask();
        }
    }

    public void removeQueryTask(int winIndex){
        if(mDeviceSpecial != null){
            mDeviceSpecial.removeQueryTask(winIndex);
        }
    }

    /**
     * Handler() binds to the Looper of the thread running the constructor, so construction must
     * happen on a thread that has one, or the call throws.
     */
    Handler mHandler = new Handler();

    /**
     * 主要处理平台，常规设备的ptz控制，预置点控制变化
     *
     * @param ptzOperationType
     * @param isStop
     * @param isLong
     */
    public void notifyPtzControl(int winIndex, PTZDispatcher.PtzOperationType ptzOperationType, boolean isStop, boolean isLong) {
        switchDeviceMode(winIndex);

        // The WindowInfo is rebuilt from the current channel info on each call rather than cached.
        WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(winIndex));
        mDeviceSpecial.ptzControl(ptzOperationType,  isStop,windowInfo, isLong);

    }


    /**
     * 跟踪
     * @param winIndex
     */
    public void autoTrackControl(int winIndex){
        switchDeviceMode(winIndex);


        WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(winIndex));
        mDeviceSpecial.autoTrackControl(winIndex,windowInfo);
    }

    /**
     * 警灯警笛
     */
    public void pirLightAndSirenControl(int winIndex,boolean isPaas,int type,boolean isOpen){
        switchDeviceMode(winIndex);

        // The implementation is chosen from the window, while the caller's isPaas flag is passed
        // through unchanged.
        mDeviceSpecial.pirLightAndSirenControl(winIndex,isPaas,type,isOpen);
    }


    public void stopSirenByDeviceId(int deviceId){
        boolean isPaas = false;
        Device device = null;
        boolean hasSiren = false;
        // Ids of 1000000 or more carry an offset: for example, 1000042 looks up device entity 42
        // in the model; smaller ids are looked up directly as a Device.
        if(deviceId >= 1000000){
            int paasDevId = deviceId -1000000;
            DeviceEntity entity = mModel.getDeviceEntitybyId(paasDevId);
            hasSiren = PlayHelper.hasSirenLightAblity(entity);
            if(entity != null){
                // A platform value of 2 marks the entity as paas and selects the paas
                // implementation below; any other value selects the common one.
                isPaas = entity.getDevPlatform() == 2;
                device = entity.toDevice();
            }
        }else{
            device = mModel.getDeviceById(deviceId);
        }
        // Nothing is stopped unless a device was found and the entity reported siren-light
        // ability.
        if (device != null && hasSiren){
            // No window is involved here, so the implementation is chosen from the flag instead of
            // from channel info.
            switchDeviceMode(isPaas);
            mDeviceSpecial.stopSirenByDevice(device,isPaas);
        }
    }


    public boolean isFishEyeStream(int winIndex){
        // This delegates straight to the play manager, independent of the selected implementation.
        return mPlayManager.isFishEyeStream(winIndex);
    }
}
