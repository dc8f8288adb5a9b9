/*
 * Minimal activity that only shows the abc_action_bar_title_item layout and adds no behavior of
 * its own.
 */
package com.mm.android.dahua.utility;

import android.app.Activity;
import android.os.Bundle;

import com.mm.logic.R;

public class MMUtilityActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_action_bar_title_item);
	}
}
