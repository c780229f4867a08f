/*
 * Holds a single access-token string; the class declares no accessor, so the field can be reached
 * only by reflection.
 */
package com.app.mazade.ubuy.data;

public class AccessTokenData {
    private String access_token;
}
