/*
 * Lists the registered smart-lock entries of one key type and lets the user open one to rename it.
 * initData keeps only the register entries whose emType equals the "pwdType" extra and turns them
 * into PwdDetail items. initUI binds those items to a ListView and applies any renames already
 * carried in the intent's "changedPwdDetailList". Tapping a row forwards this activity's own
 * intent to KeyDisplayDetailActivity. onActivityResult adopts the returned intent, so the renames
 * collected there travel back up when the back button returns that intent with RESULT_OK.
 */
package com.mm.android.direct.alarm.part;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.company.NetSDK.NET_OUT_GET_SMART_LOCK_REGISTER_INFO;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.utility.StringUtility;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.entity.db.Device;

import java.util.ArrayList;
import java.util.List;

public class KeyDisplayActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private Device mAlarmBoxDevice ;
	private String mPartSN;
	private NET_OUT_GET_SMART_LOCK_REGISTER_INFO mOutGetParam;
	/**
	 * Key type that selects both which register entries are listed and the title; it is -1 when
	 * the extra is absent, which matches no title case.
	 */
	private int mPwdType;
	
	private ImageView mTitleLeft;
	private ImageView mTitleRight;
	
	private ListView mListView;
	/**
	 * The adapter is given this same list object, so renames written into its items show up after
	 * notifyDataSetChanged.
	 */
	private List<PwdDetail> mPwdNameList;
	
	private KeyDisplayAdapter mAdapter;
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_key_display);
        initData();
        initUI();
    }
	
	/**
	 * Only a RESULT_OK reply with data is used. setIntent(data) makes the returned intent, holding
	 * the accumulated changedPwdDetailList, this activity's intent, so later row taps and the back
	 * button carry it onward.
	 */
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		if (resultCode == RESULT_OK) {
			if (data != null) {
				// Unchecked cast; this is null when the extra is missing, and
				// onUpdateChangedPwdDetail then does nothing.
				ArrayList<PwdDetail> changedDetailList = (ArrayList<PwdDetail>) data.getSerializableExtra("changedPwdDetailList");
				onUpdateChangedPwdDetail(changedDetailList);
				setIntent(data);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	};
	
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			mAlarmBoxDevice = (Device) intent.getSerializableExtra("device");
			mPartSN = (String) intent.getSerializableExtra("partSN");
			mPwdType = intent.getIntExtra("pwdType", -1);
			mOutGetParam = (NET_OUT_GET_SMART_LOCK_REGISTER_INFO)intent.getSerializableExtra("outGetParam");
			mPwdNameList = new ArrayList<PwdDetail>();
			// outGetParam is dereferenced without a check, so the launching intent must supply it.
			for(int i = 0; i < mOutGetParam.stuRegisterInfo.length; i++) {
				// Example: with pwdType 2 and entry types [1, 2, 2], the list gets the two type-2
				// entries in array order.
				if (mOutGetParam.stuRegisterInfo[i].emType == mPwdType) {
					String name = StringUtility.byteArray2String(mOutGetParam.stuRegisterInfo[i].szName);
					String id = StringUtility.byteArray2String(mOutGetParam.stuRegisterInfo[i].szUserID);
					
					LogHelper.i("nxw_lock_name", name, null);
					LogHelper.i("nxw_lock_id", id, null);
					
					// The name is what the row shows and the detail screen edits; the id is the
					// key used to match renames.
					PwdDetail item = new PwdDetail(name, id);
				    mPwdNameList.add(item);
				}
			}
		}
	}
	
	private void initUI() {
		initTitle();
		mListView = (ListView)findViewById(R.id.alarm_key_display_list);
		
		// The adapter shares mPwdNameList, so a list position is also an index into mPwdNameList
		// in onItemClick.
		mAdapter = new KeyDisplayAdapter(KeyDisplayActivity.this, R.layout.device_item, mPwdNameList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
		onUpdateTitle();
		
		// Renames may already be in the launching intent because the manager screen forwards the
		// intent it got back from an earlier visit.
		Intent intent = getIntent();
		if (intent != null) {
			ArrayList<PwdDetail> changedDetailList = (ArrayList<PwdDetail>) intent.getSerializableExtra("changedPwdDetailList");
			onUpdateChangedPwdDetail(changedDetailList);
		}
	}
	
	private void initTitle() {
		mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
	    mTitleLeft.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
	    
	    mTitleRight = (ImageView) findViewById(R.id.title_right_image);
	    
	    mTitleLeft.setOnClickListener(this);
	    mTitleRight.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Type 1 maps to the card title, 2 to the code title and 3 to the finger title; any other
	 * value leaves the title empty.
	 */
	private void onUpdateTitle() {
		String title = "";
        switch (mPwdType) {
            case 1:
                title = getString(com.mm.logic.R.string.part_detail_key_manager_card);
                break;
            case 2:
                title = getString(com.mm.logic.R.string.part_detail_key_manager_code);
                break;
            case 3:
                title = getString(com.mm.logic.R.string.part_detail_key_manager_finger);
                break;
            default:
                break;
        }
        TextView titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(title);
	}

	/**
	 * Every changed entry is compared with every listed entry by id, and each id match takes the
	 * changed name. Changes are applied in list order, so the later one wins for a repeated id:
	 * [("A","5"), ("B","5")] leaves id "5" named "B". Ids with no listed match are ignored.
	 */
	private void onUpdateChangedPwdDetail(ArrayList<PwdDetail> changedDetailList) {
		if (changedDetailList != null) {
			for(int i = 0; i < changedDetailList.size(); i++) {
				for(int j = 0; j < mPwdNameList.size(); j++) {
					if (changedDetailList.get(i).getIdName().equals(mPwdNameList.get(j).getIdName())) {
						mPwdNameList.get(j).setPwdName(changedDetailList.get(i).getPwdName());
					}
				}
			}
			// This needs mAdapter to exist, which is why initUI calls this only after creating the
			// adapter.
			mAdapter.onUpdateData(mPwdNameList);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.title_left_image:
			 Intent intent = getIntent();
			 // Returning the current intent passes the accumulated renames to the manager screen.
			 setResult(RESULT_OK, intent);
			 finish();
			 break;
	        default:
	            break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// The same intent is reused, so device, partSN, pwdType, outGetParam and any
		// changedPwdDetailList reach the detail screen; setClass only retargets it.
		Intent intent = getIntent();
	    intent.setClass(this, KeyDisplayDetailActivity.class);
	    intent.putExtra("pwdDetail", mPwdNameList.get(position));
	    startActivityForResult(intent, 88);
	}
	
	/**
	 * Renders each PwdDetail as a row showing only its name, reusing recycled row views through a
	 * ViewHolder.
	 */
	private static class KeyDisplayAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<PwdDetail> mList;
		private int mResouce;

		public KeyDisplayAdapter(Context context, int textViewResourceId, List<PwdDetail> pwdNameList) {
			mInflater = LayoutInflater.from(context);
			mResouce = textViewResourceId;
			mList = pwdNameList;
		}
		
		/**
		 * This only swaps the list reference; the caller must still call notifyDataSetChanged.
		 */
		public void onUpdateData(List<PwdDetail> list) {
			mList = list;
		}
		
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(mResouce, null);
				// The background is set only on newly inflated rows, since recycled rows already
				// have it.
				convertView.setBackgroundResource(com.mm.logic.R.color.color_common_all_list_bg_n);
				holder.deviceImage = (ImageView) convertView.findViewById(R.id.device_icon);
				holder.deviceName = (TextView) convertView.findViewById(R.id.device_item_desc);
				holder.arrowImage = (ImageView) convertView.findViewById(R.id.device_arrow);
				holder.line = (View) convertView.findViewById(com.mm.logic.R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// the last row has no divider line
			if (position == getCount() - 1) {
				holder.line.setVisibility(View.GONE);
			} else {
				// A recycled row may have had its line hidden as the last row, so the line is
				// shown again here.
				holder.line.setVisibility(View.VISIBLE);
			}
			
			holder.arrowImage.setBackgroundResource(com.mm.logic.R.drawable.devicemanager_arrow_select);
			// The item icon is hidden, so a row shows only the name text and the arrow.
			holder.deviceImage.setVisibility(View.GONE);
			holder.deviceName.setText(mList.get(position).getPwdName());
			holder.deviceName.setTextColor(Color.WHITE);
			
			return convertView;
		}

	}

	/**
	 * Caches a row's child views so getView avoids repeated findViewById calls on recycled rows.
	 */
	static class ViewHolder {
        ImageView arrowImage;
        TextView deviceName;
        ImageView deviceImage;
        View line;
    }
}
