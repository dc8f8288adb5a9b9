package com.mm.android.messagemodule.common.commonSpinner;

/**
 * A row of the message module's pick list; the same item as the device module's.
 */
public class CommonSpinnerItem extends com.mm.android.devicemodule.devicemanager_base.entity.CommonSpinnerItem {

    public CommonSpinnerItem(String title, int id) {
        super(title, id);
    }
}
