/*
 * Renders a tree of ListElement rows (root nodes, their channel children and group-title rows)
 * with a three-state check icon, and tracks which rows the user picks to add to a favorite Group.
 * convert draws each row and wires the check icon's click to selectChanged. selectChanged updates
 * the two shared selection lists and enforces the 256-channel cap, counting the group's existing
 * channel map. It then redraws the list and notifies the CheckChangeListener. Rows with
 * getIsFavorite() == 1 show as saved and ignore clicks, and callers read the outcome through
 * getSelectItem and getCheckedSize.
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
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteTreeAdapter extends DHBaseAdapter<ListElement> {
        /**
         * 未选择
         */
        private static final int UNSELECTED = 3;
        /**
         * 选择
         */
        private static final int SELECTED = 2;
        /**
         * 已保存在文件夹
         */
        private static final int SAVED = 1;
        /**
         * 分组名
         */
        private static final int TITLE = -4;
        /**
         * 云视通设备
         */
        private static final int CLOUD = -5;
        /**
         * 父节点图标
         */
        private int mExpandIcon = R.drawable.cameralist_downopen_select;
        /**
         * Shown on the magin icon of a root row whose isExpanded() is false; mExpandIcon is used
         * when it is true.
         */
        private int mUnExpandIcon = R.drawable.cameralist_rightopen_select;
        /**
         * 通道图标
         */
        private int mChannelIcon = R.drawable.common_list_channel_n;
        /**
         * 已保存
         */
        private int mSavedIcon = R.drawable.common_body_check_h;
        /**
         * 选择
         */
        private int mSelectedIcon = R.drawable.common_body_check_h;
        /**
         * 未选择
         */
        private int mUnSelectedIcon = R.drawable.common_body_check_n;

        /**
         * Every selected row, parents and channels alike; it decides the SELECTED icon state in
         * convert, and getSelectItem returns this same list.
         */
        private ArrayList<ListElement> mTempList = new ArrayList<ListElement>();
        /**
         * Full element list given to the constructor; selectChanged and isAllSelected find a
         * parent's children here by matching getParent() to the parent's getId().
         */
        private List<ListElement> mAllList = new ArrayList<ListElement>();
        /**
         * Target group; the size of its channel map is added to the new picks when checking the
         * 256 limit.
         */
        private Group mGroup;
        private CheckChangeListener mListener;
        protected Context mContext;
        /**
         * New picks counted toward the 256 limit; a row clicked while isMhasChild() is true is not
         * added itself, only its qualifying children are.
         */
        private ArrayList<ListElement> mCheckedItemList = new ArrayList<ListElement>();

        /**
         * Keeps the given element list by reference as mAllList, so later changes to it are seen
         * by the selection lookups; the listener may be null, which selectChanged checks before
         * calling it.
         */
        public FavoriteTreeAdapter(Context context, int layoutId,
                                   List<ListElement> elements, Group group,
                                   CheckChangeListener listener) {
                super(context, layoutId);
                mContext = context;
                mAllList = elements;
                mGroup = group;
                mListener = listener;
        }

        /**
         * Binds the row from getItem(position), sets icons and text by node kind, then tags the
         * check icon SAVED, SELECTED or UNSELECTED so the click handler knows which change to
         * make.
         */
        @Override
        public void convert(DHBaseViewHolder holder, final ListElement item, int position,
                            ViewGroup parent) {
                ImageView maginIcon = (ImageView) holder.findViewById(com.Clearview.Direct.R.id.device_magin);
		ImageView leftIcon = (ImageView) holder.findViewById(com.Clearview.Direct.R.id.device_icon);
                TextView title = (TextView) holder.findViewById(com.Clearview.Direct.R.id.device_item_desc);
                ImageView checkIcon = (ImageView) holder.findViewById(com.Clearview.Direct.R.id.device_arrow);
                View rootView = holder.findViewById(com.Clearview.Direct.R.id.root);
                holder.findViewById(R.id.line);
		// Reset to visible on every bind because title rows hide it and a reused row view keeps
		// its last visibility.
		maginIcon.setVisibility(View.VISIBLE);
                final ListElement l = getItem(position);
                // Root rows (no parent) show an expand or collapse arrow; rows with a parent show
                // the channel icon and never the left icon.
                if (!l.isMhasParent()) {
                        if (l.isExpanded()) {
                               maginIcon.setBackgroundResource(mExpandIcon);
                        } else {
                                maginIcon.setBackgroundResource(mUnExpandIcon);
                        }
                        // 云视通设备
                        if (l.getParent() == CLOUD) {
                                leftIcon.setVisibility(View.VISIBLE);
                                leftIcon.setBackgroundResource(R.drawable.common_body_list_account_n);
                        } else {
                                leftIcon.setVisibility(View.GONE);
                        }
                } else {
                	maginIcon.setBackgroundResource(mChannelIcon);
                        leftIcon.setVisibility(View.GONE);
                }
		
                title.setText(l.getName());

                // Pixel offset used only for title rows, which get half of it as left text
                // padding.
                int left = mContext.getResources().getDimensionPixelOffset(R.dimen.device_item_left_padding);
                // group标
                if (l.getId() == TITLE) {
			// Title rows (id == TITLE) act as headers: no arrow, no check icon, smaller text and
			// zero padding on the row view.
			maginIcon.setVisibility(View.GONE);
                        title.setTextColor(mContext.getResources().getColorStateList(
                                                   R.color.color_common_main_text));
                        title.setTextSize(14);
                        title.setPadding(left / 2, 0, 0, 0);
                        checkIcon.setVisibility(View.GONE);
                        holder.getConvertView().setPadding(0, 0, 0, 0);
                } else {
                        // Non-title rows set padding, size and visibility explicitly, undoing any
                        // title styling left on a reused view.
                        title.setPadding(0, 0, 0, 0);
                        title.setTextSize(18);
                        checkIcon.setVisibility(View.VISIBLE);
                        rootView.setBackgroundResource(R.drawable.table_single_item);
                }
                // Saved state is checked first, so a favorite row shows the saved icon even if it
                // is also in mTempList.
                if (l.getIsFavorite() == 1) {
                        // 已经保存，不可以编辑
                        checkIcon.setBackgroundResource(mSavedIcon);
                        checkIcon.setTag(SAVED);
                } else if (mTempList.contains(l)) {
                        checkIcon.setBackgroundResource(mSelectedIcon);
                        checkIcon.setTag(SELECTED);
                } else {
                        checkIcon.setBackgroundResource(mUnSelectedIcon);
                        checkIcon.setTag(UNSELECTED);
                }
                checkIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Every bind sets the tag to one of the three ints; SAVED has no
                                // case, so clicks on saved rows do nothing.
                                int state = (Integer) v.getTag();
                                switch (state) {
                                case UNSELECTED:
                                        selectChanged(true, l);
                                        break;
                                case SELECTED:
                                        selectChanged(false, l);
                                        break;
                                }
                        }
                });
        }

        // 创建List 用来计算选中通道数目
        private void selectChanged(boolean isSelected, ListElement item) {
                // isParent picks the branch: a parent click selects or clears all its non-favorite
                // children at once, while a child click updates itself and may add or drop its
                // parent in mTempList; the shared tail then applies the limit and records the
                // clicked item.
                boolean isParent = item.isMhasChild();
                ListElement parent = null;
                ArrayList<ListElement> children = new ArrayList<ListElement>();
                if (isParent) {
                        if (isSelected) {
                                for (ListElement l : mAllList) {
                                        if (item.getId() == l.getParent()) {
                                                // Favorite children are skipped, and so are children
                                                // already in mTempList, so nothing is added or
                                                // counted twice.
                                                if (l.getIsFavorite() == 0
                                                    && !mTempList.contains(l)) {
                                                        children.add(l);
                                                }
                                        }
                                }
                                // 求出新增数目和已收藏数目和
                                int newCheckedSize = children.size()
                                                     + mGroup.getChannelMap().size()
                                                     + mCheckedItemList.size();
                                // Checked before any change: 10 new children + 240 in the group +
                                // 10 already picked = 260 > 256, so nothing is added and a toast
                                // shows; a total of exactly 256 is allowed.
                                if (newCheckedSize > 256) {
                                        Toast.makeText(mContext, mContext.getString(R.string.fav_save_max_camera),
                                                       Toast.LENGTH_SHORT).show();
                                        return;
                                }
                                mTempList.addAll(children);
                                mCheckedItemList.addAll(children);
                        } else {
                                for (ListElement l : mAllList) {
                                        if (item.getId() == l.getParent()) {
                                                // Only non-favorite children are cleared; saved rows
                                                // keep their state.
                                                if (l.getIsFavorite() == 0) {
                                                        mTempList.remove(l);
                                                        mCheckedItemList.remove(l);
                                                }
                                        }
                                }
                        }
                } else {
                        // The parent is looked up in getData(), not mAllList; if none is found,
                        // only the shared tail below handles the child.
                        parent = getParentById(item.getParent());
                        if (parent != null) {
                                if (isSelected) {
                                        mTempList.add(item);
                                        // When this pick completes the parent's children, the
                                        // parent is marked too; it goes through children so the
                                        // limit check below can undo it.
                                        if (isAllSelected(parent) && !mTempList.contains(parent)) {
                                                children.add(parent);
                                                mTempList.addAll(children);
                                        }
                                } else {
                                        // Clearing any child clears the parent's mark, because the
                                        // parent no longer has all children selected.
                                        mTempList.remove(parent);
                                        mCheckedItemList.remove(parent);
                                }
                        }
                }
                if (isSelected) {
                        int maxCount = 256;
                        if (isParent) {
                                // The children were already added after passing the earlier check,
                                // so this rechecks the total with them included.
                                if (mCheckedItemList.size() + mGroup.getChannelMap().size() > maxCount) {
                                        Toast.makeText(mContext, mContext.getString(R.string.fav_save_max_camera),
                                                       Toast.LENGTH_SHORT).show();
                                        return;
                                }
                        } else {
                                // Uses >= because the item joins mCheckedItemList only after this
                                // check: 200 stored + 55 picked = 255 passes and becomes 256, and
                                // the next pick sees 256 and is undone along with any parent added
                                // for it.
                                if (mCheckedItemList.size() + mGroup.getChannelMap().size() >= maxCount) {
                                        mTempList.remove(item);
                                        mTempList.removeAll(children);
                                        Toast.makeText(mContext, mContext.getString(R.string.fav_save_max_camera),
                                                       Toast.LENGTH_SHORT).show();
                                        return;
                                }
                        }
                        // A child with a found parent is already in mTempList from above; this
                        // guard avoids duplicates and covers parents and parentless children.
                        if (!mTempList.contains(item)) {
                                mTempList.add(item);
                        }
                        // Parent rows stay out of mCheckedItemList, so only their children count
                        // toward the limit.
                        if (!isParent) {
                                mCheckedItemList.add(item);
                        }
                } else {
                        mTempList.remove(item);
                        mCheckedItemList.remove(item);
                }
                // Redraw so convert sets the new tags and icons, then let the listener read the
                // new counts.
                notifyDataSetChanged();
                if (mListener != null) {
                        mListener.onCheckChange();
                }
        }

        /**
         * 获取父节点
         *
         * @return
         */
        private ListElement getParentById(int id) {
                // Scans the adapter's current data and returns the first row whose id matches, or
                // null.
                List<ListElement> mElements = getData();
                for (ListElement l : mElements) {
                        if (l.getId() == id) {
                                return l;
                        }
                }
                return null;
        }

        /**
         * 判断父节点下面所有通道是否都选中
         *
         * @param parent
         * @return
         */
        private boolean isAllSelected(ListElement parent) {
                // Counts how many leaf children of parent are in mTempList and compares that with
                // a threshold: the number of those children with previewNum == -1, plus one if any
                // child has another previewNum. Children with -1, -1, 0 give 3, so all three must
                // be picked; children with 0 and 1 give 1.
                int selectedChildCount = 0;
                boolean bZero = false;
                int maxCurrentNum = 0;
                for (ListElement l : mAllList) {
                        if (l.getParent() == parent.getId() && !l.isMhasChild()) {
                                if (mTempList.contains(l)) {
                                        selectedChildCount++;
                                }
                                if (l.previewNum != -1) {
                                        bZero = true;
                                } else {
                                        maxCurrentNum++;
                                }
                        }
                }
                if (bZero) {
                        return selectedChildCount >= maxCurrentNum + 1 ? true : false;
                } else {
                        return selectedChildCount >= maxCurrentNum ? true : false;
                }
        }

        public List<ListElement> getSelectItem() {
                // Returns the live list with parents included, so callers see later selection
                // changes and their own edits change the adapter's state.
                return mTempList;
        }


        public int getCheckedSize() {
                // Counts only the childless rows in mTempList, then adds the group's stored
                // channels; 3 channels plus their parent selected, with 5 stored, gives 8.
                int currentCheckedSize = 0;
                for (int i = 0; i < mTempList.size(); i++) {
                        if (!mTempList.get(i).isMhasChild()) {
                                currentCheckedSize++;
                        }
                }
                int collectedSize = mGroup.getChannelMap().size();
                return currentCheckedSize + collectedSize;
        }

        /**
         * Implemented by the adapter's owner; called after each selection change that passes the
         * limit checks.
         */
        public interface CheckChangeListener {

                /**
                 * 文件夹状态改变
                 */
                public void onCheckChange();
        }
}
