/*
 * Shows the phone numbers stored as receivers on an alarm box and lets the user add one. Each
 * onResume reads the device from the "alarmBoxInfo" extra. If AlarmBoxHelper.stuMMS holds no data
 * yet, it fetches the contact list on a worker thread after logging in. The worker reports back
 * through mHandler, which refreshes the list or shows an error toast on the main thread.
 * updateContactDataList copies receivers from stuMMS[0] into contactDataList, which the adapter
 * shares, and a RESULT_OK return from the add screen triggers another refresh.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.box;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.activity.AddContactNameActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.alarmbox.AlarmBoxHelper;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;

import java.util.ArrayList;

public class ContactNameListActivity extends Activity implements View.OnClickListener{
	/**
	 * Request code matched in onActivityResult to recognise the return from
	 * AddContactNameActivity.
	 */
	private final int REQUEST_ADD_CONTACTNAME = 111;
	private final int ERROR_TOAST = 123232;
	private final int UPDATE_CONTACT_LIST = 234343;

	private ListView contactList;
	private ArrayList<String> contactDataList;
	private TreeViewAdapter adapter;
	private Device mDevice;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_CONTACT_LIST:
				updateContactDataList();
				break;
			case ERROR_TOAST:
				// msg.obj carries a string resource id such as R.string.getcontactlist_failed, not
				// text.
				int resId = (Integer) msg.obj;
				Toast.makeText(ContactNameListActivity.this, resId,
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_module_favorite_channel_list);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the add screen, so the data is reloaded
		// each time the list becomes visible.
		initData();
	}

	public void initData() {
		// Requires the starting intent to carry extras with an AlarmBoxDevice under
		// "alarmBoxInfo"; the cast fails for any other device type.
		mDevice = (AlarmBoxDevice) this.getIntent().getExtras().getSerializable("alarmBoxInfo");

		// Cached stuMMS data skips the network call; only a null or empty cache starts the fetch.
		if(AlarmBoxHelper.stuMMS != null && AlarmBoxHelper.stuMMS.length >0){
			updateContactDataList();
		}else{
			new Thread(new Runnable() {
				@Override
				public void run() {			    
					LoginHandle loginHandle = LoginModule.instance().getLoginHandle(
							mDevice);
					// The boolean from this call decides whether a refresh or an error message is
					// posted.
					if(AlarmBoxHelper.getContacList(loginHandle)){
						Message msg = mHandler.obtainMessage();
						msg.what = UPDATE_CONTACT_LIST;
						mHandler.sendMessage(msg);
					}else{
						Message msg2 = mHandler.obtainMessage();
						msg2.obj = R.string.getcontactlist_failed;
						msg2.what = ERROR_TOAST;
						mHandler.sendMessage(msg2);
					}
				}
			}).start();
		}
	}

	public void updateContactDataList(){
		// Guards every level before indexing: a null or empty stuMMS, a null first entry or a zero
		// count leaves the list and adapter untouched.
		if( AlarmBoxHelper.stuMMS != null&& AlarmBoxHelper.stuMMS.length >0&&
				AlarmBoxHelper.stuMMS[0] != null && AlarmBoxHelper.stuMMS[0].dwReceiverNum > 0){
			for(int i =0; i < AlarmBoxHelper.stuMMS[0].dwReceiverNum ;i ++){
				// Each SZReceiver entry is a fixed buffer; trim drops characters up to space,
				// including NUL padding, so "123\0\0" becomes "123".
				String receiver = (new String(AlarmBoxHelper.stuMMS[0].SZReceiver[i])).trim();
				// Dedup keeps repeated refreshes from doubling rows: with receivers "123" and
				// "456" the first call adds both and a second call adds nothing; entries are only
				// ever added here.
				if(!contactDataList.contains(receiver)){
					contactDataList.add(receiver);
				}
			}
			// contactDataList is the same list the adapter was built with, so this keeps the
			// shared reference.
			adapter.setData(contactDataList);
			contactList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	public void initView() 
	{
		initTitle();
		contactList = (ListView) findViewById(R.id.fav_list);
		// Must exist before initData runs; onCreate calls this before onResume, so
		// updateContactDataList always finds a list and adapter.
		contactDataList = new ArrayList<String>();
		adapter = new TreeViewAdapter(this,contactDataList);
	}



	private void initTitle() {
		// title
		ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
		title_left.setBackgroundResource(R.drawable.title_manage_back_btn);
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ContactNameListActivity.this.finish();
			}
		});
		ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
		title_right.setOnClickListener(this);
		title_right.setBackgroundResource(R.drawable.title_add_btn);
		title_right.setVisibility(View.VISIBLE);
		TextView title_center = (TextView) findViewById(R.id.title_center);
		title_center.setText(R.string.phone_number);
	}


	/**
	 * Adapter for the list of contact numbers
	 */
	private class TreeViewAdapter extends BaseAdapter 
	{

		private LayoutInflater mInflater; 
		private ArrayList<String> data;


		public TreeViewAdapter(Context context,ArrayList<String> dataList) { 
			this.mInflater  = LayoutInflater.from(context); 
			this.data = dataList;
		
		}

		public void setData(ArrayList<String> data){
			this.data = data;
		}

		public int getCount() 
		{ 
			return data == null? 0: data.size();
		} 

		public Object getItem(int position) { 
			return data == null?null:data.get(position); 
		} 

		public long getItemId(int position) 
		{ 
			return position; 
		} 

		public View getView(final int position, View convertView, ViewGroup parent) 
		{ 
			// A ViewHolder keeps references to children views to avoid unneccessary calls 
			// to findViewById() on each row. 
			ViewHolder holder; 
			// When convertView is not null, we can reuse it directly, there is no need 
			// to reinflate it. We only inflate a new View when the convertView supplied 
			// by ListView is null. 
			if (convertView == null) { 
				convertView = mInflater.inflate(R.layout.device_module_common_list_text_item,null);  
				holder = new ViewHolder(); 
				holder.commonText = (TextView) convertView.findViewById(R.id.common_text);
				holder.commonRL = (RelativeLayout) convertView.findViewById(R.id.common_rl);

				// Set only when a row is inflated; recycled rows keep the colour.
				holder.commonRL.setBackgroundColor(getResources().getColor(R.color.color_common_all_list_bg_n));

				convertView.setTag(holder); 
			} else { 
				holder = (ViewHolder) convertView.getTag(); 
			} 
			if(data != null){
				holder.commonText.setText(data.get(position));
			}

			return convertView; 
		} 

		class ViewHolder { 
			TextView commonText;
			RelativeLayout commonRL; 
		}

	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_right_image) {
			Intent intent = new Intent(ContactNameListActivity.this,
					AddContactNameActivity.class);
			Bundle bundle = new Bundle();
			// Passes the same device on so the add screen works with the same alarm box.
			bundle.putSerializable("alarmBoxInfo", mDevice);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_ADD_CONTACTNAME);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_ADD_CONTACTNAME:
			if (resultCode == RESULT_OK) {
				// Re-reads the shared stuMMS; onResume follows and calls initData as well.
				updateContactDataList();
			}
			
			break;

		default:
			break;
		}
	}


}
