/*
 * Starts picture playback for one device channel and time range on a background thread. The work
 * is handed to a PlaybackPictureManager, which plays cloud pictures or local ones depending on the
 * device id.
 */
package com.mm.android.playmodule.mvp.model;

import com.company.NetSDK.NET_TIME;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.playmodule.playback.image.PlaybackPictureManager;

public class PlaybackPictureModel extends BasePlayModel implements IPlaybackPictureModle{

    @Override
    public void playPictures(final PlaybackPictureManager manager,final Device device, final int channelNum, final NET_TIME startTime, final NET_TIME endTime) {
        // No Handler is passed to the task base, and doTask sends no message of its own.
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(null) {
            @Override
            public void doTask() {
                // Device ids from 1000000 up are played from cloud pictures
                if (device.getId()>= 1000000){
                    // For example, id 1000000 takes this branch and id 999999 takes the local one.
                    manager.playByCloudPictures(device, channelNum, startTime, endTime);
                }else {
                    manager.playByPictures(device, channelNum, startTime, endTime);
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }
}
