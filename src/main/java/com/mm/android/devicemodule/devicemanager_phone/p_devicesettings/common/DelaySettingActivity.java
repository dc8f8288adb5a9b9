package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * Picks a value (a delay in seconds, or a level) between "min" and "max", starting at "delay",
 * under the title "configTitle". Confirm returns it as "delay"; back cancels.
 */
public class DelaySettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int min = intent.getIntExtra("min", 0);
        int max = Math.max(min, intent.getIntExtra("max", min));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(this);
        title.setText(intent.getStringExtra("configTitle") + " (" + min + "-" + max + ")");
        root.addView(title);
        final NumberPicker picker = new NumberPicker(this);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.min(max, Math.max(min, intent.getIntExtra("delay", min))));
        root.addView(picker);
        TextView confirm = new TextView(this);
        confirm.setText(R.string.common_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("delay", picker.getValue());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(confirm);
        setContentView(root);
    }
}
