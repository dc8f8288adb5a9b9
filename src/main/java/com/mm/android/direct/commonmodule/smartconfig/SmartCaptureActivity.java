/*
 * Runs a QR scanning screen that turns a scanned code into a device serial and hands it to
 * SmartEditActivity, or opens that screen empty for manual entry. The scanner view reports decoded
 * text through the listener callbacks, handleDecode trims it to a serial, and gotoEdit switches
 * the torch off and starts the edit screen. onActivityResult then finishes this screen with the
 * child's outcome, so results from later steps travel back to whoever opened the scanner.
 */
package com.mm.android.direct.commonmodule.smartconfig;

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

public class SmartCaptureActivity extends BaseActivity implements BaseScannerView.HandleDecodeResultListener {
    private DHScannerView mDHScannerView;
    private ImageView mRightBtn;

    /**
     * The torch state is kept here: the toggle flips this flag and pushes it to the scanner view
     * instead of reading the state back.
     */
    boolean isFlashOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_capture);
        mDHScannerView = (DHScannerView) findViewById(R.id.dh_scanview);
        mDHScannerView.setHandleDecodeResuleListener(this);
        TextView titleCenter = (TextView) findViewById(R.id.title_center);
        ImageView leftBtn = (ImageView) findViewById(R.id.title_left_image);
        mRightBtn = (ImageView) findViewById(R.id.title_right_image);
        titleCenter.setText(getResources().getString(com.mm.logic.R.string.dev_scan));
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
            public void onClick(View v) {
                isFlashOn = !isFlashOn;
                mDHScannerView.onFlash(isFlashOn);
                int drawable = com.mm.logic.R.drawable.common_nav_flashlight_close_selector;
                if (isFlashOn) {
                    drawable = com.mm.logic.R.drawable.common_nav_lighting_h;
                }
                mRightBtn.setBackgroundResource(drawable);
            }
        });

        TextView inputSN = (TextView) findViewById(R.id.input_sn_btn);

        inputSN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty result makes SmartEditActivity leave the serial field blank and
                // editable, since it only prefills non-empty values.
                gotoEdit("");
            }
        });

        String manufacturer = Build.MANUFACTURER;
        // Only the exact all-lower and all-upper spellings match; a mixed-case manufacturer string
        // keeps the tip image visible.
        if ("huawei".equals(manufacturer) || "HUAWEI".equals(manufacturer)) {
            findViewById(R.id.scanningarea_tip_img).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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

    /**
     * An empty decode only shows a toast and scanning goes on; any other text is trimmed and
     * passed on, even when it has no SN: marker.
     */
    public void handleDecode(String resultString) {
        if(resultString.equals("")) {
            showToast("Scan failed!", Toast.LENGTH_SHORT);
        } else {
            // Keep only the alphanumeric serial that follows "SN:"
            if (resultString.indexOf("SN:") != -1) {
                // Defaults to the end of the string so a serial running to the end is kept whole;
                // for example, in "ABC SN:12AB34-X" the loop starts at index 7, stops at the '-'
                // at index 13, and the substring is "12AB34".
                int index = resultString.length();
                for (int i = resultString.indexOf("SN:") + 3; i < resultString.length(); i++) {
                    if (!Character.isDigit(resultString.charAt(i)) && !Character.isLetter(resultString.charAt(i))) {
                        index = i;
                        break;
                    }
                }
                resultString = resultString.substring(resultString.indexOf("SN:") + 3, index);
            }

            resultString = AlarmBoxHelper.customSn(resultString);
            // When the value holds commas only the part after the last one is kept, so
            // "a,b,12AB34" becomes "12AB34".
            if (resultString != null && resultString.contains(",")) {
                int index = resultString.lastIndexOf(",");
                resultString = resultString.substring(index + 1);
            }

            gotoEdit(resultString);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result 101 is re-sent with a copy of the child's extras; RESULT_OK and RESULT_CANCELED
        // close this screen with the same code, and any other code leaves the scanner open.
        if(resultCode == 101) {
            Intent i = new Intent();
            i.putExtras(data);
            this.setResult(101, i);
            finish();
        } else if(resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if(resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void gotoEdit(String result) {
        // The torch is switched off and its icon reset before leaving, so the flag and the view
        // agree when this screen resumes.
        mDHScannerView.onFlash(false);
        isFlashOn = false;
        mRightBtn.setBackgroundResource(com.mm.logic.R.drawable.common_nav_flashlight_close_selector);
        Intent i = new Intent(this, SmartEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        // Passes on the 'from' extra this screen was started with, or null if it had none.
        bundle.putString("from", getIntent().getStringExtra("from"));
        i.putExtras(bundle);
        startActivityForResult(i, 100);
    }

    @Override
    public void handleDecodeResult(String resultStr, byte[] resultByte, int width, int height) {
        // Only the decoded text is used; the raw bytes and image size are ignored.
        handleDecode(resultStr);
    }

    @Override
    public void openCamerError() {
        showToast("Scan failed!", Toast.LENGTH_SHORT);
    }
}
