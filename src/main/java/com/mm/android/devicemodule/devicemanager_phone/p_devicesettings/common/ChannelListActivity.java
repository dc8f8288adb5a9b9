/*
 * Shows the channels of one device in a list: the view sets up a title bar with a back button and
 * the list, and the presenter reads the intent and reports the channels back through
 * showChannelData. The adapter built there gets the same presenter, so the rows and the screen
 * share one presenter.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.ChannelListConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.ChannelListPresenter;
import com.mm.android.devicemodule.devicemanager_phone.adapter.ChannelListAdapter;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.List;

/**
 * Lists the channels of the device given by the "deviceId" extra (the IPCs linked to a wired
 * alarm device).
 */
public class ChannelListActivity extends BaseMvpActivity<ChannelListPresenter> implements ChannelListConstract.View {
    /**
     * Assigned in initView; showChannelData uses it, so channel data must not arrive before
     * initView has run.
     */
    private ListView mListView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.common_list);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_center)).setText(R.string.common_link_channel);
        View back = findViewById(R.id.title_left_image);
        back.setBackgroundResource(R.drawable.title_btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Kept in a field because the list is filled later, when the presenter calls
        // showChannelData.
        mListView = (ListView) findViewById(R.id.list);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ChannelListPresenter(this);
    }

    @Override
    protected void initData() {
        // The presenter takes the device from the intent and answers by calling showChannelData.
        mPresenter.dispatchIntentData(getIntent());
    }

    @Override
    public void showChannelData(List<Channel> channels) {
        ChannelListAdapter adapter = new ChannelListAdapter(R.layout.device_module_device_item, channels, this);
        // Hands the screen's presenter to the adapter, so actions started from a row go through
        // the same presenter that loaded the list.
        adapter.initPresenter(mPresenter);
        mListView.setAdapter(adapter);
    }
}
