/*
 * Shows one personal push message, passed in as a serialized argument, as a title, a formatted
 * time and body text, and adds a purchase link for two message types. onCreate reads the argument
 * into mInfo before onCreateView builds the views, because the link setup in initStrategyBtn
 * depends on it. The text is filled in onViewCreated. The link's route path and parameter Bundle
 * are stored as tags on the link view while it is built, and onClick reads them back and navigates
 * through ARouter only when both are present.
 */
package com.mm.android.messagemodule.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.unifiedapimodule.ProviderManager;

public class PersonalMessageContentFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Key under which callers put the message into the argument Bundle or Intent extras;
     * PersonalMessageFragment and PushDetailActivity both use it.
     */
    public static String USERPUSH_MESSAGE_INFO = "userPushMessageInfo";
    /**
     * Both tag keys are resource ids because View.setTag(int, Object) rejects keys that are not
     * application resource ids.
     */
    private final int HYPERLINK_ROUTE_PATH = R.id.message_module_hyperlink_route_path;
    private final int HYPERLINK_ROUTE_PARAMS = R.id.message_module_hyperlink_route_params;
    private TextView mContentTitleTv;
    private TextView mContentTimeTv;
    private TextView mContentTv;
    private UniUserPushMessageInfo mInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initdata();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.message_module_activity_system_message_content, container, false);
        initViewElement(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContent();
    }

    private void initdata() {
        if (getArguments() != null) {
            // With no arguments or no entry, mInfo stays null: setContent sets no text, and
            // initStrategyBtn returns early, so the link area keeps the layout's own visibility.
            mInfo = (UniUserPushMessageInfo) getArguments().getSerializable(USERPUSH_MESSAGE_INFO);
        }
    }

    private void initViewElement(View view) {
        initContent(view);
        initStrategyBtn(view);
    }

    private void initContent(View view) {
        mContentTitleTv = (TextView) view.findViewById(R.id.tv_content_title);
        mContentTimeTv = (TextView) view.findViewById(R.id.tv_content_time);
        mContentTv = (TextView) view.findViewById(R.id.tv_content);
    }

    /**
     * Matches the message type against the two enum names ignoring case, so a type such as
     * "CLOUDSTORAGESTRATEGYEXPIRE" still selects the cloud branch; any other type, including null,
     * hides the link area.
     */
    private void initStrategyBtn(View view) {
        if (mInfo == null) {
            return;
        }
        String type = mInfo.getType();
        View strategyView = view.findViewById(R.id.buy_strategy_lv);
        TextView strategyBtn = (TextView) view.findViewById(R.id.buy_strategy_tv);
        if (UniAlarmMessageType.cloudStorageStrategyExpire.name().equalsIgnoreCase(type)) {
            strategyView.setVisibility(View.VISIBLE);
            // Html.fromHtml lets markup in the string resource show as styled text.
            strategyBtn.setText(Html.fromHtml(getString(R.string.message_personalpush_clickbuycloudstorage)));
            strategyBtn.setVisibility(View.VISIBLE);
            strategyBtn.setOnClickListener(this);
            strategyBtn.setTag(HYPERLINK_ROUTE_PATH, ProviderManager.getAppProvider().getBuyCloudPath());
            // The parameters are built now, while the view is created, not on click; if the
            // channel lookup fails, a toast appears at once and the null tag makes later clicks do
            // nothing.
            strategyBtn.setTag(HYPERLINK_ROUTE_PARAMS, getBuyCloudStrategyParams());
        } else if (UniAlarmMessageType.shareStrategyDueExpire.name().equalsIgnoreCase(type)) {
            strategyView.setVisibility(View.VISIBLE);
            strategyBtn.setText(Html.fromHtml(getString(R.string.message_personalpush_clickbuyshareplan)));
            strategyBtn.setVisibility(View.VISIBLE);
            strategyBtn.setOnClickListener(this);
            strategyBtn.setTag(HYPERLINK_ROUTE_PATH, ProviderManager.getAppProvider().getBuySharedStrategyPath());
            strategyBtn.setTag(HYPERLINK_ROUTE_PARAMS, getBuyShareStrategyParams());
        } else {
            strategyView.setVisibility(View.GONE);
        }
    }


    private void setContent() {
        if (mInfo != null) {
            mContentTitleTv.setText(mInfo.getTitle());
            // The pattern gives year/month/day followed by a 24-hour time with seconds.
            mContentTimeTv.setText(TimeUtils.long2String(mInfo.getTime(), "yyyy/MM/dd HH:mm:ss"));
            mContentTv.setText(mInfo.getContent());
        }
    }


    /**
     * Builds the cloud-storage purchase extras: the channel index, the device code and the
     * channel's uuid taken from the cached channel info. It returns null and shows the
     * device-not-found toast when the cache returns null or throws BusinessException.
     */
    private Bundle getBuyCloudStrategyParams() {
        if (mInfo == null) {
            return null;
        }
        Bundle params = new Bundle();
        String deviceSnCode = mInfo.getDeviceId();
        String channelIndex = mInfo.getChannelId();

        try {
            UniChannelInfo channelInfo = (UniChannelInfo) ProviderManager.getChannelCacheProvider()
                    .getChannelInfo(deviceSnCode, channelIndex);

            if (channelInfo == null) {
                toast(R.string.message_linkage_devicenotfound, 0);
                return null;
            }
            // Integer.valueOf parses the string id, so "2" is stored as the int 2; only
            // BusinessException is caught around this block.
            params.putInt("CHANNEL_INDEX", Integer.valueOf(channelIndex));
            params.putString("DEVICE_SNCODE", deviceSnCode);
            params.putString("CHANNEL_UUID", channelInfo.getUuid());
        } catch (BusinessException businessException) {
            businessException.printStackTrace();
            toast(R.string.message_linkage_devicenotfound, 0);
            return null;
        }

        return params;
    }

    /**
     * Uses the same key names as the cloud bundle but stores CHANNEL_INDEX as a String, so the
     * target route has to read it with that type; it does no lookup and returns null only when
     * mInfo is null.
     */
    private Bundle getBuyShareStrategyParams() {
        if (mInfo == null) {
            return null;
        }
        Bundle params = new Bundle();
        String deviceSnCode = mInfo.getDeviceId();
        String channelIndex = mInfo.getChannelId();
        params.putString("CHANNEL_INDEX", channelIndex);
        params.putString("DEVICE_SNCODE", deviceSnCode);
        return params;
    }


    @Override
    public void onClick(View v) {
        // Only the purchase link registers this listener, in initStrategyBtn.
        int id = v.getId();
        if (id == R.id.buy_strategy_tv) {
            String path = (String) v.getTag(HYPERLINK_ROUTE_PATH);
            Bundle params = (Bundle) v.getTag(HYPERLINK_ROUTE_PARAMS);
            // A null params Bundle, left by a failed channel lookup, makes the click do nothing
            // even when the path is set.
            if (!TextUtils.isEmpty(path) && params != null) {
                ARouter.getInstance().build(path).with(params).navigation();
            }
        }
    }

}
