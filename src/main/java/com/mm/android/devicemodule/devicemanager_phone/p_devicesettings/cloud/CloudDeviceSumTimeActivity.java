/*
 * Lets the user pick a daylight-saving start and end, each as month, day, hour and minute, and
 * hands both back to the caller as "MM-dd HH:mm" text. The two times arrive as intent strings and
 * are split into int fields. Those fields seed a UTC Calendar per side plus the date and time
 * pickers, whose listeners rewrite the matching text view on every change. The text views are the
 * only store of the edited values: save checks them through the controller, then returns them as
 * the result. Clicking a "from" or "to" row toggles which picker panel is shown, and at most one
 * is open at a time.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mm.android.devicemodule.R;
import com.mm.android.direct.cloud.devicemanager.mInterface.ICloudDeviceSumTimeView;
import com.mm.android.devicemodule.devicemanager_base.controller.CloudDeviceSumTimeController;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CloudDeviceSumTimeActivity
        extends BaseMvpActivity
        implements ICloudDeviceSumTimeView, View.OnClickListener
{
    /**
     * Selectors passed to startActivityforResult to choose which picker panel, start or end, is
     * toggled.
     */
    public static final int FROM_LAYOUT = 0;
    public static final int TO_LAYOUT = 1;
    /*开始时间选择控件  选择年，月，日*/
    private DatePicker mFromDatePicker;
    /*开始时间选择控件  选择时，分*/
    private TimePicker mFromTimePicker;
    /*结束时间选择控件  选择年，月，日*/
    private DatePicker mToDatePicker;
    /*结束时间选择控件  选择时，分*/
    private TimePicker mToTimePicker;
    /*开始时间日期时间显示文本框*/
    private TextView tvFromSummerDate;
    /*结束时间日期时间显示文本框*/
    private TextView tvToSummerDate;
    /*开始时间选择标签*/
    private boolean fromFlag = true;
    /*结束时间选择标签*/
    private boolean toFlag = true;
    /*存储传入的开始时间*/
    private String  mFromSummerTime;
    /*存储传入的结束时间*/
    private String  mToSummerTime;
    /**
     * Fields filled by splitDateTime from the start string; the month is kept 1-based and only
     * made 0-based where it reaches Calendar or DatePicker.
     */
    private int     fromMonth;
    private int     fromDay;
    private int     fromHour;
    private int     fromMinute;
    /**
     * Clickable rows for the start and end times; onClick maps their ids to FROM_LAYOUT and
     * TO_LAYOUT.
     */
    private RelativeLayout fromLayout;
    private RelativeLayout toLayout;
    /**
     * End-time counterparts of the from fields, filled from the second intent string the same way.
     */
    private int     toMonth;
    private int     toDay;
    private int     toHour;
    private int     toMinute;
    /**
     * Panels holding each side's date and time pickers; only their visibility changes, driven by
     * fromFlag and toFlag.
     */
    private LinearLayout ll_fromPicker;
    private LinearLayout ll_toPicker;
    private CloudDeviceSumTimeController mController;
    
    /**
     * 设备添加夏令时设置activity  
     * onCreate(Bundle savedInstanceState)<BR>  
     * @param savedInstanceState 上次保存的实例变量状态
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.device_module_device_settings_summer_time);
        super.onCreate(savedInstanceState);
        
        // Order matters: initChildData fills the strings and int fields that initUI displays, and
        // initUI finds the pickers that setDateTimeLayout and changeDateTime then configure.
        initChildData();
        initUI();
        setDateTimeLayout();
        changeDateTime();
    }
    
    @Override
    protected void initLayout() {}
    
    @Override
    protected void initView() {}
    
    @Override
    protected void initPresenter() {}
    
    @Override
    protected void initData() {}
    
    /**
     * 初始化从上一个界面传递过来的参数  
     *  initChildData(void)<BR>  
     * @param (无)
     *
     */
    private void initChildData(){
        // Both extras must be present and shaped "MM-dd HH:mm", or splitDateTime throws while the
        // activity is being created.
        mFromSummerTime = getIntent().getStringExtra("from_time");
        mToSummerTime = getIntent().getStringExtra("to_time");
        splitDateTime(mFromSummerTime, mToSummerTime);
        
        mController = new CloudDeviceSumTimeController(this,this);
    }
    
    /**
     * 初始化界面UI  
     *  initUI(void)<BR>  
     * @param (无)
     *
     */
    private void initUI()
    {
        // 定义界面文字显示文本框
        this.tvFromSummerDate = ((TextView) findViewById(R.id.summer_time_from_date));
        this.tvToSummerDate = ((TextView) findViewById(R.id.summer_time_to_date));
        // This raw caller text is shown only until changeDateTime replaces it with the same time
        // reformatted, e.g. "3-5 2:0" becomes "03-05 02:00".
        this.tvFromSummerDate.setText(mFromSummerTime);
        this.tvToSummerDate.setText(mToSummerTime);
        
        // 定义界面标题内容
        TextView titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(R.string.cloud_add_device_summer_time);
        
        // 定义界面月返回箭头
        ImageView titleLeft = (ImageView) findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_back_btn_s);
        titleLeft.setOnClickListener(this);
        
        // 定义界面保存箭头
        ImageView titleRight = (ImageView) findViewById(R.id.title_right_image);
        titleRight.setBackgroundResource(R.drawable.title_save_btn);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setOnClickListener(this);
        
        //定义开始时间布局，结束时间布局
        fromLayout=(RelativeLayout) findViewById(R.id.summer_time_from_layout);
        fromLayout.setOnClickListener(this);
        toLayout=(RelativeLayout) findViewById(R.id.summer_time_to_layout);
        toLayout.setOnClickListener(this);
        
        // 定义日期选择布局
        ll_fromPicker = ((LinearLayout) findViewById(R.id.from_date_time_Layout));
        ll_toPicker = ((LinearLayout) findViewById(R.id.to_date_time_Layout));
        
        // 定义开始时间日期选择控件
        this.mFromDatePicker = ((DatePicker) findViewById(R.id.from_date_picker));
        this.mFromTimePicker = ((TimePicker) findViewById(R.id.from_time_picker));
        
        // 定义结束时间日期选择控件
        this.mToDatePicker = ((DatePicker) findViewById(R.id.to_date_picker));
        this.mToTimePicker = ((TimePicker) findViewById(R.id.to_time_picker));
    }
    
    /**
     * 更新日期时间控件状态  
     *  changeDateTime(void)<BR>  
     * @param (无)
     */
    private void changeDateTime() 
    {
        // The current local year only seeds the DatePicker; the year stays hidden and is left out
        // of the formatted text.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        
        // 属性初始化日期선택控件
        final Calendar curTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // 先置为1日，避免切换月份时日期溢出到下个月
        curTime.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar months are 0-based, so "03-10" gives index 2.
        curTime.set(Calendar.MONTH, fromMonth - 1);
        // Calendar is lenient by default, so a day past the month's end rolls forward, e.g. month
        // 4 with day 31 becomes May 1 and shows as "05-01".
        curTime.set(Calendar.DAY_OF_MONTH, fromDay);
        curTime.set(Calendar.HOUR_OF_DAY, fromHour);
        curTime.set(Calendar.MINUTE, fromMinute);
        // The formatter and the calendar both use UTC, so formatting moves no hour across a zone
        // offset, and the shown time equals the fields that were set.
        final SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Example: fromMonth 3, fromDay 10, fromHour 2, fromMinute 0 gives month index 2 and
        // formats to "03-10 02:00".
        String timeString = formatter.format(curTime.getTime());
        this.tvFromSummerDate.setText(timeString);
        
        // 设置控件值改变处理事件
        this.mFromDatePicker.init(year, fromMonth - 1, fromDay, 
                new DatePicker.OnDateChangedListener() 
        {
            
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                    int dayOfMonth) 
            {
                // 属性日期时间控件
                curTime.set(Calendar.DAY_OF_MONTH, 1);
                // The day was reset to 1 just before, so changing to a shorter month cannot push
                // the old day into the following month before the new day is applied.
                curTime.set(Calendar.MONTH, monthOfYear);
                curTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // 属性时间显示
                String timeString = formatter.format(curTime.getTime());
                tvFromSummerDate.setText(timeString);
            }
        });
        
        // 属性初始化时间선택控件
        this.mFromTimePicker.setCurrentHour(fromHour);
        this.mFromTimePicker.setCurrentMinute(fromMinute);
        
        // 设置时间控件时间값改变处理事件
        this.mFromTimePicker
                .setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() 
        {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) 
            {
                // 属性日期时间控件
                curTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                curTime.set(Calendar.MINUTE, minute);
                // 属性时间显示
                String timeString = formatter.format(curTime.getTime());
                tvFromSummerDate.setText(timeString);
            }
        });
        
        // 属性初始化日期选择控件
        final Calendar curEndTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The end side repeats the start setup on its own calendar and formatter, so edits to one
        // side never alter the other's text.
        curEndTime.set(Calendar.DAY_OF_MONTH, 1);
        curEndTime.set(Calendar.MONTH, toMonth - 1);
        curEndTime.set(Calendar.DAY_OF_MONTH, toDay);
        curEndTime.set(Calendar.HOUR_OF_DAY, toHour);
        curEndTime.set(Calendar.MINUTE, toMinute);
        final SimpleDateFormat endFormatter = new SimpleDateFormat("MM-dd HH:mm");
        endFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String endTimeString = endFormatter.format(curEndTime.getTime());
        this.tvToSummerDate.setText(endTimeString);
        
        // 设置控件值改变处理事件
        this.mToDatePicker.init(year, toMonth - 1, toDay, 
                new DatePicker.OnDateChangedListener() 
        {
            
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                    int dayOfMonth) 
            {
                // 属性日期时间控件
                curEndTime.set(Calendar.DAY_OF_MONTH, 1);
                curEndTime.set(Calendar.MONTH, monthOfYear);
                curEndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // 属性时间显示
                String endTimeString = endFormatter.format(curEndTime.getTime());
                // This text view is what getEndTime and returnSumTime read, so the displayed
                // string is the value that gets saved.
                tvToSummerDate.setText(endTimeString);
            }
        });
        
        // 属性初始化时间选择控件
        this.mToTimePicker.setCurrentHour(toHour);
        this.mToTimePicker.setCurrentMinute(toMinute);
        
        // 设置控件值改变处理事件
        this.mToTimePicker
                .setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() 
        {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) 
            {
                // 属性日期时间控件
                curEndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                curEndTime.set(Calendar.MINUTE, minute);
                // 属性时间显示
                String endTimeString = endFormatter.format(curEndTime.getTime());
                tvToSummerDate.setText(endTimeString);
            }
        });
    }
    
    /**
     * 装载日期、时间控件风格
     *  setDateTimeLayout(void)<BR>  
     */
    private void setDateTimeLayout() 
    {
        // 隐藏年、日选择控件的年
        hideYear(this.mFromDatePicker);
        hideYear(this.mToDatePicker);
        
        // 使用24小时制
        this.mFromTimePicker.setIs24HourView(true);
        this.mToTimePicker.setIs24HourView(true);
    }
    
    /**
     * 拆分开始时间结束时间日期时间字符串  
     *  splitDateTime(String beginStr,String endStr)<BR>  
     * @param beginStr 上一个界面传入的开始时间
     * @param endStr 上一个界面传入的结束时间
     *
     */
    private void splitDateTime(String beginStr,String endStr)
    {
        // 拆分开始时间日期时间
        String[] array = beginStr.split(" ");
        // Splits on the single space, then on "-" and ":"; e.g. "03-10 02:00" yields fromMonth 3,
        // fromDay 10, fromHour 2, fromMinute 0. A missing part throws
        // ArrayIndexOutOfBoundsException and a non-digit part throws NumberFormatException.
        String[] dateArray = array[0].split("-");
        String[] timeArray = array[1].split(":");
        fromMonth = Integer.parseInt(dateArray[0]);
        fromDay = Integer.parseInt(dateArray[1]);
        fromHour = Integer.parseInt(timeArray[0]);
        fromMinute = Integer.parseInt(timeArray[1]);
        
        // 拆分结束时间日期时间
        String[] array1 = endStr.split(" ");
        String[] dateArray1 = array1[0].split("-");
        String[] timeArray1 = array1[1].split(":");
        // The end string is parsed exactly like the start string and has the same format
        // requirement.
        toMonth = Integer.parseInt(dateArray1[0]);
        toDay = Integer.parseInt(dateArray1[1]);
        toHour = Integer.parseInt(timeArray1[0]);
        toMinute = Integer.parseInt(timeArray1[1]);    
    }
    
    /**
     * 隐藏年的选择控件*  
     *  hideYear(DatePicker datePicker)<BR>  
     * @param datePicker 日期选择控件
     *
     */
    private void hideYear(DatePicker datePicker) 
    {
        Class<?> datePickerClass = datePicker.getClass();
        Field field = null;
        try 
        {
            // On API 21 and later the year spinner is found through the platform id resource
            // "year" instead of a private field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
            {
                // Lollipop (API 21) 隐藏年控件的版本差异
                int daySpinnerId = Resources.getSystem().getIdentifier(
                        "year", "id", "android");
                // If the id or the view is not found, field stays null, so nothing is hidden and
                // the year column stays visible.
                if (daySpinnerId != 0) 
                {
                    View daySpinner = datePicker.findViewById(daySpinnerId);
                    if (daySpinner != null) 
                    {
                        daySpinner.setVisibility(View.GONE);
                        // Returns early because the view was already hidden and no reflection is
                        // needed for this branch.
                        return;
                    }
                }
            } 
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
            {
                // 4.0 (API 14) 隐藏年控件的版本差异
                field = datePickerClass.getDeclaredField("mYearSpinner");
            } 
            else 
            {
                // 4.0以前隐藏年控件的版本差异
                field = datePickerClass.getDeclaredField("mYearPicker");
            }
            
            // Reaches the private picker field by reflection on API levels below 21; setAccessible
            // is needed because the field is private.
            if (field != null) 
            {
                field.setAccessible(true);
                View yearPicker = (View) field.get(datePicker);
                yearPicker.setVisibility(View.GONE);
            }
        } 
        catch (IllegalAccessException e) 
        {
            // A failed lookup is only logged, so the picker still works with its year column
            // showing.
            e.printStackTrace();
        } 
        catch (NoSuchFieldException e) 
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 重新指定日期选择控件显示布局
     *  resizePicker(FrameLayout container)<BR>  
     * @param container 框架布局
     * 
     *
     */
    private void resizePicker(FrameLayout container) 
    {
        List<NumberPicker> npList = findNumberPicker(container);
        for (NumberPicker np : npList) 
        {
            resizeNumberPicker(np);
        }
        
    }
    
    /**
     * 重新指定日期选择控件组件显示布局  
     *  resizeNumberPicker(NumberPicker np)<BR>  
     * @param np 数字选择控件
     * 
     *
     */
    private void resizeNumberPicker(NumberPicker np) 
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        np.setLayoutParams(params);
    }
    
    /**
     * 获得布局中所有的数字选择按钮列表  
     *  findNumberPicker(ViewGroup viewGroup)<BR>  
     * @param viewGroup 视图层信息
     * @return 返回数字选择控件列表
     *
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) 
    {
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        View child = null;
        if (null != viewGroup) 
        {
            for (int i = 0; i < viewGroup.getChildCount(); i++) 
            {
                child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) 
                {
                    npList.add((NumberPicker) child);
                } 
                else if (child instanceof LinearLayout) 
                {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) 
                    {
                        return result;
                    }
                }
            }
        }
        return npList;
    }
    
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Back closes with no result set, so the caller receives RESULT_CANCELED.
        if (id == R.id.title_left_image)
        {
            // 返回上一个界面
            this.titleBack();
        }
        else if (id == R.id.title_right_image)
        {
            //判断开始时间结束时间规则
            if(mController.onCheckSumTimeRules())
                this.returnSumTime();
        }
        else if (id == R.id.summer_time_from_layout)
        {
            // The row clicks only toggle panels on this screen; no other activity is started.
            this.startActivityforResult(this, FROM_LAYOUT);
        }
        else if (id == R.id.summer_time_to_layout)
        {
            this.startActivityforResult(this, TO_LAYOUT);
        }
    }

	/**
	 * 处理开始时间与结束时间的显示与隐藏，弹出框处理
	 * 
	 * startActivityforResult(void)<BR>
	 * 
	 * @param(int type)<BR>
	 * 
     *
	 */
	@Override
	public void startActivityforResult(Context context,int type){
		// A flag that is true means its panel is closed and the next click opens it. Opening one
		// panel hides the other and sets the other's flag back to true. Example: tap start, then
		// the start panel opens and fromFlag is false. Tap end, then the start panel hides, the
		// end panel opens, fromFlag is true and toFlag is false.
		switch (type)
		{
    	case FROM_LAYOUT:
    		if(fromFlag == true){
    			ll_fromPicker.setVisibility(View.VISIBLE);
    			ll_toPicker.setVisibility(View.GONE);
    			
    			fromFlag=false;
    			toFlag=true;
    		}
    		else{
    			// A second click on the open side closes it, leaving both panels hidden.
    			ll_fromPicker.setVisibility(View.GONE);
    			fromFlag=true;
    		}
    		break;
    	case TO_LAYOUT:
    		if(toFlag ==true){
    			ll_fromPicker.setVisibility(View.GONE);
    			ll_toPicker.setVisibility(View.VISIBLE);
    			
    			toFlag=false;
    			fromFlag=true;
    		}else{
    			ll_toPicker.setVisibility(View.GONE);
    			toFlag=true;
    		}
    		break;
		}
	}
    /**
     * 返回上一界面  
     *  returnSumTime(void)<BR>  
     * @param (无)
     *
     */
    @Override
    public void returnSumTime() 
    {
        // Returns both display strings under "beginSumTime" and "endSumTime" with RESULT_OK, then
        // closes.
        Intent data = new Intent();
        data.putExtra("beginSumTime", tvFromSummerDate.getText().toString());
        data.putExtra("endSumTime", tvToSummerDate.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }
    
    /**
     * 退出当前界面，返回上一界面
     *  titleBack(void)<BR>  
     * @param (无)
     *
     */
    @Override
    public void titleBack() 
    {
      finish();
    }

    /**
     * 向控制器返回当前开始时间  
     *  getStartTime(void)<BR>  
     * @return 返回当前开始时间
     *
     */
    @Override
    public String getStartTime(){
        // Reads the formatted text rather than the int fields, because the picker listeners update
        // only the text and the calendars.
        return tvFromSummerDate.getText().toString();
    }

    /**
     * 向控制器返回当前结束时间  
     *  getEndTime(void)<BR>  
     * @return 返回当前结束时间
     *
     */
    @Override
    public String getEndTime() {
        return tvToSummerDate.getText().toString();
    }

    @Override
    public void showToastInfoByView(String info, int type)
    {
        // Forwards the controller's message to the base activity's toast helper.
        showToastInfo(info, type);
    }
}
