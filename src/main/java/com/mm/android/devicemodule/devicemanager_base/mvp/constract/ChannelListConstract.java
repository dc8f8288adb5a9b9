/*
 * The presenter's getChannels returns nothing, so the loaded channels can only reach the screen
 * through View.showChannelData.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.List;

public interface ChannelListConstract {
    interface View extends IBaseView {
        void showChannelData(List<Channel> channels);
    }

    interface Presenter extends IBasePresenter {
        void getChannels();
    }
}
