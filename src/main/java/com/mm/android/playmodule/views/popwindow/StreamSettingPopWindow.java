/*
 * Phone-mode stream setting pop-up that only recolors the value text of its three wheels to white;
 * it sets no listeners or data, and updateContent is empty.
 */
package com.mm.android.playmodule.views.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.views.wheel.WheelView;

public class StreamSettingPopWindow extends BasePopWindow{

    protected StreamSettingPopWindow(View view, int width, int height) {
        super(view, width, height);
    }

    @Override
    public void drawContent(Activity activity) {
        View rootView = getContentView();
        // Unlike StreamPopWindow, the visible item count of these wheels is not set here.
        WheelView wheel_resolution = (WheelView) rootView.findViewById(R.id.wheel_resolution);
        WheelView wheel_fram_rate = (WheelView) rootView.findViewById(R.id.wheel_fream_rate);
        WheelView wheel_bite_rate = (WheelView) rootView.findViewById(R.id.wheel_bit_rate);
        wheel_resolution.setValuePaintColor(Color.WHITE);
        wheel_fram_rate.setValuePaintColor(Color.WHITE);
        wheel_bite_rate.setValuePaintColor(Color.WHITE);
    }

    @Override
    public void updateContent(Activity activity, boolean isPort) {

    }
}
