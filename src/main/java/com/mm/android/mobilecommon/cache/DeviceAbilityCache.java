/*
 * Process-wide store of device abilities, keyed by an integer device id, with each id's abilities
 * held as one comma-joined string. setAbility appends entries without duplicating them, and
 * hasAbility tests for one whole entry; both match through containsEntry.
 */
package com.mm.android.mobilecommon.cache;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceAbilityCache {
    private Map<Integer, String> deviceAbilityMap;
    /**
     * Created on the first newInstance call and returned by every later call.
     */
    private static DeviceAbilityCache deviceAbilityCache;

    public static DeviceAbilityCache newInstance() {
        if (deviceAbilityCache == null) {
            deviceAbilityCache = new DeviceAbilityCache();
        }
        return deviceAbilityCache;
    }

    private DeviceAbilityCache() {
        deviceAbilityMap = new HashMap<>();
    }

    public String getAbility(int deviceInfoId) {
        return deviceAbilityMap.get(deviceInfoId);
    }

    /**
     * 存储设备能力集至内存中
     *
     * @param deviceInfoId
     * @param ability
     */
    public void setAbility(int deviceInfoId, String ability) {
        // Abilities are joined per id with commas and checked as whole entries. For example,
        // setAbility(5,"A") then setAbility(5,"B") stores "A,B", and a second setAbility(5,"A")
        // changes nothing.
        String oldAbility = deviceAbilityMap.get(deviceInfoId);
        String newAbility;
        if (TextUtils.isEmpty(oldAbility)) {
            newAbility = ability;
        } else {
            if (containsEntry(oldAbility, ability)) {
                return;
            }
            newAbility = oldAbility + "," + ability;
        }
        deviceAbilityMap.put(deviceInfoId, newAbility);
    }

    public boolean hasAbility(int deviceId, String ability) {
        String oldAbility = deviceAbilityMap.get(deviceId);
        // A missing or empty entry for the id gives false without searching.
        return !TextUtils.isEmpty(oldAbility) && containsEntry(oldAbility, ability);
    }

    private static boolean containsEntry(String joined, String ability) {
        // Padding both sides with commas stops partial matches: for joined "AB,C", looking for "A"
        // tests ",AB,C," for ",A," and fails, while "C" finds ",C,".
        return ("," + joined + ",").contains("," + ability + ",");
    }
}
