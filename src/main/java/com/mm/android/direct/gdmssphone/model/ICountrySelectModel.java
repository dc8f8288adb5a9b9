/*
 * Data operations behind country selection: listing, lookup by value, clearing user data and
 * committing a choice.
 */
package com.mm.android.direct.gdmssphone.model;

import java.util.List;
import java.util.Map;

public interface ICountrySelectModel {

    List<Map<String, String>> getAdapterData();

    String getCountryByCode(String code);

    void removeData();

    void onCommitCountry(String mSelectedCountryValue);

}
