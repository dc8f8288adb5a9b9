/*
 * Receives push tokens and push messages. A changed token is saved and, when a login password is
 * stored, starts a push-id upload whose result comes back to onSendPushIdResult as a saved flag.
 * Messages are parsed as JSON and, when marked as from huawei with a well-formed body, passed to
 * the CCTV, door and alarm-box data centers before the database helper is closed.
 */
package com.huawei.android.hms.agent.receiver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cloud.buss.task.SendPushIdTask;
import com.huawei.hms.support.api.push.PushReceiver;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cloud.utils.SharedPreferAccountUtility;
import com.mm.android.direct.commonmodule.c2dm.AlarmBoxDataCenter;
import com.mm.android.direct.commonmodule.c2dm.CCTVDataCenter;
import com.mm.android.direct.commonmodule.c2dm.DoorDataCenter;
import com.mm.android.direct.commonmodule.utility.SharedPreferUtility;
import com.mm.android.messagemodule.common.PushHelper;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.utility.StringUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenReceiver extends PushReceiver implements SendPushIdTask.SendPushIdListener
{
    public void onSendPushIdResult(int result)
    {
        // Only 1 counts as success; any other code records that the push id was not sent.
        if (result == 1 )
        {
            SharedPreferAccountUtility.setIsSendService(true);
        } else {
            SharedPreferAccountUtility.setIsSendService(false);
        }
    }

    public void onToken(Context context, String token, Bundle extras) { super.onToken(context, token, extras);
        LogHelper.i("info", "onToken=" + token, null);

        // The token is saved only when non-null and different from the stored one, so a repeated
        // token starts no upload.
        String htoken = SharedPreferUtility.getHWToken(context);
        if ((token != null) && (!token.equals(htoken)))
        {
            SharedPreferUtility.setHWToken(context, token);
            // Despite its name this holds the login password; when it is empty, no upload is made.
            String username = ProviderManager.getAccountProvider().getLoginPassword();
            if ((!"".equals(token)) && (!TextUtils.isEmpty(username)))
            {
                // Uploads the register id from PushHelper rather than the token itself, with the
                // app language and time offset, reporting back to this receiver.
                SendPushIdTask task = new SendPushIdTask("", PushHelper.instance().getRegisterID(context), ProviderManager.getAppProvider().getAppLanguage(), TimeUtils.getTimeOffset(), this);
                task.execute(new String[] { "" });
            }
        }
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        String extMsg = StringUtility.byteArray2String(msg);
        LogHelper.i("info", "huawei push =" + extMsg, null);
        if ((extMsg != null) && (!"".equals(extMsg))) {
            try {
                LogHelper.i("info", "huawei message 2: " + extMsg, null);
                try {
                    JSONObject json = new JSONObject(extMsg);
                    if ((json.has("msg")) && (json.has("from")))
                    {
                        if ("huawei".equalsIgnoreCase(json.getString("from"))) {
                            String contents = json.getString("msg");
                            // The body needs a :: separator with text after it: "a::b" splits into
                            // two parts and is handled, while "a::" gives one part because
                            // String.split drops trailing empty strings.
                            boolean isValid = contents.split("::").length > 1;
                            if (isValid)
                            {
                                try {
                                    // The three centers run in order in one try, so an exception
                                    // in one skips the rest.
                                    CCTVDataCenter.instance().handleMessage(context.getApplicationContext(), contents);

                                    DoorDataCenter.instance().handleMessage(context.getApplicationContext(), contents);

                                    AlarmBoxDataCenter.instance().handleMessage(context.getApplicationContext(), contents);
                                }
                                catch (Exception e)
                                {
                                    LogHelper.i("info", "deal push message error", null);
                                    e.printStackTrace();
                                } finally {
                                    DBHelper.instance().close();
                                }

                                // Returning here still runs the outer finally, so the database
                                // helper is closed a second time on this path.
                                return super.onPushMsg(context, msg, bundle);
                            }

                        }

                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                LogHelper.i("info", "deal push message error2", null);
                e.printStackTrace();
            } finally {
                DBHelper.instance().close();
            }
        }

        // Invalid, unparsable or empty messages all end here, returning the superclass result.
        return super.onPushMsg(context, msg, bundle);
    }
}
