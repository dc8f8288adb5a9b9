/*
 * Shows devices as a multi-choice list whose picks live in mChoosedList and are matched by serial
 * number, not object identity. A tap toggles that device in or out of the list and redraws every
 * row; convert then rebuilds each check mark from the list, so the list alone decides what appears
 * checked.
 */
package com.mm.android.direct.cctv.devicemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.mobilecommon.base.adapter.DHBaseAdapter;
import com.mm.android.mobilecommon.base.adapter.DHBaseViewHolder;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;

import java.util.ArrayList;
import java.util.List;

public class DeviceAddRingAdapter extends DHBaseAdapter<DeviceEntity> {
	
	private List<DeviceEntity> mChoosedList;

	public DeviceAddRingAdapter(Context context, int resId) {
		super(context, resId);
		mChoosedList = new ArrayList<DeviceEntity>();
	}

	@Override
	public void convert(DHBaseViewHolder viewHolder, final DeviceEntity item, int pos, ViewGroup parent) {
		RelativeLayout ringsLayout = (RelativeLayout) viewHolder.findViewById(R.id.rings_list_rl);
		final TextView ringsName = (TextView) viewHolder.findViewById(R.id.rings_name_tv);
		final ImageView checkedImg = (ImageView) viewHolder.findViewById(R.id.rings_checked_iv);
		
		ringsName.setText(item.getDeviceName());
		
		// Reset first because row views are recycled; without it a row could keep the check mark
		// of the device it showed before.
		checkedImg.setSelected(false);
		if (mChoosedList.size() > 0) {
			for (DeviceEntity deviceEntity : mChoosedList) {
				if (deviceEntity.getSN().equals(item.getSN())) {
					checkedImg.setSelected(true);
					break;
				} else {
					checkedImg.setSelected(false);
				}
			}
		}
		
		checkedImg.setVisibility(checkedImg.isSelected() ? View.VISIBLE : View.INVISIBLE);
		
		ringsLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If an entry with the same SN exists it is removed and the loop stops at once, so
				// the for-each never steps on after the removal; otherwise the tapped device is
				// appended.
				if (mChoosedList.size() > 0) {
					boolean isRemove = false;
					for (DeviceEntity deviceEntity : mChoosedList) {
						if (deviceEntity.getSN().equals(item.getSN())) {
							isRemove = true;
							checkedImg.setSelected(false);
							mChoosedList.remove(deviceEntity);
							break;
						}
					}
					if (!isRemove) {
						checkedImg.setSelected(true);
						mChoosedList.add(item);
					}
				} else {
					checkedImg.setSelected(true);
					mChoosedList.add(item);
				}
				notifyDataSetChanged();
			}
		});
	}

	public List<DeviceEntity> getChoosedList() {
		return mChoosedList;
	}

	/**
	 * Replaces the list by reference, so later taps add to and remove from the caller's own list.
	 */
	public void setChoosedList(List<DeviceEntity> choosedList) {
		this.mChoosedList = choosedList;
	}

}
