/*
 * Holds the push message center with two tabs. The local tab shows local pushes in a PushFragment.
 * The cloud tab shows alarms in a MessageCenterFragment, or in MessageLoginFragment when no login
 * password is stored. Tab buttons, title bar actions and filter popup items all reach one onClick
 * that branches on view id, and whether the local tab is selected decides which side an action
 * applies to. Filter choices are saved through the app provider and applied to the visible list.
 * Auth error, login and logout events from the event bus switch back to the local tab.
 */
package com.mm.android.messagemodule.phone;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.ui.activity.MessageCenterFragment;
import com.mm.android.mobilecommon.eventbus.event.AuthErrorEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.LoginSuccessEvent;
import com.mm.android.mobilecommon.eventbus.event.LogoutSuccessEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.unifiedapimodule.ProviderManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushCenterFragment extends BaseMvpFragment implements View.OnClickListener {
    private View menu;
    private View cloud;
    private View local;
    private View cloudMode;
    private View localMode;
    /**
     * Created once in initUI and reused each time the local tab is shown again.
     */
    private PushFragment localFragment;
    /**
     * Created lazily the first time the cloud tab opens with a stored password, then reused with
     * fresh arguments.
     */
    private MessageCenterFragment cloudFragment;
    /**
     * Filter popup built in initAddDeviceTypePopWindow; its rows also route to onClick.
     */
    private PopupWindow mChooseModePopWindow;
    private View mPushBoxMessageLayout;
    /**
     * Its background is swapped per tab just before the popup is shown.
     */
    private View mPushVtoMessage;

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof AuthErrorEvent || event instanceof LoginSuccessEvent
                || event instanceof LogoutSuccessEvent) {
            onClick(local);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_module_push_center_layout, container, false);
        initUI(view);
        return view;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    private void initUI(View view) {
        cloudMode = view.findViewById(R.id.cloud_mode);
        localMode = view.findViewById(R.id.local_mode);

        // With the usca argument set, the local mode bar is shown and the cloud one hidden.
        if (getArguments() != null && getArguments().getBoolean("usca", false)) {
            localMode.setVisibility(View.VISIBLE);
            cloudMode.setVisibility(View.GONE);
        }

        cloud = view.findViewById(R.id.cloud);
        local = view.findViewById(R.id.local);
        // Local starts selected, matching the fragment committed below.
        local.setSelected(true);
        menu = view.findViewById(R.id.title_delete);

        cloud.setOnClickListener(this);
        local.setOnClickListener(this);
        menu.setOnClickListener(this);
        view.findViewById(R.id.title_filter).setOnClickListener(this);
        View right = view.findViewById(R.id.title_subscribe);
        right.setOnClickListener(this);

        localFragment = new PushFragment();
        // Passes this fragment's own argument bundle to the child, which also writes hidden_title
        // into this fragment's arguments; without arguments a bundle holding only that flag is
        // used.
        if (getArguments() != null) {
            getArguments().putBoolean("hidden_title", true);
            localFragment.setArguments(getArguments());
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("hidden_title", true);
            localFragment.setArguments(bundle);
        }
        // The popup must exist before any click can reach the filter branches that use it.
        initAddDeviceTypePopWindow();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // 默认加载本地推送
        ft.replace(R.id.push_content, localFragment);
        ft.commitAllowingStateLoss();

        // The repush argument opens the device push screen straight away.
        if (getArguments() != null && getArguments().getBoolean("repush")) {
            Intent intent = new Intent();
            intent.setClass(getContext(), DevicePushActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
//        加载本地推送
//        切换到设备消息
        if (id == R.id.local) {
            // Tapping the tab that is already active does nothing, so its fragment is not
            // reloaded.
            if (local.isSelected()) {
                return;
            }
            local.setSelected(true);
            cloud.setSelected(false);
            menu.setVisibility(View.VISIBLE);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putBoolean("hidden_title", true);
            // The arguments are replaced by a bundle holding only hidden_title, so values passed
            // in initUI are not handed over again.
            localFragment.setArguments(bundle);
            ft.replace(R.id.push_content, localFragment);
            ft.commitAllowingStateLoss();
        }
//        加载云告警
        else if (id == R.id.cloud) {
            //表明当前是云消息
            if (cloud.isSelected()) {
                return;
            }
            local.setSelected(false);
            cloud.setSelected(true);
            // INVISIBLE keeps the delete button's space in the title bar while hiding it on the
            // cloud tab.
            menu.setVisibility(View.INVISIBLE);

            // An empty stored login password counts as not logged in, so the login fragment takes
            // the tab, with from set to 5.
            String token = ProviderManager.getAccountProvider().getLoginPassword();
            if (TextUtils.isEmpty(token)) {
                Fragment fragment = new MessageLoginFragment();
                Bundle args = new Bundle();
                args.putInt("from", 5);
                fragment.setArguments(args);

                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.replace(R.id.push_content, fragment);
                ft.commitAllowingStateLoss();
            } else {
                if (null == cloudFragment) {
                    cloudFragment = new MessageCenterFragment();
                }
                Bundle data = new Bundle();
                // The saved cloud filter code travels in the from argument, so a choice made
                // earlier is applied on this refresh.
                data.putInt("from", ProviderManager.getAppProvider().getCloudMessageFilterType());
                cloudFragment.setArguments(data);
                cloudFragment.refresh();

                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.replace(R.id.push_content, cloudFragment);
                ft.commitAllowingStateLoss();
            }
        }
//        删除事件
        else if (id == R.id.title_delete) {
            // Deletion only reaches the local list; the button is hidden while the cloud tab is
            // active.
            if (localFragment != null) {
                localFragment.deleteMsg();
            }

        }
//        显示消息筛选的PopWindow
        else if (id == R.id.title_filter) {
            // On the local tab the popup always opens; on the cloud tab it opens only when a login
            // password is stored.
            if (local.isSelected()) {
                mPushVtoMessage.setBackgroundResource(R.drawable.color_livepreview_pop_item_middle_selector);
                mChooseModePopWindow.showAsDropDown(view);
            } else {
                String token = ProviderManager.getAccountProvider().getLoginPassword();
                if (!TextUtils.isEmpty(token)) {
                    mPushVtoMessage.setBackgroundResource(R.drawable.color_livepreview_pop_item_down_selector);
                    mChooseModePopWindow.showAsDropDown(view);
                }
            }

        }
//        关闭消息筛选的PopWindow
        else if (id == R.id.device_manager_add_device_type_layout) {
            mChooseModePopWindow.dismiss();
        }
//        筛选全部消息
        else if (id == R.id.push_all_message) {
            if (local.isSelected()) {
                ProviderManager.getAppProvider().saveLocalMessageFilterType(0);
                localFragment.filterMessage(0);
            } else {
                ProviderManager.getAppProvider().saveCloudMessageFilterType(0);
                // The cloud list is cleared and reloaded only when the fragment exists and the
                // code changes; otherwise the saved code is applied the next time the cloud tab
                // opens.
                if (cloudFragment != null && cloudFragment.from != 0) {
                    cloudFragment.from = 0;
                    cloudFragment.clearCache();
                    cloudFragment.clearAdapter();
                    cloudFragment.refresh();
                }
            }
            mChooseModePopWindow.dismiss();
        }
//        筛选摄像机消息
        else if (id == R.id.push_camera_message) {
            if (local.isSelected()) {
                ProviderManager.getAppProvider().saveLocalMessageFilterType(1);
                localFragment.filterMessage(1);
            } else {
                ProviderManager.getAppProvider().saveCloudMessageFilterType(1);
                if (cloudFragment != null && cloudFragment.from != 1) {
                    cloudFragment.from = 1;
                    cloudFragment.clearCache();
                    cloudFragment.clearAdapter();
                    cloudFragment.refresh();
                }
            }
            mChooseModePopWindow.dismiss();
        }
//        筛选智能门口机消息
        else if (id == R.id.push_vto_message) {
            if (local.isSelected()) {
                ProviderManager.getAppProvider().saveLocalMessageFilterType(2);
                localFragment.filterMessage(2);
            } else {
                ProviderManager.getAppProvider().saveCloudMessageFilterType(2);
                if (cloudFragment != null && cloudFragment.from != 2) {
                    cloudFragment.from = 2;
                    cloudFragment.clearCache();
                    cloudFragment.clearAdapter();
                    cloudFragment.refresh();
                }
            }
            mChooseModePopWindow.dismiss();
        }
//        筛选智能中心的消息
        else if (id == R.id.push_box_message) {
            if (local.isSelected()) {
                ProviderManager.getAppProvider().saveLocalMessageFilterType(3);
                localFragment.filterMessage(3);
            } else {
                ProviderManager.getAppProvider().saveCloudMessageFilterType(3);
                if (cloudFragment != null && cloudFragment.from != 3) {
                    cloudFragment.from = 3;
                    cloudFragment.clearCache();
                    cloudFragment.clearAdapter();
                    cloudFragment.refresh();
                }
            }
            mChooseModePopWindow.dismiss();
        } else if (id == R.id.title_subscribe) {
            //本地
            if (local.isSelected()) {
                Intent intent = new Intent();
                intent.setClass(getContext(), DevicePushActivity.class);
                startActivity(intent);
            } else {
                String token = ProviderManager.getAccountProvider().getLoginPassword();
                if (!TextUtils.isEmpty(token)) {
                    //展示订阅界面
                    Intent intent = new Intent();
                    intent.setClass(getContext(), DevicePushActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        }

    }

    /**
     * 初始化筛选信息的popWindow
     */
    private void initAddDeviceTypePopWindow() {
        // Sized to its content. The transparent background together with outside touch lets a tap
        // outside the popup dismiss it.
        mChooseModePopWindow = new PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        View mChooseModeView = LayoutInflater.from(getActivity()).inflate(R.layout.message_module_alarm_manager_filter_type_pop,
                null);
        mChooseModePopWindow.setContentView(mChooseModeView);
        mChooseModePopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mChooseModePopWindow.setOutsideTouchable(true);
        mChooseModeView.findViewById(R.id.push_all_message).setOnClickListener(this);
        View camera = mChooseModeView.findViewById(R.id.push_camera_message);
        camera.setOnClickListener(this);
        // Lite builds hide the camera filter row.
        if (ProviderManager.getDMSSMainProvider().isLite()) {
            camera.setVisibility(View.GONE);
        }
        View vto = mChooseModeView.findViewById(R.id.push_vto_message);
        vto.setOnClickListener(this);
        View sc = mChooseModeView.findViewById(R.id.push_box_message);
        sc.setOnClickListener(this);
        mChooseModeView.findViewById(R.id.device_manager_add_device_type_layout).setOnClickListener(this);
        mPushBoxMessageLayout = mChooseModeView.findViewById(R.id.push_box_message_layout);
        // The box row's layout is always hidden here, even though its click listener is set above.
        mPushBoxMessageLayout.setVisibility(View.GONE);
        mPushVtoMessage = mChooseModeView.findViewById(R.id.push_vto_message);
    }


}
