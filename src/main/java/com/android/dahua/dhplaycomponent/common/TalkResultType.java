/*
 * Outcome given to the talk listener once the talker reports on a talk.
 */
package com.android.dahua.dhplaycomponent.common;

/**
 * 对讲结果
 */
public enum TalkResultType {
    eTalkSuccess, eTalkFailed
}
