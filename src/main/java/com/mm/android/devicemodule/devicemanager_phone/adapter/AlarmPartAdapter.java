/*
 * Shows alarm parts in a RecyclerView, as a grid or a list, and reports taps on them. setData
 * copies the given parts into the adapter's own list and redraws. For each part, onBindViewHolder
 * picks an icon by part type, dims the name and clears the selected state when the part counts as
 * inactive, writes an online or offline label, and shows a low-power or offline tag. setMode picks
 * the row layout that onCreateViewHolder inflates, so it only affects holders created after the
 * call. Taps go to the OnItemClickListener if one is set.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;

public class AlarmPartAdapter extends RecyclerView.Adapter<AlarmPartAdapter.AlarmPartHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * This list belongs to the adapter. setData copies into it, so later changes to the caller's
     * list do not appear until setData is called again.
     */
    private List<AlarmPart> mData = new ArrayList<>();
    private Resources mResources;
    private OnItemClickListener mListener;
    private AlarmPart              selectedPart;

    /**
     * A value of 0 selects the grid item layout in onCreateViewHolder, and any other value selects
     * the list item layout. The constructor sets it to 0.
     */
    private int                    mMode;

    /**
     * Gets the inflater and Resources once from the given context so every bind and holder
     * creation can reuse them.
     */
    public AlarmPartAdapter(Context context) {
        this.mMode = 0;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mResources = context.getResources();
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Clearing before adding means setData replaces the items instead of appending to them. A null
     * list throws from addAll after the old items have already been cleared.
     */
    public void setData(List<AlarmPart> data) {
        this.mData.clear();
        this.mData.addAll(data);
        // This is a full refresh, so every visible row is bound again with no per-item change
        // animations.
        this.notifyDataSetChanged();
    }

    /**
     * Does not notify or rebind. The mode is read only in onCreateViewHolder, so holders that
     * already exist keep their current layout.
     */
    public void setMode(int mode) {
        this.mMode = mode;
    }

    public int getItemCount() {
        return this.mData.size();
    }

    /**
     * Each block below is skipped when its view was not found in the inflated layout, because
     * findViewById returns null for ids that the layout does not have. This lets the grid and list
     * layouts share one bind method.
     */
    public void onBindViewHolder(AlarmPartAdapter.AlarmPartHolder holder, int position) {
        final AlarmPart part = this.mData.get(position);
        // A part looks active when its icon and background are selected and its name is at full
        // opacity; inactive means unselected with the name at 0.3 alpha. Types 5, 3, 13, 7, 9 and
        // 11 need only isEnable to look active. Type 8 and every type in the final else branch
        // also need getState to be true.
        if (holder.stateImg != null) {
            if (part.getPartType() == 5) {
                holder.stateImg.setImageResource(R.drawable.alarm_body_siren);
                if (part.isEnable()) {
                    holder.stateImg.setSelected(true);
                    holder.locationText.setAlpha(1.0F);
                    holder.gridItemBackground.setSelected(true);
                } else {
                    holder.stateImg.setSelected(false);
                    // At 0.3 alpha the name stays readable but clearly dimmed next to active rows
                    // at 1.0.
                    holder.locationText.setAlpha(0.3F);
                    holder.gridItemBackground.setSelected(false);
                }
            } else if (part.getPartType() == 3) {
                holder.stateImg.setImageResource(R.drawable.alarm_body_control);
                if (part.isEnable()) {
                    holder.stateImg.setSelected(true);
                    holder.locationText.setAlpha(1.0F);
                    holder.gridItemBackground.setSelected(true);
                } else {
                    holder.stateImg.setSelected(false);
                    holder.locationText.setAlpha(0.3F);
                    holder.gridItemBackground.setSelected(false);
                }
            } else if (part.getPartType() == 13) {
                holder.stateImg.setImageResource(R.drawable.alarm_body_wireless_repeater);
                if (part.isEnable()) {
                    holder.stateImg.setSelected(true);
                    holder.locationText.setAlpha(1.0F);
                    holder.gridItemBackground.setSelected(true);
                } else {
                    holder.stateImg.setSelected(false);
                    holder.locationText.setAlpha(0.3F);
                    holder.gridItemBackground.setSelected(false);
                }
            } else if (part.getPartType() == 7) {
                holder.stateImg.setImageResource(R.drawable.alarm_body_panicbtn_selector);
                if (part.isEnable()) {
                    holder.stateImg.setSelected(true);
                    holder.locationText.setAlpha(1.0F);
                    holder.gridItemBackground.setSelected(true);
                } else {
                    holder.stateImg.setSelected(false);
                    holder.locationText.setAlpha(0.3F);
                    holder.gridItemBackground.setSelected(false);
                }
            } else if (part.getPartType() == 8) {
                // Unlike the branches above, type 8 needs both isEnable and getState. For example,
                // an enabled type 8 part with getState false is drawn dimmed.
                holder.stateImg.setImageResource(R.drawable.alarm_body_smartlock);
                if (part.isEnable() && part.getState()) {
                    holder.stateImg.setSelected(true);
                    holder.locationText.setAlpha(1.0F);
                    holder.gridItemBackground.setSelected(true);
                } else {
                    holder.stateImg.setSelected(false);
                    holder.locationText.setAlpha(0.3F);
                    holder.gridItemBackground.setSelected(false);
                }
            } else if (part.getPartType() == 9) {
                holder.stateImg.setImageResource(R.drawable.alarm_body_zone);
                if (part.isEnable()) {
                    holder.stateImg.setSelected(true);
                    holder.locationText.setAlpha(1.0F);
                    holder.gridItemBackground.setSelected(true);
                } else {
                    holder.stateImg.setSelected(false);
                    holder.locationText.setAlpha(0.3F);
                    holder.gridItemBackground.setSelected(false);
                }
            } else if (part.getPartType() == 11) {
                holder.stateImg.setImageResource(R.drawable.alarm_body_flood_detector);
                if (part.isEnable()) {
                    holder.stateImg.setSelected(true);
                    holder.locationText.setAlpha(1.0F);
                    holder.gridItemBackground.setSelected(true);
                } else {
                    holder.stateImg.setSelected(false);
                    holder.locationText.setAlpha(0.3F);
                    holder.gridItemBackground.setSelected(false);
                }
            } else {
                // The remaining types share one rule. Types 4, 6, 10, 12 and 14 get their own
                // icons, and any other type, including unknown ones, falls back to the
                // alarm_body_pir drawable. All of them then need both isEnable and getState to
                // look active.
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
                if (part.isEnable() && part.getState()) {
                    holder.stateImg.setSelected(true);
                    holder.locationText.setAlpha(1.0F);
                    holder.gridItemBackground.setSelected(true);
                } else {
                    holder.stateImg.setSelected(false);
                    holder.locationText.setAlpha(0.3F);
                    holder.gridItemBackground.setSelected(false);
                }
            }
        }
        if (holder.locationText != null) {
            // This runs on every bind, so a recycled holder never keeps the previous part's name.
            holder.locationText.setText(part.getName());
        }
        // The label rule differs from the icon rule for type 9. Types 5, 3, 7, 11 and 13 need only
        // isEnable to read online, and every other type, type 9 included, also needs getState.
        if (holder.defendText != null) {
            if (part.getPartType() == 5) {
                if (part.isEnable()) {
                    // Online text uses the main body text colour and offline text uses the level-2
                    // colour, so the colour changes together with the label.
                    holder.defendText.setText(this.mResources.getString(R.string.part_state_online));
                    holder.defendText.setTextColor(this.mContext.getResources().getColor(R.color.color_common_body_main_text));
                } else {
                    holder.defendText.setText(this.mResources.getString(R.string.part_state_offline));
                    holder.defendText.setTextColor(this.mContext.getResources().getColor(R.color.color_common_level2_text));
                }
            } else if (part.getPartType() == 3) {
                if (part.isEnable()) {
                    holder.defendText.setText(this.mResources.getString(R.string.part_state_online));
                    holder.defendText.setTextColor(this.mContext.getResources().getColor(R.color.color_common_body_main_text));
                } else {
                    holder.defendText.setText(this.mResources.getString(R.string.part_state_offline));
                    holder.defendText.setTextColor(this.mContext.getResources().getColor(R.color.color_common_level2_text));
                }
            } else if (part.getPartType() == 7) {
                if (part.isEnable()) {
                    holder.defendText.setText(this.mResources.getString(R.string.part_state_online));
                    holder.defendText.setTextColor(this.mContext.getResources().getColor(R.color.color_common_body_main_text));
                } else {
                    holder.defendText.setText(this.mResources.getString(R.string.part_state_offline));
                    holder.defendText.setTextColor(this.mContext.getResources().getColor(R.color.color_common_level2_text));
                }
            } else if (part.getPartType() == 11) {
                if (part.isEnable()) {
                    holder.defendText.setText(this.mResources.getString(R.string.part_state_online));
                    holder.defendText.setTextColor(this.mContext.getResources().getColor(R.color.color_common_body_main_text));
                } else {
                    holder.defendText.setText(this.mResources.getString(R.string.part_state_offline));
                    holder.defendText.setTextColor(this.mContext.getResources().getColor(R.color.color_common_level2_text));
                }
            } else if (part.getPartType() == 13) {
                if (part.isEnable()) {
                    holder.defendText.setText(this.mResources.getString(R.string.part_state_online));
                    holder.defendText.setTextColor(this.mContext.getResources().getColor(R.color.color_common_body_main_text));
                } else {
                    holder.defendText.setText(this.mResources.getString(R.string.part_state_offline));
                    holder.defendText.setTextColor(this.mContext.getResources().getColor(R.color.color_common_level2_text));
                }
            } else if (part.isEnable() && part.getState()) {
                holder.defendText.setText(this.mResources.getString(R.string.part_state_online));
                holder.defendText.setTextColor(this.mContext.getResources().getColor(R.color.color_common_body_main_text));
            } else {
                holder.defendText.setText(this.mResources.getString(R.string.part_state_offline));
                holder.defendText.setTextColor(this.mContext.getResources().getColor(R.color.color_common_level2_text));
            }
        }
        // The tag ignores getState. An enabled part shows the low-power tag when getPowerState is
        // true and no tag otherwise. A disabled part shows the offline tag unless its type is 9.
        if (holder.stateTagImg != null) {
            if (part.isEnable()) {
                if (part.getPowerState()) {
                    holder.stateTagImg.setImageResource(R.drawable.alarmbox_body_state_lowpower);
                    holder.stateTagImg.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the tag's space in the row, so hiding it does not shift the
                    // other views.
                    holder.stateTagImg.setVisibility(View.INVISIBLE);
                }
            } else if (part.getPartType() == 9) {
                holder.stateTagImg.setVisibility(View.INVISIBLE);
            } else {
                holder.stateTagImg.setImageResource(R.drawable.alarmbox_body_state_offline);
                holder.stateTagImg.setVisibility(View.VISIBLE);
            }
        }
        // Follows the same rule as stateTagImg, but hides with GONE, so the hidden tag gives up
        // its space in the layout.
        if (holder.stateTagImg1 != null) {
            if (part.isEnable()) {
                if (part.getPowerState()) {
                    holder.stateTagImg1.setImageResource(R.drawable.alarmbox_body_state_lowpower);
                    holder.stateTagImg1.setVisibility(View.VISIBLE);
                } else {
                    holder.stateTagImg1.setVisibility(View.GONE);
                }
            } else if (part.getPartType() == 9) {
                holder.stateTagImg1.setVisibility(View.GONE);
            } else {
                holder.stateTagImg1.setImageResource(R.drawable.alarmbox_body_state_offline);
                holder.stateTagImg1.setVisibility(View.VISIBLE);
            }
        }
        // A new listener is attached on every bind and captures this row's part, so a recycled
        // holder reports the part it currently shows. The listener field is read at click time, so
        // setListener can be called after the rows are bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AlarmPartAdapter.this.mListener != null) {
                    AlarmPartAdapter.this.mListener.onItemClick(part);
                }

            }
        });
    }

    /**
     * viewType is ignored and only mMode decides the layout. Holders created while one mode is set
     * all share that mode's layout.
     */
    public AlarmPartAdapter.AlarmPartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (this.mMode == 0) {
            itemView = this.mInflater.inflate(R.layout.device_module_alarm_gridview_item, parent, false);
            if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                itemView.findViewById(R.id.alarm_gridview_item_background);
            }
        } else {
            itemView = this.mInflater.inflate(R.layout.device_module_alarm_listview_item, parent, false);
        }
        AlarmPartAdapter.AlarmPartHolder holder = new AlarmPartAdapter.AlarmPartHolder(itemView);
        return holder;
    }

    public void setSelectedPart(AlarmPart part) {
        this.selectedPart = part;
        this.notifyDataSetChanged();
    }

    /**
     * Looks up each row view once when the row is inflated. Any id the layout does not have stays
     * null, and the null checks in onBindViewHolder rely on that.
     */
    class AlarmPartHolder extends RecyclerView.ViewHolder {
        ImageView stateImg;
        TextView  locationText;
        TextView  defendText;
        ImageView stateTagImg;
        ImageView stateTagImg1;
        View      gridItemBackground;

        public AlarmPartHolder(View itemView) {
            super(itemView);
            this.stateImg = (ImageView) itemView.findViewById(R.id.state_img);
            this.locationText = (TextView) itemView.findViewById(R.id.location_text);
            this.defendText = (TextView) itemView.findViewById(R.id.defend_text);
            this.stateTagImg = (ImageView) itemView.findViewById(R.id.state_tagimg);
            this.stateTagImg1 = (ImageView) itemView.findViewById(R.id.state_tagimg1);
            this.gridItemBackground = itemView.findViewById(R.id.alarm_gridview_item_background);
        }
    }

    /**
     * Called with the AlarmPart bound to the tapped row at the moment of the tap.
     */
    public interface OnItemClickListener {
        void onItemClick(AlarmPart part);
    }
}
