/*
 * Presenter for a searchlight settings screen that reads and writes the light's work mode, its
 * light time and its schedule on the device at mDevice.getIp(). Each async method wraps one
 * provider call in a BaseRxOnSubscribe run on mRxThread. The task posts the outcome as a Message
 * to a matching DHBaseHandler field, whose handleBussiness turns it into a view callback. Code 1
 * carries the result in obj; any other code counts as failure, and the tasks post 2 with an error
 * code in arg1. The light time index and map are cached in fields shared by the get handler, the
 * set handler and getLightTimeValue.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.SearchlightConfigConstract;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.businesstip.BusinessErrorTip;
import com.mm.android.mobilecommon.entity.ChannelsElement;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class SearchlightConfigPresenter<T extends SearchlightConfigConstract.View> extends BasePresenter<T> implements SearchlightConfigConstract.Presenter {

    /**
     * Device read from the "device" extra; its IP addresses every provider call, so it must be set
     * by a dispatch method before any async method runs.
     */
    private Device mDevice;

    /**
     * Last mode reply, kept only for getResponseMapInfo; null until the first code-1 mode message
     * arrives.
     */
    private ResponseMapInfo modeInfo;

    /**
     * Light time options by index, as the device last reported them; null until a light time reply
     * arrives.
     */
    private TreeMap<Integer, String> mLightTimeInfoMap;
    /**
     * Cached selected time index; -1 means no usable cached value, which makes getLightTimeValue
     * query the device.
     */
    private int mCurrentSelectedTimeIndex = -1;

    /**
     * Channel whose schedule rules are looked up; it stays 0, matching the single channel 0
     * requested in getlightScheduleAsync.
     */
    private int mChannelId = 0;

    public SearchlightConfigPresenter(T mView) {
        super(mView);
    }

    public void dispatchIntentData(Intent intent) {
        // A null intent leaves the current device unchanged.
        if (intent != null) {
            this.mDevice = (Device) intent.getSerializableExtra("device");
        }
    }

    public void dispatchBundleData(Bundle bundle) {
        if (bundle != null) {
            this.mDevice = (Device) bundle.getSerializable("device");
        }
    }

    public Device getDevice() {
        return this.mDevice;
    }

    public ResponseMapInfo getResponseMapInfo() {
        return this.modeInfo;
    }

    public TreeMap<Integer, String> getTimeInfoMap() {
        return mLightTimeInfoMap;
    }

    public int getSelectedTimeIndex() {
        return mCurrentSelectedTimeIndex;
    }

    /**
     * Field initializers run after super(mView) returns, so mView is already set when this handler
     * is built.
     */
    private DHBaseHandler mGetSearchlightModeHandler = new DHBaseHandler(mView) {

        @Override
        protected void handleBussiness(Message msg) {
            // A code-1 reply succeeds only when the index is not -1 and the map is non-empty and
            // holds an entry for that index; the view then gets that entry's text. Example: index
            // 2 with map {1:"a", 2:"b"} gives "b", while index 3 with the same map fails.
            if(1 == msg.what) {
                // Stored before the checks, so getResponseMapInfo returns the reply even when it
                // is judged a failure.
                modeInfo = (ResponseMapInfo) msg.obj;
                int mCurrentSelectedModeIndex = -1;
                TreeMap<Integer, String> mLightModeInfoMap = null;
                String mCurrentSelectedModeInfo = "";


                mCurrentSelectedModeIndex = modeInfo.getIndex();
                mLightModeInfoMap = modeInfo.getResponseMap();
                if (-1 == mCurrentSelectedModeIndex) {
                    mView.get().getSearchlightModeFailed();
                } else if (null == mLightModeInfoMap || 0 == mLightModeInfoMap.size()) {
                    mView.get().getSearchlightModeFailed();
                } else {
                    if (null == mLightModeInfoMap.get(mCurrentSelectedModeIndex)) {
                        mView.get().getSearchlightModeFailed();
                    } else {
                        mCurrentSelectedModeInfo = (null != mLightModeInfoMap.get(mCurrentSelectedModeIndex)) ? mLightModeInfoMap.get(mCurrentSelectedModeIndex) : "";
                        mView.get().getSearchlightModeResult(mCurrentSelectedModeInfo);
                    }
                }

            } else {
                mView.get().getSearchlightModeFailed();
            }
        }
    };

    @Override
    public void getSearchlightModeAsync() {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mGetSearchlightModeHandler) {
            @Override
            public void doTask() throws BusinessException {
                try {
                    // The reply is posted as it is; all checks on it happen in the handler.
                    ResponseMapInfo modeInfo = ProviderManager.getSassProvider().getSearchLightWorkMode(mDevice.getIp(), 15000);
                    Handler h = getHander();
                    if (h != null) h.obtainMessage(1, modeInfo).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    Handler h = getHander();
                    if (h != null)
                        h.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    private DHBaseHandler mSetSearchlightModeHandler = new DHBaseHandler(mView) {
        @Override
        protected void handleBussiness(Message msg) {
            // Hidden before either branch, closing the dialog opened by setSearchlightModAsync.
            mView.get().hideProgressDialog();
            if (1 == msg.what) {
                // obj is the requested mode echoed back by the task, not a value read from the
                // device.
                int mode = (int) msg.obj;
                mView.get().setSearchlightModeSuccess(mode);
            } else {
                mView.get().setSearchlightModeFailed();
            }
        }
    };

    @Override
    public void setSearchlightModAsync(final int mode) {
        // Shown before the task starts; the handler hides it whatever the result.
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mSetSearchlightModeHandler) {
            @Override
            public void doTask() throws BusinessException {
                try {
                    ProviderManager.getSassProvider().setSearchLightWorkMode(mDevice.getIp(), mode, 15000);
                    Handler h = getHander();
                    if (h != null) h.obtainMessage(1,mode).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    Handler h = getHander();
                    if (h != null)
                        h.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    private DHBaseHandler mGetLightTimeValueHandler = new DHBaseHandler(mView) {
        @Override
        protected void handleBussiness(Message msg) {
            if (1 == msg.what) {
                ResponseMapInfo modeInfo = (ResponseMapInfo) msg.obj;
                // The cache is written before the checks below. When a check fails the index goes
                // back to -1, so later getLightTimeValue calls ask the device again.
                mCurrentSelectedTimeIndex = modeInfo.getIndex();
                mLightTimeInfoMap = modeInfo.getResponseMap();
                // A -1 from the device fails at once; the cached index is then already -1, so the
                // next getLightTimeValue call queries again.
                if (-1 == mCurrentSelectedTimeIndex) {
                    mView.get().getLightTimeValueResultFail();
                } else if (null == mLightTimeInfoMap || 0 == mLightTimeInfoMap.size()) {
                    mCurrentSelectedTimeIndex = -1;
                    mView.get().getLightTimeValueResultFail();
                } else {
                    if (null == mLightTimeInfoMap.get(mCurrentSelectedTimeIndex)) {
                        mCurrentSelectedTimeIndex = -1;
                        mView.get().getLightTimeValueResultFail();
                    } else {
                        mView.get().getLightTimeValueResult(mCurrentSelectedTimeIndex, mLightTimeInfoMap);
                    }
                }
            } else {
                mView.get().getLightTimeValueResultFail();
            }
        }
    };

    @Override
    public void getLightTimeValue() {
        // Only a -1 index triggers a device query; otherwise the cached index and map go straight
        // to the view within this call, with no async work.
        if (mCurrentSelectedTimeIndex == -1) {
            BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mGetLightTimeValueHandler) {
                @Override
                public void doTask() throws BusinessException {
                    try {
                        ResponseMapInfo modeInfo = ProviderManager.getSassProvider().getLightTime(mDevice.getIp(), 15000);
                        Handler h = getHander();
                        if (h != null) h.obtainMessage(1, modeInfo).sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Handler h = getHander();
                        if (h != null)
                            h.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }
            };
            mRxThread.createThread(baseRxOnSubscribe);
        } else {
            mView.get().getLightTimeValueResult(mCurrentSelectedTimeIndex, mLightTimeInfoMap);
        }
    }

    private DHBaseHandler mSetSearchlightTimeHandler = new DHBaseHandler(mView) {
        @Override
        protected void handleBussiness(Message msg) {
            mView.get().hideProgressDialog();
            if (1 == msg.what) {
                // After a successful set, the cached index becomes the requested time when a map is
                // held, so a later getLightTimeValue reports it. The map is left as it was.
                int time = (int) msg.obj;
                if (null != mLightTimeInfoMap) mCurrentSelectedTimeIndex = time;
                mView.get().setSearchlightTimeSuccess(time);
            } else {
                mView.get().setSearchlightTimeFailed();
            }
        }
    };

    @Override
    public void setSearchlightTimeAsync(final int time) {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mSetSearchlightTimeHandler) {
            @Override
            public void doTask() throws BusinessException {
                try {
                    // As with the mode setter, the handler receives the requested time, not a
                    // value read back.
                    ProviderManager.getSassProvider().setLightTime(mDevice.getIp(), time, 15000);
                    Handler h = getHander();
                    if (h != null) h.obtainMessage(1, time).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    Handler h = getHander();
                    if (h != null)
                        h.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

   private DHBaseHandler mGetScheduleHandler = new DHBaseHandler(mView) {

      @Override
      protected void handleBussiness(Message msg) {
          // Closes the dialog opened by getlightScheduleAsync, on success and failure alike.
          mView.get().hideProgressDialog();

          if (msg.what == 1) {

              LightTimeSectionInfo mLightTimeSectionInfo = (LightTimeSectionInfo) msg.obj;

              List<TimeSlice> timeSlices = new ArrayList<>();

              // A null reply leaves timeSlices empty, which leads to the toast below.
              if (mLightTimeSectionInfo != null) {
                  // Every channel is checked, so if several share mChannelId the last one's rules
                  // win; a match with null rules also ends in the toast.
                  for(ChannelsElement element : mLightTimeSectionInfo.getChannels()) {
                      if (element.getChannelId() == mChannelId) {
                          timeSlices = element.getRules();
                      }
                  }
              }


              if (timeSlices == null || timeSlices.isEmpty()) {
                  mView.get().showToastInfo(BusinessErrorTip.getErrorTip(msg.arg1, mView.get().getContextInfo()));
              } else {
                  // The whole reply, not only the matching channel's rules, is passed on together
                  // with the device IP.
                  mView.get().goLightSchedule(mLightTimeSectionInfo, mDevice.getIp());
              }
          } else {
              mView.get().showToastInfo(BusinessErrorTip.getErrorTip(msg.arg1, mView.get().getContextInfo()));
          }
      }
   };

    @Override
    public void getlightScheduleAsync() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mGetScheduleHandler) {
            @Override
            public void doTask() throws BusinessException {

                // Only channel 0 is requested, the same channel mChannelId selects in the handler.
                List<Integer> channelList = new ArrayList<>();
                channelList.add(0);
                // There is no try/catch here, unlike the other tasks, so an exception from
                // getScheduleTime leaves doTask instead of being posted as code 2.
                LightTimeSectionInfo lightTimeSectionInfo = ProviderManager.getSassProvider().getScheduleTime(mDevice.getIp(), channelList, 15000);

                // Posts through the handler field directly rather than through getHander().
                if (mGetScheduleHandler != null) {
                    mGetScheduleHandler.obtainMessage(1, lightTimeSectionInfo).sendToTarget();
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }


    /**
     * Declared last but used only inside methods, so it is already set when any of them runs.
     */
    private RxThread mRxThread = new RxThread();
}
