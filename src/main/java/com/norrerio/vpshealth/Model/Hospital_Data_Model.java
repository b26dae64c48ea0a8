/*
 * Read-only holder of a hospital's name, status and image strings. The constructor sets them once
 * and only getters exist, so an instance cannot be changed after it is created.
 */
package com.norrerio.vpshealth.Model;

public class Hospital_Data_Model {

    private String Hospital_Name ;
    private String Hospital_Status ;
    private String HospitalImage;

    public Hospital_Data_Model(String HospitalName , String HospitalStatus ,String HospitalNImage) {
        this .Hospital_Name = HospitalName ;
        this. Hospital_Status = HospitalStatus ;
        this.HospitalImage =HospitalNImage;
    }

    public String getHospital_Name()  { return  Hospital_Name; }

    public String getHospital_Status() { return Hospital_Status; }


    public String getHospitalImage() {
        return  HospitalImage;
    }
}
