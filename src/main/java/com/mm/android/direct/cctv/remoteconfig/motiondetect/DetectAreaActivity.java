/*
 * Shows a live preview of one camera channel with an editable motion-detection grid laid over it,
 * and returns the edited configuration to the caller. onCreate reads a CFG_MOTION_INFO from the
 * intent and copies its grid into mMotionRegion. It then sizes and wires the views and asks the
 * LivePreviewManager to play the channel. Playback callbacks from the preview manager are turned
 * into messages on mHandler, so preview-state changes and toasts happen in handleMessage. On back,
 * the grid is read from the area view and written into the same config object through
 * MotionDetectManager.setRegion, and that object is returned as the activity result.
 */
package com.mm.android.direct.cctv.remoteconfig.motiondetect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.Time;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.playcontrol.PlayWindowControl;
import com.mm.android.direct.cctv.preview.LivePreviewManager;
import com.mm.android.direct.cctv.preview.PreviewCallback;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.widget.motionareaview.MotionAreaView;
import com.mm.android.direct.gdmssphone.CustomHScrollView;
import com.mm.android.direct.gdmssphone.CustomScrollView;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

public class DetectAreaActivity extends BaseActivity implements PreviewCallback {

    /**
     * Message code for a started stream. It is kept apart from the literal codes 102, 103 and 105
     * that handleMessage also switches on.
     */
    private static final int STREAM_PLAYED = 1001;

    private MotionAreaView mAreaView;

    private CustomScrollView mVScrollView;
    private CustomHScrollView mHScrollView;

    private PlayWindow mPlayWindow;

    private FrameLayout mWindowLayout;

    private ImageView mEditView;
    private ImageView mDeleteView;
    private ImageView mDragView;

    /**
     * Config object received under the "motionDetect" extra. It is changed in place when the
     * screen is left and sent back under the same extra.
     */
    private CFG_MOTION_INFO mMotionInfo;
    /**
     * Working copy of the detection grid, sized to the config's row and column counts rather than
     * the size of the stored array. MotionAreaView is seeded from it and replaces it with
     * getAreas() on exit.
     */
    private byte[][] mMotionRegion;

    private int mChannelId;

    private int screenWidth;
    private int screenHeight;

    /**
     * Shared size for the scroll views, play window and area view, so the grid cells line up with
     * the video underneath.
     */
    private int mMotionWidth;
    private int mMotionHeight;

    private LivePreviewManager mPreviewManager;

    /**
     * True only until the first onStart. onCreate already starts playback, so only later onStart
     * calls restart the current page.
     */
    private boolean mIsFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.detect_area);
        initData();
        initUIView();

        // 开始播放
        startPlay();
    }

    /**
     * If the channel is not in the local channel store, only a toast is shown and nothing plays.
     * Otherwise playback goes to the play window's selected window.
     */
    private void startPlay() {

        Channel channel = ChannelManager.instance().getChannelByID(mChannelId);
        if (channel == null) {
            showToast(com.mm.logic.R.string.push_chn_not_exist, 0);
        } else {
            mPreviewManager.playChannel(mPlayWindow.getSelectedWindowIndex(), mChannelId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same save-and-return steps as the title back button. Returning true consumes the key, so
        // the default back handling cannot finish the activity without setting the result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mMotionRegion = mAreaView.getAreas();
            MotionDetectManager.instance().setRegion(mMotionInfo, mMotionRegion);

            Intent intent = new Intent();
            intent.putExtra("motionDetect", mMotionInfo);
            setResult(RESULT_OK, intent);
            this.finish();
            overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Must run before initUIView, because the views read mMotionRegion's dimensions and are
     * attached to mPreviewManager.
     */
    private void initData() {
        mMotionInfo = (CFG_MOTION_INFO) this.getIntent().getSerializableExtra("motionDetect");

        Display display = this.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        mMotionWidth = screenWidth;
        // Height is four fifths of the screen width. For example, a width of 1080 gives 1080 * 4 /
        // 5 = 864.
        mMotionHeight = mMotionWidth * 4 / 5;

        // abDetectRegion decides whether the grid comes from the first entry of stuRegion or from
        // the top-level fields. setRegion and setLevel in MotionDetectManager use the same choice.
        if (mMotionInfo.abDetectRegion) {
            // Only the first nMotionRow rows and nMotionCol columns are copied, so the working
            // grid is no larger than the area the device reports.
            mMotionRegion = new byte[mMotionInfo.stuRegion[0].nMotionRow][mMotionInfo.stuRegion[0].nMotionCol];
            for (int i = 0; i < mMotionRegion.length; i++) {
                for (int j = 0; j < mMotionRegion[i].length; j++) {
                    mMotionRegion[i][j] = mMotionInfo.stuRegion[0].byRegion[i][j];
                }
            }
        } else {
            mMotionRegion = new byte[mMotionInfo.nMotionRow][mMotionInfo.nMotionCol];
            for (int i = 0; i < mMotionRegion.length; i++) {
                for (int j = 0; j < mMotionRegion[i].length; j++) {
                    mMotionRegion[i][j] = mMotionInfo.byRegion[i][j];
                }
            }
        }

        mPreviewManager = new LivePreviewManager(this);

        // -1 is used when the caller passes no channel id. startPlay looks this value up in the
        // channel store.
        mChannelId = this.getIntent().getIntExtra("channel_id", -1);

        mPreviewManager.setCallBack(this);
    }

    /**
     * The order matters here: the scroll views and play window are set up before the area view,
     * which receives references to them.
     */
    private void initUIView() {
        TextView centerText = (TextView) findViewById(R.id.title_center);
        centerText.setText(com.mm.logic.R.string.remote_region);

        ImageView backImage = (ImageView) findViewById(R.id.title_left_image);
        backImage.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        backImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mMotionRegion = mAreaView.getAreas();
                MotionDetectManager.instance().setRegion(mMotionInfo, mMotionRegion);

                Intent intent = new Intent();
                intent.putExtra("motionDetect", mMotionInfo);
                setResult(RESULT_OK, intent);
                DetectAreaActivity.this.finish();
                overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
            }
        });

        mVScrollView = (CustomScrollView) findViewById(R.id.motion_vScroll);
        mHScrollView = (CustomHScrollView) findViewById(R.id.motion_hScroll);

        // The vertical and horizontal scroll views, the window container, the play window and the
        // area view all get mMotionWidth by mMotionHeight.
        mVScrollView.setLayoutParams(new RelativeLayout.LayoutParams(mMotionWidth, mMotionHeight));
        mHScrollView.setLayoutParams(new FrameLayout.LayoutParams(mMotionWidth, mMotionHeight));

        mWindowLayout = (FrameLayout) findViewById(R.id.motion_window_parent);
        mWindowLayout.setLayoutParams(new FrameLayout.LayoutParams(mMotionWidth, mMotionHeight));

        mPlayWindow = (PlayWindow) findViewById(R.id.playwindow);
        mPlayWindow.setLayoutParams(new FrameLayout.LayoutParams(mMotionWidth, mMotionHeight));
        mPlayWindow.init(1, 1, 0);
        // The preview manager acts as both window and player listener. It reports back to this
        // activity through the PreviewCallback set in initData.
        mPlayWindow.setWindowListener(mPreviewManager);
        mPlayWindow.setPlayerEventListener(mPreviewManager);

        // The preview manager needs the play window before startPlay calls playChannel at the end
        // of onCreate.
        mPreviewManager.setPlayWindow(mPlayWindow);

        mAreaView = (MotionAreaView) findViewById(R.id.motion_areaView);
        mAreaView.setLayoutParams(new FrameLayout.LayoutParams(mMotionWidth, mMotionHeight));
        mAreaView.setScrollView(mVScrollView, mHScrollView);
        mAreaView.setPlayView(mPlayWindow);
        // Rows and columns are set before setAreas, so the area view knows the grid shape before
        // it receives the cell values.
        mAreaView.setRowAndCol(mMotionRegion.length, mMotionRegion[0].length);
        mAreaView.setAreas(mMotionRegion);

        mEditView = (ImageView) findViewById(R.id.motion_edit);
        // The edit button starts out shown as selected.
        mEditView.setSelected(true);
        mEditView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mode 0 comes from the edit button. Both scroll views are locked so that touches
                // reach the grid instead of scrolling it.
                mAreaView.setMode(0);
                mDeleteView.setSelected(false);
                mEditView.setSelected(true);
                mDragView.setSelected(false);
                mVScrollView.setScrollEnable(false);
                mHScrollView.setScrollEnable(false);
            }
        });
        mDeleteView = (ImageView) findViewById(R.id.motion_delete);
        mDeleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mode 1 comes from the delete button. Scrolling stays locked, as in mode 0.
                mAreaView.setMode(1);
                mDeleteView.setSelected(true);
                mEditView.setSelected(false);
                mDragView.setSelected(false);
                mVScrollView.setScrollEnable(false);
                mHScrollView.setScrollEnable(false);
            }
        });
        mDragView = (ImageView) findViewById(R.id.motion_drag);
        mDragView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mode 2 comes from the drag button and is the only mode that turns scrolling on,
                // so the enlarged view can be panned.
                mAreaView.setMode(2);
                mDeleteView.setSelected(false);
                mEditView.setSelected(false);
                mDragView.setSelected(true);
                mVScrollView.setScrollEnable(true);
                mHScrollView.setScrollEnable(true);
            }
        });
    }

    @Override
    protected void onStart() {
        if(mIsFirst){
            mIsFirst = false;
        } else {
            // Resumes playback after the activity comes back from being stopped. The call is
            // posted, so it runs on a later pass of the message loop rather than inside onStart.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mPlayWindow.playCurPageAsync();
                }
            });
        }
        super.onStart();
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the current page whenever the activity stops. This pairs with the resume in
        // onStart.
        mPlayWindow.stopCurPageAsync();
    };

    @Override
    protected void onDestroy() {
        exit();
        super.onDestroy();
    }

    /**
     * Releases all playback. finish is called only when the activity is not already finishing, so
     * the back paths, which finish first, do not repeat it or its transition.
     */
    private void exit() {
        mPreviewManager.closeAll();
        mPreviewManager.unInit();
        if(!this.isFinishing()) {
            this.finish();
            overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
        }
    }

    /**
     * Packs a window index and a text into a message. handleMessage reads them back as arg1 and
     * obj.
     */
    private void postHandle(int windex, String msg, int what) {
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.arg1 = windex;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    private void postHandle(int windex, int stream_played) {
        Message message = mHandler.obtainMessage();
        message.what = stream_played;
        message.arg1 = windex;
        mHandler.sendMessage(message);
    }

    /**
     * Handler created with the activity, so handleMessage runs on the activity's thread. Once the
     * activity is finishing, messages are dropped, so no preview update or toast follows an exit.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(!isFinishing()) {
                int windex;
                String str;
                switch (msg.what) {
                case 102:

                    windex = msg.arg1;
                    str = (String) msg.obj;
                    mPreviewManager.playSuccess(windex, str);
                    break;
                // Marks the window as failed and shows the same text as a toast. The text can be
                // empty when ErrorHelper returns nothing.
                case 103:

                    windex = msg.arg1;
                    str = (String) msg.obj;
                    mPreviewManager.playFaild(windex, str);
                    showToast(str, 0);
                    break;
                case 105:
                    // Unlike codes 102 and 103, this case reads the window index and text from the
                    // message's Bundle under "num" and "textName", not from arg1 and obj.
                    Bundle bundle = msg.getData();
                    int num = bundle.getInt("num");
                    String textName = bundle.getString("textName");
                    mPreviewManager.playFaild(num, textName);
                    showToast(textName, 0);
                    break;
                case STREAM_PLAYED:
                    windex = msg.arg1;
                    // Switches the window's icon state to PLAYING once the stream reports that it
                    // has started.
                    mPreviewManager.setIconMode(PlayWindowControl.WIN_STATES.PLAYING, windex, null);
                    break;
                default:
                    break;
                }
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Of the PreviewCallback methods, only onReflash, onPlayerResult and onStreamPlayed act on
     * playback. The move callbacks only log, and the rest are empty.
     */
    @Override
    public void onOpenDeviceList(int winIndex) {
    }

    @Override
    public void onReflash(int windex) {
        // Replays the given window when the preview manager asks for a refresh.
        mPlayWindow.playAsync(windex);
    }

    /**
     * A missing camera posts the ErrorHelper text as a failure. A channel or device missing from
     * the local stores posts the channel-not-exist text. An error of 1 counts as success only when
     * id is 0, and any other id posts nothing. Every other error posts its ErrorHelper text.
     */
    @Override
    public void onPlayerResult(int windex, int error, int id) {
        DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(windex);
        if (camera == null) {
            postHandle(windex, ErrorHelper.getError(error, this), 103);
        } else {
            // The camera's deviceID is a string parsed to an int here. A non-numeric value makes
            // Integer.valueOf throw NumberFormatException.
            int did = Integer.valueOf(camera.loginParam.deviceID);
            int cno = camera.channel;
            Channel channel = ChannelManager.instance().getChannelByDIDAndNum(did, cno);
            Device device = DeviceManager.instance().getDeviceByID(did);
            if (channel == null || device == null) {
                postHandle(windex, getString(com.mm.logic.R.string.push_chn_not_exist), 103);
                return;
            }
            if (error == 1) {
                if (id == 0) {
                    postHandle(windex, "", 102);
                }
            } else {
                postHandle(windex, ErrorHelper.getError(error, this), 103);
            }
        }
    }

    @Override
    public void onSnapResult(boolean result, int resId) {
    }

    @Override
    public void onRecordResult(int windex, boolean result, int resId) {
    }

    @Override
    public void onMoveWindowBegin(int windex) {
        LogHelper.d("robin", "onMoveWindowBegin", null);
    }

    @Override
    public boolean onMoveWindowEnd(int windex, float moveDistanceX, float moveDistanceY) {
        LogHelper.d("robin", "onMoveWindowEnd", null);
        return false;
    }

    @Override
    public void onMovingWindow(int windex, float moveDistanceX, float moveDistanceY) {
        LogHelper.d("robin", "onMovingWindow", null);
    }

    @Override
    public void onWindowSelected(int windex) {
    }

    @Override
    public void onSelectWinIndexChange(int newIndex, int oldIndex) {
    }

    @Override
    public void onAudioChange(boolean isEnable) {
    }

    @Override
    public void onPageChange(int newPage, int prePage, int type) {
    }

    @Override
    public void onStreamPlayed(int windex) {
        // Routed through mHandler like the other results, so the icon change happens in
        // handleMessage.
        postHandle(windex, STREAM_PLAYED);
    }

    @Override
    public void onRecordStop(int windex, int error) {
    }

    @Override
    public void onStreamStartRequest(int windex) {
    }

    @Override
    public void onDisConnect(String devIp, int devPort, int deviceId) {

    }

    @Override
    public void onQueryReordFaild(int windex, int errorId) {
    }

    @Override
    public void onPlayStatusChanged(int windex, int status) {
    }

    @Override
    public void onPlaySpeedChanged(int windex, float speed) {
    }

    @Override
    public void onClearTimeBar(int windex) {
    }

    @Override
    public void onPlayerTime(int cellIndex, Time playerTime) {
    }

    @Override
    public void onChangeMenuState(boolean isPlayBack, int windex) {
    }

    @Override
    public void onSlippingBegin(IWindowListener.Direction direction) {
    }

    @Override
    public void onSlippingEnd(IWindowListener.Direction direction) {
    }

    @Override
    public void onPTZZoomEnd(int windex, IWindowListener.ZoomType zoomType) {
    }

    @Override
    public void onCloseAll() {
    }

    @Override
    public void onChangeSplit(int splitState) {
    }

    @Override
    public void onOpenEvent() {
    }

    /**
     * Double-click and long-press return false and take no other action on this screen.
     */
    @Override
    public boolean onWindowDBClick(int windex, int type) {
        return false;
    }

    @Override
    public void onMaximineWindowSize(int windex, int prePage, int prePageCellNumber) {
    }

    @Override
    public void onResumeWindowSize(int windex, int curPage, int curPageCellNumber) {
    }

    @Override
    public void onSwapCell(int selectIndex, int swapIndex) {
    }

    @Override
    public boolean onWindowLongPressBegin(int windex, IWindowListener.Direction direction) {
        return false;
    }

    @Override
    public void onSplitNumber(int curCellNumber, int curPage, int preCellNumber, int prePage) {
    }

    @Override
    public void onError(int error, Bundle playParam) {

    }

    @Override
    public void onAutoTalkStop(long loginHandle) {

    }

    @Override
    public void onAutoTalkFalid(long loginHandle) {

    }

    @Override
    public void onPTZZoomBegin(int windex) {

    }

    @Override
    public void onClickHelp(int winIndex) {

    }

    @Override
    public void onSetMemoryState(boolean state) {

    }

    @Override
    public void onClickLock(int windex) {

    }
}
