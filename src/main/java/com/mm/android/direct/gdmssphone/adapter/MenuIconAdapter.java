/*
 * Builds grid cells for menu entries that are given as int codes. Each code indexes the
 * index_menu_items string array for its label and picks an icon in the switch below, and -10 gets
 * a blank label. The mode passed to the constructor sets the look: MODE_HOME swaps to the small
 * icon view, 0 hides the corner tag, MODE_ADD shows an add tag, and MODE_DELETE shows a delete tag
 * on every entry except -10. setData only swaps the array, so the caller triggers the redraw.
 */
package com.mm.android.direct.gdmssphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.R;

public class MenuIconAdapter extends BaseAdapter {

	private int[] menuData;
	private String[] arrayData;
	private LayoutInflater inflater;
	/**
	 * 0 is a plain mode with no tag. It is separate from the three named constants.
	 */
	private int mode = 0;

	public static final int MODE_HOME = -1;
	public static final int MODE_ADD = 1;
	public static final int MODE_DELETE = 2;

	public MenuIconAdapter(Context context, int[] menuData, int... mode) {
		this.arrayData = context.getResources().getStringArray(R.array.index_menu_items);
		this.menuData = menuData;
		inflater = LayoutInflater.from(context);
		// Only the first extra argument counts. With none, the mode stays 0.
		if (mode.length > 0) {
			this.mode = mode[0];
		}
	}

	public void setData(int[] menuData) {
		this.menuData = menuData;
	}

	@Override
	public int getCount() {
		return menuData.length;
	}

	@Override
	public Object getItem(int position) {
		return menuData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 使用自定义界面
		View item = inflater.inflate(R.layout.index_menu_item, null);
		ImageView img = (ImageView) item.findViewById(R.id.menu_icon);
		TextView text = (TextView) item.findViewById(R.id.menu_text);
		ImageView tag = (ImageView) item.findViewById(R.id.tag);
		// In home mode, img is repointed to the small icon view, so the switch below sets the
		// image on that view instead.
		if (mode == MODE_HOME) {
			img.setVisibility(View.GONE);
			img = (ImageView) item.findViewById(R.id.menu_icon_small);
			img.setVisibility(View.VISIBLE);
		}
		if (mode == 0) {
			tag.setVisibility(View.GONE);
		} else {
			tag.setVisibility(View.VISIBLE);
			if (mode == MODE_ADD) {
				tag.setImageResource(R.drawable.menu_more_body_add);
			} else if (mode == MODE_DELETE) {
				// In delete mode, empty slots get no delete tag, so only real entries can be
				// removed.
				if (menuData[position] == -10) {
					tag.setVisibility(View.GONE);
				} else {
					tag.setVisibility(View.VISIBLE);
					tag.setImageResource(R.drawable.menu_more_body_delete);
				}
			}
		}
		// Codes other than -10 must be valid indexes into the string array, or this throws
		// ArrayIndexOutOfBoundsException. For example, code 3 shows the fourth string.
		text.setText(menuData[position] == -10 ? "" : arrayData[menuData[position]]);
		switch (menuData[position]) {
			case -10:// -10为空
				img.setImageResource(R.drawable.menu_more_empty_n);
				break;
			case 0:
				img.setImageResource(R.drawable.menu_body_livepreview);
				break;
			case 1:
				img.setImageResource(R.drawable.menu_body_video_playback);
				break;
			case 2:
				img.setImageResource(R.drawable.menu_body_picture_playback);
				break;
			case 3:
				img.setImageResource(R.drawable.menu_body_vto);
				break;
			case 4:
				img.setImageResource(R.drawable.menu_body_alarm);
				break;
			case 5:
				img.setImageResource(R.drawable.menu_body_cloud);
				break;
			case 6:
				img.setImageResource(R.drawable.menu_body_localfile);
				break;
			case 7:
				img.setImageResource(R.drawable.menu_body_more);
				break;
			case 8:
				img.setImageResource(R.drawable.menu_body_access_control);
				break;
			// An unknown code keeps whatever image the inflated layout already has.
			default:
				break;
		}
		return item;
	}
}
