/*
 * Screen for choosing a doorbell ring sound from a list that the presenter supplies through
 * updateList. initData hands the launching intent to the presenter, builds the list adapter bound
 * to that presenter, then requests the ring list. Saving from the title's right button, or leaving
 * through the title back button or the back key, opens the same confirm dialog; its save choice
 * sends the index of each checked entry to the presenter. Only the leave dialog's cancel choice
 * also finishes the screen, and viewFinish closes it for the contract.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.direct.cctv.devicemanager.constract.DeviceRingSoundConfigConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.DeviceRingSoundConfigPresenter;
import com.mm.android.devicemodule.devicemanager_phone.adapter.DeviceRingSoundConfigAdapter;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.doorbell.RingsInfo;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.List;

public class DeviceRingSoundConfigActivity<T extends DeviceRingSoundConfigConstract.Presenter> extends BaseMvpActivity<T> implements DeviceRingSoundConfigConstract.View,View.OnClickListener{

    private DeviceRingSoundConfigAdapter mDeviceRingConfigAdapter;
    private ListView mListView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_device_function_ring_config);
    }

    @Override
    protected void initView() {
        ImageView titleLeft = (ImageView) findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_back_btn_s);
        titleLeft.setOnClickListener(this);

        TextView titleCenter = (TextView)findViewById(R.id.title_center);
        titleCenter.setText(R.string.device_function_ring_sound_config);

        ImageView saveRight = (ImageView) findViewById(R.id.title_right_image);
        saveRight.setBackgroundResource(R.drawable.common_nav_keep_selector);
        saveRight.setVisibility(View.VISIBLE);
        saveRight.setOnClickListener(this);

        mListView = (ListView)findViewById(R.id.device_function_ring_config_list);
    }

    @Override
    protected void initPresenter() {
        // Unchecked cast of the concrete presenter to the type parameter T.
        mPresenter = (T) new DeviceRingSoundConfigPresenter<>(this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());
        // The adapter is built before the list request, so updateList always finds an adapter to
        // fill; it takes the presenter cast to its concrete class.
        mDeviceRingConfigAdapter = new DeviceRingSoundConfigAdapter(this,R.layout.device_module_device_function_ring_config_item, (DeviceRingSoundConfigPresenter) mPresenter);
        mPresenter.getRingMusicList();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.title_left_image) {
            onExitRingConfig();//退出之前，是否要保存铃音
        } else if (viewId == R.id.title_right_image) {
            new CommonAlertDialog.Builder(this).setMessage(R.string.device_function_ring_sound_config_tips).setPositiveButton(R.string.device_force_change_pwd_save, new CommonAlertDialog.OnClickListener() {

                @Override
                public void onClick(CommonAlertDialog dialog, int which) {
                    List<RingsInfo> infos = mDeviceRingConfigAdapter.getData();
                    // One setRingMusic call per checked entry; with none checked, nothing is sent.
                    for(RingsInfo info:infos){
                        if(info.isChecked()){
                            mPresenter.setRingMusic(info.getIndex());
                        }
                    }
                }
            }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {

                @Override
                public void onClick(CommonAlertDialog dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    public void updateList(List<RingsInfo> ringsInfo) {
        mDeviceRingConfigAdapter.setData(ringsInfo);
        // The adapter is reattached after each data update so the list shows the new entries.
        mListView.setAdapter(mDeviceRingConfigAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent){
        // The back key is consumed and goes through the same save prompt as the title back button;
        // other keys keep their default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            onExitRingConfig();
            return true;
        }
        return super.onKeyDown(keyCode,keyEvent);
    }

    /**
     * The save choice sends the checked indexes but does not finish here; the cancel choice
     * dismisses and finishes without saving.
     */
    public void onExitRingConfig(){
        new CommonAlertDialog.Builder(this).setMessage(R.string.device_function_ring_sound_config_tips).setPositiveButton(R.string.device_force_change_pwd_save, new CommonAlertDialog.OnClickListener() {

            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                List<RingsInfo> infos = mDeviceRingConfigAdapter.getData();
                for(RingsInfo info:infos){
                    if(info.isChecked()){
                        mPresenter.setRingMusic(info.getIndex());
                    }
                }
            }
        }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {

            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).show();
    }

    @Override
    public void viewFinish() {
        finish();
    }
}
