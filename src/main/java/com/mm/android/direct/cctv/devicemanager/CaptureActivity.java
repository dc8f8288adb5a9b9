/*
 * Scans a QR code with the camera or from a gallery image and returns the decoded text to the
 * caller through setResult, or opens a password screen for it. Camera decodes come in through
 * handleDecodeResult to handleDecode. Gallery picks arrive in onActivityResult, where a worker
 * thread decodes them with ZXing and hands the outcome to mHandler, which runs on the main thread.
 * The "type" extra selects the mode. In "deviceScan" mode, each code is checked by
 * DeviceModule.parseQRResultWithExists, and a rejected code posts message 101 so that scanning
 * resumes.
 */
package com.mm.android.direct.cctv.devicemanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.dhqrscanner.BaseScannerView;
import com.mm.android.dhqrscanner.DHScannerView;
import com.mm.android.direct.cctv.devicemanager.view.DeviceManagerDeviceCardDePwdActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.commonmodule.device.DeviceModule;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class CaptureActivity extends BaseActivity implements BaseScannerView.HandleDecodeResultListener, OnClickListener {
    private DHScannerView mDHScannerView;
    private AlertDialog.Builder mAlertDialog;
    private ImageView cancelScanButton;
    /**
     * Toggled by the title flash button; it starts false, which matches the closed flashlight icon
     * set in initUI.
     */
    boolean isFlashOn = false;
    /**
     * Both values come from the launching intent: scanType may be null, and scanModuleType is -1
     * when the extra is missing; it is passed to parseQRResultWithExists.
     */
    private String scanType;
    private int scanModuleType;

    /**
     * Bound to the main looper because it is created while the activity is constructed. 101
     * resumes the scanner, 102 returns msg.obj as "result" and finishes, and 103 opens the
     * password activity with request code 99.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    // The null check matters because 101 can arrive after a delay of up to 2000
                    // ms.
                    if (mDHScannerView != null) mDHScannerView.onScanResume();
                    break;
                case 102:
                    String result = (String) msg.obj;
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("result", result);
                    resultIntent.putExtras(bundle);
                    CaptureActivity.this.setResult(RESULT_OK, resultIntent);
                    CaptureActivity.this.finish();
                    break;
                case 103: //跳转密码界面
                    Intent pwintent = new Intent();
                    pwintent.setClass(CaptureActivity.this, DeviceManagerDeviceCardDePwdActivity.class);
                    pwintent.putExtra("resultString", (String) msg.obj);
                    // onActivityResult finishes this activity when this request comes back with
                    // result code 99.
                    startActivityForResult(pwintent, 99);

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);
        this.initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanning restarts on every resume, and the back-button listener is set again each time,
        // replacing the previous one.
        this.mDHScannerView.onScanResume();
        cancelScanButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CaptureActivity.this.finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops any pending delayed 101 so a queued resume cannot restart the scanner while the
        // activity is paused.
        mHandler.removeMessages(101);
        mDHScannerView.onScanPause();
    }

    @Override
    protected void onDestroy() {
        // The scanner is released before super.onDestroy tears the activity down.
        mDHScannerView.onScanDestory();
        super.onDestroy();
    }

    protected void initUI() {

        TextView titleCenter = (TextView) findViewById(com.Clearview.Direct.R.id.title_center);
        TextView scanTips = (TextView) findViewById(R.id.dev_qrcode_tips);
        mDHScannerView = (DHScannerView) this.findViewById(R.id.dh_scanview);
        // handleDecode later clears this listener in deviceScan mode so that no further results
        // are delivered once one is accepted.
        mDHScannerView.setHandleDecodeResuleListener(this);

        final ImageView rightBtn = (ImageView) this.findViewById(R.id.title_right_image);
        // In pad mode the flash button is hidden entirely.
        if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
            rightBtn.setVisibility(View.GONE);
        } else {
            rightBtn.setVisibility(View.VISIBLE);
        }
        rightBtn.setBackgroundResource(com.mm.logic.R.drawable.common_nav_flashlight_close_selector);
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag, passes the new state to the scanner, then swaps the icon so the
                // button shows the current state.
                CaptureActivity.this.isFlashOn = !CaptureActivity.this.isFlashOn;
                CaptureActivity.this.mDHScannerView.onFlash(CaptureActivity.this.isFlashOn);
                int drawable = com.mm.logic.R.drawable.common_nav_flashlight_close_selector;
                if (isFlashOn) {
                    drawable = com.mm.logic.R.drawable.common_nav_lighting_h;
                }
                rightBtn.setBackgroundResource(drawable);
            }
        });
        final ImageView rightBt2 = (ImageView) this.findViewById(R.id.title_right_image2);
        rightBt2.setBackgroundResource(com.mm.logic.R.drawable.common_nav_picture_selector);
        rightBt2.setOnClickListener(this);
        ImageView mScanTipImg = (ImageView) findViewById(R.id.scanningarea_tip_img);

        //区分下恢复初始密码和设备导入
        scanModuleType = getIntent().getIntExtra("scanModuleType", -1);
        scanType = getIntent().getStringExtra("type");
        // Both checks use contains, so any type string that includes "deviceScan" or "resetPwd"
        // selects that mode; a null or unmatched type falls to the generic scan screen. Only
        // deviceScan shows the gallery button.
        if (scanType != null && scanType.contains("deviceScan")) {
            titleCenter.setText(com.mm.logic.R.string.dev_import_device_list);
            rightBt2.setVisibility(View.VISIBLE);
        } else if (scanType != null && scanType.contains("resetPwd")) {
            titleCenter.setText(com.mm.logic.R.string.more_reset_pwd);
            scanTips.setText(com.mm.logic.R.string.more_reset_pwd_tips2);
            rightBt2.setVisibility(View.GONE);
        } else {
            mScanTipImg.setVisibility(View.VISIBLE);
            titleCenter.setText(com.mm.logic.R.string.dev_scan);//扫描二维码
            scanTips.setText(com.mm.logic.R.string.add_devices_capture_tips);
            rightBt2.setVisibility(View.GONE);
        }
        cancelScanButton = (ImageView) findViewById(com.Clearview.Direct.R.id.title_left_image);
        cancelScanButton.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
    }


    /**
     * The dialog cannot be dismissed by back; confirming it posts 101 after 100 ms to resume
     * scanning.
     */
    private void showAlertDialog() {
        mAlertDialog = new AlertDialog.Builder(this);
        mAlertDialog.setCancelable(false);
        mAlertDialog.setMessage(com.mm.logic.R.string.more_reset_pwd_tips2);
        mAlertDialog.setPositiveButton(com.mm.logic.R.string.common_confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Message msg = new Message();
                msg.what = 101;
                mHandler.sendMessageDelayed(msg, 100);
            }
        }).show();
    }

    /**
     * Processes a decoded string in fixed order: empty check, DT:DB flag, the INDEX/SHOW early
     * return, SN extraction, deviceScan validation, comma trimming, then setResult and finish.
     * Each rejection path returns early without finishing and schedules a resume.
     */
    public void handleDecode(String resultString) {
        // An empty result shows a toast and then reaches finish without setResult, so the caller
        // receives the default canceled result.
        if (resultString.equals("")) {
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {

            boolean isDB = false;
            // The marker may appear anywhere in the text; the flag is returned as "isDB" alongside
            // the result.
            if (resultString.contains("DT:DB")) {
                isDB = true;
            }

            // A code holding both markers is returned unchanged, skipping the SN extraction and
            // device checks.
            if (resultString.contains("INDEX:") && resultString.contains("SHOW:")) {
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("result", resultString);
                bundle.putBoolean("isDB", isDB);
                resultIntent.putExtras(bundle);
                this.setResult(RESULT_OK, resultIntent);
                this.finish();
                return;
            }

            // Keeps only the letters and digits that follow the first "SN:". For example,
            // "X;SN:AB12C3,Y" becomes "AB12C3"; if no other character follows, the rest of the
            // string is kept.
            if (resultString.indexOf("SN:") != -1) {
                int index = resultString.length();
                for (int i = resultString.indexOf("SN:") + 3; i < resultString.length(); i++) {
                    if (!Character.isDigit(resultString.charAt(i)) && !Character.isLetter(resultString.charAt(i))) {
                        index = i;
                        break;
                    }
                }
                resultString = resultString.substring(resultString.indexOf("SN:") + 3, index);
            }
            if (scanType != null && scanType.contains("deviceScan")) {
                // Map outcomes are handled in order. A -11 key shows a module error and resumes
                // after 2000 ms. A -99 key opens the password screen after 200 ms. Otherwise the
                // lists under keys 0 and -1 must both be present; if both are empty, a wrong-list
                // toast is shown and scanning resumes.
                HashMap<Integer, List<Integer>> map =  DeviceModule.instance().parseQRResultWithExists(resultString, scanModuleType);
                if (map.containsKey(-11)) {
                    showToast(com.mm.logic.R.string.capture_module_error, Toast.LENGTH_SHORT);

                    Message msg = new Message();
                    msg.what = 101;
                    mHandler.sendMessageDelayed(msg, 2000);
                    return;
                }
                if (map.containsKey(-99)) {
                    Message msg = new Message();
                    msg.what = 103;
                    msg.obj = resultString;
                    mHandler.sendMessageDelayed(msg, 200);
                    return;
                }
                List<Integer> needAddedDevices = map.get(0);
                List<Integer> existsDevices = map.get(-1);
                if (needAddedDevices.isEmpty() && existsDevices.isEmpty()) {
                    LogHelper.i("info", "empty", null);
                    showToast(com.mm.logic.R.string.dev_qrcode_wrong_list,
                            Toast.LENGTH_SHORT);

                    Message msg = new Message();
                    msg.what = 101;
                    mHandler.sendMessageDelayed(msg, 2000);
                    return;
                }

                if (mDHScannerView != null) {
                    // Detaching the listener stops more decode callbacks from arriving while this
                    // result is returned.
                    mDHScannerView.setHandleDecodeResuleListener(null);
                }
            }
            // A string that splits into exactly four comma-separated parts is kept whole; any
            // other count keeps only the text after the last comma, so "a,b,c" becomes "c".
            if (resultString.contains(",")) {
                String[] splits = resultString.split(",");
                if (splits.length != 4) {
                    int index = resultString.lastIndexOf(",");
                    resultString = resultString.substring(index + 1);
                }
            }

            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", resultString);
            bundle.putBoolean("isDB", isDB);
            resultIntent.putExtras(bundle);
            this.setResult(RESULT_OK, resultIntent);
        }

        // Reached after an empty scan or a stored result; every rejection path has already
        // returned before this point.
        this.finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 111 comes from the gallery pick started in onClick.
        if (requestCode == 111 && resultCode == RESULT_OK && data != null) {
            showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
            // Runs the media query and the bitmap decode off the main thread; the worker hands its
            // outcome to mHandler instead of finishing the activity itself.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Uri selectImage = data.getData();
                    final String[] filePathColums = {MediaStore.Images.Media.DATA};
                    String imagePath = "";
                    // Resolves the picked URI to a file path through the MediaStore DATA column.
                    // If the cursor is null, imagePath stays empty and decodeBarcodeRGB returns
                    // null for it.
                    Cursor c = getContentResolver().query(selectImage, filePathColums, null, null, null);
                    if (c != null) {
                        c.moveToFirst();
                        int columnIndex = c.getColumnIndex(filePathColums[0]);
                        imagePath = c.getString(columnIndex);
                        c.close();
                    }
                    // A null result means the file was missing, could not be decoded as an image,
                    // or held no readable QR code.
                    String result = decodeBarcodeRGB(imagePath) == null ? null : decodeBarcodeRGB(imagePath).getText();
                    hindProgressDialog();
                    if (result != null) {

                        if (scanType != null && scanType.contains("deviceScan")) {
                            HashMap<Integer, List<Integer>> map =  DeviceModule.instance().parseQRResultWithExists(result, scanModuleType);
                            // These are the same checks as in handleDecode, except that -99 is
                            // tested before -11. This path applies no SN, comma or DT:DB
                            // processing, and message 102 returns only "result", without "isDB".
                            if (map.containsKey(-99)) {
                                Message msg = new Message();
                                msg.what = 103;
                                msg.obj = result;
                                mHandler.sendMessageDelayed(msg, 200);
                                return;
                            }
                            if (map.containsKey(-11)) {
                                showToast(com.mm.logic.R.string.capture_module_error, Toast.LENGTH_SHORT);

                                Message msg = new Message();
                                msg.what = 101;
                                mHandler.sendMessageDelayed(msg, 2000);
                                return;
                            }
                            List<Integer> needAddedDevices = map.get(0);
                            List<Integer> existsDevices = map.get(-1);
                            if (needAddedDevices.isEmpty() && existsDevices.isEmpty()) {
                                LogHelper.i("info", "empty", null);
                                showToast(com.mm.logic.R.string.dev_qrcode_wrong_list,
                                        Toast.LENGTH_SHORT);

                                Message msg = new Message();
                                msg.what = 101;
                                mHandler.sendMessageDelayed(msg, 2000);
                                return;
                            }

                            if (mDHScannerView != null) {
                                mDHScannerView.setHandleDecodeResuleListener(null);
                            }
                        }
                        Message msgIntent = new Message();
                        msgIntent.what = 102;
                        msgIntent.obj = result;
                        // Sent without delay, so the activity finishes with the raw decoded text
                        // as soon as the main thread handles it.
                        mHandler.sendMessage(msgIntent);
                    } else {
                        showToast(com.mm.logic.R.string.decode_qr_error, Toast.LENGTH_SHORT);
                    }
                }

            }).start();
        } else if (requestCode == 99 && resultCode == 99) {
            // The password screen asked for this scan to end as well.
            CaptureActivity.this.finish();
        }
    }

    /**
     * Loads the file as a full-size bitmap (inSampleSize 1); an empty path or an undecodable file
     * yields null.
     */
    private Result decodeBarcodeRGB(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            Result result = null;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            Bitmap barcode = BitmapFactory.decodeFile(path, opts);
            // The file may not be a decodable image
            if (barcode == null) {
                return null;
            }
            result = decodeBarcodeRGB(barcode);
            barcode.recycle();
            return result;
        }
    }

    /**
     * Copies the ARGB pixels into an RGBLuminanceSource, binarizes them with HybridBinarizer and
     * runs QRCodeReader. The hints set UTF-8 text and mark the image as holding only the code. A
     * not-found, checksum or format failure is printed and results in null.
     */
    private Result decodeBarcodeRGB(Bitmap barcode) {
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.PURE_BARCODE, "true");
        int width = barcode.getWidth();
        int height = barcode.getHeight();
        // Needs one int per pixel; for example, a 1000 by 1000 image takes 1,000,000 ints, about 4
        // MB.
        int[] data = new int[width * height];
        barcode.getPixels(data, 0, width, 0, 0, width, height);

        RGBLuminanceSource source = new RGBLuminanceSource(width, height, data);

        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        try {
            result = reader.decode(bitmap, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        barcode.recycle();
        return result;
    }

    @Override
    public void handleDecodeResult(String result, byte[] data, int width, int height) {
        handleDecode(result);
    }

    @Override
    public void openCamerError() {
        Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the gallery button is routed here. It opens the image picker with request code 111,
     * which onActivityResult handles.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.title_right_image2:
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 111);
                break;
            default:
                break;
        }
    }

}
