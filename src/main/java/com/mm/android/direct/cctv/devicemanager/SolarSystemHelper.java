/*
 * Holds a private set of strings behind a package-private, empty constructor.
 */
package com.mm.android.direct.cctv.devicemanager;

import java.util.HashSet;

public class SolarSystemHelper {
    private HashSet<String> signalIDSet;

    SolarSystemHelper(){

    }
}
