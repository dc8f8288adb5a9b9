/*
 * Builds a one-field numeric picker in code, with no layout file: a title showing the allowed
 * range, a number field and a confirm text. The range comes from the intent, and both the starting
 * value and the confirmed value are pulled into it. Only confirm sets a result.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
        final int min = intent.getIntExtra("min", 0);
        // A max below min is raised to min: min 5 and max 3 give the range 5-5.
        final int max = Math.max(min, intent.getIntExtra("max", min));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(this);
        title.setText(intent.getStringExtra("configTitle") + " (" + min + "-" + max + ")");
        root.addView(title);
        final EditText value = new EditText(this);
        // With an id, the framework can restore the typed text when the activity is recreated.
        value.setId(R.id.delay_setting_value);
        value.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The starting value is clamped in the same way as the confirmed one: delay 120 with range
        // 0-60 shows 60, and a missing "delay" shows min.
        value.setText(String.valueOf(Math.min(max, Math.max(min, intent.getIntExtra("delay", min)))));
        root.addView(value, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView confirm = new TextView(this);
        confirm.setText(R.string.common_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // a value outside the range is taken as its nearest end
                int delay;
                try {
                    delay = Math.min(max, Math.max(min, Integer.parseInt(value.getText().toString().trim())));
                } catch (NumberFormatException e) {
                    // An empty field, or digits too long for an int, end here. "9999999999"
                    // overflows Integer.parseInt and so gives min, not max.
                    delay = min;
                }
                data.putExtra("delay", delay);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(confirm);
        setContentView(root);
    }
}
