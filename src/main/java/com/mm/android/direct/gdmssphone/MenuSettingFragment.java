/*
 * A fragment that lets the user choose which menu entries appear on the index: the normal mode
 * shows the pinned and remaining entries in two grids and opens a page when one is tapped, and the
 * edit mode moves entries between the grids. initData builds the candidate list, loads the stored
 * index menu from preferences, filters both, derives the remaining entries, and binds four grid
 * adapters. The two edit listeners move one value at a time between indexData and otherData and
 * refresh the edit adapters. Saving writes indexData plus a fixed trailing entry back to
 * preferences, reloads, and returns to normal mode.
 */
package com.mm.android.direct.gdmssphone;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.dataProvider.PreferencesProvider.DssConfigPreferencesProvider;
import com.mm.android.direct.gdmssphone.adapter.MenuIconAdapter;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;

import java.util.Arrays;

public class MenuSettingFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Every menu id that can appear. initData reassigns this field with filtered copies, so later
     * calls start from the reduced array. With cloud storage or cloud account off, {0,1,2,3,4,5,6}
     * becomes {0,1,2,3,6}.
     */
    private int[] data = new int[]{0, 1, 2, 3, 4, 5, 6};

    /**
     * Ids pinned to the index, without the fixed trailing entry; the edit listeners replace it
     * with new arrays, and saving persists it.
     */
    private int[] indexData;
    /**
     * Ids from data that are not in indexData. Both edit listeners keep this array sorted after
     * each move.
     */
    private int[] otherData;

    private GridView normalIndex;
    private GridView normalOther;
    private GridView editIndex;
    private GridView editOther;

    private TextView titleText;
    private ImageView leftBtn;
    private ImageView rightBtn;
    private TextView leftText;
    private TextView rightText;

    /**
     * indexAdapter and editAdapter back the edit-mode grids and are built with an extra argument
     * of 2 and 1; the two normal adapters use the two-argument constructor.
     */
    private MenuIconAdapter indexAdapter;
    private MenuIconAdapter editAdapter;
    private MenuIconAdapter normalIndexAdapter;
    private MenuIconAdapter normalOtherAdapter;

    /**
     * onClick toggles these two containers so that only one of them is visible at a time.
     */
    private View normalView;
    private View editView;

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The grids found here must be assigned before initData binds adapters to them, which
        // happens later in onActivityCreated.
        View view = inflater.inflate(R.layout.menu_setting_fragment, container, false);
        normalIndex = (GridView) view.findViewById(R.id.normal_index);
        normalOther = (GridView) view.findViewById(R.id.normal_other);
        editIndex = (GridView) view.findViewById(R.id.edit_index);
        editOther = (GridView) view.findViewById(R.id.edit_other);
        normalView = view.findViewById(R.id.normal_mode);
        editView = view.findViewById(R.id.edit_mode);
        initTitle(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        // Menu 5 is only offered when both cloud storage and cloud account are enabled
        if (!(OEMMoudle.instance().isNeedCloudStorage() && OEMMoudle.instance().isNeedCloudAccount())) {
            // The match is on the string form, for example "[0, 1, 2, 3, 5, 6]", and the new array
            // is exactly one shorter than the old one.
            if (Arrays.toString(data).contains("5")) {
                int[] data0 = new int[data.length - 1];
                int j = 0;
                for (int value : data) {
                    if (value != 5) {
                        data0[j++] = value;
                    }
                }
                data = data0;
            }
        }
        // Menu 4 is never offered
        if (Arrays.toString(data).contains("4")) {
            int[] data0 = new int[data.length - 1];
            int j = 0;
            for (int value : data) {
                if (value != 4) {
                    data0[j++] = value;
                }
            }
            data = data0;
        }

        // The stored menu ends with a fixed entry that is not editable here
        indexData = DssConfigPreferencesProvider.getProvider(getActivity()).getIndexMenu();
        // Requires the stored menu to hold at least one element, since copyOf would otherwise get
        // a negative length. The element dropped here matches the 7 appended on save.
        indexData = java.util.Arrays.copyOf(indexData, indexData.length - 1);
        // The stored menu gets the same filters as data, so an entry saved earlier disappears here
        // if its feature is now off.
        if (!(OEMMoudle.instance().isNeedCloudStorage() && OEMMoudle.instance().isNeedCloudAccount())) {
            if (Arrays.toString(indexData).contains("5")) {
                int[] data0 = new int[indexData.length - 1];
                int j = 0;
                for (int value : indexData) {
                    if (value != 5) {
                        data0[j++] = value;
                    }
                }
                indexData = data0;
            }
        }
        if (Arrays.toString(indexData).contains("4")) {
            int[] data0 = new int[indexData.length - 1];
            int j = 0;
            for (int value : indexData) {
                if (value != 4) {
                    data0[j++] = value;
                }
            }
            indexData = data0;
        }

        // The edit grid gets an extra trailing slot marked with -10
        int[] indexData1 = new int[indexData.length + 1];
        for (int i = 0; i < indexData.length; i++) {
            indexData1[i] = indexData[i];
        }
        indexData1[indexData1.length - 1] = -10;
        indexAdapter = new MenuIconAdapter(getActivity(), indexData1, 2);
        editIndex.setAdapter(indexAdapter);
        editIndex.setOnItemClickListener(indexListener);

        // The normal grid gets the same ids without the trailing slot.
        int[] indexData2 = new int[indexData.length];
        for (int i = 0; i < indexData.length; i++) {
            indexData2[i] = indexData[i];
        }
        normalIndexAdapter = new MenuIconAdapter(getActivity(), indexData2);
        normalIndex.setAdapter(normalIndexAdapter);
        normalIndex.setOnItemClickListener(this);

        // The array length assumes every id in indexData also appears in data. Example: data
        // {0,1,2,3,6} and indexData {0,2} give length 3, filled as {1,3,6} in the order of data.
        otherData = new int[data.length - indexData.length];
        int m = 0;
        for (int i = 0; i < data.length; i++) {
            boolean removed = false;
            for (int j = 0; j < indexData.length; j++) {
                if (data[i] == indexData[j]) {
                    removed = true;
                    break;
                }
            }
            if (!removed) {
                otherData[m++] = data[i];
            }
        }
        if (!(OEMMoudle.instance().isNeedCloudStorage() && OEMMoudle.instance().isNeedCloudAccount())) {
            if (Arrays.toString(otherData).contains("5")) {
                int[] data0 = new int[otherData.length - 1];
                int j = 0;
                for (int value : otherData) {
                    if (value != 5) {
                        data0[j++] = value;
                    }
                }
                otherData = data0;
            }
        }
        editAdapter = new MenuIconAdapter(getActivity(), otherData, 1);
        editOther.setAdapter(editAdapter);
        editOther.setOnItemClickListener(otherListener);

        normalOtherAdapter = new MenuIconAdapter(getActivity(), otherData);
        normalOther.setAdapter(normalOtherAdapter);
        normalOther.setOnItemClickListener(this);

    }

    private void initTitle(View contentView) {
        // The right image switches the title and grids to edit mode, and the left image finishes
        // the activity.
        titleText = (TextView) contentView.findViewById(com.Clearview.Direct.R.id.title_center);
        titleText.setText(R.string.home_menu_more);

        leftBtn = (ImageView) contentView.findViewById(com.Clearview.Direct.R.id.title_left_image);
        leftBtn.setBackgroundResource(R.drawable.common_nav_home_selector);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);
        rightBtn = (ImageView) contentView.findViewById(com.Clearview.Direct.R.id.title_right_image);
        rightBtn.setBackgroundResource(R.drawable.title_btn_modify);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);

        leftText = (TextView) contentView.findViewById(R.id.title_left_text);
        leftText.setOnClickListener(this);
        rightText = (TextView) contentView.findViewById(com.Clearview.Direct.R.id.title_right_text);
        rightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case com.Clearview.Direct.R.id.title_left_image:
                getActivity().finish();
                break;
            case com.Clearview.Direct.R.id.title_right_image:
                // Entering edit mode only swaps views: the title icons give way to text buttons
                // and the edit grids appear, while indexData and otherData keep their current
                // values.
                titleText.setVisibility(View.GONE);
                leftBtn.setVisibility(View.GONE);
                rightBtn.setVisibility(View.GONE);
                leftText.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.VISIBLE);

                normalView.setVisibility(View.GONE);
                editView.setVisibility(View.VISIBLE);
                break;

            case R.id.title_left_text:
                titleText.setVisibility(View.VISIBLE);
                leftBtn.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.VISIBLE);
                leftText.setVisibility(View.GONE);
                rightText.setVisibility(View.GONE);

                normalView.setVisibility(View.VISIBLE);
                editView.setVisibility(View.GONE);
                // Reloads the stored menu so unsaved edits are dropped
                initData();
                break;

            case com.Clearview.Direct.R.id.title_right_text:

                // Example: indexData {0,2,3} is stored as {0,2,3,7}.
                int[] saveIndexData = new int[indexData.length + 1];
                for (int j = 0; j < indexData.length; j++) {
                    saveIndexData[j] = indexData[j];
                }

                // Fixed last entry, dropped again when the menu is loaded
                saveIndexData[saveIndexData.length - 1] = 7;

                DssConfigPreferencesProvider.getProvider(getActivity()).setIndexMenu(saveIndexData);
                // After the write, initData rebuilds the grids from preferences. onClick(leftText)
                // then restores normal mode and calls initData once more itself.
                initData();
                onClick(leftText);
                break;

            default:
                break;
        }
    }

    private AdapterView.OnItemClickListener indexListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // This position is the -10 slot at the end of the edit grid.
            if (position == indexData.length) {
                return;
            }
            // Removes every element equal to the tapped id into an array one shorter than before.
            // Example: indexData {0,2,3} and position 1 give value 2, indexData becomes {0,3}, and
            // the edit grid shows {0,3,-10}.
            int value = indexData[position];
            int[] tempArr = new int[indexData.length - 1];
            int m = 0;
            for (int i = 0; i < indexData.length; i++) {
                if (value != indexData[i]) {
                    tempArr[m++] = indexData[i];
                }
            }
            indexData = tempArr;
            int[] tempIndex = new int[indexData.length + 1];
            for (int i = 0; i < indexData.length; i++) {
                tempIndex[i] = indexData[i];
            }
            tempIndex[tempIndex.length - 1] = -10;
            indexAdapter.setData(tempIndex);
            indexAdapter.notifyDataSetChanged();

            // The removed id is appended to otherData and the array is re-sorted, so {1,6} becomes
            // {1,2,6} and the grid stays in ascending id order.
            int[] otherDatas = new int[otherData.length + 1];
            for (int i = 0; i < otherData.length; i++) {
                otherDatas[i] = otherData[i];
            }
            otherDatas[otherDatas.length - 1] = value;
            java.util.Arrays.sort(otherDatas);
            otherData = otherDatas;
            editAdapter.setData(otherData);
            editAdapter.notifyDataSetChanged();

        }
    };

    private AdapterView.OnItemClickListener otherListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The index holds at most 7 entries; a tap at the limit only shows a toast, and
            // neither array changes.
            if (indexData.length >= 7) {
                showToast(R.string.menu_setting_edit_over_7_toast);
            } else {
                // Moves the tapped id from otherData into indexData. Example: otherData {1,2,6}
                // and position 2 give value 6, otherData becomes {1,2}, and indexData {0,3}
                // becomes {0,3,6}.
                int value = otherData[position];
                int[] tempArr = new int[otherData.length - 1];
                int m = 0;
                for (int i = 0; i < otherData.length; i++) {
                    if (value != otherData[i]) {
                        tempArr[m++] = otherData[i];
                    }
                }
                otherData = tempArr;
                editAdapter.setData(otherData);
                editAdapter.notifyDataSetChanged();

                int[] indexDatas = new int[indexData.length + 1];
                for (int i = 0; i < indexData.length; i++) {
                    indexDatas[i] = indexData[i];
                }
                indexDatas[indexDatas.length - 1] = value;
                // Sorting places the added id by value, so the index is always in ascending order
                // after an add, whatever order the entries were tapped in.
                java.util.Arrays.sort(indexDatas);
                indexData = indexDatas;
                // The edit grid is rebuilt with the -10 slot at the end, as in initData, so that
                // indexListener's position check still matches.
                int[] tempIndex = new int[indexData.length + 1];
                for (int i = 0; i < indexData.length; i++) {
                    tempIndex[i] = indexData[i];
                }
                tempIndex[tempIndex.length - 1] = -10;
                indexAdapter.setData(tempIndex);
                indexAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only the two normal grids use this listener. It relies on the adapter returning the menu
        // id as an Integer, which is passed on to the main activity's goSpecialPage with false.
        Object obj = parent.getItemAtPosition(position);
        if (obj != null) {
            Integer menuId = (Integer) obj;
            CCTVMainActivity.instance.goSpecialPage(menuId, false);
        }
    }
}
