/*
 * Collects the serial number, user name and password for the soft-AP flow, validates them and
 * stores them in the shared AddDeviceModel info before moving to step 4.
 */
package com.mm.android.deviceaddbase.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.mm.android.deviceaddbase.constract.SoftAPStep3Constract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddbase.model.IAddDeviceModel;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class SoftAPStep3Presenter<T extends SoftAPStep3Constract.View, M extends IAddDeviceModel> extends BasePresenter<T>
        implements SoftAPStep3Constract.Presenter {

    M mModel;

    public SoftAPStep3Presenter(T view) {
        super(view);
        // The unchecked cast makes mModel always an AddDeviceModel, whatever M is declared as.
        mModel = (M) new AddDeviceModel();
    }

    @Override
    public String getSN() {
        return AddDeviceModel.getAddDeviceInfo().getSn();
    }

    @Override
    public String getPwd()
    {
        // Returns "" in place of a null or empty stored password, so the view never receives null.
        return TextUtils.isEmpty(AddDeviceModel.getAddDeviceInfo().getPwd()) ? "" : AddDeviceModel.getAddDeviceInfo().getPwd();
    }

    @Override
    public void next()//下一步
    {
        // Validation stops at the first failure and shows one toast. It checks, in order, that the
        // SN is not blank, the SN is not already registered, the user name is not blank and the
        // password is not blank; nothing is stored unless all four pass.
        if (onValidateEdit()) {
            // The raw UI text is stored, although the existence check used its upper-case form.
            AddDeviceModel.getAddDeviceInfo().setSn(mView.get().getSNByUI());
            AddDeviceModel.getAddDeviceInfo().setUserName(mView.get().getUserNameByUI());
            AddDeviceModel.getAddDeviceInfo().setPwd(mView.get().getPwdByUI());
            mView.get().goSoftAPStep4();
            return;
        }
    }

    //验证输入框内的非空及设备是否存在
    private boolean onValidateEdit() {
        //验证SN
        if ("".equals(mView.get().getSNByUI())) {
            mView.get().showToastInfo(R.string.dev_msg_sn_null, Toast.LENGTH_SHORT);
            return false;
        }

        //验证设备是否已经存在
        boolean ret = false;
        // A device module of 1 queries existence with type 1, and any other value with type 2. The
        // SN is upper-cased first, so "abc123" and "ABC123" are looked up the same way.
        if (AddDeviceModel.getAddDeviceInfo().getDeviceModule() == 1) {
            ret = mModel.checkSNExistWithType(mView.get().getSNByUI().toUpperCase(), 1);
            if (ret) {
                mView.get().showToastInfo(R.string.dev_msg_dev_exsit, Toast.LENGTH_SHORT);
                return false;
            }
        } else {
            ret = mModel.checkSNExistWithType(mView.get().getSNByUI().toUpperCase(), 2);
            if (ret) {
                mView.get().showToastInfo(R.string.dev_msg_dev_exsit, Toast.LENGTH_SHORT);
                return false;
            }
        }

        //验证UserName
        if ("".equals(mView.get().getUserNameByUI())) {
            mView.get().showToastInfo(R.string.dev_msg_username_null, Toast.LENGTH_SHORT);
            return false;
        }

        if ("".equals(mView.get().getPwdByUI())) {
            mView.get().showToastInfo(R.string.common_msg_pwd_modify_pwd_not_null, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }
}
