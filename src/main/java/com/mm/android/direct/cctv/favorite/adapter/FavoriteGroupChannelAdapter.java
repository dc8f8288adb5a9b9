/*
 * Backs a list of favorite-group channels that can switch into an edit mode with per-row check
 * boxes, and reports each selection change through SelectListListener.selectChange. Selection is
 * held two ways: selectList keeps the chosen elements for getSelectItems, while selectPositionList
 * keeps the row indexes that convert reads to paint check marks. A select-all flag stands in for
 * the index list until the first click after setSelectAll. convert gets each row's device and
 * channel names from getTitle, which reads either the account's cloud tables or the local
 * managers, depending on the channel id.
 */
package com.mm.android.direct.cctv.favorite.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cctv.favorite.entity.ChannelListElement;
import com.mm.android.mobilecommon.base.adapter.DHBaseAdapter;
import com.mm.android.mobilecommon.base.adapter.DHBaseViewHolder;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;

public class FavoriteGroupChannelAdapter extends DHBaseAdapter<ChannelListElement> {

    private boolean isEditMode = false;
    /**
     * When true, every row is painted checked in edit mode and selectPositionList is ignored until
     * a check box is clicked.
     */
    private boolean isSelectAll = false;

    private List<ChannelListElement> selectList = new ArrayList<>();

    /**
     * Row indexes of checked rows; convert and the click handler compare them with the position
     * argument, so entries refer to positions in the current data.
     */
    private List<Integer> selectPositionList = new ArrayList<>();

    private int mDefaultSelect = -1;

    /**
     * Entering or leaving edit mode starts with an empty selection and no select-all, and the
     * listener is told so it can refresh anything that depends on the selection.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        isSelectAll = false;
        FavoriteGroupChannelAdapter.this.notifyDataSetChanged();
        selectList.clear();
        selectPositionList.clear();
        listListener.selectChange();
    }

    /**
     * Marks all rows checked by flag rather than by index; selectList gets every element so
     * getSelectItems returns the full data at once.
     */
    public void setSelectAll() {
        isSelectAll = true;
        FavoriteGroupChannelAdapter.this.notifyDataSetChanged();
        selectList.clear();
        selectList.addAll(getData());
        listListener.selectChange();
    }

    /**
     * Pre-checks one row by position; getItem(selectPosition) expects a position within the
     * current data.
     */
    public void setDefaultSelect(int selectPosition) {
        selectList.add(getItem(selectPosition));
        selectPositionList.add(selectPosition);
        listListener.selectChange();
        FavoriteGroupChannelAdapter.this.notifyDataSetChanged();
    }

    /**
     * New data leaves edit mode and select-all and empties selectList before the base adapter
     * stores the list, so no element from the old data stays selected.
     */
    @Override
    public void setData(List<ChannelListElement> data) {
        isEditMode = false;
        isSelectAll = false;
        selectList.clear();
        listListener.selectChange();
        super.setData(data);
    }

    public List<ChannelListElement> getSelectItems() {
        Log.i("info", "s:" + selectList.size());
        return selectList;
    }

    protected Context mContext;

    private SelectListListener listListener;

    /**
     * listListener is dereferenced on every selection change without a null check, so callers pass
     * a non-null listener.
     */
    public FavoriteGroupChannelAdapter(Context context, int layoutID, SelectListListener listListener) {
        super(context, layoutID);
        mContext = context;
        this.listListener = listListener;
    }

    @Override
    public void convert(DHBaseViewHolder viewHolder, final ChannelListElement item, final int position, ViewGroup parent) {

        TextView channelName = (TextView) viewHolder.findViewById(R.id.channel_name);
        TextView deviceName = (TextView) viewHolder.findViewById(R.id.dev_name);
        final ImageView cloudIcon = (ImageView) viewHolder.findViewById(R.id.cloud_icon);
        final ImageView favNoCheck = (ImageView) viewHolder.findViewById(R.id.fav_no_check);
        final ImageView favCheck = (ImageView) viewHolder.findViewById(R.id.fav_check);
        // Rows are recycled, so the check image is first reset to unchecked with a false tag; the
        // tag is what the click handler reads as the current state.
        favCheck.setImageResource(com.mm.logic.R.drawable.common_body_check_n);
        favCheck.setTag(false);

        // Pad mode hides both check images whatever the edit mode; otherwise edit mode shows the
        // checkable image and normal mode shows the other one.
        if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
            favNoCheck.setVisibility(View.GONE);
            favCheck.setVisibility(View.GONE);
        }
        else if (isEditMode) {
            favNoCheck.setVisibility(View.GONE);
            favCheck.setVisibility(View.VISIBLE);
        } else {
            favNoCheck.setVisibility(View.VISIBLE);
            favCheck.setVisibility(View.GONE);
        }
        viewHolder.findViewById(R.id.channel_icon).setVisibility(View.VISIBLE);
        viewHolder.findViewById(com.mm.logic.R.id.line).setVisibility(View.VISIBLE);

        deviceName.setVisibility(View.GONE);

        // titles[0] is the device name and titles[1] the channel name; either may be null when its
        // lookup finds nothing.
        String titles[] = getTitle(getItem(position).getChannelId());
        deviceName.setText(titles[0]);
        channelName.setText(titles[1]);

        // Ids from 1000000 up are the ones getTitle reads from the cloud tables, and those rows
        // show the cloud icon.
        if (getItem(position).getChannelId() >= 1000000) {
            cloudIcon.setVisibility(View.VISIBLE);
        } else {
            cloudIcon.setVisibility(View.GONE);
        }

        if (isEditMode && isSelectAll) {
            favCheck.setImageResource(com.mm.logic.R.drawable.common_body_check_h);
            favCheck.setTag(true);
        }

        // Outside select-all, a row is checked only when its index is in selectPositionList.
        if (!isSelectAll && (selectPositionList.contains(position))) {
            favCheck.setImageResource(com.mm.logic.R.drawable.common_body_check_h);
            favCheck.setTag(true);
        }
        favCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click after select-all turns the flag into explicit indexes 0 to
                // size-1, so unchecking one row keeps the others checked; selectList already holds
                // every element from setSelectAll.
                if (isSelectAll) {
                    selectPositionList.clear();
                    for (int i = 0; i < getData().size(); i++) {
                        selectPositionList.add(i);
                    }
                }
                isSelectAll = false;
                Boolean isSelected = (Boolean) v.getTag();
                if (isSelected) {
                    ((ImageView) v).setImageResource(com.mm.logic.R.drawable.common_body_check_n);
                    selectList.remove(getItem(position));
                    selectPositionList.remove((Integer) position);
                    listListener.selectChange();
                } else {
                    ((ImageView) v).setImageResource(com.mm.logic.R.drawable.common_body_check_h);
                    selectList.add(getItem(position));
                    selectPositionList.add(position);
                    listListener.selectChange();
                }
                // The tag is flipped after the lists are updated, so the next click on this view
                // toggles back.
                v.setTag(!isSelected);
            }
        });
    }

    /**
     * Returns a two-element array of device name then channel name, each left null if not found.
     * Example: id 1000042 reads channel 42 from the account's ChannelDao, then its device by the
     * channel's serial number; id 42 instead reads the channel from ChannelManager and its device
     * from DeviceManager.
     */
    private String[] getTitle(int channelId) {
        String[] mTitleText = new String[2];
        ChannelEntity mChannelEntity;
        DeviceEntity mDeviceEntity;
        if (channelId >= 1000000) {
            ChannelDao mChannelDao = ChannelDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
            mChannelEntity = mChannelDao.getChannelEntityById(channelId - 1000000);
            if (mChannelEntity != null) {
                mTitleText[1] = mChannelEntity.getName();
                DeviceDao mDeviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                mDeviceEntity = mDeviceDao.getDeviceBySN(mChannelEntity.getDeviceSN());
                if (mDeviceEntity != null) {
                    mTitleText[0] = mDeviceEntity.getDeviceName();
                }
            }
        } else {
            Channel mActualChannel = ChannelManager.instance().getChannelByID(channelId);
            Device mDevice = DeviceManager.instance().getDeviceByChannelID(channelId);

            if (mDevice != null) {
                mTitleText[0] = mDevice.getDeviceName();
            }

            if (mActualChannel != null) {
                mTitleText[1] = mActualChannel.getName();
            }
        }
        return mTitleText;
    }

    public interface SelectListListener {
        void selectChange();
    }
}
