/*
 * Holds one doctor's profile as plain strings plus an integer priority, with a getter and setter
 * for each field and two constructors. The static Prority comparator orders instances by that
 * priority so a list of doctors can be sorted with it. The shorter constructor leaves the priority
 * at 0, so those instances sort ahead of any with a positive priority.
 */
package com.norrerio.vpshealth.Model;

import java.util.Comparator;

public class DoctorDataModel
{
    String id;
    String fname;
    String lastname;
    String title;
    String qulification;
    String description;
    String hospital_name;
    String docpic;
    String specialist_name;
    /**
     * Sort key read by the Prority comparator; it stays 0 when the eight-argument constructor is
     * used.
     */
    int Priority;

    // Sorts by priority, ascending
    public static Comparator<DoctorDataModel> Prority = new Comparator<DoctorDataModel>() {

        // Returns the difference of the two priorities, so its sign decides the order: priorities
        // 3 and 5 give -2, placing the doctor with 3 first. Equal priorities give 0 and keep their
        // relative order under a stable sort such as Collections.sort.
        public int compare(DoctorDataModel s1, DoctorDataModel s2) {


            int pr = s1.getPriority();
            int pr2 = s2.getPriority();

            return pr - pr2;
        }};


    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQulification() {
        return qulification;
    }

    public void setQulification(String qulification) {
        this.qulification = qulification;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDocpic() {
        return docpic;
    }

    public void setDocpic(String docpic) {
        this.docpic = docpic;
    }

    public String getSpecialist_name() {
        return specialist_name;
    }

    public void setSpecialist_name(String specialist_name) {
        this.specialist_name = specialist_name;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }


    public int getPriority() {
        return Priority;
    }

    public void setPriority(int priority) {
        Priority = priority;
    }

    /**
     * Parameter order differs from field order: docpic comes before hospital_name, so callers must
     * pass the picture value seventh and the hospital name eighth.
     */
    public DoctorDataModel(String id,
                           String fname,
                           String lastname,
                           String title,
                           String qulification,
                           String description,
                           String docpic,
                           String hospital_name,
                           String specialist_name,
                           int Priority) {

        this.id = id;
        this.fname = fname;
        this.lastname = lastname;
        this.title = title;
        this.qulification = qulification;
        this.description = description;
        this.docpic = docpic;
        this.hospital_name = hospital_name;
        this.specialist_name = specialist_name;
        this.Priority = Priority;
    }


    /**
     * Takes the same arguments in the same order as the full constructor minus the last two;
     * specialist_name stays null and Priority stays 0.
     */
    public DoctorDataModel(String id,
                           String fname,
                           String lastname,
                           String title,
                           String qulification,
                           String description,
                           String docpic,
                           String hospital_name) {

        this.id = id;
        this.fname = fname;
        this.lastname = lastname;
        this.title = title;
        this.qulification = qulification;
        this.description = description;
        this.hospital_name = hospital_name;
        this.docpic = docpic;
    }


}
