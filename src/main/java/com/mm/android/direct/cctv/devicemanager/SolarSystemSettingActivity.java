/*
 * Edits the name of one solar controller. initData lets the presenter read the launch intent, then
 * fills the name field and the id label from the presenter's item. A text watcher enables the save
 * image only while the trimmed text differs from that stored name. Saving validates the trimmed
 * name, shows a wait dialog and asks the presenter to rename. The presenter reports back through
 * updateSolarName, which closes the screen with the new name on success.
 */
package com.mm.android.direct.cctv.devicemanager;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cctv.devicemanager.constract.SolarSystemSettingConstract;
import com.mm.android.direct.cctv.devicemanager.presenter.SolarSystemSettingPresenterImpl;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

public class SolarSystemSettingActivity<T extends SolarSystemSettingConstract.Presenter> extends BaseMvpActivity<T> implements SolarSystemSettingConstract.View, View.OnClickListener  {
    private ImageView mTitleRight;
    private TextView mTitleText;
    private ClearPasswordEditText mNameView;
    private TextView mIDView;



    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.title_left_image:{
                finish();
            }
            break;
            case R.id.title_right_image:{
                modifySolarName();
            }
            break;
            default:{

            }
            break;
        }
    }

    private void modifySolarName() {
        hideSoftKeyBoard();
        if (validate()) {
            // The dialog cannot be cancelled and stays up until updateSolarName hides it.
            showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
            mPresenter.doModifySolarName(mNameView.getText().toString().trim());
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast and refocuses the
     * field: empty after trimming, rejected by UIUtility.stringFilter, then longer than
     * SOLAR_NAME_LENGHT. For example, "   " trims to "" and fails the first check, while a
     * 64-character name that passes the filter fails the third.
     */
    private boolean validate() {
        boolean bool = false;

        if (mNameView.getText().toString().trim().length() == 0) {
            showToastInfo(com.mm.logic.R.string.dev_msg_name_null, 0);
            mNameView.requestFocus();
        } else if (!UIUtility.stringFilter(mNameView.getText().toString().trim())) {
            showToastInfo(com.mm.logic.R.string.common_name_invalid, 0);
            mNameView.requestFocus();
        } else if (mNameView.getText().toString().trim().length() > SOLAR_NAME_LENGHT)  {
            showToastInfo(com.mm.logic.R.string.remote_chn_chn_name_too_long, 0);
            mNameView.requestFocus();
        } else {
            bool = true;
        }
        return bool;
    }


    /**
     * Maximum trimmed name length: 63 characters pass, 64 do not.
     */
    public static final int SOLAR_NAME_LENGHT = 63;

    @Override
    public void updateSolarName(int ErrCode) {
        hideProgressDialog();
        // On the success code the trimmed name goes back with result 211, and the intent carries
        // only the name, not the id. The name-exists code keeps the screen open, and every other
        // code shows a save-failed toast.
        if(3149880 == ErrCode) {
            String solarName = mNameView.getText().toString().trim();
            //将新名称返回solar_list
            Intent intent = new Intent();
            intent.putExtra("new_solar_name", solarName);
            setResult(211, intent);
            showToastInfo(com.mm.logic.R.string.emap_save_success);
            finish();
        } else if (3149881 == ErrCode){
            showToastInfo(com.mm.logic.R.string.Solar_name_already_exist);
        }
        else {
            showToastInfo(com.mm.logic.R.string.emap_save_failed);
        }
    }



    @Override
    protected void initLayout() {
        setContentView(R.layout.solar_system_setting);
    }

    @Override
    protected void initView() {
        initTitleView();
        initTextView();
    }

    private void initTitleView() {
        ImageView titleLeft = (ImageView) findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setOnClickListener(this);


        mTitleRight = (ImageView) findViewById(R.id.title_right_image);
        mTitleRight.setBackgroundResource(com.mm.logic.R.drawable.title_save_btn);
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRight.setOnClickListener(this);
        // Save starts dimmed and disabled until the watcher sees a changed name.
        mTitleRight.setAlpha(0.33f);
        mTitleRight.setEnabled(false);

        mTitleText = (TextView)findViewById(R.id.title_center);
        mTitleText.setText(com.mm.logic.R.string.common_setting);
    }

    private void initTextView() {
        mNameView = (ClearPasswordEditText)findViewById(R.id.solar_name_editview);
        mIDView = (TextView)findViewById(R.id.solar_setting_id_value);

        // This runs before initData sets the text, so the cursor first lands at 0; the focus
        // listener later moves it to the trimmed length.
        initCursorLocation();

        mNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only the trimmed text is compared with the stored name, which is not trimmed.
                // With the stored name "Roof", typing "Roof " trims to "Roof", matches, and keeps
                // save disabled.
                String nowText = charSequence.toString().trim();
                Log.i("info", "nowText=" + nowText);
                //nowText是正在编辑时最新的名称，SolarSystemItem.getName为原名称
                if (nowText.equals(mPresenter.getSolarSystemItem().getName()))
                {
                    mTitleRight.setAlpha(0.33f);
                    mTitleRight.setEnabled(false);
                }
                else
                {
                    mTitleRight.setAlpha(1f);
                    mTitleRight.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initCursorLocation() {
        // The cursor goes to the trimmed length, not the full length: for "Cam 1  " that is
        // position 5 of 7 characters.
        mNameView.setSelection(mNameView.getText().toString().trim().length());
        mNameView.setOnFocusChangeEXListener(new ClearPasswordEditText.IFocusChangeListener() {
            @Override
            public void onClearPasswordEditTextFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mNameView.setSelection(mNameView.getText().toString().trim().length());
            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new SolarSystemSettingPresenterImpl(this);
    }

    @Override
    protected void initData() {
        // dispatchIntentData must come first because getSolarSystemItem is read right after it.
        mPresenter.dispatchIntentData(getIntent());
        // setText fires the watcher, and since the text equals the stored name, save stays
        // disabled.
        mNameView.setText(mPresenter.getSolarSystemItem().getName());
        mIDView.setText(mPresenter.getSolarSystemItem().getId());
    }
}
