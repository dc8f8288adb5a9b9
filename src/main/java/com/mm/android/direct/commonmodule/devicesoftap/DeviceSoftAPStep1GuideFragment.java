/*
 * First wizard step: shows a guide screen, swaps the hotspot image when the host's module is
 * "DOOR", and either moves on to the Wi-Fi step or closes the activity. On create it registers
 * itself as the activity's current fragment, which lets the activity's back handling finish the
 * activity on this step.
 */
package com.mm.android.direct.commonmodule.devicesoftap;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;

public class DeviceSoftAPStep1GuideFragment extends BaseFragment implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs in onCreate, once the fragment is attached, so getActivity is normally available
		// for the registration.
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mContentView = inflater.inflate(R.layout.device_soft_ap_step1_guide, container, false);
		initUI(mContentView);
		return mContentView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}
	
	private void initData(){
		// The cast assumes the host is a DeviceSoftAPActivity; the null check only skips
		// registration when the fragment is detached.
		if(getActivity() != null){
			((DeviceSoftAPActivity)getActivity()).onSetCurrentFragment(this);
		}
	}
	
	private void initUI(View contentView){
		View view1 = contentView.findViewById(R.id.deivce_soft_ap_step_prepare_title);
		TextView mTitle = (TextView) view1.findViewById(R.id.title_center);
		mTitle.setText(com.mm.logic.R.string.device_soft_ap_config);
		ImageView leftBack = (ImageView) view1.findViewById(R.id.title_left_image);
		leftBack.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
		leftBack.setOnClickListener(this);
		
		TextView mNext = (TextView) contentView.findViewById(R.id.deivce_soft_ap_step_prepare_next);
		mNext.setOnClickListener(this);
		
		ImageView step1HotspotImageView = (ImageView) contentView.findViewById(R.id.alarmbox_step1_hotspot);
		String module = ((DeviceSoftAPActivity)getActivity()).getCurrentModule();
		// Comparing from the literal keeps a null module from throwing, and any value other than
		// "DOOR" keeps the layout's default image.
		if ("DOOR".equals(module)) {
			step1HotspotImageView.setImageResource(com.mm.logic.R.drawable.vto_body_vto_hotspot);
		}
	}

	@Override
	public void onClick(View v) {
		// Rapid repeated taps are dropped, so one tap cannot queue two fragment replaces.
		if(!UIUtility.isFastDoubleClick()){
			switch (v.getId()) {
			case R.id.deivce_soft_ap_step_prepare_next:
				onGoStep2Fragment();
				break;
				
			case R.id.title_left_image:
				if(getActivity() != null){
					// The title back arrow closes the whole wizard, matching what the hardware
					// back key does on this step.
					getActivity().finish();
				}
				break;
			}
		}
	}
	
	private void onGoStep2Fragment(){
		DeviceSoftAPStep2SetWifiFragment step2Fragment = new DeviceSoftAPStep2SetWifiFragment();
		// Replaces the same content container the activity uses, so the step 2 fragment takes this
		// fragment's place.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.device_soft_ap_content, step2Fragment);
		ft.commitAllowingStateLoss();
	}

}
