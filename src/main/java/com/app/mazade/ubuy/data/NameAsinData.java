package com.app.mazade.ubuy.data;

import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One product variation option, with ids, names, price, limits, nested options and a chosen
 * sub-option. Instances compare by whichever key both sides have. The transient view fields are
 * not serialized.
 */
public class NameAsinData implements Serializable {
    public String name,asin,value,localName,image,placeHolder,original_name,heading,url_key,option_status;
    public String sku,description,available,id,option_id,qty;
    public String product_id,is_selected,type,original_str;
    public ArrayList<NameAsinData> options,localOptions;
    public transient View imageView;

    public  String var_id,en_heading,en_value;
    /**
     * price_dollar is a float, kept apart from the double price.
     */
    public float price_dollar;
    public String errorMessage,fontUrl,fontName;
    public double  price;
    public boolean selected;
    public int maxLength,minLength,maxLine;
    public NameAsinData selectedNameAsin;
    public AmazonCustomizeSpecificationsData specifications;
    public transient MultiConfigurationCustomeData multiConfigurationCustomeData;
    public String imgUrl;
    public boolean veriationOut = false;
    public  boolean isUploadImage = false;
    public boolean isRequired = false;

    @Override
    public boolean equals(Object obj) {
        // Tries asin first, then option_id, then original_name, each case-insensitively, and uses
        // the first key present on both sides. For example, asin "B01" equals "b01" whatever the
        // names are. With none of those keys shared, a selected instance equals any selected one.
        if(asin!=null&&obj!=null&&((NameAsinData)obj).asin!=null)
            return asin.equalsIgnoreCase(((NameAsinData)obj).asin);
        else if(option_id!=null&&obj!=null&&((NameAsinData)obj).option_id!=null)
            return option_id.equalsIgnoreCase(((NameAsinData)obj).option_id);
        else if(original_name!=null&&obj!=null&&((NameAsinData)obj).original_name!=null)
            return original_name.equalsIgnoreCase(((NameAsinData)obj).original_name);
        else if(selected&&obj!=null)
            return ((NameAsinData)obj).selected;
        return false;
    }

    /**
     * equals may match on asin, option_id, original_name or the selected flag, depending on which
     * keys both objects have, so no single field can feed the hash; a constant keeps it consistent.
     */
    @Override
    public int hashCode() {
        return 0;
    }


    public ArrayList<NameAsinData> getOptions() {
        return options;
    }

    public void setIsSelected(String is_selected) {
        this.is_selected = is_selected;
    }

    /**
     * Returns name as it is, without any fallback.
     */
    public String getDisplayName() {
        return name;
    }
    
    public NameAsinData() {
    }
    
    public NameAsinData(String asin) {
        this.asin = asin;
    }
}
