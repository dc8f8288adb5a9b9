/*
 * Lists system push messages in a pull-to-refresh list built by the base class. Creating the view
 * triggers a load of the latest messages, and pulling from the end fetches more. Both requests go
 * through the message provider with handlers that are created once and hand results back to the
 * base class. Tapping a message opens its URL in a web view when it has one, or otherwise opens a
 * detail screen that shows the message content.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.handler.LCBusinessHandler;
import com.mm.android.messagemodule.ui.adapter.SystemMessageAdapter;
import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息推送fragment
 */
public class SystemMessageFragment extends BaseMessageFragment<UniSystemMessageInfo> implements  AdapterView.OnItemClickListener {
    /**
     * Both handlers are created on first use and then reused for every later request of the same
     * direction.
     */
    private LCBusinessHandler mDownRefrasHandler;
    private LCBusinessHandler mUpRefrasHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        initViewElement(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        downRefresh();
    }

    /**
     * Left empty; system messages need no device or channel arguments.
     */
    private void initData(){

    }

    private void initViewElement(View view) {
        initListView(view);
    }

    private void initListView(View view) {
        // At setup only pulling from the end is enabled, so the list loads older pages but offers
        // no pull-down gesture here.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ListView mListView = mPullRefreshListView.getRefreshableView();
        mListView.setCacheColorHint(0);
        mListView.setDivider(new ColorDrawable());
        mListView.setOnItemClickListener(this);

        //给listview设置分割线
        mListView.setDivider(getResources().getDrawable(R.drawable.message_module_message_system_list_item_divider));
        mListView.setDividerHeight(1);
    }

    private void downRefresh() {
        if (mDownRefrasHandler == null) {
            mDownRefrasHandler = new LCBusinessHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    onPullDownResult(msg);
                }
            };
        }
        // Fetches the newest system messages. The reply goes to onPullDownResult in the base
        // class.
        mMessageProvider.getLatestSystemMessageAsync(mDownRefrasHandler);
    }

    private void upRefresh() {
        if (mUpRefrasHandler == null) {
            mUpRefrasHandler = new LCBusinessHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    onPullUpResult(msg);
                }
            };
        }
        // Fetches older system messages. The reply goes to onPullUpResult.
        mMessageProvider.getMoreSystemMessageAsync(mUpRefrasHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one to map the list row to the adapter index, so row 1 is the first message.
        UniSystemMessageInfo info = mAdapter.getItem(position - 1);
        // Messages with a non-empty URL open a web view. All others, including a null item, go to
        // DetailActivity with the message and a flag marking it as a system message detail.
        if (info != null && !TextUtils.isEmpty(info.getURL())){
            Bundle bundle = new Bundle();
            bundle.putString("url", info.getURL());
            ProviderManager.getAppProvider().goWebViewActivity(getActivity(),bundle);
        }else{
            Intent intent = new Intent();
            intent.setClass(getActivity(),DetailActivity.class);
            intent.putExtra("system_message_detail", true);
            intent.putExtra(SystemMessageContentFragment.SYSTEM_MESSAGE_INFO, info);
            startActivity(intent);
        }

    }

    @Override
    protected void pullDownRefresh() {
        downRefresh();
    }

    @Override
    protected void pullUpRefresh() {
        upRefresh();
    }

    @Override
    protected CommonSwipeAdapter<UniSystemMessageInfo> initAdapt(ArrayList<UniSystemMessageInfo> list) {
        return new SystemMessageAdapter(R.layout.message_module_listitem_sys_msg, list, getActivity());
    }

    @Override
    protected int getContentRes() {
        return 0;
    }

    @Override
    protected void updateAdapter(Message msg) {
        // Replaces the whole list with the received page and redraws it. Unlike the video list, no
        // last-seen id is recorded.
        List<UniSystemMessageInfo> list = (List<UniSystemMessageInfo>)msg.obj;
        mAdapter.replaceData(list);
        mAdapter.notifyDataSetChanged();
    }
}
