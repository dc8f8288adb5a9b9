/*
 * Displays a QR code built from the string in the intent extra encodeResult and lets the user save
 * it to the system gallery. onCreate must read the extra and find the views before creatQRImage
 * runs, since encoding uses mEncodeResult and the result goes into mQRImageView. Saving uses the
 * qrCodeBitmap kept from that encoding.
 */
package com.mm.android.direct.cctv.devicemanager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.dhqrscanner.encode.DHQREncoder;
import com.mm.android.direct.commonmodule.utility.FileUtils;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;

public class QRCodeActivity extends BaseActivity {
	
	private Bitmap qrCodeBitmap;//生成的二维码图片
	private String mEncodeResult;//编码后的设备信息
	
	private TextView mTitleCenter;
	private ImageView mTitleLeft;
	private ImageView mTitleRight;
	
	private ImageView mQRImageView;//显示二维码界面
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_qrcode_layout);
		initDate();//获取本页面传递过来的数据
		initViewElement();//初始化界面置
		creatQRImage();//生成并显示二维码
	}
	
	
	/**
	 * 生成二维码
	 */
	private void creatQRImage(){
		
		showProgressDialog(getString(com.mm.logic.R.string.common_msg_wait), false);
		
		// Called from onCreate on the UI thread, so the Runnable runs at once and encoding
		// finishes before onCreate returns.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Encodes a 400-pixel code, black on white. If encoding throws, the exception
					// is only printed and the image view is not made visible.
					qrCodeBitmap =  new DHQREncoder().buildQRCode(mEncodeResult, 400, Color.BLACK, Color.WHITE);
					mQRImageView.setVisibility(View.VISIBLE);
					mQRImageView.setImageBitmap(qrCodeBitmap);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				hindProgressDialog();
			}
		});
		
	}
		

	private void initViewElement() {

		mTitleCenter = (TextView) findViewById(R.id.title_center);
		mTitleCenter.setText(com.mm.logic.R.string.dev_qrcode_title);
		
		mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
		mTitleLeft.setBackgroundResource(com.mm.logic.R.drawable.title_back_btn_s);
		mTitleLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		mTitleRight = (ImageView) findViewById(R.id.title_right_image);
		mTitleRight.setBackgroundResource(com.mm.logic.R.drawable.common_nav_keep_selector);
		mTitleRight.setVisibility(View.VISIBLE);
		mTitleRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSaveImageToGallery();
				
			}
		});
		
		mQRImageView = (ImageView)findViewById(R.id.qrcode_image);

	}

	/**
	 * 获取本页面传递过来的数据
	 */
	private void initDate() {
		Intent  intent  = this.getIntent();
		mEncodeResult = intent.getStringExtra("encodeResult");
		
		// Touching outside the activity window does not close it.
		setFinishOnTouchOutside(false);
	}
	
	private void onSaveImageToGallery() {
		showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
		// Saving runs on a new thread so writing the file does not block the UI thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// If encoding failed the bitmap is null and nothing is saved; the wait dialog is
				// still closed below.
				if(qrCodeBitmap != null){
					boolean result = FileUtils.saveImageToGallery(QRCodeActivity.this, qrCodeBitmap);
					if(result) {
						showToast(com.mm.logic.R.string.save_to_system_gallery, 20000);
					} else {
						showToast(com.mm.logic.R.string.emap_save_failed, 0);
					}
				}
				hindProgressDialog();
			}
		}).start();
	}

}
