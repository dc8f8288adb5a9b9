/*
 * Lists the device's siren and alarm outputs in a pull-to-refresh list and opens an editor for a
 * tapped row. Each resume or swipe calls getDataList, which runs on a new thread. That thread gets
 * the device's login handle, stores it in WiredDeviceManager, asks the manager for both output
 * states, and then posts UPDATE_UI, ERROR_TOAST or ERROR_LOGIN to mHandler. On the handler's
 * thread, UPDATE_UI rebuilds mData from the manager's static result objects, siren outputs first
 * and then alarm outputs, naming each row through getPGMName. getPGMName writes default names into
 * SharedPreferences kept per device IP.
 */
package com.mm.android.direct.alarm.wired.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.direct.alarm.wired.WiredDeviceManager;
import com.mm.android.direct.alarm.wired.activity.ModifyPGMConfigActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.model.PGMDataBean;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;

public class PGMFragment extends BaseFragment {

    /**
     * Message codes only compared inside mHandler; they need to stay distinct from each other.
     */
    private final int UPDATE_UI = 222;
    private final int ERROR_TOAST = 23434;
    private final int ERROR_LOGIN = 2223;

    /**
     * Request code passed with the ModifyPGMConfigActivity launch.
     */
    private final int REQUEST_MODIFY_PGM = 12334;
    /**
     * Stays null until the first UPDATE_UI; PGMAdapter treats a null list as empty.
     */
    private List<PGMDataBean> mData;
    private Device mCurDevice;
    private SwipeRefreshLayout mRefreshLayout;
    private ListView mListView;
    private PGMAdapter pgmAdapter;
    private ProgressBar mProgressBar;
    private TextView mErrorOfflineTV;

    /**
     * The inherited message hook is left empty; all message handling for this fragment goes
     * through mHandler.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the fragment, and its view updates run there rather than on the worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_UI:
                    mProgressBar.setVisibility(View.GONE);
                    mErrorOfflineTV.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    // A fresh list is built on every update, so the adapter must be given the new
                    // reference below.
                    mData = new ArrayList<>();
                    // The loop runs to nStateRet, so arrStates must hold at least that many
                    // entries; numbering starts at 1, e.g. nStateRet 2 gives "Siren output 1" and
                    // "Siren output 2".
                    if (WiredDeviceManager.net_out_get_siren_output_state != null
                            && WiredDeviceManager.net_out_get_siren_output_state.nStateRet > 0) {
                        for (int i = 0; i < WiredDeviceManager.net_out_get_siren_output_state.nStateRet; i++) {
                            PGMDataBean pgmDataBean = new PGMDataBean();
                            if (WiredDeviceManager.net_out_get_siren_output_state.arrStates[i]) {
                                pgmDataBean.setState("open");
                            } else {
                                pgmDataBean.setState("close");
                            }
                            pgmDataBean.setNo(i + 1);
                            pgmDataBean.setSirenOutput(true);
                            pgmDataBean.setName(getPGMName(mCurDevice.getIp(), i + 1, true));
                            mData.add(pgmDataBean);
                        }
                    }

                    // Alarm outputs are numbered from 1 again and told apart by
                    // setSirenOutput(false); e.g. 2 sirens and 3 outputs give 5 rows: siren 1,
                    // siren 2, then output 1, 2, 3.
                    if (WiredDeviceManager.net_out_get_alarm_output_state != null
                            && WiredDeviceManager.net_out_get_alarm_output_state.nStateRet > 0) {
                        for (int i = 0; i < WiredDeviceManager.net_out_get_alarm_output_state.nStateRet; i++) {
                            PGMDataBean pgmDataBean = new PGMDataBean();
                            if (WiredDeviceManager.net_out_get_alarm_output_state.arrStates[i]) {
                                pgmDataBean.setState("open");
                            } else {
                                pgmDataBean.setState("close");
                            }
                            pgmDataBean.setNo(i + 1);
                            pgmDataBean.setSirenOutput(false);
                            pgmDataBean.setName(getPGMName(mCurDevice.getIp(), i + 1, false));
                            mData.add(pgmDataBean);
                        }
                    }
                    // initView already creates the adapter, so the usual path is setmData with the
                    // new list, followed by re-setting and notifying.
                    if (pgmAdapter == null) {
                        pgmAdapter = new PGMAdapter(getContext(), mData);
                    } else {
                        pgmAdapter.setmData(mData);
                    }
                    mListView.setAdapter(pgmAdapter);
                    pgmAdapter.notifyDataSetChanged();
                    // Ends the swipe spinner when the reload came from a pull-to-refresh.
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    break;
                case ERROR_TOAST:
                    // msg.obj carries a string resource id boxed as Integer, set by getDataList.
                    int showMsgId = (int) msg.obj;
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    mProgressBar.setVisibility(View.GONE);
                    // getActivity is null once the fragment is detached, and the toast is skipped
                    // then.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), showMsgId, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // With no login handle, the offline message replaces the list.
                case ERROR_LOGIN:
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    mErrorOfflineTV.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initData() {
        Bundle arguments = getArguments();
        // Arguments must be present and hold a Device under "device"; null arguments throw here.
        mCurDevice = (Device) arguments.getSerializable("device");
    }

    /**
     * Needs mCurDevice set first; onViewCreated runs initData before onResume calls this. Each
     * call starts its own thread.
     */
    private void getDataList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mCurDevice);
                // A handle of 0 is treated as not logged in and reported as ERROR_LOGIN.
                if (loginHandle.handle == 0) {
                    Message message = mHandler.obtainMessage();
                    message.what = ERROR_LOGIN;
                    mHandler.sendMessage(message);
                } else {
                    WiredDeviceManager.getInstance().setmLoginHandle(loginHandle);
                    // get siren and alarm output states
                    if (WiredDeviceManager.getInstance().getSirenOutputState()
                            && WiredDeviceManager.getInstance().getAlarmOutputState()) {
                        Message message = mHandler.obtainMessage();
                        message.what = UPDATE_UI;
                        mHandler.sendMessage(message);
                    } else {
                        Message message = mHandler.obtainMessage();
                        // Passes the failure text as a resource id for the handler to unbox.
                        message.obj = R.string.getpgmconfig_failed;
                        message.what = ERROR_TOAST;
                        mHandler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.Clearview.Direct.R.layout.fragment_pgm_layout, null);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView and before the first onResume, so the device is known before the
        // first fetch.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The progress bar is shown for resume loads only; the swipe path hides it because the
        // refresh layout shows its own indicator.
        mProgressBar.setVisibility(View.VISIBLE);
        getDataList();
    }

    private void initView(View view) {
        mErrorOfflineTV = view.findViewById(com.Clearview.Direct.R.id.error_offline_tv);
        mProgressBar = view.findViewById(com.Clearview.Direct.R.id.progress_bar);
        mRefreshLayout = view.findViewById(com.Clearview.Direct.R.id.swipe_refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mProgressBar.setVisibility(View.GONE);
                getDataList();
            }
        });
        mListView = view.findViewById(com.Clearview.Direct.R.id.pgm_list);
        // mData may still be null here, and the adapter then reports a count of 0.
        pgmAdapter = new PGMAdapter(getContext(), mData);
        mListView.setAdapter(pgmAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getContext(), ModifyPGMConfigActivity.class);
                Bundle bundle = new Bundle();
                // Position i indexes mData directly, which matches the adapter's row order;
                // PGMDataBean must implement Parcelable for this cast.
                bundle.putParcelable("pgmdata", (Parcelable) mData.get(i));
                bundle.putSerializable("alarmBoxInfo", mCurDevice);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_MODIFY_PGM);
            }
        });
        pgmAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the stored display name for an output, writing a default first when none is stored.
     * The preferences file is per device IP and the keys are SIREN_OUTPUT_n or OUTPUT_n; e.g. a
     * non-siren output at position 3 uses key OUTPUT_3 and defaults to "Output 3". Returns an
     * empty string when the fragment has no activity.
     */
    public String getPGMName(String ip, int position, boolean isSiren) {
        if (getActivity() == null) {
            return "";
        }
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("WIRED_ALARM_DEVICE_PGM_" + ip,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (isSiren) {
            if (sharedPreferences.getString("SIREN_OUTPUT_" + String
                    .valueOf(position), "").equals("")) {
                editor.putString("SIREN_OUTPUT_" + String.valueOf(position), "Siren output " + position);
                // commit writes synchronously, so the read at the end of the method sees the
                // default just stored.
                editor.commit();
            }
        } else {
            if (sharedPreferences.getString("OUTPUT_" + String
                    .valueOf(position), "").equals("")) {
                editor.putString("OUTPUT_" + String.valueOf(position), "Output " + position);
                editor.commit();
            }
        }
        // Returns either the default seeded above or a name stored earlier under the same key.
        return sharedPreferences.getString(isSiren ? "SIREN_OUTPUT_" + position
                : "OUTPUT_" + position, "");
    }

    /**
     * A static nested class, so it holds no reference to the fragment; setmData only swaps the
     * list, and callers must notify afterwards.
     */
    static class PGMAdapter extends BaseAdapter {
        private List<PGMDataBean> mData;
        private LayoutInflater mInflater;

        public List<PGMDataBean> getmData() {
            return mData;
        }

        public void setmData(List<PGMDataBean> data) {
            this.mData = data;
        }

        public PGMAdapter(Context context, List<PGMDataBean> data) {
            this.mInflater = LayoutInflater.from(context);
            mData = data;
        }

        @Override
        public int getCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return mData != null ? mData.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so ids cannot distinguish rows.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard holder pattern: a new row stores its looked-up views in the tag, and a
            // recycled row reads them back instead of searching again.
            if (convertView == null) {
                convertView = this.mInflater.inflate(com.Clearview.Direct.R.layout.item_pgm_layout, null);
                holder = new ViewHolder();
                holder.mSirenOutputName = (TextView) convertView.findViewById(com.Clearview.Direct.R.id.siren_output_name_tv);
                holder.mSirenOutputState = (TextView) convertView.findViewById(com.Clearview.Direct.R.id.siren_output_state);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PGMDataBean pgmDataBean = mData.get(position);
            // A null entry leaves whatever text the recycled row last showed.
            if (pgmDataBean != null) {
                holder.mSirenOutputName.setText(pgmDataBean.getName());
                holder.mSirenOutputState.setText(pgmDataBean.getState());
            }
            return convertView;
        }

        static class ViewHolder {
            View line;
            TextView mSirenOutputName;
            TextView mSirenOutputState;
        }
    }
}
