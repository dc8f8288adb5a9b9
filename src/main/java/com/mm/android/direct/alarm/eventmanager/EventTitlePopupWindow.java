/*
 * A focusable popup that lists devices by name and reports both the tapped position and every
 * dismissal to an optional EventTitlePopupListener. The inner adapter reads the outer mDevices
 * field on each call, so setDeviceList changes which list later layouts draw from.
 */
package com.mm.android.direct.alarm.eventmanager;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.mobilecommon.entity.db.Device;

import java.util.List;

public class EventTitlePopupWindow extends PopupWindow
{
	private ListView mListView;
	private Context mContext;
	private EventTitlePopupListener mListener;
	private List<Device> mDevices;

	public EventTitlePopupWindow(final Context context, final List<Device> devices, final int width, final int hight)
	{
		mContext = context;
		mDevices = devices;
		initListView();
		setWidth(width);
		setHeight(hight);
		// A background drawable combined with setOutsideTouchable lets a touch outside the window
		// dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				// The listener may never be set, so both callbacks check it for null first.
				if (mListener != null)
				{
					mListener.onDismiss();
				}
			}

		});
	}

	public void setEventTitlePopupListener(final EventTitlePopupListener listener)
	{
		mListener = listener;
	}

	private void initListView()
	{
		View devicelistlayout = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.alarm_devicelist_popupwindow, null);
		mListView = (ListView) devicelistlayout.findViewById(R.id.alarm_devicelist);
		EventTitleAdapter adapter = new EventTitleAdapter(mContext);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id)
			{
				// Dismissing first fires the listener's onDismiss, and only afterwards does
				// onClick receive the position.
				dismissdialog();
				if (mListener != null)
				{
					mListener.onClick(position);
				}
			}
		});
		setContentView(devicelistlayout);
	}
	
	public void setDeviceList(List<Device> devices)
	{
		mDevices = devices;
	}

	private void dismissdialog()
	{
		if (isShowing())
		{
			dismiss();
		}

	}
	class EventTitleAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		public EventTitleAdapter(final Context context)
		{
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return mDevices.size();
		}

		@Override
		public Object getItem(final int position)
		{
			return mDevices.get(position);
		}

		@Override
		public long getItemId(final int position)
		{
			// Row IDs are just positions, because devices are not given a stable ID here.
			return position;
		}

		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent)
		{
			ViewHolder holer;
			View view = convertView;
			// Recycled rows reuse their cached TextView from the tag, and a row is inflated only
			// when none is passed in.
			if (view == null)
			{
				view = mInflater.inflate(R.layout.alarm_devicelist_item, null);
				holer = new ViewHolder();
				holer.deviceName = (TextView) view.findViewById(R.id.alarm_item_name);
				view.setTag(holer);
			} else
			{
				holer = (ViewHolder) view.getTag();
			}

			holer.deviceName.setText(mDevices.get(position).getDeviceName());
			return view;
		}

		final class ViewHolder
		{
			TextView deviceName;
		}
	}
	
	
	 /**
	  * onClick receives an index into the device list. onDismiss fires on every close, including
	  * the one right before a selection is reported.
	  */
	 public interface EventTitlePopupListener{
		 void onClick(int postion);
		 void onDismiss();
	 }

}
