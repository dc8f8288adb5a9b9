/*
 * Builds the channel list from intent extras in onCreate and maps each shown row back to its
 * channel index through mIndexes. The list's own choice mode holds the picks. A single-choice tap
 * ends the screen with that channel, while the multiple-choice result is gathered by goBack, which
 * both the title back button and the back key call.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;

import java.util.ArrayList;

/**
 * Channel picker of the remote-config screens. Shows "channelNames" (only the indices in
 * "showlist" when given) with "usefulChannel" preselected. With "type" 100 one channel is picked
 * and returned at once as "channelNum"; otherwise several are picked and returned on leaving as
 * the "usefulChannel" index array.
 */
public class ChannelChooseActivity extends BaseActivity {
    private static final int TYPE_SINGLE = 100;
    private ListView mListView;
    /**
     * Maps rows to channel indices: with "showlist" [0, 2, 5], rows 0, 1 and 2 stand for channels
     * 0, 2 and 5.
     */
    private ArrayList<Integer> mIndexes = new ArrayList<>();
    private boolean mSingle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list);
        Intent intent = getIntent();
        mSingle = intent.getIntExtra("type", 0) == TYPE_SINGLE;
        String[] names = intent.getStringArrayExtra("channelNames");
        // Without names the list is empty.
        if (names == null) {
            names = new String[0];
        }
        ArrayList<Integer> showList = intent.getIntegerArrayListExtra("showlist");
        ArrayList<String> shown = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // Rows follow the order of the names; showlist entries with no matching name are
            // ignored.
            if (showList == null || showList.contains(i)) {
                mIndexes.add(i);
                shown.add(names[i]);
            }
        }

        ((TextView) findViewById(R.id.title_center)).setText(R.string.fav_choose_channel);
        View back = findViewById(R.id.title_left_image);
        back.setBackgroundResource(R.drawable.title_btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        mListView = (ListView) findViewById(R.id.list);
        mListView.setChoiceMode(mSingle ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, mSingle ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, shown));
        int[] useful = intent.getIntArrayExtra("usefulChannel");
        if (useful != null) {
            for (int channel : useful) {
                // Preselected channels that are not shown are skipped.
                int pos = mIndexes.indexOf(channel);
                if (pos >= 0) {
                    mListView.setItemChecked(pos, true);
                }
            }
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multiple mode a tap only toggles the check; the result is built on leaving.
                if (mSingle) {
                    Intent data = new Intent();
                    // Returns the channel index, not the row position.
                    data.putExtra("channelNum", mIndexes.get(position).intValue());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through goBack so that a multiple pick is returned, not dropped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaving a single pick cancels; leaving a multiple pick returns the checked channels.
     */
    private void goBack() {
        // A single pick sets no result here, so the caller sees RESULT_CANCELED.
        if (!mSingle) {
            ArrayList<Integer> checked = new ArrayList<>();
            for (int i = 0; i < mIndexes.size(); i++) {
                if (mListView.isItemChecked(i)) {
                    checked.add(mIndexes.get(i));
                }
            }
            int[] channels = new int[checked.size()];
            for (int i = 0; i < channels.length; i++) {
                channels[i] = checked.get(i);
            }
            Intent data = new Intent();
            // With nothing checked this is an empty array, still sent with RESULT_OK.
            data.putExtra("usefulChannel", channels);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
