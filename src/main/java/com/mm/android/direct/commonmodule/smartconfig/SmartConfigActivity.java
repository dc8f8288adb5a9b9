/*
 * Hosts the smart-configuration flow: it shows a three-step header and starts Step1Fragment in the
 * fragment_comment container, giving it this activity's intent extras. Fragments drive the flow by
 * calling setStep, setCancelBtnEnable, setDeviceId, goToPreview or goToAlarmBoxPage. Leaving by
 * the close button or Back returns RESULT_OK with the stored deviceId once one is set, else
 * RESULT_CANCELED; the two goTo methods instead return result code 101 with their own extras.
 */
package com.mm.android.direct.commonmodule.smartconfig;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragmentActivity;

import java.util.ArrayList;

public class SmartConfigActivity extends BaseFragmentActivity implements View.OnClickListener{

	private TextView mStepNumber;
	private TextView mStepTips;
	private View mStepLineLeft;
	private View mStepLineRight;
	
	private ImageView mTitleLeft;
	
	/**
	 * -1 means no device id has been reported yet; any other value makes closing the screen report
	 * RESULT_OK with that id.
	 */
	private int mDeviceId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smartconfig_steps);
        
        getViewElement();

        Step1Fragment step1 = new Step1Fragment();
        step1.setArguments(getIntent().getExtras());
        
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_comment, step1);
        ft.commit();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_comment);

        // The fragment in the container is asked first: if its listener returns false the key is
        // consumed here and nothing else runs; if it returns true, or the fragment has no
        // listener, normal handling follows.
        if(null != fragment && fragment instanceof OnKeyDownListener){
            boolean showExitDialog = ((OnKeyDownListener)fragment).onKeyDown(keyCode, event);
            if(!showExitDialog) {
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mDeviceId!=-1)
            {
                Intent intent=new Intent();
                intent.putExtra("deviceId", mDeviceId);
                SmartConfigActivity.this.setResult(RESULT_OK, intent);
            }
            else
            {
                SmartConfigActivity.this.setResult(RESULT_CANCELED);
            }
            finish();
            overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
        }
        // Still reached after finish() on Back, so the base class also sees the key.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 101 passes the child's intent through unchanged and RESULT_CANCELED closes the
        // flow, while RESULT_OK or any other code leaves this screen open.
        if(resultCode == 101) {
            setResult(101, data);
            finish();
        } else if(resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
        } 
        super.onActivityResult(requestCode, resultCode, data);
    }
    
	private void getViewElement() {
		initTitle();
		mStepLineLeft = findViewById(R.id.step_line_left);
		mStepLineRight = findViewById(R.id.step_line_right);
		mStepNumber = (TextView) findViewById(R.id.step_number);
		mStepTips = (TextView) findViewById(R.id.step_tips);
	}

	private void initTitle() {
		mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
		mTitleLeft.setBackgroundResource(com.mm.logic.R.drawable.common_title_close);
		mTitleLeft.setOnClickListener(this);
		TextView mTitleCenter = (TextView) findViewById(R.id.title_center);
		mTitleCenter.setText(getString(com.mm.logic.R.string.smartconfig_title));
	}
	
	/**
	 * Step 1 hides the left line, step 3 hides the right line and step 2 shows both; values
	 * outside 1 to 3 leave the header unchanged.
	 */
	public void setStep(int step) {
		switch (step) {
		case 1:
			mStepLineLeft.setVisibility(View.INVISIBLE);
			mStepLineRight.setVisibility(View.VISIBLE);
			mStepNumber.setText(com.mm.logic.R.string.smartconfig_step1_text);
			mStepTips.setText(com.mm.logic.R.string.smartconfig_step1);
			break;
		case 2:
			mStepLineLeft.setVisibility(View.VISIBLE);
			mStepLineRight.setVisibility(View.VISIBLE);
			mStepNumber.setText(com.mm.logic.R.string.smartconfig_step2_text);
			mStepTips.setText(com.mm.logic.R.string.smartconfig_step2);
			break;
		case 3:
			mStepLineLeft.setVisibility(View.VISIBLE);
			mStepLineRight.setVisibility(View.INVISIBLE);
			mStepNumber.setText(com.mm.logic.R.string.smartconfig_step3_text);
			mStepTips.setText(com.mm.logic.R.string.smartconfig_step3);
			break;
		}
	}
	
	/**
	 * Does nothing if called before onCreate has found the close button.
	 */
	public void setCancelBtnEnable(boolean enable) {
		if (mTitleLeft != null)
			UIUtility.setEnabled(mTitleLeft, enable);
	}
	
	public void setDeviceId(int deviceId)
	{
	    mDeviceId=deviceId;
	}
	
	/**
	 * Returns the group ids under "gIds" with result code 101, which SmartEditActivity and
	 * SmartCaptureActivity relay upward by copying the extras.
	 */
	public void goToPreview(ArrayList<Integer> gIds) {

        Intent i = new Intent();

        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("gIds", gIds);

        i.putExtras(bundle);

        setResult(101, i);
        finish();
    }

    /**
     * Sets the same result as the Back path in onKeyDown, but without asking the current fragment
     * first.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch(id){
            case R.id.title_left_image:
                if(mDeviceId!=-1)
                {
                    Intent intent=new Intent();
                    intent.putExtra("deviceId", mDeviceId);
                    SmartConfigActivity.this.setResult(RESULT_OK, intent);
                }
                else
                {
                    SmartConfigActivity.this.setResult(RESULT_CANCELED);
                }

                finish();
                overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
                break;
            default:
                break;
        }
        
    }
	
	/**
	 * A fragment implements this to intercept keys: return false to consume the key, true to let
	 * the activity's default Back handling run.
	 */
	public interface OnKeyDownListener{
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

	/**
	 * Unlike setDeviceId, this reports the id at once, with result code 101 instead of RESULT_OK,
	 * in a Bundle under "deviceId".
	 */
	public void goToAlarmBoxPage(int deviceId) {
		Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", deviceId);
        intent.putExtras(bundle);
        setResult(101, intent);
		this.finish();
	}

}
