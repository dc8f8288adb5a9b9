/*
 * Drives the add-device scan screen. A scanned or picture-decoded text is classified by
 * ImportQRCaredHelper and parsed into the static AddDeviceModel.getAddDeviceInfo() record.
 * handleSN then validates the serial, checks whether it already exists and, on the cloud path,
 * asks mModel for its bind status. Model results come back through Handlers: checkSNHandler routes
 * bind status, handleDevType either asks for a device type or starts the online check, and
 * checkIsOnlineHandler opens device details or the network configuration chosen by goNetConfig.
 * The parse step must write SN and type before the later checks read them from the shared info.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.constract.ScanConstract;
import com.mm.android.deviceaddbase.helper.ImportQRCaredHelper;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.SendBroadcastActionUtil;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class ScanPresenter<T extends ScanConstract.View, M extends AddDeviceModel> extends BasePresenter<T> implements ScanConstract.Presenter {
    /**
     * Used for string resources, shared preferences, the login dialog, package info and the
     * content resolver in picture import.
     */
    Context mContext;
    /**
     * Runs the bind, existence and online checks; the constructor always builds a plain
     * AddDeviceModel and casts it to M.
     */
    M mModel;
    /**
     * Receives the result of mModel.checkSNBind. what 20000 carries a Bundle with BindStatus and
     * BindAcount, and any status other than bindByMe or bindByOther, including unbind, continues
     * to handleDevType. For other what values, arg1 2027 sends a logout broadcast without hiding
     * the progress dialog, and anything else hides it and shows a connect failure toast.
     */
    Handler checkSNHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 20000) {
                Bundle data = msg.getData();
                if (data != null) {
                    String bindStatus = (String) data.get("BindStatus");
                    String bindAcount = (String) data.get("BindAcount");
                    LogHelper.d("lyw", "bindStatus:" + bindStatus + "--bindAcount:" + bindAcount, null);
                    if ("bindByMe".equalsIgnoreCase(bindStatus)) {
                        ScanPresenter.this.mView.get().showToastInfo(R.string.add_device_bound_by_self, 0);
                        ScanPresenter.this.mView.get().hideProgressDialog();
                    } else if ("bindByOther".equalsIgnoreCase(bindStatus)) {
                        String showStr = ScanPresenter.this.mContext.getResources().getString(R.string.cloud_add_device_bind_by_others_new);
                        try {
                            LogHelper.d("blue", "bind user = bindAcount " + bindAcount, null);
                            // The resource string is formatted with the bound account; if
                            // formatting throws, the generic repeat-bind text is passed to
                            // goBindByOhter instead.
                            showStr = String.format(showStr, new Object[]{bindAcount});
                            ScanPresenter.this.mView.get().goBindByOhter(showStr);
                        } catch (Exception e) {
                            ScanPresenter.this.mView.get().goBindByOhter(ScanPresenter.this.mContext.getResources().getString(R.string.cloud_add_device_bind_repeat));
                        }
                        ScanPresenter.this.mView.get().hideProgressDialog();
                    } else if ("unbind".equalsIgnoreCase(bindStatus)) {
                        ScanPresenter.this.handleDevType();
                    } else {
                        ScanPresenter.this.handleDevType();
                    }
                } else {
                    LogHelper.d("lyw", "checkSNHandler data is null:", null);
                    ScanPresenter.this.mView.get().hideProgressDialog();
                    ScanPresenter.this.mView.get().showToastInfo(R.string.device_add_scan_connect_failed, 0);
                }
            } else if (msg.arg1 == 2027) {
                SendBroadcastActionUtil.sendLoginOutAction(ScanPresenter.this.mContext, msg.arg1);
            } else {
                ScanPresenter.this.mView.get().hideProgressDialog();
                ScanPresenter.this.mView.get().showToastInfo(R.string.device_add_scan_connect_failed, 0);
            }
        }
    };
    /**
     * Receives the result of mModel.checkIsOnline and hides the progress dialog first in every
     * case. what 0 stores msg.obj as the P2P type and opens device details; any other value goes
     * to network configuration.
     */
    Handler checkIsOnlineHandler = new Handler() {
        public void handleMessage(Message msg) {
            ScanPresenter.this.mView.get().hideProgressDialog();
            if (msg.what == 0) {
                AddDeviceModel.getAddDeviceInfo().setP2pType((String) msg.obj);
                ScanPresenter.this.mView.get().goDeviceDetail();
                return;
            }
            ScanPresenter.this.goNetConfig();
        }
    };
    /**
     * Receives results posted by the picture-import thread. 101 resumes scanning, 102 reports an
     * imported card and finishes, 103 opens password entry with the decoded text in msg.obj, 104
     * handles a device's code in msg.obj as a scan.
     */
    Handler mImportFromPictureHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    ScanPresenter.this.mView.get().updateScanResume();
                    return;
                case 102:
                    ScanPresenter.this.mView.get().showToastInfo(R.string.import_device_card_success, 20000);
                    ScanPresenter.this.mView.get().finishProcess();
                    return;
                case 103:
                    ScanPresenter.this.mView.get().goImportQRCodeDePwd((String) msg.obj);
                    return;
                case 104:
                    ScanPresenter.this.handleScanCode((String) msg.obj);
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Logging the shared info at construction shows what earlier screens left in it, since this
     * presenter reads and overwrites that same static record.
     */
    public ScanPresenter(T view, Context context) {
        super(view);
        this.mModel = (M) new AddDeviceModel();
        this.mContext = context;
        LogHelper.d("blue", "ScanPresenter Info = " + AddDeviceModel.getAddDeviceInfo().toString(), null);
    }

    /**
     * result must be non-null because equals is called on it. parseQRResultWithExists returns a
     * map whose keys decide the route: -99 sends the raw text to goImportQRCodeDePwd, 100 reports
     * a successful card import and finishes. Both -100 and any other outcome are parsed as a
     * single device code and open the edit screen with the parsed SN.
     */
    public void handleScanCode(String result) {
        if (result.equals("")) {
            this.mView.get().showToastInfo("Scan failed!", 0);
            return;
        }
        HashMap<Integer, List<Integer>> resultMap = ImportQRCaredHelper.instance().parseQRResultWithExists(result);
        if (resultMap.containsKey(-99)) {
            this.mView.get().goImportQRCodeDePwd(result);
        } else if (resultMap.containsKey(-100)) {
            handleOverSeaSN(result);
            this.mView.get().goEdit(AddDeviceModel.getAddDeviceInfo().getSn());
        } else if (resultMap.containsKey(100)) {
            this.mView.get().showToastInfo(R.string.import_device_card_success, 20000);
            this.mView.get().finishProcess();
        } else {
            handleOverSeaSN(result);
            this.mView.get().goEdit(AddDeviceModel.getAddDeviceInfo().getSn());
        }
    }

    // Parses the scanned text ("{SN:..,DT:..}", "a,b,c,d", "DT,SN", "{SN:..;DT:..}", "SN:DT" or plain SN)
    // into the device SN and type of the shared add-device info.
    private void handleOverSeaSN(String scanString) {
        // SN and DT start empty and are filled only by the branch that matches the text's
        // separators. For example, "{SN:ABC12345,DT:FLOODER-X}" takes the comma-and-brace branch
        // and gives SN ABC12345, and DT becomes CODE_IPC_L26 because the type contains FLOODER.
        String SN = "";
        String DT = "";
        LogHelper.d("blue", "scanString =" + scanString, null);
        String[] sns;
        String[] snParalist;
        int leng;
        String roomNumShow;
        String roomNum;
        // The comma test comes first, so a text with both commas and semicolons is parsed as
        // comma-separated. Colon-only texts are tested last, before the whole text is taken as the
        // SN.
        if (scanString.contains(",")) {
            if (scanString.contains("{")) {
                // substring drops the first and last characters on the assumption that they are
                // braces, then each field is matched by its tag. A later field with the same tag
                // overwrites an earlier one.
                sns = scanString.substring(1, scanString.length() - 1).split(",");
                boolean setIndex = false;
                boolean setRoomNumShow = false;
                for (String str : sns) {
                    if (str.contains("SN:")) {
                        SN = str.substring(str.indexOf("SN:") + "SN:".length(), str.length());
                    }
                    if (str.contains("DT:")) {
                        DT = str.substring(str.indexOf("DT:") + "DT:".length(), str.length());
                        if (!(DT == null || DT.isEmpty())) {
                            // The keyword match is case-insensitive through toUpperCase and is
                            // checked in the order FLOODER, DINGER, SINGER. A type matching none
                            // of them is kept as the raw text after DT:.
                            if (DT.toUpperCase().contains("FLOODER")) {
                                DT = AddDeviceModel.CODE_IPC_L26;
                            } else if (DT.toUpperCase().contains("DINGER")) {
                                DT = AddDeviceModel.DB;
                            } else if (DT.toUpperCase().contains("SINGER")) {
                                DT = AddDeviceModel.DS;
                            }
                        }
                    }
                    // INDEX and SHOW values are written to the shared info as soon as they are
                    // found, even when the pair needed for room mode below is incomplete.
                    if (str.contains("INDEX:")) {
                        roomNum = str.substring(str.indexOf("INDEX:") + "INDEX:".length(), str.length());
                        LogHelper.d("blue", "INDEX = " + roomNum, null);
                        AddDeviceModel.getAddDeviceInfo().setRoomNum(roomNum);
                        setIndex = true;
                    }
                    if (str.contains("SHOW:")) {
                        roomNumShow = str.substring(str.indexOf("SHOW:") + "SHOW:".length(), str.length());
                        LogHelper.d("blue", "SHOW = " + roomNumShow, null);
                        AddDeviceModel.getAddDeviceInfo().setRoomNumShow(roomNumShow);
                        setRoomNumShow = true;
                    }
                }
                // Both room index and display name present: the code belongs to a door station
                if (setIndex && setRoomNumShow) {
                    AddDeviceModel.getAddDeviceInfo().setRoomMode(1);
                    DT = AddDeviceModel.VTO;
                }
            } else {
                // Without braces, the field count picks the layout. Four fields are SN, user name,
                // password and room number, and they mark a door station. Two fields are type then
                // SN, so "X,ABC12345" gives DT X and SN ABC12345. Any other count leaves both
                // values empty.
                snParalist = scanString.split(",");
                if (snParalist.length == 4) {
                    SN = snParalist[0];
                    AddDeviceModel.getAddDeviceInfo().setUserName(snParalist[1]);
                    AddDeviceModel.getAddDeviceInfo().setPwd(snParalist[2]);
                    AddDeviceModel.getAddDeviceInfo().setRoomNum(snParalist[3]);
                    DT = AddDeviceModel.VTO;
                } else if (snParalist.length == 2) {
                    SN = snParalist[1];
                    DT = snParalist[0];
                } else {
                    LogHelper.d("blue", "unknown scanString", null);
                }
            }
        } else if (scanString.contains(";")) {
            // Uses the same tag parsing as the comma form, but without INDEX or SHOW handling, and
            // again strips the first and last characters as braces.
            sns = scanString.substring(1, scanString.length() - 1).split(";");
            int length = sns.length;
            leng = 0;
            while (leng < length) {
                String str = sns[leng];
                if (str.contains("SN:")) {
                    SN = str.substring(str.indexOf("SN:") + "SN:".length(), str.length());
                }
                if (str.contains("DT:")) {
                    DT = str.substring(str.indexOf("DT:") + "DT:".length(), str.length());
                    if (!(DT == null || DT.isEmpty())) {
                        if (DT.toUpperCase().contains("FLOODER")) {
                            DT = AddDeviceModel.CODE_IPC_L26;
                        } else if (DT.toUpperCase().contains("DINGER")) {
                            DT = AddDeviceModel.DB;
                        } else if (DT.toUpperCase().contains("SINGER")) {
                            DT = AddDeviceModel.DS;
                        }
                    }
                }
                leng++;
            }
        } else if (scanString.contains(":")) {
            if (scanString.contains("{")) {
                snParalist = scanString.substring(1, scanString.length() - 1).split(":");
                SN = snParalist[1];
                DT = snParalist[1];
            } else {
                // Without braces the order is SN then type, so "ABC12345:X" gives SN ABC12345 and
                // DT X.
                snParalist = scanString.split(":");
                SN = snParalist[0];
                DT = snParalist[1];
            }
        } else {
            // Text with no comma, semicolon or colon is taken whole as the SN, and DT stays empty.
            SN = scanString;
        }
        // Both values are always written, so a parse that finds nothing clears any type or SN left
        // in the shared info by an earlier scan.
        AddDeviceModel.getAddDeviceInfo().setDeviceType(DT);
        AddDeviceModel.getAddDeviceInfo().setSn(SN);
        LogHelper.d("blue", "SN = " + SN, null);
        LogHelper.d("blue", "DT = " + DT, null);
    }

    /**
     * Returns true when the login dialog is shown, so the caller can stop handling the scan. The
     * dialog appears only when the SN was not typed by hand, no login password is stored, and the
     * device type contains one of the listed codes. Because contains matches substrings, any type
     * name that includes one of them also counts.
     */
    public boolean handleMustLogin() {
        boolean cancle = false;
        if (!AddDeviceModel.getAddDeviceInfo().isInputSN()) {
            String pwd = ProviderManager.getAccountProvider().getLoginPassword();
            if (TextUtils.isEmpty(pwd) && AddDeviceModel.getAddDeviceInfo().getDeviceType() != null && (AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.DB) || AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.DOORBELL) || AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.L26) || AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.CODE_IPC_L26) || AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.C26) || AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.CODE_IPC_C26E) || AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.CODE_ADC2W) || AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.DS))) {
                cancle = true;
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this.mContext);
                builder.setMessage(R.string.add_device_only_account_unlogined_tips);
                builder.setCancelable(false).setPositiveButton(R.string.door_db_tip_go_login, new CommonAlertDialog.OnClickListener() {
                    public void onClick(CommonAlertDialog dialog, int which) {
                        // Before opening the login screen, the client is set up with the platform
                        // address and the app version name. "2.60" is used only when the package
                        // info lookup throws.
                        String platformAddress = ProviderManager.getAppProvider().getPlatformAddress();
                        String appVer = "2.60";
                        try {
                            appVer = ScanPresenter.this.mContext.getPackageManager().getPackageInfo(ScanPresenter.this.mContext.getPackageName(), 0).versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        ProviderManager.getSassProvider().initTelberenClient(platformAddress, "phone", "", "", "", appVer, 1);
                        // The access and secret keys come as an array, and the code expects at
                        // least two entries, index 0 and 1.
                        String[] akAndSk = ProviderManager.getAccountProvider().getAkSkInfo();
                        ProviderManager.getAppProvider().setRequestClient(akAndSk[0], akAndSk[1]);
                        // Pad mode opens the pad login activity; the phone login activity also
                        // receives from=11.
                        if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                            ARouter.getInstance().build("/UserModule/activity/UserLoginContainActivity_pad").greenChannel().navigation(ScanPresenter.this.mContext);
                        } else {
                            ARouter.getInstance().build("/UserModule/activity/UserLoginActivity").withInt("from", 11).greenChannel().navigation(ScanPresenter.this.mContext);
                        }
                    }
                }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    // Cancelling closes the dialog and resumes the scanner so another code can be
                    // scanned.
                    public void onClick(CommonAlertDialog dialog, int which) {
                        dialog.cancel();
                        ScanPresenter.this.mView.get().resumeScaner();
                    }
                }).show();
            }
        }
        return cancle;
    }

    /**
     * sn must be non-null. Empty and short serials get different toasts: "ABC1234" has 7
     * characters and gets device_sn_not_exist. A valid SN is stored before any check, because
     * handleSNExist and the model read it from the shared info. All three branches set cloud to
     * false and stop with a toast if the SN already exists.
     */
    public void handleSN(String sn, Context context) {
        LogHelper.d("blue", "handleSN", null);
        if (sn.length() == 0) {
            this.mView.get().showToastInfo(R.string.dev_msg_sn_null, 0);
        } else if (sn.length() < 8) {
            this.mView.get().showToastInfo(R.string.device_sn_not_exist, 0);
        } else {
            AddDeviceModel.getAddDeviceInfo().setSn(sn);
            this.mView.get().showProgressDialog(R.string.common_msg_wait, false);
            String pwd = ProviderManager.getAccountProvider().getLoginPassword();
            // With no login password the local path is taken, and type handling starts without a
            // bind check.
            if (TextUtils.isEmpty(pwd)) {
                LogHelper.d("blue", "go local", null);
                AddDeviceModel.getAddDeviceInfo().setCloud(false);
                if (handleSNExist()) {
                    this.mView.get().hideProgressDialog();
                    this.mView.get().showToastInfo(R.string.dev_msg_dev_exsit, 0);
                    return;
                }
                handleDevType();
            } else if (this.mContext.getSharedPreferences("is_first_select_country", Context.MODE_PRIVATE).getString("isFirstSelectCountry", "").equals("CA") || (this.mContext.getSharedPreferences("is_first_select_country", Context.MODE_PRIVATE).getString("isFirstSelectCountry", "").equals("US") && AddDeviceModel.getAddDeviceInfo().getAddToCloud() == 0)) {
                LogHelper.d("blue", "go local", null);
                AddDeviceModel.getAddDeviceInfo().setCloud(false);
                if (handleSNExist()) {
                    this.mView.get().hideProgressDialog();
                    this.mView.get().showToastInfo(R.string.dev_msg_dev_exsit, 0);
                    return;
                }
                handleDevType();
            } else {
                LogHelper.d("blue", "go cloud checkSNBind", null);
                AddDeviceModel.getAddDeviceInfo().setCloud(false);
                if (handleSNExist()) {
                    this.mView.get().hideProgressDialog();
                    this.mView.get().showToastInfo(R.string.dev_msg_dev_exsit, 0);
                    return;
                }
                // Handling continues asynchronously in checkSNHandler, and the progress dialog
                // stays up until that handler hides it.
                this.mModel.checkSNBind(sn, this.checkSNHandler);
            }
        }
    }

    /**
     * Reads the SN from the shared info, so setSn must have run first, as handleSN does.
     */
    public boolean handleSNExist() {
        return this.mModel.checkSNExist(AddDeviceModel.getAddDeviceInfo().getSn());
    }

    public void handleDevType() {
        LogHelper.d("blue", "handleDevType getDeviceModule = " + AddDeviceModel.getAddDeviceInfo().getDeviceModule(), null);
        // A device module of -1 sends the user to pick a device type, with the dialog hidden
        // first. Any other value goes on to the online check.
        if (AddDeviceModel.getAddDeviceInfo().getDeviceModule() == -1) {
            this.mView.get().hideProgressDialog();
            this.mView.get().goDeviceTypeSelect();
            return;
        }
        handleIsOnline();
    }

    public void handleIsOnline() {
        LogHelper.d("blue", "checkIsOnline", null);
        // The answer arrives on checkIsOnlineHandler, which hides the progress dialog and chooses
        // the next screen.
        this.mModel.checkIsOnline(this.checkIsOnlineHandler);
    }

    /**
     * data.getData() must be the picked image's URI. The file lookup and QR decoding run on a new
     * thread, and outcomes that change screens are posted to mImportFromPictureHandler.
     */
    public void handleImportFromPicture(final Intent data) {
        this.mView.get().showProgressDialog(R.string.common_msg_wait, false);
        new Thread(new Runnable() {
            public void run() {
                String path = "";
                // The file path is read from the _data column. If the query returns null or no
                // row, path stays "", decoding returns null, and the decode-error toast is shown.
                Cursor c = ScanPresenter.this.mContext.getContentResolver().query(data.getData(), new String[]{"_data"}, null, null, null);
                if (c != null) {
                    try {
                        if (c.moveToFirst()) {
                            int index = c.getColumnIndex("_data");
                            if (index >= 0) {
                                path = c.getString(index);
                            }
                        }
                    } finally {
                        c.close();
                    }
                }
                // Null means the path was empty, the file could not be decoded as an image, or no
                // QR code was found.
                String decodeString = ScanPresenter.this.decodeBarcodeRGB(path) == null ? null : ScanPresenter.this.decodeBarcodeRGB(path).getText();
                ScanPresenter.this.mView.get().hideProgressDialog();
                if (decodeString == null) {
                    ScanPresenter.this.mView.get().showToastInfo(R.string.decode_qr_error, 0);
                    return;
                }
                // The same map keys as in handleScanCode pick the route. -99 posts message 103
                // after 200 ms, and -100 posts 104 so the code continues as a camera scan would.
                // -11 shows capture_module_error and resumes scanning after 2000 ms.
                HashMap<Integer, List<Integer>> resultMap = ImportQRCaredHelper.instance().parseQRResultWithExists(decodeString);
                Message msg;
                if (resultMap.containsKey(-99)) {
                    msg = new Message();
                    msg.what = 103;
                    msg.obj = decodeString;
                    ScanPresenter.this.mImportFromPictureHandler.sendMessageDelayed(msg, 200);
                } else if (resultMap.containsKey(-100)) {
                    // not a device card: the device's own code goes on as a camera scan of it does
                    msg = new Message();
                    msg.what = 104;
                    msg.obj = decodeString;
                    ScanPresenter.this.mImportFromPictureHandler.sendMessage(msg);
                } else if (resultMap.containsKey(-11)) {
                    ScanPresenter.this.mView.get().showToastInfo(R.string.capture_module_error, 0);
                    msg = new Message();
                    msg.what = 101;
                    ScanPresenter.this.mImportFromPictureHandler.sendMessageDelayed(msg, 2000);
                } else {
                    // The remaining outcome expects lists under keys 0 and -1. When both are
                    // empty, a wrong-list toast is shown and scanning resumes after 2000 ms;
                    // otherwise message 102 reports success.
                    List<Integer> insertList = (List) resultMap.get(Integer.valueOf(0));
                    List<Integer> existList = (List) resultMap.get(Integer.valueOf(-1));
                    if (insertList.isEmpty() && existList.isEmpty()) {
                        LogHelper.i("info", "empty", null);
                        ScanPresenter.this.mView.get().showToastInfo(R.string.dev_qrcode_wrong_list, 0);
                        msg = new Message();
                        msg.what = 101;
                        ScanPresenter.this.mImportFromPictureHandler.sendMessageDelayed(msg, 2000);
                    } else {
                        ScanPresenter.this.mView.get().updateHandleDecodeResuleListener();
                        msg = new Message();
                        msg.what = 102;
                        msg.obj = decodeString;
                        ScanPresenter.this.mImportFromPictureHandler.sendMessage(msg);
                    }
                }
            }
        }).start();
    }

    /**
     * The configured way picks wired, AP or wireless setup, and Wi-Fi setup is also used for any
     * value that matches none of them.
     */
    private void goNetConfig() {
        if (AddDeviceModel.getAddDeviceInfo().getNetConfigWay() == AddDeviceModel.NETCONFIGWIRED) {
            this.mView.get().goWiredConfig();
        } else if (AddDeviceModel.getAddDeviceInfo().getNetConfigWay() == AddDeviceModel.NETCONFIGAP) {
            this.mView.get().goAPConfig();
        } else if (AddDeviceModel.getAddDeviceInfo().getNetConfigWay() == AddDeviceModel.NETCONFIGWELESS) {
            this.mView.get().goWifiConfig();
        } else {
            this.mView.get().goWifiConfig();
        }
    }

    /**
     * The file is decoded at full size (inSampleSize 1) and passed to the bitmap overload, which
     * recycles it. Returns null for an empty path or a file BitmapFactory cannot decode.
     */
    private Result decodeBarcodeRGB(String path) {
        Result res = null;
        if (!TextUtils.isEmpty(path)) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            Bitmap img = BitmapFactory.decodeFile(path, opts);
            if (img != null) {
                res = decodeBarcodeRGB(img);
                img.recycle();
            }
        }
        return res;
    }

    /**
     * Copies the pixels into a width*height int array and gives QRCodeReader a HybridBinarizer
     * over an RGBLuminanceSource. The PURE_BARCODE hint tells the reader to expect an image
     * holding only the code, and UTF-8 is the character set. Not-found, checksum and format errors
     * are logged and give null.
     */
    private Result decodeBarcodeRGB(Bitmap bitmap) {
        Result result = null;
        Hashtable<DecodeHintType, String> hints = new Hashtable();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.PURE_BARCODE, "true");
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[(width * height)];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        QRCodeReader reader = new QRCodeReader();
        try {
            result = reader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ChecksumException e2) {
            ThrowableExtension.printStackTrace(e2);
        } catch (FormatException e3) {
            ThrowableExtension.printStackTrace(e3);
        }
        // The bitmap is recycled before returning, so callers must not draw or read it afterwards.
        bitmap.recycle();
        return result;
    }
}
