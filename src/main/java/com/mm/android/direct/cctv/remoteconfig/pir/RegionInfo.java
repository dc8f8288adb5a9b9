package com.mm.android.direct.cctv.remoteconfig.pir;

/**
 * The light's detection area; the same as the play module's.
 */
public class RegionInfo extends com.mm.android.playmodule.p_areadetect.RegionInfo {
}
