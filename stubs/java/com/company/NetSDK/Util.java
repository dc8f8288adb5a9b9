// Stand-in for the device SDK com.company.NetSDK: helpers that fill the structures' arrays.
package com.company.NetSDK;

import java.util.function.Supplier;

class Util {
    static <T> T[] fill(T[] a, Supplier<? extends T> f) {
        for (int i = 0; i < a.length; i++) {
            a[i] = f.get();
        }
        return a;
    }

    /** A week of time sections: 7 days, 6 sections a day. */
    static CFG_TIME_SECTION[][] sections() {
        CFG_TIME_SECTION[][] s = new CFG_TIME_SECTION[7][];
        for (int i = 0; i < 7; i++) {
            s[i] = fill(new CFG_TIME_SECTION[6], CFG_TIME_SECTION::new);
        }
        return s;
    }

    static SDK_TSECT[][] tsects() {
        SDK_TSECT[][] s = new SDK_TSECT[7][];
        for (int i = 0; i < 7; i++) {
            s[i] = fill(new SDK_TSECT[6], SDK_TSECT::new);
        }
        return s;
    }
}
