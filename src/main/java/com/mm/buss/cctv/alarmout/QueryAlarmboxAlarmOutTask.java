/*
 * Collects the configuration of every output on up to four external alarm boxes. For each box
 * index it fetches the box capabilities to learn its output count. It then reads each output's
 * config and stores it, with its overall channel number, in a list that onPostExecute passes to
 * the listener. A box whose capability query or parse fails is logged and skipped. A failed output
 * config read ends the scan at once with the SDK error code, keeping whatever was already
 * collected.
 */
package com.mm.buss.cctv.alarmout;

import com.company.NetSDK.CFG_CAP_EXALARMBOX_INFO;
import com.company.NetSDK.CFG_EXALARMOUTPUT_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;
import com.mm.android.mobilecommon.mm.commonconfig.CommonConfigServer;
import com.mm.android.mobilecommon.mm.params.IN_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_GetNewDevConfig;

import java.util.ArrayList;

public class QueryAlarmboxAlarmOutTask extends BaseTask {
	private QueryAlarmboxAlarmOutListener mListener;
	private ArrayList<AlarmboxAlarmOutInfo> exAlarmOutputStates;

	public QueryAlarmboxAlarmOutTask(Device device, QueryAlarmboxAlarmOutListener listener) {
		this.mListener = listener;
		this.mLoginDevice = device;
		// Created up front so the listener gets an empty list, never null, when nothing is found.
		exAlarmOutputStates = new ArrayList<AlarmboxAlarmOutInfo>();
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		boolean bRet;
		// 扩展盒通道号按每盒6个输出编排
		int ExAlarmBoxNum = 4;
		for (int i = 0; i < ExAlarmBoxNum; i++) {
			int chn = i;
			CFG_CAP_EXALARMBOX_INFO alarmBox = new CFG_CAP_EXALARMBOX_INFO();
			String szCommand = "alarm.getExAlarmBoxCaps";
			char[] szOutBuffer = new char[1024];
			Integer stError = new Integer(0);
			// chn is the box index. Each box gets a fresh 1024-char buffer for the reply text,
			// which ParseData then turns into alarmBox.
			bRet = INetSDK.QueryNewSystemInfo(loginHandle.handle, szCommand, chn, szOutBuffer, stError, 5000);
			if (bRet) {
				boolean bQu = INetSDK.ParseData(szCommand, szOutBuffer, alarmBox, null);
				if (bQu) {
					LogHelper.d("blue", "扩展报警模块：" + i, null);
					LogHelper.d("blue", "扩展报警模块输入个数：" + alarmBox.nAlarmInCount, null);
					LogHelper.d("blue", "扩展报警模块输出个数：" + alarmBox.nAlarmOutCount, null);
					for (int j = 0; j < alarmBox.nAlarmOutCount; j++) {
						IN_GetNewDevConfig inGetParams = new IN_GetNewDevConfig();
						inGetParams.nStrCommand = "ExAlarmOut";
						// The overall channel number is box index times 6 plus output index, e.g.
						// box 2, output 3 gives 15. The same number is stored on the info below.
						inGetParams.nChannelID = i * 6 + j;
						OUT_GetNewDevConfig outGetParams = new OUT_GetNewDevConfig();
						outGetParams.outData = new CFG_EXALARMOUTPUT_INFO();
						
						if (!CommonConfigServer.instance().getNewDevConfig(loginHandle.handle, inGetParams, outGetParams)) {
							LogHelper.d("blue", "GetDevConfig failed!", null);
							// This returns at once, so outputs and boxes after this one are not
							// read, but entries already added stay in the list the listener
							// receives.
							return INetSDK.GetLastError();
						}
						
						CFG_EXALARMOUTPUT_INFO exAlarmOutput = (CFG_EXALARMOUTPUT_INFO) outGetParams.outData; 
						
						LogHelper.d("blue", "报警通道名称 : " + new String(exAlarmOutput.szChnName).trim(), null);
						LogHelper.d("blue", "输出模式 : " + exAlarmOutput.nOutputMode, null);
						
						AlarmboxAlarmOutInfo info = new AlarmboxAlarmOutInfo();
						info.setExalarmoutput_info(exAlarmOutput);
						info.setNum(i * 6 + j);
						
						exAlarmOutputStates.add(info);
					}
				} else {
					LogHelper.d("blue", "ParseData Failed!", null);
				}
			} else {
				LogHelper.d("blue", "QueryNewSystemInfo Failed!", null);
			}
		}

		// Returns 0 even if every box was skipped, so result 0 with an empty list means no
		// readable box was found.
		return 0;
	}

	@Override
	protected void onPostExecute(Integer integer) {
		if (null != mListener) {
			mListener.onQueryAlarmboxAlarmOutResult(integer, exAlarmOutputStates);
		}
	}

	public interface QueryAlarmboxAlarmOutListener {
		/**
		 * 报警盒输出状态返回
		 * 
		 * @param result
		 * @param exAlarmOutputStates
		 */
		public void onQueryAlarmboxAlarmOutResult(int result,
				ArrayList<AlarmboxAlarmOutInfo> exAlarmOutputStates);
	}

}
