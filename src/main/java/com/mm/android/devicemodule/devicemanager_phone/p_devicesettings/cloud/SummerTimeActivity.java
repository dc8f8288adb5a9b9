/*
 * Builds a title, two editable times and a confirm button in code, with no layout file. Each time
 * opens a date picker and then a time picker, both seeded from the text the view shows. Confirm
 * returns both texts exactly as shown.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;

import java.util.Locale;

/**
 * Picks the summer time range by date: "from_time" and "to_time" as "MM-dd HH:mm" (a range in
 * another form starts from 03-01 00:00 to 11-01 00:00). Confirm returns both with
 * "summer_time_type" 1 (by date).
 */
public class SummerTimeActivity extends BaseActivity {
    /**
     * Returned as "summer_time_type" to mark a range given by date.
     */
    private static final int DATE_STYLE = 1;
    /**
     * Index 0 is the start and index 1 the end.
     */
    private final TextView[] mTimes = new TextView[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.cloud_add_device_summer_time);
        root.addView(title);
        String[] keys = {"from_time", "to_time"};
        String[] defaults = {"03-01 00:00", "11-01 00:00"};
        for (int i = 0; i < 2; i++) {
            final TextView time = new TextView(this);
            String value = getIntent().getStringExtra(keys[i]);
            // Only the shape is checked: "3-1 0:00" falls back to the default, while "13-40 00:00"
            // is kept.
            time.setText(value != null && value.matches("\\d\\d-\\d\\d \\d\\d:\\d\\d") ? value : defaults[i]);
            time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(time);
                }
            });
            mTimes[i] = time;
            root.addView(time);
        }
        TextView confirm = new TextView(this);
        confirm.setText(R.string.common_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("from_time", mTimes[0].getText().toString());
                data.putExtra("to_time", mTimes[1].getText().toString());
                data.putExtra("summer_time_type", DATE_STYLE);
                // RESULT_OK is returned even when neither time was changed.
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(confirm);
        setContentView(root);
    }

    /**
     * Asks for the month and day, then the hour and minute.
     */
    private void pick(final TextView time) {
        // Splits on '-', ' ' or ':', so "03-01 00:00" gives 03, 01, 00, 00; the text always has
        // this shape because onCreate and the picker write only that form.
        final String[] v = time.getText().toString().split("[- :]");
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
                new TimePickerDialog(SummerTimeActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // DatePicker months count from 0, hence month + 1; the year is dropped.
                        time.setText(String.format(Locale.US, "%02d-%02d %02d:%02d", month + 1, dayOfMonth, hourOfDay, minute));
                    }
                }, Integer.parseInt(v[2]), Integer.parseInt(v[3]), true).show();
            }
        }, 2000, Integer.parseInt(v[0]) - 1, Integer.parseInt(v[1])).show();
    }
}
