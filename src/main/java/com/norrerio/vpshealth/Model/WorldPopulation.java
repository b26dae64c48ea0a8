/*
 * Represents a search hit whose kind is given by the type string, with one constructor per kind.
 * The two longer constructors chain to the three-argument one for id, name and type and then add
 * their own fields. Fields that a constructor does not set stay null.
 */
package com.norrerio.vpshealth.Model;

/**
 * One search result: a doctor, a specialization or a hospital, each built from its own fields.
 */
public class WorldPopulation {
    private String id, name, type;
    private String lat, lon, distance;
    private String hospital_type, heading, hospital_website, hos_pic_url, detail;

    /**
     * Location variant: adds lat, lon and distance on top of id, name and type, all kept as the
     * strings they were given.
     */
    public WorldPopulation(String id, String name, String type, String lat, String lon, String distance) {
        this(id, name, type);
        this.lat = lat;
        this.lon = lon;
        this.distance = distance;
    }

    public WorldPopulation(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    /**
     * Hospital variant: a hit built this way is the only kind whose getHeading,
     * getHospital_website, getHos_pic_url and getDetail return anything but null.
     */
    public WorldPopulation(String id, String name, String type, String hospital_type, String heading, String hospital_website, String hos_pic_url, String detail) {
        this(id, name, type);
        this.hospital_type = hospital_type;
        this.heading = heading;
        this.hospital_website = hospital_website;
        this.hos_pic_url = hos_pic_url;
        this.detail = detail;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getHeading() {
        return heading;
    }

    public String getHospital_website() {
        return hospital_website;
    }

    public String getHos_pic_url() {
        return hos_pic_url;
    }

    public String getDetail() {
        return detail;
    }
}
