/*
 * Opens a single system or personal message from a push notification, chosen by a boolean flag in
 * the Intent, with the message passed as a serialized extra. getData requests the message detail
 * by id and shows a progress dialog. The reply builds the matching content fragment from the
 * fetched detail on success, or from the Intent's copy on failure. A message with a URL is shown
 * instead in a web fragment supplied by the app provider, with the title bar hidden. onNewIntent
 * runs the same path again for a later push, and the back key is offered to the shown fragment
 * before the activity closes.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.handler.LCBusinessHandler;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.UniMessageEvent;
import com.mm.android.mobilecommon.utils.DisplayUtil;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderManager;

public class PushDetailActivity extends BaseFragmentActivity {

    public static final String EVENT_TAG = "PushDetailTag";
    private CommonTitle mTitle;
    private View view;
    /**
     * Fragment last placed in R.id.comment; onKeyDown offers the back key to it.
     */
    private Fragment mFragment = null;

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);

        if (event instanceof UniMessageEvent) {
            switch (event.getCode()) {
                case "event_message_title_visibility_change": {
                    if (!isFinishing()) {
                        if (mTitle == null) {
                        }
                    }
                    break;
                }
                case "event_message_title_change": {
                    if (!isFinishing()) {
                        if (mTitle == null) {
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_module_activity_message);
        initTitle();
        getData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that getData reads the new push's extras; without it, getIntent
        // would still return the Intent that started the activity.
        setIntent(intent);
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getData() {
        // The personal flag is checked first, so when both flags are true only the personal
        // message loads; with neither flag, nothing loads and the container stays empty.
        if (getIntent().getBooleanExtra("personal_message_push", false)) {
            getUserPushMessageById();
        } else if (getIntent().getBooleanExtra("system_message_push", false)) {
            getSystemMessageById();
        }
        // Each request method shows the dialog after the request is sent; its handler dismisses it.
    }

    private void getSystemMessageById() {
        final UniSystemMessageInfo systemMessageInfo = (UniSystemMessageInfo) getIntent().getSerializableExtra(
                SystemMessageContentFragment.SYSTEM_MESSAGE_INFO);
        // Without the serialized message, no request is sent and no dialog is shown.
        if (systemMessageInfo != null) {
            LCBusinessHandler handler = new LCBusinessHandler(){
                @Override
                public void handleBusiness(Message msg) {
                    // A reply that arrives after finish() is dropped without touching the dialog
                    // or fragments.
                    if (!isFinishing()) {
                        dissmissProgressDialog();
                        // Success is what == 1 with arg1 == 0; any other reply falls back to the
                        // copy from the Intent, so the message is still shown when the fetch
                        // fails.
                        if (msg.what == 1 && msg.arg1 == 0) {
                            UniSystemMessageInfo detail = (UniSystemMessageInfo) msg.obj;
                            initContent(detail);
                        } else {
                            initContent(systemMessageInfo);
                        }

                    }

                }
            };

            ProviderManager.getMessageProvider().getSystemMessageByIdAsync(systemMessageInfo.getId(), handler);
            showProgressDialog(R.layout.message_module_common_progressdialog_layout);

        }
    }

    private void getUserPushMessageById() {
        final UniUserPushMessageInfo userMessageInfo = (UniUserPushMessageInfo) getIntent().getSerializableExtra(
                PersonalMessageContentFragment.USERPUSH_MESSAGE_INFO);

        if (userMessageInfo != null) {
            LCBusinessHandler handler = new LCBusinessHandler(){
                @Override
                public void handleBusiness(Message msg) {
                    if (!isFinishing()) {
                        dissmissProgressDialog();
                        if (msg.what == 1 && msg.arg1 == 0) {
                            UniUserPushMessageInfo detail = (UniUserPushMessageInfo) msg.obj;
                            initContent(detail);
                        } else {
                            initContent(userMessageInfo);
                        }

                    }

                }
            };

            // The personal path mirrors the system path, differing only in the extra key, the
            // entity type and the provider call.
            ProviderManager.getMessageProvider().getUserPushMessageByIdAsync(userMessageInfo.getId(), handler);
            showProgressDialog(R.layout.message_module_common_progressdialog_layout);

        }
    }

    private void initTitle() {
        view = findViewById(R.id.comment);
        mTitle = (CommonTitle) findViewById(R.id.title);
        mTitle.initView(R.drawable.mobile_common_title_back, 0, 0);
        mTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int buttonId) {
                // Button id 0 finishes the activity; every other id is ignored.
                switch (buttonId) {
                    case 0: {
                        finish();
                        break;
                    }
                    default:
                        break;
                }

            }
        });
    }

    private void initContent(UniMessageInfo mInfo) {
        if (mInfo != null) {
            String title = null;
            String url = null;
            // The runtime type picks the title string and the content fragment; an object of
            // neither type leaves mFragment unchanged and the title null.
            if (mInfo instanceof UniSystemMessageInfo) {
                UniSystemMessageInfo systemMessageInfo = (UniSystemMessageInfo) mInfo;
                url = systemMessageInfo.getURL();
                title = getResources().getString(R.string.message_module_system);
                Bundle bundle = new Bundle();
                bundle.putSerializable(SystemMessageContentFragment.SYSTEM_MESSAGE_INFO, systemMessageInfo);
                mFragment = new SystemMessageContentFragment();
                mFragment.setArguments(bundle);
            } else if (mInfo instanceof UniUserPushMessageInfo) {
                UniUserPushMessageInfo userPushMessageInfo = (UniUserPushMessageInfo) mInfo;
                url = userPushMessageInfo.getUrl();
                title = getResources().getString(R.string.message_module_personal);
                Bundle bundle = new Bundle();
                bundle.putSerializable(PersonalMessageContentFragment.USERPUSH_MESSAGE_INFO, userPushMessageInfo);
                mFragment = new PersonalMessageContentFragment();
                mFragment.setArguments(bundle);
            }

            // TextUtils.isEmpty treats both null and "" as no URL, so either one keeps the native
            // content fragment.
            if (!TextUtils.isEmpty(url)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                if (mFragment != null) {
                    // the web fragment replaces the content fragment and receives the url
                    mFragment = ProviderManager.getAppProvider().getWebFragment();
                    // If the provider returns no web fragment, mFragment becomes null, the
                    // transaction below adds nothing, and the previous fragment stays in place.
                    if (mFragment != null) {
                        mFragment.setArguments(bundle);
                    }
                }

                mTitle.setVisibility(View.GONE);
                // With the title hidden the container has no top margin; with the title shown it
                // gets a 10dp top margin, which dp2px converts to pixels for the screen density.
                UIUtils.setMargins(view, 0, 0, 0, 0);
            } else {
                mTitle.setVisibility(View.VISIBLE);
                UIUtils.setMargins(view, 0, DisplayUtil.dp2px(this,10), 0, 0);
            }

            // The title text is set even while the bar is hidden, so a later message without a URL
            // shows the right label.
            mTitle.setTitleTextCenter(title);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (mFragment != null) {
                // This uses replace, so a second call from onNewIntent swaps out the previous
                // fragment in the same container.
                transaction.replace(R.id.comment, mFragment);
            }

            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state, since the async reply can arrive then; a change committed that late can
            // be lost when the state is restored.
            transaction.commitAllowingStateLoss();

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: the activity finishes unless a fragment is shown and
        // fragmentOnBackPress returns true for it; all other keys go to the default handling.
        boolean backLastPage = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!(mFragment != null && ProviderManager.getAppProvider().fragmentOnBackPress(mFragment))) {
                finish();
            }
            backLastPage = true;
        } else {
            backLastPage = super.onKeyDown(keyCode, event);
        }
        return backLastPage;
    }

}
