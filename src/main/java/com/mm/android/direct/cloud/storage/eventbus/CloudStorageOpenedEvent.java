package com.mm.android.direct.cloud.storage.eventbus;

/**
 * Description: 云存储模块界面被打开的Event
 */
public class CloudStorageOpenedEvent {
}
