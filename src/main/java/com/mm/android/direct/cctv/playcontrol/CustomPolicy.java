/*
 * Window policy whose single override turns on the swap-window color.
 */
package com.mm.android.direct.cctv.playcontrol;

import com.mm.uc.WindowPolicy;

public class CustomPolicy extends WindowPolicy {
    @Override
    public boolean isShowSwapWindowColor() {
        return true;
    }
}
