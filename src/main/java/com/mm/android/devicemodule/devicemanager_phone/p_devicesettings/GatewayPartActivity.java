/*
 * Lists the parts under one gateway channel, grouped by part type with a count header before each
 * group. onCreate reads the type, channel and device from the Intent, shows a wait dialog and runs
 * a GatewayPartListTask that reports to onGatewayPartListResult. That callback copies the parts
 * into mGatewayParts, sorts them by type with SortByType, and then lets makeData insert header
 * rows of type -1. The sort must come first, because makeData places each header at its type's
 * first index and computes offsets expecting types in ascending order. GatewayPartAdapter renders
 * headers and parts from the same list and picks an icon by type and online state.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.buss.cctv.iot.GatewayPartListTask;
import com.mm.entity.GatewayPartInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class GatewayPartActivity extends BaseMvpActivity implements GatewayPartListTask.GatewayPartListCallback{
    private ListView mGatewayPartList;
    /**
     * Shared by the adapter and the result handler; after a result it holds the sorted parts plus
     * header rows whose type and online values are both -1.
     */
    private List<GatewayPartInfo> mGatewayParts = new LinkedList<>();
    private Device device;
    private GatewayPartAdapter adapter;
    private int type = -1;
    private int chn;
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_device_manager_gateway);
        initChildView();

        // When the extras are missing, type defaults to -1 and channel to 0; both are passed
        // unchanged to the task.
        type = getIntent().getIntExtra("type", -1);
        device = (Device) getIntent().getSerializableExtra("dev");
        chn = getIntent().getIntExtra("chn", 0);
        // With no device extra, no task runs and no wait dialog is shown, so the list stays empty.
        if (null != device) {
            showProgressDialog(R.string.common_msg_wait, false);
            GatewayPartListTask task = new GatewayPartListTask(device, type, chn, this);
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
        mEmptyView = findViewById(R.id.empty_layout);
        this.mGatewayPartList = ((ListView)this.findViewById(R.id.gateway_listview));
        this.mGatewayPartList.setDividerHeight(0);
        adapter = new GatewayPartAdapter();
        this.mGatewayPartList.setAdapter(adapter);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    private void initTitle() {
        TextView tvTitle = (TextView) findViewById(R.id.title_center);
        tvTitle.setText(R.string.fun_gateway_part_info);
        ImageView mImgBack = (ImageView) findViewById(R.id.title_left_image);
        mImgBack.setVisibility(View.VISIBLE);
        mImgBack.setBackgroundResource(R.drawable.title_btn_back);
        mImgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GatewayPartActivity.this.finish();
                GatewayPartActivity.this.overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
            }
        });
    }

    /**
     * Adapter over mGatewayParts; a position is both the list index and the item id.
     */
    class GatewayPartAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        public GatewayPartAdapter() {
            inflater = LayoutInflater.from(GatewayPartActivity.this);
        }
        @Override
        public int getCount() {

            return mGatewayParts.size();
        }

        @Override
        public Object getItem(int position) {

            return mGatewayParts.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PartHolder holder;
            // A row is inflated only when no recycled view is given; its holder is kept as the tag
            // for later reuse.
            if (convertView == null) {
                holder = new PartHolder();
                convertView = inflater.inflate(R.layout.device_module_device_gateway_part_item, null);
                holder.typeImg = (ImageView) convertView.findViewById(R.id.type_img);
                holder.gatewayName = (TextView) convertView.findViewById(R.id.gateway_name);
                holder.onlineTag = (TextView) convertView.findViewById(R.id.online_tag);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (PartHolder) convertView.getTag();
            }
            GatewayPartInfo gateway =  mGatewayParts.get(position);
            // A recycled row may have shown either kind of item, so each branch resets visibility,
            // text size and margins. A header hides the icon, online tag and divider and uses 16sp
            // text with 5dp margins.
            if (gateway.getType() == -1) {
                holder.typeImg.setVisibility(View.GONE);
                holder.onlineTag.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
                holder.gatewayName.setTextSize(16);
                // The cast requires gateway_name's parent in the part item layout to be a
                // RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.gatewayName.getLayoutParams();
                params.topMargin = UIUtils.dip2px(GatewayPartActivity.this, 5);
                params.bottomMargin = UIUtils.dip2px(GatewayPartActivity.this, 5);
                holder.gatewayName.setLayoutParams(params);
                holder.gatewayName.setText(gateway.getName());
            } else {
                holder.typeImg.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                // Types 0 to 6 each map to a pair of icons. The _d drawable is chosen when
                // getOnline() is 1, the _n one otherwise.
                if (gateway.getType() == 0) {
                    holder.typeImg.setImageResource(gateway.getOnline() == 1 ? R.drawable.devicemanager_xvr_list_infrared_d : R.drawable.devicemanager_xvr_list_infrared_n);
                } else if (gateway.getType() == 1) {
                    holder.typeImg.setImageResource(gateway.getOnline() == 1 ? R.drawable.devicemanager_xvr_list_doorlock_d : R.drawable.devicemanager_xvr_list_doorlock_n);
                } else if (gateway.getType() == 2) {
                    holder.typeImg.setImageResource(gateway.getOnline() == 1 ? R.drawable.devicemanager_xvr_list_curtain_d : R.drawable.devicemanager_xvr_list_curtain_n);
                } else if (gateway.getType() == 3) {
                    holder.typeImg.setImageResource(gateway.getOnline() == 1 ? R.drawable.devicemanager_xvr_list_acousto_optic_alarm_d : R.drawable.devicemanager_xvr_list_acousto_optic_alarm_n);
                } else if (gateway.getType() == 4) {
                    holder.typeImg.setImageResource(gateway.getOnline() == 1 ? R.drawable.devicemanager_xvr_list_waterdetector_d : R.drawable.devicemanager_xvr_list_waterdetector_n);
                } else if (gateway.getType() == 5) {
                    holder.typeImg.setImageResource(gateway.getOnline() == 1 ? R.drawable.devicemanager_xvr_list_smokedetector_d : R.drawable.devicemanager_xvr_list_smokedetector_n);
                } else if (gateway.getType() == 6) {
                    holder.typeImg.setImageResource(gateway.getOnline() == 1 ? R.drawable.devicemanager_xvr_list_rgencybutton_d : R.drawable.devicemanager_xvr_list_rgencybutton_n);
                }
                // The online tag is shown only when getOnline() is 1.
                holder.onlineTag.setVisibility(gateway.getOnline() == 1 ? View.VISIBLE : View.GONE);
                holder.gatewayName.setTextSize(18);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.gatewayName.getLayoutParams();
                params.topMargin = UIUtils.dip2px(GatewayPartActivity.this, 15);
                params.bottomMargin = UIUtils.dip2px(GatewayPartActivity.this, 15);
                holder.gatewayName.setLayoutParams(params);
                holder.gatewayName.setText(gateway.getName());
            }
            return convertView;
        }

    }

    /**
     * Holds one part row's child views, stored as that row's tag.
     */
    class PartHolder {
        ImageView typeImg;
        TextView gatewayName;
        TextView onlineTag;
        View line;
    }

    /**
     * A null or empty list shows the empty view and leaves the current rows untouched. Otherwise
     * the rows are replaced, sorted, given headers and redrawn, in that order.
     */
    public void onGatewayPartListResult(int result, List<GatewayPartInfo> inGatewayParts) {
        hideProgressDialog();
        if (inGatewayParts != null && inGatewayParts.size() > 0) {
            mGatewayPartList.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // Clearing first keeps a repeated callback from stacking new parts and headers onto
            // those from an earlier result.
            mGatewayParts.clear();
            mGatewayParts.addAll(inGatewayParts);
            sortData();
            makeData();
            adapter.notifyDataSetChanged();
        } else {
            mGatewayPartList.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Orders parts by ascending type. Collections.sort is stable, so parts of the same type keep
     * the order in which the task returned them.
     */
    private void sortData() {
        if (mGatewayParts == null || mGatewayParts.size() == 0) {
            return;
        }
        Collections.sort(mGatewayParts, new SortByType());
    }

    /**
     * Records the first index and count of each type 0 to 6 before any insert, then inserts the
     * headers in type order. Each insert position is that type's first index plus one for each
     * header already placed for a lower type, since those shifted it right. Example: sorted types
     * [0, 0, 2, 5] give first indexes 0, 2 and 3. The infrared header goes in at 0, the curtain
     * header at 2 + 1 = 3 and the smoking header at 3 + 1 + 1 = 5, leaving seven rows with each
     * header right before its group.
     */
    private void makeData() {
        if (mGatewayParts == null || mGatewayParts.size() == 0) {
            return;
        }
        // A value of -1 means that type has not been seen yet; once found, an index is 0 or more.
        int infratype = -1, doorlocktype = -1, alarmtype = -1, curtaintype = -1, watertype = -1, smokingtype = -1, buttontype = -1;
        int infraNum = 0, doorLockNum = 0, alarmNum = 0, curtainNum = 0, waterNum = 0, smokingNum = 0, buttonNum = 0;
        for (int i = 0; i < mGatewayParts.size(); i++) {
            // Types outside 0 to 6 are counted nowhere and get no header, though sorting still
            // puts them in type order.
            if (mGatewayParts.get(i).getType() == 0) {
                infraNum++;
                if (infratype == -1) {
                    infratype = i;
                }
            } else if(mGatewayParts.get(i).getType() == 1){
                doorLockNum++;
                if (doorlocktype == -1) {
                    doorlocktype = i;
                }
            } else if(mGatewayParts.get(i).getType() == 2){
                curtainNum++;
                if (curtaintype == -1) {
                    curtaintype = i;
                }
            } else if(mGatewayParts.get(i).getType() == 3){
                alarmNum++;
                if (alarmtype == -1) {
                    alarmtype = i;
                }
            } else if(mGatewayParts.get(i).getType() == 4){
                waterNum++;
                if (watertype == -1) {
                    watertype = i;
                }
            } else if(mGatewayParts.get(i).getType() == 5){
                smokingNum++;
                if (smokingtype == -1) {
                    smokingtype = i;
                }
            } else if(mGatewayParts.get(i).getType() == 6){
                buttonNum++;
                if (buttontype == -1) {
                    buttontype = i;
                }
            }
        }
        if (infratype != -1) {
            mGatewayParts.add(infratype, new GatewayPartInfo(null, getString(R.string.gateway_part_infrared) +"(" + infraNum + ")", -1, -1));
        }

        if (doorlocktype != -1) {
            mGatewayParts.add(doorlocktype + (infratype != -1 ? 1 : 0), new GatewayPartInfo(null, getString(R.string.gateway_part_door_lock) +"(" + doorLockNum + ")", -1, -1));
        }

        if (curtaintype != -1) {
            mGatewayParts.add(curtaintype + (infratype != -1 ? 1 : 0) + (doorlocktype != -1 ? 1 : 0), new GatewayPartInfo(null, getString(R.string.gateway_part_curtain) +"(" + curtainNum + ")", -1, -1));
        }

        // Alarm is type 3, so its offset counts the headers of types 0 to 2 (infrared, door lock
        // and curtain), following type order rather than the order in which the variables are
        // declared.
        if (alarmtype != -1) {
            mGatewayParts.add(alarmtype + (infratype != -1 ? 1 : 0) + (doorlocktype != -1 ? 1 : 0) + (curtaintype != -1 ? 1 : 0), new GatewayPartInfo(null, getString(R.string.gateway_part_alarm) +"(" + alarmNum + ")", -1, -1));
        }

        if (watertype != -1) {
            mGatewayParts.add(watertype + (infratype != -1 ? 1 : 0) + (doorlocktype != -1 ? 1 : 0) + (curtaintype != -1 ? 1 : 0) + (alarmtype != -1 ? 1 : 0), new GatewayPartInfo(null, getString(R.string.gateway_part_water) +"(" + waterNum + ")", -1, -1));
        }

        if (smokingtype != -1) {
            mGatewayParts.add(smokingtype + (infratype != -1 ? 1 : 0) + (doorlocktype != -1 ? 1 : 0) + (curtaintype != -1 ? 1 : 0) + (alarmtype != -1 ? 1 : 0) + (watertype != -1 ? 1 : 0), new GatewayPartInfo(null, getString(R.string.gateway_part_smoking) +"(" + smokingNum + ")", -1, -1));
        }
        // The last header's offset counts all six lower-type headers. Its label comes from the
        // push_type_urgency_button string.
        if (buttontype != -1) {
            mGatewayParts.add(buttontype + (infratype != -1 ? 1 : 0) + (doorlocktype != -1 ? 1 : 0) + (curtaintype != -1 ? 1 : 0) + (alarmtype != -1 ? 1 : 0) + (watertype != -1 ? 1 : 0) + (smokingtype != -1 ? 1 : 0), new GatewayPartInfo(null, getString(R.string.push_type_urgency_button) +"(" + buttonNum + ")", -1, -1));
        }
    }

    /**
     * Compares parts by type alone, giving ascending order by subtracting the two types.
     */
    class SortByType implements Comparator<GatewayPartInfo> {

        @Override
        public int compare(GatewayPartInfo lhs, GatewayPartInfo rhs) {
            return lhs.getType() - rhs.getType();
        }
    }
}
