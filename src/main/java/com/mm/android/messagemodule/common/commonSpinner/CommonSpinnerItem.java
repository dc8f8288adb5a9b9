package com.mm.android.messagemodule.common.commonSpinner;

import java.io.Serializable;

/**
 * One row of the pick list: its title, id, and checked and visible state.
 */
public class CommonSpinnerItem implements Serializable {
    public String title;
    public int id;
    public boolean isChecked;
    public boolean isVisible = true;

    public CommonSpinnerItem(String title, int id) {
        this.title = title;
        this.id = id;
    }
}
