/*
 * Pairs a view contract with a presenter contract. The presenter calls the view to set two text
 * fields, a warning string with an int, and a small and a large picture, each by URL with a hide
 * flag. The presenter adds only access to a Device.
 */
package com.mm.android.messagemodule.phone.constract;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

/**
 * 人体测温接口函数抽象文件
 */

public interface AnatomyTempDetectConstract {
    interface View extends IBaseView {
        // 更新信息
        void updateNormalInfo(String localDate, String address);
        // 更新告警温度
        void updateTemperNum(String warning, int cachedScoreAbnormal);
        // 更新小图片
        void updateSmallPic(boolean isHide, String picUrl);
        // 更新大图片
        void updateBigPic(boolean isHide, String bigPicUrl);
    }

    interface Presenter extends IBasePresenter {
        Device getDevice();
    }
}
