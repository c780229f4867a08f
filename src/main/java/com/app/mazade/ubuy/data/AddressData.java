/*
 * Serializable model of a saved address, with name, street, region, contact and account fields
 * plus a list of labelled detail entries. Identity is defined by id alone, compared without regard
 * to case, and hashCode folds case the same way, so two addresses whose ids differ only in case
 * are equal and hash equally in sets and maps. Default billing and shipping flags are kept as
 * ints, and verify starts false until it is set.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressData implements Serializable {

    private String type;
    private int default_billing;
    private int default_shipping;
    private String firstname;
    private String lastname;
    private String address_street;
    private String address_avenue;
    private String address_block;
    private String address_house_no;
    private String address_floor;
    private String city;
    private String region;
    private String address_appartment;
    private String postcode;
    private String nationality;
    private String country;
    private String telephone;
    private String confirm_password;
    private String alt_telephone;
    private String fullname;
    private String complete;
    private String landmark;
    private String address_mobile;
    private String idnumber;
    private String email;
    private String id;
    private String customer_address_type;
    private String password;
    private String city_arabic;
    private String dob;
    private String region_id;
    /**
     * Starts as an empty list, so getData returns a list rather than null unless deserialization
     * replaces it.
     */
    private ArrayList<WishListData.OptionWishList> data = new ArrayList<>();
    private ArrayList<AddressItemNameValue> details;
    private boolean verify = false;

    public String getAddressHouseNo() {
        return address_house_no;
    }

    public String getAddressStreet() {
        return address_street;
    }

    public String getCity() {
        return city;
    }

    public String getComplete() {
        return complete;
    }

    public String getCustomerAddressType() {
        return customer_address_type;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj != null && obj instanceof AddressData){
            // Only the ids are compared; every other field is ignored.
            return getId().equalsIgnoreCase(((AddressData)obj).getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0.
        if (id == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < id.length(); i++) {
            // Each character goes through upper then lower case, the same folding equalsIgnoreCase
            // applies, so case variants of one id get one hash. Example: for "Ab" and "ab", h = 31
            // * 97 + 98 = 3105.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(id.charAt(i)));
        }
        return h;
    }

    /**
     * Returns a raw ArrayList; its elements are WishListData.OptionWishList entries.
     */
    public ArrayList getData() {
        return data;
    }


    public int getDefaultBilling() {
        return default_billing;
    }

    public int getDefaultShipping() {
        return default_shipping;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getId() {
        return id;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getTelephone() {
        return telephone;
    }

    public boolean isVerify() {
        return verify;
    }

    public void setDefaultShipping(int default_shipping) {
        this.default_shipping = default_shipping;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    /**
     * Returns the details list, which stays null when the response had no details.
     */
    public ArrayList<AddressItemNameValue> getFields() {
        return details;
    }
}
