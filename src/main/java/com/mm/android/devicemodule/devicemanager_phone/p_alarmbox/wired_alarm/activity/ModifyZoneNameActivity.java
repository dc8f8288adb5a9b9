/*
 * Single-field editor for a zone name. It opens with the text of the preName extra, and on save
 * returns the trimmed name under name with result code 11, the code that ModifyZoneConfigActivity
 * checks for. initData fills mEditName, the field that initView looks up.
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

public class ModifyZoneNameActivity extends BaseMvpActivity implements View.OnClickListener
{

    private ClearPasswordEditText mEditName;

    @Override
    protected void initLayout()
    {
        setContentView(R.layout.device_module_fragment_modify_zone_name);
    }

    @Override
    protected void initView()
    {
        ImageView imgLeft = (ImageView) findViewById(R.id.title_left_image);
        imgLeft.setBackgroundResource(R.drawable.title_manage_back_btn);
        imgLeft.setOnClickListener(this);
        ImageView imgRight = (ImageView) findViewById(R.id.title_right_image);
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setBackgroundResource(R.drawable.title_save_btn);
        imgRight.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.title_center);
        textView.setText(R.string.zone_config_arm_name);
        mEditName = (ClearPasswordEditText)findViewById(R.id.area_name_edit);
    }

    @Override
    protected void initPresenter()
    {
    }

    @Override
    protected void initData()
    {
        // A missing or empty preName gives an empty field, and the cursor is placed after the last
        // character.
        mEditName.setText(TextUtils.isEmpty(getIntent().getStringExtra("preName"))? "" : getIntent().getStringExtra("preName"));
        mEditName.setSelection(mEditName.getEditableText().length());
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.title_left_image)
        {
            // Back finishes without calling setResult, so the caller gets no result code 11 and
            // keeps its current name.
            finish();
        }
        else if (id == R.id.title_right_image)
        {
            setName();
        }
    }

    private void setName()
    {
        // StringHelper.stringFilter checks the trimmed name before the empty check; a rejected
        // name shows a toast and keeps the screen open.
        if (!StringHelper.stringFilter(mEditName.getText().toString().trim()))
        {
            showToastInfo(R.string.common_name_invalid, 0);
            return;
        }

        if (mEditName.getText() != null && mEditName.getText().toString().trim().length() > 0)
        {
            Intent intent = new Intent();
            intent.putExtra("name",mEditName.getText().toString().trim());
            // The caller's onActivityResult expects result code 11, not RESULT_OK.
            setResult(11,intent);
            finish();
        }else{
            Toast.makeText(this,R.string.error_name_is_null,Toast.LENGTH_SHORT).show();
        }

    }
}
