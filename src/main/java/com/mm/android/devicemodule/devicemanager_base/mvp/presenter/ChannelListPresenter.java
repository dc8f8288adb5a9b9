/*
 * Loads the channels of a single device for a list screen. The device id is taken from the
 * launching Intent, and the channels are pushed to the view straight away.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager_base.mvp.constract.ChannelListConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.ChannelListModel;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.IChannelListModel;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class ChannelListPresenter<T extends ChannelListConstract.View, M extends IChannelListModel> extends BasePresenter<T> implements ChannelListConstract.Presenter {
    int mDeviceId;
    protected M mModle;
    public ChannelListPresenter(T view) {
        super(view);
        mModle = (M) new ChannelListModel();
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if(intent!=null){
            // The id is -1 when the extra is missing. getChannels then skips the model and shows
            // an empty list.
            mDeviceId = intent.getIntExtra("deviceId",-1);
            getChannels();
        }

    }

    @Override
    public void getChannels() {
        List<Channel> channels = new ArrayList<>();
        // getChannels runs synchronously. The view always receives a list object: the model's
        // result, or the empty default.
        if(mDeviceId!=-1){
            channels = mModle.getChannelsById(mDeviceId);
        }
        mView.get().showChannelData(channels);
    }
}
