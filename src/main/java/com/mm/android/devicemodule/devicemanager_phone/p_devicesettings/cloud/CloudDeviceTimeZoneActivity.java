/*
 * Configures a device's time zone and daylight-saving settings, forwarding user actions to a
 * controller that holds the configuration state. The device entity and a type flag come from the
 * intent. Type 1 hides the default-setting rows and asks the controller to load the current
 * settings by the device serial number. Area selection and daylight-saving date editing open other
 * screens with request codes 158 and 160. Their results are shown here and passed back into the
 * controller and the entity. The controller calls back through the view methods to update the UI,
 * show progress, and finish with either a back-to-list flag or the updated entity.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.api.ICloudDeviceTimeZoneView;
import com.mm.android.devicemodule.devicemanager_base.controller.CloudDeviceTimeZoneController;
import com.mm.android.devicemodule.devicemanager_base.helper.CityHelper;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.logic.utility.StringUtility;

public class CloudDeviceTimeZoneActivity extends BaseMvpActivity 
implements ICloudDeviceTimeZoneView, View.OnClickListener
{
    /**时区显示文本框*/
    private TextView mTimeZone;
    
    /**夏令时开关控件*/
    private ImageView mSunTimeBtn;
    
    /**日期选择展示框*/
    private View mSumTimeShowView;
    
    /**默认设置开关控件*/
    private ImageView mDefaultBtn;
    
    /**夏令时开始时间显示框*/
    private TextView mSumDateFrom;
    
    /**夏令时结束时间显示框*/
    private TextView mSumDateTo;
    
    /**设备实体*/
    private DeviceEntity mDeviceEntity;
    
    /**类型区分*/
    private int mType;
    /**当前控制器*/
    private CloudDeviceTimeZoneController mCloudDeviceTimeZoneController;
 
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
       
        // The layout is set before initUI, because every findViewById there depends on it.
        setContentView(R.layout.device_module_device_add_time_zone);
        
        //初始化界面
        initChildData();
        initUI();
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
     * initChildData(对上一界面传来的数据做处理 ) <BR>
     */
    private void initChildData()
    {
        // The entity may be null if the extra is missing; type 1 mode and the area click both
        // dereference it.
        mDeviceEntity = (DeviceEntity) getIntent().getSerializableExtra("deviceEntity");
        // Defaults to 0 when absent, which keeps the default-setting rows visible and skips
        // loading settings.
        mType = getIntent().getIntExtra("type", 0);
    }
    
    /**
     * initUI(设置界面UI文件实现功能)<BR>
     */
    private void initUI()
    {
        // 定义界面标题内容
        TextView titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(R.string.cloud_add_devcie_config_title);
        
        // 定义界面返回箭头
        ImageView titleLeft = (ImageView) findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_back_btn_s);
        
        // 定义界面右边保存箭头
        ImageView titleRight = (ImageView) findViewById(R.id.title_right_image);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundResource(R.drawable.title_save_btn);
        
        //定义地区选择按钮      
        View viewTimeZone = findViewById(R.id.add_device_time_zone);
        //定义夏令时开关按钮
        mSunTimeBtn = (ImageView) findViewById(R.id.add_device_summer_time_switch);
        //定义日期选择视图
        mSumTimeShowView = findViewById((R.id.add_device_summer_time_select));
        //定义默认设置开关按钮
        mDefaultBtn = (ImageView) findViewById(R.id.add_device_def_switch);
        //定义日期从
        mSumDateFrom = (TextView) findViewById(R.id.add_device_date_time_from);
        //定义日期至
        mSumDateTo = (TextView) findViewById(R.id.add_device_date_time_to);
        //定义区域内容描述
        mTimeZone = (TextView) findViewById(R.id.add_device_timezone_utc);
        //定义界面预览按钮
        View previewBtn = findViewById(R.id.add_device_tiem_zone_preview);
        
        //添加时区配置参数
        mCloudDeviceTimeZoneController = new CloudDeviceTimeZoneController(this, CloudDeviceTimeZoneActivity.this, mDeviceEntity);
        // The controller is built after initChildData because it takes the entity read there, and
        // it is told the mode before any click can reach it.
        mCloudDeviceTimeZoneController.setIsEditTimeZone(mType);
        
        // 设置界面标题监听器
        titleRight.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
        viewTimeZone.setOnClickListener(this);
        mSunTimeBtn.setOnClickListener(this);
        mSumTimeShowView.setOnClickListener(this);
        mDefaultBtn.setOnClickListener(this);
        // Every clickable view routes to onClick; the default-setting switch is the only one that
        // changes state without notifying the controller.
        previewBtn.setOnClickListener(this);
        
        // 判断是否编辑时区信息状态
        if(mType == 1)
        {
            //隐藏默认设置选择
            findViewById(R.id.default_setting_layout).setVisibility(View.GONE);
            //隐藏默认设置视图
            findViewById(R.id.default_setting_tag).setVisibility(View.GONE);
            //获取时区配置信息
            mCloudDeviceTimeZoneController.getTimeZoneInfo( mDeviceEntity.getSN());
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The controller is told about back-key exits, and the event still goes to super, so the
        // default back handling also runs.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            //判断配置修改是否需要回退工作
            mCloudDeviceTimeZoneController.onExitTimeConfig();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentResult)
    {
        // Cancelled or failed results are ignored; both request codes are handled only on
        // RESULT_OK.
        if(resultCode == RESULT_OK)
        {
            switch(requestCode)
            {
            //这里需要区域选择界面返回参数，取得当前区域
            case 158:
                // Request code 158 matches goTimeZoneSelect; the chosen city's id updates both the
                // controller and the entity, so goPreview later returns the new area.
                CityHelper.City city = (CityHelper.City)intentResult.getSerializableExtra("city");
                //记录ID
                mCloudDeviceTimeZoneController.setCurrentAreaIndex(city.getId());
                //设置当前设备信息区域Index
                mDeviceEntity.setAreaIndex(city.getId());
                //(用于显示)
                String zoneText = StringUtility.appendStr("(", city.getTimeZone(), ")", city.getName());            
                // The label is built from the city's time zone and name.
                setTimeZoneUTC(zoneText);
                break;
            //夏令时设置界面返回
            case 160:
                // Request code 160 matches goSumTime, and the times come back under the same
                // "from_time" and "to_time" keys used to send them.
                String mBeginTime = intentResult.getStringExtra("from_time");
                String mEndTime = intentResult.getStringExtra("to_time");
                //显示开始时间和结束时间
                setDateTimeFrom(mBeginTime);
                setDateTimeTo(mEndTime);
                //设置上完成保存
                mCloudDeviceTimeZoneController.setBeginEndTime(mBeginTime, mEndTime);
                //设置记录夏令时设置的类型
                mCloudDeviceTimeZoneController.setCurrentSummerTimeType(intentResult.getIntExtra("summer_time_type", -1));
                // The summer-time type falls back to -1 when the result omits "summer_time_type".
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intentResult);
    }
    
    @Override
    public void setDateTimeFrom(String beginTime) 
    {
        mSumDateFrom.setText(beginTime);
    }
    
    @Override
    public void setDateTimeTo(String endTime) 
    {
        mSumDateTo.setText(endTime);
    }
    
    @Override
    public void setTimeZoneUTC(String utc) 
    {
        mTimeZone.setText(utc);
    }

    @Override
    public void setSumTimeVisibility(int visibility) 
    {
        mSumTimeShowView.setVisibility(visibility);
    }

    @Override
    public void setSumSwitch(boolean select) 
    {
        // The switch's selected state holds the on/off value that getSumSwitch reports; no
        // separate field stores it.
        mSunTimeBtn.setSelected(select);
    }

    @Override
    public boolean getSumSwitch() 
    {
        return mSunTimeBtn.isSelected();
    }

    @Override
    public boolean getDefSwitch() 
    {
        // Reports the default-setting switch, which onClick toggles without telling the
        // controller.
        return mDefaultBtn.isSelected();
    }

    @Override
    public void showProgressDialogByView()
    {
        // The wait dialog is shown with its second argument set to false.
        showProgressDialog(R.string.common_msg_wait, false);
    }

    @Override
    public void hideProgressDialogByView()
    {
        hideProgressDialog();
    }

    @Override
    public void exit_pad() {}
    
    @Override
    public void goTimeZoneSelect(int AreaIndex) 
    {
        Intent intentTimeZone = new Intent();
        intentTimeZone.putExtra("AreaIndex", AreaIndex);
        intentTimeZone.setClass(this, CloudDeviceSelectTimeZoneActivity.class);
        // 158 must stay equal to the case in onActivityResult, or the chosen city is ignored.
        startActivityForResult(intentTimeZone, 158);
    }
    
    @Override
    public void goSumTime(String beginTime, String endTime) 
    {
        //启动日期选择界面
        Intent intentSumTime = new Intent(CloudDeviceTimeZoneActivity.this, SummerTimeActivity.class);
        intentSumTime.putExtra("from_time", beginTime);
        intentSumTime.putExtra("to_time", endTime);
        intentSumTime.putExtra("deviceEntity", mDeviceEntity);
        // 160 must stay equal to the case in onActivityResult, or the edited times are lost.
        startActivityForResult(intentSumTime, 160);
    }
    
    @Override
    public void exit()
    {
        Intent intent = new Intent();
        // The flag is passed as the string "true", not a boolean.
        intent.putExtra("back_device_list", "true");
        setResult(RESULT_OK, intent);
        finish();
    }
    
    @Override
    public void goPreview() 
    {
        Intent intent = new Intent();
        // Returns the entity, including any area index set after a city was picked.
        intent.putExtra("deviceEntity_back", mDeviceEntity);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showToastInfoByView(String info, int type)
    {
        showToastInfo(info, type);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        //返回按钮
        if (id == R.id.title_left_image)
        {
            // The back button does not finish the screen itself; any exit goes through controller
            // calls such as exit.
            mCloudDeviceTimeZoneController.onExitTimeConfig();
        }
        //选择地区按钮
        else if (id == R.id.add_device_time_zone)
        {
            goTimeZoneSelect(mDeviceEntity.getAreaIndex());
            //记录修改配置动作
            mCloudDeviceTimeZoneController.updateCooperate(true);
        }
        //夏令时选择开关
        else if (id == R.id.add_device_summer_time_switch)
        {
            // The new state is read from the view and applied both to the switch and to the date
            // row's visibility, so the row shows only while daylight saving is on.
            boolean resultBoolean = !v.isSelected();
            v.setSelected(resultBoolean);
            setSumTimeVisibility(resultBoolean ? View.VISIBLE : View.GONE);
            //记录修改配置动作
            mCloudDeviceTimeZoneController.updateCooperate(true);
        }
        //选择夏令时日期
        else if (id == R.id.add_device_summer_time_select)
        {
            // The current begin and end times come from the controller, so the editing screen
            // opens with the last saved or loaded values.
            goSumTime(mCloudDeviceTimeZoneController.getBeginTime(), mCloudDeviceTimeZoneController.getEndTime());
            //记录修改配置动作
            mCloudDeviceTimeZoneController.updateCooperate(true);
        }
        //默认设置选择开关
        else if (id == R.id.add_device_def_switch)
        {
            v.setSelected(!v.isSelected());
        }
        //预览与保存按钮选择
        else if (id == R.id.add_device_tiem_zone_preview || id == R.id.title_right_image)
        {
            // Preview and the title save button run the same save call.
            mCloudDeviceTimeZoneController.saveTimeZoneInfo();
            //记录修改配置动作
            mCloudDeviceTimeZoneController.updateCooperate(true);
        }
    }
}
