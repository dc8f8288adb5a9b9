/*
 * Collects a time zone and summer time settings for a device being added, using a presenter that
 * owns the device entity and the chosen values. Picking the time zone row opens
 * TimeZoneSelectActivity, and the summer time row opens a screen supplied by ProviderManager. Both
 * are started for a result, and onActivityResult copies what they return into the presenter and
 * the labels. The two switches keep their on/off state only as the selected flag of their
 * ImageViews, which the presenter reads through getSumSwitch and getDefSwitch. Leaving by back or
 * the title arrow asks for confirmation, then hands the device entity back to the caller.
 */
package com.mm.android.deviceaddphone.p_timezone;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.constract.TimeZoneConfigConstract;
import com.mm.android.deviceaddbase.helper.CityHelper;
import com.mm.android.deviceaddbase.presenter.TimeZoneConfigPresenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.utility.StringUtility;

public class TimeZoneConfigActivity<T extends TimeZoneConfigConstract.Presenter> extends BaseMvpActivity<T>
                                            implements TimeZoneConfigConstract.View,View.OnClickListener{
    /**
     * Request codes that onActivityResult uses to tell the two child screens' results apart, so
     * the two values must stay distinct.
     */
    private static final int REQUEST_TIME_ZONE = 158;
    private static final int REQUEST_TIME_SUM = 160;

    /**
     * Its selected flag is the only record of whether summer time is on; mSumTimeShowView is
     * visible only while it is selected.
     */
    private ImageView mSunTimeBtn;
    private View mSumTimeShowView;

    /**
     * Its selected flag is the only record of the default switch state, which getDefSwitch
     * reports.
     */
    private ImageView mDefaultBtn;
    private TextView mTimeZone;
    private TextView mSumDateFrom;
    private TextView mSumDateTo;


    @Override
    protected void initLayout() {
        setContentView(R.layout.device_add_time_zone_phone);
    }

    @Override
    protected void initView() {
        TextView titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(R.string.cloud_add_device_time_zone);

        ImageView titleLeft = (ImageView) findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_btn_back);

        View viewTimeZone = findViewById(R.id.add_device_time_zone);
        mSunTimeBtn = (ImageView) findViewById(R.id.add_device_summer_time_switch);
        mSumTimeShowView = findViewById(R.id.add_device_summer_time_select);
        mDefaultBtn = (ImageView) findViewById(R.id.add_device_def_switch);
        mSumDateFrom = (TextView) findViewById(R.id.add_device_date_time_from);
        mSumDateTo = (TextView) findViewById(R.id.add_device_date_time_to);

        mTimeZone = (TextView) findViewById(R.id.add_device_timezone_utc);
        View previewBtn = findViewById(R.id.add_device_tiem_zone_preview);

        titleLeft.setOnClickListener(this);
        viewTimeZone.setOnClickListener(this);
        mSunTimeBtn.setOnClickListener(this);
        mSumTimeShowView.setOnClickListener(this);
        mDefaultBtn.setOnClickListener(this);
        previewBtn.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // The unchecked cast relies on TimeZoneConfigPresenter implementing the presenter type T;
        // this activity is passed as both the context and the view.
        mPresenter=(T) new TimeZoneConfigPresenter(this,this);
    }

    @Override
    protected void initData() {
        // The presenter reads its starting values, including the device entity, from the launching
        // intent before the user can act.
        mPresenter.dispatchIntentData(getIntent());
    }


    @Override
    public void onClick(View view) {
        int iD = view.getId();
        if (iD == R.id.title_left_image) {
            onExitTimeConfig();
        } else if (iD == R.id.add_device_time_zone) {
            goTimeZoneSelect();
        } else if (iD == R.id.add_device_summer_time_switch) {
            // Flips the switch and shows or hides the summer time row to match, so that row cannot
            // be opened while summer time is off.
            boolean select = !view.isSelected();
            view.setSelected(select);
            mSumTimeShowView.setVisibility(select ? View.VISIBLE : View.GONE);
        } else if (iD == R.id.add_device_summer_time_select) {
            goSumTime();

        } else if (iD == R.id.add_device_def_switch) {
            // Only the selected flag changes; nothing is sent until the presenter reads it through
            // getDefSwitch.
            boolean select = !view.isSelected();
            view.setSelected(select);

        } else if (iD == R.id.add_device_tiem_zone_preview) {
            mPresenter.startPreview();
        }
    }

    @Override
    public void onBackPressed() {
        onExitTimeConfig();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed child screen changes nothing here, but super still receives every
        // result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TIME_SUM:
                    String mBeginTime = data.getStringExtra("from_time");
                    String mEndTime = data.getStringExtra("to_time");
                    setDateTimeFrom(mBeginTime);
                    setDateTimeTo(mEndTime);
                    mPresenter.setBeginEndTime(mBeginTime,mEndTime);
                    // Falls back to -1 when the child screen does not supply a type.
                    mPresenter.setCurrentSummerTimeType(data.getIntExtra("summer_time_type", -1));
                    break;
                case REQUEST_TIME_ZONE:
                    CityHelper.City city = (CityHelper.City) data.getSerializableExtra("city");
                    // The index is written to both the presenter and the device entity, because
                    // goTimeZoneSelect reads it from the entity and goPreview returns the entity.
                    mPresenter.setCurrentAreaIndex(city.getId());
                    mPresenter.getDeviceEntity().setAreaIndex(city.getId());
                    // The label is built from the city's time zone in parentheses followed by the
                    // city name.
                    String timeZoneText = StringUtility.appendStr("(", city.getTimeZone(), ")", city.getName());
                    setTimeZoneUTC(timeZoneText);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Back and the title arrow both lead here. The dialog cannot be dismissed by touching outside
     * it, so only its two buttons close it.
     */
    public void onExitTimeConfig() {
        CommonAlertDialog.Builder dialog = new CommonAlertDialog.Builder(this);
        dialog.setCancelable(false);
        dialog.setMessage(R.string.add_device_time_zone_exit);
        dialog.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        // Confirming leaves through goPreview, which returns the device entity to
                        // the caller; cancelling just closes the dialog and stays on this screen.
                        goPreview();
                    }
                })
                .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }



    @Override
    public boolean getSumSwitch(){
        return mSunTimeBtn.isSelected();
    }

    @Override
    public boolean getDefSwitch(){
        return mDefaultBtn.isSelected();
    }


    @Override
    public void setTimeZoneUTC(String utc){
        mTimeZone.setText(utc);
    }

    @Override
    public void setDateTimeFrom(String beginTime){
        mSumDateFrom.setText(beginTime);
    }

    @Override
    public void setDateTimeTo(String endTime){
        mSumDateTo.setText(endTime);
    }

    @Override
    public void goPreview(){
        // The timeZonePreview flag and the edited device entity go back to the caller with
        // RESULT_OK before this screen closes.
        Intent intent = new Intent();
        intent.putExtra("timeZonePreview", true);
        intent.putExtra("deviceEntity", mPresenter.getDeviceEntity());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void goTimeZoneSelect(){
        Intent intentTimeZone = new Intent();
        // Passes the current area index so the list screen can mark and scroll to the current
        // city.
        intentTimeZone.putExtra("AreaIndex", mPresenter.getDeviceEntity().getAreaIndex());
        intentTimeZone.setClass(this, TimeZoneSelectActivity.class);
        startActivityForResult(intentTimeZone, REQUEST_TIME_ZONE);
    }

    @Override
    public void goSumTime(){
        // The summer time screen class comes from the provider, not from this package. It receives
        // the current period and the device entity and must return from_time, to_time and,
        // optionally, summer_time_type.
        Intent intentSumTime = new Intent(this, ProviderManager.getDMSSDeviceFunProvider().getSummerTimeActivityClass());
        intentSumTime.putExtra("from_time", mPresenter.getDateTimeFrom());
        intentSumTime.putExtra("to_time", mPresenter.getDateTimeTo());
        intentSumTime.putExtra("deviceEntity", mPresenter.getDeviceEntity());
        startActivityForResult(intentSumTime, REQUEST_TIME_SUM);
    }


}
