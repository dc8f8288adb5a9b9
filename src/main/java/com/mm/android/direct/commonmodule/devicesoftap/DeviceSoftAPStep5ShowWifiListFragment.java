/*
 * Shows the Wi-Fi access points the device reported, read from the arguments bundle under "ssids",
 * and lets the user pick one for the device to join. onCreate registers the fragment with the
 * hosting DeviceSoftAPActivity and keeps the bundle. onCreateView builds the title bar and then
 * shows either the list or the empty view. Tapping an open network starts SetDeviceSSIDTask at
 * once, and onSetDeviceSSIDResult moves on to step 7. Tapping a secured network hands the entry to
 * step 6 to collect a password. The same bundle is passed to every following step, so keys added
 * here travel forward.
 */
package com.mm.android.direct.commonmodule.devicesoftap;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_OUT_WLAN_ACCESSPOINT;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.buss.commonmodule.device.SetDeviceSSIDTask;

import java.io.UnsupportedEncodingException;

public class DeviceSoftAPStep5ShowWifiListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, SetDeviceSSIDTask.SetDeviceSSIDListener {

	/**
	 * Arguments bundle shared with every later step. Before opening step 6, this fragment adds the
	 * chosen entry to it under "ssidInfo".
	 */
	private Bundle mBundle;
	/**
	 * Access point list from the bundle. Its nCount, not the length of stuInfo, decides how many
	 * entries are shown and tapped.
	 */
	private NET_OUT_WLAN_ACCESSPOINT mSSIDS;
	private ListView mSSIDList;
	private View mNoneListView;
	private SSIDSAdapter mAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.device_soft_ap_step5_show_wifi_list, container, false);
		initUI(view);
		initUIData();
		return view;
	}
	
	/**
	 * Runs from onCreate, before any view exists. The cast assumes the host activity is a
	 * DeviceSoftAPActivity.
	 */
	private void initData(){
		if (getActivity() != null) {
			((DeviceSoftAPActivity) getActivity()).onSetCurrentFragment(this);
		}
		mBundle = getArguments();	
	}
	
	private void initUI(View view){
		View titleView = view.findViewById(R.id.deivce_soft_ap_step5_show_wifi_list_title);
		TextView textView = (TextView) titleView.findViewById(R.id.title_center);
		textView.setText(com.mm.logic.R.string.add_devices_wifi);
		ImageView leftImageView = (ImageView) titleView.findViewById(R.id.title_left_image);
		leftImageView.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
		leftImageView.setOnClickListener(this);	
		ImageView rightImageView = (ImageView) titleView.findViewById(R.id.title_right_image);
		rightImageView.setBackgroundResource(com.mm.logic.R.drawable.common_title_close);
		rightImageView.setVisibility(View.VISIBLE);	
		rightImageView.setOnClickListener(this);
		
		mSSIDList = (ListView) view.findViewById(R.id.deivce_soft_ap_step5_show_wifi_list_list);
		mNoneListView = view.findViewById(R.id.device_soft_ap_step5_show_wifi_list_none);
		TextView noneListText = (TextView)view.findViewById(R.id.device_soft_ap_step5_show_wifi_list_none_text);
		noneListText.setOnClickListener(this);
	}
	
	private void initUIData(){
		// If the bundle holds no "ssids", mSSIDS is null and neither branch below runs, so the
		// layout's own default visibility stays.
		mSSIDS = (NET_OUT_WLAN_ACCESSPOINT) mBundle.getSerializable("ssids");
		// The adapter is only attached while an activity exists, because it needs a context to
		// inflate rows.
		if(null != mSSIDS && mSSIDS.nCount > 0){
			mSSIDList.setVisibility(View.VISIBLE);
			mNoneListView.setVisibility(View.GONE);
			if(getActivity()!= null){
				mAdapter = new SSIDSAdapter(getActivity());
				mSSIDList.setAdapter(mAdapter);
				mSSIDList.setOnItemClickListener(this);
			}
				
		}
		// With zero entries only the empty view is shown, and its text leads to manual setup in
		// step 4.
		if(null != mSSIDS && mSSIDS.nCount == 0){
			mSSIDList.setVisibility(View.GONE);
			mNoneListView.setVisibility(View.VISIBLE);
		}
	}

	public void onClick(View view) {
		// Taps that isFastDoubleClick reports as a quick repeat are ignored, so one gesture cannot
		// start two fragment replacements.
		if(!UIUtility.isFastDoubleClick()){
			int id = view.getId();	
			switch(id){
			case R.id.title_right_image:
				if (getActivity() != null) {
					((DeviceSoftAPActivity) getActivity()).onShowExitDialog();
				}
				break;
			case R.id.title_left_image:
				// A value other than -1 is a login handle the activity kept from fetching the
				// Wi-Fi list. It is logged out and set back to -1 before returning to step 3, so
				// the stored value no longer points at the closed session.
				long cacheHandle = ((DeviceSoftAPActivity)getActivity()).getGetWifiListHandle();
				if(cacheHandle!=-1){
					INetSDK.Logout(cacheHandle);
					((DeviceSoftAPActivity)getActivity()).setGetWifiListHandle(-1);
				}
				DeviceSoftAPStep3EditInfoFragment step3 = new DeviceSoftAPStep3EditInfoFragment();
				step3.setArguments(mBundle);
				onReplaceFragment(step3);
				break;
			case R.id.device_soft_ap_step5_show_wifi_list_none_text:
				DeviceSoftAPStep4WifiConfigFragment step4 = new DeviceSoftAPStep4WifiConfigFragment();
				step4.setArguments(mBundle);
				onReplaceFragment(step4);
				break;
			}
		}
	}
	
	public void handleMessage(Message msg) {
		
	}

	class SSIDSViewHolder{
		public ImageView mWifiPwdLock;
		public TextView mWifiName; 
		public View mLine;
	}
	
	/**
	 * Reads straight from mSSIDS by position, and getItem returns null. Rows therefore always
	 * reflect the fragment's current mSSIDS.
	 */
	private class SSIDSAdapter extends BaseAdapter{
		private Context mContext;
		public SSIDSAdapter(Context context){
			mContext = context;
		}
		
		/**
		 * With nCount 3, rows 0 to 2 are built from stuInfo[0] to stuInfo[2].
		 */
		public int getCount() {
			return mSSIDS.nCount;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			SSIDSViewHolder viewHolder;
			// A recycled row keeps its holder in the view tag, so the child views are looked up
			// only when a row is first inflated.
			if(null == convertView){			 
				viewHolder = new SSIDSViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.device_soft_ap_step5_show_wifi_list_item, null);
				viewHolder.mWifiPwdLock = (ImageView)convertView.findViewById(R.id.device_soft_ap_step5_show_wifi_list_lock);
				viewHolder.mWifiName = (TextView)convertView.findViewById(R.id.device_soft_ap_step5_show_wifi_list_text);
				viewHolder.mLine = convertView.findViewById(R.id.device_soft_ap_step5_show_wifi_list_line);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (SSIDSViewHolder)convertView.getTag();
			}
			
			// The divider is hidden only at position 0. Recycled rows must have it turned back on
			// explicitly, which the else branch does.
			if(position == 0){
				viewHolder.mLine.setVisibility(View.GONE);
			}else{
				viewHolder.mLine.setVisibility(View.VISIBLE);
			}
			
			// Show the lock only for networks that use authentication or encryption
			if(mSSIDS.stuInfo[position].nAuthMode != 0 || mSSIDS.stuInfo[position].nEncrAlgr != 0){			
				viewHolder.mWifiPwdLock.setVisibility(View.VISIBLE);
			}else{
				viewHolder.mWifiPwdLock.setVisibility(View.INVISIBLE);
			}
			// The SSID bytes are decoded as UTF-8. If that failed, the exception is only logged
			// and a recycled row would keep its previous text.
			try {
				viewHolder.mWifiName.setText(new String(mSSIDS.stuInfo[position].szSSID, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			return convertView;
		}
	}

	/**
	 * The position indexes stuInfo directly, matching the adapter's row order. Nothing happens
	 * when there is no bundle.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(mBundle!= null){
			// Open networks are set directly; secured ones first ask for the password
			if(mSSIDS.stuInfo[position].nAuthMode == 0 && mSSIDS.stuInfo[position].nEncrAlgr == 0){
				// The dialog stays up until onSetDeviceSSIDResult hides it. The device address and
				// login come from the keys "deviceIP", "userName" and "password", and an open
				// network is sent with an empty password.
				showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
				String ip = mBundle.getString("deviceIP");
				String userName = mBundle.getString("userName");
				String password = mBundle.getString("password");
				SetDeviceSSIDTask setTask = new SetDeviceSSIDTask(this,ip,userName,password,mSSIDS.stuInfo[position],"");
				setTask.execute();
			}else{
				// Step 6 reads this entry back under "ssidInfo" to show the name and send the
				// password.
				mBundle.putSerializable("ssidInfo", mSSIDS.stuInfo[position]);
				DeviceSoftAPStep6EditSSIDFragment step6 = new DeviceSoftAPStep6EditSSIDFragment();
				step6.setArguments(mBundle);
				onReplaceFragment(step6);
			}
		}
	}
	
	private void onGoStep1Fragment(){
		DeviceSoftAPStep1GuideFragment step1 = new DeviceSoftAPStep1GuideFragment();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.device_soft_ap_content, step1);
		ft.commitAllowingStateLoss();
	}
	
	private void onReplaceFragment(BaseFragment fragment){
		// A result that arrives after the user has left the page has nowhere to go.
		if (!isAdded()) {
			return;
		}
		// commitAllowingStateLoss lets the replacement go through even after the activity has
		// saved its state, at the cost that the change may be lost on restore.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.device_soft_ap_content, fragment);
		ft.commitAllowingStateLoss();
	}


	/**
	 * Callback from SetDeviceSSIDTask, where result 1 means success. On success a toast is shown
	 * with 20*1000 = 20000 passed as its second argument, then step 7 opens. Any other value shows
	 * the failure toast and leaves the list up so another network can be chosen.
	 */
	public void onSetDeviceSSIDResult(int result) {
		hindProgressDialog();
		if(result==1){
			showToast(com.mm.logic.R.string.emap_save_success,20*1000);
			DeviceSoftAPStep7ConfirmNetFragment step7 = new DeviceSoftAPStep7ConfirmNetFragment();
			step7.setArguments(mBundle);
			onReplaceFragment(step7);
		}else{
			showToast(com.mm.logic.R.string.emap_save_failed, 0);
		}
	}

}
