/*
 * Supplies the country selection screen's layout and holds its country button. The fragment
 * driving it calls setCountry with a name chosen elsewhere, so initWidget must have run first.
 */
package com.mm.android.usermodule.register;

import android.widget.TextView;

import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.view.AppDelegate;

public class CountrySelectDelegate extends AppDelegate {

    private TextView mCountry;

    @Override
    public int getRootLayoutId() {
        return R.layout.user_module_user_country_fragment;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mCountry = get(R.id.country_button);
    }

    public void setCountry(String country) {
        mCountry.setText(country);
    }
}
