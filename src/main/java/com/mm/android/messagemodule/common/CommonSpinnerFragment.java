/*
 * Shows a titled list of choices in a fragment and reports the chosen positions through a
 * CommonSpinerEvent before popping itself off the back stack. The choices come from the arguments,
 * either as ready CommonSpinnerItem objects or as plain titles plus preselected indexes. In
 * single-select mode a tap checks only that row and returns at once with RESULT_OK. In
 * multi-select mode taps toggle rows, and the back button returns RESULT_OK with the selection
 * built up so far. mSelectIndexes is the shared state: initData seeds it, the click handler edits
 * it and goBack sends it.
 */
package com.mm.android.messagemodule.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.common.commonSpinner.CommonSpinnerAdapter;
import com.mm.android.messagemodule.common.commonSpinner.CommonSpinnerItem;
import com.mm.android.mobilecommon.dmss.event.CommonSpinerEvent;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

import java.util.ArrayList;

public class CommonSpinnerFragment extends BaseMvpFragment {
    /**
     * These keys name entries in the argument and result bundles; ITEM_SELECTED and EVENTID are
     * read from the arguments and also written into the result.
     */
    public final static String ITEMS = "items";
    public final static String TITLE = "title";
    public final static String MUTSELECT = "isMutSelect";
    public final static String EVENTID = "eventId";
    public final static String ITEM_TITLES = "item_titles";
    public final static String ITEM_SELECTED = "item_selected_ids";
    private ListView mListView;
    private ArrayList<CommonSpinnerItem> mItems;
    private String mTitle;
    private CommonSpinnerAdapter mAdapter;
    private boolean mIsMutSelect;
    private ArrayList<Integer> mSelectIndexes;
    private int mEnventId;
    private View mRootView;
    private Device mDevice;
    private boolean mIsFromLocalSetting = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_module_common_list_pad,container,false);
        return view;
    }

    /**
     * initViewElement searches this root view for the title bar and the list, so initView has to
     * run before initData.
     */
    @Override
    protected void initView(View v) {
        mRootView = v;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        mItems = (ArrayList<CommonSpinnerItem>) bundle.getSerializable(ITEMS);
        mTitle = bundle.getString(TITLE);
        mIsMutSelect =bundle.getBoolean(MUTSELECT, false);
        mEnventId =bundle.getInt(EVENTID, 0);
        // Without ready items, the list is built from ITEM_TITLES and each title takes its index
        // as its id; for example, titles A, B, C with selected indexes [2] give three items with
        // only C checked. If ITEM_TITLES is also absent, mItems stays null or empty.
        if((mItems == null || mItems.size() <= 0) ) {


            mSelectIndexes = bundle.getIntegerArrayList(ITEM_SELECTED);
            if(mSelectIndexes == null) {
                mSelectIndexes = new ArrayList<Integer>();
            }
            ArrayList<String> date = bundle.getStringArrayList(ITEM_TITLES);
            if(date != null) {
                mItems = new ArrayList<CommonSpinnerItem>();
                for(int i =0; i < date.size(); i++) {

                    CommonSpinnerItem item = new CommonSpinnerItem(date.get(i), i);
                    mItems.add(item);
                    if(mSelectIndexes != null && mSelectIndexes.contains(i)) {
                        item.isChecked = true;
                    }
                }
            }
        }
        else {
            // With ready items, the selection comes from their isChecked flags instead of
            // ITEM_SELECTED.
            mSelectIndexes = getSeletedList();
        }
        mAdapter = new CommonSpinnerAdapter(mItems, mIsMutSelect, getActivity());
        initViewElement();
        // These two arguments are read after the view is set up, which is enough because only
        // goBack uses them.
        mIsFromLocalSetting = bundle.getBoolean("fromLocalSetting");
        mDevice = (Device) bundle.getSerializable("Device");
    }

    private void initViewElement() {
        initTitle();
        mListView = (ListView) mRootView.findViewById(R.id.list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                if(mIsMutSelect) {
                    CommonSpinnerItem item = (CommonSpinnerItem) mAdapter.getItem(pos);
                    if(item.isChecked) {
                        item.isChecked = false;
                        // The cast to Integer makes remove drop the matching value; with an int it
                        // would remove by index, so removing position 3 from the list [3] would
                        // throw. Indexes therefore stay in tap order, not sorted.
                        mSelectIndexes.remove((Integer)pos);
                    }
                    else {
                        item.isChecked = true;
                        mSelectIndexes.add((Integer)pos);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                else {
                    int count = mAdapter.getCount();
                    for (int i = 0; i < count; i++) {
                        CommonSpinnerItem item = (CommonSpinnerItem) mAdapter.getItem(i);
                        if(i == pos) {
                            item.isChecked = true;
                        }
                        else {
                            item.isChecked = false;
                        }
                    }
                     LogHelper.d("blue", "item click", null);
                    // Single select replaces the selection with the tapped position and closes
                    // right away.
                    mSelectIndexes.clear();
                    mSelectIndexes.add(pos);
                    goBack(Activity.RESULT_OK);

                }

            }
        });
    }

    private void initTitle() {
        View titleView = mRootView.findViewById(R.id.title_layout);
        titleView.setBackgroundColor(getResources().getColor(R.color.pad_level3_screen_bg));

        TextView textView = (TextView) titleView.findViewById(R.id.title_center);
        textView.setText(mTitle);

        ImageView leftbtn = (ImageView) titleView.findViewById(R.id.title_left_image);
        leftbtn.setBackgroundResource(R.drawable.title_back_btn_s);
        leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Backing out of multi-select keeps the toggled selection as the result, while in
                // single-select mode it is a cancel and no event is sent.
                if(mIsMutSelect) {
                    goBack(Activity.RESULT_OK);
                }
                else {
                    goBack(Activity.RESULT_CANCELED);
                }

            }
        });
    }

    /**
     * Returns the positions of checked items in list order, for example [1, 3] when the second and
     * fourth items are checked.
     */
    public ArrayList<Integer> getSeletedList() {
        ArrayList<Integer> selectList= new ArrayList<Integer>();
        for (int i = 0; i < mItems.size(); i++) {
            if(mItems.get(i).isChecked) {
                selectList.add(i);
            }
        }
        return selectList;
    }

    /**
     * Only RESULT_OK posts the event, carrying the selected indexes, the event id and, when
     * present, the device; the back stack is popped for either result.
     */
    private void goBack(int result) {
        Bundle bundle =new Bundle();
        bundle.putIntegerArrayList(ITEM_SELECTED, mSelectIndexes);
        bundle.putInt(EVENTID, mEnventId);
        if(mDevice != null) {
            bundle.putSerializable("Device", mDevice);
        }
        if(result == Activity.RESULT_OK) {
            LogHelper.d("blue", "go back", null);
            CommonSpinerEvent event = new CommonSpinerEvent("", bundle);
            event.notifyEvent();
            if(mIsFromLocalSetting) {
                save2SP();
            }
        }
        getFragmentManager().popBackStack();

    }

    private void save2SP() {
    }
}
