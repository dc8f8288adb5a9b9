/*
 * Shows a QR code image built from the string passed as the encodeResult extra, and lets the user
 * save it to the system gallery. onCreate sets the layout, reads the extra, binds the title bar
 * and image view, and only then builds the image; the build needs both the string and the image
 * view, so this order matters. The base class's init hooks are left empty. The built bitmap is
 * kept in qrCodeBitmap so the save button can write it later.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.dhqrscanner.encode.DHQREncoder;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.FileUtils;

public class QRCodeActivity extends BaseMvpActivity {

    private String mEncodeResult;
    private Bitmap qrCodeBitmap;

    private ImageView mQRImageView;
    private TextView mTitleCenter;
    private ImageView mTitleLeft;
    private ImageView mTitleRight;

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
        setContentView(R.layout.device_module_device_qrcode_layout);
        initDate();
        initViewElement();
        creatQRImage();
    }

    private void creatQRImage() {
        showProgressDialog(getString(R.string.common_msg_wait),false);
        // Called from onCreate on the main thread, so the Runnable runs at once. The dialog shown
        // above is hidden at its end whether or not the build succeeds.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // 400 is passed as the size, and the colours are opaque black on opaque white
                    // in ARGB. If the build throws, the image view is not touched and qrCodeBitmap
                    // is left unassigned.
                    qrCodeBitmap = new DHQREncoder().buildQRCode(mEncodeResult,400,0xff000000, 0xffffffff);
                    mQRImageView.setVisibility(View.VISIBLE);
                    mQRImageView.setImageBitmap(qrCodeBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideProgressDialog();
            }
        });
    }

    private void initViewElement(){
        mTitleCenter = (TextView)findViewById(R.id.title_center);
        mTitleCenter.setText(R.string.dev_qrcode_title);
        mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
        mTitleLeft.setBackgroundResource(R.drawable.title_back_btn_s);
        mTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleRight = (ImageView)findViewById(R.id.title_right_image);
        mTitleRight.setBackgroundResource(R.drawable.common_nav_keep_selector);
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveImageToGallery();
            }
        });

        mQRImageView = (ImageView) findViewById(R.id.qrcode_image);
    }


    private void initDate(){
        mEncodeResult = getIntent().getStringExtra("encodeResult");
        setFinishOnTouchOutside(false);
    }


    private void onSaveImageToGallery() {
        showProgressDialog(R.string.common_msg_wait, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread. With no bitmap, nothing is saved and no toast appears, but
                // the progress dialog is still hidden.
                if (qrCodeBitmap != null) {
                    boolean resultSave = FileUtils.saveImageToGallery(QRCodeActivity.this, qrCodeBitmap);
                    if (resultSave) {
                        showToastInfo(R.string.save_to_system_gallery, 20000);
                    } else {
                        showToastInfo(R.string.emap_save_failed, 0);
                    }
                }
                hideProgressDialog();
            }
        }).start();
    }
}
