/*
 * Shows a country list in which each row is a map: the name key gives the label, and a value key
 * equal to title marks the row as a section header. Header rows get a disabled label, a
 * background, no margin and a 30dp height. Other rows get an enabled label, no background, a
 * 32-pixel left margin and a 36dp height. The row whose name equals the stored selected name shows
 * the select image, so callers set that name and then refresh the list.
 */
package com.mm.android.direct.gdmssphone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.base.adapter.DHBaseAdapter;
import com.mm.android.mobilecommon.base.adapter.DHBaseViewHolder;

import java.util.List;
import java.util.Map;

public class CountrySelectAdapter extends DHBaseAdapter<Map<String,String>> {
	/**
	 * This is compared with each row's name in convert. Because it starts empty, no row shows the
	 * select image until a name is set.
	 */
	private String  mSelectedCountryName = "";
	private Context mContext;
	
	public CountrySelectAdapter(Context context, int layout ) {
		super(context, layout);
		this.mContext = context; 
	}

	public String getmSelectedCountryName() {
		return mSelectedCountryName;
	}
	public void setmSelectedCountryName(String mSelectedCountryName) {
		this.mSelectedCountryName = mSelectedCountryName;
	}

	@Override
	public void setData(List<Map<String,String>> data) {
		// A null list empties the current list instead of replacing it, so the adapter keeps its
		// own list object. Any other list is held by reference and is not copied.
		if(data == null){
			mList.clear();
        }else {
        	mList = data;
        }
		notifyDataSetChanged();
	}
	
	@Override
	public void convert(DHBaseViewHolder viewHolder, Map<String,String> item,
			int position, ViewGroup parent) {
		RelativeLayout letterLayout   = (RelativeLayout) viewHolder.findViewById(R.id.country_item_layout);
		TextView   countryName        = (TextView) viewHolder.findViewById(R.id.country_name);
		ImageView countrySelectImage = (ImageView) viewHolder.findViewById(R.id.country_select_image);
		
		countryName.setText((String)((Map<String,String>)getData().get(position)).get("name"));
		
		// Every row map needs a value key, because equals is called on it directly. Only the exact
		// string title turns a row into a header.
		if(((String)((Map<String,String>)getData().get(position)).get("value")).equals("title")){
			countryName.setEnabled(false);
			letterLayout.setBackgroundResource(R.drawable.menu_country_list_bg);
		    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)letterLayout.getLayoutParams();
		    lp.setMargins(0, 0, 0, 0);
		    lp.height = UIUtility.dip2px(mContext,30);
		    letterLayout.setLayoutParams(lp);
		}else{
			countryName.setEnabled(true);
			letterLayout.setBackgroundResource(0);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)letterLayout.getLayoutParams();
		    lp.setMargins(32, 0, 0, 0);
		    lp.height = UIUtility.dip2px(mContext,36);
		    letterLayout.setLayoutParams(lp);
		}
		
		// The comparison is by name, so two rows with the same name would both show the select
		// image.
		if (mSelectedCountryName.equals(((Map<String,String>)getData().get(position)).get("name"))) {
			countrySelectImage.setVisibility(View.VISIBLE);
		}else{
			countrySelectImage.setVisibility(View.GONE);
		}
	}

}
