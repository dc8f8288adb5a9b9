/*
 * Runs the camera scan screen of the device-add flow. A DHScannerView decodes codes from the
 * camera and passes each text result to a ScanPresenter. The presenter is built with this fragment
 * as its view, so the ScanConstract.View methods below are the callbacks it can use to move the
 * flow on or to stop and restart decoding. Picking a picture from the gallery is a second source:
 * its result comes back through onActivityResult and goes to the same presenter. The scanner is
 * resumed, paused and destroyed together with the fragment, and isFlashOn tracks the torch toggled
 * from the flash button.
 */
package com.mm.android.deviceaddphone.p_scan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.constract.ScanConstract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddbase.presenter.ScanPresenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.dhqrscanner.BaseScannerView;
import com.mm.android.dhqrscanner.DHScannerView;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class AddScanFragment<T extends ScanConstract.Presenter> extends BaseMvpFragment<T> implements ScanConstract.View,
        BaseScannerView.HandleDecodeResultListener,
        View.OnClickListener {

    /**
     * Assigned in initView. The presenter callbacks null-check it so that a call made before
     * initView, when it is still null, does nothing.
     */
    private DHScannerView mDHScannerView;
    private ImageView mRightBtn;

    public static Fragment newInstance(){
        Fragment fragment=new AddScanFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smart_capture_phone, container, false);
    }

    /**
     * Starts false. Each tap on the flash button flips it, and goEdit forces it back to false
     * together with the scanner's flash.
     */
    boolean isFlashOn = false;
    ImageView mFlashBtn;
    @Override
    protected void initView(View view) {
        initTitle(view);

        mFlashBtn = (ImageView)view.findViewById(R.id.scan_flashlight);
        mFlashBtn.setOnClickListener(this);

        mDHScannerView = (DHScannerView) view.findViewById(R.id.dh_scanview);
        // Registering this fragment routes every decode to handleDecodeResult until
        // updateHandleDecodeResuleListener clears it.
        mDHScannerView.setHandleDecodeResuleListener(this);

        view.findViewById(R.id.input_sn_btn).setOnClickListener(this);

        // Only the exact spellings "huawei" and "HUAWEI" hide the scanning-area tip image. A value
        // such as "Huawei" leaves it visible.
        String manufacturer = Build.MANUFACTURER;
        if("huawei".equals(manufacturer)||"HUAWEI".equals(manufacturer)){
            view.findViewById(R.id.scanningarea_tip_img).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initPresenter() {
        // The cast is unchecked because the generic ScanPresenter is narrowed to T. The presenter
        // also receives the hosting Activity.
        mPresenter = (T) new ScanPresenter<>(this, getActivity());
    }

    @Override
    protected void initData() {
        // Stores add way 100 in the shared AddDeviceModel so later screens can read it.
        // SmartConfigStep0Fragment, for example, compares getAddWay() with 104.
        AddDeviceModel.getAddDeviceInfo().setAddWay(100);
    }

    protected void initTitle(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.title_center);
        titleView.setText(R.string.device_add_title);

        ImageView titleLeft = (ImageView) view.findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_btn_back);
        titleLeft.setOnClickListener(this);

        // The right title button is the gallery entry point. onClick opens an image picker for it,
        // after checking storage permission.
        mRightBtn = (ImageView) view.findViewById(R.id.title_right_image);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setBackgroundResource(R.drawable.common_nav_picture_selector);
        mRightBtn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mDHScannerView.onScanResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mDHScannerView.onScanPause();
    }

    @Override
    public void onDestroy() {
        // The scanner is released before super.onDestroy, while the fragment still holds it.
        mDHScannerView.onScanDestory();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.d("blue", "add scan onActivityResult", null);
        // 111 is the request code used by every image-picker launch in onClick. A cancelled pick,
        // or a result with no data, is ignored. super is called in every case.
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                if(data!=null){
                    mPresenter.handleImportFromPicture(data);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleDecodeResult(String result, byte[] resultBytes, int firstArg, int secondArg){
        // Only the decoded text goes to the presenter. The raw bytes and the two int arguments are
        // dropped.
        mPresenter.handleScanCode(result);
    }

    @Override
    public void openCamerError() {
    }

    @Override
    public void goEdit(String snCode) {
        // The flash is switched off and the flag reset before leaving for the edit screen. A later
        // tap on the flash button then turns it on again instead of off.
        mDHScannerView.onFlash(false);
        isFlashOn = false;

        // The snCode argument is not used. Navigation goes to the edit fragment through
        // AddDeviceHelper whatever value is passed.
        AddDeviceHelper.goEditFragment(this);
    }

    @Override
    public void goDeviceTypeSelect() {
    }

    @Override
    public void goWifiConfig() {
    }

    @Override
    public void goWiredConfig() {
    }

    @Override
    public void goAPConfig() {
    }

    @Override
    public void goDeviceDetail() {
    }

    @Override
    public void goImportQRCodeDePwd(String qrcodeDepwd) {
        AddDeviceHelper.goImportQRCodeDePwdFragment(this, qrcodeDepwd);
    }

    @Override
    public void finishProcess() {
    	// The event is posted before the Activity is finished, so it goes out while this fragment
    	// is still attached.
    	new DMSSCommonEvent(DMSSCommonEvent.OTHER_GO_DEVICE_MANAGER_START).notifyEvent();
        getActivity().finish();
    }

    @Override
    public void updateHandleDecodeResuleListener() {
        if(mDHScannerView!=null){
            // Clearing the listener stops decode results from reaching handleDecodeResult while
            // the scanner keeps its own state. resumeScaner reverses this.
            mDHScannerView.setHandleDecodeResuleListener(null);
        }
    }

    @Override
    public void updateScanResume() {
        if(mDHScannerView!=null){
            mDHScannerView.onScanResume();
        }
    }

    @Override
    public void goBindByOhter(String toastStr) {
    }

    @Override
    public void resumeScaner() {
        if(mDHScannerView!=null){
            // The listener is put back before resuming, so the first decode after the resume is
            // delivered.
            mDHScannerView.setHandleDecodeResuleListener(this);
            mDHScannerView.onScanResume();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_left_image) {
            getActivity().finish();
        } else if (id == R.id.title_right_image) {
            	 // With storage permission already granted, the picker opens at once with request
            	 // code 111.
            	 if(HiPermission.checkPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    );
                    startActivityForResult(intent, 111);
            	 }else{
            	     // The app name comes from the manifest meta-data key "app_name". If the
            	     // package lookup throws, it stays empty and the tip is formatted with "".
            	     String appName = "";
                     try {
                         ApplicationInfo appInfo = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
                         appName = appInfo.metaData.getString("app_name");
                     } catch (PackageManager.NameNotFoundException e) {
                         e.printStackTrace();
                     }
                     String msgStr = String.format(getString(R.string.permission_storage_tips), appName);
                     new CommonAlertDialog.Builder(getActivity())
                            .setMessage(msgStr)
                            .setPositiveButton(R.string.smartconfig_next, new CommonAlertDialog.OnClickListener() {
                                 @Override
                                 public void onClick(CommonAlertDialog dialog, int which) {
                                	 // Permission is requested only after the user taps the
                                	 // dialog's positive button. All four callbacks open the same
                                	 // picker, so the gallery opens whatever the outcome. A denial
                                	 // also shows a short toast first.
                                	 HiPermission.create(getActivity()).checkSinglePermission("android.permission.WRITE_EXTERNAL_STORAGE", new PermissionCallback() {
                                		 @Override
                                		 public void onClose() {
                                		     Intent intent = new Intent(
                                                     Intent.ACTION_PICK,
                                                     MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                             );
                                             startActivityForResult(intent, 111);
                                		 }

                                		 @Override
                                		 public void onFinish() {
                                		     Intent intent = new Intent(
                                                     Intent.ACTION_PICK,
                                                     MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                             );
                                             startActivityForResult(intent, 111);
                                		 }

                                		 @Override
                                		 public void onDeny(String permission, int position) {
                                			 showToastInfo(R.string.permission_refused_tips, Toast.LENGTH_SHORT);
                                			 Intent intent = new Intent(
                                                     Intent.ACTION_PICK,
                                                     MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                             );
                                             startActivityForResult(intent, 111);
                                		 }

                                		 @Override
                                		 public void onGuarantee(String permission, int position) {
                                		     Intent intent = new Intent(
                                                     Intent.ACTION_PICK,
                                                     MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                             );
                                             startActivityForResult(intent, 111);
                                		 }
                                	 });
                                 }
                             }).show();
            	 }
        } else if (id == R.id.input_sn_btn) {
            // The shared model records that the serial number is to be typed by hand. The edit
            // screen is then opened through the same path the presenter uses.
            AddDeviceModel.getAddDeviceInfo().setInputSN(true);
            goEdit("");
        } else if (id == R.id.scan_flashlight) {
            // Example: from false, a tap sets true, turns the scanner flash on and marks the
            // button selected. A second tap reverses all three.
            isFlashOn = !isFlashOn;
            mDHScannerView.onFlash(isFlashOn);
            mFlashBtn.setSelected(isFlashOn);
        }
    }
}
