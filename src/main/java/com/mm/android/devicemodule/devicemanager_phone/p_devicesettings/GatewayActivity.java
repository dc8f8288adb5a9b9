/*
 * Shows the gateway entries of the device passed in the Intent, grouped under count headers, and
 * opens GatewayPartActivity for a tapped entry. onCreate builds the views, reads the flags and
 * device from the Intent, shows a wait dialog and starts a GatewayListTask with this activity as
 * its callback. onGatewayListResult hides the dialog, copies the entries into mGateways, lets
 * makeData insert header rows of type -1, and refreshes GatewayAdapter, which draws both kinds of
 * row from that same list. The click listener skips rows of type -1, so headers do nothing when
 * tapped.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.buss.cctv.iot.GatewayListTask;
import com.mm.entity.GatewayInfo;

import java.util.LinkedList;
import java.util.List;

public class GatewayActivity extends BaseMvpActivity implements GatewayListTask.GatewayListCallback {
    private ListView mGatewayList;
    /**
     * Backing list for GatewayAdapter and the click listener; after a result it holds the task's
     * entries plus the header rows that makeData adds, which carry type -1 and a null sn.
     */
    private List<GatewayInfo> mGateways = new LinkedList<>();
    /**
     * Read from the Intent, false when absent, and handed unchanged to GatewayListTask.
     */
    private boolean mUsbCap, mCameraCap;
    private Device mDevice;
    private GatewayAdapter adapter;
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_device_manager_gateway);
        // The views are wired before the task starts, so the adapter and empty view already exist
        // when the result callback uses them.
        initChildView();

        mUsbCap = getIntent().getBooleanExtra("usbCap", false);
        mCameraCap = getIntent().getBooleanExtra("cameraCap", false);
        mDevice = (Device) getIntent().getSerializableExtra("dev");
        // With no device extra, no task runs and no wait dialog is shown, so the list stays empty.
        if (null != mDevice) {
            showProgressDialog(R.string.common_msg_wait, false);
            GatewayListTask task = new GatewayListTask(mDevice, getString(R.string.gateway_usb), getString(R.string.gateway_camera), mUsbCap, mCameraCap, this);

            task.execute();
        }

    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView() {

    }

    private void initChildView() {
        initTitle();
        this.mGatewayList = ((ListView)this.findViewById(R.id.gateway_listview));
        this.mGatewayList.setDividerHeight(0);
        adapter = new GatewayAdapter();
        this.mGatewayList.setAdapter(adapter);
        this.mGatewayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                GatewayInfo item = (GatewayInfo) parent.getItemAtPosition(position);
                // Header rows (type -1) are not opened, which also keeps Integer.parseInt away
                // from their null sn. For an entry row, the sn string must parse as an int or
                // parseInt throws NumberFormatException.
                if (null != item && item.getType() != -1) {
                    Intent intent = new Intent(GatewayActivity.this, GatewayPartActivity.class);
                    intent.putExtra("type", item.getType());
                    intent.putExtra("dev", mDevice);
                    intent.putExtra("chn", Integer.parseInt(item.getSn()));
                    startActivity(intent);
                }
            }
        });
        mEmptyView = findViewById(R.id.empty_layout);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    private void initTitle() {
        TextView tvTitle = (TextView) findViewById(R.id.title_center);
        tvTitle.setText(R.string.fun_gateway_info);
        ImageView mImgBack = (ImageView) findViewById(R.id.title_left_image);
        mImgBack.setVisibility(View.VISIBLE);
        mImgBack.setBackgroundResource(R.drawable.title_btn_back);
        mImgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GatewayActivity.this.finish();
                GatewayActivity.this.overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
            }
        });
    }

    public void onGatewayListResult(int result, List<GatewayInfo> gateways) {
        hideProgressDialog();
        // A null or empty result switches to the empty view and leaves mGateways and the adapter
        // as they were.
        if (gateways != null && gateways.size() > 0) {
            mGatewayList.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // Clearing before adding makes a repeated callback replace the rows rather than append
            // to them, so headers from an earlier makeData are not kept twice.
            mGateways.clear();
            mGateways.addAll(gateways);
            makeData();
            adapter.notifyDataSetChanged();
        } else {
            mGatewayList.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inserts one header before the first type 0 entry and one before the first type 1 entry, each
     * labelled with its count. Entries are not reordered. Both first indexes are found before any
     * insert, so the type 1 index is shifted by one when a type 0 header went in ahead of it.
     * Example: types [0, 0, 1] give cameratype 0, usbtype 2 and counts 2 and 1. The camera header
     * goes in at 0, then the USB header at 2 + 1 = 3, just before the type 1 entry, leaving five
     * rows.
     */
    private void makeData() {
        if (mGateways == null || mGateways.size() == 0) {
            return;
        }
        int cameratype = -1, usbtype = -1;
        int cameraNum = 0, usbNum = 0;
        for (int i = 0; i < mGateways.size(); i++) {
            if (mGateways.get(i).getType() == 0) {
                cameraNum++;
                if (cameratype == -1) {
                    cameratype = i;
                }
            }
            if (mGateways.get(i).getType() == 1) {
                usbNum++;
                if (usbtype == -1) {
                    usbtype = i;
                }
            }
        }
        if (cameratype != -1) {
            mGateways.add(cameratype, new GatewayInfo(null, getString(R.string.gateway_camera) + "(" + cameraNum +")", -1));
        }

        if (usbtype != -1) {
            mGateways.add(usbtype + (cameratype != -1 ? 1 : 0), new GatewayInfo(null, getString(R.string.gateway_usb) + "(" + usbNum +")", -1));
        }
    }

    /**
     * Adapter over mGateways; a position is both the list index and the item id.
     */
    class GatewayAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        public GatewayAdapter() {
            inflater = LayoutInflater.from(GatewayActivity.this);
        }
        @Override
        public int getCount() {

            return mGateways.size();
        }

        @Override
        public Object getItem(int position) {

            return mGateways.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GatewayHolder holder;
            // A row is inflated only when no recycled view is given; the holder kept as the view's
            // tag spares repeated findViewById calls on reuse.
            if (convertView == null) {
                holder = new GatewayHolder();
                convertView = inflater.inflate(R.layout.device_module_device_gateway_item, null);
                holder.typeImg = (ImageView) convertView.findViewById(R.id.type_img);
                holder.gatewayName = (TextView) convertView.findViewById(R.id.gateway_name);
                holder.arrowImg = (ImageView) convertView.findViewById(R.id.arrow_img);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (GatewayHolder) convertView.getTag();
            }
            GatewayInfo gateway =  mGateways.get(position);
            // Rows are recycled, so each branch sets every property the other one changes
            // (visibility, text size, margins); otherwise a header's look could carry over to an
            // entry row or the reverse. A header shows no icon, arrow or divider and uses 16sp
            // text with 5dp margins.
            if (gateway.getType() == -1) {
                holder.typeImg.setVisibility(View.GONE);
                holder.arrowImg.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
                holder.gatewayName.setTextSize(16);
                // The cast requires gateway_name's parent in the item layout to be a
                // RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.gatewayName.getLayoutParams();
                params.topMargin = UIUtils.dip2px(GatewayActivity.this, 5);
                params.bottomMargin = UIUtils.dip2px(GatewayActivity.this, 5);
                holder.gatewayName.setLayoutParams(params);
                holder.gatewayName.setText(gateway.getName());
            } else {
                holder.typeImg.setVisibility(View.VISIBLE);
                holder.arrowImg.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                // Type 0 gets the camera icon; any other non-header type gets the USB icon.
                holder.typeImg.setImageResource(gateway.getType() == 0 ? R.drawable.devicemanager_xvr_list_camera_n : R.drawable.devicemanager_xvr_list_usb_n);
                holder.gatewayName.setTextSize(18);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.gatewayName.getLayoutParams();
                params.topMargin = UIUtils.dip2px(GatewayActivity.this, 15);
                params.bottomMargin = UIUtils.dip2px(GatewayActivity.this, 15);
                holder.gatewayName.setLayoutParams(params);
                holder.gatewayName.setText(gateway.getName());
            }
            return convertView;
        }

    }

    /**
     * Holds one row's child views, stored as that row's tag.
     */
    class GatewayHolder {
        ImageView typeImg;
        TextView gatewayName;
        ImageView arrowImg;
        View line;
    }
}
