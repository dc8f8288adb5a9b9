/*
 * Lets the user pick devices from a list, keeping the picks in mChoosedList and matching them by
 * serial number (getSN) rather than by object. When a row is bound it is marked if its serial is
 * in that list. Tapping a row adds the device or removes it, then redraws every row.
 * getChoosedList returns the live list, so a caller sees later taps. setChoosedList swaps in the
 * list object that binds and taps use from then on.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.adapter.DHBaseAdapter;
import com.mm.android.mobilecommon.base.adapter.DHBaseViewHolder;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;

import java.util.ArrayList;
import java.util.List;

public class DeviceAddRingAdapter extends DHBaseAdapter<DeviceEntity> {
	private List<DeviceEntity> mChoosedList = new ArrayList<DeviceEntity>();

	public DeviceAddRingAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	public void convert(DHBaseViewHolder viewHolder, final DeviceEntity item, int pos, ViewGroup parent) {
		RelativeLayout ringsLayout = viewHolder.findViewById(R.id.rings_list_rl);
		TextView ringsName = viewHolder.findViewById(R.id.rings_name_tv);
		final ImageView checkedImg = viewHolder.findViewById(R.id.rings_checked_iv);
		ringsName.setText(item.getDeviceName());
		// The mark is cleared first because a recycled view may still be selected from its
		// previous device.
		checkedImg.setSelected(false);
		if(mChoosedList.size() > 0) {
			for(DeviceEntity deviceEntity : mChoosedList) {
				if (deviceEntity.getSN().equals(item.getSN())) {
					checkedImg.setSelected(true);
					break;
				}else {
					checkedImg.setSelected(false);
				}
			}
		}
		// An unchosen row's mark is hidden, not just shown as unselected.
		checkedImg.setVisibility(checkedImg.isSelected() ? View.VISIBLE : View.INVISIBLE);

		ringsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mChoosedList.size() > 0) {
					boolean isExist = false;
					for (DeviceEntity deviceEntity : mChoosedList) {
						if (deviceEntity.getSN().equals(item.getSN())) {
							isExist = true;
							checkedImg.setSelected(false);
							// Removing inside the for-each loop is followed at once by break, so
							// the iterator never advances after the change and no
							// ConcurrentModificationException is raised.
							mChoosedList.remove(deviceEntity);
							break;
						}
					}
					if (!isExist) {
						checkedImg.setSelected(true);
						mChoosedList.add(item);
					}
				} else {
					checkedImg.setSelected(true);
					mChoosedList.add(item);
				}
				// A full redraw makes every row re-check its mark against the updated list.
				notifyDataSetChanged();
			}
		});
	}

	public List<DeviceEntity> getChoosedList() {
		return mChoosedList;
	}

	public void setChoosedList(List<DeviceEntity> mChoosedList) {
		this.mChoosedList = mChoosedList;
	}
}
