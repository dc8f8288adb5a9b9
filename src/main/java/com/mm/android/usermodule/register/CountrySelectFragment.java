/*
 * Drives the country selection screen. Clicks open an external country picker, close the activity,
 * or move on to the first verification step. A country chosen in the picker comes back as an event
 * that updates both the label and the code passed forward. countryCode starts as "CN", so
 * continuing without picking sends that code.
 */
package com.mm.android.usermodule.register;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mm.android.mobilecommon.eventbus.event.account.SelectCountryEvent;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.presenter.FragmentPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CountrySelectFragment extends FragmentPresenter<CountrySelectDelegate> implements View.OnClickListener {
    private String countryName;
    private String countryCode = "CN";

    public static Fragment newInstance() {
        return new CountrySelectFragment();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.title_back, R.id.regiser_button, R.id.country_button_layout);
    }

    /**
     * Receives the event that UserVerificationActivity posts after the picker returns. Running on
     * the main thread lets setCountry update the view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectCountryEvent event) {
        countryName = event.name;
        countryCode = event.code;
        viewDelegate.setCountry(countryName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.regiser_button) {
            goValidAccountFragment();
        } else if (id == R.id.country_button_layout) {
            // UserVerificationActivity.onActivityResult matches this same request code to turn the
            // picker's result into a SelectCountryEvent.
            ProviderManager.getAppProvider().goModifyCountryPage(getActivity(), UserVerificationActivity.REQUEST_SELECT_COUNTRY, true);
        } else if (id == R.id.title_back) {
            getActivity().finish();
        }
    }

    @Override
    protected Class<? extends CountrySelectDelegate> getDelegateClass() {
        return CountrySelectDelegate.class;
    }

    /**
     * Forwards the verification type from this fragment's own arguments (0 if the key is absent)
     * and the current country code to a new step-one fragment. Hiding this fragment and putting
     * the next one on the back stack lets a back press return here.
     */
    public void goValidAccountFragment() {
        Fragment fragment = UserVerificationStep1Fragment.newInstance();
        int type = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        Bundle bundle = new Bundle();
        bundle.putInt("USER_VERIFICATION_TYPE", type);
        bundle.putString("USER_VERIFICATION_PARAMETER_COUNTRYS", countryCode);
        fragment.setArguments(bundle);
        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.user_module_slide_in_right, R.anim.user_module_slide_out_left,
                R.anim.user_module_slide_left_back_in, R.anim.user_module_slide_right_back_out)
                .hide(this).add(R.id.comment, fragment).addToBackStack(null).commitAllowingStateLoss();
    }
}
