/*
 * Declares location fields for a lookup response, including area, time zone, region, country
 * codes, network and ip, all as private strings. It adds no accessors of its own; what it exposes
 * comes from BaseResponseData.
 */
package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.request.BaseResponseData;

public class CountryIpBaseData extends BaseResponseData{

    private String area_code;
    private String time_zone;
    private String offset;
    private String metro_code;
    private String regionName;
    private String dma_code;
    private String timezone;
    private String region_code;
    private String countryCode;
    private String country_code3;
    private String region_name;
    private String continent_code;
    private String country;
    private String zip_code;
    private String as;
    private String asn;
    private String isp;
    private String org;
    private String region;
    private String status;
    private String query;
    private String zip;
    private String country_name;
    private String country_code;
    private String ip;
    private String city;
}
