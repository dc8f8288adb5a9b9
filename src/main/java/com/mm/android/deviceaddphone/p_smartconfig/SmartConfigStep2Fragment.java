/*
 * Runs the SmartConfig step itself: it passes the SSID and password from its arguments to the
 * presenter, starts the loading animation, starts configuration and starts a countdown circle. If
 * the countdown runs out first, countDownFinished clears the presenter's state and swaps the
 * config layout for an error layout with retry and restart buttons. The root view is inflated once
 * and cached in mView, so the presenter, views and data are set up only on the first onCreateView.
 * onResume, onPause and onDestroy drive the presenter's audio playback and release it.
 */
package com.mm.android.deviceaddphone.p_smartconfig;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.constract.SmartConfigStep2Constract;
import com.mm.android.deviceaddbase.event.AddDeviceEvent;
import com.mm.android.deviceaddbase.presenter.SmartConfigStep2Presenter;
import com.mm.android.deviceaddbase.view.CircleCountDownView;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

/**
 *
 * Description:SmartConfig 配网 step2
 *
 */
public class SmartConfigStep2Fragment<T extends SmartConfigStep2Constract.Presenter> extends BaseMvpFragment<T> implements SmartConfigStep2Constract.View, View.OnClickListener, CircleCountDownView.OnCountDownFinishListener{

    /**
     * Its background must be an AnimationDrawable, which initData restarts; getLoadImage exposes
     * this view through the View contract.
     */
    private ImageView mLoadImage;
    private CircleCountDownView mCircleCountDownView;
    /**
     * mConfigView and mErrorView are swapped as a pair: retry shows config and hides error, and
     * updateError does the opposite.
     */
    private View mConfigView;
    private View mErrorView;
    /**
     * Cached root view that is reused each time the fragment's view is recreated, so state built
     * in initView survives.
     */
    private View mView;
    private TextView mReTryBtn;
    private TextView mReStartBtn;

    /**
     * The presenter receives this bundle in initData through dispatchBundleData.
     */
    public static Fragment newInstance(String ssid, String ssid_pwd) {

        Fragment fragment = new SmartConfigStep2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("ssid", ssid);
        bundle.putString("ssidPassword", ssid_pwd);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A SMARTCONFIG_STEP2_BACK event gets the same handling as the title back button: clear the
     * presenter's state, then pop. Other events go only to the base class.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof AddDeviceEvent) {
            if (AddDeviceEvent.SMARTCONFIG_STEP2_BACK.equals(event.getCode())) {
                ((T)mPresenter).clearSrc();
                getFragmentManager().popBackStack();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reset each time a view is handed out, whether it is the cached view or a newly inflated
        // one.
        isDestoryView = false;
        // A View can have only one parent, and adding it again while still attached throws an
        // IllegalStateException, so the cached view is detached from its old container first.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }

        } else {
            // Setup runs in this order because initView fills mLoadImage and mCircleCountDownView,
            // and initData then uses both views and the presenter.
            mView = inflater.inflate(R.layout.smartconfig_step2_phone, container, false);
            initPresenter();
            initView(mView);
            initData();
        }

        return mView;
    }

    /**
     * Left empty; all setup is done on the first pass of onCreateView, so re-showing the cached
     * view repeats none of it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }


    @Override
    protected void initView(View view) {
        ImageView mLeftImageView = (ImageView) view.findViewById(R.id.title_left_image);
        mLeftImageView.setBackgroundResource(R.drawable.title_btn_back);
        mLeftImageView.setOnClickListener(this);
        TextView mTitleCenterTextView = (TextView) view.findViewById(R.id.title_center);
        mTitleCenterTextView.setText(R.string.device_add_title);
        ImageView mRightImageView = (ImageView) view.findViewById(R.id.title_right_image);
        mRightImageView.setVisibility(View.VISIBLE);
        mRightImageView.setOnClickListener(this);
        mRightImageView.setBackgroundResource(R.drawable.common_nav_more_selector);

        mConfigView = view.findViewById(R.id.config_layout);
        mErrorView = view.findViewById(R.id.error_layout);
        mReTryBtn = (TextView) view.findViewById(R.id.retry);
        mReStartBtn = (TextView) view.findViewById(R.id.restart);
        mLoadImage = (ImageView) view.findViewById(R.id.loading_image);
        mReTryBtn.setOnClickListener(this);
        mReStartBtn.setOnClickListener(this);
        mCircleCountDownView = (CircleCountDownView) view.findViewById(R.id.countdown_view);
        // The fragment receives the countdown callbacks countDownFinished and middleTimeUp.
        mCircleCountDownView.setCountDownListener(this);

        view.findViewById(R.id.check_help).setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new SmartConfigStep2Presenter(this, getActivity());
    }

    @Override
    protected void initData() {
        ((T)mPresenter).dispatchBundleData(getArguments());
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) mLoadImage.getBackground();
        // start() does nothing on an AnimationDrawable that is already running, so stopping it
        // first makes the animation restart from its first frame.
        mAnimationDrawable.stop();
        mAnimationDrawable.start();
        ((T)mPresenter).startConfig();
        mCircleCountDownView.startCountDown();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Audio resumes only while the config layout is showing; after a timeout the error layout
        // is visible and playback stays paused.
        if (mConfigView.getVisibility() == View.VISIBLE) {
            ((T)mPresenter).playAudio(true);
        }
        
    }

    @Override
    public void onPause() {
        super.onPause();
        ((T)mPresenter).pauseAudio();
    }

    @Override
    public void onDestroy() {
        ((T)mPresenter).clearSrc();
        ((T)mPresenter).releasePlayer();
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.retry) {  // 重试
            // Retry repeats the startup sequence without re-reading arguments, since the presenter
            // already holds the SSID and password.
            mConfigView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            ((T)mPresenter).startConfig();
            mCircleCountDownView.setCountDownListener(this);
            mCircleCountDownView.startCountDown();

        } else if (i == R.id.restart) {// 重新开始
            // Returns to the screen below on the back stack.
            getFragmentManager().popBackStack();

        } else if (i == R.id.title_left_image) {
            ((T)mPresenter).clearSrc();
            getFragmentManager().popBackStack();

        } else if (i == R.id.title_right_image) {
            new PopWindowFactory().createPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION1);

        } else if (i == R.id.check_help) {
            int directP = 11;
            // Opens the help screen by ARouter path, passing directP as an int extra.
            ARouter.getInstance().build("/MainModule/activity/ FagActivity")
                    .withInt("directP", directP)
                    .navigation();

        }

    }

    @Override
    public void countDownFinished() {
        // Timeout path: configuration is abandoned and the error layout is shown.
        LogHelper.d("blue", "countDownFinished", null);
        ((T)mPresenter).clearSrc();
        updateError();
    }

    @Override
    public void middleTimeUp() {

    }

    @Override
    public ImageView getLoadImage() {
        return mLoadImage;
    }

    @Override
    public void updateError() {
        // Hiding the config layout also stops onResume from restarting audio.
        mConfigView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);

    }

    @Override
    public void goStep3() {
        AddDeviceHelper.goSmartConfigStep3Fragment(this);
    }

    @Override
    public void stopCountDown() {
        // Stops the circle so that countDownFinished cannot later switch the screen to the error
        // layout.
        mCircleCountDownView.stopCountDown();
    }
}
