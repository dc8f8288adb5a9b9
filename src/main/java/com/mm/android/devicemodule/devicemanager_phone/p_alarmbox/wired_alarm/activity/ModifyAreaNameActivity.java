/*
 * A screen where the user edits an area's name and sends it back to the calling screen. The field
 * is filled from the "areaName" extra, so initView must bind mEditName before initData runs. The
 * back image closes the screen without a result. The save image checks the trimmed text and, if it
 * passes, returns it in the "name" extra with RESULT_OK.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

/**
 * 重命名 防区名称
 */
public class ModifyAreaNameActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * Name input field. It is bound in initView and read by initData and setName.
     */
    private ClearPasswordEditText mEditName;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_fragment_modify_area_name);
    }

    @Override
    protected void initView() {
        ImageView liftReturn = (ImageView) findViewById(R.id.title_left_image);
        liftReturn.setBackgroundResource(R.drawable.title_manage_back_btn);
        liftReturn.setOnClickListener(this);

        ImageView titleRightImage = (ImageView) findViewById(R.id.title_right_image);
        titleRightImage.setVisibility(View.VISIBLE);
        titleRightImage.setBackgroundResource(R.drawable.title_save_btn);
        titleRightImage.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title_center);
        title.setText(R.string.area_name);

        mEditName = (ClearPasswordEditText) findViewById(R.id.area_name_edit);


    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initData() {
        // A missing or empty "areaName" extra shows as an empty field.
        mEditName.setText(TextUtils.isEmpty(getIntent().getStringExtra("areaName")) ? "" : getIntent().getStringExtra("areaName"));
        // Puts the cursor after the last character so that typing adds to the existing name. For
        // example, a 6-character name leaves the cursor at 6.
        mEditName.setSelection(mEditName.getEditableText().length());
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_left_image) {
            finish();
        } else if (id == R.id.title_right_image) {
            setName();
        }
    }


    /**
     * The checks run in order on the trimmed text. A blank name shows an error toast, and a name
     * that fails StringHelper.stringFilter shows an invalid-name toast and takes focus back. Any
     * other name is returned, so "  Hall  " comes back as "Hall".
     */
    private void setName() {
        if (mEditName.getText().toString().trim().equals("")) {
            showToastInfo(R.string.error_name_is_null, 0);
        } else if (!StringHelper.stringFilter(mEditName.getText().toString().trim())) {
            showToastInfo(R.string.common_name_invalid, 0);
            mEditName.requestFocus();
        } else {
            if (mEditName.getText() != null && mEditName.getText().toString().trim().length() > 0) {
                Intent intent = new Intent();
                intent.putExtra("name", mEditName.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(ModifyAreaNameActivity.this, R.string.error_name_is_null, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

}
