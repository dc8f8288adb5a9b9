/*
 * Asks the SDK in the background for the password specification of the device whose MAC is given
 * to the constructor, then passes the result to a GetPwdSpecificationMacListener on the UI thread.
 * The execute parameters are not read.
 */
package com.mm.buss.commonmodule.init;

import android.os.AsyncTask;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_PWD_SPECI;
import com.company.NetSDK.NET_OUT_PWD_SPECI;
import com.mm.android.dahua.utility.LogHelper;

import java.io.UnsupportedEncodingException;

public class GetPwdSpecificationMacTask extends AsyncTask<String, String, Integer> {
	private GetPwdSpecificationMacListener mListener;
	private String mMacAdress;
	private NET_OUT_PWD_SPECI outPwdSpeci;
	
	
	public GetPwdSpecificationMacTask(String macAdress, GetPwdSpecificationMacListener listener){
		mMacAdress = macAdress;
		mListener = listener;
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		
		LogHelper.i("info", "GetPwdSpecificationMacTask work =" + mMacAdress, null);
		NET_IN_PWD_SPECI inPwdSpeci = new NET_IN_PWD_SPECI();
	
		try {
			System.arraycopy(mMacAdress.getBytes("UTF-8"), 0, inPwdSpeci.szMac, 0, 
					mMacAdress.getBytes("UTF-8").length);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// This local hides the field of the same name; the field is set only on success, so the
		// listener receives null whenever the call fails.
		NET_OUT_PWD_SPECI outPwdSpeci = new NET_OUT_PWD_SPECI();
		boolean bRet = INetSDK.GetPwdSpecification(inPwdSpeci, outPwdSpeci, 10 * 1000, null);
		
		LogHelper.i("info", "bRet=" + bRet, null);
		if(bRet){
			this.outPwdSpeci = outPwdSpeci;
			// Success is signalled with 20000, matching the other init tasks, and not with 0.
			return 20000;
		}
		else{
			return INetSDK.GetLastError();
		}
	}
	
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		
		if (mListener != null) {
			mListener.onGetPwdSpecificationMacResult(result, outPwdSpeci);
		}
	}

}
