/*
 * Asks the user to confirm that the device joined the network after the soft-AP steps, and shows a
 * picture and tips chosen by device type. initData gives the presenter the activity and asks it to
 * work out the device type, which this view renders in updateHotSpot. "Yes" starts the presenter's
 * connection test, whose outcome is expected through goStep7Error or goDetail; both post their
 * navigation to the UI thread. "Re-add" returns to soft-AP step 1, while back asks for
 * confirmation first. Whenever the view is destroyed, WifiHelper.clearNetWork is called with the
 * activity.
 */
package com.mm.android.deviceaddphone.p_softap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.constract.SoftAPStep7Constract;
import com.mm.android.deviceaddbase.helper.WifiHelper;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddbase.presenter.SoftAPStep7Presenter;
import com.mm.android.deviceaddbase.view.SoftAPBaseFragment;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.utils.DisplayUtil;
import com.mm.android.mobilecommon.utils.UIUtils;

public class SoftAPStep7ConfirmNetFragment<T extends SoftAPStep7Constract.Presenter> extends SoftAPBaseFragment<T> implements SoftAPStep7Constract.View,View.OnClickListener {

    /**
     * Picture whose size and background updateHotSpot sets for each device type.
     */
    private ImageView mStep7HotSpot;
    private TextView mTip2;
    private TextView mTip1;
    /**
     * Made visible by updateHotSpot only in the DB, L26, C26 and DS branches.
     */
    private TextView mLightStateTips;

    public static Fragment newInstance(){
        Fragment fragment = new SoftAPStep7ConfirmNetFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_soft_ap_step7_confirm_net_phone,container,false);
    }

    @Override
    protected void initView(View view) {
        View titleView = view.findViewById(R.id.deivce_soft_ap_step7_confirm_net_title);
        TextView  title_center = (TextView) titleView.findViewById(R.id.title_center);
        title_center.setText(R.string.device_add_title);
        ImageView backImage = (ImageView) titleView.findViewById(R.id.title_left_image);
        backImage.setBackgroundResource(R.drawable.title_manage_back_btn);
        backImage.setOnClickListener(this);
        ImageView right_image = (ImageView) titleView.findViewById(R.id.title_right_image);
        right_image.setBackgroundResource(R.drawable.common_nav_more_selector);
        right_image.setVisibility(View.VISIBLE);
        right_image.setOnClickListener(this);
        mStep7HotSpot = (ImageView) view.findViewById(R.id.alarmbox_step7_hotspot);
        mTip1 = (TextView) view.findViewById(R.id.deivce_soft_ap_step7_confirm_net_confirm);
        mTip2 = (TextView) view.findViewById(R.id.deivce_soft_ap_step7_confirm_net_confirm_tips);
        mLightStateTips = (TextView) view.findViewById(R.id.light_state_text_tips);
        View yesView = view.findViewById(R.id.deivce_soft_ap_step7_confirm_net_yes);
        View readdView = view.findViewById(R.id.deivce_soft_ap_step7_confirm_net_readd);
        yesView.setOnClickListener(this);
        readdView.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // Unlike the error page, this presenter gets only the view; the activity reaches it later
        // through initData.
        mPresenter = (T) new SoftAPStep7Presenter(this);
    }

    @Override
    protected void initData() {
        // The activity is handed over first, then the presenter is asked for the device type.
        mPresenter.initData(getActivity());
        mPresenter.initDeviceType();
    }

    @Override
    public void onDestroyView() {
        // With no activity (fragment already detached) the network cleanup is skipped.
        if(getActivity() != null){
            LogHelper.d("blue","SoftAPStep7ConfirmNetFragment clearnetwork",null);
            // Runs before super.onDestroyView, on every teardown of this page's view.
            WifiHelper.clearNetWork(getActivity());
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that come too close together so dialogs or the connection test are not
        // started twice.
        if (UIUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.title_left_image) {
            // add way 104 leaves the whole activity, other ways go back to the scan page
            if (AddDeviceModel.getAddDeviceInfo().getAddWay() == 104) {
                // Both back branches ask for confirmation; their cancel listeners are empty, so
                // cancelling takes no further action here.
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
                builder.setMessage(R.string.device_add_exit_net_config);
                builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        getActivity().finish();
                    }
                });
                builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                    }
                });
                builder.show();
            } else {
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
                builder.setMessage(R.string.device_add_exit_tips);
                builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        // Confirming pops the fragment stack back to the scan page.
                        AddDeviceHelper.popAddScanFragment(getFragmentManager());
                    }
                });
                builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                    }
                });
                builder.show();
            }
        } else if (id == R.id.title_right_image) {
            new PopWindowFactory().createPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION3);
        } else if (id == R.id.deivce_soft_ap_step7_confirm_net_yes) {
            // Starts the connection test; its outcome is expected through goStep7Error or
            // goDetail.
            mPresenter.testConnect();
        } else if (id == R.id.deivce_soft_ap_step7_confirm_net_readd) {
            // Re-add goes back to the first soft-AP step rather than the scan page.
            AddDeviceHelper.popSoftAPStep1Fragment(getFragmentManager());
        }
    }

    @Override
    public void goStep7Error() {

        // Posting with runOnUiThread lets this be called from any thread; with no activity the
        // fragment is detached and nothing happens.
        if(getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AddDeviceHelper.goSoftAPStep7ErrorFragment(SoftAPStep7ConfirmNetFragment.this);
                }
            });
        }

    }

    @Override
    public void goDetail() {

        final FragmentActivity activity = getActivity();
        if(activity != null){
            // The activity is captured when the task is posted, so run() still has it if the
            // fragment detaches before the task executes.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The add way is read when the task runs, not when goDetail was called.
                    if (AddDeviceModel.getAddDeviceInfo().getAddWay() == 104) {
                        mPresenter.updateDevPwd();
                        // The result code is set before finish so the calling activity receives
                        // it.
                        activity.setResult(301);
                        activity.finish();
                    } else {
                        // The fragment, not the captured activity, is passed so the helper can
                        // navigate from it.
                        AddDeviceHelper.goDeviceDetailFragment(SoftAPStep7ConfirmNetFragment.this);
                    }
                }
            });

        }
    }

    @Override
    public void updateHotSpot(String deviceType) {
        // Branch order matters. DB must match exactly, while the rest use contains, so a type
        // holding several markers takes the first match; for example a type containing both L26
        // and C26 shows the L26 picture.
        if (deviceType.equals("DB")) {
            // The cast assumes the picture sits directly in a LinearLayout. Sizes are given in dp
            // and converted to pixels with DisplayUtil.dip2px before the existing params are
            // written back.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStep7HotSpot.getLayoutParams();
            layoutParams.width = DisplayUtil.dip2px(getActivity(), 69f);
            layoutParams.height = DisplayUtil.dip2px(getActivity(), 160f);
            mStep7HotSpot.setLayoutParams(layoutParams);
            mStep7HotSpot.setBackgroundResource(R.drawable.devicemanager_adddevice_db11_lightup_n);
            mTip1.setText(R.string.add_device_step7_db_tip1);
            mTip2.setText(R.string.add_device_step7_db_tip2);
            mLightStateTips.setVisibility(View.VISIBLE);
        } else if (deviceType.contains("L26")) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStep7HotSpot.getLayoutParams();
            layoutParams.width = DisplayUtil.dip2px(getActivity(), 190f);
            layoutParams.height = DisplayUtil.dip2px(getActivity(), 157f);
            mStep7HotSpot.setLayoutParams(layoutParams);
            mStep7HotSpot.setBackgroundResource(R.drawable.devicemanager_adddevice_l26_lightup_n);
            mTip1.setText(R.string.add_device_step7_tip1);
            mTip2.setText(R.string.add_device_step7_tip2);
            mLightStateTips.setVisibility(View.VISIBLE);
        } else if (deviceType.contains("C26")) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStep7HotSpot.getLayoutParams();
            layoutParams.width = DisplayUtil.dip2px(getActivity(), 157f);
            layoutParams.height = DisplayUtil.dip2px(getActivity(), 124f);
            mStep7HotSpot.setLayoutParams(layoutParams);
            mStep7HotSpot.setBackgroundResource(R.drawable.devicemanager_adddevice_c26_lightup_n);
            mTip1.setText(R.string.add_device_step7_tip1);
            mTip2.setText(R.string.add_device_step7_tip2);
            mLightStateTips.setVisibility(View.VISIBLE);
        } else if (deviceType.contains("VTO")) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStep7HotSpot.getLayoutParams();
            layoutParams.width = DisplayUtil.dip2px(getActivity(), 95f);
            layoutParams.height = DisplayUtil.dip2px(getActivity(), 160f);
            mStep7HotSpot.setLayoutParams(layoutParams);
            mStep7HotSpot.setBackgroundResource(R.drawable.devicemanager_adddevice_vto_n);
        } else if (deviceType.contains("ALARMBOX")) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStep7HotSpot.getLayoutParams();
            layoutParams.width = DisplayUtil.dip2px(getActivity(), 135f);
            layoutParams.height = DisplayUtil.dip2px(getActivity(), 135f);
            mStep7HotSpot.setLayoutParams(layoutParams);
            mStep7HotSpot.setBackgroundResource(R.drawable.devicemanager_adddevice_alarmbox_n);
        } else if (deviceType.contains("DS")) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStep7HotSpot.getLayoutParams();
            layoutParams.width = DisplayUtil.dip2px(getActivity(), 88f);
            layoutParams.height = DisplayUtil.dip2px(getActivity(), 160f);
            mStep7HotSpot.setLayoutParams(layoutParams);
            mStep7HotSpot.setBackgroundResource(R.drawable.devicemanager_adddevice_ds11_lightup_n);
            mTip1.setText(R.string.add_device_step7_tip1);
            mTip2.setText(R.string.add_device_step7_tip2);
            mLightStateTips.setVisibility(View.VISIBLE);

        } else {
            // Any unmatched type gets the general camera picture at 114 x 160 dp, with tips
            // unchanged.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStep7HotSpot.getLayoutParams();
            layoutParams.width = DisplayUtil.dip2px(getActivity(), 114f);
            layoutParams.height = DisplayUtil.dip2px(getActivity(), 160f);
            mStep7HotSpot.setLayoutParams(layoutParams);
            mStep7HotSpot.setBackgroundResource(R.drawable.devicemanager_adddevice_generalipc_n);
        }
    }


}
