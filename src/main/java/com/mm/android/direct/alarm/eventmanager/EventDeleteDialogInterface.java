package com.mm.android.direct.alarm.eventmanager;

/**
 * What the delete dialog of the event list reports: closed, or delete confirmed.
 */
public interface EventDeleteDialogInterface {
    void onDialogDismiss();

    void onMessageDelete();
}
