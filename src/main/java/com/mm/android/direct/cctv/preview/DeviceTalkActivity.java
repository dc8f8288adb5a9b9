/*
 * Full-screen picker that lists devices for a talk session and returns the chosen device's id to
 * the caller. It reads the current talk id from the incoming intent. It then builds one row map
 * per device: cloud devices come first, with their ids shifted by 1000000, and only when a login
 * password exists, followed by local devices. Each row stores its id as the hint of its name view,
 * and the click handler parses it back from there. Picking the current talk device only shows a
 * toast; any other id is returned under "talkId" with RESULT_OK and the activity finishes.
 */
package com.mm.android.direct.cctv.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.PullToRefreshListView;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceTalkActivity extends BaseActivity {
    /**
     * Row data shared by InitData and the adapter; each map holds an Integer under "id" and a
     * device name under "name".
     */
    private List<Map<String, Object>> mDeviceList;
    private myAdapter mAdapter;

    /**
     * Id of the device already in a talk session, taken from the "talkId" extra; -1 when the
     * intent has none.
     */
    private int mTalkDeviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before any content is added, because Android rejects
        // window feature requests after that point.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.preview_talk_device_list);
        getWindow().setBackgroundDrawable(null);

        // InitData must run before InitUI, because the adapter is built around mDeviceList.
        InitData();

        InitUI();
    }

    private void InitUI() {

        findViewById(R.id.title_left_image).setVisibility(View.INVISIBLE);

        TextView title = (TextView) findViewById(R.id.title_center);
        title.setText(com.mm.logic.R.string.preview_talk);

        mAdapter = new myAdapter(this, R.layout.device_talk_item, mDeviceList);
        PullToRefreshListView listview = (PullToRefreshListView) findViewById(R.id.device_listview);
        listview.setAdapter(mAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The id comes from the name view's hint, where getView stored it as text, rather
                // than from the adapter position.
                TextView idText = (TextView) view.findViewById(R.id.device_talk_desc);
                // Cloud rows parse to 1000000 or more, so the returned id still shows which source
                // the device came from; cloud device 5 arrives as 1000005.
                int deviceId = Integer.parseInt(idText.getHint().toString());

                // -9 marks a non-selectable entry
                if(deviceId == -9){
                    return;
                }

                // The comparison uses the id passed in, offset included, so the device already
                // talking cannot be picked again.
                if (deviceId == mTalkDeviceId) {
                    showToast(com.mm.logic.R.string.preview_talk_already_opend, Toast.LENGTH_SHORT);
                } else {
                    intent.putExtra("talkId", deviceId);
                    setResult(RESULT_OK, intent);
                    DeviceTalkActivity.this.finish();
                }
            }

        });

        // Pull-to-refresh is switched off; the list is built once in InitData and nothing in this
        // activity reloads it.
        SwipeRefreshLayout layout = (SwipeRefreshLayout) findViewById(R.id.devicemanager_refresh_layout);
        layout.setEnabled(false);
    }

    private void InitData() {
        mTalkDeviceId = getIntent().getIntExtra("talkId", -1);

        mDeviceList = new ArrayList<Map<String, Object>>();

        // Cloud devices are listed only when a login password is stored; otherwise the list holds
        // local devices alone.
        String password = ProviderManager.getAccountProvider().getLoginPassword();
        if (!TextUtils.isEmpty(password)) {
            // The username chooses which per-user device table DeviceDao opens.
            String username = ProviderManager.getAccountCustomProvider()
                    .getUsername(3);
            List<DeviceEntity> deviceEntity = null;
            DeviceDao deviceDao = DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(), username);
            deviceEntity = deviceDao.getDeviceList();
            // cloud devices are offset by 1000000 to keep their ids apart from local ones
            for (int i = 0; i < deviceEntity.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", deviceEntity.get(i).getId() + 1000000);
                map.put("name", deviceEntity.get(i).getDeviceName());
                mDeviceList.add(map);
            }

        }

        // Local devices are appended after the cloud ones and keep their raw ids.
        List<Device> devices = DeviceManager.instance().getAllDevice(0);

        for (Device device : devices) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", device.getId());
            map.put("name", device.getDeviceName());
            mDeviceList.add(map);
        }
    }

    /**
     * View-holder adapter over mDeviceList; getCount reads that list directly rather than the copy
     * held by the ArrayAdapter base.
     */
    private class myAdapter extends ArrayAdapter<Object> {
        private LayoutInflater mInflater;
        private int mResouce;

        public myAdapter(Context context, int textViewResourceId, List objects) {
            super(context, textViewResourceId, objects);
            mInflater = LayoutInflater.from(context);
            mResouce = textViewResourceId;
        }

        class ViewHolder {
            TextView deviceName;
            ImageView deviceIcon;
            ImageView cloudIcon;
            View line;
            View rootView;
        }

        public int getCount() {
            return mDeviceList.size();
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(mResouce, null);
                holder.deviceName = (TextView) convertView.findViewById(R.id.device_talk_desc);
                holder.deviceIcon = (ImageView) convertView.findViewById(R.id.device_talk_icon);
                holder.cloudIcon = (ImageView) convertView.findViewById(R.id.device_cloud_icon);
                holder.line = convertView.findViewById(com.mm.logic.R.id.line);
                holder.rootView = convertView.findViewById(R.id.device_talk_root);
                // The holder is cached on the view, so a recycled view skips the findViewById
                // lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the last row hides its divider; because views are recycled, both branches must
            // set the visibility explicitly.
            if (position == getCount() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            // The id is turned into text so it can be compared with "-9" and stored as the hint
            // below.
            String deviceId = mDeviceList.get(position).get("id").toString();
            String deviceName = String.valueOf(mDeviceList.get(position).get("name"));

            // These params are changed in place and reapplied further down, so the new left margin
            // takes effect.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.deviceName
                    .getLayoutParams();
            // A -9 row is drawn as 14sp text with a 16dp indent, no icons and a transparent
            // background.
            if (deviceId.equals("-9")) {
                params.leftMargin = UIUtility.dip2px(DeviceTalkActivity.this, 16);
                holder.deviceIcon.setVisibility(View.GONE);
                holder.cloudIcon.setVisibility(View.GONE);
                holder.deviceName.setTextSize(14f);
                holder.rootView.setBackgroundResource(com.mm.logic.R.drawable.cameralist_list_transparent_selector);
            } else {
                holder.deviceName.setTextSize(18f);
                holder.rootView.setBackgroundResource(com.mm.logic.R.drawable.cameralist_list_bg_selector);
                // Cloud rows (ids of at least 1000000, such as 1000005) show the cloud icon with a
                // 16dp indent; local rows hide it and indent 32dp.
                if (Integer.parseInt(deviceId) >= 1000000) {
                    holder.cloudIcon.setVisibility(View.VISIBLE);
                    params.leftMargin = UIUtility.dip2px(DeviceTalkActivity.this, 16);
                } else {
                    holder.cloudIcon.setVisibility(View.GONE);
                    params.leftMargin = UIUtility.dip2px(DeviceTalkActivity.this, 32);
                }

                // The device icon marks the device already talking; INVISIBLE rather than GONE
                // keeps the icon's space in the row.
                if (mTalkDeviceId == Integer.parseInt(deviceId)) {
                    holder.deviceIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.deviceIcon.setVisibility(View.INVISIBLE);
                }

            }

            holder.deviceName.setLayoutParams(params);
            holder.deviceName.setText(deviceName);
            // 设置设备ID
            holder.deviceName.setHint(deviceId);

            return convertView;
        }
    }
}
