package com.app.mazade.ubuy.data;

/**
 * All fields are private and have no accessors, so this class exposes none of them.
 */
public class InfluencerData {
    private String id,name,description,domain_name,lastname,image,inf;
}
