/*
 * Loads city and time-zone lists from string-array resources and looks cities up by id, all
 * through one shared instance from getHelper. A city's id is its position in the resource array,
 * so in a freshly loaded list the id and the list position match. The city list is rebuilt into
 * the same List object on every call. The zone list is filled once and then reused.
 */
package com.mm.android.direct.cloud.helper;

import android.content.Context;

import com.mm.logic.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityHelper implements Serializable {

    private static final CityHelper helper = new CityHelper();
    /**
     * Every getCityList call returns this same object, so references taken earlier see each
     * reload.
     */
    private List<City> cityList = new ArrayList<CityHelper.City>();
    private List<Zone> zoneList = new ArrayList<CityHelper.Zone>();

    private CityHelper() {

    }

    public static final CityHelper getHelper() {
        return helper;
    }

    public List<City> getCityList(Context context) {
        cityList.clear();
        String[] citys = context.getResources().getStringArray(R.array.city_list);
        for (int i = 0; i < citys.length; i++) {
            // each entry is "timeZone::name"
            String[] cityParts = citys[i].split("::");
            // An entry without "::" splits into one part, and cityParts[1] then throws
            // ArrayIndexOutOfBoundsException.
            City city = new City(i, cityParts[1], cityParts[0]);
            cityList.add(city);
        }
        return cityList;
    }

    public List<Zone> getZoneList(Context context) {
        // The list is filled only while it is empty, so the first load is kept for the life of the
        // instance.
        if (zoneList.size() == 0) {
            String[] zones = context.getResources().getStringArray(R.array.zone_list);
            for (int i = 0; i < zones.length; i++) {
                Zone zone = new Zone(i, zones[i]);
                zoneList.add(zone);
            }
        }
        return zoneList;
    }
    
    public City getCityByIndex(Context context, int index) {
        List<City> cityList = getCityList(context);
        int listSize = cityList.size();
        if (index >= 0 && index < listSize) {
            for (int i = 0; i < listSize; i++) {
                if (index == cityList.get(i).getId()) {
                    return cityList.get(i);
                }
            }
        }
        // An out-of-range or unmatched index gets a City with that id and an empty name and time
        // zone, never null.
        return new City(index, "", "");
    }
    
    public int getListIndex(Context context, int areaIndex) {
        List<City> cityList = getCityList(context);
        int listSize = cityList.size();
        if (areaIndex >= 0 && areaIndex <= listSize) {
            for (int i = 0; i < listSize; i++) {
                if (areaIndex == cityList.get(i).getId()) {
                    return i;
                }
            }
            // With no matching id, the given value is returned unchanged. For example, areaIndex 3
            // in a 10-entry list returns 3, and -1 falls through to the 0 below.
            return areaIndex;
        }
        return 0;
    }

    public static class City implements Serializable {
        public int id;
        public String name;
        public String timeZone;

        public City(int id, String name, String timeZone) {
            this.id = id;
            this.name = name;
            this.timeZone = timeZone;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTimeZone() {
            return timeZone;
        }

        @Override
        public String toString() {
            return "City{" + "id=" + id + ", name='" + name + '\'' + ", timeZone='" + timeZone + '\'' + '}';
        }
    }

    public static class Zone implements Serializable {
        public int id;
        public String name;

        public Zone(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
