/*
 * Builds the settings page from a fixed layout; every row's clicks go to one onClick, which opens
 * that row's screen or acts on the account. Row visibility is set in two places. The account row
 * is set once from the OEM setup when the view is made. The security and sign-out rows are set on
 * every resume from the sign-in state, which is also how the page refreshes after sign-out.
 */
package com.mm.android.direct.gdmssphone.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.gdmssphone.view.SplashCountrySelectActivity;
import com.mm.android.direct.more.view.PasswordSettingActivity;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.unifiedapimodule.ProviderManager;

/**
 * The settings page of the main menu. Each row opens one settings screen; the account row shows
 * only when the app uses a cloud account. With "general_goto" = 1 in its arguments the page opens
 * the general settings at once.
 */
public class UniSettingFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uni_setting_fragment, container, false);
        ((TextView) view.findViewById(R.id.title_center)).setText(R.string.common_setting);
        view.findViewById(R.id.title_left_image).setBackgroundResource(R.drawable.title_menu_btn);
        view.findViewById(R.id.title_left_image).setOnClickListener(this);
        View account = view.findViewById(R.id.setting_account);
        // This is decided once per view, so a change in the OEM setting shows only after the view
        // is rebuilt.
        account.setVisibility(OEMMoudle.instance().isNeedCloudAccount() ? View.VISIBLE : View.GONE);
        int[] rows = {R.id.setting_account, R.id.setting_general, R.id.setting_local, R.id.setting_password,
                R.id.setting_more_func, R.id.setting_help, R.id.setting_about, R.id.setting_country,
                R.id.setting_account_safe, R.id.setting_logout};
        // Every id in rows must exist in the layout, or findViewById returns null and
        // setOnClickListener throws.
        for (int id : rows) {
            view.findViewById(id).setOnClickListener(this);
        }
        Bundle args = getArguments();
        if (args != null && args.getInt("general_goto", 0) == 1) {
            // Taken once, so coming back to this page does not reopen the general settings.
            args.remove("general_goto");
            // Launched while the view is being built, so the general settings open on top of this
            // page, and back from them lands here.
            startActivity(new Intent(getActivity(), UniGeneralSettingActivity.class));
        }
        return view;
    }

    /** Account security and sign-out show while the cloud account is signed in. */
    @Override
    public void onResume() {
        super.onResume();
        // getView is set by this point, because onResume follows onCreateView. Checking on each
        // resume updates the rows after a sign-in or sign-out on another screen.
        int signedIn = ProviderManager.getAccountProvider().isLogin() ? View.VISIBLE : View.GONE;
        getView().findViewById(R.id.setting_account_safe).setVisibility(signedIn);
        getView().findViewById(R.id.setting_logout).setVisibility(signedIn);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            UIUtility.showLeftMainMenu(this);
        } else if (id == R.id.setting_account) {
            // When signed in, this opens the user info screen by its router path; otherwise it
            // opens the login page with no extras.
            if (ProviderManager.getAccountProvider().isLogin()) {
                ARouter.getInstance().build("/UserModule/activity/UserInfoActivity").navigation(getActivity());
            } else {
                ProviderManager.getAppProvider().goLoginPage(getActivity(), null);
            }
        } else if (id == R.id.setting_account_safe) {
            ProviderManager.getAccountProvider().goAccountSafeActivity(getActivity(), false);
        } else if (id == R.id.setting_logout) {
            // Sign-out runs asynchronously and answers on this Handler, which is bound to the
            // thread that created it. Only msg.what == 1 is treated as success; any other reply
            // changes nothing.
            ProviderManager.getAccountProvider().logoutAsync(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // isAdded skips a reply that arrives after the page has been detached.
                    // onResume is called directly to hide the account security and sign-out rows
                    // at once.
                    if (isAdded() && msg.what == 1) {
                        Toast.makeText(getActivity(), R.string.logout_toast, Toast.LENGTH_SHORT).show();
                        onResume();
                    }
                }
            });
        } else if (id == R.id.setting_general) {
            startActivity(new Intent(getActivity(), UniGeneralSettingActivity.class));
        } else if (id == R.id.setting_local) {
            startActivity(new Intent(getActivity(), UniLocalSettingActivity.class));
        } else if (id == R.id.setting_password) {
            startActivity(new Intent(getActivity(), PasswordSettingActivity.class));
        } else if (id == R.id.setting_more_func) {
            startActivity(new Intent(getActivity(), UniMoreFuncActivity.class));
        } else if (id == R.id.setting_help) {
            startActivity(new Intent(getActivity(), UniHelpListActivity.class));
        } else if (id == R.id.setting_about) {
            startActivity(new Intent(getActivity(), UniAboutActivity.class));
        } else if (id == R.id.setting_country) {
            Intent intent = new Intent(getActivity(), SplashCountrySelectActivity.class);
            intent.putExtra("type", "Change");
            startActivity(intent);
        }
    }

    @Override
    public void handleMessage(Message message) {
    }
}
