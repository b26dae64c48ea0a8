/*
 * Holds endpoint URLs for a second API. Each URL is built once at class initialization by
 * appending a path segment to constant, so later changes to constant leave them unchanged.
 */
package com.norrerio.vpshealth.Other;

public class DetailsofApi {

    public static String constant = "https://medportal.example/api/";

    /**
     * 60 * 1000 = 60000; the field is package-private, with no getter in this class.
     */
    static final int retryTimeOUt = 60 * 1000;

    public static String bookAppointment = constant + "book-an-appointment";
    public static String specialization = constant + "specialization";
    public static String doctor = constant + "doctor";
    public static String hospitalMedCenters = constant + "hospitalMedCenters";
    public static String healthtourism = constant + "health-tourism";
    public static String servicesEnquiry = constant + "servicesEnquiry";
    public static String find = constant + "find";
    public static String searchbyhospital = constant + "searchbyhospital";
    public static String speciality = constant + "speciality";

}
