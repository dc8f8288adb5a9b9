/*
 * Lets the user edit a motion-sensing area made of on/off sectors plus a radius percentage, and
 * write it back to the device. initData fetches the current area on a background thread and posts
 * it to mGetPIRAreaFromServerHandler, which applies it through refreshPIRAreaView. Seek-bar moves
 * and sector drags from PIRAreaView mark the screen as changed by setting the save button's tag to
 * 1. The back button reads that tag to decide whether to confirm. Save sends the seek-bar progress
 * and the area view's sector states, and mSavePIRAreaHandler shows the outcome.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.views.VerticalSeekBar;
import com.mm.android.mobilecommon.businesstip.BusinessErrorTip;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.mobilecommon.widget.PIRAreaView;
import com.mm.android.unifiedapimodule.ProviderManager;

/**
 * 人体感应区域界面
 */
public class PIRAreaActivity extends BaseMvpActivity implements SeekBar.OnSeekBarChangeListener, PIRAreaView.MotionAreaRingListener, View.OnClickListener {

    private static final int REGION_COUNT_THREE = 3;
    private static final int REGION_COUNT_FIVE = 5;
    PIRAreaView mPIRAreaView;
    TextView mCurrentPercent;                                             //右下角百分比
    TextView mCoverTv;                                                     //布防区域空白时显示的文本
    VerticalSeekBar mSeekBar;                                              //SeekBar
    View mSaveBtn;
    private Device mDevice;
    /**
     * Sector on/off states keyed by sector index. It starts as three false entries, is replaced by
     * the fetched states, and on save is taken from the area view before being sent.
     */
    private SparseBooleanArray mAreaSelectedState;
    /**
     * Gate for onClick: when false, every click is ignored. Nothing in this class changes it.
     */
    protected boolean mViewClickEnable = true;
    /**
     * True until the first onProgressChanged, so that first programmatic progress change (fromUser
     * false) does not mark the screen as changed.
     */
    private boolean misInitProgress = true;
    private boolean mIsConfiged = false;

    /**
     * Receives the fetch result. A what of 1 carries a PIRAreaInfo in obj; any other what shows
     * the fetch-failure toast. The progress dialog is hidden in both cases.
     */
    private Handler mGetPIRAreaFromServerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgressDialog();
            if (msg.what == 1) {
                PIRAreaInfo info = (PIRAreaInfo) msg.obj;
                refreshPIRAreaView(info.getBoolArray(), info.getRadius());
            } else {
                showToastInfo(R.string.device_function_getpirdata_fail);
            }
        }
    };
    /**
     * Receives the save result. A what of 1 carries a Boolean in obj, and only true shows the
     * success toast and closes the screen 500 ms later. Any other what turns msg.arg1 into an
     * error message through BusinessErrorTip.
     */
    private Handler mSavePIRAreaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgressDialog();
            if (msg.what == 1) {
                boolean result = (boolean) msg.obj;
                if (result) {
                    showToastInfo(R.string.device_function_setpirdata_success);
                    mSavePIRAreaHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);

                }
            } else {
                showToastInfo(BusinessErrorTip.getErrorTipInt(msg.arg1));
            }
        }
    };

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_pir_area);
        // Read here because initView uses mDevice for the title, and the fetch and save use its
        // getIp() as the device key.
        mDevice = (Device) getIntent().getSerializableExtra("device");
    }

    @Override
    protected void initView() {
        findViewById(R.id.pir_area_setting_back_btn).setOnClickListener(this);
        mSaveBtn = findViewById(R.id.pir_area_setting_save_btn);
        mSaveBtn.setOnClickListener(this);
        UIUtils.setEnabledEX(true, mSaveBtn);
        // Tag 0 means no unsaved edits. onProgressChanged and onMotionAreaRingChangeResult set it
        // to 1, and the back button reads it before leaving.
        mSaveBtn.setTag(0);
        ((TextView) findViewById(R.id.pir_area_title)).setText(this.mDevice.getDeviceName());

        mPIRAreaView = (PIRAreaView) findViewById(R.id.pir_area_view);
        mSeekBar = (VerticalSeekBar) findViewById(R.id.pir_area_range);
        mCurrentPercent = findViewById(R.id.pir_current_progress);
        mCoverTv = findViewById(R.id.cover_tv);
        mCoverTv.setOnClickListener(this);

        mSeekBar.setOnSeekBarChangeListener(this);
        mPIRAreaView.setListener(this);

        initAreaSelectedState();
        init();
    }

    private void init() {
        int seekBarColor = getResources().getColor(R.color.color_common_progress_bar_default_bg_h);
        mSeekBar.getThumb().setColorFilter(seekBarColor, PorterDuff.Mode.SRC_ATOP);
    }


    /**
     * Gives the area view three sectors, all off, so it has states to draw before the fetched data
     * arrives.
     */
    private void initAreaSelectedState() {
        int regionCount = 3;
        mAreaSelectedState = new SparseBooleanArray();
        for (int i = 0; i < regionCount; i++) {
            mAreaSelectedState.put(i, false);
        }
        this.mPIRAreaView.setStates(mAreaSelectedState);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        getPIRAreaFromServer();
    }

    private void getPIRAreaFromServer() {
        showProgressDialog(R.string.common_msg_wait, false);
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mGetPIRAreaFromServerHandler) {
            @Override
            public void doTask() throws BusinessException {

                // Runs inside the subscriber off the main thread. The info goes back through the
                // handler with what 1, so refreshPIRAreaView runs on the handler's thread.
                PIRAreaInfo info = ProviderManager.getSassProvider().pirRadiusGet(mDevice.getIp(), 15000);

                // Posts only when getHander() returns a handler; otherwise the result is dropped.
                Handler handler = getHander();
                if (null != handler) {
                    handler.obtainMessage(1, info).sendToTarget();
                }
            }

        };
        RxThread rxThread = new RxThread();
        rxThread.createThread(baseRxOnSubscribe);
    }

    @Override
    public void onClick(View view) {
        if (mViewClickEnable) {
            if (view.getId() == R.id.pir_area_setting_save_btn) {
                // Takes the area view's current sector states, so sectors changed by dragging are
                // saved together with the seek-bar percentage.
                this.mAreaSelectedState = this.mPIRAreaView.getStates();
                savePIRArea(this.mSeekBar.getProgress(), this.mAreaSelectedState);
            } else if (view.getId() == R.id.pir_area_setting_back_btn) {
                // With unsaved edits (tag 1), a dialog asks first. Its cancel-labelled button only
                // dismisses the dialog; its confirm-labelled button leaves the screen.
                if ((int) mSaveBtn.getTag() == 1) {
                    new CommonAlertDialog.Builder(this).
                            setMessage(R.string.device_function_back_tips).
                            setPositiveButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).
                            setNegativeButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog arg0, int arg1) {
                                    onBackPressed();
                                    arg0.dismiss();
                                }
                            }).setCancelable(false).show();
                } else {
                    onBackPressed();
                }
            }
        }
    }

    private void savePIRArea(final int progress, final SparseBooleanArray state) {

        showProgressDialog(R.string.common_msg_wait, false);
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mSavePIRAreaHandler) {
            @Override
            public void doTask() throws BusinessException {


                boolean result = ProviderManager.getSassProvider().pirRadiusSet(mDevice.getIp(), progress, state, 15000);

                Handler handler = getHander();
                if (null != handler) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }

        };

        RxThread rxThread = new RxThread();
        rxThread.createThread(baseRxOnSubscribe);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: the fetch sets progress 60 with fromUser false while misInitProgress is true,
        // so the tag stays 0. Any later change, whether by the user or by code, sets the tag to 1.
        if ((fromUser || !misInitProgress) && null != mSaveBtn) {
            UIUtils.setEnabledEX(true, mSaveBtn);
            mSaveBtn.setTag(1);
            mIsConfiged = true;
        }
        misInitProgress = false;
        // Keeps the drawn radius and the percent label in step with the seek bar on every change.
        mPIRAreaView.setMotionAreaRadius(progress);
        mCurrentPercent.setText(progress + "%");
        mCurrentPercent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onMotionAreaRingChangeResult(SparseBooleanArray boolArray, boolean isAllOffToOneOn) {
        if (null != mSaveBtn) {
            UIUtils.setEnabledEX(true, mSaveBtn);
            mSaveBtn.setTag(1);
            mIsConfiged = true;
        }

        if (isAllOffToOneOn) {  //默认拖动一个扇区，其余关闭...布防区域设置为100
            // When the value actually changes, setProgress also runs onProgressChanged, which
            // redraws the radius at 100.
            mSeekBar.setProgress(100);
            mCurrentPercent.setText("100%");
            mCurrentPercent.setVisibility(View.VISIBLE);
        }
        // The cover text shows only when no sector is on; indexOfValue returns -1 when no entry
        // holds true.
        mCoverTv.setVisibility(boolArray.indexOfValue(true) != -1 ? View.GONE : View.VISIBLE);
    }

    public void refreshPIRAreaView(SparseBooleanArray boolArray, int radius) {
        // An empty array leaves the current states, radius and labels unchanged.
        if (boolArray.size() != 0) {
            mAreaSelectedState.clear();
            for (int i = 0; i < boolArray.size(); i++) {
                // Stores entries under keys 0 to size-1. Each is read with get(i), which looks up
                // key i and yields false when that key is absent.
                mAreaSelectedState.put(i, boolArray.get(i));
            }

            // An all-off area is still applied, but the user is warned with a toast first.
            if (boolArray.indexOfValue(true) == -1) {
                showToastInfo(R.string.device_function_pir_all_close_tip);
            }

            mPIRAreaView.setStates(mAreaSelectedState);
            mPIRAreaView.setRadius(radius);
            // This is normally the first progress change, so misInitProgress keeps it from marking
            // the screen as changed.
            mSeekBar.setProgress(radius);
            mPIRAreaView.setMotionAreaRadius(radius);
            mCurrentPercent.setText(radius + "%");
            mCurrentPercent.setVisibility(View.VISIBLE);

            mCoverTv.setVisibility(boolArray.indexOfValue(true) != -1 ? View.GONE : View.VISIBLE);
        }
    }
}
