package com.mm.android.playmodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.mobilecommon.mm.db.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per favorite group in the preview's favorite window, reading like "Lobby(3)": the group
 * name and its channel count. Type 1 is the landscape window, with light text on the dark video.
 */
public class FavoriteListAdapter extends BaseAdapter {

    public interface PlayGroupCallBack {
        void onPlayGroup(Group group);
    }

    private Context mContext;
    private List<Group> mData = new ArrayList<>();
    private int mType;

    public FavoriteListAdapter(Context context, List<Group> data, int type) {
        mContext = context;
        mType = type;
        updateData(data);
    }

    /**
     * Rows have no play button of their own: the window reports the tapped row, so nothing calls
     * back here.
     */
    public void setCallBack(PlayGroupCallBack callBack) {
    }

    public void updateData(List<Group> data) {
        mData = data == null ? new ArrayList<Group>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Group getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(mContext);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    mContext.getResources().getDisplayMetrics());
            text.setPadding(padding, padding, padding, padding);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setSingleLine(true);
            // Middle ellipsizing keeps the trailing count visible when the name is long.
            text.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            text.setTextColor(mType == 1 ? Color.WHITE : Color.BLACK);
            text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Group group = mData.get(position);
        text.setText(group.getGroupName() + "(" + group.getChannelMap().size() + ")");
        return text;
    }
}
