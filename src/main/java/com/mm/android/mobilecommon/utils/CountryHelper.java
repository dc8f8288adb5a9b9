package com.mm.android.mobilecommon.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Country names by ISO code, in the language of the app
 */
public class CountryHelper {

    private static Locale sLocale = Locale.getDefault();

    public static void init(Context context) {
        sLocale = context.getResources().getConfiguration().locale;
    }

    /**
     * @return the country's name, or the code itself when it is no known country
     */
    public static String getCountryName(String code) {
        if (code == null || code.length() == 0) {
            return "";
        }
        String name = new Locale("", code).getDisplayCountry(sLocale);
        return name.length() == 0 ? code : name;
    }
}
