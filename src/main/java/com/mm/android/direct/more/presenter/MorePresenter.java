/*
 * Starts a reset-password request by showing a wait dialog on the view and then handing the
 * listener, code and flavor to the model.
 */
package com.mm.android.direct.more.presenter;

import com.mm.android.direct.more.constract.MoreConstract;
import com.mm.android.direct.more.model.IMoreModel;
import com.mm.android.direct.more.model.MoreModel;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.buss.commonmodule.device.ResetPwdTask;
import com.mm.logic.R;

public class MorePresenter<T extends MoreConstract.View, F extends IMoreModel> extends BasePresenter<T> implements MoreConstract.Presenter {

    protected F mMoreModel;

    public MorePresenter(T mView) {
        super(mView);
        initModel();
    }

    @SuppressWarnings("unchecked")
    protected void initModel() {
        mMoreModel = (F) new MoreModel();
    }

    @Override
    public void onSetResetPwd(final ResetPwdTask.ResetPwdListener listener,String code,String flavor) {
        // The dialog is shown before the model call, and nothing in this class dismisses it.
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        mMoreModel.onSetResetPwdSync(listener,code,flavor);
    }
}
