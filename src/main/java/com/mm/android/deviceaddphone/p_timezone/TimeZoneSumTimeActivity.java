/*
 * Lets the user pick the start and end of a summer time period, each with a date picker and a
 * 24-hour time picker. The presenter reads the current period from the intent and fills the
 * pickers through setFromDatePicker and setToDatePicker, passing a formatter and a Date for each
 * end. Every picker change updates that Date in place, formats it and writes the text to the
 * matching label. Those labels are what the save button hands to the presenter and what
 * returnSumTime sends back under beginSumTime and endSumTime. Tapping the From or To row asks the
 * presenter which picker panel to show.
 */
package com.mm.android.deviceaddphone.p_timezone;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.mm.android.deviceaddbase.constract.TimeZoneSumTimeConstract;
import com.mm.android.deviceaddbase.presenter.TimeZoneSumTimePresenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeZoneSumTimeActivity<T extends TimeZoneSumTimeConstract.Presenter> extends BaseMvpActivity<T>
						implements OnClickListener, TimeZoneSumTimeConstract.View{
	/**
	 * These two labels hold the chosen period as formatted text; saving and returning read them,
	 * not the pickers.
	 */
	private TextView tvFromSummerDate;
	private TextView tvToSummerDate;
	private DatePicker mFromDatePicker;
	private DatePicker mToDatePicker;
	private TimePicker mFromTimePicker;
	private TimePicker mToTimePicker;

	private RelativeLayout fromLayout;
	private RelativeLayout toLayout;
	private LinearLayout ll_fromPicker;
	private LinearLayout ll_toPicker;

	@Override
	protected void initLayout() {
		setContentView(R.layout.device_settings_summer_time_phone);
	}


	@Override
	protected void initView() {

		tvFromSummerDate = (TextView) findViewById(R.id.summer_time_from_date);
		tvToSummerDate = (TextView) findViewById(R.id.summer_time_to_date);
		
		TextView titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText(R.string.cloud_add_device_summer_time);
		
		ImageView titleLeft = (ImageView) findViewById(R.id.title_left_image);
		titleLeft.setBackgroundResource(R.drawable.title_btn_back);
		titleLeft.setOnClickListener(this);
		
		ImageView titleRight = (ImageView) findViewById(R.id.title_right_image);
		titleRight.setBackgroundResource(R.drawable.title_save_btn);
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setOnClickListener(this);

		fromLayout = (RelativeLayout) findViewById(R.id.summer_time_from_layout);
		fromLayout.setOnClickListener(this);
		toLayout = (RelativeLayout) findViewById(R.id.summer_time_to_layout);
		toLayout.setOnClickListener(this);

		ll_fromPicker = (LinearLayout) findViewById(R.id.from_date_time_Layout);
		ll_toPicker = (LinearLayout) findViewById(R.id.to_date_time_Layout);

		mFromDatePicker  = (DatePicker)findViewById(R.id.from_date_picker);
		mFromTimePicker = (TimePicker)findViewById(R.id.from_time_picker);
		mToDatePicker = (DatePicker)findViewById(R.id.to_date_picker);
		mToTimePicker = (TimePicker)findViewById(R.id.to_time_picker);
	}

	@Override
	protected void initPresenter() {
		mPresenter=(T) new TimeZoneSumTimePresenter(this);
	}

	@Override
	protected void initData() {
		// The intent is dispatched first so the presenter has the stored period. The pickers are
		// then set to hide the year and use 24-hour mode before changeDateTime runs.
		mPresenter.dispatchIntentData(getIntent());
		setDateTimeLayout();
		mPresenter.changeDateTime();
	}

	@Override
	public void setFromSumTime(String  fromSumTime){
		tvFromSummerDate.setText(fromSumTime);
	}

	@Override
	public void setToSumTime(String toSumTime){
		tvToSummerDate.setText(toSumTime);
	}

	@Override
	public void setFromPickerVisible(int visible){
		ll_fromPicker.setVisibility(visible);
	}

	@Override
	public void setToPickerVisible(int visible){
		ll_toPicker.setVisibility(visible);

	}

	@Override
	public void setFromDatePicker(final SimpleDateFormat formatter,
								  final Date curTime, int year,int fromMonth,int fromDay,
								  int fromHour,int fromMinute){
		// DatePicker months count from zero, so a 1-based month is shifted down; March arrives as
		// 3 and is set as 2.
		mFromDatePicker.init(year,fromMonth-1,fromDay,new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The day is reset to 1 before the month changes so the Date cannot roll over. For
				// example, from January 31, picking February 15 goes Jan 1, Feb 1, Feb 15. Setting
				// the month first would make February 31, which Date turns into March 3, and the
				// result would be March 15.
				curTime.setDate(1);
				curTime.setMonth(monthOfYear);
				curTime.setDate(dayOfMonth);
				String timeString = formatter.format(curTime);
				setFromSumTime(timeString);
			}
		});

		// The starting hour and minute are set before the listener is attached, so setting up the
		// picker does not rewrite the label.
		mFromTimePicker.setCurrentHour(fromHour);
		mFromTimePicker.setCurrentMinute(fromMinute);
		mFromTimePicker.setOnTimeChangedListener(new OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				// The shared Date is changed in place, so the object the presenter passed in also
				// sees the new time.
				curTime.setHours(hourOfDay);
				curTime.setMinutes(minute);
				String timeString = formatter.format(curTime);
				setFromSumTime(timeString);
			}
		});
	}

	@Override
	public void setToDatePicker(final SimpleDateFormat endFormatter, final Date curEndTime,
								int year,int toMonth,int toDay,int toHour,int toMinute){

		// Same zero-based month shift as the start picker; the listener below resets the day to 1
		// first for the same rollover reason.
		mToDatePicker.init(year,toMonth-1,toDay,new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				curEndTime.setDate(1);
				curEndTime.setMonth(monthOfYear);
				curEndTime.setDate(dayOfMonth);
				String endTimeString = endFormatter.format(curEndTime);
				setToSumTime(endTimeString);
			}
		});

		// As for the start picker, the initial values are set before the listener exists, so setup
		// leaves the end label as it is.
		mToTimePicker.setCurrentHour(toHour);
		mToTimePicker.setCurrentMinute(toMinute);
		mToTimePicker.setOnTimeChangedListener(new OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				curEndTime.setHours(hourOfDay);
				curEndTime.setMinutes(minute);
				String endTimeString = endFormatter.format(curEndTime);
				setToSumTime(endTimeString);
			}
		});
	}


	@Override
	public void returnSumTime(){
		Intent data = new Intent();
		// The label texts are sent as they are, under beginSumTime and endSumTime.
		data.putExtra("beginSumTime",tvFromSummerDate.getText().toString());
		data.putExtra("endSumTime",tvToSummerDate.getText().toString());
		setResult(Activity.RESULT_OK, data);
		finish();
	}


	@Override
	public void onClick(View v) {
		int iD = v.getId();
		if (iD == R.id.title_left_image) {
			finish();
		} else if (iD == R.id.title_right_image) {
			//点击保存摁钮，交给presenter保存所选的夏令时时间
			mPresenter.save(tvFromSummerDate.getText().toString(),
					tvToSummerDate.getText().toString());

		} else if (iD == R.id.summer_time_from_layout) {
			// 0 stands for the start panel and 1 for the end panel; the presenter decides
			// visibility and applies it through setFromPickerVisible and setToPickerVisible.
			mPresenter.changeLayout(0);
		} else if (iD == R.id.summer_time_to_layout) {
			mPresenter.changeLayout(1);
		}
	}

	private void setDateTimeLayout() {
		// Each date picker is handed to the presenter's hideYear.
		mPresenter.hideYear(mFromDatePicker);
		mPresenter.hideYear(mToDatePicker);
		// Both time pickers use 24-hour mode.
		mFromTimePicker.setIs24HourView(true);
		mToTimePicker.setIs24HourView(true);

	}

}
