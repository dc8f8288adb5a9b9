/*
 * Sets up three cyclic digit wheels (ones, tens, hundreds) found in a given view and reads them
 * back as one number from 0 to 999. The constructor must derive textSize before initNumWheel runs,
 * since every wheel is styled with it.
 */
package com.mm.android.direct.commonmodule.widget.wheel;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.mm.logic.R;

public class PTZWheel {

	private WheelView wv_h, wv_m, wv_l;
	private NumericWheelAdapter adapterL1 = new NumericWheelAdapter(0, 9);
	private NumericWheelAdapter adapterM1 = new NumericWheelAdapter(0, 9);
	private NumericWheelAdapter adapterH = new NumericWheelAdapter(0, 9);
	private View view;

	private int textSize;

	public PTZWheel(Context context, View view) {
		this.view = view;
		// Text size is a quarter of the ptz_view_height dimension, in pixels.
		textSize = context.getResources().getDimensionPixelOffset(R.dimen.ptz_view_height) / 4;
		initNumWheel();
	}

	public View getView() {
		return view;
	}

	public int getHeigh() {
		return wv_h.getHeight();
	}

	public int getCurrentNum() {
		// Combines the digits by place value; for hundreds 1, tens 2 and ones 5 the result is 5 +
		// 20 + 100 = 125.
		return wv_l.getCurrentItem() + wv_m.getCurrentItem() * 10 + wv_h.getCurrentItem() * 100;
	}

	/**
	 * init preset choose wheel
	 */
	private void initNumWheel() {
		// All three ids must exist in the view, or the calls below throw NullPointerException.
		wv_l = (WheelView) view.findViewById(com.Clearview.Direct.R.id.wheel1);
		wv_m = (WheelView) view.findViewById(com.Clearview.Direct.R.id.wheel10);
		wv_h = (WheelView) view.findViewById(com.Clearview.Direct.R.id.wheel100);

		wv_l.setBgRes(R.drawable.wheel_bg);
		wv_m.setBgRes(R.drawable.wheel_bg);
		wv_h.setBgRes(R.drawable.wheel_bg);

		wv_l.setAdapter(adapterL1);
		wv_m.setAdapter(adapterM1);
		wv_h.setAdapter(adapterH);

		wv_l.setCyclic(true);
		wv_m.setCyclic(true);
		wv_h.setCyclic(true);

		wv_l.setTextSize(textSize);
		wv_m.setTextSize(textSize);
		wv_h.setTextSize(textSize);

		wv_l.setItemPaintColor(Color.GRAY);
		wv_m.setItemPaintColor(Color.GRAY);
		wv_h.setItemPaintColor(Color.GRAY);

		wv_l.setValuePaintColor(Color.WHITE);
		wv_m.setValuePaintColor(Color.WHITE);
		wv_h.setValuePaintColor(Color.WHITE);
		
		wv_l.setBgRes(-1);
		wv_m.setBgRes(-1);
		wv_h.setBgRes(-1);
	}

}
