package com.mm.android.devicemodule.devicemanager_base.api;

import android.util.SparseBooleanArray;
import android.widget.SeekBar;

/**
 * View side of VTOMotionController. Seek bar callbacks are forwarded here, and get and set results
 * are shown through it.
 */
public interface IVTOMotionView {

    public void saveVTOMotion();

    public void refreshVTOMotionView(SparseBooleanArray states, int mRadius);

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    public void onStartTrackingTouch(SeekBar seekBar);

    public void onStopTrackingTouch(SeekBar seekBar);

    public void showProgressDialog();

    public void hideProgressDialog();

    public void showToast(int mInfo);

    /**
     * The second argument is the device result code from the reply.
     */
    public void showToast(int mInfoString, int mInfoError);

    public void viewFinish();

}
