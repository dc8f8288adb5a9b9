/*
 * Bottom toolbar for the portrait playback screen: it inflates a row of image buttons and forwards
 * each tap to a PlaybackPresenter, always for window PlayConstantHelper.DEFAULT_INDEX. The
 * presenter arrives later through initPresenter, so it must be set before any tap reaches onClick.
 * State comes back the other way through the update methods, which only change an icon or selected
 * flag; the sound button is the one case where the view refreshes itself after a tap.
 */
package com.mm.android.playphone.playback.camera.controlviews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.helper.PlayConstantHelper;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.presenter.PlaybackPresenter;
import com.mm.android.unifiedapimodule.ProviderManager;

public class PBBottomControlView extends LinearLayout implements View.OnClickListener {
    PlaybackPresenter mPresenter;
    private ImageView mCameraBtn;
    private ImageView mRecordBtn;
    private ImageView mSoundBtn;
    private ImageView mCloseBtn;
    private ImageView mFishEyeBtn;

    public PBBottomControlView(Context context) {
        super(context);
        addView(context);
    }

    public PBBottomControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addView(context);
    }

    public PBBottomControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(context);
    }

    /**
     * Inflates with this view as root, so the layout's children become children of this
     * LinearLayout; initViews must come after, since findViewById finds nothing before inflation.
     */
    private void addView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.play_playback_bottom_control, this);

        initViews();

    }

    private void initViews() {
        mCloseBtn = (ImageView) findViewById(R.id.playback_menuclose);
        mCloseBtn.setOnClickListener(this);
        mCameraBtn = (ImageView) findViewById(R.id.playback_menucamera);
        mCameraBtn.setOnClickListener(this);
        mRecordBtn = (ImageView) findViewById(R.id.playback_menurecord);
        mRecordBtn.setOnClickListener(this);
        mSoundBtn = (ImageView) findViewById(R.id.playback_menusound);
        mSoundBtn.setOnClickListener(this);
        mFishEyeBtn = (ImageView) findViewById(R.id.playback_menufisheye);
        mFishEyeBtn.setOnClickListener(this);
        // The fisheye button shows only when the provider's live function list contains "FishEye";
        // GONE also removes its space from the row.
        if (ProviderManager.getDMSSMainProvider().getLiveFunctions().contains("FishEye")) {
            mFishEyeBtn.setVisibility(VISIBLE);
        } else {
            mFishEyeBtn.setVisibility(GONE);
        }
    }

    public void initPresenter(PlaybackPresenter presenter) {
        this.mPresenter = presenter;
        // Push device types (alarmbox_push, common_push) get a disabled close button; 76 of 255
        // leaves the image at about 30% opacity.
        if (mPresenter.getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox_push || mPresenter.getPlayDeviceType() == PlayHelper.PlayDeviceType.common_push) {
            mCloseBtn.setEnabled(false);
            // image alpha on a 0-255 scale
            mCloseBtn.setAlpha(76);
        }
    }

    public void updateSoundState(boolean isSoundOn) {
        if (isSoundOn) {
            mSoundBtn.setImageResource(R.drawable.playback_body_audioon_n);
        } else {
            mSoundBtn.setImageResource(R.drawable.playback_body_audiooff_n);
        }
    }

    public void updateRecordState(boolean isRecord) {
        mRecordBtn.setSelected(isRecord);
    }

    public void updateFishEyeState(boolean isFishEye) {
        mFishEyeBtn.setSelected(isFishEye);
    }

    /**
     * Uses View alpha 0.5f (half opacity), a separate property from the image alpha set in
     * initPresenter.
     */
    public void change2RestrictMode() {
        mCloseBtn.setEnabled(false);
        mCloseBtn.setAlpha(0.5f);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.playback_menucamera) {
            mPresenter.snapPic(PlayConstantHelper.DEFAULT_INDEX);
        } else if (vId == R.id.playback_menurecord) {
            mPresenter.recordAction(PlayConstantHelper.DEFAULT_INDEX);
        } else if (vId == R.id.playback_menusound) {
            mPresenter.audioAction(PlayConstantHelper.DEFAULT_INDEX);
            // The icon is taken from isAudioOn after the toggle rather than flipped locally, so it
            // follows whatever state the presenter reports.
            updateSoundState(mPresenter.isAudioOn());
        } else if (vId == R.id.playback_menufisheye) {
            // Asks to enter fisheye when the window isn't already in fisheye mode and to leave it
            // otherwise; the button's selected state changes only through updateFishEyeState.
            mPresenter.fishEyeAction(PlayConstantHelper.DEFAULT_INDEX, !(mPresenter.getWindowMode() == PlayHelper.WindowMode.fisheye));
        } else if (vId == R.id.playback_menuclose) {
            mPresenter.reset();
        }
    }
}
