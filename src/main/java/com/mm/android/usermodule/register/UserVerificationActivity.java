/*
 * Hosts the verification flow. launchStepActivity starts it with a verification type. onCreate
 * places the first step fragment, carrying that type plus a country value from the app provider. A
 * country picker's result is rebroadcast on the default EventBus as a SelectCountryEvent for
 * whichever fragment subscribes.
 */
package com.mm.android.usermodule.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.account.SelectCountryEvent;
import com.mm.android.mobilecommon.utils.DisplayUtil;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.usermodule.R;

import org.greenrobot.eventbus.EventBus;

public class UserVerificationActivity extends BaseFragmentActivity {

    public static final int REQUEST_SELECT_COUNTRY = 1;

    private boolean isEasy4ip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_user_verification_activity);
        isEasy4ip = ProviderManager.getAppProvider().getAppType() == 1;

        initContent();
    }


    private void initContent() {
        Fragment fragment = UserVerificationStep1Fragment.newInstance();
        // The incoming extras bundle is reused as the fragment's arguments, so
        // USER_VERIFICATION_TYPE from launchStepActivity travels along with the country value.
        Bundle bundle = getIntent().getExtras();
        String name = ProviderManager.getAppProvider().getCountryInfo(this);//get country code
        bundle.putString("USER_VERIFICATION_PARAMETER_COUNTRYS", name);
        fragment.setArguments(bundle);

        if (fragment == null) {
            finish();
        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.comment, fragment);
            // The first step is itself on the back stack, so onBackPressed treats a count of one
            // as the bottom of the flow.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    @Override
    public void onBackPressed() {
        // Popping only when more than one entry exists keeps the container from being emptied. At
        // the first step, back closes the activity instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }


    public static void launchStepActivity(Activity activity, int type, int reqeustCode) {
        Intent intent = new Intent(activity, UserVerificationActivity.class);
        intent.putExtra("USER_VERIFICATION_TYPE", type);
        activity.startActivityForResult(intent, reqeustCode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful country pick is forwarded; a cancelled picker leaves the current
        // country as it was.
        if (requestCode == REQUEST_SELECT_COUNTRY && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("ACCOUNT_COUNTRY");
            String code = data.getStringExtra("ACCOUNT_COUNTRY_CODE");
            EventBus.getDefault().post(new SelectCountryEvent(name, code));
        }
    }

    @Override
    protected void onDestroy() {
        // The soft keyboard is dismissed before the window goes away.
        DisplayUtil.closeInputMethod(this);
        super.onDestroy();
    }

}
