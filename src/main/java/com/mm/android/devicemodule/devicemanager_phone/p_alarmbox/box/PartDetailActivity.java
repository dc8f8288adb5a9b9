/*
 * Hosts a stack of fragments in part_detail_fragment_content, starting with a PartEditFragment
 * that receives the intent extras. switchContent replaces the visible fragment and records each
 * step on the back stack. The back key pops one step, or closes the activity when only the first
 * fragment remains. When the shown fragment is a play fragment, as judged by ProviderManager, the
 * screen may rotate and stays on; otherwise it is locked to portrait and allowed to sleep.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.box;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.unifiedapimodule.ProviderManager;

public class PartDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

	private Fragment mCurFragment;
	private Bundle mCurBundle;
	public String mChannelName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_module_part_detail_layout); 
		initUI();
	
		mCurBundle = this.getIntent().getExtras();
		
		// On recreation the fragment manager restores its fragments, so the first one is added
		// only on a fresh start.
		if (savedInstanceState == null) {
			PartEditFragment mIPCFragment = new PartEditFragment();
			switchContent(mIPCFragment, -1);
		}
	}

	public void initUI() {
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                FragmentManager fm = getSupportFragmentManager();
                // Runs after each back-stack change and, when the top fragment is not a play
                // fragment, restores portrait and lets the screen sleep.
                if (fm != null) {
                    Fragment fragment = fm.findFragmentById(R.id.part_detail_fragment_content);
                    if(!ProviderManager.getDMSSCompatibleProvider().isPlayFragment(fragment)) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            }
        });
	}

    @Override
	public void onClick(View v) {
		v.getId();
	}

	public void switchContent(Fragment fragment, int type) {
		mCurFragment = fragment;
		// Only a PartEditFragment gets mCurBundle as its arguments; other fragments keep what they
		// were given.
		if (mCurFragment != null && mCurFragment instanceof PartEditFragment) {
            fragment.setArguments(mCurBundle);
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.part_detail_fragment_content, fragment);
		ft.addToBackStack(null);
		// Lets the switch happen even after state was saved, at the cost of the change possibly
		// being lost on restore.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Replaces the bundle handed to the next PartEditFragment passed to switchContent.
	 */
	public void setBundle(Bundle bundle) {
		mCurBundle = bundle;
	}

	private void exit() {
		setResult(RESULT_CANCELED);
		finish();
		this.overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first fragment is on the back stack too, so a count of 1 means only it remains;
			// popping it would empty the container, so the activity exits with RESULT_CANCELED
			// instead.
			if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
				exit();
			} else {
				getSupportFragmentManager().popBackStack();
			}
			// Back is handled here in both branches and is not passed on.
			ret = false;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        // Play fragments may follow the sensor and keep the screen on; all others get portrait and
        // normal sleep.
        if(ProviderManager.getDMSSCompatibleProvider().isPlayFragment(fragment)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
