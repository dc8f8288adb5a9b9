/*
 * Shows four light-time choices whose labels come from the data map, keys 0 to 3 each followed by
 * the minute unit. A tap on level n sends n minus 1 to the config activity's chooseTimeResult,
 * which forwards it to the presenter as the time index, and then closes the dialog. The map is
 * kept in a field and in the arguments; initView falls back to the arguments when the field is
 * empty.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.mvp.BaseMvpDialogFragment;

import java.util.Map;
import java.util.TreeMap;

public class SearchlightTimeDialogFragment extends BaseMvpDialogFragment implements View.OnClickListener {
    /**
     * Level 1 to 4 show map keys 0 to 3.
     */
    private TextView mLevel1;
    private TextView mLevel2;
    private TextView mLevel3;
    private TextView mLevel4;
    private SearchlightConfigActivity activity;
    private TreeMap<Integer, String> data;
    private static final String KEY_DATA = "data";

    public static DialogFragment newInstance(SearchlightConfigActivity activity, TreeMap<Integer, String> data) {
        SearchlightTimeDialogFragment timeDialogFragment = new SearchlightTimeDialogFragment();
        timeDialogFragment.activity = activity;
        // data must hold the keys 0 to 3 before initView runs. It is kept in a field and also
        // in fragment arguments, so it survives recreation.
        timeDialogFragment.data = data;
        Bundle args = new Bundle();
        args.putSerializable(KEY_DATA, data);
        timeDialogFragment.setArguments(args);
        return timeDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout visible.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.device_module_time_dailog_fragment, container, false);
    }

    @Override
    protected void initView(View view) {
        mLevel1 = (TextView) view.findViewById(R.id.level1);
        mLevel2 = (TextView) view.findViewById(R.id.level2);
        mLevel3 = (TextView) view.findViewById(R.id.level3);
        mLevel4 = (TextView) view.findViewById(R.id.level4);
        mLevel1.setOnClickListener(this);
        mLevel2.setOnClickListener(this);
        mLevel3.setOnClickListener(this);
        mLevel4.setOnClickListener(this);
        // When the field is empty, as after recreation, a new TreeMap copy is built from the
        // serialized argument.
        if (data == null && getArguments() != null && getArguments().getSerializable(KEY_DATA) != null) {
            data = new TreeMap<Integer, String>((Map<Integer, String>) getArguments().getSerializable(KEY_DATA));
        }
        // Labels pair key i with level i+1; if key 0 held "10", level 1 would read "10" followed
        // by the minute string.
        mLevel1.setText(data.get(0) + getString(R.string.common_minute));
        mLevel2.setText(data.get(1) + getString(R.string.common_minute));
        mLevel3.setText(data.get(2) + getString(R.string.common_minute));
        mLevel4.setText(data.get(3) + getString(R.string.common_minute));
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each level sends the same key whose value it shows, so the index matches the label the
        // user tapped.
        if (id == R.id.level1) {
            activity.chooseTimeResult(0);
            this.dismiss();
        } else if (id == R.id.level2) {
            activity.chooseTimeResult(1);
            this.dismiss();
        } else if (id == R.id.level3) {
            activity.chooseTimeResult(2);
            this.dismiss();
        } else if (id == R.id.level4) {
            activity.chooseTimeResult(3);
            this.dismiss();
        }
        // The reference is cleared after each click and, unlike the mode dialog, is not fetched
        // again from the hosting activity.
        activity = null;
    }
}
