/*
 * Edits the name of one solar controller and shows its id. initData first lets the presenter read
 * the item from the launching intent, then fills the name and id fields from it. A text watcher
 * enables the save button only while the trimmed text differs from the stored name. Saving hides
 * the keyboard, validates the name and asks the presenter to apply it. The presenter reports back
 * through updateSolarName, which on success returns the new name with result code 211 and closes
 * the screen.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.solar;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.direct.cctv.devicemanager.constract.SolarSystemSettingConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.SolarSystemSettingPresenterImpl;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

public class SolarSystemSettingActivity<T extends SolarSystemSettingConstract.Presenter> extends BaseMvpActivity<T> implements SolarSystemSettingConstract.View,View.OnClickListener {

    private TextView mTitleText;
    private ImageView mTitleRight;

    private ClearPasswordEditText mNameView;
    private TextView mIDView;

    /**
     * Longest trimmed name validate accepts: 63 characters pass, 64 are rejected.
     */
    public static final int SOLAR_NAME_LENGHT = 63;

    @Override
    public void onClick(View view) {
        int res = view.getId();

        if (res == R.id.title_left_image) {
            this.finish();
        } else if (res == R.id.title_right_image) {
            modifySolarName();
        }
    }

    /**
     * The progress dialog opens only after validation passes; updateSolarName closes it.
     */
    private void modifySolarName(){
        hideSoftKeyBoard();
        if(validate()){
            showProgressDialog(R.string.common_msg_wait,false);
            mPresenter.doModifySolarName(mNameView.getText().toString().trim());
        }
    }


    /**
     * Checks run in order (empty, character filter, length) and the first failure shows its toast
     * and refocuses the field; for example "   " trims to "" and gets the name-null message.
     */
    private boolean validate() {
        boolean result = false;
        if (mNameView.getText().toString().trim().length() == 0) {
            showToastInfo(R.string.dev_msg_name_null, 0);
            mNameView.requestFocus();
        } else if (!StringHelper.stringFilter(mNameView.getText().toString().trim())) {
            showToastInfo(R.string.common_name_invalid, 0);
            mNameView.requestFocus();
        } else if (mNameView.getText().toString().trim().length() > SOLAR_NAME_LENGHT) {
            showToastInfo(R.string.remote_chn_chn_name_too_long, 0);
            mNameView.requestFocus();
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public void updateSolarName(int result) {
        hideProgressDialog();

        // Any result other than the two codes compared counts as a failure, and the screen stays
        // open so the user can retry.
        if( 3149880==result ) {
            // The trimmed field text is read again here, so it matches what was sent unless the
            // field changed while the save was pending.
            String solarName = mNameView.getText().toString().trim();

            Intent intent = new Intent();
            intent.putExtra("new_solar_name", solarName);
            this.setResult(211,intent);
            showToastInfo(R.string.emap_save_success);
            finish();
        }else if( 3149881 ==result ){
            showToastInfo(R.string.Solar_name_already_exist);
        }else{
            showToastInfo(R.string.emap_save_failed);
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_solar_system_setting);
    }

    @Override
    protected void initView() {
        initTitleView();
        initTextView();
    }

    private void initTitleView() {
        //左侧图标
        ImageView mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
        mTitleLeft.setBackgroundResource(R.drawable.title_btn_back);
        mTitleLeft.setVisibility(View.VISIBLE);
        mTitleLeft.setOnClickListener(this);

        //右侧按钮
        mTitleRight = (ImageView) findViewById(R.id.title_right_image);
        mTitleRight.setBackgroundResource(R.drawable.title_save_btn);
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRight.setOnClickListener(this);
        // The save button starts dimmed and disabled; only the text watcher turns it on.
        mTitleRight.setAlpha(0.33F);
        mTitleRight.setEnabled(false);

        //中间标题
        mTitleText = (TextView) findViewById(R.id.title_center);
        mTitleText.setText(R.string.common_setting);
    }

    private void initTextView(){
        mNameView = (ClearPasswordEditText) findViewById(R.id.solar_name_editview);
        mIDView = (TextView)findViewById(R.id.solar_setting_id_value);
        initCursorLocation();

        mNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String nowText = s.toString().trim();
                Log.i("info", "nowText=" + nowText);
                // The comparison uses trimmed text, so adding only spaces around the unchanged
                // name keeps save disabled.
                if (nowText.equals(mPresenter.getSolarSystemItem().getName())) {
                    mTitleRight.setAlpha(0.33F);
                    mTitleRight.setEnabled(false);
                } else {
                    mTitleRight.setAlpha(1.0F);
                    mTitleRight.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initCursorLocation() {
        // Puts the cursor at the end of the trimmed text, and again each time the field gains
        // focus.
        mNameView.setSelection(mNameView.getText().toString().trim().length());
        mNameView.setOnFocusChangeEXListener(new ClearPasswordEditText.IFocusChangeListener() {
            @Override
            public void onClearPasswordEditTextFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mNameView.setSelection(mNameView.getText().toString().trim().length());
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new SolarSystemSettingPresenterImpl(this);
    }

    @Override
    protected void initData() {
        // Must come before the getSolarSystemItem calls below and before any text change reaches
        // the watcher, since both read the item it sets up.
        mPresenter.dispatchIntentData(getIntent());

        // Setting the text fires the watcher, and because it equals the stored name the save
        // button stays disabled.
        mNameView.setText(mPresenter.getSolarSystemItem().getName());
        mIDView.setText(mPresenter.getSolarSystemItem().getId());
    }
}
