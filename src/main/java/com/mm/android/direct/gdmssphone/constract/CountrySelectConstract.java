/*
 * Contract pairing the country-selection presenter with its view: the presenter loads the country
 * list and commits a choice, and the view shows the list as name/value maps.
 */
package com.mm.android.direct.gdmssphone.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.List;
import java.util.Map;

public interface CountrySelectConstract {

    interface Presenter extends IBasePresenter {

        void getAdapterData();

        String getContryCode(String value);

        void removeData();

        void onCommitCountry(String mSelectedCountryValue);

    }

    interface View extends IBaseView {

        void showListData(List<Map<String, String>> data);
    }

}
