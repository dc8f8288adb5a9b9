/*
 * Shows the parts attached to a gateway device as a list grouped by part type. onCreate reads the
 * device, type and channel from the intent and, when a device is present, shows a wait dialog and
 * starts GatewayPartListTask with this activity as its callback. onGatewayPartListResult copies
 * the returned parts into mGatewayParts, sorts them by type, inserts a header row before each
 * known type group and refreshes the adapter. The adapter reads mGatewayParts directly, so the
 * rows it draws are always the list these methods rewrite in place.
 */
package com.mm.android.direct.cctv.devicemanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.buss.cctv.iot.GatewayPartListTask;
import com.mm.entity.GatewayPartInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class GatewayPartActivity extends BaseActivity implements GatewayPartListTask.GatewayPartListCallback {
 
	/**
	 * type defaults to -1 and chn to 0 when the intent lacks them; both are only passed on to the
	 * list task.
	 */
	private int  type = -1, chn;
	private Device device;
	private ListView mGatewayPartList;
	private GatewayPartAdapter adapter;
	/**
	 * Shared backing list of the adapter; it holds both real parts and the inserted header rows,
	 * so an index in it is a row position on screen.
	 */
	private List<GatewayPartInfo> mGatewayParts = new LinkedList<GatewayPartInfo>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_manager_gateway);
		// initView runs before the task starts so the adapter exists by the time
		// onGatewayPartListResult calls notifyDataSetChanged.
		initView();
		
		type = getIntent().getIntExtra("type", -1);
		device = (Device) getIntent().getSerializableExtra("dev");
		chn = getIntent().getIntExtra("chn", 0);
		// With no device no request is made and the list stays empty.
		if(null != device){
			showProgressDialog(com.mm.logic.R.string.common_msg_wait,false);
			new GatewayPartListTask(device, type, chn, GatewayPartActivity.this).execute();
		}
	}
	
	private void initView() {
		initTitle();
		mGatewayPartList = (ListView) findViewById(R.id.gateway_listview);
		mGatewayPartList.setDividerHeight(0);
		adapter = new GatewayPartAdapter();
		mGatewayPartList.setAdapter(adapter);
	}
	
	private void initTitle() {
	    TextView tv = (TextView) findViewById(R.id.title_center);
	    tv.setText(com.mm.logic.R.string.fun_gateway_part_info);
	    ImageView imageView = (ImageView) findViewById(R.id.title_left_image);
	    imageView.setVisibility(View.VISIBLE);
        imageView.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Applied right after finish so leaving this screen uses these slide animations
                // instead of the default transition.
                overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
            }
        });
    }
	
	private void sortData() {
		if (null == mGatewayParts || mGatewayParts.size() == 0) {
			return;
		}
		// Sorting must come before makeData, whose insertion offsets rely on types 0 to 3 forming
		// contiguous groups in ascending order; Collections.sort is stable, so parts of one type
		// keep the order the task returned.
		Collections.sort(mGatewayParts, new SortByType());
	}
	
	class SortByType implements Comparator<GatewayPartInfo> {
		public int compare(GatewayPartInfo o1, GatewayPartInfo o2) {
			// Ascending by type through subtraction, e.g. type 0 against type 2 gives -2, so type
			// 0 parts come first.
			return o1.getType() - o2.getType();
		}
	}
	
	/**
	 * Inserts a header row in front of each of the four known type groups, labelled with the
	 * group's name and its size in brackets, such as name(2). One pass over the unchanged list
	 * records each group's first index and count, then the headers are inserted in type order.
	 */
	private void makeData() {
		if (null == mGatewayParts || mGatewayParts.size() == 0) {
			return;
		}
		
		int infraredIndex = -1, doorLockIndex = -1, curtainIndex = -1, acoustoOpticIndex = -1;
		int infraredCount = 0, doorLockCount = 0, curtainCount = 0, acoustoOpticCount = 0;
		// Types other than 0 to 3 are neither counted nor given a header.
		for (int i = 0; i < mGatewayParts.size(); i++) {
			if (mGatewayParts.get(i).getType() == 0) {
				infraredCount++;
				if (infraredIndex == -1) {
					infraredIndex = i;
				}
			} else if (mGatewayParts.get(i).getType() == 1) {
				doorLockCount++;
				if (doorLockIndex == -1) {
					doorLockIndex = i;
				}
			} else if (mGatewayParts.get(i).getType() == 2) {
				curtainCount++;
				if (curtainIndex == -1) {
					curtainIndex = i;
				}
			} else if (mGatewayParts.get(i).getType() == 3) {
				acoustoOpticCount++;
				if (acoustoOpticIndex == -1) {
					acoustoOpticIndex = i;
				}
			}
		}

		// Each earlier insertion pushes later groups down one row, so every later insertion index
		// adds one for each header already placed before it.
		if (infraredIndex != -1) {
			mGatewayParts.add(infraredIndex, new GatewayPartInfo(null, getString(com.mm.logic.R.string.gateway_part_infrared) + "(" + infraredCount + ")" , -1, -1));
		}
		if (doorLockIndex != -1) {
			mGatewayParts.add(infraredIndex != -1 ? doorLockIndex + 1 : doorLockIndex, new GatewayPartInfo(null, getString(com.mm.logic.R.string.gateway_part_door_lock) + "(" + doorLockCount + ")" , -1, -1));
		}
		if (curtainIndex != -1) {
			mGatewayParts.add(infraredIndex != -1 ? doorLockIndex != -1 ? curtainIndex + 2 : curtainIndex+1 : doorLockIndex != -1 ? curtainIndex + 1 : curtainIndex , new GatewayPartInfo(null, getString(com.mm.logic.R.string.gateway_part_curtain) + "(" + curtainCount + ")" , -1, -1));
		}
		if (acoustoOpticIndex != -1) {
			// Example: sorted types 0,0,1,3 give first indexes 0, 2, none and 3. The infrared
			// header goes at 0, the door lock header at 2+1=3, no curtain header, and the alarm
			// header at 3+2=5, giving H,0,0,H,1,H,3.
			mGatewayParts.add(infraredIndex != -1 ? doorLockIndex != -1 ? curtainIndex != -1 ? acoustoOpticIndex + 3 : acoustoOpticIndex + 2 : curtainIndex != -1 ? acoustoOpticIndex + 2 : acoustoOpticIndex + 1 : doorLockIndex != -1 ? curtainIndex != -1 ? acoustoOpticIndex + 2 : acoustoOpticIndex + 1 : curtainIndex != -1 ? acoustoOpticIndex + 1 : acoustoOpticIndex, new GatewayPartInfo(null, getString(com.mm.logic.R.string.gateway_part_alarm) + "(" + acoustoOpticCount + ")" , -1, -1));
		}
	}
	
	class GatewayPartAdapter extends BaseAdapter {

		private LayoutInflater inflater = LayoutInflater.from(GatewayPartActivity.this);
		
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
			// Rows are recycled through convertView with a PartHolder tag, so each branch below
			// sets every visibility, text size and margin itself; otherwise a reused header row
			// would keep header styling when shown as a part, and the reverse.
			PartHolder holder = null;
			if (null == convertView) {
				holder = new PartHolder();
				convertView = inflater.inflate(R.layout.device_gateway_part_item, null);
				holder.typeImg = (ImageView) convertView.findViewById(R.id.type_img);
				holder.gatewayName = (TextView) convertView.findViewById(R.id.gateway_name);
				holder.onlineTag = (TextView) convertView.findViewById(R.id.online_tag);
				holder.line = convertView.findViewById(com.mm.logic.R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (PartHolder) convertView.getTag();
			}
			GatewayPartInfo gatewayInfo = mGatewayParts.get(position);
			// Type -1 marks a header row: only the name is shown, in smaller text with 5dp top and
			// bottom margins.
			if (gatewayInfo.getType() == -1) {
				holder.typeImg.setVisibility(View.GONE);
				holder.onlineTag.setVisibility(View.GONE);
				holder.line.setVisibility(View.GONE);
				holder.gatewayName.setTextSize(16);
				RelativeLayout.LayoutParams gatewayNameParam = (RelativeLayout.LayoutParams) holder.gatewayName.getLayoutParams();
				gatewayNameParam.topMargin = UIUtils.dip2px(GatewayPartActivity.this, 5);
				gatewayNameParam.bottomMargin = UIUtils.dip2px(GatewayPartActivity.this, 5);
				holder.gatewayName.setLayoutParams(gatewayNameParam);
				holder.gatewayName.setText(gatewayInfo.getName());
			} else {
				holder.typeImg.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.VISIBLE);
				// The icon depends on the type and on whether getOnline() is 1, which picks the _d
				// drawable; any other online value picks _n.
				if (gatewayInfo.getType() == 0) {
					holder.typeImg.setImageResource(gatewayInfo.getOnline() == 1 ? com.mm.logic.R.drawable.devicemanager_xvr_list_infrared_d : com.mm.logic.R.drawable.devicemanager_xvr_list_infrared_n);
				} else if (gatewayInfo.getType() == 1) {
					holder.typeImg.setImageResource(gatewayInfo.getOnline() == 1 ? com.mm.logic.R.drawable.devicemanager_xvr_list_doorlock_d : com.mm.logic.R.drawable.devicemanager_xvr_list_doorlock_n);
				} else if (gatewayInfo.getType() == 2) {
					holder.typeImg.setImageResource(gatewayInfo.getOnline() == 1 ? com.mm.logic.R.drawable.devicemanager_xvr_list_curtain_d : com.mm.logic.R.drawable.devicemanager_xvr_list_curtain_n);
				} else if (gatewayInfo.getType() == 3) {
					holder.typeImg.setImageResource(gatewayInfo.getOnline() == 1 ? com.mm.logic.R.drawable.devicemanager_xvr_list_acousto_optic_alarm_d : com.mm.logic.R.drawable.devicemanager_xvr_list_acousto_optic_alarm_n);
				}
				// The online tag is shown only when getOnline() is 1.
				holder.onlineTag.setVisibility(gatewayInfo.getOnline() == 1 ? View.VISIBLE : View.GONE);
				holder.gatewayName.setTextSize(18);
				RelativeLayout.LayoutParams gatewayNameParam = (RelativeLayout.LayoutParams) holder.gatewayName.getLayoutParams();
				gatewayNameParam.topMargin = UIUtils.dip2px(GatewayPartActivity.this, 15);
				gatewayNameParam.bottomMargin = UIUtils.dip2px(GatewayPartActivity.this, 15);
				holder.gatewayName.setLayoutParams(gatewayNameParam);
				holder.gatewayName.setText(gatewayInfo.getName());
			}
			return convertView;
		}
	}
	
	class PartHolder {
		ImageView typeImg;
		TextView gatewayName;
		TextView onlineTag;
		View line;
	}

	@Override
	public void onGatewayPartListResult(int requestId, List<GatewayPartInfo> gatewayParts) {
		hindProgressDialog();
		// A null or empty result only closes the dialog; the rows already shown are kept.
		if (null != gatewayParts && gatewayParts.size() > 0) {
			// The list is cleared and refilled rather than replaced because the adapter reads this
			// same list instance.
			mGatewayParts.clear();
			mGatewayParts.addAll(gatewayParts);
			sortData();
			makeData();
			adapter.notifyDataSetChanged();
		}
	}

}
