/*
 * Runs two time picker dialogs in a row over the section held in mParts. The first sets the start
 * and the second sets the end; only the second choice returns a result. The pickers show hours and
 * minutes only, so the seconds are fixed at 00 for the start and 59 for the end.
 */
package com.mm.android.direct.gdmssphone;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TimePicker;

import com.mm.android.mobilecommon.base.BaseActivity;

import java.util.Locale;

/**
 * Picks a time section "HH:MM:SS-HH:MM:SS": the start, then the end. Returns it as "time" with the
 * caller's "index"; cancelling returns nothing.
 */
public class DateSettingActivity extends BaseActivity {
    private String[] mParts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String time = getIntent().getStringExtra("time");
        // A missing time, or one without '-', falls back to the whole day. Each part must begin
        // with numeric hour and minute fields, or parseInt in pickTime throws.
        mParts = (time == null || !time.contains("-") ? "00:00:00-23:59:59" : time).split("-");
        pickTime(true);
    }

    private void pickTime(final boolean isStart) {
        // Seeds the dialog with the stored hour and minute; any seconds field is ignored.
        String[] hm = mParts[isStart ? 0 : 1].split(":");
        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // For example, 9:05 picked as the end is stored as "09:05:59". Locale.US keeps the
                // digits ASCII.
                mParts[isStart ? 0 : 1] = String.format(Locale.US, "%02d:%02d:%s", hourOfDay, minute, isStart ? "00" : "59");
                if (isStart) {
                    // The end picker opens from inside the start picker's callback, so mParts
                    // already holds the new start when the section is joined.
                    pickTime(false);
                    return;
                }
                Intent data = new Intent();
                // The index is passed back unchanged, with a default of 0, so the caller can tell
                // which section the time belongs to.
                data.putExtra("index", getIntent().getIntExtra("index", 0));
                data.putExtra("time", mParts[0] + "-" + mParts[1]);
                setResult(RESULT_OK, data);
                finish();
            }
        }, Integer.parseInt(hm[0]), Integer.parseInt(hm[1]), true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }
}
