/*
 * Displays one image file, whose path comes from the "PicPath" extra, in a GestureImageView. Views
 * are bound before the bitmap is decoded in onCreate. A file that cannot be decoded leaves the
 * view without a bitmap.
 */
package com.mm.android.messagemodule.phone;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.widget.GestureImageView;

public class FacePictureActivity extends BaseMvpActivity implements View.OnClickListener ,GestureImageView.OnGestureClickListener {

    private LinearLayout mGestureParent;
    private GestureImageView mGestureImageView;
    private Bitmap mCurrentBitmap;
    private String mPicPath;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.message_module_push_face_picture);
        this.initIntentData();
        this.initUI();
        this.showBitmap(this.mPicPath);
    }

    private void initIntentData(){
        this.mPicPath = this.getIntent().getStringExtra("PicPath");
    }

    private void initUI(){
        mGestureParent = (LinearLayout)findViewById(R.id.gesture_parent);
        mGestureParent.setOnClickListener(this);
        mGestureImageView = (GestureImageView) findViewById(R.id.gesture);
        mGestureImageView.setOnGestureClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only a click on the gesture view closes the screen; the parent layout is registered as a
        // listener, but its id does nothing here.
        if (id != R.id.gesture_parent && id == R.id.gesture) {
            this.finish();
        }
    }

    private void showBitmap(String path){
        mCurrentBitmap = createBitmap(path);
        if(mCurrentBitmap != null){
            mGestureImageView.setBitmap(mCurrentBitmap);
        }
    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, reads only the size, and -1 marks
     * an unreadable file. An image of 4000x3000 has 12,000,000 pixels, which is above 10*1024*1024
     * = 10,485,760, so it is decoded at inSampleSize 2 as 2000x1500.
     */
    private Bitmap createBitmap(String fileName) {
        Bitmap nBitmap = null;
        if (fileName != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                nBitmap = BitmapFactory.decodeFile(fileName, options);
                if ((options.outWidth == -1) || (options.outHeight == -1)) {
                    nBitmap = null;
                } else {
                    if (options.outWidth * options.outHeight > 10 * 1024 * 1024) {
                        options.inSampleSize = 2;
                    }

                    options.inJustDecodeBounds = false;
                    nBitmap = BitmapFactory.decodeFile(fileName, options);
                }
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError it retries once with fresh options at half size; an error in
                // that retry is not caught.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                nBitmap = BitmapFactory.decodeFile(fileName, options);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return nBitmap;
    }
}
