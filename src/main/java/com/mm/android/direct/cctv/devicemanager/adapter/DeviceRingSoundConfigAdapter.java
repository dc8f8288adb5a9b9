/*
 * Shows ring sounds with a check mark on the chosen one and keeps a single choice. Tapping a row
 * marks that ring checked in the adapter data and clears the rest, asks the presenter to test that
 * ring by its index, then redraws so each row's mark follows its isChecked flag.
 */
package com.mm.android.direct.cctv.devicemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cctv.devicemanager.presenter.DeviceRingSoundConfigPresenter;
import com.mm.android.mobilecommon.base.adapter.DHBaseAdapter;
import com.mm.android.mobilecommon.base.adapter.DHBaseViewHolder;
import com.mm.android.mobilecommon.entity.doorbell.RingsInfo;

public class DeviceRingSoundConfigAdapter extends DHBaseAdapter<RingsInfo> {

	DeviceRingSoundConfigPresenter mPresenter;

	public DeviceRingSoundConfigAdapter(Context context, int resId, DeviceRingSoundConfigPresenter presenter) {
		super(context, resId);
		mPresenter = presenter;
	}

	@Override
	public void convert(DHBaseViewHolder viewHolder, final RingsInfo item, int pos, ViewGroup parent) {
		RelativeLayout ringsLayout = (RelativeLayout) viewHolder.findViewById(R.id.rings_list_rl);
		TextView ringsName = (TextView) viewHolder.findViewById(R.id.rings_name_tv);
		ImageView checkedImg = (ImageView) viewHolder.findViewById(R.id.rings_checked_iv);
		
		ringsName.setText(item.getRingsName());
		checkedImg.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
		
		ringsLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rings are matched by index, not object, so every item sharing the tapped index
				// becomes checked and all others are cleared; with unique indices exactly one row
				// ends up checked.
				for (RingsInfo ringsInfo : getData()) {
					if (ringsInfo.getIndex() == item.getIndex()) {
						ringsInfo.setChecked(true);
					} else {
						ringsInfo.setChecked(false);
					}
				}
				
				mPresenter.setTestBellRing(item.getIndex());
				notifyDataSetChanged();
			}
		});

	}

}
