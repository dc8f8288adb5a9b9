/*
 * Shows an alarm box's parts in a RecyclerView, either as a grid or as a list. The layout is
 * chosen when each view holder is created, and each row is then styled from the part's type, its
 * enable, state and power flags, and, in pad mode, whether it matches the selected part. setData
 * and setSelectedPart trigger a full rebind. setMode takes effect only for holders created after
 * it is called. Tapping a row passes its part to the registered OnItemClickListener.
 */
package com.mm.android.direct.alarm.box;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmPartAdapter
extends RecyclerView.Adapter<AlarmPartAdapter.AlarmPartHolder>{
	
	/**
	 * Callback for row taps; it receives the AlarmPart that was bound to the tapped row.
	 */
	public interface OnItemClickListener {

        void onItemClick(AlarmPart part);

    }
	
	private Context mContext;
	/**
	 * The adapter owns this list, but its elements are the caller's AlarmPart objects. setData
	 * replaces the contents rather than keeping the caller's list.
	 */
	private List<AlarmPart> mData = new ArrayList<AlarmPart>();
	private LayoutInflater mInflater;
	private Resources mResources;
	private OnItemClickListener mListener;
	/**
	 * 0 picks the grid item layout and any other value picks the list layout; the value is read
	 * only in onCreateViewHolder.
	 */
	private int mMode = 0;
	/**
	 * In pad mode, the row whose serial name equals this part's is highlighted; null highlights
	 * none.
	 */
	private AlarmPart selectedPart;
	
	public AlarmPartAdapter(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mResources = context.getResources();
	}
	
    public void setListener(OnItemClickListener listener) {

        this.mListener = listener;

    }
    
    /**
     * Clears first, then copies, so an empty list gives zero rows and duplicates are kept. A null
     * list makes addAll throw after the clear, which leaves the adapter empty.
     */
    public void setData(List<AlarmPart> data){
    	mData.clear();
    	mData.addAll(data);
    	notifyDataSetChanged();
    }
    
    /**
     * Does not notify, so holders that already exist keep their layout. Set the mode before the
     * RecyclerView creates its views.
     */
    public void setMode(int mode){
    	mMode = mode;
    }
    
	@Override
	public int getItemCount() {
		return mData.size();
	}
	@Override
	public void onBindViewHolder(final AlarmPartHolder holder, int position) {
		final AlarmPart part = mData.get(position);
		// Each layout holds only some of these views, so findViewById returns null for the missing
		// ones and each block is skipped for them.
		if (holder.stateImg != null) {
            // For types 5, 3, 13, 7, 9 and 11, the icon is selected as soon as the part is
            // enabled; its state flag is not consulted.
            if (part.getPartType() == 5) {
                holder.stateImg.setImageResource(R.drawable.alarm_body_siren);
				if(part.isEnable()){
					holder.stateImg.setSelected(true);
				}else {
					holder.stateImg.setSelected(false);
				}
            } else if (part.getPartType() == 3) {
                holder.stateImg.setImageResource(R.drawable.alarm_body_control);
				if(part.isEnable()){
					holder.stateImg.setSelected(true);
				}else {
					holder.stateImg.setSelected(false);
				}
            } else if (part.getPartType() == 13) {
                holder.stateImg.setImageResource(R.drawable.alarm_body_wireless_repeater);
				if(part.isEnable()){
					holder.stateImg.setSelected(true);
				}else {
					holder.stateImg.setSelected(false);
				}
            } else if (part.getPartType() == 7) {
                holder.stateImg.setImageResource(R.drawable.alarm_body_panicbtn_selector);
				if(part.isEnable()){
					holder.stateImg.setSelected(true);
				}else {
					holder.stateImg.setSelected(false);
				}
            } else if (part.getPartType() == 8) { //智能门锁
                holder.stateImg.setImageResource(R.drawable.alarm_body_smartlock);
				if(part.isEnable() && part.getState()){
					holder.stateImg.setSelected(true);
				}else {
					holder.stateImg.setSelected(false);
				}
            } else if (part.getPartType() == 9) {
                holder.stateImg.setImageResource(R.drawable.alarm_body_zone);
				if(part.isEnable()){
					holder.stateImg.setSelected(true);
				}else {
					holder.stateImg.setSelected(false);
				}
            } else if (part.getPartType() == 11) {
                holder.stateImg.setImageResource(R.drawable.alarm_body_flood_detector);
				if(part.isEnable()){
					holder.stateImg.setSelected(true);
				}else {
					holder.stateImg.setSelected(false);
				}
            } else {
                // Types 4, 6, 10, 12 and 14 get their own drawables, and any other type falls back
                // to the pir drawable. All of them need enable and state together; for example,
                // type 6 enabled with state false shows the infrared icon unselected.
                if (part.getPartType() == 4) {
                    holder.stateImg.setImageResource(R.drawable.alarm_body_door);
                } else if (part.getPartType() == 6) {
                    holder.stateImg.setImageResource(R.drawable.alarm_body_infra_red);
                } else if (part.getPartType() == 10) {
                    holder.stateImg.setImageResource(R.drawable.alarm_body_smoke_detector);
                } else if (part.getPartType() == 12) {
                    holder.stateImg.setImageResource(R.drawable.alarm_body_triple_tech_pir_detector);
                } else if (part.getPartType() == 14) {
                    holder.stateImg.setImageResource(R.drawable.alarm_body_mobile_sensor);
                } else {
                    holder.stateImg.setImageResource(R.drawable.alarm_body_pir);
                }
				if(part.isEnable() && part.getState()){
					holder.stateImg.setSelected(true);
				}else {
					holder.stateImg.setSelected(false);
				}
            }
        }
		if(holder.locationText != null){
			holder.locationText.setText(part.getName());
		}
		// Only types 5, 3, 7 and 11 read online from the enable flag alone. Every other type,
		// including 13 and 9, also needs getState. For example, type 13 enabled with state false
		// gets a selected icon but offline text.
		if(holder.defendText != null){
			if (part.getPartType() == 5) {
				if (part.isEnable()) {
					holder.defendText.setText(mResources.getString(R.string.part_state_online));
					holder.defendText.setTextColor(mContext.getResources().getColor(R.color.color_common_body_main_text));
				} else {
					holder.defendText.setText(mResources.getString(R.string.part_state_offline));
					holder.defendText.setTextColor(mContext.getResources().getColor(R.color.color_common_level2_text));
				}
			}else if(part.getPartType() == 3) {
				if (part.isEnable()) {
					holder.defendText.setText(mResources.getString(R.string.part_state_online));
					holder.defendText.setTextColor(mContext.getResources().getColor(R.color.color_common_body_main_text));
				} else {
					holder.defendText.setText(mResources.getString(R.string.part_state_offline));
					holder.defendText.setTextColor(mContext.getResources().getColor(R.color.color_common_level2_text));
				}
			}else if(part.getPartType() == 7){
				if (part.isEnable()) {
					holder.defendText.setText(mResources.getString(R.string.part_state_online));
					holder.defendText.setTextColor(mContext.getResources().getColor(R.color.color_common_body_main_text));
				} else {
					holder.defendText.setText(mResources.getString(R.string.part_state_offline));
					holder.defendText.setTextColor(mContext.getResources().getColor(R.color.color_common_level2_text));
				}
			}else if(part.getPartType() == 11){
				if (part.isEnable()) {
					holder.defendText.setText(mResources.getString(R.string.part_state_online));
					holder.defendText.setTextColor(mContext.getResources().getColor(R.color.color_common_body_main_text));
				} else {
					holder.defendText.setText(mResources.getString(R.string.part_state_offline));
					holder.defendText.setTextColor(mContext.getResources().getColor(R.color.color_common_level2_text));
				}
			}else{
				if (part.isEnable() && part.getState()) {
					holder.defendText.setText(mResources.getString(R.string.part_state_online));
					holder.defendText.setTextColor(mContext.getResources().getColor(R.color.color_common_body_main_text));
				} else {
					holder.defendText.setText(mResources.getString(R.string.part_state_offline));
					holder.defendText.setTextColor(mContext.getResources().getColor(R.color.color_common_level2_text));
				}
			}
		}
		// An enabled part shows the low-power badge only when getPowerState is true. A disabled
		// part shows the offline badge unless it is type 9. INVISIBLE keeps the badge's space in
		// the layout.
		if(holder.stateTagImg != null){
			if (part.isEnable()) {
				if (part.getPowerState()) {
					holder.stateTagImg.setImageResource(R.drawable.alarmbox_body_state_lowpower);
					holder.stateTagImg.setVisibility(View.VISIBLE);
				}else {
					holder.stateTagImg.setVisibility(View.INVISIBLE);
				}
			} else {
				if (part.getPartType() == 9) {
					holder.stateTagImg.setVisibility(View.INVISIBLE);
				}else {
					holder.stateTagImg.setImageResource(R.drawable.alarmbox_body_state_offline);
					holder.stateTagImg.setVisibility(View.VISIBLE);
				}
			}
		}
		
		// Same badge rules as above, but hidden badges use GONE. This block also dims the name to
		// 0.3 alpha for disabled parts and sets the background selection. gridItemBackground is
		// used without a null check, so any layout holding state_tagimg1 must also hold the
		// background view.
		if(holder.stateTagImg1 != null){
			if (part.isEnable()) {
				if (part.getPowerState()) {
					holder.stateTagImg1.setImageResource(R.drawable.alarmbox_body_state_lowpower);
					holder.stateTagImg1.setVisibility(View.VISIBLE);
				}else {
					holder.stateTagImg1.setVisibility(View.GONE);
				}
				if (holder.locationText != null) {
                    holder.locationText.setAlpha(1);
				}
				// Outside pad mode, the background is selected exactly when the part is enabled.
				// In pad mode it follows only the serial-name match with selectedPart.
				if(!ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
					holder.gridItemBackground.setSelected(true);
				}else{
					if(selectedPart != null && part.getSnName().equals(selectedPart.getSnName())){
						holder.gridItemBackground.setSelected(true);
					}else {
						holder.gridItemBackground.setSelected(false);
					}
				}
			} else {
				if (part.getPartType() == 9) {
					holder.stateTagImg1.setVisibility(View.GONE);
				}else {
					holder.stateTagImg1.setImageResource(R.drawable.alarmbox_body_state_offline);
					holder.stateTagImg1.setVisibility(View.VISIBLE);
				}
                if (holder.locationText != null) {
                    holder.locationText.setAlpha(0.3f);
                }
				// Same pad-mode rule as in the enabled branch: a disabled part still shows
				// highlighted when it is the selected one.
				if(!ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
					holder.gridItemBackground.setSelected(false);
				}else{
					if(selectedPart != null && part.getSnName().equals(selectedPart.getSnName())){
						holder.gridItemBackground.setSelected(true);
					}else {
						holder.gridItemBackground.setSelected(false);
					}
				}
			}
		}

        // A new listener is attached on every bind and captures this position's part. mListener is
        // read at click time, so a listener set after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(part);
                }
            }
        });
	}
	
	@Override
	public AlarmPartHolder onCreateViewHolder(ViewGroup parent, int position) {
		View itemView;
		if(mMode == 0){
			itemView = mInflater.inflate(com.Clearview.Direct.R.layout.alarm_gridview_item, parent, false);
			// In pad mode, grid items get a selector background, so the setSelected calls in
			// onBindViewHolder show the highlight.
			if(ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
				itemView.findViewById(com.Clearview.Direct.R.id.alarm_gridview_item_background).setBackgroundResource(com.Clearview.Direct.R.drawable.hd_color_alarmbox_device_bg_selector);
			}
		}else{
			itemView = mInflater.inflate(com.Clearview.Direct.R.layout.alarm_listview_item, parent, false);
		}
		
		AlarmPartHolder holder = new AlarmPartHolder(itemView);
		return holder;
	}

	/**
	 * Looks up every view once; any view absent from the inflated layout stays null and is skipped
	 * during binding.
	 */
	class AlarmPartHolder extends RecyclerView.ViewHolder {

        ImageView stateImg;
        TextView locationText;
        TextView defendText;
        ImageView stateTagImg;
		ImageView stateTagImg1;
		View gridItemBackground;
        public AlarmPartHolder(View itemView) {
            super(itemView);

            stateImg = (ImageView) itemView.findViewById(com.Clearview.Direct.R.id.state_img);
            locationText = (TextView) itemView.findViewById(com.Clearview.Direct.R.id.location_text);
            defendText = (TextView) itemView.findViewById(com.Clearview.Direct.R.id.defend_text);
            stateTagImg = (ImageView) itemView.findViewById(com.Clearview.Direct.R.id.state_tagimg);
			stateTagImg1 = (ImageView) itemView.findViewById(com.Clearview.Direct.R.id.state_tagimg1);
			gridItemBackground = itemView.findViewById(com.Clearview.Direct.R.id.alarm_gridview_item_background);
        }
    }

	/**
	 * Rebinds all rows because both the previously highlighted row and the new one change.
	 */
	public void setSelectedPart(AlarmPart selectedPart) {
		this.selectedPart = selectedPart;
		notifyDataSetChanged();
	}
}
