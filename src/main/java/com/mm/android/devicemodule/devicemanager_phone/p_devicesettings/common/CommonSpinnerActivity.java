package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.entity.CommonSpinnerItem;
import com.mm.android.devicemodule.devicemanager_phone.adapter.CommonSpinnerAdapter;
import com.mm.android.mobilecommon.base.BaseActivity;

import java.util.ArrayList;

/**
 * Pick list started with "item_titles" and the preselected positions "item_selected_ids".
 * Single-select returns on the first tap; multi-select ("isMutSelect") toggles rows and returns
 * when the user leaves. The result holds the selected positions and the "eventId" sent in.
 */
public class CommonSpinnerActivity extends BaseActivity {
    private CommonSpinnerAdapter mAdapter;
    private ArrayList<Integer> mSelectIndexes;
    private ArrayList<CommonSpinnerItem> mItems;
    private boolean mIsMutSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list);
        Intent intent = getIntent();
        mIsMutSelect = intent.getBooleanExtra("isMutSelect", false);
        mSelectIndexes = intent.getIntegerArrayListExtra("item_selected_ids");
        if (mSelectIndexes == null) {
            mSelectIndexes = new ArrayList<>();
        }
        ArrayList<String> titles = intent.getStringArrayListExtra("item_titles");
        mItems = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            CommonSpinnerItem item = new CommonSpinnerItem(titles.get(i), i);
            item.isChecked = mSelectIndexes.contains(i);
            mItems.add(item);
        }
        mAdapter = savedInstanceState != null ? new CommonSpinnerAdapter(savedInstanceState, this)
                : new CommonSpinnerAdapter(mItems, mIsMutSelect, this);

        ((TextView) findViewById(R.id.title_center)).setText(intent.getStringExtra("title"));
        ImageView left = (ImageView) findViewById(R.id.title_left_image);
        left.setBackgroundResource(R.drawable.title_btn_back);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack(mIsMutSelect ? RESULT_OK : RESULT_CANCELED);
            }
        });
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mIsMutSelect) {
                    CommonSpinnerItem item = (CommonSpinnerItem) mAdapter.getItem(position);
                    item.isChecked = !item.isChecked;
                    mSelectIndexes = mAdapter.getSeletedList();
                    mAdapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        ((CommonSpinnerItem) mAdapter.getItem(i)).isChecked = i == position;
                    }
                    mSelectIndexes = mAdapter.getSeletedList();
                    goBack(RESULT_OK);
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mAdapter.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack(mIsMutSelect ? RESULT_OK : RESULT_CANCELED);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack(int resultCode) {
        Intent intent = new Intent();
        intent.putIntegerArrayListExtra("item_selected_ids", mSelectIndexes);
        intent.putExtra("eventId", getIntent().getIntExtra("eventId", 0));
        setResult(resultCode, intent);
        finish();
    }
}
