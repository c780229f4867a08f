/*
 * Models the home screen response. It holds the ordered sections in home and home_top, three
 * welcome blocks, one sales tile, the app Configuration, the store list, and assorted notes and
 * settings. Each section is a HomeItemCategoryData holding HomeItemData tiles. Badge,
 * Personalisation, RedirectData and ItemLabel are nested parts of a tile. Field names double as
 * Gson keys except where @SerializedName renames them. Several getters are aliases that return the
 * same field.
 */
package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.delegates.ItemData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telsavio.fbremote.CDReplaceModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeData implements Serializable {

    private HomeItemCategoryData welcome_data_1;
    private HomeItemCategoryData welcome_data_2,welcome_data_3;
    public String language_name;
    /**
     * Starts at 1, so unless a response sets it, getTotalPages reports a single page.
     */
    public int total_pages=1;
    public HashMap<String,String> app_icon;
    /**
     * Both lists start empty. Unless they are replaced, getHome, getHomeTop and getCategoryList
     * return an empty list rather than null.
     */
    private ArrayList<HomeItemCategoryData> home =new ArrayList<>(),home_top=new ArrayList<>();
    public Configuration configuration;
    /**
     * Package-private. Outside code reaches it through getSales or getSalesData, which return the
     * same object.
     */
    HomeItemData sales;
    public ArrayList<AllStores> allstores;
    public @SerializedName("app_remote_changes")
    CDReplaceModel cd_replace_model;
    public String replace_converter_note;
    public String power_converter_note;
    public String GCPMapTrackingKey;
    public String whatsapp_number;
    public SearchSettings settings;

    public HashMap<String, String> getAppIcon()
    {
        return app_icon;
    }

    public CDReplaceModel getCdReplaceModel()
    {
        return cd_replace_model;
    }

    public Configuration getConfiguration()
    {
        return configuration;
    }

    public ArrayList<HomeItemCategoryData> getHome()
    {
        return home;
    }

    /**
     * Returns the same home_top list as getCategoryList, but raw, so elements need a cast to
     * HomeItemCategoryData.
     */
    public ArrayList getHomeTop()
    {
        return home_top;
    }

    public String getLanguageName()
    {
        return language_name;
    }

    public HomeItemData getSales()
    {
        return sales;
    }

    public int getTotalPages()
    {
        return total_pages;
    }

    public HomeItemCategoryData getWelcomeData1()
    {
        return welcome_data_1;
    }

    public String getWhatsappNumber() {
        return whatsapp_number;
    }

    /**
     * Server switches and settings, almost all as strings, so callers compare text values rather
     * than test booleans. A non-static inner class: it keeps a reference to its HomeData, which
     * Java serialization writes along with it.
     */
    public class Configuration implements Serializable {

        public String currency_code,currency_rate,analytics_tracking;
        public String  current_datetime;
        public String levy_charges;

        /**
         * These ints read as 0 when unset, so a 0 cannot be told apart from a missing value.
         */
        public int max_cost_active_amount;
        public ArrayList<String> levy_store;
        public String original_lang, translated_lang;

        public String is_story_show,is_app_icon_change;
        public String onesearch_on,onesearch_detail, is_personlization;
        public ArrayList<String> search_substore;

        public String login_require_for_add_to_cart,login_require_for_checkout,api_version,app_update_show,webcheckout;

        public String microsoft_clarity,show_internet_calling,device_type;

        public int icon_type;

        public String getApiVersion() {
            return api_version;
        }

        public String getDeviceType() {
            return device_type;
        }

        /**
         * Returns the same field as getAppUpdateShow.
         */
        public String getApp_update_show() {
            return app_update_show;
        }

        public String getCurrentDatetime() {
            return current_datetime;
        }

        public String getIsAppIconChange()
        {
            return  is_app_icon_change;
        }
        public int getIconType() {
            return icon_type;
        }

        public String getLoginRequireForAddToCart() {
            return login_require_for_add_to_cart;
        }

        public String getLoginRequireForCheckout() {
            return login_require_for_checkout;
        }

        public String getWebcheckout() {
            return webcheckout;
        }

        public String getMicrosoftClarity() {
            return microsoft_clarity;
        }

        /**
         * Returns the raw form of the list that getSearchSubStores returns typed.
         */
        public ArrayList getSearchSubstore()
        {
            return search_substore;
        }

        /**
         * getOnesearchOn, getOneSearchOn and getShowOneSearch all return onesearch_on.
         */
        public String getOnesearchOn()
        {
            return  onesearch_on;
        }

        public String getOnesearchDetail()
        {
            return onesearch_detail;
        }

        /**
         * getIsPersonlization and getIsPersonalization both return is_personlization.
         */
        public String getIsPersonlization()
        {
            return is_personlization;
        }

        public String getOriginalLang()
        {
            return original_lang;
        }

        public String getTranslatedLang()
        {
            return translated_lang;
        }



        public String getAppUpdateShow() {
            return app_update_show;
        }

        public String getOneSearchOn() {
            return onesearch_on;
        }
        /**
         * Counts and intervals such as home_item_count and home_refresh_time are strings, so they
         * must be parsed before numeric use.
         */
        public String home_refresh_time, home_setting, home_setting_extra, ios_new_version, home_item_count;

        public String getIsPersonalization() {
            return is_personlization;
        }

        /**
         * getDeviceType and getApiDeviceType read the same field, as do getApiVersion and
         * getCurrentApiVersion.
         */
        public String getApiDeviceType() {
            return device_type;
        }

        public String getHomeRefreshTime() {
            return home_refresh_time;
        }

        public String getCurrentApiVersion() {
            return api_version;
        }

        public ArrayList<String> getSearchSubStores() {
            return search_substore;
        }

        public String getHomeSetting() {
            return home_setting;
        }

        public String getHomeSettingExtra() {
            return home_setting_extra;
        }

        public String getShowOneSearch() {
            return onesearch_on;
        }

        public String getIosNewVersion() {
            return ios_new_version;
        }

        public String getHomeItemCount() {
            return home_item_count;
        }
        /**
         * Exposed both as public fields and through getPrimaryConfigValue and
         * getSecondaryConfigValue.
         */
        public String primary_config, secondary_config;

        public String getPrimaryConfigValue() {
            return primary_config;
        }

        public String getSecondaryConfigValue() {
            return secondary_config;
        }
    }

    public class HomeItemData implements Serializable, ItemData {

        private String special_price,name,deal_name,currency_code,id,title;
        private String image,text,type,redirectionType,imageUrl,typeid,type_id;
        /**
         * deal_time_left and the deal start, end and current times have no parsing here. Only the
         * string times have getters.
         */
        private long deal_time_left;
        public String name_en,is_wishlist,parent_sku,sku,child_id,typename,
                seller_store;
        public String Browse_node_id;
        private String is_deal;
        private String is_personalisation,is_prime;
        public String name_english;
        private String deal_start_time,deal_end_time,current_time;
        private String price,asin;
        /**
         * A separate public flag. getIsDeal returns the string is_deal, not this boolean.
         */
        public boolean isDeal;

        private int is_doodle_show;
        private Badge badge;
        private Personalisation personalisation;
        private String src, mob_blur;
        public String placeholder_color;
        private String src_tab;

        /**
         * Tries typename, then name, then text. For example, with typename null and name "Shoes"
         * it returns "Shoes". When all three are null, the result is null.
         */
        public String getTypeName()
        {
            String typename = this.typename;
            if(typename==null)
                typename = name==null?text:name;
            return typename;
        }

        /**
         * setRedirectionType and setType let callers override values after parsing, which changes
         * what getRedirectionType and getType report.
         */
        public void setRedirectionType(String redirectionType) {
            this.redirectionType = redirectionType;
        }

        @Override
        public String getPrice() {
            return price;
        }

        /**
         * Always null for home tiles.
         */
        @Override
        public String getSubPrice() {
            return null;
        }


        @Override
        public String getCurrencyCode() {
            return currency_code;
        }

        @Override
        public String getImage()
        {
            // Never null: a missing image becomes "". getProductImage returns the raw field
            // instead, which may be null.
            return image==null?"":image;
        }

        @Override
        public String getSpecialPrice() {
            return special_price;
        }

        public String getAsin() {
            return asin;
        }

        public Badge getBadge()
        {
            return badge;
        }

        @Override
        public String getName()
        {
            // name wins over title, and with both null the result is "". The chosen text has each
            // backslash-apostrophe pair replaced by a plain apostrophe, so "Kid\'s Toy" becomes
            // "Kid's Toy". String.replace treats the pattern literally, not as a regex.
            return name== null? title== null?"":title.replace("\\'", "'"):name.replace("\\'", "'");
        }

        public String getBrowseNodeId()
        {
            return Browse_node_id;
        }

        public String getChildId() {
            return child_id;
        }

        public String getCurrentTime() {
            return current_time;
        }

        public String getDealEndTime() {
            return deal_end_time;
        }

        public String getDealName() {
            return deal_name;
        }

        public String getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getIsDeal() {
            return is_deal;
        }

        public String getIsPersonalisation() {
            return is_personalisation;
        }

        public String getIsPrime() {
            return is_prime;
        }

        public String getNameEn() {
            return name_en;
        }

        public String getParentSku() {
            return parent_sku;
        }

        public Personalisation getPersonalisation() {
            return personalisation;
        }

        public String getPlaceholderColor() {
            return placeholder_color;
        }

        public String getRedirectionType() {
            return redirectionType;
        }

        public String getSrc() {
            return src;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public String getTypeid() {
            return typeid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
        /**
         * The RedirectData type notes that is_redirect takes the text "yes" when redirect_data
         * applies. Both are strings read as they are.
         */
        private String custom_link, is_redirect;
        private RedirectData redirect_data;

        public String getCustomLink() {
            return custom_link;
        }

        /** Where the tile leads (a product's id, a category's id), as RedirectView.openHomeItem reads it. */
        private String link;

        @Override
        public String getLink() {
            return link;
        }

        /**
         * Returns the same Browse_node_id as getBrowseNodeId.
         */
        public String getBrowseNode() {
            return Browse_node_id;
        }

        public String getIsRedirect() {
            return is_redirect;
        }

        public RedirectData getRedirectData() {
            return redirect_data;
        }

        public String getEnglishName() {
            return name_english;
        }

        /**
         * Returns name raw, without getName's fallback to title or its apostrophe cleanup.
         */
        public String getLabel() {
            return name;
        }

        /**
         * Returns typename raw, without getTypeName's fallback to name and text.
         */
        public String getSearchKey() {
            return typename;
        }

        /**
         * getIsPersonalCard and getPersonalCard are aliases of getIsPersonalisation and
         * getPersonalisation.
         */
        public String getIsPersonalCard() {
            return is_personalisation;
        }

        public Personalisation getPersonalCard() {
            return personalisation;
        }

        public String getProductImage() {
            return image;
        }

        /**
         * getIconUrl returns the same imageUrl as getImageUrl.
         */
        public String getIconUrl() {
            return imageUrl;
        }
        /**
         * Read through getItemLabel. The field name label is also the Gson key.
         */
        private ItemLabel label;

        public ItemLabel getItemLabel() {
            return label;
        }
    }

    public class Badge implements Serializable
    {
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("color")
        private String color;
        @Expose
        @SerializedName("bg_color")
        private String bgColor;
        @Expose
        @SerializedName("badge_image")
        private String badgeImage;

        /**
         * getBadgeImage and getImage return the same field. title, color and bgColor have no
         * getters here.
         */
        public String getBadgeImage()
        {
            return badgeImage;
        }

        public String getImage() {
            return badgeImage;
        }
    }

    /**
     * Has no annotations, so the field names themselves are the keys. Like the item class, it is
     * Serializable.
     */
    public class Personalisation implements Serializable
    {
        /**
         * Fields are package-private. getTitle and getButtonText return the same title, and
         * getImage and getImageUrl the same image. bg_color and txt_color have no getters.
         */
        String term, type;
        String bg_color, txt_color, image,title;

        public String getTerm() {
            return term;
        }

        public String getImage() {
            return image;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getButtonText() {
            return title;
        }

        public String getImageUrl() {
            return image;
        }
    }
    /**
     * Where a home item leads when is_redirect is "yes": a type such as "search" and its keyword.
     */
    public static class RedirectData implements Serializable {
        /**
         * Being static, it needs no enclosing HomeData, unlike the inner classes above.
         */
        private String type, keyword;
    
        public String getType() {
            return type;
        }
    
        public String getKeyword() {
            return keyword;
        }
    }
    private String home_preference_value;

    public HomeItemData getSalesData() {
        return sales;
    }

    /**
     * getConfig and getConfiguration return the same object.
     */
    public Configuration getConfig() {
        return configuration;
    }

    public String getHomePreferenceValue() {
        return home_preference_value;
    }

    /**
     * Returns home_top, not the home list.
     */
    public ArrayList<HomeItemCategoryData> getCategoryList() {
        return home_top;
    }
    
    /** The badge label of a home item: its text and icon. */
    public static class ItemLabel implements Serializable {
        private String text, icon_url;
    
        public String getText() {
            return text;
        }
    
        public String getIconUrl() {
            return icon_url;
        }
    }
}
