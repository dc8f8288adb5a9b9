/*
 * Builds a three-digit number picker from three cyclic 0–9 wheels found in a given view, holding
 * the units, tens and hundreds digits. The constructor sizes the text and configures the wheels in
 * one pass. Afterwards getCurrentNum combines the selected digits into a value from 0 to 999.
 */
package com.mm.android.playmodule.views.wheel;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.mm.android.direct.commonmodule.widget.wheel.NumericWheelAdapter;
import com.mm.android.playmodule.R;

public class PTZWheel {

    private View view;
    private WheelView wv_l, wv_m, wv_h;
    private NumericWheelAdapter adapterL1 = new NumericWheelAdapter(0, 9);
    private NumericWheelAdapter adapterM1 = new NumericWheelAdapter(0, 9);
    private NumericWheelAdapter adapterH = new NumericWheelAdapter(0, 9);
    private int textSize;

    public PTZWheel(Context context, View v) {
        this.view = v;

        // The text size is one quarter of the ptz_view_height dimension in pixels.
        textSize = context.getResources().getDimensionPixelOffset(R.dimen.ptz_view_height)/4;
        initNumWheel();
    }

    public View getView() {
        return view;
    }

    /**
     * Gives the hundreds wheel's height, which reads 0 until the view has been laid out.
     */
    public int getHeigh(){
        return wv_h.getHeight();
    }
    
    public int getCurrentNum() {
        // For example, units 3, tens 5 and hundreds 2 give 3 + 50 + 200 = 253.
        return wv_l.getCurrentItem() + wv_m.getCurrentItem() * 10 + wv_h.getCurrentItem() * 100;
    }

    private void initNumWheel() {
        // The view passed in must contain WheelView children with these three ids, otherwise the
        // casts or the later calls fail.
        wv_l = (WheelView) view.findViewById(R.id.wheel1);
        wv_m = (WheelView) view.findViewById(R.id.wheel10);
        wv_h = (WheelView) view.findViewById(R.id.wheel100);

        wv_l.setItemMode(WheelView.PTZ_MODE);
        wv_m.setItemMode(WheelView.PTZ_MODE);
        wv_h.setItemMode(WheelView.PTZ_MODE);
        wv_l.setBgRes(R.drawable.wheel_bg);
        wv_m.setBgRes(R.drawable.wheel_bg);
        wv_h.setBgRes(R.drawable.wheel_bg);

        wv_l.setAdapter(adapterL1);
        wv_m.setAdapter(adapterM1);
        wv_h.setAdapter(adapterH);

        // Cyclic wheels let a digit roll from 9 back to 0 without the neighbouring digit changing.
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
