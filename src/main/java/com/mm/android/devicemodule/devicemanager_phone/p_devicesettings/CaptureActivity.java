/*
 * Scans a QR code with the camera, or decodes one from a picked gallery image, and returns its
 * text to the calling screen. Camera results come through handleDecodeResult into handleDecode,
 * which trims the text and, for a "deviceScan" launch, checks it with DeviceModule before setting
 * the result and finishing. Gallery images are found by ContentResolver query and decoded with the
 * ZXing QRCodeReader on a worker thread. Delayed and cross-thread steps go through mHandler: 101
 * resumes scanning, 102 returns the text and finishes, and 103 opens
 * DeviceManagerDeviceCardDePwdActivity for codes that need more parsing.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.mm.android.devicemodule.R;
import com.mm.android.dhqrscanner.BaseScannerView;
import com.mm.android.dhqrscanner.DHScannerView;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.commonmodule.device.DeviceModule;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class CaptureActivity extends BaseMvpActivity implements BaseScannerView.HandleDecodeResultListener, View.OnClickListener {

    private DHScannerView mDHScannerView;
    private ImageView cancelScanButton;
    /**
     * Read from the "scanModuleType" extra, -1 if absent, and passed to DeviceModule when a scan
     * is checked.
     */
    private int scanModuleType;//区分扫码设备类型（猫眼、门禁或者其他）
    private AlertDialog.Builder mAlertDialog;
    boolean isFlashOn = false;
    /**
     * Read from the "type" extra; a value containing "deviceScan" turns on result checking and the
     * gallery button, one containing "resetPwd" changes only the title and tips.
     */
    private String scanType;//区分菜单进入首页扫码和扫码重置密码

    /**
     * The base-class setup hooks are left empty; all setup runs from onCreate through initUI.
     */
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_camera);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDHScannerView.onScanResume();
        // cancelScanButton is assigned in initUI during onCreate, which always runs before
        // onResume, so the back button is wired here.
        cancelScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops a pending delayed resume so the scanner is not restarted after onScanPause.
        mHandler.removeMessages(101);
        mDHScannerView.onScanPause();
    }

    @Override
    protected void onDestroy() {
        mDHScannerView.onScanDestory();
        super.onDestroy();
    }

    protected void initUI() {
        TextView mTitle = (TextView) findViewById(R.id.title_center);
        TextView scanTips = (TextView) findViewById(R.id.dev_qrcode_tips);

        mDHScannerView = (DHScannerView) findViewById(R.id.dh_scanview);
        mDHScannerView.setHandleDecodeResuleListener(this);

        final ImageView rightBtn = (ImageView) findViewById(R.id.title_right_image);
        // The flashlight button is hidden when the provider reports pad mode.
        if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
            rightBtn.setVisibility(View.GONE);
        } else {
            rightBtn.setVisibility(View.VISIBLE);
        }
        rightBtn.setBackgroundResource(R.drawable.common_nav_flashlight_close_selector);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The flash state is only tracked here; each tap flips it, sends it to the scanner
                // and swaps the icon.
                isFlashOn = !isFlashOn;
                mDHScannerView.onFlash(isFlashOn);
                rightBtn.setBackgroundResource(isFlashOn ? R.drawable.common_nav_lighting_h: R.drawable.common_nav_flashlight_close_selector);
            }
        });
        ImageView rightBt2 = (ImageView) findViewById(R.id.title_right_image2);
        rightBt2.setBackgroundResource(R.drawable.common_nav_picture_selector);
        rightBt2.setOnClickListener(this);

        ImageView mScanTipImg = (ImageView) findViewById(R.id.scanningarea_tip_img);

        scanModuleType = getIntent().getIntExtra("scanModuleType", -1);
        scanType = getIntent().getStringExtra("type");
        // contains is used, so any type string holding "deviceScan" takes this branch before the
        // "resetPwd" check.
        if (scanType != null && scanType.contains("deviceScan")) {
            // 添加设备
            mTitle.setText(R.string.dev_import_device_list);
            rightBt2.setVisibility(View.VISIBLE);
        } else if (scanType != null && scanType.contains("resetPwd")) {
            //重置密码
            mTitle.setText(R.string.more_reset_pwd);
            scanTips.setText(R.string.more_reset_pwd_tips2);
            rightBt2.setVisibility(View.GONE);
        } else {
            mScanTipImg.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.dev_scan);
            scanTips.setText(R.string.add_devices_capture_tips);
            rightBt2.setVisibility(View.GONE);
        }
        cancelScanButton = (ImageView) findViewById(R.id.title_left_image);
        cancelScanButton.setBackgroundResource(R.drawable.title_btn_back);
    }

    private void showAlertDialog() {
        mAlertDialog = new AlertDialog.Builder(this);
        mAlertDialog.setCancelable(false);
        mAlertDialog.setMessage(R.string.more_reset_pwd_tips2);
        mAlertDialog.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Message msg = new Message();
                msg.what = 101;
                mHandler.sendMessageDelayed(msg, 100);
            }
        }).show();
    }

    /**
     * 处理扫描结果
     */
    public void handleDecode(String resultString) {
        // An empty decode shows a toast and finishes without setResult, so the caller gets the
        // default canceled result.
        if (resultString.equals("")) {
            Toast.makeText(CaptureActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            // Set when the text contains "DT:DB" and returned to the caller as the "isDB" extra.
            boolean isDB = false;// 二维码含 DT:DB 时为二合一 D+B 设备
            if (resultString.contains("DT:DB")) {
                isDB = true;
            }
            // Keeps only the letters and digits after the first "SN:": "X SN:AB12,DT:Y" becomes
            // "AB12"; if no other character follows, the rest of the string is kept.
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
            if (scanType != null && scanType.contains("deviceScan")) {//只有添加设备扫码才进行校验,其余都不进行校验
                HashMap<Integer, List<Integer>> map = DeviceModule.instance().parseQRResultWithExists(resultString, scanModuleType);
                // Key -11 marks a code for the wrong module: a toast is shown and scanning resumes
                // 2 seconds later without finishing.
                if (map.containsKey(-11)) {//属于错误行业
                    showToastInfo(R.string.capture_module_error, Toast.LENGTH_SHORT);
                    Message msg = new Message();
                    msg.what = 101;
                    mHandler.sendMessageDelayed(msg, 2000);
                    return;
                } else if (map.containsKey(-99)) {//二维码需进一步解析
                    Message msg = new Message();
                    msg.what = 103;
                    msg.obj = resultString;
                    mHandler.sendMessageDelayed(msg, 200);
                    return;
                } else {
                    // These lists are read without a null check, so parseQRResultWithExists must
                    // put keys 0 and -1 in the map when neither error key is present.
                    List<Integer> deviceIds = map.get(0);
                    List<Integer> existsIds = map.get(-1);
                    // A code with no new and no existing devices counts as a wrong list; scanning
                    // resumes after 2 seconds.
                    if (deviceIds.isEmpty() && existsIds.isEmpty()) {//空列表
                        LogHelper.i("info", "empty", null);
                        showToastInfo(R.string.dev_qrcode_wrong_list, Toast.LENGTH_SHORT);
                        Message msg = new Message();
                        msg.what = 101;
                        mHandler.sendMessageDelayed(msg, 2000);
                        return;
                    }
                    if (mDHScannerView != null) {
                        // Clearing the listener stops further camera results from reaching
                        // handleDecode while this one is being returned.
                        mDHScannerView.setHandleDecodeResuleListener(null);
                    }
                }
            }
            // Text with commas is cut to its last field unless it splits into exactly four:
            // "a,b,c" becomes "c" and "a,b,c,d" is kept; split drops trailing empty fields, so
            // "a,b,c,d," also counts as four.
            if (resultString.contains(",")) {//包含逗号且不是四段时，取最后一个逗号之后的内容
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
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 111 is the gallery pick started from onClick.
            case 111:
                if (resultCode != RESULT_OK || data == null) {
                    return;
                }
                showProgressDialog(R.string.common_msg_wait,false);
                // The file lookup and decoding run off the main thread; success reaches the main
                // thread through message 102.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Uri selectImage = data.getData();
                        String[] filePathColums = {MediaStore.Images.Media.DATA};
                        // The file path comes from the image's MediaStore DATA column; if the
                        // cursor is null or has no row, the path stays "" and decoding yields
                        // null.
                        Cursor c = getContentResolver().query(selectImage, filePathColums, null, null, null);
                        String imagePath = "";
                        if (c != null) {
                            int columnIndex = c.getColumnIndex(filePathColums[0]);
                            if (c.moveToFirst() && columnIndex >= 0) {
                                imagePath = c.getString(columnIndex);
                            }
                            c.close();
                        }
                        String result = null;
                        if (decodeBarcodeRGB(imagePath) == null) {
                            result = null;
                        } else {
                            result = decodeBarcodeRGB(imagePath).getText();
                        }
                        hideProgressDialog();
                        if (result != null) {


                            // Same checks as in handleDecode, but the gallery text is returned as
                            // decoded, with no "SN:" extraction, comma trimming or isDB extra.
                            if (scanType != null && scanType.contains("deviceScan")) {
                                HashMap<Integer, List<Integer>> map = DeviceModule.instance().parseQRResultWithExists(result, scanModuleType);
                                if (map.containsKey(-99)) {//二维码需进一步解析
                                    Message msg = new Message();
                                    msg.what = 103;
                                    msg.obj = result;
                                    mHandler.sendMessageDelayed(msg, 200);
                                    return;
                                } else if (map.containsKey(-11)) {//属于错误行业
                                    showToastInfo(R.string.capture_module_error, Toast.LENGTH_SHORT);
                                    Message msg = new Message();
                                    msg.what = 101;
                                    mHandler.sendMessageDelayed(msg, 2000);
                                    return;
                                } else {
                                    List<Integer> deviceIds = map.get(0);
                                    List<Integer> existsIds = map.get(-1);
                                    if (deviceIds.isEmpty() && existsIds.isEmpty()) {//空列表
                                        LogHelper.i("info", "empty", null);
                                        showToastInfo(R.string.dev_qrcode_wrong_list, Toast.LENGTH_SHORT);
                                        Message msg = new Message();
                                        msg.what = 101;
                                        mHandler.sendMessageDelayed(msg, 2000);
                                        return;
                                    }
                                    if (mDHScannerView != null) {
                                        mDHScannerView.setHandleDecodeResuleListener(null);
                                    }
                                }
                            }
                            Message msgIntent = new Message();
                            msgIntent.what = 102;
                            msgIntent.obj = result;
                            mHandler.sendMessage(msgIntent);
                        } else {
                            showToastInfo(R.string.decode_qr_error, Toast.LENGTH_SHORT);
                        }
                    }
                }).start();
                break;
            case 99:
                // The password parsing screen finishing with result code 99 closes this screen as
                // well; any other result returns to scanning.
                if (resultCode == 99) {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns null for an empty path or an unreadable file; inSampleSize 1 decodes the image at
     * full size.
     */
    private Result decodeBarcodeRGB(String sourceFileString) {

        Result result;
        if (TextUtils.isEmpty(sourceFileString)) {
            result = null;
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            Bitmap barcode = BitmapFactory.decodeFile(sourceFileString, options);
            if (barcode == null) {
                return null;
            }
            result = decodeBarcodeRGB(barcode);
            barcode.recycle();
        }
        return result;
    }

    private Result decodeBarcodeRGB(Bitmap bitmap) {
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        // PURE_BARCODE tells ZXing the image holds only the code, with no border or other content,
        // so photos of a code in a scene may not decode.
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码
        hints.put(DecodeHintType.PURE_BARCODE, "true"); // 按纯二维码图片解析
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel; a 1000 by 1000 image needs 1,000,000 ints.
        int[] data = new int[width * height];
        bitmap.getPixels(data, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, data);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        // Not found, checksum and format errors are logged and give a null result; the caller then
        // shows the decode error toast.
        try {
            result = reader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        bitmap.recycle();
        return result;
    }

    /**
     * Created during construction on the main thread, so this Handler runs its messages on the
     * main looper, including those sent from the gallery worker thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    if (mDHScannerView != null) {
                        mDHScannerView.onScanResume();
                    }
                    break;
                case 102:
                    // Unlike handleDecode, this path sets no "isDB" extra.
                    String str = (String) msg.obj;
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("result", str);
                    resultIntent.putExtras(bundle);
                    CaptureActivity.this.setResult(RESULT_OK, resultIntent);
                    CaptureActivity.this.finish();
                    break;
                case 103:
                    Intent mIntent = new Intent();
                    mIntent.setClass(CaptureActivity.this, DeviceManagerDeviceCardDePwdActivity.class);
                    mIntent.putExtra("resultString", (String) msg.obj);
                    // Started with request code 99, so onActivityResult can finish this screen
                    // when that screen returns result code 99.
                    startActivityForResult(mIntent, 99);
                default:
                    break;
            }
        }
    };

    @Override
    public void handleDecodeResult(String resultString, byte[] rawBytes, int width, int height) {
        handleDecode(resultString);
    }

    @Override
    public void openCamerError() {
        Toast.makeText(CaptureActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_right_image2) {
            // Picks an image from external media storage; the chosen Uri returns as request code
            // 111.
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 111);
        }
    }

}
