/*
 * All state is static and shared by the whole app. setData stores the source list and rebuilds the
 * three picker lists, and isCityListPrepared reports whether that rebuild has happened. The picker
 * reads level1, level2 and level3 by index, so their order must match the provinces list.
 */
package com.lorvoro.social.tools.area;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the province, city and area list of getCityList for the whole app, and the three linked
 * lists of the picker made from it: level2.get(p) are the cities of province p, level3.get(p).get(c)
 * the areas of its city c.
 */
public class AreaPickHelper {
    public static List<Province> provinces;
    public static List<Province> level1;
    public static List<List<City>> level2;
    public static List<List<List<Area>>> level3;

    public static boolean hasData() {
        return provinces != null && !provinces.isEmpty();
    }

    /**
     * Replaces the list and builds the picker's lists from it at once.
     */
    public static void setData(List<Province> list) {
        provinces = list;
        // level1 is cleared first, so the lists read as unprepared until the rebuild ends. A null
        // list leaves them unprepared, and hasData false.
        level1 = null;
        prepareCityList();
    }

    public static boolean isCityListPrepared() {
        return level1 != null;
    }

    /**
     * A province without cities or a city without areas gets an empty list, so the indexes of
     * the three lists stay in step.
     */
    public static synchronized void prepareCityList() {
        if (provinces == null) return;
        List<List<City>> cities = new ArrayList<>();
        List<List<List<Area>>> areas = new ArrayList<>();
        for (Province province : provinces) {
            // The province's own lists are stored, not copies, so later edits to them show up in
            // the picker.
            List<City> cityList = province.city == null ? new ArrayList<>() : province.city;
            List<List<Area>> areaLists = new ArrayList<>();
            for (City city : cityList) {
                areaLists.add(city.area == null ? new ArrayList<>() : city.area);
            }
            cities.add(cityList);
            areas.add(areaLists);
        }
        // Example: provinces A (two cities) and B (no cities) give level2 as [[c1, c2], []] and
        // level3 as [[areas of c1, areas of c2], []].
        level2 = cities;
        level3 = areas;
        // level1 is set last, so isCityListPrepared is true only once level2 and level3 are in
        // place.
        level1 = provinces;
    }
}
