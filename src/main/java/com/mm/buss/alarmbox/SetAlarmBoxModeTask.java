/*
 * Sets the scene mode of an alarm box and links its enabled parts to that scene. doInBackground
 * keeps only the enabled parts and reads the "CommGlobal" config through GetDevConfig. It sets the
 * first scene's name to mMode and its alarm-in channels to the enabled parts' channel IDs, then
 * writes the config back through SetDevConfig. GetDevConfig fetches raw text into a buffer and
 * parses it into the struct; SetDevConfig packs the struct into a buffer and sends it. The
 * listener receives true only if both the read and the write succeeded.
 */
package com.mm.buss.alarmbox;

import android.os.AsyncTask;

import com.company.NetSDK.CFG_COMMGLOBAL_INFO;
import com.company.NetSDK.CFG_SCENE_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.mobilecommon.mm.db.AlarmPart;

import java.util.ArrayList;

/**
 * 设置报警盒子模式
 *
 */
public class SetAlarmBoxModeTask extends AsyncTask<Void, Void, Boolean>{

	SetModeFininshListener mListener;
    ArrayList<AlarmPart> mList;
    int mMode;
    AlarmBoxDevice mCurBoxDevice;
    public SetAlarmBoxModeTask(SetModeFininshListener listener,ArrayList<AlarmPart> list,int mode,AlarmBoxDevice device){
        mListener = listener;
        mList = list;
        mMode = mode;
        mCurBoxDevice = device;
    }
	@Override
	protected Boolean doInBackground(Void... arg0) {
		LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mCurBoxDevice);
        ArrayList<AlarmPart> tempAlarmParts = new ArrayList<AlarmPart>(); 
        // mList must be non-null; disabled parts are left out of the scene.
        for (AlarmPart part : mList) {
        	if(part.isEnable()){
        		tempAlarmParts.add(part);
        	}
		}
        int count = tempAlarmParts.size();
        //获取CommGlobal配置
		CFG_COMMGLOBAL_INFO cfg_COMMGLOBAL_INFO = new CFG_COMMGLOBAL_INFO(count);
		// The set below runs only if the read succeeded.
		if (!GetDevConfig("CommGlobal", cfg_COMMGLOBAL_INFO, loginHandle.handle, 0, 4*1024)) {
			return false;
		}
		//设置模式
		CFG_SCENE_INFO scene = cfg_COMMGLOBAL_INFO.stuScense[0];
        scene.emName = mMode;
        for (int i = 0; i < count; i++) {
        	// Channels follow the order of enabled parts; e.g. parts on channels 1 (enabled), 2
        	// (disabled) and 5 (enabled) give count 2 and channels [1, 5].
        	scene.pnAlarmInChannels[i] = tempAlarmParts.get(i).getChannelID();
		}
        // Both calls use a 4096-char buffer (4*1024), so the serialized config must fit in it.
        boolean result = SetDevConfig("CommGlobal", cfg_COMMGLOBAL_INFO, loginHandle.handle, 0, 4*1024);
		return  result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// mListener must be non-null, since it is called without a check.
		mListener.callbackSetMode(result);
	}
	
	 //设置配置
	public static boolean SetDevConfig(String strCmd,CFG_COMMGLOBAL_INFO cmdObject, long hHandle, int nChn, int nBufferLen){
        Integer error = new Integer(0);
        Integer restart = new Integer(0);
        boolean result = true;
        char[] szBuffer = new char[nBufferLen];
        for(int i = 0; i < nBufferLen; i++){
        	szBuffer[i] = '\0';
        }
        // PacketData serializes cmdObject into szBuffer; if it fails, nothing is sent to the
        // device.
        result = INetSDK.PacketData(strCmd, cmdObject, szBuffer, nBufferLen);
        if(result){
        	// The packed buffer is sent with a 5 s timeout, and the result reflects only whether
        	// the device accepted it.
        	result = INetSDK.SetNewDevConfig(hHandle, strCmd, nChn, szBuffer, nBufferLen, error, restart, 5000);
        	if(result){
        		return true;
        	}else{
        		return false;
        	}
        }else{
        	return false;
        }
    }
	
	//获取配置
	public static boolean GetDevConfig(String strCmd,CFG_COMMGLOBAL_INFO cmdObject, long hHandle, int nChn, int nBufferLen){
        Integer error = new Integer(0);
        boolean result = true;
        char[] szBuffer = new char[nBufferLen];
        // The raw config is read with a 10 s timeout, and parsing is attempted only after a
        // successful read.
        result = INetSDK.GetNewDevConfig(hHandle, strCmd, nChn, szBuffer, nBufferLen, error, 10000);
        if(result){
        	// ParseData fills cmdObject in place, so the caller's struct holds the device values
        	// only when this returns true.
        	result = INetSDK.ParseData(strCmd, szBuffer, cmdObject, null);
        	if(result){
        		return true;
        	}else{
        		return false;
        	}
        }else{
        	return false;
        }
    }
	
	public interface SetModeFininshListener{
		public abstract void callbackSetMode(boolean success);
	}

}
