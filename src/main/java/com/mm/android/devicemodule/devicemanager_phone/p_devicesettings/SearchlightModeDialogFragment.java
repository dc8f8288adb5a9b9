/*
 * Shows three searchlight modes as buttons. A tap sends a fixed index to the config activity's
 * chooseModeResult, which passes it to the presenter, and then closes the dialog. The activity
 * comes from newInstance or, if that field is empty, from the hosting activity when the tap
 * happens.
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

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.mvp.BaseMvpDialogFragment;

public class SearchlightModeDialogFragment extends BaseMvpDialogFragment implements View.OnClickListener {
    private SearchlightConfigActivity activity;

    public static DialogFragment newInstance(SearchlightConfigActivity activity) {
        SearchlightModeDialogFragment modeDialogFragment = new SearchlightModeDialogFragment();
        modeDialogFragment.activity = activity;
        return modeDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout visible.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.device_module_mode_dailog_fragment, container, false);
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.manual).setOnClickListener(this);
        view.findViewById(R.id.dusk_to_dawn).setOnClickListener(this);
        view.findViewById(R.id.motion_activation).setOnClickListener(this);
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
        // The field is null after recreation or after an earlier click; the host is used only when
        // it is the config activity.
        if (activity == null && getActivity() instanceof SearchlightConfigActivity) {
            activity = (SearchlightConfigActivity) getActivity();
        }
        // The indices do not follow button order: manual is 0, motion activation is 1 and dusk to
        // dawn is 2.
        if (id == R.id.manual) {
            activity.chooseModeResult(0);
            this.dismiss();
        } else if (id == R.id.dusk_to_dawn) {
            activity.chooseModeResult(2);
            this.dismiss();
        } else if (id == R.id.motion_activation) {
            activity.chooseModeResult(1);
            this.dismiss();
        }
        // Cleared after each click, so the fragment holds no activity reference after dismissing.
        activity = null;
    }
}
