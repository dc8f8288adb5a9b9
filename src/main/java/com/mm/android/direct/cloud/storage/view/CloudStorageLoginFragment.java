package com.mm.android.direct.cloud.storage.view;

import com.mm.android.messagemodule.phone.MessageLoginFragment;

/**
 * Asks the user to sign in before the cloud storage page can show anything; the same page as the
 * message module's sign-in prompt ("from" in the arguments goes on to the sign-in page).
 */
public class CloudStorageLoginFragment extends MessageLoginFragment {
}
