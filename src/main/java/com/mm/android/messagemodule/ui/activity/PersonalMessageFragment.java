/*
 * Lists the user's personal push messages in the pull-to-refresh list provided by
 * BaseMessageFragment. The newest page loads on each view creation and on pull-down, and older
 * pages load on pull-up, through the message provider's async calls, which report back to lazily
 * created LCBusinessHandler callbacks. After a pull-down result, the id of the first list item is
 * saved as the last personal message id. While the fragment is visible, each new-personal-message
 * event raises a counter shown in a banner; tapping the banner clears it and reloads. Tapping a
 * row fetches that message's detail, and only share-related types open, through a common event in
 * pad mode or otherwise in DetailActivity.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.handler.LCBusinessHandler;
import com.mm.android.messagemodule.ui.adapter.PersonalMessageAdapter;
import com.mm.android.messagemodule.utils.MessageModuleUtils;
import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.UniMessageEvent;
import com.mm.android.mobilecommon.utils.CommonHelper;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;

public class PersonalMessageFragment extends BaseMessageFragment<UniUserPushMessageInfo> implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Number of new-message events since the banner was last cleared; it is formatted into the
     * banner text.
     */
    private int mNewMsgNum;
    private TextView mNewMsgText;
    /**
     * The refresh handlers are created on first use and reused for later refreshes.
     */
    private LCBusinessHandler mDownRefrasHandler;
    private LCBusinessHandler mUpRefrasHandler;
    private View mNewMsgView;

    /**
     * The root view is kept across view re-creation so the list and its data are reused;
     * onCreateView returns it again.
     */
    View mView;

    CommonTitle mTitle;

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // Events that arrive while the fragment is not visible are dropped, so the counter counts
        // only messages announced while it is shown.
        if (!isVisible()) {
            return;
        }
        if (event instanceof UniMessageEvent) {
            String code = event.getCode();
            if ("event_message_new_personal_message".equals(code)) {
                receiveNewMessage();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The kept root must be detached from its old parent first, because a view that already
        // has a parent throws IllegalStateException when it is added to another.
        if(mView != null){
            ViewGroup parent = (ViewGroup) mView.getParent();
            if(parent != null){
                parent.removeView(mView);
            }
        } else {
            mView = super.onCreateView(inflater, container, savedInstanceState);
            initData();
            initViewElement(mView);
        }

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs on every view creation, so each return to the fragment reloads the newest
        // page.
        dissmissProgressDialog();
        downRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {

    }

    private void initViewElement(View view) {

        initTitle(view);
        initListView(view);
        initNewMessageView(view);

        // mProgressBar comes from the base class and is shown while the first load is pending.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

    }


    private void initTitle(View view) {

        mTitle = (CommonTitle) view.findViewById(R.id.title);

        // The title bar appears only in pad mode, showing the system-message title on the
        // navigation background.
        if(ProviderManager.getDMSSCompatibleProvider().isPadMode()){
            mTitle.setVisibility(View.VISIBLE);
            mTitle.initView(0, 0,R.string.setting_system_message);
            mTitle.setBackgroundResource(R.color.color_common_all_nav_bg);
        }else {
            mTitle.setVisibility(View.GONE);
        }

    }


    private void initListView(View view) {
        // The divider set last, common_dividerline at 1 pixel high, is the one that takes effect.
        ListView listView = mPullRefreshListView.getRefreshableView();
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable()); // 去掉ListView中除各个条目之间的分境线
        listView.setOnItemClickListener(this);
        listView.setDivider(getResources().getDrawable(R.drawable.common_dividerline));
        listView.setDividerHeight(1);
    }

    private void initNewMessageView(View view) {

        mNewMsgText = (TextView) view.findViewById(R.id.unknow_message_num);
        mNewMsgView = view.findViewById(R.id.unknow_new_layout);
        View dissView = view.findViewById(R.id.dissmiss);

        dissView.setOnClickListener(this);
        mNewMsgView.setOnClickListener(this);
    }


    private void downRefresh() {
        if (mDownRefrasHandler == null) {
            mDownRefrasHandler = new LCBusinessHandler(){
                @Override
                public void handleBusiness(Message msg) {
                    onPullDownResult(msg);

                    // The first item after onPullDownResult is taken as the newest message, and
                    // its id is stored under the UserPushMessage type name; an empty list leaves
                    // the stored id unchanged.
                    if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() != 0) {
                        UniUserPushMessageInfo info = mAdapter.getData().get(0);
                        MessageModuleUtils.setLastMessageId(UniMessageInfo.MsgType.UserPushMessage.name(), info.getId(), ProviderManager.getAppProvider().getAppContext());
                    }


                }
            };
        }

        mMessageProvider.getLatestUserPushMessageAsync(mDownRefrasHandler);

    }

    private void upRefresh() {
        if (mUpRefrasHandler == null) {
            mUpRefrasHandler = new LCBusinessHandler(){
                @Override
                public void handleBusiness(Message msg) {
                    onPullUpResult(msg);
                }
            };
        }

        // No offset or id is passed here, so the provider decides which older page comes next.
        mMessageProvider.getMoreUserPushMessageAsync(mUpRefrasHandler);
    }

    private void clearNewMessages() {
        setNewMsgViewVisibility(View.GONE);
        mNewMsgNum = 0;
    }

    private void receiveNewMessage() {
        // The count rises before the banner is refreshed, so the text shows the new total; for
        // example, the third event shows 3.
        mNewMsgNum++;
        setNewMsgViewVisibility(View.VISIBLE);
    }

    private void setNewMsgViewVisibility(int visibility) {
        // Formatting the text needs getString, which needs an attached context, so nothing is
        // updated while detached or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (mNewMsgText != null) {
            mNewMsgText.setText(String.format(getString(R.string.message_message_list_newmsgandclickedupdate),
                    mNewMsgNum));
        }

        if (mNewMsgView != null) {
            mNewMsgView.setVisibility(visibility);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        // The list position counts one row before the adapter's first item, so position 1 reads
        // adapter item 0.
        UniUserPushMessageInfo messageInfo = mAdapter.getItem(position-1);
        LCBusinessHandler handler = new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // A reply that arrives after the fragment is hidden, or after the handler reports
                // it was canceled, is ignored.
                if (!isVisible()) {
                    return;
                }
                if(isCanceled()){
                    return;
                }
                // Success is what == 1 with arg1 == 0; a failed fetch, or any type other than the
                // three share types, leaves the tap without effect.
                if (msg.what == 1 && msg.arg1 == 0) {
                    UniUserPushMessageInfo detail = (UniUserPushMessageInfo) msg.obj;
                    if ("deviceDeletedSharedCancel".equals(detail.getType())
                            || "deviceShare".equals(detail.getType())
                            || "deviceShareCancel".equals(detail.getType())) {

                        // The fetched detail is passed on, not whatever list item now sits at
                        // that position.
                        UniUserPushMessageInfo messageInfo = detail;
                        if(ProviderManager.getDMSSCompatibleProvider().isPadMode()){
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(PersonalMessageContentFragment.USERPUSH_MESSAGE_INFO, messageInfo);
                            bundle.putBoolean("personal_message_detail", true);
                            CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.PERSONAL_DETAIL_ACTION, bundle);
                        }else {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), DetailActivity.class);
                            intent.putExtra("personal_message_detail", true);
                            intent.putExtra(PersonalMessageContentFragment.USERPUSH_MESSAGE_INFO, messageInfo);
                            startActivity(intent);
                        }
                    }
                }
            }
        };

        // The detail is fetched by id, and navigation waits for that reply instead of using the
        // row's own data.
        ProviderManager.getMessageProvider().getUserPushMessageByIdAsync(messageInfo.getId(), handler);

    }

    @Override
    protected void pullDownRefresh() {
        // A pull-down hides the banner and resets the counter before reloading.
        clearNewMessages();
        downRefresh();
    }

    @Override
    protected void pullUpRefresh() {
        upRefresh();
    }

    @Override
    protected CommonSwipeAdapter<UniUserPushMessageInfo> initAdapt(ArrayList<UniUserPushMessageInfo> data) {
        return new PersonalMessageAdapter(R.layout.message_module_listitem_sys_msg, data,
                getActivity());
    }

    @Override
    protected int getContentRes() {
        return R.layout.message_module_fragment_personal_message;
    }

    @Override
    protected void updateAdapter(Message msg) {
        // The raw List cast means msg.obj has to hold UniUserPushMessageInfo items; the whole
        // adapter data is replaced, not appended.
        mAdapter.replaceData((List)msg.obj);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.unknow_new_layout) {
            // Tapping the banner clears it, clears notifications through the base class, then
            // reloads; pullDownRefresh clears the banner a second time, which has no further
            // effect.
            clearNewMessages();
            clearNotification();
            pullDownRefresh();

        } else if (id == R.id.dissmiss) {
            // Dismissing only hides the banner and keeps the counter; after two events and a
            // dismiss, a third event shows 3.
            mNewMsgView.setVisibility(View.GONE);

        }
    }

}
