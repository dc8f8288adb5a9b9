/*
 * Keeps push-notification settings in step between the app, a remote service and a local
 * preference cache. The three remote operations (get, set, update) read an app key and client push
 * id pair from the app provider, run the service call inside a BusinessRunnable, and post the
 * outcome to the caller's Handler as a what 1 message. When the key pair is missing, get and
 * update post a what 2 message carrying an error code, while the handler-taking set returns
 * without posting anything. The local half stores one UniPushConfigInfo object under the
 * "push_config_data" preference key. The status getter and setter read, change and write back that
 * object, with status 1 meaning enabled.
 */
package com.mm.android.messagemodule.pushConfig;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.messagemodule.provider.MessageManager;
import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.base.handler.LCBusinessHandler;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BusinessRunnable;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.PreferencesHelper;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.unifiedapimodule.message.IPushConfig;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/MessageModule/provider/PushConfigProvider")
public class PushConfigProvider extends BaseProvider implements IPushConfig {
    /**
     * 当前手机时间格式
     */
    String timeFormat = "yyyy-MM-dd HH:mm:ss";
    /**
     * 推送消息铃声
     */
    String sound = "";

    @Override
    public void getClientPushConfig(Handler handler) {
        LogUtil.debugLog("PushConfigProvider", "getClientPushConfig getMessageKey start");
        // Index 0 is used as the app key and index 1 as the client push id, so a non-null array
        // must hold at least two entries or the reads below throw.
        String messagekey[] = ProviderManager.getAppProvider().getMessageKey();
        LogUtil.debugLog("PushConfigProvider", "getClientPushConfig getMessageKey end");
        if (messagekey == null) {
            if (handler != null) {
                LogUtil.debugLog("PushConfigProvider", "messagekey == null");
                // Failure is reported as what 2 with 23029 in both arg1 and arg2; with a null
                // handler the caller gets no signal at all.
                handler.obtainMessage(2, 23029, 23029).sendToTarget();
            }
            return;
        } else {
            // Only an asterisk is logged in place of the key values.
            LogUtil.debugLog("PushConfigProvider, messagekey[0] = ", "*");
            LogUtil.debugLog("PushConfigProvider, messagekey[1] = ", "*");
            String appKey = messagekey[0];
            String clientPushId = messagekey[1];

            // The anonymous runnable is neither stored nor started here. doBusiness makes the
            // blocking service call and posts the returned info as what 1, leaving any
            // BusinessException to BusinessRunnable.
            new BusinessRunnable(handler) {
                @Override
                public void doBusiness() throws BusinessException {
                    UniPushConfigInfo info = ProviderManager.getSassProvider().getClientPushConfig(appKey, clientPushId,
                            MessageManager.DEFAULT_TIMEOUT);
                    if (handler != null) {
                        handler.obtainMessage(1, info).sendToTarget();
                    }
                }
            };
        }
    }

    @Override
    public void setClientPushConfig(Handler handler) {

        String messagekey[] = ProviderManager.getAppProvider().getMessageKey();
        // Unlike getClientPushConfig and updateClientPushConfig, a missing key pair returns
        // without notifying the handler.
        if (messagekey == null) {
            return;
        } else {
            String appKey = messagekey[0];
            String clientPushId = messagekey[1];
            String language = ProviderManager.getAppProvider().getAppLanguage();
            // Language and offset are read on the calling thread, before the runnable, and then
            // captured by it.
            int timeZoneOffset = TimeUtils.getTimeOffset();

            new BusinessRunnable(handler) {
                @Override
                public void doBusiness() throws BusinessException {
                    boolean result = ProviderManager.getSassProvider().setClientPushConfig(appKey, clientPushId,
                            language, timeFormat, sound, timeZoneOffset, MessageManager.DEFAULT_TIMEOUT);
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                }
            };
        }
    }

    @Override
    public void setClientPushConfig() {
        // The handler ignores every message, so both the result and any error of this
        // fire-and-forget call are discarded.
        setClientPushConfig(new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {

            }
        });
    }

    @Override
    public void updateClientPushConfig(int status, String time, Handler handler) {
        String messagekey[] = ProviderManager.getAppProvider().getMessageKey();
        if (messagekey == null) {
            if (handler != null) {
                // This path reports its failure with code 60005 in both args.
                handler.obtainMessage(2, 60005, 60005).sendToTarget();
            }
            return;
        }
        String appKey = messagekey[0];
        String clientPushId = messagekey[1];
        String language = ProviderManager.getAppProvider().getAppLanguage();
        int timeZoneOffset = TimeUtils.getTimeOffset();
        // The push sequence sent to the service always has exactly one entry, the given time
        // string.
        final List<String> pushSequence = new ArrayList<String>();
        pushSequence.add(time);

        new BusinessRunnable(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean result = ProviderManager.getSassProvider().updateClientPushConfig(appKey, clientPushId,
                        language, timeFormat, sound, status, timeZoneOffset, pushSequence, MessageManager
                                .DEFAULT_TIMEOUT);
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    @Override
    public void updatePushConfig(UniPushConfigInfo configInfo) {
        Context context = ProviderManager.getAppProvider().getAppContext();
        // Replaces the whole cached object; there is no field-level merge.
        PreferencesHelper.getInstance(context).setObject("push_config_data", configInfo);
    }

    @Override
    public UniPushConfigInfo getPushConfig() {
        Context context = ProviderManager.getAppProvider().getAppContext();
        // Returns null when nothing has been stored yet, because null is passed as the default.
        return (UniPushConfigInfo) PreferencesHelper.getInstance(context).getObject("push_config_data",
                null);
    }

    @Override
    public boolean getPushConfigStatus() {
        boolean ret = false;
        UniPushConfigInfo configInfo = getPushConfig();
        if (configInfo != null) {
            // Only a stored status of exactly 1 reads as enabled; any other value, or no cached
            // config, gives false.
            ret = (configInfo.getStatus() == 1);
        }
        return ret;
    }

    @Override
    public void setPushConfigStatus(boolean status) {
        UniPushConfigInfo configInfo = getPushConfig();
        if (configInfo == null) {
            // With nothing cached, a fresh object is created so the status can still be saved; its
            // other fields keep their defaults.
            configInfo = new UniPushConfigInfo();
        }
        // Maps true to 1 and false to 0, the inverse of getPushConfigStatus.
        configInfo.setStatus(status ? 1 : 0);
        updatePushConfig(configInfo);
    }

}
