/*
 * Shows alarm boxes (device type 2) and wired alarm devices (type 3) from DeviceManager in two
 * ListViews, each stretched to its full content height. Tapping an entry returns that Device to
 * the caller under the "device" extra with RESULT_OK and closes the screen. A search bar
 * re-queries both types by partial match on every text change, and cancelling it reloads the full
 * lists. The add button opens AddAlarmDeviceActivity with request 123. When that flow returns, the
 * lists are reloaded and this screen closes, returning the new box when an id comes back.
 */
package com.mm.android.direct.alarm.box;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.alarm.AddAlarmDeviceActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;

import java.util.ArrayList;
import java.util.List;

public class AlarmDeviceListActivity extends BaseActivity implements OnClickListener{
    private LinearLayout mBtnAddDevice;
    /**
     * These are the backing lists for the two ListViews. Click positions index straight into them,
     * so they must stay in step with what the adapters show.
     */
    private ArrayList<Device> mWiredDeviceList = new ArrayList<Device>();

    private ArrayList<Device> mAlarmBoxList = new ArrayList<Device>();

    private AlarmDeviceAdapter mAlarmBoxAdapter;
    private AlarmDeviceAdapter mWiredAdapter;

    private ListView mAlarmBoxLV;
    private ListView mWiredDeviceLV;

    private EditText mDeviceSearchEdit;
    private View mDeviceSearchCancel;
    private View mDeviceSearchNormal;
    private View mDeviceSearchSearch;
    private View mTitle;//屏幕上标题栏
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.alarm_device_channel_list);
        getWindow().setBackgroundDrawable(null);
        // initData runs before getViewElement, so both ListViews are still null here and the
        // height helper returns early. Their heights are set at the end of getViewElement instead.
        initData();
        getViewElement();

    }

    @Override
    protected void onResume() {
        // Clearing the search text fires the watcher, which empties both lists through
        // setClearData. initData must run after that to reload every device; in the reverse order
        // the screen would resume showing empty lists.
        initSearchLayout();
        initData();
        mAlarmBoxAdapter.notifyDataSetChanged();
        mWiredAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Refills both lists in place with every type 2 and type 3 device. A null query result leaves
     * that list empty. The caller is responsible for notifying the adapters.
     */
    private void initData(){
        mAlarmBoxList.clear();
        mWiredDeviceList.clear();
        List<Device> boxs = DeviceManager.instance().getAllDevice(2);
        List<Device> wiredDevices = DeviceManager.instance().getAllDevice(3);
        if (null != boxs) {
            for (Device d : boxs) {
                mAlarmBoxList.add(d);
            }
        }

        if (null != wiredDevices) {
            for (Device d : wiredDevices) {
                mWiredDeviceList.add(d);
            }
        }
        setListViewHeightBasedOnChildren(mWiredDeviceLV);
        setListViewHeightBasedOnChildren(mAlarmBoxLV);
    }

    /**
     * An empty string clears both lists instead of showing everything. For example, typing "ab"
     * and deleting back to "" leaves nothing listed until the search is cancelled.
     */
    private void setSearchData(String likeStr) {
        if ("".equals(likeStr)) {
            setClearData();
        } else {
            mAlarmBoxList.clear();
            List<Device> boxs = DeviceManager.instance().getDeviceByLike(likeStr,2);
            if (null != boxs) {
                for (Device d : boxs) {
                    mAlarmBoxList.add(d);
                }
            }

            mWiredDeviceList.clear();
            List<Device> wiredDevices = DeviceManager.instance().getDeviceByLike(likeStr,3);
            if (null != wiredDevices) {
                for (Device d : wiredDevices) {
                    mWiredDeviceList.add(d);
                }
            }

            mAlarmBoxAdapter.setData(mAlarmBoxList);
            mWiredAdapter.setData(mWiredDeviceList);
            setListViewHeightBasedOnChildren(mWiredDeviceLV);
            setListViewHeightBasedOnChildren(mAlarmBoxLV);
        }
    }

    private void setClearData() {
        mAlarmBoxList.clear();
        mWiredDeviceList.clear();
        mAlarmBoxAdapter.setData(mAlarmBoxList);
        mWiredAdapter.setData(mWiredDeviceList);
        setListViewHeightBasedOnChildren(mWiredDeviceLV);
        setListViewHeightBasedOnChildren(mAlarmBoxLV);
    }

    private void getViewElement() {
        mTitle = this.findViewById(R.id.dev_tree_title);
        ImageView titleRightImage = (ImageView) this.findViewById(R.id.title_right_image);
        titleRightImage.setBackgroundResource(com.mm.logic.R.drawable.title_add_btn);
        titleRightImage.setVisibility(View.VISIBLE);
        titleRightImage.setOnClickListener(this);

        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        title_left.setVisibility(View.INVISIBLE);
        findViewById(R.id.title_left_image).setVisibility(View.GONE);
        TextView title_center = (TextView) findViewById(R.id.title_center);
        title_center.setText(com.mm.logic.R.string.common_dev_list);

        title_left.setVisibility(View.VISIBLE);
        title_left.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                AlarmDeviceListActivity.this.hindSoftKeyboard();
                AlarmDeviceListActivity.this.finish();
            }
        });

        mBtnAddDevice = (LinearLayout) findViewById(R.id.add_parent);
        mBtnAddDevice.setOnClickListener(this);

        mAlarmBoxLV = (ListView)findViewById(R.id.wireless_box_device_list);
        mWiredDeviceLV = (ListView)findViewById(R.id.wired_device_list);

        mAlarmBoxAdapter = new AlarmDeviceAdapter(this);
        mAlarmBoxAdapter.setData(mAlarmBoxList);

        // Each list gets its own adapter over its own backing list, so filtering one type never
        // affects the other.
        mWiredAdapter = new AlarmDeviceAdapter(this);
        mWiredAdapter.setData(mWiredDeviceList);

        mAlarmBoxLV.setAdapter(mAlarmBoxAdapter);
        mAlarmBoxLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                AlarmDeviceListActivity.this.hindSoftKeyboard();
                // arg2 is the clicked row's position, used directly as an index into
                // mAlarmBoxList.
                Device device = mAlarmBoxList.get(arg2);
                Intent intent  = new Intent();
                // The Device goes into the Intent as an extra, so it must be Serializable or
                // Parcelable.
                intent.putExtra("device", device);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mWiredDeviceLV.setAdapter(mWiredAdapter);
        mWiredDeviceLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlarmDeviceListActivity.this.hindSoftKeyboard();
                Device device = mWiredDeviceList.get(position);
                Intent intent = new Intent();
                intent.putExtra("device", device);
                setResult(RESULT_OK, intent);
                AlarmDeviceListActivity.this.finish();
            }
        });

        // The heights are computed only after the adapters are attached; before that, the helper
        // finds no adapter and returns without sizing.
        setListViewHeightBasedOnChildren(mWiredDeviceLV);
        setListViewHeightBasedOnChildren(mAlarmBoxLV);
        mWiredAdapter.notifyDataSetChanged();
        mAlarmBoxAdapter.notifyDataSetChanged();
        mDeviceSearchNormal = findViewById(R.id.device_search_normal);
        mDeviceSearchNormal.setOnClickListener(this);
        mDeviceSearchSearch = findViewById(R.id.device_search_search);
        mDeviceSearchCancel = findViewById(R.id.device_search_cancel);
        mDeviceSearchCancel.setOnClickListener(this);
        mDeviceSearchEdit = (EditText) findViewById(R.id.device_search_search_edit);
        mDeviceSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke queries DeviceManager twice (once per type) and then re-measures
                // both lists, because the row count may have changed.
                setSearchData(s.toString());
                mAlarmBoxAdapter.notifyDataSetChanged();
                mWiredAdapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(mWiredDeviceLV);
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
     * Gives the ListView the summed height of all its rows, so every row is laid out at once
     * rather than scrolled inside the list. measure(0, 0) passes unspecified specs, so each row
     * reports its natural height. A new row view is created for every position on each call.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) { // 动态显示listView的高度  

        if (listView == null) {  
            return;
        }  
  
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {  
            return;
        }  
  
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {  
            View listItem = listAdapter.getView(i, null, listView);
            if (listItem != null) {  
                listItem.measure(0, 0); // 计算子项View 的宽高 
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度 
            }  
              
        }  
  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        // Dividers sit only between rows. For example, 3 rows of 60 px with a 2 px divider gives
        // 180 + 2*2 = 184. The max keeps an empty list at 0 instead of subtracting one divider.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);  
    } 

    /**
     * Returns the search bar to its collapsed state and hides the keyboard. Setting empty text
     * also triggers the watcher, which clears both lists.
     */
    private void initSearchLayout() {
        mDeviceSearchSearch.setVisibility(View.GONE);
        mDeviceSearchNormal.setVisibility(View.VISIBLE);
        mDeviceSearchCancel.setVisibility(View.GONE);
        mDeviceSearchEdit.setText("");
        hindSoftKeyboard();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 123 comes from the add buttons. The result code is not checked, so this screen
        // closes after the add flow returns for any reason. Only a box_id other than -1 produces a
        // RESULT_OK result carrying that device; otherwise no result is set here.
        if(requestCode == 123) {
            initData();
            mAlarmBoxAdapter.notifyDataSetChanged();
            mWiredAdapter.notifyDataSetChanged();
            if(data != null) {
                int boxId = data.getIntExtra("box_id",-1);
                if (boxId != -1 ){
                    Device device =  DeviceManager.instance().getDeviceByID(boxId);
                    Intent intent =  new Intent() ;
                    intent.putExtra("device", device);
                    setResult(RESULT_OK, intent);
                }
            }
            finish();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the add row and the title's add icon fall through to the same add flow.
            case R.id.add_parent:
            case R.id.title_right_image:{
                Intent intent = new Intent(this, AddAlarmDeviceActivity.class);
                startActivityForResult(intent, 123);
            }
            break;
            // Entering search mode shows the edit field and keyboard and hides the title.
            // setSearchData("") empties both lists until the user types something.
            case R.id.device_search_normal: {
                mDeviceSearchSearch.setVisibility(View.VISIBLE);
                mDeviceSearchNormal.setVisibility(View.GONE);
                mDeviceSearchCancel.setVisibility(View.VISIBLE);
                mDeviceSearchEdit.requestFocus();
                showInputMethod();
                setSearchData("");
                mTitle.setVisibility(View.GONE);

            }
            break;
            // Leaving search mode restores the normal bar. Setting empty text clears the lists
            // through the watcher, and initData then reloads every device before the adapters are
            // notified.
            case R.id.device_search_cancel: {
                mDeviceSearchSearch.setVisibility(View.GONE);
                mDeviceSearchNormal.setVisibility(View.VISIBLE);
                mDeviceSearchCancel.setVisibility(View.GONE);
                mDeviceSearchEdit.setText("");
                hindSoftKeyboard();
                initData();
                mAlarmBoxAdapter.notifyDataSetChanged();
                mWiredAdapter.notifyDataSetChanged();
                mTitle.setVisibility(View.VISIBLE);

            }
            break;
        }

    }
}
