/*
 * Holds one entry of either of two lists, and which constructor built it decides which half of the
 * fields is set. The four-argument constructor fills speciality_id, name, image and url, and the
 * three-argument one fills type_id, name1 and image1.
 */
package com.norrerio.vpshealth.Model;

/**
 * A health-tourism speciality (speciality_id, name, image, url) or a service (type_id, name1,
 * image1). Plain fields, so Gson can store the lists in prefs and read them back.
 */
public class HealthModel {
    /**
     * The getters of whichever group a constructor did not fill return null, so readers must know
     * which kind of entry they hold.
     */
    private String speciality_id, name, image, url;
    private String type_id, name1, image1;

    public HealthModel(String speciality_id, String name, String image, String url) {
        this.speciality_id = speciality_id;
        this.name = name;
        this.image = image;
        this.url = url;
    }

    /**
     * Leaves speciality_id, name, image and url null; only getType_id, getName1 and getImage1
     * carry data for this kind.
     */
    public HealthModel(String type_id, String name1, String image1) {
        this.type_id = type_id;
        this.name1 = name1;
        this.image1 = image1;
    }

    public String getSpeciality_id() {
        return speciality_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getType_id() {
        return type_id;
    }

    public String getName1() {
        return name1;
    }

    public String getImage1() {
        return image1;
    }
}
