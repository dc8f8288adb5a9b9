/*
 * Supplies rows for a single- or multi-select list of CommonSpinnerItem values, and can save and
 * restore its items and mode through a Bundle. The list given to the constructor, or read back
 * from the Bundle, is held as is and read by getCount, getItem, getView and getSeletedList. Check
 * flags changed on the items elsewhere therefore show on the next redraw. In multi-select mode
 * every visible row shows a checkbox whose selected state follows isChecked; otherwise only
 * checked rows show a choice mark.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.entity.CommonSpinnerItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonSpinnerAdapter extends BaseAdapter {
    /**
     * Bundle keys shared by onSaveInstanceState and the Bundle constructor, so both must keep
     * using the same pair.
     */
    private static final String DATE="data";
    private static final String MUTSELECT="isMutSelect";
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CommonSpinnerItem> mDate;
    private boolean mIsMutSelect;

    public CommonSpinnerAdapter(List<CommonSpinnerItem> date,boolean isMutSelect,Context context) {
        mContext=context;
        mDate=date;
        mIsMutSelect=isMutSelect;
        mInflater=LayoutInflater.from(context);
    }

    /**
     * Expects a Bundle filled by onSaveInstanceState; the mode defaults to single-select when its
     * key is absent.
     */
    public CommonSpinnerAdapter(Bundle bundle,Context context){
        mContext=context;
        mDate=(List<CommonSpinnerItem>)bundle.getSerializable(DATE);
        mIsMutSelect=bundle.getBoolean(MUTSELECT,false);
        mInflater=LayoutInflater.from(context);
    }

    public void onSaveInstanceState(Bundle saveBundle){
        // The cast succeeds only if the held list's runtime class implements Serializable, as
        // ArrayList does.
        saveBundle.putSerializable(DATE,(Serializable)mDate);
        saveBundle.putBoolean(MUTSELECT,mIsMutSelect);
    }

    @Override
    public int getCount() {
        return mDate.size();
    }

    @Override
    public Object getItem(int i) {
        return mDate.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the item's own id field, not its position.
        return mDate.get(i).id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommonSpinnerItem item=mDate.get(i);
        // A hidden item gets a bare View with no ViewHolder tag, so when that view is recycled the
        // tag check below inflates a fresh row instead of casting.
        if(!item.isVisible){
            return new View(mContext);
        }
        ViewHolder holder;
        if(view==null||!(view.getTag() instanceof ViewHolder)){
            view=mInflater.inflate(R.layout.device_module_device_item, null);
            holder=new ViewHolder();
            holder.root=view.findViewById(R.id.root);
            holder.icon=(ImageView)view.findViewById(R.id.device_icon);
            holder.name=(TextView)view.findViewById(R.id.device_item_desc);
            holder.checkIcon=(ImageView)view.findViewById(R.id.device_arrow);
            holder.line=view.findViewById(R.id.line);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }
        // Rows are recycled, so the icons are reset before each bind; otherwise a row could keep
        // the mark of the item it showed before.
        holder.checkIcon.setVisibility(View.INVISIBLE);
        holder.icon.setVisibility(View.GONE);
        // The last row hides its divider line.
        if(i==getCount()-1){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
        if(mIsMutSelect){
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checkIcon.setBackgroundResource(R.drawable.common_checkbox);
            if(item.isChecked){
                holder.checkIcon.setSelected(true);
            }else{
                holder.checkIcon.setSelected(false);
            }
        }else{
            // In single-select mode an unchecked row keeps the INVISIBLE mark set by the reset
            // above.
            if(item.isChecked) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.checkIcon.setBackgroundResource(R.drawable.common_list_choice_n);
            }
        }
        holder.name.setText(item.title.toString());
        return view;
    }
    
    /**
     * Returns positions, not ids: with items 0 and 2 checked the result is [0, 2], and with none
     * checked it is an empty list.
     */
    public ArrayList<Integer> getSeletedList(){
        ArrayList<Integer> selectList=new ArrayList<Integer>();
        for(int i=0;i<mDate.size();i++){
            if(mDate.get(i).isChecked){
                selectList.add(i);
            }
        }
        return selectList;
    }

    static class ViewHolder{
        View root;
        ImageView icon;
        TextView name;
        ImageView checkIcon;
        View line;
    }
}
