/*
 * Lists the solar controllers that the presenter fetches, with pull-to-refresh, and opens a detail
 * screen for a tapped controller. initData builds an empty list and adapter, hands the launch
 * intent to the presenter and starts the first fetch. The presenter answers through
 * updateSolarSystemList, which either shows the empty layout or swaps in the new list.
 * solarSystemList and the adapter are shared by the click handler, the rename path and that
 * callback. initData dereferences mListView, mRefreshLayout and mPresenter, so initView and
 * initPresenter must have run before it.
 */
package com.mm.android.direct.cctv.devicemanager;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cctv.devicemanager.adapter.SolarAdapter;
import com.mm.android.direct.cctv.devicemanager.constract.SolarSystemConstract;
import com.mm.android.direct.cctv.devicemanager.presenter.SolarSystemPresenterImpl;
import com.mm.android.direct.commonmodule.widget.PullToRefreshListView;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class SolarSystemActivity<T extends SolarSystemConstract.Presenter> extends BaseMvpActivity<T> implements SolarSystemConstract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private PullToRefreshListView mListView;
    private LinearLayout mEmptyListLayout;
    private TextView mTitleText;
    private SwipeRefreshLayout mRefreshLayout;
    private SolarAdapter adapter;
    private List<SolarSystemItem> solarSystemList;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 212 on request 209, the code used when the detail screen is opened, is
        // handled; any other pair only reaches super. A missing id or name leaves the list
        // unchanged.
        if (resultCode == 212 && 209 == requestCode) {
            //找到新的solar name
            String id = data.getStringExtra("solar_id");
            String name = data.getStringExtra("new_solar_name");
            if (id != null && name!= null) {
                updateSolarList(id, name);
            }
        }
    }

    /**
     * Renames every entry whose id equals the given one, so entries sharing an id are all renamed.
     * It then hands the same list back to the adapter and redraws it.
     */
    private void updateSolarList(String id, String name) {
        ListIterator<SolarSystemItem> iter = solarSystemList.listIterator();
        while(iter.hasNext()){
            SolarSystemItem item = iter.next();
            if(item.getId().equals(id)) {
                item.setName(name);
                // set stores the same object back, because setName has already changed it in
                // place.
                iter.set(item);
            }
        }

        adapter.setSolarSystemList(solarSystemList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.solar_system_list);
    }

    @Override
    protected void initView() {
        initTitleView();
        initRefreshLayout();
        initListView();
    }

    @Override
    protected void initPresenter() {
        // The concrete presenter is cast to the activity's type parameter without a check.
        mPresenter = (T) new SolarSystemPresenterImpl(this);
    }

    private void initTitleView() {
        ImageView titleLeft = (ImageView) findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setOnClickListener(this);

        mTitleText = (TextView)findViewById(R.id.title_center);
        mTitleText.setText(com.mm.logic.R.string.solar_list_title);
    }

    private void initRefreshLayout() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.solar_list_refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_light);
        mRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light);
        mRefreshLayout.setEnabled(true);
    }

    private void initListView() {
        mListView = (PullToRefreshListView) findViewById(R.id.solar_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SolarSystemItem item = (SolarSystemItem)adapterView.getItemAtPosition(position);
                // A null item at the tapped position is ignored.
                if(item != null){
                    // Records the tapped row position on the item so it travels to the detail
                    // screen inside the serialized extra.
                    item.setPos(position);
                    // Offline controllers only get a toast; online and alarm controllers both open
                    // the detail screen.
                    if(item.getStatus() == SolarSystemItem.SOLAR_STATUS.SOLAR_OFFLINE){
                        showToastInfo(com.mm.logic.R.string.solar_controller_offline);
                    }else {
                        //intent：跳转至太阳能详情界面。
                        Intent intent = new Intent();
                        item.setmDevice(mPresenter.getDeviceInfo());
                        // Adds the name of every listed controller, the tapped one included, so
                        // the item can reject a name already in use. With controllers A, B and C,
                        // tapping B gives it [A, B, C], and isValidName("B") then returns false. A
                        // second tap appends the names again; duplicates do not change
                        // isValidName's answer.
                        for(int i = 0; i < solarSystemList.size(); i++) {
                            item.addItemName(solarSystemList.get(i).getName());
                        }
                        intent.putExtra("solar_item", item);
                        intent.setClass(SolarSystemActivity.this, SolarSystemDetailActivity.class);
                        // Request code 209 is the one onActivityResult checks before applying a
                        // rename.
                        startActivityForResult(intent, 209);
                    }
                }
            }
        });

        mEmptyListLayout = (LinearLayout)findViewById(R.id.solar_list_empty_list);
        mEmptyListLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        solarSystemList = new ArrayList<SolarSystemItem>();
        adapter = new SolarAdapter(this, R.layout.solar_row_item, solarSystemList);
        mListView.setAdapter(adapter);
        // The spinner is shown now and is cleared when updateSolarSystemList runs, on failure or
        // success.
        mRefreshLayout.setRefreshing(true);
        // The launch intent is handed over before the first fetch so the presenter has it when it
        // loads.
        mPresenter.dispatchIntentData(getIntent());
        mPresenter.doGetSolarSystemList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent();
        switch (id){
            // Only the back image acts; it closes the screen.
            case R.id.title_left_image:{
                finish();
            }
            break;
            default:{

            }
            break;
        }
    }

    @Override
    public void onRefresh() {
        // The empty layout is hidden at once; the list view becomes visible again only when a
        // fetch succeeds.
        mEmptyListLayout.setVisibility(View.GONE);
        mPresenter.doGetSolarSystemList();
    }

    @Override
    public void updateSolarSystemList(List list, int errcode) {
        mRefreshLayout.setRefreshing(false);
        hideProgressDialog();
        // A null list means the fetch failed. 3149813 and 3149812 each map to a toast, any other
        // code shows none, and the list view is swapped for the empty layout.
        if (list == null) {
            //显示失败原因
            if (errcode == 3149813)
                showToastInfo(com.mm.logic.R.string.common_connect_failed);
            else if (errcode == 3149812) {
                showToastInfo(com.mm.logic.R.string.cloud_device_list_refresh_fail_toast);
            }
            mListView.setVisibility(View.GONE);
            mEmptyListLayout.setVisibility(View.VISIBLE);

        } else {
            // The field now points at the presenter's list, so later renames and detail-screen
            // name lists work on it rather than on the one built in initData.
            solarSystemList = list;
            adapter.setSolarSystemList(list);
            adapter.notifyDataSetChanged(); // 用于更新数据
            mListView.setVisibility(View.VISIBLE);
            mEmptyListLayout.setVisibility(View.GONE);
        }
    }
}
