/*
 * Loads one user push message for a detail screen and turns it into parameter bundles for purchase
 * screens. Bundle data from the host supplies the message, and its id drives an asynchronous
 * lookup. The lookup's handler stores the result in mInfo and updates the view. Both bundle
 * builders read mInfo, so they return null until a lookup has succeeded.
 */
package com.mm.android.messagemodulebase.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.ui.activity.PersonalMessageContentFragment;
import com.mm.android.messagemodulebase.mvp.constract.DetailUserMessageConstract;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.unifiedapimodule.ProviderManager;

public class DetailUserMessagePresenter <T extends DetailUserMessageConstract.View> extends BasePresenter<T>
        implements DetailUserMessageConstract.Presenter {

    protected UniUserPushMessageInfo mInfo;

    public DetailUserMessagePresenter(T view) {
        super(view);
    }

    @Override
    public void dispatchIntentData(Intent data) {
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        if (bundle != null) {
            // -1 means no id was found; the lookup runs only when one of the two flags is set and
            // the bundle holds a message.
            long id = -1;
            if (bundle.getBoolean("personal_message_detail", false) ||
                    bundle.getBoolean("personal_message_push", false)) {
                mView.get().updateTitle(mView.get().getContextInfo().getString(R.string.message_module_system));
                UniUserPushMessageInfo userPushMessageInfo = (UniUserPushMessageInfo)bundle.getSerializable(PersonalMessageContentFragment.USERPUSH_MESSAGE_INFO);
                // Without a serialized message there is no id, so the title is set but nothing is
                // fetched.
                if (userPushMessageInfo == null) {
                    return;
                }
                id = userPushMessageInfo.getId();
            }
            if (id != -1) {
                getMsgDetailById(id);
            }
        }
    }

    @Override
    public void getMsgDetailById(long id) {
        // Shown before the request starts; the handler hides it on any reply, whether or not it
        // succeeded.
        mView.get().showProgressBar(true);
        DHBaseHandler getMsgDetailHandler = new DHBaseHandler(mView) {
            @Override
            protected void handleBussiness(Message msg) {
                DetailUserMessagePresenter.this.mView.get().showProgressBar(false);
                // what == 1: request succeeded; arg1 == 0: no business error
                if (msg.what == 1 && msg.arg1 == 0) {
                    UniUserPushMessageInfo userPushMessageInfo = (UniUserPushMessageInfo) msg.obj;
                    // Kept for the bundle builders below; a failed reply leaves any earlier value
                    // in place.
                    mInfo = userPushMessageInfo;
                    DetailUserMessagePresenter.this.mView.get().updateMsgContent(userPushMessageInfo);
                }
            }
        };
        ProviderManager.getMessageProvider().getUserPushMessageByIdAsync(id, getMsgDetailHandler);
    }

    @Override
    public Bundle getBuyCloudStrategyParams() {
        if (mInfo == null) {
            return null;
        }
        Bundle userInfo = new Bundle();
        String deviceSnCode = mInfo.getDeviceId();
        String channelIndex = mInfo.getChannelId();
        try {
            // The channel must be in the local cache; a missing channel or a lookup error shows a
            // device-not-found toast and yields null.
            UniChannelInfo channel = (UniChannelInfo) ProviderManager.getChannelCacheProvider().getChannelInfo(deviceSnCode, channelIndex);
            if (channel == null) {
                mView.get().showToastInfo(R.string.message_linkage_devicenotfound, Toast.LENGTH_SHORT);
                return null;
            }
            // The channel id is stored as an int here, so "3" becomes 3, whereas the share bundle
            // keeps it as a string.
            userInfo.putInt("CHANNEL_INDEX", Integer.valueOf(channelIndex));
            userInfo.putString("DEVICE_SNCODE", deviceSnCode);
            userInfo.putString("CHANNEL_UUID", channel.getUuid());
        } catch (BusinessException e) {
            e.printStackTrace();
            mView.get().showToastInfo(R.string.message_linkage_devicenotfound, Toast.LENGTH_SHORT);
            return null;
        }
        return userInfo;
    }

    @Override
    public Bundle getBuyShareStrategyParams() {
        if (mInfo == null) {
            return null;
        }
        Bundle userInfo = new Bundle();
        String deviceSnCode = mInfo.getDeviceId();
        String channelIndex = mInfo.getChannelId();
        // Unlike the cloud bundle, no cache check is made and the channel index stays a string.
        userInfo.putString("CHANNEL_INDEX", channelIndex);
        userInfo.putString("DEVICE_SNCODE", deviceSnCode);
        return userInfo;
    }
}
