/*
 * Models a product's availability message and a detail block whose maps and lists describe
 * options, titles, features, image sets, prices and weight. The inner classes are non-static, so
 * each instance belongs to an enclosing ProductAmazonData, and no field here has an accessor.
 */
package com.app.mazade.ubuy.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ProductAmazonData implements Serializable {
    private String amazon_message;
    private String isSaleble;
    private ProductAmazonDetail details;

    public class ProductAmazonDetail implements Serializable {
        private ArrayList<ProductAmazonOptionName> option_name;

        private ArrayList<ProductAmazonConfigOption> config_details;
        /**
         * Map keys and values stay strings exactly as read; nothing here parses them.
         */
        private HashMap<String, String> ASIN;
        private HashMap<String, String> TITLE;
        private HashMap<String, ArrayList<String>> Feature_andriod;
        private HashMap<String, ArrayList<ProductAmazonPDetail>> PDetail;
        private HashMap<String, ArrayList<ProductAmazonImages>> IMAGES_andriod;
        /**
         * These fields read JSON keys named by digits, "1" and "3" through "6", which cannot serve
         * as Java names.
         */
        @SerializedName("1")
        private ArrayList<ProductAmazonType> productAmazonType;
        @SerializedName("3")
        private HashMap<String, String> priceC;
        @SerializedName("4")
        private HashMap<String, String> specialPriceC;
        @SerializedName("5")
        private HashMap<String, String> price;
        @SerializedName("6")
        private HashMap<String, String> specialPrice;
        private HashMap<String, String> weight;
    }

    /**
     * One image entry offered in six sizes, each holding only a URL.
     */
    public class ProductAmazonImages implements Serializable {
        private ProductAmazonSwatchImage ThumbnailImage;
        private ProductAmazonSwatchImage SwatchImage;
        private ProductAmazonSwatchImage LargeImage;
        private ProductAmazonSwatchImage TinyImage;
        private ProductAmazonSwatchImage SmallImage;
        private ProductAmazonSwatchImage MediumImage;
    }

    public class ProductAmazonSwatchImage implements Serializable {
        private String URL;
    }

    public class ProductAmazonOptionName implements Serializable {
        private String title;
    }
}
