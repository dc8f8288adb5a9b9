/*
 * Full-screen dialog for choosing an alarm box mode from three animated buttons. It reads the box
 * and its scene configuration from the fragment arguments. The button for the current scene is
 * relabelled as disarm and tagged, so tapping it reports mode 0 while the other buttons report 1,
 * 2 or 3 to the ChangeModeListener. Before reporting, each mode tap starts a background thread
 * that rebuilds the alarm-in channel list of the first three scenes inside the shared
 * CFG_COMMGLOBAL_INFO. The settings button instead opens BoxModeSettingActivity with the same
 * objects.
 */
package com.mm.android.direct.alarm.box;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.company.NetSDK.CFG_COMMGLOBAL_INFO;
import com.company.NetSDK.CFG_SCENE_INFO;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.mobilecommon.mm.db.AlarmPart;

public class BoxModeChangeFragment extends DialogFragment implements View.OnClickListener{

	/**
	 * Shared by the UI thread and the rebuild worker: the worker rewrites its scenes' channel
	 * lists, and the settings screen receives it as an extra.
	 */
	private CFG_COMMGLOBAL_INFO currentInfo;
	private View mainView;
	private ChangeModeListener mListener;
	private ImageView mThirdImg;
	private SharedPreferences mPrefs;
	private AlarmBoxDevice mCurAlarmBox;
	/**
	 * Written by the worker thread and read on the UI thread; volatile makes the worker's writes
	 * visible to the UI thread.
	 */
	private volatile boolean mOnlyOneThread = false;
	public interface ChangeModeListener{
		public void changeMode(int mode);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL,android.R.style.Theme_Black_NoTitleBar);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A transparent window background leaves only the inflated layout visible over the screen.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mainView = inflater.inflate(R.layout.alarm_choose_mode, null);
		init(mainView);
		
		// Waits 100 ms after inflating before animating the buttons up from the 0.6 scale that
		// init gives them.
		mainView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				startAnim(mainView.findViewById(R.id.box_state_1),
						mainView.findViewById(R.id.box_state_2),
						mainView.findViewById(R.id.box_state_3));
			}
		}, 100);
		return mainView;
	}
	
	public void setListener(ChangeModeListener listener){
		this.mListener = listener;		
	}

	private void init(View view){
		// Requires arguments holding both keys; if currentInfo is null, reading bEnable below
		// throws.
		mCurAlarmBox = (AlarmBoxDevice) getArguments().getSerializable("alarmBoxInfo");
		currentInfo = (CFG_COMMGLOBAL_INFO) getArguments().getSerializable("alarmBoxStateInfo");
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		View state1 = view.findViewById(R.id.box_state_1);
		View state2 = view.findViewById(R.id.box_state_2);
		View state3 = view.findViewById(R.id.box_state_3);
		
		state1.setScaleX(0.6f);
		state2.setScaleX(0.6f);
		state3.setScaleX(0.6f);
		
		state1.setScaleY(0.6f);
		state2.setScaleY(0.6f);
		state3.setScaleY(0.6f);
		
		state3.setOnClickListener(this);
		state1.setOnClickListener(this);
		state2.setOnClickListener(this);
		view.findViewById(R.id.setting).setOnClickListener(this);
		view.findViewById(R.id.cancle).setOnClickListener(this);
		
		mThirdImg = (ImageView) view.findViewById(R.id.img_3);
		mThirdImg.setImageDrawable(getActivity().getResources().getDrawable(com.mm.logic.R.drawable.alarmbox_body_model_custom_n));
		
		ImageView currentStateImg = (ImageView) view.findViewById(R.id.current_state_img);
		TextView currentStateText = (TextView) view.findViewById(R.id.current_state_text);
		// When enabled, the current scene is shown at the top, and that scene's button is
		// repurposed as disarm with tag 1. For example, scene 1 (outdoor) turns box_state_2 into
		// the disarm button.
		if(currentInfo.bEnable){
			switch (currentInfo.emCurrentScene) {
			case 1:
				currentStateImg.setImageResource(com.mm.logic.R.drawable.alarmbox_body_model_goout_h);
				currentStateText.setText(com.mm.logic.R.string.alarmbox_state_outdoor);
				((ImageView)view.findViewById(R.id.img_2)).setImageResource(com.mm.logic.R.drawable.alarmbox_body_model_disarm_n);
				((TextView)view.findViewById(R.id.text_2)).setText(com.mm.logic.R.string.alarmbox_state_disarm);
				view.findViewById(R.id.box_state_2).setTag(1);
				break;
			case 2:
				currentStateImg.setImageResource(com.mm.logic.R.drawable.alarmbox_body_model_home_h);
				currentStateText.setText(com.mm.logic.R.string.alarmbox_state_indoor);
				((ImageView)view.findViewById(R.id.img_1)).setImageResource(com.mm.logic.R.drawable.alarmbox_body_model_disarm_n);
				((TextView)view.findViewById(R.id.text_1)).setText(com.mm.logic.R.string.alarmbox_state_disarm);
				view.findViewById(R.id.box_state_1).setTag(1);
				break;
			case 8:
				currentStateImg.setImageResource(com.mm.logic.R.drawable.alarmbox_body_model_custom_h);
				currentStateText.setText(com.mm.logic.R.string.alarmbox_state_mystyle);
				((ImageView)view.findViewById(R.id.img_3)).setImageResource(com.mm.logic.R.drawable.alarmbox_body_model_disarm_n);
				((TextView)view.findViewById(R.id.text_3)).setText(com.mm.logic.R.string.alarmbox_state_disarm);
				view.findViewById(R.id.box_state_3).setTag(1);
				break;
			// Any scene value other than 1, 2 or 8 is displayed like scene 2, with box_state_1 as
			// the disarm button.
			default:
				currentStateImg.setImageResource(com.mm.logic.R.drawable.alarmbox_body_model_home_h);
				currentStateText.setText(com.mm.logic.R.string.alarmbox_state_indoor);
				((ImageView)view.findViewById(R.id.img_1)).setImageResource(com.mm.logic.R.drawable.alarmbox_body_model_disarm_n);
				((TextView)view.findViewById(R.id.text_1)).setText(com.mm.logic.R.string.alarmbox_state_disarm);
				view.findViewById(R.id.box_state_1).setTag(1);
				break;
			}
		}else{
			currentStateImg.setImageResource(com.mm.logic.R.drawable.alarmbox_body_model_disarm_h);
			currentStateText.setText(com.mm.logic.R.string.alarmbox_state_disarm);				
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.box_state_1:
			onSet24HPartEnable();
			dismiss();
			if (v.getTag() != null) {
				if (mListener != null)
					mListener.changeMode(0);
			}else {
				if (mListener != null)
					mListener.changeMode(1);
			}
			break;
		case R.id.box_state_2:
			onSet24HPartEnable();
			dismiss();
			if (v.getTag() != null) {
				if (mListener != null)
					mListener.changeMode(0);
			}else {
				if (mListener != null)
					mListener.changeMode(2);
			}			
			break;
		case R.id.box_state_3:
			onSet24HPartEnable();
			dismiss();
			if (v.getTag() != null) {
				if (mListener != null)
					mListener.changeMode(0);
			}else {
				if (mListener != null)
					mListener.changeMode(3);
			}
			break;

		case R.id.cancle:
			dismiss();
			break;
		// The settings screen always opens on HOME, whichever scene is current.
		case R.id.setting:
			dismiss();
			gotoModeSetting(AlarmBoxHelper.AlarmBoxMode.HOME);
			break;
		}
	}
	
	private void gotoModeSetting(AlarmBoxHelper.AlarmBoxMode mode) {
		Intent intent = new Intent(getActivity(), BoxModeSettingActivity.class);
		intent.putExtra("mode", mode);
		intent.putExtra("alarmBoxStateInfo", currentInfo);
		intent.putExtra("alarmBoxInfo", mCurAlarmBox);
		startActivity(intent);		
	}
	
	private void startAnim(View... target) {
		// Both value holders are shared by all the animators. Each view grows from 0.6 to 1,
		// shrinks to 0.8, and settles at 0.9 over 800 ms.
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 0.6f,1f,0.8f,0.9f);
		PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 0.6f,1f,0.8f,0.9f);
		for (View view : target) {
			ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(view, pvhY, pvhZ).setDuration(800);
			oa.setInterpolator(new AccelerateDecelerateInterpolator());
			oa.start();
		}

	}
	
	// Rebuilds each scene's alarm-in channel list from the parts enabled in that mode plus the 24H parts
	private void onSet24HPartEnable(){
		// No new worker is started while the flag shows one running; the worker clears the flag
		// when it finishes.
		if(!mOnlyOneThread){
			new Thread(new Runnable(){
				@Override
				public void run() {
					mOnlyOneThread = true;
					// Only the first three entries of stuScense are rebuilt, so the array must
					// hold at least three scenes.
					for (int i = 0; i < 3; i++) {
						CFG_SCENE_INFO sceneTemp = currentInfo.stuScense[i];
						// emName 2 maps to HOME, 1 to OUTSIDE and 8 to CUSTOM. Any other value
						// keeps the HOME default.
						AlarmBoxHelper.AlarmBoxMode mode = AlarmBoxHelper.AlarmBoxMode.HOME;
						if(sceneTemp.emName == 2){
							mode = AlarmBoxHelper.AlarmBoxMode.HOME;
						}else if(sceneTemp.emName == 1){
							mode = AlarmBoxHelper.AlarmBoxMode.OUTSIDE;
						}else if(sceneTemp.emName == 8){
							mode = AlarmBoxHelper.AlarmBoxMode.CUSTOM;
						}
						LogHelper.d("blue", "Current Mode="+ mode, null);
						// For each scene, j starts at 0, so the existing channel entries are
						// overwritten from the first slot. Slots past the final j keep their old
						// values.
						int j = 0;				
						for(AlarmPart part:mCurAlarmBox.getChildDevices()){
							int modeSate = part.getModeState();
							LogHelper.d("blue", "partname="+ part.getName() + "partModeState ="+ modeSate, null);
							LogHelper.d("blue", "partname="+ part.getName() + "partType ="+ part.getPartType(), null);
							// Types 11 and 10 are always added. Each part is added at most once, so
							// pnAlarmInChannels needs room for the part count, or this throws
							// ArrayIndexOutOfBoundsException.
							if(part.getPartType() == 11 || part.getPartType() == 10){
								LogHelper.d("blue", "partname="+ part.getName() + "partType is 24H type", null);												
								sceneTemp.pnAlarmInChannels[j] = part.getChannelID();
								j++;
							}else if(AlarmBoxHelper.isAlarmPartEnableInMode(mode, modeSate)){			
								LogHelper.d("blue", "partname="+ part.getName() + "isAlarmPartEnableInMode",null);
								sceneTemp.pnAlarmInChannels[j] = part.getChannelID();								
								j++;
							}								
						}
						// Records how many leading entries of pnAlarmInChannels are valid; for
						// example, two 24H parts plus one part enabled in the mode give 3.
						sceneTemp.nAlarmInChannelsCount = j;
						currentInfo.stuScense[i] = sceneTemp;
					}
					mOnlyOneThread = false;
				}
			}).start();			
		}
	}
}
