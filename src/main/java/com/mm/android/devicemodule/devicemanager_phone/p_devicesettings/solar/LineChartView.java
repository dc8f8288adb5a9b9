package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.solar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * The solar chart of the device module: the same chart as the first-generation screens'.
 */
public class LineChartView extends com.mm.android.direct.cctv.devicemanager.view.LineChartView {

    public LineChartView(Context context) {
        super(context);
    }

    public LineChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
