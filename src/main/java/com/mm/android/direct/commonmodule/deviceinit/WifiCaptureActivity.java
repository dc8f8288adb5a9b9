/*
 * Scans a device code with DHScannerView, or lets the user skip scanning, and then opens
 * EditActivity with the serial number it found. A decoded string is cut down to the run after
 * "SN:", passed through AlarmBoxHelper.customSn, and trimmed to the text after its last comma. The
 * extras this screen was launched with are reused as EditActivity's extras, with "result" added. A
 * 40004 result from EditActivity is passed up and this screen finishes.
 */
package com.mm.android.direct.commonmodule.deviceinit;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.mm.android.dhqrscanner.BaseScannerView;
import com.mm.android.dhqrscanner.DHScannerView;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;

public class WifiCaptureActivity extends BaseActivity implements BaseScannerView.HandleDecodeResultListener {
    private DHScannerView mDHScannerView;
    private ImageView mRightBtn;
    /**
     * Tracks the torch state so the toggle button and gotoEdit keep the icon and the scanner in
     * step.
     */
    boolean isFlashOn = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_init_capture);
        mDHScannerView= (DHScannerView)findViewById(R.id.dh_scanview);
        mDHScannerView.setHandleDecodeResuleListener(this);
        TextView centerView = (TextView) findViewById(R.id.title_center);
        ImageView leftBtn = (ImageView) findViewById(R.id.title_left_image);
        mRightBtn = (ImageView) findViewById(R.id.title_right_image);
        centerView.setText(getResources().getString(com.mm.logic.R.string.dev_scan));
        leftBtn.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setBackgroundResource(com.mm.logic.R.drawable.common_nav_flashlight_close_selector);

        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each tap flips the state, then applies it to the scanner and swaps the icon to
                // match.
                isFlashOn = !isFlashOn;
                mDHScannerView.onFlash(isFlashOn);
                mRightBtn.setBackgroundResource(isFlashOn ? com.mm.logic.R.drawable.common_nav_lighting_h : com.mm.logic.R.drawable.common_nav_flashlight_close_selector);
            }
        });

        TextView inputSN = (TextView) findViewById(R.id.input_sn_btn);
        inputSN.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Manual entry sends an empty serial number to EditActivity.
                gotoEdit("");
            }
        });

        String phoneType = Build.MANUFACTURER;
        // The tip image is hidden only when the manufacturer string is exactly one of these two
        // spellings.
        if("huawei".equals(phoneType) || "HUAWEI".equals(phoneType)){
            findViewById(R.id.scanningarea_tip_img).setVisibility(View.GONE);

        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Scanner resume, pause and destroy follow the activity lifecycle; destroy runs before
        // super.onDestroy.
        mDHScannerView.onScanResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDHScannerView.onScanPause();
    }

    @Override
    protected void onDestroy() {
        mDHScannerView.onScanDestory();
        super.onDestroy();
    }

    public void handleDecode(String result) {
        // An empty decode shows a toast and stays on the scanner.
        if(result.equals("")) {
            showToast("Scan failed!", Toast.LENGTH_SHORT);
        }  else  {
            // Keep only the alphanumeric run that follows the "SN:" marker
            if (result.indexOf("SN:") != -1) {
                // Example: "XX SN:ABC123;more" has "SN:" at 3, so the scan starts at 6, stops at
                // ';' (12) and keeps "ABC123". With no terminator the text runs to the end.
                int indexTail = result.length();
                for (int i = result.indexOf("SN:") + 3; i < result.length(); i++) {
                    if ((!Character.isDigit(result.charAt(i))) && (!Character.isLetter(result.charAt(i)))) {
                        indexTail = i;
                        break;
                    }
                }

                result = result.substring(result.indexOf("SN:") + 3, indexTail);
            }
            result=AlarmBoxHelper.customSn(result);
            // A null from customSn skips this step and reaches gotoEdit as is. "a,b,C9" becomes
            // "C9".
            if(result!=null&&result.contains(",")) {
                int index = result.lastIndexOf(",");
                result = result.substring(index + 1);
            }

            gotoEdit(result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 40004) {
            setResult(40004);
            finish();

        }

    }

    private void gotoEdit(String result){
        // Turns the torch off and resets the icon before leaving, so the state is consistent when
        // the user returns.
        mDHScannerView.onFlash(false);
        isFlashOn = false;
        mRightBtn.setBackgroundResource( com.mm.logic.R.drawable.common_nav_flashlight_close_selector);
        Intent intent = new Intent(this, EditActivity.class);
        // The incoming bundle already carries isWifi/isAP/fromDoor, so only "result" and
        // fromAlarmBox are written here.
        Bundle bundle = this.getIntent().getExtras();
        bundle.putString("result", result);
        bundle.putBoolean("fromAlarmBox",getIntent().getBooleanExtra("fromAlarmBox",false));
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

    @Override
    public void openCamerError() {
        showToast("Scan failed!", Toast.LENGTH_SHORT);
    }

    @Override
    public void handleDecodeResult(String result, byte[] rawBytes, int scaleFactor, int previewFormatString) {
        // Only the text is used; the raw bytes, scale factor and preview format are ignored.
        handleDecode(result);
    }
}
