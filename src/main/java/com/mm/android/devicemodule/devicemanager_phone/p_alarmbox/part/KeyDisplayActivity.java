/*
 * Shows the registered entries of one type from the smart-lock register info passed in
 * `outGetParam`, and lets the user pick one to rename. It gets the list by keeping only the
 * entries whose `emType` equals the `pwdType` extra. A tap forwards this activity's own intent to
 * `KeyDisplayDetailActivity`. Each rename comes back as a `changedPwdDetailList` extra, whose
 * entries are applied to the list by id. That extra is kept on this activity's intent, so it is
 * passed on to the next detail screen and returned to the caller when the user goes back.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.part;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.company.NetSDK.NET_OUT_GET_SMART_LOCK_REGISTER_INFO;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.logic.utility.StringUtility;

import java.util.ArrayList;
import java.util.List;

public class KeyDisplayActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Request code for the rename screen; `onActivityResult` ignores it and checks only the result
	 * code and the data.
	 */
	private static final int REQUEST_CODE_MANANGER_CHANGE = 0x0058;

	private Device mAlarmBoxDevice;
	private String mPartSN;
	private int mPwdType;
	private NET_OUT_GET_SMART_LOCK_REGISTER_INFO mOutGetParam;

	/**
	 * One `PwdDetail` per matching register entry, in register order. The adapter holds this same
	 * list object, so changes made to it show after a notify call.
	 */
	private List<PwdDetail> mPwdNameList;

	private ListView mListView;
	private KeyDisplayAdapter mAdapter;

	private ImageView mTitleLeft;
	private ImageView mTitleRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_module_alarm_key_display);

		initData();
		initUI();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child that finishes without calling `setResult` returns no data, so in that case names
		// and intent stay as they are.
		if (resultCode == RESULT_OK && data != null) {
			@SuppressWarnings("unchecked")
			ArrayList<PwdDetail> changedPwdDetailList = (ArrayList<PwdDetail>) data
					.getSerializableExtra("changedPwdDetailList");
			onUpdateChangedPwdDetail(changedPwdDetailList);
			// The returned intent carries the list of every rename made so far. Adopting it means
			// the next tap forwards that list, and the back button returns it.
			setIntent(data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initData() {
		Intent intent = getIntent();
		if (null != intent) {
			mAlarmBoxDevice = (Device) intent
					.getSerializableExtra("device");
			mPartSN = (String) intent.getSerializableExtra("partSN");
			mPwdType = intent.getIntExtra("pwdType", -1);
			mOutGetParam = (NET_OUT_GET_SMART_LOCK_REGISTER_INFO) intent
					.getSerializableExtra("outGetParam");
			// The list is built only when there is an intent; `initUI` hands it to the adapter and
			// reads its size, so it must exist by then.
			mPwdNameList = new ArrayList<PwdDetail>();

			for (int i = 0; i < mOutGetParam.stuRegisterInfo.length; i++) {
				// Entries of any other type are skipped. For example, with `pwdType` 2 and
				// register types [1,2,2], only the second and third entries are listed.
				if (mOutGetParam.stuRegisterInfo[i].emType == mPwdType) {
					String name = StringUtility
							.byteArray2String(mOutGetParam.stuRegisterInfo[i].szName);
					String id = StringUtility
							.byteArray2String(mOutGetParam.stuRegisterInfo[i].szUserID);
					LogHelper.i("nxw_lock_name", name, null);
					LogHelper.i("nxw_lock_id", id, null);
					mPwdNameList.add(new PwdDetail(name, id));
				}
			}
		}
	}

	private void initUI() {
		initTitle();

		mListView = (ListView) findViewById(R.id.alarm_key_display_list);
		mAdapter = new KeyDisplayAdapter(this,
				R.layout.device_module_device_item, mPwdNameList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		onUpdateTitle();

		// The caller's intent can already hold renames saved on an earlier visit. `outGetParam`
		// still has the old names, so those renames are laid over the names just built.
		Intent intent = getIntent();
		if (null != intent) {
			@SuppressWarnings("unchecked")
			ArrayList<PwdDetail> changedPwdDetailList = (ArrayList<PwdDetail>) intent
					.getSerializableExtra("changedPwdDetailList");
			onUpdateChangedPwdDetail(changedPwdDetailList);
		}
	}

	private void initTitle() {
		mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
		mTitleLeft.setBackgroundResource(R.drawable.title_manage_back_btn);
		mTitleRight = (ImageView) findViewById(R.id.title_right_image);

		mTitleLeft.setOnClickListener(this);
		mTitleRight.setVisibility(View.INVISIBLE);
	}

	/**
	 * Type 1, 2 and 3 each pick their own title string; any other type leaves the title empty.
	 */
	private void onUpdateTitle() {
		String title = "";
		switch (mPwdType) {
		case 1:
			title = getString(R.string.part_detail_key_manager_card);
			break;
		case 2:
			title = getString(R.string.part_detail_key_manager_code);
			break;
		case 3:
			title = getString(R.string.part_detail_key_manager_finger);
			break;
		}

		TextView titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText(title);
	}

	private void onUpdateChangedPwdDetail(
			ArrayList<PwdDetail> changedPwdDetailList) {
		// A null list means nothing was renamed, so the list and the adapter are left alone.
		if (null != changedPwdDetailList) {
			for (int i = 0; i < changedPwdDetailList.size(); i++) {
				// Entries match by id, not by object, and every entry with that id is updated.
				// Changes apply in list order, so the later one wins: [("A","7"),("B","7")] leaves
				// id 7 named "B".
				for (int j = 0; j < mPwdNameList.size(); j++) {
					if (changedPwdDetailList.get(i).getIdName()
							.equals(mPwdNameList.get(j).getIdName())) {
						mPwdNameList.get(j).setPwdName(
								changedPwdDetailList.get(i).getPwdName());
					}
				}
			}
			// Both calls pass the list the adapter already holds; the notify call is what redraws
			// the rows.
			mAdapter.onUpdateData(mPwdNameList);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left_image) {
			// Returns the current intent, which may hold the `changedPwdDetailList`, so the caller
			// can keep it.
			Intent intent = getIntent();
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Draws each entry's name in a reused device row. The icon is hidden, the arrow is set, and
	 * the name is shown in white.
	 */
	private static class KeyDisplayAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private int mResouce;
		private List<PwdDetail> mList;

		public KeyDisplayAdapter(Context context, int textViewResourceId,
				List<PwdDetail> pwdNameList) {
			mInflater = LayoutInflater.from(context);
			mResouce = textViewResourceId;
			mList = pwdNameList;
		}

		/**
		 * Replaces the list used by `getCount`/`getView`; the caller must still call
		 * `notifyDataSetChanged`.
		 */
		public void onUpdateData(List<PwdDetail> pwdNameList) {
			mList = pwdNameList;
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
			ViewHolder holder;
			if (null == convertView) {
				holder = new ViewHolder();
				// The row is built once and its child views are cached in a `ViewHolder` tag.
				// Recycled rows skip the `findViewById` lookups.
				convertView = mInflater.inflate(mResouce, null);
				convertView
						.setBackgroundResource(R.color.color_common_all_list_bg_n);
				holder.deviceImage = (ImageView) convertView
						.findViewById(R.id.device_icon);
				holder.deviceName = (TextView) convertView
						.findViewById(R.id.device_item_desc);
				holder.arrowImage = (ImageView) convertView
						.findViewById(R.id.device_arrow);
				holder.line = convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Only the last row hides its divider. With 3 entries, position 2 is the last, and
			// positions 0 and 1 keep theirs.
			if (position == getCount() - 1) {
				holder.line.setVisibility(View.GONE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}

			holder.arrowImage
					.setBackgroundResource(R.drawable.devicemanager_arrow_select);
			holder.deviceImage.setVisibility(View.GONE);
			holder.deviceName.setText(mList.get(position).getPwdName());
			holder.deviceName.setTextColor(0xFFFFFFFF);

			return convertView;
		}
	}

	static class ViewHolder {
		ImageView deviceImage;
		TextView deviceName;
		ImageView arrowImage;
		View line;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This reuses the activity's own intent, so the device, part serial, type and change list
		// all go along; `setClass` retargets that same object.
		Intent intent = getIntent();
		intent.setClass(this, KeyDisplayDetailActivity.class);
		// The detail screen needs this entry for its text field and for the id it sends when
		// saving.
		intent.putExtra("pwdDetail", mPwdNameList.get(position));
		startActivityForResult(intent, REQUEST_CODE_MANANGER_CHANGE);
	}

}
