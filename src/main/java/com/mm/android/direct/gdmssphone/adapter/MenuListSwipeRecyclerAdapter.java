/*
 * Binds side-menu entries from a list of MenuItem into a RecyclerView and tracks one highlighted
 * entry by both its position and its id. The look depends on whether the compatible provider
 * reports pad mode. In pad mode, rows hide the title, are 70dp tall, center the icon and show the
 * selected item's alternate image. In phone mode, rows show the title, are 50dp tall and align the
 * icon left. setSelectedItem stores the position and reads the id from the current list, so the
 * list must be set before selecting. It does not redraw rows, so callers refresh after changing
 * the selection.
 */
package com.mm.android.direct.gdmssphone.adapter;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.model.MenuItem;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.List;

public class MenuListSwipeRecyclerAdapter extends RecyclerView.Adapter<MenuListSwipeRecyclerAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLiLayoutInflater;
    //当前被选中的菜单position
    private int mSelectedItem;
    /**
     * Null is allowed and counts as zero items in getItemCount.
     */
    private List<MenuItem> datas = null;

    public int getSelectedXmlId() {
        return mSelectedXmlId;
    }

    /**
     * setSelectedItem also writes this, which overwrites any value set here.
     */
    public void setSelectedXmlId(int mSelectedXmlId) {
        this.mSelectedXmlId = mSelectedXmlId;
    }

    //当前被选中的菜单xmlId
    private int mSelectedXmlId;

    public MenuListSwipeRecyclerAdapter(List<MenuItem> data, Context context) {
        datas = data;
        mContext = context;
        mLiLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MenuListSwipeRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuListSwipeRecyclerAdapter.ViewHolder(mLiLayoutInflater.inflate(R.layout.slidingmenu_menu_child_item, parent, false));
    }

    /**
     * API level 17 is required because the phone branch calls
     * RelativeLayout.LayoutParams.removeRule.
     */
    @RequiresApi(api = 17)
    @Override
    public void onBindViewHolder(final MenuListSwipeRecyclerAdapter.ViewHolder holder, final int position) {
        ViewGroup.LayoutParams params = holder.mItemLayout.getLayoutParams();
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) holder.img.getLayoutParams();
        int selectedColor;
        if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
            holder.tv_title.setVisibility(View.GONE);
            selectedColor = R.color.color_common_btn_main_bg_h;
            params.height = UIUtility.dip2px(mContext, 70);
            imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(datas.get(position).getTitle());
            selectedColor = R.color.color_common_all_list_bg_h;
            params.height = UIUtility.dip2px(mContext, 50);
            // CENTER_IN_PARENT is removed because a recycled view may have been bound in pad mode,
            // where that rule was added.
            imgParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        holder.img.setLayoutParams(imgParams);
        holder.mItemLayout.setLayoutParams(params);

        // The normal image is set first, and the selected pad branch below replaces it with the
        // selected image.
        holder.img.setImageResource(datas.get(position).getImageID());

        // mSelectedItem starts at 0, so the first row is highlighted until a selection is set. A
        // value of -1 matches no position and highlights nothing.
        if (mSelectedItem == position) {
            holder.mItemLayout.setBackgroundResource(selectedColor);
            holder.img.setSelected(true);
            holder.selectedIcon.setVisibility(View.GONE);
            if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                holder.img.setImageResource(datas.get(position).getSelectedImageId());
            }
        } else {
            holder.mItemLayout.setBackgroundResource(R.color.color_transParent);
            holder.img.setSelected(false);

            holder.selectedIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Replaces the list by reference and redraws all rows. The stored position and id are kept as
     * they are.
     */
    public void setDatas(List<MenuItem> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }

    /**
     * Any value other than -1 must be a valid index in the current list, because the id is read
     * from it immediately. For example, 2 stores the id of the third item.
     */
    public void setSelectedItem(int mSelectedItem) {
        this.mSelectedItem = mSelectedItem;
        if (mSelectedItem == -1) {
            //-1表示没有选中项
            setSelectedXmlId(-1);
        } else {
            setSelectedXmlId(datas.get(mSelectedItem).getId());
        }
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter. The views
     * are looked up once here and reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mItemLayout;
        public TextView tv_title;
        public ImageView img;
        public ImageView selectedIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.menu_child_name);
            img = (ImageView) itemView.findViewById(R.id.menu_child_icon);
            mItemLayout = itemView.findViewById(R.id.slidemenu_menu_child_item_layout);
            selectedIcon = (ImageView) itemView.findViewById(R.id.menu_child_selected_icon);
        }
    }
}
