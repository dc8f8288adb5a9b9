/*
 * ARouter interceptor that tags navigations to the common message list page with a boolean extra
 * chosen from the catalog and the login state, then lets every navigation go on. The catalog extra
 * is compared with layout view ids: system news is always flagged the same way, while personal and
 * video news get separate logged-in and logged-out flags.
 */
package com.mm.android.messagemodule.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.utils.MessageConstant;
import com.mm.android.unifiedapimodule.ProviderManager;

@Interceptor(priority = 1)
public class MessagePageInterceptor implements IInterceptor {

    Context mContext;

    @Override
    public void process(Postcard postcard, InterceptorCallback interceptorCallback) {
        // Navigations to any other path pass through untouched.
        if ("/MessageModule/activity/CommonMessageListActivity".equals(postcard.getPath())) {
            // A missing catalog extra reads as 0, which matches none of the view ids below, so no
            // flag is added.
            int catalog = postcard.getExtras().getInt(MessageConstant.MESSAGE_CATALOG);
            if (catalog == R.id.system_news) {
                postcard.withBoolean("system_message", true);
            } else {
                boolean isLogin = ProviderManager.getAccountProvider().isLogin();
                // App type 1 is treated as logged in even when no account is signed in.
                if (isLogin || ProviderManager.getAppProvider().getAppType() == 1) {
                    if (catalog == R.id.personal_news) {
                        postcard.withBoolean("personal_message", true);
                    } else if (catalog == R.id.video_news_layout) {
                        postcard.withBoolean("video_message", true);
                    }
                } else {
                    // Logged-out variants of the same two catalogs; a catalog matching neither id
                    // gets no flag.
                    if (catalog == R.id.personal_news) {
                        postcard.withBoolean("personal_no_login_message", true);
                    } else if (catalog == R.id.video_news_layout) {
                        postcard.withBoolean("videomsg_no_login_message", true);
                    }
                }
            }
        }
        // Reached on every path, so this interceptor never blocks or interrupts navigation.
        interceptorCallback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }
}
