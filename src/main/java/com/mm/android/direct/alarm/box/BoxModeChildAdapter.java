/*
 * Builds the list rows for one alarm box's parts, each row showing a part name and a switch image
 * whose selected state tells whether that part is enabled in the current mode. updateData installs
 * the list and mode and redraws the list. getView binds the rows. Tapping a row's switch writes a
 * new mode state into the AlarmPart object held in the list, so getChilds hands the edited parts
 * back to the caller. updateData must run before the list view asks for getCount, because mList
 * starts out null.
 */
package com.mm.android.direct.alarm.box;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper.AlarmBoxMode;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;

public class BoxModeChildAdapter extends BaseAdapter {
    ArrayList<AlarmPart> mList;
    Context mContext;
    AlarmBoxMode mMode;
    private LayoutInflater mInflater;

    public BoxModeChildAdapter(Context ctx) {
        super();
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    public void updateData(ArrayList<AlarmPart> list, AlarmBoxMode mode) {
        mList = list;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (mList == null) {
            mList = new ArrayList<AlarmPart>();
        }
        mMode = mode;
        notifyDataSetChanged();
    }
    
    /**
     * Returns the same list that the switch taps edit, so callers see the toggled mode states.
     */
    public ArrayList<AlarmPart> getChilds(){
    	return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }
    @Override
    public View getView(final int pos, View v, ViewGroup arg2) {
        ViewHolder holder;

        // Inflation and view lookup happen only for a new row. A recycled row reuses the
        // ViewHolder stored in its tag.
        if (v == null) {
            holder = new ViewHolder();

            if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                v = mInflater.inflate(R.layout.device_item_pad, null);
            } else {
                v = mInflater.inflate(R.layout.device_item, null);
            }

            holder.frontImage = (ImageView) v.findViewById(R.id.device_icon);
            holder.childName = (TextView) v.findViewById(R.id.device_item_desc);
            holder.swithcImage = (ImageView) v.findViewById(R.id.device_arrow);
            // In pad mode the switch is fixed at 52x32 dp; otherwise it wraps its content. Both
            // cases use the same right margin. The cast requires the switch's parent in both
            // layouts to be a RelativeLayout.
            if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                LayoutParams params = (LayoutParams) holder.swithcImage.getLayoutParams();
                params.width = UIUtility.dip2px(mContext, 52);
                params.height = UIUtility.dip2px(mContext, 32);
                params.rightMargin = mContext.getResources().getDimensionPixelSize(com.mm.logic.R.dimen.control_view_padding);
                holder.swithcImage.setLayoutParams(params);
            } else {
                LayoutParams params = (LayoutParams) holder.swithcImage.getLayoutParams();
                params.height = LayoutParams.WRAP_CONTENT;
                params.width = LayoutParams.WRAP_CONTENT;
                params.rightMargin = mContext.getResources().getDimensionPixelSize(com.mm.logic.R.dimen.control_view_padding);
                holder.swithcImage.setLayoutParams(params);
            }
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        holder.childName.setText(mList.get(pos).getName());
        // The image and selected state are set on every bind, because a recycled row still shows
        // the previous part's state.
        holder.swithcImage.setImageResource(com.mm.logic.R.drawable.common_body_switch);
        holder.swithcImage.setSelected(AlarmBoxHelper.isAlarmPartEnableInMode(mMode, mList.get(pos)));
		
        holder.frontImage.setVisibility(View.GONE);
        // Each bind attaches a new listener, which replaces the old one, so a recycled row's
        // switch acts on the position it now shows.
        holder.swithcImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The switch is flipped first. Its new selected state is then turned into a mode
                // number for mMode, which replaces that part's state in place.
                holder.swithcImage.setSelected(!holder.swithcImage.isSelected());
                mList.get(pos).setModeState(AlarmBoxHelper.convertModeToNum
                		(mMode, mList.get(pos), holder.swithcImage.isSelected()));
            }
        });
        return v;
    }

    static class ViewHolder {
        public ImageView frontImage;
        public TextView childName;
        public ImageView swithcImage;
    }
}
