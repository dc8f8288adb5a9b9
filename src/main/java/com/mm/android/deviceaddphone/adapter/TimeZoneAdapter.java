/*
 * Shows a list of cities with their time zones and marks one of them as selected. The list is
 * passed once to the constructor. setCurPosition only stores the index, so the check mark moves
 * the next time the rows are bound. getCurCity reads the city at the marked index, which starts at
 * the first entry.
 */
package com.mm.android.deviceaddphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.helper.CityHelper;
import com.mm.android.deviceaddmoudle.R;

import java.util.List;

public class TimeZoneAdapter extends BaseAdapter {
    private List<CityHelper.City> mData;
    private Context mContext;
    private int mCurPosition = 0;

    static class ViewHolder{
        TextView timeZoneName;
        ImageView timeZoneSelect;
    }

    public TimeZoneAdapter(Context context, List<CityHelper.City> data) {
        mContext = context;
        mData = data;
    }

    public CityHelper.City getCurCity() {
        // There is no bounds check, so this throws if the list is empty or the stored index falls
        // outside it.
        return mData.get(mCurPosition);
    }

    public void setCurPosition(int curPosition) {
        mCurPosition = curPosition;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.device_settings_timezone_item_phone, parent, false);
            holder = new ViewHolder();
            holder.timeZoneName =  (TextView) convertView.findViewById(R.id.time_zone_name);
            holder.timeZoneSelect =  (ImageView) convertView.findViewById(R.id.time_zone_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row text is the zone in brackets followed directly by the city name. For example,
        // zone "Z" and name "N" give "(Z)N".
        holder.timeZoneName.setText("(" + mData.get(position).getTimeZone() + ")" + mData.get(position).getName());
        // Visibility is set in both branches because a recycled row may show the check mark left
        // from another position.
        if (position == mCurPosition) {
            holder.timeZoneSelect.setVisibility(View.VISIBLE);
        } else {
            holder.timeZoneSelect.setVisibility(View.GONE);
        }
        return convertView;
    }
}
