/*
 * A plain holder for a title, a description, an int image value and a clicked flag.
 */
package com.norrerio.vpshealth.Other;

public class MyPojo {
    String title,desc;
    int image;
    boolean clicked;
}
