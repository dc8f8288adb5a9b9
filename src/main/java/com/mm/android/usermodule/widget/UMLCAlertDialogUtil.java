package com.mm.android.usermodule.widget;

/**
 * The account screens' dialogs: the same image valid code dialog as the device module's.
 */
public class UMLCAlertDialogUtil extends com.mm.android.devicemodule.devicemanager_base.views.UMLCAlertDialogUtil {
}
