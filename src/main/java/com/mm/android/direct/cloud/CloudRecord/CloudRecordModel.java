/*
 * Builds a lazy producer for one RecordInfo. Only when it is subscribed does it ask the SaaS
 * provider for a playback RecordUrl, using the recording's serial, id, event type, region and
 * cloud URL. Both success and BusinessException end in a single onNext. A failure yields a
 * RecordUrl with "-1" fields, which the controller's password path checks for. This code never
 * calls onCompleted or onError.
 */
package com.mm.android.direct.cloud.CloudRecord;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordUrl;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderManager;

import rx.Observable;
import rx.Subscriber;

public class CloudRecordModel {
    public Observable.OnSubscribe requestCloudUrl(RecordInfo recordInfo) {
        Observable.OnSubscribe<RecordUrl> CloudRecordUrlOnSubscribe = new Observable.OnSubscribe<RecordUrl>() {
            @Override
            public void call(Subscriber<? super RecordUrl> subscriber) {
                try {
                    String sn = recordInfo.getDeviceSnCode();
                    long id = recordInfo.getId();
                    String recordEventType = recordInfo.getRecordEventType();
                    String region = recordInfo.getRegion();
                    String url = recordInfo.getCloudUrl();
                    // 15000 is passed unchanged to generateRecordUrlById as its timeout argument.
                    int timeOut = 15000;
                    RecordUrl ru = ProviderManager.getSassProvider().generateRecordUrlById(sn, id, recordEventType, region, url, timeOut);
                    // The serial is copied onto the result so that CloudRecordController's
                    // no-password action can read it back through getSn.
                    ru.setSn(recordInfo.getDeviceSnCode());
                    subscriber.onNext(ru);
                } catch (BusinessException e) {
                    // Only BusinessException is caught; it becomes the "-1"/"-1" sentinel instead
                    // of an error signal, so subscribers always receive a value for this failure.
                    e.printStackTrace();
                    RecordUrl recordUrl = new RecordUrl("-1", "-1");
                    subscriber.onNext(recordUrl);
                }
            }
        };

        return CloudRecordUrlOnSubscribe;
    }

}
