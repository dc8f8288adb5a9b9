/*
 * Drives a detection-area editing screen: it loads a grid of region cells, shows it over a live
 * preview of one channel, and hands the edited grid back. The launch bundle's mode decides where
 * the grid comes from. In common and light modes the grid is read from the bundle and edits are
 * returned in an Intent. In the new mode the region is fetched from the model as a comma-separated
 * string, converted to a grid, and written back through the model. dispatchBundleData must run
 * first, since it sets the mode, grid and channel id and schedules playback and region loading.
 * The fetch callback sets mMotionRegionInfo and isGetMotionAreaSuccess, which isModifiedMotionArea
 * and isGetMotionAreaSuccess later read.
 */
package com.mm.android.playmodule.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.businesstip.BusinessErrorTip;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.helper.PlayConstantHelper;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayParams;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.constract.BaseAreaConstract;
import com.mm.android.playmodule.mvp.model.IPreviewModel;
import com.mm.android.playmodule.mvp.model.PreviewModel;
import com.mm.android.playmodule.p_areadetect.RegionInfo;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;

public class AreaDetectPresenter<T extends BaseAreaConstract.View, M extends IPreviewModel> extends
        BasePlayPresenter<T, M> implements BaseAreaConstract.Presenter {

    /**
     * Light-mode config from the bundle; its byRegion is the same array as mMotionRegion, and it
     * is returned by updateMotionRegion.
     */
    private RegionInfo mRegionInfo;

    /**
     * Rows by columns of cells being edited; a copy of the config in common mode, but shared with
     * mRegionInfo in light mode.
     */
    private byte[][] mMotionRegion;
    /**
     * Chooses how mMotionRegion is filled and how getRegionSize and updateMotionRegion behave.
     */
    int mCurMode = PlayConstantHelper.COMMON_DETECT_MODE;

    /**
     * Region fetched in the new mode and the baseline for isModifiedMotionArea; stays null until a
     * fetch returns an object.
     */
    protected MotionRegionInfo mMotionRegionInfo;
    int mChannelId;
    String mDeviceSn;
    String mChannelNum;
    /**
     * Set only for NEW_SAAS_DETECT_MODE; the async get and set calls do nothing while it is false.
     */
    boolean mIsNewAreaDetectMode = false;
    private CFG_MOTION_INFO mMotionInfo;
    /**
     * Cleared at the start of each fetch callback and set only when a non-null region object
     * arrives.
     */
    private boolean isGetMotionAreaSuccess;

    public AreaDetectPresenter(T t) {
        super(t);
        // Unchecked cast, so M must be a type that PreviewModel can be assigned to.
        mModel = (M) new PreviewModel();
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        // getInt returns 0 when "integer_param" is absent.
        mCurMode = bundle.getInt("integer_param");
        if (mCurMode == PlayConstantHelper.COMMON_DETECT_MODE ) {
            mMotionInfo = (CFG_MOTION_INFO) bundle.getSerializable("motionDetect");
            // With abDetectRegion set, the grid is sized from the first stuRegion entry, otherwise
            // from the top-level row and column fields; cells are copied so edits don't reach the
            // config before updateMotionRegion.
            if (mMotionInfo.abDetectRegion) {
                mMotionRegion = new byte[mMotionInfo.stuRegion[0].nMotionRow][mMotionInfo.stuRegion[0].nMotionCol];
                for (int m = 0; m < mMotionRegion.length; m++) {
                    for (int n = 0; n < mMotionRegion[m].length; n++) {
                        mMotionRegion[m][n] = mMotionInfo.stuRegion[0].byRegion[m][n];
                    }
                }
            } else {
                mMotionRegion = new byte[mMotionInfo.nMotionRow][mMotionInfo.nMotionCol];
                for (int m = 0; m < mMotionRegion.length; m++) {
                    for (int n = 0; n < mMotionRegion[m].length; n++) {
                        mMotionRegion[m][n] = mMotionInfo.byRegion[m][n];
                    }
                }
            }
        } else if (mCurMode == PlayConstantHelper.LIGHT_DETECT_MODE) {
            mRegionInfo = (RegionInfo) bundle.getSerializable("regionInfo");
            // No copy here: edits to mMotionRegion also change mRegionInfo.byRegion.
            mMotionRegion = mRegionInfo.byRegion;
        } else if (mCurMode == PlayConstantHelper.NEW_SAAS_DETECT_MODE) {
            mIsNewAreaDetectMode = true;
        }

        // In the new mode no grid is shown yet; it appears once the fetch callback converts the
        // region string.
        mView.get().change2NewAreaDetecMode(isNewAreaDetectMode());
        if (!isNewAreaDetectMode()) {
            mView.get().showMotionAreaView(mMotionRegion, mPlayManager.isStreamPlayed(0));
        }
        // Defaults to -1, in which case startPlay gets a null channel and shows the not-exist
        // toast.
        mChannelId = bundle.getInt("channel_id", -1);
        // startPlay runs before initRegionData, which reads the channel info of window 0.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPlay();
                initRegionData();
            }
        }, DELAY_TIME);
    }

    private void initRegionData() {
        if (isNewAreaDetectMode()) {
            // If window 0 has no window info, mDeviceSn and mChannelNum stay null and no fetch is
            // made.
            WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(0));
            if (windowInfo != null) {
                mDeviceSn = windowInfo.getDeviceSn();
                mChannelNum = String.valueOf(windowInfo.getChannelNum());
                getMotionDetectConfigAsync();
            }
        }
    }

    /**
     * These base-class hooks do nothing on this screen.
     */
    @Override
    protected void dispatchRecord(int windowIndex) {

    }

    @Override
    protected void audioPreAction() {

    }

    @Override
    protected void removeWindowAction(int windowIndex) {

    }

    @Override
    protected void dispatch4GOKCustomAction(int occupyWindowIndex) {

    }

    @Override
    protected void dispatchRealPlayAction() {

    }

    @Override
    protected void doFullPlayback(int windowIndex) {

    }

    @Override
    public byte[][] getMotionRegion() {
        return mMotionRegion;
    }

    @Override
    public int[] getRegionSize() {
        // Returns {rows, columns}; both stay 0 in the new mode. Common mode reads the grid itself
        // and needs at least one row; light mode uses the config's declared size.
        int[] size = new int[2];
        if (mCurMode == PlayConstantHelper.COMMON_DETECT_MODE) {
            size[0] = mMotionRegion.length;
            size[1] = mMotionRegion[0].length;
        } else if (mCurMode == PlayConstantHelper.LIGHT_DETECT_MODE) {
            size[0] = mRegionInfo.nRegionRow;
            size[1] = mRegionInfo.nRegionCol;
        }
        return size;
    }

    @Override
    public void startPlay() {
        // Only the single channel from the bundle is played, always in window 0.
        Channel channel = mModel.getChannelById(mChannelId);
        if (channel == null) {
            mView.get().showToastInfo(R.string.push_chn_not_exist, 0);
        } else {
            List<Integer> cIds = new ArrayList<>();
            cIds.add(mChannelId);
            PlayParams params = PlayHelper.getRTPlayParmsByChannelId(mView.get().getContextInfo(), 0, mPlayManager, cIds);
            // When no params can be built, nothing plays and no message is shown.
            if (params != null) {
                play(params);
            }
        }
    }

    @Override
    public Intent updateMotionRegion(byte[][] region) {
        Intent returnData = new Intent();
        if (mCurMode == PlayConstantHelper.COMMON_DETECT_MODE) {
            mMotionRegion = region;
            Bundle b = new Bundle();
            b.putSerializable("seria_param", mMotionInfo);
            // The config is handed to the provider in a Bundle with the new grid; the same
            // mMotionInfo object is then returned under the key it arrived with.
            ProviderManager.getDMSSMainProvider().setRegion(b, mMotionRegion);
            returnData.putExtra("motionDetect", mMotionInfo);
        } else if (mCurMode == PlayConstantHelper.LIGHT_DETECT_MODE) {
            mMotionRegion = region;
            mRegionInfo.byRegion = mMotionRegion;
            returnData.putExtra("regionInfo", mRegionInfo);
        }
        return returnData;
    }

    @Override
    public boolean isNewAreaDetectMode() {
        return mIsNewAreaDetectMode;
    }

    @Override
    public void getMotionDetectConfigAsync() {
        if (mIsNewAreaDetectMode) {
            // what == 1 means the model answered, with a MotionRegionInfo in obj; any other value
            // is treated as a failure.
            DHBaseHandler getMotionDetectHandler = new DHBaseHandler(mView) {

                @Override
                protected void handleBussiness(Message msg) {
                    isGetMotionAreaSuccess = false;
                    if (msg.what == 1) {
                        mMotionRegionInfo = (MotionRegionInfo) msg.obj;
                        if (mMotionRegionInfo == null) {
                            mView.get().showToastInfo(R.string.motion_area_get_region_failed);
                        } else {
                            isGetMotionAreaSuccess = true;
                            // A null or empty region string gives a null grid, so nothing is drawn
                            // even though the success flag is already true.
                            byte[][] motionData = getMotionAreaData(mMotionRegionInfo.getRow(), mMotionRegionInfo.getColumn(), mMotionRegionInfo.getRegion());
                            if (motionData != null) {
                                mView.get().showMotionAreaView(motionData, mPlayManager.isStreamPlayed(0));
                            }
                        }
                    } else {
                        mView.get().showToastInfo(R.string.motion_area_get_region_failed);
                    }
                }
            };
            mModel.getMotionDetectConfigAsync(mDeviceSn
                    , mChannelNum
                    , getMotionDetectHandler);
        }
    }

    @Override
    public void setMotionDetectConfigAsync() {
        if (mIsNewAreaDetectMode) {
            // The non-cancelable dialog is hidden first thing in every callback branch.
            mView.get().showProgressDialog(R.string.common_msg_wait, false);
            DHBaseHandler setMotionDetectHandler = new DHBaseHandler(mView) {

                @Override
                protected void handleBussiness(Message msg) {
                    mView.get().hideProgressDialog();
                    if (msg.what == 1) {
                        boolean isSetSuccess = (Boolean) msg.obj;
                        if (isSetSuccess) {
                            mView.get().updateMenuBtnState(false);
                            mView.get().showToastInfo(R.string.motion_area_save_succeed);
                            // On a successful save the menu button is disabled and the screen
                            // closes.
                            mView.get().exit();
                        } else {
                            mView.get().showToastInfo(R.string.motion_area_save_failed);
                        }
                    } else {
                        // For other results the error code in arg1 is turned into a message.
                        mView.get().showToastInfo(BusinessErrorTip.getErrorTip(msg.arg1, mView.get().getContextInfo()));
                    }
                }
            };
            mModel.setMotionDetectConfigAsync(mDeviceSn
                    , mChannelNum
                    , parseMotionByteToString(mView.get().getMotionDetectArea())
                    , setMotionDetectHandler);
        }
    }

    @Override
    public boolean isModifiedMotionArea() {
        // Stays false until a fetch has produced region info; the comparison ignores case.
        boolean isModified = false;
        if (mMotionRegionInfo != null) {
            byte[][] byNewData = mView.get().getMotionDetectArea();
            String newRegion = parseMotionByteToString(byNewData);
            isModified = newRegion != null && !newRegion.equalsIgnoreCase(mMotionRegionInfo.getRegion());
        }
        return isModified;
    }

    @Override
    public boolean isGetMotionAreaSuccess() {
        return isGetMotionAreaSuccess;
    }

    // Each row is read as a binary number; rows are joined as decimal values separated by commas.
    private String parseMotionByteToString(byte[][] byNewData) {
        StringBuilder sb = new StringBuilder();
        String[] region = new String[byNewData.length];
        for (int i = 0; i < byNewData.length; i++) {
            StringBuilder tem = new StringBuilder();
            for (int j = 0; j < byNewData[i].length; j++) {
                tem.append(byNewData[i][j]);
            }
            // Example: the row {1,0,1} builds "101", which parses to 5.
            long value = Long.parseLong(tem.toString(), 2);
            region[i] = String.valueOf(value);
            sb.append(region[i]).append(",");
        }
        // Drops the trailing comma, so rows {1,0,1} and {0,1,1} give "5,3".
        return sb.substring(0, sb.length() - 1);
    }

    // Inverse of parseMotionByteToString: each comma separated value becomes a row of 0/1 bytes,
    // left padded to the column count and clamped to the largest value that fits.
    public byte[][] getMotionAreaData(int row, int column, String region) {
        byte[][] byNewData = null;
        if (TextUtils.isEmpty(region)) {
        } else {
            // With 4 columns the largest value is 15, so an incoming 20 is clamped to 15 and
            // becomes "1111".
            long maxValue = (long) Math.pow(2, column) - 1;
            String[] areaData;
            areaData = region.split(",");
            byNewData = new byte[row][column];
            // One buffer is reused for every row; since each padded string is exactly column
            // characters long, every entry is overwritten per row.
            byte[] temp = new byte[column];
            // Rows beyond the number of comma-separated values stay all zero.
            for (int i = 0; i < areaData.length; i++) {
                long value = Long.valueOf(areaData[i]);
                if (maxValue < value) value = maxValue;
                String ts = Long.toBinaryString(value);
                StringBuilder stringBuilder = new StringBuilder();
                // Left-pads with zeros: value 5 with 4 columns turns "101" into "0101", which
                // gives {0,1,0,1}.
                for (int j = 0; j < column - ts.length(); j++) {
                    stringBuilder.append("0");
                }
                String data = stringBuilder.toString().concat(ts);
                for (int k = 0; k < data.length(); k++) {
                    temp[k] = (byte) (data.charAt(k) - '0');
                }
                System.arraycopy(temp, 0, byNewData[i], 0, temp.length);
            }

        }
        return byNewData;
    }
}
