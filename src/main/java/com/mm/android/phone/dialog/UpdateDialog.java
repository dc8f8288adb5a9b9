/*
 * Centered dialog that prompts the user to update the app, in either optional or forced mode.
 * onCreateView inflates the layout, looks up the views, fills the description, shows the button
 * pair that matches the mode and then wires the clicks. The view fields are set only inside
 * onCreateView, so the other helpers depend on that call order. In optional mode the user can
 * close the dialog or go to the store; in forced mode the user can only go to the store or exit
 * the app.
 */
package com.mm.android.phone.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.mobilecommon.base.dialog.BaseCenterDialog;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.mobilecommon.widget.RoundView.RoundLoadingView;

public class UpdateDialog extends BaseCenterDialog<UpdateDialog> {

private Context mContext;
/**
 * Expected to be UPDATE_NORMAL or UPDATE_FORCE; any other value shows neither container switch,
 * leaving the layout's own visibility.
 */
private int mType;//更新类型
private String mDesc;//更新描述

public static final int UPDATE_NORMAL = 0;//可选更新
public static final int UPDATE_FORCE = 1;//强制更新

    private View mLlUpdateNormal;
    private View mLlUpdateForce;
    private RoundLoadingView mRvForceLeftButton;
    private RoundLoadingView mRvForceRightButton;
    private RoundLoadingView mRvNormalLeftButton;
    private RoundLoadingView mRvNomalRightButton;
    private TextView mTvDesc;


    public UpdateDialog(Context context, int type, String desc) {
    super(context);
    mContext = context;
    mType = type;
    mDesc = desc;
}

@Override
public View onCreateView() {
    View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, null, false);
    // initView must run first because initData and bindEvent use the view fields it sets.
    initView(rootView);
    initData();
    bindEvent();
    return rootView;
}


private void bindEvent() {
    mRvForceLeftButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goDownload();//跳转到Google Play下载最新应用
        }
    });

    mRvForceRightButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismisses the dialog before the process is ended.
            close();
            exitAPP();//退出应用
        }
    });

    mRvNormalLeftButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            close();//关闭弹窗，继续使用应用
        }
    });

    mRvNomalRightButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goDownload();
        }
    });
}

/**
 * First targets the Play Store app by package; if starting it throws, for example when that app is
 * missing, it opens the web store page with any handler instead.
 */
private void goDownload() {
    try {
        String GOOGLE_PLAY = "com.android.vending";
        Uri uri = Uri.parse("market://details?id=com.mm.android.DMSS");
        Intent GooglePlay = new Intent(Intent.ACTION_VIEW, uri);
        GooglePlay.setPackage(GOOGLE_PLAY);
        GooglePlay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(GooglePlay);

    } catch (Exception e) {
        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=com.mm.android.DMSS");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }

}

private void initView(View rootView) {
    mLlUpdateNormal = rootView.findViewById(R.id.ll_normal_update);
    mLlUpdateForce = rootView.findViewById(R.id.ll_force_update);
    mRvForceLeftButton = (RoundLoadingView) rootView.findViewById(R.id.rv_force_left_button);
    mRvForceRightButton = (RoundLoadingView) rootView.findViewById(R.id.rv_force_right_button);
    mRvNormalLeftButton = (RoundLoadingView) rootView.findViewById(R.id.rv_normal_left_button);
    mRvNomalRightButton = (RoundLoadingView) rootView.findViewById(R.id.rv_normal_right_button);
    mTvDesc = (TextView) rootView.findViewById(R.id.tv_desc);


}

private void initData() {
    // A null or empty description keeps the text defined in the layout.
    if (StringUtils.notNullNorEmpty(mDesc)) {
        mTvDesc.setText(mDesc);
    }
    showViewByType(mType);

}

private void showViewByType(int type) {
    switch (type) {
        case UPDATE_NORMAL: { //可选更新
            showNormalView(true);
            break;
        }
        case UPDATE_FORCE: {//强制更新
            showNormalView(false);
            break;
        }
    }
}

private void showNormalView(boolean isNormal) {
    if (isNormal) {
        mLlUpdateNormal.setVisibility(View.VISIBLE);
        mLlUpdateForce.setVisibility(View.GONE);
    } else {
        mLlUpdateNormal.setVisibility(View.GONE);
        mLlUpdateForce.setVisibility(View.VISIBLE);
    }
}

/**
 * Finishes the application's tracked activities, then ends the process with status 0.
 */
private void exitAPP() {
    MyApplication.getInstance().finishActivity();
    System.exit(0);
}

private void close() {
    // Guards dismiss so a close on a dialog that is not showing does nothing.
    if (isShowing()) {
        dismiss();
    }

}


}
