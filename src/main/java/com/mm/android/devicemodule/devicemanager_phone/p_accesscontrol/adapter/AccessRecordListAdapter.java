/*
 * Binds a list of door-open records to ListView rows, using one row layout for ordinary records
 * and another for a load-more row, chosen by each record's type field. A record of type 0 shows
 * its time, a success or failure icon, user ID, card name and a strip of unlock-method icons. A
 * row of any other type gets the load-more layout, whose tap is passed to the registered
 * OnItemClickListener. Callers replace the whole list through setData, which also makes the
 * ListView redraw. Row views are reused through a ViewHolder kept in each view's tag.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.entity.AccessControlOpenRecord;
import com.mm.android.mobilecommon.utils.UIUtils;

import java.util.List;

public class AccessRecordListAdapter extends BaseAdapter {
    private Context mContext;
    private List<AccessControlOpenRecord> mList;
    public final static int ITEM_VIEW_TYPE_NORMAL = 0;
    /**
     * -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so ListView keeps no scrap views for load-more
     * rows; getView then gets a null convertView for them and inflates the load-more layout each
     * time.
     */
    public final static int ITEM_VIEW_TYPE_LOAD_MORE = -1;
    private OnItemClickListener mListener;
    /**
     * ListView sizes its pools of reusable views from this count, read through getViewTypeCount.
     */
    private static final int item_type_count = 2;

    public interface OnItemClickListener {
        /**
         * The only callback, fired from the load-more row; taps on ordinary rows are not reported.
         */
        void onLoadMoreClick();
    }

    /**
     * The list is kept by reference, not copied. A null list makes getCount return zero, so
     * ListView asks for no rows.
     */
    public AccessRecordListAdapter(List<AccessControlOpenRecord> list, Context context) {
        mList = list;
        mContext = context;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so the ListView reads the count,
     * types and views again.
     */
    public void setData(List<AccessControlOpenRecord> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0:mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null:mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not follow its record when the list is replaced
        // or reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below zero or above the list size report the normal type. Otherwise the
        // record's own type field decides, so whoever fills the list marks a load-more row by
        // giving it a type such as ITEM_VIEW_TYPE_LOAD_MORE.
        if(position < 0 || position > mList.size()) return ITEM_VIEW_TYPE_NORMAL;
        return mList.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return item_type_count;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The same record's type picks both the layout inflated below and, through
        // getItemViewType, the binding branch.
        AccessControlOpenRecord item = mList.get(position);
        final ViewHolder holder;

        //复用拿到缓存的view
        if(convertView == null) {
            holder = new ViewHolder();
            // Inflation compares the raw type with 0, so any non-zero type gets the load-more
            // layout.
            if(mList.get(position).type == ITEM_VIEW_TYPE_NORMAL) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_access_control_open_record, null);
                holder.openDate = convertView.findViewById(R.id.item_access_control_tv_date);
                holder.openYearMonth = convertView.findViewById(R.id.item_access_control_tv_year_month);
                holder.openState = convertView.findViewById(R.id.item_access_control_iv_state);
                holder.openUserName = convertView.findViewById(R.id.item_access_control_tv_username);
                holder.openUserId = convertView.findViewById(R.id.item_access_control_tv_userid);
                holder.openIconLayout = convertView.findViewById(R.id.item_access_control_ll_sn);
                convertView.setTag(holder);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_access_control_loadmore, null);
                holder.loadMore = convertView.findViewById(R.id.access_control_ll_load_more);
                convertView.setTag(holder);
            }
        } else {
            // A reused view comes from ListView's pool for this position's type, so its holder has
            // the fields the branch below needs.
            holder = (ViewHolder) convertView.getTag();
        }
        if(getItemViewType(position) == ITEM_VIEW_TYPE_NORMAL) {
            if(item == null || holder == null) return convertView;
            // The hour text is set whenever a time exists. The day text appears only on rows
            // flagged isShowDayTime and is otherwise INVISIBLE rather than GONE, so the row keeps
            // its space.
            if(item.stuTime != null){
                if(!item.isShowDayTime) {
                    holder.openDate.setText(item.stuHourTime);
                    holder.openYearMonth.setVisibility(View.INVISIBLE);
                } else {
                    holder.openDate.setText(item.stuHourTime);
                    holder.openYearMonth.setVisibility(View.VISIBLE);
                    holder.openYearMonth.setText(item.stuDayTime);
                }
            }
            // Success rows show the open-door icon and the user ID, or the calendar_default string
            // when the ID is null or only whitespace.
            if(item.bStatus){
                holder.openState.setImageResource(R.drawable.access_timeline_opendoor_n);
                if(item.szUserID == null || item.szUserID.trim().isEmpty()){
                    holder.openUserId.setText(mContext.getResources().getString(R.string.calendar_default));
                } else {
                    holder.openUserId.setText(item.szUserID);
                }
            } else {
                // Failed rows show the fail icon. A blank user ID with nErrorCode 16 shows the
                // unauthorized string, and any other code shows the default. For example, bStatus
                // false, szUserID "  " and nErrorCode 16 display unauthorized.
                holder.openState.setImageResource(R.drawable.access_timeline_opendoor_fail_n);
                if(item.szUserID == null || item.szUserID.trim().isEmpty()){
                    if(item.nErrorCode == 16) {
                        holder.openUserId.setText(mContext.getResources().getString(R.string.unauthorized));
                    } else {
                        holder.openUserId.setText(mContext.getResources().getString(R.string.calendar_default));
                    }
                } else {
                    holder.openUserId.setText(item.szUserID);
                }
            }
            // A null or whitespace-only card name falls back to the same default string.
            if(item.szCardName == null || item.szCardName.trim().isEmpty()){
                holder.openUserName.setText(mContext.getResources().getString(R.string.calendar_default));
            } else {
                holder.openUserName.setText(item.szCardName);
            }

            holder.openIconLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Clearing is needed because a reused row still holds the previous record's icons;
            // without it icons would pile up on each rebind.
            holder.openIconLayout.removeAllViews();
            // Each emMethod code appends one to four icons, left to right in the order added: 3
            // gives card then password, and 4 gives password then card. Codes with no case, such
            // as 9, 17 to 19, 43 or any value above 45, fall to default and show the other icon,
            // as 0 and 6 do.
            switch (item.emMethod) {
                case 0:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_other_n);
                    break;
                case 1:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_password_n);
                    break;
                case 2:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_card_number_n);
                    break;
                case 3:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_card_number_n);
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_password_n);
                    break;
                case 4:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_password_n);
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_card_number_n);
                    break;
                case 5:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_remote_opendoor_n);
                    break;
                case 6:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_other_n);
                    break;
                case 7:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_fingerprint_n);
                    break;
                case 8:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_password_n);
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_card_number_n);
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_fingerprint_n);
                    break;
                case 10:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_password_n);
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_fingerprint_n);
                    break;
                case 11:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_card_number_n);
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_fingerprint_n);
                    break;
                case 12:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_many_people_n);
                    break;
                case 13:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_key_n);
                    break;
                case 14:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_stress_password_n);
                    break;
                case 15:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_code_n);
                    break;
                case 16:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_face_n);
                    break;
                case 20:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_bluetooth_n);
                    break;
                // 21 falls through to 22 and shares its single password icon.
                case 21:
                case 22:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_password_n);
                    break;
                case 23:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_face_n);
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_password_n);
                    break;
                case 24:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_fingerprint_n);
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_password_n);
                    break;
                case 25:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_fingerprint_n);
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_face_n);
                    break;
                case 26:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_card_number_n);
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_face_n);
                    break;
                case 27:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_face_or_password_n);
                    break;
                case 28:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_fingerprint_or_password_n);
                    break;
                case 29:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_fingerprint_or_face_n);
                    break;
                case 30:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_card_or_face_n);
                    break;
                case 31:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_card_or_fingerprint_n);
                    break;
                case 32:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_fingerprint_n);
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_face_n);
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_password_n);
                    break;
                case 33:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_card_number_n);
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_face_n);
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_password_n);
                    break;
                case 34:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_card_number_n);
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_fingerprint_n);
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_password_n);
                    break;
                case 35:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_card_number_n);
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_fingerprint_n);
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_face_n);
                    break;
                case 36:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_fingerprint_or_face_or_password_n);
                    break;
                case 37:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_card_or_face_or_password_n);
                    break;
                case 38:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_card_or_fingerprint_or_face_n);
                    break;
                case 39:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_card_number_n);
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_fingerprint_n);
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_face_n);
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_password_n);
                    break;
                case 40:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_card_or_fingerprint_or_face_or_password_n);
                    break;
                case 41:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_idcardcontrast_or_card_or_face_n);
                    break;
                case 42:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_idcard_or_cardcode_or_face_n);
                    break;
                case 44:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_code_n);
                    break;
                case 45:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_face_n);
                    break;
                default:
                    addUnlockIcon(holder.openIconLayout, R.drawable.access_timeline_other_n);
                    break;
            }
        } else {
            // The listener is set on every bind, and mListener is read at tap time. A listener
            // registered after the row was drawn still gets the tap, and a null listener makes the
            // tap do nothing.
            holder.loadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) {
                        mListener.onLoadMoreClick();
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Appends an icon 20 dp square, converted to pixels for the screen density by UIUtils.dp2px,
     * at the end of the horizontal strip. No margins are set, so icons sit edge to edge.
     */
    private void addUnlockIcon(LinearLayout layout, int resourceId) {
        ImageView imgView = new ImageView(mContext);
        imgView.setImageResource(resourceId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dp2px(mContext, 20), UIUtils.dp2px(mContext, 20));
        imgView.setLayoutParams(params);
        layout.addView(imgView);
    }

    /**
     * Serves both layouts. Only the fields of the layout that was inflated are filled; the others
     * stay null, so a holder must only be bound as its own row type.
     */
    class ViewHolder {
        TextView openDate;
        TextView openYearMonth;
        ImageView openState;
        TextView openUserName;
        TextView openUserId;
        LinearLayout openIconLayout;
        LinearLayout loadMore;
    }
}
