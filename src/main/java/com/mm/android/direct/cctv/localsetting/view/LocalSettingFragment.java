/*
 * Shows the local settings screen, reads six stored settings through the presenter and lets the
 * user change them. Five list settings open CommonSpinnerActivity with their labels, the current
 * index and an event id, all under request code 118. onActivityResult uses the returned event id
 * to decide which setting the chosen index belongs to, stores it and updates that row's label. The
 * hard-decoding toggle is handled in place in onClick. setupData, run from initPresenter, loads
 * the values and label arrays that initUI indexes, so the presenter must be set up before the
 * view.
 */
package com.mm.android.direct.cctv.localsetting.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cctv.localsetting.constract.LocalSettingConstract;
import com.mm.android.direct.cctv.localsetting.presenter.LocalSettingPresenter;
import com.mm.android.direct.commonmodule.commonSpinner.CommonSpinnerActivity;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class LocalSettingFragment<C extends LocalSettingConstract.Presenter> extends BaseMvpFragment<C>
        implements LocalSettingConstract.View, OnClickListener {

    private LinearLayout mPTZLayout;
    private LinearLayout mCaptureLayout;
    private LinearLayout mPushVideoLayout;
    private String[] mCaptureModes;

    private TextView mPTZText;
    private TextView mCaptureText;
    private TextView mPushVideoText;
    private TextView mDenoiseText;
    private Activity mActivity;
    private String[] mPushViewTimes;
    /**
     * These starting values are replaced by setupData before initUI reads them. mConfig is a
     * 1-based step, while the other ints are zero-based indexes into their label arrays.
     */
    private int mConfig = 5;
    private int mCaptureMode = 0;
    private int mPushViewTime = 1;
    private LinearLayout mPrePlaybackLayout;
    private TextView mPrePlaybackText;
    private int mPrePlaybackViewTime = 2;
    private String[] mPrePlaybackViewTimes;
    /**
     * Read once in setupData to set the checkbox. Later toggles change only the checkbox's
     * selected state and the stored value, not this field.
     */
    private boolean mIsHardDecoding = false;
    private String[] mDenoise;
    private int mDenoiseIndex = 5;
    private LinearLayout mDenoiseLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Passing false pins the host activity to portrait; see setRequestedOrientation below.
        setRequestedOrientation(false);
        // Clears keep-screen-on on the host window, so the display may turn off while this screen
        // is shown.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is only inflated here; widget lookup and listeners are done in initUI.
        View view = inflater.inflate(R.layout.setting_layout, container, false);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for gotoSpinner's request code 118 are handled, and a result without data
        // leaves every setting unchanged.
        if (requestCode == 118 && data != null) {
            int eventId = data.getIntExtra("eventId", 0);
            ArrayList<Integer> selectedId = data.getIntegerArrayListExtra(
                    "item_selected_ids");
            // Only the first selected index is used. It is zero-based in the list gotoSpinner
            // sent, so it indexes the matching label array directly.
            int position = selectedId.get(0);
            switch (eventId) {
                case 132:
                    // The PTZ list shows 1 to 8, so the chosen index 4 becomes step 5, which is
                    // both stored and shown.
                    mConfig = position + 1;
                    mPresenter.setPTZConfig(mConfig);
                    mPTZText.setText(String.valueOf(mConfig));
                    break;
                case 134:
                    mCaptureMode = position;
                    mPresenter.setCaptureMode(mCaptureMode);
                    mCaptureText.setText(this.mCaptureModes[position]);
                    break;
                case 136:
                    mPushViewTime = position;
                    mPresenter.setPushTime(mPushViewTime);
                    mPushVideoText.setText(mPushViewTimes[position]);
                    break;
                case 138:
                    mPrePlaybackViewTime = position;
                    mPresenter.setPrePlaybackTime(mPrePlaybackViewTime);
                    mPrePlaybackText.setText(mPrePlaybackViewTimes[position]);
                    break;
                case 139:
                    mDenoiseIndex = position;
                    mPresenter.setDenoise(mDenoiseIndex);
                    mDenoiseText.setText(mDenoise[position]);
                default:
                    break;
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupData() {
        // Each stored value is later used as an array index (mConfig as mConfig - 1), so it must
        // lie within the matching resource array for initUI and gotoSpinner.
        mConfig = mPresenter.getPTZConfig();
        mCaptureMode = mPresenter.getCaptureMode();
        mPushViewTime = mPresenter.getPushTime();
        mPrePlaybackViewTime = mPresenter.getPrePlaybackTime();
        mIsHardDecoding = mPresenter.getHarddecoding();
        mDenoiseIndex = mPresenter.getDenoise();
        // Label arrays come from resources. Their lengths set the valid index range for each list
        // setting and form the item lists that gotoSpinner sends.
        mCaptureModes = getResources().getStringArray(
                com.mm.logic.R.array.local_cfg_capture_mode);
        mPushViewTimes = getResources().getStringArray(com.mm.logic.R.array.local_cfg_push_time);
        mPrePlaybackViewTimes = getResources().getStringArray(com.mm.logic.R.array.local_cfg_preplayback_time);
        mDenoise = getResources().getStringArray(com.mm.logic.R.array.local_setting_deniose);
    }

    private void initUI(View view) {
        ImageView btnLeft = (ImageView) view
                .findViewById(R.id.title_left_image);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtility.showLeftMainMenu(LocalSettingFragment.this);
            }
        });

        TextView title = (TextView) view.findViewById(R.id.title_center);
        title.setText(com.mm.logic.R.string.fun_local_config);
        mPTZLayout = (LinearLayout) view.findViewById(R.id.setting_ptz);
        mPTZText = (TextView) view.findViewById(R.id.setting_ptz_value);
        // PTZ shows the step number itself rather than a label looked up in an array.
        mPTZText.setText(String.valueOf(mConfig));
        mPTZLayout.setOnClickListener(this);
        mCaptureLayout = (LinearLayout) view
                .findViewById(R.id.setting_capture_mode);
        mCaptureText = (TextView) view
                .findViewById(R.id.setting_capture_mode_value);
        mCaptureText.setText(mCaptureModes[mCaptureMode]);
        mCaptureLayout.setOnClickListener(this);
        // Compared with "plus" below. For any other value the push-time row is hidden, though its
        // label and listener are still set up.
        String vserionName = UIUtility.getVersion(mActivity
                .getApplicationContext());
        mPushVideoLayout = (LinearLayout) view
                .findViewById(R.id.setting_push_time);
        mPushVideoText = (TextView) view
                .findViewById(R.id.setting_push_time_value);
        mPushVideoText.setText(mPushViewTimes[mPushViewTime]);
        mPushVideoLayout.setOnClickListener(this);
        if (!vserionName.equals("plus")) {
            mPushVideoLayout.setVisibility(View.GONE);
        }
        mPrePlaybackLayout = (LinearLayout) view
                .findViewById(R.id.setting_preplayback_time);
        mPrePlaybackText = (TextView) view
                .findViewById(R.id.setting_preplayback_time_value);
        mPrePlaybackText.setText(mPrePlaybackViewTimes[mPrePlaybackViewTime]);
        mPrePlaybackLayout.setOnClickListener(this);

        mDenoiseLayout = (LinearLayout) view.findViewById(R.id.setting_denoise);
        mDenoiseText = (TextView) view.findViewById(R.id.setting_denoise_value);
        mDenoiseText.setText(mDenoise[mDenoiseIndex]);
        mDenoiseLayout.setOnClickListener(this);

        ImageView hardDecodingCheckBox = (ImageView) view.findViewById(R.id.local_cfg_hard_decoding_checkbox);
        // The selected state holds the current hard-decoding value from here on; onClick flips it.
        hardDecodingCheckBox.setSelected(mIsHardDecoding);
        hardDecodingCheckBox.setOnClickListener(this);
    }

    /**
     * Builds the spinner intent for one row: a title, the list of labels, the current zero-based
     * selection and an event id that onActivityResult switches on. onClick only passes the five
     * row ids handled below.
     */
    private void gotoSpinner(int id) {
        ArrayList<String> itemTitles = new ArrayList<>();
        ArrayList<Integer> selectedId = new ArrayList<>();
        Intent intent = new Intent();
        String titleText = "";
        int eventId = 0;
        switch (id) {
            case R.id.setting_ptz:
                titleText = getString(com.mm.logic.R.string.local_cfg_ptz_step);
                // Eight fixed choices labelled 1 to 8. With the current step at 5, index 4 is
                // preselected.
                for (int i = 0; i < 8; i++) {
                    itemTitles.add(String.valueOf(i + 1));
                }
                selectedId.add(mConfig - 1);
                eventId = 132;
                break;
            case R.id.setting_capture_mode:
                titleText = getString(com.mm.logic.R.string.local_cfg_snapshot_mode);
                selectedId.add(mCaptureMode);
                itemTitles.addAll(Arrays.asList(mCaptureModes));
                eventId = 134;
                break;
            case R.id.setting_push_time:
                titleText = getString(com.mm.logic.R.string.local_cfg_push_time);
                selectedId.add(mPushViewTime);
                itemTitles.addAll(Arrays.asList(mPushViewTimes));
                eventId = 136;
                break;
            case R.id.setting_preplayback_time:
                titleText = getString(com.mm.logic.R.string.local_cfg_preplayback_time);
                selectedId.add(mPrePlaybackViewTime);
                itemTitles.addAll(Arrays.asList(mPrePlaybackViewTimes));
                eventId = 138;
                break;
            case R.id.setting_denoise:
                titleText = getString(com.mm.logic.R.string.local_setting_denoise);
                selectedId.add(mDenoiseIndex);
                itemTitles.addAll(Arrays.asList(mDenoise));
                eventId = 139;
                break;
        }
        // These extra keys match the ones onActivityResult reads back, so the spinner is expected
        // to return item_selected_ids and eventId in its result.
        intent.putExtra("title", titleText);
        intent.putStringArrayListExtra("item_titles", itemTitles);
        intent.putIntegerArrayListExtra("item_selected_ids", selectedId);
        intent.putExtra("eventId", eventId);
        intent.setClass(getActivity(), CommonSpinnerActivity.class);
        // Every row uses request code 118; the eventId extra, not the request code, tells the rows
        // apart.
        startActivityForResult(intent, 118);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.setting_ptz:
                gotoSpinner(R.id.setting_ptz);
                break;
            case R.id.setting_capture_mode:
                gotoSpinner(R.id.setting_capture_mode);
                break;
            case R.id.setting_push_time:
                gotoSpinner(R.id.setting_push_time);
                break;
            case R.id.setting_preplayback_time:
                gotoSpinner(R.id.setting_preplayback_time);
                break;
            case R.id.local_cfg_hard_decoding_checkbox:
                // Flips the view and stores the new value in one step. When the checkbox is
                // unselected, a tap selects it and stores true.
                boolean isSelected = v.isSelected();
                v.setSelected(!isSelected);
                mPresenter.setHarddecoding(!isSelected);
                break;
            case R.id.setting_denoise:
                gotoSpinner(R.id.setting_denoise);
                break;
        }
    }


    @Override
    protected void setRequestedOrientation(boolean isAutoSensor) {
        if (isAutoSensor) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void initView(View view) {
        initUI(view);
    }

    @Override
    protected void initPresenter() {
        // Created as the raw presenter type and cast to C without a check. setupData runs right
        // after, so the values and label arrays exist before initUI uses them.
        mPresenter = (C) new LocalSettingPresenter(this);
        setupData();
    }

    @Override
    protected void initData() {
        // Passes the host activity's launch intent to the presenter. LocalSettingPresenter does
        // not override dispatchIntentData, so the handling comes from BasePresenter.
        mPresenter.dispatchIntentData(getActivity().getIntent());
    }
}
