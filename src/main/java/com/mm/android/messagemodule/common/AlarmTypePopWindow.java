/*
 * Shows a focusable popup holding a list of alarm types, one row per AlarmTypeItem labelled by its
 * show type. The constructor inflates the list, sizes the window and wires up dismissal; the
 * caller then registers a listener and shows the popup. Tapping a row closes the popup and reports
 * the tapped item. Every dismissal, whether from a tap, an outside touch or the back key, is
 * reported through the same listener's onDismiss.
 */
package com.mm.android.messagemodule.common;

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

import com.mm.android.messagemodule.R;

import java.util.ArrayList;

public class AlarmTypePopWindow extends PopupWindow {

    private ArrayList<AlarmTypeItem> mItems;
    private Context mContext;
    private ListView mListView;
    private AlarmTypeListPopListener mListener;

    /**
     * The item list is kept by reference, so the adapter reads it live; w and h go straight to
     * setWidth and setHeight.
     */
    public AlarmTypePopWindow(Context context, ArrayList<AlarmTypeItem> alarmTypes, int w,
            int h) {
        mContext = context;
        mItems = alarmTypes;
        initListView();
        this.setWidth(w);
        this.setHeight(h);
        // A background is set so that outside touches and the back key can dismiss the window on
        // platform versions that ignore them without one.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.update();
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // The listener may be set after construction or never, so it is checked at the
                // moment of dismissal.
                if (mListener != null) {
                    mListener.onDismiss();
                }

            }
        });
    }

    public void setAlarmTypeListPopListener(
            AlarmTypeListPopListener alarmTypeListPopListener) {
        mListener = alarmTypeListPopListener;
    }

    public interface AlarmTypeListPopListener {
        public void onClick(AlarmTypeItem item);

        public void onDismiss();
    }

    private void initListView() {

        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View typeListView = layoutInflater.inflate(
                R.layout.message_module_push_alarmtype_spinner, null);
        mListView = (ListView) typeListView
                .findViewById(R.id.alarmtype_listview);
        AlarmTypeAdapter adapter = new AlarmTypeAdapter(mContext);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The popup closes before onClick is reported, and dismiss runs the dismiss
                // listener synchronously, so a registered listener sees onDismiss before onClick.
                dismissDialg();
                if (mListener != null) {
                    mListener.onClick(mItems.get(position));
                }
            }
        });
        setContentView(typeListView);
    }

    private void dismissDialg() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    class AlarmTypeAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public AlarmTypeAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the item; the click handler looks items up
            // in the list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in its tag, so inflation, the background colour
            // and the view lookup happen only for new rows.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.message_module_common_list_item, null);
                holder = new ViewHolder();
                holder.groupName = (TextView) convertView
                        .findViewById(R.id.common_text);
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.color_common_all_list_bg_n));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.groupName.setText(mItems.get(position).getShowType());
            return convertView;
        }

        class ViewHolder {
            TextView groupName;
        }
    }
}
