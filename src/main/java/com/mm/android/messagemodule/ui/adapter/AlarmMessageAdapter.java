/*
 * Binds one device's alarm messages to a list with sticky day headers, swipe menus, an edit mode
 * with multi-selection and thumbnails that may need a password to decode. Selection lives in
 * mSelectedMap, keyed by message id, plus the mIsSelectAll flag. changeEditMod, selectAll and each
 * row's checkbox listener change them, while getSelectedItem and removeSelectedItem read them.
 * setPassword takes its value from the list's first message, so call it after the data is in place
 * and before rows bind, since convert hands mPassword to the image decoder. Header ids are
 * local-midnight timestamps, so all messages from the same day share one header.
 */
package com.mm.android.messagemodule.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.provider.MessageManager;
import com.mm.android.messagemodule.ui.activity.AlarmMessageActivity;
import com.mm.android.messagemodule.utils.MessageModuleUtils;
import com.mm.android.messagemodule.utils.MessageResParser;
import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.mobilecommon.widget.sticky.stickylistheaders.StickyListHeadersAdapter;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AlarmMessageAdapter extends CommonSwipeAdapter<UniAlarmMessageInfo> implements StickyListHeadersAdapter {

    private static final String TAG = "AlarmMessageAdapter";
    /**
     * View tag keys that record the URL and password last used to load a thumbnail into an
     * ImageView, so a recycled row can skip reloading the same image.
     */
    private final int IMAGE_URL_TAG = R.id.message_module_image_url;
    private final int IMAGE_PASSWORD_TAG = R.id.message_module_password;

    private DisplayImageOptions mOptions;
    private String mDeviceType;
    public boolean mIsEdit = false;
    private boolean mIsSelectAll = false;
    /**
     * Holds only checked ids with the value true; unchecking removes the entry, so the map's size
     * is the selected count.
     */
    private HashMap<Long, Boolean> mSelectedMap = new HashMap<Long, Boolean>();
    private String mPassword;
    private boolean mSweepEnable = true;

    private AlarmMessageActivity activity;
    private List<UniAlarmMessageInfo> mList;

    public AlarmMessageAdapter(int mLayoutId, List<UniAlarmMessageInfo> data, String deviceType, Context mContext) {
        super(mLayoutId, data, mContext);
        // Keeps the superclass list itself, so removing from mList changes the data the adapter
        // displays.
        this.mList = super.mList;
        mDeviceType = deviceType;
        mOptions = getOptions();
    }

    /**
     * Only the first message's device id is used, and that password applies to every row; an empty
     * or null list clears it to null.
     */
    public void setPassword() {
        if (mList == null || mList.size() == 0) {
            mPassword = null;
            return;
        }
        UniAlarmMessageInfo mUniMessageInfo = mList.get(0);
        mPassword = getPasswordFromCache(mUniMessageInfo.getDeviceId());
    }

    /**
     * The activity field is set only when the context is an AlarmMessageActivity and stays null
     * otherwise.
     */
    public AlarmMessageAdapter(int mLayoutId, List<UniAlarmMessageInfo> data, String deviceType, Context mContext, OnMenuItemCllickLinstener mLinstener) {
        super(mLayoutId, data, mContext, mLinstener);
        this.mList = super.mList;
        mDeviceType = deviceType;
        mOptions = getOptions();
        if (mContext instanceof AlarmMessageActivity) {
            this.activity = (AlarmMessageActivity) mContext;
        }
    }

    public void setSweepEnable(boolean enable) {
        mSweepEnable = enable;
    }
    /**
     * Uses a locked-cover placeholder while loading, for an empty URL and on failure, and caches
     * both in memory and on disk.
     */
    private DisplayImageOptions getOptions() {
        DisplayImageOptions mDisplayImageOptions;
            mDisplayImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.message_module_common_cover_locked_small)
                    .showImageForEmptyUri(R.drawable.message_module_common_cover_locked_small)
                    .showImageOnFail(R.drawable.message_module_common_cover_locked_small)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
        return mDisplayImageOptions;
    }

    /**
     * Returns early when the mode is unchanged, avoiding a needless refresh; leaving edit mode
     * also clears all selection state.
     */
    public void changeEditMod(boolean isEdit) {
        if (isEdit && mIsEdit || !isEdit && !mIsEdit)
            return;

        if (isEdit) {
            mIsEdit = true;
        } else {
            mIsEdit = false;
            mSelectedMap.clear();
            mIsSelectAll = false;
        }
        notifyDataSetChanged();
    }

    public boolean hasItemSelected() {
        return mSelectedMap.size() > 0;
    }

    public void removeSelectedItem() {
        // Removes every item that getSelectedItem finds in the shared list, then redraws.
        mList.removeAll(getSelectedItem());
        notifyDataSetChanged();
    }

    /**
     * For each selected id, scans the list for the first item with that id; ids with no matching
     * item are skipped. For example, selected {5, 9} against list ids 3, 5, 7 returns only item 5.
     */
    public ArrayList<UniAlarmMessageInfo> getSelectedItem() {
        ArrayList<UniAlarmMessageInfo> resultList = new ArrayList<UniAlarmMessageInfo>();
        for (long id : mSelectedMap.keySet()) {
            for (UniAlarmMessageInfo item : mList) {
                if (item.getId() == id) {
                    resultList.add(item);
                    break;
                }
            }
        }
        return resultList;
    }

    /**
     * Selecting all puts the ids of the current items; rows bound later while mIsSelectAll is true
     * are added during convert.
     */
    public void selectAll(boolean selectAll) {
        if (selectAll) {
            for (UniAlarmMessageInfo item : mList) {
                mSelectedMap.put(item.getId(), true);
            }
        } else {
            mSelectedMap.clear();
        }
        mIsSelectAll = selectAll;
        notifyDataSetChanged();
    }

    public boolean isSelectAll() {
        return mIsSelectAll;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public boolean getSwipeLayoutEnable(int position) {
        // Rows can be swiped only outside edit mode and while setSweepEnable has not turned
        // swiping off.
        return !mIsEdit && mSweepEnable;
    }

    /**
     * 初始化item
     *
     * @param viewHolder
     * @param mUniMessageInfo
     * @param position
     */
    @Override
    public void convert(final ViewHolder viewHolder, UniAlarmMessageInfo mUniMessageInfo, int position, ViewGroup parent) {
        final UniAlarmMessageInfo message = getItem(position);
        String messageType = message.getAlarmMessageType();

        // 适配控件
        TextView messageTv = (TextView) viewHolder.findViewById(R.id.message_tv);
        TextView timeTv = (TextView) viewHolder.findViewById(R.id.time_tv);
        final CheckBox delete = (CheckBox) viewHolder.findViewById(R.id.delete_checkbox);
        ImageView iconImg = (ImageView) viewHolder.findViewById(R.id.icon_view);
        ImageView mark = (ImageView) viewHolder.findViewById(R.id.mark_img);
        ImageView arrow = (ImageView) viewHolder.findViewById(R.id.arrow_img);
        arrow.setVisibility(View.INVISIBLE);
        iconImg.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // A new listener is set on each bind, so a recycled checkbox reports the current row's
        // message. It is attached before the setChecked calls below, so a state change they cause
        // also updates the map and the background.
        delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mSelectedMap.put(message.getId(), isChecked);
                    viewHolder.getView().setBackgroundResource(R.drawable.message_module_message_list_item_select_bg);
                } else {
                    mSelectedMap.remove(message.getId());
                    viewHolder.getView().setBackgroundResource(R.drawable.message_module_list_bg);
                }
                // Any uncheck that drops the count below the row count clears select-all; with 10
                // rows all selected, unchecking one gives 9 < 10, so the flag becomes false.
                if (mSelectedMap.size() < getCount()) {
                    mIsSelectAll = false;
                }
            }
        });

        //选中该项
        if (mIsSelectAll) {
            // While select-all is on, binding records the row's id, so rows first shown after
            // selecting all still join the selection.
            mSelectedMap.put(message.getId(), true);
            delete.setChecked(true);
            viewHolder.getView().setBackgroundResource(R.drawable.message_module_message_list_item_select_bg);
        } else if (mSelectedMap != null && mSelectedMap.containsKey(message.getId())) {
            delete.setChecked(mSelectedMap.get(message.getId()));
            viewHolder.getView().setBackgroundResource(R.drawable.message_module_message_list_item_select_bg);
        } else {
            delete.setChecked(false);
            viewHolder.getView().setBackgroundResource(R.drawable.message_module_list_bg);
        }

        // Shows only the time of day; the date comes from the sticky header.
        timeTv.setText(TimeUtils.long2String(message.getTime(),"HH:mm:ss"));
        String mContent = messageType;
        // Any app type other than 1 gets text from MessageResParser. Type 1 maps the raw type
        // name, ignoring case, to a fixed English label, so "MOBILEDETECT" becomes "VideoMotion",
        // and an unmatched type keeps its raw string.
        if(ProviderManager.getAppProvider().getAppType() != 1) {
            mContent = MessageResParser.getAlarmMessageContent(mContext, message);
        }else{
           if(UniAlarmMessageType.videoMotion.name().equalsIgnoreCase(mContent)){
               mContent = "VideoMotion";
           }else if(UniAlarmMessageType.mobileDetect.name().equalsIgnoreCase(mContent)){
               mContent = "VideoMotion";
           }else if(UniAlarmMessageType.human.name().equalsIgnoreCase(mContent)){
               mContent = "HumanDetection";
           }else if(UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(mContent)||UniAlarmMessageType.callEvent.name().equalsIgnoreCase(mContent)
                   ||UniAlarmMessageType.callNoAnswered.name().equalsIgnoreCase(mContent)){
               mContent = "DoorbellCall";
           }else if(UniAlarmMessageType.electricity.name().equalsIgnoreCase(mContent)){
               mContent = "LowBattery";
           }else if(UniAlarmMessageType.magnetomerAlarm.name().equalsIgnoreCase(message.getAlarmMessageType())){
               mContent = "IntrusionAlarm";
           }else if(UniAlarmMessageType.videoBlind.name().equalsIgnoreCase(message.getAlarmMessageType())){
               mContent = "VideoBlind";
           }else if(UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(message.getAlarmMessageType())){
               mContent = "AlarmPIR";
           }
        }
        // The chosen label passes through the app provider's getSnapFilePath, and its result is
        // what the row shows.
        mContent = ProviderManager.getAppProvider().getSnapFilePath(mContent);
        messageTv.setText(mContent);

        String thumbUrl = message.getThumbUrl();
        if(!TextUtils.isEmpty(thumbUrl)) {
            // Loads again only when the URL or the password differs from the tags on this view.
            // Rebinding the same URL with the same password starts no new request.
            if (isImageUrlTagNotEqual(iconImg, thumbUrl) || isPasswordTagNotEqual(iconImg, mPassword)) {
                iconImg.setTag(IMAGE_URL_TAG, thumbUrl);
                iconImg.setTag(IMAGE_PASSWORD_TAG, mPassword);
                // The decoder from the provider gets the current password and the message's device
                // id.
                ImageLoader.getInstance().displayImage(thumbUrl, iconImg, mOptions,ProviderManager.getDecodeProvider().getFileImageDecoder(mPassword,message.getDeviceId()));
            }
        }else{
            // With no thumbnail, a picture chosen by alarm type is shown, and the tags store the
            // empty URL so a later real thumbnail counts as different and loads.
            int resId = MessageResParser.getAlarmPicResId(messageType);
            iconImg.setImageResource(resId);
            iconImg.setTag(IMAGE_URL_TAG, thumbUrl);
            iconImg.setTag(IMAGE_PASSWORD_TAG, mPassword);
        }

        //是否编辑模式
        delete.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
        if (!mIsEdit) {
            message.hasLinkage();
                if (MessageManager.getChildType(mDeviceType) == UniChannelLatestMessageInfo.ChildType.Ap||MessageManager.getChildType(mDeviceType) == UniChannelLatestMessageInfo.ChildType.BoxChild) {
                }
            if (MessageManager.getChildType(mDeviceType) == UniChannelLatestMessageInfo.ChildType.Channel){
                if(MessageModuleUtils.hadChannelAlarmDetail(message.getAlarmMessageType())) {
                }
            }
        }


        //消息是否已读
        if (UniMessageInfo.ReadType.Readed == message.getReadType()) {
            // The unread mark shows for every read state except Readed.
            mark.setVisibility(View.GONE);
        } else {
            mark.setVisibility(View.VISIBLE);
        }
    }


    private boolean isImageUrlTagNotEqual(ImageView iconImage, String imgUrl) {
        // A missing tag counts as different, which forces the first load into a view.
        return iconImage.getTag(IMAGE_URL_TAG) == null || !imgUrl.equals(iconImage.getTag(IMAGE_URL_TAG));
    }

    private boolean isPasswordTagNotEqual(ImageView iconImage, String password) {
        // A missing password tag counts as different, so a view that has never loaded an image
        // always reloads.
        return iconImage.getTag(IMAGE_PASSWORD_TAG) == null || !password.equals(iconImage.getTag(IMAGE_PASSWORD_TAG));
    }

    /**
     * Looks up the cloud encryption value for the serial; when it is empty or null, the serial
     * itself is used as the password.
     */
    private String getPasswordFromCache(String snCode) {
        String password = ProviderManager.getDeviceProvider().getCloudEncryptionBySnCode(snCode);

        if (TextUtils.isEmpty(password)) {
            password = snCode;
        }

        return password;
    }

    /**
     * Converts the message time from seconds to milliseconds and truncates it to local midnight.
     * Messages at 08:00 and 23:59 on one day therefore get the same header id, and a null item
     * gets 0.
     */
    @Override
    public long getHeaderId(int position) {
        UniAlarmMessageInfo message = getItem(position);
        if (null == message) {
            return 0;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(message.getTime() * 1000L);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.message_module_list_header_item, null);
            holder = new HeaderViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        String headerText = getHeaderTitle(position);
        holder.text.setText(headerText);
        return convertView;
    }


    private String getHeaderTitle(int position) {
        UniAlarmMessageInfo message = getItem(position);
        // A null item gives an empty title; otherwise TimeUtils builds the title from the time in
        // milliseconds.
        return null == message ? "" : TimeUtils.getStickyHeader(mContext, message.getTime() * 1000L);
    }

    /**
     * Caches the header's TextView so a reused header view needs no new lookup.
     */
    static class HeaderViewHolder {
        TextView text;
    }

}
