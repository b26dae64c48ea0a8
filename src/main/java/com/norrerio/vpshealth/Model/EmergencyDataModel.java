/*
 * Describes one hospital entry as a set of strings with a getter and setter for each, and
 * implements Serializable. Its Prority comparator sorts entries by the type field read as an
 * integer, so every entry being sorted needs a type that parses as a number. The two constructors
 * differ only in whether hospital_logo_path is set.
 */
package com.norrerio.vpshealth.Model;

import java.io.Serializable;
import java.util.Comparator;

public class EmergencyDataModel implements Serializable {
    /**
     * type is stored as text but compared numerically by Prority.
     */
    private String id, name, hospital_website, background_color, country, type;
    String heading;
    String deatail;
    String hos_pic_url;
    String hospital_logo_path;

    public String getHospital_logo_path() {
        return hospital_logo_path;
    }

    public void setHospital_logo_path(String hospital_logo_path) {
        this.hospital_logo_path = hospital_logo_path;
    }

    // Sorts by numeric type, ascending
    public static Comparator<EmergencyDataModel> Prority = new Comparator<EmergencyDataModel>() {

        // Parses both type strings on each comparison: types "2" and "7" give -5, so the entry
        // with type 2 comes first. A null, blank or non-numeric type makes Integer.parseInt throw
        // NumberFormatException, which aborts the whole sort.
        public int compare(EmergencyDataModel s1, EmergencyDataModel s2) {


            int pr = Integer.parseInt(s1.getType());
            int pr2 = Integer.parseInt(s2.getType());


            return pr - pr2;
        }
    };



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHospital_website() {
        return hospital_website;
    }

    public void setHospital_website(String hospital_website) {
        this.hospital_website = hospital_website;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getDeatail() {
        return deatail;
    }

    public void setDeatail(String deatail) {
        this.deatail = deatail;
    }

    public String getHos_pic_url() {
        return hos_pic_url;
    }

    public void setHos_pic_url(String hos_pic_url) {
        this.hos_pic_url = hos_pic_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Leaves hospital_logo_path null; the detail argument is stored in the deatail field and
     * hospitalpic in hos_pic_url.
     */
    public EmergencyDataModel(String id, String name, String hospital_website, String background_color, String country, String type,
                              String heading, String detail, String hospitalpic) {

        this.id = id;
        this.name = name;
        this.hospital_website = hospital_website;
        this.background_color = background_color;
        this.country = country;
        this.type = type;
        this.heading = heading;
        this.deatail = detail;
        this.hos_pic_url = hospitalpic;
    }


    /**
     * Inserts hos_logo_path ninth, which pushes hospitalpic to tenth. A call switching from the
     * nine-argument form must therefore add the logo before the picture, not after it.
     */
    public EmergencyDataModel(String id, String name, String hospital_website, String background_color, String country, String type,
                              String heading, String detail, String hos_logo_path, String hospitalpic) {

        this.id = id;
        this.name = name;
        this.hospital_website = hospital_website;
        this.background_color = background_color;
        this.country = country;
        this.type = type;
        this.heading = heading;
        this.deatail = detail;
        this.hospital_logo_path = hos_logo_path;
        this.hos_pic_url = hospitalpic;
    }

}
