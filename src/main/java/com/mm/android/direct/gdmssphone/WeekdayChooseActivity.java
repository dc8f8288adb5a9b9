/*
 * Builds a bare ListView of short weekday names, with single or multiple choice set by type, and
 * preselects the given days. Type 1 finishes on the first tap. For every other type, the list's
 * checked state is the only store of the choice, and it is read back when back is pressed.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.view.View;

import com.Clearview.Direct.R;
import com.mm.android.mobilecommon.base.BaseActivity;

import java.util.ArrayList;

/**
 * Picks days of the week (Sunday first). "type" 1 picks one day and returns it at once as
 * "channelNum"; 2 picks several, starting from "usefulDays"; 3 picks the days to copy the day
 * "index" to. Types 2 and 3 return "usefulDays" on leaving.
 */
public class WeekdayChooseActivity extends BaseActivity {
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type defaults to 2. Any value other than 1 gives multiple choice and check-box
        // rows.
        final int type = getIntent().getIntExtra("type", 2);
        String[] week = getResources().getStringArray(R.array.week_short);
        mListView = new ListView(this);
        mListView.setChoiceMode(type == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, type == 1 ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, week));
        // The entries are row positions, with 0 for the first name in week_short. Type 3 ignores
        // them, so it starts with nothing checked.
        ArrayList<Integer> days = getIntent().getIntegerArrayListExtra("usefulDays");
        if (days != null && type != 3) {
            for (int day : days) {
                mListView.setItemChecked(day, true);
            }
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In single choice the tap itself is the answer, and the tapped row's position is
                // returned at once.
                if (type == 1) {
                    Intent data = new Intent();
                    data.putExtra("channelNum", position);
                    setResult(RESULT_OK, data);
                    finish();
                } else if (type == 3 && position == getIntent().getIntExtra("index", -1)) {
                    mListView.setItemChecked(position, false);
                }
            }
        });
        setContentView(mListView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only multiple-choice lists return on back. A single-choice list falls through to the
        // base handling without setting a result.
        if (keyCode == KeyEvent.KEYCODE_BACK && mListView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
            // Collects the checked positions in ascending order; for example, rows 1 and 3 checked
            // give [1, 3]. An empty list is still returned with RESULT_OK.
            ArrayList<Integer> days = new ArrayList<>();
            for (int i = 0; i < mListView.getCount(); i++) {
                if (mListView.isItemChecked(i)) {
                    days.add(i);
                }
            }
            Intent data = new Intent();
            data.putIntegerArrayListExtra("usefulDays", days);
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
