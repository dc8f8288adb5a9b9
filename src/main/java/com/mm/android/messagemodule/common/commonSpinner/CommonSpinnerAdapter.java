/*
 * Supplies the list rows for CommonSpinnerActivity from a shared list of CommonSpinnerItem and a
 * single-or-multi-select flag. Both can be written to and read back from a Bundle, so the activity
 * can rebuild the adapter after recreation. getView shows a hidden item as a blank View and
 * inflates a fresh row for each visible one. In multi-select every row shows a checkbox; in
 * single-select only the checked row shows a choice mark.
 */
package com.mm.android.messagemodule.common.commonSpinner;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonSpinnerAdapter extends BaseAdapter {

	private static final String DATE = "data";
	private static final String MUTSELECT = "isMutSelect";

	private List<CommonSpinnerItem> mDate;

	private LayoutInflater mInflater;
	private boolean mIsMutSelect;

	private Context mContext;

	public CommonSpinnerAdapter(List<CommonSpinnerItem> date, boolean isMutSelect, Context context) {
		mContext = context;
		this.mDate = date;
		this.mIsMutSelect = isMutSelect;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Pairs with onSaveInstanceState and reads back the same two keys.
	 */
	@SuppressWarnings("unchecked")
	public CommonSpinnerAdapter(Bundle bundle, Context context) {
		mContext = context;
		this.mDate = (List<CommonSpinnerItem>) bundle.getSerializable(DATE);
		this.mIsMutSelect = bundle.getBoolean(MUTSELECT, false);
		mInflater = LayoutInflater.from(context);
	}

	public void onSaveInstanceState(Bundle saveBundle) {
		// The list is stored as Serializable, so the list given to the first constructor must be
		// serializable, such as the ArrayList the activity builds.
		saveBundle.putSerializable(DATE, (Serializable) mDate);
		saveBundle.putBoolean(MUTSELECT, mIsMutSelect);
	}

	@Override
	public int getCount() {
		return mDate.size();
	}

	@Override
	public Object getItem(int position) {
		return mDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the item's own id; for items built from titles, this equals the position.
		return mDate.get(position).id;
	}

	static class ViewHolder {
		View root;
		TextView name;
		ImageView checkIcon;
		ImageView icon;
		View line;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonSpinnerItem spinnerItem = mDate.get(position);
		View view;
		// A hidden item gets an empty View with no content, so nothing of it is drawn.
		if (!spinnerItem.isVisible) {
			view = new View(mContext);
		} else {
			// A new row is inflated on every call, and convertView is not reused even though a
			// holder is attached as its tag.
			view = mInflater.inflate(R.layout.message_module_device_item, null);
			ViewHolder holder = new ViewHolder();
			holder.root = view.findViewById(R.id.root);
			holder.icon = (ImageView) view.findViewById(R.id.device_icon);
			holder.name = (TextView) view.findViewById(R.id.device_item_desc);
			holder.checkIcon = (ImageView) view.findViewById(R.id.device_arrow);
			holder.line = view.findViewById(R.id.line);
			view.setTag(holder);

			if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
				holder.root.setBackgroundResource(R.color.pad_level3_screen_bg);
			}

			// Both icons start hidden, so an unchecked row in single-select shows no mark.
			holder.checkIcon.setVisibility(View.GONE);
			holder.icon.setVisibility(View.GONE);

			// Hides the divider under the last row only.
			if (position == getCount() - 1) {
				holder.line.setVisibility(View.GONE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}

			if (mIsMutSelect) {
				holder.checkIcon.setVisibility(View.VISIBLE);
				holder.checkIcon.setBackgroundResource(R.drawable.common_checkbox);
				
				if (spinnerItem.isChecked) {
					holder.checkIcon.setSelected(true);
				} else {
					holder.checkIcon.setSelected(false);
				}
			} else {
				if (spinnerItem.isChecked) {
					holder.checkIcon.setVisibility(View.VISIBLE);
					holder.checkIcon.setBackgroundResource(R.drawable.common_list_choice_n);
				}
			}
			
			holder.name.setText(spinnerItem.title.toString());
		}

		return view;
	}

	/**
	 * Same result as the activity's getSeletedList, but computed over the adapter's own list.
	 */
	public ArrayList<Integer> getSeletedList() {
		ArrayList<Integer> selectList = new ArrayList<Integer>();
		for (int i = 0; i < mDate.size(); i++) {
			if (mDate.get(i).isChecked) {
				selectList.add(i);
			}
		}
		return selectList;
	}
}
