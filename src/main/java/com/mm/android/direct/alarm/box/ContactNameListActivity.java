/*
 * Shows the phone-number receivers of an alarm box as a plain list and opens an add screen from
 * the title bar. On each resume it reads the device from the intent. If the static
 * AlarmBoxHelper.stuMMS cache already has entries, it renders from it straight away. Otherwise it
 * fetches the cache on a worker thread and posts the outcome to mHandler, so the list or a failure
 * toast appears on the main thread. initView must run before any render, because rendering appends
 * to contactDataList and feeds the adapter created there.
 */
package com.mm.android.direct.alarm.box;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.android.direct.alarm.wired.activity.AddContactNameActivity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;

import java.util.ArrayList;

public class ContactNameListActivity extends Activity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult to recognise the return from the add-contact
     * screen.
     */
    private final int REQUEST_ADD_CONTACTNAME = 111;

    /**
     * Handler message code whose msg.obj carries a string resource id to show as a short toast.
     */
    private final int ERROR_TOAST = 123232;

    /**
     * Handler message code that rebuilds the list from the shared cache; it carries no payload.
     */
    private final int UPDATE_CONTACT_LIST = 234343;

    private TreeViewAdapter adapter;

    private ListView contactList;

    /**
     * Receivers pile up here across every render and the list is never cleared. The contains check
     * in updateContactDataList is what keeps repeated resumes from duplicating rows.
     */
    private ArrayList<String> contactDataList;

    private Device mDevice;

    /**
     * Runs on the thread that created the activity, so the worker thread in initData reaches the
     * views only through messages sent here.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR_TOAST:
                    int messageResId = (Integer) msg.obj;
                    Toast.makeText(ContactNameListActivity.this, messageResId, Toast.LENGTH_SHORT).show();
                    break;
                case UPDATE_CONTACT_LIST:
                    updateContactDataList();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.favorite_channel_list);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        initData();
    }

    /**
     * Called on every resume. It expects the launching intent to carry extras with an
     * AlarmBoxDevice under alarmBoxInfo; that device is reused for the login handle and passed on
     * to the add screen. A cache with at least one entry is rendered at once without contacting
     * the device.
     */
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        mDevice = (AlarmBoxDevice) bundle
                .getSerializable("alarmBoxInfo");
        if (AlarmBoxHelper.stuMMS != null && AlarmBoxHelper.stuMMS.length > 0) {
            updateContactDataList();
        } else {
            // The fetch stays off the main thread. On success getContacList is expected to have
            // filled AlarmBoxHelper.stuMMS, which the posted update message then reads.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mDevice);
                    if (AlarmBoxHelper.getContacList(loginHandle)) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = UPDATE_CONTACT_LIST;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.obj = com.mm.logic.R.string.getcontactlist_failed;
                        msg.what = ERROR_TOAST;
                        mHandler.sendMessage(msg);
                    }

                }
            }).start();
        }
    }

    /**
     * Reads only the first cached entry and its first dwReceiverNum receiver slots. Each slot
     * becomes a string and is trimmed, which also strips NUL padding, since trim removes
     * characters at or below the space character. A value is appended only if absent, so cached
     * receivers 111 and 222 rendered twice still give two rows. Nothing happens when the cache is
     * empty or reports zero receivers.
     */
    public void updateContactDataList() {
        if (AlarmBoxHelper.stuMMS != null && AlarmBoxHelper.stuMMS.length > 0) {
            if (AlarmBoxHelper.stuMMS[0] != null && AlarmBoxHelper.stuMMS[0].dwReceiverNum > 0) {
                for (int i = 0; i < AlarmBoxHelper.stuMMS[0].dwReceiverNum; i++) {
                    String contact = new String(AlarmBoxHelper.stuMMS[0].SZReceiver[i]).trim();
                    if (!contactDataList.contains(contact)) {
                        contactDataList.add(contact);
                    }
                }
                // The adapter already shares this list, so these calls mainly reattach it to the
                // ListView and force a redraw.
                adapter.setData(contactDataList);
                contactList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void initView() {

        initTitle();

        contactList = (ListView) findViewById(R.id.fav_list);

        contactDataList = new ArrayList<String>();

        adapter = new TreeViewAdapter(this, contactDataList);

    }

    private void initTitle() {
        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactNameListActivity.this.finish();
            }
        });

        // The add button in the title bar routes to this activity's onClick.
        ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
        title_right.setOnClickListener(this);
        title_right.setBackgroundResource(com.mm.logic.R.drawable.title_add_btn);
        title_right.setVisibility(View.VISIBLE);

        TextView title_center = (TextView) findViewById(R.id.title_center);
        title_center.setText(com.mm.logic.R.string.phone_number);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Passes the same device on so the add screen works against the box listed here.
            case R.id.title_right_image:
                Intent intent = new Intent(this, AddContactNameActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("alarmBoxInfo", mDevice);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_ADD_CONTACTNAME);
                break;
            default:
                break;
        }
    }

    /**
     * Only a successful add rerenders, from the cache as it now stands rather than by fetching
     * again. Android delivers this result before onResume, so initData renders once more and the
     * duplicate check leaves the list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ADD_CONTACTNAME:
                if (resultCode == RESULT_OK) {
                    updateContactDataList();
                }
                break;

        }
    }

    /**
     * Single-level text adapter over the activity's contactDataList. It holds the same list
     * object, so entries the activity appends show up after notifyDataSetChanged.
     */
    private class TreeViewAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        private ArrayList<String> data;

        public TreeViewAdapter(Context context, ArrayList<String> dataList) {
            mInflater = LayoutInflater.from(context);
            data = dataList;
        }

        public void setData(ArrayList<String> data) {
            this.data = data;
        }

        public int getCount() {
            return data == null ? 0 : data.size();
        }

        public Object getItem(int position) {
            return data == null ? null : data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when no recycled view is given and sets its background once at that
         * point. The text and layout views are kept in a ViewHolder tag so recycled rows skip
         * findViewById.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.common_list_text_item, null);
                holder = new ViewHolder();

                holder.commonText = (TextView) convertView.findViewById(R.id.common_text);
                holder.commonRL = (RelativeLayout) convertView.findViewById(R.id.common_rl);
                holder.commonRL.setBackgroundColor(getResources().getColor(
                        com.mm.logic.R.color.color_common_all_list_bg_n));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows must show the text of their new position too
            if (data != null) {
                holder.commonText.setText(data.get(position));
            }

            return convertView;
        }

        class ViewHolder {
            RelativeLayout commonRL;

            TextView commonText;
        }

    }
}
