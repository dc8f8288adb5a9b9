/*
 * Lists a wired alarm device's PGM outputs, siren outputs first and then alarm outputs, each with
 * an open or close state. onResume and pull-to-refresh both call getDataList. It runs on a new
 * thread that logs into the device, stores the handle in WiredDeviceManager and reads both output
 * states, then posts one message to mHandler. The handler shows the offline view, shows a toast,
 * or rebuilds mData from WiredDeviceManager's static state fields. Names come from per-IP
 * SharedPreferences through getPGMName. Tapping a row opens ModifyPGMConfigActivity for a result.
 * onCreateView runs initView, onViewCreated runs initData to set mCurDevice, and onResume starts
 * loading, in that order.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.fragment;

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

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.WiredDeviceManager;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.activity.ModifyPGMConfigActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.model.PGMDataBean;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;

import java.util.ArrayList;
import java.util.List;

public class PGMFragment extends BaseFragment {
    private ListView mListView;
    private TextView mErrorOfflineTV;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mRefreshLayout;

    private PGMAdapter pgmAdapter;
    /**
     * Null until the first UPDATE_UI, which replaces it with a new list each time.
     */
    private List<PGMDataBean> mData;
    private Device mCurDevice;
    /**
     * Message codes for mHandler; REQUEST_MODIFY_PGM is instead the request code for
     * startActivityForResult.
     */
    private final int UPDATE_UI = 222;
    private final int ERROR_TOAST = 23434;
    private final int ERROR_LOGIN = 2223;
    private final int REQUEST_MODIFY_PGM = 12334;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Login failed: stop the refresh spinner, show the offline text and hide both the
                // list and the progress bar.
                case ERROR_LOGIN:
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    mErrorOfflineTV.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    break;

                case ERROR_TOAST:
                    // msg.obj carries a string resource id, unboxed here. The toast is skipped if
                    // the fragment is no longer attached.
                    int errorResId = (int) msg.obj;
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    mProgressBar.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), errorResId, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case UPDATE_UI:
                    mProgressBar.setVisibility(View.GONE);
                    mErrorOfflineTV.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);

                    // 为适配器提供数据
                    mData = new ArrayList<>();

                    // Reads the shared state arrays, taking nStateRet entries from each. With 2
                    // siren and 3 alarm states, mData ends up as five rows: Siren output 1, Siren
                    // output 2, then Output 1, 2 and 3. Numbering restarts at 1 for each kind.
                    if (WiredDeviceManager.net_out_get_siren_output_state != null && WiredDeviceManager.net_out_get_siren_output_state.nStateRet > 0) {
                        for (int i = 0; i < WiredDeviceManager.net_out_get_siren_output_state.nStateRet; i++) {
                            PGMDataBean pgmDataBean = new PGMDataBean();
                            if (WiredDeviceManager.net_out_get_siren_output_state.arrStates[i]) {//开
                                pgmDataBean.setState("open");
                            } else {
                                pgmDataBean.setState("close");
                            }
                            pgmDataBean.setNo(i + 1);
                            pgmDataBean.setSirenOutput(true);
                            // i+1 matches the numeric suffix that getPGMName uses in its
                            // preference key.
                            pgmDataBean.setName(getPGMName(mCurDevice.getIp(),i+1, true));//对应SharedPreferences里面的Siren output命名
                            mData.add(pgmDataBean);
                        }
                    }

                    if (WiredDeviceManager.net_out_get_alarm_output_state != null && WiredDeviceManager.net_out_get_alarm_output_state.nStateRet > 0) {
                        for (int i = 0; i < WiredDeviceManager.net_out_get_alarm_output_state.nStateRet; i++) {
                            PGMDataBean pgmDataBean = new PGMDataBean();
                            if (WiredDeviceManager.net_out_get_alarm_output_state.arrStates[i]) {//开
                                pgmDataBean.setState("open");
                            } else {
                                pgmDataBean.setState("close");
                            }
                            pgmDataBean.setNo(i + 1);
                            pgmDataBean.setSirenOutput(false);
                            pgmDataBean.setName(getPGMName(mCurDevice.getIp(),i+1,false));//对应SharedPreferences里面的Output命名
                            mData.add(pgmDataBean);
                        }
                    }

                    // initView normally creates the adapter already, so usually only the list is
                    // swapped in.
                    if (pgmAdapter == null) {
                        pgmAdapter = new PGMAdapter(getContext(), mData);
                    } else {
                        pgmAdapter.setmData(mData);
                    }

                    // Setting the adapter again makes the ListView reload from the new list.
                    mListView.setAdapter(pgmAdapter);

                    pgmAdapter.notifyDataSetChanged();

                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initData() {
        // Requires a "device" argument. It runs from onViewCreated, so mCurDevice is set before
        // onResume calls getDataList.
        mCurDevice = (Device) getArguments().getSerializable("device");
    }

    //登录设备并读取输出状态
    private void getDataList() {
        // Login and state reads run off the calling thread; results come back only as mHandler
        // messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mCurDevice);
                // A handle of 0 is treated as a failed login.
                if (loginHandle.handle == 0) {
                    Message message = mHandler.obtainMessage();
                    message.what = ERROR_LOGIN;
                    mHandler.sendMessage(message);
                } else {
                    // Stores the handle so the following WiredDeviceManager state reads use this
                    // device's login.
                    WiredDeviceManager.getInstance().setmLoginHandle(loginHandle);
                    //同步读取内部报警输出配置和内部声光报警输出配置
                    if (WiredDeviceManager.getInstance().getSirenOutputState()
                            && WiredDeviceManager.getInstance().getAlarmOutputState()) {
                        //更新UI
                        Message message = mHandler.obtainMessage();
                        message.what = UPDATE_UI;
                        mHandler.sendMessage(message);
                    } else {
                        // Reached if either read returns false. The && skips the alarm read when
                        // the siren read already failed.
                        Message message = mHandler.obtainMessage();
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
        // Inflated with a null parent, so the root layout's own layout params are not applied.
        View view = inflater.inflate(R.layout.device_module_fragment_pgm_layout, null);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A visible load starts on every resume, including a return from ModifyPGMConfigActivity,
        // so edits show up.
        mProgressBar.setVisibility(View.VISIBLE);
        getDataList();
    }

    private void initView(View view) {
        mErrorOfflineTV = (TextView) view.findViewById(R.id.error_offline_tv);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // During a pull refresh the swipe indicator shows progress, so the progress bar is
                // hidden.
                mProgressBar.setVisibility(View.GONE);
                getDataList();
            }
        });
        mListView = (ListView) view.findViewById(R.id.pgm_list);
        // mData is still null here, so the adapter starts with zero rows until UPDATE_UI.
        pgmAdapter = new PGMAdapter(getContext(), mData);
        mListView.setAdapter(pgmAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent=new Intent(getContext(),ModifyPGMConfigActivity.class);
                Bundle bundle=new Bundle();
                // Requires PGMDataBean to be Parcelable. The position maps straight into mData
                // because the adapter shows mData in order.
                bundle.putParcelable("pgmdata", (Parcelable) mData.get(position));
                bundle.putSerializable("alarmBoxInfo", mCurDevice);
                intent.putExtras(bundle);
                startActivityForResult(intent,REQUEST_MODIFY_PGM);
            }
        });
        pgmAdapter.notifyDataSetChanged();
    }

    /**
     * Uses one preferences file per device IP. The first lookup of an output saves a default name
     * ("Siren output N" or "Output N") and commits it, so later calls return the saved or renamed
     * value. For example, position 2 as a siren reads key SIREN_OUTPUT_2 and defaults to "Siren
     * output 2". Returns "" when detached from an activity.
     */
    public String getPGMName(String ip,int position, boolean isSirenOutPut) {
        if (getActivity() == null) {
            return "";
        }
        SharedPreferences sp = getActivity().getSharedPreferences("WIRED_ALARM_DEVICE_PGM_" + ip, Context.MODE_PRIVATE);//获取配置文件对象
        SharedPreferences.Editor ed = sp.edit();//获取编辑器
        String pgmName;
        if (isSirenOutPut) {
            if (sp.getString("SIREN_OUTPUT_" + String.valueOf(position), "").equals("")) {
                ed.putString("SIREN_OUTPUT_" + String.valueOf(position), "Siren output "+position);//存入文件中
                ed.commit();
            }
            pgmName = sp.getString("SIREN_OUTPUT_" + String.valueOf(position), "");
        } else {
            if (sp.getString("OUTPUT_" + String.valueOf(position), "").equals("")) {
                ed.putString("OUTPUT_" + String.valueOf(position), "Output "+position);//存入文件中
                ed.commit();
            }
            pgmName = sp.getString("OUTPUT_" + String.valueOf(position), "");
        }

        return pgmName;
    }

    /**
     * Static, so it holds no reference to the fragment; it shows only each bean's name and state.
     */
    static class PGMAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<PGMDataBean> mData;

        public List<PGMDataBean> getmData() {
            return mData;
        }

        public void setmData(List<PGMDataBean> mData) {
            this.mData = mData;
        }

        public PGMAdapter(Context context, List<PGMDataBean> data) {
            mInflater = LayoutInflater.from(context);
            mData = data;
        }

        @Override
        public int getCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mData != null ? mData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row reuses the ViewHolder stored in its tag instead of looking the views
            // up again.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.device_module_item_pgm_layout, null);
                holder = new ViewHolder();
                holder.mSirenOutputName = (TextView) convertView.findViewById(R.id.siren_output_name_tv);
                holder.mSirenOutputState = (TextView) convertView.findViewById(R.id.siren_output_state);
                holder.line = (View) convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PGMDataBean bean = mData.get(position);
            // A null bean leaves whatever text the recycled row already had.
            if (bean != null) {
                holder.mSirenOutputName.setText(bean.getName());
                holder.mSirenOutputState.setText(bean.getState());
            }

            return convertView;
        }

        static class ViewHolder {
            TextView mSirenOutputName;
            TextView mSirenOutputState;
            View line;
        }
    }

}
