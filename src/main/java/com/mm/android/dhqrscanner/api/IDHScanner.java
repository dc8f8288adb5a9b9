package com.mm.android.dhqrscanner.api;

/**
 * What a scanner view offers its screen: the flash and the scan life cycle.
 */
public interface IDHScanner {
    void onFlash(boolean isOn);

    void restartScan();

    void onScanResume();

    void onScanPause();

    void onScanDestory();
}
