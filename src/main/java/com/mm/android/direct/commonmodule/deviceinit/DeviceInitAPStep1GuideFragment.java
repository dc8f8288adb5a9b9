/*
 * Shows the first soft-AP guide page, whose title back button finishes the host activity and whose
 * next button swaps in DeviceinitAPStep2SetWifiFragment. It registers itself with the host
 * DeviceInitAPActivity as the current fragment and chooses the hotspot image from the host's
 * alarm-box flag.
 */
package com.mm.android.direct.commonmodule.deviceinit;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;

public class DeviceInitAPStep1GuideFragment extends BaseFragment implements View.OnClickListener
{
	@Override
	public void handleMessage(Message msg)
	{
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	    
		initData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.device_init_ap_step1_guide, container, false);
		initUI(view);
		return view;
	}
	
	private void initData()
	{
		// The cast assumes the host is DeviceInitAPActivity, and registering lets the host's
		// onBackPressed finish the activity while this page is showing.
		if(getActivity() != null)
		{
			((DeviceInitAPActivity)getActivity()).onSetCurrentFragment(this);
		}
	}
	
	private void initUI(View view)
	{
		View titleView = view.findViewById(R.id.deivce_init_ap_step1_guide_title);
		
		((TextView)titleView.findViewById(R.id.title_center)).setText(com.mm.logic.R.string.device_soft_ap_config);
		
		ImageView titleLeft = (ImageView)titleView.findViewById(R.id.title_left_image);
		titleLeft.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
		titleLeft.setOnClickListener(this);
		
		TextView nextText = (TextView)view.findViewById(R.id.deivce_init_ap_step1_guide_next);
		nextText.setOnClickListener(this);

		ImageView step1Hotspot = (ImageView)view.findViewById(R.id.alarmbox_step1_hotspot);
		// The layout's default image stays for the alarm-box flow, and every other flow gets a
		// different hotspot picture.
		if (!((DeviceInitAPActivity)getActivity()).getIsAlarmboxModule())
			step1Hotspot.setImageResource(com.mm.logic.R.drawable.vto_body_vto_hotspot);
	}

	@Override
	public void onClick(View v)
	{
		// Taps for which UIUtility.isFastDoubleClick returns true are ignored.
		if(!UIUtility.isFastDoubleClick())
		{
			int id = v.getId();
			switch (id)
			{
				case R.id.title_left_image:
					if(getActivity() != null)
					{
						getActivity().finish();
					}
					break;
				
				case R.id.deivce_init_ap_step1_guide_next:
					DeviceinitAPStep2SetWifiFragment fragment = new DeviceinitAPStep2SetWifiFragment();
					onReplaceFragment(fragment);
					break;

				default:
					break;
			}
		}
	}
	
	private void onReplaceFragment(BaseFragment fragment)
	{
		// The transaction uses the manager this fragment was added through and the host's
		// container id, so the step-2 page takes this page's place in the same container.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.device_init_ap_content, fragment);
		ft.commitAllowingStateLoss();
	}

}
