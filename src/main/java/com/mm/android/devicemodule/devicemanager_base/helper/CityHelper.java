/*
 * Keeps one shared CityHelper that turns the string-array resources city_list and zone_list into
 * City and Zone lists whose ids are their array positions. getCityList clears and rebuilds the
 * shared city list on every call, while getZoneList fills the zone list only when it finds it
 * empty and afterwards returns the same cached list. getCityByIndex and getListIndex both go
 * through getCityList before searching, so a city list a caller already holds is cleared and
 * refilled in place whenever either of them runs.
 */
package com.mm.android.devicemodule.devicemanager_base.helper;

import android.content.Context;

import com.mm.android.devicemodule.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityHelper implements Serializable {
    /**
     * Created eagerly when the class loads; the private constructor leaves getHelper as the only
     * way to reach the lists.
     */
    private static final CityHelper helper = new CityHelper();
    private List<City> cityList;
    private List<Zone> zoneList;

    private CityHelper() {
        cityList = new ArrayList<>();
        zoneList = new ArrayList<>();
    }

    public final static CityHelper getHelper() {
        return helper;
    }

    public List<City> getCityList(Context context) {
        // Clearing first keeps repeated calls from appending duplicates; the same list object is
        // returned each time.
        cityList.clear();
        String[] citys = context.getResources().getStringArray(R.array.city_list);
        for (int i = 0; i < citys.length; i++) {
            // each entry is "timeZone::name"
            String[] cityString = citys[i].split("::");
            // Splitting "A::B" gives timeZone A and name B; an entry without "::" makes
            // cityString[1] throw ArrayIndexOutOfBoundsException.
            City city = new City(i, cityString[1], cityString[0]);
            cityList.add(city);
        }
        return cityList;
    }

    public List<Zone> getZoneList(Context context) {
        // Resources are read only on the first call, and later calls return the cached list.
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
        // Out-of-range ids get a placeholder City with empty name and time zone instead of null.
        if (index < 0 || index >= listSize) {
            return new City(index, "", "");
        }

        // Because ids equal positions, index 3 matches cityList.get(3) on the fourth pass.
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
        // Any id outside the list falls back to position 0; for example, areaIndex 5 with three
        // cities returns 0.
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
}
