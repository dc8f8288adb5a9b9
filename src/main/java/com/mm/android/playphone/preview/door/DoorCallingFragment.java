/*
 * Shows an incoming door-station call as one video window with answer and hang-up controls, and
 * keeps the layout in step with screen orientation. The presenter owns the playback, the call data
 * and the current screen mode. onConfigurationChanged writes that mode into the presenter and
 * reads it back to size the window and switch between the portrait and landscape control sets.
 * Button clicks and a hang-up event from the event bus are passed to the presenter, and the
 * hosting activity is finished when the call is answered or rejected. Because initView applies the
 * orientation at once, the presenter must already exist when initView runs.
 */
package com.mm.android.playphone.preview.door;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.constract.DoorCallingConstract;
import com.mm.android.playmodule.mvp.presenter.DoorCallingPresenter;
import com.mm.android.playmodule.preview.BasePreviewFragment;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.List;

public class DoorCallingFragment<T extends DoorCallingPresenter> extends BasePreviewFragment<T> implements
        DoorCallingConstract.View, View.OnClickListener {

    /**
     * Each button exists twice, once in the portrait control row and once in the landscape row,
     * and all four share this fragment as click listener.
     */
    ImageView mAnswerImg, mHungUpImg, mAnswerImgHor, mHungUpImgHor;
    View mCallContainer, mCallContainerHor;
    RelativeLayout mPlayWindowContainer;
    View mTitle;
    TextView mTitleText;

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // Only the hang-up code of a DMSSCommonEvent is handled here. The device id is read from
        // the event bundle under the key "deviceId" and passed to the presenter's hang-up action.
        if (event instanceof DMSSCommonEvent) {
            String code = event.getCode();
            if (DMSSCommonEvent.CALLING_HUNGUP_MSG_RECEIVED.equalsIgnoreCase(code)) {
                Bundle b = ((DMSSCommonEvent) event).getBundle();
                String deviceId = b.getString("deviceId");
                mPresenter.hungUpAction(deviceId);
            }
        }
    }

    /**
     * Arguments are attached only when a bundle is given, so initPlayChildData skips dispatch for
     * a fragment created with null.
     */
    public static DoorCallingFragment newInstance(Bundle data) {
        DoorCallingFragment fragment = new DoorCallingFragment();
        if (data != null) {
            fragment.setArguments(data);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_door_calling_fragment, container,
                false);
        return view;
    }

    @Override
    protected void firstStartAction() {

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initTitle(view);

        mAnswerImg = (ImageView) view.findViewById(R.id.call_answer_btn);
        mHungUpImg = (ImageView) view.findViewById(R.id.call_hungup_btn);

        mAnswerImg.setOnClickListener(this);
        mHungUpImg.setOnClickListener(this);

        mAnswerImgHor = (ImageView) view.findViewById(R.id.call_answer_btn_hor);
        mHungUpImgHor = (ImageView) view.findViewById(R.id.call_hungup_btn_hor);

        mAnswerImgHor.setOnClickListener(this);
        mHungUpImgHor.setOnClickListener(this);


        mCallContainer = view.findViewById(R.id.call_container);
        mCallContainerHor = view.findViewById(R.id.call_container_hor);

        mPlayWindowContainer = (RelativeLayout) view.findViewById(R.id.play_window_container);

        // This must come after every view lookup, because the orientation pass touches the
        // play-window container, both control rows and the title.
        initOrientation();
    }

    private void initOrientation() {
        Configuration config = getActivity().getResources().getConfiguration();
        onConfigurationChanged(config);
    }

    private void initTitle(View view) {
        mTitle = view.findViewById(R.id.title);
        mTitleText = (TextView) view.findViewById(R.id.door_calling_title);
    }

    @Override
    protected void initPlayView(View view) {
        // Sets up the play window through the presenter with the arguments 1 and 1, then turns on
        // freeze mode for it.
        mPresenter.initPlayWindow(1, 1, mPlayWindow);
        mPresenter.setFreezeMode(true);
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new DoorCallingPresenter(this);
    }

    @Override
    protected void initPlayChildData() {
        // The bundle given to newInstance reaches the presenter here, and the answer button later
        // hands the presenter's data to the next activity.
        if (getArguments() != null) {
            mPresenter.dispatchBundleData(getArguments());
        }
    }

    /**
     * In portrait the container height is three quarters of the screen width. For example, a width
     * of 1080 px gives (int) (1080 * 0.75) = 810 px. In landscape the container takes the full
     * screen height.
     */
    private void setPlayWindowLayout(boolean isPort) {
        int widthPixels = this.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = this.getResources().getDisplayMetrics().heightPixels;

        int height = 0;
        if (isPort) {
            // 4:3 window in portrait
            height = (int) (widthPixels * 0.75F);
        } else {
            height = heightPixels;
        }

        // The cast requires the container to sit inside a RelativeLayout, since its layout params
        // come from that parent.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPlayWindowContainer.getLayoutParams();
        lp.height = height;
        mPlayWindowContainer.setLayoutParams(lp);
    }

    private void setControlView(boolean isPort) {
        // Exactly one of the two control rows is visible at a time.
        if (isPort) {
            mCallContainer.setVisibility(View.VISIBLE);
            mCallContainerHor.setVisibility(View.GONE);
        } else {
            mCallContainer.setVisibility(View.GONE);
            mCallContainerHor.setVisibility(View.VISIBLE);
        }
    }

    private void setTitleView(boolean isPort) {
        // The title bar is shown only in portrait, so landscape gives the video the whole height.
        if (isPort) {
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLockTip(int type) {

    }

    @Override
    public void updateLockNum(int num) {

    }

    @Override
    public void showLockSelectView() {

    }

    @Override
    public void updateMuteBtnState(boolean about) {

    }

    @Override
    public void updateTitle(String title) {
        mTitleText.setText(title);
    }

    @Override
    public void changeMode(boolean isCallingMode) {

    }

    @Override
    public void updateStreamBtn(boolean isHdStream) {

    }

    @Override
    public void updateTalkBtn(boolean talking) {

    }

    @Override
    public void updateSoundBtn() {

    }

    @Override
    public void streamChangeAction(int stream) {

    }

    @Override
    public void openLeftMenu() {

    }

    @Override
    public void openDeviceList(List<Integer> channelIdList, String sn) {

    }

    @Override
    public void onWinClick(int winIndex, WindowOperationDispatcher.WinClickType winClickType) {
        super.onWinClick(winIndex, winClickType);
        // After the base handling, a refresh click on a window starts playback again for that
        // window index.
        if (WindowOperationDispatcher.WinClickType.refresh == winClickType) {
            mPresenter.play(winIndex);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both answer buttons take the first branch, and any other clicked view, which here means
        // a hang-up button, takes the second. On answer, the presenter is released, the main video
        // activity is opened with the presenter's data, an answer message is sent, and then this
        // page is closed.
        if (id == R.id.call_answer_btn || id == R.id.call_answer_btn_hor) {
            mPresenter.uninit();
            ProviderManager.getDMSSCompatibleProvider().goCCTVMainActivity(getActivity(), mPresenter.getData());
            mPresenter.answerMessage();
            closePage();
        } else {
            mPresenter.uninit();
            closePage();
        }
    }

    @Override
    public void closePage() {
        getActivity().finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape or portrait leaves the presenter's previous mode in
        // place, and the layout below follows that mode.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPresenter.setScreenMode(PlayHelper.ScreenMode.land);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mPresenter.setScreenMode(PlayHelper.ScreenMode.port);
        }
        // All three layout steps read the mode back from the presenter rather than from newConfig,
        // so they always agree with each other.
        setPlayWindowLayout(mPresenter.getScreenMode() == PlayHelper.ScreenMode.port);
        setControlView(mPresenter.getScreenMode() == PlayHelper.ScreenMode.port);
        setTitleView(mPresenter.getScreenMode() == PlayHelper.ScreenMode.port);
    }
}
