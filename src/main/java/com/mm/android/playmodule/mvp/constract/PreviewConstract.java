/*
 * Extends the shared preview contract for the multi-window live view with groups, privacy, siren
 * and white light, memory play, favourites, alarm output and split-screen layout. The presenter
 * keeps the split layout through saveSplit and getPreSplit, and reports siren and alarm state back
 * through the view's update methods.
 */
package com.mm.android.playmodule.mvp.constract;

import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.playmodule.helper.PlayHelper;

import java.util.List;

public class PreviewConstract {
    public interface Presenter extends BasePreviewConstract.Presenter{
        List<Group> getGroupList();

        Group getGroup(int positon);

        void switchPrivacy();

        void addGroupAction();

        /**
         * Siren and light control is keyed by a device serial and a channel id passed as strings,
         * while stopSirenByDeviceId takes a window index.
         */
        void dispatchSirenLightAction(String deviceSn, String channelId);

        void stopSirenByDeviceId(int winIndex);

        void querySirenStateAction();

        void memoryPlayByHome();

        void memorySwitchAction(boolean memoryOn);

        //储存并关闭所有的窗口
        void saveAndcloseAll();

        void alarmOutAction();

        void saveAllPlayer(boolean writeFile);

        void addChannel2Group(int groupId);

        void memoryPlay();

        void favAction();

        /**
         * Takes a PlayHelper.SpliteMode, while getPreSplit hands the layout back as a plain int.
         */
        void saveSplit(PlayHelper.SpliteMode mode);

        int getPreSplit();

        boolean hasMemoryChannel();
    }

    public interface View extends BasePreviewConstract.View{
        void setPageTips();

        void showPrivacyImg(boolean privacyMode);

        void updateWhiteLightState(String sn, boolean isNightMode);

        void change2SirenLightMode(boolean isSirenLightMode);

        void updateSirenState(boolean on);

        void updateSirenCountTime(int seconds);

        void stopSirenCountdown();

        void showFavTipView();

        void showMemoryDialog();

        void updateMemeoryBtn(boolean on);

        void updateStreamBtn();

        void goAlarmboxPartPage();

        void showAlarmOutView(int count, boolean isRegiste);

        void updateAlarmOutState(boolean on);

        void showGroupAdd(int channelId);
    }
}
