/*
 * Shows the detail screen for one face-detection push message. The "::"-separated message from the
 * intent fills the text views, then a RemoteDownLoadTask fetches the capture, database and
 * original pictures and reports back through OnRemoteDownLoadResult. Each downloaded file is
 * appended to a shared path list, and its index in that list lets a tap open ImageActivity at that
 * picture. When the screen is opened from a notification, one "0" field of the message is set to
 * "1", and the rebuilt string is stored under its push id in the "pushMessage" preferences.
 */
package com.mm.android.messagemodule.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.common.RemoteDownLoadTask;
import com.mm.android.messagemodule.phone.image.ImageActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.db.PushMsgManager;

import java.io.File;
import java.util.ArrayList;

public class FaceDetectDetail  extends BaseMvpActivity implements RemoteDownLoadTask.RemoteDownLoadResult{
    /** capture pic */
    private ImageView capturePic;
    /** dataBase pic */
    private ImageView dataBasePic;
    /**
     * Original capture picture; it is hidden when the message's original-picture field is empty or
     * "null".
     */
    private ImageView oriCapPic;
    /** device name */
    private TextView deviceName;
    /** dataBase name */
    private TextView dataBaseName = null;
    /** capture time */
    private TextView time = null;
    /** similarity */
    private TextView similarity = null;
    private TextView personName = null;
    private TextView oriLossText = null;
    private Device mDevice = null;
    /**
     * Stays null until the first successful download, then holds the local files in the order
     * capture, database, original, leaving out any that failed.
     */
    private ArrayList<String> paths = null;
    /**
     * Index of this picture in paths, or -1 when it was not downloaded, in which case taps on it
     * do nothing.
     */
    private int capIndex = -1;
    private int dataBaseIndex = -1;
    private int oriIndex = -1;
    /**
     * Message id parsed by PushMsgManager and passed to the download task; it stays -1 if parsing
     * throws.
     */
    private int alarmKey = -1;
    /**
     * True when the message has no original picture, so a failed original download is then neither
     * shown as a placeholder nor reported as an error.
     */
    private boolean OriLoss = false;

    /**
     * These hooks are left empty; all setup runs from onCreate.
     */
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_module_face_detect_detail);
        // initUi must run first, because setUiInfo writes into the views that initUi looks up.
        initUi();
        setUiInfo();
    }

    private void initUi() {

        View backBtn = findViewById(R.id.title_left_image);
        backBtn.setBackgroundResource(R.drawable.title_back_btn_s);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView center = (TextView) this.findViewById(R.id.title_center);
        center.setText(getString(R.string.push_detail));

        dataBasePic = (ImageView) findViewById(R.id.dataBase_pic);
        capturePic = (ImageView) findViewById(R.id.capture_pic);
        deviceName = (TextView) findViewById(R.id.device_name);
        similarity = (TextView) findViewById(R.id.similarity);
        dataBaseName = (TextView) findViewById(R.id.database_name);
        time = (TextView) findViewById(R.id.time);
        oriLossText = (TextView)findViewById(R.id.ori_loss);
        oriCapPic = (ImageView)findViewById(R.id.original_pic);
        personName = (TextView) findViewById(R.id.person_name);
        capturePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole path list and this picture's index, so the viewer opens at this
                // image and can move to the others.
                if(capIndex != -1) {
                    Intent i = new Intent();
                    i.putExtra("index", capIndex);
                    i.putExtra("paths", paths);
                    i.setClass(FaceDetectDetail.this, ImageActivity.class);
                    FaceDetectDetail.this.startActivityForResult(i, 0);
                }
            }
        });
        dataBasePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dataBaseIndex != -1) {
                    Intent i = new Intent();
                    i.putExtra("index", dataBaseIndex);
                    i.putExtra("paths", paths);
                    i.setClass(FaceDetectDetail.this, ImageActivity.class);
                    FaceDetectDetail.this.startActivityForResult(i, 0);
                }
            }
        });
        oriCapPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(oriIndex != -1) {
                    Intent i = new Intent();
                    i.putExtra("index", oriIndex);
                    i.putExtra("paths", paths);
                    i.setClass(FaceDetectDetail.this, ImageActivity.class);
                    FaceDetectDetail.this.startActivityForResult(i, 0);
                }
            }
        });
    }

    private void setUiInfo() {
        // The fields used are 1 device id, 2 channel number, 3 type, 4 time, 7 push id, 8 database
        // name, 9 similarity, 10 to 12 download arguments, 13 person name and 14 device name.
        String message = getIntent().getStringExtra("msg");
        String [] split = message.split("::");
        // A parse or lookup failure here is only printed; the finally block still fills the other
        // views and starts the download.
        try {
            alarmKey = PushMsgManager.instance().getMsgIdByParseMsg(message);
            LogHelper.d("blue", "face pic alarmKey = " + alarmKey, null);
            int deviceId = Integer.valueOf(split[1]);
            int channelNum = Integer.valueOf(split[2]);
            Channel channel = ChannelManager.instance().getChannelByDIDAndNum(deviceId, channelNum);
            if (channel != null) {
                // The label appears only when the channel exists, but its text comes from field
                // 14, not from the channel.
                deviceName.setText(getString(R.string.capture_device)+" "+split[14]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            String ti = split[4];
            // Keeps the text after the first "-", so "abc-12:30:05" shows "12:30:05"; with no "-",
            // indexOf gives -1 and the whole string is kept.
            int pos = ti.indexOf("-");
            String tempTime = ti.substring(pos+1);
            time.setText(getString(R.string.capture_time)+" "+tempTime);

            dataBaseName.setText(getString(R.string.dataBase_pic)+" "+split[8]);

            similarity.setText(getString(R.string.similarity)+" "+split[9]+"%");
            personName.setText(getString(R.string.person_name)+" "+split[13]);
            mDevice = DeviceManager.instance().getDeviceByID(Integer.valueOf(split[1]));
            // The dialog stays up until OnRemoteDownLoadResult hides it.
            showProgressDialog(R.string.common_msg_wait,false);

            // An empty field or the literal text "null" means there is no original picture.
            if(split[12].isEmpty() || split[12].equals("null")) {
                oriLossText.setVisibility(View.VISIBLE);
                oriCapPic.setVisibility(View.GONE);
                OriLoss = true;
            } else {
                oriLossText.setVisibility(View.GONE);
                oriCapPic.setVisibility(View.VISIBLE);
                OriLoss = false;
            }
            RemoteDownLoadTask capTask = new RemoteDownLoadTask(mDevice,alarmKey, split[10], split[11], split[12],split[4], this);
            capTask.execute();
        }
        // 如果是通知栏传过来的信息，将未读信息修改为已读
        boolean isFromNotification = getIntent().getBooleanExtra(
                "isFromNotification", false);
        if (isFromNotification) {
            SharedPreferences sp = this.getSharedPreferences(
                    "pushMessage",
                    Context.MODE_PRIVATE);

            String strPushId = split[7];

            // The position of the flag depends on type and length: with more than 17 fields for a
            // FaceComparision type, or more than 10 for FaceDetection, it is the 9th field from
            // the end, so 18 fields give index 9.
            if ((split[3].contains("FaceComparision") && split.length > 17)
                    || (split[3].equals("FaceDetection") && split.length > 10)) {
                if ("0".equals(split[split.length - 9])) {
                    split[split.length - 9] = "1";
                }
            } else {
                // Otherwise the 2nd, 3rd and 5th fields from the end are checked in that order,
                // and only the first one holding "0" is changed.
                if ("0".equals(split[split.length - 2])) {
                    split[split.length - 2] = "1";
                } else if ("0".equals(split[split.length - 3])) {
                    split[split.length - 3] = "1";
                } else if ("0".equals(split[split.length - 5])) {
                    split[split.length - 5] = "1";
                }
            }

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < split.length; i++) {
                sb.append(split[i]).append("::");
            }
            // Rejoins the fields and drops the trailing separator, so ["a","b"] becomes "a::b::"
            // and then "a::b".
            sb.delete(sb.length() - 2, sb.length());

            String strValue = sb.toString();
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(strPushId, strValue);
            // commit writes synchronously before the method returns.
            editor.commit();
        }
    }

    private int getScreenWidthPixels(Activity context) {
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Fills the metrics from the default display and returns its width.
        return metric.widthPixels; // 屏幕宽度（像素）
    }

    @Override
    public void OnRemoteDownLoadResult(int CapResult,  int dataBaseResult,
                                       int oriCapResult,String capturePath,String dataBasePath,
                                       String oriCapPath) {
        hideProgressDialog();
        // A download counts as successful only when its result code is 0 and its path is non-null;
        // otherwise a placeholder image is shown.
        if(CapResult == 0 && capturePath != null) {
            capturePic.setImageURI(Uri.fromFile(new File(capturePath)));
            if(paths == null)
                paths = new ArrayList<String>();
            paths.add(capturePath);
            // The index is the list size after the add, so if the capture failed and the database
            // picture succeeded, dataBaseIndex is 0.
            capIndex = paths.size() - 1;
        }
        else {
            capturePic.setImageResource(R.drawable.alarm_body_no_picture_n);
        }
        if(dataBaseResult == 0 && dataBasePath != null) {
            dataBasePic.setImageURI(Uri.fromFile(new File(dataBasePath)));
            if(paths == null)
                paths = new ArrayList<String>();
            paths.add(dataBasePath);
            dataBaseIndex = paths.size() - 1;
        }
        else {
            dataBasePic.setImageResource(R.drawable.alarm_body_no_picture_n);
        }
        if(oriCapResult == 0 && oriCapPath != null) {
            oriCapPic.setImageURI(Uri.fromFile(new File(oriCapPath)));
            if(paths == null)
                paths = new ArrayList<String>();
            paths.add(oriCapPath);
            oriIndex = paths.size() - 1;
        }else if(!OriLoss) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) oriCapPic.getLayoutParams();
            // setMargins takes raw pixels here, not dp.
            params.setMargins(45, 10, 45, 5);
            oriCapPic.setImageResource(R.drawable.alarm_body_no_picture_n);
        }

        // Shows the error toast if the capture or database download failed, or if the original
        // failed while it was expected.
        if((CapResult != 0 || dataBaseResult != 0) ||
                (oriCapResult != 0 && !OriLoss))
            showToastInfo(getString(R.string.device_soft_ap_step7_confirm_error_tips1), 0);
    }

}
