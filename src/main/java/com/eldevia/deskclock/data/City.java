/*
 * Immutable, so one City can sit in both the loaded catalogue and the selected list; MainActivity
 * reads only its name and time zone.
 */
package com.eldevia.deskclock.data;

import java.util.TimeZone;

/**
 * One city of the catalogue, as CityDAO.parseCity builds it. The id is the resource entry name,
 * which keys the map from loadCities and the saved selection.
 */
public final class City {
    public final String id;
    public final int index;
    public final String indexString;
    public final String name;
    public final String phoneticName;
    /**
     * MainActivity hands this zone's ID to each row's TextClock, so a wrong zone here shows as a
     * wrong time in that row.
     */
    public final TimeZone timeZone;
    public final double latitude;
    public final double longitude;

    public City(String id, int index, String indexString, String name, String phoneticName,
                TimeZone timeZone, double latitude, double longitude) {
        this.id = id;
        this.index = index;
        this.indexString = indexString;
        this.name = name;
        this.phoneticName = phoneticName;
        this.timeZone = timeZone;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }
}
