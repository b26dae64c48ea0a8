/*
 * Wraps two lists of HealthModel, health_tourism and services, each exposed through a getter and a
 * setter.
 */
package com.norrerio.vpshealth.Model;

import java.util.ArrayList;
import java.util.List;

public class HealthTourismModelTwo {
    /**
     * Both lists start empty, so the getters return non-null lists until a setter stores null. The
     * setters keep the list they are given rather than a copy.
     */
    private List<HealthModel> health_tourism = new ArrayList<>();
    private List<HealthModel> services = new ArrayList<>();


    public List<HealthModel> getHealth_tourism() {
        return health_tourism;
    }

    public void setHealth_tourism(List<HealthModel> health_tourism) {
        this.health_tourism = health_tourism;
    }

    public List<HealthModel> getServices() {
        return services;
    }

    public void setServices(List<HealthModel> services) {
        this.services = services;
    }
}
