/*
 * Edits a schedule list passed in the "time" extra. A multiple-choice ListView shows one row per
 * entry, and each row's check mark mirrors the entry's leading flag. A tap rewrites the flag from
 * the new check state. A long tap runs two time pickers in a row, first the start and then the
 * end, and each one rewrites the entry and relabels the rows. mTimeList is the one model that the
 * listeners, the pickers and the back key all share, and the back key returns it with RESULT_OK.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TimePicker;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Edits the "time" schedule list (six "enable HH:MM:SS-HH:MM:SS" periods a day, Sunday first): a
 * tap switches a period on or off, a long tap sets its start and then its end. Leaving returns the
 * list as "time" with RESULT_OK.
 */
public class DetectSettingActivity extends BaseActivity {
    /**
     * Entries have the form "flag HH:MM:SS-HH:MM:SS"; this list is edited in place and returned on
     * back.
     */
    private ArrayList<String> mTimeList;
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives an empty list, so the screen shows no rows and back returns an
        // empty list.
        mTimeList = getIntent().getStringArrayListExtra("time");
        if (mTimeList == null) {
            mTimeList = new ArrayList<>();
        }
        mListView = new ListView(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        refresh();
        for (int i = 0; i < mTimeList.size(); i++) {
            // Any flag other than "0" shows as checked.
            mListView.setItemChecked(i, !mTimeList.get(i).startsWith("0 "));
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "1 08:00:00-12:30:00" gives "08:00:00-12:30:00". In multiple-choice mode the
                // ListView has already toggled the row before this listener runs, so isItemChecked
                // reads the new state.
                String span = mTimeList.get(position).split(" ")[1];
                mTimeList.set(position, (mListView.isItemChecked(position) ? "1 " : "0 ") + span);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                pickTime(position, true);
                // Returning true consumes the long tap, so it does not also toggle the check mark.
                return true;
            }
        });
        setContentView(mListView);
    }

    /**
     * Asks for the start (isStart) or end time of a period; the start is followed by the end.
     */
    private void pickTime(final int position, final boolean isStart) {
        // Splitting on space or hyphen turns "1 08:00:00-12:30:00" into ["1", "08:00:00",
        // "12:30:00"]; the entry's start is at index 1 and its end at index 2.
        final String[] parts = mTimeList.get(position).split("[ \\-]");
        String[] hm = parts[isStart ? 1 : 2].split(":");
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The picker has no seconds, so starts are stored as :00 and ends as :59. Picking
                // 12:30 as an end gives "12:30:59".
                String time = String.format(Locale.US, "%02d:%02d:%s", hourOfDay, minute, isStart ? "00" : "59");
                parts[isStart ? 1 : 2] = time;
                mTimeList.set(position, parts[0] + " " + parts[1] + "-" + parts[2]);
                refresh();
                if (isStart) {
                    // Only the start picker opens the end picker, so the chain stops after two
                    // dialogs.
                    pickTime(position, false);
                }
            }
        }, Integer.parseInt(hm[0]), Integer.parseInt(hm[1]), true).show();
    }

    private void refresh() {
        String[] week = getResources().getStringArray(R.array.week_short);
        mAdapter.clear();
        for (int i = 0; i < mTimeList.size(); i++) {
            // Row i is labelled with day i / 6 and slot i % 6 + 1: i = 13 gives the third day
            // name, slot 2. Only the time span is shown; the flag shows as the check mark.
            mAdapter.add(week[i / 6 % week.length] + " " + (i % 6 + 1) + "   " + mTimeList.get(i).split(" ")[1]);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("time", mTimeList);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
