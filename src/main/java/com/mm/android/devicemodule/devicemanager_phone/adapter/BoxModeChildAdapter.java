/*
 * Lists alarm parts with an on/off switch for one alarm box mode and writes each switch change
 * back into its part. updateData stores the caller's own list and the mode, and getChilds returns
 * that same list, so the caller reads the edited mode states from it after the user toggles
 * switches. AlarmBoxHelper decides both the starting switch state for the mode and the value
 * stored through setModeState. In pad mode the adapter uses a different row layout and a larger
 * switch.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.alarmbox.AlarmBoxHelper;
import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;

public class BoxModeChildAdapter extends BaseAdapter {

    ArrayList<AlarmPart> mList;

    Context mContext;
    AlarmBoxHelper.AlarmBoxMode mMode;

    private LayoutInflater mInflater;

    public BoxModeChildAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    public void updateData(ArrayList<AlarmPart> lList, AlarmBoxHelper.AlarmBoxMode mode) {
        // The caller's list is kept rather than copied, so toggles change the caller's AlarmPart
        // objects directly. A null list is replaced with an empty one, so getCount returns 0.
        this.mList = lList;
        if (mList == null) {
            mList = new ArrayList<AlarmPart>();
        }
        mMode = mode;
        notifyDataSetChanged();
    }

    public ArrayList<AlarmPart> getChilds() {
        return mList;
    }

    @Override
    public int getCount() {
        // mList is set only by updateData, so updateData must be called before the list view asks
        // for a count.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated and sized only when no recycled view is passed in. A reused view keeps
        // its holder through setTag and getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                convertView = mInflater.inflate(R.layout.device_module_device_item_pad, null);
            } else {
                convertView = mInflater.inflate(R.layout.device_module_device_item, null);
            }
            holder.frontImage = (ImageView) convertView.findViewById(R.id.device_icon);
            holder.childName = (TextView) convertView.findViewById(R.id.device_item_desc);
            holder.swithcImage = (ImageView) convertView.findViewById(R.id.device_arrow);
            if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.swithcImage.getLayoutParams();
                // The pad switch is 52 by 32 dp and the phone switch is 47 by 28 dp. Both use the
                // control_view_padding dimension as the right margin.
                params.width = UIUtils.dip2px(mContext, 52.0F);
                params.height = UIUtils.dip2px(mContext, 32.0F);
                params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.control_view_padding);
                holder.swithcImage.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.swithcImage.getLayoutParams();
                params.width = UIUtils.dip2px(mContext, 47.0F);
                params.height = UIUtils.dip2px(mContext, 28.0F);
                params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.control_view_padding);
                holder.swithcImage.setLayoutParams(params);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.childName.setText(mList.get(pos).getName());
        holder.swithcImage.setImageResource(R.drawable.common_body_switch);
        // The starting switch state comes from the part and the current mode. Rebinding after
        // updateData with another mode therefore shows that mode's settings.
        holder.swithcImage.setSelected(AlarmBoxHelper.isAlarmPartEnableInMode(mMode, mList.get(pos)));
        holder.frontImage.setVisibility(View.GONE);
        // A new listener is attached on every bind and captures pos and this holder, so a recycled
        // view toggles the part it now shows.
        holder.swithcImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch's selected flag is flipped first and then read back, so the stored
                // mode state matches what the switch shows after the tap.
                holder.swithcImage.setSelected(!holder.swithcImage.isSelected());
                mList.get(pos).setModeState(AlarmBoxHelper.convertModeToNum(mMode, mList.get(pos), holder.swithcImage.isSelected()));
            }
        });
        return convertView;
    }

    /**
     * Keeps the three row views so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        ImageView frontImage;

        TextView childName;

        ImageView swithcImage;

    }
}
