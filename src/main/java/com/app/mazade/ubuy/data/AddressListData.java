/*
 * Response model for an address list, with map settings and the text and flags for a verification
 * popup and an info message.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class AddressListData {
    private ArrayList<AddressData> addresses;
    public String map_latitude;
    public String map_longitude;
    public String map_on_address;
    private String kyc_popup_message;
    private String kyc_popup_title;
    private String show_kyc_popup;
    private String info_message;
    private String show_info_message;

    /**
     * Returns a raw ArrayList whose elements are AddressData.
     */
    public ArrayList getAddresses() {
        return addresses;
    }

    public String getKycPopupMessage() {
        return kyc_popup_message;
    }
    public String getKycPopupTitle() {
        return kyc_popup_title;
    }
    /**
     * The flag is a string, not a boolean, so callers compare its text.
     */
    public String getShowKycPopup() {
        return show_kyc_popup;
    }

    /**
     * Lets callers replace the popup flag after parsing.
     */
    public void setShowKycPopup(String show_kyc_popup) {
        this.show_kyc_popup = show_kyc_popup;
    }
}
