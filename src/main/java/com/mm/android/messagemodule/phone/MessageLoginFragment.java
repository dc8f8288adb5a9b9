/*
 * Shows a prompt asking the user to log in, and clears the keep-screen-on flag of the host
 * activity when created. Tapping the prompt sets up the platform client and the request
 * credentials through ProviderManager. It then opens the user login activity via ARouter, passing
 * a "from" value taken from the fragment arguments.
 */
package com.mm.android.messagemodule.phone;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.unifiedapimodule.ProviderManager;

public class MessageLoginFragment extends BaseMvpFragment implements View.OnClickListener {

    /**
     * Stays 5 when there are no arguments; if arguments exist without "from", Bundle.getInt
     * returns 0.
     */
    private int from = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        initArgumentData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_module_request_login_layout, container, false);
        initUI(view);
        return view;
    }


    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    private void initArgumentData() {
        from = getArguments() != null ? getArguments().getInt("from") : 5;
    }

    private void initUI(View view) {
        initTitleView(view);
        TextView mRequestLoginTV = (TextView) view.findViewById(R.id.request_login_tv);
        mRequestLoginTV.setOnClickListener(this);
    }

    private void initTitleView(View view) {
        // Hides the included title bar.
        view.findViewById(R.id.include).setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.request_login_tv) {
            // The client is initialised with the platform address and app version before the
            // request client is set and navigation starts. greenChannel skips ARouter
            // interceptors, and navigation uses the application context.
            String serverIp = ProviderManager.getAppProvider().getPlatformAddress();
            ProviderManager.getSassProvider().initTelberenClient(serverIp, "phone", "", "", "", getAppVersionName(getActivity()), 1);
            ProviderManager.getAppProvider().setRequestClient(ProviderManager.getAppProvider().getRequestAK(), ProviderManager.getAppProvider().getRequestSK());
            String route = "/UserModule/activity/UserLoginActivity";
            ARouter.getInstance().build(route)
                    .withInt("from", from)
                    .greenChannel()
                    .navigation(getActivity().getApplicationContext());
        }
    }


    /**
     * Returns the installed package's versionName, or "2.60" if the package lookup throws
     * NameNotFoundException.
     */
    public String getAppVersionName(Context context) {
        String versionName = "2.60";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
