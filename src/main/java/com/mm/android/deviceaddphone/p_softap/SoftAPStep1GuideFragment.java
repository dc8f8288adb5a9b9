/*
 * Runs the first soft AP step: it shows a picture and hints that depend on the device type, then
 * hands off to an automatic or a manual Wi-Fi step. onCreateView builds the view only once, and it
 * creates the presenter before initData asks that presenter for the device type. The contract
 * callback updateHotSpot resizes and re-skins the picture and hint texts that initView looked up.
 * onClick handles the back, next and more-menu taps. The next tap asks the presenter which Wi-Fi
 * step to open, after a location permission prompt on API level 27 and up.
 */
package com.mm.android.deviceaddphone.p_softap;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.deviceaddbase.constract.SoftAPStep1Constract;
import com.mm.android.deviceaddbase.helper.WifiHelper;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddbase.presenter.SoftAPStep1Presenter;
import com.mm.android.deviceaddbase.view.SoftAPBaseFragment;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.utils.DisplayUtil;
import com.mm.android.mobilecommon.utils.UIUtils;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class SoftAPStep1GuideFragment<T extends SoftAPStep1Constract.Presenter> extends SoftAPBaseFragment<T> implements SoftAPStep1Constract.View, View.OnClickListener
{
    private TextView mTip1;
    private TextView mTip2;
    private ImageView mStep1HotSpot;

    /**
     * Cached root view, kept across onCreateView calls so the inflated layout, presenter and
     * listeners survive when the fragment comes back from the back stack.
     */
    private View mView;

    public static Fragment newInstance()
    {
        Fragment fragment = new SoftAPStep1GuideFragment();
        return fragment;
    }

    public SoftAPStep1GuideFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Flag inherited from the base fragment, cleared each time a view is handed out.
        isDestoryView = false;

        // On a repeat call the cached view may still sit in its old container. A view can have
        // only one parent, so it is detached here; otherwise adding it again would throw
        // IllegalStateException.
        if(mView != null)
        {
            ViewGroup parent = (ViewGroup)mView.getParent();
            if(parent != null)
            {
                parent.removeView(mView);
            }
        }
        else
        {
            // First call only. Inflating comes first, then presenter, views and data in this
            // order, because initData calls the presenter that initPresenter creates, and
            // updateHotSpot writes into the widgets that initView looks up.
            mView = inflater.inflate(R.layout.device_soft_ap_step1_guide_phone, container, false);
            initPresenter();
            initView(mView);
            initData();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
    }

    @Override
    protected void initView(View view)
    {
        View titleView = view.findViewById(R.id.deivce_soft_ap_step_prepare_title);
        TextView tv_center = (TextView)titleView.findViewById(R.id.title_center);
        tv_center.setText(R.string.device_add_title);
        ImageView leftImage = (ImageView)titleView.findViewById(R.id.title_left_image);
        leftImage.setBackgroundResource(R.drawable.title_manage_back_btn);
        leftImage.setOnClickListener(this);

        ImageView rightImage = (ImageView)view.findViewById(R.id.title_right_image);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);

        rightImage.setBackgroundResource(R.drawable.common_nav_more_selector);

        TextView nextText = (TextView)view.findViewById(R.id.deivce_soft_ap_step_prepare_next);
        nextText.setOnClickListener(this);

        mStep1HotSpot = (ImageView)view.findViewById(R.id.softap_step1_hotspot);

        mTip1 = (TextView)view.findViewById(R.id.softap_step1_tip1);

        mTip2 = (TextView)view.findViewById(R.id.softap_step1_tip2);
    }

    @Override
    protected void initPresenter()
    {
        // The cast to T is unchecked and, because of erasure, is not tested at runtime.
        mPresenter = (T)new SoftAPStep1Presenter(this);
    }

    @Override
    protected void initData()
    {
        mPresenter.initDeviceType();
    }

    @Override
    public void onClick(View v)
    {
        // Drops a tap that UIUtils reports as following the previous one too closely, so a double
        // tap cannot open two screens.
        if(UIUtils.isFastDoubleClick())
        {
            return;
        }

        int id = v.getId();
        if (id == R.id.title_left_image)
        {
            // 104: soft AP add way started directly from this screen
            if(AddDeviceModel.getAddDeviceInfo().getAddWay() == 104)
            {
                // Both back paths clear the network state through WifiHelper first. The add way
                // then decides whether the whole activity closes or popAddSEditFragment unwinds
                // the fragment stack.
                WifiHelper.clearNetWork(getActivity());
                getActivity().finish();
            }
            else
            {
                WifiHelper.clearNetWork(getActivity());
                AddDeviceHelper.popAddSEditFragment(getFragmentManager());
            }
        }
        else if (id == R.id.deivce_soft_ap_step_prepare_next)
        {
            // On API level 27 and above a location permission prompt comes first. The same
            // navigation runs in onDeny and in onGuarantee, so the user moves on whether the
            // permission is granted or refused; onClose and onFinish do nothing.
            if (Build.VERSION.SDK_INT >= 27) {
                HiPermission.create(getActivity())
                        .checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
                            @Override
                            public void onClose() {
                            }

                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onDeny(String permission, int position) {
                                // goAutoWifiFragment picks the automatic Wi-Fi step when true and
                                // the manual one when false. The same choice is repeated in the
                                // grant branch and the pre-27 branch.
                                if (mPresenter.goAutoWifiFragment()) {
                                    AddDeviceHelper.goSoftAPStep2AutoWifiFragment(SoftAPStep1GuideFragment.this);
                                } else {
                                    AddDeviceHelper.goSoftAPStep2ManualWifiFragment(SoftAPStep1GuideFragment.this);
                                }
                            }

                            @Override
                            public void onGuarantee(String permission, int position) {
                                if (mPresenter.goAutoWifiFragment()) {
                                    AddDeviceHelper.goSoftAPStep2AutoWifiFragment(SoftAPStep1GuideFragment.this);
                                } else {
                                    AddDeviceHelper.goSoftAPStep2ManualWifiFragment(SoftAPStep1GuideFragment.this);
                                }
                            }
                        });
            } else {
                // Below API level 27 there is no prompt, and the step is chosen at once.
                if (mPresenter.goAutoWifiFragment()) {
                    AddDeviceHelper.goSoftAPStep2AutoWifiFragment(this);
                } else {
                    AddDeviceHelper.goSoftAPStep2ManualWifiFragment(this);
                }
            }
        }
        else if (id == R.id.title_right_image)
        {
                // Opens the shared options popup of type OPTION3, with null as its second
                // argument.
                new PopWindowFactory().createPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION3);
        }
    }

    @Override
    public void updateHotSpot(String deviceType)
    {
        // Branch order matters because "DB" must match exactly, the other keys are substring
        // tests, and the first match wins. For example, "DB11" is not "DB" and contains none of
        // the later keys, so it gets the general picture. A type containing both "VTO" and "DS"
        // takes the VTO branch. deviceType must not be null.
        if(deviceType.equals("DB"))
        {

            // Sizes are given in dp and converted through DisplayUtil.dip2px. The cast needs the
            // image's parent to be a LinearLayout, otherwise it throws ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mStep1HotSpot.getLayoutParams();
            params.width = DisplayUtil.dip2px(getActivity(), 210);
            params.height = DisplayUtil.dip2px(getActivity(), 160);
            mStep1HotSpot.setLayoutParams(params);

            mStep1HotSpot.setBackgroundResource(R.drawable.devicemanager_adddevice_db11_n);

            mTip1.setText(R.string.add_device_db_softap_tip1);
            mTip2.setText(R.string.add_device_db_softap_tip2);
        }
        else if(deviceType.contains("L26"))
        {
            // L26 changes only the second tip; the first keeps its layout text.
            mTip2.setText(R.string.add_device_l26_softap_tip2);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mStep1HotSpot.getLayoutParams();
            params.width = DisplayUtil.dip2px(getActivity(), 190);
            params.height = DisplayUtil.dip2px(getActivity(), 157);
            mStep1HotSpot.setLayoutParams(params);

            mStep1HotSpot.setBackgroundResource(R.drawable.l26_light_loading);
            // The drawable resource must be an animation list so the background is an
            // AnimationDrawable. start has no effect on an animation that is already running, so
            // stop is called first to make it restart from the first frame.
            AnimationDrawable mAnimationDrawable = (AnimationDrawable)mStep1HotSpot.getBackground();
            mAnimationDrawable.stop();
            mAnimationDrawable.start();
        }
        else if(deviceType.contains("C26"))
        {
            // C26 reuses the L26 second tip with a smaller image.
            mTip2.setText(R.string.add_device_l26_softap_tip2);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mStep1HotSpot.getLayoutParams();
            params.width = DisplayUtil.dip2px(getActivity(), 157);
            params.height = DisplayUtil.dip2px(getActivity(), 124);
            mStep1HotSpot.setLayoutParams(params);

            mStep1HotSpot.setBackgroundResource(R.drawable.c26_light_loading);
            AnimationDrawable mAnimationDrawable = (AnimationDrawable)mStep1HotSpot.getBackground();
            mAnimationDrawable.stop();
            mAnimationDrawable.start();
        }
        else if(deviceType.contains("VTO"))
        {
            // VTO and ALARMBOX change only the picture; both tips keep their layout text.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mStep1HotSpot.getLayoutParams();
            params.width = DisplayUtil.dip2px(getActivity(), 95);
            params.height = DisplayUtil.dip2px(getActivity(), 160);
            mStep1HotSpot.setLayoutParams(params);

            mStep1HotSpot.setBackgroundResource(R.drawable.devicemanager_adddevice_vto_n);
        }
        else if(deviceType.contains("ALARMBOX"))
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mStep1HotSpot.getLayoutParams();
            params.width = DisplayUtil.dip2px(getActivity(), 135);
            params.height = DisplayUtil.dip2px(getActivity(), 135);
            mStep1HotSpot.setLayoutParams(params);
            mStep1HotSpot.setBackgroundResource(R.drawable.devicemanager_adddevice_alarmbox_n);
        }
        else if(deviceType.contains("DS"))
        {
            mTip1.setText(R.string.add_device_softap_auto_ds11_tip1);
            mTip2.setText(R.string.add_device_softap_auto_ds11_tip2);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mStep1HotSpot.getLayoutParams();
            params.width = DisplayUtil.dip2px(getActivity(), 240);
            params.height = DisplayUtil.dip2px(getActivity(), 160);
            mStep1HotSpot.setLayoutParams(params);
            mStep1HotSpot.setBackgroundResource(R.drawable.devicemanager_adddevice_ds11_n);
        }
        else
        {
            // Fallback for any other type, including an empty string.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mStep1HotSpot.getLayoutParams();
            params.width = DisplayUtil.dip2px(getActivity(), 114);
            params.height = DisplayUtil.dip2px(getActivity(), 160);
            mStep1HotSpot.setLayoutParams(params);
            mStep1HotSpot.setBackgroundResource(R.drawable.devicemanager_adddevice_generalipc_n);
        }
    }
}
