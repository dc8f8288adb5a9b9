/*
 * Shows each favorite group as one row labelled with the group name and the size of its channel
 * map; the row icon and arrow get drawables but are then hidden, and the separator line is shown.
 */
package com.mm.android.direct.cctv.favorite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.mobilecommon.base.adapter.DHBaseAdapter;
import com.mm.android.mobilecommon.base.adapter.DHBaseViewHolder;
import com.mm.android.mobilecommon.mm.db.Group;

public class FavoriteListAdapter extends DHBaseAdapter<Group> {

    protected Context mContext;

    public FavoriteListAdapter(Context context, int layoutID) {
        super(context, layoutID);
        mContext = context;
    }

    @Override
    public void convert(DHBaseViewHolder viewHolder, final Group item, final int position, ViewGroup parent) {
        ImageView favIcon = (ImageView) viewHolder.findViewById(R.id.device_icon);
        TextView favText = (TextView) viewHolder.findViewById(R.id.device_item_desc);
        ImageView arrowIcon = (ImageView) viewHolder.findViewById(R.id.device_arrow);
        View lineView = viewHolder.findViewById(com.mm.logic.R.id.line);
        viewHolder.findViewById(R.id.root).setBackgroundResource(com.mm.logic.R.drawable.table_single_item);
        favIcon.setBackgroundResource(com.mm.logic.R.drawable.menu_favorite_group);
        arrowIcon.setBackgroundResource(com.mm.logic.R.drawable.common_body_next_n);
        ((View) arrowIcon).setVisibility(View.GONE);
        ((View) favIcon).setVisibility(View.GONE);
        lineView.setVisibility(View.VISIBLE);

        // The label is the name followed by the channel count in parentheses, e.g. a group named
        // Home with three map entries reads Home(3); middle ellipsizing keeps both the start of
        // the name and the count visible when the text is too long.
        favText.setText(getData().get(position).getGroupName() + "(" +item.getChannelMap().size() + ")");
        favText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }
}
