/*
 * Lists cities with their time zones and marks one as current; setCurPosition chooses the marked
 * position and getCurCity returns the city at it. The row layout comes from the provider returned
 * by ProviderManager, so that layout must contain the time_zone_name and time_zone_select views.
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
import com.mm.android.devicemodule.devicemanager_base.helper.CityHelper;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.List;

public class TimeZoneAdapter extends BaseAdapter {
    private Context mContext;
    private List<CityHelper.City> mData;
    /**
     * Defaults to 0, so the first city is marked until setCurPosition is called; getCurCity fails
     * on an empty list.
     */
    private int mCurPosition = 0;
    public TimeZoneAdapter(Context context, List<CityHelper.City> data) {
        mContext= context;
        mData = data;
    }

    public CityHelper.City getCurCity() {
        return mData.get(mCurPosition);
    }

    public void setCurPosition(int position){
        // No bounds check and no redraw: an out-of-range value marks no row and makes getCurCity
        // fail, and the list must be refreshed for the mark to move.
        mCurPosition= position;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView==null) {
            // Inflating against parent without attaching lets the layout's root parameters apply
            // while the list adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(ProviderManager.getDMSSDeviceCompatibleProvider().getTimezoneLayout(), parent, false);
            holder = new ViewHolder();
            holder.timeZoneName = (TextView) convertView.findViewById(R.id.time_zone_name);
            holder.timeZoneSelect = (ImageView) convertView.findViewById(R.id.time_zone_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Shows the zone in parentheses followed directly by the name; e.g. zone "GMT+08:00" and
        // name "Beijing" give "(GMT+08:00)Beijing".
        holder.timeZoneName.setText("(" + mData.get(position).getTimeZone() + ")" + mData.get(position).getName());
        // Visibility is set in both branches because a recycled row may still carry the mark from
        // another position.
        if (position == mCurPosition)
            holder.timeZoneSelect.setVisibility(View.VISIBLE);
        else
            holder.timeZoneSelect.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Holds the two views looked up once per inflated row and reused through the view tag.
     */
    static class ViewHolder {
        TextView timeZoneName;
        ImageView timeZoneSelect;
    }
}
