/*
 * Hosts the personal message list: it sets the title text and back button, then places a new
 * PersonalMessageFragment into the message_layout container.
 */
package com.mm.android.messagemodule.phone;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.ui.activity.PersonalMessageFragment;
import com.mm.android.mobilecommon.mvp.BaseMvpFragmentActivity;

public class PersonMessageActivity extends BaseMvpFragmentActivity {
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_module_person_message_layout);
        TextView titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(R.string.setting_system_message);
        View leftBtn = findViewById(R.id.title_left_image);
        leftBtn.setBackgroundResource(R.drawable.title_btn_back);
        leftBtn.setVisibility(View.VISIBLE);
        // Back button closes the screen.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Replace rather than add keeps a single fragment in the container.
        // commitAllowingStateLoss lets the commit run even after state has been saved.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        PersonalMessageFragment mPersonalMessageFragment = new PersonalMessageFragment();
        ft.replace(R.id.message_layout, mPersonalMessageFragment);
        ft.commitAllowingStateLoss();
    }
}
