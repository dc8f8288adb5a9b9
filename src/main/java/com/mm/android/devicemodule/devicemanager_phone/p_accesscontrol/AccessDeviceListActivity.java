/*
 * Lets the user pick an access-control device from the locally stored devices, with a search box,
 * and returns the pick to the caller. mAlarmBoxList is a single list that is cleared and refilled
 * in place from DeviceManager, either with all type-4 devices or with the results of
 * getDeviceByLike. It is given to AlarmDeviceAdapter, and the ListView is resized to the full
 * height of its rows. Tapping a device other than the one passed as openDeviceId returns it with
 * RESULT_OK; tapping that same device just closes the page. A result with request code 123 reloads
 * the list and may return the device named by "box_id", and two DMSSCommonEvent codes close the
 * page.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.adapter.AlarmDeviceAdapter;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccessDeviceListActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * This one instance is shared with the adapter through setData; all reloads clear and refill
     * it instead of replacing it, and the callers then notify the adapter.
     */
    private ArrayList<Device> mAlarmBoxList = new ArrayList<>();
    private ListView mAlarmBoxLV;
    private AlarmDeviceAdapter mAlarmBoxAdapter;
    private LinearLayout mBtnAddDevice;
    /**
     * Read in initData from the "openDeviceId" extra; -1 when the extra is missing.
     */
    private int mOpenDeviceId;
    private View mDeviceSearchNormal;
    private View mDeviceSearchSearch;
    private View mDeviceSearchCancel;
    private ClearPasswordEditText mDeviceSearchEdit;
    private View mTitle;

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(BaseEvent eventMessage) {
        // Only the door-access-page and go-to-device-manager codes close this page; all other
        // events are ignored.
        if (eventMessage instanceof DMSSCommonEvent) {
            String code = eventMessage.getCode();
            if (DMSSCommonEvent.OTHER_DOORACCESS_PAGE_START.equalsIgnoreCase(code) ||
                    DMSSCommonEvent.OTHER_GO_DEVICE_MANAGER_START.equalsIgnoreCase(code)) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.device_moudle_alarm_device_channel_list);
        getWindow().setBackgroundDrawable(null);
        // Runs before getViewElement, so mAlarmBoxLV is still null and the height step inside
        // initChildData does nothing here; the list filled now is what getViewElement hands to the
        // adapter.
        initChildData();
        getViewElement();
    }

    @Override
    protected void onResume() {
        // This must come before initChildData: clearing the search text fires onTextChanged, which
        // empties the list through setSearchData(""), and initChildData then refills it with all
        // devices.
        initSearchLayout();
        initChildData();
        mAlarmBoxAdapter.notifyDataSetChanged();
        super.onResume();
    }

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
        mOpenDeviceId = getIntent().getIntExtra("openDeviceId", -1);
    }

    private void initChildData() {
        mAlarmBoxList.clear();
        // 4: access control device type
        List<Device> devices = DeviceManager.instance().getAllDevice(4);
        if (devices != null) {
            for (Device device : devices) {
                mAlarmBoxList.add(device);
            }
        }
        setListViewHeightBasedOnChildren(mAlarmBoxLV);
    }

    private void setSearchData(String content) {

        // Empty text shows no devices instead of all of them, so the list is blank when search
        // mode opens until something is typed.
        if ("".equals(content)) {
            setClearData();
        } else {
            mAlarmBoxList.clear();
            // Matches content through getDeviceByLike, limited to type 4, and replaces the list
            // contents with the results.
            List<Device> devices = DeviceManager.instance().getDeviceByLike(content, 4);
            if (devices != null) {
                for (Device wireless : devices) {
                    mAlarmBoxList.add(wireless);
                }
            }
            mAlarmBoxAdapter.setData(mAlarmBoxList);
            setListViewHeightBasedOnChildren(mAlarmBoxLV);
        }
    }

    private void setClearData() {
        mAlarmBoxList.clear();
        mAlarmBoxAdapter.setData(mAlarmBoxList);
        setListViewHeightBasedOnChildren(mAlarmBoxLV);
    }

    private void getViewElement() {
        mTitle = findViewById(R.id.dev_tree_title);
        ImageView right = (ImageView) findViewById(R.id.title_right_image);
        right.setBackgroundResource(R.drawable.title_add_btn);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
        ImageView left = (ImageView) findViewById(R.id.title_left_image);
        left.setBackgroundResource(R.drawable.title_btn_back);
        left.setVisibility(View.INVISIBLE);
        findViewById(R.id.title_left_image).setVisibility(View.GONE);
        TextView name = (TextView) findViewById(R.id.title_center);
        name.setText(R.string.common_dev_list);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                finish();
            }
        });

        mBtnAddDevice = (LinearLayout) findViewById(R.id.add_parent);
        mBtnAddDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ProviderManager.getDMSSDeviceAddProvider().goAddDeviceActivity(AccessDeviceListActivity.this, 100);
            }
        });

        mAlarmBoxLV = (ListView) findViewById(R.id.wireless_box_device_list);
        mAlarmBoxAdapter = new AlarmDeviceAdapter(this);
        mAlarmBoxAdapter.setData(mAlarmBoxList);
        mAlarmBoxLV.setAdapter(mAlarmBoxAdapter);
        mAlarmBoxLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                hideSoftKeyBoard();
                // The clicked position indexes mAlarmBoxList directly, so the list must hold the
                // same rows the adapter shows.
                Device wirelessDevice = mAlarmBoxList.get(arg2);
                // Choosing the device that is already open closes the page without setting a
                // result, so the caller gets the default RESULT_CANCELED.
                if (wirelessDevice.getId() == mOpenDeviceId) {
                    finish();
                } else {
                    if (wirelessDevice != null) {
                        Intent intent = new Intent();
                        intent.putExtra("device", wirelessDevice);
                        // The result carries both the Device object and its id under "gIds".
                        intent.putExtra("gIds", wirelessDevice.getId());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }

        });
        setListViewHeightBasedOnChildren(mAlarmBoxLV);

        mAlarmBoxAdapter.notifyDataSetChanged();

        mDeviceSearchNormal = findViewById(R.id.device_search_normal);
        mDeviceSearchNormal.setOnClickListener(this);
        mDeviceSearchSearch = findViewById(R.id.device_search_search);
        mDeviceSearchCancel = findViewById(R.id.device_search_cancel);
        mDeviceSearchCancel.setOnClickListener(this);
        mDeviceSearchEdit = (ClearPasswordEditText) findViewById(R.id.device_search_search_edit);
        mDeviceSearchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke queries again, refreshes the adapter and measures the list height
                // again.
                setSearchData(s.toString());
                mAlarmBoxAdapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(mAlarmBoxLV);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Sets the list height to the sum of the measured row heights plus the dividers. For example,
     * 3 rows of 60 px with a 1 px divider give 180 + 2 = 182. With no rows the height is 0.
     */
    public void setListViewHeightBasedOnChildren(ListView advLv) {
        if (advLv != null) {
            ListAdapter listAdapter = advLv.getAdapter();
            if (listAdapter == null) {
                // pre-condition
                return;
            }
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, advLv);
                if (listItem != null) {
                    // Passing 0 for both measure specs means UNSPECIFIED, so each row reports the
                    // height it needs without being limited by the list's size.
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
            ViewGroup.LayoutParams params = advLv.getLayoutParams();
            // The divider count is clamped at 0, so an empty list gets height 0 instead of minus
            // one divider.
            params.height = totalHeight + advLv.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1);
            advLv.setLayoutParams(params);
        }
    }


    private void initSearchLayout() {
        mDeviceSearchSearch.setVisibility(View.GONE);
        mDeviceSearchNormal.setVisibility(View.VISIBLE);
        mDeviceSearchCancel.setVisibility(View.GONE);
        mDeviceSearchEdit.setText("");
        hideSoftKeyBoard();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the full list, returns the device named by "box_id" when that extra is present
        // and not -1, and closes the page in every case.
        if (requestCode == 123) {
            initChildData();
            mAlarmBoxAdapter.notifyDataSetChanged();
            if (data != null) {
                int boxid = data.getIntExtra("box_id", -1);
                if (boxid != -1) {
                    Device device = DeviceManager.instance().getDeviceByID(boxid);
                    Intent intent = new Intent();
                    intent.putExtra("device", device);
                    setResult(RESULT_OK, intent);
                }
            }
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.device_search_normal) {
            mDeviceSearchSearch.setVisibility(View.VISIBLE);
            mDeviceSearchNormal.setVisibility(View.GONE);
            mDeviceSearchCancel.setVisibility(View.VISIBLE);
            mDeviceSearchEdit.requestFocus();
            showSoftKeyBoard();
            // Entering search mode empties the list and hides the title until the user types.
            setSearchData("");
            mTitle.setVisibility(View.GONE);
        } else if (id == R.id.device_search_cancel) {
            mDeviceSearchSearch.setVisibility(View.GONE);
            mDeviceSearchNormal.setVisibility(View.VISIBLE);
            mDeviceSearchCancel.setVisibility(View.GONE);
            // The same order as in onResume is needed: setText("") empties the list through the
            // text watcher, and initChildData then restores all devices.
            mDeviceSearchEdit.setText("");
            hideSoftKeyBoard();
            initChildData();
            mAlarmBoxAdapter.notifyDataSetChanged();
            mTitle.setVisibility(View.VISIBLE);
        } else if (id == R.id.add_parent || id == R.id.title_right_image) {
            // Opens the add-device flow with request code 100.
            ProviderManager.getDMSSDeviceAddProvider().goAddDeviceActivity(AccessDeviceListActivity.this, 100);
        }
    }
}
