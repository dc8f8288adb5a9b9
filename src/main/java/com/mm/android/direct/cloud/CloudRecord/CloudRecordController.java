/*
 * Starts playback of a cloud recording. The model supplies a producer that fetches a playback URL
 * and token for a RecordInfo, and that producer is handed to RxThread together with an action. The
 * action turns the delivered RecordUrl into a CloudCamera, adds it to slot 0 of the play window
 * and starts it asynchronously. setPlayWindow must be called before any result arrives, because
 * both actions dereference mPlayWindow. uninit releases the RxThread.
 */
package com.mm.android.direct.cloud.CloudRecord;

import android.os.Handler;
import android.os.Message;

import com.mm.Api.CloudCamera;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordUrl;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.uc.PlayWindow;

import rx.functions.Action1;

public class CloudRecordController {
    PlayWindow mPlayWindow;
    /**
     * Protocol type given to setProtoType on every camera built in this class.
     */
    private int CLOUD_HLS_TYPE = 5;

    public void setPlayWindow(PlayWindow mPlayWindow) {
        this.mPlayWindow = mPlayWindow;
    }

    CloudRecordModel mCloudRecordModel;
    RxThread mRxThread;

    public void uninit(){
        mRxThread.uninit();
    }
    public CloudRecordController(){
        mRxThread = new RxThread();
        mCloudRecordModel = new CloudRecordModel();
    }

    public void playCloudRecord(RecordInfo recordInfo){
        // The camera built by getCloudUrlAction receives the device serial that the model copied
        // onto the RecordUrl, where playCloudRecordByPwd passes the user's password instead.
        mRxThread.createThreadWithThreadPool(getCloudUrlAction,mCloudRecordModel.requestCloudUrl(recordInfo));
    }
    public void playCloudRecordByPwd(RecordInfo recordInfo, String pwd, final Handler handler){
        mRxThread.createThreadWithThreadPool(new Action1<RecordUrl>() {
            @Override
            public void call(RecordUrl recordUrl) {
                LogHelper.i("blue", recordUrl.getUrl(), null);
                // When the model's lookup throws BusinessException, it emits a RecordUrl whose url
                // and token are both "-1". That pair is detected here so that nothing is added to
                // the window.
                if("-1".equals(recordUrl.getToken())&&"-1".equals(recordUrl.getUrl())){
                    Message msg = new Message();
                    // -99 is the failure code the caller's handler receives; no camera is created
                    // in this branch.
                    msg.what= -99;
                    handler.sendMessage(msg);
                }else{
                    String ip_port=Easy4IpComponentApi.instance().GetFaqSvrIp()+":"+Easy4IpComponentApi.instance().GetFaqSvrPort();
                    CloudCamera camera = new CloudCamera(recordUrl.getUrl(), ip_port, recordUrl.getToken(), pwd, true);
                    camera.setProtoType(CLOUD_HLS_TYPE);
                    camera.setStartTime(0);
                    camera.setTimeout(50);
                    // addCamera and playAsync both use index 0, so a new recording replaces
                    // whatever sits in that slot; the two indexes must stay equal.
                    mPlayWindow.addCamera(0, camera);
                    mPlayWindow.playAsync(0);
                }
            }
        },mCloudRecordModel.requestCloudUrl(recordInfo));
    }

    /**
     * Used by playCloudRecord; it builds the same camera as the password path but passes the
     * device serial as the fourth constructor argument and has no "-1" branch.
     */
    Action1<RecordUrl> getCloudUrlAction = new Action1<RecordUrl>() {
        @Override
        public void call(RecordUrl recordUrl) {
            LogHelper.i("blue", recordUrl.getUrl(), null);
            String ip_port=Easy4IpComponentApi.instance().GetFaqSvrIp()+":"+Easy4IpComponentApi.instance().GetFaqSvrPort();
            CloudCamera camera = new CloudCamera(recordUrl.getUrl(), ip_port, recordUrl.getToken(), recordUrl.getSn(), true);
            camera.setProtoType(CLOUD_HLS_TYPE);
            camera.setStartTime(0);
            camera.setTimeout(50);
            mPlayWindow.addCamera(0, camera);
            mPlayWindow.playAsync(0);
        }
    };
}
