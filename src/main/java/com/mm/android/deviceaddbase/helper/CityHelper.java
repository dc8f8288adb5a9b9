/*
 * Loads the app's city and time-zone choices from string-array resources and looks cities up by
 * position. One shared instance holds two lists. The city list is cleared and rebuilt on every
 * getCityList call, and both lookup methods call it. The zone list is filled only once. Each
 * entry's id is its position in its resource array.
 */
package com.mm.android.deviceaddbase.helper;

import android.content.Context;

import com.mm.android.deviceaddmoudle.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityHelper implements Serializable {
    private CityHelper() {
    }

    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static final CityHelper helper = new CityHelper();

    public static final CityHelper getHelper() {
        return helper;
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
            return "City{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", timeZone='" + timeZone + '\'' +
                    '}';
        }
    }

    /**
     * Returned directly to callers, so a later getCityList call clears and refills a list object
     * that a caller may still hold.
     */
    private List<City> cityList = new ArrayList<City>();
    private List<Zone> zoneList = new ArrayList<Zone>();

    public List<City> getCityList(Context context) {
        cityList.clear();
        // Each entry must hold "::" with the time zone before it and the name after it. An entry
        // without the separator throws ArrayIndexOutOfBoundsException at cityString[1].
        String[] citys = context.getResources().getStringArray(R.array.city_list);

        for (int i = 0; i < citys.length; i++) {
            String[] cityString = citys[i].split("::");
            City city = new City(i, cityString[1], cityString[0]);
            cityList.add(city);
        }
        return cityList;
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

    public List<Zone> getZoneList(Context context) {
        // Resources are read only while the list is empty, so later calls return the cached zones
        // whatever context they pass.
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
        // An out-of-range index yields a placeholder with empty name and time zone rather than
        // null. For example, index 12 in a ten-city list returns City(12, "", "").
        if (index < 0 || index >= listSize) {
            return new City(index, "", "");
        }

        for (int i = 0; i < listSize; i++) {
            if (index == cityList.get(i).getId()) {
                return cityList.get(i);
            }
        }

        return new City(index, "", "");
    }

    public int getListIndex(Context context, int areaIndex) {
        List<City> cityList = getCityList(context);
        int listSize = cityList.size();
        // An out-of-range area index maps to position 0. Ids equal positions, so an in-range value
        // such as 3 comes back from the loop as 3.
        if (areaIndex < 0 || areaIndex >= listSize) {
            return 0;
        }

        for (int i = 0; i < listSize; i++) {
            if (areaIndex == cityList.get(i).getId()) {
                return i;
            }
        }

        return areaIndex;
    }

}
