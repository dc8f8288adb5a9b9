/*
 * Entry point for alarm-output work on a device. Each request method builds one task, passes
 * itself as that task's listener and starts it. Each listener method forwards the task's result to
 * the single registered AlarmOutCallBack. The shared state is the one lazily created instance and
 * its callback field. Call setCallback before a request, or its result reaches no one; unInit
 * clears the callback so results that arrive later are dropped. Device IDs reported by the tasks
 * are not passed on.
 */
package com.mm.buss.cctv.alarmout;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.entity.AlarmHornInfo;

import java.util.ArrayList;

/**
 * Implements all six task listener interfaces so one object receives every task's completion. The
 * two onQueryResult overloads differ only by their array parameter type.
 */
public class AlarmOutModule implements QueryAlarmOutStateTask.OnQueryAlarmOutStateListener,
        IOControlTask.IOControlListener, QueryAlarmOutModeTask.OnQueryAlarmOutModeListener,
        SetAlarmTriggerModeTask.SetAlarmTriggerModeListener, QueryAlarmboxAlarmOutTask.QueryAlarmboxAlarmOutListener,
        QueryLightAlarmOutTask.QueryLightAlarmOutCallback {
    private static AlarmOutModule mManager = null;

    /**
     * Holds one receiver at a time: setCallback replaces any earlier one, and while it is null
     * every result is ignored.
     */
    private AlarmOutCallBack mCallBack = null;

    public static AlarmOutModule instance() {
        // The instance is created on the first call and reused afterwards, so every caller shares
        // the same callback field.
        if (null == mManager) {
            mManager = new AlarmOutModule();
        }
        return mManager;
    }

    public void unInit() {
        // Tasks already started still report to this object; with the callback cleared, their
        // results go nowhere.
        mCallBack = null;
    }

    public void setCallback(AlarmOutCallBack callBack) {
        this.mCallBack = callBack;
    }

    /********************************** 查询报警IO输出状态 *****************************/
    public void queryStates(Device device) {
        // A new task is created for each call and nothing tracks it, so overlapping queries each
        // report separately through the same callback.
        QueryAlarmOutStateTask task = new QueryAlarmOutStateTask(device, this);
        task.execute();
    }

    /********************************** 设备控制 *****************************/
    public void ioControl(Device device, ALARM_CONTROL[] alarmCtrol) {
        IOControlTask task = new IOControlTask(device, alarmCtrol, this);
        task.execute();
    }

    /********************************** 回调 *****************************/
    @Override
    public void onQueryResult(int result, int deviceID, ALARM_CONTROL[] mAlarmCtrol) {
        if (null != mCallBack) {
            // deviceID is dropped here. The receiver sees only the result code and the array,
            // which is null when the task's first query step failed.
            mCallBack.onQueryStates(result, mAlarmCtrol);
        }
    }

    @Override
    public void onControlListener(int result, ALARM_CONTROL[] mAlarmCtrol) {
        if (null != mCallBack) {
            mCallBack.onIOContril(result, mAlarmCtrol);
        }
    }

    /********************************** 查询报警输出触发方式 *****************************/
    public void queryAlarmOutMode(Device device) {
        QueryAlarmOutModeTask task = new QueryAlarmOutModeTask(device, this);
        task.execute();
    }

    /********************************** 设置报警输出触发方式 *****************************/
    public void setAlarmTriggerMode(Device device, TRIGGER_MODE_CONTROL[] alarmTriggerModes) {
        SetAlarmTriggerModeTask task = new SetAlarmTriggerModeTask(device, alarmTriggerModes, this);
        task.execute();
    }

    @Override
    public void onQueryResult(int result, int deviceID, TRIGGER_MODE_CONTROL[] triggerMode) {
        if (null != mCallBack) {
            mCallBack.onQueryAlarmTriggerMode(result, triggerMode);
        }
    }

    @Override
    public void onSetAlarmTriggerModeListener(int result, TRIGGER_MODE_CONTROL[] alarmTriggerModes) {
        if (null != mCallBack) {
            mCallBack.onSetAlarmTriggerMode(result, alarmTriggerModes);
        }
    }
    
    public void queryAlarmboxAlarmOut(Device device){
    	QueryAlarmboxAlarmOutTask task = new QueryAlarmboxAlarmOutTask(device, this);
    	task.execute();
    }

	@Override
	public void onQueryAlarmboxAlarmOutResult(int result, ArrayList<AlarmboxAlarmOutInfo> exAlarmOutputStates) {
        if (null != mCallBack) {
            // The list may be partial. Boxes whose capability query failed are skipped, and a
            // failed per-output config read stops the scan early with an error code.
            mCallBack.onGetAlarmboxAlarmOutResult(result, exAlarmOutputStates);
        }
	}
	
	public void queryLightAlarmOut(Device device, String hornName){
		QueryLightAlarmOutTask task = new QueryLightAlarmOutTask(device, hornName, this);
		task.execute();
	}
	
	@Override
	public void onQueryLightAlarmOutListener(int result, ArrayList<AlarmHornInfo> alarmHornInfoList) {
        if (null != mCallBack) {
        	// QueryLightAlarmOutTask's doTask returns 0 in every case. An empty list, not the
        	// result code, shows that no horn was found or that a query failed.
        	mCallBack.onQueryLightAlarmOutResult(result, alarmHornInfoList);
        }
	}

    public interface AlarmOutCallBack {
        /**
         * 查询状态
         * @param result
         * @param state
         */
        public void onQueryStates(int result, ALARM_CONTROL[] state);
        public void onIOContril(int result, ALARM_CONTROL[] state);

        /** 查询报警输出触发方式 */
        public void onQueryAlarmTriggerMode(int result, TRIGGER_MODE_CONTROL[] pnt);
        public void onSetAlarmTriggerMode(int result, TRIGGER_MODE_CONTROL[] pnt);
        public void onGetAlarmboxAlarmOutResult(int result, ArrayList<AlarmboxAlarmOutInfo> exAlarmOutputStates);
        public void onQueryLightAlarmOutResult(int result, ArrayList<AlarmHornInfo> alarmHornInfoList);
    }

}
