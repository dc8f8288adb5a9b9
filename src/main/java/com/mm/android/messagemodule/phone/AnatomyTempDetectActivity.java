/*
 * Shows the detail of an anatomy temperature detection alarm using the MVP base activity. The
 * activity inflates the layout, finds its views and builds the presenter; the presenter gets the
 * launching intent and fills the screen through the update methods, which set the channel name,
 * time, temperature with its low, normal or high label, and two pictures loaded from local files.
 * Playback and live buttons both open the main module's push events tab page with the same extras
 * from this intent plus the presenter's device, differing only in pushType.
 */
package com.mm.android.messagemodule.phone;

import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.phone.constract.AnatomyTempDetectConstract;
import com.mm.android.messagemodule.phone.presenter.AnatomyTempDetectPresenter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.io.File;

public class AnatomyTempDetectActivity<T extends AnatomyTempDetectConstract.Presenter> extends BaseMvpActivity<T> implements AnatomyTempDetectConstract.View, View.OnClickListener {

    private TextView mChannelName;
    private TextView mMsgTime;
    private TextView mTemperNum;
    private TextView mHighOrLow;
    private ImageView mBigPic;
    private ImageView mSmallPic;

    @Override
    protected void initLayout() {
        setContentView(R.layout.message_module_anatomytempdetect_detail);
    }

    @Override
    protected void initView() {
        // Title bar back image closes the screen through onClick.
        ImageView left = (ImageView) findViewById(R.id.title_left_image);
        left.setBackgroundResource(R.drawable.title_btn_back);
        left.setOnClickListener(this);

        TextView center = (TextView) findViewById(R.id.title_center);
        center.setText(R.string.push_type_anatomytemp_detect);
        mChannelName = (TextView) findViewById(R.id.channel_name);
        mMsgTime = (TextView) findViewById(R.id.msg_time);
        mTemperNum = (TextView) findViewById(R.id.temper_num);
        mHighOrLow = (TextView) findViewById(R.id.highorlow);
        mBigPic = (ImageView) findViewById(R.id.big_pic);
        mSmallPic = (ImageView) findViewById(R.id.small_pic);
        // Playback and live share this activity's click handler.
        findViewById(R.id.playback).setOnClickListener(this);
        findViewById(R.id.live).setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // Unchecked cast to T; the presenter gets this activity both as its context and as its
        // view.
        mPresenter = (T) new AnatomyTempDetectPresenter(this, this);
    }

    @Override
    protected void initData() {
        // Needs the views from initView and the presenter from initPresenter, since the
        // presenter's callbacks write into those views.
        mPresenter.dispatchIntentData(getIntent());
        changeBigPicParams();

    }

    /**
     * 动态设置大图宽高
     */
    private void changeBigPicParams() {
        //获取屏幕大小
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // The big picture spans the full screen width.
        int temp = dm.widthPixels;
        //设置大图的大小
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBigPic.getLayoutParams();
        params.width = temp;
        // 16:9 height with integer division, e.g. a width of 1080 gives 1080 * 9 / 16 = 607.
        params.height = temp * 9 / 16;
        mBigPic.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            finish();
        } else if (id == R.id.playback) {
            // pushType 0 is sent for playback and 2 for live, to the same target page; missing
            // intent extras are forwarded as null.
            Bundle bundle3 = new Bundle();
            bundle3.putString("msg", getIntent().getStringExtra("msg"));
            bundle3.putInt("pushType", 0);
            bundle3.putIntArray("linkChannelNums", getIntent().getIntArrayExtra("linkChannelNums"));
            bundle3.putSerializable("device",mPresenter.getDevice());
            ARouter.getInstance().build("/MainModule/activity/PushEventsTabActivity").with(bundle3)
                    .navigation();
        } else if (id == R.id.live) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("msg", getIntent().getStringExtra("msg"));
            bundle2.putInt("pushType", 2);
            bundle2.putIntArray("linkChannelNums", getIntent().getIntArrayExtra("linkChannelNums"));
            bundle2.putSerializable("device",mPresenter.getDevice());
            ARouter.getInstance().build("/MainModule/activity/PushEventsTabActivity").with(bundle2)
                    .navigation();
        }
    }

    @Override
    public void updateNormalInfo(String name, String time) {
        mChannelName.setText(name);
        mMsgTime.setText(time);
    }

    @Override
    public void updateTemperNum(String num, int isHighOrLow) {
        mTemperNum.setText(num);
        if (isHighOrLow == 0) {
            mHighOrLow.setText(R.string.temper_type_low);
            mHighOrLow.setTextColor(getResources().getColor(R.color.color_common_control_smart_video_bg));
            mTemperNum.setTextColor(getResources().getColor(R.color.color_common_control_smart_video_bg));
        } else if (isHighOrLow == 1) {
            mHighOrLow.setText(R.string.common_normal);
            mHighOrLow.setTextColor(getResources().getColor(R.color.color_common_control_normal_video_bg));
            mTemperNum.setTextColor(getResources().getColor(R.color.color_common_control_normal_video_bg));
        } else if (isHighOrLow == 2) {
            mHighOrLow.setText(R.string.temper_type_high);
            mHighOrLow.setTextColor(getResources().getColor(R.color.color_common_prompt_text_warning));
            mTemperNum.setTextColor(getResources().getColor(R.color.color_common_prompt_text_warning));
        }
    }

    @Override
    public void updateBigPic(boolean isThumbSuccess, String path) {
        if (isThumbSuccess) {
            mBigPic.setScaleType(ImageView.ScaleType.FIT_XY);
            mBigPic.setImageURI(Uri.fromFile(new File(path)));
        } else {
            mBigPic.setScaleType(ImageView.ScaleType.CENTER);
        }
    }

    @Override
    public void updateSmallPic(boolean isThumbSuccess, String path) {
        if (isThumbSuccess) {
            mSmallPic.setScaleType(ImageView.ScaleType.FIT_XY);
            mSmallPic.setImageURI(Uri.fromFile(new File(path)));
        } else {
            mSmallPic.setScaleType(ImageView.ScaleType.CENTER);
        }
    }

}
