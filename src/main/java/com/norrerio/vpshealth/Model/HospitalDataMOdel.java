/*
 * Groups hospital entries under a name and heading, with an optional color, a stored count and a
 * list of EmergencyDataModel locations. The Prority comparator orders groups by locations_count.
 * That count is a separate field and is not computed from the location list, so code that replaces
 * the list must also update the count to keep sorting consistent.
 */
package com.norrerio.vpshealth.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class HospitalDataMOdel implements Serializable {
    private String name, heading, color;
    int locations_count;
    /**
     * Starts as an empty list; setLocation replaces it with the caller's own list.
     */
    private List<EmergencyDataModel> location = new ArrayList<>();

    // Sorts by location count, ascending
    public static Comparator<HospitalDataMOdel> Prority = new Comparator<HospitalDataMOdel>() {

        // Counts 2 and 4 give -2, so the group with 2 locations sorts first; equal counts give 0.
        public int compare(HospitalDataMOdel s1, HospitalDataMOdel s2) {


            int pr = s1.getLocations_count();
            int pr2 = s2.getLocations_count();


            return pr - pr2;
        }};

    public int getLocations_count() {
        return locations_count;
    }

    public void setLocations_count(int locations_count) {
        this.locations_count = locations_count;
    }

    /**
     * Color stays null and locations_count stays 0.
     */
    public HospitalDataMOdel(String name, String heading) {
        this.name = name;
        this.heading = heading;
    }

    /**
     * locations_count stays 0 here, so groups built this way sort before any group with a positive
     * count.
     */
    public HospitalDataMOdel(String name, String heading, String color) {
        this.name = name;
        this.heading= heading;
        this.color=color;
    }

    public HospitalDataMOdel(String name, String heading, String color,int locations_count) {
        this.name = name;
        this.heading= heading;
        this.color=color;
        this.locations_count=locations_count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<EmergencyDataModel> getLocation() {
        return location;
    }

    public void setLocation(List<EmergencyDataModel> location) {
        this.location = location;
    }
}
