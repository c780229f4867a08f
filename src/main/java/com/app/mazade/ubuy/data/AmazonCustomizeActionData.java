/*
 * A name and value pair of Strings.
 */
package com.app.mazade.ubuy.data;

public class AmazonCustomizeActionData {

    private String name;
    private String value;


}
