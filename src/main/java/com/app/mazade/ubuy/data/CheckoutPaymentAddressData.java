/*
 * Holds one address returned with checkout payment data, all as strings. Many getters are aliases:
 * getCustomerName, getName and getFullName return customer_name; getTelephone, getPhone and
 * getPhoneNumber return telephone; getZipcode, getZipCode and getPostalCode return zipcode; and
 * getLine1, getAddressLine1 and getAddressLine return line1.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;

public class CheckoutPaymentAddressData implements Serializable {
    private String customer_name;
    private String firstname;
    private String lastname;
    private String country;
    private String telephone;
    private String City;
    private String line1;
    private String line2;
    private String state;
    private String zipcode;
    private String address_id;

    public String getCustomerName() {
        return customer_name;
    }

    public String getCountry() {
        return country;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getCity() {
        return City;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getState() {
        return state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getFirstName() {
        return firstname;
    }

    public String getLastName() {
        return lastname;
    }

    public String getZipCode() {
        return zipcode;
    }

    public String getPhone() {
        return telephone;
    }

    public String getName() {
        return customer_name;
    }

    public String getPostalCode() {
        return zipcode;
    }

    public String getFullName() {
        return customer_name;
    }

    public String getPhoneNumber() {
        return telephone;
    }

    public String getAddressLine1() {
        return line1;
    }

    public String getAddressLine2() {
        return line2;
    }

    public String getAddressLine() {
        return line1;
    }
}
