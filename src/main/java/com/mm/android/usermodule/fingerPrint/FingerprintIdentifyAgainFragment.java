/*
 * Supplies the retry message for the shared fingerprint prompt, shown after a failed attempt.
 */
package com.mm.android.usermodule.fingerPrint;

import com.mm.android.usermodule.R;

public class FingerprintIdentifyAgainFragment extends BaseFingerprintIdentifyFragment {

    @Override
    String getContentText() {
        return getResources().getString(R.string.user_account_safe_fingerprint_try_again);
    }
}
