/*
 * Lists the cloud devices with their channels in an expandable list and opens a channel's cloud
 * purchase web page when the user picks the channel. The presenter is made in initPresenter and
 * must get the fragment arguments before the list is built. Both the adapter and the click handler
 * read the presenter's device list, so the rows and the click lookup use the same list and the
 * same positions.
 */
package com.mm.android.direct.cloud.storage.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cloud.helper.WebviewHelper;
import com.mm.android.direct.cloud.storage.adapter.ExpandableListViewAdapter;
import com.mm.android.direct.cloud.storage.bean.DeviceListBean;
import com.mm.android.direct.cloud.storage.constract.CloudStorageCreateListConstract;
import com.mm.android.direct.cloud.storage.presenter.CloudStorageCreateListPresenter;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

/**
 * The cloud devices with their channels; choosing a channel opens its cloud storage order page.
 */
public class CloudStorageCreateListFragment<T extends CloudStorageCreateListConstract.Presenter> extends BaseMvpFragment<T>
        implements CloudStorageCreateListConstract.View, ExpandableListView.OnChildClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cloud_storage_create_list_layout, container, false);
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new CloudStorageCreateListPresenter(this);
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.title_center)).setText(R.string.fun_cloud_storage);
        view.findViewById(R.id.title_left_image).setBackgroundResource(R.drawable.title_btn_back);
        view.findViewById(R.id.title_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });
        // The arguments reach the presenter before its device list is read for the adapter below.
        mPresenter.dispatchBundleData(getArguments());
        ExpandableListView list = (ExpandableListView) view.findViewById(R.id.cloud_storage_create_list);
        list.setAdapter(new ExpandableListViewAdapter(getActivity(), mPresenter.getDeviceListBean()));
        list.setOnChildClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The group and child positions index straight into the presenter's list and that bean's
        // channels, and these line up with the adapter's rows because the adapter was given the
        // same list.
        DeviceListBean bean = mPresenter.getDeviceListBean().get(groupPosition);
        ChannelEntity channel = bean.getChannelEntities().get(childPosition);
        WebviewHelper.goCloudPurchaseWebview(getActivity(), channel.getNum(), channel.getDeviceSN());
        // Returning true marks the click as handled.
        return true;
    }
}
