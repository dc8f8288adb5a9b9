/*
 * Supplies the first "please verify" message for the shared fingerprint prompt.
 */
package com.mm.android.usermodule.fingerPrint;

import com.mm.android.usermodule.R;

public class FingerprintIdentifyFragment extends BaseFingerprintIdentifyFragment {

    @Override
    String getContentText() {
        return getResources().getString(R.string.user_touch_login_please_verify_touch_id);
    }
}
