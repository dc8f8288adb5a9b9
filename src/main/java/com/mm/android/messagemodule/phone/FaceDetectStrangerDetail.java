/*
 * Shows the detail screen for a face detection or face comparison push message. The "msg" string
 * from the intent is split on "::" into positional fields. Those fields set the title, which
 * panels are visible, the attribute icons, name, age, time and similarity. A RemoteDownLoadTask is
 * then started, and it calls back OnRemoteDownLoadResult with up to three local image paths. These
 * are shown and collected into paths so ImageActivity can page through them. When opened from a
 * notification, the stored copy of the message in the "pushMessage" preferences gets one flag
 * field rewritten from "0" to "1".
 */
package com.mm.android.messagemodule.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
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

public class FaceDetectStrangerDetail extends BaseMvpActivity implements View.OnClickListener, RemoteDownLoadTask.RemoteDownLoadResult {

	private TextView person_age, state, similarity, time, person_name, deviceName;
	private ImageView oriCapPic, dataBasePic, capturePic, man,fd_pic;
    private View glasses,smile,mask,beard,personInfo,fc_pic;
	private String message;
	private Device mDevice;
    private TextView title;
    private Dialog mFaceResultIntro;
	/**
	 * Each index points into paths for its image and stays -1 until that image's download
	 * succeeds; the click handlers ignore taps while it is -1. alarmKey is parsed from the message
	 * and handed to the download task.
	 */
	private int capIndex = -1, dataBaseIndex = -1, oriIndex = -1,alarmKey = -1;
	/**
	 * Holds local file paths in the order the downloads reported success; it is null until the
	 * first success and is passed whole to ImageActivity together with one index.
	 */
	private ArrayList<String> paths;
	/**
	 * Set to true when field 12 is empty or the literal "null"; it is only read in the final check
	 * of the download callback.
	 */
	private boolean OriLoss = false;
	private boolean isFaceDetection;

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
		// The layout must be set before initUi looks up views, and initUi must run before
		// setUiInfo, because setUiInfo and the download callback it triggers write into those
		// views.
		super.onCreate(savedInstanceState);
        setContentView(R.layout.message_module_face_detect_stranger_detail);
		this.initUi();
		this.setUiInfo();
	}

	private void initUi(){
        View view = findViewById(R.id.title_left_image);
        view.setBackgroundResource(R.drawable.title_back_btn_s);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        title = (TextView)this.findViewById(R.id.title_center);
        title.setText(getString(R.string.push_detail));

		dataBasePic = (ImageView) this.findViewById(R.id.dataBase_pic);
		capturePic = (ImageView) this.findViewById(R.id.capture_pic);
		deviceName = (TextView) this.findViewById(R.id.device_name);
		state = (TextView) this.findViewById(R.id.state);
		similarity = (TextView) this.findViewById(R.id.similarity);
		time = (TextView) this.findViewById(R.id.time);
		oriCapPic = (ImageView) this.findViewById(R.id.original_pic);
		person_name = (TextView) this.findViewById(R.id.person_name);
		person_age = (TextView) this.findViewById(R.id.person_age);
        man = (ImageView)this.findViewById(R.id.activity_face_detect_man);
        glasses = this.findViewById(R.id.activity_face_detect_glasses);
        smile = this.findViewById(R.id.activity_face_detect_smile);
        mask = this.findViewById(R.id.activity_face_detect_mask);
        beard = this.findViewById(R.id.activity_face_detect_beard);
        personInfo = this.findViewById(R.id.person_info);

        fc_pic = this.findViewById(R.id.fc_pic);
        fd_pic = (ImageView)this.findViewById(R.id.fd_pic);

        capturePic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// capIndex is only assigned in the download callback, so tapping before the
				// capture has arrived does nothing.
				if (capIndex != -1) {
					Intent i = new Intent();
					i.putExtra("index", capIndex);
					i.putExtra("paths", paths);
					i.setClass(FaceDetectStrangerDetail.this, ImageActivity.class);
					startActivityForResult(i, 0);
				}
			}
		});

		// 数据库图像点击
		dataBasePic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dataBaseIndex != -1) {
					Intent i = new Intent();
					i.putExtra("index", dataBaseIndex);
					i.putExtra("paths", paths);
					i.setClass(FaceDetectStrangerDetail.this, ImageActivity.class);
					startActivityForResult(i, 0);
				}
			}

		});

		oriCapPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (oriIndex != -1) {
					Intent i = new Intent();
					i.putExtra("index", oriIndex);
					i.putExtra("paths", paths);
					i.setClass(FaceDetectStrangerDetail.this, ImageActivity.class);
					startActivityForResult(i, 0);
				}
			}
		});

        findViewById(R.id.playback).setOnClickListener(this);
        findViewById(R.id.picture).setOnClickListener(this);
        findViewById(R.id.live).setOnClickListener(this);
        findViewById(R.id.face_detect_result).setOnClickListener(this);
	}

	private void setUiInfo(){
		this.isFaceDetection = getIntent().getBooleanExtra("FaceDetection",false);
		this.message = getIntent().getStringExtra("msg");
		// Fields are read by position up to index 23, so the message needs at least 24 fields; the
		// reads just below sit outside the try, so a shorter message throws out of onCreate.
		String []pushMsg = this.message.split("::");

		title.setText(isFaceDetection?getString(R.string.push_type_face_detection):getString(R.string.push_type_face_comparison));
        // Detection mode hides the comparison info and the paired pictures, and shows the single
        // fd_pic instead.
        this.personInfo.setVisibility(this.isFaceDetection?View.GONE:View.VISIBLE);
        this.fc_pic.setVisibility(this.isFaceDetection?View.GONE:View.VISIBLE);
        this.fd_pic.setVisibility(this.isFaceDetection?View.VISIBLE:View.GONE);

        this.man.setImageResource("man".equalsIgnoreCase(pushMsg[18])? R.drawable.message_body_face_contrast_man_n:R.drawable.message_body_face_contrast_woman_n);
        // An attribute is drawn at full opacity when present and dimmed to 0.25 otherwise. Mask
        // and beard use code "2" for present: field 22 = "2" gives alpha 1, and "1" gives 0.25.
        this.glasses.setAlpha("WearGlasses".equalsIgnoreCase(pushMsg[20])?1:0.25f);
        this.smile.setAlpha("Smile".equalsIgnoreCase(pushMsg[21])?1:0.25f);
        this.mask.setAlpha("2".equals(pushMsg[22])?1:0.25f);
        this.beard.setAlpha("2".equals(pushMsg[23])?1:0.25f);
        // The gender icon is dimmed when field 18 is empty or "null"; for those values the woman
        // icon was already chosen above.
        this.man.setAlpha(("".equals(pushMsg[18])||"null".equals(pushMsg[18]))?0.25f:1);
		// A non-numeric id or a failed lookup is caught and printed here, and the finally block
		// still fills the text fields and starts the download, with mDevice possibly left null.
		try {
			alarmKey = PushMsgManager.instance().getMsgIdByParseMsg(message);
			LogHelper.d("blue", "face pic alarmKey = " + alarmKey, null);
			int deviceId = Integer.valueOf(pushMsg[1]);
			mDevice = DeviceManager.instance().getDeviceByID(deviceId);
			int channelNum = Integer.valueOf(pushMsg[2]);
			Channel channel = ChannelManager.instance().getChannelByDIDAndNum(deviceId, channelNum);
			if (channel != null) {
				deviceName.setText(pushMsg[14]);// deviceName=pushMsg[14]
			}	
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            // Keeps the text after the first '-': "a-b-c" becomes "b-c". With no '-', indexOf
            // gives -1, so the whole string is shown.
            String pushTime = pushMsg[4].substring(pushMsg[4].indexOf("-") + 1);
            time.setText(pushTime);// time=pushMsg[4]
            
			// A stranger flag of "1" hides similarity. Otherwise, in comparison mode, field 9 is
			// shown with a percent sign, so "87" becomes "87%".
			if ("1".equals(pushMsg[17])) {// bIsStranger = 17
				similarity.setVisibility(View.GONE);
			} else {
				if(!isFaceDetection) {
					// 人脸比对时，相似度
					similarity.setVisibility(View.VISIBLE);
					similarity.setText(pushMsg[9] + "%");
				}
			}

            // A "null" name shows the no-name string, and an empty or "null" age shows "0".
            person_name.setText(pushMsg[13].equals("null")?getString(R.string.common_no_name):pushMsg[13]);// PersonName = 13
            person_age.setText("".equals(pushMsg[19])||"null".equals(pushMsg[19])?"0":pushMsg[19]);
            state.setText("1".equals(pushMsg[17])? R.string.common_stranger : R.string.common_normal);// bIsStranger = 17
            if (pushMsg[12].isEmpty() || pushMsg[12].equals("null")) {// pFileServerPortAndAdress = 12
                OriLoss = true;
            } else {
                OriLoss = false;
            }
			// The task receives the device, alarm key, fields 10 to 12 and field 4, and reports
			// back to this activity through OnRemoteDownLoadResult.
			RemoteDownLoadTask realDownLoad = new RemoteDownLoadTask(mDevice, alarmKey, pushMsg[10], pushMsg[11],pushMsg[12], pushMsg[4], this);
			realDownLoad.execute();
		}

		if (getIntent().getBooleanExtra("isFromNotification", false)) {
			SharedPreferences shPre = getSharedPreferences("pushMessage", Context.MODE_PRIVATE);
			String strPushId = pushMsg[7];// pushKey=value[7]
			// mark the stored message as read
			if(pushMsg[3].contains("FaceComparision")&&pushMsg.length>17){
                if("0".equals(pushMsg[pushMsg.length-9])) {
                    pushMsg[pushMsg.length-9] = "1";
                }
            }else if(pushMsg[3].equals("FaceDetection")&&pushMsg.length>10){
                if("0".equals(pushMsg[pushMsg.length-9])) {
                    pushMsg[pushMsg.length-9] = "1";
                }
            } else{
                if("0".equals(pushMsg[pushMsg.length-2])) {
                    pushMsg[pushMsg.length-2] = "1";
                } else if("0".equals(pushMsg[pushMsg.length-3])) {
                    pushMsg[pushMsg.length-3] = "1";
                }else if("0".equals(pushMsg[pushMsg.length-5])) {
					pushMsg[pushMsg.length-5] = "1";
				}

			}

            // Rejoins the fields with "::" and drops the trailing separator; String.split discards
            // trailing empty strings, so those are not restored.
            StringBuilder sb = new StringBuilder();
            for(int i=0;i<pushMsg.length;i++){
                sb.append(pushMsg[i]).append("::");
            }
            sb.delete(sb.length()-2,sb.length());
			String newMsg = sb.toString();
			SharedPreferences.Editor editor = shPre.edit();
			editor.putString(strPushId, newMsg);
			// commit writes synchronously, so the stored message is updated before this method
			// returns.
			editor.commit();
		}


	}

	/**
	 * Reads the default display's metrics and returns its width in pixels.
	 */
	private  int getScreenWidthPixels(Activity context){
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;
	}

	@Override
	public void OnRemoteDownLoadResult(int bigCaptureResult, int faceCaptureResult, int scenceCaptureResult, String bigCapturePath, String faceCapturePath, String scenceCapturePath) {
		// A result of 0 with a non-null path counts as success. Each success appends to paths and
		// records its own index, so if the big capture fails but the face and scene succeed,
		// dataBaseIndex is 0 and oriIndex is 1.
		if (bigCaptureResult == 0 && bigCapturePath != null) {
            if(!this.isFaceDetection){
                capturePic.setImageURI(Uri.fromFile(new File(bigCapturePath)));
            }else{
                fd_pic.setImageURI(Uri.fromFile(new File(bigCapturePath)));
			}
			if (paths == null) {
				paths = new ArrayList<String>();
			}
			paths.add(bigCapturePath);
			capIndex = paths.size() - 1;
		} else {
			capturePic.setImageResource(R.drawable.alarm_body_no_picture_n);
		}
		if (faceCaptureResult == 0 && faceCapturePath != null) {
            if(!this.isFaceDetection){
                dataBasePic.setImageURI(Uri.fromFile(new File(faceCapturePath)));
            }else{
                // In detection mode a successful face download shows the big capture on fd_pic
                // again, not the face image.
                if(bigCapturePath!=null){
                    fd_pic.setImageURI(Uri.fromFile(new File(bigCapturePath)));
                }

            }
			if (paths == null) {
				paths = new ArrayList<String>();
			}
			paths.add(faceCapturePath);
			dataBaseIndex = paths.size() - 1;
		} else {
			dataBasePic.setImageResource(R.drawable.alarm_body_no_picture_n);
		}
		if (scenceCaptureResult == 0 && scenceCapturePath != null) {
			oriCapPic.setImageURI(Uri.fromFile(new File(scenceCapturePath)));
			if (paths == null) {
				paths = new ArrayList<String>();
			}
			paths.add(scenceCapturePath);
			oriIndex = paths.size() - 1;
		}
		if (bigCaptureResult == 0 && faceCaptureResult == 0 && scenceCaptureResult != 0 && !OriLoss) {
		}

	}

    @Override
    public void onClick(View view) {
        // Playback, picture and live map to pushType 0, 1 and 2; other ids leave the default of 0
        // but are not forwarded.
        int type = 0;
        int id = view.getId();
        if (id == R.id.playback) {
            type = 0;
        } else if (id == R.id.picture) {
            type = 1;
        } else if (id == R.id.live) {
            type = 2;
        }

        if(id==R.id.playback||id==R.id.picture||id==R.id.live){
            Bundle bundle = new Bundle();
            // The original "msg" and "linkChannelNums" extras are forwarded unchanged to the
            // routed activity.
            bundle.putString("msg", getIntent().getStringExtra("msg"));
            bundle.putInt("pushType", type);
            bundle.putIntArray("linkChannelNums", getIntent().getIntArrayExtra("linkChannelNums"));
            ARouter.getInstance().build("/MainModule/activity/PushEventsTabActivity")
                    .with(bundle).navigation();
        }

        if (id == R.id.face_detect_result) {
            showFaceResultIntro();
        }
    }

    private void showFaceResultIntro() {
        // The dialog is created once, with a transparent background and no title, and then reused;
        // requestWindowFeature has to come before setContentView.
        if (null == mFaceResultIntro) {
            mFaceResultIntro = new Dialog(this);
            mFaceResultIntro.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000)); // 设置透明
            mFaceResultIntro.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Each show dismisses the dialog and rebuilds its content from the message, so the view is
        // inflated anew every time.
        mFaceResultIntro.dismiss();
        View view = initFaceResultIntroView(message);
        mFaceResultIntro.setContentView(view);
        mFaceResultIntro.show();
    }

    private View initFaceResultIntroView(String message) {
        View view = LayoutInflater.from(this).inflate(R.layout.message_module_layout_face_result_intro, null);
        String[] pushMsg = message.split("::");
        ImageView genderIcon = (ImageView) view.findViewById(R.id.gender_icon);
        // Uses the same field rules as the main screen, but as text labels; any field 18 other
        // than "man", including an empty one, gets the woman label.
        boolean isMan = "man".equalsIgnoreCase(pushMsg[18]);
        genderIcon.setImageResource(isMan ? R.drawable.message_body_face_contrast_man_n1 : R.drawable.message_body_face_contrast_woman_n1);
        TextView mTvGender = (TextView) view.findViewById(R.id.gender);
        mTvGender.setText(isMan ? R.string.face_result_sex_man : R.string.face_result_sex_woman);
        TextView mTvGlasses = (TextView) view.findViewById(R.id.glasses);
        mTvGlasses.setText("WearGlasses".equalsIgnoreCase(pushMsg[20]) ? R.string.face_result_has_glasses : R.string.face_result_no_glasses);
        TextView mTvExpression = (TextView) view.findViewById(R.id.expression);
        mTvExpression.setText("Smile".equalsIgnoreCase(pushMsg[21]) ? R.string.face_result_expression_smile : R.string.face_result_expression_other);
        TextView mTvMasks = (TextView) view.findViewById(R.id.masks);
        mTvMasks.setText("2".equals(pushMsg[22]) ? R.string.face_result_masks_have : R.string.face_result_masks_no);
        TextView mTvBeard = (TextView) view.findViewById(R.id.beard);
        mTvBeard.setText("2".equals(pushMsg[23]) ? R.string.face_result_beard_have : R.string.face_result_beard_no);
        return view;
    }
}
