/*
 * Adapter for a list of solar system items, each row showing a status icon, a name and an ID. Rows
 * are inflated from a fixed layout and keep their looked-up views in a holder stored as the view
 * tag. Rows are read only from mList, which starts empty, so nothing is shown until
 * setSolarSystemList supplies items.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.direct.cctv.devicemanager.SolarSystemItem;

import java.util.ArrayList;
import java.util.List;

public class SolarAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private List<SolarSystemItem> mList;
    private List<SolarSystemItem> mTotalList;
    private int mResouce;

    public SolarAdapter(Context context, int textViewResourceId, List<SolarSystemItem> lists) {
        mInflater = LayoutInflater.from(context);
        mResouce = textViewResourceId;
        mTotalList = new ArrayList<>();
        mList = new ArrayList<>();
        mTotalList.addAll(lists);
    }

    public void setSolarSystemList(List<SolarSystemItem> solarSystemItemList) {
        // Keeps the caller's list reference itself, so later changes to that list change what the
        // adapter reports; nothing is redrawn here, so the caller must notify the list, and a null
        // list makes getCount throw.
        this.mList = solarSystemItemList;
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
        // Read before any view work; position must be below getCount.
        final SolarSystemItem item = mList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout parameters declared on the layout's
            // root are not applied.
            convertView = mInflater.inflate(R.layout.device_module_solar_row_item, null);
            convertView.setBackgroundResource(R.color.color_common_all_list_bg_n);
            holder.root = convertView.findViewById(R.id.root);
            holder.line = convertView.findViewById(R.id.solar_item_line);
            holder.solarIDLabel = (TextView) convertView.findViewById(R.id.solar_id_label);
            holder.solarIDTv = (TextView) convertView.findViewById(R.id.solar_id);
            holder.solarItemRightArrow = (ImageView) convertView.findViewById(R.id.solar_rightarrow);
            holder.solarNameTv = (TextView) convertView.findViewById(R.id.solar_name);
            holder.solarStatusImg = (ImageView) convertView.findViewById(R.id.solar_status);
            // Storing the holder as the tag lets a recycled convertView skip the findViewById
            // lookups in the else branch.
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind, for new and recycled rows alike.
        holder.root.setBackgroundResource(R.drawable.cameralist_list_bg_selector);
        // Status selects the icon; e.g. SOLAR_ALARM shows the alarm icon, while any status other
        // than online or alarm falls back to the offline icon.
        if (item.getStatus() == SolarSystemItem.SOLAR_STATUS.SOLAR_ONLINE) {
            holder.solarStatusImg.setBackgroundResource(R.drawable.devicemanager_solarenergy_list_online_n);
        }
        else if (item.getStatus() == SolarSystemItem.SOLAR_STATUS.SOLAR_OFFLINE) {
            holder.solarStatusImg.setBackgroundResource(R.drawable.devicemanager_solarenergy_list_offline_n);
        }
        else if (item.getStatus() == SolarSystemItem.SOLAR_STATUS.SOLAR_ALARM) {
            holder.solarStatusImg.setBackgroundResource(R.drawable.devicemanager_solarenergy_list_alarm_n);
        }
        else {
            holder.solarStatusImg.setBackgroundResource(R.drawable.devicemanager_solarenergy_list_offline_n);
        }

        holder.solarNameTv.setText(item.getName());
        holder.solarIDTv.setText(item.getId());

        return convertView;
    }

    /**
     * Caches a row's child views; getView updates only the root background, status image, name and
     * ID.
     */
    private static class ViewHolder {
        View root;
        View line;
        ImageView solarStatusImg;
        TextView solarNameTv;
        TextView solarIDLabel;
        TextView solarIDTv;
        ImageView solarItemRightArrow;
    }

}
