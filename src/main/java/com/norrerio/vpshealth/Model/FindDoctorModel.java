/*
 * Serializable holder of four strings: name, image, url and speciality_id. The single constructor
 * sets all four and each can be replaced through its setter; there is no no-argument constructor.
 */
package com.norrerio.vpshealth.Model;

import java.io.Serializable;

public class FindDoctorModel implements Serializable
{

    private String name;
    private String image;
    private String url;

    public String getSpeciality_id() {
        return speciality_id;
    }

    public void setSpeciality_id(String speciality_id) {
        this.speciality_id = speciality_id;
    }

    /**
     * Declared after its accessors, but like the other fields it is assigned by the constructor.
     */
    private String speciality_id;


    public FindDoctorModel(String name, String image, String url, String speciality_id) {
        this.name=name;
        this.image=image;
        this.url=url;
        this.speciality_id=speciality_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }



}
