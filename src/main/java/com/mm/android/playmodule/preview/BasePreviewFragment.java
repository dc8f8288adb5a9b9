/*
 * Shared base for preview screens that hands event-bus messages, lifecycle callbacks and popup or
 * dialog choices to the presenter, which does the playing, talking, recording and stream work.
 * onStart plays the current page again on every start after the first. pageInvisibleAction undoes
 * that by stopping playback and talk and resetting the UI. Popups come from the inherited
 * mPopFactory and are anchored to mPlayWindow, and the stream popup is kept so later
 * showStreamConfigView calls can switch or close it. Results from picker screens arrive in
 * onActivityResult and become play or talk calls on the presenter.
 */
package com.mm.android.playmodule.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.dmss.event.VKEvent;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BasePlayFragment;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PlayConstantHelper;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.constract.BasePreviewConstract;
import com.mm.android.playmodule.views.FreamSettingView;
import com.mm.android.playmodule.views.popwindow.BasePopWindow;
import com.mm.android.playmodule.views.popwindow.PopWindowFactory;
import com.mm.android.playmodule.views.popwindow.StreamPopWindow;
import com.mm.android.playmodule.views.popwindow.StreamSettingPopWindow;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply firstStartAction and the presenter type T; mPresenter, mPopFactory and
 * mPlayWindow are inherited.
 */
public abstract class BasePreviewFragment<T extends BasePreviewConstract.Presenter> extends BasePlayFragment<T> implements BasePreviewConstract.View {
    /**
     * Rebuilt on each showFavPop; the old instance is dismissed first, so this field holds at most
     * one open popup.
     */
    protected BasePopWindow mFavPop;
    /**
     * True until the first onStart, which then runs firstStartAction instead of playCurPage.
     */
    private boolean mIsFirst = true;
    /**
     * Last popup built by showGetStreamPop; showStreamConfigView acts on it according to its
     * runtime type.
     */
    protected BasePopWindow mStreamConfigGetPop;
    /**
     * Both flags start false and within this class change only through updateFromHomePage and
     * updateHomeHistoryPlay.
     */
    protected boolean mFromHomePage = false;
    protected boolean mHomeHistoryPlay = false;

    /**
     * EventBus delivers this on the main thread; the presenter decides what each VKEvent does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VKEvent event) {
        mPresenter.dispatchVkAction(event);
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        // Base handling runs first; the event codes below are compared ignoring case.
        super.onMessageEvent(event);
        if (event instanceof DMSSCommonEvent) {
            String eventCode = event.getCode();
            if (DMSSCommonEvent.DEVICE_NAME_MODITY.equalsIgnoreCase(eventCode)) {
                Bundle bundle = ((DMSSCommonEvent) event).getBundle();
                // Bundle keys must match the sender's, and a missing deviceId or devName reaches
                // the presenter as null.
                String deviceId = bundle.getString("deviceId");
                String name = bundle.getString("devName");
                mPresenter.updateDeviceName(deviceId, name);
            } else if (DMSSCommonEvent.DEVICE_PREVIEW_STREAM_MODITY.equalsIgnoreCase(eventCode)) {
                Bundle bundle = ((DMSSCommonEvent) event).getBundle();
                String deviceId = bundle.getString("deviceId");
                // Missing int keys read as 0, so both stream types default to 0.
                int previewType = bundle.getInt("devPreviewType");
                int playbackStreamType = bundle.getInt("devPlaybackType");
                mPresenter.updateDeviceStreamType(deviceId, previewType, playbackStreamType);
            }
        }
        if (event instanceof PlayEvent) {
            if (PlayEvent.SHARED_LINK_STOP.equalsIgnoreCase(event.getCode())) {
                // Calls onStop directly, outside the normal lifecycle order.
                onStop();
            }
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the first start runs firstStartAction; every later start, such as returning from
        // another screen, restarts the current page through the presenter.
        if (mIsFirst) {
            firstStartAction();
            // Cleared after firstStartAction, so later onStart calls never repeat it; if
            // firstStartAction throws, the flag stays true.
            mIsFirst = false;
        } else {
            mPresenter.playCurPage();
        }
    }

    @Override
    protected void pageInvisibleAction() {
        // Counterpart to the playCurPage call in onStart: playback and talk stop, then the UI is
        // reset.
        mPresenter.stopPlayCurPage();
        mPresenter.stopTalk();
        resetUI();
    }

    /**
     * Runs once, on the first onStart only.
     */
    protected abstract void firstStartAction();

    @Override
    public void showGetStreamPop(Device device, final int channelId, int curStreamType) {
        // Each call builds a new stream popup and replaces the stored one; the presenter fills its
        // content view with a FreamSettingView for this device, channel and current stream type
        // before the popup is shown.
        mStreamConfigGetPop = mPopFactory.createPopWindow(getActivity(), PopWindowFactory.PopWindowType.stream, false, mPresenter);
        final FreamSettingView fsv = mPresenter.getStreamConfig(getActivity(), device, channelId, curStreamType,
                mStreamConfigGetPop.getContentView());
        // Centred over mPlayWindow and moved up by 100 dp converted to pixels, because a negative
        // y offset shifts it upward.
        mStreamConfigGetPop.showAtLocation(mPlayWindow, Gravity.CENTER, 0, -UIUtils.dip2px(getContext(), 100));

        mStreamConfigGetPop.drawContent(getActivity());
        // On dismiss the factory's dimissAction runs and the FreamSettingView is uninitialised,
        // which is why fsv is final and captured here.
        mStreamConfigGetPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopFactory.dimissAction(getActivity());
                fsv.uninit();
            }
        });
    }

    @Override
    public void showFavPop() {
        // Quick repeated taps are ignored, so popups are not built back to back.
        if (UIUtils.isFastDoubleClick()) return;
        if (null != mFavPop) {
            mFavPop.dismiss();
            mFavPop = null;
        }
        mFavPop = mPopFactory.createPopWindow(getActivity(), PopWindowFactory.PopWindowType.fav,
                mPresenter.getScreenMode() == PlayHelper.ScreenMode.port, mPresenter);
        // Placement: in pad mode the popup sits at the bottom with an x offset of left_menu_width
        // pixels; on a phone in landscape it sits at the right with no offset; on a phone in
        // portrait it drops down under the play window.
        int width = 0;
        int gravity = Gravity.BOTTOM;
        if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
            width = getResources().getDimensionPixelSize(R.dimen.left_menu_width);

        } else if (mPresenter.getScreenMode() == PlayHelper.ScreenMode.land) {
            gravity = Gravity.RIGHT;
        }
        // Only phone portrait uses showAsDropDown; pad mode in portrait still goes to
        // showAtLocation.
        if (mPresenter.getScreenMode() == PlayHelper.ScreenMode.port &&
                !ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
            mFavPop.showAsDropDown(mPlayWindow);
        } else {
            mFavPop.showAtLocation(mPlayWindow, gravity, width, 0);
        }
        // Content is drawn after the popup is shown, with the same portrait flag that was passed
        // at creation.
        mFavPop.drawContent(getActivity(), mPresenter.getScreenMode() == PlayHelper.ScreenMode.port);
    }

    @Override
    public void showStreamConfigView(boolean show) {
        // A null field or any other popup type does nothing; a StreamSettingPopWindow can only be
        // closed here, never reopened.
        if (mStreamConfigGetPop instanceof StreamPopWindow) {
            ((StreamPopWindow) mStreamConfigGetPop).showConfigView(show);
        } else if (mStreamConfigGetPop instanceof StreamSettingPopWindow && !show) {
            mStreamConfigGetPop.dismiss();
        }
    }

    @Override
    public void showRecordingTipDialog(final int winIndex, final int streamType) {
        // Not cancelable, so the user has to pick confirm or cancel.
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
        builder.setMessage(R.string.preview_recoding).setCancelable(false).setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                // On confirm the recording action for winIndex runs first and the stream change
                // second, both posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.recordAction(winIndex);
                        mPresenter.streamChangeAction(streamType);
                    }
                });
            }
        }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void goDeviceSettingPage(Device device) {
        // Opens the device function page through ARouter, passing the Device as a Serializable and
        // a flag that marks the play page as the caller.
        ARouter.getInstance().build("/DeviceModule/activity/ DeviceFunctionActivity")
                .withSerializable("device", device)
                .withBoolean("is_from_play_page", true)
                .navigation();
    }

    public void updateFromHomePage(boolean fromHomePage) {
        mFromHomePage = fromHomePage;
    }

    public void updateHomeHistoryPlay(boolean homeHistoryPlay) {
        mHomeHistoryPlay = homeHistoryPlay;
    }

    @Override
    public void onSelectWinIndexChange(int newIndex, int oldIndex) {
        // Base selection handling runs before the presenter hears of the new window; oldIndex goes
        // only to super.
        super.onSelectWinIndexChange(newIndex, oldIndex);
        mPresenter.winSelectedAction(newIndex);
    }

    /*************************************MVP**接口********************************************/
    @Override
    public void updateDevTitle(String name) {

    }

    /**
     * Empty here, like updateDevTitle; a subclass overrides these when it needs the UI change.
     */
    @Override
    public void changeOfflineMode(boolean enable) {

    }

    @Override
    public void showSireTip(int type, boolean isOpen) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 120 with any result except cancel: RESULT_OK carries one channelId, and
        // RESULT_FIRST_USER carries a list of ids for the page.
        if (requestCode == 120 && resultCode != Activity.RESULT_CANCELED) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing channelId reads as -1 and is still passed to getPrivacyState.
                int chanId = data.getIntExtra("channelId", -1);

                if (!mPresenter.getPrivacyState(chanId)) {//非隐私模式，开始预览选择的通道
                    mPresenter.play(PlayConstantHelper.DEFAULT_INDEX, chanId);
                }
            } else if (resultCode == Activity.RESULT_FIRST_USER) {
                String previewType = data.getStringExtra("previewType");
                List<Integer> gIds = new ArrayList<>();
                // For cloud the ids come from the presenter by deviceSN; otherwise the intent's
                // gIds list replaces the empty list, and it is null if that extra is absent.
                if (previewType != null && "cloud".equals(previewType)) {
                    String deviceSN = data.getStringExtra("deviceSN");
                    gIds.addAll(mPresenter.getChannelIdsBySn(deviceSN));
                } else {
                    gIds = data.getIntegerArrayListExtra("gIds");
                }
                // The current page's custom view is removed before the new id list is played.
                mPresenter.removeCustomView(mPresenter.getCurPage());
                mPresenter.play(gIds);
            }
        } else if (requestCode == 122 && resultCode == Activity.RESULT_OK) {
            int talkId = data.getIntExtra("talkId", -1);
            mPresenter.talkToDevice(talkId);
        }
    }
}
