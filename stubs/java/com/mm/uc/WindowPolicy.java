// Stand-in for the play-window SDK's window policy: how cells look while they are moved.
package com.mm.uc;

public class WindowPolicy {
    public boolean isShowSwapWindowColor() {
        return true;
    }
}
