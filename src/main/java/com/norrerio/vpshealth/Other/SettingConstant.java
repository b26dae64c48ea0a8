/*
 * Holds app-wide mutable state in public static fields: lists of model objects, coordinate strings
 * and a Long amount, shared by any code that reads or replaces them. The lists start empty and the
 * strings start as empty strings, so readers must handle the case where nothing has been set yet.
 */
package com.norrerio.vpshealth.Other;

import com.norrerio.vpshealth.Model.DoctorDataModel;
import com.norrerio.vpshealth.Model.FindDoctorModel;
import com.norrerio.vpshealth.Model.HealthModel;
import com.norrerio.vpshealth.Model.HealthTourismModelTwo;
import com.norrerio.vpshealth.Model.HospitalDataMOdel;
import com.norrerio.vpshealth.Model.WorldPopulation;

import java.util.ArrayList;
import java.util.List;

public class SettingConstant {
    public static List<FindDoctorModel> findDoctorModelList = new ArrayList<FindDoctorModel>();
    public static List<WorldPopulation> searchlist = new ArrayList<WorldPopulation>();
    public static List<DoctorDataModel> doctorlist = new ArrayList<DoctorDataModel>();
    public static List<HospitalDataMOdel> hospitallist = new ArrayList<HospitalDataMOdel>();
    public static List<HospitalDataMOdel> pharma = new ArrayList<HospitalDataMOdel>();
    public static List<HealthModel> health = new ArrayList<HealthModel>();
    public static List<HealthModel> health1 = new ArrayList<HealthModel>();
    public static List<HealthTourismModelTwo> health2 = new ArrayList<HealthTourismModelTwo>();
    public static String LATITUDE = "";
    public static String LONGITUDE = "";
    /**
     * A boxed Long starting at 0L, so arithmetic on it unboxes and reboxes the value on every
     * update.
     */
    public static Long TOTAL_AMOUNT = 0L;
    public static String NEW_LATITUDE = "";
    public static String NEW_LONGITUDE = "";

    public static class Config {

        /**
         * A compile-time constant, so checks against it in other classes are fixed when those
         * classes are compiled.
         */
        public static final boolean DEVELOPER_MODE = false;
    }
}
