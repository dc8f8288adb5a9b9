/*
 * Groups the view and presenter interfaces for a user message detail screen. The presenter fetches
 * a message by id and builds parameter bundles for cloud and share purchase flows. The view shows
 * the title, a progress indicator and the fetched message content.
 */
package com.mm.android.messagemodulebase.mvp.constract;

import android.os.Bundle;

import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public class DetailUserMessageConstract {

    public interface View extends IBaseView {

        /**
         * 更新UI标题
         * @param deviceName
         */
        void updateTitle(String deviceName);

        void showProgressBar(boolean isShow);

        /**
         * 更新详细消息内容界面
         * @param info
         */
        void updateMsgContent(UniUserPushMessageInfo info);

    }

    public interface Presenter extends IBasePresenter {

        /**
         * 根据消息ID获取消息详情
         * @param id
         */
        void getMsgDetailById(long id);

        Bundle getBuyCloudStrategyParams();

        Bundle getBuyShareStrategyParams();
    }
}
