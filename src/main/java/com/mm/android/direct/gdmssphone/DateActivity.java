/*
 * Shows only a date picker dialog, opened on today's date, and ends as soon as a day is chosen or
 * the dialog is cancelled. The result spans the whole local day that was picked, from its first
 * second to its last.
 */
package com.mm.android.direct.gdmssphone;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;

import com.mm.android.mobilecommon.base.BaseActivity;

import java.util.Calendar;

/**
 * Picks the day to play back: returns that day's start and end as "startTime" and "endTime"
 * (Dates). Cancelling returns nothing.
 */
public class DateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar day = Calendar.getInstance();
                // The picker's month is zero-based, as Calendar expects, so it passes through
                // unchanged; for example, March arrives as month 2.
                day.set(year, month, dayOfMonth, 0, 0, 0);
                Intent data = new Intent();
                data.putExtra("startTime", day.getTime());
                // getTime returns a new Date, so reusing the same Calendar for the end leaves the
                // start extra intact.
                day.set(year, month, dayOfMonth, 23, 59, 59);
                data.putExtra("endTime", day.getTime());
                setResult(RESULT_OK, data);
                finish();
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // Finishing without setResult gives the caller RESULT_CANCELED and no data.
                finish();
            }
        });
        dialog.show();
    }
}
