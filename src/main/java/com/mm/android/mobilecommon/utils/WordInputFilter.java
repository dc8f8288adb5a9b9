package com.mm.android.mobilecommon.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Removes from typed text every character that matches the given regular expression, e.g.
 * "[^0-9]" keeps digits only.
 */
public class WordInputFilter implements InputFilter {

    private final String mRegex;

    public WordInputFilter(String regex) {
        mRegex = regex;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = source.subSequence(start, end).toString();
        String kept = text.replaceAll(mRegex, "");
        return kept.equals(text) ? null : kept;
    }
}
