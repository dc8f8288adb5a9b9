package com.mm.android.mobilecommon.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits a name to a length in which a Chinese character counts two and any other one
 */
public class NameLengthFilter implements InputFilter {

    private final int mMax;

    public NameLengthFilter(int max) {
        mMax = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int used = length(dest.subSequence(0, dstart)) + length(dest.subSequence(dend, dest.length()));
        int keep = start;
        while (keep < end && used + length(source.subSequence(keep, keep + 1)) <= mMax) {
            used += length(source.subSequence(keep, keep + 1));
            keep++;
        }
        return keep == end ? null : source.subSequence(start, keep);
    }

    private static int length(CharSequence s) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            n += s.charAt(i) >= '\u4e00' && s.charAt(i) <= '\u9fa5' ? 2 : 1;
        }
        return n;
    }
}
