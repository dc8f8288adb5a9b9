/*
 * Shows one row per city in a list view, with the city's time zone in parentheses before its name
 * and a check mark on the single selected row. The caller moves the selection with setCurPosition
 * and reads the chosen city back with getCurCity. Both use the index held in mCurPosition. Each
 * row's layout is chosen by pad or phone mode when the row is first inflated.
 */
package com.mm.android.direct.cloud.devicemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cloud.helper.CityHelper;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.List;

public class TimeZoneAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Index into mData of the selected row. It starts at 0, so getCurCity needs a non-empty list.
     */
    private int mCurPosition = 0;
    private List<CityHelper.City> mData;


    public TimeZoneAdapter(Context context, List<CityHelper.City> cityList){
        mContext = context;
        mData = cityList;
    }

    public CityHelper.City getCurCity(){
        return mData.get(mCurPosition);
    }

    /**
     * Only stores the index. The check marks move once the list redraws its rows, for example
     * after notifyDataSetChanged.
     */
    public void setCurPosition(int position){
        mCurPosition = position;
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
        ViewHolder holder;
        //重用convertView
        if (convertView == null) {
            if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.device_settings_timezone_item_pad, parent, false);
            }else{
                convertView = LayoutInflater.from(mContext).inflate(R.layout.device_settings_timezone_item, parent, false);
            }
            holder = new ViewHolder();
            holder.timeZoneName = (TextView) convertView.findViewById(R.id.time_zone_name);
            holder.timeZoneSelect = (ImageView) convertView.findViewById(R.id.time_zone_select);
            //绑定ViewHolder对象
            convertView.setTag(holder);
        }else{
            //取出ViewHolder对象
            holder = (ViewHolder) convertView.getTag();
        }

        // A city with time zone "+08:00" and name "A" shows as "(+08:00)A", with no space in
        // between.
        holder.timeZoneName.setText("(" + mData.get(position).getTimeZone() + ")" + mData.get(position).getName());
        // Rows are recycled, so the mark must be both shown and hidden here. Otherwise a reused
        // row would keep the mark from its previous city.
        if(position == mCurPosition){
            holder.timeZoneSelect.setVisibility(View.VISIBLE);
        } else {
            holder.timeZoneSelect.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder{
        TextView timeZoneName;
        ImageView timeZoneSelect;  //选中标志
    }
}
