/*
 * Shows a two-tab message screen by swapping one child fragment at a time into the push_content
 * container: a local door message list, selected at start, or a cloud message center. The cloud
 * tab shows the message center only when the account provider returns a non-empty login password;
 * otherwise it shows a login fragment. Which tab is active is kept only in the selected state of
 * the two tab views, and clicking the already-selected tab does nothing. Account events and the
 * title button also go through the click handler.
 */
package com.mm.android.direct.door.eventmassage;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Clearview.Direct.R;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.messagemodule.phone.MessageLoginFragment;
import com.mm.android.messagemodule.ui.activity.MessageCenterFragment;
import com.mm.android.mobilecommon.eventbus.event.AuthErrorEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.LoginSuccessEvent;
import com.mm.android.mobilecommon.eventbus.event.LogoutSuccessEvent;
import com.mm.android.unifiedapimodule.ProviderManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushDoorCenterFragment extends BaseFragment implements View.OnClickListener {

    private View cloud;
    private View local;
    private View menu;
    /**
     * Created on the first cloud switch with a password, then reused on later switches.
     */
    private MessageCenterFragment cloudFragment;
    /**
     * Created once in initUI and put back into the container each time the local tab is chosen.
     */
    private DoorMessageFragment localFragment;

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Runs on the main thread and goes through onClick, so selection and the transaction follow
     * the same path as a tap; if local is already selected, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Account state changed: switch back to the local message list
        if (event instanceof AuthErrorEvent || event instanceof LoginSuccessEvent || event instanceof LogoutSuccessEvent) {
            onClick(local);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.push_center_layout, container, false);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        cloud = view.findViewById(R.id.cloud);
        local = view.findViewById(R.id.local);
        // Marked selected before the listeners are attached, so the state matches the local
        // fragment committed below and a first tap on local is ignored.
        local.setSelected(true);
        menu = view.findViewById(R.id.title_back);
        cloud.setOnClickListener(PushDoorCenterFragment.this);
        local.setOnClickListener(this);
        menu.setOnClickListener(this);
        localFragment = new DoorMessageFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.push_content,localFragment);
        // commitAllowingStateLoss lets the commit go ahead even after instance state was saved, at
        // the cost of the change possibly not being restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps return here before any selection state or fragment changes.
        if (UIUtility.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()){
            case R.id.title_back:
                UIUtility.showLeftMainMenu(this);
                break;
            case R.id.local:
                if (local.isSelected()) {
                    return;
                }
                local.setSelected(true);
                cloud.setSelected(false);
                FragmentTransaction localTransaction = getChildFragmentManager().beginTransaction();
                localTransaction.replace(R.id.push_content,localFragment);
                localTransaction.commitAllowingStateLoss();
                break;
            case R.id.cloud:
                if (cloud.isSelected()) {
                    return;
                }
                // Selection flips before the password check, so the cloud tab shows as selected
                // even when the login fragment is displayed instead.
                local.setSelected(false);
                cloud.setSelected(true);
                String psw = ProviderManager.getAccountProvider().getLoginPassword();
                // A null or empty password leads to the login fragment with from set to 6; any
                // other value leads to the message center with from set to 1.
                if (TextUtils.isEmpty(psw)) {
                    MessageLoginFragment loginFragment = new MessageLoginFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("from", 6);
                    loginFragment.setArguments(bundle);
                    FragmentTransaction loginTransaction = getChildFragmentManager().beginTransaction();
                    loginTransaction.replace(R.id.push_content, loginFragment);
                    loginTransaction.commitAllowingStateLoss();
                } else {
                    if(cloudFragment == null){
                        cloudFragment = new MessageCenterFragment();
                    }
                    // Because the fragment is reused, it is refreshed and given new arguments on
                    // every switch back to cloud.
                    cloudFragment.refresh();
                    Bundle bundle = new Bundle();
                    bundle.putInt("from", 1);
                    cloudFragment.setArguments(bundle);
                    FragmentTransaction cloudTransaction = getChildFragmentManager().beginTransaction();
                    cloudTransaction.replace(R.id.push_content,cloudFragment);
                    cloudTransaction.commitAllowingStateLoss();
                }
                break;
            default:
                break;
        }
    }
}
