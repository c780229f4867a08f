/*
 * Plain holder for a cid, a name and an email as private strings.
 */
package com.app.mazade.ubuy.data;

public class RagisterData {
    private String cid;
    private String name;
    private String email;
}
