/*
 * Supplies the picker list's rows from a list of CommonSpinnerItem. Each visible item becomes a
 * row whose marker depends on the selection mode; each hidden one becomes an empty View. The item
 * objects are shared with the activity, which flips their isChecked flags and calls
 * notifyDataSetChanged to redraw. onSaveInstanceState and the Bundle constructor use the same
 * keys, so the list and mode survive activity recreation.
 */
package com.mm.android.direct.commonmodule.commonSpinner;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonSpinnerAdapter extends BaseAdapter {
    private static final String MUTSELECT = "isMutSelect";
    private static final String DATE = "data";

    private Context mContext;

    private List<CommonSpinnerItem> mDate;
    private LayoutInflater mInflater;
    private boolean mIsMutSelect;

    /**
     * Keeps the given list by reference, so changes the caller makes to its items show up on the
     * next redraw.
     */
    public CommonSpinnerAdapter(List<CommonSpinnerItem> date, boolean isMutSelect, Context context) {
        this.mContext = context;
        this.mDate = date;
        this.mIsMutSelect = isMutSelect;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Restores the list and mode written by onSaveInstanceState; multi-select defaults to false if
     * the key is absent.
     */
    public CommonSpinnerAdapter(Bundle bundle, Context context) {
        this.mContext = context;
        this.mDate = (List<CommonSpinnerItem>) bundle.getSerializable(DATE);
        this.mIsMutSelect = bundle.getBoolean(MUTSELECT, false);
        mInflater = LayoutInflater.from(context);
    }

    public void onSaveInstanceState(Bundle saveBundle) {
        // The cast requires the list to implement Serializable, as ArrayList does.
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
        // Uses the item's own id, which equals its index for items built from titles.
        return mDate.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonSpinnerItem spinnerItem = mDate.get(position);
        View view = null;
        // A hidden item still takes a position as a blank View, so list positions stay equal to
        // item indexes.
        if (!spinnerItem.isVisible) {
            view = new View(mContext);
        } else {
            // Inflates a new row on every call instead of reusing convertView.
            view = mInflater.inflate(R.layout.device_item, null);
            ViewHolder holder = new ViewHolder();
            holder.root = view.findViewById(R.id.root);
            holder.icon = (ImageView) view.findViewById(R.id.device_icon);
            holder.name = (TextView) view.findViewById(R.id.device_item_desc);
            holder.checkIcon = (ImageView) view.findViewById(R.id.device_arrow);
            holder.line = view.findViewById(com.mm.logic.R.id.line);
            view.setTag(holder);

            if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
            	holder.root.setBackgroundResource(com.mm.logic.R.color.pad_level3_screen_bg);
            }
            // Both icons start hidden; only the selection logic below may show the check icon.
            holder.checkIcon.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
            // The divider is hidden under the last row only.
            if (position == getCount() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            // Multi-select shows a checkbox on every row, drawn selected when the item is checked.
            // Single-select shows a choice mark only on the checked row.
            if (mIsMutSelect) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.checkIcon.setBackgroundResource(com.mm.logic.R.drawable.common_checkbox);
                if (spinnerItem.isChecked) {
                    holder.checkIcon.setSelected(true);
                } else {
                    holder.checkIcon.setSelected(false);
                }
            } else {
                if (spinnerItem.isChecked) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    holder.checkIcon.setBackgroundResource(com.mm.logic.R.drawable.common_list_choice_n);
                }
            }
            holder.name.setText(spinnerItem.title.toString());
        }
        return view;
    }

    /**
     * Same rule as the activity's getSeletedList, applied to the adapter's own list.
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

    static class ViewHolder {
        View root;
        ImageView icon;
        TextView name;
        ImageView checkIcon;
        View line;
    }
}
