/*
 * Binds each HelpListItem to a help-menu row. convert looks up the row's views through the holder,
 * writes the item's ID and its title text, hides the device icon and shows the arrow. The
 * constructor keeps the context only to turn the item's title resource ID into a string.
 */
package com.mm.android.direct.more.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.more.entity.HelpListItem;
import com.mm.android.mobilecommon.base.adapter.DHBaseAdapter;
import com.mm.android.mobilecommon.base.adapter.DHBaseViewHolder;

public class HelpListAdapter extends DHBaseAdapter<HelpListItem> {
    private Context mContext;

    @Override
    public void convert(DHBaseViewHolder holder, HelpListItem helpListData, int position, ViewGroup convertView) {
        TextView deviceId = (TextView) holder.findViewById(R.id.device_item_id);
        TextView deviceName = (TextView) holder.findViewById(R.id.device_item_desc);
        ImageView deviceImage = (ImageView) holder.findViewById(R.id.device_icon);
        ImageView deviceArrowImage = (ImageView) holder.findViewById(R.id.device_arrow);
        View line = holder.findViewById(com.mm.logic.R.id.line);

        // Background, text color and both visibility states are set on every bind, so a recycled
        // row never keeps values from the item it showed before.
        holder.getConvertView().setBackgroundResource(com.mm.logic.R.color.color_common_all_list_bg_n);
        deviceName.setTextColor(0xffffffff);

        // Only the last row hides its divider: with five items, position 4 equals getCount() - 1.
        if (position == this.getCount() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        int titleId = helpListData.getTitleID();

        // A title ID of 0, which HelpListModel stores when no resource name matches, makes
        // getString throw.
        String title = mContext.getString(titleId);

        deviceId.setText(helpListData.getId());
        deviceName.setText(title);

        deviceImage.setVisibility(View.GONE);
        deviceArrowImage.setVisibility(View.VISIBLE);

    }

    public HelpListAdapter(Context context, int itemViewResource) {
        super(context, itemViewResource);
        mContext = context;
    }

}
