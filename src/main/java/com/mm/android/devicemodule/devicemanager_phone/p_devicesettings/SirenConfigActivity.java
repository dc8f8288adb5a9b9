/*
 * Shows and changes two settings of a device: whether a linked siren is on, and which ringtone it
 * uses. On start the presenter receives the intent and then loads the switch state and the
 * ringtone. Its callbacks replace the spinners with the switch, an error label or the ring name. A
 * tap on the switch asks the presenter to set the opposite state, with a confirmation dialog when
 * turning on, and only the success callback flips the shown state. The sound row opens
 * DeviceAlarmSoundListActivity, and the index it returns is written into the presenter's
 * RingstoneConfig and shown as a name.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.SirenConfigConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.SirenConfigPresenter;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.List;

/**
 * The switch image's tag holds "1" for on and "0" for off and is the only record of the switch
 * state here; both onClick and setLinkageSirenSuccess read it to decide what to do.
 */
public class SirenConfigActivity<T extends SirenConfigConstract.Presenter> extends BaseMvpActivity<T> implements SirenConfigConstract.View, View.OnClickListener {
    private ImageView mSirenSwitch;
    private View mSirenSoundSetting;
    private TextView mRingName;
    private ProgressBar mRingNameProgressbar;
    private ProgressBar mRingSwitchProgressbar;
    private TextView mSirenSwitchError;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_siren_config);
    }

    @Override
    protected void initView() {
        initTitle();
        mSirenSwitch = (ImageView) findViewById(R.id.siren_switch);
        mSirenSwitch.setOnClickListener(this);
        mSirenSoundSetting = findViewById(R.id.siren_sound_setting);
        mSirenSoundSetting.setOnClickListener(this);
        mRingName = (TextView) findViewById(R.id.ring_name);
        mRingNameProgressbar = (ProgressBar) findViewById(R.id.ring_name_progressbar);
        mRingSwitchProgressbar = (ProgressBar) findViewById(R.id.siren_switch_progressbar);
        mSirenSwitchError = (TextView) findViewById(R.id.siren_switch_error);
        // Until the queries answer, the sound row is disabled and both rows show spinners. The
        // switch is GONE, so it cannot be clicked before getLinkageSirenStatusResult gives it a
        // tag.
        mSirenSoundSetting.setEnabled(false);
        mRingNameProgressbar.setVisibility(View.VISIBLE);
        mRingSwitchProgressbar.setVisibility(View.VISIBLE);
        mSirenSwitch.setVisibility(View.GONE);
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new SirenConfigPresenter(this);
    }

    @Override
    protected void initData() {
        // Intent data is handed to the presenter before the two queries are started; each query
        // answers through its own callback below, and each callback touches only its own row.
        mPresenter.dispatchIntentData(getIntent());
        mPresenter.getLinkageSirenStatusAsync();
        mPresenter.queryDeviceRingtone();
    }

    @Override
    public void getLinkageSirenStatusResult(boolean result) {
        mRingSwitchProgressbar.setVisibility(View.GONE);
        mSirenSwitch.setVisibility(View.VISIBLE);
        if (result) {
            mSirenSwitch.setImageResource(R.drawable.common_body_switchon_n);
            mSirenSwitch.setTag("1");
        } else {
            mSirenSwitch.setImageResource(R.drawable.common_body_switchoff_n);
            mSirenSwitch.setTag("0");
        }
    }

    @Override
    public void getLinkageSirenFailed() {
        // On failure the switch stays hidden and the error label shows instead, so no toggle can
        // be attempted.
        mRingSwitchProgressbar.setVisibility(View.GONE);
        mSirenSwitchError.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLinkageSirenSuccess() {
        // The request that was sent was the inverse of the tag, so on success the image and the
        // tag flip: "0" becomes "1" and "1" becomes "0".
        if ("0".equals(mSirenSwitch.getTag().toString())) {
            mSirenSwitch.setImageResource(R.drawable.common_body_switchon_n);
            mSirenSwitch.setTag("1");
        } else {
            mSirenSwitch.setImageResource(R.drawable.common_body_switchoff_n);
            mSirenSwitch.setTag("0");
        }
    }

    @Override
    public void setLinkageSirenFailed() {
        showToastInfo(R.string.device_function_siren_switch_setfail);
    }

    @Override
    public void queryDeviceRingtoneFailed() {
        mRingNameProgressbar.setVisibility(View.GONE);
        mRingName.setText(R.string.device_function_common_load_fail);
    }

    @Override
    public void updateDeviceRingtone(String config) {
        // The sound row is enabled only here, after a ringtone arrives. A null name still hides
        // the spinner but keeps the earlier text.
        mSirenSoundSetting.setEnabled(true);
        mRingNameProgressbar.setVisibility(View.GONE);
        if (config != null) {
            mRingName.setText(config);
        }
    }

    private void initTitle() {
        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(R.drawable.title_manage_back_btn);
        title_left.setOnClickListener(this);

        ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
        title_right.setVisibility(View.INVISIBLE);

        TextView title_center = (TextView) findViewById(R.id.title_center);
        title_center.setText(getResources().getString(R.string.device_function_bell_setting));
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == R.id.title_left_image){
            finish();
        } else if(viewId == R.id.siren_switch){
            // Tag "0" means off, so the requested state is true (turn on), and that goes through a
            // confirmation dialog; from "1" the request is false and is sent with no dialog.
            if ("0".equals(mSirenSwitch.getTag().toString())) {
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(SirenConfigActivity.this);
                builder.setMessage(R.string.device_function_siren_switch_tag);
                builder.setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        // The tag is read again on confirm; it is still "0" unless a result
                        // changed it while the dialog was open, so this normally passes true.
                        mPresenter.setLinkageSirenStatusAsync("0".equals(mSirenSwitch.getTag().toString()));
                    }
                });
                builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                    }
                });
                builder.show();
            } else {
                mPresenter.setLinkageSirenStatusAsync("0".equals(mSirenSwitch.getTag().toString()));
            }
        } else if(viewId == R.id.siren_sound_setting){
            Intent intent = new Intent(this, DeviceAlarmSoundListActivity.class);
            intent.putExtra("config", mPresenter.getConfig());
            // The picker gets the presenter's config, and the device's getIp() value under "sn";
            // request code 136 is matched again in onActivityResult.
            intent.putExtra("sn", mPresenter.getDevice().getIp());
            startActivityForResult(intent, 136);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 136 && resultCode == RESULT_OK) {
            // -1 means no index came back, and then nothing changes. Otherwise the index is
            // written into the presenter's RingstoneConfig in place and the name is derived from
            // it again; for example, index 2 shows the third bean's name.
            int index = data.getIntExtra("index", -1);
            if (index != -1) {
                ((RingstoneConfig) mPresenter.getConfig()).setRingIndex(index);
                updateDeviceRingtone(getRingtoneIndex((RingstoneConfig) mPresenter.getConfig()));
            }
        }
    }

    /**
     * Despite its name, it returns the ring name at the config's ring index. It returns an empty
     * string when the list is null or the index is outside 0..size-1; for example, index 3 with
     * three beans gives "", which updateDeviceRingtone shows as blank text.
     */
    private String getRingtoneIndex(RingstoneConfig config) {
        String name = "";
        List<RingstoneConfig.RingBean> beans = config.getList();
        int index = config.getRingIndex();
        if (beans != null && beans.size() > index && index >= 0) {
            name = beans.get(index).getName();
        }
        return name;
    }
}
