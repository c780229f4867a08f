/*
 * Holds the signed-in user's profile and session: ids from several backends, the login token,
 * names, contact fields, two-factor data and registration config. Many getters alias one field,
 * and differently named setters write the same field, so a change made through one name shows
 * through all its aliases. getFullName derives the display name that getUsername and getUserName
 * also return.
 */
package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.comman.data.RegisterConfigData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * LoginData for the user
 */
public class LoginData  implements Serializable {

    /**
     * Public fields can be assigned directly. login_token is also written by setStoreToken and
     * setCurrentToken and read by getToken.
     */
    public String email_id,login_token,it_userid,tech_userid,is_email_verified,store_flag,amazon_store,loginFrom,pass,customer_image;
    private String firstname,lastname,name,cid,quote_id,email,dob,gender,order_from_amazon_userid,local_inventory_userid,mobile,fullname;

    /**
     * config_data has no getter in this class.
     */
    private ArrayList<RegisterConfigData> config_data;

    /**
     * Returned by both getTwoFactor and getAuthInfo.
     */
    public TwoFactorData two_factor;
    public boolean showForm;

    public String getCid() {
        return cid;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getLocalInventoryUserid() {
        return local_inventory_userid;
    }

    public String getFullName() {
        // Uses fullname if it is not blank. Otherwise it joins firstname and lastname with a space
        // if firstname is not blank, else returns name. For example, fullname "  " with firstname
        // "Sara" and lastname "Lee" gives "Sara Lee".
        return fullname!=null&&fullname.trim().length()>0? fullname:firstname!=null&&firstname.trim().length()>0? firstname+" "+lastname:name;
    }

    public String getOrderFromAmazonUserid() {
        return order_from_amazon_userid;
    }

    public String getQuoteId() {
        return quote_id;
    }

    public TwoFactorData getTwoFactor(){
        return two_factor;
    }

    public String getFirstName() {
        return firstname;
    }

    public String getLastName() {
        return lastname;
    }

    public String getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public void setCustomerImage(String customer_image) {
        this.customer_image = customer_image;
    }

    /**
     * getLocalInventoryUserid, getLocalInventoryUserId, getUserId and getLocalUserId all return
     * local_inventory_userid.
     */
    public String getLocalInventoryUserId() {
        return local_inventory_userid;
    }

    public void setFirstName(String firstname) {
        this.firstname = firstname;
    }

    public void setLastName(String lastname) {
        this.lastname = lastname;
    }

    public void setFullName(String fullname) {
        this.fullname = fullname;
    }

    /**
     * A string flag, not a boolean, so callers compare its text.
     */
    public String getEmailVerified() {
        return is_email_verified;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDob() {
        return dob;
    }

    public String getItUserId() {
        return it_userid;
    }

    public String getTechUserId() {
        return tech_userid;
    }
    private String store_id;
    /**
     * A raw ArrayList, so elements need a cast.
     */
    private ArrayList terms;

    public String getUserId() {
        return local_inventory_userid;
    }

    public String getLocalUserId() {
        return local_inventory_userid;
    }

    /**
     * getCid, getCustomerId and getId all return cid.
     */
    public String getCustomerId() {
        return cid;
    }

    public String getId() {
        return cid;
    }

    public String getToken() {
        return login_token;
    }

    public String getStoreId() {
        return store_id;
    }

    public String getOrderFromAmazonId() {
        return order_from_amazon_userid;
    }

    public String getUsername() {
        return getFullName();
    }

    public String getUserName() {
        return getFullName();
    }

    public ArrayList getTerms() {
        return terms;
    }

    public TwoFactorData getAuthInfo() {
        return two_factor;
    }

    /**
     * Returns this same object, not a copy.
     */
    public LoginData getUser() {
        return this;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes fullname exactly as setFullName does, so the value wins in getFullName. setName only
     * feeds the last fallback.
     */
    public void setUserName(String name) {
        this.fullname = name;
    }

    public void setStoreToken(String token) {
        this.login_token = token;
    }

    public void setCurrentToken(String token) {
        this.login_token = token;
    }

    /**
     * These setter names differ from their fields: this one writes order_from_amazon_userid,
     * setUsCustomerId writes tech_userid, and setUkCustomerId writes it_userid. getTechUserId and
     * getItUserId read the last two back.
     */
    public void setAmazonCustomerId(String id) {
        this.order_from_amazon_userid = id;
    }

    public void setUsCustomerId(String id) {
        this.tech_userid = id;
    }

    public void setUkCustomerId(String id) {
        this.it_userid = id;
    }
}
