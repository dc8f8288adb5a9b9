/*
 * Shows the solar controllers of one device in a pull-to-refresh list and opens a detail screen
 * for a tapped controller. The presenter does the loading: initData hands it the launching intent,
 * asks for the list, and the presenter answers through updateSolarSystemList. That callback either
 * swaps in the new list or shows the empty layout. initData uses the list view and refresh layout,
 * so it relies on initView having run first. When the detail screen returns a matching result
 * carrying an id and a new name, the matching rows are renamed in place without reloading.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.solar;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.direct.cctv.devicemanager.SolarSystemItem;
import com.mm.android.direct.cctv.devicemanager.constract.SolarSystemConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.SolarSystemPresenterImpl;
import com.mm.android.devicemodule.devicemanager_phone.adapter.SolarAdapter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class SolarSystemActivity<T extends SolarSystemConstract.Presenter> extends BaseMvpActivity<T> implements SolarSystemConstract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private TextView mTitleText;

    private SwipeRefreshLayout mRefreshLayout;
    private LinearLayout mEmptyListLayout;

    private ListView mListView;
    private SolarAdapter adapter;
    /**
     * Replaced outright by each successful load; tapped items copy their names from it and renames
     * edit it in place.
     */
    private List<SolarSystemItem> solarSystemList;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 209, which the item click uses, together with result code 212 leads to
        // a rename; data is read without a null check inside this branch.
        if(resultCode==212 && 209==requestCode)
        {
            String id=data.getStringExtra("solar_id");
            String name=data.getStringExtra("new_solar_name");
            if(id!=null && name!=null)
            {
                updateSolarList(id,name);
            }
        }
    }

    /**
     * Renames every item whose id equals the given id, so duplicate ids are all renamed, then
     * hands the list back to the adapter and redraws it; for example, id "2" with name "Roof"
     * relabels each row with id "2" as "Roof".
     */
    private void updateSolarList(String id,String name)
    {
        ListIterator<SolarSystemItem> iter=solarSystemList.listIterator();
        while(iter.hasNext())
        {
            SolarSystemItem item=iter.next();
            if(item.getId().equals(id))
            {
                item.setName(name);

                // The item was already changed in place, so this stores the same object back at
                // its position.
                iter.set(item);
            }
        }
        adapter.setSolarSystemList(solarSystemList);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_solar_system_list);
    }

    @Override
    protected void initView() {
        initTitleView();

        initRefreshLayout();

        initListView();
    }

    @Override
    protected void initPresenter() {
        // Unchecked cast; the presenter type parameter is expected to accept the concrete
        // implementation.
        mPresenter = (T) new SolarSystemPresenterImpl(this);
    }

    private void initTitleView() {

        ImageView mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
        mTitleLeft.setBackgroundResource(R.drawable.title_btn_back);
        mTitleLeft.setVisibility(View.VISIBLE);
        mTitleLeft.setOnClickListener(this);

        mTitleText = (TextView) findViewById(R.id.title_center);
        mTitleText.setText(R.string.solar_list_title);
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
        mListView = (ListView) findViewById(R.id.solar_list);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                SolarSystemItem item = (SolarSystemItem) parent.getItemAtPosition(position);
                if(item!= null)
                {
                    // The row position travels inside the item to the detail screen.
                    item.setPos(position);
                    if(item.getStatus() == SolarSystemItem.SOLAR_STATUS.SOLAR_OFFLINE)
                    {
                        showToastInfo(R.string.solar_controller_offline);
                    }
                    else
                    {
                        Intent intent = new Intent();
                        item.setmDevice(mPresenter.getDeviceInfo());
                        // Appends the name of every listed controller, the tapped one included, to
                        // the item before it is sent.
                        for (int i=0;i<solarSystemList.size();i++){
                            item.addItemName(solarSystemList.get(i).getName());
                        }
                        intent.putExtra("solar_item", item);
                        intent.setClass(SolarSystemActivity.this, SolarSystemDetailActivity.class);
                        startActivityForResult(intent,209);
                    }
                }
            }

        });

        mEmptyListLayout = (LinearLayout) findViewById(R.id.solar_list_empty_list);
        mEmptyListLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        solarSystemList = new ArrayList<>();
        adapter = new SolarAdapter(this, R.layout.device_module_solar_row_item, solarSystemList);
        mListView.setAdapter(adapter);
        // Shows the spinner before the first request; updateSolarSystemList turns it off.
        mRefreshLayout.setRefreshing(true);

        // The intent extras go to the presenter before the first list request.
        mPresenter.dispatchIntentData(getIntent());

        mPresenter.doGetSolarSystemList();
    }


    @Override
    public void onClick(View view) {

        int res = view.getId();

        if (res == R.id.title_left_image) {
            this.finish();
        }
    }

    @Override
    public void onRefresh() {

        // The empty layout is hidden during a reload; updateSolarSystemList decides again which
        // view to show.
        mEmptyListLayout.setVisibility(View.GONE);
        mPresenter.doGetSolarSystemList();
    }

    @Override
    public void updateSolarSystemList(List list, int errcode) {

        // The spinner and the progress dialog are both dismissed on every callback, whether it
        // succeeded or failed.
        mRefreshLayout.setRefreshing(false);
        hideProgressDialog();

        // A null list means the load failed: only the two error codes compared pick a toast, any
        // other code shows none, and the empty layout appears either way while the old list stays
        // in the field.
        if (list == null) {

            if (errcode == 3149813) {
                showToastInfo(R.string.common_connect_failed);
            } else if (errcode == 3149812) {
                showToastInfo(R.string.cloud_device_list_refresh_fail_toast);
            }

            mListView.setVisibility(View.GONE);
            mEmptyListLayout.setVisibility(View.VISIBLE);

        } else {
            // Keeping the presenter's own list lets later clicks and renames work on exactly the
            // rows the adapter shows.
            solarSystemList = list;
            adapter.setSolarSystemList(list);
            adapter.notifyDataSetChanged();
            mListView.setVisibility(View.VISIBLE);
            mEmptyListLayout.setVisibility(View.GONE);
        }
    }
}
