/*
 * Holds a receiver name, an optional address and the governorate, city and area codes of a
 * shipping address. Gson serializes it under the SHIPPING_ADDRESS_ keys of ModelConstants. The
 * four-argument constructor leaves receiverAddress null, while the five-argument one sets every
 * field. Setters let any field be changed afterwards.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

public class SelectedShippingAddress {

    @SerializedName(ModelConstants.SHIPPING_ADDRESS_RECEIVER_NAME_KEY)
    private String receiverName;
    /**
     * The JSON key is address, not receiverAddress. Only this field is package-private, so classes
     * in the models package can set it directly.
     */
    @SerializedName(ModelConstants.SHIPPING_ADDRESS_RECEIVER_ADDRESS_KEY)
    String receiverAddress;
    /**
     * The three location fields hold codes, as the constructor and setter parameter names show,
     * while their JSON keys are governorate, city and area.
     */
    @SerializedName(ModelConstants.SHIPPING_ADDRESS_GOVERNORATE_KEY)
    private String governorateCode;
    @SerializedName(ModelConstants.SHIPPING_ADDRESS_CITY_KEY)
    private String cityCode;
    @SerializedName(ModelConstants.SHIPPING_ADDRESS_AREA_KEY)
    private String areaCode;

    public SelectedShippingAddress(String receiverName, String governorateCode, String cityCode, String areaCode) {
        this.receiverName = receiverName;
        this.governorateCode = governorateCode;
        this.cityCode = cityCode;
        this.areaCode = areaCode;
    }

    public SelectedShippingAddress(String receiverName, String receiverAddress, String governorateCode, String cityCode, String areaCode) {
        this.receiverName = receiverName;
        this.receiverAddress = receiverAddress;
        this.governorateCode = governorateCode;
        this.cityCode = cityCode;
        this.areaCode = areaCode;
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getGovernorateCode() {
        return this.governorateCode;
    }

    public String getReceiverAddress() {
        return this.receiverAddress;
    }

    public String getReceiverName() {
        return this.receiverName;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setGovernorateCode(String govCode) {
        this.governorateCode = govCode;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

}
