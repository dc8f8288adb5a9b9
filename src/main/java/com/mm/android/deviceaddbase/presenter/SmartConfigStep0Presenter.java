/*
 * Decides the first smart-config screen transition: next reads the Wi-Fi network state from
 * ConnectivityManager and moves the view to step 1 when Wi-Fi is connected, and to the step-0
 * error screen otherwise.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mm.android.deviceaddbase.constract.SmartConfigStep0Constract;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class SmartConfigStep0Presenter<T extends SmartConfigStep0Constract.View> extends BasePresenter<T> implements SmartConfigStep0Constract.Presenter {


    public SmartConfigStep0Presenter(T view) {
        super(view);
    }

    @Override
    public void next(Context context) {
        if(checkWIFI(context)){
            mView.get().goStep1();
        }else{
            mView.get().goStep0Error();
        }
    }

    /**
     * Only the CONNECTED state returns true; CONNECTING, DISCONNECTED and every other state return
     * false, so a Wi-Fi link that is still being set up goes to the error screen.
     */
    private boolean checkWIFI(Context context){
        ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();// wifi
        if (wifi == NetworkInfo.State.CONNECTED){
            return true;
        }else{
            return false;
        }
    }
}
