/*
 * Presents two options, both preselected, and on confirm runs a DeviceAccessSettingTask with their
 * states plus the MAC and password taken from the launching intent. The screen is fullscreen with
 * no title, cannot be closed by touching outside it or with the back key, and closes only when the
 * task's callback arrives, returning RESULT_OK.
 */
package com.mm.android.direct.commonmodule.deviceinit;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.buss.commonmodule.init.DeviceAccessSettingListener;
import com.mm.buss.commonmodule.init.DeviceAccessSettingTask;

public class DeviceCloudUpdateActivity extends BaseActivity implements View.OnClickListener,DeviceAccessSettingListener
{
	private ImageView 	check1;
	private ImageView	check2;
	private TextView 	confirm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to run before setContentView, because the framework throws once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_device_cloud_update);
		setFinishOnTouchOutside(false);
		getWindow().setBackgroundDrawable(null);
		
		initTitle();
		initView();
	}
	
	/**
	 * Both title side images get backgrounds but are then hidden, so only the centered title text
	 * shows and the title bar offers no way back.
	 */
	private void initTitle()
	{
		ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
		title_left.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
		title_left.setVisibility(View.INVISIBLE);
    	findViewById(R.id.title_left_image).setVisibility(View.GONE);
    	((TextView) findViewById(R.id.title_center)).setText(com.mm.logic.R.string.device_cloud_update);
	    ((ImageView) findViewById(R.id.title_right_image)).setBackgroundResource(com.mm.logic.R.drawable.title_add_btn);
	    findViewById(R.id.title_right_image).setVisibility(View.GONE);
	}
	
	private void initView()
	{
		check1 = (ImageView) findViewById(R.id.check1);
		check2 = (ImageView) findViewById(R.id.check2);
		confirm = (TextView) findViewById(R.id.confirm);
		
		check1.setOnClickListener(this);
		check2.setOnClickListener(this);
		confirm.setOnClickListener(this);
		// Both options start selected, and each tap on check1 or check2 flips only its own state,
		// which the task later reads as its two boolean arguments.
		check1.setSelected(true);
		check2.setSelected(true);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.check1:
			v.setSelected(!v.isSelected());
			break;
		
		case R.id.check2:
			v.setSelected(!v.isSelected());
			break;
			
		case R.id.confirm:
			// The progress dialog stays up until onDevicesAccessSettingCallback hides it.
			showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
			startDevAccesTask();
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // Consuming the back key keeps the user here while the task runs, and every other key gets
	    // the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	        return true;
        }

	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDevicesAccessSettingCallback(int resultCode)
	{
		// Both branches show the same message and return RESULT_OK, so the caller sees the same
		// outcome whatever resultCode is.
		hindProgressDialog();
		LogHelper.i("info", "resultCode="+resultCode, null);
		if(resultCode == 20000){
			showToast(getResources().getString(com.mm.logic.R.string.device_init_succeed), 20000);
			setResult(RESULT_OK);
        	finish();
		}else{
			showToast(getResources().getString(com.mm.logic.R.string.device_init_succeed), 20000);
			setResult(RESULT_OK);
        	finish();
		}
	}
	
	
	private void startDevAccesTask(){
		// The task parameters are positional: the "mac" extra, the fixed user name "admin", then
		// the "pwd" extra, and either extra is null if the launcher did not supply it.
		DeviceAccessSettingTask task = new DeviceAccessSettingTask(check1.isSelected(), check2.isSelected(), this);
		task.execute(new String[]{
				getIntent().getStringExtra("mac"), 
				"admin", 
				getIntent().getStringExtra("pwd")});
	}

}
