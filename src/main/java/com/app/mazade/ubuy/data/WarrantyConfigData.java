/*
 * Warranty settings for a product: an enable flag, the warranty options, Binding and custom option
 * titles, and new_logic with its range rules in new_logic_data.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class WarrantyConfigData implements Serializable
{
    public String enable;
    public ArrayList<WarrantyConfig> data;
    public ArrayList<String> Binding;
    public ArrayList<String> custom_options_title;
    public String new_logic;
    public ArrayList<NewLogicData> new_logic_data;
    private String manufacturer_warranty;

    public String getManufacturerWarranty()
    {
        return manufacturer_warranty;
    }

    public static class NewLogicData implements Serializable
    {
        public float start;
        public float end;
        public float value;
        public float replace;


        // Matches when this value lies within the other entry's (start, end] range
        @Override
        public boolean equals(Object o)
        {
            if (o != null)
            {
                NewLogicData data = (NewLogicData) o;
                // For example, value 5 against start 0 and end 5 matches, but value 0 does not,
                // because start is excluded.
                if (this.value > data.start && this.value <= data.end)
                {
                    return true;
                }
            }
            // When the range test fails, this falls back to Object.equals, so only the same
            // instance matches.
            return super.equals(o);
        }
    }


}
