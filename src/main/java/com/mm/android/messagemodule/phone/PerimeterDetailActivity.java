/*
 * Shows the detail of one perimeter-alarm push message. The message text from the launching intent
 * is split on '::' to get the device id and two image paths. The large image is shown from a local
 * cache or downloaded from the device. The three buttons pass the same message, a view type and
 * the linked channel numbers to the push events tab screen through ARouter, then close this
 * screen. Download results arrive through the DownloadCallback and are dropped once the activity
 * is destroyed.
 */
package com.mm.android.messagemodule.phone;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.buss.commonmodule.download.DownloadDeviceFileTask;

import java.io.File;

public class PerimeterDetailActivity extends BaseMvpActivity implements View.OnClickListener, DownloadDeviceFileTask.DownloadCallback {

    private String bigPath;
    private String smallPath;

    /**
     * Cache folder for snapshots on external storage; getLocalPath maps a remote image path to a
     * file name in it.
     */
    private final String DIR = Environment.getExternalStorageDirectory().getPath() + "/snapshot/perimeter/";
    private ImageView bigImg;
    private Device device;
    /**
     * Set in onDestroy so a download that finishes later does not touch the views.
     */
    private boolean isDestroy;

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
        setContentView(R.layout.message_module_perimeter_detail_layout);
        initUI();
        // setupData must run first, since it fills bigPath and device; with no device found, no
        // image is loaded.
        setupData();
        if (device != null) {
            getImage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    /**
     * The msg extra must hold at least 13 '::'-separated fields: field 1 is the numeric device id,
     * 11 the small image path and 12 the big image path. For example, a message whose second field
     * is 7 looks up device 7 in DeviceManager.
     */
    private void setupData() {
        String msg = getIntent().getStringExtra("msg");
        smallPath = msg.split("::")[11];
        bigPath = msg.split("::")[12];
        int did = Integer.parseInt(msg.split("::")[1]);
        device = DeviceManager.instance().getDeviceByID(did);
    }

    private void initUI() {
        View back = findViewById(R.id.title_left_image);
        back.setBackgroundResource(R.drawable.title_back_btn_s);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title_center);
        title.setText(getString(R.string.push_detail));

        findViewById(R.id.playback).setOnClickListener(this);
        findViewById(R.id.picture).setOnClickListener(this);
        findViewById(R.id.live).setOnClickListener(this);

        bigImg = (ImageView) findViewById(R.id.big_img);
    }


    private void getImage() {
        // A missing value, an empty string or the literal text null all mean the message has no
        // big image.
        if (null == bigPath || bigPath.equals("") || bigPath.equals("null")) {
            return;
        }
        String bigLocalPath = getLocalPath(bigPath);
        File file = new File(bigLocalPath);
        if (file.exists()) {
            bigImg.setImageURI(Uri.fromFile(file));
        } else {
            // Cache miss: the task fetches the file from the device and reports back through
            // downloadResult.
            new DownloadDeviceFileTask(device, bigPath, this).execute("");
        }
    }

    /**
     * Keeps only the last path segment and strips '.jpg'; for example '/a/b/123.jpg' becomes DIR
     * followed by '123'.
     */
    private String getLocalPath(String path) {
        String[] sp = path.split("/");
        return DIR + sp[sp.length - 1].replace(".jpg", "");
    }

    @Override
    public void downloadResult(int result, String localPath, String downloadPath) {
        if (isDestroy) {
            return;
        }
        // Any nonzero result is treated as a failure and shown as a toast.
        if (result != 0) {
            showToastInfo(R.string.download_image_error, Toast.LENGTH_SHORT);
        } else {
            if (downloadPath == smallPath) {
                //nothing
            } else if (downloadPath == bigPath) {
                File file = new File(localPath);
                if (file.exists()) {
                    bigImg.setImageURI(Uri.fromFile(file));
                }
            }
        }
    }

    /**
     * Maps the button to a pushType: playback 0, picture 1, live 2; any other id keeps 0.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        int type = 0;
        if (id == R.id.playback) {
            type = 0;
        } else if (id == R.id.picture) {
            type = 1;
        } else if (id == R.id.live) {
            type = 2;
        }
        Bundle bundle = new Bundle();
        bundle.putString("msg", getIntent().getStringExtra("msg"));
        bundle.putInt("pushType", type);
        bundle.putIntArray("linkChannelNums", getIntent().getIntArrayExtra("linkChannelNums"));
        ARouter.getInstance().build("/MainModule/activity/PushEventsTabActivity").with(bundle).navigation();
        // Finished after navigating, so pressing back skips this screen.
        finish();
    }
}
