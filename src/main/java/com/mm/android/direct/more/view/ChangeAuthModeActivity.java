/*
 * Lets the user pick between two authorization modes, stored as the int 0 (safe-mode row) or 1
 * (compatible-mode row), and returns the choice to the caller. initData seeds the presenter from
 * the launching Intent and draws the check marks, and taps change the presenter value and redraw.
 * The title back button and the system back key both end the screen through changeDone, which puts
 * the current value in the result.
 */
package com.mm.android.direct.more.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.more.constract.ChangeAuthModeConstract;
import com.mm.android.direct.more.presenter.ChangeAuthModePresenter;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

public class ChangeAuthModeActivity<T extends ChangeAuthModeConstract.Presenter> extends BaseMvpActivity<T> implements ChangeAuthModeConstract.View, View.OnClickListener  {

    ImageView safe_mode_img;
    ImageView compatible_mode_img;
    View safe_mode_layout;
    View compatible_mode_layout;
    /**
     * Assigned in initPresenter and used by the click handlers, the dialog and changeDone, so it
     * must be set before any of them run.
     */
    protected ChangeAuthModeConstract.Presenter mPresenter;
 
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.title_left_image:
                changeDone();
                break;
            case R.id.safe_mode_layout:
                // Choosing 0 takes effect at once with no confirmation, and tapping the current
                // mode again does nothing.
                if (mPresenter.getAuthModeValue() != 0){
                    mPresenter.setAuthModeValue(0);    
                    updateUI(0);
                }
                break;
            case R.id.compatible_mode_layout:
                // Switching to 1 goes through a confirmation dialog, and the value changes only if
                // the user confirms.
                if (1 != mPresenter.getAuthModeValue()){
                    showConfirDialog();
                }
                break;
            default:
                break;
        }
    }
    
    public void changeDone(){
        Intent i = new Intent();
        i.putExtra("authModeValue", mPresenter.getAuthModeValue());
        // Result code 214 is sent with the "authModeValue" extra on both exit paths, so the caller
        // gets the latest value even when nothing changed.
        setResult(214, i);
        finish();
    }
    
    public void showConfirDialog(){
        final CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
        String msgStr = getString(com.mm.logic.R.string.gx_auth_dlg_tip);
        // Confirm updates the presenter and the check marks; cancel only dismisses the dialog and
        // leaves the current mode untouched.
        builder.setMessage(msgStr).setCancelable(false).setPositiveButton(com.mm.logic.R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                mPresenter.setAuthModeValue(1);    
                updateUI(1);
            }
        }).setNegativeButton(com.mm.logic.R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.auth_mode_layout);
    }

    @Override
    protected void initView() {
        ImageView leftBtn = (ImageView) findViewById(R.id.title_left_image);
        leftBtn.setBackgroundResource(com.mm.logic.R.drawable.title_back_btn_s);
        leftBtn.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.title_center);
        textView.setText(com.mm.logic.R.string.gx_authorization_mode);
        
        safe_mode_layout = findViewById(R.id.safe_mode_layout);
        safe_mode_layout.setOnClickListener(this);
        compatible_mode_layout = findViewById(R.id.compatible_mode_layout);
        compatible_mode_layout.setOnClickListener(this);
        
        safe_mode_img = (ImageView)findViewById(R.id.safe_mode_img);
        compatible_mode_img = (ImageView)findViewById(R.id.compatible_mode_img);
    }

    public void updateUI(int iAuthMode){
        // 0 shows the safe-mode mark, and any other value, not just 1, shows the compatible-mode
        // mark.
        if (iAuthMode == 0){
            safe_mode_img.setVisibility(View.VISIBLE);
            compatible_mode_img.setVisibility(View.GONE);
        }else{
            compatible_mode_img.setVisibility(View.VISIBLE);
            safe_mode_img.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void initPresenter() {
        this.mPresenter = new ChangeAuthModePresenter<>(this);
    }

    @Override
    protected void initData() {
        this.mPresenter.dispatchIntentData(this.getIntent());
        // Draws the marks from the value read out of the Intent, which is 0 when the extra is
        // missing.
        updateUI(mPresenter.getAuthModeValue()); 
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour so the result is always set before finishing.
        changeDone();
    }

}
