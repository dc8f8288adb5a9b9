/*
 * A container for the preview's floating panels: split, stream, zoom, rotate, colour, network
 * adaptation, favourites and preset. It inflates play_preview_float_view and wires each panel's
 * buttons in initViews. showFloatView toggles a single panel while hiding the rest. Most button
 * clicks go through the shared onClick. That handler first hides every panel and posts
 * REFRESH_TOP_CONTROL_ACTION, then forwards the matching command to the PreviewPresenter or posts
 * an event. The presenter must be set with initPresenter before any click or before the split or
 * stream panel is opened, since those paths call it.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseView;
import com.mm.android.playmodule.dipatcher.StreamDispatcher;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.presenter.PreviewPresenter;
import com.mm.android.playmodule.views.wheel.PTZWheel;

/**
 * @file PlayFloatView
 * @brief 预览悬浮框界面的容器
 */
public class PlayFloatView extends BaseView implements View.OnClickListener {
    /**
     * One value per panel; showFloatView handles all of them except fav, which falls through to
     * its default branch.
     */
    public enum FloatMode {
        split, stream, zoom, rotate, color, netadapt, fav, preset
    }

    /**
     * Null until initPresenter; the split, stream, preset and onClick handlers all dereference it.
     */
    private PreviewPresenter mPresenter;

    public PlayFloatView(@NonNull Context context) {
        super(context);
        addView(context);
    }

    public PlayFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addView(context);
    }

    public PlayFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(context);
    }

    /**
     * Inflates into this view so the init methods can find every container id inside it.
     */
    private void addView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.play_preview_float_view, this);
        initViews();
    }

    /**
     * Each init binds its own container, so all must have run before showFloatView,
     * hideAllFloatViews or resetUI touch the container fields.
     */
    private void initViews() {
        initSplitControl();
        initStreamControl();
        initZoomControl();
        initRotateControl();
        initColorControl();
        initNetadaptControl();
        initFavControl();
        initPresetControl();
    }


    /**
     * Toggle logic: if the requested panel is GONE it becomes VISIBLE and the others become GONE;
     * otherwise only that panel is hidden. Example: showFloatView(stream) twice opens the stream
     * panel with refreshed selection, then closes it.
     */
    public void showFloatView(FloatMode mode) {
        switch (mode) {
            case split:
                if (mSplitControl.getVisibility() == View.GONE) {
                    mSplitControl.setVisibility(View.VISIBLE);
                    mStreamControl.setVisibility(View.GONE);
                    mZoomControl.setVisibility(View.GONE);
                    mRotateControl.setVisibility(View.GONE);
                    mColorControl.setVisibility(View.GONE);
                    mNetadaptControl.setVisibility(View.GONE);
                    mFavControl.setVisibility(View.GONE);
                    mPresetControl.setVisibility(View.GONE);
                    // Only the split and stream panels re-read selection from the presenter when
                    // opened, so their marks reflect a mode changed elsewhere.
                    updateSplitState();
                } else {
                    mSplitControl.setVisibility(View.GONE);
                }
                break;
            case stream:
                if (mStreamControl.getVisibility() == View.GONE) {
                    mSplitControl.setVisibility(View.GONE);
                    mStreamControl.setVisibility(View.VISIBLE);
                    mZoomControl.setVisibility(View.GONE);
                    mRotateControl.setVisibility(View.GONE);
                    mColorControl.setVisibility(View.GONE);
                    mNetadaptControl.setVisibility(View.GONE);
                    mFavControl.setVisibility(View.GONE);
                    mPresetControl.setVisibility(View.GONE);
                    updateStreamState();
                } else {
                    mStreamControl.setVisibility(View.GONE);
                }
                break;
            case zoom:
                if (mZoomControl.getVisibility() == View.GONE) {
                    mSplitControl.setVisibility(View.GONE);
                    mStreamControl.setVisibility(View.GONE);
                    mZoomControl.setVisibility(View.VISIBLE);
                    mRotateControl.setVisibility(View.GONE);
                    mColorControl.setVisibility(View.GONE);
                    mNetadaptControl.setVisibility(View.GONE);
                    mFavControl.setVisibility(View.GONE);
                    mPresetControl.setVisibility(View.GONE);
                } else {
                    mZoomControl.setVisibility(View.GONE);
                }
                break;
            case rotate:
                if (mRotateControl.getVisibility() == View.GONE) {
                    mSplitControl.setVisibility(View.GONE);
                    mStreamControl.setVisibility(View.GONE);
                    mZoomControl.setVisibility(View.GONE);
                    mRotateControl.setVisibility(View.VISIBLE);
                    mColorControl.setVisibility(View.GONE);
                    mNetadaptControl.setVisibility(View.GONE);
                    mFavControl.setVisibility(View.GONE);
                    mPresetControl.setVisibility(View.GONE);
                } else {
                    mRotateControl.setVisibility(View.GONE);
                }
                break;
            case color:
                if (mColorControl.getVisibility() == View.GONE) {
                    mSplitControl.setVisibility(View.GONE);
                    mStreamControl.setVisibility(View.GONE);
                    mZoomControl.setVisibility(View.GONE);
                    mRotateControl.setVisibility(View.GONE);
                    mColorControl.setVisibility(View.VISIBLE);
                    mNetadaptControl.setVisibility(View.GONE);
                    mFavControl.setVisibility(View.GONE);
                    mPresetControl.setVisibility(View.GONE);
                } else {
                    mColorControl.setVisibility(View.GONE);
                }
                break;
            case netadapt:
                if (mNetadaptControl.getVisibility() == View.GONE) {
                    mSplitControl.setVisibility(View.GONE);
                    mStreamControl.setVisibility(View.GONE);
                    mZoomControl.setVisibility(View.GONE);
                    mRotateControl.setVisibility(View.GONE);
                    mColorControl.setVisibility(View.GONE);
                    mNetadaptControl.setVisibility(View.VISIBLE);
                    mFavControl.setVisibility(View.GONE);
                    mPresetControl.setVisibility(View.GONE);
                } else {
                    mNetadaptControl.setVisibility(View.GONE);
                }
                break;
            // The preset panel can also be closed by its own back button, set up in
            // initPresenterControl's sibling initPresetControl.
            case preset:
                if (mPresetControl.getVisibility() == View.GONE) {
                    mSplitControl.setVisibility(View.GONE);
                    mStreamControl.setVisibility(View.GONE);
                    mZoomControl.setVisibility(View.GONE);
                    mRotateControl.setVisibility(View.GONE);
                    mColorControl.setVisibility(View.GONE);
                    mNetadaptControl.setVisibility(View.GONE);
                    mFavControl.setVisibility(View.GONE);
                    mPresetControl.setVisibility(View.VISIBLE);
                } else {
                    mPresetControl.setVisibility(View.GONE);
                }
                break;
            // Reached by fav, leaving every panel's visibility unchanged.
            default:
                break;
        }
    }

    /**
     * Used by resetUI and at the start of every onClick, so any handled tap closes all panels.
     */
    private void hideAllFloatViews() {
        mSplitControl.setVisibility(View.GONE);
        mStreamControl.setVisibility(View.GONE);
        mZoomControl.setVisibility(View.GONE);
        mRotateControl.setVisibility(View.GONE);
        mColorControl.setVisibility(View.GONE);
        mNetadaptControl.setVisibility(View.GONE);
        mFavControl.setVisibility(View.GONE);
        mPresetControl.setVisibility(View.GONE);
    }

    private ImageView mMenuSplit4;

    private ImageView mMenuSplit9;

    private ImageView mMenuSplit16;

    private View mSplitControl;

    /**
     * Each split button switches the presenter's split mode, closes the split panel and posts the
     * top-control refresh event, all outside the shared onClick.
     */
    private void initSplitControl() {
        mSplitControl = findViewById(R.id.float_split_container);
        mMenuSplit4 = (ImageView) mSplitControl.findViewById(R.id.livepreview_foursplit_btn);
        mMenuSplit4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mPresenter.switchSpiltMode(PlayHelper.SpliteMode.four);
                mSplitControl.setVisibility(View.GONE);
                //同步顶部按钮变更
                PlayHelper.notifyPlayEvent(PlayEvent.REFRESH_TOP_CONTROL_ACTION);
            }
        });
        mMenuSplit9 = (ImageView) mSplitControl.findViewById(R.id.livepreview_ninesplit_btn);
        mMenuSplit9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mPresenter.switchSpiltMode(PlayHelper.SpliteMode.nine);
                mSplitControl.setVisibility(View.GONE);
                //同步顶部按钮变更
                PlayHelper.notifyPlayEvent(PlayEvent.REFRESH_TOP_CONTROL_ACTION);
            }
        });
        mMenuSplit16 = (ImageView) mSplitControl.findViewById(R.id.livepreview_sixteensplit_btn);
        mMenuSplit16.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mPresenter.switchSpiltMode(PlayHelper.SpliteMode.sixteen);
                mSplitControl.setVisibility(View.GONE);
                //同步顶部按钮变更
                PlayHelper.notifyPlayEvent(PlayEvent.REFRESH_TOP_CONTROL_ACTION);
            }
        });

        // A tap on the split container background reaches onClick, where no id branch matches, so
        // it only hides all panels and posts the refresh.
        mSplitControl.setOnClickListener(this);
    }

    private View mStreamControl;
    private View mStreamHD;
    private View mStreamSD;

    /**
     * The HD/SD buttons select a stream; the two edit buttons ask for that stream's config. All of
     * them, plus the container, route to onClick.
     */
    private void initStreamControl() {
        mStreamControl = findViewById(R.id.float_stream_container);
        mStreamHD = mStreamControl.findViewById(R.id.stream_hd);
        mStreamSD = mStreamControl.findViewById(R.id.stream_sd);
        View streamHDEdit = mStreamControl.findViewById(R.id.stream_hd_edit);
        View streamSDEdit = mStreamControl.findViewById(R.id.stream_sd_edit);

        mStreamHD.setOnClickListener(this);
        mStreamSD.setOnClickListener(this);
        streamHDEdit.setOnClickListener(this);
        streamSDEdit.setOnClickListener(this);
        mStreamControl.setOnClickListener(this);
    }

    /**
     * Forwards the stream type to the presenter and hides the stream panel.
     */
    private void streamChangeAction(int streamType) {
        mPresenter.streamChangeAction(streamType);
        mStreamControl.setVisibility(View.GONE);
    }

    /**
     * Any stream type other than SD_STREAM marks HD as selected, so exactly one of the two is
     * always selected after this runs.
     */
    public void updateStreamState() {
        int streamType = mPresenter.getCurStreamType();
        if (streamType == StreamDispatcher.SD_STREAM) {
            mStreamSD.setSelected(true);
            mStreamHD.setSelected(false);
        } else {
            mStreamSD.setSelected(false);
            mStreamHD.setSelected(true);
        }
    }

    /**
     * No default branch: a split mode other than four, nine or sixteen leaves the current
     * selection marks untouched.
     */
    public void updateSplitState() {
        PlayHelper.SpliteMode mode = mPresenter.getCurSpliteMode();
        switch (mode) {
            case four:
                mMenuSplit4.setSelected(true);
                mMenuSplit9.setSelected(false);
                mMenuSplit16.setSelected(false);
                break;
            case nine:
                mMenuSplit4.setSelected(false);
                mMenuSplit9.setSelected(true);
                mMenuSplit16.setSelected(false);
                break;
            case sixteen:
                mMenuSplit4.setSelected(false);
                mMenuSplit9.setSelected(false);
                mMenuSplit16.setSelected(true);
                break;
        }
    }

    private View mZoomControl;

    private void initZoomControl() {
        mZoomControl = findViewById(R.id.float_zoom_container);
        mZoomControl.setOnClickListener(this);
        // These buttons are looked up from the whole view, not from the zoom container, so their
        // ids must be unique across the inflated layout.
        mZoomImg = (ImageView) findViewById(R.id.horizontal_zoom);
        mFocusImg = (ImageView) findViewById(R.id.horizontal_focusing);
        mZoomImg.setOnClickListener(this);
        mFocusImg.setOnClickListener(this);
    }

    private View mRotateControl;

    private void initRotateControl() {
        mRotateControl = findViewById(R.id.float_rotate_container);
        mRotateControl.setOnClickListener(this);
        mMirrorImg = (ImageView) findViewById(R.id.horizontal_mirror);
        mLeft180 = (ImageView) findViewById(R.id.horizontal_rotate_180degress);
        mLeft90 = (ImageView) findViewById(R.id.horizontal_rotate_90left);
        mRight90 = (ImageView) findViewById(R.id.horizontal_rotate_90right);
        mRight180 = (ImageView) findViewById(R.id.horizontal_rotate_180right);
        mMirrorImg.setOnClickListener(this);
        mLeft90.setOnClickListener(this);
        mLeft180.setOnClickListener(this);
        mRight90.setOnClickListener(this);
        mRight180.setOnClickListener(this);
    }

    private View mColorControl;

    private void initColorControl() {
        mColorControl = findViewById(R.id.float_color_container);
        mColorControl.setOnClickListener(this);
        mBrightImg = (ImageView) findViewById(R.id.horizontal_brightness);
        mContrastImg = (ImageView) findViewById(R.id.horizontal_contrast);
        mImgadjustImg = (ImageView) findViewById(R.id.horizontal_imageadjustment);
        mSaturationImg = (ImageView) findViewById(R.id.horizontal_saturation);
        mDefaultImg = (ImageView) findViewById(R.id.horizontal_default);
        mBrightImg.setOnClickListener(this);
        mContrastImg.setOnClickListener(this);
        mImgadjustImg.setOnClickListener(this);
        mSaturationImg.setOnClickListener(this);
        mDefaultImg.setOnClickListener(this);
    }

    private View mNetadaptControl;

    private void initNetadaptControl() {
        mNetadaptControl = findViewById(R.id.float_netadapt_container);
        mNetadaptControl.setOnClickListener(this);
        mAutoImg = (ImageView) findViewById(R.id.horizontal_auto);
        mSDImg = (ImageView) findViewById(R.id.horizontal_sd);
        mHDImg = (ImageView) findViewById(R.id.horizontal_hd);
        mAutoImg.setOnClickListener(this);
        mSDImg.setOnClickListener(this);
        mHDImg.setOnClickListener(this);
    }

    private View mFavControl;

    private void initFavControl() {
        // The fav container gets no click listener, and showFloatView has no fav case.
        mFavControl = findViewById(R.id.float_fav_container);
    }

    private View mPresetControl;

    private void initPresetControl() {
        mPresetControl = findViewById(R.id.float_preset_container);
        // The back button hides only the preset panel, without posting the refresh event.
        mPresetControl.findViewById(R.id.back_cloud_hor).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresetControl.setVisibility(GONE);
            }
        });
        View ptzView = mPresetControl.findViewById(R.id.ptz_view_id_hor);
        // Declared final so the anonymous listener below can capture it.
        final PTZWheel ptzWheel = new PTZWheel(getContext(), ptzView);
        View conform = ptzView.findViewById(R.id.conform_hor);
        // Sends ptzControl with code 10 and the wheel's current number narrowed to a byte. Values
        // above 127 wrap negative, so 200 is sent as -56.
        conform.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // go to the preset selected on the wheel
                mPresenter.ptzControl(10, (byte) 0, (byte) ptzWheel.getCurrentNum());
            }
        });
    }

    public void initPresenter(PreviewPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Closes every panel; unlike onClick it does not post the refresh event.
     */
    public void resetUI() {
        hideAllFloatViews();
    }

    private ImageView mZoomImg;
    private ImageView mFocusImg;

    private ImageView mMirrorImg;
    private ImageView mLeft180;
    private ImageView mLeft90;
    private ImageView mRight90;
    private ImageView mRight180;

    ImageView mBrightImg;
    ImageView mContrastImg;
    ImageView mImgadjustImg;
    ImageView mSaturationImg;
    ImageView mDefaultImg;

    ImageView mAutoImg;
    ImageView mSDImg;
    ImageView mHDImg;

    /**
     * Hiding all panels and posting the refresh happen before the id dispatch, so every branch
     * below runs with the panels already closed.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        hideAllFloatViews();
        //同步顶部按钮变更
        PlayHelper.notifyPlayEvent(PlayEvent.REFRESH_TOP_CONTROL_ACTION);
        if (id == R.id.stream_hd || id == R.id.stream_sd) {
            if (id == R.id.stream_sd) {
                streamChangeAction(StreamDispatcher.SD_STREAM);
            } else {
                streamChangeAction(StreamDispatcher.HD_STREAM);
            }
            // Reads the type back from the presenter so the marks match what it reports after the
            // change.
            updateStreamState();
        } else if (id == R.id.stream_hd_edit || id == R.id.stream_sd_edit) {
            if (id == R.id.stream_sd_edit) {
                mPresenter.getStreamConfigAction(StreamDispatcher.SD_STREAM);
            } else {
                mPresenter.getStreamConfigAction(StreamDispatcher.HD_STREAM);
            }
        } else if (id == R.id.horizontal_brightness || id == R.id.horizontal_saturation
                || id == R.id.horizontal_contrast || id == R.id.horizontal_imageadjustment
                || id == R.id.horizontal_focusing || id == R.id.horizontal_zoom) {
            Bundle bundle = new Bundle();
            // The initial 4 is overwritten by every branch. These codes are the same control types
            // PlayChildControlView.setControlType maps: 1 zoom, 2 focus, 4 brightness, 5 contrast,
            // 6 chroma drawables, 7 saturation.
            int type = 4;
            if (id == R.id.horizontal_brightness) {                                  //亮度
                type = 4;
            } else if (id == R.id.horizontal_saturation) {                           //饱和度
                type = 7;
            } else if (id == R.id.horizontal_contrast) {                             //对比度
                type = 5;
            } else if (id == R.id.horizontal_imageadjustment) {                      //色度
                type = 6;
            } else if (id == R.id.horizontal_focusing) {                             //聚焦
                type = 2;
            } else if (id == R.id.horizontal_zoom) {                                 //变倍
                type = 1;
            }
            // The child panel type travels under the "integer_param" key of the
            // ADD_PREVIEW_CHILD_CONTROL_ACTION event.
            bundle.putInt("integer_param", type);
            PlayHelper.notifyPlayEvent(PlayEvent.ADD_PREVIEW_CHILD_CONTROL_ACTION, bundle);
            // Clears all six zoom, focus and colour buttons, then selects the tapped one, so at
            // most one stays selected.
            mBrightImg.setSelected(false);
            mSaturationImg.setSelected(false);
            mContrastImg.setSelected(false);
            mImgadjustImg.setSelected(false);
            mFocusImg.setSelected(false);
            mZoomImg.setSelected(false);
            view.setSelected(true);
        } else if (id == R.id.horizontal_default) {
            // Uses 8 as the type, outside the 4 to 7 range the colour child panels send.
            mPresenter.colorControl(8, true);
        } else if (R.id.horizontal_mirror == id) {
            // Each rotate button passes its own fixed code to videoRotateControl unchanged.
            mPresenter.videoRotateControl(9);
        } else if (R.id.horizontal_rotate_180degress == id) {
            mPresenter.videoRotateControl(10);
        } else if (R.id.horizontal_rotate_90left == id) {
            mPresenter.videoRotateControl(13);
        } else if (R.id.horizontal_rotate_90right == id) {
            mPresenter.videoRotateControl(12);
        } else if (R.id.horizontal_rotate_180right == id) {
            mPresenter.videoRotateControl(14);
        } else if (R.id.horizontal_auto == id) {
            // The auto, SD and HD buttons map to policies 0, 1 and 2 in that order.
            mPresenter.setRealPlayPolicy(0);
        } else if (R.id.horizontal_sd == id) {
            mPresenter.setRealPlayPolicy(1);
        } else if (R.id.horizontal_hd == id) {
            mPresenter.setRealPlayPolicy(2);
        }

    }
}
