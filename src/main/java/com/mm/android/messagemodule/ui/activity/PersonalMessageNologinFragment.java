package com.mm.android.messagemodule.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.BaseFragment;

/**
 * Stands in for the personal or video message list while no account is signed in. Its button
 * opens the login screen for request 10086; when that answers 10087, CommonMessageListActivity
 * shows the list itself.
 */
public class PersonalMessageNologinFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_module_request_login_layout, container, false);
        view.findViewById(R.id.include).setVisibility(View.GONE);
        view.findViewById(R.id.request_login_tv).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        ARouter.getInstance().build("/UserModule/activity/UserLoginActivity").greenChannel()
                .navigation(getActivity(), 10086);
    }
}
