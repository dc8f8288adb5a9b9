package com.android.dahua.dhplaycomponent.camera.inner;

/**
 * One record file of a DPS or Express playback list.
 */
public class DPSRecordFile {
}
