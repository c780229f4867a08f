/*
 * Holds the product configuration response: pricing and shipping flags, currency and pound rates,
 * margin settings, search, sort and scrape settings, membership texts and display defaults. Field
 * names match the JSON keys Gson reads, and SerializedName renames two of them. The class extends
 * BaseResponseData and answers getMsg and isSuccess from the msg and error fields it inherits.
 * Several getters are pairs over one field: getCurrencyRate and getExchangeRate return
 * currency_rate, and getUkConversionRate and getUkRate return pound_rate. Nested classes model the
 * price, shipping, membership, related-product and API-key sections, and the font field carries a
 * standalone HTML page that sizes text to its box.
 */
package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.request.BaseResponseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ProductConfigBaseData extends BaseResponseData implements Serializable {
    /**
     * The four flags start as false, true, false and false; with no accessors in this class they
     * keep those values unless the payload sets them.
     */
    private boolean shippingPriceAddProductPrice = false;
    private boolean extraChargesAddWithoutWeight = true;
    private boolean extraChargesAddWithoutWeightList = false;
    private boolean extraChargesAddWithWeight = false;
    private Price price;
    private Shipping shipping;
    public ProductConfig product_config;
    private AmazonApiKeys amazon_api_key;
    private String amazon_condition;
    public Membership membership;
    public WarrantyConfigData warranty_config;
    private String currency_code;
    /**
     * currency_rate and pound_rate stay 0.0 when their keys are absent, because float fields
     * default to zero, so a price multiplied by either rate comes out as 0 when the key is
     * missing.
     */
    private float currency_rate;
    private String product_id;
    private String product_url;
    private  String is_scrap;
    private float pound_rate;
    private int margin_price;
    private String margin_price_type;
    private String price_round;
    public RelatedProduct related_product_url;
    private ArrayList<String> restricted_node_ids;
    public ArrayList<String> itunes_keywords;
    public String itunes_category_id;
    public String apikey;
    public String secretkey;
    public String g_api;
    public ArrayList<String> dataFromWebsite=new ArrayList<>();
    public String amzon_category_url;
    public String amzon_category_url_1;
    public String amzon_search_url;
    public String offer_list_url;
    public String offer_list_url_Uk;
    public String product_share_url;
    public String product_share_url_new;
    public String asin;
    public String sorting_key;
    public String search_key;
    public String search_replace_key;
    public String ubuy_genuine_logo;
    public ArrayList<FilleterSortData.SortData> sorting_options_wl;
    public ArrayList<FilleterSortData.SortData> sorting_options;
    public ArrayList<FilleterSortData.SortData> sorting_options_used;
    public String original_lang;
    /////scrap Data//////////
    public String direct_scrap;
    public String scrap_data;
    public String scrap_data_version;
    public int minimum_amazon_days_tozero;
    /////scrap Data//////////
    public float add_fixed_amount;
    public ArrayList<SallerItemData> sellers_list;
    public String showdate;
    public String show_ubuy_membership;
    public String timestamp;
    /**
     * Gson fills imageUrlReplace from the JSON key image_url_replace; Expose only matters when the
     * Gson instance is built to exclude unexposed fields, and no other field in this class carries
     * it.
     */
    @Expose
    @SerializedName("image_url_replace")
    private ArrayList<String> imageUrlReplace=new ArrayList<>();
    private String parentAsin;
    public ArrayList<ItemKeyValue> search_filters;
    public String is_scrap_new;
    public String uk_producturl;
    public String uk_producturl_customid;
    public String us_producturl;
    public String us_producturl_customid;
    public int prime_days;
    public String prime_days_message;
    public  String addtocart_dropdown_limit;
    public String aliWeightSpecRex="weight";
    public  int new_release_items_time_limit=45;
    public  int delivery_time_limit=45;
    private String direct_api;
    public  int max_cost_active_amount=0;
    public String show_noresults;
    public  int  max_outofstock_price=2400;
    public String translated_lang;
    public HashMap<String,String> headers;

    /**
     * Gson uses an available no-argument constructor, so the field initializers run first and
     * defaults such as 45, 2400, "weight" and the addon texts stay in place for keys the payload
     * omits.
     */
    public ProductConfigBaseData()
    {

    }

    public String getProductUrl() {
        return product_url;
    }

    /**
     * Standalone HTML page whose script fits the text of the customize-font span to its outer
     * span. Starting at 50px, resize_to_fit lowers the size one pixel per recursive call while the
     * text is wider or taller than the box. resize_to_fitBig then raises it one pixel at a time
     * while it is smaller in both directions, and steps back one pixel once it is not. Example:
     * text that first stops fitting strictly inside at 53px ends at 52px. Trimmed empty text
     * returns at once, and the span starts empty, so text must be inserted before changeElement
     * reruns the sizing after one second.
     */
    public String font="<!DOCTYPE html>\n<html lang=\"en\">\n<head>\n    <meta charset=\"UTF-8\">\n    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n    <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">\n    <title>Document</title>\n    <script src=\"https://ajax.googleapis.com/ajax/libs/jquery/2.1.1/jquery.min.js\"></script>\n\n\n <style>\n #outer span{\nfont-size:50px;\n}</style>\n</head>\n<body style=\"\n    height: 100vh; margin: 0px auto;\n\">\n        <span id=\"outer\" style=\"display:flex; align-items: center; width:100%; height:100%; margin: 0px auto;\">\n                <span id=\"customize-font\" style=\"margin:0 auto; text-align: center; white-space: nowrap; font-size:50px;\"></span>\n            \n                </span>\n                <script>\n                    $(document).ready(function() {\n\t\t\t\t\t//countLines();\n       resize_to_fit();\n    });\n\nfunction myTrim(x) {\n\t\t\t\treturn x.replace(/^\\s+|\\s+$/gm,'');\n\t\t}        function resize_to_fit() {\n\t\tvar inner = document.getElementById('customize-font');\n\t\tvar outer = document.getElementById('outer');\n\t\tvar fontsizepx = inner.style.fontSize;\n\t\tvar fontsize = parseInt(fontsizepx, 10);\n\t\tvar divwidht = inner.offsetWidth;\n\t\t var divwidhtOuter = outer.offsetWidth;\n\t\t var divHeight = inner.offsetHeight;\n\t\t var divHeightOuter = outer.offsetHeight;\n\t\t console.log(fontsize);\nvar textData = inner.innerHTML;\n\t\t textData = myTrim(textData);\n\t\t var n = textData.length;\n\t\t if(n==0)\n\t\t {\n\t\t\t\treturn;\n\t\t }\t\t\n\t\t console.log(fontsize);\n\t\t\n console.log(divwidht+'  '+divwidhtOuter+'  '+divHeight+'  '+divHeightOuter);\n\t\tif((divwidht)>divwidhtOuter || (divHeight) > divHeightOuter)\n\t\t{\n\t\t\tinner.style.fontSize = (fontsize - 1)+ \"px\";\n\t\t\tresize_to_fit();\n\t\t}\n\t\telse{\n\t\tresize_to_fitBig();\n\t\t\n\t\t}\n\t\t\n        \n\t\t\n      }\n\t  \n\t  function resize_to_fitBig() {\n\t\tvar inner = document.getElementById('customize-font');\n\t\tvar outer = document.getElementById('outer');\n\t\tvar fontsizepx = inner.style.fontSize;\n\t\tvar fontsize = parseInt(fontsizepx, 10);\n\t\tvar divwidht = inner.offsetWidth;\n\t\t var divwidhtOuter = outer.offsetWidth;\n\t\t \n\t\t var divHeight = inner.offsetHeight;\n\t\t var divHeightOuter = outer.offsetHeight;\n\t\t \n\t\t console.log(fontsize);\n\t\t\n console.log(divwidht+'  '+divwidhtOuter+'  '+divHeight+'  '+divHeightOuter);\n\t\tif((divwidht)<divwidhtOuter && (divHeight) < divHeightOuter)\n\t\t{\n\t\t\tinner.style.fontSize = (fontsize + 1)+ \"px\";\n\t\t\tresize_to_fitBig();\n\t\t}\n\t\telse\n\t\t{\n\t\t\tinner.style.fontSize = (fontsize - 1)+ \"px\";\n\t\t}\n\t\t\n        \n\t\t\n      }\n\t  \nfunction changeElement() {\n    \t\t\n    \t\tsetTimeout(resize_to_fit, 1000);\n            \n    \t\t\n          }\n                </script>\n</body>\n</html>";
    /**
     * Like the other nested classes here it is non-static, so each instance holds a reference to
     * the enclosing ProductConfigBaseData, and Java serialization of a nested object writes that
     * outer object too.
     */
    public class ShippingSetting implements Serializable {
        private String nonprime_shipping_days;
        private PrimeMessage prime_shipping_message;
        private NonPrimeMessage nonprime_shipping_message;
        private String prime_shipping_days;
    }

    public class RelatedProduct  implements Serializable {
        public String amazon;
    }

    /**
     * PrimeMessage and NonPrimeMessage have the same shape: one text in eng and one in arb, with
     * no accessors.
     */
    public class PrimeMessage implements Serializable {
        private String eng;
        private String arb;
    }

    /**
     * All six amounts are int, so Gson rejects a fractional number for any of them rather than
     * rounding it.
     */
    public class PriceSetting implements Serializable {
        private int nonprime_price_max_amount;
        private int min_weight;
        private int non_prime_base_amount;
        private int nonprime_addprice_after_max_amount;
        private int non_prime_per_lbs_weight_amount;
        private int more_price;
    }

    public class NonPrimeMessage implements Serializable {
        private String eng;
        private String arb;
    }

    public class AmazonApiKeys  implements Serializable {
        private String apikey;
        public String devp_id;
        public  String auth_token;
        private String secretkey;
        public String timestamp;
    }

    public class Shipping implements Serializable {
        private ShippingSetting setting;
    }

    public class Price implements Serializable {
        private PriceSetting setting;
    }

    public class Membership implements Serializable
    {
        public String default_text;
        public String membership_text;
        public String much_more_text;
        public String my_account_text;
    }

    public String show_is_addon="YES";
    public String addon_text="Complement Item";
    public String addon_message="Additive Item test message";

    /**
     * Read from bundle_title_message; the {count} token is plain text here, and nothing in this
     * class replaces it.
     */
    @SerializedName("bundle_title_message")
    public String bundleTitleMessage = "This bundle contains {count} items";

    @Override
    public String getMsg()
    {
        return msg;
    }

    /**
     * isSuccess negates the inherited error flag, so a response counts as successful unless error
     * is true.
     */
    @Override
    public boolean isSuccess() {
        return !error;
    }

    public float getCurrencyRate() {
        return currency_rate;
    }

    public float getUkConversionRate() {
        return pound_rate;
    }

    public float getUkRate() {
        return pound_rate;
    }

    public float getExchangeRate() {
        return currency_rate;
    }

    /**
     * getTaxPercent returns margin_price exactly as received; margin_price_type and price_round
     * are not consulted here.
     */
    public int getTaxPercent() {
        return margin_price;
    }
}
