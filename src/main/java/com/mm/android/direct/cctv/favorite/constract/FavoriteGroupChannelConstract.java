/*
 * Declares the MVP pair for a screen listing one favorite group's channels: the view receives
 * ChannelListElement rows, and the presenter loads them, removes one or several channels by id,
 * reloads the rows and exposes the group and its id.
 */
package com.mm.android.direct.cctv.favorite.constract;

import com.mm.android.direct.cctv.favorite.entity.ChannelListElement;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.List;

public interface FavoriteGroupChannelConstract {
        interface View extends IBaseView {

                void showAdapterData(List<ChannelListElement> list);

        }

        interface Presenter extends IBasePresenter {
                void getAdapterData();

                void removeChannel(int channelId);

                void removeChannels(int[] channels);

                List<ChannelListElement> reloadAdapterDate();

                int getGroupId();

                Group getGroup();
        }
}
