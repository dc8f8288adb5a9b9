/*
 * Takes a device serial number and routes setup one of three ways. In AP mode it forwards to
 * DeviceInitAPActivity. In Wi-Fi mode it opens WifiConfigActivity, asking for fine location first
 * on newer Android. Otherwise it searches the LAN through INetSDK for a device whose serial
 * matches. The search is this activity run as a Runnable that reposts itself on mHandler once a
 * second, restarts the SDK search every five ticks and reports failure after TIME_OUT ticks. The
 * SDK callback invoke compares serials and posts SEARCH_SUCCESS or NOT_INIT to mHandler, which
 * first tears the search down and then acts. A child that returns 40004 for request 100 makes this
 * activity return 40004 and finish.
 */
package com.mm.android.direct.commonmodule.deviceinit;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.logic.R;
import com.mm.logic.utility.NetWorkUtility;
import com.mm.logic.utility.StringUtility;

import java.io.UnsupportedEncodingException;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class EditActivity extends BaseActivity implements Runnable, CB_fSearchDevicesCB{
	
	private ClearPasswordEditText enterCode;
	
	/**
	 * Set by invoke on a match just before SEARCH_SUCCESS is posted, then passed to
	 * DeviceInitActivity.
	 */
	private DEVICE_NET_INFO_EX devicNetInfo;
	/**
	 * Count of one-second search ticks, reset to 0 when a search starts.
	 */
	private int tag;
	/**
	 * Once true, run neither restarts the search nor reschedules itself.
	 */
	private boolean mIsSearchOver = false;
	/**
	 * An SDK search handle, where 0 means no search is running.
	 */
	private long mSearchHandle = 0;
	/**
	 * Measured in run ticks of about one second each, so the search gives up after roughly a
	 * minute.
	 */
	private static final int TIME_OUT = 60;
	private static final int SEARCH_SUCCESS = 1;
	private static final int SEARCH_FAILD = 2;
	private static final int NOT_INIT = 3;
	/**
	 * Makes sure only the first matching device report in a search posts a message; reset to false
	 * when a search starts.
	 */
	private boolean isFinish;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.Clearview.Direct.R.layout.device_init_sn_edit);
        TextView titleCenter = (TextView) findViewById(com.Clearview.Direct.R.id.title_center);
        ImageView leftBtn = (ImageView) findViewById(com.Clearview.Direct.R.id.title_left_image);
        titleCenter.setText(getResources().getString(R.string.device_sn));
        leftBtn.setBackgroundResource(R.drawable.title_manage_back_btn);
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        TextView next = (TextView) findViewById(com.Clearview.Direct.R.id.enter_code_next);
        // The launching intent must carry extras, since getExtras() is dereferenced directly; in
        // AP mode the init tag view is hidden.
        final boolean isAP = getIntent().getExtras().getBoolean("isAP");
        if(isAP){
			findViewById(com.Clearview.Direct.R.id.device_init_tag).setVisibility(View.INVISIBLE);
		}
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            	final String devSN = getDeviceSN();
            	// Checks run in order: an empty serial, then one shorter than 8 characters, then
            	// no Wi-Fi. Only input that passes all three picks a path.
            	if (devSN.length()==0){
        			showToast(getResources().getString(R.string.dev_msg_sn_null), Toast.LENGTH_SHORT);
        		} else if (devSN.length()<8){
        			showToast(getResources().getString(R.string.device_sn_not_exist), Toast.LENGTH_SHORT);
        		} else if(!NetWorkUtility.checkWIFI(EditActivity.this)){
        			showToast(getResources().getString(R.string.smartconfig_msg_no_wifi), Toast.LENGTH_SHORT);
        		} else {
        			boolean isWifi = getIntent().getExtras().getBoolean("isWifi", false);
            		if(isAP){
            			Intent intent = new Intent(EditActivity.this, DeviceInitAPActivity.class);
            			// The serial is written into this activity's own intent, and then all of
            			// its extras are copied, so DeviceInitAPActivity also gets flags such as
            			// isAP.
            			getIntent().putExtra("result", devSN);
            			intent.putExtras(getIntent());
                        startActivityForResult(intent, 100);
            		} else if (isWifi) {
                        // On API 27 and above, fine location is required before the Wi-Fi
                        // configuration screen is opened.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            if (!HiPermission.checkPermission(EditActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                String appName = "";
                                try {
                                    ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                                    // The app name comes from the manifest meta-data entry
                                    // "app_name"; if the package lookup fails it stays empty and
                                    // the message is formatted with an empty name.
                                    appName = info.metaData.getString("app_name");
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                String msgStr = String.format(getString(R.string.permission_gps_tips), appName);
                                // The dialog explains why location is needed. Its positive button
                                // starts the runtime request, and only onGuarantee goes on to
                                // WifiConfigActivity.
                                new CommonAlertDialog.Builder(EditActivity.this)
                                        .setMessage(msgStr)
                                        .setPositiveButton(R.string.smartconfig_next, new CommonAlertDialog.OnClickListener() {
                                            @Override
                                            public void onClick(CommonAlertDialog dialog, int which) {
                                                HiPermission.create(EditActivity.this).checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
                                                    @Override
                                                    public void onClose() {
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                    }

                                                    @Override
                                                    public void onDeny(String permission, int position) {
                                                    }

                                                    @Override
                                                    public void onGuarantee(String permission, int position) {
                                                        Intent intent = new Intent(EditActivity.this, WifiConfigActivity.class);
                                                        intent.putExtra("devSN", devSN);
                                                        startActivityForResult(intent, 100);
                                                    }
                                                });
                                            }
                                        }).show();
                            } else {
                                Intent intent = new Intent(EditActivity.this, WifiConfigActivity.class);
                                intent.putExtra("devSN", devSN);
                                startActivityForResult(intent, 100);
                            }
                            //检查定位权限
                            HiPermission.create(EditActivity.this).checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
                                @Override
                                public void onClose() {
                                }

                                @Override
                                public void onFinish() {
                                }

                                @Override
                                public void onDeny(String permission, int position) {
                                }

                                @Override
                                public void onGuarantee(String permission, int position) {
                                    Intent intent = new Intent(EditActivity.this, WifiConfigActivity.class);
                                    intent.putExtra("devSN", devSN);
                                    startActivityForResult(intent, 100);
                                }
                            });
                        } else {
                            Intent intent = new Intent(EditActivity.this, WifiConfigActivity.class);
                            intent.putExtra("devSN", devSN);
                            startActivityForResult(intent, 100);
                        }
            		} else {
            			// LAN search path: the tick count and the match guard are reset, and run
            			// is posted at once, so tick 0 starts the first SDK search.
            			showProgressDialog(getResources().getString(R.string.device_init_searching), false);
                        tag = 0;
            			isFinish = false;
                        mHandler.post(EditActivity.this);
            		}
            	}
            }

        });
        enterCode = (ClearPasswordEditText) findViewById(com.Clearview.Direct.R.id.enter_code);
        enterCode.setNeedEye(false);
        String devSn = getIntent().getExtras().getString("result");
        // A prefilled serial of 1 to 30 characters is shown with the cursor at its end and the
        // field locked against editing.
        if(devSn != null && devSn.length() > 0 && devSn.length() <= 30){
        	enterCode.setText(devSn);
        	enterCode.setSelection(devSn.length());
        	enterCode.setEnabled(false);
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 40004 from any child started with request 100 is passed up, which closes this
		// screen as well.
		if(requestCode == 100 && resultCode == 40004){
			setResult(40004);
			finish();
		}
	}
    
    private String getDeviceSN(){
    	// Upper-casing here and on the device serial in invoke makes the match ignore case.
    	return enterCode.getText().toString().toUpperCase();
    }

	@Override
	public void run() {
		if(!mIsSearchOver){
			// The search restarts at ticks 0, 5, 10 and so on, and any earlier handle is stopped
			// first. At tick 60 it restarts once more, hits TIME_OUT, and clearSrc stops it when
			// SEARCH_FAILD is handled.
			if(tag % 5 == 0){
				if(mSearchHandle != 0){
					INetSDK.StopSearchDevices(mSearchHandle);
					mSearchHandle = 0;
				}
				mSearchHandle = INetSDK.StartSearchDevices(this);
			}
			// Ticks 0 through 60 make 61 runs; only the last one posts failure instead of
			// rescheduling.
			if (tag == TIME_OUT) {
				mHandler.obtainMessage(SEARCH_FAILD).sendToTarget();
			} else {
				tag++;
				mHandler.postDelayed(this, 1000);
			}
		}
	}
	
	/**
	 * Created on the main thread, so every message and reposted tick runs there, including those
	 * sent from invoke.
	 */
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	// Every outcome first hides the progress dialog, cancels the pending tick and stops
        	// the SDK search.
        	clearSrc();
            switch (msg.what) {
            case SEARCH_SUCCESS:
				mIsSearchOver = true;
				Intent intent = new Intent(EditActivity.this, DeviceInitActivity.class);
            	intent.putExtra("devicNetInfo", devicNetInfo);
                intent.putExtra("fromAlarmBox", getIntent().getBooleanExtra("fromAlarmBox", false));
                startActivityForResult(intent, 100);
                break;
            case SEARCH_FAILD:
                showToast(getResources().getString(R.string.device_init_search_failed), Toast.LENGTH_SHORT);
                break;
            case NOT_INIT:
            	showToast(getResources().getString(R.string.device_init_not_init), Toast.LENGTH_SHORT);
            	break;
            default:
                break;
            }
        };
    };

	private void clearSrc() {
		hindProgressDialog();
        // Removes the queued run tick so a pending retry cannot start a new SDK search after the
        // outcome is known.
        mHandler.removeCallbacks(this);
		if (mSearchHandle != 0) {
			INetSDK.StopSearchDevices(mSearchHandle);
			mSearchHandle = 0;
		}
	}

	
	@Override
	public void invoke(DEVICE_NET_INFO_EX devicNetInfoEX) {
		try {
			// The MAC address is decoded only to be logged.
			String mm = new String(devicNetInfoEX.szMac, "UTF-8").trim();
			LogHelper.i("info", "mm=" + mm , null); 
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// A device can be reported more than once per search, and this flag lets only the first
		// match post a message.
		if (!isFinish) {
			String sn = StringUtility.byteArray2String(devicNetInfoEX.szSerialNo);
			if (getDeviceSN().equals(sn.toUpperCase())) {
				isFinish = true;
				byte []s = com.mm.android.direct.commonmodule.utility.StringUtility.getByteArray(devicNetInfoEX.byInitStatus);
				// the last byte of the init status is 1 when the device is not yet initialised
				if(s[s.length-1] != 1){
					// The status byte rides along as the message object, though the NOT_INIT
					// branch only shows a toast.
					Message message = mHandler.obtainMessage(NOT_INIT, Byte.valueOf(s[s.length-1]));
					mHandler.sendMessage(message);
				} else{
					// Stored before the message is sent so the handler finds it when
					// SEARCH_SUCCESS is handled.
					devicNetInfo = devicNetInfoEX;
					mHandler.obtainMessage(SEARCH_SUCCESS).sendToTarget();
				}
			}
		}
	}
}
