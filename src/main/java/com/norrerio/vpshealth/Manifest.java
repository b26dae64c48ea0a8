/*
 * Declares the app's C2D_MESSAGE permission name as a string constant.
 */
package com.norrerio.vpshealth;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.norrerio.vpshealth.permission.C2D_MESSAGE";
    }
}
