package com.velvara.mobile.utility;

public final class R {
    public static final class color {
        public static final int colorAccent=0x7f0b0015;
        public static final int colorPrimary=0x7f0b0016;
        public static final int colorPrimaryDark=0x7f0b0017;
    }
}
