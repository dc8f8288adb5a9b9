/*
 * Presenter for the naming dialogs: validation and write calls go straight to the model, while
 * Cancel and OK are answered by posting the matching view callback on a handler 200 ms later. The
 * constructor builds the model first and then the handler.
 */
package com.mm.android.direct.gdmssphone.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.direct.gdmssphone.constract.DialogConstract;
import com.mm.android.direct.gdmssphone.model.DialogModel;
import com.mm.android.direct.gdmssphone.model.IDialogModel;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class DialogPresenter<T extends DialogConstract.View, F extends IDialogModel> extends BasePresenter<T> implements DialogConstract.Presenter{

    protected F dialogModel;

    protected DHBaseHandler dialogHandler;

    public DialogPresenter(T view) {
        super(view);
        initModel();
        initHandler();
    }

    /**
     * Overridable so a subclass can supply its own model; the cast to F is unchecked and is only
     * correct when F is a type DialogModel satisfies.
     */
    protected void initModel() {
        dialogModel = (F)(new DialogModel(mView.get().getContextInfo()));
    }

    protected void initHandler() {
        // handleBussiness does nothing, so the handler only serves to run the delayed callbacks
        // below.
        dialogHandler = new DHBaseHandler(mView) {
            @Override
            protected void handleBussiness(Message msg) {

            }
        };
    }

    @Override
    public String stringFilter(String channelName) {
        return dialogModel.stringFilter(channelName);
    }

    @Override
    public boolean vaildString(String channelName) {
        return dialogModel.vaildString(channelName);
    }

    @Override
    public boolean groupNameExit(String name) {
        return dialogModel.groupNameExit(name);
    }

    @Override
    public boolean volidateEMapName(String name) {
        return dialogModel.volidateEMapName(name);
    }

    @Override
    public void addGroup(String name, int deviceId) {
        dialogModel.addGroup(name, deviceId);
    }

    @Override
    public void updataGroupName(String cacheName, String name) {
        dialogModel.updataGroupName(cacheName,name);
    }

    @Override
    public boolean validateChannelName(int chlID, String name) {
        return dialogModel.validateChannelName(chlID, name);
    }

    @Override
    public void updateChannelName(String cacheName, int deviceId, int channelNum) {
        dialogModel.updateChannelName(cacheName, deviceId, channelNum);
    }

    @Override
    public String aes256Decrypt(String str) throws Exception {
        return dialogModel.aes256Decrypt(str);
    }

    @Override
    public void handlerCancel() {
        // Posting with a 200 ms delay means viewCancel runs later through the handler, not inside
        // this call.
        dialogHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mView.get().viewCancel();
            }
        }, 200);
    }

    @Override
    public void handlerOk() {
        dialogHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mView.get().viewOk();
            }
        }, 200);
    }

    @Override
    public void handlerOk(Intent intent) {
        // The intent is captured by the runnable and handed unchanged to viewOk after the same 200
        // ms delay.
        dialogHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mView.get().viewOk(intent);
            }
        }, 200);
    }
}
