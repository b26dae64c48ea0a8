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

    private String speciality_id;


    /**
     * The first argument becomes name and the second becomes image, whatever the parameter names
     * say. The same mapping applies to setName and setImage.
     */
    public FindDoctorModel(String imageName, String imageId, String imageUrl, String speciality_id) {
        this.name=imageName;
        this.image=imageId;
        this.url=imageUrl;
        this.speciality_id=speciality_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String imageId) {
        this.name = imageId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String imageName) {
        this.image = imageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String imageUrl) {
        this.url = imageUrl;
    }



}
