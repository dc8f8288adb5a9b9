/*
 * Input filter that replaces each inserted text with the result of StringHelper.strPsswordFilter
 * on the whole source, ignoring start, end and the existing text.
 */
package com.mm.android.direct.cloud.helper;

import android.text.InputFilter;
import android.text.Spanned;

import com.mm.android.mobilecommon.utils.StringHelper;

public class EncryptionPasswordFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start,
                               int end, Spanned dest, int dstart, int dend) {
        return StringHelper.strPsswordFilter(source.toString());
    }
}
