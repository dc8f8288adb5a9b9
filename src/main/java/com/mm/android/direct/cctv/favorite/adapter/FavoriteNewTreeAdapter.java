/*
 * Renders a two-level tree of top-level rows and their channels and lets the user tick channels to
 * add to a favorite group, capped at 256 counted channels. convert stores a state tag (saved,
 * selected or unselected) on each row's arrow image, and its click handler routes selected and
 * unselected rows into selectChanged. selectChanged updates two lists: mTempList, everything shown
 * as ticked including parents, and mCheckedItemList, the channels counted against the cap. The
 * full tree in mAllList is used to find a parent's children, while getParentById searches only the
 * rows currently in the adapter. CheckChangeListener is told after each change that is kept.
 */
package com.mm.android.direct.cctv.favorite.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.android.mobilecommon.base.adapter.DHBaseAdapter;
import com.mm.android.mobilecommon.base.adapter.DHBaseViewHolder;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteNewTreeAdapter extends DHBaseAdapter<ListElement> {
    /**
     * A top-level row whose parent id equals CLOUD shows the account icon.
     */
    private static final int CLOUD = -5;
    protected Context mContext;

    private int mExpandIcon = R.drawable.cameralist_downopen_select;
    private int mUnExpandIcon = R.drawable.cameralist_rightopen_select;
    private int mChannelIcon = R.drawable.common_list_channel_n;
    private int mSavedIcon = R.drawable.common_body_check_h;
    private int mSelectedIcon = R.drawable.common_body_check_h;
    private int mUnSelectedIcon = R.drawable.common_body_check_n;

    /**
     * Tag values stored on the arrow image in convert and read back in its click handler; TITLE is
     * instead an element id marking header rows.
     */
    private static final int SAVED = 1;
    private static final int SELECTED = 2;
    private static final int UNSELECTED = 3;
    private static final int TITLE = -4;

    /**
     * Everything painted as selected, parents and channels alike; getSelectItem returns this same
     * list object.
     */
    private ArrayList<ListElement> mTempList = new ArrayList<>();
    private List<ListElement> mAllList = new ArrayList<>();
    /**
     * Elements counted against the 256 limit; channels are added here, while parent rows go only
     * into mTempList.
     */
    private ArrayList<ListElement> mCheckedItemList = new ArrayList<>();

    public ArrayList<ListElement> getSelectItem(){
        return this.mTempList;
    }

    public interface CheckChangeListener {
        void onCheckChange();
    }

    private CheckChangeListener mListener;

    public FavoriteNewTreeAdapter(Context context, int layoutID, List<ListElement> allList, CheckChangeListener listener) {
        super(context, layoutID);
        mContext = context;
        this.mAllList = allList;
        this.mListener = listener;
    }

    @Override
    public void convert(DHBaseViewHolder viewHolder, final ListElement item, int position, ViewGroup parent) {

        final ImageView favIcon = (ImageView) viewHolder.findViewById(com.Clearview.Direct.R.id.device_magin);
        ImageView deviceIcon = (ImageView) viewHolder.findViewById(com.Clearview.Direct.R.id.device_icon);
        TextView deviceText = (TextView) viewHolder.findViewById(com.Clearview.Direct.R.id.device_item_desc);
        final ImageView arrowIcon = (ImageView) viewHolder.findViewById(com.Clearview.Direct.R.id.device_arrow);
        View lineView = viewHolder.findViewById(com.Clearview.Direct.R.id.root);
        viewHolder.findViewById(R.id.line);
        favIcon.setVisibility(View.VISIBLE);
        final ListElement l = getItem(position);

        // Rows without a parent show an expand or collapse indicator matching isExpanded; rows
        // with a parent show the channel icon instead.
        if (!l.isMhasParent()) {
            if (l.isExpanded()) {
                favIcon.setBackgroundResource(mExpandIcon);
            } else {
                favIcon.setBackgroundResource(mUnExpandIcon);
            }

            if (l.getParent() == CLOUD) {
                deviceIcon.setVisibility(View.VISIBLE);
                deviceIcon.setBackgroundResource(R.drawable.common_body_list_account_n);
            } else {
                deviceIcon.setVisibility(View.GONE);
            }
        } else {
            favIcon.setBackgroundResource(mChannelIcon);
            deviceIcon.setVisibility(View.GONE);
        }

        deviceText.setText(l.getName());

        int left = mContext.getResources().getDimensionPixelOffset(R.dimen.device_item_left_padding);

        // Header rows hide the indicator and check image, use smaller indented text and drop the
        // row padding; other rows reset padding and text size because views are recycled.
        if (l.getId() == TITLE) {
            favIcon.setVisibility(View.GONE);
            deviceText.setTextColor(mContext.getResources().getColorStateList(R.color.color_common_main_text));
            deviceText.setTextSize(14);
            deviceText.setPadding(left / 2, 0, 0, 0);
            arrowIcon.setVisibility(View.GONE);
            viewHolder.getConvertView().setPadding(0, 0, 0, 0);
        } else {
            deviceText.setPadding(0, 0, 0, 0);
            deviceText.setTextSize(18);
            arrowIcon.setVisibility(View.VISIBLE);
            lineView.setBackgroundResource(R.drawable.table_single_item);
        }

        // Saved favorites always show as checked and their clicks are ignored; other rows are
        // checked only while they are in mTempList.
        if (l.getIsFavorite() == 1) {//已保存
            arrowIcon.setBackgroundResource(mSavedIcon);
            arrowIcon.setTag(SAVED);
        } else {
            if (mTempList.contains(l)) {//已选择
                arrowIcon.setBackgroundResource(mSelectedIcon);
                arrowIcon.setTag(SELECTED);
            } else {//未选择
                arrowIcon.setBackgroundResource(mUnSelectedIcon);
                arrowIcon.setTag(UNSELECTED);
            }
        }

        arrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int state = (Integer) v.getTag();
                switch (state) {
                    case SAVED:
                        break;
                    case SELECTED:
                        selectChanged(false, l);
                        break;
                    case UNSELECTED:
                        selectChanged(true, l);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // select 为 true 表示选中，false 表示取消选中
    private void selectChanged(boolean select, ListElement clickElement) {
        // Ticking a parent selects all its unsaved children not already selected, or none of them:
        // with 250 counted and 10 new children, 260 exceeds 256, so a toast is shown and nothing
        // changes. Unticking a parent removes all its unsaved children from both lists.
        boolean isParent = clickElement.isMhasChild();//是否是父级节点
        ArrayList<ListElement> tempList = new ArrayList<ListElement>();// 用于记住成批变化的元素
        if (isParent) {
            if (select) {
                for (ListElement listElement : mAllList) {
                    if (clickElement.getId() == listElement.getParent()
                            && (listElement.getIsFavorite() == 0)//未保存过
                            && (!mTempList.contains(listElement))) {//且不属于选中队列
                        tempList.add(listElement);
                    }
                }
                if(tempList.size() + mCheckedItemList.size() > 256){
                    Toast.makeText(mContext, mContext.getString(R.string.fav_save_max_camera), Toast.LENGTH_SHORT).show();
                    return;
                }

                mTempList.addAll(tempList);
                mCheckedItemList.addAll(tempList);
            } else {
                //删除的不属于记录的元素
                for (ListElement listElement : mAllList) {
                    if (clickElement.getId() == listElement.getParent()
                            && (listElement.getIsFavorite() == 0)) {
                        mTempList.remove(listElement);
                        mCheckedItemList.remove(listElement);
                    }
                }
            }
        } else {
            // For a channel, the parent is looked up among the displayed rows; if it is not shown
            // this block is skipped and only the common steps below apply.
            ListElement parentElement = getParentById(clickElement.getParent());
            if (parentElement != null) {
                if (select) {
                    // The channel is added before isAllSelected runs so it counts toward its
                    // parent's total; when that completes the parent, the parent is added too and
                    // kept in tempList for rollback.
                    mTempList.add(clickElement);
                    if (isAllSelected(parentElement) && (!mTempList.contains(parentElement))) {
                        tempList.add(parentElement);
                        mTempList.addAll(tempList);
                    }
                } else {
                    // Unticking any channel also unticks its parent, since the parent no longer
                    // has every child selected.
                    mTempList.remove(parentElement);
                    mCheckedItemList.remove(parentElement);
                }
            }
        }

        // A channel is rejected once 256 are already counted, rolling back the channel and any
        // parent added above: at 255 the click succeeds and makes 256, and the next one is undone
        // with a toast.
        if(select){
            int defaultRadius = 256;
            if(isParent){
                if(this.mCheckedItemList.size() > defaultRadius){
                    Toast.makeText(mContext, mContext.getString(R.string.fav_save_max_camera), Toast.LENGTH_SHORT).show();
                    return;
                }
            }else{
                if(this.mCheckedItemList.size() >= defaultRadius){
                    mTempList.remove(clickElement);
                    this.mTempList.removeAll(tempList);

                    Toast.makeText(mContext, mContext.getString(R.string.fav_save_max_camera), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // A parent row is added to mTempList here but never to mCheckedItemList, so it does
            // not count against the limit.
            if(!mTempList.contains(clickElement)){
                mTempList.add(clickElement);
            }

            if (!isParent) {
                mCheckedItemList.add(clickElement);
            }
        }else{
            // Unticking removes the clicked element from both lists after the branch above has
            // handled its children or parent.
            this.mTempList.remove(clickElement);
            mCheckedItemList.remove(clickElement);
        }
        // Redraw and the listener call happen only when the change is kept; the limit paths return
        // before reaching them.
        notifyDataSetChanged();
        if (mListener != null){
            mListener.onCheckChange();
        }
    }

    /**
     * Linear search by id over the adapter's current rows, returning null when no row matches.
     */
    private ListElement getParentById(int id){
        for (ListElement l : getData()) {
            if (l.getId() == id){
                return l;
            }
        }
        return null;
    }

    /**
     * Counts the parent's leaf children in mAllList and how many of them are in mTempList.
     * Children whose previewNum is not -1 are left out of allChildSize but demand one extra
     * selection: with three children at -1 and one at another value, four must be selected; with
     * three children all at -1, three suffice, and a parent with no leaf children counts as all
     * selected.
     */
    private boolean isAllSelected(ListElement parentElement) {
        boolean containIPC = false;
        int saveElements = 0;
        int allChildSize = 0;
        for (ListElement l : mAllList) {
            if (l.getParent() == parentElement.getId() && !l.isMhasChild()) {
                if (this.mTempList.contains(l)) {
                    saveElements++;
                }

                if (l.previewNum != -1){
                    containIPC = true;
                }else{
                    allChildSize++;
                }
            }
        }

        boolean isSelected = false;
        if(containIPC){
            if(saveElements >= (allChildSize + 1)){
                isSelected = true;
            }
        }else{
            if(saveElements >= allChildSize){
                isSelected = true;
            }
        }

        return isSelected;
    }
}
