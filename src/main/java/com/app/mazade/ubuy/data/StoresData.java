/*
 * Describes the stores the app can switch between, plus the caller's location as country, code and
 * ip. Websites come in three lists, international_shipping, local_inventory and order_from_amazon,
 * and each WebSite carries its country names in several languages, logos, urls and ids for the
 * uktech and ustech variants, and its own Store list. getWebsiteList and getWebsites both return
 * the international_shipping list. WebSite and Store define equality by country code and by id,
 * ignoring case, so list lookups such as indexOf and contains compare those keys.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class StoresData implements Serializable {
    private String defaultStore;
    private Location location;
    private WebSiteData websites;

    public Location getLocation() {
        return location;
    }

    public WebSiteData getWebsites() {
        return websites;
    }

    /**
     * Location as sent by the server: country name, country code and ip, each null when absent.
     */
    public class Location implements Serializable {
        private String country;
        private String country_code;
        private String ip;

        public String getCountry() {
            return country;
        }

        public String getCountryCode() {
            return country_code;
        }

        public String getIp() {
            return ip;
        }
    }

    public class WebSiteData implements Serializable {
        private ArrayList<WebSite> international_shipping;
        private ArrayList<WebSite> local_inventory;
        private ArrayList<WebSite> order_from_amazon;

        /**
         * These three return raw ArrayList types; the elements are WebSite objects as declared on
         * the fields, so callers cast each element.
         */
        public ArrayList getInternationalShipping() {
            return international_shipping;
        }

        public ArrayList getLocalInventory() {
            return local_inventory;
        }

        public ArrayList getOrderFromAmazon() {
            return order_from_amazon;
        }

        /**
         * getWebsiteList and getWebsites are aliases of getInternationalShipping that keep the
         * element type; none of them merges in the local_inventory or order_from_amazon lists.
         */
        public ArrayList<WebSite> getWebsiteList() {
            return international_shipping;
        }

        public ArrayList<WebSite> getWebsites() {
            return international_shipping;
        }
    }

    /**
     * Fields are public and are also read by getters, and several getters return the same field,
     * e.g. getTechUrlUk, getItBaseUrl and getUkUrl all return tech_url_uk.
     */
    public class WebSite implements Serializable {
        public String website_id;
        public String website_name;
        public String uktech_website_id;
        public String ustech_website_id;
        public String uktech_storeid;
        public String ustech_storeid;
        public String country_code;
        public String country_name;
        public String country_name_inner;
        public String country_name_arabic;
        public String country_url;
        public String country_name_turkish;
        public String flag;
        public String store_id;
        public String store_name;
        public String logo_android;
        public String logo_local;
        public String logo_local_unselected;
        public String logo_unselected_android;
        public String quateId;
        public String curruncy_format;
        public String default_store;
        public String tech_url_uk;
        public String tech_url_us;
        public String url;
        public String secure_url;
        public String phone_code;
        /**
         * Starts as "US" when a WebSite is built with its constructor, and getDefaultWebsiteStore
         * still returns "US" whenever this ends up null.
         */
        public String default_website_store = "US";
        /**
         * Initialized to an empty list on construction; getStores returns this list itself, typed
         * raw, so changes made by a caller show up here.
         */
        private ArrayList<Store> stores = new ArrayList<>();


        public String getWebsiteId() {
            return website_id;
        }

        public String getWebsiteName() {
            return website_name;
        }

        /**
         * The only setter, and changing the code also changes what equals compares, so a WebSite
         * already found in a list by its code may stop matching.
         */
        public void setCountryCode(String countryCode) {
            this.country_code = countryCode;
        }

        public String getCountryCode() {
            return country_code;
        }


        public String getCountryName() {
            return country_name;
        }


        public String getCountryNameArabic() {
            return country_name_arabic;
        }

        public String getCountryNameTurkish() {
            return country_name_turkish;
        }

        public String getCountryUrl() {
            return country_url;
        }

        /**
         * Two websites are equal when the other's country code is non-null and matches this one's
         * ignoring case, e.g. "ae" equals "AE"; a null code on the other side never matches, even
         * when the object is compared with itself.
         */
        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof WebSite) {
                WebSite temp = (WebSite) o;
                if (temp.getCountryCode() != null && temp.getCountryCode().equalsIgnoreCase(getCountryCode())) {
                    return true;
                }
            }
            return false;
        }

        public String getCurrencyFormat() {
            return curruncy_format;
        }

        public String getDefaultStore() {
            return default_store;
        }

        /**
         * Falls back to "US" when the field is null, so callers of this and of getStoreCode never
         * receive null.
         */
        public String getDefaultWebsiteStore() {
            if(default_website_store==null)
            {
                return "US";
            }
            return default_website_store;

        }


        public String getFlag() {
            return flag;
        }

        public String getLogoAndroid() {
            return logo_android;
        }

        public String getLogoLocal() {
            return logo_local;
        }

        public String getLogoLocalUnselected() {
            return logo_local_unselected;
        }

        public String getLogoUnselectedAndroid() {
            return logo_unselected_android;
        }

        public String getPhoneCode() {
            return phone_code;
        }

        public String getQuoteId() {
            return quateId;
        }

        public String getSecureUrl() {
            return secure_url;
        }

        public String getStoreId() {
            return store_id;
        }

        public String getStoreName() {
            return store_name;
        }

        public ArrayList getStores() {
            return stores;
        }

        public String getTechUrlUk() {
            return tech_url_uk;
        }

        public String getTechUrlUs() {
            return tech_url_us;
        }

        public String getUktechStoreId() {
            return uktech_storeid;
        }

        public String getUktechWebsiteId() {
            return uktech_website_id;
        }

        public String getUrl() {
            return url;
        }

        public String getUstechStoreId() {
            return ustech_storeid;
        }

        public String getUstechWebsiteId() {
            return ustech_website_id;
        }
        private String language;

        public String getBaseUrl() {
            return url;
        }

        public String getItBaseUrl() {
            return tech_url_uk;
        }

        public String getTechBaseUrl() {
            return tech_url_us;
        }

        public String getCountryId() {
            return country_code;
        }

        /**
         * Goes through getDefaultWebsiteStore, so it gets the same "US" fallback rather than
         * store_id or default_store.
         */
        public String getStoreCode() {
            return getDefaultWebsiteStore();
        }

        public String getLanguage() {
            return language;
        }

        /**
         * The Uk and It getters read the uktech fields, while the El and Tech getters read the
         * ustech fields.
         */
        public String getUkStoreId() {
            return uktech_storeid;
        }

        public String getUkUrl() {
            return tech_url_uk;
        }

        public String getUkWebsiteId() {
            return uktech_website_id;
        }

        public String getElStoreId() {
            return ustech_storeid;
        }

        public String getElUrl() {
            return tech_url_us;
        }

        public String getElWebsiteId() {
            return ustech_website_id;
        }

        public String getFlagUrl() {
            return flag;
        }

        public String getItStoreId() {
            return uktech_storeid;
        }

        public String getTechStoreId() {
            return ustech_storeid;
        }
        private String language_code;

        public String getLanguageCode() {
            return language_code;
        }
    }

    /**
     * One store inside a website, with its own id, name, logo, currency format and urls; its
     * fields are private and it has only getters, so callers cannot change it.
     */
    public class Store implements Serializable {
        private String id;
        private String name;
        private String country_name;
        private String logo;
        private String curruncy_format;
        private String tech_url_uk;
        private String tech_url_us;
        private String url;
        private String secure_url;
        private String ustech_storeid;
        private String uktech_storeid;

        public String getCountryName() {
            return country_name;
        }

        public String getCurrencyFormat() {
            return curruncy_format;
        }

        public String getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        /**
         * Stores match by id ignoring case; a null id on the other side never matches, so two
         * stores without ids are unequal.
         */
        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof Store) {
                Store temp = (Store) o;
                if (temp.getId() != null && temp.getId().equalsIgnoreCase(getId())) {
                    return true;
                }
            }
            return false;
        }

        public String getSecureUrl() {
            return secure_url;
        }

        public String getTechUrlUk() {
            return tech_url_uk;
        }

        public String getTechUrlUs() {
            return tech_url_us;
        }

        public String getUktechStoreId() {
            return uktech_storeid;
        }

        public String getUrl() {
            return url;
        }

        public String getUstechStoreId() {
            return ustech_storeid;
        }



        /**
         * Returns the same id as getId.
         */
        public String getStoreId() {
            return id;
        }
    }


    /**
     * Returns the same object as getWebsites.
     */
    public WebSiteData getWebsiteData() {
        return websites;
    }
}
