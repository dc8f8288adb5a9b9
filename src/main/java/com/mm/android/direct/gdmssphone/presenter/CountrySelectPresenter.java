/*
 * Presenter for country selection that forwards each call to a CountrySelectModel and passes the
 * loaded country list to the view.
 */
package com.mm.android.direct.gdmssphone.presenter;

import android.content.Intent;

import com.mm.android.direct.gdmssphone.constract.CountrySelectConstract;
import com.mm.android.direct.gdmssphone.model.CountrySelectModel;
import com.mm.android.direct.gdmssphone.model.ICountrySelectModel;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class CountrySelectPresenter<T extends CountrySelectConstract.View, F extends ICountrySelectModel> extends BasePresenter<T> implements CountrySelectConstract.Presenter{


    protected F countrySelectModel;

    public CountrySelectPresenter(T view) {
        super(view);
        initModel();
    }

    private String mType;

    /**
     * Runs from the constructor, before subclass fields are initialized; subclasses can override
     * it to supply another model. The cast to F is unchecked and is only correct when F is a type
     * CountrySelectModel satisfies.
     */
    protected void initModel(){
        this.countrySelectModel = (F) new CountrySelectModel(mView.get().getContextInfo());
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        // Reads the "type" string extra into mType; it is null when the extra is absent.
        mType = intent.getStringExtra("type");
    }

    @Override
    public void getAdapterData() {
        mView.get().showListData(countrySelectModel.getAdapterData());
    }

    @Override
    public String getContryCode(String value) {
        return countrySelectModel.getCountryByCode(value);
    }

    @Override
    public void removeData() {
        countrySelectModel.removeData();
    }

    @Override
    public void onCommitCountry(String mSelectedCountryValue) {
        countrySelectModel.onCommitCountry(mSelectedCountryValue);
    }
}
