/*
 * Shows a titled list of CommonSpinnerItem entries for picking one or several, then returns the
 * picked positions to the caller as an activity result. Items and the starting selection come from
 * Intent extras in initDate. initDate must run before initViewElement, because the title bar and
 * the list read the items it builds. Each click updates both the item's isChecked flag and
 * mSelectIndexes, and goBack packs mSelectIndexes and the event id into the result. When FROM
 * equals FROM_MEG_CENTER, a title-bar toggle checks or unchecks every visible item at once.
 */
package com.mm.android.direct.commonmodule.commonSpinner;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.utils.DisplayUtil;

import java.util.ArrayList;

public class CommonSpinnerActivity extends BaseActivity {
    /**
     * Intent and result extra keys shared with callers. Items arrive either as a CommonSpinnerItem
     * list under ITEMS, or as ITEM_TITLES plus ITEM_SELECTED.
     */
    public static final String ITEMS = "items";
    public static final String TITLE = "title";
    public static final String MUTSELECT = "isMutSelect";
    public static final String ITEM_TITLES = "item_titles";
    public static final String ITEM_SELECTED = "item_selected_ids";
    public static final String EVENTID = "eventId";

    private ListView mListView;
    private CommonSpinnerAdapter mAdapter;
    private String mTitle;
    private boolean mIsMutSelect;
    private ImageView mRight;
    private ArrayList<CommonSpinnerItem> mItems;
    /**
     * Positions of the checked items, kept in step with the items' isChecked flags by each click
     * handler; goBack returns this list as the result.
     */
    private ArrayList<Integer> mSelectIndexes;
    /**
     * Read from EVENTID and returned unchanged in the result.
     */
    private int mEnventId;
    public static final String FROM = "from";

    /**
     * A FROM value of 0 adds the select-all toggle to the title bar.
     */
    public static final int FROM_MEG_CENTER = 0;
    private int from = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the adapter is rebuilt from the saved bundle first. initDate then sees a
        // non-null mAdapter and uses its restored items, with their checked flags, in place of the
        // Intent's original ones.
        if (savedInstanceState != null) {
            mAdapter = new CommonSpinnerAdapter(savedInstanceState, this);
        }

        setContentView(R.layout.common_list);

        initDate();
        initViewElement();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back behaves like the title back button: multi-select returns the current selection with
        // RESULT_OK, single-select returns RESULT_CANCELED. Returning true consumes the key, so
        // the default back handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsMutSelect) {
                goBack(RESULT_OK);
            } else {
                goBack(RESULT_CANCELED);
            }
            ret = true;
        }
        if (!ret) {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the adapter's list and mode are saved; initDate recomputes mSelectIndexes from the
        // checked flags.
        mAdapter.onSaveInstanceState(outState);
    }

    private void initDate() {
        mItems = (ArrayList<CommonSpinnerItem>) getIntent().getSerializableExtra(ITEMS);
        mTitle = getIntent().getStringExtra(TITLE);
        mIsMutSelect = getIntent().getBooleanExtra(MUTSELECT, false);
        mEnventId = getIntent().getIntExtra(EVENTID, 0);
        if (getIntent().hasExtra(FROM)) {
            from = getIntent().getIntExtra(FROM, -1);
        }
        // A non-empty ITEMS list carries its own checked flags, so the selection is derived from
        // them. Otherwise each title becomes an item whose id is its index, checked when that
        // index is in ITEM_SELECTED; titles [A,B,C] with selected [2] checks only C.
        if (null != mItems && mItems.size() > 0) {
            mSelectIndexes = getSeletedList();
        } else {
            mSelectIndexes = getIntent().getIntegerArrayListExtra(ITEM_SELECTED);
            ArrayList<String> date = getIntent().getStringArrayListExtra(ITEM_TITLES);
            mItems = new ArrayList<CommonSpinnerItem>();
            for (int i = 0; i < date.size(); i++) {
                CommonSpinnerItem item = new CommonSpinnerItem(date.get(i), i);
                mItems.add(item);
                if (mSelectIndexes.contains(i)) {
                    item.isChecked = true;
                }
            }
        }
        if (mAdapter == null) {
            mAdapter = new CommonSpinnerAdapter(mItems, mIsMutSelect, this);
        } else {
            // Restored branch: items are read back out of the adapter so mItems and the adapter
            // share the same objects.
            mItems = new ArrayList<CommonSpinnerItem>();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                mItems.add((CommonSpinnerItem) mAdapter.getItem(i));
            }
            mSelectIndexes = getSeletedList();
        }
    }

    private void initViewElement() {
        initTitle();
        mListView = (ListView) findViewById(R.id.list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                // Multi-select toggles the row and stays open. Integer.valueOf makes remove delete
                // the value, not the element at that index.
                if (mIsMutSelect) {
                    CommonSpinnerItem item = (CommonSpinnerItem) mAdapter.getItem(position);
                    if (item.isChecked) {
                        item.isChecked = false;
                        mSelectIndexes.remove(Integer.valueOf(position));
                    } else {
                        item.isChecked = true;
                        mSelectIndexes.add(Integer.valueOf(position));
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Single-select checks only the clicked row and replaces the selection with
                    // that position. goBack(-1) then closes with -1, the value of RESULT_OK.
                    int count = mAdapter.getCount();
                    for (int i = 0; i < count; i++) {
                        CommonSpinnerItem item = (CommonSpinnerItem) mAdapter.getItem(i);
                        if (i == position) {
                            item.isChecked = true;
                        } else {
                            item.isChecked = false;
                        }
                    }
                    mSelectIndexes.clear();
                    mSelectIndexes.add(position);
                    goBack(-1);
                }
                // Keeps the select-all toggle in line with the rows after a click.
                if (from == FROM_MEG_CENTER) {
                    updateSelectAllState();
                }
            }
        });

    }

    /**
     * Shows select-all only when no visible item is unchecked. Hidden items are ignored, so
     * [visible checked, hidden unchecked] still counts as all selected.
     */
    private void updateSelectAllState() {
        boolean isSelectAll = true;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            CommonSpinnerItem item = (CommonSpinnerItem) mAdapter.getItem(i);
            if (!item.isChecked && item.isVisible) {
                isSelectAll = false;
                break;
            }
        }
        mRight.setSelected(isSelectAll);
        if (isSelectAll) {
            mRight.setBackgroundResource(com.mm.logic.R.drawable.common_nav_selectall_n);
        } else {
            mRight.setBackgroundResource(com.mm.logic.R.drawable.common_nav_cancelall_n);
        }
    }

    private void initTitle() {
        View titleView = findViewById(R.id.title_layout);
        TextView center = (TextView) titleView.findViewById(R.id.title_center);
        center.setText(mTitle);

        ImageView left = (ImageView) titleView.findViewById(R.id.title_left_image);
        left.setBackgroundResource(com.mm.logic.R.drawable.title_back_btn_s);

        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mIsMutSelect) {
                    goBack(RESULT_OK);
                } else {
                    goBack(RESULT_CANCELED);
                }

            }
        });

        // The select-all toggle exists only for FROM_MEG_CENTER; mRight stays null otherwise, and
        // updateSelectAllState is only called in that case.
        if (from == FROM_MEG_CENTER) {
            mRight = (ImageView) titleView.findViewById(R.id.title_right_image);
            mRight.setBackgroundResource(com.mm.logic.R.drawable.common_nav_cancelall_n);
            int size = 0;
            int checkedVisible = 0;
            for (CommonSpinnerItem item : mItems) {
                if (item.isVisible) {
                    size++;
                    if (item.isChecked) {
                        checkedVisible++;
                    }
                }
            }
            // Counts the selected visible items against the visible items only. For example, 3 of 5
            // items visible and all 3 selected shows select-all.
            if (checkedVisible == size) {
                mRight.setSelected(true);
                mRight.setBackgroundResource(com.mm.logic.R.drawable.common_nav_selectall_n);
            } else {
                mRight.setSelected(false);
                mRight.setBackgroundResource(com.mm.logic.R.drawable.common_nav_cancelall_n);
            }
            // Sets an 8dp right margin, converted to pixels for the current screen density.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRight.getLayoutParams();
            lp.rightMargin = DisplayUtil.dip2px(this, 8);
            mRight.setLayoutParams(lp);
            mRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is cleared first, so select-all leaves exactly the visible indexes
                    // and clear-all leaves it empty.
                    mSelectIndexes.clear();
                    if (!mRight.isSelected()) {
                        for (int i = 0; i < mAdapter.getCount(); i++) {
                            CommonSpinnerItem item = (CommonSpinnerItem) mAdapter.getItem(i);
                            if (item.isVisible) {
                                item.isChecked = true;
                                mSelectIndexes.add(i);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        mRight.setBackgroundResource(com.mm.logic.R.drawable.common_nav_selectall_n);
                    } else {
                        for (int i = 0; i < mAdapter.getCount(); i++) {
                            CommonSpinnerItem item = (CommonSpinnerItem) mAdapter.getItem(i);
                            if (item.isVisible) {
                                item.isChecked = false;
                                mSelectIndexes.remove(Integer.valueOf(i));
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        mRight.setBackgroundResource(com.mm.logic.R.drawable.common_nav_cancelall_n);
                    }
                    // The toggle's state flips only after the loops, because the branch above was
                    // chosen by its previous state.
                    mRight.setSelected(mRight.isSelected() ? false : true);
                }
            });
            mRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the indexes of checked items in mItems; checked items at 0 and 2 give [0, 2].
     */
    public ArrayList<Integer> getSeletedList() {
        ArrayList<Integer> selectList = new ArrayList<Integer>();
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).isChecked) {
                selectList.add(i);
            }
        }
        return selectList;
    }

    /**
     * Returns the selection and event id to the caller under the same keys it used to send them,
     * then closes.
     */
    private void goBack(int resultCode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList(ITEM_SELECTED, mSelectIndexes);
        bundle.putInt(EVENTID, mEnventId);
        intent.putExtras(bundle);
        setResult(resultCode, intent);
        finish();
        // Runs after finish to replace the default exit transition with a back-slide animation.
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

}
