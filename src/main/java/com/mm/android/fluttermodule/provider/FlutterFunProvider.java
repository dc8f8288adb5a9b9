/*
 * Registers under an ARouter path an IFlutterFun implementation whose init and uninit do nothing
 * and whose only real work is returning FlutterHelpActivity as the help page class.
 */
package com.mm.android.fluttermodule.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.fluttermodule.me.FlutterHelpActivity;
import com.mm.android.unifiedapimodule.flutter.IFlutterFun;

@Route(path = "/FlutterModule/provider/FlutterFunProvider")
public class FlutterFunProvider implements IFlutterFun {

    @Override
    public void init(Context context) {
    }

    @Override
    public void uninit() {
    }

    @Override
    public Class getHelpPageClass() {
        return FlutterHelpActivity.class;
    }
}
