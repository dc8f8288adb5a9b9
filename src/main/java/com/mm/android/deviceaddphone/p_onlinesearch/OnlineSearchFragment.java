/*
 * Shows the list of devices found by an online search and lets the user pick one. onCreateView
 * inflates the root once, creates an OnlineSearchPresenter and starts the search. The presenter
 * then drives this view through resetSearchLayout, updateList and updateTipLayout, and moves on
 * through goTypeSelect. A tapped row goes back to the presenter as its DeviceSearchInfo. The root
 * is cached in mView and returned again on later view creation, so the search starts only once per
 * fragment instance.
 */
package com.mm.android.deviceaddphone.p_onlinesearch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.bean.DeviceSearchInfo;
import com.mm.android.deviceaddbase.constract.OnlineSearchConstract;
import com.mm.android.deviceaddbase.presenter.OnlineSearchPresenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.adapter.DeviceOnlineAdapter;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

import java.util.List;

public class OnlineSearchFragment<T extends OnlineSearchConstract.Presenter> extends BaseMvpFragment<T> implements OnlineSearchConstract.View, View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView device_listview;
    private DeviceOnlineAdapter adapter;

    // 缓存的根布局，重建视图时复用
    private View mView;

    private View search_ok_layout;
    private View search_error_layout;

    public static Fragment newInstance() {
        Fragment instance = new OnlineSearchFragment();
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isDestoryView=false;
        // A view can have only one parent, so a cached root is detached from its old container
        // before it is returned again.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.device_online_layout_phone, container, false);
            // Order matters here: the presenter must exist before initData uses it, and initData
            // runs last because it starts the search whose results land in the views bound by
            // initView.
            initPresenter();
            initView(mView);
            initData();
        }

        return mView;
    }

    /**
     * Left empty because all setup is done in onCreateView on first inflation.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        initTitle(view);

        device_listview = (ListView) view.findViewById(R.id.device_listview);
        search_ok_layout = view.findViewById(R.id.search_ok_layout);
        search_error_layout = view.findViewById(R.id.search_error_layout);
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new OnlineSearchPresenter(this);
    }

    @Override
    protected void initData() {
        mPresenter.startSearch();
    }

    private void initTitle(View view) {
        ImageView title_left = (ImageView) view.findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(R.drawable.title_manage_back_btn);
        title_left.setOnClickListener(this);
        ImageView title_right = (ImageView) view.findViewById(R.id.title_right_image);
        title_right.setVisibility(View.INVISIBLE);
        TextView title_center = (TextView) view.findViewById(R.id.title_center);
        title_center.setText(R.string.dev_device_card_title);
    }

    @Override
    public void onDestroyView() {
        // Releases the presenter's resources before the base teardown.
        mPresenter.clearSrc();
        super.onDestroyView();
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            getActivity().finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is non-null here because updateList registers the click listener only after
        // it has set an adapter.
        mPresenter.clickItem((DeviceSearchInfo) adapter.getItem(position));
    }

    @Override
    public void resetSearchLayout() {
        search_ok_layout.setVisibility(View.GONE);
        search_error_layout.setVisibility(View.GONE);
    }

    /**
     * Exactly one tip panel is shown: a size of 0 shows the error panel, and any other size, for
     * example 3, shows the success panel.
     */
    @Override
    public void updateTipLayout(int listSize) {
        if (listSize == 0) {
            search_ok_layout.setVisibility(View.GONE);
            search_error_layout.setVisibility(View.VISIBLE);
        } else {
            search_ok_layout.setVisibility(View.VISIBLE);
            search_error_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateList(List<DeviceSearchInfo> deviceList) {
        // Each call replaces the adapter with a new one that wraps the given list.
        adapter = new DeviceOnlineAdapter(getActivity(), deviceList);
        device_listview.setAdapter(adapter);
        device_listview.setOnItemClickListener(this);
    }

    @Override
    public void goTypeSelect() {
        AddDeviceHelper.goDeviceTypeSelectFragment(this);
    }
}
