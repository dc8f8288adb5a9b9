/*
 * Lists the child parts of a stored alarm box as AlarmPart objects and hands the list to a
 * listener on completion. doInBackground takes the first device from DeviceManager.getAllDevice(2)
 * and finds its login handle. It asks the box for its code-ID count (state 5484), then fetches a
 * list of that size (state 5485). It builds one AlarmPart per entry from the serial number and
 * enable flag. The result is null when no device is stored, and an empty list when the count is 0
 * or the list query fails.
 */
package com.mm.buss.alarmbox;

import android.os.AsyncTask;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CODEID_INFO;
import com.company.NetSDK.NET_GET_CODEID_COUNT;
import com.company.NetSDK.NET_GET_CODEID_LIST;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.mobilecommon.mm.db.AlarmPart;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class GetAlarmBoxChildsTask extends AsyncTask<Void, Void, ArrayList<AlarmPart>> {

	GetChildFininshListener mListener;
	public GetAlarmBoxChildsTask(GetChildFininshListener listener){
		mListener = listener;
	}
	@Override
	protected ArrayList<AlarmPart> doInBackground(Void... arg0) {
		List<Device> list = DeviceManager.instance().getAllDevice(2);
		ArrayList<AlarmPart> childDevices = null;
		if(list != null && list.size() !=0){
			// Only the first device is used, and the cast throws ClassCastException if it is not
			// an AlarmBoxDevice.
			AlarmBoxDevice tempDevice = (AlarmBoxDevice) list.get(0);
			childDevices = new ArrayList<AlarmPart>();
			LoginHandle loginHandle = LoginModule.instance().getLoginHandle(tempDevice);
			//查询子设备总数量
			NET_GET_CODEID_COUNT mCodeid_COUNT = new NET_GET_CODEID_COUNT();
			// The return value is not checked; the list query below runs only if nCodeIDCount is
			// nonzero after this call.
			INetSDK.QueryDevState(loginHandle.handle, 5484, mCodeid_COUNT, 5000);
			AlarmPart childDevice = null;
			//查询子设备列表
			if (mCodeid_COUNT.nCodeIDCount != 0){
				NET_GET_CODEID_LIST mCodeid_LIST = new NET_GET_CODEID_LIST(mCodeid_COUNT.nCodeIDCount); 
				boolean ret=INetSDK.QueryDevState(loginHandle.handle, 5485, mCodeid_LIST, 5000);
				if (ret) {
					NET_CODEID_INFO[] listInfo = mCodeid_LIST.pstuCodeIDInfo;
					// The loop walks the whole pstuCodeIDInfo array that was sized from the count,
					// not a count returned by the list query.
					for (NET_CODEID_INFO codeid : listInfo) {
						childDevice = new AlarmPart();
						try {
							// The String is built from the whole byte array, so any trailing zero
							// bytes become part of the name; name and SN get the same text.
							childDevice.setName(new String(codeid.szSerialNumber, "UTF-8").toString());
							childDevice.setSnName(new String(codeid.szSerialNumber, "UTF-8").toString());
						} catch (UnsupportedEncodingException e) {
							// On an encoding error the part is still added, with name and SN left
							// unset.
							e.printStackTrace();
						}
						childDevice.setEnable(codeid.bEnable);
						childDevices.add(childDevice);
						LogHelper.i("waylen", codeid.bEnable+"", null);
					}
				} 
			}
		}
		return childDevices;
	}

	@Override
	protected void onPostExecute(ArrayList<AlarmPart> result) {
		super.onPostExecute(result);
		// mListener must be non-null, since it is called without a check.
		mListener.callbackResult(result);
	}

	public interface GetChildFininshListener{
		public abstract void callbackResult(ArrayList<AlarmPart> result);
	}
}
