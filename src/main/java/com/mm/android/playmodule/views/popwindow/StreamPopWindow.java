/*
 * Pop-up for choosing SD, HD or a custom stream configuration for one device channel; the factory
 * builds it in pad mode. initData must set mPresenter before drawContent runs, since drawContent
 * reads the current stream type from it. Tapping the SD or HD image asks the presenter to switch
 * streams and dismisses the window. The config image opens a FreamSettingView supplied by the
 * presenter. In that view the SD and HD labels only change mCurStreamType locally, until
 * showConfigView(false) pushes the choice to the presenter.
 */
package com.mm.android.playmodule.views.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dipatcher.StreamDispatcher;
import com.mm.android.playmodule.mvp.presenter.PreviewPresenter;
import com.mm.android.playmodule.views.FreamSettingView;
import com.mm.android.playmodule.views.wheel.WheelView;
import com.mm.android.unifiedapimodule.ProviderManager;

public class StreamPopWindow extends BasePopWindow implements View.OnClickListener{
    /**
     * Selects which one of the three images is shown as selected.
     */
    enum  Mode{
        hd,sd,config
    }

    PreviewPresenter mPresenter;
    Device mDevice;
    /**
     * Re-read from the presenter in drawContent and updateStreamState, but the SD and HD label
     * taps change it without telling the presenter.
     */
    int mCurStreamType;
    int mChannelNum;
    int blueColor;
    int whiteColor;
    FreamSettingView mFreamSettingView;
    ImageView mSDImg;
    ImageView mHDImg;
    ImageView mCustomConfigImg;
    View  mStreamConfigView;
    TextView mSDTxt;
    TextView mHDTxt;
    View mRootView;

    protected StreamPopWindow(View view, int width, int height) {
        super(view, width, height);
    }

    public void initData(Device device, int channelNum, int curStreamType, PreviewPresenter presenter){
        mDevice = device;
        mChannelNum = channelNum;
        mCurStreamType = curStreamType;
        mPresenter = presenter;
    }

    @Override
    public void drawContent(Activity activity) {
        View rootView = getContentView();
        mRootView = rootView.findViewById(R.id.root);
        // Tapping anywhere on the root area dismisses the window.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mSDImg = (ImageView)rootView.findViewById(R.id.sd_img);
        mHDImg = (ImageView)rootView.findViewById(R.id.hd_img);
        mCustomConfigImg = (ImageView)rootView.findViewById(R.id.config_img);

        mStreamConfigView = rootView.findViewById(R.id.stream_config);
        mSDTxt = (TextView)rootView.findViewById(R.id.sd_txt);
        mHDTxt = (TextView)rootView.findViewById(R.id.hd_txt);
        mSDTxt.setOnClickListener(this);
        mHDTxt.setOnClickListener(this);

        WheelView wheel_resolution = (WheelView) rootView.findViewById(R.id.wheel_resolution);
        WheelView wheel_fram_rate = (WheelView) rootView.findViewById(R.id.wheel_fream_rate);
        WheelView wheel_bite_rate = (WheelView) rootView.findViewById(R.id.wheel_bit_rate);
        wheel_resolution.setVisibleItems(5);
        wheel_fram_rate.setVisibleItems(5);
        wheel_bite_rate.setVisibleItems(5);
        int highLighColor = activity.getResources().getColor(R.color.color_common_btn_main_bg_n);
        wheel_resolution.setValuePaintColor(highLighColor);
        wheel_fram_rate.setValuePaintColor(highLighColor);
        wheel_bite_rate.setValuePaintColor(highLighColor);

        mSDImg.setOnClickListener(this);
        mHDImg.setOnClickListener(this);
        mCustomConfigImg.setOnClickListener(this);

        blueColor = activity.getResources().getColor(R.color.color_common_btn_main_bg_n);
        whiteColor = activity.getResources().getColor(R.color.white);
        mCurStreamType = mPresenter.getCurStreamType();
        // Any stream type other than SD_STREAM shows the HD image as selected.
        updateImgState(mCurStreamType == StreamDispatcher.SD_STREAM ? Mode.sd : Mode.hd);
    }

    public void updateImgState(Mode mode){
        // All three images are cleared first, so exactly one ends up selected for any Mode value.
        mHDImg.setSelected(false);
        mSDImg.setSelected(false);
        mCustomConfigImg.setSelected(false);

        switch (mode){
            case hd:
                mHDImg.setSelected(true);
                break;
            case sd:
                mSDImg.setSelected(true);
                break;
            case config:
                mCustomConfigImg.setSelected(true);
                break;
        }
    }

    @Override
    public void updateContent(Activity activity, boolean isPort) {

    }

    public void updateStreamState(){
        // Re-syncs with the presenter and colors the label of the live stream blue and the other
        // white.
        mCurStreamType = mPresenter.getCurStreamType();
        if(mCurStreamType == StreamDispatcher.SD_STREAM){
            mSDTxt.setTextColor(blueColor);
            mHDTxt.setTextColor(whiteColor);
        }else{
            mSDTxt.setTextColor(whiteColor);
            mHDTxt.setTextColor(blueColor);
        }
    }

    public void showConfigView(boolean isShow){
        mStreamConfigView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // When hiding, the image selection returns to SD or HD from mCurStreamType. The presenter
        // switches only if that differs: for example, a live HD stream followed by a tap on the SD
        // label calls streamChangeAction(SD_STREAM).
        if(!isShow){
            updateImgState(mCurStreamType == StreamDispatcher.SD_STREAM ? Mode.sd : Mode.hd);
            if(mCurStreamType != mPresenter.getCurStreamType()) {
                mPresenter.streamChangeAction(mCurStreamType);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.sd_img) {
            // Choosing the type already held in mCurStreamType does nothing and leaves the window
            // open.
            if(mCurStreamType != StreamDispatcher.SD_STREAM) {
                mPresenter.streamChangeAction(StreamDispatcher.SD_STREAM);
                dismiss();
            }
        } else if (id == R.id.hd_img) {
            if(mCurStreamType != StreamDispatcher.HD_STREAM) {
                mPresenter.streamChangeAction(StreamDispatcher.HD_STREAM);
                dismiss();
            }
        } else if (id == R.id.config_img) {
            // The selected state keeps an open config view from being requested again.
            // updateStreamState resets mCurStreamType to the presenter's value, so the config view
            // starts on the live stream.
            if(!view.isSelected()) {
                updateImgState(Mode.config);
                updateStreamState();
                mFreamSettingView = mPresenter.getStreamConfig(ProviderManager
                        .getAppProvider().getAppContext(),
                        mDevice, mChannelNum, mCurStreamType, getContentView());
            }
        } else if (id == R.id.sd_txt) {
            // Changes only the local choice and the label colors. The config view, if one was
            // opened, is told whether it now edits the main (HD) stream: false for SD, true for
            // HD.
            if(mCurStreamType != StreamDispatcher.SD_STREAM){
                mCurStreamType = StreamDispatcher.SD_STREAM;
                mSDTxt.setTextColor(blueColor);
                mHDTxt.setTextColor(whiteColor);
                if(mFreamSettingView != null) {
                    mFreamSettingView.setIsMain(false);
                }
            }
        } else if (id == R.id.hd_txt) {
            if(mCurStreamType != StreamDispatcher.HD_STREAM){
                mCurStreamType = StreamDispatcher.HD_STREAM;
                mSDTxt.setTextColor(whiteColor);
                mHDTxt.setTextColor(blueColor);
                if(mFreamSettingView != null) {
                    mFreamSettingView.setIsMain(true);
                }
            }
        }
    }
}
