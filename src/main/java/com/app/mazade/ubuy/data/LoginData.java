package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.comman.data.RegisterConfigData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * LoginData for the user
 */
public class LoginData  implements Serializable {

    public String email_id,login_token,it_userid,tech_userid,is_email_verified,store_flag,amazon_store,loginFrom,pass,customer_image;
    private String firstname,lastname,name,cid,quote_id,email,dob,gender,order_from_amazon_userid,local_inventory_userid,mobile,fullname;

    private ArrayList<RegisterConfigData> config_data;

    /**
     * Stays null when the response has no two-factor block.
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

    /**
     * Uses a non-blank fullname first, then a non-blank firstname joined to lastname with a space,
     * then name. For example, "Sam" and "Lee" give "Sam Lee". lastname itself is not checked.
     */
    public String getFullName() {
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
}
